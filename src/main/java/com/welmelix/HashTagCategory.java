/*
 * Shows the feed of one hashtag in a single-page pager and a bottom-sheet menu of actions on a
 * post from it. The tag id and name come from intent extras, or from the query parameters of the
 * intent's data URI when both extras are absent. reportMarkDone stores the chosen post's id and
 * video URL in contentId and contentVideoURL and opens the sheet, and the row handlers then read
 * those fields to send report, report-and-block or delete requests through the shared Volley queue
 * or to download the video into the cache. newFragment, kept current by the pager adapter, is
 * refreshed after a delete.
 */
package com.welmelix;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.tabs.TabLayout;
import com.welmelix.app.AppController;
import com.welmelix.fragment.Home;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.URL;
import java.net.URLConnection;

import org.json.JSONArray;

public class HashTagCategory extends AppCompatActivity {
    /**
     * Private preferences file whose "welmelix_id" entry identifies the signed-in user.
     */
    SharedPreferences sharedPref;
    /**
     * Signed-in user's id, or "nope" when none is stored; it is sent as user_id in every request.
     */
    String globalId;
    LinearLayout addContentClicked;
    LinearLayout videoDownload;
    LinearLayout deleteClicked;
    LinearLayout reportClicked;
    LinearLayout reportAndBlockClicked;
    String globalWelmelixId = "";
    boolean owner = false;
    /**
     * Id of the post the sheet was last opened for; reportMarkDone sets it before the sheet is
     * shown.
     */
    String contentId;
    /**
     * Video URL of that post; the value "0" hides the download row.
     */
    String contentVideoURL;
    BottomSheetDialog bottomSheetDialog;
    View bottomSheetView;
    BottomSheetBehavior bottomSheetBehavior;
    BottomSheetBehavior.BottomSheetCallback bottomSheetCallback;
    /**
     * Hashtag id built into the feed URL that is handed to the page fragment.
     */
    String globalTagId = "0";
    String globalUserId;
    TabLayout tabLayout;
    ViewPager viewPager;
    /**
     * Current feed page. Both getItem and instantiateItem assign it, so it refers to the shown
     * fragment even after a restore.
     */
    Home newFragment;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hash_tag_category);

        AppController application = (AppController) getApplication();
        sharedPref = this.getSharedPreferences(
                getString(R.string.preference_file_name), Context.MODE_PRIVATE);
        globalId = sharedPref.getString("welmelix_id", "nope");
        Bundle extras = getIntent().getExtras();
        // Both values fall back to null when the intent has no extras bundle, which leads into the
        // link branch below.
        globalTagId = extras != null ? extras.getString("id") : null;
        String tagName = extras != null ? extras.getString("name") : null;
        // Only when both values are null is the data URI read, and getData() is then dereferenced
        // directly. Example: for a link whose query has id=7 and name=music, the tag id becomes
        // "7" and the title becomes "#music".
        if(tagName==null&&globalTagId==null){
            // opened from a link: read the tag from the query parameters
            globalTagId = getIntent().getData().getQueryParameter("id");
            tagName = "#"+getIntent().getData().getQueryParameter("name");
        }
        // Set only when the stored user id equals the tag id.
        if(globalId.equals(globalTagId)){
            owner = true;
        }
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(tagName);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // The sheet's content is inflated once and reused for every post; only the download row
        // changes per post.
        bottomSheetView = getLayoutInflater().inflate(R.layout.bottomsheetdialog_layout,null);
        bottomSheetDialog = new BottomSheetDialog(this,R.style.BottomSheetDialog);
        bottomSheetDialog.setContentView(bottomSheetView);
        // Must follow setContentView, because the behavior comes from the parent that call gives
        // the content view.
        bottomSheetBehavior = BottomSheetBehavior.from((View) bottomSheetView.getParent());
        // Swiping the sheet to STATE_HIDDEN dismisses the dialog so it does not stay open with
        // nothing showing.
        bottomSheetCallback = new BottomSheetBehavior.BottomSheetCallback(){
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                if(newState==BottomSheetBehavior.STATE_HIDDEN){
                    bottomSheetDialog.dismiss();
                }
            }
            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
            }
        };
        bottomSheetBehavior.setBottomSheetCallback(bottomSheetCallback);
        bottomSheetDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {

            }
        });
        // Resetting to collapsed on dismiss makes the next show start from the collapsed height.
        bottomSheetDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            }
        });
        addContentClicked = (LinearLayout) bottomSheetView.findViewById(R.id.addContentClicked);
        videoDownload = (LinearLayout) bottomSheetView.findViewById(R.id.downloadVideo);
        // The add-content row is never shown on this screen.
        addContentClicked.setVisibility(View.GONE);
        deleteClicked = (LinearLayout) bottomSheetView.findViewById(R.id.deleteClicked);
        // The delete row is made visible once here for every post, because reportMarkDone in this
        // class does not change it; the two report rows keep whatever visibility the layout gives
        // them.
        deleteClicked.setVisibility(View.VISIBLE);
        reportClicked = (LinearLayout) bottomSheetView.findViewById(R.id.reportClicked);
        reportAndBlockClicked = (LinearLayout) bottomSheetView.findViewById(R.id.reportAndBlockClicked);
        deleteClicked.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deleteMethod();
                Log.d("TAG", "onClick: clicked");
            }
        });
        reportClicked.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                reportMethod();
                Log.d("TAG", "onClick: clicked");
            }
        });
        reportAndBlockClicked.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                reportMethodAndBlock();
                Log.d("TAG", "onClick: clicked");
            }
        });
        // The sheet closes at once while the download runs in the background; failure is reported
        // later by a toast.
        videoDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startVideoDownload();
                Log.d("TAG", "onClick: clicked");
                bottomSheetDialog.dismiss();
            }
        });

        // The adapter creates one feed page lazily, and tabLayout takes its single title from the
        // adapter.
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        viewPager.setAdapter(new CustomAdapter(getSupportFragmentManager(),getApplicationContext()));
        viewPager.setCurrentItem(0);
        tabLayout = (TabLayout)findViewById(R.id.tabLayout);
        tabLayout.setupWithViewPager(viewPager);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow closes this screen.
        if (item.getItemId() == android.R.id.home) {
            this.finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Records the post and its video URL before the sheet opens, so the row handlers act on this
     * post. user_id is not read here. videoURL must not be null, and "0" hides the download row.
     */
    public void reportMarkDone(String id, String user_id, String videoURL){
        this.contentId = id;
        contentVideoURL = videoURL;
        videoDownload.setVisibility(View.VISIBLE);
        if(videoURL.equals("0")){
            videoDownload.setVisibility(View.GONE);
        }
        bottomSheetDialog.show();
    }
    /**
     * The toast appears before the request is sent, and both callbacks just close the sheet
     * without refreshing the feed.
     */
    public void reportMethod(){
        Toast.makeText(this, "Our moderator will soon review the post.", Toast.LENGTH_LONG).show();

        // The post id and the reporter's id go into the query unencoded, so both must already be
        // URL-safe.
        String reportURL = "https://api.backend.example/v18/report_welmelix_user.php?welmelix_id="+contentId+"&user_id="+globalId;
        JsonArrayRequest reportMarked = new JsonArrayRequest(reportURL,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        bottomSheetDialog.dismiss();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                bottomSheetDialog.dismiss();
            }
        });
        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(reportMarked);
    }
    /**
     * Same flow as reportMethod but against the report-and-block endpoint, with the blocked
     * message shown first.
     */
    public void reportMethodAndBlock(){
        Toast.makeText(this, "The user is blocked now.", Toast.LENGTH_LONG).show();

        String reportURL = "https://api.backend.example/v18/report_block_welmelix_user.php?welmelix_id="+contentId+"&user_id="+globalId;
        JsonArrayRequest reportMarked = new JsonArrayRequest(reportURL,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        bottomSheetDialog.dismiss();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                bottomSheetDialog.dismiss();
            }
        });
        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(reportMarked);
    }
    /**
     * Asks the server to delete the current post for the signed-in user. On success it toasts,
     * refreshes the feed and closes the sheet, and on error it toasts a failure and closes the
     * sheet.
     */
    public void deleteMethod(){
        String url = "https://api.backend.example/welmelix/delete_content.php?welmelix_id="+contentId+"&user_id="+globalId;
        Log.d("afeef", "deleteMethod: "+"as");
        JsonArrayRequest tagList = new JsonArrayRequest(url,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        Toast.makeText(HashTagCategory.this, "This post is deleted", Toast.LENGTH_LONG).show();
                        // The refresh needs newFragment to be set; the adapter does this whenever
                        // the page is created or restored.
                        newFragment.pullToRefresh();
                        bottomSheetDialog.dismiss();
                    }

                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(HashTagCategory.this, "failed, please try later.", Toast.LENGTH_LONG).show();
                bottomSheetDialog.dismiss();
            }
        });

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(tagList);
    }
    /**
     * Single-page adapter. The fragments array gives both the page count and the tab title.
     */
    private class CustomAdapter extends FragmentPagerAdapter {
        private String fragments[] = {"LATEST"};
        public CustomAdapter(FragmentManager fm, Context applicationContext) {
            super(fm);
        }
        @Override
        public Fragment getItem(int position) {
            // Position 0 gets a fresh Home fragment whose "fragmentURL" argument is the hashtag
            // feed URL for globalTagId; any other position returns null.
            switch (position) {
                case 0:
                    newFragment = new Home();
                    Bundle bundle = new Bundle();
                    bundle.putString("fragmentURL", "https://api.backend.example/v16/welmelix_hashtag_feed.php?hashtag_id="+globalTagId+"&version=");
                    newFragment.setArguments(bundle);
                    return newFragment;
            }
            return null;
        }
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // A restored pager hands back its saved fragment without calling getItem
            newFragment = (Home) super.instantiateItem(container, position);
            return newFragment;
        }
        @Override
        public int getCount() {
            // One title in the array gives one page.
            return fragments.length;
        }
        @Override
        public CharSequence getPageTitle(int position) {
            return fragments[position];
        }
    }

    /**
     * Downloads contentVideoURL into the cache on a background thread and shows a toast only when
     * it fails. The outer catch covers only errors raised while starting the task.
     */
    public void startVideoDownload(){
        Log.d("sdw", "gogoa: ");
        try {
            new AsyncTask<Void, Integer, Void>(){
                public int length;
                // Stays false unless the copy finishes and both streams are closed, so
                // onPostExecute can tell success from an IOException.
                public boolean downloadSuccess;
                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                }

                @Override
                protected void onProgressUpdate(Integer ...values) {
                    super.onProgressUpdate(values);

                }


                @Override
                protected Void doInBackground(Void... voids) {
                    int count;
                    try {
                        URL url = new URL(contentVideoURL);
                        URLConnection conection= url.openConnection();
                        conection.connect();
                        // getting file length
                        int lenghtOfFile = conection.getContentLength();
                        // The length comes from this connection, while the bytes are read from a
                        // separate stream opened by url.openStream().
                        Log.d("AsyncDownloadFile", "header fields: "+conection.getHeaderFields().toString());

                        // input stream to read file - with 8k buffer
                        InputStream input = new BufferedInputStream(url.openStream(),
                                8192);

                        // Output stream to write file
                        File cacheDir = getApplicationContext().getCacheDir();
                        // The target folder is "images" under the cache directory and is created
                        // when it is missing.
                        File need = new File(cacheDir, "/images/");
                        if(!need.exists()){
                            if (need.mkdir()) {
                                need.mkdirs();
                            }
                        }

                        // Every download goes to the same file name, replacing the previous video.
                        File myFile = new File(need, "gogo.mp4");
                        RandomAccessFile outputStream = new RandomAccessFile(myFile, "rw");
                        // Truncating first stops a shorter video from keeping the tail of a longer
                        // earlier file.
                        outputStream.setLength(0);

                        byte data[] = new byte[1024];
                        long total = 0;
                        int i=0;
                        // Reads up to 1024 bytes per pass until end of stream or until the total
                        // reaches the reported length. With a length of 1500, the reads are 1024
                        // and then 476, and the loop stops at a total of 1500.
                        while ((count = input.read(data,0,1024)) != -1) {
                            outputStream.write(data, 0, count);
                            total += count;
                            // When the length is unknown (-1), only end of stream stops the copy.
                            if(lenghtOfFile != -1 && total>=lenghtOfFile){
                                break;
                            }
                            Log.d("AsyncDownloadFile", "bytes: "+total);
                            if(i%10==0) {
                                int val = (int) ((total * 100) / lenghtOfFile);
                            }
                            i=i+1;
                        }
                        outputStream.close();
                        input.close();
                        downloadSuccess = true;
                        return null;
                    } catch (IOException e) {
                        // The exception is only logged, and the user learns of the failure from
                        // onPostExecute.
                        e.printStackTrace();
                    }
                    return  null;
                }

                @Override
                protected void onPostExecute(Void aVoid) {
                    super.onPostExecute(aVoid);
                    // Runs on the main thread after the background work, so the toast can be shown
                    // here.
                    if (!downloadSuccess) {
                        Toast.makeText(HashTagCategory.this, "failed, please try later.", Toast.LENGTH_LONG).show();
                    }
                }

                @Override
                protected void onCancelled() {
                    super.onCancelled();
                }
            }.execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showAds(){
        MainActivity activity = new MainActivity();
    }
}
