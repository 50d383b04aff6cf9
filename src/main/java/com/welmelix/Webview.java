/*
 * Activity that only inflates the activity_webview layout when created, adding no WebView setup or
 * other behavior.
 */
package com.welmelix;

import android.app.Activity;
import android.os.Bundle;

public class Webview extends Activity{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
    }
}
