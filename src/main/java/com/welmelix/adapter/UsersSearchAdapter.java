/*
 * Lists users found by a search, each row showing a name, a list number and a Glide-loaded profile
 * image. A row tap does one of two things, decided by isMention. When it is "true", the id and
 * name go back to the hosting MentionActivity through selectedUser; otherwise the Profile screen
 * opens. All rows share one view type and layout, and item ids equal positions.
 */
package com.welmelix.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.welmelix.Category;
import com.welmelix.MentionActivity;
import com.welmelix.Profile;
import com.welmelix.R;
import com.welmelix.fragment.UsersSearchFragment;
import com.welmelix.model.SingleUser;
import com.safedk.android.utils.Logger;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class UsersSearchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<SingleUser> movieItems;
    private Activity activity;
    private Context context;
    private UsersSearchFragment fragment;
    /**
     * Compared with "true" by exact, case-sensitive equals, so "TRUE" or any other value takes the
     * profile path; a null value throws when a row is tapped.
     */
    private String isMention;

    public UsersSearchAdapter(Context context, Activity activity, List<SingleUser> movieItems, UsersSearchFragment fragment, String isMention) {
        this.context = context;
        this.activity = activity;
        this.movieItems = movieItems;
        this.fragment = fragment;
        this.isMention = isMention;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

                View view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.list_users, parent, false);
                return new MyViewHolder(view);
    }

    @Override
    public int getItemViewType(int position) {
                return 5;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int viewtype = holder.getItemViewType();
        configureViewHolderBreaking((MyViewHolder) holder, position);
    }


    /**
     * Fills the row from the user at this position and resets the tap listener so it captures that
     * row's user.
     */
    private void configureViewHolderBreaking(final MyViewHolder holder, final int position) {

            final SingleUser movie = movieItems.get(position);
            holder.title.setText(movie.gettext());
            holder.user_list_number.setText(movie.getUser_list_number());
            Glide.with(context).load(Uri.parse(movie.getImageUrl())).into(holder.profile_image);

            // select or open the user on tap
        holder.listBG.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v){

                                OpenProfile(movie.getid(),movie.gettext());
                            }
                        });

    }

    public void OpenProfile(String value,String name){
        // In mention mode the context must be a MentionActivity, or this cast throws
        // ClassCastException; a null id is passed to selectedUser without any check.
        if(isMention.equals("true")) {
            ((MentionActivity) context).selectedUser(value, name);
        }else{
            // Outside mention mode, a null id skips navigation.
            if (value != null) {
                Intent intForum = new Intent(context, Profile.class);
                Bundle bundle = new Bundle();
                bundle.putString("id", value);
                bundle.putString("name", name);
                intForum.putExtras(bundle);
                safeStartActivity(context, intForum);
            }
        }

    }

    @Override
    public int getItemCount() {
        return movieItems.size();
    }

    /**
     * Unlike UsersAdapter, this opens Category rather than HashActivity, with the same "id" and
     * "name" extras.
     */
    public void OpenHash(String value,String name){
        Intent intForum = new Intent(context, Category.class);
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
        // The id is the position, so it follows the row's place in the list and not the user.
        return position;
    }


    /**
     * Holds the row's views, looked up once per inflated layout.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder{
        public TextView title;
        public TextView user_list_number;
        CircleImageView profile_image;
        LinearLayout listBG;



        public MyViewHolder(View view) {
            super(view);
            title =  view.findViewById(R.id.title);
            listBG =  view.findViewById(R.id.listBG);
            user_list_number =  view.findViewById(R.id.user_list_number);
            profile_image =  view.findViewById(R.id.profile_image);

        }
    }
}
