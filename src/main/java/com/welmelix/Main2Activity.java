package com.welmelix;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;

/**
 * Full-screen view. Given "publishersURL" (a news item) it shows that page; otherwise it shows the
 * image that "key" names.
 */
public class Main2Activity extends AppCompatActivity {
    ImageView fullImage;
    WebView newsWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main2);
        fullImage = (ImageView) findViewById(R.id.fullImage);
        newsWebView = (WebView) findViewById(R.id.newsWebView);

        Bundle bundle = getIntent().getExtras();
        String key = bundle != null ? bundle.getString("key") : null;
        String publishersURL = bundle != null ? bundle.getString("publishersURL") : null;

        if (publishersURL != null) {
            fullImage.setVisibility(View.GONE);
            newsWebView.setVisibility(View.VISIBLE);
            WebSettings webSettings = newsWebView.getSettings();
            webSettings.setJavaScriptEnabled(true);
            webSettings.setDomStorageEnabled(true);
            newsWebView.setWebViewClient(new WebViewClient());
            newsWebView.loadUrl(publishersURL);
        } else {
            newsWebView.setVisibility(View.GONE);
            fullImage.setVisibility(View.VISIBLE);
            Glide.with(this).load(Uri.parse(key)).into(fullImage);
        }
    }
}
