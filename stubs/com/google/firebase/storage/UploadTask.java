/* Stand-in for Firebase Storage (not served here): uploads go to the backend stand-in's /storage/ store, named by the
 * welmelix.backend setting. */
package com.google.firebase.storage;

import android.content.Context;
import android.net.Uri;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.FirebaseApp;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** Sends the file's bytes on a background thread; listeners hear the result on the main thread. */
public class UploadTask {
    public class TaskSnapshot {
        private final Uri location;

        TaskSnapshot(Uri location) {
            this.location = location;
        }

        /**
         * Returns the URL the bytes were posted to, whereas Firebase gives the resumable upload
         * session URI.
         */
        public Uri getUploadSessionUri() {
            return location;
        }
    }

    private final TaskCompletionSource<TaskSnapshot> result = new TaskCompletionSource<>();

    UploadTask(String path, Uri file) {
        Context context = FirebaseApp.getInstance().getApplicationContext();
        new Thread(() -> {
            try {
                String backend = System.getProperty("welmelix.backend");
                if (backend == null) {
                    throw new IOException("no storage server: welmelix.backend is not set");
                }
                URL url = new URL(backend + "/storage/" + path);
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                try (InputStream in = context.getContentResolver().openInputStream(file);
                     OutputStream out = connection.getOutputStream()) {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) != -1; ) {
                        out.write(buffer, 0, n);
                    }
                }
                if (connection.getResponseCode() / 100 != 2) {
                    throw new IOException("upload failed: HTTP " + connection.getResponseCode());
                }
                result.setResult(new TaskSnapshot(Uri.parse(url.toString())));
            } catch (Exception e) {
                // Listeners get the exception as it was thrown, whereas Firebase reports failures
                // as StorageException.
                result.setException(e);
            }
        }).start();
    }

    public UploadTask addOnSuccessListener(OnSuccessListener<? super TaskSnapshot> listener) {
        result.getTask().addOnSuccessListener(listener);
        return this;
    }

    public UploadTask addOnFailureListener(OnFailureListener listener) {
        result.getTask().addOnFailureListener(listener);
        return this;
    }
}
