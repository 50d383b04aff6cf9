/*
 * Shows one user's profile screen. The profile id comes from intent extras or a link's query and
 * is compared with the signed-in id in shared preferences to pick owner mode. The profile is
 * fetched as a JSON array, and its first object fills the header, counters, badge and follow/chat
 * buttons. A single bottom sheet serves both post actions, opened through reportMarkDone, and user
 * actions, opened from the block icon. All requests go through the shared Volley queue. A six-tab
 * pager hosts feeds built from the profile id, and the posts tab is kept so post actions can
 * refresh it.
 */
package com.welmelix;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.bumptech.glide.Glide;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.tabs.TabLayout;
import com.welmelix.app.AppController;
import com.welmelix.app.GlideApp;
import com.welmelix.fragment.Home;
import com.welmelix.fragment.UsersFragment;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Profile extends AppCompatActivity {
    ViewPager viewPager;
    TabLayout tabLayout;
    ImageView backButton;
    String globalWelmelixId = "";
    /**
     * Id of the post the bottom sheet currently acts on; reportMarkDone sets it, and the report,
     * report-and-block and delete URLs send it unencoded as welmelix_id.
     */
    String contentId;
    /**
     * Download address of that post, also set by reportMarkDone; the value "0" means the post has
     * none and hides the Download entry.
     */
    String videoURL;
    /**
     * True when the shown profile is the signed-in user's own; it hides follow, chat, block and
     * report controls and shows delete, edit and the second share button.
     */
    boolean owner = false;
    /**
     * Signed-in user id from shared preferences, "nope" when none is stored; the methods below
     * treat "" and "nope" as logged out and send "-1" instead.
     */
    String globalId;
    String globalName;
    LinearLayout videoDownload;
    ImageView verify_image, edit_profile_right;
    FrameLayout profile_chat, profile_follow, profile_following, profile_btn_share, profile_btn_share2;
    CircleImageView profile_image_final;
    /**
     * Fallback share link, replaced by the profile's share_link value when the response carries
     * one.
     */
    String sharable_url = "https://play.google.com/store/apps/details?id=com.welmelix&referrer=utm_source%3DfromShareToFriends%26";
    ImageView block_user_icon;
    /**
     * Id of the profile being shown; each profile-scoped URL sends it through Uri.encode, so
     * characters such as spaces or ampersands cannot break the query.
     */
    String globalTagId = "0";
    /**
     * Set to true when a profile response has chat equal to "1"; while false, chatUser shows
     * chatError instead of opening the chat screen.
     */
    Boolean chatAllowed = false;
    /**
     * Block state reported by the server, "-1" until a response provides block_status; "-1" and
     * "0" make the user menu offer Block, "1" offers Unblock.
     */
    String blockStatusString = "-1";
    SharedPreferences sharedPref;
    ProgressBar follow_loading;

    /**
     * Pager fragments kept by reference; newFragment is the posts tab that report and delete
     * refresh, and it may be null if that tab was never built.
     */
    Home newFragment, topContent, likedContent;

    /**
     * One inflated sheet holds every action row; each opener toggles row visibility so the same
     * dialog acts as either the post menu or the user menu.
     */
    View bottomSheetView;
    LinearLayout addContentClicked, deleteClicked, reportClicked, reportAndBlockClicked, blockUser, reportUser, unblockUser;



    BottomSheetDialog bottomSheetDialog;
    BottomSheetBehavior bottomSheetBehavior;

    /**
     * When the user swipes the sheet fully down, the behavior reaches STATE_HIDDEN; dismissing
     * then closes the dialog too, so it does not stay open behind an invisible sheet.
     */
    BottomSheetBehavior.BottomSheetCallback bottomSheetCallback = new BottomSheetBehavior.BottomSheetCallback() {
        @Override
        public void onStateChanged(View bottomSheet, int newState) {

            if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                bottomSheetDialog.dismiss();
            }
        }
        @Override
        public void onSlide(View bottomSheet, float slideOffset) {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);

        sharedPref = this.getSharedPreferences(
                getString(R.string.preference_file_name), Context.MODE_PRIVATE);
        // getString returns the non-null default "nope" when no id is stored, so the equals calls
        // on globalId below cannot throw.
        globalId = sharedPref.getString("welmelix_id", "nope");

        // Normal launch passes id and name as extras; both stay null when the activity is opened
        // from a link instead.
        globalTagId = getIntent().getStringExtra("id");
        globalName = getIntent().getStringExtra("name");
        // Opened from a link: read the profile from the URI query instead
        if (globalName == null && globalTagId==null) {
            globalTagId = getIntent().getData().getQueryParameter("id");
            globalName = getIntent().getData().getQueryParameter("name");
        }


        // equals on the stored id tolerates a null globalTagId and simply yields false, leaving
        // non-owner mode.
        if(globalId.equals(globalTagId)){
            owner=true;
        }
        else
        {
            owner=false;
        }

        AppController appController = (AppController) getApplication();

        backButton = (ImageView) findViewById(R.id.backButton);
        block_user_icon = (ImageView) findViewById(R.id.block_user_icon);

        // Inflated with no parent because the dialog becomes its parent in setContentView just
        // below.
        bottomSheetView = getLayoutInflater().inflate(R.layout.bottomsheetdialog_layout,null);

        bottomSheetDialog = new BottomSheetDialog(this,R.style.BottomSheetDialog);
        bottomSheetDialog.setContentView(bottomSheetView);

        // Must follow setContentView: only then is the view's parent the dialog's sheet container,
        // which carries the behavior that from() looks up.
        bottomSheetBehavior = BottomSheetBehavior.from((View) bottomSheetView.getParent());
        bottomSheetBehavior.setBottomSheetCallback(bottomSheetCallback);

        bottomSheetDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {

            }
        });

        // After a swipe-to-hide, the behavior would still be hidden on the next show; resetting to
        // collapsed on every dismiss makes the sheet reappear normally.
        bottomSheetDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            }
        });


        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });





        addContentClicked = (LinearLayout) bottomSheetView.findViewById(R.id.addContentClicked);
        videoDownload = (LinearLayout) bottomSheetView.findViewById(R.id.downloadVideo);
        // The add-content row is never shown on this screen.
        addContentClicked.setVisibility(View.GONE);


        deleteClicked = (LinearLayout) bottomSheetView.findViewById(R.id.deleteClicked);
        profile_follow = (FrameLayout) findViewById(R.id.profile_follow);
        profile_following = (FrameLayout) findViewById(R.id.profile_following);
        profile_chat = (FrameLayout) findViewById(R.id.profile_chat);
        verify_image = (ImageView) findViewById(R.id.verified_profile);
        edit_profile_right = (ImageView) findViewById(R.id.edit_profile_right);
        profile_btn_share = (FrameLayout) findViewById(R.id.profile_btn_share);
        profile_btn_share2 = (FrameLayout) findViewById(R.id.profile_btn_share2);


        reportClicked = (LinearLayout) bottomSheetView.findViewById(R.id.reportClicked);
        reportAndBlockClicked = (LinearLayout) bottomSheetView.findViewById(R.id.reportAndBlockClicked);


        blockUser = (LinearLayout) bottomSheetView.findViewById(R.id.blockUser);
        reportUser = (LinearLayout) bottomSheetView.findViewById(R.id.reportUser);
        unblockUser = (LinearLayout) bottomSheetView.findViewById(R.id.unblockUser);


        // Only the owner case is set here; for other users, the layout's own visibilities stay in
        // place until the profile response sets the chat and follow buttons.
        if(owner){
            profile_follow.setVisibility(View.GONE);
            profile_following.setVisibility(View.GONE);
            profile_chat.setVisibility(View.GONE);
            deleteClicked.setVisibility(View.VISIBLE);
            reportClicked.setVisibility(View.GONE);
            reportAndBlockClicked.setVisibility(View.GONE);
            profile_btn_share2.setVisibility(View.VISIBLE);
            edit_profile_right.setVisibility(View.VISIBLE);
            profile_btn_share.setVisibility(View.GONE);
            blockUser.setVisibility(View.GONE);
            unblockUser.setVisibility(View.GONE);
            block_user_icon.setVisibility(View.GONE);
        }


        // The four post-menu rows below act on contentId, so they only make sense after
        // reportMarkDone has recorded a post.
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

        videoDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startVideoDownload();
                Log.d("TAG", "onClick: clicked");
            }
        });

        reportUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reportUserMethod();
            }
        });


        blockUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                blockUserMethod();
            }
        });

        unblockUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                unBlockUserMethod();
            }
        });




        viewPager = (ViewPager) findViewById(R.id.viewPager);

        // The pager's fragments read globalTagId when built, so it must be resolved before this
        // adapter is set.
        CustomAdapter adapter = new CustomAdapter(getSupportFragmentManager(),getApplicationContext());
        viewPager.setAdapter(adapter);
        // Keeps one neighbouring page on each side alive next to the visible one; pages further
        // away have their views torn down and rebuilt on return.
        viewPager.setOffscreenPageLimit(1);
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        // Tab titles come from the adapter's getPageTitle.
        tabLayout.setupWithViewPager(viewPager);


        // Called after every view and listener above exists, because the response handler writes
        // into those views.
        getProfileData();


        profile_follow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                followUser();
            }
        });



        profile_chat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chatUser();
            }
        });



        profile_following.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                unfollowUser();
            }
        });


        verify_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openVerifyProfile();
            }
        });

        // The pencil icon is shown only in owner mode, so only the owner reaches the edit screen
        // this way.
        edit_profile_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), EditProfile.class);
                startActivity(intent);
            }
        });


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        item.getItemId();

        // The action bar's home arrow closes the screen like the back button.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Opens the sheet as a post menu. It hides both user rows and shows the report rows unless
     * owner, stores the post id and download address, then shows the sheet. mediaType is not read.
     * globalContentDownloadable2 must be non-null, since equals is called on it. Example:
     * reportMarkDone("42", "video", "0") for a non-owner shows Report and Report-and-block without
     * Download; passing a URL instead of "0" adds Download, which fetches that URL.
     */
    public void reportMarkDone(String cId,String mediaType, String globalContentDownloadable2){

        blockUser.setVisibility(View.GONE);
        unblockUser.setVisibility(View.GONE);




        reportClicked.setVisibility(View.VISIBLE);
        reportAndBlockClicked.setVisibility(View.VISIBLE);
        if(owner){
            reportClicked.setVisibility(View.GONE);
            reportAndBlockClicked.setVisibility(View.GONE);
        }

        contentId = cId;
        videoURL = globalContentDownloadable2;

        if(globalContentDownloadable2.equals("0")){
            videoDownload.setVisibility(View.GONE);
        } else {
            videoDownload.setVisibility(View.VISIBLE);
        }




        // Shown last, so the sheet opens with its rows already set for this post.
        bottomSheetDialog.show();

    }


    /**
     * Reports the current post. The toast appears before the server answers. On success the sheet
     * closes and the posts tab reloads; on failure the sheet only closes.
     */
    public void reportMethod(){
        Toast.makeText(this,"Our moderator will soon review the post.", Toast.LENGTH_LONG).show();
        String arrayListUrl = "https://api.feedserver.example/v18/report_welmelix_user.php?welmelix_id=" + contentId + "&user_id=" + globalId;
        JsonArrayRequest request = new JsonArrayRequest(arrayListUrl,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {

                        bottomSheetDialog.dismiss();

                        // Guarded because newFragment is null until the posts tab has been
                        // created, and a null call would otherwise crash the response handler.
                        try {
                            newFragment.pullToRefresh();
                        } catch (Exception e) {
                        }


                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        bottomSheetDialog.dismiss();
                    }
                }
        );
        AppController.getInstance().addToRequestQueue(request);

    }


    /**
     * Same flow as reportMethod against the report-and-block endpoint; the "blocked" toast is
     * shown before the request is sent, whatever the outcome.
     */
    public void reportMethodAndBlock(){
        Toast.makeText(this,"The user is blocked now.", Toast.LENGTH_LONG).show();
        String arrayListUrl = "https://api.feedserver.example/v18/report_block_welmelix_user.php?welmelix_id=" + contentId + "&user_id=" + globalId;
        JsonArrayRequest request = new JsonArrayRequest(arrayListUrl,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {

                        bottomSheetDialog.dismiss();

                        try {
                            newFragment.pullToRefresh();
                        } catch (Exception e) {
                        }


                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        bottomSheetDialog.dismiss();
                    }
                }
        );
        AppController.getInstance().addToRequestQueue(request);

    }


    /**
     * Reports the shown user rather than a post. When logged out, it shows the login dialog and
     * closes the sheet without any request. Otherwise it sends reporter and reported ids, and it
     * toasts only when the server answers successfully.
     */
    public void reportUserMethod(){

        String arrayListUrl;
        String checkId = globalId;
        if (checkId.equals("") || checkId.equals("nope")) {
            checkId = "-1";
        }
        if (checkId.equals("-1")) {
            logInError("block");
            bottomSheetDialog.dismiss();
        }else {

            arrayListUrl = "https://api.feedserver.example/v16/report_user.php?user_id1=" + checkId + "&user_id2=" + Uri.encode(globalTagId);

            JsonArrayRequest request = new JsonArrayRequest(arrayListUrl,
                    new Response.Listener<JSONArray>() {
                        @Override
                        public void onResponse(JSONArray response) {
                            Toast.makeText(Profile.this, "Our moderator will soon review this profile.", Toast.LENGTH_LONG).show();
                            bottomSheetDialog.dismiss();

                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            bottomSheetDialog.dismiss();
                        }
                    }
            );
            AppController.getInstance().addToRequestQueue(request);

        }



    }



    /**
     * Blocks the shown user. On success it re-fetches the profile so block_status updates, which
     * flips the next opening of the user menu from Block to Unblock.
     */
    public void blockUserMethod(){

        String arrayListUrl;
        String checkId = globalId;
        if (checkId.equals("") || checkId.equals("nope")) {
            checkId = "-1";
        }
        if (checkId.equals("-1")) {
            logInError("block");
            bottomSheetDialog.dismiss();
        }
        else {

            arrayListUrl = "https://api.feedserver.example/v16/block.php?user_id1=" + checkId + "&user_id2=" + Uri.encode(globalTagId);

            JsonArrayRequest request = new JsonArrayRequest(arrayListUrl,
                    new Response.Listener<JSONArray>() {
                        @Override
                        public void onResponse(JSONArray response) {
                            Toast.makeText(Profile.this, "User blocked", Toast.LENGTH_LONG).show();
                            getProfileData();
                            bottomSheetDialog.dismiss();
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            bottomSheetDialog.dismiss();
                        }
                    }
            );
            AppController.getInstance().addToRequestQueue(request);

        }



    }


    /**
     * Mirror of blockUserMethod for unblocking. The profile re-fetch on success sets block_status
     * back so the menu offers Block again.
     */
    public void unBlockUserMethod(){

        String arrayListUrl;
        String checkId = globalId;
        if (checkId.equals("") || checkId.equals("nope")) {
            checkId = "-1";
        }
        if (checkId.equals("-1")) {
            logInError("unblock");
            bottomSheetDialog.dismiss();
        }else {

        arrayListUrl = "https://api.feedserver.example/v16/unblock.php?user_id1=" + checkId + "&user_id2=" + Uri.encode(globalTagId);

        JsonArrayRequest request = new JsonArrayRequest(arrayListUrl,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        Toast.makeText(Profile.this, "User Unblocked", Toast.LENGTH_LONG).show();
                        getProfileData();
                        bottomSheetDialog.dismiss();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        bottomSheetDialog.dismiss();
                    }
                }
        );
        AppController.getInstance().addToRequestQueue(request);

        }


    }

    /**
     * Deletes the current post. It has no login check, so a logged-out user's "nope" id is sent as
     * is. On success it toasts and refreshes the posts tab. On failure it toasts an error and
     * closes the sheet.
     */
    public void deleteMethod() {
        String arrayListUrl = "https://api.feedserver.example/welmelix/delete_content.php?welmelix_id=" + contentId + "&user_id=" + globalId;
        Log.d("tester", "deleteMethod: as");
        JsonArrayRequest request = new JsonArrayRequest(arrayListUrl,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        Toast.makeText(Profile.this,"This post is deleted", Toast.LENGTH_LONG).show();
                        try {
                            newFragment.pullToRefresh();
                            bottomSheetDialog.dismiss();
                        } catch (Exception e) {
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Toast.makeText(Profile.this,"failed, please try later.", Toast.LENGTH_LONG).show();
                        bottomSheetDialog.dismiss();
                    }
                }
        );
        AppController.getInstance().addToRequestQueue(request);

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.profile_menu, menu);
        Log.d("Dsd", "onCreateOptionsMenu: ");
        return true;
    }

    /**
     * Loads the profile and applies it to the screen. A logged-out viewer is sent as
     * current_user_id "-1". Only the first element of the response array is read. An empty array
     * raises a JSONException that is just printed, leaving the screen unchanged and with no retry.
     * Fields absent from the object leave their views as they were.
     */
    public void getProfileData() {
        String user_id_var = "-1";
        String checkId = globalId;
        if (!checkId.equals("") && !checkId.equals("nope")) {
            user_id_var = checkId;
        }

        final String arrayListUrl = "https://api.feedserver.example/v16/user_profile_complete_v1.php?user_id=" + Uri.encode(globalTagId) + "&current_user_id=" + user_id_var;
        JsonArrayRequest request = new JsonArrayRequest(arrayListUrl,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        try {
                            JSONObject templeObject = response.getJSONObject(0);

                            // Recomputed on every response because block, unblock, follow and
                            // unfollow all re-run this method.
                            if(owner){
                                profile_chat.setVisibility(View.GONE);
                            }
                            else
                            {
                                profile_chat.setVisibility(View.VISIBLE);
                            }

                            // Both block rows are hidden first, so the icon's click handler can
                            // then reveal exactly the one that matches the current state.
                            blockUser.setVisibility(View.GONE);
                            unblockUser.setVisibility(View.GONE);



                            if(templeObject.has("block_status")){
                                blockStatusString = templeObject.get("block_status").toString();
                            }

                            // Replaced on every response; it reads blockStatusString at click time
                            // rather than when set, so a later response's value is what counts.
                            block_user_icon.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    reportUser.setVisibility(View.VISIBLE);
                                    if(blockStatusString.equals("-1")){
                                        blockUser.setVisibility(View.VISIBLE);
                                    }
                                    if(blockStatusString.equals("0")){
                                        blockUser.setVisibility(View.VISIBLE);
                                    }
                                    if(blockStatusString.equals("1")){
                                        unblockUser.setVisibility(View.VISIBLE);
                                    }



                                    // Turns the shared sheet into the user menu by hiding the
                                    // post-report rows that reportMarkDone may have left visible.
                                    reportClicked.setVisibility(View.GONE);
                                    reportAndBlockClicked.setVisibility(View.GONE);
                                    bottomSheetDialog.show();
                                }
                            });


                            if(templeObject.has("image")){
                                profile_image_final = (CircleImageView) findViewById(R.id.profile_image_final);
                                Glide.with(getApplicationContext()).load(templeObject.get("image")).into(profile_image_final);
                            }

                            if (templeObject.has("name")) {
                                TextView profile_name = (TextView) findViewById(R.id.profile_name);
                                profile_name.setText(templeObject.get("name").toString());
                                globalName = templeObject.get("name").toString();
                            }
                            // Compared as strings: a numeric 1 from the JSON would not equal "1".
                            // The values "1", "2" and "3" select the blue, grey and red badge; any
                            // other value hides the badge.
                            if (templeObject.has("verified")) {
                                if(templeObject.get("verified").equals("1"))
                                {
                                    verify_image.setVisibility(View.VISIBLE);
                                    verify_image.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.blue_1));
                                }
                                else if(templeObject.get("verified").equals("2"))
                                {
                                    verify_image.setVisibility(View.VISIBLE);
                                    verify_image.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.grey_1));
                                }
                                else if(templeObject.get("verified").equals("3"))
                                {
                                    verify_image.setVisibility(View.VISIBLE);
                                    verify_image.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.red_1));
                                }
                                else
                                {
                                    verify_image.setVisibility(View.GONE);
                                }

                            }


                            if (templeObject.has("row1")) {
                                TextView profile_row1 = (TextView) findViewById(R.id.profile_row1);
                                // row1 and city pass through Html.fromHtml, so markup in them is
                                // rendered; row2 and the bio are shown as plain text.
                                profile_row1.setText(Html.fromHtml(templeObject.get("row1").toString()));
                            }
                            if (templeObject.has("row2")) {
                                TextView profile_row2 = (TextView) findViewById(R.id.profile_row2);
                                profile_row2.setText(templeObject.get("row2").toString());
                            }

                            // The share buttons get their click handlers only when share_link is
                            // present; without it, nothing in this method attaches them.
                            if (templeObject.has("share_link")) {
                                sharable_url = templeObject.get("share_link").toString();

                                profile_btn_share.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        shareProfileLink(sharable_url);
                                    }
                                });
                                profile_btn_share2.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        shareProfileLink(sharable_url);
                                    }
                                });
                            }

                            // Skipped for the owner, whose follow buttons onCreate already hid.
                            // "1" means the viewer follows this user and shows the Following
                            // button; anything else shows Follow.
                            if (templeObject.has("follow") && owner == false) {

                                if(templeObject.get("follow").equals("1")){
                                    profile_follow.setVisibility(View.GONE);
                                    profile_following.setVisibility(View.VISIBLE);
                                }
                                else
                                {
                                    profile_follow.setVisibility(View.VISIBLE);
                                    profile_following.setVisibility(View.GONE);
                                }
                            }


                            if (templeObject.has("chat")) {
                                if (templeObject.get("chat").equals("1")) {
                                    chatAllowed = true;
                                }
                            }
                            // A JSON null turns into the string "null", so that text is treated as
                            // "no cover image".
                            if ((templeObject.has("cover_image")) && !(templeObject.get("cover_image").toString().equals("null"))) {
                                ImageView cover_image = (ImageView) findViewById(R.id.coverpage);
                                GlideApp.with(getApplicationContext()).load(templeObject.get("cover_image")).into(cover_image);
                            }

                            if (templeObject.has("user_text")) {
                                TextView profile_bio = (TextView) findViewById(R.id.profile_bio);
                                profile_bio.setText(templeObject.get("user_text").toString());
                            }

                            if (templeObject.has("city")) {
                                TextView profile_city = (TextView) findViewById(R.id.profile_city);
                                profile_city.setText(Html.fromHtml(templeObject.get("city").toString()));
                            }

                            if (templeObject.has("posts")) {
                                TextView profile_posts = (TextView) findViewById(R.id.profile_posts);
                                profile_posts.setText(templeObject.get("posts").toString());

                            }

                            if (templeObject.has("likes")) {
                                TextView profile_likes = (TextView) findViewById(R.id.profile_likes);
                                // A JSON null count is shown as "0" rather than the word null; the
                                // same rule applies to shares below.
                                if (templeObject.get("likes").toString().equals("null")) {
                                    profile_likes.setText("0");
                                } else {
                                    profile_likes.setText(templeObject.get("likes").toString());
                                }

                            }

                            if (templeObject.has("share")) {
                                TextView profile_shares = (TextView) findViewById(R.id.profile_shares);
                                if (templeObject.get("share").toString().equals("null")) {
                                    profile_shares.setText("0");
                                } else {
                                    profile_shares.setText(templeObject.get("share").toString());
                                }

                            }


                            if (templeObject.has("followers")) {
                                TextView profile_followers_count = (TextView) findViewById(R.id.profile_followers_count);

                                profile_followers_count.setText(templeObject.get("followers").toString());

                            }

                            if (templeObject.has("following")) {
                                TextView profile_following_count = (TextView) findViewById(R.id.profile_following_count);

                                profile_following_count.setText(templeObject.get("following").toString());

                            }


                            // Tapping the avatar opens the full-size image in Main2Activity,
                            // passing its address under "key".
                            if (templeObject.has("original_image")) {
                                final String img = templeObject.get("original_image").toString();
                                profile_image_final.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        Intent intent = new Intent(Profile.this, Main2Activity.class);
                                        Bundle bundle = new Bundle();
                                        bundle.putString("key", img);
                                        intent.putExtras(bundle);
                                        startActivity(intent);
                                    }
                                });
                            }


                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        Log.d("as", "onResponse: ");
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Retry until the profile loads, every 2 s while the screen lives
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (!isDestroyed()) {
                                    getProfileData();
                                }
                            }
                        }, 2000);
                        Log.d("sd", "onErrorResponse: ");
                    }
                }
        );
        AppController.getInstance().addToRequestQueue(request);


    }


    /**
     * Follows the shown user. When logged out, it shows the login dialog and sends nothing.
     * Otherwise it swaps Follow for Following before the request. On success it re-fetches the
     * profile so counts and buttons match the server. On error it only logs, and the swapped
     * buttons stay as they are.
     */
    public void followUser() {

        String checkId = globalId;
        String user_id_var = "-1";
        if (!checkId.equals("") && !checkId.equals("nope")) {
            user_id_var = checkId;
        }
        if (user_id_var.equals("-1")) {
            logInError("follow");
        } else {
            profile_follow.setVisibility(View.GONE);
            profile_following.setVisibility(View.VISIBLE);
            // papa_id is the followed profile and child_id the follower, the same parameter roles
            // unfollowUser uses.
            String fetchContentUrl = "https://api.feedserver.example/welmelix/follow.php?papa_id=" + Uri.encode(globalTagId) + "&child_id=" + user_id_var;
            JsonArrayRequest request = new JsonArrayRequest(fetchContentUrl,
                    new Response.Listener<JSONArray>() {
                        @Override
                        public void onResponse(JSONArray response) {
                            try {
                                // The fetched object is not used; this line only checks that the
                                // array is non-empty, since an empty array throws and skips the
                                // refresh.
                                JSONObject templeObject = response.getJSONObject(0);
                                getProfileData();

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            Log.d("as", "onResponse: ");
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            Log.d("sd", "onErrorResponse: ");
                        }
                    }
            );
            AppController.getInstance().addToRequestQueue(request);


        }

    }

    /**
     * Checks in order: logged in, profile id loaded, and chat allowed by the last profile
     * response. Only then does it open ChatActivity with the profile's id and name.
     */
    public void chatUser() {
        String checkId = globalId;
        if (checkId.equals("") || checkId.equals("nope")) {
            checkId = "-1";
        }
        if (checkId.equals("-1")) {
            logInError("chat with");
        } else {
            // Catches the placeholder ids "0", "" and the text "null" that mean no real profile id
            // has been loaded.
            if (globalTagId.equals("0") || globalTagId.equals("") || globalTagId.equals(null) || globalTagId.equals("null")) {
                Toast.makeText(this,"Content not loaded", Toast.LENGTH_LONG).show();
            }
            else if (chatAllowed == false) {
                chatError();
            } else {
                    Intent intent = new Intent(this, ChatActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("chat_id", globalTagId);
                    bundle.putString("chat_name", globalName);
                    intent.putExtras(bundle);
                    startActivity(intent);
            }

        }

    }

    /**
     * Unfollows the shown user, swapping the buttons back before the request. It has no login
     * check, so a logged-out viewer sends child_id "-1". As with followUser, success re-fetches
     * the profile and errors are only logged.
     */
    public void unfollowUser() {

        profile_following.setVisibility(View.GONE);
        profile_follow.setVisibility(View.VISIBLE);

        String checkId = globalId;
        String user_id_var = "-1";
        if (!checkId.equals("") && !checkId.equals("nope")) {
            user_id_var = checkId;
        }
        String fetchContentUrl = "https://api.feedserver.example/welmelix/unfollow.php?papa_id=" + Uri.encode(globalTagId) + "&child_id=" + user_id_var;
        JsonArrayRequest request = new JsonArrayRequest(fetchContentUrl,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        try {
                            JSONObject templeObject = response.getJSONObject(0);
                            getProfileData();

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        Log.d("as", "onResponse: ");
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.d("sd", "onErrorResponse: ");
                    }
                }
        );
        AppController.getInstance().addToRequestQueue(request);

    }

    /**
     * Shows a one-button dialog whose text embeds the verb, for example logInError("follow") gives
     * "Please login first, to follow the user."
     */
    public void logInError(String logIn) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Please login first, to " + logIn + " the user.");
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Shown by chatUser when the last profile response did not allow chat.
     */
    public void chatError() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Other user must follow you, before you can start chat.");
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Downloads videoURL on a background thread into the cache directory as images/gogo.mp4,
     * overwriting any earlier download. A failure toast is shown afterwards only when the
     * background step did not finish without an exception.
     */
    public void startVideoDownload(){
            Log.d("sdw", "gogoa: ");
        try {
            AsyncTask<Void, Integer, Void> asyncTask = new AsyncTask<Void, Integer, Void>() {
                // Stays false unless doInBackground reaches its end, so any caught exception leads
                // to the failure toast in onPostExecute.
                public boolean downloadSuccess;
                public int length;

                @Override
                protected void onPreExecute() {
                    super.onPreExecute();

                }

                @Override
                protected void onProgressUpdate(Integer... values) {
                    super.onProgressUpdate(values);
                }

                @Override
                protected Void doInBackground(Void... voids) {

                    try {

                        URL url = new URL(videoURL);

                        // This first connection is used only for the length and header log;
                        // url.openStream below opens a second connection for the actual bytes.
                        URLConnection conexion = url.openConnection();
                        conexion.connect();

                        // URLConnection reports -1 when the server sends no length, in which case
                        // the loop runs until the stream ends.
                        int lenghtOfFile = conexion.getContentLength();

                        Log.d("AsyncDownloadFile", "header fields: " + conexion.getHeaderFields().toString());

                        InputStream input = new BufferedInputStream(url.openStream(), 8192);

                        File cacheDir = getApplicationContext().getCacheDir();
                        File folder = new File(cacheDir, "/images/");
                        if (!folder.exists() && folder.mkdir()) {
                            folder.mkdirs();
                        }
                        File file = new File(folder, "gogo.mp4");

                        RandomAccessFile outputFile = new RandomAccessFile(file, "rw");
                        // Truncates any earlier gogo.mp4, so a shorter new video does not keep the
                        // old file's tail.
                        outputFile.setLength(0);
                        byte data[] = new byte[1024];

                        long total = 0;

                        int count;
                        int i = 0;
                        // Reads up to 1024 bytes at a time; read returns -1 at end of stream, and
                        // count may be less than 1024, so only that many bytes are written.
                        while ((count = input.read(data,0,1024)) != -1) {

                            outputFile.write(data,0,count);

                            total += count;


                            // Stop once the announced length (if any) has been read
                            if (lenghtOfFile != -1 && total >= lenghtOfFile) {
                                break;
                            }
                            Log.d("AsyncDownloadFile", "bytes: " + total);
                            if (i % 10 == 0) {
                            }
                            i++;


                        }

                        outputFile.close();
                        input.close();
                        // Reached only after both streams are closed without an exception.
                        downloadSuccess = true;


                    } catch (MalformedURLException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    return null;
                }

                // Runs on the main thread after the download, so a Toast can be shown here.
                @Override
                protected void onPostExecute(Void aVoid) {
                    super.onPostExecute(aVoid);
                    if (!downloadSuccess) {
                        Toast.makeText(Profile.this, "failed, please try later.", Toast.LENGTH_LONG).show();
                    }

                }

                @Override
                protected void onCancelled() {
                    super.onCancelled();
                }
            };
            asyncTask.execute();



        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Opens the verification info page in WebviewActivity, passing its address under "key", with a
     * slide-in transition.
     */
    public void openVerifyProfile(){
        Intent intent = new Intent(getApplicationContext(), WebviewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("key", "https://api.feedserver.example/additional/verified_user.php");


        intent.putExtras(bundle);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    public void showAds(){
        new MainActivity().showAds(this);
    }

    /**
     * Copies the link to the clipboard and also opens the system share chooser with it as plain
     * text, so the user gets both at once.
     */
    public void shareProfileLink(String url) {
        ClipboardManager cm = (ClipboardManager) getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("label", url);
        cm.setPrimaryClip(clip);
        Toast.makeText(getApplication(), "Copied to clipboard.", Toast.LENGTH_LONG).show();

        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_TEXT, url);

        Intent shareIntent = Intent.createChooser(sendIntent, "Share via");
        startActivity(shareIntent);

    }



    /**
     * Supplies six tabs: four post feeds built as Home fragments and two user lists built as
     * UsersFragment, each given its endpoint under "fragmentURL". Titles and page count come from
     * the fragments array, so each index in it needs a matching case in getItem.
     */
    private class CustomAdapter extends FragmentPagerAdapter {
        /**
         * Order here is the tab order; each title belongs to the getItem case with the same index.
         */
        private String fragments[] = {"POST", "Likes" , "Comments" ,"Top content","FOLLOWERS","FOLLOWING"};

        public CustomAdapter(FragmentManager fm, Context applicationContext) {
            // The applicationContext argument is not kept or read.
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment;
            switch (position)
            {



                // The posts feed is stored in newFragment so report and delete can refresh it.
                case 0:
                    newFragment = new Home();
                    Bundle bundle2 = new Bundle();
                    bundle2.putString("fragmentURL", "https://api.feedserver.example/v16/welmelix_user_feed.php?user_id=" + Uri.encode(globalTagId) + "&version=");
                    newFragment.setArguments(bundle2);
                    return newFragment;
                case 1:
                    likedContent = new Home();
                    Bundle bundle3 = new Bundle();
                    bundle3.putString("fragmentURL", "https://api.feedserver.example/v16/welmelix_user_feed_likes.php?user_id=" + Uri.encode(globalTagId) + "&version=");
                    likedContent.setArguments(bundle3);
                    return likedContent;
                case 2:
                    Home home = new Home();
                    Bundle bundle4 = new Bundle();
                    bundle4.putString("fragmentURL", "https://api.feedserver.example/v16/welmelix_user_feed_comments.php?user_id=" + Uri.encode(globalTagId) + "&version=");
                    home.setArguments(bundle4);
                    return home;
                case 3:
                    topContent = new Home();
                    Bundle bundle5 = new Bundle();
                    bundle5.putString("fragmentURL", "https://api.feedserver.example/v16/welmelix_user_feed_top_content.php?user_id=" + Uri.encode(globalTagId) + "&version=");
                    topContent.setArguments(bundle5);
                    return topContent;
                case 4:
                    fragment = new UsersFragment();
                    Bundle bundle6 = new Bundle();
                    // Both list tabs also send the viewer's id as uid, unencoded, exactly as
                    // stored, including "nope" when logged out.
                    bundle6.putString("fragmentURL", "https://api.feedserver.example/v18/following_list_user.php?user_id=" + Uri.encode(globalTagId) + "&uid="+globalId+"&version=");
                    fragment.setArguments(bundle6);
                    return fragment;
                case 5:
                    fragment = new UsersFragment();
                    Bundle bundle7 = new Bundle();
                    bundle7.putString("fragmentURL", "https://api.feedserver.example/v18/follow_list_user.php?user_id=" + Uri.encode(globalTagId) + "&uid="+globalId+"&version=");
                    fragment.setArguments(bundle7);
                    return fragment;

                // Not reached while getCount returns 6.
                default:
                    return null;


            }
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // A restored pager hands back its saved fragments without calling getItem
            Object fragment = super.instantiateItem(container, position);
            // Only the posts tab is re-captured here, because it is the only one that other
            // methods call; likedContent and topContent are set only when getItem builds them.
            if (position == 0) {
                newFragment = (Home) fragment;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return fragments.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // position is within 0 to 5 because the pager asks only for indexes below getCount.
            return fragments[position];
        }
    }


}
