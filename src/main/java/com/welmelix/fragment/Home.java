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

import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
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
import com.welmelix.util.CacheRequest;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Feed of user posts for a tag, hashtag or user. The host gives the feed URL as the "fragmentURL" argument,
 * ending in "version="; the page number is appended to it. Page 1 comes through a cached request in
 * pullToRefresh, later pages through BellSch as the user scrolls. CustomListAdapter_home draws the rows and
 * calls back here for likes, follows, shares, reports and the inline video.
 */
public class Home extends Fragment {
    View view;
    private static final String TAG = "Home";
    LinearLayoutManager mLayoutManager;
    int pastVisiblesItems, visibleItemCount, totalItemCount;
    private RecyclerView listView;
    private CustomListAdapter_home adapter;
    private List<MovieHome> movieList = new ArrayList<MovieHome>();
    // One entry per row of movieList (null: no ad for that row); the adapter reads it for coding 57 rows.
    private List<MaxNativeAdView> movieListMopub = new ArrayList<MaxNativeAdView>();

    private String android_id;
    private SwipeRefreshLayout swipeContainer;
    String fragmentURL;
    SharedPreferences sharedPref;
    JsonArrayRequest movieReqlaterfirst;
    /**
     * Set to 1 by a failed page request, so the next scroll trigger asks for the same page again.
     */
    private int ajaxCountRevert = 0;
    private boolean loaderShown = false;
    private int firstRequestCompleted = 0, ajaxCount = 1, canMakeNextRequest = 1;
    /**
     * 1 once the end marker (coding 48) or an empty page has arrived: no more pages are asked for.
     */
    int homeContentEnds = 0;
    int gettingLastNewsInprogress = 0, gotTogetLastNewsProgress = 0;
    final Handler retryRequest = new Handler();

    View Offline;
    ProgressBar progress;
    View retryButton;
    ProgressDialog prdialog;
    /**
     * Position of the video row last tapped to play; -1 when none.
     */
    public int currentVideoNumber = -1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        android_id = Settings.Secure.getString(getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        fragmentURL = getArguments().getString("fragmentURL");
        sharedPref = getActivity().getSharedPreferences(getString(R.string.preference_file_name), Context.MODE_PRIVATE);

        view = inflater.inflate(R.layout.frag_home, container, false);
        listView = (RecyclerView) view.findViewById(R.id.list1);
        adapter = new CustomListAdapter_home(getContext(), getActivity(), movieList, this, movieListMopub);
        setRetainInstance(true);
        progress = (ProgressBar) view.findViewById(R.id.pbHeaderProgress);

        Offline = view.findViewById(R.id.retryLayout);
        retryButton = view.findViewById(R.id.retryButton);
        if (movieList.size() == 0) {
            listView.setVisibility(View.GONE);
        } else {
            progress.setVisibility(View.GONE);
        }
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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
                if (dy > 0) {
                    visibleItemCount = mLayoutManager.getChildCount();
                    totalItemCount = mLayoutManager.getItemCount();
                    pastVisiblesItems = mLayoutManager.findFirstVisibleItemPosition();

                    // Loads when the last visible row is within 5 of the end, the first page is in, no
                    // request is in flight and no delayed retry is running.
                    if ((visibleItemCount + pastVisiblesItems + 5) >= totalItemCount && firstRequestCompleted == 1 && canMakeNextRequest == 1 && gotTogetLastNewsProgress == 0) {
                        if (ajaxCountRevert == 1) {
                            ajaxCountRevert = 0;
                        } else {
                            ajaxCount = ajaxCount + 1;
                        }
                        if (ajaxCount != 1 && homeContentEnds != 1) {
                            BellSch(ajaxCount);
                        }
                    }
                }
            }
        });

        swipeContainer = (SwipeRefreshLayout) view.findViewById(R.id.swipeContainer);
        swipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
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
        if (movieList.size() < 10) {
            pullToRefresh();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        adapter.pausePlayback();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        adapter.closeGlobalPlayback();
        AppController.RunningTVPosition = -1;
        currentVideoNumber = -1;
    }

    /**
     * The signed-in user's id, or "" when nobody is signed in.
     */
    private String signedInId() {
        return sharedPref.getString("welmelix_id", "");
    }

    private String pageURL(int version) {
        String uid = signedInId().equals("") ? "-1" : signedInId();
        return fragmentURL + version + "&uid=" + uid + "&android_id=" + android_id;
    }

    /**
     * Called before another video row starts playing: the row that showed the player goes back to its
     * poster and play icon. The adapter then releases the old player and starts the new one.
     */
    public void reRenderExoplayerAdpter() {
        if (currentVideoNumber != -1) {
            adapter.notifyItemChanged(currentVideoNumber, "6666");
        }
    }

    private void addRow(MovieHome movie) {
        movieList.add(movie);
        movieListMopub.add(null);
    }

    /**
     * Removes a trailing loader (99) or offline (98) row, if there is one.
     */
    private void removeLoaderRow() {
        int last = movieList.size() - 1;
        if (last >= 0 && (movieList.get(last).getCoding() == 99 || movieList.get(last).getCoding() == 98)) {
            loaderShown = false;
            movieList.remove(last);
            movieListMopub.remove(last);
        }
    }

    /**
     * Requests page number version and appends its rows. A loader row (coding 99) shows until the answer
     * arrives, an offline row (coding 98) after a network failure.
     */
    public void BellSch(final int version) {
        canMakeNextRequest = 0;
        String newURL5 = pageURL(version);

        if (loaderShown == false) {
            loaderShown = true;
            MovieHome movieLoader = new MovieHome();
            movieLoader.setCoding(99);
            addRow(movieLoader);
            adapter.notifyDataSetChanged();
        }

        movieReqlaterfirst = new JsonArrayRequest(newURL5,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        canMakeNextRequest = 1;
                        gotTogetLastNewsProgress = 0;
                        gettingLastNewsInprogress = 0;
                        ajaxCountRevert = 0;
                        removeLoaderRow();
                        if (response.length() == 0) {
                            homeContentEnds = 1;
                        }
                        for (int i = 0; i < response.length(); i++) {
                            try {
                                addRow(parseItem(response.getJSONObject(i)));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        adapter.notifyDataSetChanged();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (error instanceof TimeoutError || error instanceof NoConnectionError || error instanceof ServerError || error instanceof ParseError) {
                    if (loaderShown == true) {
                        removeLoaderRow();
                        MovieHome movieLoader = new MovieHome();
                        movieLoader.setCoding(98);
                        loaderShown = true;
                        addRow(movieLoader);
                        adapter.notifyDataSetChanged();
                    }
                }
                canMakeNextRequest = 1;
                ajaxCountRevert = 1;
                if (gettingLastNewsInprogress == 0) {
                    gettingLastNewsInprogress = 1;
                    retryRequest.postDelayed(gotToGetLastNews, 2000);
                }
                progress.setVisibility(View.GONE);
            }
        });
        AppController.getInstance().addToRequestQueue(movieReqlaterfirst);
    }

    /**
     * Delayed retry of the current page; nothing happens if a request is in flight or paging went back to
     * page 1.
     */
    final Runnable gotToGetLastNews = new Runnable() {
        public void run() {
            if (canMakeNextRequest == 1 && ajaxCount != 1) {
                gotTogetLastNewsProgress = 1;
                gettingLastNewsInprogress = 0;
                BellSch(ajaxCount);
            }
        }
    };
    final Runnable gotToGetFirstNews = new Runnable() {
        public void run() {
            if (isAdded()) {
                pullToRefresh();
            }
        }
    };

    /**
     * Resets the list and the paging state before page 1 is applied, and stops any inline video.
     */
    public void clearListData() {
        adapter.closeGlobalPlayback();
        AppController.RunningTVPosition = -1;
        currentVideoNumber = -1;
        movieList.clear();
        movieListMopub.clear();
        loaderShown = false;
        firstRequestCompleted = 1;
        homeContentEnds = 0;
        ajaxCount = 1;
        ajaxCountRevert = 0;
        gotTogetLastNewsProgress = 0;
        swipeContainer.setRefreshing(false);
        Offline.setVisibility(View.INVISIBLE);
        listView.setVisibility(View.VISIBLE);
        progress.setVisibility(View.GONE);
    }

    /**
     * Loads page 1 through CacheRequest and replaces the whole list with it.
     */
    public void pullToRefresh() {
        String newURL5 = pageURL(1);
        firstRequestCompleted = 0;

        CacheRequest movieReq = new CacheRequest(Request.Method.GET, newURL5,
                new Response.Listener<NetworkResponse>() {
                    @Override
                    public void onResponse(NetworkResponse response1) {
                        try {
                            String jsonString = new String(response1.data, "UTF-8");
                            JSONArray response = new JSONArray(jsonString);
                            clearListData();
                            if (response.length() == 0) {
                                homeContentEnds = 1;
                            }
                            for (int i = 0; i < response.length(); i++) {
                                try {
                                    addRow(parseItem(response.getJSONObject(i)));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        } catch (JSONException je) {
                            je.printStackTrace();
                        }
                        adapter.notifyDataSetChanged();
                        canMakeNextRequest = 1;
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                swipeContainer.setRefreshing(false);
                canMakeNextRequest = 1;
                if (movieList.size() < 10) {
                    retryRequest.postDelayed(gotToGetFirstNews, 2000);
                }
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
     * One feed row as /work/shapes/feeds.md describes it.
     */
    private MovieHome parseItem(JSONObject obj) throws JSONException {
        MovieHome movie = new MovieHome();
        if (obj.has("coding")) {
            movie.setCoding(obj.getInt("coding"));
            if (obj.getInt("coding") == 48) {
                homeContentEnds = 1;
            }
        }
        if (obj.has("id")) {
            movie.setSocialId(obj.getString("id"));
        }
        if (obj.has("user_id")) {
            movie.setUserId(obj.getString("user_id"));
        }
        if (obj.has("user_name")) {
            movie.setUserName(obj.getString("user_name"));
        }
        if (obj.has("user_image")) {
            movie.setUserImage(obj.getString("user_image"));
        }
        if (obj.has("rank_all")) {
            movie.setUserText(obj.getString("rank_all"));
        }
        if (obj.has("verified")) {
            movie.setVerified(obj.getString("verified"));
        }
        if (obj.has("online")) {
            movie.setOnline(obj.getString("online"));
        }
        if (obj.has("comment")) {
            movie.setComment(obj.getString("comment"));
        }
        if (obj.has("text_heading")) {
            movie.setFull_description(obj.getString("text_heading"));
        }
        if (obj.has("content_text")) {
            movie.setJoke_text(obj.getString("content_text"));
        }
        if (obj.has("text_description")) {
            movie.setText_description(obj.getString("text_description"));
        }
        if (obj.has("image_url")) {
            movie.setImage_url(obj.getString("image_url"));
        }
        if (obj.has("video_url")) {
            movie.setVideo_url(obj.getString("video_url"));
        }
        if (obj.has("video_share_url")) {
            movie.setVideo_share_url(obj.getString("video_share_url"));
        }
        if (obj.has("gif_url")) {
            movie.setGif_url(obj.getString("gif_url"));
        }
        if (obj.has("width")) {
            movie.setWidth(obj.getString("width"));
        }
        if (obj.has("height")) {
            movie.setHeight(obj.getString("height"));
        }
        if (obj.has("color")) {
            movie.setColor(obj.getString("color"));
        }
        if (obj.has("quote_color")) {
            movie.setquotecolor(obj.getString("quote_color"));
        }
        if (obj.has("quote_bgc")) {
            movie.setquotebgc(obj.getString("quote_bgc"));
        }
        if (obj.has("like_count")) {
            movie.setLike_count(obj.getString("like_count"));
        }
        if (obj.has("like_done")) {
            movie.setLike_done(obj.getInt("like_done"));
        }
        if (obj.has("follow_status")) {
            movie.setfollow_status(obj.getInt("follow_status"));
        }
        if (obj.has("count")) {
            movie.setWhatsAppCount(obj.getString("count"));
        }
        if (obj.has("share_link")) {
            movie.setshareLink(obj.getString("share_link"));
        }
        if (obj.has("open")) {
            movie.setOpen(obj.getInt("open"));
        }
        if (obj.has("tags_first")) {
            JSONObject tag = obj.getJSONObject("tags_first");
            movie.setTags_first(new MovieHome.Tag(tag.getString("id"), tag.getString("name")));
        }
        ArrayList<String> genre = new ArrayList<String>();
        if (obj.has("genre")) {
            JSONArray genreArry = obj.getJSONArray("genre");
            for (int j = 0; j < genreArry.length(); j++) {
                genre.add(genreArry.getString(j));
            }
        }
        movie.setGenre(genre);
        if (obj.has("title")) {
            movie.setTitle(obj.getString("title"));
        }
        if (obj.has("entity_id")) {
            movie.setEntity_id(obj.getString("entity_id"));
        }
        if (obj.has("webview")) {
            movie.setWebview(obj.getString("webview"));
        }
        if (obj.has("open_webviewurl")) {
            movie.setWebviewOpen(obj.getString("open_webviewurl"));
        }
        if (obj.has("content_id")) {
            movie.setContent_id(obj.getString("content_id"));
        }
        if (obj.has("link")) {
            movie.setnewsLink(obj.getString("link"));
        }
        ArrayList<homeCircle> circles = new ArrayList<homeCircle>();
        if (obj.has("circle")) {
            JSONArray circleArry = obj.getJSONArray("circle");
            for (int j = 0; j < circleArry.length(); j++) {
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
        if (obj.has("referral_text")) {
            movie.setReferralText(obj.getString("referral_text"));
        }
        if (obj.has("daily_heading")) {
            movie.setDailyHeading(obj.getString("daily_heading"));
        }
        if (obj.has("friend_earning")) {
            movie.setFriend_earning(obj.getString("friend_earning"));
        }
        if (obj.has("friend_referral")) {
            movie.setFriend_referral(obj.getString("friend_referral"));
        }
        return movie;
    }

    private void loginPrompt(String action) {
        Toast.makeText(getActivity(), "Please login to " + action + ".", Toast.LENGTH_LONG).show();
    }

    /**
     * Sends a like for the post; returns 0 (and asks to sign in) when nobody is signed in, else 1.
     */
    public int sendLikeCount(final String id) {
        String user_id = signedInId();
        if (user_id.equals("")) {
            loginPrompt("like this content");
            return 0;
        }
        String url = "https://backend.example/welmelix/like_update.php?welmelix_id=" + id + "&user_id=" + user_id;
        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(url, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
        AppController.getInstance().addToRequestQueue(jsonArrayRequest);
        return 1;
    }

    /**
     * Follows the author; every row of that author then counts as followed.
     */
    public void sendFollowStatus(final String userId) {
        String user_id = signedInId();
        if (user_id.equals("")) {
            loginPrompt("follow");
            return;
        }
        for (MovieHome movie : movieList) {
            if (userId.equals(movie.getUserId())) {
                movie.setfollow_status(1);
            }
        }
        String url = "https://backend.example/welmelix/follow.php?papa_id=" + Uri.encode(userId) + "&child_id=" + user_id;
        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(url, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
        AppController.getInstance().addToRequestQueue(jsonArrayRequest);
    }

    /**
     * Hands the post's menu (report, report and block, delete, download video) to the host activity.
     * videoURL is "0" for posts without a video.
     */
    public void report(String id, String user_id, String videoURL) {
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
        String url = "https://backend.example/additional/index_daily_new.php?user_id=" + (signedInId().equals("") ? "-1" : signedInId())
                + "&version=1&lang=" + sharedPref.getString("language", "1");
        openWebActivity(url);
    }

    public void callOpenUsagePage() {
        if (signedInId().equals("")) {
            loginPrompt("see your earnings");
            return;
        }
        startActivity(new Intent(getActivity(), CreditPage.class));
    }

    public void callreferLoginCheck() {
        if (signedInId().equals("")) {
            loginPrompt("refer your friends");
            return;
        }
        startActivity(new Intent(getActivity(), Refer.class));
    }

    public void openSectionActivity(String urlget, String urlget1) {
        openSocialCat(urlget, urlget1);
    }

    public void openSocialCat(String urlget, String urlget1) {
        Intent intent = new Intent(getActivity(), Category.class);
        Bundle bundle = new Bundle();
        bundle.putString("id", urlget);
        bundle.putString("name", urlget1);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    public void openTVNews(String urlget) {
        Intent intent = new Intent(getActivity(), MD_Swipe.class);
        Bundle bundle = new Bundle();
        bundle.putString("welmelix_id", urlget);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    public void openWebActivity(String urlget) {
        Intent intent = new Intent(getActivity(), WebviewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("key", urlget);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    public void openContentActivity(String urlget, String urlget1) {
        Intent i = new Intent(getActivity(), Main2Activity.class);
        Bundle b = new Bundle();
        b.putString("key", urlget);
        b.putString("publishersURL", urlget1);
        i.putExtras(b);
        startActivity(i);
    }

    public void openExternalBrowser(String url) {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /**
     * Counts a share of the post.
     */
    public void sendSocialCount(String content_id) {
        String user_id = signedInId();
        String url = "https://backend.example/v2/welmelix_update.php?welmelix_id=" + content_id +
                "&android_id=" + android_id + "&user_id=" + user_id;
        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(url, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
        AppController.getInstance().addToRequestQueue(jsonArrayRequest);
    }

    public void showProgressDialog() {
        prdialog = ProgressDialog.show(getActivity(), "Loading", "Please wait...", true);
        prdialog.setCancelable(true);
    }

    /**
     * Not every share is preceded by showProgressDialog, so the dialog is dismissed only if it shows.
     */
    private void dismissProgressDialog() {
        if (prdialog != null && prdialog.isShowing()) {
            prdialog.dismiss();
        }
    }

    private String plainText(String stringToShare) {
        stringToShare = stringToShare.replace("<br />", "");
        stringToShare = stringToShare.replace("<b>", "*");
        stringToShare = stringToShare.replace("</b>", "*");
        return stringToShare;
    }

    public void shareHtml(String stringToShare, String content_id, String dynamicLink) {
        ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        stringToShare = plainText(stringToShare);
        ClipData clip = ClipData.newPlainText("label", stringToShare);
        clipboard.setPrimaryClip(clip);
        Toast.makeText(getActivity(), "Copied to clipboard.", Toast.LENGTH_LONG).show();
        sendSocialCount(content_id);
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_TEXT, stringToShare + "\n -- Get more posts like this on the app " + dynamicLink + "\n");
        dismissProgressDialog();
        startActivity(Intent.createChooser(sendIntent, "choose one"));
    }

    public void shareClipboard(String stringToShare, String content_id, String dynamicLink) {
        sendSocialCount(content_id);
        ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        stringToShare = plainText(stringToShare);
        ClipData clip = ClipData.newPlainText("label", stringToShare + "\n -- Get more posts like this on the app " + dynamicLink + "\n");
        clipboard.setPrimaryClip(clip);
        Toast.makeText(getActivity(), "Copied to clipboard.", Toast.LENGTH_LONG).show();
    }

    public void shareHtmlWA(String stringToShare, String content_id, String dynamicLink) {
        sendSocialCount(content_id);
        stringToShare = plainText(stringToShare) + "\n";
        stringToShare = stringToShare + "\n -- Get more posts like this on the app " + dynamicLink + "\n";
        dismissProgressDialog();
        try {
            Uri uri = Uri.parse("whatsapp://send?text=" + Uri.encode(stringToShare));
            startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } catch (ActivityNotFoundException e) {
            Toast.makeText(getActivity(), "WhatsApp not installed", Toast.LENGTH_LONG).show();
        }
    }

    private boolean appInstalledOrNot(String uri) {
        PackageManager pm = getActivity().getPackageManager();
        try {
            pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    private File shareImageFile() {
        return new File(new File(getContext().getCacheDir(), "images"), "image.png");
    }

    /**
     * Draws the share credit below the bitmap, writes it to imageFile off the main thread, then runs
     * whenSaved. A missing bitmap (image not loaded yet) is reported and nothing is shared.
     */
    private void saveShareImage(final Bitmap bitmap, String content_id, final File imageFile, final Runnable whenSaved) {
        if (bitmap == null) {
            dismissProgressDialog();
            Toast.makeText(getActivity(), "Can't share, Image not loaded", Toast.LENGTH_LONG).show();
            return;
        }
        sendSocialCount(content_id);
        imageFile.getParentFile().mkdirs();
        final Resources resources = getResources();
        new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... params) {
                Bitmap logo = BitmapFactory.decodeResource(resources, R.drawable.welmelix_share_credit);
                int border = bitmap.getHeight() * 7 / 100;
                if (bitmap.getHeight() > 1000) {
                    border = bitmap.getHeight() * 4 / 100;
                }
                Bitmap compositeImage = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight() + border + 12, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(compositeImage);
                Matrix matrix = new Matrix();
                float height_ratio = 40 / (float) logo.getHeight();
                float width_ratio = 270 / (float) logo.getWidth();
                float resize_ratio = (float) (border) / (float) 40;
                matrix.setScale(width_ratio * resize_ratio, height_ratio * resize_ratio, 0, 0);
                matrix.postTranslate(10, (bitmap.getHeight() + 6));
                canvas.drawBitmap(bitmap, new Matrix(), null);
                Paint paint = new Paint();
                paint.setAntiAlias(true);
                paint.setColor(Color.BLACK);
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(border * 2);
                canvas.drawLine(0, bitmap.getHeight() + border, bitmap.getWidth(), bitmap.getHeight() + border, paint);
                canvas.drawBitmap(logo, matrix, new Paint(Paint.FILTER_BITMAP_FLAG));
                FileOutputStream out = null;
                try {
                    out = new FileOutputStream(imageFile);
                    compositeImage.compress(Bitmap.CompressFormat.PNG, 100, out);
                    return true;
                } catch (IOException e) {
                    e.printStackTrace();
                    return false;
                } finally {
                    try {
                        if (out != null) {
                            out.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            protected void onPostExecute(Boolean saved) {
                dismissProgressDialog();
                if (!isAdded()) {
                    return;
                }
                if (saved) {
                    whenSaved.run();
                } else {
                    Toast.makeText(getActivity(), "Could not save the image", Toast.LENGTH_LONG).show();
                }
            }
        }.execute();
    }

    private Intent imageShareIntent() {
        Uri contentUri = FileProvider.getUriForFile(getContext(), "com.welmelix.fileprovider", shareImageFile());
        Intent i = new Intent(Intent.ACTION_SEND);
        i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        i.setDataAndType(contentUri, getActivity().getContentResolver().getType(contentUri));
        i.putExtra(Intent.EXTRA_STREAM, contentUri);
        return i;
    }

    public void shareRashifalImage(Bitmap bitmap, ImageView simpleImageview, String content_id, final String dynamicLink) {
        saveShareImage(bitmap, content_id, shareImageFile(), new Runnable() {
            @Override
            public void run() {
                Intent i = imageShareIntent();
                i.putExtra(Intent.EXTRA_TEXT, "Get more posts like this on the app " + dynamicLink);
                startActivity(Intent.createChooser(i, "Choose an app"));
            }
        });
    }

    public void shareRashifalImagewa(final String stringImageViewText, Bitmap bitmap, ImageView simpleImageview, String content_id, final String dynamicLink) {
        saveShareImage(bitmap, content_id, shareImageFile(), new Runnable() {
            @Override
            public void run() {
                Intent i = imageShareIntent();
                i.setPackage("com.whatsapp");
                i.putExtra(Intent.EXTRA_TEXT, plainText(stringImageViewText) + "\n -- Get more posts like this on the app " + dynamicLink + "\n");
                try {
                    startActivity(i);
                } catch (ActivityNotFoundException ex) {
                    Toast.makeText(getActivity(), "Whatsapp not found", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    public void shareRashifalImagefb(Bitmap bitmap, ImageView simpleImageview, String content_id, String dynamicLink) {
        saveShareImage(bitmap, content_id, shareImageFile(), new Runnable() {
            @Override
            public void run() {
                SharePhoto photo = new SharePhoto.Builder()
                        .setBitmap(BitmapFactory.decodeFile(shareImageFile().getPath()))
                        .build();
                SharePhotoContent content = new SharePhotoContent.Builder()
                        .addPhoto(photo)
                        .build();
                ShareDialog.show(getActivity(), content);
            }
        });
    }

    /**
     * Saves the image (with the share credit) to the device's pictures.
     */
    public void shareRashifalImageDownload(String stringImageViewText, Bitmap bitmap, ImageView simpleImageview, String content_id, String dynamicLink) {
        final File picture = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "welmelix_" + content_id + ".png");
        saveShareImage(bitmap, content_id, picture, new Runnable() {
            @Override
            public void run() {
                MediaScannerConnection.scanFile(getContext(), new String[]{picture.getPath()}, null, null);
                Toast.makeText(getActivity(), "Image saved to your gallery", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Downloads url to target (a dialog shows meanwhile), then runs whenDone.
     */
    private void downloadFile(final String url, final File target, final Runnable whenDone) {
        final ProgressDialog ad = ProgressDialog.show(getActivity(), "Downloading", "Processing...", true);
        target.getParentFile().mkdirs();
        new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... params) {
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

            @Override
            protected void onPostExecute(Boolean done) {
                ad.dismiss();
                if (!isAdded()) {
                    return;
                }
                if (done) {
                    whenDone.run();
                } else {
                    Toast.makeText(getActivity(), "Download failed", Toast.LENGTH_LONG).show();
                }
            }
        }.execute();
    }

    /**
     * Downloads the post's video and shares it: shareType 0 to WhatsApp with the text and link,
     * 1 to Facebook, 2 to any app.
     */
    public void shareVideoWANew(final String givenText, final String videoURL, final String socialId, final int shareType, final String dynamicLink) {
        dismissProgressDialog();
        if (!isNetworkAvailable()) {
            Toast.makeText(getActivity(), "Please connect to internet to share this content", Toast.LENGTH_LONG).show();
            return;
        } else if (shareType == 0 && !appInstalledOrNot("com.whatsapp")) {
            Toast.makeText(getActivity(), "WhatsApp not found", Toast.LENGTH_LONG).show();
            return;
        }
        sendSocialCount(socialId);
        final File videoFile = new File(new File(getContext().getCacheDir(), "MP4"), socialId + ".mp4");
        downloadFile(videoURL, videoFile, new Runnable() {
            @Override
            public void run() {
                Uri videoUri = FileProvider.getUriForFile(getContext(), "com.welmelix.fileprovider", videoFile);
                if (shareType == 0) {
                    Intent i = new Intent(Intent.ACTION_SEND);
                    i.setPackage("com.whatsapp");
                    i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    i.setDataAndType(videoUri, "video/*");
                    i.putExtra(Intent.EXTRA_STREAM, videoUri);
                    i.putExtra(Intent.EXTRA_TEXT, plainText(givenText) + "\nGet more videos like this on the app --> " + dynamicLink);
                    try {
                        startActivity(i);
                    } catch (ActivityNotFoundException ex) {
                        Toast.makeText(getActivity(), "WhatsApp not found", Toast.LENGTH_LONG).show();
                    }
                }
                if (shareType == 1) {
                    ShareVideo shareVideo = new ShareVideo.Builder()
                            .setLocalUrl(Uri.fromFile(videoFile))
                            .build();
                    ShareVideoContent content = new ShareVideoContent.Builder()
                            .setVideo(shareVideo)
                            .build();
                    ShareDialog.show(getActivity(), content);
                }
                if (shareType == 2) {
                    Intent sendIntent = new Intent(Intent.ACTION_SEND);
                    sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    sendIntent.putExtra(Intent.EXTRA_STREAM, videoUri);
                    sendIntent.setType("video/*");
                    startActivity(Intent.createChooser(sendIntent, "Share video using"));
                }
            }
        });
    }

    /**
     * Downloads the post's video into the device's Downloads folder.
     */
    public void shareVideoWADownload(String givenText, String videoURL, String socialId, int shareType, String dynamicLink) {
        dismissProgressDialog();
        if (!isNetworkAvailable()) {
            Toast.makeText(getActivity(), "Please connect to internet to download this content", Toast.LENGTH_LONG).show();
            return;
        }
        sendSocialCount(socialId);
        File video = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "welmelix_" + socialId + ".mp4");
        downloadFile(videoURL, video, new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getActivity(), "Video saved to Downloads", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Downloads the GIF to cache/images and shares it to packageName (any app when null).
     */
    private void shareGifFile(final String gifURL, String socialId, final String packageName, final String text) {
        dismissProgressDialog();
        if (!isNetworkAvailable()) {
            Toast.makeText(getActivity(), "Please connect to internet to share this content", Toast.LENGTH_LONG).show();
            return;
        }
        sendSocialCount(socialId);
        final File gifFile = new File(new File(getContext().getCacheDir(), "images"), socialId + ".gif");
        downloadFile(gifURL, gifFile, new Runnable() {
            @Override
            public void run() {
                Uri gifUri = FileProvider.getUriForFile(getContext(), "com.welmelix.fileprovider", gifFile);
                Intent i = new Intent(Intent.ACTION_SEND);
                i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                i.setDataAndType(gifUri, "image/gif");
                i.putExtra(Intent.EXTRA_STREAM, gifUri);
                if (text != null) {
                    i.putExtra(Intent.EXTRA_TEXT, plainText(text));
                }
                try {
                    if (packageName == null) {
                        startActivity(Intent.createChooser(i, "Share GIF using"));
                    } else {
                        i.setPackage(packageName);
                        startActivity(i);
                    }
                } catch (ActivityNotFoundException ex) {
                    Toast.makeText(getActivity(), "App not found", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    public void shareGIFwa(String washarabledesc, String gifURL, String socialId) {
        shareGifFile(gifURL, socialId, "com.whatsapp", washarabledesc);
    }

    public void shareGIFfb(String gifURL, String socialId) {
        shareGifFile(gifURL, socialId, "com.facebook.katana", null);
    }

    public void shareGIF(String gifURL, String socialId) {
        shareGifFile(gifURL, socialId, null, null);
    }
}
