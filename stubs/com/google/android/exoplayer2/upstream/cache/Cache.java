/* Stand-in for the ExoPlayer 2.9 API that the app calls (not served here): a plain player that renders nothing. */
package com.google.android.exoplayer2.upstream.cache;

import java.io.IOException;

public interface Cache {
    class CacheException extends IOException {
        public CacheException(String message) {
            super(message);
        }
    }

    void release() throws CacheException;
}
