/* Stand-in for Firebase Storage (not served here): uploads go to the backend stand-in's /storage/ store, named by the
 * welmelix.backend setting. */
package com.google.firebase.storage;

import android.net.Uri;

public class StorageReference {
    private final String path;

    StorageReference(String path) {
        this.path = path;
    }

    public UploadTask putFile(Uri uri) {
        return new UploadTask(path, uri);
    }
}
