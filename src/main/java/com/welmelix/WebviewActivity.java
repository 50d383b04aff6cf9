/*
 * Hosts a WebView that loads a URL passed in the launching intent and links the page with the
 * Truecaller SDK. Page scripts call the bridge registered as Android, which reaches
 * checkIfTrueCallerInstalled and callTrueCaller here. Replies go back as javascript: URLs that
 * call setTruecallerInstalled or setTruecallerData in the page. A profile request completes
 * through onActivityResult, which hands the result to the SDK, and the SDK then calls sdkCallback.
 */
package com.welmelix;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.welmelix.app.AppController;
import com.truecaller.android.sdk.ITrueCallback;
import com.truecaller.android.sdk.TrueError;
import com.truecaller.android.sdk.TrueProfile;
import com.truecaller.android.sdk.TruecallerSDK;
import com.truecaller.android.sdk.TruecallerSdkScope;

import org.json.JSONObject;

public class WebviewActivity extends AppCompatActivity {

    WebView mWebView;
    TextView loader_text;
    TextView offline;
    ProgressBar loader_progress;
    /**
     * Receives the outcome of getUserProfile once the SDK gets the activity result; only a shared
     * profile reaches the page, while failure and verification-required outcomes are just logged.
     */
    private final ITrueCallback sdkCallback = new ITrueCallback() {
        @Override
        public void onSuccessProfileShared(@NonNull final TrueProfile trueProfile) {

            // Passes five profile fields in this order, email, firstName, facebookId, avatarUrl,
            // phoneNumber, so setTruecallerData in the page takes them by position; each goes
            // through jsString so a value containing quotes stays a single string argument.
            mWebView.loadUrl("javascript:setTruecallerData(" + jsString(trueProfile.email) + "," + jsString(trueProfile.firstName) + "," + jsString(trueProfile.facebookId) + "," + jsString(trueProfile.avatarUrl) + "," + jsString(trueProfile.phoneNumber) + ");");
            Log.d("TAG", "onSuccessProfileShared: ");
        }

        @Override
        public void onFailureProfileShared(@NonNull final TrueError trueError) {
            Log.d("TAG", "onSuccessProfileShared: ");
        }

        @Override
        public void onVerificationRequired(TrueError trueError) {
            Log.d("TAG", "onSuccessProfileShared: ");
        }
    };

    // Escaped JavaScript string literal for a profile value
    private static String jsString(String value) {
        // String.valueOf turns a missing field into the text null before quoting, so the page gets
        // the string "null" rather than a JavaScript null; a value a"b becomes the literal "a\"b".
        return JSONObject.quote(String.valueOf(value));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        AppController application = (AppController) getApplication();
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Newsline App");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);


        String url;

            // The URL comes from the "key" extra first; only when that is absent does it fall back
            // to the "name" query parameter of the intent's data URI.
            Bundle bundle = getIntent().getExtras();
            url = bundle != null ? bundle.getString("key") : null;
            if(url==null)
            {
                url = getIntent().getData().getQueryParameter("name");
            }



        mWebView = (WebView) findViewById(R.id.webview);
        loader_text = (TextView) findViewById(R.id.loader_text);
        loader_progress = (ProgressBar) findViewById(R.id.loader_progress);
        WebSettings webSettings = mWebView.getSettings();
        // Needed both for the bridge calls and for the javascript: URLs this activity loads to
        // reach page functions.
        webSettings.setJavaScriptEnabled(true);

        mWebView.setWebContentsDebuggingEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);

        mWebView.setWebViewClient(new WebViewClient());
        mWebView.loadUrl(url);

        // Registered under the name Android, so page scripts call methods such as
        // Android.callTrueCaller().
        mWebView.addJavascriptInterface(new WebViewJavaScriptInterface(this,WebviewActivity.this), "Android");

        mWebView.setWebViewClient(new WebViewClient() {

            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                hideLoader();
            }

            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);

            }
        });

        // With no connected network the text overlay stays visible and the WebView is removed from
        // layout.
        if(!isNetworkAvailable()){
            loader_text.setVisibility(View.VISIBLE);
            mWebView.setVisibility(View.GONE);
        }

        // Initialises the SDK with sdkCallback as the receiver of profile outcomes; both bridge
        // methods below go through TruecallerSDK.getInstance(), which relies on this setup.
        TruecallerSdkScope trueScope = new TruecallerSdkScope.Builder(WebviewActivity.this, sdkCallback)
                .consentMode(128)
                .buttonColor(Color.parseColor("#427EDF"))
                .buttonTextColor(Color.parseColor("#ffffff"))
                .loginTextPrefix(0)
                .loginTextSuffix(0)
                .ctaTextPrefix(0)
                .buttonShapeOptions(1024)
                .privacyPolicyUrl("https://app.example/privacypolicy.html")
                .termsOfServiceUrl("https://app.example/termsandcondition.html")
                .footerType(64)
                    .consentTitleOption(0)
                .sdkOptions(16)
                .build();
        TruecallerSDK.init(trueScope);

    }

    @Override
    public void onBackPressed() {
      // Back first walks the WebView's own history, so the activity closes only when the page has
      // nothing to go back to, and then with a slide animation.
      if(mWebView.canGoBack()){
          mWebView.goBack();
      }else {
          super.onBackPressed();
          overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
      }
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar up arrow closes the activity with the same slide as back; the call still
        // falls through to the superclass for its result.
        if (item.getItemId() == android.R.id.home){
            this.finish();
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        }
        return super.onOptionsItemSelected(item);
    }

    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    public void hideLoader(){
        loader_progress.setVisibility(View.GONE);
        loader_text.setVisibility(View.GONE);
    }

    @Override
    public void onActivityResult(int requestCode, int responseCode, Intent data) {
        super.onActivityResult(requestCode, responseCode, data);
        // Only the Truecaller share request is handed to the SDK, which then reports through
        // sdkCallback.
        if (requestCode == TruecallerSDK.SHARE_PROFILE_REQUEST_CODE) {
            TruecallerSDK.getInstance().onActivityResultObtained(this, requestCode, responseCode, data);
        }
    }

    public void checkIfTrueCallerInstalled() {
        if (TruecallerSDK.getInstance().isUsable()) {
            // The page receives true when the SDK reports itself usable and false otherwise,
            // posted to the UI thread because this runs on the bridge thread.
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    mWebView.loadUrl("javascript:setTruecallerInstalled("+true+");");
                }
            });

    } else {
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    mWebView.loadUrl("javascript:setTruecallerInstalled("+false+");");
                }
            });
        }
}

    public void callTrueCaller() {
        // When the SDK is not usable nothing happens and the page gets no reply.
        if (TruecallerSDK.getInstance().isUsable()) {
            TruecallerSDK.getInstance().getUserProfile(this);
        }
    }
}
