/*
 * Shows a pull-to-refresh list of groups, each carrying a nested list of entries, loaded as JSON
 * from a feed whose URL includes the language saved in shared preferences. onCreateView connects
 * the RecyclerView to an adapter that holds the same movieList object, then schedules a first load
 * half a second later, and each swipe schedules another. pullToRefresh adds a CacheRequest to the
 * app-wide Volley queue. On success the list is cleared and refilled in place and the adapter is
 * notified; a decoding, parsing or network failure ends in showLoadError.
 */
package com.welmelix.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.welmelix.R;
import com.welmelix.adapter.ContactsNewAdapter;
import com.welmelix.app.AppController;
import com.welmelix.model.Contact;
import com.welmelix.model.ContactNew;
import com.welmelix.util.CacheRequest;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExploreFragment extends Fragment {

    /**
     * The adapter holds this same list object, so it is only changed in place with clear and add;
     * assigning a new list here would leave the adapter showing the old rows.
     */
    private List<ContactNew> movieList = new ArrayList<>();
    private ContactsNewAdapter mAdapter;
    private SwipeRefreshLayout swipeContainer;
    private RecyclerView recyclerView;
    LinearLayoutManager mLayoutManager;
    SharedPreferences sharedPref;
    View v;
    ProgressBar notification_loading;
    ArrayList<Contact> contacts;
    ProgressBar loader_progress;
    LottieAnimationView loader_animation;
    TextView loader_text;

    public ExploreFragment() {
    }

    public void openAds() {
    }

    /**
     * Runs after each top-level array parses successfully, so after the first good load the loader
     * text stays hidden even when a later refresh fails.
     */
    public void hideLoader(){
        loader_progress.setVisibility(View.GONE);
        loader_animation.setVisibility(View.GONE);
        loader_text.setVisibility(View.GONE);
    }

    /**
     * Ends a failed load: the swipe spinner and the progress views stop, and the loader text, while
     * it is still shown, asks for a pull to retry.
     */
    public void showLoadError(){
        swipeContainer.setRefreshing(false);
        loader_progress.setVisibility(View.GONE);
        loader_animation.setVisibility(View.GONE);
        loader_text.setText("Could not load. Pull down to retry.");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

        AppController myApp = (AppController) getActivity().getApplicationContext();

        v = inflater.inflate(R.layout.fragment_explore, container, false);

        recyclerView = (RecyclerView) v.findViewById(R.id.list1);

        loader_progress = (ProgressBar) v.findViewById(R.id.loader_progress);
        loader_animation = (LottieAnimationView) v.findViewById(R.id.loader_animation);
        loader_text = (TextView) v.findViewById(R.id.loader_text);

        mAdapter = new ContactsNewAdapter(getContext(), getActivity(), movieList, this);

        // Keeps this fragment object across configuration changes, so movieList and its loaded
        // groups survive while the views are inflated again here.
        setRetainInstance(true);

        mLayoutManager = new LinearLayoutManager(getActivity().getApplicationContext());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(mAdapter);
        recyclerView.setVisibility(View.VISIBLE);

        // Must be assigned before pullToRefresh runs, because it builds the URL; the delayed posts
        // below only run after this method has returned.
        sharedPref = getContext().getSharedPreferences(getString(R.string.preference_file_name), Context.MODE_PRIVATE);

        swipeContainer = (SwipeRefreshLayout) v.findViewById(R.id.swipeContainer);
        swipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {

                // The reload waits 500 ms. Any exception it throws is discarded, for example
                // getString failing once the fragment is no longer attached, and that load is
                // simply not made.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            pullToRefresh();
                        }catch (Exception e){}
                    }
                }, 500);

            }
        });

        swipeContainer.setColorSchemeResources(R.color.colorAccent);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    pullToRefresh();
                }catch (Exception e){}
            }
        }, 500);

        return v;
    }

    public void pullToRefresh(){

        // When no language has been saved the default "1" is used, giving a URL ending in ?lang=1;
        // a saved "3" gives ?lang=3.
        String postUrl = "https://newsfeed.example/v16/welmelix_tag_2.php?lang=" + sharedPref.getString(getString(R.string.preference_file_language), "1");

        CacheRequest postRequest = new CacheRequest(Request.Method.GET, postUrl, new Response.Listener<NetworkResponse>() {

            @Override
            public void onResponse(NetworkResponse response) {

                String resStr = null;
                try {
                    // The body bytes are always decoded as UTF-8, whatever charset the response
                    // headers name.
                    resStr = new String(response.data, "UTF-8");

                    // The whole body must be a JSON array; anything else throws JSONException and
                    // goes to showLoadError before the list is touched.
                    JSONArray jArr = new JSONArray(resStr);
                    swipeContainer.setRefreshing(false);
                    // Clearing only happens after the array has parsed, so a malformed body leaves
                    // the previous groups on screen.
                    movieList.clear();

                    hideLoader();

                    for (int i = 0; i < jArr.length(); i++) {
                        // Each group is parsed on its own. A group missing text, id, image,
                        // bgcolor or values, or with a bad nested entry, is dropped whole, and the
                        // other groups still load.
                        try {
                            JSONObject jObj = jArr.getJSONObject(i);
                            ContactNew group = new ContactNew();
                            group.settext(jObj.getString("text"));
                            group.setid(jObj.getString("id"));
                            group.setImage(jObj.getString("image"));
                            group.setBgcolor(jObj.getString("bgcolor"));

                            // This local list shadows the contacts field, which this method leaves
                            // unchanged.
                            ArrayList<Contact> contacts = new ArrayList<Contact>();
                            // values is read as a string and parsed again, so it works whether the
                            // feed sends a nested array or a string holding one.
                            JSONArray jArr2 = new JSONArray(jObj.getString("values"));
                            if (jArr2.length() > 0) {
                                for (int j = 0; j < jArr2.length(); j++) {
                                    JSONObject jObj2 = jArr2.getJSONObject(j);
                                    Contact sub = new Contact();
                                    sub.setid(jObj2.getString("id"));
                                    sub.settext(jObj2.getString("text"));
                                    contacts.add(sub);
                                }
                            }
                            group.setContacts(contacts);
                            movieList.add(group);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    // A single full notification after all groups are added makes the adapter
                    // rebind every row.
                    mAdapter.notifyDataSetChanged();

                } catch (UnsupportedEncodingException | JSONException e1) {
                    e1.printStackTrace();
                    showLoadError();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network and HTTP failures reported by Volley end the same way as a body that
                // cannot be parsed.
                showLoadError();
            }
        });
        // The request runs asynchronously. Volley delivers both listeners on the main thread, so
        // they can touch the views directly.
        AppController.getInstance().addToRequestQueue(postRequest);
    }

}
