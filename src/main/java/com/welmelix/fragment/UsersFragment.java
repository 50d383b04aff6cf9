/*
 * Shows a list of users that loads more pages while it is scrolled down. onCreateView requests
 * page 1 by appending the number to the "fragmentURL" argument. The scroll listener requests the
 * next page when the last row comes within five of the end, but only while canMakeNextRequest is
 * 1. fetchUsers sets that flag to 0, and both response listeners set it back to 1, so at most one
 * page request is pending at a time. addUsers turns each JSON element into a SingleUser, and
 * UsersSearchFragment reuses it for its results.
 */
package com.welmelix.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.welmelix.R;
import com.welmelix.adapter.UsersAdapter;
import com.welmelix.app.AppController;
import com.welmelix.model.SingleUser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A paged list of users. The "fragmentURL" argument ends with "version=", and the page number
 * (1-based) is appended to it for each request.
 */
public class UsersFragment extends Fragment {
    View view;
    private List<SingleUser> movieList = new ArrayList<>();
    UsersAdapter adapter;
    LinearLayoutManager mLayoutManager;
    /**
     * Scratch values the scroll listener refreshes before each near-end check.
     */
    int pastVisiblesItems, visibleItemCount, totalItemCount;
    /**
     * Number of the last page requested; page 1 is requested directly from onCreateView.
     */
    int ajaxCount = 1;
    /**
     * 1 when a new page may be requested, 0 while a request is in flight.
     */
    private int canMakeNextRequest = 1;
    String fragmentURL;
    ProgressBar loader_progress;
    TextView loader_text;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_users, container, false);
        fragmentURL = getArguments().getString("fragmentURL");
        RecyclerView rv = view.findViewById(R.id.recyclerView);
        loader_progress = view.findViewById(R.id.loader_progress);
        loader_text = view.findViewById(R.id.loader_text);
        mLayoutManager = new LinearLayoutManager(getActivity());
        rv.setLayoutManager(mLayoutManager);
        // The adapter holds the same movieList, so changing the list and then calling
        // notifyDataSetChanged is how new rows appear.
        adapter = new UsersAdapter(getActivity(), getActivity(), movieList, this);
        rv.setAdapter(adapter);
        rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Upward scrolls never load more.
                if (dy > 0) {
                    visibleItemCount = mLayoutManager.getChildCount();
                    totalItemCount = mLayoutManager.getItemCount();
                    pastVisiblesItems = mLayoutManager.findFirstVisibleItemPosition();
                    // Load the next page when scrolling close to the end of the list
                    if ((visibleItemCount + pastVisiblesItems + 5) >= totalItemCount && canMakeNextRequest == 1) {
                        // The page number rises before the request, so a page that fails is not
                        // retried; the next trigger asks for the page after it.
                        ajaxCount++;
                        fetchUsers(ajaxCount);
                    }
                }
            }
        });
        fetchUsers(1);
        return view;
    }

    /**
     * Appends one page of users to movieList; page 1 starts the list afresh.
     */
    public void fetchUsers(final int Page) {
        // Locks out further scroll-triggered requests until this one answers.
        canMakeNextRequest = 0;
        // Plain concatenation, e.g. "...version=" + 3 requests page 3.
        String API = fragmentURL + Page;
        Log.d("users", "fetchUsers: " + API);
        JsonArrayRequest request = new JsonArrayRequest(API,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        // Only page 1 replaces the list; later pages append to it.
                        if (Page == 1) {
                            movieList.clear();
                        }
                        addUsers(response, movieList);
                        adapter.notifyDataSetChanged();
                        loader_progress.setVisibility(View.GONE);
                        // The empty message appears only when the whole list is empty, not when a
                        // later page comes back empty.
                        if (movieList.size() == 0) {
                            loader_text.setVisibility(View.VISIBLE);
                        }
                        canMakeNextRequest = 1;
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loader_progress.setVisibility(View.GONE);
                // An error on a later page keeps the rows already shown and shows no message.
                if (Page == 1) {
                    loader_text.setVisibility(View.VISIBLE);
                }
                canMakeNextRequest = 1;
            }
        });
        AppController.getInstance().addToRequestQueue(request);
    }

    /**
     * Adds the users of a list answer to users; UsersSearchFragment reads its answers the same way.
     */
    static void addUsers(JSONArray response, List<SingleUser> users) {
        // An element that fails to parse is logged and skipped, and the rest are still added.
        for (int i = 0; i < response.length(); i++) {
            try {
                JSONObject obj = response.getJSONObject(i);
                SingleUser movie = new SingleUser();
                movie.setid(obj.getString("user_id"));
                movie.settext(obj.getString("user_name"));
                movie.setImageUrl(obj.getString("user_image"));
                // The list number is optional and set only when the key is present.
                if (obj.has("user_list_number")) {
                    movie.setUser_list_number(obj.getString("user_list_number"));
                }
                users.add(movie);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
