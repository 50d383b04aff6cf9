package com.welmelix.app;

import android.app.Application;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;
import com.facebook.FacebookSdk;
import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;
import com.welmelix.R;

/**
 * The application: owns the Volley queue and starts the Facebook SDK and the Firebase app.
 * When the system property {@code welmelix.backend} is set (e.g. http://127.0.0.1:8090), every request goes to that
 * base instead of the scheme and host written in the code.
 */
public class AppController extends Application {

    public static final String TAG = AppController.class.getSimpleName();

    // Position of the feed row whose video is playing; -1 when none is.
    public static int RunningTVPosition = -1;

    private static AppController mInstance;

    private RequestQueue mRequestQueue;

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
        FacebookSdk.sdkInitialize(this);
        if (FirebaseApp.getApps(this).isEmpty()) {
            FirebaseApp.initializeApp(this, new FirebaseOptions.Builder()
                    .setApplicationId(getString(R.string.google_app_id))
                    .setApiKey(getString(R.string.google_api_key))
                    .setGcmSenderId(getString(R.string.gcm_defaultSenderId))
                    .setProjectId(getString(R.string.project_id))
                    .build());
        }
    }

    public static synchronized AppController getInstance() {
        return mInstance;
    }

    public RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            final String backend = System.getProperty("welmelix.backend");
            HurlStack stack = backend == null ? new HurlStack() : new HurlStack(url -> {
                int path = url.indexOf('/', url.indexOf("://") + 3);
                return backend + (path < 0 ? "" : url.substring(path));
            });
            mRequestQueue = Volley.newRequestQueue(getApplicationContext(), stack);
        }
        return mRequestQueue;
    }

    public <T> void addToRequestQueue(Request<T> req) {
        req.setTag(TAG);
        getRequestQueue().add(req);
    }
}
