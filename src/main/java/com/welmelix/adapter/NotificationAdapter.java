/*
 * Shows MovieNotification rows in one of two layouts, chosen by whether the item's right_pic is
 * "0". Binding turns the HTML description into styled text, replaces its link spans, makes the
 * links clickable, loads the avatar, icon and optional right image, and colours the row
 * background. The background, the avatar and the text each get a click handler that picks a screen
 * from the notification's type string. The open helpers build an Intent with a Bundle, and all of
 * them start it through safeStartActivity.
 */
package com.welmelix.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.welmelix.ChatActivity;
import com.welmelix.MD_Swipe;
import com.welmelix.Profile;
import com.welmelix.R;
import com.welmelix.WebviewActivity;
import com.welmelix.model.MovieNotification;
import com.welmelix.util.URLSpanNoUnderline;
import com.safedk.android.utils.Logger;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.ViewHolder> {
    /**
     * Used for inflating, for Glide loads and as the context that starts every activity the click
     * handlers open.
     */
    Context context;
    private List<MovieNotification> mData;
    private LayoutInflater mInflater;
    private ItemClickListener mClickListener;
    // data is passed into the constructor
    public NotificationAdapter(Context context, List<MovieNotification> data) {
        this.context = context;
        this.mInflater = LayoutInflater.from(context);
        this.mData = data;
    }

    /**
     * Only a right_pic of exactly "0" gives type 2, the half layout; any other value, such as "1",
     * gives type 1, the full layout. A null right_pic throws NullPointerException at equals.
     */
    @Override
    public int getItemViewType(int position) {
        MovieNotification movie = mData.get(position);
        String image_right = movie.getRight_pic();
        if(image_right.equals("0")){
            Log.d("fe", "getItemViewType: ");
            return 2;
        }else{
            return 1;
        }
    }

    // inflates the row layout from xml when needed
    @Override
    public NotificationAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        if (viewType == 2) {
            view = mInflater.inflate(R.layout.notification_type_half, parent, false);
        } else {
            view = mInflater.inflate(R.layout.notification_type_full, parent, false);
        }
        return new ViewHolder(view);
    }

    // binds the data to the views in each row
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final MovieNotification movie = mData.get(position);
        // Only type 1 rows load the right-hand image; rows of type 2 leave image_right alone.
        if(holder.getItemViewType() == 1){
            Glide.with(context).load((movie.getRightImage())).into(holder.image_right);
        }
        String notification_full_text = movie.getDescription();
        // Html.fromHtml parses the description into styled text with a URLSpan for each link, and
        // newSpannable wraps it in a mutable Spannable so removeUnderlines can swap those spans.
        Spannable spannable = Spannable.Factory.getInstance().newSpannable(Html.fromHtml(notification_full_text));
        spannable = removeUnderlines(spannable);
        holder.myTextView.setText(spannable);
        // LinkMovementMethod makes the link spans respond to taps inside the text view.
        holder.myTextView.setMovementMethod(LinkMovementMethod.getInstance());
        holder.notification_time.setText(movie.getTime_created());
        // Background taps act only when open is "1". Types 1, 5 and 6 open content detail, 2 a
        // profile, 7 a chat and 8 a web page, each only with a non-null welmelix_id.
        holder.notification_background.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The type strings are all different, so at most one branch runs per tap. A type
                // outside 1, 2 and 5 to 8 does nothing.
                if(movie.getOpen().equals("1")){
                    if (movie.getType().equals("2") && movie.getWelmelix_id() != null) {
                        openProfile(movie.getWelmelix_id());
                    }
                    if (movie.getType().equals("5") && movie.getWelmelix_id() != null) {
                        openContentDetail(movie.getWelmelix_id());
                    }
                    if (movie.getType().equals("1") && movie.getWelmelix_id() != null) {
                        openContentDetail(movie.getWelmelix_id());
                    }
                    if (movie.getType().equals("6") && movie.getWelmelix_id() != null) {
                        openContentDetail(movie.getWelmelix_id());
                    }
                    if (movie.getType().equals("7") && movie.getWelmelix_id() != null) {
                        openChat(movie.getWelmelix_id(), movie.getName());
                    }
                    if (movie.getType().equals("8") && movie.getWelmelix_id() != null) {
                        openWebview(movie.getWelmelix_id());
                    }
                }
            }
        });
        // Avatar taps use user_id and the sender's name for types 2, 5, 6 and 7, unlike
        // openProfile, which passes welmelix_id with a fixed name.
        holder.col1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(movie.getOpen().equals("1")){
                    if (movie.getType().equals("2") || movie.getType().equals("5") || movie.getType().equals("6") || movie.getType().equals("7")) {
                        Intent intent = new Intent(context, Profile.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("id", movie.getUser_id());
                        bundle.putString("name", movie.getName());
                        intent.putExtras(bundle);
                        safeStartActivity(context, intent);
                    }
                    // A type 1 avatar tap opens content detail instead of a profile; types 8 and
                    // any others do nothing here.
                    if (movie.getType().equals("1")) {
                        openContentDetail(movie.getWelmelix_id());
                    }
                }
            }
        });

        Glide.with(context).load((movie.getUser_image())).into(holder.col1);
        Glide.with(context).load((movie.getSmall_image())).into(holder.small_notification_icon);

        // Color.parseColor accepts forms such as "#RRGGBB", "#AARRGGBB" or a known colour name and
        // throws IllegalArgumentException for anything else.
        holder.notification_background.setBackgroundColor(Color.parseColor(movie.getColor()));
        // Routes like the background tap, but without requiring open to be "1", so text taps act
        // whatever that flag holds.
        holder.myTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (movie.getType().equals("2") && movie.getWelmelix_id() != null) {
                    openProfile(movie.getWelmelix_id());
                }
                if (movie.getType().equals("5") && movie.getWelmelix_id() != null) {
                    openContentDetail(movie.getWelmelix_id());
                }
                if (movie.getType().equals("1") && movie.getWelmelix_id() != null) {
                    openContentDetail(movie.getWelmelix_id());
                }
                if (movie.getType().equals("6") && movie.getWelmelix_id() != null) {
                    openContentDetail(movie.getWelmelix_id());
                }
                if (movie.getType().equals("7") && movie.getWelmelix_id() != null) {
                    openChat(movie.getWelmelix_id(), movie.getName());
                }
                if (movie.getType().equals("8") && movie.getWelmelix_id() != null) {
                    openWebview(movie.getWelmelix_id());
                }
            }
        });
    }

    // total number of rows
    @Override
    public int getItemCount() {
        return mData.size();
    }

    // stores and recycles views as they are scrolled off screen
    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView notification_time;
        public TextView myTextView;
        ImageView small_notification_icon;
        ImageView image_right;
        CircleImageView col1;
        LinearLayout notification_background;
        public ViewHolder(View itemView) {
            super(itemView);
            myTextView = itemView.findViewById(R.id.notification_text);
            notification_time = itemView.findViewById(R.id.notification_time);
            small_notification_icon = itemView.findViewById(R.id.small_notification_icon);
            col1 = itemView.findViewById(R.id.col1);
            notification_background = itemView.findViewById(R.id.notification_background);
            image_right = itemView.findViewById(R.id.image_right);
        }

    }

    // stores a listener for item clicks
    public void setClickListener(ItemClickListener itemClickListener) {
        this.mClickListener = itemClickListener;
    }

    /**
     * Goes through every URLSpan and puts a URLSpanNoUnderline with the same URL over the same
     * range, changing the given Spannable in place and returning it. For example, a link on
     * characters 5 to 12 is removed and a new span is set on 5 to 12. The span array is read once
     * before the loop, so spans added inside the loop are not visited again.
     */
    public static Spannable removeUnderlines(Spannable p_Text) {
        URLSpan[] spans = p_Text.getSpans(0, p_Text.length(), URLSpan.class);

        for (URLSpan span : spans) {
            int start = p_Text.getSpanStart(span);
            // The start and end are read before removeSpan, because once a span is removed its
            // position is no longer available.
            int end = p_Text.getSpanEnd(span);
            p_Text.removeSpan(span);
            span = new URLSpanNoUnderline(span.getURL());
            p_Text.setSpan(span, start, end, 0);
        }
        return p_Text;
    }

    /**
     * Opens MD_Swipe with the id under the "welmelix_id" key.
     */
    public void openContentDetail(String welmelix_id) {
        Intent intent = new Intent(context, MD_Swipe.class);
        Bundle bundle = new Bundle();
        bundle.putString("welmelix_id", welmelix_id);
        intent.putExtras(bundle);
        safeStartActivity(context, intent);
    }

    /**
     * Opens Profile with the id under "id" and the name under "name".
     */
    public void openProfile(String welmelix_id) {
        Intent intent = new Intent(context, Profile.class);
        Bundle bundle = new Bundle();
        bundle.putString("id", welmelix_id);
        bundle.putString("name", "Welmelix");
        intent.putExtras(bundle);
        safeStartActivity(context, intent);
    }


    /**
     * Opens ChatActivity with the id under "chat_id" and the name under "chat_name". Callers pass
     * the notification's welmelix_id and name.
     */
    public void openChat(String chat_id, String welmelix_name) {
        Intent intent = new Intent(context, ChatActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("chat_id", chat_id);
        bundle.putString("chat_name", welmelix_name);
        intent.putExtras(bundle);
        safeStartActivity(context, intent);
    }

    /**
     * Opens WebviewActivity with the link under the "key" key.
     */
    public void openWebview(String link) {
        Intent intent = new Intent(context, WebviewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("key", link);
        intent.putExtras(bundle);
        safeStartActivity(context, intent);
    }

    // logs the call and starts the activity when an intent is given
    public static void safeStartActivity(Context context, Intent intent) {
        // The log line is written before the null check, so it appears even when no activity
        // starts.
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        context.startActivity(intent);
    }

    // parent activity will implement this method to respond to click events
    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }

}
