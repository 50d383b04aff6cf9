/*
 * Shows the users that match a search. onCreateView only sets up an empty list and the adapter,
 * and nothing loads until the host calls performSearch. Each search clears the list, shows the
 * loader, requests the matches for the saved user id and fills the list through
 * UsersFragment.addUsers. The "isMention" argument is passed on to UsersSearchAdapter, which
 * decides what a tap does.
 */
package com.welmelix.fragment;

import android.content.Context;
import android.content.SharedPreferences;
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
import com.welmelix.adapter.UsersSearchAdapter;
import com.welmelix.app.AppController;
import com.welmelix.model.SingleUser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * Shows the users matching a search. The "isMention" argument ("true" or "false") tells the
 * adapter whether a tap picks the user for a mention or opens the profile.
 */
public class UsersSearchFragment extends Fragment {
    View view;
    SharedPreferences sharedPref;
    private List<SingleUser> movieList = new ArrayList<>();
    UsersSearchAdapter adapter;
    String isMention;
    ProgressBar loader_progress;
    TextView loader_text;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_users, container, false);
        sharedPref = getActivity().getSharedPreferences(
                getString(R.string.preference_file_name), Context.MODE_PRIVATE);
        isMention = getArguments().getString("isMention");
        RecyclerView rv = view.findViewById(R.id.recyclerView);
        loader_progress = view.findViewById(R.id.loader_progress);
        loader_text = view.findViewById(R.id.loader_text);
        // No loader shows until the first search starts.
        loader_progress.setVisibility(View.GONE);
        rv.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The host activity is the adapter's context: in mention mode it is cast to MentionActivity.
        adapter = new UsersSearchAdapter(getActivity(), getActivity(), movieList, this, isMention);
        rv.setAdapter(adapter);
        return view;
    }

    /**
     * Replaces the list with the users matching search (already URL-ready: its spaces are %20).
     */
    public void performSearch(String search) {
        // A missing or empty saved id is sent as user_id -1.
        String user_id = sharedPref.getString("welmelix_id", "nope");
        if (user_id.equals("") || user_id.equals("nope")) {
            user_id = "-1";
        }
        // Old results are cleared at once, so they don't stay on screen while the new request is
        // pending.
        movieList.clear();
        adapter.notifyDataSetChanged();
        loader_text.setVisibility(View.GONE);
        loader_progress.setVisibility(View.VISIBLE);
        // search is appended as given, with no encoding added here.
        String API = "https://api.backend.example/v18/search_list_user.php?user_id=" + user_id + "&search=" + search;
        Log.d("search", "performSearch: " + API);
        JsonArrayRequest request = new JsonArrayRequest(API,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        // Each answer clears the list before filling it, so when searches overlap,
                        // the answer that arrives last is what the list shows.
                        movieList.clear();
                        UsersFragment.addUsers(response, movieList);
                        adapter.notifyDataSetChanged();
                        loader_progress.setVisibility(View.GONE);
                        if (movieList.size() == 0) {
                            loader_text.setVisibility(View.VISIBLE);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loader_progress.setVisibility(View.GONE);
                // On error the list stays empty, having been cleared when the search began, and
                // the empty message is shown.
                loader_text.setVisibility(View.VISIBLE);
            }
        });
        AppController.getInstance().addToRequestQueue(request);
    }
}
