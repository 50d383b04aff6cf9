/*
 * Shows one user's profile: the shown user's id and name come from the launching intent's extras
 * or, when both are absent, from the query of the opening URI. Comparing that id with the
 * signed-in id kept in shared preferences sets owner mode, which hides follow, chat and report
 * controls and shows edit, delete and the second share button. One profile request fills the
 * header and reschedules itself after each failure, while a six-tab pager builds feed and
 * user-list fragments whose URLs all carry the shown user's id. The bottom sheet opened by
 * reportMarkDone stores the tapped item's id and video URL, and its report, block, delete and
 * download actions read those fields, so reportMarkDone must run before any of them.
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
import com.welmelix.fragment.HomeFragment;
import com.welmelix.fragment.UsersFragment;
import com.safedk.android.utils.Logger;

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

public class ProfileActivity extends AppCompatActivity {

    /**
     * Feed fragment of the first tab. Report, block and delete call pullToRefresh on it, so it is
     * assigned both in getItem and in instantiateItem to keep it pointing at the page actually on
     * screen.
     */
    HomeFragment newFragment;
    /**
     * Assigned when the pager first creates tab 1 (likes) and tab 3 (top content) through getItem.
     */
    HomeFragment likedContent;
    HomeFragment topContent;
    ImageView backButton;
    /**
     * Signed-in user's id read from preferences, or "nope" when the key is missing. Both "nope"
     * and "" count as signed out and are sent to the server as -1.
     */
    String globalId;
    String globalWelmelixId = "";
    /**
     * True only when the stored id equals the shown profile's id. It is decided once in onCreate,
     * before any view is configured, and is never changed afterwards.
     */
    boolean owner = false;
    FrameLayout profile_follow, profile_following, profile_chat;
    ImageView verify_image;
    ImageView edit_profile_right;
    ViewPager viewPager;
    SharedPreferences sharedPref;
    CircleImageView profile_image_final;
    /**
     * Default share text. It is replaced by the profile response's share_link, and the share
     * buttons get click listeners only once that key has arrived.
     */
    String sharable_url = "https://play.google.com/store/apps/details?id=com.welmelix&referrer=utm_source%3DfromShareToFriends%26";
    /**
     * Id of the profile being shown. onCreate overwrites the "0" start value with the intent extra
     * or the URI query value, so it may be null when neither carries an id.
     */
    String globalTagId = "0";
    /**
     * Becomes true only when a profile response carries chat "1". chatUser refuses to open a chat
     * while it is false.
     */
    Boolean chatAllowed = false;
    FrameLayout profile_btn_share, profile_btn_share2;
    TabLayout tabLayout;
    ProgressBar follow_loading;
    View bottomSheetView;
    BottomSheetBehavior bottomSheetBehavior;
    BottomSheetDialog bottomSheetDialog;
    LinearLayout addContentClicked;
    LinearLayout deleteClicked;

    LinearLayout videoDownload;

    /**
     * Set by reportMarkDone: contentId is the item that report, block and delete send to the
     * server, and videoURL is the address startVideoDownload fetches.
     */
    String contentId;
    String videoURL;
    /**
     * Starts as the intent's or URI's name and is overwritten by the "name" field of each profile
     * response. chatUser passes it on as chat_name.
     */
    String globalName;


    /**
     * Dismisses the dialog once the sheet is dragged to the hidden state. The dismiss listener
     * then sets it back to collapsed, so the next show does not start from the hidden state it was
     * left in.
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
        sharedPref = getSharedPreferences(
                getString(R.string.preference_file_name), Context.MODE_PRIVATE);
        // "nope" is the fallback that later checks treat as "not signed in".
        globalId = sharedPref.getString("welmelix_id", "nope");


        // Either extra may be missing. Only when both the id and the name are null does the URI
        // query below supply them.
        globalTagId = getIntent().getStringExtra("id");


        globalName = getIntent().getStringExtra("name");

        // Opened from a link: read the profile from the URI instead
        if (globalName == null && globalTagId == null) {
            globalTagId = getIntent().getData().getQueryParameter("id");
            globalName = getIntent().getData().getQueryParameter("name");
        }

        // Example: stored id "42" and shown id "42" turn on owner mode. A null globalTagId makes
        // equals return false, so the screen stays in visitor mode.
        if (globalId.equals(globalTagId)) {
            owner = true;
        }
        AppController app = (AppController) getApplication();
        backButton = findViewById(R.id.backButton);
        findViewById(R.id.block_user_icon).setVisibility(View.GONE); // the shared layout's block icon is Profile's
        // The sheet view is inflated without a parent. setContentView then places it inside the
        // dialog's container, and that container is the view BottomSheetBehavior.from needs. The
        // lookup therefore has to come after setContentView.
        bottomSheetView = getLayoutInflater().inflate(R.layout.bottomsheetdialog_layout, null);
        bottomSheetDialog = new BottomSheetDialog(ProfileActivity.this, R.style.BottomSheetDialog);
        bottomSheetDialog.setContentView(bottomSheetView);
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
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        addContentClicked = bottomSheetView.findViewById(R.id.addContentClicked);
        videoDownload = bottomSheetView.findViewById(R.id.downloadVideo);
        // The add-content row of the shared sheet layout is always hidden on this screen, for
        // owners and visitors alike.
        addContentClicked.setVisibility(View.GONE);
        deleteClicked = bottomSheetView.findViewById(R.id.deleteClicked);
        profile_follow = (FrameLayout) findViewById(R.id.profile_follow);
        profile_following = (FrameLayout) findViewById(R.id.profile_following);
        profile_chat = (FrameLayout) findViewById(R.id.profile_chat);
        verify_image = (ImageView) findViewById(R.id.verified_profile);
        edit_profile_right = (ImageView) findViewById(R.id.edit_profile_right);

        profile_btn_share = findViewById(R.id.profile_btn_share);
        profile_btn_share2 = findViewById(R.id.profile_btn_share2);

        LinearLayout reportClicked = bottomSheetView.findViewById(R.id.reportClicked);

        LinearLayout reportAndBlockClicked = bottomSheetView.findViewById(R.id.reportAndBlockClicked);
        // Owner mode hides follow, following and chat, swaps the report rows for delete, and shows
        // edit and the second share button. Visitors keep the layout's defaults here, and the
        // profile response later decides which of follow or following is shown.
        if (owner) {
            profile_follow.setVisibility(View.GONE);
            profile_following.setVisibility(View.GONE);
            profile_chat.setVisibility(View.GONE);
            deleteClicked.setVisibility(View.VISIBLE);
            reportClicked.setVisibility(View.GONE);
            reportAndBlockClicked.setVisibility(View.GONE);
            profile_btn_share2.setVisibility(View.VISIBLE);
            edit_profile_right.setVisibility(View.VISIBLE);
            profile_btn_share.setVisibility(View.GONE);


        }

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
        videoDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startVideoDownload();
                Log.d("TAG", "onClick: clicked");
            }
        });


        viewPager = (ViewPager) findViewById(R.id.viewPager);
        viewPager.setAdapter(new CustomAdapter(getSupportFragmentManager(), getApplicationContext()));
        // Keeps up to two pages on each side of the current one alive, so switching to a
        // neighbouring tab does not rebuild its fragment and reload its feed.
        viewPager.setOffscreenPageLimit(2);
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        tabLayout.setupWithViewPager(viewPager);
        // Moves the pager to the tapped tab. Leaving a tab or tapping the current one again does
        // nothing.
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });


        // Runs after every view is bound, because the response handler writes into them. Volley
        // delivers the response on the main thread, so the listeners attached below are already in
        // place when it arrives.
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
        edit_profile_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the edit screen without extras. This listener is attached for everyone,
                // but the edit icon is made visible only in owner mode.
                Intent editProfile = new Intent(getApplicationContext(), EditProfile.class);
                safeStartActivity(ProfileActivity.this, editProfile);
            }
        });


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the toolbar's home/up item closes the screen. Any item id still falls through to
        // the superclass.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            finish();
        }

        return super.onOptionsItemSelected(item);
    }


    /**
     * Called with the id of the item whose menu was opened and its video address. A video_exists
     * of "0" hides the download row. Any other value shows the row and becomes videoURL for
     * startVideoDownload. The reportAndBlock argument is not read here.
     */
    public void reportMarkDone(String contentID, String reportAndBlock, String video_exists) {
        contentId = contentID;
        videoURL = video_exists;
        if (video_exists.equals("0")){
            videoDownload.setVisibility(View.GONE);
        } else {
            videoDownload.setVisibility(View.VISIBLE);
        }
        bottomSheetDialog.show();


    }


    public void reportMethod() {
        // The toast appears as soon as the request is queued, whether or not the server later
        // accepts the report.
        Toast.makeText(this,"Our moderator will soon review the post.",Toast.LENGTH_LONG).show();
        // Only contentId is URL-encoded. globalId is appended as stored and is not replaced by -1
        // when signed out, unlike in the follow calls.
        String url = "https://backend.example/v18/report_welmelix_user.php?welmelix_id=" + Uri.encode(contentId)+ "&user_id=" + globalId ;
        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(url,
                new Response.Listener<JSONArray>() {

                    @Override
                    public void onResponse(JSONArray response) {


                        bottomSheetDialog.dismiss();

                        // Refreshes the first tab's feed so the reported item can disappear. Any
                        // exception, such as newFragment still being null because tab 0 was never
                        // created, is swallowed, and the sheet has already been closed.
                        try {


                            newFragment.pullToRefresh();
                        } catch (Exception e) {
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

                // On failure the sheet just closes. The user has already seen the success toast.
                bottomSheetDialog.dismiss();
            }
        });
        AppController.getInstance().addToRequestQueue(jsonArrayRequest);
    }


    /**
     * Same flow as reportMethod against the block endpoint: the toast is shown first, then success
     * dismisses the sheet and refreshes the first tab, and failure only dismisses.
     */
    public void reportMethodAndBlock() {
        Toast.makeText(this,"The user is blocked now.",Toast.LENGTH_LONG).show();
        String url = "https://backend.example/v18/report_block_welmelix_user.php?welmelix_id=" + Uri.encode(contentId)+ "&user_id=" + globalId ;
        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(url,
                new Response.Listener<JSONArray>() {

                    @Override
                    public void onResponse(JSONArray response) {
                        bottomSheetDialog.dismiss();

                        try {


                            newFragment.pullToRefresh();
                        } catch (Exception e) {
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                bottomSheetDialog.dismiss();

            }
        });
        AppController.getInstance().addToRequestQueue(jsonArrayRequest);
    }

    public void deleteMethod() {
        // Uses the shown owner's feed item id and the signed-in id. The delete row is made visible
        // only in owner mode.
        String url = "https://backend.example/welmelix/delete_content.php?welmelix_id=" + Uri.encode(contentId)+ "&user_id=" + globalId;
        Log.d("debug", "deleteMethod: as");
        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(url,
                new Response.Listener<JSONArray>() {

                    @Override
                    public void onResponse(JSONArray response) {
                        // Unlike the report calls, the toast waits for a successful response.
                        Toast.makeText(ProfileActivity.this,"This post is deleted",Toast.LENGTH_LONG).show();
                        try {

                            // Dismissal comes after pullToRefresh inside the try, so an exception
                            // from the refresh leaves the sheet open.
                            newFragment.pullToRefresh();
                            bottomSheetDialog.dismiss();
                        } catch (Exception e) {
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // A failed request shows a retry message and closes the sheet. The feed is not
                // refreshed.
                Toast.makeText(ProfileActivity.this,"failed, please try later.",Toast.LENGTH_LONG).show();
                bottomSheetDialog.dismiss();
            }
        });
        AppController.getInstance().addToRequestQueue(jsonArrayRequest);
    }


    /**
     * Maps pager positions 0 to 5 to fragments. getItem runs only when the fragment manager has no
     * saved fragment for a position, and instantiateItem handles the restored case.
     */
    private class CustomAdapter extends FragmentPagerAdapter {
        /**
         * Tab titles. The array length also sets the page count, so adding a title needs a
         * matching case in getItem.
         */
        private String fragments[] = {"POST", "Likes","Comments", "Top content", "FOLLOWERS", "FOLLOWING"};

        public CustomAdapter(FragmentManager fm, Context context) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // return fragment based on the position
            switch (position) {
                // Example: globalTagId "42" gives the URL ending
                // "user_feed.php?user_id=42&version=". The version parameter is left empty here,
                // and each fragment receives its URL under the "fragmentURL" key.
                case 0:
                    newFragment = new HomeFragment();
                    Bundle args0 = new Bundle();
                    args0.putString("fragmentURL", "https://backend.example/v16/welmelix_user_feed.php?user_id=" + Uri.encode(globalTagId) + "&version=");
                    newFragment.setArguments(args0);
                    return newFragment;

                case 1:
                    likedContent = new HomeFragment();
                    Bundle args = new Bundle();
                    args.putString("fragmentURL", "https://backend.example/v16/welmelix_user_feed_likes.php?user_id=" + Uri.encode(globalTagId) + "&version=");
                    likedContent.setArguments(args);
                    return likedContent;

                case 2:
                    // Kept in a local variable, so the activity holds no reference to the comments
                    // tab after it is created.
                    HomeFragment commentedContent = new HomeFragment();
                    Bundle  args1 = new Bundle();
                    args1.putString("fragmentURL", "https://backend.example/v16/welmelix_user_feed_comments.php?user_id=" + Uri.encode(globalTagId) + "&version=");
                    commentedContent.setArguments(args1);
                    return commentedContent;

                case 3:
                    topContent = new HomeFragment();
                    Bundle args2 = new Bundle();
                    args2.putString("fragmentURL", "https://backend.example/v16/welmelix_user_feed_top_content.php?user_id=" + Uri.encode(globalTagId) + "&version=");
                    topContent.setArguments(args2);
                    return topContent;
                // Positions 4 and 5 use the user-list fragment instead of the feed fragment, with
                // list endpoints keyed by the same shown user id.
                case 4:
                    UsersFragment followUnfollow = new UsersFragment();
                    Bundle args5 = new Bundle();
                    args5.putString("fragmentURL", "https://backend.example/v18/following_list_user.php?user_id=" + Uri.encode(globalTagId)+ "&version=");
                    followUnfollow.setArguments(args5);
                    return followUnfollow;
                case 5:
                    UsersFragment followingUnfoll = new UsersFragment();
                    Bundle args6 = new Bundle();
                    args6.putString("fragmentURL", "https://backend.example/v18/follow_list_user.php?user_id=" + Uri.encode(globalTagId)+ "&version=");
                    followingUnfoll.setArguments(args6);
                    return followingUnfoll;

                // Not reached while getCount returns the title count of 6.
                default:
                    return null;
            }

        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // A restored pager hands back its saved fragments without calling getItem
            Object fragment = super.instantiateItem(container, position);
            // Only position 0 is rebound, because newFragment is the only page the activity calls
            // back into (for pullToRefresh).
            if (position == 0) {
                newFragment = (HomeFragment) fragment;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return fragments.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Position is always within 0 to 5, since the pager asks only for positions below
            // getCount.
            return fragments[position];
        }


    }


    public void getProfileData() {
        // The signed-in id is sent as current_user_id, with -1 standing for signed out. Example: a
        // stored "nope" gives "&current_user_id=-1", while the shown id is URL-encoded.
        String currentCall = globalId;
        if (globalId.equals("") || globalId.equals("nope")) {
            currentCall = "-1";
        }
        String url = "https://backend.example/v16/user_profile_complete_v1.php?user_id=" + Uri.encode(globalTagId) + "&current_user_id=" + currentCall;
        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(url,
                new Response.Listener<JSONArray>() {

                    @Override
                    public void onResponse(JSONArray response) {
                        JSONObject jsonObject;

                        // Reads only the first array element. Each key is optional, and a missing
                        // key leaves its view unchanged from the layout or from an earlier load.
                        // An empty array throws JSONException, so nothing is updated and no retry
                        // is scheduled.
                        try {
                            //parsing json object response
                            jsonObject = response.getJSONObject(0);


                            // Re-applied on every load: visitors see the chat button whether or
                            // not chat is allowed, and chatUser decides what happens on tap.
                            if (!owner) {
                                profile_chat.setVisibility(View.VISIBLE);

                            } else {
                                profile_chat.setVisibility(View.GONE);

                            }


                            if (jsonObject.has("image")) {
                                // The avatar view is looked up only in this branch. The
                                // original_image listener below depends on it having been found
                                // here.
                                profile_image_final = (CircleImageView) findViewById(R.id.profile_image_final);

                                Glide.with(getApplicationContext()).load(jsonObject.get("image")).into(profile_image_final);

                            }
                            if (jsonObject.has("name")) {
                                ((TextView) findViewById(R.id.profile_name)).setText(jsonObject.get("name").toString());
                                globalName = jsonObject.get("name").toString();
                            }
                            if (jsonObject.has("verified")) {
                                // get returns the raw JSON value, so only the strings "1", "2" and
                                // "3" pick the blue, grey and red badges. Any other value,
                                // including a JSON number, hides the badge.
                                if (jsonObject.get("verified").equals("1")) {
                                    verify_image.setVisibility(View.VISIBLE);
                                    verify_image.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.blue_1));
                                } else if (jsonObject.get("verified").equals("2")) {
                                    verify_image.setVisibility(View.VISIBLE);
                                    verify_image.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.grey_1));
                                } else if (jsonObject.get("verified").equals("3")) {
                                    verify_image.setVisibility(View.VISIBLE);
                                    verify_image.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.red_1));
                                } else {
                                    verify_image.setVisibility(View.GONE);
                                }

                            }


                            // row1 is rendered as HTML markup, while row2 below is shown as plain
                            // text.
                            if (jsonObject.has("row1")) {
                                ((TextView) findViewById(R.id.profile_row1)).setText(Html.fromHtml(jsonObject.get("row1").toString()));
                            }
                            if (jsonObject.has("row2")) {
                                ((TextView) findViewById(R.id.profile_row2)).setText(jsonObject.get("row2").toString());
                            }
                            // Both buttons read the sharable_url field at click time, so a later
                            // reload with a new link takes effect without re-creating the
                            // listeners.
                            if (jsonObject.has("share_link")) {

                                sharable_url = jsonObject.get("share_link").toString();
                                profile_btn_share.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        shareProfileLink(sharable_url);
                                    }
                                });
                                profile_btn_share2.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        shareProfileLink(sharable_url);
                                    }
                                });
                            }
                            // Ignored in owner mode. A "1" means the signed-in user already
                            // follows this profile, so the "following" button replaces "follow".
                            if (jsonObject.has("follow")) {
                                if (!owner) {
                                    if (jsonObject.get("follow").equals("1")) {
                                        profile_follow.setVisibility(View.GONE);
                                        profile_following.setVisibility(View.VISIBLE);
                                    } else {
                                        profile_follow.setVisibility(View.VISIBLE);
                                        profile_following.setVisibility(View.GONE);
                                    }
                                }
                            }
                            if (jsonObject.has("chat")) {
                                // Only "1" grants chat. Any other value leaves the flag as it was.
                                if (jsonObject.get("chat").equals("1")) {
                                    chatAllowed = true;
                                }
                            }

                            if (jsonObject.has("user_text")) {
                                ((TextView) findViewById(R.id.profile_bio)).setText(jsonObject.get("user_text").toString());
                            }
                            if (jsonObject.has("city")) {
                                ((TextView) findViewById(R.id.profile_city)).setText(jsonObject.get("city").toString());
                            }
                            if (jsonObject.has("posts")) {
                                ((TextView) findViewById(R.id.profile_posts)).setText(jsonObject.get("posts").toString());
                            }
                            if (jsonObject.has("likes")) {
                                ((TextView) findViewById(R.id.profile_likes)).setText(jsonObject.get("likes").toString());
                            }
                            if (jsonObject.has("share")) {
                                ((TextView) findViewById(R.id.profile_shares)).setText(jsonObject.get("share").toString());
                            }
                            if (jsonObject.has("followers")) {
                                ((TextView) findViewById(R.id.profile_followers_count)).setText(jsonObject.get("followers").toString());
                            }
                            if (jsonObject.has("following")) {
                                ((TextView) findViewById(R.id.profile_following_count)).setText(jsonObject.get("following").toString());
                            }
                            // Tapping the avatar opens Main2Activity with the full-size image
                            // address under the "key" extra.
                            if (jsonObject.has("original_image")) {
                                final String img = jsonObject.get("original_image").toString();
                                profile_image_final.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent imageIntent = new Intent(ProfileActivity.this, Main2Activity.class);
                                        Bundle args1 = new Bundle();
                                        args1.putString("key", img);
                                        imageIntent.putExtras(args1);
                                        safeStartActivity(ProfileActivity.this, imageIntent);
                                    }
                                });
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        Log.d("as", "onResponse: ");

                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Retry until the profile loads, every 2 s while the screen lives
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The destroyed check ends the retry chain. Without it, each queued retry
                        // would keep issuing requests after the screen is gone.
                        if (!isDestroyed()) {
                            getProfileData();
                        }
                    }
                }, 2000);

                Log.d("sd", "onErrorResponse: ");
            }
        });
        AppController.getInstance().addToRequestQueue(jsonArrayRequest);
    }


    public void followUser() {

        // Signed-out users, stored as "" or "nope", get the login dialog, and no request or button
        // change happens.
        String currentCall = globalId;
        if (globalId.equals("") || globalId.equals("nope")) {
            currentCall = "-1";
        }
        if (currentCall.equals("-1")) {
            logInError("follow");
            return;
        }

        // The buttons flip before the request so the tap feels instant. A successful response
        // reloads the profile, which resets them from the server's "follow" value.
        profile_follow.setVisibility(View.GONE);
        profile_following.setVisibility(View.VISIBLE);
        // papa_id is the profile being followed and child_id is the signed-in follower.
        String url = "https://backend.example/welmelix/follow.php?papa_id=" + Uri.encode(globalTagId) + "&child_id=" + currentCall;
        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(url,
                new Response.Listener<JSONArray>() {

                    @Override
                    public void onResponse(JSONArray response) {
                        JSONObject jsonObject;
                        // The first element is read only to require a non-empty array. An empty
                        // response throws, skips the reload, and leaves the optimistic buttons as
                        // they are.
                        try {
                            //parsing json object response
                            jsonObject = response.getJSONObject(0);
                            getProfileData();


                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        Log.d("as", "onResponse: ");

                    }
                }, new Response.ErrorListener() {

            // A failed request is only logged, and the buttons stay in the flipped state.
            @Override
            public void onErrorResponse(VolleyError error) {

                Log.d("sd", "onErrorResponse: ");
            }
        });
        AppController.getInstance().addToRequestQueue(jsonArrayRequest);
    }


    /**
     * Three checks run in order, and the first that fails ends the call: signed in, profile id
     * loaded, then chat allowed by the last profile response. Only after all three does
     * ChatActivity open with the shown id and name.
     */
    public void chatUser() {
        String currentCall = globalId;
        if (globalId.equals("") || globalId.equals("nope")) {
            currentCall = "-1";
        }
        if (currentCall.equals("-1")) {
            logInError("chat with");
            return;
        }
        // Rejects the "0" start value, an empty id, and the text "null" as ids that were not
        // loaded.
        if (globalTagId.equals("0") || globalTagId.equals("") || globalTagId.equals(null) || globalTagId.equals("null")) {
            Toast.makeText(this, "Content not loaded", Toast.LENGTH_LONG).show();
            return;
        }
        if (!chatAllowed) {
            chatError();
            return;
        }
        Intent chat = new Intent(this, ChatActivity.class);
        Bundle args = new Bundle();
        args.putString("chat_id", globalTagId);
        args.putString("chat_name", globalName);
        chat.putExtras(args);
        safeStartActivity(this, chat);
    }


    /**
     * Flips the buttons back before the request. Unlike followUser there is no login check, so a
     * signed-out user sends child_id -1.
     */
    public void unfollowUser() {
        profile_following.setVisibility(View.GONE);
        profile_follow.setVisibility(View.VISIBLE);

        String currentCall = globalId;
        if (globalId.equals("") || globalId.equals("nope")) {
            currentCall = "-1";
        }
        String url = "https://backend.example/welmelix/unfollow.php?papa_id=" + Uri.encode(globalTagId) + "&child_id=" + currentCall;
        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(url,
                new Response.Listener<JSONArray>() {

                    @Override
                    public void onResponse(JSONArray response) {
                        JSONObject jsonObject;
                        // A successful, non-empty reply reloads the profile so the buttons and
                        // follower counts match the server. Errors are only logged.
                        try {
                            //parsing json object response
                            jsonObject = response.getJSONObject(0);
                            getProfileData();


                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        Log.d("as", "onResponse: ");

                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

                Log.d("sd", "onErrorResponse: ");
            }
        });
        AppController.getInstance().addToRequestQueue(jsonArrayRequest);
    }

    /**
     * The argument is inserted into the sentence, for example "follow" gives "Please login first,
     * to follow the user.". OK just closes the dialog.
     */
    public void logInError(String chatFollow) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Please login first, to " + chatFollow + " the user.");
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Shown by chatUser when the last profile response did not grant chat.
     */
    public void chatError() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Other user must follow you, before you can start chat.");
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true with no items inflated shows an options menu that has nothing in it.
        return true;
    }

    /**
     * Downloads videoURL on a background thread into the app cache and reports only failures to
     * the user. A successful download is silent.
     */
    public void startVideoDownload() {

        Log.d("sdw", "gogoa: ");
        try {
            new AsyncTask<Void, Integer, Void>() {
                // Written in doInBackground and read in onPostExecute. It stays false when any URL
                // or I/O exception interrupts the download.
                public int length;
                public boolean downloadSuccess;

                @Override
                protected void onPreExecute() {
                    super.onPreExecute();

                }

                @Override
                protected void onProgressUpdate(Integer... values) {
                    super.onProgressUpdate(values);

                }

                @Override
                protected Void doInBackground(Void... params) {
                    try {
                        // The address is opened twice: the connection supplies the content length
                        // and headers, and the separate openStream call supplies the bytes.
                        URL url = new URL(videoURL);
                        URLConnection connection = url.openConnection();
                        connection.connect();
                        // this will be useful so that you can show a typical 0-100% progress bar
                        int fileLength = connection.getContentLength();
                        Log.d("AsyncDownloadFile", "header fields: " + connection.getHeaderFields().toString());
                        // download the file
                        InputStream input = new BufferedInputStream(url.openStream(), 8192);

                        // Output stream
                        File cacheDirectory = getApplicationContext().getCacheDir();
                        // The target folder is cacheDir/images. The extra slashes add no further
                        // directory level.
                        File tmpDir = new File(cacheDirectory, "/" + "images" + "/");
                        if(!tmpDir.exists()) {
                            if (tmpDir.mkdir()) {
                                tmpDir.mkdirs();
                            }
                        }
                        // Always the same file name, so every download replaces the previous one.
                        // setLength(0) truncates old content before the new bytes are written.
                        File file = new File(tmpDir, "gogo" + ".mp4");
                        RandomAccessFile outputStream = new RandomAccessFile(file, "rw");
                        outputStream.setLength(0);

                        byte data[] = new byte[1024];
                        int total = 0;
                        int count = 0;
                        int loopCount = 0;

                        // Reads up to 1024 bytes per pass until end of stream. Example: for a
                        // reported length of 2500 and full reads, the totals are 1024, 2048 and
                        // 2500, and the loop stops after the third write.
                        while ((count = input.read(data,0, 1024)) != -1) {
                            total += count;
                            outputStream.write(data, 0, count);
                            // getContentLength returns -1 when the server sends no length. The
                            // loop then runs until end of stream instead of stopping at the
                            // reported size.
                            if (fileLength != -1 && total >= fileLength){
                                break;
                            }

                            Log.d("AsyncDownloadFile", "bytes: " + total);
                            if (loopCount % 10 == 0) {
                                int percent = total * 100 / fileLength;
                            }
                            loopCount++;
                        }

                        // close streams
                        outputStream.close();
                        input.close();
                        // Reached only if every read and write finished without throwing.
                        downloadSuccess = true;

                    } catch (MalformedURLException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    return null;

                }

                @Override
                protected void onPostExecute(Void aVoid) {
                    super.onPostExecute(aVoid);
                    // The toast runs on the main thread after the background work ends, so it is
                    // safe to show from here.
                    if (!downloadSuccess) {
                        Toast.makeText(ProfileActivity.this, "failed, please try later.", Toast.LENGTH_LONG).show();
                    }

                }

                @Override
                protected void onCancelled() {
                    super.onCancelled();
                }
            }.execute();
        }
        catch (Exception e){
            e.printStackTrace();
        }

    }

    public void openVerifyProfile() {
        // WebviewActivity receives the page address under the "key" extra. The slide animation is
        // set right after the launch so it applies to this transition.
        Intent web = new Intent(getApplicationContext(), WebviewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("key", "https://backend.example/additional/verified_user.php");
        web.putExtras(bundle);
        safeStartActivity(this, web);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }


    public void showAds() {
        // Builds a MainActivity object only to call its showAds method, passing this activity as
        // the context to show ads in.
        MainActivity myObj = new MainActivity();
        myObj.showAds(ProfileActivity.this);
    }

    public void shareProfileLink(String link) {
        // Copies the link to the clipboard and then also offers the system share chooser, so every
        // call does both.
        ClipboardManager clipboard = (ClipboardManager) getApplication().getSystemService(CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("label", link);
        clipboard.setPrimaryClip(clip);
        Toast.makeText(getApplication(), "Copied to clipboard.", Toast.LENGTH_LONG).show();
        Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        sharingIntent.putExtra(Intent.EXTRA_TEXT, link);
        // The chooser wraps a plain-text send intent carrying the link, letting the user pick any
        // app that accepts shared text.
        safeStartActivity(this, Intent.createChooser(sharingIntent, "Share via"));

    }

    // SafeDK wrapper around startActivity: logs the call and skips a null intent
    public static void safeStartActivity(ProfileActivity activity, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Lcom/welmelix/ProfileActivity;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        activity.startActivity(intent);
    }

}
