/*
 * Shows one piece of content fetched by id: an image or text post with its author, like and
 * comment counts, and a video played by ExoPlayer through a disk cache. onCreate binds the views
 * and starts pullToRefresh, then builds the bottom-sheet menu and the player. The JSON response
 * later fills the views, wires the share, like, comment, profile and menu handlers, and prepares
 * the player with the video URL. The fields gContentId, dynamicLink and like_done hold defaults
 * until that response replaces them, and the handlers read them at tap time. Image shares draw the
 * on-screen picture with a credit strip into cache/images/image.png and hand it to a chooser, the
 * com.whatsapp package or the Facebook share dialog. Report, block, delete, like and share
 * counting are single GET requests on the app's Volley queue.
 */
package com.welmelix;

import android.annotation.SuppressLint;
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
import android.graphics.Matrix;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.bumptech.glide.Glide;
import com.facebook.share.model.ShareHashtag;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.LoadControl;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelection;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.ui.SimpleExoPlayerView;
import com.google.android.exoplayer2.upstream.BandwidthMeter;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.upstream.TransferListener;
import com.google.android.exoplayer2.upstream.cache.CacheDataSourceFactory;
import com.google.android.exoplayer2.upstream.cache.LeastRecentlyUsedCacheEvictor;
import com.google.android.exoplayer2.upstream.cache.SimpleCache;
import com.google.android.exoplayer2.util.Util;
import com.google.android.gms.ads.AdRequest;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.welmelix.app.AppController;
import com.welmelix.util.CacheRequest;
import com.welmelix.util.TVExo;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.AccessController;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own ExoPlayer.EventListener. onCreate registers it and onDestroy removes it
 * before releasing the player. Of the callbacks, only onPlayerError does anything.
 */
public class VideoDetailActivity extends AppCompatActivity implements ExoPlayer.EventListener {
    private static final String TAG = VideoDetailActivity.class.getSimpleName();
    ImageView imageViewPhoto, reportContent, shareHome, shareHomefb, shareHomeClip;
    CircleImageView profile_image;
    ImageView backButton;
    RelativeLayout image_wrapper;
    TextView profile_Name, profile_text, shareQuotes, textarea, LikeCount;
    boolean owner = false;
    LinearLayout shareQuotesWrapper, likeThisContentWrapper, reportClicked, deleteClicked, addContentClicked, reportAndBlockClicked;
    /**
     * Server flag for whether the current user already liked the post: 1 means liked, 0 means not
     * yet liked. The like handlers act only while it is 0, and HeartAction sets it to 1, so after
     * one successful like further taps send nothing.
     */
    Integer like_done = 0;
    /**
     * Link appended to every shared text and caption. The response's share_link replaces it, so a
     * share started before loading finishes uses this default.
     */
    String dynamicLink = "https://share.backend.example/app";
    /**
     * Id of the loaded post, "0" until the response arrives. OpenComment treats "0" as not loaded,
     * and the report, block and delete URLs embed whatever value it holds when they are tapped.
     */
    String gContentId = "0";
    String gUserId = "0";
    /**
     * Progress dialog created by showProgressDialog and dismissed by the share methods. The image,
     * chooser and text-to-app share paths all dismiss it, so it has to be shown before they run;
     * shareClipboard neither shows nor dismisses it.
     */
    ProgressDialog prdialog;
    /**
     * Private preferences file that holds the logged-in user's id under the key "welmelix_id";
     * pullToRefresh, sendSocialCount, HeartAction and sendLikeCount each read it afresh.
     */
    SharedPreferences sharedPref;
    View bottomSheetView;
    BottomSheetDialog bottomSheetDialog;
    Button retry,hd_image;
    BottomSheetBehavior bottomSheetBehavior;
    TextView jokesTitle1;
    FrameLayout comment_clicked, comment_clicked_inside;
    TextView commentboxcount;
    /**
     * Current user's id, read once in onCreate with "nope" as the fallback. It goes into the
     * report, block and delete URLs and is compared with the author id to choose which menu rows
     * appear.
     */
    String globalId;
    /**
     * Post id from the launching Intent. It is kept so the retry button can request the same post
     * again.
     */
    String welmelix_id;
    ScrollView text_wrapper;
    public SimpleExoPlayerView player_view;
    private DefaultTrackSelector trackSelector;
    private boolean shouldAutoPlay;
    private SimpleExoPlayer player;
    /**
     * Factory for the video's bytes. It is first set to a plain network factory and then replaced
     * at the end of onCreate by the caching factory, which is the one the media source uses.
     */
    private DataSource.Factory mediaDataSourceFactory;
    ExtractorsFactory extractorsFactory;
    /**
     * Disk cache for video bytes under getCacheDir()/media_cache. onCreate creates it and
     * onDestroy releases it.
     */
    private SimpleCache downloadCache;
    /**
     * Keeps the dialog in step with its sheet: when the sheet is swiped to the hidden state, the
     * dialog is dismissed too. The dismiss listener then resets the sheet to collapsed.
     */
    BottomSheetBehavior.BottomSheetCallback bottomSheetCallback =
            new BottomSheetBehavior.BottomSheetCallback() {

                @Override
                public void onStateChanged( View bottomSheet, int newState) {
                    if(newState == BottomSheetBehavior.STATE_HIDDEN ){
                        bottomSheetDialog.dismiss();
                    }

                }

                @Override
                public void onSlide( View bottomSheet, float slideOffset) {}
            };

    private BandwidthMeter bandwidthMeter;
    AdRequest googlerequest2;

    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Precondition: the launching Intent carries an extras bundle with "welmelix_id".
        // getExtras() returns null when there are no extras at all, and this chained call needs a
        // bundle.
        welmelix_id = getIntent().getExtras().getString("welmelix_id");
        setContentView(R.layout.activity_image_detail);
        sharedPref = getSharedPreferences(
                getString(R.string.preference_file_name), Context.MODE_PRIVATE);
        // The fallback "nope" applies when no user id is saved. The fetch, like and counting
        // requests use a different fallback, the text "null".
        globalId = sharedPref.getString("welmelix_id", "nope");
        if (globalId.equals(getIntent().getExtras().getString("id"))) {
            owner = true;
        }
        AppController interstitialController = (AppController) getApplication();
        backButton = findViewById(R.id.backButton);
        player_view = findViewById(R.id.player_view);
        retry = findViewById(R.id.retry_again);
        imageViewPhoto = (ImageView) findViewById(R.id.imageViewPhoto);
        reportContent = (ImageView) findViewById(R.id.reportContent);
        likeThisContentWrapper = (LinearLayout) findViewById(R.id.likeThisContentWrapper);
        LikeCount = (TextView) findViewById(R.id.LikeCount);
        shareHomefb = (ImageView) findViewById(R.id.shareHomefb);
        shareHome = (ImageView) findViewById(R.id.shareHome);
        shareHomeClip = (ImageView) findViewById(R.id.shareHomeClip);
        hd_image = (Button)findViewById(R.id.hd_image);
        profile_image = (CircleImageView) findViewById(R.id.profile_image);
        profile_Name = (TextView) findViewById(R.id.profile_Name);
        profile_text = (TextView) findViewById(R.id.profile_text);
        shareQuotes = (TextView) findViewById(R.id.shareQuotes);
        textarea = (TextView) findViewById(R.id.textarea);
        shareQuotesWrapper = (LinearLayout) findViewById(R.id.shareQuotesWrapper);
        image_wrapper = (RelativeLayout) findViewById(R.id.image_wrapper);
        comment_clicked = (FrameLayout) findViewById(R.id.comment_clicked);
        comment_clicked_inside = (FrameLayout) findViewById(R.id.comment_clicked_inside);
        commentboxcount = (TextView) findViewById(R.id.commentboxcount);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Starts loading before the bottom sheet and player below exist. This relies on Volley
        // delivering the response later on the main thread, after onCreate has returned, so the
        // response handler finds both already built.
        pullToRefresh(welmelix_id);
        bottomSheetView = getLayoutInflater().inflate(R.layout.bottomsheetdialog_layout, null);
        bottomSheetDialog = new BottomSheetDialog(this, R.style.BottomSheetDialog);
        bottomSheetDialog.setContentView(bottomSheetView);
        // BottomSheetBehavior is taken from the container that setContentView wraps the inflated
        // view in. This lookup therefore only works after setContentView, and the callback
        // attached here drives the hide-to-dismiss rule above.
        bottomSheetBehavior = BottomSheetBehavior.from((View) bottomSheetView.getParent());
        bottomSheetBehavior.setBottomSheetCallback(bottomSheetCallback);
        bottomSheetDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
            }
        });
        // Every dismiss puts the sheet back to collapsed. Closing while it is expanded or hidden
        // therefore does not carry that state into the next show.
        bottomSheetDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            }
        });
        addContentClicked = bottomSheetView.findViewById(R.id.addContentClicked);
        // The add-content row is hidden here, and nothing in this class makes it visible again.
        addContentClicked.setVisibility(View.GONE);
        deleteClicked = bottomSheetView.findViewById(R.id.deleteClicked);
        reportClicked = bottomSheetView.findViewById(R.id.reportClicked);
        reportAndBlockClicked = bottomSheetView.findViewById(R.id.reportAndBlockClicked);
        // Menu rows in the sheet. The reportContent tap chooses which of them are visible just
        // before the sheet opens: delete for the author, report and block for everyone else.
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
         // Requests the same post again and hides itself. Both failure paths of pullToRefresh make
         // it visible again, so a user can retry as often as the load fails.
         retry.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View view) {
                 pullToRefresh(welmelix_id);
                 retry.setVisibility(View.GONE);
             }
         });

        // The bandwidth meter measures download throughput, and the adaptive track selector built
        // from it uses those measurements to choose video tracks.
        bandwidthMeter = new DefaultBandwidthMeter();
        mediaDataSourceFactory = new DefaultDataSourceFactory(this, Util.getUserAgent(this, "mediaPlayerSample"), (TransferListener) bandwidthMeter);

        TrackSelection.Factory videoTrackSelectionFactory =
                new AdaptiveTrackSelection.Factory(bandwidthMeter);


        trackSelector=new DefaultTrackSelector(videoTrackSelectionFactory);

        LoadControl loadControl = new DefaultLoadControl();

        // Creates the player with no DRM session manager and attaches it to the view.
        // setPlayWhenReady(true) makes playback start as soon as a source is ready, but a source
        // is only supplied by the response handler in pullToRefresh.
        player = ExoPlayerFactory.newSimpleInstance(this, trackSelector, loadControl, null, 1);
        player_view.requestFocus();
        player_view.setPlayer(player);
        player.setPlayWhenReady(true);

        // The least-recently-used evictor caps the cache at 1024 * 1024 * 100 = 104,857,600 bytes
        // (100 MiB). Once that is exceeded, the data used longest ago is dropped first.
        downloadCache = new SimpleCache(new File(getCacheDir(), "media_cache"), new LeastRecentlyUsedCacheEvictor(1024 * 1024 * 100));

        CacheDataSourceFactory dataSourceFactory;
        // Network access used on cache misses. CacheDataSourceFactory serves ranges already in
        // downloadCache and fetches the rest through this HTTP factory, writing what it fetches
        // into the cache.
        DefaultHttpDataSourceFactory  upstreamFactory = new DefaultHttpDataSourceFactory("ExoPlayerPlaybackTests");

        dataSourceFactory=new CacheDataSourceFactory(downloadCache, upstreamFactory);


        extractorsFactory = new DefaultExtractorsFactory();

        // Replaces the plain factory assigned above, so the ExtractorMediaSource built in
        // pullToRefresh reads the video through the cache.
        mediaDataSourceFactory = dataSourceFactory;
        player.addListener(this);

    }

    @Override
    protected void onDestroy() {
        // Teardown order: unregister the listener, release the player, then release the cache. A
        // SimpleCache keeps its folder locked until it is released, so without this a later
        // instance of the activity could not open media_cache again.
        super.onDestroy();
        player.removeListener(this);
        player.release();
        downloadCache.release();
    }


    /**
     * Requests the post by id along with the current user's id, which is the text "null" when none
     * is saved, and builds the whole screen from the JSON object in the reply. JSONObject.get
     * throws JSONException for any missing key, which skips every later step, including preparing
     * the video, and shows retry.
     */
    public void pullToRefresh(String welmelix_id){
        String postURL = "https://api.backend.example/v3/welmelix_individual.php?welmelix_id=" + welmelix_id + "&user_id=" + sharedPref.getString("welmelix_id", "null");
        CacheRequest jsonArrReq = new CacheRequest(Request.Method.GET, postURL,
                new Response.Listener<NetworkResponse>() {
                    @Override
                    public void onResponse(NetworkResponse response) {
                        try {
                            // The body is decoded as UTF-8 and parsed as a single JSON object
                            // rather than an array. An encoding or parse failure takes the same
                            // path to the retry button.
                            String jsonString = new String(response.data, "UTF-8");
                            JSONObject user = new JSONObject(jsonString);
                            final String imageUrl = user.get("image_url").toString();
                            final String content_id = user.get("welmelix_id").toString();
                            final String text_heading = user.get("text_heading").toString();
                            final String text_description = user.get("text_description").toString();
                            final String user_name = user.get("user_name").toString();
                            final String user_image = user.get("user_image").toString();
                            final String rank_all = user.get("rank_all").toString();
                            final String original_image = user.get("original_image").toString();
                            final String count = user.get("count").toString();
                            // The value of "color" is not kept, but the key still has to be
                            // present, because a missing key throws and aborts the load like any
                            // other field.
                            user.get("color").toString();
                            final String user_id = user.get("user_id").toString();
                            final String like_count = user.get("like_count").toString();
                            final String comment = user.get("comment").toString();
                            // like_done arrives as text and is parsed to an Integer. The click
                            // handlers below treat 1 as already liked and 0 as not yet liked.
                            like_done = Integer.parseInt(user.get("like_done").toString());
                            final String shareLink = user.get("share_link").toString();
                            Log.d("sds", "onResponse: ");
                            // Copies the values into fields so code outside this callback uses the
                            // loaded post: dynamicLink feeds share text, and gContentId feeds
                            // comments and the menu actions.
                            dynamicLink = shareLink;
                            gUserId = user_id;
                            gContentId = content_id;

                            Glide.with(getApplicationContext())
                                    .load(Uri.parse(user_image))
                                    .into(profile_image);


                                // A non-empty image_url selects the image layout: the picture is
                                // shown with an HD button, and sharing renders the on-screen
                                // image. An empty image_url selects the text layout, which hides
                                // the picture and shares text_description instead. For example,
                                // image_url "" leads to the text branch and the clipboard share
                                // icon.
                                if (!imageUrl.isEmpty()) {
                                    shareHomeClip.setVisibility(View.GONE);
                                    shareHomefb.setVisibility(View.GONE);
                                    Glide.with(getApplicationContext())
                                            .load(Uri.parse(imageUrl))
                                            .into(imageViewPhoto);
                                    Glide.with(getApplicationContext())
                                            .load(Uri.parse(imageUrl))
                                            .into(imageViewPhoto);
                                    Glide.with(getApplicationContext())
                                            .load(Uri.parse(imageUrl))
                                            .into(imageViewPhoto);
                                    image_wrapper.setVisibility(View.VISIBLE);
                                    hd_image.setVisibility(View.VISIBLE);
                                    // The HD button opens original_image, which is a separate
                                    // field from the displayed image_url, in Main2Activity.
                                    hd_image.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            OpenImage(original_image);
                                        }
                                    });

                                    // The share handlers capture the ImageView, not a bitmap. Each
                                    // share therefore renders whatever the view shows at the
                                    // moment of the tap.
                                    final ImageView photoView = imageViewPhoto;
                                    shareHomefb.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            // Shows the progress dialog first and runs the share
                                            // 300 ms later on the main thread, so the dialog can
                                            // be drawn before drawing-cache work begins. The share
                                            // method called here dismisses it.
                                            showProgressDialog();
                                            new Handler().postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    shareRashifalImagefb(photoView, content_id);
                                                }
                                            }, 300);
                                        }
                                    });

                                    // The quote wrapper and its count label both go to
                                    // shareRashifalImagewa, which targets the com.whatsapp package
                                    // directly.
                                    shareQuotesWrapper.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            showProgressDialog();
                                            new Handler().postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    shareRashifalImagewa(photoView, content_id);
                                                }
                                            }, 300);
                                        }
                                    });

                                    shareQuotes.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            showProgressDialog();
                                            new Handler().postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    shareRashifalImagewa(photoView, content_id);
                                                }
                                            }, 300);
                                        }
                                    });

                                    // The main share icon sends the rendered image through the
                                    // system chooser instead of a fixed app.
                                    shareHome.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            showProgressDialog();
                                            new Handler().postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    shareRashifalImage(photoView, content_id);
                                                }
                                            }, 300);
                                        }
                                    });

                                } else {
                                    // Text layout: only text_description is shared, never
                                    // text_heading, while the on-screen text includes both.
                                    shareHomeClip.setVisibility(View.VISIBLE);
                                    shareHomefb.setVisibility(View.GONE);
                                    image_wrapper.setVisibility(View.GONE);
                                    final String text = text_description;
                                    // The clipboard share shows no progress dialog, which matches
                                    // shareClipboard never dismissing one.
                                    shareHomeClip.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            new Handler().postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    shareClipboard(text, content_id);
                                                }
                                            }, 300);
                                        }
                                    });
                                    shareQuotesWrapper.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            showProgressDialog();
                                            new Handler().postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    shareHtmlWA(text, content_id);
                                                }
                                            }, 300);
                                        }
                                    });
                                    shareQuotes.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            showProgressDialog();
                                            new Handler().postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    shareHtmlWA(text, content_id);
                                                }
                                            }, 300);
                                        }
                                    });

                                    // The main share icon opens a plain-text chooser after copying
                                    // the text to the clipboard.
                                    shareHome.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            showProgressDialog();
                                            new Handler().postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    shareHtml(text, content_id);
                                                }
                                            }, 300);
                                        }
                                    });


                                }

                                // The avatar and the name both open the author's profile with the
                                // id and name from this response.
                                profile_image.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        OpenProfile(user_id, user_name);
                                    }
                                });
                                profile_Name.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        OpenProfile(user_id, user_name);
                                    }
                                });

                                try {
                                    // A count of exactly "0" hides the comment bubble, and any
                                    // other text, for example "7", is shown as it is. The empty
                                    // catch lets the rest of the setup continue if this step
                                    // fails.
                                    if (comment.equals("0")) {
                                        comment_clicked_inside.setVisibility(View.GONE);
                                    }
                                    else
                                    {
                                        comment_clicked_inside.setVisibility(View.VISIBLE);
                                        commentboxcount.setText(comment);
                                    }
                                } catch (Exception e) {
                                }

                                // The comment handlers read gContentId at tap time rather than the
                                // captured content_id; both hold the same id once this response
                                // has run.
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

                                // Counts are shown as the server sent them. HeartAction later
                                // parses LikeCount's text back to a number to add one.
                                LikeCount.setText(like_count);
                                profile_Name.setText(user_name);
                                profile_text.setText(rank_all);
                                shareQuotes.setText(count);

                                // A pink background marks a post this user already liked, and a
                                // grey background marks one not yet liked.
                                if (like_done.equals(1)) {
                                    likeThisContentWrapper.setBackgroundResource(R.drawable.wagrey_pink);
                                } else {
                                    likeThisContentWrapper.setBackgroundResource(R.drawable.wagrey);
                                }
                                // A tap sends a like only while like_done is 0. When the user is
                                // logged in, HeartAction sets it to 1, so repeated taps send a
                                // single request. When logged out, it stays 0 and each tap shows
                                // the login prompt again.
                                likeThisContentWrapper.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (like_done.equals(0)) HeartAction(content_id);
                                    }
                                });
                                LikeCount.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (like_done.equals(0)) HeartAction(content_id);
                                    }
                                });

                                // Joins heading and description with one space when a heading
                                // exists. For example, "Hi" and "there" give "Hi there", 8
                                // characters, and the span below covers 0 to 8. With no heading
                                // only the description is used, and an empty description gives an
                                // empty span from 0 to 0.
                                String fullText = "";
                                if (!text_heading.isEmpty()) {
                                    fullText = text_heading + " " + text_description;
                                } else {
                                    fullText = text_description;
                                }
                                Spannable spannable = new SpannableString(fullText);
                                BackgroundColorSpan backgroundColorSpan = new BackgroundColorSpan(getResources().getColor(R.color.text_background));
                                spannable.setSpan(backgroundColorSpan, 0, fullText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                textarea.setText(spannable);
                                // The menu depends on ownership: when the stored user id equals
                                // the author id only delete is offered, otherwise only report and
                                // report-and-block. Visibility is set before show(), so the sheet
                                // opens with the right rows.
                                reportContent.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (globalId.equals(user_id)) {
                                            deleteClicked.setVisibility(View.VISIBLE);
                                            reportClicked.setVisibility(View.GONE);
                                            reportAndBlockClicked.setVisibility(View.GONE);
                                        } else {
                                            deleteClicked.setVisibility(View.GONE);
                                            reportClicked.setVisibility(View.VISIBLE);
                                            reportAndBlockClicked.setVisibility(View.VISIBLE);
                                        }
                                        bottomSheetDialog.show();
                                    }
                                });
                                // Prepared last, so the video is only set up when every field
                                // above was read. Together with setPlayWhenReady(true) from
                                // onCreate, playback starts once enough of the video_url stream
                                // has loaded through the cache.
                                player.prepare(new ExtractorMediaSource(Uri.parse(user.get("video_url").toString()), mediaDataSourceFactory, extractorsFactory, null, null));

                        } catch (UnsupportedEncodingException | JSONException e) {
                            // On a parse or decode failure, views already filled keep their values
                            // and the retry button appears. A retry then runs the whole setup
                            // again.
                            e.printStackTrace();
                            retry.setVisibility(View.VISIBLE);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
               // A network error only shows retry. Fields such as gContentId keep their defaults,
               // so comments still report the content as not loaded.
               retry.setVisibility(View.VISIBLE);
            }
        });
        AppController.getInstance().addToRequestQueue(jsonArrReq);
    }

    /**
     * Passes the image URL to Main2Activity under the extra key "key".
     */
    public void OpenImage(String key){
        Intent i = new Intent(this, Main2Activity.class);
        Bundle b = new Bundle();
        b.putString("key", key);
        i.putExtras(b);
        startActivity(i);
    }

    /**
     * Shows its confirmation toast at once, before any reply, then sends a GET with the post id
     * and the current user id. The sheet closes on success and on error alike, and the reply body
     * is not used.
     */
    public void reportMethod() {
        Toast.makeText(this, "Our moderator will soon review the post.", Toast.LENGTH_LONG).show();
        String ajaxurl = "https://api.backend.example/v18/report_welmelix_user.php?welmelix_id=" + gContentId + "&user_id=" + globalId;
        JsonArrayRequest ServiceRequestAdd = new JsonArrayRequest(ajaxurl,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse( JSONArray response) {
                        bottomSheetDialog.dismiss();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse( VolleyError error) {
                bottomSheetDialog.dismiss();
            }
        });
        AppController.getInstance().addToRequestQueue(ServiceRequestAdd);
    }

    /**
     * Works like reportMethod but calls the report-and-block endpoint. Its confirmation toast is
     * likewise shown before the server has answered.
     */
    public void reportMethodAndBlock() {
        Toast.makeText(this, "The user is blocked now.", Toast.LENGTH_LONG).show();
        String ajaxurl = "https://api.backend.example/v18/report_block_welmelix_user.php?welmelix_id=" + gContentId + "&user_id=" + globalId;
        JsonArrayRequest ServiceRequestAdd = new JsonArrayRequest(ajaxurl,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse( JSONArray response) {
                        bottomSheetDialog.dismiss();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse( VolleyError error) {
                bottomSheetDialog.dismiss();
            }
        });
        AppController.getInstance().addToRequestQueue(ServiceRequestAdd);
    }

    /**
     * Unlike report and block, the toast waits for the outcome. A reply that is not a JSON array
     * reaches the error listener, so the user sees the failure message. The sheet closes in both
     * cases, and the screen itself stays open.
     */
    public void deleteMethod() {
        String ajaxurl = "https://api.backend.example/welmelix/delete_content.php?welmelix_id=" + gContentId + "&user_id=" + globalId;
        Log.d("devlog", "deleteMethod: as");
        JsonArrayRequest ServiceRequestAdd = new JsonArrayRequest(ajaxurl,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse( JSONArray response) {
                        Toast.makeText(VideoDetailActivity.this, "This post is deleted", Toast.LENGTH_LONG).show();
                        bottomSheetDialog.dismiss();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse( VolleyError error) {
                Toast.makeText(VideoDetailActivity.this, "failed, please try later.", Toast.LENGTH_LONG).show();
                bottomSheetDialog.dismiss();
            }
        });
        AppController.getInstance().addToRequestQueue(ServiceRequestAdd);
    }

    /**
     * Sends a GET recording a share of the post, with the post id, the device's
     * Settings.Secure.ANDROID_ID and the stored user id. Both listeners are empty, so the result
     * never reaches the user, and every share method calls this before doing its own work.
     */
    public void sendSocialCount(String contentId) {
        String userId = sharedPref.getString("welmelix_id", "null");
        String postURL = "https://api.backend.example/v2/welmelix_update.php?welmelix_id=" + contentId + "&android_id=" + Settings.Secure.getString(getApplicationContext().getContentResolver(),
                Settings.Secure.ANDROID_ID) + "&user_id=" + userId;
        Log.d("TAG", "sendSocialCount: ds");
        JsonArrayRequest ServiceRequestAdd = new JsonArrayRequest(postURL,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse( JSONArray response) {
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse( VolleyError error) {

            }
        });
        AppController.getInstance().addToRequestQueue(ServiceRequestAdd);
    }

    /**
     * Turns the simple markup into plain text: "<br />" is removed and "<b>"/"</b>" become "*".
     * For example, "<b>Hi</b><br />there" becomes "*Hi*there". The text alone is copied to the
     * clipboard, then a chooser offers it with a promotional line and dynamicLink appended.
     */
    public void shareHtml(String text, String contentId) {
        ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        String myHtml = text.replace("<br />", "").replace("<b>", "*").replace("</b>", "*");
        ClipData myClip = ClipData.newPlainText("label", myHtml);
        clipboard.setPrimaryClip(myClip);
        Toast.makeText(this, "Copied to clipboard.", Toast.LENGTH_LONG).show();
        sendSocialCount(contentId);
        Intent msg = new Intent(Intent.ACTION_SEND);
        msg.setType("text/plain");
        msg.putExtra(Intent.EXTRA_SUBJECT, "IndiaChat App");
        msg.putExtra(Intent.EXTRA_TEXT, myHtml + "\n -- Get Good Morning, Good Night, Shayari etc. messages on IndiaChat App " + dynamicLink+"\n");
        startActivity(Intent.createChooser(msg, "choose one"));
        // Assumes showProgressDialog ran first, as in the handlers that call this method.
        prdialog.dismiss();
    }

    /**
     * Unlike shareHtml, the copied text already includes the promotional line and the link, and no
     * other app is opened.
     */
    public void shareClipboard(String text, String contentId) {
        sendSocialCount(contentId);
        ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        String myHtml = text.replace("<br />", "").replace("<b>", "*").replace("</b>", "*");
        ClipData myClip = ClipData.newPlainText("label", myHtml + "\n -- Get Good Morning, Good Night, Shayari etc. messages on IndiaChat App " + dynamicLink+"\n");
        clipboard.setPrimaryClip(myClip);
        Toast.makeText(this, "Copied to clipboard.", Toast.LENGTH_LONG).show();
    }

    public void shareHtmlWA(String text, String contentId) {
        sendSocialCount(contentId);
        // After the markup replacements, the character class deletes the listed punctuation; ",-."
        // inside it is a range covering comma, hyphen and full stop. For example, "Hi,
        // <b>friend</b>!" becomes "Hi, *friend*!" and then "Hi *friend*" plus a newline, since '*'
        // is not in the class.
        String myHtml = text.replace("<br />", "").replace("<b>", "*").replace("</b>", "*").replaceAll("[#&!$%()_`~,-.;=@{}^|?<\":>+\\[\\]/']", "")+"\n";
        String final_link = myHtml + "\n -- Get Good Morning, Good Night, Shayari etc. messages on IndiaChat App " + dynamicLink+"\n";

        try {
            Uri uri = Uri.parse("whatsapp://send?text=" + Uri.encode(final_link));
            Intent sendIntent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(sendIntent);
        } catch (android.content.ActivityNotFoundException anfe) {
            Toast.makeText(this, "WhatsApp not installed", Toast.LENGTH_LONG).show();
        }
        prdialog.dismiss();
    }

    /**
     * Treats the argument as a package name. getPackageInfo returns only for a package this app
     * can see and throws NameNotFoundException otherwise. On newer Android versions, whether
     * another app is visible also depends on the package-visibility rules applied to this app.
     */
    private boolean appInstalledOrNot(String uri) {
        PackageManager pm = getPackageManager();
        boolean app_installed = false;
        try {
            pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
            app_installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            app_installed = false;
        }
        return app_installed;
    }

    /**
     * Replaces prdialog with a new indeterminate dialog. Back can cancel it, but the empty cancel
     * listener means cancelling does not stop a share already posted.
     */
    public void showProgressDialog() {
        prdialog = ProgressDialog.show(VideoDetailActivity.this, "Loading",
                "Please wait...", true);
        prdialog.setCancelable(true);
        prdialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel( DialogInterface dialog) {
            }
        });
    }

    /**
     * Records the share, captures the view's drawing cache, and then, in an AsyncTask, draws it
     * onto a bitmap 100 pixels taller with the credit drawable in the extra strip. The result is
     * written as PNG to cache/images/image.png and offered through the system chooser as a content
     * URI.
     */
    @SuppressLint("StaticFieldLeak")
    public void shareRashifalImage(ImageView photoView, String contentId){
        sendSocialCount(contentId);
        // The drawing cache is built and read on the main thread because it touches the view. Only
        // the compositing and the file write are moved to the background task.
        photoView.buildDrawingCache();
        File cache = getCacheDir();
        // cache/images is the directory the content URI is later built from, so it has to exist
        // before the PNG is written into it.
        final File sdCard = new File(cache, "/images/");
        if(!(sdCard.exists())) {
            boolean result = sdCard.mkdir();
            if (result) {
                sdCard.mkdirs();
            }
        }
        final Bitmap bmap = photoView.getDrawingCache();
        try {
            // Each call starts a new task. All image shares write the same file name, so a later
            // share overwrites the file from an earlier one.
            new AsyncTask<Void, Integer, Void>(){

                private int length;
                private File newFile;
                private boolean downloadSuccess;
                private Bitmap shareBitmap;

                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                }

                @Override
                protected void onProgressUpdate( Integer... values) {
                    super.onProgressUpdate(values);
                    Log.i(TAG, "download progress: " + values[0] +
                            " of " + this.length);
                }

                @Override
                protected Void doInBackground( Void... voids) {
                    downloadSuccess = false;
                    Bitmap overlay = BitmapFactory.decodeResource(getResources(), R.drawable.welmelix_share_credit_small);
                    // For example, a 720x1280 capture becomes 720x1380. The capture is drawn at
                    // the top-left with an identity Matrix, and the credit drawable's top-left
                    // corner is placed at y=1280, the start of the strip. The drawable is drawn at
                    // its own size, not scaled to the width.
                    Bitmap result = Bitmap.createBitmap(bmap.getWidth(), bmap.getHeight()+100, bmap.getConfig());
                    Canvas canvas = new Canvas(result);
                    canvas.drawBitmap(bmap, new Matrix(), null);
                    canvas.drawBitmap(overlay, 0, bmap.getHeight(), null);
                    shareBitmap = result;
                    File myImageFile = new File(sdCard, "image.png");

                    FileOutputStream fileOutputStream = null;
                    try {
                        fileOutputStream = new FileOutputStream(myImageFile);
                        // For PNG the quality argument of 100 has no effect, since PNG compression
                        // is lossless.
                        shareBitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        try {
                            fileOutputStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    downloadSuccess = true;
                    return null;
                }

                @Override
                protected void onPostExecute( Void aVoid) {
                    super.onPostExecute(aVoid);
                    // Rebuilds the path from getCacheDir()/images/image.png, the same file
                    // doInBackground wrote, rather than reusing the File object held by the task.
                    if(downloadSuccess) {
                        if(AccessController.getContext() != null) {
                            File imagePath = new File(getApplicationContext().getCacheDir(), "images");
                            File newFile = new File(imagePath, "image.png");
                            // FileProvider.getUriForFile needs this authority to match a provider
                            // declared for the app, with the images folder under the cache
                            // directory among its shared paths. Otherwise it throws
                            // IllegalArgumentException.
                            Uri contentUri = FileProvider.getUriForFile(getApplicationContext(), "com.welmelix.fileprovider", newFile);
                            if (contentUri != null) {
                                Intent intent = new Intent();
                                intent.setAction(Intent.ACTION_SEND);
                                // The read grant lets the receiving app open the content URI
                                // without any storage permission. The MIME type comes from the
                                // provider, which derives it from the .png extension.
                                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                intent.setDataAndType(contentUri, getApplicationContext().getContentResolver().getType(contentUri));
                                intent.putExtra(Intent.EXTRA_STREAM, contentUri);
                                startActivity(Intent.createChooser(intent, "Choose an app"));
                            }
                            prdialog.dismiss();
                        }
                    } else {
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
     * Renders like shareRashifalImage but with a 90-pixel strip, and sends the image straight to
     * the com.whatsapp package with the promotional line and link as text. A missing app only
     * produces a toast at this point: rendering still runs, and the later startActivity failure is
     * caught and shows the same toast.
     */
    @SuppressLint("StaticFieldLeak")
    public void shareRashifalImagewa(ImageView photoView, String contentId){
        sendSocialCount(contentId);
        boolean isAppInstalled = appInstalledOrNot("com.whatsapp");
        if(!isAppInstalled) {
            Toast.makeText(getApplicationContext(), "Whatsapp not found", Toast.LENGTH_LONG).show();
        }
        photoView.buildDrawingCache();
        File cache = getCacheDir();
        final File sdCard = new File(cache, "/images/");
        if(!(sdCard.exists())) {
            boolean result = sdCard.mkdir();
            if (result) {
                sdCard.mkdirs();
            }
        }
        final Bitmap bmap = photoView.getDrawingCache();
        try {
            new AsyncTask<Void, Integer, Void>(){

                private int length;
                private File newFile;
                private boolean downloadSuccess;
                private Bitmap shareBitmap;

                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                }

                @Override
                protected void onProgressUpdate( Integer... values) {
                    super.onProgressUpdate(values);
                    Log.i(TAG, "download progress: " + values[0] +
                            " of " + this.length);
                }

                @Override
                protected Void doInBackground( Void... voids) {
                    downloadSuccess = false;
                    Bitmap overlay = BitmapFactory.decodeResource(getResources(), R.drawable.welmelix_share_credit_small);
                    // For example, a 720x1280 capture becomes 720x1370, with the credit drawable
                    // starting at y=1280.
                    Bitmap result = Bitmap.createBitmap(bmap.getWidth(), bmap.getHeight()+90, bmap.getConfig());
                    Canvas canvas = new Canvas(result);
                    canvas.drawBitmap(bmap, new Matrix(), null);
                    canvas.drawBitmap(overlay, 0, bmap.getHeight(), null);
                    shareBitmap = result;
                    File myImageFile = new File(sdCard, "image.png");

                    FileOutputStream fileOutputStream = null;
                    try {
                        fileOutputStream = new FileOutputStream(myImageFile);
                        shareBitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        try {
                            fileOutputStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    downloadSuccess = true;
                    return null;
                }

                @Override
                protected void onPostExecute( Void aVoid) {
                    super.onPostExecute(aVoid);
                    if(downloadSuccess) {
                        if(AccessController.getContext() != null) {
                            File imagePath = new File(getApplicationContext().getCacheDir(), "images");
                            File newFile = new File(imagePath, "image.png");
                            Uri contentUri = FileProvider.getUriForFile(getApplicationContext(), "com.welmelix.fileprovider", newFile);
                            if (contentUri != null) {
                                Intent sendIntent = new Intent();
                                // setDataAndType below replaces this "text/plain" type with the
                                // provider's image type. The intent therefore carries an image
                                // stream plus an EXTRA_TEXT caption.
                                sendIntent.setType("text/plain");
                                // setPackage limits delivery to that one package. If it cannot
                                // handle ACTION_SEND, startActivity throws
                                // ActivityNotFoundException, which is caught below.
                                sendIntent.setPackage("com.whatsapp");
                                sendIntent.setAction(Intent.ACTION_SEND);
                                sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                sendIntent.setDataAndType(contentUri, getApplicationContext().getContentResolver().getType(contentUri));
                                sendIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
                                sendIntent.putExtra(Intent.EXTRA_TEXT, "\n -- Get Good Morning, Good Night, Shayari etc. messages on IndiaChat App " + dynamicLink+"\n");
                                try{
                                    startActivity(sendIntent);
                                } catch (ActivityNotFoundException e) {
                                    Toast.makeText(getApplicationContext(), "Whatsapp not found", Toast.LENGTH_LONG).show();
                                }
                            }
                            prdialog.dismiss();
                        }
                    } else {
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
     * Checks for the com.facebook.katana package first. Without it, the method shows a toast and
     * dismisses the dialog without rendering anything. With it, it renders like the other image
     * shares with a 90-pixel strip and hands the composited bitmap to the Facebook SDK share
     * dialog with a hashtag.
     */
    @SuppressLint("StaticFieldLeak")
    public void shareRashifalImagefb(ImageView photoView, String contentId){
        sendSocialCount(contentId);
        boolean isAppInstalled = appInstalledOrNot("com.facebook.katana");
        if(isAppInstalled) {
            photoView.buildDrawingCache();

            File cache = getApplicationContext().getCacheDir();
            final File sdCard = new File(cache, "/images/");
            if (!(sdCard.exists())) {
                boolean result = sdCard.mkdir();
                if (result) {
                    sdCard.mkdirs();
                }
            }
            final Bitmap bmap = photoView.getDrawingCache();
            try {
                new AsyncTask<Void, Integer, Void>() {

                    private int length;
                    private File newFile;
                    private boolean downloadSuccess;
                    private Bitmap shareBitmap;

                    @Override
                    protected void onPreExecute() {
                        super.onPreExecute();
                    }

                    @Override
                    protected void onProgressUpdate( Integer... values) {
                        super.onProgressUpdate(values);
                        Log.i(TAG, "download progress: " + values[0] +
                                " of " + this.length);
                    }

                    @Override
                    protected Void doInBackground( Void... voids) {
                        downloadSuccess = false;
                        Bitmap overlay = BitmapFactory.decodeResource(getResources(), R.drawable.welmelix_share_credit_small);
                        // For example, a 720x1280 capture becomes 720x1370, the same size as the
                        // WhatsApp path.
                        Bitmap result = Bitmap.createBitmap(bmap.getWidth(), bmap.getHeight()+90, bmap.getConfig());
                        Canvas canvas = new Canvas(result);
                        canvas.drawBitmap(bmap, new Matrix(), null);
                        canvas.drawBitmap(overlay, 0, bmap.getHeight(), null);
                        shareBitmap = result;

                        File myImageFile = new File(sdCard, "image.png");

                        FileOutputStream fileOutputStream = null;
                        try {
                            fileOutputStream = new FileOutputStream(myImageFile);
                            shareBitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            try {
                                fileOutputStream.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                        downloadSuccess = true;
                        return null;
                    }


                    @Override
                    protected void onPostExecute( Void aVoid) {
                        super.onPostExecute(aVoid);
                        if (downloadSuccess) {
                            if (getApplicationContext() != null) {
                                File imagePath = new File(getApplicationContext().getCacheDir(), "images");
                                newFile = new File(imagePath, "image.png");
                                // The content URI only serves as a non-null check here. The photo
                                // actually shared is the in-memory shareBitmap, not the written
                                // file.
                                Uri contentUri = FileProvider.getUriForFile(getApplicationContext(), "com.welmelix.fileprovider", newFile);
                                if (contentUri != null) {
                                    SharePhoto photo = new SharePhoto.Builder()
                                            .setBitmap(shareBitmap)
                                            .build();
                                    SharePhotoContent content = new SharePhotoContent.Builder()
                                            .setShareHashtag(new ShareHashtag.Builder()
                                                    .setHashtag("#IndiaChatApp")
                                                    .build())
                                            .addPhoto(photo)
                                            .build();
                                    // Opens the SDK's share dialog from this activity with one
                                    // photo and the hashtag; any result from it is not handled
                                    // here.
                                    ShareDialog.show(VideoDetailActivity.this, content);
                                }
                                prdialog.dismiss();
                            }
                        } else {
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
        } else{
            Toast.makeText(getApplicationContext(), "Facebook not found", Toast.LENGTH_LONG).show();
            prdialog.dismiss();
        }
    }

    /**
     * Opens the Profile screen with the author's id and display name under the extras "id" and
     * "name".
     */
    public void OpenProfile(String id, String name) {
        Intent intent = new Intent(this, Profile.class);
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        bundle.putString("name", name);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Rejects the default "0", an empty id and the text "null" as a post that has not loaded, and
     * shows a toast. Any other id opens ChatActivity with it under "post_id".
     */
    public void OpenComment(String post_id) {
        if (post_id.equals("0") || post_id.equals("") || post_id.equals(null) || post_id.equals("null")){
            Toast.makeText(this, "Content not loaded", Toast.LENGTH_LONG).show();
        }
        else {
            Intent intent = new Intent(this, ChatActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("post_id", post_id);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    /**
     * A stored id equal to the text "null", the fallback when nothing is saved, means the user is
     * not logged in. That case shows a toast and an OK-only dialog, sends nothing and leaves
     * like_done at 0. Otherwise the like is sent and the screen updated right away, without
     * waiting for the server's reply.
     */
    public void HeartAction(String contentId) {
        String welmelix_id = sharedPref.getString("welmelix_id", "null");
        if (welmelix_id.equals("null")){
            Toast.makeText(this, "Please login to like.", Toast.LENGTH_LONG).show();
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("Please login to like this content.");
            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });
            final AlertDialog alert = builder.create();
            alert.show();
        }
        else {
            sendLikeCount(contentId);
            // The pink background and like_done = 1 are set together, so the screen shows liked
            // and further taps send nothing.
            likeThisContentWrapper.setBackgroundResource(R.drawable.wagrey_pink);
            like_done=1;
            // Increments the displayed count from its own text. For example, "12" is parsed to 12
            // and shown as "13". The text must be a plain integer for valueOf to parse it.
            Integer like_count = Integer.valueOf(LikeCount.getText().toString());
            like_count +=1;
            LikeCount.setText(like_count.toString());
        }

    }

    /**
     * Sends a GET recording a like with the post id and the stored user id. Both listeners are
     * empty, so the screen keeps its updated state whatever the server replies.
     */
    public void sendLikeCount(String contentId){
        String userId = sharedPref.getString("welmelix_id", "null");
        String postURL = "https://api.backend.example/welmelix/like_update.php?welmelix_id=" + contentId + "&user_id="+ userId;
        JsonArrayRequest ServiceRequestAdd = new JsonArrayRequest(postURL,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse( JSONArray response) {

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse( VolleyError error) {

            }
        });
        AppController.getInstance().addToRequestQueue(ServiceRequestAdd);
    }
    /**
     * This and the other empty callbacks are required by ExoPlayer.EventListener. None of them
     * change the screen.
     */
    @Override
    public void onLoadingChanged(boolean isLoading) {


    }

    @Override
    public void onPositionDiscontinuity(int reason) {

    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

    }
    @Override
    public void onSeekProcessed() {

    }

    @Override
    public void onRepeatModeChanged(int repeatMode) {

    }
    @Override
    public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

    }
    /**
     * The only player event with a visible effect: a toast using TVExo.context as its Context.
     * Playback is not retried, and the retry button is not shown.
     */
    @Override
    public void onPlayerError(ExoPlaybackException error) {
        Toast.makeText(TVExo.context, "Error in video playing", Toast.LENGTH_LONG).show();

    }
    @Override
    public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {

    }

    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {

    }
    /**
     * Buffering and ended states are ignored. The retry button only covers the JSON load, not the
     * video stream.
     */
    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {


    }

}
