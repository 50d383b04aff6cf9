/*
 * Feeds a RecyclerView with a mixed home feed. Each MovieHome item's getCoding value becomes its
 * view type, and that type picks the layout inflated in onCreateViewHolder and the configure
 * method run in onBindViewHolder. A single MyViewHolder class looks up every known view id, and
 * each configure method fills the views of its own row kind and sends clicks to activity launches
 * or to methods on the Home fragment. GIF and video rows play through TVExo: the last instance
 * started is kept in tvToRelease and released before another one starts, while
 * AppController.RunningTVPosition records which position is playing. Partial binds with the
 * payloads "4533" and "6666" start or stop playback without rebinding the row, and ad rows take
 * prebuilt native ad views from a second list indexed by the same positions.
 */
package com.welmelix.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amazonaws.mobile.auth.core.internal.util.ThreadUtils;
import com.applovin.mediation.nativeAds.MaxNativeAdView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.welmelix.Category;
import com.welmelix.ChatActivity;
import com.welmelix.MD_Swipe;
import com.welmelix.Main2Activity;
import com.welmelix.Profile;
import com.welmelix.R;
import com.welmelix.VerticalGoActivity;
import com.welmelix.WebviewActivity;
import com.welmelix.app.AppController;
import com.welmelix.app.GlideApp;
import com.welmelix.fragment.Home;
import com.welmelix.model.MovieHome;
import com.welmelix.util.TVExo;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

import me.saket.bettermovementmethod.BetterLinkMovementMethod;

/**
 * Holds the item and ad lists, the context, activity and fragment it calls back into, and the
 * playback and ad-placement state shared by all rows. Every position it is given indexes
 * movieItems, and ad rows also index movieListMopub.
 */
public class CustomListAdapter_home extends RecyclerView.Adapter<RecyclerView.ViewHolder>  {

    /**
     * Context used for inflating chips, Glide loads, building intents and every startActivity
     * call.
     */
    private Context context;
    /**
     * Activity used for badge drawables and tournament avatar loads, and as the host of the
     * shared-element transition when an image row opens MD_Swipe.
     */
    private Activity activity;
    /**
     * The list is kept by reference, not copied. getItemCount and every positional lookup
     * therefore see whatever additions or removals the caller makes, once the caller notifies the
     * adapter.
     */
    private List<MovieHome> movieItems;
    /**
     * Native ad views aligned by position with movieItems. The ad row at position p reads entry p,
     * so this list needs at least p + 1 entries, and a null entry hides that ad row.
     */
    private List<MaxNativeAdView> movieListMopub;
    /**
     * Receives the return value of each TVExo play call.
     */
    Void startedPlayer;
    private TextView mTextHashTagHelper;
    /**
     * Position whose ad view was last added to a holder, or -1 before any ad row has been bound.
     * Only one position is tracked, so it marks just the latest placement.
     */
    private int currentAdVisible = -1;
    /**
     * Last TVExo instance started by this adapter. It stays null until the first playback, and
     * every call made on it is wrapped in try/catch, so calls made before then do nothing.
     */
    public TVExo tvToRelease;
    private RecyclerViewAdapter myRecyclerViewAdapter;
    /**
     * Receives the report, share, follow, like and navigation calls. Its currentVideoNumber field
     * is read and written when a video row is tapped.
     */
    private Home fragment;
    /**
     * Screen width in pixels. Image and player heights are scaled to it, e.g. 1080 on a screen
     * 1080 pixels wide.
     */
    public int deviceWidth;
    /**
     * Bitmap last loaded by a full-image row. It is also overwritten with a row's own loaded
     * bitmap whenever a share button on a full-image row is tapped.
     */
    Bitmap globalToShareBitmap ;
    boolean expandable = true;

    public CustomListAdapter_home(Context context, Activity activity, List<MovieHome> movieItems, Home fragment, List<MaxNativeAdView> movieListMopub) {
        this.context = context;
        this.activity = activity;
        this.movieItems = movieItems;
        this.fragment = fragment;
        this.movieListMopub = movieListMopub;
        // Resources.getSystem gives the metrics of the whole display. The value is not refreshed
        // later, so it keeps the width from the moment the adapter was built.
        deviceWidth = Resources.getSystem().getDisplayMetrics().widthPixels;
        Log.d("sas", "CustomListAdapter_home: ");
    }

    @Override
    public int getItemCount() {
        // One row per item. Ad, loader and offline rows are items in this same list, marked only
        // by their coding.
        return movieItems.size();
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so it names a slot in the list rather than a particular
        // item.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Each listed coding value comes back unchanged as the view type: 48, 49, 50, 52 to 58,
        // 60, 98 and 99. Every other coding, e.g. 51 or 0, falls through to type 5, which gets the
        // list_row layout and no binding. For example, coding 53 yields type 53, which inflates
        // list_video and is bound through configureViewHolderGif with type 1.
        if (movieItems.get(position).getCoding() == 99) {
            Log.d("fe", "getItemViewType: ");
            return 99;
        } else if (movieItems.get(position).getCoding() == 98) {
            Log.d("fe", "getItemViewType: ");
            return 98;
        } else if (movieItems.get(position).getCoding() == 48) {
            return 48;
        } else if (movieItems.get(position).getCoding() == 49) {
            return 49;
        } else if (movieItems.get(position).getCoding() == 50) {
            return 50;
        } else if (movieItems.get(position).getCoding() == 52) {
            return 52;
        } else if (movieItems.get(position).getCoding() == 53) {
            return 53;
        } else if (movieItems.get(position).getCoding() == 54) {
            return 54;
        } else if (movieItems.get(position).getCoding() == 55) {
            return 55;
        } else if (movieItems.get(position).getCoding() == 56) {
            return 56;
        } else if (movieItems.get(position).getCoding() == 57) {
            return 57;
        } else if (movieItems.get(position).getCoding() == 58) {
            return 58;
        } else if (movieItems.get(position).getCoding() == 60) {
            return 60;
        } else {
            return 5;
        }
    }


    /**
     * Every branch inflates with the parent, so the root gets the parent's layout params, but with
     * attachToRoot false, because RecyclerView adds the item view itself. All branches wrap the
     * view in the same MyViewHolder type, so the view type decides only the layout.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        MyViewHolder holder;
        switch (viewType) {
            case 48:
                View view48 = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.list_home_no_more, parent, false);

                holder = new MyViewHolder(view48);
                return holder;
            case 49:

                View view49 = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.list_home_quotes_new, parent, false);

                holder = new MyViewHolder(view49);
                return holder;

            // Coding 52 (GIF) gets its own layout and is bound like a video row with type 0.
            case 52:
                View view52 = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.list_gif, parent, false);

                holder = new MyViewHolder(view52);
                return holder;

            case 50:
                View view50 = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.list_home_image_full_height_new, parent, false);
                
                holder = new MyViewHolder(view50);
                return holder;

            case 53:
                View view53 = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.list_video, parent, false);

                holder = new MyViewHolder(view53);
                return holder;
            case 54:
                View view54 = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.list_horizontal, parent, false);

                holder = new MyViewHolder(view54);
                return holder;
            case 99:
                View view99 = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.list_home_loader, parent, false);

                holder = new MyViewHolder(view99);
                return holder;

            case 98:
                View view98 = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.list_home_offline, parent, false);

                holder = new MyViewHolder(view98);
                return holder;
            case 55:
                View view55 = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.list_home_tournament, parent, false);

                holder = new MyViewHolder(view55);
                return holder;
            case 56:
                View view56 = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.list_home_usage, parent, false);

                holder = new MyViewHolder(view56);
                return holder;
            case 57:
                View view57 = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.list_home_adholder, parent, false);

                holder = new MyViewHolder(view57);
                return holder;
            case 58:
                View view58 = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.list_home_no_element, parent, false);

                holder = new MyViewHolder(view58);
                return holder;

            case 60:
                View view60 = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.list_home_surv, parent, false);

                holder = new MyViewHolder(view60);
                return holder;
        }
        // View type 5 ends up here. It is given to every coding that getItemViewType does not
        // list, and it uses list_row.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_row, parent, false);
        holder = new MyViewHolder(v);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
        // Only the first payload is checked. "4533" starts playback in this holder and "6666"
        // closes it. Any other first payload leaves the row as it is, with no full rebind.
        if (!payloads.isEmpty()) {
            if (payloads.get(0).toString().equals("4533")) {
                startAutoplay(holder, position);
            }
            if (payloads.get(0).toString().equals("6666")) {
                closePlayback(holder, position);
            }
        } else {
            // With no payloads the base adapter runs the two-argument onBindViewHolder, which
            // gives a full bind.
            super.onBindViewHolder(holder, position, null);
        }
    }
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
        // The type comes from the holder, and RecyclerView only rebinds a holder for items of the
        // view type it was created with. Each cast and configure method therefore matches the
        // inflated layout. GIF and video rows share one method, and its last argument, 0 or 1,
        // selects the share calls and the playback coding.
        int viewType = viewHolder.getItemViewType ();
        switch (viewType) {
            case 48:
                configureViewHolderNoele((MyViewHolder) viewHolder, position);
                break;
            case 49:
                configureViewHolderQuotesNew((MyViewHolder) viewHolder, position);
                break;
            case 50:
                ImageViewResponsive((MyViewHolder) viewHolder, position);
                break;
            case 52:
                configureViewHolderGif((MyViewHolder) viewHolder, position, 0);
                break;
            case 53:
                configureViewHolderGif((MyViewHolder) viewHolder, position, 1);
                break;
            case 54:
                configureViewHolderRecycler((MyViewHolder) viewHolder, position);
                break;
            case 55:
                configureViewHolderTournament((MyViewHolder) viewHolder, position);
                break;
            case 59:
                break;
            case 56:
                configureViewHolderUsage((MyViewHolder) viewHolder, position);
                break;
            case 57:
                configureViewHolderAdsHolder((MyViewHolder) viewHolder, position);
                break;
            // Type 58 and the default type 5 need no binding; their layouts are shown as inflated.
            case 58:
                break;
            case 60:
                configureViewHolderSurv((MyViewHolder) viewHolder, position);
                break;
            case 99:
                configureViewHolderLoader((MyViewHolder) viewHolder, position);
                break;
            case 98:
                configureViewHolderOffline((MyViewHolder) viewHolder, position);
                break;
            default:
                break;
        }
    }
    /**
     * Recycling does no cleanup here. Players are stopped through the payload and release methods,
     * and ad views are moved away when another ad row binds.
     */
    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
    }

    /**
     * Binds a quote row (type 49): author header, verification badge, comment and online markers,
     * the full description clipped to 20 lines, like and follow state, the first tag chip, custom
     * text and background colors, and share actions that send the full description as text.
     * Visibilities and backgrounds are set on both branches at each bind, because the holder may
     * still show another item's state.
     */
    private void configureViewHolderQuotesNew(final MyViewHolder holder, int position) {
        final MovieHome movie = movieItems.get(position);
        holder.profile_Name.setText(Html.fromHtml(movie.getUserName()));
        holder.profile_text.setText(Html.fromHtml(movie.getUserText()));
        // SIZE_ORIGINAL loads the avatar at its source size, RESOURCE caches the decoded result on
        // disk, and dontTransform applies no crop or fit.
        GlideApp.with(context)
                .load(Uri.parse(movie.getUserImage()))
                .format(DecodeFormat.PREFER_ARGB_8888)
                .dontAnimate()
                .apply(new RequestOptions().format(DecodeFormat.PREFER_ARGB_8888)
                        .override(Target.SIZE_ORIGINAL))
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .dontTransform()
                .into(holder.profile_image);

        // The avatar and the name both open the author's profile. OpenProfile also asks the
        // fragment to show an ad.
        holder.profile_image.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        OpenProfile(movie.getUserId(), movie.getUserName());
                    }
                });
        holder.profile_Name.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        OpenProfile(movie.getUserId(), movie.getUserName());
                    }
                });

        // Verification codes "1", "2" and "3" show the blue, grey or red badge. Any other value,
        // including the empty string, hides the badge.
        if (movie.getVerified().equals("1")) {
            holder.verified_profile.setVisibility(View.VISIBLE);
            holder.verified_profile.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.blue_1));
        } else if (movie.getVerified().equals("2")) {
            holder.verified_profile.setVisibility(View.VISIBLE);
            holder.verified_profile.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.grey_1));
        } else if (movie.getVerified().equals("3")) {
            holder.verified_profile.setVisibility(View.VISIBLE);
            holder.verified_profile.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.red_1));
        } else {
            holder.verified_profile.setVisibility(View.GONE);
        }

        // A comment count of "0" hides the count bubble, and any other text is shown as it is. If
        // this block throws, e.g. on a null count, its remaining lines are skipped, and those
        // views keep whatever the recycled holder showed before.
        try {
            if(movie.getComment().equals("0")) {
                holder.comment_clicked_inside.setVisibility(View.GONE);
            }else {
                holder.comment_clicked_inside.setVisibility(View.VISIBLE);
                holder.commentboxcount.setText(movie.getComment());
            }
            // Only an online flag of exactly "1" shows the online marker.
            if(movie.getOnline().equals("1")) {
                holder.online.setVisibility(View.VISIBLE);
            }else {
                holder.online.setVisibility(View.GONE);
            }
        }catch (Exception e) {
        }

        // All three comment targets open the same thread. OpenComment refuses ids such as "0" and
        // shows a toast instead.
        holder.comment_clicked.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        OpenComment(movie.getSocialId());
                    }
                });
        holder.comment_clicked_inside.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        OpenComment(movie.getSocialId());
                    }
                });
        holder.commentboxcount.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        OpenComment(movie.getSocialId());
                    }
                });
        holder.verified_profile.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openVerifyProfile();
                    }
                });

        movie.getJoke_text();
        // The full description is both what this row shows and what its text share buttons send.
        // It is read once here, so every listener uses the value from bind time.
        String Fulltext = movie.getFull_description();

        holder.jokesTitle.setText(Html.fromHtml(Fulltext));
        // BetterLinkMovementMethod makes the links inside the HTML text tappable.
        holder.jokesTitle.setMovementMethod(BetterLinkMovementMethod.getInstance());
        // The line count is known only after layout, so it is checked just before the first draw,
        // and the listener removes itself first so it runs once per bind. Text of 20 lines or more
        // is cut to 20 and View more is shown, e.g. 25 lines show 20. Text of 19 lines or fewer is
        // shown in full, and the else branch resets the maxLines of 20 that a recycled holder may
        // still carry.
        holder.jokesTitle.getViewTreeObserver().addOnPreDrawListener(
                new ViewTreeObserver.OnPreDrawListener() {

                    @Override
                    public boolean onPreDraw() {
                        holder.jokesTitle.getViewTreeObserver().removeOnPreDrawListener(this);
                        if (holder.jokesTitle.getLineCount() > 19 && !movie.getFull_description().equals("")) {
                            holder.jokesTitle.setMaxLines(20);
                            holder.view_more.setVisibility(View.VISIBLE);
                        } else {
                            holder.jokesTitle.setMaxLines(Integer.MAX_VALUE);
                            holder.view_more.setVisibility(View.GONE);
                        }
                        // Returning true lets this frame draw.
                        return true;
                    }
                });

        // The expansion lasts only until the next bind, when the pre-draw check runs again and may
        // clip the text.
        holder.view_more.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        holder.jokesTitle.setMaxLines(Integer.MAX_VALUE);
                        holder.view_more.setVisibility(View.GONE);
                    }
                });

        holder.reportContent.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The report passes "0" as its third argument, where video rows pass their
                        // video URL.
                        fragment.report(movie.getSocialId(), movie.getUserId(), "0");
                    }
                });

        movie.getText_description();
        movie.getGenre().size();
        // The chip opens the Category screen for the item's first tag. The listener reads the tag
        // at tap time.
        holder.content_chip.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        OpenHash(movie.getTags_first().getId(), movie.getTags_first().getName());
                    }
                });

        // HeartAction later parses this text as an integer and writes back the count plus one.
        holder.LikeCount.setText(movie.getLike_count());
        movie.getLike_done();
        holder.jokesTitle.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping the text opens the item in MD_Swipe by its social id, and then
                        // asks the fragment for an ad.
                        OpenWelmelixId(movie.getSocialId());
                    }
                });
        // A like is sent only while getLike_done equals 0. HeartAction sets it to 1 when the like
        // goes through, so later taps on the same item do nothing.
        holder.likeThisContentWrapper.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (movie.getLike_done().equals(0))
                            HeartAction(movie, holder);
                    }
                });
        // The follow request is sent only while getfollow_status equals 0. This adapter never
        // changes that status itself.
        holder.followButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (movie.getfollow_status().equals(0)) {
                            FollowAction(movie, holder);
                            // A Handler created with no Looper argument attaches to the thread it
                            // is built on. Building it inside the UI-thread runnable makes the
                            // hide run on the main thread.
                            ThreadUtils.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // The follow button is hidden 1400 ms after the tap, giving
                                    // the follow request and any feedback time to show first. A
                                    // holder rebound to another item in that window keeps the
                                    // visibility its rebind set from getfollow_status.
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (stillShows(holder, movie))
                                                holder.followButton.setVisibility(View.GONE);
                                        }
                                    }, 1400);
                                }
                            });
                        }
                    }
                });
        holder.LikeCount.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (movie.getLike_done().equals(0))
                            HeartAction(movie, holder);
                    }
                });

        // Liked items get the pink background. Both branches run, so a recycled holder does not
        // keep another item's state.
        if(movie.getLike_done().equals(1)) {
            holder.likeThisContentWrapper.setBackgroundResource(R.drawable.wagrey_pink);
        }else {
            holder.likeThisContentWrapper.setBackgroundResource(R.drawable.wagrey);
        }
        // A follow status of 1 hides the button, and any other value shows it.
        if (movie.getfollow_status().equals(1)) {
            holder.followButton.setVisibility(View.GONE);
        } else {
            holder.followButton.setVisibility(View.VISIBLE);
        }
        // The description is shown only when it is non-empty. The transparent highlight keeps
        // tapped links from showing a selection color.
        String text_description = movie.getText_description();
        if (!text_description.equals("")) {
            holder.text_description.setVisibility(View.VISIBLE);
            holder.text_description.setText(Html.fromHtml(text_description));
            holder.text_description.setMovementMethod(BetterLinkMovementMethod.getInstance());
            holder.text_description.setHighlightColor(Color.TRANSPARENT);
        } else {
            holder.text_description.setVisibility(View.GONE);
        }
        // The chip shows the first tag's name when that name is non-null. If getTags_first itself
        // returns null, getName throws and the catch hides the chip.
        try {
            if (movie.getTags_first().getName() != null) { holder.content_chip.setText(movie.getTags_first().getName());
                holder.content_chip.setVisibility(View.VISIBLE); }
        } catch (Exception e) {
            holder.content_chip.setVisibility(View.GONE);
        }

        holder.share_quotes.setText(movie.getWhatsAppCount());

        // Both colors must parse with Color.parseColor, e.g. "#1A1A1A", and an unparsable value
        // throws. The two calls share one try, so a bad text color also leaves the background
        // unset, and both keep the layout's or the recycled holder's colors.
        try {
            holder.jokesTitle.setTextColor(Color.parseColor(movie.getquotecolor()));
            holder.quotesbgc.setBackgroundColor(Color.parseColor(movie.getquotebgc()));
        }catch (Exception e) {

        }
        // The social id and share link are read once at bind time and captured by every share
        // listener below.
        String socialId = movie.getSocialId();
        String dynamicLink = movie.getshareLink();
        // shareHomefb copies the text through shareClipboard. share_quotes and shareQuotesWrapper
        // both go through shareHtmlWA, and shareQuotesText goes through shareHtml. These last
        // three show the progress dialog before they make the share call.
        holder.shareHomefb.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        fragment.shareClipboard(Fulltext,socialId,dynamicLink);
                    }
                });
        holder.share_quotes.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        fragment.showProgressDialog();
                        fragment.shareHtmlWA(Fulltext,socialId,dynamicLink);
                    }
                });
        // Download snapshots the rendered quote card, colors included, through getViewBitmap, and
        // passes an empty text and no image view. If the snapshot fails, the bitmap passed is
        // null. Here the progress dialog is shown after the share call rather than before it.
        holder.downloadHome.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bitmap bm = getViewBitmap(holder.quotesbgc);
                        fragment.shareRashifalImageDownload("",bm,null, socialId, dynamicLink);
                        fragment.showProgressDialog();
                    }
                });
        holder.shareQuotesText.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        fragment.showProgressDialog();
                        fragment.shareHtml(Fulltext, socialId, dynamicLink);
                    }
                });
        holder.shareQuotesWrapper.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        fragment.showProgressDialog();
                        fragment.shareHtmlWA(Fulltext,socialId,dynamicLink);
                    }
                });

    }

    /**
     * Fills the tournament leaderboard (type 55) from the first three entries of getTournament, so
     * that list needs at least three entries or get throws. Entry 0 fills tournament3 to 6, entry
     * 1 fills tournament7 to 10, and entry 2 fills tournament15 to 18, each in the order rank,
     * avatar, name and earning. The card opens the tournament page, and both refer views go
     * through the fragment's login check.
     */
    private void configureViewHolderTournament(final MyViewHolder holder, int position) {
        final MovieHome movie = movieItems.get(position);
        movie.tournamentCircles().size();
        holder.tournament_home_card.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        fragment.callOpenTournamentPage();
                    }
                });
        holder.tournament_home_refer.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        fragment.callreferLoginCheck();
                    }
                });
        holder.tournament20.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        fragment.callreferLoginCheck();
                    }
                });

        // tournament19 shows the referral text, and tournament2 below shows the daily heading.
        holder.tournament19.setText(movie.getReferralText());

        holder.tournament18.setText(movie.getTournament().get(2).getEarning());
        holder.tournament17.setText(movie.getTournament().get(2).getName());
        holder.tournament15.setText(movie.getTournament().get(2).getRank());

        holder.tournament10.setText(movie.getTournament().get(1).getEarning());
        holder.tournament9.setText(movie.getTournament().get(1).getName());

        // Glide.with(activity) ties these avatar loads to the activity's lifecycle.
        Glide.with(activity)
                .load(Uri.parse(movie.getTournament().get(2).getProfile_image()))
                .into(holder.tournament16);
        Glide.with(activity)
                .load(Uri.parse(movie.getTournament().get(1).getProfile_image()))
                .into(holder.tournament8);
        Glide.with(activity)
                .load(Uri.parse(movie.getTournament().get(0).getProfile_image()))
                .into(holder.tournament4);

        holder.tournament7.setText(movie.getTournament().get(1).getRank());
        holder.tournament6.setText(movie.getTournament().get(0).getEarning());
        holder.tournament5.setText(movie.getTournament().get(0).getName());
        holder.tournament2.setText(movie.getDailyHeading());
        holder.tournament3.setText(movie.getTournament().get(0).getRank());
    }

    /**
     * Binds the usage row (type 56), whose layout reuses the tournament_home_card and tournament20
     * ids. The card opens the usage page, the button runs the referral login check, and two texts
     * show the friends' earnings and the referral count.
     */
    private void configureViewHolderUsage(final MyViewHolder holder, int position) {
        final MovieHome movie = movieItems.get(position);
        holder.tournament_home_card.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        fragment.callOpenUsagePage();
                    }
                });
        holder.tournament20.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        fragment.callreferLoginCheck();
                    }
                });
        holder.referral_fri_earning.setText(movie.getFriend_earning());
        holder.referral_count.setText(movie.getFriend_referral());
    }

    /**
     * Binds type 60 rows. The user text is shown, and a tap on the background opens the item's
     * webview address, read at tap time.
     */
    private void configureViewHolderSurv(final MyViewHolder holder, int position) {
        final MovieHome movie = movieItems.get(position);
        holder.profile_text.setText(Html.fromHtml(movie.getUserText()));
        holder.quotesbgc.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String webview = movie.getWebview();
                        // The CustomTabsIntent is built with default settings, and launchUrl opens
                        // the page in a Custom Tab through context.
                        CustomTabsIntent builder = new CustomTabsIntent.Builder().build();
                        builder.launchUrl(context, Uri.parse(webview));
                    }
                });
    }

    /**
     * Loader rows (type 99) show their layout as inflated and bind no item data.
     */
    private void configureViewHolderLoader(final MyViewHolder holder, int position) {

    }


    /**
     * Offline rows (type 98) likewise show their layout unchanged.
     */
    private void configureViewHolderOffline(final MyViewHolder holder, int position) {

    }

    /**
     * Places this position's ad view into the holder's ad_holder. The view comes from
     * movieListMopub at the same index, so that list must reach this position. A null entry hides
     * the row's layout_to_hide and returns before any view is moved.
     */
    private void configureViewHolderAdsHolder(final MyViewHolder holder, int position) {
        final FrameLayout ad_holder = holder.ad_holder;
        MaxNativeAdView adLayoutLocal = movieListMopub.get(position);
        if (adLayoutLocal == null) {
            holder.layout_to_hide.setVisibility(View.GONE);
            return;
        }
        holder.layout_to_hide.setVisibility(View.VISIBLE);
        // When the same position is bound again into the holder that already shows its ad view,
        // the ad view is left alone, so it is not detached and re-added on every rebind. Any
        // other position or holder clears the holder and takes over the marker.
        if (currentAdVisible == position && adLayoutLocal.getParent() == ad_holder) {
            return;
        }
        // A MaxNativeAdView can sit in only one parent, so it is taken out of the holder that
        // showed it before, and the holder's previous child is removed before it is added.
        if (adLayoutLocal.getParent() != null) {
            ((ViewGroup) adLayoutLocal.getParent()).removeView(adLayoutLocal);
        }
        // Clearing the holder first drops any ad view a recycled holder still shows for another
        // position, so the holder ends up with this ad as its only child.
        holder.ad_holder.removeAllViews();
        ad_holder.addView(adLayoutLocal);
        // Recording the position lets the check above skip the next rebind of the same ad row. For
        // example, once position 7 is shown, binding 7 again into the same holder returns early,
        // while binding 12 moves the view and the marker to 12.
        currentAdVisible = position;
    }

    /**
     * Releases the current player. If none has started, tvToRelease is null and the resulting
     * exception is caught.
     */
    public void closeGlobalPlayback() {
        try {
            tvToRelease.releaseInstanceExo();
        } catch (Exception e) {

        }
    }
    /**
     * Pauses the player last started by this adapter. As in closeGlobalPlayback, a missing player
     * is ignored.
     */
    public void pausePlayback() {
        try {
            tvToRelease.pausePlayback();
        } catch (Exception e) {

        }

    }
    /**
     * Resumes the player last started by this adapter, and ignores a missing one.
     */
    public void playPlayback() {
        try {
            tvToRelease.playPlayback();
        } catch (Exception e) {

        }
    }

    /**
     * Binds GIF (type 0) and video (type 1) rows: header, badge and comment markers, the clipped
     * description, like and follow state, a still image sized to the screen width, inline playback
     * on tap, and share actions whose target depends on type. If the player is running at this
     * very position, it is released first and RunningTVPosition is reset to -1, so a rebound row
     * starts from the still image rather than from a stale player.
     */
    private void configureViewHolderGif(final MyViewHolder holder, final int position, final int type) {
        if (position == AppController.RunningTVPosition) {
            try {
                tvToRelease.releaseInstanceExo();
                AppController.RunningTVPosition = -1;
            } catch (Exception e) {

            }
        }
        final MovieHome movie = movieItems.get(position);
        // Description captured for the share listeners that send text along with the media.
        final String washarabledesc = movie.getText_description();
        holder.LikeCount.setText(movie.getLike_count());
        holder.profile_Name.setText(Html.fromHtml(movie.getUserName()));
        holder.profile_text.setText(Html.fromHtml(movie.getUserText()));
        GlideApp.with(context)
                .load(Uri.parse(movie.getUserImage()))
                .dontAnimate()
                .apply(new RequestOptions().format(DecodeFormat.PREFER_ARGB_8888)
                        .override(Target.SIZE_ORIGINAL))
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .dontTransform()
                .into(holder.profile_image);

        // Each bind hides the player frame and shows the still image, which undoes any playing
        // state a recycled holder carries.
        holder.player_back.setVisibility(View.GONE);
        holder.rashifalFullImage.setVisibility(View.VISIBLE);

        holder.profile_image.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        OpenProfile(movie.getUserId(), movie.getUserName());
                    }
                });
        holder.profile_Name.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        OpenProfile(movie.getUserId(), movie.getUserName());
                    }
                });
        if (movie.getVerified().equals("1")) {
            holder.verified_profile.setVisibility(View.VISIBLE);
            holder.verified_profile.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.blue_1));
        } else if (movie.getVerified().equals("2")) {
            holder.verified_profile.setVisibility(View.VISIBLE);
            holder.verified_profile.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.grey_1));
        } else if (movie.getVerified().equals("3")) {
            holder.verified_profile.setVisibility(View.VISIBLE);
            holder.verified_profile.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.red_1));
        } else {
            holder.verified_profile.setVisibility(View.GONE);
        }

        try {
            if(movie.getComment().equals("0")) {
                holder.comment_clicked_inside.setVisibility(View.GONE);
            }else {
                holder.comment_clicked_inside.setVisibility(View.VISIBLE);
                holder.commentboxcount.setText(movie.getComment());
            }
            if(movie.getOnline().equals("1")) {
                holder.online.setVisibility(View.VISIBLE);
            }else {
                holder.online.setVisibility(View.GONE);
            }
        }catch (Exception e) {
        }

        holder.comment_clicked.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        OpenComment(movie.getSocialId());
                    }
                });
        holder.comment_clicked_inside.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        OpenComment(movie.getSocialId());
                    }
                });

        holder.commentboxcount.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        OpenComment(movie.getSocialId());
                    }
                });

        String totalDesc = movie.getText_description();
        holder.share_quotes.setText(movie.getWhatsAppCount());

        // When the description is empty the text is also cleared, so the pre-draw check below
        // counts no lines left over from an earlier item.
        if (!totalDesc.equals("")) {
            holder.text_description.setVisibility(View.VISIBLE);
            holder.text_description.setText(Html.fromHtml(totalDesc));
            holder.text_description.setMovementMethod(BetterLinkMovementMethod.getInstance());
        } else {
            holder.text_description.setVisibility(View.GONE);
            holder.text_description.setText("");
        }

        // Same clip rule as quote rows: 20 lines or more are clipped to 20 with View more shown,
        // measured once before the first draw after this bind.
        holder.text_description.getViewTreeObserver().addOnPreDrawListener(
                new ViewTreeObserver.OnPreDrawListener() {

                    @Override
                    public boolean onPreDraw() {
                        holder.text_description.getViewTreeObserver().removeOnPreDrawListener(this);
                        holder.text_description.getLineCount();
                        if (holder.text_description.getLineCount() > 19 && !totalDesc.equals("")) {
                            holder.text_description.setMaxLines(20);
                            holder.view_more.setVisibility(View.VISIBLE);
                        } else {
                            holder.text_description.setMaxLines(Integer.MAX_VALUE);
                            holder.view_more.setVisibility(View.GONE);
                        }
                        return true;
                    }
                });

        holder.view_more.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        holder.text_description.setMaxLines(Integer.MAX_VALUE);
                        holder.view_more.setVisibility(View.GONE);
                    }
                });
        holder.likeThisContentWrapper.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (movie.getLike_done().equals(0))
                            HeartAction(movie, holder);
                    }
                });

        // Same follow flow as quote rows: the request goes out only while the status is 0, and the
        // button hides 1400 ms later if the holder still shows this item.
        holder.followButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (movie.getfollow_status().equals(0)) {
                            FollowAction(movie, holder);
                            ThreadUtils.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (stillShows(holder, movie))
                                                holder.followButton.setVisibility(View.GONE);
                                        }
                                    }, 1400);
                                }
                            });
                        }
                    }
                });


        holder.LikeCount.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (movie.getLike_done().equals(0))
                            HeartAction(movie, holder);
                    }
                });

        if(movie.getLike_done().equals(1)) {
            holder.likeThisContentWrapper.setBackgroundResource(R.drawable.wagrey_pink);
        }else {
            holder.likeThisContentWrapper.setBackgroundResource(R.drawable.wagrey);
        }
        if (movie.getfollow_status().equals(1)) {
            holder.followButton.setVisibility(View.GONE);
        } else {
            holder.followButton.setVisibility(View.VISIBLE);
        }


        // The description is set again here, this time with a transparent link highlight.
        String text_description = movie.getText_description();
        if (!text_description.equals("")) {
            holder.text_description.setVisibility(View.VISIBLE);
            holder.text_description.setText(Html.fromHtml(text_description));
            holder.text_description.setMovementMethod(BetterLinkMovementMethod.getInstance());
            holder.text_description.setHighlightColor(Color.TRANSPARENT);
        } else {
            holder.text_description.setVisibility(View.GONE);
        }

        try {
            if (movie.getTags_first().getName() != null) { holder.content_chip.setText(movie.getTags_first().getName());
                holder.content_chip.setVisibility(View.VISIBLE); }
        } catch (Exception e) {
            holder.content_chip.setVisibility(View.GONE);
        }
        // The height keeps the item's aspect ratio at full screen width: height / width *
        // deviceWidth. For example, an item 720 wide and 1280 high on a 1080-pixel screen gives
        // 1280 / 720 * 1080 = 1920. Both sizes must be numeric strings, because parseFloat throws
        // here, outside any try.
        Float heightFinal = Float.parseFloat(movie.getHeight()) / Float.parseFloat(movie.getWidth()) * deviceWidth;
        holder.rashifalFullImage.getLayoutParams().width = deviceWidth;

        movie.getHeight();
        movie.getWidth();
        // Heights are applied to the image, the player frame and the player view, in that order.
        // If a layout lacks one of these views, the null access throws, the catch ends the block,
        // and the later heights are skipped.
        try {
            holder.rashifalFullImage.getLayoutParams().height = Math.round(heightFinal);
            holder.player_back.getLayoutParams().height = Math.round(heightFinal);
            holder.player_view.getLayoutParams().height = Math.round(heightFinal);
        } catch (Exception e) {

        }

        // Loads the still image as a bitmap at source size, caching the original data on disk, and
        // onResourceReady sets it straight on the view. A failed load falls back to the base
        // target's handling.
        GlideApp.with(context)
                .asBitmap()
                .format(DecodeFormat.PREFER_ARGB_8888)
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .dontAnimate()
                .apply(new RequestOptions().format(DecodeFormat.PREFER_ARGB_8888)
                        .override(Target.SIZE_ORIGINAL))
                .load(Uri.parse(movie.getImage_url()))
                .into(new BitmapImageViewTarget(holder.rashifalFullImage) {
                    @Override
                    public void onResourceReady(Bitmap bitmap, final Transition<? super Bitmap> transition) {
                        holder.rashifalFullImage.setImageBitmap(bitmap);
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                    }
                });


        // The play icon is shown on every bind and is hidden only once inline playback starts.
        holder.icon_play.setVisibility(View.VISIBLE);
        // For media rows the report carries the video URL as its third argument.
        holder.reportContent.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        fragment.report(movie.getSocialId(), movie.getUserId(), movie.getVideo_url());
                    }
                });


        final String dynamicLink = movie.getshareLink();
        // The tap area's background comes from getColor. This parse is outside any try, so an
        // unparsable color throws during bind.
        holder.gif_click.setBackgroundColor(Color.parseColor(movie.getColor()));
        holder.gif_click.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // An open mode of 1 hands the row to VerticalGoActivity with the image
                        // URL, video URL and id, and returns without playing inline.
                        if (movie.getOpen() == 1) {
                            Intent intent = new Intent(context, VerticalGoActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("image_url", movie.getImage_url());
                            bundle.putString("video_url", movie.getVideo_url());
                            bundle.putString("welmelix_id", movie.getSocialId());
                            intent.putExtras(bundle);
                            context.startActivity(intent);
                            return;
                        }
                        // Inline playback shows the player frame at once. When this row is not the
                        // fragment's currentVideoNumber, the fragment re-renders first and records
                        // this position. For example, with currentVideoNumber 3, tapping row 8
                        // re-renders and stores 8, and tapping row 8 again skips that step.
                        holder.player_back.setVisibility(View.VISIBLE);
                        if (position != fragment.currentVideoNumber) {
                            fragment.reRenderExoplayerAdpter();
                            fragment.currentVideoNumber = position;
                        }
                        // After 100 ms the play icon hides and the player starts with type as its
                        // coding: 0 for GIF, 1 for video. The position used is the one captured at
                        // bind time.
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                holder.icon_play.setVisibility(View.GONE);
                                initializePlayer(holder, movie.getVideo_url(), type, position);
                            }
                        }, 100);
                    }
                });

        holder.content_chip.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        OpenHash(movie.getTags_first().getId(), movie.getTags_first().getName());
                    }
                });

        holder.shareQuotesWrapper.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Each share action waits 400 ms before running. type is 0 for GIF rows
                        // (coding 52), which share the GIF, and 1 for video rows, which share the video.
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                if (type == 0) {
                                    fragment.showProgressDialog();
                                    fragment.shareGIFwa(washarabledesc, movie.getGif_url(), movie.getSocialId());
                                } else {
                                    fragment.shareVideoWANew(washarabledesc, movie.getVideo_share_url(), movie.getSocialId(), 0, dynamicLink);
                                }
                            }
                        }, 400);
                    }
                });

        holder.share_quotes.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                if (type == 0) {
                                    fragment.showProgressDialog();
                                    fragment.shareGIFwa(washarabledesc, movie.getGif_url(), movie.getSocialId());
                                } else {
                                    fragment.shareVideoWANew(washarabledesc, movie.getVideo_share_url(), movie.getSocialId(), 0, dynamicLink);
                                }
                            }
                        }, 400);
                    }
                });
        holder.shareHomeWa.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                if (type == 0) {
                                    fragment.showProgressDialog();
                                    fragment.shareGIFwa(washarabledesc, movie.getGif_url(), movie.getSocialId());
                                } else {
                                    fragment.shareVideoWANew(washarabledesc, movie.getVideo_share_url(), movie.getSocialId(), 0, dynamicLink);
                                }
                            }
                        }, 400);
                    }
                });
        // shareHomefb sends no description and passes mode 1, and shareHome below passes mode 2.
        // The text shares pass mode 0 together with the share link. The progress dialog is shown
        // only in the GIF branches.
        holder.shareHomefb.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                if (type == 0) {
                                    fragment.showProgressDialog();
                                    fragment.shareGIFfb(movie.getGif_url(), movie.getSocialId());
                                } else {
                                    fragment.shareVideoWANew("", movie.getVideo_share_url(), movie.getSocialId(), 1, "");
                                }
                            }
                        }, 400);
                    }
                });

        // For GIF rows the download button makes the same shareGIFwa call as the text shares,
        // while video rows use shareVideoWADownload.
        holder.downloadHome.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        if (type == 0) {
                            fragment.showProgressDialog();
                            fragment.shareGIFwa(washarabledesc, movie.getGif_url(), movie.getSocialId());
                        } else {
                            fragment.shareVideoWADownload(washarabledesc, movie.getVideo_share_url(), movie.getSocialId(), 0, dynamicLink);
                        }
                    }
                }, 400);
            }
        });

        holder.shareHome.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                if (type == 0) {
                                    fragment.showProgressDialog();
                                    fragment.shareGIF(movie.getGif_url(), movie.getSocialId());
                                } else {
                                    fragment.shareVideoWANew("", movie.getVideo_share_url(), movie.getSocialId(), 2, "");
                                }
                            }
                        }, 400);
                    }
                });
    }


    /**
     * Binds the horizontal row (type 54). A fresh RecyclerViewAdapter is built on each bind from
     * the item's circle list, the header takes the first circle's variable, and the chip group is
     * rebuilt with one chip per home_bottom entry.
     */
    private void configureViewHolderRecycler(final MyViewHolder holder, int position) {
        MovieHome movie = movieItems.get(position);
        RecyclerViewAdapter adapter = new RecyclerViewAdapter(context);
        int size = movie.getCircle().size();
        adapter.storeArray(movie.getCircle());

        // Walking from the last circle to the first and inserting each at index 0 leaves the items
        // in list order: for [A, B, C], C gives [C], then B gives [B, C], then A gives [A, B, C].
        // The header is set when the index reaches 0, so an empty list leaves the previous header
        // text.
        int index = size - 1;

        while (index >= 0) {
            adapter.add(0, movie.getCircle().get(index).getText());
            if (index == 0) {
                holder.top_header_title.setText(movie.getCircle().get(index).getVariable());
            }
            index--;
        }

        // Old chips are removed first, so a recycled holder does not keep another item's tags.
        holder.home_tag_group.removeAllViews();
        int innerHome = movie.getHome_bottom().size();

        for (int i = 0; i < innerHome; i++) {

            Chip chip = (Chip) LayoutInflater.from(context)
                    .inflate(R.layout.chipe_alone_home, holder.home_tag_group, false);
            chip.setText(movie.getHome_bottom().get(i).gettext());
            // temp holds this iteration's index, so each chip's listener opens its own tag.
            final int temp = i;
            chip.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            OpenHash(movie.getHome_bottom().get(temp).getid(), movie.getHome_bottom().get(temp).gettext());
                        }
                    });
            holder.home_tag_group.addView(chip);
        }
        // setLayoutManager replaces any manager the recycled holder's inner list had, so each bind
        // installs a fresh horizontal one.
        LinearLayoutManager horizontalLayoutManagaer
                = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        holder.listView.setAdapter(adapter);
        holder.listView.setLayoutManager(horizontalLayoutManagaer);
    }

    
    /**
     * Type 48 rows only log; their layout takes no item data.
     */
    private void configureViewHolderNoele(final MyViewHolder holder, int position) {
        Log.d("TAG","configureViewHolderNoele: ");

    }
    /**
     * Binds full-width image rows (type 50): header and badges, the clipped description, an image
     * sized to the screen width with the item's color as its placeholder background, a tap that
     * opens MD_Swipe with a shared-element transition, and share buttons that send the bitmap the
     * ImageView currently shows.
     */
    private void ImageViewResponsive(final MyViewHolder holder, int position) {

        final MovieHome movie = movieItems.get(position);
        holder.share_quotes.setText(movie.getWhatsAppCount());
        holder.profile_Name.setText(Html.fromHtml(movie.getUserName()));
        holder.profile_text.setText(Html.fromHtml(movie.getUserText()));
        GlideApp.with(context)
                .load(Uri.parse(movie.getUserImage()))
                .format(DecodeFormat.PREFER_ARGB_8888)
                .dontAnimate()
                .apply(new RequestOptions().format(DecodeFormat.PREFER_ARGB_8888)
                        .override(Target.SIZE_ORIGINAL))
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .dontTransform()
                .into(holder.profile_image);

        holder.profile_image.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        OpenProfile(movie.getUserId(), movie.getUserName());
                    }
                });
        holder.profile_Name.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        OpenProfile(movie.getUserId(), movie.getUserName());
                    }
                });

        try {
            if(movie.getComment().equals("0")) {
                holder.comment_clicked_inside.setVisibility(View.GONE);
            }else {
                holder.comment_clicked_inside.setVisibility(View.VISIBLE);
                holder.commentboxcount.setText(movie.getComment());
            }
            if(movie.getOnline().equals("1")) {
                holder.online.setVisibility(View.VISIBLE);
            }else {
                holder.online.setVisibility(View.GONE);
            }
        }catch (Exception e) {
        }

        holder.comment_clicked.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        OpenComment(movie.getSocialId());
                    }
                });
        holder.comment_clicked_inside.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        OpenComment(movie.getSocialId());
                    }
                });
        holder.commentboxcount.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        OpenComment(movie.getSocialId());
                    }
                });

        if (movie.getVerified().equals("1")) {
            holder.verified_profile.setVisibility(View.VISIBLE);
            holder.verified_profile.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.blue_1));
        } else if (movie.getVerified().equals("2")) {
            holder.verified_profile.setVisibility(View.VISIBLE);
            holder.verified_profile.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.grey_1));
        } else if (movie.getVerified().equals("3")) {
            holder.verified_profile.setVisibility(View.VISIBLE);
            holder.verified_profile.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.red_1));
        } else {
            holder.verified_profile.setVisibility(View.GONE);
        }

        holder.verified_profile.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openVerifyProfile();
                    }
                });

        movie.getText_description();

        // washarabledesc is the text that the text-carrying shares send along with the image.
        String washarabledesc = movie.getText_description();
        movie.getGenre().size();

        String text_description = movie.getText_description();
        if (!text_description.equals("")) {
            holder.text_description.setVisibility(View.VISIBLE);
            holder.text_description.setText(Html.fromHtml(text_description));
            holder.text_description.setMovementMethod(BetterLinkMovementMethod.getInstance());
        } else {
            holder.text_description.setVisibility(View.GONE);
        }

        holder.text_description.getViewTreeObserver().addOnPreDrawListener(
                new ViewTreeObserver.OnPreDrawListener() {

                    @Override
                    public boolean onPreDraw() {
                        holder.text_description.getViewTreeObserver().removeOnPreDrawListener(this);
                        holder.text_description.getLineCount();
                        if (holder.text_description.getLineCount() > 19 && !text_description.equals("")) {
                            holder.text_description.setMaxLines(20);
                            holder.view_more.setVisibility(View.VISIBLE);
                        } else {
                            holder.text_description.setMaxLines(Integer.MAX_VALUE);
                            holder.view_more.setVisibility(View.GONE);
                        }
                        return true;
                    }
                });

        holder.view_more.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        holder.text_description.setMaxLines(Integer.MAX_VALUE);
                        holder.view_more.setVisibility(View.GONE);
                    }
                });

        // Same aspect scaling as video rows. For example, an item 800 wide and 600 high on a 1080
        // screen gives 600 / 800 * 1080 = 810. Non-numeric sizes throw here, and the height
        // assignment below is not guarded.
        Float heightImage = Float.parseFloat(movie.getHeight()) / Float.parseFloat(movie.getWidth()) * deviceWidth;

        try {
            if (movie.getTags_first().getName() != null) { holder.content_chip.setText(movie.getTags_first().getName());
                holder.content_chip.setVisibility(View.VISIBLE); }
        } catch (Exception e) {
            holder.content_chip.setVisibility(View.GONE);
        }

        holder.rashifalFullImage.getLayoutParams().height = Math.round(heightImage);
        holder.rashifalFullImage.getLayoutParams().width = deviceWidth;
        // The item color fills the view until the bitmap arrives. It is parsed without a try, so
        // an unparsable color throws during bind.
        holder.rashifalFullImage.setBackgroundColor(Color.parseColor(movie.getColor()));
        // requestLayout makes the new width and height take effect on the next layout pass.
        holder.rashifalFullImage.requestLayout();

        // The Glide target is an anonymous class and cannot reassign a captured local. This
        // one-element array lets it store the loaded bitmap where this bind's share listeners can
        // read it.
        final Bitmap[] localShareContent = {null};
        // Loading with the application context keeps this request independent of the activity's
        // lifecycle in Glide.
        GlideApp.with(context.getApplicationContext())
                .asBitmap()
                .format(DecodeFormat.PREFER_ARGB_8888)
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .dontAnimate()
                .apply(new RequestOptions().format(DecodeFormat.PREFER_ARGB_8888)
                        .override(Target.SIZE_ORIGINAL))
                .load(Uri.parse(movie.getImage_url()))
                .into(new BitmapImageViewTarget(holder.rashifalFullImage) {
                    @Override
                    public void onResourceReady(Bitmap bitmap, final Transition<? super Bitmap> transition) {
                        // The bitmap is stored in the shared field and in this row's own slot. A
                        // later load for another row overwrites the field but not this slot.
                        globalToShareBitmap = bitmap;
                        localShareContent[0] = globalToShareBitmap;
                        holder.rashifalFullImage.setImageBitmap(bitmap);
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                    }
                });
        final ImageView fullImage = holder.rashifalFullImage;
        final String socialId = movie.getSocialId();
        final String dynamicLink = movie.getshareLink();

        // Opens MD_Swipe with a shared-element transition from this image under the name
        // "profile", then asks the fragment for an ad.
        holder.rashifalFullImage.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, MD_Swipe.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("welmelix_id", movie.getSocialId());
                        bundle.putString("image_url", movie.getImage_url());
                        intent.putExtras(bundle);
                        ActivityOptionsCompat options = ActivityOptionsCompat.
                                makeSceneTransitionAnimation(activity, fullImage, "profile");
                        context.startActivity(intent, options.toBundle());
                        fragment.openAds();
                    }
                });

        holder.LikeCount.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (movie.getLike_done().equals(0))
                            HeartAction(movie, holder);
                    }
                });

        if(movie.getLike_done().equals(1)) {
            holder.likeThisContentWrapper.setBackgroundResource(R.drawable.wagrey_pink);
        }else {
            holder.likeThisContentWrapper.setBackgroundResource(R.drawable.wagrey);
        }
        holder.LikeCount.setText(movie.getLike_count());
        if (movie.getfollow_status().equals(1)) {
            holder.followButton.setVisibility(View.GONE);
        } else {
            holder.followButton.setVisibility(View.VISIBLE);
        }

        holder.reportContent.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        fragment.report(movie.getSocialId(), movie.getUserId(), "0");
                    }
                });
        holder.shareQuotesWrapper.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Each share copies this row's bitmap into globalToShareBitmap and shows
                        // the progress dialog. After 300 ms it reads whatever bitmap the ImageView
                        // holds at that moment, and passes a null bitmap if the view holds no
                        // drawable.
                        globalToShareBitmap = localShareContent[0];
                        fragment.showProgressDialog();
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                holder.rashifalFullImage.invalidate();
                                Drawable drawable = holder.rashifalFullImage.getDrawable();
                                Bitmap bitmap = null;
                                if (drawable != null) {
                                    BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
                                    bitmap = bitmapDrawable.getBitmap();
                                }
                                fragment.shareRashifalImagewa(washarabledesc, bitmap, fullImage, socialId, dynamicLink);
                            }
                        }, 300);

                    }
                });
        holder.share_quotes.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        globalToShareBitmap = localShareContent[0];
                        fragment.showProgressDialog();
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                holder.rashifalFullImage.invalidate();
                                Drawable drawable = holder.rashifalFullImage.getDrawable();
                                Bitmap bitmap = null;
                                if (drawable != null) {
                                    BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
                                    bitmap = bitmapDrawable.getBitmap();
                                }
                                fragment.shareRashifalImagewa(washarabledesc, bitmap, fullImage, socialId, dynamicLink);
                            }
                        }, 300);

                    }
                });
        holder.likeThisContentWrapper.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (movie.getLike_done().equals(0))
                            HeartAction(movie, holder);
                    }
                });
        holder.followButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (movie.getfollow_status().equals(0)) {
                            FollowAction(movie, holder);
                            ThreadUtils.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (stillShows(holder, movie))
                                                holder.followButton.setVisibility(View.GONE);
                                        }
                                    }, 1400);
                                }
                            });
                        }
                    }
                });
        holder.shareHomeWa.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        globalToShareBitmap = localShareContent[0];
                        fragment.showProgressDialog();
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                holder.rashifalFullImage.invalidate();
                                Drawable drawable = holder.rashifalFullImage.getDrawable();
                                Bitmap bitmap = null;
                                if (drawable != null) {
                                    BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
                                    bitmap = bitmapDrawable.getBitmap();
                                }
                                fragment.shareRashifalImagewa(washarabledesc, bitmap, fullImage, socialId, dynamicLink);
                            }
                        }, 300);

                    }
                });
        holder.shareHomefb.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        globalToShareBitmap = localShareContent[0];
                        fragment.showProgressDialog();
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                holder.rashifalFullImage.invalidate();
                                Drawable drawable = holder.rashifalFullImage.getDrawable();
                                Bitmap bitmap = null;
                                if (drawable != null) {
                                    BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
                                    bitmap = bitmapDrawable.getBitmap();
                                }
                                // shareHomefb sends no description, only the bitmap, the image
                                // view, the id and the link.
                                fragment.shareRashifalImagefb(bitmap, fullImage, socialId, dynamicLink);
                            }
                        }, 300);
                    }
                });
        holder.downloadHome.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        globalToShareBitmap = localShareContent[0];
                        fragment.showProgressDialog();
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                holder.rashifalFullImage.invalidate();
                                Drawable drawable = holder.rashifalFullImage.getDrawable();
                                Bitmap bitmap = null;
                                if (drawable != null) {
                                    BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
                                    bitmap = bitmapDrawable.getBitmap();
                                }
                                // Download passes the description too, through
                                // shareRashifalImageDownload.
                                fragment.shareRashifalImageDownload(washarabledesc, bitmap, fullImage, socialId, dynamicLink);
                            }
                        }, 300);
                    }
                });
        holder.shareHome.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        globalToShareBitmap = localShareContent[0];
                        fragment.showProgressDialog();
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                holder.rashifalFullImage.invalidate();
                                Drawable drawable = holder.rashifalFullImage.getDrawable();
                                Bitmap bitmap = null;
                                if (drawable != null) {
                                    BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
                                    bitmap = bitmapDrawable.getBitmap();
                                }
                                // shareHome sends the bitmap without any text.
                                fragment.shareRashifalImage(bitmap, fullImage, socialId, dynamicLink);
                            }
                        }, 300);
                    }
                });
        holder.content_chip.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        OpenHash(movie.getTags_first().getId(), movie.getTags_first().getName());
                    }
                });
    }

    /**
     * Whether the holder still shows this item, or has since been rebound to another one.
     */
    private boolean stillShows(MyViewHolder holder, MovieHome movie) {
        // getAdapterPosition is NO_POSITION once the holder no longer maps to the data. The item
        // is also compared by identity, so a holder rebound from item 4 to item 9 fails the check,
        // because item 9 is a different object.
        int bound = holder.getAdapterPosition();
        return bound != RecyclerView.NO_POSITION && movieItems.get(bound) == movie;
    }

    /**
     * Sends only the author's user id. The button itself is hidden by the caller's delayed
     * runnable.
     */
    public void FollowAction(MovieHome movie, MyViewHolder holder) {
        fragment.sendFollowStatus(movie.getUserId());
    }

    /**
     * The fragment's answer decides the like: 0 leaves everything unchanged. Any other value
     * updates the row at once: the background turns pink, like_done is set to 1 so later taps are
     * ignored and a rebind keeps the pink, and the shown count rises by one, e.g. "41" becomes
     * "42". The count text must be a plain integer, because parseInt throws otherwise.
     */
    public void HeartAction(MovieHome movie, final MyViewHolder holder) {
        Integer credit = Integer.valueOf(fragment.sendLikeCount(movie.getSocialId()));
        if (credit.equals(0)) {
            return;
        }
        holder.likeThisContentWrapper.setBackgroundResource(R.drawable.wagrey_pink);
        movie.setLike_done(1);
        Integer likecount = Integer.valueOf(Integer.parseInt(holder.LikeCount.getText().toString())) + 1;
        holder.LikeCount.setText(likecount.toString());
    }

    /**
     * Routes by open mode: 1 opens a section by entity id, 2 an in-app web page, 3 a content
     * screen with its news link, 4 the external browser, 5 the TV news screen, and 6 a social
     * category. Modes 1 to 3 do nothing when their id or address is null, and any other mode does
     * nothing at all.
     */
    public void OpenLogic(MovieHome movie) {
        if (movie.getOpen() == 1) {
            if (movie.getEntity_id() != null) {
                fragment.openSectionActivity(movie.getEntity_id(), movie.getTitle());
            }
        } else if (movie.getOpen() == 2) {
            if (movie.getWebviewOpen() != null) {
                fragment.openWebActivity(movie.getWebviewOpen());
            }
        } else if (movie.getOpen() == 3) {
            if (movie.getContent_id() != null) {
                fragment.openContentActivity(movie.getContent_id(), movie.getnewsLink());
            }
        } else if (movie.getOpen() == 4) {
            fragment.openExternalBrowser(movie.getWebviewOpen());
        } else if (movie.getOpen() == 5) {
            fragment.openTVNews(movie.getEntity_id());
        } else if (movie.getOpen() == 6) {
            fragment.openSocialCat(movie.getEntity_id(), movie.getTitle());
        }
    }

    /**
     * Opens the item in MD_Swipe by its id, then asks the fragment for an ad.
     */
    public void OpenWelmelixId(String id) {
        Intent intent = new Intent(context, MD_Swipe.class);
        Bundle bundle = new Bundle();
        bundle.putString("welmelix_id", id);
        intent.putExtras(bundle);
        context.startActivity(intent);
        fragment.openAds();
    }

    /**
     * Passes the id under "key" to Main2Activity.
     */
    public void OpenImage(String id) {
        Intent intent = new Intent(context, Main2Activity.class);
        Bundle bundle = new Bundle();
        bundle.putString("key", id);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * FLAG_ACTIVITY_NO_HISTORY keeps the Category screen off the back stack once the user leaves
     * it.
     */
    public void OpenHash(String id, String name) {
        Intent intent = new Intent(context, Category.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        bundle.putString("name", name);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * The intent is built from the application context but started through context. A fixed page
     * address goes to WebviewActivity under "key".
     */
    public void openVerifyProfile() {
        Intent intent = new Intent(context.getApplicationContext(), WebviewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("key", "https://app.example/additional/verified_user.php");
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * Opens the author's profile with id and name, then asks the fragment for an ad.
     */
    public void OpenProfile(String id, String name) {
        Intent intent = new Intent(context, Profile.class);
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        bundle.putString("name", name);
        intent.putExtras(bundle);
        context.startActivity(intent);
        fragment.openAds();
    }

    /**
     * The ids "0", the empty string and the text "null" show a long toast instead of the comment
     * screen. Any other id opens ChatActivity under "post_id".
     */
    public void OpenComment(String id) {
        if (id.equals("0") || id.equals("") || id.equals(null) || id.equals("null")) {
            Toast.makeText(context, "content is not available", Toast.LENGTH_LONG).show();

            return;
        }
        Intent intent = new Intent(context, ChatActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("post_id", id);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * Runs for the "4533" payload. It records the position as running and releases the previous
     * player. It then plays this item with coding 0 for GIF items (52) and 1 for everything else,
     * the same mapping configureViewHolderGif uses. The instance from getInstance is kept in
     * tvToRelease, and the lite instance is pointed at the same URL, with any failure there
     * ignored.
     */
    public void startAutoplay(RecyclerView.ViewHolder holder, int position) {
        AppController.RunningTVPosition = position;
        try {
            tvToRelease.releaseInstanceExo();
        } catch (Exception e) {

        }
        if (movieItems.get(position).getCoding() == 52) {
            startedPlayer = TVExo.getInstance(context, holder, fragment, position).play(movieItems.get(position).getVideo_url(), 0);
        } else {
            startedPlayer = TVExo.getInstance(context, holder, fragment, position).play(movieItems.get(position).getVideo_url(), 1);
        }
        tvToRelease = TVExo.getInstance(context, holder, fragment, position);
        try {
            TVExo.getLiteInstance(holder).direct(movieItems.get(position).getVideo_url());
        } catch (Exception e) {

        }
    }

    /**
     * Runs for the "6666" payload. The row returns to its still state: the overlay and play icon
     * are shown and the player view is hidden. The player itself is not released here. A holder
     * lacking these views throws, and the catch ignores it.
     */
    public void closePlayback(RecyclerView.ViewHolder viewHolder, final int position) {
        MyViewHolder holder = (MyViewHolder) viewHolder;
        try {
            holder.gif_overlay.setVisibility(View.VISIBLE);
            holder.player_view.setVisibility(View.GONE);
            holder.icon_play.setVisibility(View.VISIBLE);
        } catch (Exception e) {

        }
    }

    /**
     * Starts inline playback after a tap. It records the position and releases any earlier player,
     * so tvToRelease keeps only the new one. It then plays the URL with the given coding.
     */
    private void initializePlayer(RecyclerView.ViewHolder viewHolder, String url, int coding, final int position) {

        MyViewHolder holder = (MyViewHolder) viewHolder;
        AppController.RunningTVPosition = position;
        try {
            tvToRelease.releaseInstanceExo();
        } catch (Exception e) {

        }
        startedPlayer = TVExo.getInstance(context, holder, fragment, position).play(url, coding);
        tvToRelease = TVExo.getInstance(context, holder, fragment, position);


    }

    /**
     * Snapshots a view through its drawing cache. Focus and pressed state are cleared so they
     * don't appear in the image, and caching is forced on with a transparent background. A cache
     * built with another background color is destroyed, so the rebuild uses transparent. The
     * view's caching flag and background color are restored on both the success path and the null
     * path. When no cache can be built, the method logs and returns null.
     */
    public static Bitmap getViewBitmap(View view) {
        view.clearFocus();
        view.setPressed(false);
        boolean willNotCache = view.willNotCacheDrawing();
        view.setWillNotCacheDrawing(false);
        int color = view.getDrawingCacheBackgroundColor();
        view.setDrawingCacheBackgroundColor(0);
        if (color != 0) {
            view.destroyDrawingCache();
        }
        view.buildDrawingCache();
        Bitmap cacheBitmap = view.getDrawingCache();
        if (cacheBitmap == null) {
            Log.e("TAG", "failed getViewBitmap(" + view + ")", new RuntimeException());
            view.setWillNotCacheDrawing(willNotCache);
            view.setDrawingCacheBackgroundColor(color);
            return null;
        }
        // createBitmap copies the cache, so the result survives the destroyDrawingCache call
        // below.
        Bitmap bitmap = Bitmap.createBitmap(cacheBitmap);
        view.destroyDrawingCache();
        view.setWillNotCacheDrawing(willNotCache);
        view.setDrawingCacheBackgroundColor(color);
        return bitmap;

    }

    /**
     * One holder type serves every row kind, and its constructor looks up every known id.
     * findViewById returns null for ids missing from the inflated layout, so a bind method may
     * touch only the views its own layout defines.
     */
    public  class MyViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar video_loader_bar;
        public Chip content_chip;
        public LinearLayout view_more;
        public LinearLayout tournament_home_card, layout_to_hide, tournament_home_refer;
        public Button tournament20;
        public TextView tournament19;
        private View circleBackground;
        public FrameLayout ad_holder, comment_clicked, comment_clicked_inside;
        public TextView LikeCount, commentboxcount, top_header_title, bottom_header_title, referral_count, referral_fri_earning, tournament18, tournament17, tournament15;
        public TextView tournament10, tournament9, tournament7, tournament6, tournament5, tournament2, tournament3;
        public LinearLayout tournament1;
        public CircleImageView profile_image,tournament16, tournament8, tournament12, tournament4;
        public TextView singleTag, text_description, title,  genre, jokesTitle, profile_Name,share_quotes,profile_text, quotesTitle, tournament14, tournament13, tournament11; 
        public ImageView online, reportContent, downloadHome, imageView8, stateChangeIcon,  shareIcon, verified_profile, thumbNail,newsNail, shareHomefb, shareQuotesText, shareHome, shareHomeWa, heart_animation, icon_play, imageView7, rashifalImage, rashifalFullImage;
        public Button followButton, cta;
        public FrameLayout gif_click, player_back;
        public View gif_overlay;
        public CardView cc, ads_big_wrapper;
        public LinearLayout shareQuotesWrapper,likeThisContentWrapper, quotesbgc;
        public PlayerView player_view;
        public TextView rating, newsName,newsTime,detailNews;
        public RecyclerView listView;
        public ProgressBar pbHeaderProgress;
        public ChipGroup home_tag_group;
        public MyViewHolder(View itemView) {
            super(itemView);
            
            // The lookups run once per holder, not on every bind.
            video_loader_bar = (ProgressBar) itemView.findViewById(R.id.video_loader_bar);
            content_chip = (Chip) itemView.findViewById(R.id.content_chip);
            view_more = (LinearLayout) itemView.findViewById(R.id.view_more);
            tournament_home_card = (LinearLayout) itemView.findViewById(R.id.tournament_home_card);
            layout_to_hide = (LinearLayout) itemView.findViewById(R.id.layout_to_hide);
            tournament_home_refer = (LinearLayout) itemView.findViewById(R.id.tournament_home_refer);
            tournament20 = (Button) itemView.findViewById(R.id.tournament20);
            tournament19 = (TextView) itemView.findViewById(R.id.tournament19);
            ad_holder = (FrameLayout) itemView.findViewById(R.id.ad_holder);
            comment_clicked = (FrameLayout) itemView.findViewById(R.id.comment_clicked);
            comment_clicked_inside = (FrameLayout) itemView.findViewById(R.id.comment_clicked_inside);
            referral_count = (TextView) itemView.findViewById(R.id.referral_count);
            referral_fri_earning = (TextView) itemView.findViewById(R.id.referral_fri_earning);
            LikeCount = (TextView) itemView.findViewById(R.id.LikeCount);
            commentboxcount = (TextView) itemView.findViewById(R.id.commentboxcount);
            tournament18 = (TextView) itemView.findViewById(R.id.tournament18);
            tournament17 = (TextView) itemView.findViewById(R.id.tournament17);
            tournament15 = (TextView) itemView.findViewById(R.id.tournament15);
            bottom_header_title = (TextView) itemView.findViewById(R.id.bottom_header_title);
            top_header_title = (TextView) itemView.findViewById(R.id.top_header_title);
            // circleBackground is found by the circleBg id.
            circleBackground = (View) itemView.findViewById(R.id.circleBg);
            tournament10 = (TextView) itemView.findViewById(R.id.tournament10);
            tournament9 = (TextView) itemView.findViewById(R.id.tournament9);
            verified_profile = (ImageView) itemView.findViewById(R.id.verified_profile);
            tournament1 = (LinearLayout) itemView.findViewById(R.id.tournament1);
            tournament16 = (CircleImageView) itemView.findViewById(R.id.tournament16);
            tournament8 = (CircleImageView) itemView.findViewById(R.id.tournament8);
            tournament4 = (CircleImageView) itemView.findViewById(R.id.tournament4);
            tournament7 = (TextView) itemView.findViewById(R.id.tournament7);
            tournament6 = (TextView) itemView.findViewById(R.id.tournament6);
            tournament5 = (TextView) itemView.findViewById(R.id.tournament5);
            tournament2 = (TextView) itemView.findViewById(R.id.tournament2);
            tournament3 = (TextView) itemView.findViewById(R.id.tournament3);
            
            title = (TextView) itemView.findViewById(R.id.title);
            // listView is the inner horizontal list, found by the horizontal_recycler id.
            listView = (RecyclerView) itemView.findViewById(R.id.horizontal_recycler);
            profile_Name = (TextView) itemView.findViewById(R.id.profile_Name);
            profile_text = (TextView) itemView.findViewById(R.id.profile_text);
            profile_image = (CircleImageView) itemView.findViewById(R.id.profile_image);
            online = (ImageView) itemView.findViewById(R.id.online);
            singleTag = (TextView) itemView.findViewById(R.id.singleTag);
            jokesTitle = (TextView) itemView.findViewById(R.id.jokesTitle);
            // share_quotes is a TextView found by the shareQuotes id. It shows the share count and
            // also acts as a share button.
            share_quotes = (TextView) itemView.findViewById(R.id.shareQuotes);
            quotesTitle = (TextView) itemView.findViewById(R.id.quotesTitle);
            text_description = (TextView) itemView.findViewById(R.id.text_description);
            // quotesbgc is found by the jokesbackground id. Quote rows color it and snapshot it
            // for download, and type 60 rows make it their tap target.
            quotesbgc = (LinearLayout) itemView.findViewById(R.id.jokesbackground);
            gif_click = (FrameLayout) itemView.findViewById(R.id.gif_click);
            shareQuotesWrapper = (LinearLayout) itemView.findViewById(R.id.shareQuotesWrapper);
            likeThisContentWrapper = (LinearLayout) itemView.findViewById(R.id.likeThisContentWrapper);
            followButton = (Button) itemView.findViewById(R.id.followButton);
            rating = (TextView) itemView.findViewById(R.id.rating);
            
            genre = (TextView) itemView.findViewById(R.id.genre);
            detailNews = (TextView) itemView.findViewById(R.id.detailNews);
            newsName = (TextView) itemView.findViewById(R.id.newsName);
            newsTime = (TextView) itemView.findViewById(R.id.newsTime);
            thumbNail = (ImageView) itemView.findViewById(R.id.thumbnail);            
            shareQuotesText = (ImageView) itemView.findViewById(R.id.shareQuotesText);
            imageView8 = (ImageView) itemView.findViewById(R.id.imageView8);
            reportContent = (ImageView) itemView.findViewById(R.id.reportContent);
            icon_play = (ImageView) itemView.findViewById(R.id.icon_play);
            imageView7 = (ImageView) itemView.findViewById(R.id.imageView7);
            newsNail = (ImageView) itemView.findViewById(R.id.newsThumbnail);            
            shareHomefb = (ImageView) itemView.findViewById(R.id.shareHomefb);
            shareHomeWa = (ImageView) itemView.findViewById(R.id.shareHomeWa);
            downloadHome = (ImageView) itemView.findViewById(R.id.downloadHome);
            shareHome = (ImageView) itemView.findViewById(R.id.shareHome);
            heart_animation = (ImageView) itemView.findViewById(R.id.heart_animation);            
            shareIcon = (ImageView) itemView.findViewById(R.id.shareIcon);
            rashifalFullImage = (ImageView) itemView.findViewById(R.id.rashifalFullImage);
            rashifalImage = (ImageView) itemView.findViewById(R.id.rashifalImage);
            // stateChangeIcon is found by the editState id, and cta and cc below by call_to_action
            // and card_action.
            stateChangeIcon = (ImageView) itemView.findViewById(R.id.editState);
            cta = (Button) itemView.findViewById(R.id.call_to_action);
            cc = (CardView) itemView.findViewById(R.id.card_action);
            ads_big_wrapper = (CardView) itemView.findViewById(R.id.ads_big_wrapper);
            player_view = (PlayerView) itemView.findViewById(R.id.player_view);
            player_back = (FrameLayout) itemView.findViewById(R.id.player_back);
            gif_overlay = itemView.findViewById(R.id.gif_overlay);
            pbHeaderProgress = itemView.findViewById(R.id.pbHeaderProgress);
            home_tag_group = itemView.findViewById(R.id.home_tag_group);
        }
    }
}
