package com.welmelix.util;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.welmelix.adapter.CustomListAdapter_home;
import com.welmelix.app.AppController;
import com.welmelix.fragment.Home;

/**
 * The one inline player of the post feeds. CustomListAdapter_home asks for it with the row that should play
 * (getInstance), starts it with play, and keeps it to pause, resume or release it. Mode 0 plays a GIF row
 * (looping), mode 1 a video row (once; at the end the row shows its poster and play icon again).
 */
public class TVExo implements Player.EventListener {
    // The feed's context once a feed has played; until then the application.
    public static Context context = AppController.getInstance();
    private static TVExo instance;

    private SimpleExoPlayer player;
    private CustomListAdapter_home.MyViewHolder holder;
    private Home fragment;
    private int position;
    private int mode;
    private String playingUrl;

    private TVExo() {
    }

    /**
     * The running player (a new one after a release), now bound to the given row.
     */
    public static TVExo getInstance(Context ctx, RecyclerView.ViewHolder holder, Home fragment, int position) {
        if (instance == null) {
            instance = new TVExo();
        }
        context = ctx;
        instance.holder = (CustomListAdapter_home.MyViewHolder) holder;
        instance.fragment = fragment;
        instance.position = position;
        return instance;
    }

    /**
     * The running player bound to the given row, without touching its feed or position.
     */
    public static TVExo getLiteInstance(RecyclerView.ViewHolder holder) {
        instance.holder = (CustomListAdapter_home.MyViewHolder) holder;
        return instance;
    }

    /**
     * Shows the player in the row and plays url; mode 0 loops it (GIF), mode 1 plays it once (video).
     */
    public Void play(String url, int coding) {
        mode = coding;
        if (player == null) {
            player = newPlayer(context);
            player.addListener(this);
        }
        player.setRepeatMode(coding == 0 ? Player.REPEAT_MODE_ALL : Player.REPEAT_MODE_OFF);
        holder.player_back.setVisibility(View.VISIBLE);
        holder.player_view.setVisibility(View.VISIBLE);
        holder.icon_play.setVisibility(View.GONE);
        holder.gif_overlay.setVisibility(View.GONE);
        holder.player_view.setPlayer(player);
        prepare(url);
        player.setPlayWhenReady(true);
        return null;
    }

    /**
     * Plays url at once: the prepared one is resumed, another one is prepared first.
     */
    public void direct(String url) {
        if (!url.equals(playingUrl)) {
            holder.player_view.setPlayer(player);
            prepare(url);
        }
        player.setPlayWhenReady(true);
    }

    private void prepare(String url) {
        player.prepare(mediaSource(url, new DefaultHttpDataSourceFactory(Util.getUserAgent(context, "welmelix"))));
        playingUrl = url;
    }

    /**
     * A player as the feed and the swipe pages (TVExoFragment) use it.
     */
    static SimpleExoPlayer newPlayer(Context context) {
        return ExoPlayerFactory.newSimpleInstance(context,
                new DefaultTrackSelector(new AdaptiveTrackSelection.Factory(new DefaultBandwidthMeter())),
                new DefaultLoadControl(), null, 1);
    }

    static ExtractorMediaSource mediaSource(String url, DataSource.Factory dataSourceFactory) {
        return new ExtractorMediaSource(Uri.parse(url), dataSourceFactory, new DefaultExtractorsFactory(), null, null);
    }

    public void pausePlayback() {
        player.setPlayWhenReady(false);
    }

    public void playPlayback() {
        player.setPlayWhenReady(true);
    }

    /**
     * Stops and frees the player; the next getInstance makes a new one.
     */
    public void releaseInstanceExo() {
        if (player != null) {
            holder.player_view.setPlayer(null);
            player.release();
            player = null;
        }
        if (instance == this) {
            instance = null;
        }
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        if (!fragment.isAdded()) {
            return;
        }
        holder.video_loader_bar.setVisibility(playbackState == Player.STATE_BUFFERING ? View.VISIBLE : View.GONE);
        if (playbackState == Player.STATE_ENDED && mode == 1) {
            releaseInstanceExo();
            if (AppController.RunningTVPosition == position) {
                AppController.RunningTVPosition = -1;
            }
            fragment.currentVideoNumber = -1;
            holder.player_view.setVisibility(View.GONE);
            holder.player_back.setVisibility(View.GONE);
            holder.icon_play.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {
        Toast.makeText(context, "Error in video playing", Toast.LENGTH_LONG).show();
        if (!fragment.isAdded()) {
            return;
        }
        holder.video_loader_bar.setVisibility(View.GONE);
        holder.player_back.setVisibility(View.GONE);
        holder.icon_play.setVisibility(View.VISIBLE);
    }
}
