/*
 * Shows a list of Movie items in several row layouts, choosing each row's layout from the item's
 * test condition and its position. getItemViewType maps an item to a type number,
 * onCreateViewHolder inflates the layout for that number, and onBindViewHolder reads the holder's
 * type back to pick a configure method that fills text, loads images with Glide and sets a click
 * handler. Every layout is wrapped in the same MyViewHolder, so the type numbers used by the three
 * methods have to match.
 */
package com.welmelix.adapter;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.welmelix.R;
import com.welmelix.fragment.Fragment1;
import com.welmelix.model.Movie;

import java.util.List;

public class CustomListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Fragment1 fragment;
    private Context context;
    private Activity activity;
    private List<Movie> movieItems;
    /**
     * One holder class serves every layout: it looks up all ids whatever was inflated, and
     * findViewById returns null for an id the layout lacks, so a field is only usable in layouts
     * that contain that view.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView title, rating, genre, detailNews, newsName, newsTime;
        public ImageView thumbNail, imageView8, imageView7, newsNail;
        public FrameLayout ad_holder;
        public LinearLayout layout_to_hide;

        public MyViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.title);
            layout_to_hide = (LinearLayout) view.findViewById(R.id.layout_to_hide);
            rating = (TextView) view.findViewById(R.id.rating);
            genre = (TextView) view.findViewById(R.id.genre);
            ad_holder = (FrameLayout) view.findViewById(R.id.ad_holder);
            detailNews = (TextView) view.findViewById(R.id.detailNews);
            newsName = (TextView) view.findViewById(R.id.newsName);
            newsTime = (TextView) view.findViewById(R.id.newsTime);
            thumbNail = (ImageView) view.findViewById(R.id.thumbnail);
            imageView8 = (ImageView) view.findViewById(R.id.imageView8);
            imageView7 = (ImageView) view.findViewById(R.id.imageView7);
            newsNail = (ImageView) view.findViewById(R.id.newsThumbnail);
        }
    }

    /**
     * The test condition is checked before the position, so it wins even on the last row. In a
     * 4-item list, position 3 with condition 2 gives 5, while position 3 with condition 0 gives 3.
     * Any condition other than 1, 2 or 57 on a non-last row gives 0.
     */
    @Override
    public int getItemViewType(int position) {
        if (movieItems.get(position).getTestCondition() == 1) {
                return 6;
        } else if(movieItems.get(position).getTestCondition() == 2) {
                return 5;
        } else if(movieItems.get(position).getTestCondition() == 57) {
            return 57;
        }else if(movieItems.size() - 1 == position){
            return 3;
        }else {
            return 0;
        }
    }

    /**
     * The given list is stored itself, not a copy, so getItemCount and binding always read its
     * current contents.
     */
    public CustomListAdapter( Fragment1 fragment1,Context context, Activity activity, List<Movie> items) {
        this.context = context;
        this.activity = activity;
        this.movieItems = items;
        this.fragment = fragment1;
    }

    /**
     * Each case must match a number getItemViewType can return. Type 3 gets the last-row layout,
     * and default covers any other number with the plain row layout.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MyViewHolder mh;
        switch (viewType) {
            case 0: {
                View rowList0 = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_row_news, parent, false);
                mh = new MyViewHolder(rowList0);
                break;
            }
            case 5: {
                View rowList5 = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_row_three_ori, parent, false);
                mh = new MyViewHolder(rowList5);
                break;
            }
            case 6: {
                View rowList6 = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_row_three_images, parent, false);
                mh = new MyViewHolder(rowList6);
                break;
            }
            case 3: {
                View rowList6 = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_row_last, parent, false);
                mh = new MyViewHolder(rowList6);
                break;
            }
            case 57: {
                View rowList6 = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_home_adholder_bigimage, parent, false);
                mh = new MyViewHolder(rowList6);
                break;
            }
            default: {
                View rowList1 = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_row, parent, false);
                mh = new MyViewHolder(rowList1);
                break;
            }
        }
        return mh;
    }

    /**
     * The type is read from the holder rather than recomputed, so binding follows the layout that
     * was actually inflated. Types 0, 1, 3 and any unlisted type share configureViewHolder1; 5 and
     * 6 have their own methods.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int listviewtype = holder.getItemViewType();
        switch (listviewtype) {
            case 0: {
                configureViewHolder1((MyViewHolder) holder, position);
                break;
            }
            case 1: {
                configureViewHolder1((MyViewHolder) holder, position);
                break;
            }
            case 5: {
                configureViewHolder5((MyViewHolder) holder, position);
                break;
            }
            case 6: {
                configureViewHolder6((MyViewHolder) holder, position);
                break;
            }
            case 57: {
                configureViewHolderAdsHolder((MyViewHolder) holder, position);
                break;
            }
            case 3: {
                configureViewHolder1((MyViewHolder) holder, position);
                break;
            }
            default: {
                configureViewHolder1((MyViewHolder) holder, position);
                break;
            }
        }
    }

    private void configureViewHolderAdsHolder(MyViewHolder holder, int position) {
    }

    /**
     * The item's genre list is read as three image URLs for thumbNail, imageView8 and imageView7,
     * so it needs at least three entries, or get throws IndexOutOfBoundsException. Uri.parse
     * throws NullPointerException on a null string, so every URL used here must be non-null.
     */
    private void configureViewHolder5(MyViewHolder holder, int position) {
        final Movie movie = movieItems.get(position);
        holder.title.setText(movie.getTitle());
        holder.rating.setText("Rating: " + String.valueOf(movie.getRating()));
        Glide.with(activity).load(Uri.parse(movie.getGenre().get(0))).into(holder.thumbNail);
        Glide.with(activity).load(Uri.parse(movie.getGenre().get(1))).into(holder.imageView8);
        Glide.with(activity).load(Uri.parse(movie.getGenre().get(2))).into(holder.imageView7);
        Glide.with(activity).load(Uri.parse(movie.getnewsUrl())).into(holder.newsNail);
        holder.detailNews.setText(String.valueOf(movie.getDetailNews()));
        holder.newsName.setText(String.valueOf(movie.getnewsName()));
        holder.newsTime.setText(String.valueOf(movie.getnewsTime()));
        // The listener captures the Movie bound at this moment and is replaced on each rebind, so
        // a recycled row always reports the item it currently shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragmentJump(movie);
            }
        });
    }
    /**
     * Binds the same fields in the same way as configureViewHolder1: one thumbnail URL, the news
     * image, the news texts and the click handler.
     */
    private void configureViewHolder6(MyViewHolder holder, int position) {
        final Movie movie = movieItems.get(position);
        holder.title.setText(movie.getTitle());
        holder.rating.setText("Rating: " + String.valueOf(movie.getRating()));
        Glide.with(activity).load(Uri.parse(movie.getThumbnailUrl())).into(holder.thumbNail);
        Glide.with(activity).load(Uri.parse(movie.getnewsUrl())).into(holder.newsNail);
        holder.detailNews.setText(String.valueOf(movie.getDetailNews()));
        holder.newsName.setText(String.valueOf(movie.getnewsName()));
        holder.newsTime.setText(String.valueOf(movie.getnewsTime()));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragmentJump(movie);
            }
        });
    }
    /**
     * Glide.with(activity) ties the image loads to the activity's lifecycle. Both URLs go through
     * Uri.parse, so they must be non-null. String.valueOf lets non-string values be shown as text.
     */
    private void configureViewHolder1(MyViewHolder holder, int position) {
        final Movie movie = movieItems.get(position);
        holder.title.setText(movie.getTitle());
        holder.rating.setText("Rating: " + String.valueOf(movie.getRating()));
        Glide.with(activity).load(Uri.parse(movie.getThumbnailUrl())).into(holder.thumbNail);
        Glide.with(activity).load(Uri.parse(movie.getnewsUrl())).into(holder.newsNail);
        holder.detailNews.setText(String.valueOf(movie.getDetailNews()));
        holder.newsName.setText(String.valueOf(movie.getnewsName()));
        holder.newsTime.setText(String.valueOf(movie.getnewsTime()));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragmentJump(movie);
            }
        });
    }

    @Override
    public int getItemCount() {
        return movieItems.size();
    }

    /**
     * The position is used as the id, so an id identifies a row only while items are not inserted,
     * removed or moved.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    public void fragmentJump(final Movie model) {
        Log.d("TAG", "fragmentJump: qwed");
    }
}
