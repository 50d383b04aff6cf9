/*
 * Shows a swipeable chain of posts related to one post, with a single shared header of profile,
 * like, comment, share and report controls that describes whichever page is current. onCreate
 * binds the views and a bottom sheet, then after 500 ms pullToRefresh fetches the related list
 * into chain, stores the first item's details in the root_ fields and sizes the pager; after a
 * network error it tries again 2 s later. The public doWorkOnVisibleText, doWorkOnVisibleImage and
 * doWorkOnVisibleVideo methods ignore any position other than the pager's current item. Otherwise
 * they overwrite the shared fields gContentId, gUserId, dynamicLink and like_done and rebind every
 * header listener to that post. Most share buttons call showProgressDialog, run the share 300 ms
 * later and leave the dismissal to the share method. Image shares draw a black credit band onto a
 * PNG in the cache, and video shares first download the file into the cache.
 */
package com.welmelix;

import android.app.ProgressDialog;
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
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.facebook.share.model.ShareHashtag;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.model.ShareVideo;
import com.facebook.share.model.ShareVideoContent;
import com.facebook.share.widget.ShareDialog;
import com.google.android.exoplayer2.upstream.cache.Cache;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.welmelix.app.AppController;
import com.welmelix.fragment.SampleFragment;
import com.welmelix.fragment.SampleImageFragment;
import com.welmelix.fragment.SampleVideoFragment;
import com.welmelix.model.ProductEntry;
import com.welmelix.util.CacheRequest;
import com.welmelix.util.TVExoFragment;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.AccessController;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity state falls into three groups: header views reused for every page, fields describing
 * the post currently bound to the header, and the root_ fields that seed the first pager page.
 */
public class MD_Swipe extends AppCompatActivity {
    private static final String TAG = "MD_Swipe";
    CircleImageView profile_image;
    ImageView reportContent;
    /**
     * Related items in server order, one ProductEntry (id, type) per pager page. Index i is page
     * i, so SamplePagerAdapter.getItem reads it directly and the adapter count set by setN must
     * never exceed its size.
     */
    ArrayList<ProductEntry> chain = new ArrayList<ProductEntry>();
    TextView textarea,jokesTitle1,shareQuotes;
    LinearLayout shareQuotesWrapper,likeThisContentWrapper;
    String imageviewText,globalId,image_url;
    SharedPreferences sharedPref;
    String welmelix_id;
    FrameLayout text_wrapper;
    TextView LikeCount;
    TextView commentboxcount;
    Bitmap globalToShareBitmap=null;
    boolean owner=false;
    /**
     * Like state of the post currently bound to the header: 1 once liked, otherwise 0. The like
     * listeners read this field when clicked, not a captured copy, so HeartAction setting it to 1
     * blocks further likes until a doWorkOnVisible method binds a post again.
     */
    Integer like_done = 0;
    TextView profile_Name;
    TextView profile_text;
    /**
     * Content ids liked during this activity's life, each stored by HeartAction with the value
     * "1".
     */
    public Map<String,String> map = new HashMap<>();
    /**
     * Link appended to outgoing share text. Each doWorkOnVisible call replaces it with that post's
     * dynamicLinkValue, so a share uses the link of the last post bound to the header.
     */
    String dynamicLink = "https://links.example/YMdR";
    /**
     * Id of the post bound to the header. It stays "0" until a doWorkOnVisible method runs, and
     * OpenComment treats "0" as not loaded. The report and delete requests send this value as
     * welmelix_id.
     */
    String gContentId = "0";
    String gUserId = "0";
    /**
     * Set to true by the download listener's blockComplete and reset to false at the start of each
     * shareVideoWANew; the finish listener shares the video only when it is true.
     */
    Boolean success=false;
    /**
     * FileDownloader id of the latest video download. 0 means none has started; any other value
     * makes the next shareVideoWANew pause that task before it creates a new one.
     */
    public int downloadId = 0;
    TVExoFragment tvToRelease;
    RelativeLayout image_wrapper;
    FrameLayout comment_clicked,comment_clicked_inside,progress_wrapper;
    ProgressBar pbHeaderProgress;
    ImageView shareHomefb,shareHome,shareHomeClip,backButton;
    /**
     * Progress dialog created by showProgressDialog; each call replaces the reference. The methods
     * that call prdialog.dismiss() need showProgressDialog to have run earlier in this activity,
     * because until then the field is null.
     */
    ProgressDialog prdialog;
    LinearLayout addContentClicked,deleteClicked,reportClicked,reportAndBlockClicked;
    FrameLayout swipeNext;
    ViewPager viewPager;

    ProgressBar process_pullto_refresh;
    /**
     * Pager adapter whose page count stays 0 until pullToRefresh calls setN with the size of
     * chain.
     */
    SamplePagerAdapter adapter;


    BottomSheetDialog bottomSheetDialog;
    BottomSheetBehavior bottomSheetBehavior;
    View bottomSheetView;


    Button retry;
    /**
     * Main-thread handler that pullToRefresh's error listener uses to schedule gotToGetFirstNews 2
     * s later.
     */
    final Handler retryRequest = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_md__swipe);
        // The launching intent must carry extras. welmelix_id names the post whose related chain
        // is fetched, and id is compared with the stored user id.
        this.welmelix_id=getIntent().getExtras().getString("welmelix_id");
        this.sharedPref = this.getSharedPreferences(getString(R.string.preference_file_name), Context.MODE_PRIVATE);
        // Signed-in user id from the private preferences, or "nope" when none is saved; owner
        // becomes true only when it equals the id extra.
        this.globalId = sharedPref.getString("welmelix_id", "nope");
        String id = getIntent().getExtras().getString("id");
        if(globalId.equals(id)){
            owner = true;
        }
        // When an image_url extra is present it is decoded as a Bitmap by Glide and set on the
        // image view before the related chain arrives; without it the view is left alone.
        this.image_url=getIntent().getExtras().getString("image_url");
        if(this.image_url!=null){
            final ImageView image = (ImageView) findViewById(R.id.image);
            // asBitmap with a SimpleTarget hands over the decoded Bitmap itself, which
            // onResourceReady sets directly on the captured view.
            Glide.with(MD_Swipe.this)
                    .asBitmap()
                    .load(Uri.parse(image_url))
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                            image.setImageBitmap(resource);
                        }
                    });
        }

        AppController application = (AppController) getApplication();
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        // Any scroll movement hides the swipe hint, so the hint that pullToRefresh shows stays
        // only until the user first moves the pager.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                swipeNext.setVisibility(View.GONE);
            }

            @Override
            public void onPageSelected(int position) {
                Log.d(TAG, "onPageSelected: ");
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // Selecting item 0 here happens while the pager has no adapter and no pages yet.
        viewPager.setCurrentItem(0);

        viewPager.setClipToPadding(false);
        viewPager.setPageMargin(0);
        // The adapter starts with a count of 0, so the pager is empty until pullToRefresh calls
        // setN and notifyDataSetChanged.
        adapter = new SamplePagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);


        profile_Name = (TextView) findViewById(R.id.profile_Name);
        profile_text = (TextView) findViewById(R.id.profile_text);
        this.backButton = (ImageView)findViewById(R.id.backButton);
        this.pbHeaderProgress=(ProgressBar) findViewById(R.id.pbHeaderProgress);
        reportContent = (ImageView)findViewById(R.id.reportContent);
        likeThisContentWrapper = (LinearLayout)findViewById(R.id.likeThisContentWrapper);
        LikeCount = (TextView) findViewById(R.id.LikeCount);
        shareHomefb = (ImageView) findViewById(R.id.shareHomefb);
        shareHome = (ImageView)findViewById(R.id.shareHome);
        shareHomeClip = (ImageView)findViewById(R.id.shareHomeClip);
        profile_image = (CircleImageView)findViewById(R.id.profile_image);
        shareQuotes = (TextView)findViewById(R.id.shareQuotes);
        textarea = (TextView)findViewById(R.id.textarea);
        jokesTitle1 = (TextView)findViewById(R.id.jokesTitle2);
        shareQuotesWrapper = (LinearLayout)findViewById(R.id.shareQuotesWrapper);
        text_wrapper = (FrameLayout)findViewById(R.id.text_wrapper);
        image_wrapper = (RelativeLayout)findViewById(R.id.image_wrapper);
        this.comment_clicked = (FrameLayout) findViewById(R.id.comment_clicked);
        this.swipeNext=(FrameLayout) findViewById(R.id.swipeNext);
        this.comment_clicked_inside = (FrameLayout) findViewById(R.id.comment_clicked_inside);
        this.progress_wrapper = (FrameLayout) findViewById(R.id.progress_wrapper);
        this.commentboxcount =(TextView) findViewById(R.id.commentboxcount);

        process_pullto_refresh=(ProgressBar)findViewById(R.id.process_pullto_refresh);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finishAfterTransition closes the activity and plays a shared-element return
                // transition if one was set up when it started.
                ActivityCompat.finishAfterTransition(MD_Swipe.this);
            }
        });
        // The first fetch runs 500 ms after the views are bound. Any exception here is swallowed,
        // and later network errors go through gotToGetFirstNews instead.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    pullToRefresh(welmelix_id);
                } catch(Exception e) {}
            }
        }, 500);

        // The bottom sheet is inflated once and reused. Only its rows' visibility changes between
        // shows, depending on whether the user owns the post.
        bottomSheetView = getLayoutInflater().inflate(R.layout.bottomsheetdialog_layout, null);
        bottomSheetDialog = new BottomSheetDialog(this,R.style.BottomSheetDialog);
        bottomSheetDialog.setContentView(bottomSheetView);

        // BottomSheetBehavior.from needs the sheet's parent, which exists only after
        // setContentView above has put bottomSheetView into the dialog.
        bottomSheetBehavior = BottomSheetBehavior.from((View) bottomSheetView.getParent());

        // bottomSheetCallback is a field initialised when the activity object is constructed,
        // before onCreate runs, so it is already non-null here even though it is declared at the
        // end of the class.
        bottomSheetBehavior.setBottomSheetCallback(bottomSheetCallback);

        bottomSheetDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
            }
        });
        // Putting the behaviour back to collapsed on every dismiss means the next show does not
        // start in the hidden or expanded state the sheet was left in.
        bottomSheetDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            }
        });

        addContentClicked = (LinearLayout) bottomSheetView.findViewById(R.id.addContentClicked);
        // The add-content row is hidden here and nothing in this activity shows it again. The
        // delete and report rows are switched on each click of the report icon.
        addContentClicked.setVisibility(View.GONE);
        deleteClicked = (LinearLayout) bottomSheetView.findViewById(R.id.deleteClicked);
        reportClicked = (LinearLayout) bottomSheetView.findViewById(R.id.reportClicked);
        reportAndBlockClicked = (LinearLayout) bottomSheetView.findViewById(R.id.reportAndBlockClicked);

        // Each of these three rows acts on gContentId as it stands at click time, that is, on the
        // post last bound to the header.
        deleteClicked.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deleteMethod();
                Log.d("TAG","onClick: clicked");

            }
        });

        reportClicked.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                reportMethod();
                Log.d("TAG","onClick: clicked");

            }
        });

        reportAndBlockClicked.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                reportMethodAndBlock();
                Log.d("TAG","onClick: clicked");

            }
        });

        // Tapping the hint jumps to the second page with animation and hides the hint at once.
        swipeNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                viewPager.setCurrentItem(1,true);
                swipeNext.setVisibility(View.GONE);
            }
        });


    }


    /**
     * Binds the shared header to a text post. It returns early unless ContentPosition1 is the
     * pager's current item, so an off-screen page cannot overwrite the header, and also when
     * profile_image_url is null. Otherwise it fills name, avatar, like count, tag and share
     * caption and colours the like button from like_done_i (1 gives the pink background). It
     * copies the link, user id and content id into the shared fields and replaces every click
     * listener so that each button acts on this post.
     */
    public void doWorkOnVisibleText(final int ContentPosition1, final String profile_name,final String profile_image_url,final String profile_tag,final String user_id,final String shareContentText,final Integer like_done_i,String strLikesNumber,String commentCount, String dynamicLinkValue,final String content_id,final String share_msg,final String old_image_id){
        int cur_position =viewPager.getCurrentItem();
        if(cur_position!=ContentPosition1){return;}
        if(profile_image_url==null){return;}

        profile_Name.setText(profile_name);
        Glide.with(MD_Swipe.this)
                .load(Uri.parse(profile_image_url))
                .into(profile_image);
        this.LikeCount.setText(strLikesNumber);
        this.profile_text.setText(profile_tag);

        this.shareQuotes.setText(shareContentText);
        // Integer.equals compares values, so like_done_i of 1 picks the pink drawable and any
        // other value, such as 0, picks the plain one; a null like_done_i throws here.
        if(like_done_i.equals(1)){
            likeThisContentWrapper.setBackgroundResource(R.drawable.wagrey_pink);
        }else{
            likeThisContentWrapper.setBackgroundResource(R.drawable.wagrey);
        }
        like_done = like_done_i;


        // A comment count of "0" hides the comment badge, and any other string is shown as is. A
        // null count throws inside the try and leaves the badge as it was.
        try{
            if(commentCount.equals("0")){
                comment_clicked_inside.setVisibility(View.GONE);
            }else{
                comment_clicked_inside.setVisibility(View.VISIBLE);
                commentboxcount.setText(commentCount);
            }
        }catch (Exception e){}

        // OpenComment, the report and delete requests and the share text read these fields later,
        // so they always describe the last post that passed the position check.
        this.dynamicLink=dynamicLinkValue;
        this.gUserId = user_id;
        this.gContentId = content_id;

        // The listener tests the like_done field, not like_done_i, so a like sent by HeartAction
        // stops repeat requests straight away.
        likeThisContentWrapper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(like_done.equals(0)){
                    HeartAction(content_id);
                }
            }
        });
        LikeCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(like_done.equals(0)){
                    HeartAction(content_id);
                }
            }
        });

        // Text posts show the clipboard button and hide the other share button; the image and
        // video bindings hide both.
        shareHomefb.setVisibility(View.GONE);
        shareHomeClip.setVisibility(View.VISIBLE);
        // The clipboard copy runs 300 ms later and, unlike the other shares, shows no progress
        // dialog; shareClipboard does not dismiss one.
        shareHomeClip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        shareClipboard(share_msg,content_id);
                    }
                }, 300);
            }
        });
        // showProgressDialog must run before the delayed shareHtmlWA, because that method ends by
        // dismissing prdialog. The share itself runs 300 ms later on the main thread.
        shareQuotesWrapper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showProgressDialog();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        shareHtmlWA(share_msg,content_id);
                    }
                }, 300);
            }
        });
        shareQuotes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showProgressDialog();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        shareHtmlWA(share_msg,content_id);
                    }
                }, 300);
            }
        });
        // The general share button goes through shareHtml, which offers a system chooser instead
        // of a fixed app.
        shareHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showProgressDialog();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        shareHtml(share_msg,content_id);
                    }
                }, 300);
            }
        });

        // profile_name and user_id are captured from this call, so the profile opened is the one
        // shown when these listeners were last set.
        profile_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OpenProfile(user_id,profile_name);
            }
        });

        profile_Name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OpenProfile(user_id,profile_name);
            }
        });

        // The comment listeners read gContentId when clicked rather than the captured content_id;
        // both hold the same value as long as no later bind has happened.
        comment_clicked.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OpenComment(gContentId);
            }
        });
        comment_clicked_inside.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OpenComment(gContentId);
            }
        });
        commentboxcount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OpenComment(gContentId);
            }
        });
        // When globalId equals the post's user_id only Delete is shown; for anyone else only
        // Report and Report-and-block are shown. The choice is made again at each click, because
        // the bound post can change between clicks.
        reportContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(globalId.equals(user_id)){
                    deleteClicked.setVisibility(View.VISIBLE);
                    reportClicked.setVisibility(View.GONE);
                    reportAndBlockClicked.setVisibility(View.GONE);

                }else{
                    deleteClicked.setVisibility(View.GONE);
                    reportClicked.setVisibility(View.VISIBLE);
                    reportAndBlockClicked.setVisibility(View.VISIBLE);
                }
                bottomSheetDialog.show();
            }
        });
    }



    /**
     * Binds the shared header to an image post. The position and null checks, like state, comment
     * badge and shared fields work as in doWorkOnVisibleText. Every share action here receives the
     * imageBitmap captured by this call, and a null bitmap makes each share method stop with a
     * toast. shareText, not share_msg, becomes the caption for WhatsApp.
     */
    public void doWorkOnVisibleImage(final int ContentPosition1,final String profile_name,final String profile_image_url,final String profile_tag,final  String user_id,final String shareContentText,final Integer like_done_i,String strLikesNumber,String commentCount, String dynamicLinkValue,final String content_id,String share_msg,final Bitmap imageBitmap,String multi_slide,final String shareText) {
        int cur_position =viewPager.getCurrentItem();
        if(cur_position!=ContentPosition1){return;}
        if(profile_image_url==null){return;}

        profile_Name.setText(profile_name);
        Glide.with(MD_Swipe.this)
                .load(Uri.parse(profile_image_url))
                .into(profile_image);
        this.LikeCount.setText(strLikesNumber);
        this.profile_text.setText(profile_tag);

        this.shareQuotes.setText(shareContentText);
        if(like_done_i.equals(1)){
            likeThisContentWrapper.setBackgroundResource(R.drawable.wagrey_pink);
        }else{
            likeThisContentWrapper.setBackgroundResource(R.drawable.wagrey);
        }
        like_done = like_done_i;
        likeThisContentWrapper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(like_done.equals(0)){
                    HeartAction(content_id);
                }
            }
        });
        LikeCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(like_done.equals(0)){
                    HeartAction(content_id);
                }
            }
        });
        try{
            if(commentCount.equals("0")){
                comment_clicked_inside.setVisibility(View.GONE);
            }else{
                comment_clicked_inside.setVisibility(View.VISIBLE);
                commentboxcount.setText(commentCount);
            }
        }catch (Exception e){}
        this.dynamicLink =dynamicLinkValue;
        this.gUserId=user_id;
        this.gContentId=content_id;
        // Both the Facebook and clipboard buttons are hidden for image posts; the Facebook
        // listeners set below take effect only if that button becomes visible.
        shareHomefb.setVisibility(View.GONE);
        shareHomeClip.setVisibility(View.GONE);
        shareHomefb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showProgressDialog();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        shareRashifalImagefb(imageBitmap, null,content_id);
                    }
                }, 300);
            }
        });

        // The caption's link comes from the dynamicLink field as read when the click fires, which
        // is the link of the last post bound to the header.
        shareQuotesWrapper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                showProgressDialog();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        shareRashifalImagewa(shareText,imageBitmap, null,content_id,dynamicLink);
                    }
                }, 300);

            }
        });

        shareQuotes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                showProgressDialog();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        shareRashifalImagewa(shareText,imageBitmap, null,content_id,dynamicLink);
                    }
                }, 300);

            }
        });

        // The general share button sends the composed PNG through a system chooser with no
        // caption.
        shareHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showProgressDialog();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        shareRashifalImage(imageBitmap, null,content_id);
                    }
                }, 300);
            }
        });

        shareHomefb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showProgressDialog();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        shareRashifalImagefb(imageBitmap, null,content_id);
                    }
                }, 300);
            }
        });

        profile_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OpenProfile(user_id,profile_name);
            }
        });

        profile_Name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OpenProfile(user_id,profile_name);
            }
        });

        comment_clicked.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OpenComment(gContentId);
            }
        });
        comment_clicked_inside.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OpenComment(gContentId);
            }
        });
        commentboxcount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OpenComment(gContentId);
            }
        });
        // Same owner test as the text binding: delete for the post's own author, report options
        // for everyone else.
        reportContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(globalId.equals(user_id)){
                    deleteClicked.setVisibility(View.VISIBLE);
                    reportClicked.setVisibility(View.GONE);
                    reportAndBlockClicked.setVisibility(View.GONE);

                }else{
                    deleteClicked.setVisibility(View.GONE);
                    reportClicked.setVisibility(View.VISIBLE);
                    reportAndBlockClicked.setVisibility(View.VISIBLE);
                }
                bottomSheetDialog.show();
            }
        });
    }

    /**
     * Binds the shared header to a video post, with the same position check, like state and shared
     * fields as doWorkOnVisibleText. Its share buttons download root_video_download_url before
     * sharing. shareType 0 sends to WhatsApp with shareText and the link, 2 opens a system
     * chooser, and 1 opens the Facebook share dialog with an empty caption and link.
     */
    public void doWorkOnVisibleVideo(final int ContentPosition1,final String profile_name,final String profile_image_url,final String profile_tag,final String user_id,final String shareContentText,final Integer like_done_i,String strLikesNumber,String commentCount,String dynamicLinkValue,final String content_id,final String share_msg,final String root_video_download_url,String multi_slide,final String shareText) {
        int cur_position =viewPager.getCurrentItem();
        if(cur_position!=ContentPosition1){return;}
        if(profile_image_url==null){return;}
        // Both extra share buttons are hidden before anything else is bound, so they stay hidden
        // even when the call later returns without binding more.
        shareHomefb.setVisibility(View.GONE);
        shareHomeClip.setVisibility(View.GONE);
        profile_Name.setText(profile_name);
        Glide.with(MD_Swipe.this)
                .load(Uri.parse(profile_image_url))
                .into(profile_image);
        this.LikeCount.setText(strLikesNumber);
        this.profile_text.setText(profile_tag);

        this.shareQuotes.setText(shareContentText);
        if(like_done_i.equals(1)){
            likeThisContentWrapper.setBackgroundResource(R.drawable.wagrey_pink);
        }else{
            likeThisContentWrapper.setBackgroundResource(R.drawable.wagrey);
        }
        like_done = like_done_i;
        likeThisContentWrapper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(like_done.equals(0)){
                    HeartAction(content_id);
                }
            }
        });
        LikeCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(like_done.equals(0)){
                    HeartAction(content_id);
                }
            }
        });
        try{
            if(commentCount.equals("0")){
                comment_clicked_inside.setVisibility(View.GONE);
            }else{
                comment_clicked_inside.setVisibility(View.VISIBLE);
                commentboxcount.setText(commentCount);
            }
        }catch (Exception e){}
        this.dynamicLink =dynamicLinkValue;
        this.gUserId = user_id;
        this.gContentId =content_id;

        shareHomeClip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        shareClipboard(share_msg,content_id);
                    }
                }, 300);
            }
        });

        // shareType 0 is checked in shareVideoWANew: without the com.whatsapp package installed
        // the download never starts.
        shareQuotesWrapper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showProgressDialog();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        shareVideoWANew(shareText,root_video_download_url,content_id,0,dynamicLink);
                    }
                }, 300);
            }
        });

        shareQuotes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showProgressDialog();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        shareVideoWANew(shareText,root_video_download_url,content_id,0,dynamicLink);
                    }
                }, 300);
            }
        });

        // shareType 2 shares through a chooser, with a fixed text that does not use this post's
        // dynamicLink.
        shareHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showProgressDialog();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        shareVideoWANew(shareText,root_video_download_url,content_id,2,dynamicLink);
                    }
                }, 300);

            }
        });

        shareHomefb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showProgressDialog();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        shareVideoWANew("",root_video_download_url,content_id,1,"");
                    }
                }, 300);
            }
        });

        profile_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OpenProfile(user_id,profile_name);
            }
        });

        profile_Name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OpenProfile(user_id,profile_name);
            }
        });

        comment_clicked.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OpenComment(gContentId);
            }
        });
        comment_clicked_inside.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OpenComment(gContentId);
            }
        });
        commentboxcount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OpenComment(gContentId);
            }
        });
        reportContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(globalId.equals(user_id)){
                    deleteClicked.setVisibility(View.VISIBLE);
                    reportClicked.setVisibility(View.GONE);
                    reportAndBlockClicked.setVisibility(View.GONE);

                }else{
                    deleteClicked.setVisibility(View.GONE);
                    reportClicked.setVisibility(View.VISIBLE);
                    reportAndBlockClicked.setVisibility(View.VISIBLE);
                }
                bottomSheetDialog.show();
            }
        });
    }


    /**
     * Queues a GET report for the post in gContentId on behalf of the user in globalId. The
     * confirmation toast appears before the request is sent, and the bottom sheet is dismissed
     * whether the server answers or the request fails.
     */
    public void reportMethod(){
        Toast.makeText(this,"Our moderator will soon review the post.",Toast.LENGTH_LONG).show();
        String url ="https://backend.example/v18/report_welmelix_user.php?welmelix_id="+gContentId+"&user_id="+globalId;
        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(url, new Response.Listener<JSONArray>() {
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
        AppController.getInstance().addToRequestQueue(jsonArrayRequest);
    }

    /**
     * Same flow as reportMethod but against the report-and-block endpoint; its toast is also shown
     * before any response.
     */
    public void reportMethodAndBlock(){
        Toast.makeText(this,"The user is blocked now.",Toast.LENGTH_LONG).show();
        String url ="https://backend.example/v18/report_block_welmelix_user.php?welmelix_id="+gContentId+"&user_id="+globalId;
        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(url, new Response.Listener<JSONArray>() {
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
        AppController.getInstance().addToRequestQueue(jsonArrayRequest);
    }


    /**
     * Queues a GET to delete the post in gContentId for user globalId. Unlike the report methods,
     * the toast depends on the outcome: the deleted message on a response, the retry message on a
     * Volley error. The sheet is dismissed in both cases.
     */
    public void deleteMethod(){
        String url ="https://backend.example/welmelix/delete_content.php?welmelix_id="+gContentId+"&user_id="+globalId;
        Log.d("debug","deleteMethod: as");
        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(url, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                Toast.makeText(MD_Swipe.this,"This post is deleted",Toast.LENGTH_LONG).show();
                bottomSheetDialog.dismiss();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(MD_Swipe.this,"failed, please try later.",Toast.LENGTH_LONG).show();
                bottomSheetDialog.dismiss();
            }
        });
        AppController.getInstance().addToRequestQueue(jsonArrayRequest);
    }

    /**
     * Share counter with no result handling: it reads the stored user id (the string "null" when
     * none is saved), adds the device's ANDROID_ID and queues a GET whose response and error are
     * both ignored. Every share method calls it, either before sharing or once its bitmap or
     * network checks pass.
     */
    public void sendSocialCount(String content_id){
        String user_id =this.sharedPref.getString("welmelix_id", "null");
        String url ="https://backend.example/v2/welmelix_update.php?welmelix_id="+content_id+
                "&android_id="+Settings.Secure.getString(getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID)+"&user_id="+user_id;
        Log.d("TAG","sendSocialCount: ds");
        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(url, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
        AppController.getInstance().addToRequestQueue(jsonArrayRequest);
    }

    /**
     * Turns the post's HTML into plain text: each <br /> is dropped and <b> and </b> both become
     * *. The cleaned text alone goes to the clipboard, while the chooser gets it with the fixed
     * promotional line and dynamicLink appended. For example "<b>Hi</b><br />there" becomes
     * "*Hi*there".
     */
    public void shareHtml(String stringToShare,String content_id) {
        ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        stringToShare=stringToShare.replace("<br />","");
        stringToShare=stringToShare.replace("<b>","*");
        stringToShare=stringToShare.replace("</b>","*");
        ClipData clip = ClipData.newPlainText("label", stringToShare);
        clipboard.setPrimaryClip(clip);
        Toast.makeText(this, "Copied to clipboard.", Toast.LENGTH_LONG).show();
        sendSocialCount(content_id);
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, "IndiaChat App");
        sendIntent.putExtra(Intent.EXTRA_TEXT, stringToShare+"\n -- Get Good Morning, Good Night, Shayari etc. messages on IndiaChat App "+dynamicLink+"\n");
        startActivity(Intent.createChooser(sendIntent, "choose one"));
        // Dismisses the dialog its caller showed; startActivity does not block, so this runs while
        // the chooser is opening.
        prdialog.dismiss();
    }
    /**
     * Same HTML clean-up as shareHtml, but here the promotional line and dynamicLink are part of
     * the clipboard text and no other app is opened.
     */
    public void shareClipboard(String stringToShare,String content_id) {
        sendSocialCount(content_id);
        ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        stringToShare=stringToShare.replace("<br />","");
        stringToShare=stringToShare.replace("<b>","*");
        stringToShare=stringToShare.replace("</b>","*");
        ClipData clip = ClipData.newPlainText("label", stringToShare+"\n -- Get Good Morning, Good Night, Shayari etc. messages on IndiaChat App "+dynamicLink+"\n");
        clipboard.setPrimaryClip(clip);
        Toast.makeText(this, "Copied to clipboard.", Toast.LENGTH_LONG).show();
    }

    public void shareHtmlWA(String stringToShare,String content_id) {
        sendSocialCount(content_id);
        stringToShare=stringToShare.replace("<br />","");
        stringToShare=stringToShare.replace("<b>","*");
        stringToShare=stringToShare.replace("</b>","*");
        stringToShare = stringToShare +"\n";
        // Worked example: "<b>Hi</b>, friend!" becomes "*Hi*, friend!" after the tag replacements,
        // then "*Hi*, friend!\n", and the class removes the comma and the exclamation mark to
        // leave "*Hi* friend\n".
        stringToShare = stringToShare.replaceAll("[#&!$%()`~,-.;=@{}^|?<\":>+\\[\\]/']","");
        stringToShare = stringToShare+"\n -- Get Good Morning, Good Night, Shayari etc. messages on IndiaChat App "+dynamicLink+"\n";
        try {
            // Uri.encode percent-escapes the whole message so spaces and newlines survive in the
            // query. If no installed app handles the scheme, startActivity throws
            // ActivityNotFoundException and only a toast is shown.
            Uri uri = Uri.parse("whatsapp://send?text=" + Uri.encode(stringToShare));
            Intent sendIntent = new Intent(Intent.ACTION_VIEW,uri);
            startActivity(sendIntent);
        } catch(ActivityNotFoundException e) {Toast.makeText(this, "WhatsApp not installed", Toast.LENGTH_LONG).show();
        }
        // Reached on success and after the not-installed toast alike, so the dialog shown by the
        // caller is dismissed either way.
        prdialog.dismiss();
    }
    /**
     * Returns true when the package manager returns info for the given package name and false when
     * it throws NameNotFoundException; no other outcome is handled.
     */
    private boolean appInstalledOrNot(String uri) {
        PackageManager pm = getPackageManager();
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
     * Shows an indeterminate, cancelable "Please wait" dialog and stores it in prdialog, replacing
     * any earlier reference. Cancelling only closes it; the empty listener does not stop the share
     * that is still pending.
     */
    public void showProgressDialog(){
        prdialog = ProgressDialog.show(MD_Swipe.this, "Loading", "Please wait...", true);
        prdialog.setCancelable(true);
        prdialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
            }
        });
    }



    /**
     * Shares the bitmap with a black credit band under it through the system chooser. A null
     * bitmap dismisses prdialog, shows a toast and stops before anything is counted. Otherwise the
     * cache images directory is created if needed, an AsyncTask draws the composite off the main
     * thread and writes cache/images/image.png, and onPostExecute, back on the main thread, sends
     * that file as a content URI. All three image shares write the same file name, so each share
     * overwrites the last.
     */
    public void shareRashifalImage(final Bitmap bitmap, final ImageView simpleImageview, final String content_id) {
        if (bitmap == null) {
            prdialog.dismiss();
            Toast.makeText(this, "Can't share, Image not loaded", Toast.LENGTH_LONG).show();
            return;
        }
        sendSocialCount(content_id);
        File externalFilesDirectoryImages = getCacheDir();
        // Java's File drops the leading and trailing slashes here, so this is the images folder
        // inside the cache directory. onPostExecute rebuilds the same path as
        // cacheDir/images/image.png, and the com.welmelix.fileprovider authority must expose that
        // folder or getUriForFile throws IllegalArgumentException.
        final File imagesDir = new File(externalFilesDirectoryImages, "/images/");
        if (!imagesDir.exists()) {
            boolean mkdir = imagesDir.mkdir();
            if(mkdir)
                imagesDir.mkdirs();
        }

        try {
            new AsyncTask<Void, Integer, Void>() {
                File newFile;
                int length;
                boolean downloadSuccess;
                Bitmap compositeImage;
                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                }
                /**
                 * Draws the share credit below the image and writes it to the cache
                 * */
                @Override
                protected Void doInBackground(Void... f_url) {
                    downloadSuccess = false;
                    Bitmap logo = BitmapFactory.decodeResource(getResources(), R.drawable.welmelix_share_credit);
                    int border = 0;
                    // The band is 7% of the image height, or 4% above 1000 pixels, using integer
                    // arithmetic. An 800-pixel image gets 800*7/100 = 56, a 1000-pixel image gets
                    // 70 and a 1200-pixel image gets 48.
                    border = bitmap.getHeight() * 7/100;
                    if (bitmap.getHeight()>1000) {
                        border = bitmap.getHeight() * 4/100;
                    }
                    int textborder = bitmap.getHeight() + border;
                    // The canvas is the image height plus the band plus 12 extra pixels: for the
                    // 800-pixel case, 800 + 56 + 12 = 868 pixels tall, at the same width and pixel
                    // config as the source.
                    compositeImage = Bitmap.createBitmap(bitmap.getWidth()  , textborder + 12, bitmap.getConfig());
                    Canvas canvas = new Canvas(compositeImage);
                    Matrix matrix = new Matrix();
                    // These ratios scale the credit drawable to 270 by 40 pixels and then by
                    // border/40, so its drawn height equals the band. With border 56 the factor is
                    // 1.4, giving a 378 by 56 logo.
                    float height_ratio = 40 / (float) logo.getHeight();
                    float width_ratio = 270 / (float) logo.getWidth();
                    float resize_ratio = (float) (border) / (float) 40;
                    matrix.setScale(width_ratio * resize_ratio, height_ratio * resize_ratio, 0, 0);
                    // The logo sits 10 pixels from the left and 6 pixels below the image; with an
                    // 800-pixel image its top is at y 806.
                    matrix.postTranslate(10, (bitmap.getHeight() + 6));
                    canvas.drawBitmap(bitmap, new Matrix(), null);

                    Paint paint = new Paint();
                    paint.setAntiAlias(true);
                    paint.setColor(Color.BLACK);
                    paint.setStyle(Paint.Style.STROKE);
                    // A stroke twice the band width, centred at image height plus border, covers
                    // from the bottom of the image down to image height plus twice the border.
                    // That paints the whole strip under the image black, with anything past the
                    // canvas edge clipped. The logo is drawn after the line so that it lies on top
                    // of the black.
                    paint.setStrokeWidth(border*2);
                    canvas.drawLine(0, bitmap.getHeight() + border, bitmap.getWidth(), bitmap.getHeight() + border, paint);
                    canvas.drawBitmap(logo, matrix, new Paint(Paint.FILTER_BITMAP_FLAG));

                    FileOutputStream out = null;
                    File newFile = new File(imagesDir, "image.png");
                    try {
                        out = new FileOutputStream(newFile);
                        // PNG ignores the quality argument of 100; the file is written losslessly
                        // at the composite's full size.
                        compositeImage.compress(Bitmap.CompressFormat.PNG, 100, out);
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        try {
                            out.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    downloadSuccess = true;
                    return null;
                }
                @Override
                protected void onProgressUpdate(Integer... progress) {
                    super.onProgressUpdate(progress);
                    Log.i(TAG, "download progress: " + progress[0] + " of " + length);
                }
                /**
                 * After completing background task Dismiss the progress dialog
                 * **/
                @Override
                protected void onPostExecute(Void aVoid) {
                    super.onPostExecute(aVoid);
                    if (!downloadSuccess) {
                        prdialog.dismiss();
                        return;
                    }
                    if(AccessController.getContext() != null){
                        File externalFilesDirectoryImages2 = new File(getApplicationContext().getCacheDir(), "images");
                        File imagesDir2 = new File(externalFilesDirectoryImages2, "image.png");
                        Uri contentUri = FileProvider.getUriForFile(MD_Swipe.this.getApplicationContext(), "com.welmelix.fileprovider", imagesDir2);
                        if (contentUri != null) {
                                Intent i = new Intent();
                                i.setAction(Intent.ACTION_SEND);
                                i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION); // temp permission for receiving app to read this file
                                // The provider reports the MIME type from the file extension,
                                // image/png here, which lets the chooser list only apps that
                                // accept that type.
                                i.setDataAndType(contentUri, getApplicationContext().getContentResolver().getType(contentUri));
                                i.putExtra(Intent.EXTRA_STREAM, contentUri);
                                startActivity(Intent.createChooser(i, "Choose an app"));
                        }
                        prdialog.dismiss();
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








    /**
     * Does the same drawing and writes the same file as shareRashifalImage, but the send intent is
     * pinned to the com.whatsapp package and carries stringImageViewText with the promotional line
     * and the dynamicLink parameter as caption. A missing WhatsApp only shows a toast here and the
     * work continues. startActivity's ActivityNotFoundException is then caught with a second
     * toast.
     */
    public void shareRashifalImagewa(final String stringImageViewText,final Bitmap bitmap, final ImageView simpleImageview, final String content_id, final String dynamicLink) {
        if (bitmap == null) {
            prdialog.dismiss();
            Toast.makeText(this, "Can't share, Image not loaded", Toast.LENGTH_LONG).show();
            return;
        }
        sendSocialCount(content_id);
        if (!appInstalledOrNot("com.whatsapp")) {
            Toast.makeText(getApplicationContext(), "Whatsapp not found", Toast.LENGTH_LONG).show();
        }
        File externalFilesDirectoryImages = getCacheDir();
        final File imagesDir = new File(externalFilesDirectoryImages, "/images/");
        if (!imagesDir.exists()) {
            boolean mkdir = imagesDir.mkdir();
            if(mkdir)
                imagesDir.mkdirs();
        }
        try {
            new AsyncTask<Void, Integer, Void>() {
                File newFile;
                int length;
                boolean downloadSuccess;
                Bitmap compositeImage;
                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                }
                /**
                 * Draws the share credit below the image and writes it to the cache
                 * */
                @Override
                protected Void doInBackground(Void... f_url) {
                    downloadSuccess = false;
                    Bitmap logo = BitmapFactory.decodeResource(getResources(), R.drawable.welmelix_share_credit);
                    int border = 0;
                    // Same band sizing as shareRashifalImage: 7% of the height, or 4% for images
                    // taller than 1000 pixels.
                    border = bitmap.getHeight() * 7/100;
                    if (bitmap.getHeight()>1000) {
                        border = bitmap.getHeight() * 4/100;
                    }
                    int textborder = bitmap.getHeight() + border;
                    compositeImage = Bitmap.createBitmap(bitmap.getWidth()  , textborder + 12, bitmap.getConfig());
                    Canvas canvas = new Canvas(compositeImage);
                    Matrix matrix = new Matrix();
                    float height_ratio = 40 / (float) logo.getHeight();
                    float width_ratio = 270 / (float) logo.getWidth();
                    float resize_ratio = (float) (border) / (float) 40;
                    matrix.setScale(width_ratio * resize_ratio, height_ratio * resize_ratio, 0, 0);
                    matrix.postTranslate(10, (bitmap.getHeight() + 6));
                    Matrix matrix2 = new Matrix();
                    matrix2.postTranslate(bitmap.getWidth() - 118, (bitmap.getHeight() + 5));
                    canvas.drawBitmap(bitmap, new Matrix(), null);

                    Paint paint = new Paint();
                    paint.setAntiAlias(true);
                    paint.setColor(Color.BLACK);
                    paint.setStyle(Paint.Style.STROKE);
                    paint.setStrokeWidth(border*2);
                    canvas.drawLine(0, bitmap.getHeight() + border, bitmap.getWidth(), bitmap.getHeight() + border, paint);
                    canvas.drawBitmap(logo, matrix, new Paint(Paint.FILTER_BITMAP_FLAG));

                    FileOutputStream out = null;
                    File newFile = new File(imagesDir, "image.png");
                    try {
                        out = new FileOutputStream(newFile);
                        compositeImage.compress(Bitmap.CompressFormat.PNG, 100, out);
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        try {
                            out.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    downloadSuccess = true;
                    return null;
                }
                @Override
                protected void onProgressUpdate(Integer... progress) {
                    super.onProgressUpdate(progress);
                    Log.i(TAG, "download progress: " + progress[0] + " of " + length);
                }
                /**
                 * After completing background task Dismiss the progress dialog
                 * **/
                @Override
                protected void onPostExecute(Void aVoid) {
                    super.onPostExecute(aVoid);
                    if (!downloadSuccess) {
                        prdialog.dismiss();
                        return;
                    }
                    if(AccessController.getContext() != null){
                        File externalFilesDirectoryImages2 = new File(getApplicationContext().getCacheDir(), "images");
                        File imagesDir2 = new File(externalFilesDirectoryImages2, "image.png");
                        Uri contentUri = FileProvider.getUriForFile(MD_Swipe.this.getApplicationContext(), "com.welmelix.fileprovider", imagesDir2);
                        if (contentUri != null) {
                            Intent i = new Intent();
                            // setDataAndType below replaces this text/plain type with the
                            // provider's type for the PNG, so the intent is sent as an image with
                            // a text extra.
                            i.setType("text/plain");
                            i.setPackage("com.whatsapp");
                            i.setAction(Intent.ACTION_SEND);
                            i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION); // temp permission for receiving app to read this file
                            i.setDataAndType(contentUri, getApplicationContext().getContentResolver().getType(contentUri));
                            i.putExtra(Intent.EXTRA_STREAM, contentUri);
                            // This method's dynamicLink parameter hides the field of the same
                            // name, so the caption uses the value the click handler passed in.
                            i.putExtra(Intent.EXTRA_TEXT, stringImageViewText+"\n -- Get Good Morning, Good Night, Shayari etc. messages on IndiaChat App "+dynamicLink+"\n");
                            try{
                                startActivity(i);
                            } catch(android.content.ActivityNotFoundException ex){
                                Toast.makeText(getApplicationContext(), "Whatsapp not found", Toast.LENGTH_LONG).show();
                            }
                        }
                        // Runs whether or not WhatsApp accepted the intent, because the exception
                        // is caught just above.
                        prdialog.dismiss();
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

    /**
     * Draws the same composite as the other image shares, but onPostExecute gives the in-memory
     * compositeImage to the Facebook ShareDialog as a SharePhoto, with a fixed hashtag. The PNG
     * written to the cache is only used to build a content URI, and a non-null URI is what allows
     * the dialog to open.
     */
    public void shareRashifalImagefb(final Bitmap bitmap, final ImageView simpleImageview, final String content_id) {
        if (bitmap == null) {
            prdialog.dismiss();
            Toast.makeText(this, "Can't share, Image not loaded", Toast.LENGTH_LONG).show();
            return;
        }
        sendSocialCount(content_id);
        File externalFilesDirectoryImages = getApplicationContext().getCacheDir();
        final File imagesDir = new File(externalFilesDirectoryImages, "/images/");
        if (!imagesDir.exists()) {
            boolean mkdir = imagesDir.mkdir();
            if(mkdir)
                imagesDir.mkdirs();
        }

        try {
            new AsyncTask<Void, Integer, Void>() {
                File newFile;
                Bitmap compositeImage;
                int length;
                boolean downloadSuccess;
                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                }
                /**
                 * Draws the share credit below the image and writes it to the cache
                 * */
                @Override
                protected Void doInBackground(Void... f_url) {
                    downloadSuccess = false;
                    Bitmap logo = BitmapFactory.decodeResource(getResources(), R.drawable.welmelix_share_credit);
                    int border = 0;
                    border = bitmap.getHeight() * 7/100;
                    if (bitmap.getHeight()>1000) {
                        border = bitmap.getHeight() * 4/100;
                    }
                    int textborder = bitmap.getHeight() + border;
                    compositeImage = Bitmap.createBitmap(bitmap.getWidth()  , textborder + 12, bitmap.getConfig());
                    Canvas canvas = new Canvas(compositeImage);
                    Matrix matrix = new Matrix();
                    float height_ratio = 40 / (float) logo.getHeight();
                    float width_ratio = 270 / (float) logo.getWidth();
                    float resize_ratio = (float) (border) / (float) 40;
                    matrix.setScale(width_ratio * resize_ratio, height_ratio * resize_ratio, 0, 0);
                    matrix.postTranslate(10, (bitmap.getHeight() + 6));
                    Matrix matrix2 = new Matrix();
                    matrix2.postTranslate(bitmap.getWidth() - 118, (bitmap.getHeight() + 5));
                    canvas.drawBitmap(bitmap, new Matrix(), null);

                    Paint paint = new Paint();
                    paint.setAntiAlias(true);
                    paint.setColor(Color.BLACK);
                    paint.setStyle(Paint.Style.STROKE);
                    paint.setStrokeWidth(border*2);
                    canvas.drawLine(0, bitmap.getHeight() + border, bitmap.getWidth(), bitmap.getHeight() + border, paint);
                    canvas.drawBitmap(logo, matrix, new Paint(Paint.FILTER_BITMAP_FLAG));

                    FileOutputStream out = null;
                    File imageFile = new File(imagesDir, "image.png");
                    try {
                        out = new FileOutputStream(imageFile);
                        compositeImage.compress(Bitmap.CompressFormat.PNG, 100, out);
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        try {
                            out.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    downloadSuccess = true;
                    return null;
                }
                @Override
                protected void onProgressUpdate(Integer... progress) {
                    super.onProgressUpdate(progress);
                    Log.i(TAG, "download progress: " + progress[0] + " of " + length);
                }
                /**
                 * After completing background task Dismiss the progress dialog
                 * **/
                @Override
                protected void onPostExecute(Void aVoid) {
                    super.onPostExecute(aVoid);
                    if (!downloadSuccess) {
                        prdialog.dismiss();
                        return;
                    }
                    Context context = getApplicationContext();
                    if(context != null){
                        File externalFilesDirectoryImages2 = new File(getApplicationContext().getCacheDir(), "images");
                        newFile = new File(externalFilesDirectoryImages2, "image.png");
                        Uri contentUri = FileProvider.getUriForFile(getApplicationContext(), "com.welmelix.fileprovider", newFile);
                        if (contentUri != null) {
                            // setBitmap passes the composite Bitmap object, so the dialog uses the
                            // pixels drawn in doInBackground and not the PNG file.
                            SharePhoto photo = new SharePhoto.Builder()
                                    .setBitmap(compositeImage)
                                    .build();
                            SharePhotoContent content = new SharePhotoContent.Builder()
                                    .setShareHashtag(new ShareHashtag.Builder().setHashtag("#IndiaChatApp").build())
                                    .addPhoto(photo)
                                    .build();
                            ShareDialog.show(MD_Swipe.this, content);
                        }
                        prdialog.dismiss();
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

    /**
     * Opens the Profile activity with the given user id and display name as the extras "id" and
     * "name".
     */
    public void OpenProfile(String id,String name){
        Intent intent1 = new Intent(MD_Swipe.this, Profile.class);
        Bundle b = new Bundle();
        b.putString("id", id);
        b.putString("name", name);
        intent1.putExtras(b);
        startActivity(intent1);
    }
    /**
     * Opens ChatActivity for the post with the id in the "post_id" extra. "0" (the gContentId
     * value before any post is bound), "" and "null" count as not loaded and only show a toast.
     */
    public void OpenComment(String id){
        if(id.equals("0") || id.equals("") || id.equals(null) || id.equals("null")) {
            Toast.makeText(this, "Content not loaded", Toast.LENGTH_LONG).show();
        }else{
            Intent intent = new Intent(MD_Swipe.this, ChatActivity.class);
            Bundle b = new Bundle();
            b.putString("post_id", id);
            intent.putExtras(b);
            startActivity(intent);
        }
    }
    /**
     * Sends a like and updates the header without waiting for the server. When sendLikeCount
     * returns 0 (not signed in) nothing changes. Otherwise the button turns pink, like_done
     * becomes 1, the id is recorded in map, and the number shown is raised by one: "12" becomes
     * "13". Text that does not parse as an integer stays unchanged because the exception is
     * swallowed.
     */
    public void HeartAction(String id){
        int send_like_info=sendLikeCount(id);
        if(Integer.valueOf(send_like_info).equals(0)){
            return;
        }
        likeThisContentWrapper.setBackgroundResource(R.drawable.wagrey_pink);
        like_done=1;
        int likeCur_position =viewPager.getCurrentItem();
        Fragment cur_frag = adapter.getItem(likeCur_position);
        map.put(id,"1");
        try{
            Integer lk_counter = Integer.valueOf(LikeCount.getText().toString());
            lk_counter = lk_counter+1;
            LikeCount.setText(lk_counter.toString());
        }catch (Exception e){}
    }

    /**
     * Returns 0 and shows a login dialog when no user id is stored, since the preference default
     * is the string "null". Otherwise it queues a like GET for the id and returns 1 at once,
     * before and regardless of the server's answer; both listeners are empty.
     */
    public int sendLikeCount(final String id){
        String user_id =this.sharedPref.getString("welmelix_id", "null");
        if(user_id.equals("null")) {
            Toast.makeText(getApplicationContext(), "Please login to like.", Toast.LENGTH_LONG).show();
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("Please login to like this content.");
            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                }
            });
            AlertDialog dialog = builder.create();
            dialog.show();
            return 0;
        }
        String url ="https://backend.example/welmelix/like_update.php?welmelix_id="+id+"&user_id="+user_id;
        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(url, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
        AppController.getInstance().addToRequestQueue(jsonArrayRequest);
        return 1;
    }




    /**
     * Builds one fragment per chain entry, choosing its class by the entry's type. getCount
     * returns NUM_VIEWS, which only setN changes, so chain must hold at least that many entries
     * whenever the pager asks for pages. FragmentPagerAdapter calls getItem only for a position
     * whose fragment is not already in the fragment manager.
     */
    public class SamplePagerAdapter extends FragmentPagerAdapter {

        private int NUM_VIEWS = 0;

        public SamplePagerAdapter(FragmentManager fm) {
            super(fm);
        }
        @Override
        public Fragment getItem(int position) {
            // Page 0 also receives every root_ field, taken from the first item of the last
            // response, so it can show its content from these arguments. Later pages get only the
            // content id and position.
            if(position!=0){
                // Type "-1" maps to SampleFragment, "0" to SampleImageFragment and "2" to
                // SampleVideoFragment.
                if (chain.get(position).type.equals("-1")) {
                    Bundle bundle = new Bundle();
                    bundle.putString("content_id", chain.get(position).id);
                    bundle.putInt("position_id",position);
                    SampleFragment fragment = new SampleFragment();
                    fragment.setArguments(bundle);
                    return fragment;
                }else if (chain.get(position).type.equals("0")) {
                    Bundle bundle = new Bundle();
                    bundle.putString("content_id", chain.get(position).id);
                    bundle.putInt("position_id",position);
                    SampleImageFragment fragment = new SampleImageFragment();
                    fragment.setArguments(bundle);
                    return fragment;
                } else if (chain.get(position).type.equals("2")) {

                    Bundle bundle = new Bundle();
                    bundle.putString("content_id", chain.get(position).id);
                    bundle.putInt("position_id",position);
                    SampleVideoFragment fragment = new SampleVideoFragment();
                    fragment.setArguments(bundle);
                    return fragment;
                }
            }else{
                if (chain.get(position).type.equals("-1")) {
                    Bundle bundle = new Bundle();
                    bundle.putString("content_id", chain.get(position).id);
                    bundle.putInt("position_id", position);
                    bundle.putString("root_user_image", root_user_image);
                    bundle.putString("root_user_name", root_user_name);
                    bundle.putString("root_rank_status", root_rank_status);
                    bundle.putString("root_verified_member", root_verified_member);
                    bundle.putString("root_user_id", root_user_id);
                    bundle.putString("root_text_description", root_text_description);
                    bundle.putString("root_rashifal_image", root_rashifal_image);
                    bundle.putString("root_video_url", root_video_url);
                    bundle.putString("root_video_download_url", root_video_download_url);
                    bundle.putString("root_like_count", root_like_count);
                    bundle.putString("root_share_count", root_share_count);
                    bundle.putString("root_comment_count", root_comment_count);
                    bundle.putString("root_share_link", root_share_link);
                    bundle.putInt("root_user_like_done", root_user_like_done);
                    bundle.putString("root_content_id", root_content_id);
                    bundle.putString("root_content_width", root_content_width);
                    bundle.putString("root_content_height", root_content_height);
                    SampleFragment fragment = new SampleFragment();
                    fragment.setArguments(bundle);
                    return fragment;
                }else if (chain.get(position).type.equals("0")) {
                    Bundle bundle = new Bundle();
                    bundle.putString("content_id", chain.get(position).id);
                    bundle.putInt("position_id", position);
                    bundle.putString("root_user_image", root_user_image);
                    bundle.putString("root_user_name", root_user_name);
                    bundle.putString("root_rank_status", root_rank_status);
                    bundle.putString("root_verified_member", root_verified_member);
                    bundle.putString("root_user_id", root_user_id);
                    bundle.putString("root_text_description", root_text_description);
                    bundle.putString("root_rashifal_image", root_rashifal_image);
                    bundle.putString("root_video_url", root_video_url);
                    bundle.putString("root_video_download_url", root_video_download_url);
                    bundle.putString("root_like_count", root_like_count);
                    bundle.putString("root_share_count", root_share_count);
                    bundle.putString("root_comment_count", root_comment_count);
                    bundle.putString("root_share_link", root_share_link);
                    bundle.putInt("root_user_like_done", root_user_like_done);
                    bundle.putString("root_content_id", root_content_id);
                    bundle.putString("root_content_width", root_content_width);
                    bundle.putString("root_content_height", root_content_height);
                    SampleImageFragment fragment = new SampleImageFragment();
                    fragment.setArguments(bundle);
                    return fragment;
                } else if (chain.get(position).type.equals("2")) {
                    Bundle bundle = new Bundle();
                    bundle.putString("content_id", chain.get(position).id);
                    bundle.putInt("position_id", position);
                    bundle.putString("root_user_image", root_user_image);
                    bundle.putString("root_user_name", root_user_name);
                    bundle.putString("root_rank_status", root_rank_status);
                    bundle.putString("root_verified_member", root_verified_member);
                    bundle.putString("root_user_id", root_user_id);
                    bundle.putString("root_text_description", root_text_description);
                    bundle.putString("root_rashifal_image", root_rashifal_image);
                    bundle.putString("root_video_url", root_video_url);
                    bundle.putString("root_video_download_url", root_video_download_url);
                    bundle.putString("root_like_count", root_like_count);
                    bundle.putString("root_share_count", root_share_count);
                    bundle.putString("root_comment_count", root_comment_count);
                    bundle.putString("root_share_link", root_share_link);
                    bundle.putInt("root_user_like_done", root_user_like_done);
                    bundle.putString("root_content_id", root_content_id);
                    bundle.putString("root_content_width", root_content_width);
                    bundle.putString("root_content_height", root_content_height);
                    SampleVideoFragment fragment = new SampleVideoFragment();
                    fragment.setArguments(bundle);
                    return fragment;
                }

            }
            // Any other type value, on any page, falls through to an image fragment that gets only
            // the content id and position, without the root_ details.
            Bundle bundle = new Bundle();
            bundle.putString("content_id", chain.get(position).id);
            bundle.putInt("position_id",position);
            SampleImageFragment fragment = new SampleImageFragment();
            fragment.setArguments(bundle);
            return fragment;
        }

        @Override
        public int getCount() {
            return NUM_VIEWS;
        }

        /**
         * Sets the page count; callers must follow it with notifyDataSetChanged for the pager to
         * pick up the change.
         */
        public void setN(int n){ NUM_VIEWS = n; }
    }

    /**
     * Details of the first related item, written by pullToRefresh and copied into page 0's
     * arguments. Until a response arrives they are null, except the default share link and a like
     * state of 0.
     */
    String root_user_image=null;
    String root_user_name=null;
    String root_rank_status=null;
    String root_verified_member=null;
    String root_user_id=null;
    String root_text_description=null;
    String root_rashifal_image=null;
    String root_video_url=null;
    String root_video_download_url=null;
    String root_like_count=null;
    String root_share_count=null;
    String root_comment_count=null;
    String root_share_link="https://links.example/YMdR";
    Integer root_user_like_done=0;
    String root_content_id=null;
    String root_content_width=null;
    String root_content_height=null;


    /**
     * Retry step that pullToRefresh's error listener schedules. It fetches the same post id again
     * and swallows any exception thrown while building the request.
     */
    final Runnable gotToGetFirstNews = new Runnable() {
        public void run() {
            try {
                pullToRefresh(welmelix_id);
            } catch(Exception e) {}
        }
    };

    /**
     * Fetches the posts related to id, for the signed-in user and this device, through
     * CacheRequest and parses the raw response bytes as UTF-8 JSON. Each array element becomes a
     * ProductEntry in chain, and the first also fills the root_ fields. The adapter is resized
     * only for a non-empty list. A Volley error schedules another attempt 2 s later while the
     * activity is still alive.
     */
    public void pullToRefresh(final String id){
        String android_id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        final String url = "https://backend.example/v11/related.php?welmelix_id="+id+"&user_id="+globalId+"&android_id="+android_id;
        CacheRequest jsonArrayRequest = new CacheRequest(com.android.volley.Request.Method.GET, url, new Response.Listener<NetworkResponse>() {
            @Override
            public void onResponse(NetworkResponse response) {
                // chain is emptied before parsing begins, so a JSONException partway through
                // leaves only the entries read up to that element.
                chain.clear();
                process_pullto_refresh.setVisibility(View.GONE);
                try{
                    String jsonString = new String(response.data,
                            "UTF-8");
                    JSONArray response2 = new JSONArray(jsonString);
                    for(int i=0;i<response2.length();i++){
                        JSONObject object = response2.getJSONObject(i);
                        // getString throws JSONException when "id" or "type" is missing, which
                        // ends the loop and goes to the catch below.
                        ProductEntry entry = new ProductEntry(object.getString("id"), object.getString("type"));
                        chain.add(i, entry);
                        if(i==0){
                            root_user_image=object.getString("user_image");
                            root_user_name=object.getString("user_name");
                            root_rank_status=object.getString("rank_all");
                            root_verified_member="0";
                            root_user_id=object.getString("user_id");
                            // String.valueOf over get keeps a text description that the server
                            // sends as a number or other JSON value; get still throws when the key
                            // is absent.
                            root_text_description= String.valueOf(object.get("text_description"));
                            root_rashifal_image=object.getString("image_url");
                            root_video_url=object.getString("video_url");
                            root_video_download_url=object.getString("video_share_url");
                            root_like_count=object.getString("like_count");
                            root_share_count=object.getString("count");
                            root_comment_count=object.getString("comment");
                            root_share_link=object.getString("share_link");
                            // getInt also accepts a numeric string such as "1", and throws
                            // JSONException for anything that is not a number.
                            root_user_like_done=object.getInt("like_done");
                            root_content_id=object.getString("id");
                            root_content_width="200";
                            root_content_height="200";
                        }
                    }
                    // An empty array leaves the old page count in place; only a non-empty list
                    // resizes the adapter and refreshes the pages.
                    if(chain.size()!=0){
                        adapter.setN(chain.size());
                        adapter.notifyDataSetChanged();
                    }
                    progress_wrapper.setVisibility(View.GONE);
                } catch (UnsupportedEncodingException | JSONException e) {
                    e.printStackTrace();
                }
                // The swipe hint appears after every response, including one whose parsing failed.
                swipeNext.setVisibility(View.VISIBLE);
            }
        },new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // isDestroyed keeps the retry chain from starting once the activity is gone; each
                // failure schedules exactly one more attempt.
                if(!isDestroyed()) retryRequest.postDelayed(gotToGetFirstNews, 2000);
            }
        });
        AppController.getInstance().addToRequestQueue(jsonArrayRequest);
    }


//Video share
    public void shareVideoWANew(final String givenText,final String videoURL,final String socialId,final int shareType,final String dynamicLink) {
        // Entry point for video shares. It stops with a toast when there is no connected network,
        // or when shareType is 0 and WhatsApp is missing, and in both cases it dismisses prdialog.
        // Otherwise it counts the share, swaps the progress dialog for a "Downloading" alert and
        // downloads videoURL to cache/MP4/<socialId>.mp4. The finish listener then shares the file
        // according to shareType: 0 for WhatsApp, 1 for the Facebook dialog, 2 for a system
        // chooser.
        if (!isNetworkAvailable()) {
            Toast.makeText(MD_Swipe.this, "Please connect to internet to share this content", Toast.LENGTH_LONG).show();
            prdialog.dismiss();
            return;
        }else if(shareType == 0 && ! appInstalledOrNot("com.whatsapp")){
            Toast.makeText(getApplicationContext(), "WhatsApp not found", Toast.LENGTH_LONG).show();
            prdialog.dismiss();
            return;
        }
        // Reset before each new download so that the result of an earlier download cannot trigger
        // this one's share.
        success=false;
        sendSocialCount(socialId);
        prdialog.dismiss();
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Downloading");
        builder.setMessage("Processing...");
        // builder.show() returns the shown dialog; the download listener below writes each state
        // change into its message.
        final AlertDialog ad = builder.show();

        FileDownloader.setup(this);
        File externalFilesDir = getApplicationContext().getCacheDir();
        // The folder is cacheDir/MP4. Each video is saved as its socialId plus ".mp4", so sharing
        // the same post again writes to the same path.
        final File downloadTo = new File(externalFilesDir, "/MP4/");
        // A previous download is paused before the new task is created, so two tasks are not left
        // running at once.
        if(downloadId!=0){
            FileDownloader.getImpl().getStatus(downloadId,downloadTo.toString()+"/"+socialId);
            FileDownloader.getImpl().pause(downloadId);
        }

        // create returns a task, and start() at the end of the chain both queues it and returns
        // the id stored in downloadId.
        downloadId = FileDownloader.getImpl().create(videoURL)
                .setPath(downloadTo.toString()+"/"+socialId+".mp4")
                .setListener(new FileDownloadListener() {
                    @Override
                    protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        ad.setMessage("Pending");
                    }
                    @Override
                    protected void started(BaseDownloadTask task) {
                        ad.setMessage("Started");
                    }
                    @Override
                    protected void connected(BaseDownloadTask task, String etag, boolean isContinue, int soFarBytes, int totalBytes) {
                        ad.setMessage("Connected");
                    }
                    @Override
                    protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        // Percent is soFarBytes*100/totalBytes in double arithmetic, rounded for
                        // display: 512000 of 2048000 bytes gives 25.0, shown as "25% downloaded".
                        double progress = soFarBytes;
                        progress = ((progress*100) / totalBytes);
                        Log.d("progress1", progress + "% downloaded");
                        ad.setMessage(Math.round(progress) + "% downloaded");
                    }
                    @Override
                    protected void blockComplete(BaseDownloadTask task) {
                        // blockComplete marks a finished download; it is the only place that sets
                        // success to true, and it runs before the finish listener below.
                        success=true;
                        ad.setMessage("Block Completed");
                    }
                    @Override
                    protected void retry(final BaseDownloadTask task, final Throwable ex, final int retryingTimes, final int soFarBytes) {
                        ad.setMessage("Retrying");
                    }
                    @Override
                    protected void completed(BaseDownloadTask task) {
                        ad.setMessage("Completed");
                    }
                    @Override
                    protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        ad.setMessage("Paused");
                    }
                    @Override
                    protected void error(BaseDownloadTask task, Throwable e) {
                        ad.setMessage("Error");
                    }
                    // On a warn callback the dialog is closed and the whole method is called again
                    // with the same arguments. That call repeats the network checks, sends another
                    // share count and pauses the task recorded in downloadId.
                    @Override
                    protected void warn(BaseDownloadTask task) {
                        ad.setMessage("warn");
                        Log.d("progress1", "Warn");
                        ad.dismiss();
                        shareVideoWANew(givenText,videoURL,socialId,shareType,dynamicLink);
                    }
                }).setAutoRetryTimes(1)
                .addFinishListener(new BaseDownloadTask.FinishListener() {
                    @Override
                    public void over(final BaseDownloadTask task) {
                        // The finish listener runs for every ending, including errors and pauses,
                        // so only a download that reached blockComplete leads to a share and to
                        // the alert being dismissed.
                        if(success) {
                            if (AccessController.getContext() != null) {
                                // shareType 0 sends the MP4 to the com.whatsapp package with
                                // givenText, a fixed line and the dynamicLink parameter as
                                // caption. The content URI carries a temporary read grant.
                                if(shareType==0) {
                                    Intent i = new Intent();
                                    File externalFilesDirectoryImages = new File(getCacheDir(), "MP4");
                                    File imagesDir = new File(externalFilesDirectoryImages, socialId + ".mp4");
                                    i.setPackage("com.whatsapp");
                                    i.setType("video/*");
                                    i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                    i.setAction(Intent.ACTION_SEND);
                                    Uri videoUri = FileProvider.getUriForFile(getApplicationContext(), "com.welmelix.fileprovider", imagesDir);
                                    i.setDataAndType(videoUri, getContentResolver().getType(videoUri));
                                    i.putExtra(Intent.EXTRA_STREAM, videoUri);
                                    i.putExtra(Intent.EXTRA_TEXT, givenText + "\nGet Whatsapp status and other videos on IndiaChat App --> " + dynamicLink);
                                    startActivity(i);
                                }
                                if(shareType==1){
                                    File externalFilesDirectoryImages2 = new File(getCacheDir(),"MP4");
                                    File imagesDir2 = new File(externalFilesDirectoryImages2, socialId+".mp4");
                                    ShareVideo shareVideo = new ShareVideo.Builder()
                                            .setLocalUrl(Uri.fromFile(imagesDir2))
                                            .build();
                                    ShareVideoContent content = new ShareVideoContent.Builder()
                                            .setVideo(shareVideo)
                                            .build();
                                    ShareDialog.show(MD_Swipe.this, content);
                                }
                                // shareType 2 offers the video through a system chooser with a
                                // fixed text that does not use the post's link.
                                if(shareType==2){
                                    Intent sendIntent = new Intent("android.intent.action.SEND");
                                    File externalFilesDirectoryImages2 = new File(getCacheDir(),"MP4");
                                    File imagesDir2 = new File(externalFilesDirectoryImages2, socialId+".mp4");
                                    sendIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(getApplicationContext(), "com.welmelix.fileprovider", imagesDir2));
                                    sendIntent.setType("video/*");
                                    sendIntent.putExtra(Intent.EXTRA_TEXT, "Get Whatsapp status and other videos on IndiaChat App --> https://links.example/fVWQ");
                                    startActivity(Intent.createChooser(sendIntent,"Share video using"));
                                }
                            }
                            ad.dismiss();
                        }
                    }
                }).start();
    }
    /**
     * True only when the system reports an active network that is connected; with no active
     * network getActiveNetworkInfo returns null and this returns false.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    @Override
    public void onBackPressed() {
        // The default back handling runs first, and then the shared player from
        // TVExoFragment.getLiteInstance is released; a Cache.CacheException from that step is only
        // logged.
        super.onBackPressed();
        try {
            tvToRelease = TVExoFragment.getLiteInstance();
            tvToRelease.releaseInstanceExo();
        } catch (Cache.CacheException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        // Pauses playback on the shared TVExoFragment player whenever the activity leaves the
        // foreground; any exception, such as no instance existing yet, is ignored.
        super.onPause();
        try {
            tvToRelease = TVExoFragment.getLiteInstance();
            tvToRelease.pausePlayback();
        }catch (Exception e){}
    }





    /**
     * Swiping the sheet fully down reaches STATE_HIDDEN, which dismisses the dialog. The dismiss
     * listener set in onCreate then puts the behaviour back to collapsed, ready for the next show.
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

}
