/*
 * Keeps one video player that moves between PlayerViews. getInstance builds the player, a 100 MB
 * least-recently-used disk cache and a caching HTTP data source on first use, then attaches the
 * player to the given view and detaches it from the view it was on before. play prepares a source
 * for the URL through the cached data source and starts it, while pausePlayback only clears
 * play-when-ready. releaseInstanceExo drops the shared object and frees the player and cache.
 * getInstance must run before play, because play uses the player without checking it.
 */
package com.welmelix.util;

import android.content.Context;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.upstream.cache.Cache;
import com.google.android.exoplayer2.upstream.cache.CacheDataSourceFactory;
import com.google.android.exoplayer2.upstream.cache.LeastRecentlyUsedCacheEvictor;
import com.google.android.exoplayer2.upstream.cache.SimpleCache;
import com.google.android.exoplayer2.util.Util;

import java.io.File;

/**
 * The one player of the MD_Swipe video pages: the visible page hands over its PlayerView and URL,
 * the previous page's playback stops. The player and its media cache last until releaseInstanceExo().
 */
public class TVExoFragment {
    /**
     * The shared object, created lazily and set back to null by releaseInstanceExo.
     */
    private static TVExoFragment instance;
    private SimpleExoPlayer player;
    private Cache downloadCache;
    private CacheDataSourceFactory dataSourceFactory;
    private PlayerView playerView;

    public static TVExoFragment getInstance(Context context, PlayerView view) {
        TVExoFragment tv = getLiteInstance();
        // A fresh object has no player yet, including one made by getLiteInstance, so the cache
        // and data source are built together with the player and share its lifetime.
        if (tv.player == null) {
            tv.player = TVExo.newPlayer(context.getApplicationContext());
            // The limit is 1024 * 1024 * 100 = 104,857,600 bytes; past it, the evictor drops the
            // least recently used cached data.
            tv.downloadCache = new SimpleCache(new File(context.getCacheDir(), "swipe_media_cache"),
                    new LeastRecentlyUsedCacheEvictor(1024 * 1024 * 100));
            tv.dataSourceFactory = new CacheDataSourceFactory(tv.downloadCache,
                    new DefaultHttpDataSourceFactory(Util.getUserAgent(context, "mediaPlayerSample")));
        }
        // Only one view shows the player at a time; if the same view is passed again, it is not
        // cleared and set a second time.
        if (tv.playerView != null && tv.playerView != view) {
            tv.playerView.setPlayer(null);
        }
        tv.playerView = view;
        view.setPlayer(tv.player);
        return tv;
    }

    /**
     * Creates the object without a player; pausePlayback checks for the missing player, play does
     * not.
     */
    public static TVExoFragment getLiteInstance() {
        if (instance == null) {
            instance = new TVExoFragment();
        }
        return instance;
    }

    public void play(String url) {
        player.prepare(TVExo.mediaSource(url, dataSourceFactory));
        player.setPlayWhenReady(true);
    }

    public void pausePlayback() {
        if (player != null) {
            player.setPlayWhenReady(false);
        }
    }

    /**
     * Clearing instance first makes the next getInstance build a new object with a new player and
     * cache; a non-null player means getInstance also set playerView.
     */
    public void releaseInstanceExo() throws Cache.CacheException {
        instance = null;
        if (player != null) {
            player.release();
            playerView.setPlayer(null);
            downloadCache.release();
        }
    }
}
