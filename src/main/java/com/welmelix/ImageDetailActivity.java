/*
 * Shows one piece of content, fetched by the content id passed in the launching intent, and offers
 * liking, comments, profile navigation, sharing, and report or delete actions for it. onCreate
 * binds the views and builds the options bottom sheet, then calls pullToRefresh after 500 ms. The
 * response callback fills every view and attaches most click listeners. It also stores the share
 * link, content id and author id in fields, so later actions use loaded values rather than their
 * defaults. Whether image_url is empty picks image mode or text mode, and that choice decides
 * which share methods the buttons call. Each share click, except plain clipboard copy, first
 * creates prdialog through showProgressDialog, and the share method dismisses it.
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
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.BackgroundColorSpan;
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

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.facebook.share.model.ShareHashtag;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;
import com.google.android.gms.ads.AdRequest;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.welmelix.app.AppController;
import com.welmelix.util.CacheRequest;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.AccessControlContext;
import java.security.AccessController;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ImageDetailActivity extends AppCompatActivity {

    /**
     * View references are bound in onCreate by findViewById. Apart from the back and retry
     * buttons, their click listeners are attached only inside the fetch response, so before a
     * successful load tapping them does nothing.
     */
    ImageView backButton;
    ImageView imageViewPhoto;
    ImageView reportContent;
    Button hd_image;
    Button retry;
    FrameLayout text_wrapper;
    RelativeLayout image_wrapper;
    LinearLayout shareQuotesWrapper;
    LinearLayout likeThisContentWrapper;
    FrameLayout comment_clicked;
    FrameLayout comment_clicked_inside;
    TextView LikeCount;
    TextView profile_Name;
    TextView profile_text;
    TextView jokesTitle1;
    TextView shareQuotes;
    TextView textarea;
    TextView commentboxcount;
    CircleImageView profile_image;
    ImageView shareHomefb;
    ImageView shareHome;
    ImageView shareHomeClip;
    AdRequest googlerequest2;
    ProgressBar pbHeaderProgress;
    /**
     * Holds the description with "<br />" removed and bold tags turned into asterisks. It is set
     * in the fetch response and sent as the text that goes with the image in the WhatsApp image
     * share.
     */
    String imageviewText;
    /**
     * Stays null until Glide delivers the decoded image in image mode. Every image share method
     * reads it when its delayed runnable fires and shows a "not loaded" toast when it is still
     * null.
     */
    Bitmap globalToShareBitmap =null;
    boolean owner = false;
    /**
     * Created anew by each showProgressDialog call. The share methods dismiss this field, so they
     * rely on a dialog having been shown just before them.
     */
    ProgressDialog prdialog;
    SharedPreferences sharedPref;
    /**
     * Holds the logged-in user's id from preferences, or "nope" when none is stored. It is sent as
     * user_id in report and delete requests and compared with the author id to pick which sheet
     * options appear.
     */
    String globalId;
    String welmelix_id;
    /**
     * Set to 1 when the server says this user already liked the content, and also set to 1 by
     * HeartAction after a tap. The like listeners act only while it equals 0, so a second tap
     * sends no second like.
     */
    Integer like_done = 0;

    /**
     * These views come from the bottom sheet layout, not the activity layout, so they are looked
     * up on bottomSheetView. Which of the three action rows shows is decided each time the sheet
     * opens.
     */
    View bottomSheetView;
    BottomSheetBehavior bottomSheetBehavior;
    BottomSheetDialog bottomSheetDialog;
    LinearLayout addContentClicked,deleteClicked,reportClicked,reportAndBlockClicked;

    /**
     * Appended to every shared text and clipboard copy. The share_link from the fetch response
     * overwrites it, so shares made before a successful load carry this initial value.
     */
    String dynamicLink = "https://links.example/share";
    /**
     * Both start at "0" and are overwritten by the fetch response. OpenComment rejects "0", and
     * the report and delete requests send gContentId as the content id, so these actions only
     * target the real content after loading.
     */
    String gContentId = "0",gUserId = "0";
    private static final String TAG = "ImageDetailActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The "welmelix_id" extra is the id of the content to fetch. It is kept in a field because
        // both the delayed first fetch and the retry button reuse it.
        Bundle bundle = getIntent().getExtras();
        welmelix_id = bundle.getString("welmelix_id");

        setContentView(R.layout.activity_image_detail);
        // Reads the stored user id with the default "nope". Other reads of the same key in this
        // class default to "null" instead, and the login check in HeartAction tests for "null".
        sharedPref = getSharedPreferences(getString(R.string.preference_file_name), Context.MODE_PRIVATE);
        globalId = sharedPref.getString("welmelix_id", "nope");

        Bundle bundle2 = getIntent().getExtras();
        String contentId = bundle2.getString("id");
        if(globalId.equals(contentId)){
            owner = true;
        }

        AppController application = ((AppController) this.getApplication());

        backButton = (ImageView)findViewById(R.id.backButton);
        pbHeaderProgress = (ProgressBar)findViewById(R.id.pbHeaderProgress);
        retry = (Button)findViewById(R.id.retry_again);
        imageViewPhoto = (ImageView)findViewById(R.id.imageViewPhoto);
        reportContent = (ImageView)findViewById(R.id.reportContent);
        likeThisContentWrapper = (LinearLayout) findViewById(R.id.likeThisContentWrapper);
        LikeCount = (TextView)findViewById(R.id.LikeCount);
        shareHomefb = (ImageView)findViewById(R.id.shareHomefb);
        shareHome = (ImageView)findViewById(R.id.shareHome);
        shareHomeClip = (ImageView)findViewById(R.id.shareHomeClip);
        hd_image = (Button)findViewById(R.id.hd_image);
        profile_image = (CircleImageView) findViewById(R.id.profile_image);
        profile_Name = (TextView)findViewById(R.id.profile_Name);
        profile_text = (TextView)findViewById(R.id.profile_text);
        shareQuotes = (TextView)findViewById(R.id.shareQuotes);
        textarea = (TextView)findViewById(R.id.textarea);
        jokesTitle1 = (TextView)findViewById(R.id.jokesTitle2);
        shareQuotesWrapper = (LinearLayout) findViewById(R.id.shareQuotesWrapper);
        text_wrapper = (FrameLayout) findViewById(R.id.text_wrapper);
        image_wrapper = (RelativeLayout) findViewById(R.id.image_wrapper);
        comment_clicked = (FrameLayout)findViewById(R.id.comment_clicked);
        comment_clicked_inside = (FrameLayout)findViewById(R.id.comment_clicked_inside);
        commentboxcount = (TextView) findViewById(R.id.commentboxcount);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The first fetch is deferred by 500 ms after onCreate. Exceptions thrown while building
        // or queuing the request are swallowed here; a request that fails later reveals the retry
        // button through the listeners inside pullToRefresh.
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    pullToRefresh(welmelix_id);

                } catch (Exception e) {

                }
            }
        }, 500);

        // The sheet view is inflated once and reused for every open of the options menu.
        bottomSheetView = getLayoutInflater().inflate(R.layout.bottomsheetdialog_layout,null);

        //instantiate the bottomsheetdialog
        bottomSheetDialog = new BottomSheetDialog(ImageDetailActivity.this,R.style.BottomSheetDialog);

        //set the custom bottomsheetview to bottomsheetdialog
        bottomSheetDialog.setContentView(bottomSheetView);

        // BottomSheetBehavior.from needs the sheet's parent view, which only exists after
        // setContentView has attached bottomSheetView to the dialog, so this line must stay after
        // that call.
        bottomSheetBehavior = BottomSheetBehavior.from((View) bottomSheetView.getParent());

        //set callback
        bottomSheetBehavior.setBottomSheetCallback(bottomSheetCallback);

        bottomSheetDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {

            }
        });

        bottomSheetDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Resets the behaviour to collapsed on every dismissal, so the next show does not
                // start from the hidden state that the callback reacts to.
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            }
        });

        addContentClicked = (LinearLayout)bottomSheetView.findViewById(R.id.addContentClicked);
        // The add-content row is hidden on this screen and nothing in this class shows it again.
        addContentClicked.setVisibility(View.GONE);
        deleteClicked = (LinearLayout)bottomSheetView.findViewById(R.id.deleteClicked);
        reportClicked = (LinearLayout)bottomSheetView.findViewById(R.id.reportClicked);
        reportAndBlockClicked = (LinearLayout)bottomSheetView.findViewById(R.id.reportAndBlockClicked);

        // Shown only to the content's author; the request sends gContentId and globalId.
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

        // Retry hides itself and starts a new fetch with the same content id. A failed fetch makes
        // it visible again through the error paths.
        retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pullToRefresh(welmelix_id);
                retry.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Fetches the content record and binds it to the screen. The URL carries the content id plus
     * the stored user id, or "null" when logged out, which lets the server report like_done for
     * this user. All binding runs in the response callback. Calling this again, as retry does,
     * re-runs the setup and replaces each earlier listener, because setOnClickListener keeps only
     * the latest one.
     */
    public void pullToRefresh(String welmelixId) {

        final String ServerUrl = "https://backend.example/v3/welmelix_individual.php?welmelix_id="+welmelixId+"&user_id="+sharedPref.getString("welmelix_id", "null");

        CacheRequest jsonArrayRequest = new CacheRequest(Request.Method.GET, ServerUrl,
                new Response.Listener<NetworkResponse>() {
                    @Override
                    public void onResponse(NetworkResponse response) {
                        try
                        {
                            // CacheRequest delivers the raw NetworkResponse rather than parsed
                            // JSON, so the body bytes are decoded as UTF-8 here before parsing.
                            String jsonString = new String(response.data,
                                    "UTF-8");
                            // The body must be a single JSON object. get() throws JSONException
                            // for any absent key, which skips all the binding below and shows
                            // retry, so every key read here is required.
                            JSONObject object = new JSONObject(jsonString);
                            String image_url = object.get("image_url").toString();
                            final String content_id = object.get("welmelix_id").toString();
                            final String text_heading = object.get("text_heading").toString();
                            final String text_description = object.get("text_description").toString();
                            String user_name = object.get("user_name").toString();
                            String user_image_url = object.get("user_image").toString();
                            String rank_text = object.get("rank_all").toString();
                            final String original_image = object.get("original_image").toString();
                            String TotalFornt = object.get("count").toString();
                            String color = object.get("color").toString();
                            final String user_id = object.get("user_id").toString();

                            String like_count = object.get("like_count").toString();
                            String comment = object.get("comment").toString();
                            // like_done must be an integer string; 1 means this user already liked
                            // the content, 0 means not yet.
                            like_done =  Integer.parseInt( object.get("like_done").toString() );
                            String share_link = object.get("share_link").toString();
                            Log.d("sds", "onResponse: ");

                            // These values are copied into fields because listeners created later,
                            // such as comment clicks, report, delete and share text, read them
                            // when clicked rather than when they are created.
                            dynamicLink = share_link;
                            gUserId = user_id;
                            gContentId = content_id;

                            Glide.with(getApplicationContext())
                                    .load(Uri.parse(user_image_url))
                                    .into(profile_image);

                            // A non-empty image_url selects image mode, and an empty string
                            // selects text mode. For example, with image_url "" no image is
                            // loaded, the progress bar is hidden at once, and the share buttons
                            // call the text share methods.
                            if(!image_url.isEmpty()) {
                                textarea.setVisibility(View.VISIBLE);
                                shareHomeClip.setVisibility(View.GONE);
                                shareHomefb.setVisibility(View.GONE);

                                // The image is loaded as a Bitmap into a SimpleTarget instead of
                                // straight into the view, so the same bitmap can be kept for the
                                // share methods. The progress bar disappears only when it arrives.
                                Glide.with(getApplicationContext())
                                        .asBitmap()
                                        .load(Uri.parse(image_url))
                                        .into(new SimpleTarget<Bitmap>() {
                                            @Override
                                            public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                                                globalToShareBitmap = bitmap;
                                                imageViewPhoto.setImageBitmap(bitmap);
                                                pbHeaderProgress.setVisibility(View.GONE);
                                            }
                                        });

                                image_wrapper.setVisibility(View.VISIBLE);
                                text_wrapper.setVisibility(View.GONE);
                                hd_image.setVisibility(View.VISIBLE);

                                // Opens the full-size original_image URL in a separate viewer
                                // screen, while the view here shows image_url.
                                hd_image.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        OpenImage(original_image);
                                    }
                                });

                                // Final copies are taken so the anonymous listeners below can
                                // capture them.
                                final ImageView photoView = imageViewPhoto;
                                final String tcontentId = content_id;
                                // Each image share click shows the progress dialog first, then
                                // runs the share 300 ms later so the dialog can appear.
                                // globalToShareBitmap is read when the runnable fires, so an image
                                // that finishes loading during the delay is still used.
                                shareHomefb.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        showProgressDialog();
                                        final Handler handler =  new Handler();
                                        handler.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                shareRashifalImagefb(globalToShareBitmap, photoView, tcontentId);
                                            }
                                        }, 300);
                                    }
                                });

                                // The wrapper and the count text both lead to the WhatsApp image
                                // share.
                                shareQuotesWrapper.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        showProgressDialog();
                                        final Handler handler =  new Handler();
                                        handler.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                shareRashifalImagewa(globalToShareBitmap, photoView, tcontentId);
                                            }
                                        }, 300);
                                    }
                                });

                                shareQuotes.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        showProgressDialog();
                                        final Handler handler =  new Handler();
                                        handler.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                shareRashifalImagewa(globalToShareBitmap, photoView, tcontentId);
                                            }
                                        }, 300);
                                    }
                                });

                                // The generic share composes the image and offers it to any app
                                // through a chooser.
                                shareHome.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        showProgressDialog();
                                        final Handler handler =  new Handler();
                                        handler.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                shareRashifalImage(globalToShareBitmap, photoView, tcontentId);
                                            }
                                        }, 300);
                                    }
                                });

                            }else{
                                // Text mode starts no image load, so the progress bar is hidden
                                // here. Clipboard copy replaces the Facebook button, which is only
                                // wired in image mode.
                                pbHeaderProgress.setVisibility(View.GONE);
                                shareHomeClip.setVisibility(View.VISIBLE);
                                shareHomefb.setVisibility(View.GONE);
                                final String tcontentId = content_id;
                                final String final_description = text_description;

                                textarea.setVisibility(View.GONE);
                                image_wrapper.setVisibility(View.VISIBLE);
                                text_wrapper.setVisibility(View.VISIBLE);

                                // Clipboard copy shows no progress dialog, and shareClipboard
                                // dismisses none, so the two sides match.
                                shareHomeClip.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        final Handler handler2 = new Handler();
                                        handler2.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                shareClipboard(final_description, tcontentId);
                                            }
                                        }, 300);
                                    }
                                });

                                // In text mode the WhatsApp buttons send the description as text
                                // through shareHtmlWA, which dismisses the dialog opened here.
                                shareQuotesWrapper.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        showProgressDialog();
                                        final Handler handler3 = new Handler();
                                        handler3.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                shareHtmlWA(final_description, tcontentId);
                                            }
                                        }, 300);
                                    }
                                });

                                shareQuotes.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        showProgressDialog();
                                        final Handler handler4 = new Handler();
                                        handler4.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                shareHtmlWA(final_description, tcontentId);
                                            }
                                        }, 300);
                                    }
                                });

                                // In text mode the generic share sends plain text through a
                                // chooser; shareHtml dismisses the dialog opened here.
                                shareHome.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        showProgressDialog();
                                        final Handler handler5 = new Handler();
                                        handler5.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                shareHtml(final_description, tcontentId);
                                            }
                                        }, 300);
                                    }
                                });

                            }

                            // The author's avatar and name both open the profile screen with the
                            // author's id and display name.
                            profile_image.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    OpenProfile(user_id,user_name);
                                }
                            });

                            profile_Name.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    OpenProfile(user_id,user_name);
                                }
                            });

                            // A count of "0" hides the comment bubble. Any other value is shown as
                            // the bubble's text.
                            try{
                                if(comment.equals("0")){
                                    comment_clicked_inside.setVisibility(View.GONE);
                                }else{
                                    comment_clicked_inside.setVisibility(View.VISIBLE);
                                    commentboxcount.setText(comment);
                                }
                            }catch (Exception e){

                            }


                            // All three comment targets pass the gContentId field, which
                            // OpenComment rejects while it is still "0".
                            comment_clicked.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    OpenComment(gContentId);
                                }
                            });

                            comment_clicked_inside.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    OpenComment(gContentId);
                                }
                            });

                            commentboxcount.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    OpenComment(gContentId);
                                }
                            });

                            LikeCount.setText(like_count);
                            profile_Name.setText(user_name);
                            profile_text.setText(rank_text);
                            // The share button's label shows the server's "count" value.
                            shareQuotes.setText(TotalFornt);
                            // The title view renders the description as HTML, unlike the
                            // tag-stripped text used in the text area and in shares.
                            jokesTitle1.setText(Html.fromHtml(text_description));
                            // The pink background marks content this user has already liked;
                            // HeartAction switches to it after a successful tap.
                            if(like_done.equals(1)){
                                likeThisContentWrapper.setBackgroundResource(R.drawable.wagrey_pink);
                            }else{
                                likeThisContentWrapper.setBackgroundResource(R.drawable.wagrey);
                            }
                            // Taps act only while like_done is 0. Example: like_done 0 and
                            // LikeCount "12"; a tap shows "13" and sets like_done to 1, so later
                            // taps are ignored until the next fetch.
                            likeThisContentWrapper.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    if (like_done.equals(0)){
                                        HeartAction(content_id);
                                    }

                                }
                            });

                            LikeCount.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    if (like_done.equals( 0 )){
                                        HeartAction(content_id);
                                    }
                                }
                            });

                            // The heading is prefixed with a space only when it is non-empty.
                            // Example: heading "Hi" and description "a<br />b" give "Hi a<br />b",
                            // which the next line reduces to "Hi ab".
                            String textpass = text_description;
                            if(!text_heading.isEmpty()){
                                textpass = text_heading + " " + text_description;
                            }

                            // Only the exact strings "<br />", "<b>" and "</b>" are removed; any
                            // other markup stays as literal text.
                            textpass = textpass.replace("<br />","").replace("<b>","").replace("</b>","");

                            // Bold tags become asterisks for the WhatsApp caption, so "<b>Good</b>
                            // day" becomes "*Good* day".
                            imageviewText = text_description;
                            imageviewText = imageviewText.replace("<br />","");
                            imageviewText = imageviewText.replace("<b>","*");
                            imageviewText = imageviewText.replace("</b>","*");

                            Spannable wordToSpan = new SpannableString(textpass);
                            // A white background span covers the whole text, from index 0 to its
                            // length.
                            wordToSpan.setSpan(new BackgroundColorSpan(getResources().getColor(R.color.colorWhite)), 0, textpass.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            textarea.setText(wordToSpan);

                            // Empty text hides the text area, overriding the VISIBLE setting made
                            // earlier in image mode.
                            if (wordToSpan.toString().equals("")) {
                                textarea.setVisibility(View.GONE);
                            }

                            // The sheet's options are chosen on every open. The author, whose
                            // stored id equals user_id, sees only delete; everyone else sees
                            // report and report-and-block.
                            reportContent.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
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
                        catch (UnsupportedEncodingException e)
                        {
                            // An encoding failure is only logged, and retry stays hidden.
                            e.printStackTrace();
                        }
                        catch (JSONException j)
                        {
                            j.printStackTrace();
                            // A parse failure reveals retry so the user can fetch again.
                            retry.setVisibility(View.VISIBLE);
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // error
                retry.setVisibility(View.VISIBLE);
            }
        }
        );

        // The request goes through the app-wide queue held by AppController.
        AppController.getInstance().addToRequestQueue(jsonArrayRequest);
    }


    /**
     * Opens the image viewer screen and passes the image URL under the extra key "key".
     */
    public void OpenImage(String imageUrl){

        Intent i=new Intent(this, Main2Activity.class);

        Bundle bundle = new Bundle();
        bundle.putString("key", imageUrl);
        i.putExtras(bundle);

        startActivity(i);
    }

    /**
     * The confirmation toast appears before the server answers. The sheet closes on success and on
     * error alike, and the response body is ignored.
     */
    public void reportMethod() {

        Toast.makeText(this, "Our moderator will soon review the post.", Toast.LENGTH_LONG).show();
        final String ServerUrl = "https://backend.example/v18/report_welmelix_user.php?welmelix_id="+gContentId+"&user_id="+globalId;
        // JsonArrayRequest expects a JSON array; a reply that does not parse as one reaches the
        // error listener, which also just closes the sheet.
        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(ServerUrl,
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
        AppController.getInstance().addToRequestQueue(jsonArrayRequest);

    }
    /**
     * Follows the same flow as reportMethod against a different endpoint. The "blocked" toast is
     * shown before, and regardless of, the server's reply.
     */
    public void reportMethodAndBlock() {

        Toast.makeText(this, "The user is blocked now.", Toast.LENGTH_LONG).show();
        final String ServerUrl = "https://backend.example/v18/report_block_welmelix_user.php?welmelix_id="+gContentId+"&user_id="+globalId;
        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(ServerUrl,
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
        AppController.getInstance().addToRequestQueue(jsonArrayRequest);

    }

    /**
     * Unlike the report methods, the toast here waits for the result: success or failure is
     * announced, and the sheet closes in both cases. The activity stays open after a delete.
     */
    public void deleteMethod() {
        final String ServerUrl = "https://backend.example/welmelix/delete_content.php?welmelix_id="+gContentId+"&user_id="+globalId;
        Log.d("devlog", "deleteMethod: as");
        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(ServerUrl,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        Toast.makeText(ImageDetailActivity.this, "This post is deleted", Toast.LENGTH_LONG).show();
                        bottomSheetDialog.dismiss();

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(ImageDetailActivity.this, "failed, please try later.", Toast.LENGTH_LONG).show();
                bottomSheetDialog.dismiss();
            }
        });

// Adding request to request queue
        AppController.getInstance().addToRequestQueue(jsonArrayRequest);

    }


    /**
     * Records a share on the server and ignores the outcome. Besides the content and user ids, the
     * URL carries the device's ANDROID_ID, and user_id is "null" when no user is stored.
     */
    public void sendSocialCount(String content_id) {
        String user_id=sharedPref.getString("welmelix_id", "null");

        final String android_id = Settings.Secure.getString(getApplicationContext().getContentResolver(),
                Settings.Secure.ANDROID_ID);

        final String ServerUrl = "https://backend.example/v2/welmelix_update.php?welmelix_id="+content_id+"&android_id="+android_id+"&user_id="+user_id;
        Log.d("TAG", "sendSocialCount: ds");
        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(ServerUrl,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {}
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(jsonArrayRequest);
    }


    /**
     * Copies the tag-converted text, without the link, to the clipboard, then opens a chooser with
     * the text plus the share link. Example: "<b>Hi</b><br />there" becomes "*Hi*there". It
     * dismisses prdialog, so it relies on showProgressDialog having run before it, as its callers
     * arrange.
     */
    public void shareHtml(String text,String content_id) {

        ClipboardManager clipboard = (ClipboardManager) getSystemService(this.getApplicationContext().CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("label", text.replace("<br />", "").replace("<b>", "*").replace("</b>", "*"));
        clipboard.setPrimaryClip(clip);
        Toast.makeText(this,"Copied to clipboard.",Toast.LENGTH_LONG).show();

        sendSocialCount(content_id);
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, "IndiaChat App");
        sendIntent.putExtra(Intent.EXTRA_TEXT, text.replace("<br />","").replace("<b>","*").replace("</b>","*") +
                "\n" +
                " -- Get Good Morning, Good Night, Shayari etc. messages on IndiaChat App "+
                dynamicLink +
                "\n");
        startActivity(Intent.createChooser(sendIntent, "choose one"));
        prdialog.dismiss();

    }

    /**
     * Copies the converted text followed by the share link to the clipboard and also records the
     * share. No dialog is involved.
     */
    public void shareClipboard(String text,String content_id) {

        sendSocialCount(content_id);
        ClipboardManager clipboard = (ClipboardManager) getSystemService(this.getApplicationContext().CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("label", text.replace("<br />","").replace("<b>","*").replace("</b>","*") +
                "\n" +
                " -- Get Good Morning, Good Night, Shayari etc. messages on IndiaChat App "+
                dynamicLink +
                "\n");
        clipboard.setPrimaryClip(clip);
        Toast.makeText(this,"Copied to clipboard.",Toast.LENGTH_LONG).show();

    }


    public void shareHtmlWA(String text,String content_id){
        sendSocialCount(content_id);
        // After converting bold to asterisks, the regex deletes the listed punctuation; the
        // asterisk is not in the set and survives. Example: "<b>Hi!</b> (ok)" becomes "*Hi* ok"
        // plus a newline.
        String quoteText = text.replace("<br />","").replace("<b>","*").replace("</b>","*").replaceAll("[#&!$%()`~,-.;=@{}^|?<\":>+\\[\\]/']", "") + "\n";
        String message = quoteText +
                "\n" +
                " -- Get Good Morning, Good Night, Shayari etc. messages on IndiaChat App "+
                dynamicLink +
                "\n";
        try {
            Uri uri = Uri.parse("whatsapp://send?text=" + Uri.encode(message));
            startActivity(new Intent(Intent.ACTION_VIEW, uri));

        }catch (ActivityNotFoundException e) {
            Toast.makeText(ImageDetailActivity.this, "WhatsApp not installed", Toast.LENGTH_LONG).show();
        }

        // The progress dialog is dismissed whether or not the app opened.
        prdialog.dismiss();
    }

    /**
     * Treats the app as installed when PackageManager can resolve the package name, and as absent
     * when it throws NameNotFoundException.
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
     * Shows an indeterminate, cancelable dialog. The dialog is stored in prdialog for the share
     * methods to dismiss, so a second call replaces the reference to the first.
     */
    public void showProgressDialog(){
        prdialog = ProgressDialog.show(this, "Loading", "Please wait...", true);
        prdialog.setCancelable(true);

        // cancel dialog
        prdialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
            }
        });
    }

    /**
     * Composes the loaded image with a credit strip and shares it through a chooser. A null bitmap
     * ends the flow at once with the dialog dismissed. Otherwise the share is recorded first and
     * the image is drawn and written on a background thread.
     */
    public void shareRashifalImage(final Bitmap bitmap2, final ImageView view, final String content_id) {


        if (bitmap2==null){
            prdialog.dismiss();
            Toast.makeText(this, "Can't share, Image not loaded", Toast.LENGTH_LONG).show();
            return;
        }

        sendSocialCount(content_id);
        File cacheDir = getCacheDir();
        // All image shares write to the same images folder under the app's cache directory.
        final File cacheDirectory = new File(cacheDir, "/images/");
        if(!cacheDirectory.exists()) {
            if(cacheDirectory.mkdir())cacheDirectory.mkdirs();
        }

        try{

            // doInBackground runs on a worker thread and onPostExecute runs on the main thread, so
            // the bitmap work stays off the UI thread while the intent and dialog calls stay on
            // it.
            AsyncTask<Void, Integer, Void> myTask = new AsyncTask<Void, Integer, Void>() {

                public int length;
                public File newFile;
                public boolean downloadSuccess;
                public Bitmap shareBitmap;

                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                }

                @Override
                protected void onProgressUpdate(Integer... values) {
                    super.onProgressUpdate(values);
                    Log.i(TAG, "download progress: " + values[0] + " of " + length);
                }

                @Override
                protected Void doInBackground(Void... params) {
                    downloadSuccess = false;
                    Bitmap textImage = BitmapFactory.decodeResource(getResources(),
                            R.drawable.welmelix_share_credit);
                    Bitmap storeImage = BitmapFactory.decodeResource(getResources(),
                            R.drawable.google_play_badge);

                    Bitmap comboBitmap;
                    int width, height = 0;

                    // The output is 50 pixels taller than the source to make room for a bottom
                    // strip. Example: a 1080x1080 image gives a 1080x1130 canvas.
                    width = bitmap2.getWidth();
                    height = bitmap2.getHeight()+50;


                    comboBitmap = Bitmap.createBitmap(width, height,bitmap2.getConfig());

                    Canvas comboImage = new Canvas(comboBitmap);

                    Matrix matrixLeft = new Matrix();
                    // The credit image is scaled to 270x40 and placed 10 pixels from the left and
                    // 5 pixels below the source image. For a 1080-high source, that puts its top
                    // at y 1085.
                    float w = 270;
                    float h = 40;
                    matrixLeft.setScale(w / textImage.getWidth(), h / textImage.getHeight(), 0, 0);
                    matrixLeft.postTranslate(10,bitmap2.getHeight()+5);

                    Matrix matrixRight = new Matrix();
                    // The badge is scaled to 108x40 and placed 118 pixels in from the right edge,
                    // which leaves a 10-pixel margin. For a width of 1080 it spans x 962 to 1070.
                    matrixRight.setScale(108f/storeImage.getWidth(), 40f/storeImage.getHeight(), 0, 0);
                    matrixRight.postTranslate(bitmap2.getWidth()-118,bitmap2.getHeight()+5);

                    comboImage.drawBitmap(bitmap2, new Matrix(), null);

                    Paint paint_1 = new Paint();
                    paint_1.setAntiAlias(true);
                    paint_1.setColor(Color.BLACK);
                    paint_1.setStyle(Paint.Style.STROKE);
                    paint_1.setStrokeWidth(50);
                    // A 50-pixel stroke centred 25 pixels below the source image fills the whole
                    // added strip with black. For a 1080-high source it covers y 1080 to 1130.
                    comboImage.drawLine(0, bitmap2.getHeight()+25, bitmap2.getWidth(), bitmap2.getHeight()+25, paint_1);

                    Paint p = new Paint(Paint.FILTER_BITMAP_FLAG);
                    // FILTER_BITMAP_FLAG smooths the two overlays as they are scaled by their
                    // matrices.
                    comboImage.drawBitmap(textImage, matrixLeft, p);
                    comboImage.drawBitmap(storeImage, matrixRight, p);
                    shareBitmap = comboBitmap;
                    FileOutputStream out = null;
                    // Each share overwrites the same image.png, so only the latest composition is
                    // kept.
                    File file = new File(cacheDirectory, "image"+".png");
                    try {
                        out = new FileOutputStream(file);
                        shareBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        try {
                            out.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    // The success flag is set after the write attempt, and onPostExecute checks it
                    // before building the share intent.
                    downloadSuccess = true;
                    return null;
                }

                @Override
                protected void onPostExecute(Void result) {
                    super.onPostExecute(result);
                    if(downloadSuccess==false)
                    {
                        prdialog.dismiss();
                        return;
                    }
                    AccessControlContext c = AccessController.getContext();
                    if (c != null) {
                        File cacheDsirectory = new File(getApplicationContext().getCacheDir(), "images");
                        File newFile = new File(cacheDsirectory, "image" + ".png");

                        // The cached file is exposed through a FileProvider content URI. The
                        // authority string has to match the provider declared for the app, or
                        // getUriForFile throws.
                        Uri contentUri = FileProvider.getUriForFile(ImageDetailActivity.this.getApplicationContext(),
                                "com.welmelix.fileprovider", newFile);

                        if (contentUri != null) {
                            Intent shareIntent = new Intent();
                            shareIntent.setAction(Intent.ACTION_SEND);
                            // The read grant lets the receiving app open the content URI. The MIME
                            // type comes from the content resolver for the file.
                            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            shareIntent.setDataAndType(contentUri, getApplicationContext().getContentResolver().getType(contentUri));
                            shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
                            startActivity(Intent.createChooser(shareIntent, "Choose an app"));
                        }
                        prdialog.dismiss();
                    }
                }

                @Override
                protected void onCancelled() {
                    super.onCancelled();
                }
            };

            myTask.execute();

        } catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Composes the same image as shareRashifalImage, but targets the WhatsApp package directly and
     * adds the converted description and link as text. When WhatsApp is not found, only a toast is
     * shown and the work continues.
     */
    public void shareRashifalImagewa(final Bitmap bitmap2, final ImageView view, final String content_id) {


        if (bitmap2==null){
            prdialog.dismiss();
            Toast.makeText(this, "Can't share, Image not loaded", Toast.LENGTH_LONG).show();
            return;
        }

        sendSocialCount(content_id);

        boolean isAppInstalled = appInstalledOrNot("com.whatsapp");
        if(isAppInstalled) {

        }else{
            Toast.makeText(getApplicationContext(), "Whatsapp not found", Toast.LENGTH_LONG).show();
        }
        File cacheDir = getCacheDir();
        final File cacheDirectory = new File(cacheDir, "/images/");
        if(!cacheDirectory.exists()) {
            if(cacheDirectory.mkdir())cacheDirectory.mkdirs();
        }

        try{

            AsyncTask<Void, Integer, Void> myTask = new AsyncTask<Void, Integer, Void>() {

                public int length;
                public File newFile;
                public boolean downloadSuccess;
                public Bitmap shareBitmap;

                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                }

                @Override
                protected void onProgressUpdate(Integer... values) {
                    super.onProgressUpdate(values);
                    Log.i(TAG, "download progress: " + values[0] + " of " + length);
                }

                @Override
                protected Void doInBackground(Void... params) {
                    downloadSuccess = false;
                    Bitmap textImage = BitmapFactory.decodeResource(getResources(),
                            R.drawable.welmelix_share_credit);
                    Bitmap storeImage = BitmapFactory.decodeResource(getResources(),
                            R.drawable.google_play_badge);

                    Bitmap comboBitmap;
                    int width, height = 0;

                    width = bitmap2.getWidth();
                    height = bitmap2.getHeight()+50;


                    comboBitmap = Bitmap.createBitmap(width, height,bitmap2.getConfig());

                    Canvas comboImage = new Canvas(comboBitmap);

                    Matrix matrixLeft = new Matrix();
                    float w = 270;
                    float h = 40;
                    matrixLeft.setScale(w / textImage.getWidth(), h / textImage.getHeight(), 0, 0);
                    matrixLeft.postTranslate(10,bitmap2.getHeight()+5);

                    Matrix matrixRight = new Matrix();
                    matrixRight.setScale(108f/storeImage.getWidth(), 40f/storeImage.getHeight(), 0, 0);
                    matrixRight.postTranslate(bitmap2.getWidth()-118,bitmap2.getHeight()+5);

                    comboImage.drawBitmap(bitmap2, new Matrix(), null);

                    Paint paint_1 = new Paint();
                    paint_1.setAntiAlias(true);
                    paint_1.setColor(Color.BLACK);
                    paint_1.setStyle(Paint.Style.STROKE);
                    paint_1.setStrokeWidth(50);
                    comboImage.drawLine(0, bitmap2.getHeight()+25, bitmap2.getWidth(), bitmap2.getHeight()+25, paint_1);

                    Paint p = new Paint(Paint.FILTER_BITMAP_FLAG);
                    comboImage.drawBitmap(textImage, matrixLeft, p);
                    comboImage.drawBitmap(storeImage, matrixRight, p);
                    shareBitmap = comboBitmap;
                    FileOutputStream out = null;
                    File file = new File(cacheDirectory, "image"+".png");
                    try {
                        out = new FileOutputStream(file);
                        shareBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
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
                protected void onPostExecute(Void result) {
                    super.onPostExecute(result);
                    if(downloadSuccess==false)
                    {
                        prdialog.dismiss();
                        return;
                    }
                    AccessControlContext c = AccessController.getContext();
                    if (c != null) {
                        File cacheDsirectory = new File(ImageDetailActivity.this.getApplicationContext().getCacheDir(), "images");
                        File newFile = new File(cacheDsirectory, "image" + ".png");

                        Uri contentUri = FileProvider.getUriForFile(ImageDetailActivity.this.getApplicationContext(),
                                "com.welmelix.fileprovider", newFile);

                        if (contentUri != null) {
                            Intent shareIntent = new Intent();
                            // setDataAndType below replaces this type with the file's type.
                            shareIntent.setType("text/plain");
                            shareIntent.setPackage("com.whatsapp");
                            shareIntent.setAction(Intent.ACTION_SEND);
                            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            shareIntent.setDataAndType(contentUri, getApplicationContext().getContentResolver().getType(contentUri));
                            shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
                            // The caption uses imageviewText, so it always reflects the most
                            // recent fetch.
                            shareIntent.putExtra(Intent.EXTRA_TEXT, imageviewText + "\n" + " -- Get Good Morning, Good Night, Shayari etc. messages on IndiaChat App "+ dynamicLink + "\n");
                            try {
                                // Without a chooser, a missing WhatsApp app throws
                                // ActivityNotFoundException, which is caught here and turned into
                                // a toast.
                                startActivity(shareIntent);

                            } catch (android.content.ActivityNotFoundException ex1) {
                                Toast.makeText(ImageDetailActivity.this.getApplicationContext(), "Whatsapp not found",
                                        Toast.LENGTH_LONG).show();
                            }
                        }
                        prdialog.dismiss();
                    }
                }

                @Override
                protected void onCancelled() {
                    super.onCancelled();
                }
            };

            myTask.execute();

        } catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Composes the same image and shares it through the Facebook SDK dialog. The installed check
     * runs before any file work; when Facebook is not found, only a toast is shown and the dialog
     * is dismissed, though the share count was already sent.
     */
    public void shareRashifalImagefb(final Bitmap bitmap2, final ImageView view, final String content_id) {


        if (bitmap2==null){
            prdialog.dismiss();
            Toast.makeText(this, "Can't share, Image not loaded", Toast.LENGTH_LONG).show();
            return;
        }

        sendSocialCount(content_id);
        boolean isAppInstalled = appInstalledOrNot("com.facebook.katana");
        if(isAppInstalled) {
            File cacheDir = getApplicationContext().getCacheDir();
            final File cacheDirectory = new File(cacheDir, "/images/");
            if(!cacheDirectory.exists()) {
                if(cacheDirectory.mkdir()) //directory is created;
                    cacheDirectory.mkdirs();
            }

            try{

                AsyncTask<Void, Integer, Void> myTask = new AsyncTask<Void, Integer, Void>() {

                    public int length;
                    public File newFile;
                    public boolean downloadSuccess;
                    public Bitmap shareBitmap;

                    @Override
                    protected void onPreExecute() {
                        super.onPreExecute();
                    }

                    @Override
                    protected void onProgressUpdate(Integer... values) {
                        super.onProgressUpdate(values);
                        Log.i(TAG, "download progress: " + values[0] + " of " + length);
                    }

                    @Override
                    protected Void doInBackground(Void... params) {
                        downloadSuccess = false;
                        Bitmap textImage = BitmapFactory.decodeResource(getResources(),
                                R.drawable.welmelix_share_credit);
                        Bitmap storeImage = BitmapFactory.decodeResource(getResources(),
                                R.drawable.google_play_badge);

                        Bitmap comboBitmap;
                        int width, height = 0;

                        width = bitmap2.getWidth();
                        height = bitmap2.getHeight()+50;


                        comboBitmap = Bitmap.createBitmap(width, height,bitmap2.getConfig());

                        Canvas comboImage = new Canvas(comboBitmap);

                        Matrix matrixLeft = new Matrix();
                        float w = 270;
                        float h = 40;
                        matrixLeft.setScale(w / textImage.getWidth(), h / textImage.getHeight(), 0, 0);
                        matrixLeft.postTranslate(10,bitmap2.getHeight()+5);

                        Matrix matrixRight = new Matrix();
                        matrixRight.setScale(108f/storeImage.getWidth(), 40f/storeImage.getHeight(), 0, 0);
                        matrixRight.postTranslate(bitmap2.getWidth()-118,bitmap2.getHeight()+5);

                        comboImage.drawBitmap(bitmap2, new Matrix(), null);

                        Paint paint_1 = new Paint();
                        paint_1.setAntiAlias(true);
                        paint_1.setColor(Color.BLACK);
                        paint_1.setStyle(Paint.Style.STROKE);
                        paint_1.setStrokeWidth(50);
                        comboImage.drawLine(0, bitmap2.getHeight()+25, bitmap2.getWidth(), bitmap2.getHeight()+25, paint_1);

                        Paint p = new Paint(Paint.FILTER_BITMAP_FLAG);
                        comboImage.drawBitmap(textImage, matrixLeft, p);
                        comboImage.drawBitmap(storeImage, matrixRight, p);
                        shareBitmap = comboBitmap;
                        FileOutputStream out = null;
                        File file = new File(cacheDirectory, "image"+".png");
                        try {
                            out = new FileOutputStream(file);
                            shareBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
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
                    protected void onPostExecute(Void result) {
                        super.onPostExecute(result);
                        if(downloadSuccess==false)
                        {
                            prdialog.dismiss();
                            return;
                        }
                        Context c = ImageDetailActivity.this.getApplicationContext();
                        if (c != null) {
                            File cacheDsirectory = new File(getApplicationContext().getCacheDir(), "images");
                            newFile = new File(cacheDsirectory, "image" + ".png");
                            Uri contentUri = FileProvider.getUriForFile(
                                    ImageDetailActivity.this.getApplicationContext(),
                                    "com.welmelix.fileprovider", newFile);
                            if (contentUri != null) {
                                // The Facebook share receives the composed bitmap held in memory,
                                // together with a fixed hashtag, rather than the cached file.
                                SharePhoto photo = new SharePhoto.Builder()
                                        .setBitmap(shareBitmap)
                                        .build();
                                SharePhotoContent content = new SharePhotoContent.Builder()
                                        .setShareHashtag(new ShareHashtag.Builder().setHashtag("#IndiaChatApp").build())
                                        .addPhoto(photo)
                                        .build();
                                ShareDialog.show(ImageDetailActivity.this,content);
                            }
                            prdialog.dismiss();
                        }
                    }

                    @Override
                    protected void onCancelled() {
                        super.onCancelled();
                    }
                };

                myTask.execute();
            } catch(Exception e){
                e.printStackTrace();
            }
        }else{
            Toast.makeText(getApplicationContext(), "Facebook not found", Toast.LENGTH_LONG).show();
            prdialog.dismiss();
        }

    }

    /**
     * Opens the profile screen with the author's id and display name as extras.
     */
    public void OpenProfile(String id, String name) {
        Intent profile = new Intent(this, Profile.class);
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        bundle.putString("name", name);

        profile.putExtras(bundle);
        startActivity(profile);
    }

    /**
     * Rejects content ids of "0", which is the default before loading, as well as "" and "null".
     * Any other id opens the comment screen under the key "post_id".
     */
    public void OpenComment(String postId) {
        if(postId.equals("0") || postId.equals("") || postId.equals(null) || postId.equals("null")){
            Toast.makeText(this, "Content not loaded", Toast.LENGTH_LONG).show();
        }else {
            Intent profile = new Intent(this, ChatActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("post_id", postId);
            profile.putExtras(bundle);
            startActivity(profile);
        }
    }

    /**
     * A stored id of "null" means no user is logged in, so only a toast and a dialog are shown.
     * Otherwise the like is sent and the screen updates immediately without waiting for the
     * server.
     */
    public void HeartAction(String contentId) {
        if(sharedPref.getString("welmelix_id", "null").equals("null")){
            Toast.makeText(this, "Please login to like.", Toast.LENGTH_LONG).show();
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("Please login to like this content.");
            builder.setPositiveButton("OK",new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                }
            });
            AlertDialog alert11 = builder.create();
            alert11.show();
        }else {
            sendLikeCount(contentId);
            likeThisContentWrapper.setBackgroundResource(R.drawable.wagrey_pink);
            like_done = 1;
            // The count is read back from the label. It must hold an integer string, which it does
            // after the fetch sets it from like_count.
            Integer likeCount = Integer.parseInt(LikeCount.getText().toString());
            likeCount = likeCount + 1;
            LikeCount.setText(likeCount.toString());
        }
    }


    /**
     * Sends the like for the given content and the stored user id, ignoring the reply and any
     * error.
     */
    public void sendLikeCount(String ContentId){
        String user_id = sharedPref.getString("welmelix_id", "null");

        final String ServerUrl = "https://backend.example/welmelix/like_update.php?welmelix_id="+ContentId+"&user_id="+user_id;

        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(ServerUrl,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {}
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {}
        });
        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(jsonArrayRequest);
    }


    /**
     * Dismisses the dialog when the user drags the sheet to the hidden state, so the dialog does
     * not stay open with nothing visible.
     */
    BottomSheetBehavior.BottomSheetCallback bottomSheetCallback
            = new BottomSheetBehavior.BottomSheetCallback() {
        @Override
        public void onStateChanged(@NonNull View bottomSheet, int newState) {
            if (newState == BottomSheetBehavior.STATE_HIDDEN)
                bottomSheetDialog.dismiss();
        }

        @Override
        public void onSlide(@NonNull View bottomSheet, float slideOffset) {

        }
    };
}
