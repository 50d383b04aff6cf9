package com.welmelix.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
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
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.welmelix.MD_Swipe;
import com.welmelix.R;
import com.welmelix.app.AppController;
import com.welmelix.util.CacheRequest;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An image post page of MD_Swipe. Page 0 shows the "root_*" arguments; other pages load their post by
 * "content_id". While visible, the page hands its post and the loaded picture to MD_Swipe.doWorkOnVisibleImage.
 */
public class SampleImageFragment extends Fragment {
    View view;
    SharedPreferences sharedPref;
    ImageView imageViewPhoto;
    TextView textarea;
    Bitmap imageBitmap = null;
    ProgressBar loader_progress;
    Button retry_again;
    String content_id;
    int position_id;
    boolean loaded = false;
    String user_name, user_image, rank_all, user_id, share_count, like_count, comment, share_link, description, image_url;
    Integer like_done = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_sample_image, container, false);
        sharedPref = getContext().getSharedPreferences(
                getString(R.string.preference_file_name), Context.MODE_PRIVATE);
        imageViewPhoto = view.findViewById(R.id.imageViewPhoto);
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
        textarea.setText(Html.fromHtml(description));
        Glide.with(view.getContext().getApplicationContext())
                .asBitmap()
                .load(Uri.parse(image_url))
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        loader_progress.setVisibility(View.GONE);
                        imageBitmap = resource;
                        imageViewPhoto.setImageBitmap(resource);
                        onVisible();
                    }

                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        loader_progress.setVisibility(View.GONE);
                    }
                });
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
        String shareText = description.replace("<br />", "").replace("<b>", "*").replace("</b>", "*");
        host.doWorkOnVisibleImage(position_id, user_name, user_image, rank_all, user_id, share_count, like_done,
                like_count, comment, share_link, content_id, description, imageBitmap, "0", shareText);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            onVisible();
        }
    }
}
