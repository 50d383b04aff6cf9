/*
 * Shows the feed for one tag in a tabbed pager and offers per-post actions through a shared bottom
 * sheet. onCreate reads the signed-in id from shared preferences and the tag id and name from the
 * launching intent. It builds the bottom sheet once and attaches a pager whose adapter creates
 * Home fragments that load the tag's feed URL. A post's actions begin when reportMarkDone stores
 * the post id and video URL in fields and shows the sheet. The row handlers then read those fields
 * to send a report, report-and-block or delete request through the app's shared Volley queue, or
 * to download the video in the background. After a successful request the fragment kept in
 * newFragment is told to refresh, so the pager must have created or restored that fragment first.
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

public class Category extends AppCompatActivity{

    ViewPager viewPager;
    TabLayout tabLayout;
    SharedPreferences sharedPref;
    String globalId;
    String globalUserId;
    String globalWelmelixId= "";
    LinearLayout deleteClicked;
    LinearLayout reportClicked;
    LinearLayout addContentClicked;
    LinearLayout reportAndBlockClicked;
    LinearLayout videoDownload;
    /**
     * Id of the post whose sheet is open, set by reportMarkDone together with contentVideoURL and
     * read by every sheet action, so each action applies to the last post passed in.
     */
    String contentId;
    String contentVideoURL;
    View bottomSheetView;
    BottomSheetDialog bottomSheetDialog;
    BottomSheetBehavior bottomSheetBehavior;
    /**
     * True when the stored user id equals the tag id from the intent; it is set only in onCreate.
     */
    boolean owner = false;
    /**
     * Tag id whose feed is shown; onCreate replaces this default with the intent's id before the
     * adapter builds any feed URL.
     */
    String globalTagId = "0";
    /**
     * Last Home fragment created or restored by the adapter; the request callbacks call
     * pullToRefresh on it, so it stays null until the pager has instantiated a page.
     */
    Home newFragment;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category);

        AppController appController = (AppController) getApplication();
        sharedPref = getSharedPreferences(getString(R.string.preference_file_name), Context.MODE_PRIVATE);
        // Falls back to "nope" when no id has been saved; this value is sent as user_id with every
        // report and delete request.
        globalId = sharedPref.getString("welmelix_id", "nope");

        // The launching intent must carry extras with "id" for the tag id and "name" for the
        // toolbar title.
        Bundle bundle = getIntent().getExtras();
        globalTagId = bundle.getString("id");
        String tag_name=  bundle.getString("name");

        if(globalId.equals(globalTagId)) owner = true;

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(tag_name);
        // Shows the up arrow, whose tap arrives as android.R.id.home in onOptionsItemSelected.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);


        // The sheet is built once here and reused for every post, and its rows act on whatever
        // contentId holds when they are tapped.
        bottomSheetView = getLayoutInflater().inflate(R.layout.bottomsheetdialog_layout, null);
        bottomSheetDialog = new BottomSheetDialog(this, R.style.BottomSheetDialog);
        bottomSheetDialog.setContentView(bottomSheetView);
        // After setContentView the dialog has wrapped the inflated view in its own sheet
        // container, so the behavior is taken from that parent rather than from the inflated view.
        bottomSheetBehavior = BottomSheetBehavior.from((View) bottomSheetView.getParent());
        bottomSheetBehavior.setBottomSheetCallback(bottomSheetCallback);
        bottomSheetDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {

            }
        });
        bottomSheetDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Resetting to collapsed means the next show does not start from the hidden state
                // that a swipe-down leaves behind.
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            }
        });
        addContentClicked = bottomSheetView.findViewById(R.id.addContentClicked);
        videoDownload = bottomSheetView.findViewById(R.id.downloadVideo);
        // Adding content is not offered from this screen, while the delete row is shown for every
        // post.
        addContentClicked.setVisibility(View.GONE);
        deleteClicked = bottomSheetView.findViewById(R.id.deleteClicked);
        deleteClicked.setVisibility(View.VISIBLE);
        reportClicked = bottomSheetView.findViewById(R.id.reportClicked);
        reportAndBlockClicked = bottomSheetView.findViewById(R.id.reportAndBlockClicked);


        deleteClicked.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteMethod();
                Log.d("TAG", "onClick: clicked");
            }
        });

        reportClicked.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reportMethod();
                Log.d("TAG", "onClick: clicked");
            }
        });

        reportAndBlockClicked.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reportMethodAndBlock();
                Log.d("TAG", "onClick: clicked");
            }
        });

        // Unlike the request rows, the sheet closes right away here because the download runs on
        // its own and reports back only on failure.
        videoDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               startVideoDownload();
                Log.d("TAG", "onClick: clicked");
                bottomSheetDialog.dismiss();
            }
        });

        //Initializing ViewPager
        ViewPager pager = (ViewPager) findViewById(R.id.viewPager);

        //Creating our pager adapter
        CustomAdapter adapter = new CustomAdapter(getSupportFragmentManager(), getApplicationContext());

        //Adding adapter to pager
        pager.setAdapter(adapter);

        //Adding the tablayout with viewpager
        pager.setCurrentItem(0);
        // With a single page title, the tab strip shows one LATEST tab.
        TabLayout tabs = (TabLayout) findViewById(R.id.tabLayout);
        tabs.setupWithViewPager(pager);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar up arrow closes this activity and returns to whatever screen started it.
        if (id == android.R.id.home) {
            finish();
        }

        return super.onOptionsItemSelected(item);
    }

    //Our class extending FragmentPagerAdapter
    private class CustomAdapter extends FragmentPagerAdapter {

        /**
         * Page titles; the length of this array is the page count returned by getCount, so the
         * pager asks getItem for position 0 only.
         */
        private String fragments[] = new String[]{"LATEST"};


        public CustomAdapter(FragmentManager fm, Context context){
            super(fm);

        }

        @Override
        public Fragment getItem(int position) {
            // Each page is a new Home fragment that receives its feed URL through the
            // "fragmentURL" argument, with the tag id set as the tag_id query value.
            switch(position){
                case 0 :

                    newFragment = new Home();
                    Bundle bundle1 = new Bundle();
                    // For tag id 42 this URL ends in "tag_id=42&version=".
                    String url1 =  "https://api.newsfeed.example/v16/welmelix_tag_feed.php?tag_id="+globalTagId+"&version=";
                    bundle1.putString("fragmentURL", url1);
                    newFragment.setArguments(bundle1);
                    return newFragment;

                case 1 :

                    newFragment = new Home();
                    Bundle bundle2 = new Bundle();
                    String url2 =  "https://api.newsfeed.example/v16/welmelix_tag_feed_top.php?tag_id="+globalTagId+"&version=";
                    bundle2.putString("fragmentURL", url2);
                    newFragment.setArguments(bundle2);
                    return newFragment;

                // Positions outside the handled cases yield null.
                default:
                    return null;
            }
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // A restored pager hands back its saved fragment without calling getItem
            newFragment = (Home) super.instantiateItem(container, position);
            return newFragment;
        }

        @Override
        public int getCount() {
            return fragments.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return fragments[position];
        }
    }

    /**
     * Stores the post id and video URL for the sheet actions, then shows the sheet. A video URL of
     * "0" marks a post without video and hides the download row. Otherwise the row is made visible
     * again, because the sheet is shared and a previous post may have hidden it.
     */
    public void reportMarkDone(String contentIdd, String globalUserIdd, String videoURL ){
        contentId = contentIdd;
        contentVideoURL = videoURL;

        videoDownload.setVisibility(View.VISIBLE);
        if(videoURL.equals("0")){
            videoDownload.setVisibility(View.GONE);
        }
        bottomSheetDialog.show();

    }

    /**
     * The confirmation toast appears as soon as the request is queued, before the server replies.
     * Success dismisses the sheet and reloads the feed; failure only dismisses it.
     */
    public void reportMethod(){
        Toast.makeText(this, "Our moderator will soon review the post.", Toast.LENGTH_LONG).show();

        // Sends the post id as welmelix_id and the stored user id as user_id, for example
        // welmelix_id=15&user_id=7.
        String url = "https://api.newsfeed.example/v18/report_welmelix_user.php?welmelix_id="+contentId+"&user_id="+globalId;
        JsonArrayRequest request = new JsonArrayRequest(url,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {

                        bottomSheetDialog.dismiss();
                        newFragment.pullToRefresh();

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        bottomSheetDialog.dismiss();
                    }
                });
        AppController.getInstance().addToRequestQueue(request);
    }

    /**
     * Follows the same flow as reportMethod against the report-and-block endpoint, so the blocked
     * toast is shown whether or not the request succeeds.
     */
    public void reportMethodAndBlock(){
        Toast.makeText(this, "The user is blocked now.", Toast.LENGTH_LONG).show();

        String url = "https://api.newsfeed.example/v18/report_block_welmelix_user.php?welmelix_id="+contentId+"&user_id="+globalId;
        JsonArrayRequest request = new JsonArrayRequest(url,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        bottomSheetDialog.dismiss();
                        newFragment.pullToRefresh();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        bottomSheetDialog.dismiss();
                    }
                });
        AppController.getInstance().addToRequestQueue(request);
    }

    /**
     * Unlike the report methods, feedback waits for the reply. Success shows a toast, refreshes
     * the feed and closes the sheet; failure shows a retry message and closes it.
     */
    public void deleteMethod(){
        String url = "https://api.newsfeed.example/welmelix/delete_content.php?welmelix_id="+contentId+"&user_id="+globalId;
        Log.d("jdoe", "deleteMethod: as");
        JsonArrayRequest request = new JsonArrayRequest(url,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        Toast.makeText(Category.this, "This post is deleted", Toast.LENGTH_LONG).show();
                        newFragment.pullToRefresh();
                        bottomSheetDialog.dismiss();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Toast.makeText(Category.this, "failed, please try later.", Toast.LENGTH_LONG).show();
                        bottomSheetDialog.dismiss();
                    }
                });
        AppController.getInstance().addToRequestQueue(request);
    }


    /**
     * Copies the current post's video into the app cache on a background thread; a new AsyncTask
     * is built on each call because a task instance can run only once.
     */
    public void startVideoDownload(){

        Log.d("sdw", "gogoa: ");

        try {

            AsyncTask<Void, Integer, Void> answersAsyncTask = new AsyncTask<Void, Integer, Void>(){

                public int length;

                // Stays false unless the copy loop finishes without an IOException, and a false
                // value makes onPostExecute show the failure toast.
                public boolean downloadSuccess;

                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                }

                @Override
                protected void onProgressUpdate(Integer ... values){

                    super.onProgressUpdate(values);

                }
                @Override
                protected Void doInBackground(Void ... params) {

                    try {

                        URL url = new URL(contentVideoURL);

                        URLConnection conection = url.openConnection();
                        conection.connect();

                        // getContentLength returns -1 when the server sends no length, which is
                        // why the loop's early stop checks for -1.
                        int lenghtOfFile = conection.getContentLength();



                        Log.d("AsyncDownloadFile", "header fields: "+conection.getHeaderFields().toString());

                        // downlod the file
                        InputStream input = new BufferedInputStream(url.openStream(),
                                8192);

                        // The target is in the app cache directory, which the app can write
                        // without a storage permission and which the system may clear.
                        File root = getApplicationContext().getCacheDir();
                        File dir = new File(root, "/images/");
                        if(!dir.exists()){
                            if(dir.mkdir()) {
                                dir.mkdirs();
                            }
                        }

                        // The file name is fixed, so each download replaces the previous one.
                        File file = new File(dir, "gogo.mp4");
                        RandomAccessFile randomAccessFile = new RandomAccessFile(file, "rw");
                        // Truncating first keeps the tail of a longer earlier video from trailing
                        // the new data.
                        randomAccessFile.setLength(0);

                        byte data[] = new byte[1024];

                        int total = 0;
                        int skippedTime=0;
                        int count;
                        // Reads up to 1024 bytes per pass until the end of the stream; count can
                        // be smaller than the buffer, so only count bytes are written.
                        while ((count = input.read(data, 0, 1024)) != -1) {

                            randomAccessFile.write(data, 0, count);

                            total += count;

                            // Stops once the declared length has arrived; for example, a 3000-byte
                            // body that arrives in full chunks ends on the third pass, at totals
                            // 1024, 2048 and 3000.
                            if(lenghtOfFile != -1 && total>=lenghtOfFile){

                                break;
                            }

                            Log.d("AsyncDownloadFile", "bytes: " + total);
                            // progress is computed every tenth chunk but not reported
                            if(skippedTime%10==0) {
                                // For example, 500000 bytes of a 2000000-byte file gives
                                // 500000*100/2000000 = 25.
                                int progress = total * 100 / lenghtOfFile;
                            }
                            skippedTime++;
                        }

                        randomAccessFile.close();

                        input.close();
                        // Set only after both the file and the input stream have been closed.
                        downloadSuccess = true;
                        return null;

                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    return null;
                }

                @Override
                protected void onPostExecute(Void result) {
                    super.onPostExecute(result);
                    if (!downloadSuccess) {
                        Toast.makeText(Category.this, "failed, please try later.", Toast.LENGTH_LONG).show();
                    }

                }

                @Override
                protected void onCancelled() {
                    super.onCancelled();
                }
            };

            // execute returns at once, so the surrounding catch sees only errors thrown while
            // creating or starting the task, not those inside doInBackground.
            answersAsyncTask.execute();


        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * When the sheet is swiped to hidden, the dialog is dismissed too, which runs the dismiss
     * listener that collapses the behavior again.
     */
    BottomSheetBehavior.BottomSheetCallback bottomSheetCallback = new BottomSheetBehavior.BottomSheetCallback() {
        @Override
        public void onStateChanged(View bottomSheet, int newState) {
            if(newState == BottomSheetBehavior.STATE_HIDDEN ){
                bottomSheetDialog.dismiss();
            }
        }
        @Override
        public void onSlide(View bottomSheet, float slideOffset) {
        }
    };
    /**
     * Delegates to MainActivity.showAds, passing this activity as the argument.
     */
    public void showAds(){
        MainActivity mainActivity = new MainActivity();
        mainActivity.showAds(this);
    }
}
