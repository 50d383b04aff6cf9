/*
 * Loads chat notifications from a paged JSON endpoint and shows them in a RecyclerView through a
 * NotificationAdapter. Each request is keyed by the stored user id, or -1 if none is stored, and
 * by the device's ANDROID_ID. onCreateView builds the views and schedules the first page 500 ms
 * later. After a successful response, the loader is hidden and processNotificationViewed asks the
 * host MainActivity to hide its chat badge and sends a second request through checkedNotification.
 * Each element of the response then becomes a MovieNotification in noti. Volley delivers its
 * callbacks on the main thread, so noti, descriptions and the loader views are changed only from
 * that thread.
 */
package com.welmelix.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.facebook.FacebookSdk;
import com.welmelix.ChatActivity;
import com.welmelix.MD_Swipe;
import com.welmelix.MainActivity;
import com.welmelix.Profile;
import com.welmelix.R;
import com.welmelix.adapter.NotificationAdapter;
import com.welmelix.app.AppController;
import com.welmelix.model.MovieNotification;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Shows the chat notification list. The first page is loaded once after the view is created and
 * replaces what noti holds; each item of a later page is appended to noti.
 */
public class NotificationChatFragment extends Fragment {
    View view;
    SharedPreferences sharedPref;
    /**
     * This counter is never read.
     */
    private int ajaxCount = 1;
    NotificationAdapter adapter;
    /**
     * The adapter holds this same list instance, so the list must be changed in place with clear
     * and add, because assigning a new list would leave the adapter showing the old one.
     */
    private List<MovieNotification> noti = new ArrayList<>();
    ProgressBar loader_progress;
    LottieAnimationView loader_animation;
    TextView loader_text;
    ImageView user_not_loggedin;
    LinearLayoutManager mLayoutManager;
    int visibleItemCount;
    int totalItemCount;
    int pastVisiblesItems;
    ArrayList<String> descriptions = new ArrayList<>();
    /**
     * Set to 0 when fetchNotifications sends a request and back to 1 when that request's response
     * or error arrives.
     */
    private int canMakeNextRequest = 1;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.notification_fragment, container, false);
        // fetchNotifications and checkedNotification both read sharedPref, so neither can run
        // before onCreateView has set it.
        sharedPref = getContext().getSharedPreferences(
                getString(R.string.preference_file_name), Context.MODE_PRIVATE);
        RecyclerView rv = view.findViewById(R.id.recyclerView);
        loader_progress = view.findViewById(R.id.loader_progress);
        loader_animation = view.findViewById(R.id.loader_animation);
        loader_text = view.findViewById(R.id.loader_text);
        user_not_loggedin = view.findViewById(R.id.user_not_loggedin);
        mLayoutManager = new LinearLayoutManager(FacebookSdk.getApplicationContext());
        rv.setLayoutManager(mLayoutManager);
        adapter = new NotificationAdapter(getActivity(), noti);
        rv.setAdapter(adapter);
        rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        user_not_loggedin.setVisibility(View.GONE);
        // Load the first page shortly after the view is created
        Handler handler = new Handler();
        // The Handler is created on the main thread, so run() executes there. If the fragment is
        // detached before it fires, getContext() inside fetchNotifications returns null and the
        // resulting exception is caught here.
        handler.postDelayed(new Runnable() {
            public void run() {
                try {
                    fetchNotifications(1);
                } catch (Exception e) {

                }
            }
        }, 500);


        return view;
    }
    /**
     * Sends a GET request to the update endpoint with the same user and device id pair that
     * fetchNotifications uses. It is called from processNotificationViewed, so each successful
     * page load sends one such request.
     */
    public void checkedNotification() {
        String notification_ids;
        // "nope" is the default when no welmelix_id is stored. An empty or missing id is sent to the
        // server as user_id=-1.
        String welmelix_id = sharedPref.getString("welmelix_id", "nope");
        if (welmelix_id.equals("") || welmelix_id.equals("nope")) {
            notification_ids = "-1";
        } else {
            notification_ids = welmelix_id;
        }
        // ANDROID_ID is a per-device identifier from the system settings provider, and it is sent
        // in both endpoint URLs together with the user id.
        String android_id = Settings.Secure.getString(getContext().getContentResolver(),
                Settings.Secure.ANDROID_ID);
        String url_json = "https://news-backend.example/v16/notification_update_bottom.php?user_id=" + notification_ids +
                "&android_id=" + android_id;
        JsonArrayRequest request_json = new JsonArrayRequest(url_json, new Response.Listener<JSONArray>() {
            public void onResponse(JSONArray jarray) {

            }
        }, new Response.ErrorListener() {
            public void onErrorResponse(VolleyError volleyError) {
                Log.d("sd", "onErrorResponse: ");
            }
        });
        AppController.getInstance().addToRequestQueue(request_json);
    }
    /**
     * Page is 1-based and final because both callbacks read it. For example, a stored id of 42 and
     * Page 2 give a URL ending in user_id=42&page=2&android_id= followed by the device id.
     */
    public void fetchNotifications(final int Page) {
        String notification_ids;
        canMakeNextRequest = 0;
        String welmelix_id = sharedPref.getString("welmelix_id", "nope");
        if (welmelix_id.equals("") || welmelix_id.equals("nope")) {
            notification_ids = "-1";
        } else {
            notification_ids = welmelix_id;
        }
        String android_id = Settings.Secure.getString(getContext().getContentResolver(),
                Settings.Secure.ANDROID_ID);
        String url_json = "https://news-backend.example/v16/notification_bottom.php?user_id=" + notification_ids + "&page=" +
                Page + "&android_id=" + android_id;
        JsonArrayRequest request_json = new JsonArrayRequest(url_json, new Response.Listener<JSONArray>() {
            public void onResponse(JSONArray jarray) {
                // This is cleared first, before processing the result, so the flag returns to 1
                // even if handling the result fails partway.
                canMakeNextRequest = 1;
                hideLoader();
                try {
                    processNotificationViewed();
                } catch (Exception e) {

                }
                // Page 1 replaces what the list holds, as the list outlives a recreated view;
                // later pages are appended in the order the server returns them.
                if (Page == 1) {
                    // noti and descriptions are cleared together so that the two lists stay
                    // index-aligned.
                    noti.clear();
                    descriptions.clear();
                    adapter.notifyDataSetChanged();
                }
                for (int i = 0; i < jarray.length(); i++) {
                    try {
                        // description, done and open are read without a has() check, so if any of
                        // them is missing getString throws and the catch below skips that element.
                        // Every other field is optional.
                        JSONObject jsonObject = jarray.getJSONObject(i);
                        MovieNotification movie = new MovieNotification();
                        movie.setDescription(jsonObject.getString("description"));
                        if (jsonObject.has("welmelix_id")) {
                            movie.setWelmelix_id(jsonObject.getString("welmelix_id"));
                        }
                        movie.setDone(jsonObject.getString("done"));
                        movie.setOpen(jsonObject.getString("open"));
                        if (jsonObject.has("user_name")) {
                            movie.setName(jsonObject.getString("user_name"));
                        }
                        if (jsonObject.has("user_image")) {
                            movie.setUser_image(jsonObject.getString("user_image"));
                        }
                        if (jsonObject.has("time_created")) {
                            movie.setTime_created(jsonObject.getString("time_created"));
                        }
                        if (jsonObject.has("type")) {
                            movie.setType(jsonObject.getString("type"));
                        }
                        if (jsonObject.has("small_image")) {
                            movie.setSmall_image(jsonObject.getString("small_image"));
                        }
                        if (jsonObject.has("color")) {
                            movie.setColor(jsonObject.getString("color"));
                        }
                        if (jsonObject.has("right_pic")) {
                            movie.setRight_pic(jsonObject.getString("right_pic"));
                        }
                        if (jsonObject.has("right_pic_url")) {
                            movie.setRightImage(jsonObject.getString("right_pic_url"));
                        }
                        if (jsonObject.has("user_id")) {
                            movie.setUser_id(jsonObject.getString("user_id"));
                        }
                        // descriptions keeps the descriptions in a parallel list, added only when the
                        // item makes it into noti.
                        descriptions.add(jsonObject.getString("description"));
                        noti.add(movie);
                        adapter.notifyDataSetChanged();
                    } catch (Exception e) {

                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // hideLoader runs first, and on page 1 only, loader_text is shown again so that a
                // failed first load leaves a visible message. A failed later page leaves the list
                // as it was.
                try {
                    canMakeNextRequest = 1;
                    hideLoader();
                    if (Page == 1) {
                        loader_text.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {

                }
            }
        });
        AppController.getInstance().addToRequestQueue(request_json);
    }
    /**
     * Opens MD_Swipe and passes the given id under the key welmelix_id.
     */
    public void openContentDetail(String welmelix_id) {
        Intent intent = new Intent(getContext(), MD_Swipe.class);
        Bundle bundle = new Bundle();
        bundle.putString("welmelix_id", welmelix_id);
        intent.putExtras(bundle);
        startActivity(intent);
    }
    public void openProfile(String myid) {
        Intent intent = new Intent(getContext(), Profile.class);
        Bundle bundle = new Bundle();
        bundle.putString("id", myid);
        bundle.putString("name", "Welmelix");
        intent.putExtras(bundle);
        startActivity(intent);
    }
    /**
     * Opens ChatActivity and passes the chat id and the display name as extras.
     */
    public void openChat(String chat_id, String chat_name) {
        Intent intent = new Intent(getContext(), ChatActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("chat_id", chat_id);
        bundle.putString("chat_name", chat_name);
        intent.putExtras(bundle);
        startActivity(intent);
    }
    /**
     * The cast throws if the host is not a MainActivity, and the call throws if the fragment is
     * detached. Because checkedNotification comes later in the same try, either failure also skips
     * the server update.
     */
    public void processNotificationViewed() {
        try {
            MainActivity mn = (MainActivity) getActivity();
            mn.hideChatNotificationCount();
            checkedNotification();
        } catch (Exception e) {

        }
    }
    /**
     * The first page's error handler calls this and then shows loader_text again, so that order
     * must be kept for the message to stay visible.
     */
    public void hideLoader() {
        loader_progress.setVisibility(View.GONE);
        loader_animation.setVisibility(View.GONE);
        loader_text.setVisibility(View.GONE);
    }
}
