/*
 * Shows ContactNew categories as cards with an image, a title, a colored chip area and one
 * tappable chip per nested contact. Binding loads the image with Glide, colors the chip area from
 * the item's bgcolor and rebuilds the chips. Tapping a chip opens the Category activity for that
 * nested contact, then calls openAds on the owning ExploreFragment. All rows share the large
 * explore layout.
 */
package com.welmelix.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.welmelix.Category;
import com.welmelix.R;
import com.welmelix.app.GlideApp;
import com.welmelix.fragment.ExploreFragment;
import com.welmelix.model.ContactNew;
import com.safedk.android.utils.Logger;

import java.util.List;

public class ContactsNewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Activity activity;
    private List<ContactNew> movieItems;
    private Context context;
    private ExploreFragment fragment;


    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public LinearLayout listBG;
        public ImageView tag_image;
        public LinearLayout chip_parent;
        public ChipGroup tag_container;

        public MyViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.title);
            tag_image = (ImageView) view.findViewById(R.id.tag_image);
            listBG = (LinearLayout) view.findViewById(R.id.listBG);
            chip_parent = view.findViewById(R.id.chip_parent);
            tag_container = (ChipGroup) view.findViewById(R.id.tag_container);
        }
    }



    public ContactsNewAdapter(Context context, Activity activity, List<ContactNew> movieItems, ExploreFragment fragment) {
        this.context = context;
        this.activity = activity;
        this.movieItems = movieItems;
        this.fragment = fragment;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                // Every view type inflates the same large layout, so the 0 and 5 split in
                // getItemViewType only separates recycling pools.
                View v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.list_explore_big, parent, false);
                return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Only a default branch exists, so both view types bind through configureViewHolderBig.
        switch (holder.getItemViewType()) {
            default: {
                configureViewHolderBig((MyViewHolder) holder, position);
                break;
            }
        }
    }


    private void configureViewHolderBig(MyViewHolder vh2, int position) {
        final ContactNew movie = movieItems.get(position);

        // Loads the image URI at its original size in ARGB_8888 format, without animation or
        // transformation, caching the decoded resource on disk.
        GlideApp.with(context).load(Uri.parse(movie.getImage())).dontAnimate().apply(new RequestOptions().format(DecodeFormat.PREFER_ARGB_8888).override(Target.SIZE_ORIGINAL)).diskCacheStrategy(DiskCacheStrategy.RESOURCE).dontTransform().into(vh2.tag_image);
        vh2.title.setText(movie.gettext());
        // bgcolor must be a string Color.parseColor accepts, such as #RRGGBB; otherwise parseColor
        // throws IllegalArgumentException during binding.
        vh2.chip_parent.setBackgroundColor(Color.parseColor(movie.getBgcolor()));
        // Cleared first because a recycled holder keeps the chips of the item it showed before.
        vh2.tag_container.removeAllViews();
        for (int i =0;i<movie.getContacts().size();i++) {
            View rootView = LayoutInflater.from(context).inflate(R.layout.chipe_alone_main, vh2.tag_container,false);
            Chip chip = (Chip) rootView;
            chip.setText(movie.getContacts().get(i).gettext());
            // The loop index is copied into a final local so the click listener can capture it; on
            // tap the listener looks up that nested contact again from movie.
            final int finalI = i;
            chip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    OpenHash(movie.getContacts().get(finalI).getid(),movie.getContacts().get(finalI).gettext());
                }
            });
            // The inflated root is the Chip itself, so adding rootView adds the chip configured
            // above.
            vh2.tag_container.addView(rootView);
        }

    }

    @Override
    public int getItemCount() {
        return movieItems.size();
    }

    public void OpenHash(String id, String hashtag) {
        Intent subIntent = new Intent(context, Category.class);
        Bundle args = new Bundle();
        args.putString("id",id);
        args.putString("name",hashtag);
        subIntent.putExtras(args);
        // The activity is started before openAds is called on the fragment, so the fragment must
        // be non-null here.
        safeStartActivity(context, subIntent);
        fragment.openAds();
    }

    public static void safeStartActivity(Context context, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        // Logs the start call, then returns without starting for a null intent; OpenHash always
        // passes a new one.
        if (intent == null) {
            return;
        }
        context.startActivity(intent);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public int getItemViewType(int position) {
        // Positions 0, 1 and 2 get type 0 and later ones get type 5; for example, position 3
        // returns 5.
        if(position==0 || position==1 || position==2) {
            return 0;
        }else{
            return 5;
        }
    }
}
