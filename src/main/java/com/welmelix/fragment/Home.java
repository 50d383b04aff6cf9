/*
 * Shows a paged, pull-to-refresh feed of posts in a RecyclerView and carries out the actions its
 * rows ask for. pullToRefresh loads page 1 and, only once it arrives, swaps the list through
 * clearListData; the scroll listener calls loadPage for later pages, which are appended behind a
 * loader or offline marker row, with a delayed retry after a failure. movieList and movieListMopub
 * must stay the same length because the adapter reads both by position, so rows go in through
 * addRow and come out through removeLoaderRow. Shares either build an intent directly or first
 * write a file on a background FileTask, then hand it to another app through the FileProvider.
 */
package com.welmelix.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.Settings;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonArrayRequest;
import com.applovin.mediation.nativeAds.MaxNativeAdView;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.model.ShareVideo;
import com.facebook.share.model.ShareVideoContent;
import com.facebook.share.widget.ShareDialog;
import com.welmelix.Category;
import com.welmelix.CreditPage;
import com.welmelix.HashActivity;
import com.welmelix.HashTagCategory;
import com.welmelix.MD_Swipe;
import com.welmelix.Main2Activity;
import com.welmelix.MainActivity;
import com.welmelix.Profile;
import com.welmelix.ProfileActivity;
import com.welmelix.R;
import com.welmelix.Refer;
import com.welmelix.WebviewActivity;
import com.welmelix.adapter.CustomListAdapter_home;
import com.welmelix.app.AppController;
import com.welmelix.model.Contact;
import com.welmelix.model.MovieHome;
import com.welmelix.model.homeCircle;
import com.welmelix.model.tournamentCircle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Feed of user posts for a tag, hashtag or user. The host gives the feed URL as the "fragmentURL" argument,
 * ending in "version="; the page number is appended to it. Page 1 comes through pullToRefresh, which
 * replaces the list, later pages through loadPage as the user scrolls. CustomListAdapter_home draws the rows and
 * calls back here for likes, follows, shares, reports and the inline video.
 */
public class Home extends Fragment {
    private static final String TAG = "Home";
    /**
     * Read by the scroll listener to find how close the visible rows are to the end.
     */
    LinearLayoutManager mLayoutManager;
    /**
     * Refreshed on every downward scroll before the load check.
     */
    int pastVisiblesItems, visibleItemCount, totalItemCount;
    private RecyclerView listView;
    private CustomListAdapter_home adapter;
    /**
     * Shared with the adapter by reference, so every change here shows only after a notify call.
     */
    private List<MovieHome> movieList = new ArrayList<MovieHome>();
    // One entry per row of movieList (null: no ad for that row); the adapter reads it for coding 57 rows.
    private List<MaxNativeAdView> movieListMopub = new ArrayList<MaxNativeAdView>();

    /**
     * Sent with every page request and share count.
     */
    private String android_id;
    private SwipeRefreshLayout swipeContainer;
    /**
     * Must end so that a page number can be appended straight after it.
     */
    String fragmentURL;
    SharedPreferences sharedPref;
    /**
     * Set to 1 by a failed page request, so the next scroll trigger asks for the same page again.
     */
    private int ajaxCountRevert = 0;
    /**
     * True while the last row is a 98 or 99 marker added by showMarkerRow; removeLoaderRow sets it
     * back to false.
     */
    private boolean loaderShown = false;
    /**
     * firstRequestCompleted is 0 while page 1 is pending and blocks scroll paging; ajaxCount is
     * the page last asked for; canMakeNextRequest is 0 while a page request is in flight.
     */
    private int firstRequestCompleted = 0, ajaxCount = 1, canMakeNextRequest = 1;
    /**
     * 1 once the end marker (coding 48) or an empty page has arrived: no more pages are asked for.
     */
    int homeContentEnds = 0;
    /**
     * gettingLastNewsInprogress is 1 while a delayed retry is posted; gotTogetLastNewsProgress is
     * 1 once that retry has sent its request, and it holds off scroll loads until some page
     * succeeds.
     */
    int gettingLastNewsInprogress = 0, gotTogetLastNewsProgress = 0;
    /**
     * Runs the two delayed retry runnables on the thread that created the fragment.
     */
    final Handler retryRequest = new Handler();

    /**
     * The retry screen, shown only when page 1 failed and there are no rows at all.
     */
    View Offline;
    ProgressBar progress;
    View retryButton;
    /**
     * The dialog shown while a share is prepared or a file downloads.
     */
    ProgressDialog prdialog;
    /**
     * Position of the video row last tapped to play; -1 when none.
     */
    public int currentVideoNumber = -1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The device's ANDROID_ID, attached to page and share-count requests.
        android_id = Settings.Secure.getString(getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        fragmentURL = getArguments().getString("fragmentURL");
        sharedPref = getActivity().getSharedPreferences(getString(R.string.preference_file_name), Context.MODE_PRIVATE);

        View view = inflater.inflate(R.layout.frag_home, container, false);
        listView = (RecyclerView) view.findViewById(R.id.list1);
        adapter = new CustomListAdapter_home(getContext(), getActivity(), movieList, this, movieListMopub);
        // The instance, and with it movieList, survives configuration changes; onActivityCreated
        // then skips the reload when 10 or more rows are already there.
        setRetainInstance(true);
        progress = (ProgressBar) view.findViewById(R.id.pbHeaderProgress);

        Offline = view.findViewById(R.id.retryLayout);
        retryButton = view.findViewById(R.id.retryButton);
        // With no rows yet the list is hidden and the header spinner runs until clearListData
        // shows the list.
        if (movieList.size() == 0) {
            listView.setVisibility(View.GONE);
        } else {
            progress.setVisibility(View.GONE);
        }
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The retry screen gives way to the spinner while page 1 is asked for again.
                Offline.setVisibility(View.GONE);
                progress.setVisibility(View.VISIBLE);
                pullToRefresh();
            }
        });

        mLayoutManager = new LinearLayoutManager(getActivity().getApplicationContext());
        listView.setLayoutManager(mLayoutManager);
        listView.setItemAnimator(new DefaultItemAnimator());
        listView.setAdapter(adapter);
        listView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Only downward scrolls can trigger paging.
                if (dy > 0) {
                    visibleItemCount = mLayoutManager.getChildCount();
                    totalItemCount = mLayoutManager.getItemCount();
                    // Example: 5 rows visible from position 12 of 22 gives 5 + 12 + 5 = 22 >= 22,
                    // so the next page loads.
                    pastVisiblesItems = mLayoutManager.findFirstVisibleItemPosition();

                    // Loads when the last visible row is within 5 of the end, the first page is in, no
                    // request is in flight and no delayed retry is running.
                    if ((visibleItemCount + pastVisiblesItems + 5) >= totalItemCount && firstRequestCompleted == 1 && canMakeNextRequest == 1 && gotTogetLastNewsProgress == 0) {
                        // After a failure ajaxCount still holds the failed page, so the flag is
                        // cleared instead of counting up: if page 3 failed, the next trigger asks
                        // for page 3 again, not page 4.
                        if (ajaxCountRevert == 1) {
                            ajaxCountRevert = 0;
                        } else {
                            ajaxCount = ajaxCount + 1;
                        }
                        // Page 1 is only ever loaded by pullToRefresh, and nothing is asked for
                        // once the feed has ended.
                        if (ajaxCount != 1 && homeContentEnds != 1) {
                            loadPage(ajaxCount);
                        }
                    }
                }
            }
        });

        swipeContainer = (SwipeRefreshLayout) view.findViewById(R.id.swipeContainer);
        swipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Blocks scroll paging while the refresh runs; both answers of pullToRefresh set
                // it back to 1.
                canMakeNextRequest = 0;
                pullToRefresh();
            }
        });
        swipeContainer.setColorSchemeResources(R.color.colorAccent);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A fresh fragment, or a retained one with fewer than 10 rows, reloads page 1; a retained
        // fuller list is kept as it is.
        if (movieList.size() < 10) {
            pullToRefresh();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The inline video pauses and resumes with the fragment.
        adapter.pausePlayback();
    }

    @Override
    public void onResume() {
        super.onResume();
        adapter.playPlayback();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the inline player when the views go, so no row stays marked as playing.
        stopVideo();
    }

    private void stopVideo() {
        adapter.closeGlobalPlayback();
        // Clears the app-wide playing position so no row is treated as still playing.
        AppController.RunningTVPosition = -1;
        currentVideoNumber = -1;
    }

    /**
     * The signed-in user's id, or "" when nobody is signed in.
     */
    private String signedInId() {
        // An empty default means nobody is signed in; every check below compares with "".
        return sharedPref.getString("welmelix_id", "");
    }

    /**
     * The signed-in user's id, or "-1" when nobody is signed in, as pages take it.
     */
    private String uid() {
        // Example: with nobody signed in the page URL carries uid=-1.
        return signedInId().equals("") ? "-1" : signedInId();
    }

    /**
     * Whether someone is signed in; if not, asks to sign in to do action.
     */
    private boolean signedIn(String action) {
        if (!signedInId().equals("")) {
            return true;
        }
        say("Please login to " + action + ".");
        return false;
    }

    private void say(String text) {
        Toast.makeText(getActivity(), text, Toast.LENGTH_LONG).show();
    }

    private String pageURL(int version) {
        // Example: a fragmentURL ending "version=" with page 3 gives
        // "...version=3&uid=-1&android_id=..." for a signed-out user.
        return fragmentURL + version + "&uid=" + uid() + "&android_id=" + android_id;
    }

    /**
     * Called before another video row starts playing: the row that showed the player goes back to its
     * poster and play icon. The adapter then releases the old player and starts the new one.
     */
    public void reRenderExoplayerAdpter() {
        if (currentVideoNumber != -1) {
            // The string goes to the adapter as a change payload, so that single row is rebound
            // instead of the whole list.
            adapter.notifyItemChanged(currentVideoNumber, "6666");
        }
    }

    private void addRow(MovieHome movie) {
        movieList.add(movie);
        // The null ad slot keeps both lists the same length and aligned by position.
        movieListMopub.add(null);
    }

    /**
     * Appends the rows of a page; an empty page ends the feed.
     */
    private void addPage(JSONArray response) {
        // An empty page ends the feed; parseItem does the same for a coding 48 row.
        if (response.length() == 0) {
            homeContentEnds = 1;
        }
        for (int i = 0; i < response.length(); i++) {
            try {
                // A row whose JSON fails to parse is skipped and the rest of the page is still
                // added.
                addRow(parseItem(response.getJSONObject(i)));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Removes a trailing loader (99) or offline (98) row, if there is one.
     */
    private void removeLoaderRow() {
        int last = movieList.size() - 1;
        // Only the last row is checked because markers are only ever added at the end.
        if (last >= 0 && (movieList.get(last).getCoding() == 99 || movieList.get(last).getCoding() == 98)) {
            loaderShown = false;
            movieList.remove(last);
            // Removes the same index from both lists to keep them aligned.
            movieListMopub.remove(last);
        }
    }

    /**
     * Shows a loader (99) or offline (98) row at the end, in place of any such row.
     */
    private void showMarkerRow(int coding) {
        // Removing first keeps at most one marker row at the end.
        removeLoaderRow();
        MovieHome marker = new MovieHome();
        marker.setCoding(coding);
        addRow(marker);
        loaderShown = true;
        adapter.notifyDataSetChanged();
    }

    /**
     * Requests page number version and appends its rows. A loader row (coding 99) shows until the answer
     * arrives, an offline row (coding 98) after a network failure.
     */
    public void loadPage(final int version) {
        // Blocks scroll loads and delayed retries until this request answers.
        canMakeNextRequest = 0;
        // When an offline row (98) is already shown, a retry keeps it instead of a loader until
        // the answer arrives.
        if (loaderShown == false) {
            showMarkerRow(99);
        }
        JsonArrayRequest movieReq = new JsonArrayRequest(pageURL(version),
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        // Success clears all retry state so scroll paging works normally again.
                        canMakeNextRequest = 1;
                        gotTogetLastNewsProgress = 0;
                        gettingLastNewsInprogress = 0;
                        ajaxCountRevert = 0;
                        // The marker goes before the page is appended, so it never sits between
                        // real rows.
                        removeLoaderRow();
                        addPage(response);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Only these four error kinds turn the loader into an offline row; any other error
                // leaves the loader row in place.
                if (error instanceof TimeoutError || error instanceof NoConnectionError || error instanceof ServerError || error instanceof ParseError) {
                    if (loaderShown == true) {
                        showMarkerRow(98);
                    }
                }
                canMakeNextRequest = 1;
                // Makes the next scroll trigger reuse the failed page number.
                ajaxCountRevert = 1;
                // At most one delayed retry is posted at a time.
                if (gettingLastNewsInprogress == 0) {
                    gettingLastNewsInprogress = 1;
                    retryRequest.postDelayed(gotToGetLastNews, 2000);
                }
                // Also hides the header spinner in case this page was the first thing shown.
                progress.setVisibility(View.GONE);
            }
        });
        AppController.getInstance().addToRequestQueue(movieReq);
    }

    /**
     * Delayed retry of the current page; nothing happens if a request is in flight or paging went back to
     * page 1.
     */
    final Runnable gotToGetLastNews = new Runnable() {
        public void run() {
            // Does nothing if a request is in flight, or if a refresh has reset paging to page 1
            // in the meantime.
            if (canMakeNextRequest == 1 && ajaxCount != 1) {
                gotTogetLastNewsProgress = 1;
                // Clearing the posted flag lets a failure of this retry post another, so retries
                // repeat every 2 seconds until a page arrives.
                gettingLastNewsInprogress = 0;
                loadPage(ajaxCount);
            }
        }
    };
    final Runnable gotToGetFirstNews = new Runnable() {
        public void run() {
            // The retry may run after the fragment left its activity, when pullToRefresh could not
            // use it.
            if (isAdded()) {
                pullToRefresh();
            }
        }
    };

    /**
     * Resets the list and the paging state before page 1 is applied, and stops any inline video.
     */
    public void clearListData() {
        // Runs from the page-1 success handler, so the old rows stay until the new page is in
        // hand.
        stopVideo();
        movieList.clear();
        movieListMopub.clear();
        loaderShown = false;
        // Marks page 1 as done, which enables scroll paging.
        firstRequestCompleted = 1;
        homeContentEnds = 0;
        ajaxCount = 1;
        ajaxCountRevert = 0;
        gotTogetLastNewsProgress = 0;
        swipeContainer.setRefreshing(false);
        // The retry screen becomes INVISIBLE, not GONE, so it keeps its space in the layout.
        Offline.setVisibility(View.INVISIBLE);
        listView.setVisibility(View.VISIBLE);
        progress.setVisibility(View.GONE);
    }

    /**
     * Loads page 1 and replaces the whole list with it.
     */
    public void pullToRefresh() {
        // Stays 0 after a failure until a later page-1 request succeeds, so scroll paging waits
        // for that.
        firstRequestCompleted = 0;
        JsonArrayRequest movieReq = new JsonArrayRequest(pageURL(1),
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray page) {
                        // Order matters: the list and paging state are reset, page 1 is added, and
                        // only then are further requests allowed.
                        clearListData();
                        addPage(page);
                        canMakeNextRequest = 1;
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                swipeContainer.setRefreshing(false);
                canMakeNextRequest = 1;
                // While fewer than 10 rows show, each failure posts another page-1 attempt 2
                // seconds later.
                if (movieList.size() < 10) {
                    retryRequest.postDelayed(gotToGetFirstNews, 2000);
                }
                // With rows already shown, a failed refresh keeps them instead of showing the
                // retry screen.
                if (movieList.size() == 0) {
                    Offline.setVisibility(View.VISIBLE);
                    progress.setVisibility(View.GONE);
                    VolleyLog.d(TAG, "ErrorTest: " + error.getMessage());
                }
            }
        });
        AppController.getInstance().addToRequestQueue(movieReq);
    }

    /**
     * One feed row: "coding" names its kind (48 ends the feed, 49 quote, 50 image, 52 GIF, 53 video), the other keys
     * carry the post, its author and counts, its media URLs, tags and any circles or bottom cards.
     */
    private MovieHome parseItem(JSONObject obj) throws JSONException {
        MovieHome movie = new MovieHome();
        // optInt gives 0 when "coding" is missing.
        movie.setCoding(obj.optInt("coding"));
        // The end marker row is still added to the list like any other row.
        if (movie.getCoding() == 48) {
            homeContentEnds = 1;
        }
        // Missing keys become null rather than "", for every optString below.
        movie.setSocialId(obj.optString("id", null));
        movie.setUserId(obj.optString("user_id", null));
        movie.setUserName(obj.optString("user_name", null));
        movie.setUserImage(obj.optString("user_image", null));
        movie.setUserText(obj.optString("rank_all", null));
        movie.setVerified(obj.optString("verified", null));
        movie.setOnline(obj.optString("online", null));
        movie.setComment(obj.optString("comment", null));
        movie.setFull_description(obj.optString("text_heading", null));
        movie.setJoke_text(obj.optString("content_text", null));
        movie.setText_description(obj.optString("text_description", null));
        movie.setImage_url(obj.optString("image_url", null));
        movie.setVideo_url(obj.optString("video_url", null));
        movie.setVideo_share_url(obj.optString("video_share_url", null));
        movie.setGif_url(obj.optString("gif_url", null));
        movie.setWidth(obj.optString("width", null));
        movie.setHeight(obj.optString("height", null));
        movie.setColor(obj.optString("color", null));
        movie.setquotecolor(obj.optString("quote_color", null));
        movie.setquotebgc(obj.optString("quote_bgc", null));
        movie.setLike_count(obj.optString("like_count", null));
        // has() is checked because getInt throws for a missing key; a non-numeric value still
        // throws and addPage skips the row.
        if (obj.has("like_done")) {
            movie.setLike_done(obj.getInt("like_done"));
        }
        if (obj.has("follow_status")) {
            movie.setfollow_status(obj.getInt("follow_status"));
        }
        movie.setWhatsAppCount(obj.optString("count", null));
        movie.setshareLink(obj.optString("share_link", null));
        movie.setOpen(obj.optInt("open"));
        if (obj.has("tags_first")) {
            // tags_first needs both id and name, or the whole row is dropped.
            JSONObject tag = obj.getJSONObject("tags_first");
            movie.setTags_first(new MovieHome.Tag(tag.getString("id"), tag.getString("name")));
        }
        // Lists are set empty when their key is absent, so each row always carries non-null lists.
        ArrayList<String> genre = new ArrayList<String>();
        if (obj.has("genre")) {
            JSONArray genreArry = obj.getJSONArray("genre");
            for (int j = 0; j < genreArry.length(); j++) {
                genre.add(genreArry.getString(j));
            }
        }
        movie.setGenre(genre);
        movie.setTitle(obj.optString("title", null));
        movie.setEntity_id(obj.optString("entity_id", null));
        movie.setWebview(obj.optString("webview", null));
        movie.setWebviewOpen(obj.optString("open_webviewurl", null));
        movie.setContent_id(obj.optString("content_id", null));
        movie.setnewsLink(obj.optString("link", null));
        ArrayList<homeCircle> circles = new ArrayList<homeCircle>();
        if (obj.has("circle")) {
            JSONArray circleArry = obj.getJSONArray("circle");
            for (int j = 0; j < circleArry.length(); j++) {
                // A circle entry missing any of these five keys throws and the whole row is
                // dropped.
                JSONObject c = circleArry.getJSONObject(j);
                homeCircle circle = new homeCircle();
                circle.setId(c.getString("id"));
                circle.setType(c.getString("type"));
                circle.setImage(c.getString("image"));
                circle.setText(c.getString("text"));
                circle.setVariable(c.getString("variable"));
                circles.add(circle);
            }
        }
        movie.setCircle(circles);
        ArrayList<Contact> bottom = new ArrayList<Contact>();
        if (obj.has("home_bottom")) {
            JSONArray bottomArry = obj.getJSONArray("home_bottom");
            for (int j = 0; j < bottomArry.length(); j++) {
                JSONObject b = bottomArry.getJSONObject(j);
                Contact tag = new Contact();
                tag.setid(b.getString("id"));
                tag.settext(b.getString("text"));
                bottom.add(tag);
            }
        }
        movie.setHome_bottom(bottom);
        ArrayList<tournamentCircle> tournament = new ArrayList<tournamentCircle>();
        if (obj.has("tournament")) {
            JSONArray tournamentArry = obj.getJSONArray("tournament");
            for (int j = 0; j < tournamentArry.length(); j++) {
                JSONObject t = tournamentArry.getJSONObject(j);
                tournamentCircle entry = new tournamentCircle();
                entry.setName(t.getString("name"));
                entry.setRank(t.getString("rank"));
                entry.setEarning(t.getString("earning"));
                entry.setProfile_image(t.getString("profile_image"));
                tournament.add(entry);
            }
        }
        movie.setTournament(tournament);
        movie.setReferralText(obj.optString("referral_text", null));
        movie.setDailyHeading(obj.optString("daily_heading", null));
        movie.setFriend_earning(obj.optString("friend_earning", null));
        movie.setFriend_referral(obj.optString("friend_referral", null));
        return movie;
    }


    /**
     * Sends a like, follow or share count; the answer is not read.
     */
    private void send(String url) {
        // Both listeners are empty: no retry, and failures are not shown to the user.
        AppController.getInstance().addToRequestQueue(new JsonArrayRequest(url, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }));
    }

    /**
     * Sends a like for the post; returns 0 (and asks to sign in) when nobody is signed in, else 1.
     */
    public int sendLikeCount(final String id) {
        if (!signedIn("like this content")) {
            return 0;
        }
        // Returns 1 right after queueing, before the server answers.
        send("https://backend.example/welmelix/like_update.php?welmelix_id=" + id + "&user_id=" + signedInId());
        return 1;
    }

    /**
     * Follows the author; every row of that author then counts as followed.
     */
    public void sendFollowStatus(final String userId) {
        if (!signedIn("follow")) {
            return;
        }
        // Marks every loaded row of that author as followed; there is no notify here, so rows show
        // it when they are next bound.
        for (MovieHome movie : movieList) {
            if (userId.equals(movie.getUserId())) {
                movie.setfollow_status(1);
            }
        }
        // The author id is URI-encoded; the signed-in id is not.
        send("https://backend.example/welmelix/follow.php?papa_id=" + Uri.encode(userId) + "&child_id=" + signedInId());
    }

    /**
     * Counts a share of the post.
     */
    public void sendSocialCount(String content_id) {
        // A signed-out user sends an empty user_id.
        send("https://backend.example/v2/welmelix_update.php?welmelix_id=" + content_id +
                "&android_id=" + android_id + "&user_id=" + signedInId());
    }

    /**
     * Hands the post's menu (report, report and block, delete, download video) to the host activity.
     * videoURL is "0" for posts without a video.
     */
    public void report(String id, String user_id, String videoURL) {
        // Hosts other than these five ignore the menu request.
        Activity host = getActivity();
        if (host instanceof Category) {
            ((Category) host).reportMarkDone(id, user_id, videoURL);
        } else if (host instanceof HashTagCategory) {
            ((HashTagCategory) host).reportMarkDone(id, user_id, videoURL);
        } else if (host instanceof HashActivity) {
            ((HashActivity) host).reportMarkDone(id, user_id, videoURL);
        } else if (host instanceof Profile) {
            ((Profile) host).reportMarkDone(id, user_id, videoURL);
        } else if (host instanceof ProfileActivity) {
            ((ProfileActivity) host).reportMarkDone(id, user_id, videoURL);
        }
    }

    public void openAds() {
        new MainActivity().showAds(getActivity());
    }

    public void callOpenTournamentPage() {
        // The language preference defaults to "1".
        openWebActivity("https://backend.example/additional/index_daily_new.php?user_id=" + uid()
                + "&version=1&lang=" + sharedPref.getString("language", "1"));
    }

    public void callOpenUsagePage() {
        if (signedIn("see your earnings")) {
            startActivity(new Intent(getActivity(), CreditPage.class));
        }
    }

    public void callreferLoginCheck() {
        if (signedIn("refer your friends")) {
            startActivity(new Intent(getActivity(), Refer.class));
        }
    }

    public void openSectionActivity(String urlget, String urlget1) {
        openSocialCat(urlget, urlget1);
    }

    public void openSocialCat(String urlget, String urlget1) {
        // The category screen takes the two values as "id" and "name".
        startActivity(new Intent(getActivity(), Category.class).putExtra("id", urlget).putExtra("name", urlget1));
    }

    public void openTVNews(String urlget) {
        startActivity(new Intent(getActivity(), MD_Swipe.class).putExtra("welmelix_id", urlget));
    }

    public void openWebActivity(String urlget) {
        startActivity(new Intent(getActivity(), WebviewActivity.class).putExtra("key", urlget));
    }

    public void openContentActivity(String urlget, String urlget1) {
        startActivity(new Intent(getActivity(), Main2Activity.class).putExtra("key", urlget).putExtra("publishersURL", urlget1));
    }

    public void openExternalBrowser(String url) {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    public void showProgressDialog() {
        // An indeterminate dialog the user can cancel; the share and download paths close it
        // through dismissProgressDialog.
        prdialog = ProgressDialog.show(getActivity(), "Loading", "Please wait...", true);
        prdialog.setCancelable(true);
    }

    /**
     * Not every share is preceded by showProgressDialog, so the dialog is dismissed only if it shows.
     */
    private void dismissProgressDialog() {
        // prdialog is null until a dialog has been shown once.
        if (prdialog != null && prdialog.isShowing()) {
            prdialog.dismiss();
        }
    }

    /** The text as the row shows it (markup removed), with bold kept as *bold*. */
    private String plainText(String stringToShare) {
        // Example: "<b>Hi</b> &amp; bye" becomes "*Hi* & bye", with the HTML entities decoded too.
        return Html.fromHtml(stringToShare.replace("<b>", "*").replace("</b>", "*")).toString();
    }

    private String withLink(String text, String dynamicLink) {
        // Example: "Hi" with link L becomes "Hi\n -- Get more posts like this on the app L\n".
        return text + "\n -- Get more posts like this on the app " + dynamicLink + "\n";
    }

    private void copy(String text) {
        ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip label is fixed; only the text matters to paste targets.
        clipboard.setPrimaryClip(ClipData.newPlainText("label", text));
        say("Copied to clipboard.");
    }

    public void shareHtml(String stringToShare, String content_id, String dynamicLink) {
        // The clipboard gets the text without the app link, while the share intent gets it with
        // the link.
        stringToShare = plainText(stringToShare);
        copy(stringToShare);
        sendSocialCount(content_id);
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_TEXT, withLink(stringToShare, dynamicLink));
        // The dialog closes before the chooser takes over the screen.
        dismissProgressDialog();
        startActivity(Intent.createChooser(sendIntent, "choose one"));
    }

    public void shareClipboard(String stringToShare, String content_id, String dynamicLink) {
        sendSocialCount(content_id);
        copy(withLink(plainText(stringToShare), dynamicLink));
    }

    public void shareHtmlWA(String stringToShare, String content_id, String dynamicLink) {
        sendSocialCount(content_id);
        dismissProgressDialog();
        // The whole text, link included, is encoded into the query of a whatsapp: URI; without an
        // app for that scheme startActivity throws.
        Uri uri = Uri.parse("whatsapp://send?text=" + Uri.encode(withLink(plainText(stringToShare) + "\n", dynamicLink)));
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } catch (ActivityNotFoundException e) {
            say("WhatsApp not installed");
        }
    }

    /**
     * Shares file, of MIME type type, with text (none when null): to the app packageName, or through a chooser
     * titled chooserTitle when packageName is null.
     */
    private void shareFile(File file, String type, String text, String packageName, String chooserTitle) {
        // The authority must be the one the app's FileProvider is registered under, and the file
        // must lie inside the provider's configured paths or this call throws.
        Uri uri = FileProvider.getUriForFile(getContext(), "com.welmelix.fileprovider", file);
        Intent i = new Intent(Intent.ACTION_SEND);
        // Lets the receiving app read the content URI without a storage permission.
        i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        i.setDataAndType(uri, type);
        i.putExtra(Intent.EXTRA_STREAM, uri);
        if (text != null) {
            i.putExtra(Intent.EXTRA_TEXT, text);
        }
        if (packageName == null) {
            startActivity(Intent.createChooser(i, chooserTitle));
            return;
        }
        // Targets one app; if it is not installed startActivity throws and the user is told
        // instead.
        i.setPackage(packageName);
        try {
            startActivity(i);
        } catch (ActivityNotFoundException ex) {
            say(packageName.equals("com.whatsapp") ? "WhatsApp not found" : "App not found");
        }
    }

    /**
     * Writes a file off the main thread (doInBackground returns whether it did); then closes the progress
     * dialog and, if the screen is still there, runs whenDone or says failure.
     */
    private abstract class FileTask extends AsyncTask<Void, Void, Boolean> {
        /**
         * Run only after a successful write, and only while the fragment is still attached.
         */
        private final Runnable whenDone;
        private final String failure;

        FileTask(Runnable whenDone, String failure) {
            this.whenDone = whenDone;
            this.failure = failure;
        }

        @Override
        protected void onPostExecute(Boolean done) {
            // The dialog closes even when the fragment has gone.
            dismissProgressDialog();
            // whenDone and say both need the activity, so nothing more runs once the fragment has
            // left it.
            if (!isAdded()) {
                return;
            }
            if (done) {
                whenDone.run();
            } else {
                say(failure);
            }
        }
    }

    private File shareImageFile() {
        // One shared path for image shares, so each share overwrites the last one.
        return new File(new File(getContext().getCacheDir(), "images"), "image.png");
    }

    /**
     * Draws the share credit below the bitmap, writes it to imageFile off the main thread, then runs
     * whenSaved. A missing bitmap (image not loaded yet) is reported and nothing is shared.
     */
    private void saveShareImage(final Bitmap bitmap, String content_id, final File imageFile, Runnable whenSaved) {
        if (bitmap == null) {
            dismissProgressDialog();
            say("Can't share, Image not loaded");
            return;
        }
        sendSocialCount(content_id);
        // The folder may not exist on the first share.
        imageFile.getParentFile().mkdirs();
        // Resources are taken on the main thread before the background work starts.
        final Resources resources = getResources();
        new FileTask(whenSaved, "Could not save the image") {
            @Override
            protected Boolean doInBackground(Void... params) {
                Bitmap logo = BitmapFactory.decodeResource(resources, R.drawable.welmelix_share_credit);
                // Example: a 800-pixel-high bitmap gives a border of 56; one 1200 high gives 48,
                // using 4% instead of 7%.
                int border = bitmap.getHeight() * 7 / 100;
                if (bitmap.getHeight() > 1000) {
                    border = bitmap.getHeight() * 4 / 100;
                }
                // The canvas is the bitmap plus border plus 12 pixels high: 868 for a 800-high
                // bitmap with border 56.
                Bitmap compositeImage = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight() + border + 12, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(compositeImage);
                Matrix matrix = new Matrix();
                // The logo is first fitted to a 270 by 40 box, then scaled by border / 40: border
                // 56 gives 1.4, so 378 by 56 pixels placed at x 10, y height + 6.
                float height_ratio = 40 / (float) logo.getHeight();
                float width_ratio = 270 / (float) logo.getWidth();
                float resize_ratio = (float) (border) / (float) 40;
                matrix.setScale(width_ratio * resize_ratio, height_ratio * resize_ratio, 0, 0);
                matrix.postTranslate(10, (bitmap.getHeight() + 6));
                // The original image is drawn unscaled at the top left.
                canvas.drawBitmap(bitmap, new Matrix(), null);
                Paint paint = new Paint();
                paint.setAntiAlias(true);
                paint.setColor(Color.BLACK);
                paint.setStyle(Paint.Style.STROKE);
                // The stroke of width 2 × border is centred at height + border, so it covers from
                // the image's bottom edge down past the canvas end: for height 800 the black strip
                // fills rows 800 to 868.
                paint.setStrokeWidth(border * 2);
                canvas.drawLine(0, bitmap.getHeight() + border, bitmap.getWidth(), bitmap.getHeight() + border, paint);
                canvas.drawBitmap(logo, matrix, new Paint(Paint.FILTER_BITMAP_FLAG));
                try (FileOutputStream out = new FileOutputStream(imageFile)) {
                    // PNG is lossless, so the quality argument of 100 has no effect.
                    compositeImage.compress(Bitmap.CompressFormat.PNG, 100, out);
                    return true;
                } catch (IOException e) {
                    e.printStackTrace();
                    return false;
                }
            }
        }.execute();
    }

    public void shareRashifalImage(Bitmap bitmap, ImageView simpleImageview, String content_id, final String dynamicLink) {
        saveShareImage(bitmap, content_id, shareImageFile(), new Runnable() {
            @Override
            public void run() {
                // No package is given, so the user picks the app from a chooser.
                shareFile(shareImageFile(), "image/png", "Get more posts like this on the app " + dynamicLink, null, "Choose an app");
            }
        });
    }

    public void shareRashifalImagewa(final String stringImageViewText, Bitmap bitmap, ImageView simpleImageview, String content_id, final String dynamicLink) {
        saveShareImage(bitmap, content_id, shareImageFile(), new Runnable() {
            @Override
            public void run() {
                // The WhatsApp text is the row text with markup removed plus the app link.
                shareFile(shareImageFile(), "image/png", withLink(plainText(stringImageViewText), dynamicLink), "com.whatsapp", null);
            }
        });
    }

    public void shareRashifalImagefb(Bitmap bitmap, ImageView simpleImageview, String content_id, String dynamicLink) {
        saveShareImage(bitmap, content_id, shareImageFile(), new Runnable() {
            @Override
            public void run() {
                // The photo is read back from the saved file, so it carries the share credit.
                SharePhoto photo = new SharePhoto.Builder()
                        .setBitmap(BitmapFactory.decodeFile(shareImageFile().getPath()))
                        .build();
                ShareDialog.show(getActivity(), new SharePhotoContent.Builder().addPhoto(photo).build());
            }
        });
    }

    /**
     * Saves the image (with the share credit) to the device's pictures.
     */
    public void shareRashifalImageDownload(String stringImageViewText, Bitmap bitmap, ImageView simpleImageview, String content_id, String dynamicLink) {
        // The file name depends only on content_id, so saving the same post again overwrites it.
        final File picture = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "welmelix_" + content_id + ".png");
        saveShareImage(bitmap, content_id, picture, new Runnable() {
            @Override
            public void run() {
                // Scanning the file lets the gallery list it without waiting for the next media
                // scan.
                MediaScannerConnection.scanFile(getContext(), new String[]{picture.getPath()}, null, null);
                say("Image saved to your gallery");
            }
        });
    }

    /**
     * Closes the progress dialog; when offline, says that action (share, download) needs the internet and
     * returns false.
     */
    private boolean online(String action) {
        // Closes any dialog the caller opened before the check, whether or not the device is
        // online.
        dismissProgressDialog();
        // getActiveNetworkInfo returns null when no network is active, which counts as offline.
        NetworkInfo network = ((ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        if (network != null && network.isConnected()) {
            return true;
        }
        say("Please connect to internet to " + action + " this content");
        return false;
    }

    /**
     * Counts the share of socialId and downloads url to target (a dialog shows meanwhile), then runs whenDone.
     */
    private void downloadFile(final String url, final File target, String socialId, Runnable whenDone) {
        sendSocialCount(socialId);
        // Replaces prdialog; the FileTask closes it when the download ends.
        prdialog = ProgressDialog.show(getActivity(), "Downloading", "Processing...", true);
        target.getParentFile().mkdirs();
        new FileTask(whenDone, "Download failed") {
            @Override
            protected Boolean doInBackground(Void... params) {
                // Copies the stream in 8 KB chunks; both streams close on success and on failure.
                try (InputStream input = new URL(url).openStream(); FileOutputStream output = new FileOutputStream(target)) {
                    byte[] data = new byte[8192];
                    int count;
                    while ((count = input.read(data)) != -1) {
                        output.write(data, 0, count);
                    }
                    return true;
                } catch (IOException e) {
                    Log.d(TAG, "download error: " + e);
                    return false;
                }
            }
        }.execute();
    }

    /**
     * Downloads the post's video and shares it: shareType 0 to WhatsApp with the text and link,
     * 1 to Facebook, 2 to any app.
     */
    public void shareVideoWANew(final String givenText, String videoURL, String socialId, final int shareType, final String dynamicLink) {
        if (!online("share")) {
            return;
        } else if (shareType == 0 && !appInstalledOrNot("com.whatsapp")) {
            say("WhatsApp not found");
            return;
        }
        // Cached by post id, so downloading the same video again overwrites the earlier file.
        final File videoFile = new File(new File(getContext().getCacheDir(), "MP4"), socialId + ".mp4");
        downloadFile(videoURL, videoFile, socialId, new Runnable() {
            @Override
            public void run() {
                // A shareType other than 0, 1 or 2 downloads the file and shares nothing.
                if (shareType == 0) {
                    shareFile(videoFile, "video/*", plainText(givenText) + "\nGet more videos like this on the app --> " + dynamicLink, "com.whatsapp", null);
                }
                if (shareType == 1) {
                    ShareVideo shareVideo = new ShareVideo.Builder()
                            .setLocalUrl(Uri.fromFile(videoFile))
                            .build();
                    // Facebook gets a file URI of the cached video rather than a FileProvider URI.
                    ShareDialog.show(getActivity(), new ShareVideoContent.Builder().setVideo(shareVideo).build());
                }
                if (shareType == 2) {
                    shareFile(videoFile, "video/*", null, null, "Share video using");
                }
            }
        });
    }

    private boolean appInstalledOrNot(String uri) {
        try {
            // getPackageInfo throws NameNotFoundException when the package is not installed.
            getActivity().getPackageManager().getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Downloads the post's video into the device's Downloads folder.
     */
    public void shareVideoWADownload(String givenText, String videoURL, String socialId, int shareType, String dynamicLink) {
        if (!online("download")) {
            return;
        }
        // Saved to the public Downloads folder under the post id, overwriting any earlier copy.
        File video = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "welmelix_" + socialId + ".mp4");
        downloadFile(videoURL, video, socialId, new Runnable() {
            @Override
            public void run() {
                say("Video saved to Downloads");
            }
        });
    }

    /**
     * Downloads the GIF to cache/images and shares it, with text if not null, to packageName (any app when null).
     */
    private void shareGifFile(String gifURL, String socialId, final String packageName, final String text) {
        if (!online("share")) {
            return;
        }
        // Cached by post id next to the shared image.png.
        final File gifFile = new File(new File(getContext().getCacheDir(), "images"), socialId + ".gif");
        downloadFile(gifURL, gifFile, socialId, new Runnable() {
            @Override
            public void run() {
                shareFile(gifFile, "image/gif", text, packageName, "Share GIF using");
            }
        });
    }

    public void shareGIFwa(String washarabledesc, String gifURL, String socialId) {
        // Only the WhatsApp share sends text with the GIF; the Facebook app and the chooser get
        // the file alone.
        shareGifFile(gifURL, socialId, "com.whatsapp", plainText(washarabledesc));
    }

    public void shareGIFfb(String gifURL, String socialId) {
        shareGifFile(gifURL, socialId, "com.facebook.katana", null);
    }

    public void shareGIF(String gifURL, String socialId) {
        shareGifFile(gifURL, socialId, null, null);
    }
}
