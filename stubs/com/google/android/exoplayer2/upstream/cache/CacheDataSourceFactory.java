/* Stand-in for the ExoPlayer 2.9 API that the app calls (not served here): a plain player that renders nothing. */
package com.google.android.exoplayer2.upstream.cache;

import com.google.android.exoplayer2.upstream.DataSource;

/** Reads straight from the upstream source; nothing is cached. */
public final class CacheDataSourceFactory implements DataSource.Factory {
    private final DataSource.Factory upstream;

    public CacheDataSourceFactory(Cache cache, DataSource.Factory upstreamFactory) {
        upstream = upstreamFactory;
    }

    @Override
    public DataSource createDataSource() {
        return upstream.createDataSource();
    }
}
