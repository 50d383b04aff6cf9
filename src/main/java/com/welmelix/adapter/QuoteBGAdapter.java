/*
 * Lists quote backgrounds as single-image rows for AddContentQuote. Each row loads the item's
 * small background with a cross-fade, and a tap passes the item's large background and light value
 * to the activity's getSelectedImage. There is only one view type, so every create and bind branch
 * takes the same path.
 */
package com.welmelix.adapter;

import android.content.Context;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.welmelix.AddContentQuote;
import com.welmelix.R;
import com.welmelix.fragment.Fragment1;
import com.welmelix.model.QuoteModel;

import java.util.List;

public class QuoteBGAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Fragment1 fragment;
    private Context context;
    private AddContentQuote activity;
    private List<QuoteModel> movieItems;
    /**
     * Holds the one image view that shows a background preview.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public ImageView icon_play;
        public MyViewHolder(View view) {
            super(view);
            icon_play = (ImageView) view.findViewById(R.id.icon_play);
        }
    }

    /**
     * Always 0, so onCreateViewHolder uses case 0, and in onBindViewHolder the 0, 6 and default
     * branches all call configureViewHolder1.
     */
    @Override
    public int getItemViewType(int position) {
            return 0;
    }

    /**
     * activity is the AddContentQuote that receives selections and the Glide lifecycle owner. The
     * list is stored itself, not a copy.
     */
    public QuoteBGAdapter(Context context, AddContentQuote activity, List<QuoteModel> items) {
        this.context = context;
        this.activity = activity;
        this.movieItems = items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MyViewHolder mh;
        switch (viewType) {
            case 0: {
                View rowList6 = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_quote_bg, parent, false);
                mh = new MyViewHolder(rowList6);
                break;
            }
            default: {
                View rowList1 = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_quote_bg, parent, false);
                mh = new MyViewHolder(rowList1);
                break;
            }
        }
        return mh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int listviewtype = holder.getItemViewType();
        switch (listviewtype) {
            case 0: {
                configureViewHolder1((MyViewHolder) holder, position);
                break;
            }
            case 6: {
                configureViewHolder1((MyViewHolder) holder, position);
                break;
            }
            default: {
                configureViewHolder1((MyViewHolder) holder, position);
                break;
            }
        }
    }

    /**
     * Uri.parse needs a non-null bg_small. The cross-fade animates the image in once it loads
     * instead of swapping it in abruptly.
     */
    private void configureViewHolder1(MyViewHolder holder, int position) {
        final QuoteModel movie = movieItems.get(position);
        Glide.with(activity).load(Uri.parse(movie.getBg_small())).transition(DrawableTransitionOptions.withCrossFade()).into(holder.icon_play);
        // The listener captures the model bound at this moment, so a recycled row passes the item
        // it currently shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("TAG", "onClick: " + movie.getBg_large());
                fragmentJump(movie.getBg_large(),movie.getLight());
            }
        });
    }

    @Override
    public int getItemCount() {
        return movieItems.size();
    }

    /**
     * The position is used as the id, which identifies a row only while the list is not reordered
     * or resized.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Forwards the selected large background and its light value to the activity that created the
     * adapter.
     */
    public void fragmentJump(final String bgLarge, final String light) {
       activity.getSelectedImage(bgLarge,light);
    }
}
