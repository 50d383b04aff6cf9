/*
 * Exposes methods to page JavaScript: one toasts text the page passes, and the others forward to
 * the owning WebviewActivity, which handles Truecaller and replies by calling page functions.
 */
package com.welmelix;

import android.content.Context;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

public class WebViewJavaScriptInterface {

    Context mContext;
    WebviewActivity mActivity;

    /**
     * Instantiate the interface and set the context
     */
    WebViewJavaScriptInterface(Context context, WebviewActivity activity) {
        mContext = context;
        mActivity=activity;
    }

    /**
     * Show a toast from the web page
     */
    @JavascriptInterface
    public void showToast(String toast) {
        Toast.makeText(mContext, toast, Toast.LENGTH_SHORT).show();
    }

    @JavascriptInterface
    public void checkIfTrueCallerInstalled()
    {
        // Bridge methods run on a WebView background thread, which is why the activity posts its
        // page reply through runOnUiThread.
        mActivity.checkIfTrueCallerInstalled();
    }

    @JavascriptInterface
    public void callTrueCaller()
    {
        mActivity.callTrueCaller();
    }
}
