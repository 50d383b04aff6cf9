/*
 * Shows a category news feed in a RecyclerView, fetching it page by page with CacheRequest through
 * the app-wide Volley queue. pullToRefresh loads page 1, and on success resets all paging state
 * through clearListData before filling the list. The scroll listener calls loadPage for later
 * pages once the user reaches the end of the list. Per-page arrays record whether a page was first
 * shown from a cached copy, how many rows it had and where it starts, so the later network copy
 * overwrites those rows in place instead of appending them. Integer flags shared by the listeners,
 * the two retry Runnables and the response handlers gate paging, and failures schedule retries on
 * a Handler after 2 seconds.
 */
package com.welmelix.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.welmelix.MainActivity;
import com.welmelix.R;
import com.welmelix.adapter.CustomListAdapter;
import com.welmelix.app.AppController;
import com.welmelix.model.Movie;
import com.welmelix.util.CacheRequest;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The instance is retained across configuration changes, so the list and every paging field below
 * outlive the view that onCreateView rebuilds.
 */
public class Fragment1 extends Fragment {
    /**
     * Used only by the VolleyLog call in pullToRefresh's error handler.
     */
    private static final String TAG = "MainActivity";
    private RecyclerView listView;
    private CustomListAdapter adapter;
    /**
     * The same list object is handed to CustomListAdapter, and each handler calls
     * notifyDataSetChanged after changing it.
     */
    private List<Movie> movieList = new ArrayList<>();
    String categoryKey;
    LinearLayoutManager mLayoutManager;
    /**
     * Slot N-1 is true while page N is shown from a cached response that no network copy has
     * replaced yet.
     */
    private boolean[] wasCached = new boolean[1000];
    /**
     * Row count of each page's last response; a zero here stops the scroll listener from moving
     * past that page.
     */
    private int[] newsSize = new int[1000];
    /**
     * Position in movieList of each page's first row, used to find the rows to overwrite when
     * fresh data replaces a cached page.
     */
    private int[] newsBlockstartingIndex = new int[1000];
    /**
     * Set to 1 by loadPage's error handler for an uncached page, so the next scroll asks for the
     * same page number again instead of the next one.
     */
    private int ajaxCountRevert = 0;
    /**
     * Stays 0 until a first-page response reaches clearListData, or a failed refresh leaves 10 or
     * more items; scroll paging needs it to be 1.
     */
    private int firstRequestCompleted = 0;
    /**
     * Current 1-based page number; 1 means only the first page is loaded.
     */
    private int ajaxCount = 1;
    /**
     * 1 when no page request is out; the scroll listener only pages while it is 1.
     */
    private int canMakeNextRequest = 1;
    View view;
    /**
     * Filled from the layout manager on each downward scroll to detect the end of the list.
     */
    int pastVisiblesItems, visibleItemCount, totalItemCount;
    private SwipeRefreshLayout swipeContainer;
    View Offline;
    View retryButton;
    ProgressBar progress;
    /**
     * The latest later-page request, kept so a refresh can cancel it once its first page arrives.
     */
    CacheRequest movieReqlaterfirst;
    int dainikTimeValidity = 1;
    /**
     * 1 while a gotToGetLastNews retry is posted, so a second failure does not queue another.
     */
    int gettingLastNewsInprogress = 0;
    /**
     * 1 while the retried page request is out; the scroll listener will not request a page
     * meanwhile.
     */
    int gotTogetLastNewsProgress = 0;
    /**
     * Created with the looper of the thread that constructs the fragment; both retry Runnables run
     * on it.
     */
    final Handler retryRequest = new Handler();
    int mopubLastIndex = -1;
    Long lanSettings;

    /**
     * Builds the list view, wires retry, scroll paging and swipe refresh, and reuses the retained
     * movieList when it already holds items.
     */
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // Without arguments categoryKey stays unset; a missing "key" gives "0", which goes into
        // the entityid URL parameter.
        if (getArguments() != null) {
            categoryKey = getArguments().getString("key", "0");
        }
        view = inflater.inflate(R.layout.frag1, container, false);
        listView = (RecyclerView) view.findViewById(R.id.list1);
        adapter = new CustomListAdapter(this, getContext(), getActivity(), movieList);
        // Keeping the instance is why the list size is checked below: a recreated view may already
        // have items to show.
        setRetainInstance(true);
        progress = (ProgressBar) view.findViewById(R.id.pbHeaderProgress);
        Offline = view.findViewById(R.id.retryLayout);
        retryButton = view.findViewById(R.id.retryButton);
        // An empty list keeps the list hidden behind the spinner until clearListData shows it; a
        // retained non-empty list is shown at once.
        if (movieList.size() == 0) {
            listView.setVisibility(View.GONE);
        } else {
            progress.setVisibility(View.GONE);
        }
        // Reads a long under "rta_install_date" from the "RateThisApp" preferences, with a fixed
        // default when absent; only the comparison below uses it.
        lanSettings = getActivity().getSharedPreferences("RateThisApp", Context.MODE_PRIVATE)
                .getLong("rta_install_date", 1561384444768L);

        if (lanSettings > 1467532633423L) {
            dainikTimeValidity = 0;
        }
        // The retry layout is only made visible by pullToRefresh's error handler when the list is
        // empty, so this button restarts the first-page load.
        retryButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Offline.setVisibility(View.GONE);
                progress.setVisibility(View.VISIBLE);
                pullToRefresh();
            }
        });

        // use a linear layout manager
        mLayoutManager = new LinearLayoutManager(getActivity().getApplicationContext());
        listView.setLayoutManager(mLayoutManager);
        listView.setItemAnimator(new DefaultItemAnimator());
        listView.addItemDecoration(new DividerItemDecoration(getContext(), LinearLayoutManager.VERTICAL));
        listView.setAdapter(adapter);
        listView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Upward scrolls and dy of 0 never trigger paging.
                if (dy > 0) { //check for scroll down
                    visibleItemCount = mLayoutManager.getChildCount();
                    totalItemCount = mLayoutManager.getItemCount();
                    pastVisiblesItems = mLayoutManager.findFirstVisibleItemPosition();
                    // True once the last item is on screen; for example 20 items, first visible
                    // index 12 and 8 visible children give 20 >= 20.
                    if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                        // End of the items
                        if (firstRequestCompleted == 1 && canMakeNextRequest == 1 && gotTogetLastNewsProgress == 0) {
                            if (ajaxCountRevert == 1) {
                                ajaxCountRevert = 0;
                                ajaxCount += 0;
                            } else {
                                // A page that returned no rows keeps the same number, so the same
                                // page is asked for again on the next scroll.
                                if (newsSize[ajaxCount - 1] != 0) {
                                    ajaxCount++;
                                }
                            }
                            // Page 1 is only ever loaded by pullToRefresh, never from here.
                            if (ajaxCount != 1) {
                                loadPage(ajaxCount);
                            }
                        }
                    }
                }
            }
        });
        swipeContainer = (SwipeRefreshLayout) view.findViewById(R.id.swipeContainer);
        swipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Paging is blocked during a swipe refresh so that a page-2 response cannot land
                // on the list while it is being replaced. pullToRefresh reopens the gate in its
                // response handler, or in its error handler when 10 or more items stay listed.
                canMakeNextRequest = 0;
                pullToRefresh();
            }
        });
        swipeContainer.setColorSchemeResources(R.color.colorAccent);
        return view;
    }

    /**
     * Posted by loadPage's error handler 2 seconds after an uncached page fails; it clears the
     * pending mark, flags the retry as in progress and asks for the current page again.
     */
    final Runnable gotToGetLastNews = new Runnable() {
        public void run() {
            // The retry is skipped if another page request has started since, if paging has
            // reset to page 1, or once the fragment has left its activity.
            if (canMakeNextRequest == 1 && ajaxCount != 1 && getActivity() != null) {
                gotTogetLastNewsProgress = 1;
                gettingLastNewsInprogress = 0;
                loadPage(ajaxCount);
            }
        }
    };
    /**
     * Posted by pullToRefresh's error handler while fewer than 10 items are shown.
     */
    final Runnable gotToGetFirstNews = new Runnable() {
        public void run() {
            // Skipped once the fragment has left its activity.
            if (getActivity() != null) {
                pullToRefresh();
            }
        }
    };

    /**
     * A retained fragment that already holds 10 or more items does not refetch; fewer triggers a
     * first-page load.
     */
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (movieList.size() < 10) {
            pullToRefresh();
        }
    }

    /**
     * The parameter shadows the field; the handlers below use this requested page number and copy
     * it back to the field on success.
     */
    public void loadPage(final int ajaxCount) {
        // This closes the gate checked in the scroll listener. The response or error handler
        // reopens it, or a refresh that started while it was in flight, whose first page drops
        // it.
        canMakeNextRequest = 0;

        // The page number travels in the version parameter; page 1 uses the same URL in
        // pullToRefresh.
        String url_new = "https://newsfeed.example/additional/news_v1_indiachat.php?dynamic_image=1&entityid="+categoryKey+"&version=" + ajaxCount;
        CacheRequest crequest = new CacheRequest(
                Request.Method.GET,
                url_new,
                new Response.Listener<NetworkResponse>() {
                    @Override
                    public void onResponse(NetworkResponse response) {
                        Log.d("TAG", "onResponse: sw");
                        try {
                            // The body is decoded as UTF-8 and must be a JSON array; a decode or
                            // parse failure goes to the outer catch, which still reopens the gate.
                            String jsonString = new String(response.data, "UTF-8");
                            JSONArray response1 = new JSONArray(jsonString);

                            Log.d("ajaxCount", "onResponse: " + ajaxCount);
                            int pageIndex = ajaxCount - 1;
                            // Page N of the feed uses slot N-1 of wasCached, newsSize and
                            // newsBlockstartingIndex. The slot is read here before the pageIndex<1000
                            // check below, so page 1001 or later throws
                            // ArrayIndexOutOfBoundsException.
                            boolean pageWasCached = wasCached[pageIndex];
                            gotTogetLastNewsProgress = 0;
                            gettingLastNewsInprogress = 0;
                            ajaxCountRevert = 0;
                            // Paging goes on from this page, also when it was asked for from a
                            // cached first page that the network copy has since replaced.
                            Fragment1.this.ajaxCount = ajaxCount;
                            Boolean mopbAdds = false;
                            int movieListStartingPosition = 0;
                            if(pageIndex<1000) {
                                // A cached copy records its size and starting row so that a later
                                // network copy of the same page can find these rows.
                                if (response.networkTimeMs == 0) {                         // Served from cache
                                    wasCached[0] = true;
                                    wasCached[pageIndex] = true;
                                    newsSize[pageIndex] = response1.length();
                                    movieListStartingPosition = movieList.size();
                                    newsBlockstartingIndex[pageIndex] = movieListStartingPosition;
                                } else {
                                    // A network copy of a page that was not shown from cache is
                                    // appended at the end and recorded as a new block.
                                    if (!wasCached[pageIndex] || response.networkTimeMs <= 0) {           // Initial load Were not Cached & Initial Showing Data
                                        newsSize[pageIndex] = response1.length();
                                        newsBlockstartingIndex[pageIndex] = movieList.size();
                                        wasCached[pageIndex] = false;
                                    } else {                                                            // Cached Load & Firsttime Showing Data
                                        // A network copy after a cached one starts writing at the
                                        // block's stored position instead of the end.
                                        movieListStartingPosition = newsBlockstartingIndex[pageIndex];
                                        wasCached[pageIndex] = false;
                                    }
                                }
                            }
                            // The gate reopens before rows are added, since the rest of this
                            // handler runs on the same thread as the scroll listener.
                            canMakeNextRequest = 1;
                            // Counts rows overwritten so far, bounded by the cached block's size.
                            int jsonUpadte = 0;
                            for (int i = 0; i < response1.length(); i++) {
                                try {
                                    JSONObject obj = response1.getJSONObject(i);
                                    Movie movie = new Movie();
                                    if (obj.has("title")) {
                                        movie.setTitle(obj.getString("title"));
                                    }
                                    if (obj.has("image")) {
                                        movie.setThumbnailUrl(obj.getString("image"));
                                    }
                                    if (obj.has("icon")) {
                                        movie.setnewsUrl(obj.getString("icon"));
                                    }
                                    if (obj.has("releaseYear")) {
                                        movie.setYear(obj.getInt("releaseYear"));
                                    }
                                    if (obj.has("test_condition")) {
                                        // mopbAdds is never set to true in this handler, so every
                                        // item whose test_condition is 57 calls mopubAds with the
                                        // list size at that point.
                                        if (obj.getInt("test_condition") == 57 && mopbAdds.equals(false)) {
                                            mopubAds(movieList.size());
                                        }
                                        movie.setTestCondition(obj.getInt("test_condition"));
                                    }
                                    if (obj.has("desc")) {
                                        movie.setDetailNews(obj.getString("desc"));
                                    }
                                    if (obj.has("rating")) {
                                        // Reading through Number accepts both integer and decimal
                                        // ratings in the JSON.
                                        movie.setRating(((Number) obj.get("rating")).doubleValue());
                                    }
                                    if (obj.has("name")) {
                                        movie.setnewsName(obj.getString("name"));
                                    }
                                    if (obj.has("time")) {
                                        movie.setnewsTime(obj.getString("time"));
                                    }
                                    if (obj.has("link")) {
                                        movie.setnewsLink(obj.getString("link"));
                                    }
                                    if (obj.has("content_id")) {
                                        movie.setcontentId(obj.getString("content_id"));
                                    }
                                    if (obj.has("genre")) {
                                        JSONArray genereArry = obj.getJSONArray("genre");
                                        ArrayList<String> genre = new ArrayList<>();
                                        for (int j = 0; j < genereArry.length(); j++) {
                                            genre.add((String) genereArry.get(j));
                                        }
                                        movie.setGenre(genre);
                                    }
                                    // block was shown from cache earlier: replace it in place with fresh data
                                    if (pageIndex < 1000 && pageWasCached && response.networkTimeMs > 0) {
                                        if (movieListStartingPosition <= movieList.size()) {
                                            // At most newsSize[pageIndex] rows are replaced, which is
                                            // the count the cached copy showed. Extra fresh items
                                            // are dropped, not appended. For example, with 8
                                            // cached rows and 10 fresh ones, the last 2 are
                                            // discarded.
                                            if (jsonUpadte < newsSize[pageIndex] ) {
                                                // Removing and inserting at the same index swaps the
                                                // row without shifting the rows after it.
                                                movieList.remove(movieListStartingPosition);
                                                movieList.add(movieListStartingPosition, movie);
                                                movieListStartingPosition += 1;
                                                jsonUpadte++;
                                            }
                                        }
                                    } else {
                                        // Pages not being replaced, and a network page when the
                                        // arrays were past 1000 slots, are appended.
                                        movieList.add(movie);
                                    }
                                } catch (JSONException e) {
                                    // A malformed item is skipped; the remaining items of the page
                                    // are still processed.
                                    e.printStackTrace();
                                }
                            }
                        } catch (UnsupportedEncodingException | JSONException e) {
                            e.printStackTrace();
                            canMakeNextRequest = 1;
                        }
                        // Runs after parse failures too, so the list redraws whatever state
                        // movieList is in.
                        adapter.notifyDataSetChanged();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A failure reopens paging at once; whether the page number is reused
                        // depends on the cache state below.
                        canMakeNextRequest = 1;
                        // If the page was shown from cache, the next scroll moves on to the
                        // following page; otherwise the same page is asked again and one automatic
                        // retry is scheduled.
                        if (wasCached[ajaxCount - 1] == true) {
                            ajaxCountRevert = 0;
                        } else {
                            ajaxCountRevert = 1;
                            if (gettingLastNewsInprogress == 0) {
                                gettingLastNewsInprogress = 1;
                                retryRequest.postDelayed(gotToGetLastNews, 2000);
                            }
                        }
                        // The spinner is hidden even though the retry may still fill the page
                        // later.
                        progress.setVisibility(View.GONE);
                    }
                });
        // Only the most recent later-page request is kept, so a refresh cancels that one alone.
        movieReqlaterfirst = crequest;
        AppController.getInstance().addToRequestQueue(crequest);
    }

    /**
     * Resets paging to page 1 and marks the first request done; it is called only after a
     * first-page response has parsed, so a bad response leaves the old list in place.
     */
    public void clearListData() {
        movieList.clear();
        Arrays.fill(wasCached, false);
        Arrays.fill(newsSize, 0);
        Arrays.fill(newsBlockstartingIndex, 0);
        firstRequestCompleted = 1;
        ajaxCount = 1;
        ajaxCountRevert = 0;
        gotTogetLastNewsProgress = 0;
        swipeContainer.setRefreshing(false);
        Offline.setVisibility(View.INVISIBLE);
        listView.setVisibility(View.VISIBLE);
        progress.setVisibility(View.GONE);
    }

    /**
     * Loads page 1 and replaces the whole list with it; used for the first load, swipe refresh,
     * the retry button and the timed retry.
     */
    public void pullToRefresh() {
        firstRequestCompleted = 0;
        // A later page still in flight now belongs to the list this refresh replaces.
        final CacheRequest pageInFlight = movieReqlaterfirst;
        String url_new = "https://newsfeed.example/additional/news_v1_indiachat.php?dynamic_image=1&entityid="+categoryKey+"&version=1";
        CacheRequest crequest = new CacheRequest(
                Request.Method.GET,
                url_new,
                new Response.Listener<NetworkResponse>() {
                    @Override
                    public void onResponse(NetworkResponse response) {
                        try {
                            String jsonString = new String(response.data, "UTF-8");
                            JSONArray response1 = new JSONArray(jsonString);
                            // Clearing happens only after the array parsed, so a malformed
                            // response keeps the current items and leaves firstRequestCompleted at
                            // 0, which blocks paging until a later refresh succeeds.
                            clearListData();
                            if (pageInFlight != null) {
                                // Its response, if it would still arrive, could otherwise add rows
                                // from the old list's paging to the new one.
                                pageInFlight.cancel();
                            }
                            // Page 1 always owns slot 0 and starts at row 0.
                            newsSize[0] = response1.length();
                            newsBlockstartingIndex[0] = 0;
                            Boolean mopbAdds = false;
                            // A cached first page sets mopbAdds, so mopubAds is only called when
                            // the network copy is loaded.
                            if (response.networkTimeMs == 0) {
                                wasCached[0] = true;
                                mopbAdds = true;
                            } else {
                                wasCached[0] = false;
                            }
                            for (int i = 0; i < response1.length(); i++) {
                                try {
                                    JSONObject obj = response1.getJSONObject(i);
                                    Movie movie = new Movie();
                                    if (obj.has("title")) {
                                        movie.setTitle(obj.getString("title"));
                                    }
                                    if (obj.has("image")) {
                                        movie.setThumbnailUrl(obj.getString("image"));
                                    }
                                    if (obj.has("test_condition")) {
                                        if (obj.getInt("test_condition") == 57 && mopbAdds.equals(false)) {
                                            mopubAds(movieList.size());
                                        }
                                        movie.setTestCondition(obj.getInt("test_condition"));
                                    }
                                    if (obj.has("icon")) {
                                        movie.setnewsUrl(obj.getString("icon"));
                                    }
                                    if (obj.has("releaseYear")) {
                                        movie.setYear(obj.getInt("releaseYear"));
                                    }
                                    if (obj.has("desc")) {
                                        movie.setDetailNews(obj.getString("desc"));
                                    }
                                    if (obj.has("rating")) {
                                        movie.setRating(((Number) obj.get("rating")).doubleValue());
                                    }
                                    if (obj.has("name")) {
                                        movie.setnewsName(obj.getString("name"));
                                    }
                                    if (obj.has("time")) {
                                        movie.setnewsTime(obj.getString("time"));
                                    }
                                    if (obj.has("link")) {
                                        movie.setnewsLink(obj.getString("link"));
                                    }
                                    if (obj.has("content_id")) {
                                        movie.setcontentId(obj.getString("content_id"));
                                    }
                                    if (obj.has("genre")) {
                                        JSONArray genereArry = obj.getJSONArray("genre");
                                        ArrayList<String> genre = new ArrayList<>();
                                        for (int j = 0; j < genereArry.length(); j++) {
                                            genre.add((String) genereArry.get(j));
                                        }
                                        movie.setGenre(genre);
                                    }
                                    // adding movie to movies array
                                    movieList.add(movie);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        } catch (UnsupportedEncodingException | JSONException e) {
                            e.printStackTrace();
                        }
                        // notifying list adapter about data changes
                        // so that it renders the list view with updated data
                        adapter.notifyDataSetChanged();
                        // Reopened even when parsing failed, but paging still waits on
                        // firstRequestCompleted.
                        canMakeNextRequest = 1;
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A failed first page is retried every 2 seconds for as long as fewer than
                        // 10 items are shown, with one retry pending at a time. There is no limit
                        // on the number of attempts. A longer list that no cached copy has
                        // replaced stays, with its paging and without the refresh spinner.
                        if (movieList.size() < 10) {
                            retryRequest.removeCallbacks(gotToGetFirstNews);
                            retryRequest.postDelayed(gotToGetFirstNews, 2000);
                        } else if (firstRequestCompleted == 0) {
                            firstRequestCompleted = 1;
                            canMakeNextRequest = 1;
                            swipeContainer.setRefreshing(false);
                        }
                        // With nothing to show, the retry layout replaces the spinner, while the
                        // timed retry above keeps running alongside the button.
                        if (movieList.size() == 0) {
                            Offline.setVisibility(View.VISIBLE);
                            progress.setVisibility(View.GONE);
                            VolleyLog.d(TAG, "ErrorTest: " + error.getMessage());
                        }
                    }
                });
        AppController.getInstance().addToRequestQueue(crequest);
    }

    /**
     * Only logs; requests and posted retries continue while paused.
     */
    public void onPause() {
        Log.e("DEBUG", "OnPause of HomeFragment");
        super.onPause();
    }

    public void onDestroy() {
        // Pending retries would keep the destroyed fragment and its requests going.
        retryRequest.removeCallbacks(gotToGetFirstNews);
        retryRequest.removeCallbacks(gotToGetLastNews);
        super.onDestroy();
    }

    /**
     * Casts the host activity to MainActivity and calls showAdsMain; any exception, including a
     * failed cast or a detached fragment, is ignored.
     */
    public void openAds() {
        try {
            ((MainActivity) getActivity()).showAdsMain();
        } catch (Exception e) {
        }
    }

    /**
     * Called from both response handlers with the list size at the point an item with
     * test_condition 57 is reached.
     */
    public void mopubAds(int position) {
    }
}
