package com.welmelix.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.google.android.exoplayer2.ui.PlayerView;
import com.welmelix.MD_Swipe;
import com.welmelix.R;
import com.welmelix.app.AppController;
import com.welmelix.util.CacheRequest;
import com.welmelix.util.TVExoFragment;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A video post page of MD_Swipe. Page 0 shows the "root_*" arguments; other pages load their post by
 * "content_id". While visible, the page plays its video through TVExoFragment and hands its post to
 * MD_Swipe.doWorkOnVisibleVideo; hidden, it pauses.
 */
public class SampleVideoFragment extends Fragment {
    View view;
    SharedPreferences sharedPref;
    ImageView imageViewPhoto;
    PlayerView player_view;
    TextView textarea;
    ProgressBar loader_progress;
    Button retry_again;
    String content_id;
    int position_id;
    boolean loaded = false;
    boolean playing = false;
    String user_name, user_image, rank_all, user_id, share_count, like_count, comment, share_link, description, image_url, video_url, video_share_url;
    Integer like_done = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_sample_video, container, false);
        sharedPref = getContext().getSharedPreferences(
                getString(R.string.preference_file_name), Context.MODE_PRIVATE);
        imageViewPhoto = view.findViewById(R.id.imageViewPhoto);
        player_view = view.findViewById(R.id.player_view);
        textarea = view.findViewById(R.id.textarea);
        loader_progress = view.findViewById(R.id.loader_progress);
        retry_again = view.findViewById(R.id.retry_again);
        Bundle bundle = getArguments();
        content_id = bundle.getString("content_id");
        position_id = bundle.getInt("position_id");
        retry_again.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                retry_again.setVisibility(View.GONE);
                loader_progress.setVisibility(View.VISIBLE);
                fetchContent();
            }
        });
        if (bundle.containsKey("root_content_id")) {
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
            video_url = bundle.getString("root_video_url");
            video_share_url = bundle.getString("root_video_download_url");
            like_done = bundle.getInt("root_user_like_done");
            showContent();
        } else {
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

    public void fetchContent() {
        String url = "https://backend.example/v3/welmelix_individual.php?welmelix_id=" + content_id + "&user_id=" + sharedPref.getString("welmelix_id", "null");
        CacheRequest jsonRequest = new CacheRequest(Request.Method.GET, url, new Response.Listener<NetworkResponse>() {
            @Override
            public void onResponse(NetworkResponse response) {
                try {
                    JSONObject object = new JSONObject(new String(response.data, "UTF-8"));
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
                    video_url = object.get("video_url").toString();
                    video_share_url = object.get("video_share_url").toString();
                    like_done = Integer.parseInt(object.get("like_done").toString());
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

    public void showContent() {
        loader_progress.setVisibility(View.GONE);
        textarea.setText(Html.fromHtml(description));
        Glide.with(view.getContext().getApplicationContext())
                .load(Uri.parse(image_url))
                .into(imageViewPhoto);
        loaded = true;
        onVisible();
    }

    public void onVisible() {
        if (!loaded || !getUserVisibleHint() || getActivity() == null) {
            return;
        }
        MD_Swipe host = (MD_Swipe) getActivity();
        if (like_done.equals(0) && "1".equals(host.map.get(content_id))) {
            like_done = 1;
            try {
                like_count = String.valueOf(Integer.parseInt(like_count) + 1);
            } catch (Exception e) {
            }
        }
        if (!playing) {
            playing = true;
            TVExoFragment.getInstance(getContext(), player_view).Method(video_url);
        }
        String shareText = description.replace("<br />", "").replace("<b>", "*").replace("</b>", "*");
        host.doWorkOnVisibleVideo(position_id, user_name, user_image, rank_all, user_id, share_count, like_done,
                like_count, comment, share_link, content_id, description, video_share_url, "0", shareText);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            onVisible();
        } else if (playing) {
            playing = false;
            TVExoFragment.getLiteInstance().pausePlayback();
        }
    }
}
