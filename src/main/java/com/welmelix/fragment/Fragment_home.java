/*
 * Shows a paged news feed. pullToRefresh fetches page 1 through CacheRequest, replaces movieList
 * via clearListData and turns paging back on. The scroll listener then calls loadPage with a
 * rising page number whenever the user nears the end. loadPage appends a loader row (coding 99),
 * swaps it for an error row (coding 98) on network, server or parse failure, and schedules
 * gotToGetLastNews. A failed first page with a short list schedules gotToGetFirstNews instead, and
 * onDestroy cancels both retries. The int flags canMakeNextRequest, firstRequestCompleted,
 * gotTogetLastNewsProgress, ajaxCountRevert and homeContentEnds together gate the scroll listener,
 * so any new request path has to set and clear them the same way. The public helpers share text or
 * links, share images that get a footer stamped onto a view's bitmap and are sent through a
 * FileProvider URI, open links or the detail activity, and offer a state picker whose choice is
 * stored in preferences and sent as the state parameter.
 */
package com.welmelix.fragment;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.Volley;
import com.facebook.share.model.ShareHashtag;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;
import com.welmelix.Main2Activity;
import com.welmelix.MainActivity;
import com.welmelix.R;
import com.welmelix.adapter.CustomListAdapter_homeNews;
import com.welmelix.app.AppController;
import com.welmelix.model.MovieHomeNews;
import com.welmelix.util.CacheRequest;
import com.safedk.android.utils.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Home feed screen. Loads the first page through a cached request in pullToRefresh and later pages
 * through loadPage as the user scrolls, and appends them to movieList.
 */
public class Fragment_home extends Fragment {
    View view;
    private static final String TAG = "MainActivity";
    LinearLayoutManager mLayoutManager;
    /**
     * Scroll metrics refreshed on each downward scroll; only the near-end test in the scroll
     * listener reads them.
     */
    int pastVisiblesItems, visibleItemCount, totalItemCount;
    private RecyclerView listView;
    private CustomListAdapter_homeNews adapter;
    /**
     * This same list object is passed to the adapter, so every add, remove or clear below changes
     * what the RecyclerView shows, and each change is followed by notifyDataSetChanged to keep the
     * view in step. Rows with coding 99 or 98 are the loading and error placeholders, and they are
     * only ever added at the tail.
     */
    private List<MovieHomeNews> movieList = new ArrayList<MovieHomeNews>();

    /**
     * Device id from Settings.Secure, read in onCreateView and appended to every feed URL as
     * android_id.
     */
    private String android_id;
    /**
     * Per-block bookkeeping sized for 1000 blocks. pullToRefresh fills slot 0 for the first page
     * with its item count, a starting index of 0, and whether the body was taken as cached.
     * clearListData zeros every slot just before that.
     */
    private boolean [] wasCached=new boolean[1000];
    private int [] newsSize=new int[1000];
    private int [] newsBlockstartingIndex=new int[1000];
    private SwipeRefreshLayout swipeContainer;
    /**
     * State key last read from the stateSelected preference. Both request builders reread it and
     * fall back to none when the preference cannot be read.
     */
    String stateValue;
    /**
     * The latest page request built by loadPage. pullToRefresh captures it before sending page 1,
     * so that once page 1 arrives this older request is cancelled and cannot append to the new
     * list.
     */
    JsonArrayRequest movieReqlaterfirst;
    /**
     * Set to 1 when a page request fails. The next scroll-triggered load then reuses the current
     * ajaxCount, which already names the failed page, instead of skipping past it. A successful
     * page and clearListData reset it to 0.
     */
    private int ajaxCountRevert=0;
    /**
     * True while a placeholder row (coding 99 loading or 98 error) sits at the end of movieList.
     * loadPage adds a loading row only when this is false, so repeated loads never stack
     * placeholders.
     */
    private boolean loaderShown=false;
    /**
     * Private preferences file holding stateSelected. showState writes it, and loadPage and
     * pullToRefresh read it.
     */
    private static final String PREF_NAME = "HomePref";
    /**
     * firstRequestCompleted becomes 1 in clearListData, after the first page arrives, and when a
     * refresh of a list of 10 or more items fails.
     * canMakeNextRequest is 0 while a page request is in flight. ajaxCount is the page number sent
     * as "version", and page 1 is requested only by pullToRefresh.
     */
    private int firstRequestCompleted=0,ajaxCount=1,canMakeNextRequest=1;
    int dainikTimeValidity=1;
    /**
     * Becomes 1 when a response holds an item with coding 48. The scroll listener then stops
     * calling loadPage until clearListData sets it back to 0 on the next successful refresh.
     */
    int homeContentEnds=0;
    /**
     * gettingLastNewsInprogress becomes 1 when a page failure posts gotToGetLastNews, so several
     * failures in a row post a single retry; it returns to 0 when the retry starts or a page
     * succeeds. gotTogetLastNewsProgress is 1 from the retry's start until a page succeeds or the
     * list is cleared, and while it is 1 the scroll listener makes no request.
     */
    int gettingLastNewsInprogress=0,gotTogetLastNewsProgress=0;
    /**
     * Posting target for both delayed retries, gotToGetLastNews and gotToGetFirstNews; onDestroy
     * removes both.
     */
    final Handler retryRequest = new Handler();
    /**
     * content_id of the most recent item with coding 47. loadPage sends it as content_id, or none
     * while it is 0 or empty. clearListData resets it to 0, and pullToRefresh always sends none.
     */
    String globalContentId="0";

    /**
     * Retry layout. pullToRefresh's error path shows it when the list is empty, and the retry
     * button or clearListData hides it again.
     */
    View Offline;
    /**
     * Header spinner for the first load. clearListData, the empty-list error path and any loadPage
     * failure hide it.
     */
    ProgressBar progress;

    AlertDialog.Builder alert;
    DialogInterface dialog;
    View retryButton;
    int mopubLastIndex=-1;

    Long lanSettings;
    String myInt;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        android_id = Settings.Secure.getString(getContext().getContentResolver(), Settings.Secure.ANDROID_ID);

        view = inflater.inflate(R.layout.frag_home, container, false);
        listView = (RecyclerView) view.findViewById(R.id.list1);
        adapter = new CustomListAdapter_homeNews(getContext(),getActivity(), movieList,this);
        // The fragment instance, and with it movieList and every paging flag, survives activity
        // re-creation. onCreateView can therefore run again over a list that is already filled,
        // and the size check below handles both cases.
        setRetainInstance(true);
        final AppController myApp = ((AppController) getActivity().getApplication());
        progress = (ProgressBar) view.findViewById(R.id.pbHeaderProgress);

        Offline=view.findViewById(R.id.retryLayout);
        retryButton=view.findViewById(R.id.retryButton);
        // On a first creation the list is empty, so the RecyclerView stays hidden behind the
        // spinner until clearListData shows it. A retained, non-empty list hides the spinner
        // instead.
        if(movieList.size()==0){
            listView.setVisibility(View.GONE);
        }
        else{
            progress.setVisibility(View.GONE);
        }
        // Retry from the offline layout: hides it, shows the spinner and requests page 1 again.
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Offline.setVisibility(View.GONE);
                progress.setVisibility(View.VISIBLE);
                pullToRefresh();
            }
        });

        // Kept in a field because the scroll listener reads its child, item and first-visible
        // counts.
        mLayoutManager = new LinearLayoutManager(getActivity().getApplicationContext());
        listView.setLayoutManager(mLayoutManager);
        listView.setItemAnimator(new DefaultItemAnimator());
        listView.setAdapter(adapter);
        listView.addOnScrollListener(new RecyclerView.OnScrollListener(){
            @Override
            public void onScrolled(RecyclerView recyclerView,
                                   int dx, int dy){
                // Only downward scrolls can start paging; upward scrolls and a dy of 0 skip the
                // check entirely.
                if(dy > 0) //check for scroll down
                {
                    visibleItemCount = mLayoutManager.getChildCount();
                    totalItemCount = mLayoutManager.getItemCount();
                    pastVisiblesItems = mLayoutManager.findFirstVisibleItemPosition();

                    // Near-end test. With 6 rows attached, the first visible at position 10 and 21
                    // items in total, 6 + 10 + 5 = 21 >= 21, so the next page is requested once
                    // about five rows or fewer remain past the visible ones. It also needs page 1
                    // loaded, no page request in flight and no retry running.
                    if ( (visibleItemCount + pastVisiblesItems + 5) >= totalItemCount && firstRequestCompleted==1 && canMakeNextRequest==1 && gotTogetLastNewsProgress==0)
                    {
                        // After a failure ajaxCount still holds the failed page, so it is kept
                        // once; otherwise it moves on. For example, page 3 fails and sets the flag
                        // to 1, so the next near-end scroll requests page 3 again, and after that
                        // succeeds the following scroll requests 4.
                        if(ajaxCountRevert==1)
                        {
                            ajaxCountRevert=0;
                            ajaxCount=ajaxCount+0;
                        }
                        else{
                            ajaxCount=ajaxCount+1;
                        }

                        // Page 1 is fetched only by pullToRefresh, and no further pages are
                        // requested once an item with coding 48 has arrived. ajaxCount still
                        // advances on each qualifying scroll even when this call is skipped.
                        if(ajaxCount!=1 && homeContentEnds!=1)
                        {
                            loadPage(ajaxCount);
                        }
                    }
                }
            }
        });

        swipeContainer = (SwipeRefreshLayout)view.findViewById(R.id.swipeContainer);
        swipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Blocks scroll paging while the refresh replaces the list. The first-page
                // response sets it back to 1, and so does its failure on a list of 10 or more.
                canMakeNextRequest=0;
                pullToRefresh();
            }
        });
        swipeContainer.setColorSchemeResources(R.color.colorAccent);


        return view;
    }

    /**
     * Shares a fixed store link as plain text through the system chooser.
     */
    public void shareTheApp(){
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.news.fatafat&referrer=utm_source%3Dfooglelinkfromhome%26utm_medium%3Dcpc%26utm_term%3Drunning%252Bshoes26utm_content%3Dlogolink26utm_campaign%3Dspring_sale");
        safeStartActivity(this, Intent.createChooser(sendIntent, "Share via"));
    }
    /**
     * Opens a fixed listing URL through ACTION_VIEW and lets the system pick the app that handles
     * it.
     */
    public void rateTheApp(){
        safeStartActivity(this, new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.news.fatafat")));

    }
    /**
     * Shares the given link as plain text through a chooser, sending the string exactly as passed.
     */
    public void shareNewsLink(String link){
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_TEXT, link);
        safeStartActivity(this, Intent.createChooser(sendIntent, "Share via"));

    }
    /**
     * Reports one share to the counting endpoint: the id is appended to the query as given and the
     * GET is placed on the app-wide queue. Both listeners are empty, so the response and any
     * failure are dropped and callers never wait for it.
     */
    public void sendSocialCount(String url){
        String newURL="https://api.news-app.example/v2/social_update.php?social_id="+url;
        JsonArrayRequest movieReq = new JsonArrayRequest(newURL,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response)
                    {



                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });

        AppController.getInstance().addToRequestQueue(movieReq);

    }
    /**
     * Copies the text to the clipboard and says so in a toast, and reports the share through
     * sendSocialCount. It then offers a chooser whose text is the content followed by a fixed
     * footer with a link; the clipboard copy holds the content alone, without that footer.
     */
    public void shareHtml(String content,String url){

        ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("label", content);
        clipboard.setPrimaryClip(clip);
        Toast.makeText(getActivity(), "Copied to clipboard.",Toast.LENGTH_LONG).show();
        sendSocialCount(url);
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Daily Digest");
        sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT,content+"\n-- Daily Digest https://share.news-app.example/viralhi \n");
        safeStartActivity(this, Intent.createChooser(sharingIntent, "choose one"));



    }
    /**
     * Sends the content plus a footer straight to the one package set with setPackage, skipping
     * the chooser. The share count is reported first, even if the launch then fails.
     */
    public void shareHtmlWA(String content,String url){
        sendSocialCount(url);
        Intent whatsappIntent = new Intent(Intent.ACTION_SEND);
        whatsappIntent.setType("text/plain");
        whatsappIntent.setPackage("com.whatsapp");
        content+="\n";
        whatsappIntent.putExtra(Intent.EXTRA_TEXT, content+"\n-- Daily Digest https://share.news-app.example/viralhwa \n");
        // safeStartActivity lets ActivityNotFoundException through, and startActivity throws it
        // when no installed app matches the package-restricted intent; the catch turns that into a
        // toast.
        try {
            safeStartActivity(getActivity(), whatsappIntent);
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(getActivity(), "WhatsApp not installed",Toast.LENGTH_LONG).show();
        }
    }
    /**
     * Returns true when the package manager has info for the given package name, and false on
     * NameNotFoundException. GET_ACTIVITIES only widens what is fetched, not the test itself.
     */
    private boolean appInstalledOrNot(String uri) {
        PackageManager pm = getActivity().getPackageManager();
        boolean app_installed;
        try {
            pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
            app_installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            app_installed = false;
        }
        return app_installed;
    }

    /**
     * Shares an image built from what the view currently shows. A snapshot from its drawing cache
     * is drawn at the top of a new bitmap 100 px taller, and the footer resource is drawn under
     * it. The result is written as cache/images/image.png and sent through a FileProvider content
     * URI with read permission. For a 720 x 480 snapshot the bitmap is 720 x 580 and the footer
     * starts at y = 480; any part of the footer past those edges is clipped.
     */
    public void shareRashifalImage(ImageView loadbitmap,String url){
        sendSocialCount(url);

        loadbitmap.buildDrawingCache();
        Bitmap fullImage = loadbitmap.getDrawingCache();

        Bitmap footer = BitmapFactory.decodeResource(getResources(), R.drawable.fs_share_text);

        Bitmap comboBitmap;
        int width, height = 0;
        width = fullImage.getWidth();
        height = fullImage.getHeight()+100;

        // Uses the same pixel config as the snapshot, so the copy keeps its format.
        comboBitmap = Bitmap.createBitmap(width, height, fullImage.getConfig());

        Canvas comboCanvas = new Canvas(comboBitmap);

        Matrix matrix = new Matrix();
        comboCanvas.drawBitmap(fullImage, matrix, null);

        comboCanvas.drawBitmap(footer, 0f, fullImage.getHeight(), null);
        //save image
        File mydir = getContext().getCacheDir();
        File fileWithinMyDir = new File(mydir, "/images/");

        // Creates the images folder under the app cache directory when it is absent. A failure is
        // only logged; the FileOutputStream below then fails into the catch, and no new file is
        // written.
        if (!fileWithinMyDir.exists()) {
            if (!fileWithinMyDir.mkdir()) { // create the directory if not exist
                Log.e("ERROR","Cannot create a directory!");
            }
            else{
                fileWithinMyDir.mkdirs();
            }
        }
        // All three image share methods write this one file name, so each share overwrites the
        // previous image.
        final File imageFile = new File(fileWithinMyDir, "image.png");
        FileOutputStream fOut = null;
        try {
            fOut = new FileOutputStream(imageFile);
            // PNG is lossless, so the quality argument of 100 has no effect here.
            comboBitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);

        } catch (Exception e1) {
            e1.printStackTrace();

        }finally {
            // Closes the stream in every case, including when compress throws.
            try {
                if (fOut != null) {
                    fOut.close();
                }
            } catch (IOException e) {
                e.printStackTrace();

            }
        }

        File newFile = new File(getContext().getCacheDir(), "images");
        File file = new File(newFile, "image.png");
        // This path names the same file as imageFile. The authority must match a FileProvider
        // declared for the app with a path covering the cache images folder; otherwise
        // getUriForFile throws IllegalArgumentException.
        Uri uri = FileProvider.getUriForFile(getContext(), "com.welmelix.fileprovider", file);

        if (uri != null) {

            final Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            // Lets the receiving app read the content URI without any storage permission of its
            // own.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // The type comes from the provider, which derives it from the .png file name.
            intent.setDataAndType(uri, getActivity().getContentResolver().getType(uri));
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            safeStartActivity(this, Intent.createChooser(intent,"Choose an app"));
        }
    }

    /**
     * Builds and saves the same composite as shareRashifalImage, then sends it with a fixed
     * caption to the single package set on the intent. When that package is missing, a toast says
     * so but the launch is still tried, and the catch below then shows the same toast.
     */
    public void shareRashifalImagewa(ImageView loadbitmap,String url){
        sendSocialCount(url);

        loadbitmap.buildDrawingCache();
        Bitmap fullImage = loadbitmap.getDrawingCache();

        Bitmap footer = BitmapFactory.decodeResource(getResources(), R.drawable.fs_share_text);

        Bitmap comboBitmap;
        int width, height = 0;
        width = fullImage.getWidth();
        height = fullImage.getHeight()+100;

        comboBitmap = Bitmap.createBitmap(width, height, fullImage.getConfig());

        Canvas comboCanvas = new Canvas(comboBitmap);

        Matrix matrix = new Matrix();
        comboCanvas.drawBitmap(fullImage, matrix, null);

        comboCanvas.drawBitmap(footer, 0f, fullImage.getHeight(), null);
        //save image
        File mydir = getContext().getCacheDir();
        File fileWithinMyDir = new File(mydir, "/images/");

        if (!fileWithinMyDir.exists()) {
            if (!fileWithinMyDir.mkdir()) { // create the directory if not exist
                Log.e("ERROR","Cannot create a directory!");
            }
            else{
                fileWithinMyDir.mkdirs();
            }
        }
        final File imageFile = new File(fileWithinMyDir, "image.png");
        FileOutputStream fOut = null;
        try {
            fOut = new FileOutputStream(imageFile);
            comboBitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);

        } catch (Exception e1) {
            e1.printStackTrace();

        }finally {
            try {
                if (fOut != null) {
                    fOut.close();
                }
            } catch (IOException e) {
                e.printStackTrace();

            }
        }

        File newFile = new File(getContext().getCacheDir(), "images");
        File file = new File(newFile, "image.png");
        Uri uri = FileProvider.getUriForFile(getContext(), "com.welmelix.fileprovider", file);

        if (uri != null) {

            if (!appInstalledOrNot("com.whatsapp")) {
                Toast.makeText(getActivity().getApplicationContext(), "Whatsapp not found", Toast.LENGTH_LONG).show();
            }
            final Intent intent = new Intent();
            // setDataAndType below replaces this type with the provider's image type; only the
            // package, stream and caption carry over.
            intent.setType("text/plain");
            intent.setPackage("com.whatsapp");
            intent.setAction(Intent.ACTION_SEND);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(uri, getActivity().getContentResolver().getType(uri));
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            intent.putExtra(Intent.EXTRA_TEXT, "~~ Shared via Daily Digest, Download it now https://share.news-app.example/homeIWA");
            try {
                safeStartActivity(getActivity(), intent);
            } catch (ActivityNotFoundException ex) {
                Toast.makeText(getActivity().getApplicationContext(), "Whatsapp not found", Toast.LENGTH_LONG).show();
            }

        }
    }

    /**
     * Builds the same kind of composite, but with a 90 px footer area instead of 100, and still
     * writes it to the cache file. It then shares the in-memory bitmap as a photo with a fixed
     * hashtag through the share SDK's ShareDialog. The URI only gates the share; a missing target
     * app is reported by a toast and the dialog is shown anyway.
     */
    public void shareRashifalImagefb(ImageView loadbitmap,String url){
        sendSocialCount(url);

        loadbitmap.buildDrawingCache();
        Bitmap fullImage = loadbitmap.getDrawingCache();

        Bitmap footer = BitmapFactory.decodeResource(getResources(), R.drawable.fs_share_text);

        Bitmap comboBitmap;
        int width, height = 0;
        width = fullImage.getWidth();
        // A 720 x 480 snapshot gives 720 x 570 here, so a footer taller than 90 px loses its
        // bottom rows.
        height = fullImage.getHeight()+90;

        comboBitmap = Bitmap.createBitmap(width, height, fullImage.getConfig());

        Canvas comboCanvas = new Canvas(comboBitmap);

        Matrix matrix = new Matrix();
        comboCanvas.drawBitmap(fullImage, matrix, null);

        comboCanvas.drawBitmap(footer, 0f, fullImage.getHeight(), null);
        //save image
        File mydir = getContext().getCacheDir();
        File fileWithinMyDir = new File(mydir, "/images/");

        if (!fileWithinMyDir.exists()) {
            if (!fileWithinMyDir.mkdir()) { // create the directory if not exist
                Log.e("ERROR","Cannot create a directory!");
            }
            else{
                fileWithinMyDir.mkdirs();
            }
        }
        final File imageFile = new File(fileWithinMyDir, "image.png");
        FileOutputStream fOut = null;
        try {
            fOut = new FileOutputStream(imageFile);
            comboBitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);

        } catch (Exception e1) {
            e1.printStackTrace();

        }finally {
            try {
                if (fOut != null) {
                    fOut.close();
                }
            } catch (IOException e) {
                e.printStackTrace();

            }
        }

        File newFile = new File(getContext().getCacheDir(), "images");
        File file = new File(newFile, "image.png");
        Uri uri = FileProvider.getUriForFile(getContext(), "com.welmelix.fileprovider", file);

        if (uri != null) {

            if (!appInstalledOrNot("com.facebook.katana")) {
                Toast.makeText(getActivity().getApplicationContext(), "Facebook not found", Toast.LENGTH_LONG).show();
            }
            SharePhoto sharePhoto = new SharePhoto.Builder()
                    .setBitmap(comboBitmap)
                    .build();
            SharePhotoContent photoContent = new SharePhotoContent.Builder()
                    .setShareHashtag(new ShareHashtag.Builder().setHashtag("#DailyDigest").build())
                    .addPhoto(sharePhoto)
                    .build();
            ShareDialog.show(getActivity(), photoContent);

        }
    }


    /**
     * Opens the URL through ACTION_VIEW and lets the system pick the handling app.
     */
    public void openExternalBrowser(String url){
        safeStartActivity(this, new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
    /**
     * Starts Main2Activity with the two strings as the extras key and publishersURL.
     */
    public void openContentActivity(String urlget,String urlget1){
        Intent i = new Intent(getActivity(), Main2Activity.class);
        Bundle b = new Bundle();
        b.putString("key",urlget);
        b.putString("publishersURL",urlget1);
        i.putExtras(b);
        safeStartActivity(this, i);
    }
    public void openSocialCat(String urlget,String urlget1){

    }
    public void openTVNews(String urlget){

    }
    public void openSectionActivity(String urlget,String urlget1){


    }
    public void openWebActivity(String urlget){

    }
    /**
     * Shows a dialog listing 12 state labels. A tap maps the label through the ternary below to a
     * stored key, saves it as stateSelected, closes the dialog and reloads page 1, so the feed
     * immediately uses the new state parameter.
     */
    public void showState(){
        alert = new AlertDialog.Builder(getContext());
        // The dialog is created before its title and view exist, so both are set on the
        // AlertDialog itself rather than on the builder.
        final AlertDialog al = alert.create();
        ListView modeList = new ListView(getContext()); // this is you listview
        final String[] stringArray = {"\u0909\u0924\u094D\u0924\u0930 \u092A\u094D\u0930\u0926\u0947\u0936", "\u092C\u093F\u0939\u093E\u0930", "\u0930\u093E\u091C\u0938\u094D\u0925\u093E\u0928", "\u092E\u0927\u094D\u092F \u092A\u094D\u0930\u0926\u0947\u0936", "\u0926\u093F\u0932\u094D\u0932\u0940", "\u0909\u0924\u094D\u0924\u0930\u093E\u0916\u0902\u0921", "\u0939\u0930\u093F\u092F\u093E\u0923\u093E", "\u092A\u0902\u091C\u093E\u092C","\u091D\u093E\u0930\u0916\u0902\u0921","\u091B\u0924\u094D\u0924\u0940\u0938\u0917\u0922\u093C","\u0939\u093F\u092E\u093E\u091A\u0932 \u092A\u094D\u0930\u0926\u0947\u0936","\u091C\u092E\u094D\u092E\u0942 \u0914\u0930 \u0915\u0936\u094D\u092E\u0940\u0930"}; // Set the String array
        ArrayAdapter<String> modeAdapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_1, android.R.id.text1, stringArray);
        modeList.setAdapter(modeAdapter);
        al.setTitle("\u0905\u092A\u0928\u093E \u0930\u093E\u091C\u094D\u092F \u091A\u0941\u0928\u0947\u0902");  //Title
        al.setView(modeList);  //now set view to dailog
        al.show();

        modeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String selectedString = stringArray[position];
                final SharedPreferences mySharedPreferences = getContext().getSharedPreferences(PREF_NAME,
                        Activity.MODE_PRIVATE);
                final SharedPreferences.Editor myEditor = mySharedPreferences.edit();
                // Maps a label to the key sent as the state parameter; a label equal to none of
                // these literals is saved as other.
                String toSet = selectedString.equals("उत्तर प्रदेश") ? "Uttar-Pradesh" :
                        selectedString.equals("बिहार") ? "Bihar" :
                                selectedString.equals("राजस्थान") ? "Rajasthan" :
                                        selectedString.equals("मध्य प्रदेश") ? "Madhya-Pradesh" :
                                                selectedString.equals("दिल्ली") ? "Delhi" :
                                                        selectedString.equals("उत्तराखंड") ? "Uttarakhand" :
                                                                selectedString.equals("हरियाणा") ? "Haryana" :
                                                                        selectedString.equals("पंजाब") ? "Punjab" :
                                                                                selectedString.equals("झारखंड") ? "Jharkhand":
                                                                                        selectedString.equals("छत्तीसगढ़") ? "Chhattisgarh":
                                                                                                selectedString.equals("हिमाचल प्रदेश") ? "Himachal-Pradesh":
                                                                                                        selectedString.equals("जम्मू और कश्मीर") ? "Jammu-and-Kashmir":"other";

                myEditor.putString("stateSelected", toSet);
                // commit finishes the write before returning, so pullToRefresh below reads the new
                // value back.
                myEditor.commit();
                al.dismiss();
                // Reloads page 1; on success clearListData replaces the whole list, including
                // pages loaded under the old state.
                pullToRefresh();
            }
        });
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if(movieList.size()<10)
        {
            pullToRefresh();

        }
    }
    public void loadPage(final int version){
        // Set before sending so scrolling cannot start a second page request. Both the success and
        // error paths set it back to 1, or a refresh that started while it was in flight, whose
        // first page drops it.
        canMakeNextRequest=0;

        // getActivity() is null once the fragment is detached; the catch turns that case into the
        // default none.
        try {
            final SharedPreferences mySharedPreferences = getActivity().getSharedPreferences(PREF_NAME,
                    Activity.MODE_PRIVATE);
            stateValue= mySharedPreferences.getString("stateSelected", "none");
        }catch(Exception e1){
            stateValue="none";
        }
        String newURL5,cIdget;
        // 0 is the reset value and an empty string is treated the same way; either one sends
        // content_id=none.
        if(globalContentId.equals("0")||globalContentId.equals(""))
        {
            cIdget="none";
        }
        else{
            cIdget=globalContentId;
        }
        if(stateValue.equals("none")){
            newURL5 = "https://api.news-app.example/v11/home_indiachat.php?&state="+"none"+"&android_id="+android_id+"&version="+version+"&content_id="+cIdget;
        }
        else{
            newURL5 = "https://api.news-app.example/v11/home_indiachat.php?&state="+stateValue+"&android_id="+android_id+"&version="+version+"&content_id="+cIdget;
        }

        //add a progress bar item now
        if(loaderShown==false)
        {
            loaderShown=true;
            MovieHomeNews movieLoader=new MovieHomeNews();
            movieLoader.setCoding(99);
            movieList.add(movieLoader);
            adapter.notifyDataSetChanged();
        }

        // Kept in the field so a refresh started in the meantime can cancel it once page 1
        // arrives.
        movieReqlaterfirst = new JsonArrayRequest(newURL5,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        canMakeNextRequest=1;
                        // These flags are reset before the loop, so an empty array clears any
                        // retry state too.
                        gotTogetLastNewsProgress=0;
                        gettingLastNewsInprogress=0;
                        ajaxCountRevert=0;
                        // Removes a trailing loader or error row before appending, also when the
                        // page is empty. It calls get(size-1), which throws
                        // IndexOutOfBoundsException if the list is empty; loadPage's loader row
                        // keeps it from being empty.
                        if(movieList.get(movieList.size()-1).getCoding()==99 || movieList.get(movieList.size()-1).getCoding()==98)
                        {
                            loaderShown=false;
                            movieList.remove(movieList.size()-1);
                        }


                        // Parsing json
                        for (int i = 0; i < response.length(); i++) {
                            try {
                                JSONObject obj = response.getJSONObject(i);
                                MovieHomeNews movie = new MovieHomeNews();
                                if (obj.has("title")) {
                                    movie.setTitle(obj.getString("title"));
                                }
                                if (obj.has("header_text")) {
                                    movie.setHeader_text(obj.getString("header_text"));
                                }
                                if (obj.has("coding")) {
                                    movie.setCoding(obj.getInt("coding"));
                                    // A coding 47 item updates the content_id sent with the next
                                    // page; when one page holds several, the last one wins.
                                    if(obj.getInt("coding")==47)
                                    {
                                        if(obj.has("content_id")){
                                            globalContentId=obj.getString("content_id");
                                        }
                                    }
                                    // A coding 48 item marks the end of the feed and stops further
                                    // paging through homeContentEnds.
                                    if(obj.getInt("coding")==48)
                                    {
                                        homeContentEnds=1;
                                    }
                                }
                                if (obj.has("logo")) {
                                    movie.setLogo(obj.getString("logo"));
                                }
                                if (obj.has("time_created")) {
                                    movie.settime_created(obj.getString("time_created"));
                                }
                                if (obj.has("image")) {
                                    movie.setImage(obj.getString("image"));
                                }
                                if (obj.has("publisher_name")) {
                                    movie.setPublisher_name(obj.getString("publisher_name"));
                                }
                                if (obj.has("open")) {
                                    movie.setOpen(obj.getInt("open"));
                                }
                                if (obj.has("content_text")) {
                                    movie.setJoke_text(obj.getString("content_text"));
                                }
                                if (obj.has("entity_id")) {
                                    movie.setEntity_id(obj.getString("entity_id"));
                                }
                                if (obj.has("footer_text")) {
                                    movie.setFooter_text(obj.getString("footer_text"));
                                }
                                if (obj.has("desc")) {
                                    movie.setDetailNews(obj.getString("desc"));
                                }
                                if (obj.has("image_url")) {
                                    movie.setImage_url(obj.getString("image_url"));
                                }
                                if (obj.has("webview")) {
                                    movie.setWebview(obj.getString("webview"));
                                }
                                if (obj.has("open_webviewurl")) {
                                    movie.setWebviewOpen(obj.getString("open_webviewurl"));
                                }
                                if (obj.has("content_id")) {
                                    movie.setContent_id(obj.getString("content_id"));
                                }
                                // rating is taken as any JSON number, int or floating point, and
                                // widened to double.
                                if (obj.has("rating")) {
                                    movie.setRating(((Number) obj.get("rating"))
                                            .doubleValue());
                                }
                                if (obj.has("link")) {
                                    movie.setnewsLink(obj.getString("link"));
                                }
                                if (obj.has("share_link")) {
                                    movie.setshareLink(obj.getString("share_link"));
                                }
                                if (obj.has("whatsapp_count")) {
                                    movie.setWhatsAppCount(obj.getString("whatsapp_count"));
                                }
                                if (obj.has("social_id")) {
                                    movie.setSocialId(obj.getString("social_id"));
                                }
                                if (obj.has("quote_color")) {
                                    movie.setquotecolor(obj.getString("quote_color"));
                                }
                                if (obj.has("quote_bgc")) {
                                    movie.setquotebgc(obj.getString("quote_bgc"));
                                }
                                // Appended after the placeholder was removed, so new items follow
                                // the existing ones in response order.
                                movieList.add(movie);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }

                        //notifying list adapter about data changes
                        adapter.notifyDataSetChanged();

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // Timeout, no-connection, server and parse errors put an error row (coding 98) in
                // place of the tail placeholder. Any other VolleyError leaves the list as it is.
                if (error instanceof TimeoutError || error instanceof NoConnectionError||error instanceof ServerError||error instanceof ParseError) {
                    if (loaderShown==true) {
                        MovieHomeNews movieLoader = new MovieHomeNews();
                        movieLoader.setCoding(98);
                        // On an empty list get(size-1) throws, so this relies on the loader row
                        // added in loadPage.
                        if(movieList.get(movieList.size()-1).getCoding()==99 || movieList.get(movieList.size()-1).getCoding()==98)
                        {
                            loaderShown=false;
                            movieList.remove(movieList.size()-1);
                        }
                        // Stays true because the error row now holds the tail. The retried
                        // loadPage therefore adds no second placeholder, and its response removes
                        // the error row.
                        loaderShown=true;

                        movieList.add(movieLoader);
                        adapter.notifyDataSetChanged();
                    }
                }


                // Paging is allowed again, and the failed page number is marked for reuse by the
                // next scroll or retry.
                canMakeNextRequest=1;
                ajaxCountRevert=1;
                // Posts one retry 2 s later; further failures before it runs post nothing more.
                if(gettingLastNewsInprogress==0)
                {
                    gettingLastNewsInprogress=1;
                    retryRequest.postDelayed(gotToGetLastNews,2000);
                }

                progress.setVisibility(View.GONE);


            }
        });
        //Adding request to request queue
        AppController.getInstance().addToRequestQueue(movieReqlaterfirst);
    }
    /**
     * Delayed retry of the current page. It does nothing if a request is already in flight, if
     * paging was reset to page 1, or once the fragment has left its activity.
     */
    final Runnable gotToGetLastNews = new Runnable() {
        public void run() {
            if(canMakeNextRequest==1 && ajaxCount!=1 && getActivity()!=null)
            {
                // Marks a retry as running so the scroll listener cannot also request this page.
                gotTogetLastNewsProgress=1;
                // Cleared before calling loadPage so a further failure can schedule another retry.
                gettingLastNewsInprogress=0;

                // Requests the same page that failed, since the error path left ajaxCount on it.
                loadPage(ajaxCount);
            }
        }
    };
    /**
     * Retry of the first page, scheduled from pullToRefresh's error path. It does nothing once the
     * fragment has left its activity.
     */
    final Runnable gotToGetFirstNews = new Runnable() {
        public void run() {
            if(getActivity()!=null)
            {
                pullToRefresh();
            }
        }
    };

    /**
     * Resets the list and all paging state for a fresh page 1. pullToRefresh's success path calls
     * it just before parsing the new items. It also re-enables scroll paging and shows the list in
     * place of the spinner and the offline layout.
     */
    public void clearListData(){
        movieList.clear();
        // Any loader or error row went with the list.
        loaderShown=false;

        Arrays.fill(wasCached, false);
        Arrays.fill(newsSize, 0);
        Arrays.fill(newsBlockstartingIndex, 0);
        // Marks page 1 as arrived so the scroll listener may start paging.
        firstRequestCompleted=1;
        globalContentId="0";
        homeContentEnds=0;
        // The next near-end scroll advances this to 2.
        ajaxCount=1;
        ajaxCountRevert=0;
        gotTogetLastNewsProgress=0;
        // Stops the swipe spinner, whether or not the refresh came from a swipe.
        swipeContainer.setRefreshing(false);
        Offline.setVisibility(View.INVISIBLE);
        listView.setVisibility(View.VISIBLE);
        progress.setVisibility(View.GONE);
    }
    /**
     * Requests page 1 (version=1, content_id=none) through CacheRequest and decodes its
     * NetworkResponse body here. On success the list is cleared and refilled, a page request still
     * in flight is cancelled, and paging is switched back on.
     */
    public void pullToRefresh(){
        try {
            final SharedPreferences mySharedPreferences = getActivity().getSharedPreferences(PREF_NAME,
                    Activity.MODE_PRIVATE);
            stateValue= mySharedPreferences.getString("stateSelected", "none");
        }catch(Exception e1){
            stateValue="none";
        }
        String newURL5;
        if(stateValue.equals("none")) {
            newURL5 = "https://api.news-app.example/v11/home_indiachat.php?&state="+"none"+"&android_id="+android_id+"&version=1"+"&content_id=none";
        }
        else{
            newURL5 = "https://api.news-app.example/v11/home_indiachat.php?&state="+stateValue+"&android_id="+android_id+"&version=1"+"&content_id=none";
        }

        // Page 1 is now pending, so the scroll listener stops paging until clearListData sets this
        // back to 1.
        firstRequestCompleted=0;
        // A later page still in flight now belongs to the list this refresh replaces.
        final JsonArrayRequest pageInFlight=movieReqlaterfirst;

        CacheRequest movieReq = new CacheRequest(Request.Method.GET,
                newURL5,
                new Response.Listener<NetworkResponse>() {
                    @Override
                    public void onResponse(NetworkResponse response1) {

                        try {
                            String jsonString =
                                    new String(response1.data,
                                            "UTF-8");
                            // If the bytes are not a JSON array this throws before clearListData,
                            // so the current list stays as it was.
                            JSONArray response=new JSONArray(jsonString);

                            // Parsing json
                            clearListData();
                            if(pageInFlight!=null)
                            {
                                // A cancelled Volley request never calls its listeners, so that
                                // older page cannot append to the new list or touch the paging
                                // flags.
                                pageInFlight.cancel();
                            }
                            Boolean isCached=false;
                            newsSize[0]=response.length();
                            newsBlockstartingIndex[0]=0;
                            // A network time of 0 ms is taken as a response served from cache and
                            // recorded in wasCached[0].
                            if (response1.networkTimeMs == 0) {
                                wasCached[0]=true;
                                isCached=true;
                            }
                            else{
                                wasCached[0]=false;

                            }



                            int baseAppCount=0;
                            for (int i = 0; i < response.length(); i++) {
                                try {

                                    JSONObject obj = response.getJSONObject(i);
                                    MovieHomeNews movie = new MovieHomeNews();
                                    if (obj.has("title")) {
                                        movie.setTitle(obj.getString("title"));
                                    }
                                    if (obj.has("header_text")) {
                                        movie.setHeader_text(obj.getString("header_text"));
                                    }
                                    if (obj.has("coding")) {
                                        movie.setCoding(obj.getInt("coding"));
                                        if(obj.getInt("coding")==47)
                                        {
                                            if(obj.has("content_id")){
                                                globalContentId=obj.getString("content_id");
                                            }
                                        }
                                        if(obj.getInt("coding")==48)
                                        {
                                            homeContentEnds=1;
                                        }
                                        if(obj.getInt("coding")==57)
                                        {
                                            if(isCached.equals(false)){
                                                baseAppCount++;
                                            }

                                        }
                                        if(obj.getInt("coding")==59)
                                        {
                                            if(isCached.equals(false)){
                                                baseAppCount++;
                                            }

                                        }
                                    }
                                    if (obj.has("logo")) {
                                        movie.setLogo(obj.getString("logo"));
                                    }
                                    if (obj.has("time_created")) {
                                        movie.settime_created(obj.getString("time_created"));
                                    }
                                    if (obj.has("image")) {
                                        movie.setImage(obj.getString("image"));
                                    }
                                    if (obj.has("publisher_name")) {
                                        movie.setPublisher_name(obj.getString("publisher_name"));
                                    }
                                    if (obj.has("open")) {
                                        movie.setOpen(obj.getInt("open"));
                                    }
                                    if (obj.has("content_text")) {
                                        movie.setJoke_text(obj.getString("content_text"));
                                    }
                                    if (obj.has("entity_id")) {
                                        movie.setEntity_id(obj.getString("entity_id"));
                                    }
                                    if (obj.has("footer_text")) {
                                        movie.setFooter_text(obj.getString("footer_text"));
                                    }
                                    if (obj.has("desc")) {
                                        movie.setDetailNews(obj.getString("desc"));
                                    }
                                    if (obj.has("image_url")) {
                                        movie.setImage_url(obj.getString("image_url"));
                                    }
                                    if (obj.has("webview")) {
                                        movie.setWebview(obj.getString("webview"));
                                    }
                                    if (obj.has("open_webviewurl")) {
                                        movie.setWebviewOpen(obj.getString("open_webviewurl"));
                                    }
                                    if (obj.has("content_id")) {
                                        movie.setContent_id(obj.getString("content_id"));
                                    }
                                    if (obj.has("rating")) {
                                        movie.setRating(((Number) obj.get("rating"))
                                                .doubleValue());
                                    }
                                    if (obj.has("link")) {
                                        movie.setnewsLink(obj.getString("link"));
                                    }
                                    if (obj.has("link")) {
                                        movie.setnewsLink(obj.getString("link"));
                                    }
                                    if (obj.has("share_link")) {
                                        movie.setshareLink(obj.getString("share_link"));
                                    }
                                    if (obj.has("whatsapp_count")) {
                                        movie.setWhatsAppCount(obj.getString("whatsapp_count"));
                                    }
                                    if (obj.has("social_id")) {
                                        movie.setSocialId(obj.getString("social_id"));
                                    }
                                    if (obj.has("quote_color")) {
                                        movie.setquotecolor(obj.getString("quote_color"));
                                    }
                                    if (obj.has("quote_bgc")) {
                                        movie.setquotebgc(obj.getString("quote_bgc"));
                                    }
                                    movieList.add(movie);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        } catch (JSONException je) {
                            je.printStackTrace();
                        }



                        //notifying list adapter about data changes
                        adapter.notifyDataSetChanged();
                        // Re-enables paging after the list is replaced; this is set even when
                        // decoding or parsing failed.
                        canMakeNextRequest=1;
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // With fewer than 10 items the first page is retried every 2 s until it succeeds,
                // with one retry pending at a time. A longer list that no cached copy has
                // replaced stays, with its paging and without the refresh spinner.
                if(movieList.size()<10)
                {
                    retryRequest.removeCallbacks(gotToGetFirstNews);
                    retryRequest.postDelayed(gotToGetFirstNews,2000);
                }
                else if(firstRequestCompleted==0){
                    firstRequestCompleted=1;
                    canMakeNextRequest=1;
                    swipeContainer.setRefreshing(false);
                }
                // With nothing to show, the offline layout and its retry button replace the
                // spinner. A non-empty list stays visible whether or not a retry is pending.
                if(movieList.size()==0){
                    Offline.setVisibility(View.VISIBLE);
                    progress.setVisibility(View.GONE);
                    VolleyLog.d(TAG, "ErrorTest: " + error.getMessage());
                }
            }
        });

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(movieReq);
    }
    @Override
    public void onPause() {
        // Logs at error level on each pause; no state is saved here.
        Log.e("DEBUG", "OnPause of HomeFragment");
        super.onPause();
    }
    @Override
    public void onDestroy() {
        // Pending retries would keep the destroyed fragment and its requests going.
        retryRequest.removeCallbacks(gotToGetFirstNews);
        retryRequest.removeCallbacks(gotToGetLastNews);
        super.onDestroy();
    }
    /**
     * Asks the host to show its ads. The host is cast to MainActivity, and any exception,
     * including a ClassCastException or a null host, is swallowed, so calls from any other host do
     * nothing.
     */
    public void openAds(){
        try
        {
            MainActivity mainActivity = (MainActivity)getActivity();
            mainActivity.showAdsMain();
        }
        catch(Exception e)
        {
        }
    }

    /**
     * Logs a fixed marker, ignores a null intent and otherwise starts the intent from the
     * activity. ActivityNotFoundException passes to the caller, which is why the
     * package-restricted shares wrap their calls in a catch.
     */
    public static void safeStartActivity(FragmentActivity activity, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroidx/fragment/app/FragmentActivity;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        activity.startActivity(intent);
    }

    /**
     * Same as the activity overload, but starts through the fragment, which must be attached to a
     * host; Fragment.startActivity throws IllegalStateException otherwise.
     */
    public static void safeStartActivity(Fragment_home fragment, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Lcom/welmelix/fragment/Fragment_home;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        fragment.startActivity(intent);
    }


}
