/*
 * Shows a video post. It adds video_url and video_share_url to the post fields, shows image_url as
 * a poster, and plays the video through TVExoFragment while the page is visible. doWorkOnVisible
 * starts playback the first time it runs while the playing flag is false. setUserVisibleHint
 * pauses playback when the page is hidden, and that resets the flag so the next visit plays again.
 */
package com.welmelix.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.google.android.exoplayer2.ui.PlayerView;
import com.welmelix.MD_Swipe;
import com.welmelix.R;
import com.welmelix.util.TVExoFragment;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A video post page of MD_Swipe. While visible, the page plays its video through TVExoFragment and hands
 * its post to MD_Swipe.doWorkOnVisibleVideo; hidden, it pauses.
 */
public class SampleVideoFragment extends SampleFragment {
    ImageView imageViewPhoto;
    PlayerView player_view;
    /**
     * Keeps playback from restarting when onVisible runs more than once during one visible
     * stretch.
     */
    boolean playing = false;
    String video_url, video_share_url;

    @Override
    View inflatePage(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_sample_video, container, false);
        imageViewPhoto = view.findViewById(R.id.imageViewPhoto);
        player_view = view.findViewById(R.id.player_view);
        text_description = view.findViewById(R.id.textarea);
        return view;
    }

    @Override
    void readRootPost(Bundle bundle) {
        super.readRootPost(bundle);
        video_url = bundle.getString("root_video_url");
        // The download URL argument fills the same field that the JSON key "video_share_url"
        // fills.
        video_share_url = bundle.getString("root_video_download_url");
    }

    @Override
    void readPost(JSONObject object) throws JSONException {
        super.readPost(object);
        video_url = object.get("video_url").toString();
        video_share_url = object.get("video_share_url").toString();
    }

    @Override
    void showMedia() {
        // super hides the loader; then the poster image is loaded into imageViewPhoto.
        super.showMedia();
        Glide.with(view.getContext().getApplicationContext())
                .load(Uri.parse(image_url))
                .into(imageViewPhoto);
    }

    @Override
    void doWorkOnVisible(MD_Swipe host) {
        // play(video_url) runs only on the first handoff since the last pause.
        if (!playing) {
            playing = true;
            TVExoFragment.getInstance(getContext(), player_view).play(video_url);
        }
        host.doWorkOnVisibleVideo(position_id, user_name, user_image, rank_all, user_id, share_count, like_done,
                like_count, comment, share_link, content_id, description, video_share_url, "0", shareText());
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Pauses only when this page is the one that started playback; super runs first and calls
        // onVisible only when the page becomes visible.
        if (!isVisibleToUser && playing) {
            playing = false;
            TVExoFragment.getLiteInstance().pausePlayback();
        }
    }
}
