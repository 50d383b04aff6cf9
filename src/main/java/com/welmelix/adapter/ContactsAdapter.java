/*
 * Shows a list of Contact items where the first three positions get a large layout with a rank
 * number and the rest get a plain row. Tapping any row opens the Category activity with that
 * item's id and text as extras, then asks the owning ExploreFragment to show ads through openAds.
 * getItemViewType decides the layout, onCreateViewHolder inflates it, and onBindViewHolder routes
 * to the matching configure method.
 */
package com.welmelix.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welmelix.Category;
import com.welmelix.R;
import com.welmelix.fragment.ExploreFragment;
import com.welmelix.model.Contact;
import com.safedk.android.utils.Logger;

import java.util.List;

public class ContactsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Activity activity;
    private List<Contact> movieItems;
    private Context context;
    private ExploreFragment fragment;


    /**
     * One holder class serves both layouts; titleBig is only filled in for the large layout.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public TextView titleBig;
        public LinearLayout listBG;

        public MyViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.title);
            titleBig = (TextView) view.findViewById(R.id.titleBig);
            listBG = (LinearLayout) view.findViewById(R.id.listBG);
        }
    }



    public ContactsAdapter(Context context, Activity activity, List<Contact> movieItems, ExploreFragment fragment) {
        this.context = context;
        this.activity = activity;
        this.movieItems = movieItems;
        this.fragment = fragment;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 0 comes from getItemViewType for positions 0 to 2; any other type, in practice 5,
        // gets the plain row layout.
        switch (viewType) {
            case 0: {
                View v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.list_explore_big, parent, false);
                return new MyViewHolder(v);

            }
            default: {
                View v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.list_explore, parent, false);
                return new MyViewHolder(v);

            }
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (holder.getItemViewType()) {
            default: {
                configureViewHolderBreaking((MyViewHolder) holder, position);
                break;
            }
            case 0: {
                configureViewHolderBig((MyViewHolder) holder, position);
                break;
            }
        }
    }

    private void configureViewHolderBreaking(MyViewHolder vh1, int position) {
        final Contact movie = movieItems.get(position);
        vh1.title.setText(movie.gettext());
        vh1.listBG.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OpenHash(movie.getid(),movie.gettext());
            }
        });
    }

    private void configureViewHolderBig(MyViewHolder vh2, int position) {
        final Contact movie = movieItems.get(position);
        vh2.title.setText(movie.gettext());
        // The rank shown is one-based: position 0 shows 1, position 2 shows 3.
        vh2.titleBig.setText(Integer.toString(position+1));
        vh2.listBG.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OpenHash(movie.getid(),movie.gettext());
            }
        });
    }

    @Override
    public int getItemCount() {
        return movieItems.size();
    }

    public void OpenHash(String id, String hashtag) {
        Intent subIntent = new Intent(context, Category.class);
        // Extras carry the item id under "id" and its text under "name"; ads are requested after
        // the start call returns.
        Bundle args = new Bundle();
        args.putString("id",id);
        args.putString("name",hashtag);
        subIntent.putExtras(args);
        safeStartActivity(context, subIntent);
        fragment.openAds();
    }

    public static void safeStartActivity(Context context, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        // Logs the call first, then skips the start for a null intent; OpenHash always passes a
        // new intent, so from there it always starts.
        if (intent == null) {
            return;
        }
        context.startActivity(intent);
    }

    @Override
    public long getItemId(int i) {
        // Ids are just positions, so they change whenever the list order changes.
        return i;
    }

    @Override
    public int getItemViewType(int position) {
        // Positions 0, 1 and 2 return 0 and position 3 returns 5; the value 5 only needs to differ
        // from 0 to pick the plain layout.
        if(position==0 || position==1 || position==2) {
            return 0;
        }else{
            return 5;
        }
    }
}
