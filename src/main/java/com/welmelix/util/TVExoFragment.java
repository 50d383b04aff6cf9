package com.welmelix.util;

import android.content.Context;
import android.net.Uri;

import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.upstream.cache.Cache;
import com.google.android.exoplayer2.upstream.cache.CacheDataSourceFactory;
import com.google.android.exoplayer2.upstream.cache.LeastRecentlyUsedCacheEvictor;
import com.google.android.exoplayer2.upstream.cache.SimpleCache;
import com.google.android.exoplayer2.util.Util;

import java.io.File;

/**
 * The one player of the MD_Swipe video pages: the visible page hands over its PlayerView and URL,
 * the previous page's playback stops. The media cache is shared until releaseInstanceExo().
 */
public class TVExoFragment {
    private static TVExoFragment instance;
    private static Cache downloadCache;
    private static CacheDataSourceFactory dataSourceFactory;
    private SimpleExoPlayer player;
    private PlayerView playerView;

    public static TVExoFragment getInstance(Context context, PlayerView view) {
        TVExoFragment tv = getLiteInstance();
        if (tv.player == null) {
            tv.player = ExoPlayerFactory.newSimpleInstance(context.getApplicationContext(),
                    new DefaultTrackSelector(new AdaptiveTrackSelection.Factory(new DefaultBandwidthMeter())),
                    new DefaultLoadControl(), null, 1);
        }
        if (downloadCache == null) {
            downloadCache = new SimpleCache(new File(context.getCacheDir(), "swipe_media_cache"),
                    new LeastRecentlyUsedCacheEvictor(1024 * 1024 * 100));
            dataSourceFactory = new CacheDataSourceFactory(downloadCache,
                    new DefaultHttpDataSourceFactory(Util.getUserAgent(context, "mediaPlayerSample")));
        }
        if (tv.playerView != null && tv.playerView != view) {
            tv.playerView.setPlayer(null);
        }
        tv.playerView = view;
        view.setPlayer(tv.player);
        return tv;
    }

    public static TVExoFragment getLiteInstance() {
        if (instance == null) {
            instance = new TVExoFragment();
        }
        return instance;
    }

    public void Method(String url) {
        player.prepare(new ExtractorMediaSource(Uri.parse(url), dataSourceFactory,
                new DefaultExtractorsFactory(), null, null));
        player.setPlayWhenReady(true);
    }

    public void pausePlayback() {
        if (player != null) {
            player.setPlayWhenReady(false);
        }
    }

    public void releaseInstanceExo() throws Cache.CacheException {
        if (player != null) {
            player.release();
            player = null;
        }
        if (playerView != null) {
            playerView.setPlayer(null);
            playerView = null;
        }
        instance = null;
        if (downloadCache != null) {
            Cache cache = downloadCache;
            downloadCache = null;
            dataSourceFactory = null;
            cache.release();
        }
    }
}
