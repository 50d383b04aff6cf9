/*
 * Shows ContactNew items, each as a title above a group of chips, one chip per nested contact, all
 * in the large explore layout. Every position reports view type 5, so binding always takes the
 * single configure path. The chips are display-only, with no click handler.
 */
package com.welmelix.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.welmelix.R;
import com.welmelix.model.ContactNew;

import java.util.List;

public class ContactsAdapterSheet extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Activity activity;
    private List<ContactNew> movieItems;
    private Context context;
    private boolean lockActive=false;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public LinearLayout listBG;
        public ImageView tag_image;
        public ChipGroup tag_container;

        public MyViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.title);
            tag_image = (ImageView) view.findViewById(R.id.tag_image);
            listBG = (LinearLayout) view.findViewById(R.id.listBG);
            tag_container =  view.findViewById(R.id.tag_container);
        }
    }


    public ContactsAdapterSheet(List<ContactNew> movieItems, Context context) {
        this.context=context;
        this.movieItems = movieItems;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_explore_big, parent, false);
        return new MyViewHolder(v);

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The switch has only a default branch, so every holder goes to
        // configureViewHolderBreaking whatever its type.
        switch (holder.getItemViewType()) {
            default: {
                configureViewHolderBreaking((MyViewHolder) holder, position);
                break;
            }
        }
    }

    private void configureViewHolderBreaking(MyViewHolder vh1, int position) {
        final ContactNew cn = movieItems.get(position);
        vh1.title.setText(cn.gettext());
        // A recycled holder still holds the chips of the row it showed before, so the group is
        // cleared before adding this item's chips; without it chips would pile up.
        vh1.tag_container.removeAllViews();
        for (int i =0;i<cn.getContacts().size();i++) {
            // Each chip is inflated with the group as parent but not attached, then added
            // explicitly; the cast requires the root view of chipe_alone to be a Chip.
            View rootView = LayoutInflater.from(context).inflate(R.layout.chipe_alone, vh1.tag_container,false);
            Chip chip = (Chip) rootView;
            chip.setText(cn.getContacts().get(i).gettext());
            vh1.tag_container.addView(chip);
        }
    }



    @Override
    public int getItemCount() {
        return movieItems.size();
    }



    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public int getItemViewType(int position) {
        // A constant type keeps all holders in one recycling pool.
        return 5;
    }

    public void refeshCounter(){

    }
    private void refreshList(){

    }
}
