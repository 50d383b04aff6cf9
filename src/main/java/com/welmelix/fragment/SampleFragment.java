/*
 * Shows one post as a page of the MD_Swipe pager and reports that post to the host activity.
 * onCreateView inflates the page, then either reads the post from "root_*" arguments and shows it
 * at once, or fetches it by content_id after a short delay. fetchContent's response goes through
 * readPost, then showContent, which sets loaded and calls onVisible. setUserVisibleHint also calls
 * onVisible, so the host is told about the post whichever comes last, the data or the visibility.
 * Subclasses override the inflatePage, readRootPost/readPost, showMedia and doWorkOnVisible hooks
 * and share the post fields declared here.
 */
package com.welmelix.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.welmelix.MD_Swipe;
import com.welmelix.R;
import com.welmelix.app.AppController;
import com.welmelix.util.CacheRequest;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A text post page of MD_Swipe, and the base of its image and video pages. Page 0 shows the "root_*" arguments;
 * other pages load their post by "content_id". While visible, the page hands its post to MD_Swipe
 * (doWorkOnVisible, here doWorkOnVisibleText).
 */
public class SampleFragment extends Fragment {
    View view;
    SharedPreferences sharedPref;
    TextView text_description;
    ProgressBar loader_progress;
    Button retry_again;
    String content_id;
    int position_id;
    /**
     * Gate for onVisible: stays false until showContent runs, so becoming visible before the data
     * arrives does nothing.
     */
    boolean loaded = false;
    String user_name, user_image, rank_all, user_id, share_count, like_count, comment, share_link, description, image_url;
    /**
     * 0 or 1; an Integer, so onVisible tests it with equals(0).
     */
    Integer like_done = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Runs first so subclass layouts bind text_description and their own views before anything
        // reads them.
        view = inflatePage(inflater, container);
        sharedPref = getContext().getSharedPreferences(
                getString(R.string.preference_file_name), Context.MODE_PRIVATE);
        loader_progress = view.findViewById(R.id.loader_progress);
        retry_again = view.findViewById(R.id.retry_again);
        Bundle bundle = getArguments();
        // Read for every page: it builds the fetch URL and is the key for the host's like map.
        content_id = bundle.getString("content_id");
        position_id = bundle.getInt("position_id");
        retry_again.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                retry_again.setVisibility(View.GONE);
                loader_progress.setVisibility(View.VISIBLE);
                // Retry repeats the whole fetch; only the error listener makes this button
                // visible.
                fetchContent();
            }
        });
        // A page carrying root arguments needs no network request and is shown at once.
        if (bundle.containsKey("root_content_id")) {
            readRootPost(bundle);
            showContent();
        } else {
            // The fetch starts 300 ms later; any exception it throws is caught and dropped.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        fetchContent();
                    } catch (Exception e) {

                    }
                }
            }, 300);
        }
        return view;
    }

    /**
     * Inflates this page's layout and finds its own views.
     */
    View inflatePage(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_sample, container, false);
        text_description = view.findViewById(R.id.text_description);
        return view;
    }

    void readRootPost(Bundle bundle) {
        user_name = bundle.getString("root_user_name");
        user_image = bundle.getString("root_user_image");
        rank_all = bundle.getString("root_rank_status");
        user_id = bundle.getString("root_user_id");
        share_count = bundle.getString("root_share_count");
        like_count = bundle.getString("root_like_count");
        comment = bundle.getString("root_comment_count");
        share_link = bundle.getString("root_share_link");
        description = bundle.getString("root_text_description");
        image_url = bundle.getString("root_rashifal_image");
        like_done = bundle.getInt("root_user_like_done");
    }

    /**
     * JSONObject.get throws JSONException for a missing key, so every listed key must be present
     * in the answer.
     */
    void readPost(JSONObject object) throws JSONException {
        user_name = object.get("user_name").toString();
        user_image = object.get("user_image").toString();
        rank_all = object.get("rank_all").toString();
        user_id = object.get("user_id").toString();
        share_count = object.get("count").toString();
        like_count = object.get("like_count").toString();
        comment = object.get("comment").toString();
        share_link = object.get("share_link").toString();
        description = object.get("text_description").toString();
        image_url = object.get("image_url").toString();
        like_done = Integer.parseInt(object.get("like_done").toString());
    }

    public void fetchContent() {
        // A missing "welmelix_id" preference sends the literal text "null" as user_id.
        String url = "https://backend.example/v3/welmelix_individual.php?welmelix_id=" + content_id + "&user_id=" + sharedPref.getString("welmelix_id", "null");
        CacheRequest jsonRequest = new CacheRequest(Request.Method.GET, url, new Response.Listener<NetworkResponse>() {
            @Override
            public void onResponse(NetworkResponse response) {
                try {
                    // The body is decoded as UTF-8; if it fails to parse, the stack trace is
                    // printed and the loader stays up with no retry button.
                    readPost(new JSONObject(new String(response.data, "UTF-8")));
                    showContent();
                } catch (UnsupportedEncodingException | JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loader_progress.setVisibility(View.GONE);
                retry_again.setVisibility(View.VISIBLE);
            }
        });
        AppController.getInstance().addToRequestQueue(jsonRequest);
    }

    /**
     * loaded is set only after the text and media are in place, so the onVisible call that follows
     * passes its gate.
     */
    public void showContent() {
        text_description.setText(Html.fromHtml(description));
        showMedia();
        loaded = true;
        onVisible();
    }

    /**
     * Hides the loader; the image and video pages show their picture or poster here too.
     */
    void showMedia() {
        loader_progress.setVisibility(View.GONE);
    }

    public void onVisible() {
        // Returns unless the post is loaded, the page is visible and the fragment is attached to
        // an activity.
        if (!loaded || !getUserVisibleHint() || getActivity() == null) {
            return;
        }
        MD_Swipe host = (MD_Swipe) getActivity();
        // If the host's map marks this post "1" while it is still unliked here, the like is
        // counted once. For example, like_count "12" becomes "13" and like_done becomes 1, so
        // later calls skip this step. A count that is not a number is left unchanged.
        if (like_done.equals(0) && "1".equals(host.map.get(content_id))) {
            like_done = 1;
            try {
                like_count = String.valueOf(Integer.parseInt(like_count) + 1);
            } catch (Exception e) {
            }
        }
        doWorkOnVisible(host);
    }

    void doWorkOnVisible(MD_Swipe host) {
        host.doWorkOnVisibleText(position_id, user_name, user_image, rank_all, user_id, share_count, like_done,
                like_count, comment, share_link, content_id, description, image_url);
    }

    /**
     * Turns the HTML into plain share text, e.g. "<b>Hi</b><br />there" becomes "*Hi*there".
     */
    String shareText() {
        return description.replace("<br />", "").replace("<b>", "*").replace("</b>", "*");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Only becoming visible triggers the handoff; SampleVideoFragment handles the hidden case.
        if (isVisibleToUser) {
            onVisible();
        }
    }
}
