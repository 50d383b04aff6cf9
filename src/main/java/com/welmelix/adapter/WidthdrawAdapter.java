/*
 * Shows balance entries as read-only rows, copying count, date, description and amount from each
 * SingleBalance into the list_balance layout. The binder sets no click listeners, so rows react to
 * no taps. OpenProfile and OpenHash are public helpers that open Profile or HashActivity with "id"
 * and "name" extras. The count comes straight from the given list, and item ids equal positions.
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

import com.welmelix.HashActivity;
import com.welmelix.Profile;
import com.welmelix.R;
import com.welmelix.model.SingleBalance;
import com.safedk.android.utils.Logger;

import java.util.List;

public class WidthdrawAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The caller's list, held by reference; the caller must notify the adapter after changing it.
     */
    private List<SingleBalance> movieItems;
    private Activity activity;
    private Context context;

    public WidthdrawAdapter(Context context, Activity activity, List<SingleBalance> movieItems) {
        this.context = context;
        this.activity = activity;
        this.movieItems = movieItems;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

                View view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.list_balance, parent, false);
                return new MyViewHolder(view);
    }

    @Override
    public int getItemViewType(int position) {
                // One constant type for every row, so a single layout serves the whole list.
                return 5;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int viewtype = holder.getItemViewType();
        // The cast holds because onCreateViewHolder only ever creates MyViewHolder.
        configureViewHolderBreaking((MyViewHolder) holder, position);
    }


    private void configureViewHolderBreaking(final MyViewHolder holder, final int position) {

            // Reads the entry at this position; a position past the end of the list throws
            // IndexOutOfBoundsException.
            final SingleBalance movie = movieItems.get(position);
            holder.count.setText(movie.getCount());
            holder.date.setText(movie.getDate());
            holder.description.setText(movie.getDescription());
            holder.amount.setText(movie.getAmount());


    }

    public void OpenProfile(String value,String name){
        // A null id skips navigation, while a null name is passed on as is.
        if (value != null) {
            Intent intForum = new Intent(context, Profile.class);
            Bundle bundle = new Bundle();
            bundle.putString("id", value);
            bundle.putString("name", name);
            intForum.putExtras(bundle);
            safeStartActivity(context, intForum);
        }

    }

    @Override
    public int getItemCount() {
        return movieItems.size();
    }

    /**
     * Opens HashActivity with the given id and name under the "id" and "name" keys.
     */
    public void OpenHash(String value,String name){
        Intent intForum = new Intent(context, HashActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("id", value);
        bundle.putString("name", name);
        intForum.putExtras(bundle);

        safeStartActivity(context, intForum);
    }

    /**
     * Writes a fixed debug log line, then starts the activity; a null intent is ignored.
     */
    public static void safeStartActivity(Context context, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        context.startActivity(intent);
    }

    @Override
    public long getItemId(int position)
    {
        // The id is the position, so it follows the row's place in the list and not the entry.
        return position;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder{
        public TextView count;
        public TextView date;
        LinearLayout listBG;
        public TextView description;
        public TextView amount;



        /**
         * Looks up the four text views once per inflated layout so each bind only sets their text.
         */
        public MyViewHolder(View view) {
            super(view);
            count =  view.findViewById(R.id.count);
            date =  view.findViewById(R.id.date);
            description =  view.findViewById(R.id.description);
            amount =  view.findViewById(R.id.amount);

        }
    }
}
