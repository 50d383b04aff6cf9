/*
 * Shows the signed-in user's own profile screen inside a host activity that must be a
 * MainActivity, since several taps and the logout flow cast getActivity() to it. onCreateView
 * reads the user id, name and language from shared preferences, wires each row and button to
 * another screen or a web page, and schedules getUserData 500 ms later. getUserData fetches one
 * profile record with Volley and fills the text views, rank chips, verification badge and picture,
 * then swaps the loader for the content or for a tap-to-retry message. Logout runs only after a
 * confirmation dialog; it ends the Facebook and Google sessions, clears stored login keys and asks
 * MainActivity to recheck the login state.
 */
package com.welmelix.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;

import com.airbnb.lottie.LottieAnimationView;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.facebook.AccessToken;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.chip.Chip;
import com.welmelix.CreditPage;
import com.welmelix.EditProfile;
import com.welmelix.FollowersActivity;
import com.welmelix.FollowingActivity;
import com.welmelix.MainActivity;
import com.welmelix.Profile;
import com.welmelix.R;
import com.welmelix.Refer;
import com.welmelix.SearchProfile;
import com.welmelix.UsersActivity;
import com.welmelix.WebviewActivity;
import com.welmelix.app.AppController;
import com.welmelix.app.GlideApp;

import de.hdodenhof.circleimageview.CircleImageView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoggedIn extends Fragment {

    /**
     * Created only inside logout, where it clears the stored login values.
     */
    SharedPreferences.Editor editor;
    /**
     * Opened in onCreateView with MODE_PRIVATE; logout reuses it, so logout depends on
     * onCreateView having run first.
     */
    SharedPreferences sharedPref;
    /**
     * User id read from the "welmelix_id" preference, or "nope" when unset; it goes into every
     * backend URL built here and into the Profile intent.
     */
    String globalId;
    String globalName;
    /**
     * Language preference, "1" when unset, passed as the lang query parameter by openWebview.
     */
    String language;
    CircleImageView profile_image;
    TextView me_name,me_1,me_3,me_5,me_7,me_8,me_10,me_12,me_14,me_16,me_18,me_20,me_22,me_24,me_26,me_27,me_28,me_2,me_4,me_6,me_9,me_11,me_13,me_15,me_17,me_19,me_21,me_23,me_25;
    GoogleApiClient mGoogleApiClient;
    GoogleSignInClient mGoogleSignInClient;
    LottieAnimationView loader_animation;
    ProgressBar loader_progress;
    TextView loader_text;
    View loader_top,loader_middle;
    NestedScrollView loggedin_wrapper;
    Button invite_friends,create_a_new_post;
    ImageView verify_profile;
    /**
     * Tappable rows; each gets its listener in onCreateView, except me_share_profile_link, which
     * gets one only after a profile load succeeds.
     */
    LinearLayout edit_profile,search_users,postsClick,followersClick,followingClick,balanceClick,me_tournament_Click,me_share_profile_link,me_follow_users,me_logout,delete_account,verify_mobile,me_change_language;
    /**
     * Only the two rank chips are bound and filled; the other three are never assigned in this
     * class.
     */
    Chip me_current_balance,me_total_earning,me_today_earning,me_tournament_rank,me_welmelix_rank;
    View view;
    /**
     * The activity at view creation; used for drawables in the response handler and to start
     * Profile.
     */
    Context context;




    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching to the container, because the fragment manager attaches the
        // returned view itself.
        view = inflater.inflate(R.layout.fragment_logged_in, container, false);
        context = getActivity();
        sharedPref = context.getSharedPreferences(
                getString(R.string.preference_file_name), Context.MODE_PRIVATE);
        String name = sharedPref.getString(getString(R.string.preference_file_name),"nope");
        String id = sharedPref.getString("welmelix_id","nope");
        language = sharedPref.getString(getString(R.string.preference_file_language),"1");
        globalName = name;
        globalId = id;

        // The Facebook SDK's application context is cast to AppController, so it throws if the
        // app's Application class is a different type.
        AppController app = (AppController) FacebookSdk.getApplicationContext();
        loader_progress = (ProgressBar)view.findViewById(R.id.loader_progress);
        loader_animation = (LottieAnimationView)view.findViewById(R.id.loader_animation);
        loader_text = (TextView)view.findViewById(R.id.loader_text);
        profile_image = (CircleImageView)view.findViewById(R.id.profile_image);
        me_name = (TextView)view.findViewById(R.id.me_name);
        me_1 = (TextView)view.findViewById(R.id.me_2);
        loggedin_wrapper = (NestedScrollView)view.findViewById(R.id.loggedin_wrapper);
        me_3 = (TextView)view.findViewById(R.id.me_4);
        me_5 = (TextView)view.findViewById(R.id.me_6);
        me_7 = (TextView)view.findViewById(R.id.me_8);
        me_8 = (TextView)view.findViewById(R.id.me_10);
        me_10 = (TextView)view.findViewById(R.id.me_11);
        me_12 = (TextView)view.findViewById(R.id.me_13);
        me_14 = (TextView)view.findViewById(R.id.me_15);
        me_16 = (TextView)view.findViewById(R.id.me_17);
        me_18 = (TextView)view.findViewById(R.id.me_19);
        me_20 = (TextView)view.findViewById(R.id.me_21);
        me_22 = (TextView)view.findViewById(R.id.me_23);
        me_24 = (TextView)view.findViewById(R.id.me_25);
        me_26 = (TextView)view.findViewById(R.id.me_27);
        invite_friends = (Button)view.findViewById(R.id.invite_friends);
        create_a_new_post = (Button)view.findViewById(R.id.create_a_new_post);
        me_tournament_rank = (Chip)view.findViewById(R.id.me_tournament_rank);
        me_welmelix_rank = (Chip)view.findViewById(R.id.me_welmelix_rank);
        verify_profile = (ImageView)view.findViewById(R.id.verified_profile);
        edit_profile = (LinearLayout) view.findViewById(R.id.edit_profile);
        search_users = (LinearLayout) view.findViewById(R.id.search_users);
        postsClick = (LinearLayout) view.findViewById(R.id.postsClick);
        followersClick = (LinearLayout) view.findViewById(R.id.followersClick);
        followingClick = (LinearLayout) view.findViewById(R.id.followingClick);
        balanceClick = (LinearLayout) view.findViewById(R.id.balanceClick);
        me_tournament_Click = (LinearLayout) view.findViewById(R.id.me_tournament_Click);
        me_share_profile_link = (LinearLayout) view.findViewById(R.id.me_share_profile_link);
        me_follow_users = (LinearLayout) view.findViewById(R.id.me_follow_users);
        me_logout = (LinearLayout) view.findViewById(R.id.me_logout);
        delete_account = (LinearLayout) view.findViewById(R.id.delete_account);
        verify_mobile = (LinearLayout) view.findViewById(R.id.verify_mobile);
        me_change_language = (LinearLayout) view.findViewById(R.id.me_change_language);

        // Tapping the avatar and tapping the posts row both open the user's own profile through
        // OpenProfile.
        profile_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OpenProfile();
            }
        });

        postsClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OpenProfile();
            }
        });

        search_users.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Screens are started through the fragment, so the application context here needs
                // no new-task flag.
                Intent openSearchProfile = new Intent(FacebookSdk.getApplicationContext(), SearchProfile.class);
                startActivity(openSearchProfile);
            }
        });

        edit_profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent openEditProfile = new Intent(FacebookSdk.getApplicationContext(), EditProfile.class);
                startActivity(openEditProfile);
            }
        });

        followersClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent openFollowersPage = new Intent(FacebookSdk.getApplicationContext(), FollowersActivity.class);
                startActivity(openFollowersPage);
            }
        });

        followingClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent openFollowingPage = new Intent(FacebookSdk.getApplicationContext(), FollowingActivity.class);
                startActivity(openFollowingPage);
            }
        });

        balanceClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent openCreditPage = new Intent(FacebookSdk.getApplicationContext(), CreditPage.class);
                startActivity(openCreditPage);
            }
        });

        // Hands post creation to the host activity; the cast throws ClassCastException under any
        // other host.
        create_a_new_post.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((MainActivity) getActivity()).showContentAdd();
            }
        });

        invite_friends.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent openReferPage = new Intent(FacebookSdk.getApplicationContext(), Refer.class);
                startActivity(openReferPage);
            }
        });

        me_tournament_Click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openWebview();
            }
        });

        me_follow_users.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent followAllUsers = new Intent(FacebookSdk.getApplicationContext(), UsersActivity.class);
                startActivity(followAllUsers);
            }
        });

        me_logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showLogOutPopup();
            }
        });

        // Account deletion is done in a web page that gets the stored user id as its user_id query
        // parameter. WebviewActivity receives the URL under the extra "key" and enters with a
        // slide from the right.
        delete_account.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String url = "https://app-backend.example/accountdelete.html?user_id="+globalId;
                Intent i = new Intent(getActivity().getApplicationContext(), WebviewActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("key", url);
                i.putExtras(bundle);
                startActivity(i);
                getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });

        // Mobile verification follows the same web-page pattern as account deletion, again passing
        // the stored user id.
        verify_mobile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String url = "https://app-backend.example/v18/mobile/mobile_home.php?user_id="+globalId;
                Intent i = new Intent(getActivity().getApplicationContext(), WebviewActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("key", url);
                i.putExtras(bundle);
                startActivity(i);
                getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });

        me_change_language.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((MainActivity) getActivity()).openCity();
            }
        });

        verify_profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openVerifyProfile();
            }
        });

        // The Handler binds to the main looper, so getUserData runs on the UI thread 500 ms after
        // this method returns the view. If the fragment is detached by then, getContext() returns
        // null and the resulting exception is caught and ignored, so no request is sent.
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    getUserData();
                }catch (Exception e){

                }
            }
        }, 500);
        return view;
    }

    /**
     * Hides only the three loader views; the content wrapper is made visible separately by the
     * success path in getUserData.
     */
    public void hideLoader(){
        loader_progress.setVisibility(View.GONE);
        loader_animation.setVisibility(View.GONE);
        loader_text.setVisibility(View.GONE);
    }

    /**
     * Ends a failed profile load: the progress stops and the loader text offers a retry, which
     * loads the profile again.
     */
    public void showLoadError(){
        loader_progress.setVisibility(View.GONE);
        // The spinner goes away but loader_animation keeps its visibility, so the retry text shows
        // next to whatever the animation is doing.
        loader_text.setText("Could not load. Tap to retry.");
        loader_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener removes itself first, so further taps while the reload runs do not
                // queue extra requests; a later failure sets a fresh one.
                loader_text.setOnClickListener(null);
                loader_text.setText("Loading…");
                loader_progress.setVisibility(View.VISIBLE);
                getUserData();
            }
        });
    }

    /**
     * Builds a GET URL from the stored user id and the device's ANDROID_ID and queues a
     * JsonArrayRequest. Only the first element of the returned array is read. An empty array, or
     * any field missing before the wrapper is shown, throws JSONException and leads to
     * showLoadError. Views filled before the failing field keep their new values.
     */
    public void getUserData(){
        String androidId = Settings.Secure.getString(getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        String url = "https://app-backend.example/v16/daily_user_profile1.php?user_id="+globalId+"&android_id="+androidId;
        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(url, new com.android.volley.Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                try {
                    // For a response of [] this throws JSONException, which skips straight to
                    // showLoadError in the outer catch.
                    JSONObject data = response.getJSONObject(0);
                    Log.d("ds", "onResponse: ");
                    // The picture has its own catch, so a missing or bad user_image leaves the
                    // default avatar and the rest of the profile still loads.
                    try {
                        loadProfilePic(data.get("user_image").toString());
                    }catch (Exception e){

                    }
                    // The badge is chosen by comparing with string literals: "1" shows the blue
                    // badge, "2" grey and "3" red. Anything else hides the badge, including a
                    // numeric JSON value, because get returns an Integer that never equals a
                    // String.
                    if(data.get("verified").equals("1")){
                        verify_profile.setVisibility(View.VISIBLE);
                        verify_profile.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.blue_1));
                    } else if(data.get("verified").equals("2")){
                        verify_profile.setVisibility(View.VISIBLE);
                        verify_profile.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.grey_1));
                    } else if(data.get("verified").equals("3")){
                        verify_profile.setVisibility(View.VISIBLE);
                        verify_profile.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.red_1));
                    } else {
                        verify_profile.setVisibility(View.GONE);
                    }
                    // Each field goes through get(...).toString(), so numbers show in their JSON
                    // form, for example 12 or 3.5. A JSON null shows as the text "null" rather
                    // than throwing.
                    me_name.setText(data.get("user_name").toString());
                    me_1.setText(data.get("posts").toString());
                    me_3.setText(data.get("followers").toString());
                    me_5.setText(data.get("following").toString());
                    me_7.setText(data.get("balance").toString());
                    me_8.setText(data.get("description").toString());
                    me_10.setText(data.get("daily_post").toString());
                    me_12.setText(data.get("daily_post_left").toString());
                    me_14.setText(data.get("daily_rank").toString());
                    me_16.setText(data.get("daily_referral").toString());
                    me_18.setText(data.get("daily_rupee_earned").toString());
                    me_20.setText(data.get("daily_time_left").toString());
                    me_22.setText(data.get("daily_total_points").toString());
                    me_24.setText(data.get("daily_points_share").toString());
                    me_26.setText(data.get("daily_point_referral").toString());
                    // Held in a local so the share listener below captures the link from this
                    // response; each successful reload replaces the listener.
                    String profileLink = data.get("profile_link").toString();
                    me_tournament_rank.setText(data.get("tournament_rank").toString());
                    me_welmelix_rank.setText(data.get("welmelix_rank").toString());
                    me_share_profile_link.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Offers the profile link as plain text through the system chooser
                            // titled "Share via".
                            Intent sendIntent = new Intent();
                            sendIntent.setAction(Intent.ACTION_SEND);
                            sendIntent.putExtra(Intent.EXTRA_TEXT, profileLink);
                            sendIntent.setType("text/plain");
                            startActivity(Intent.createChooser(sendIntent, "Share via"));
                        }
                    });
                    // The content is shown only after every field has been read, so a failed parse
                    // leaves the wrapper in its earlier state.
                    loggedin_wrapper.setVisibility(View.VISIBLE);
                    hideLoader();
                } catch (JSONException e) {
                    e.printStackTrace();
                    showLoadError();
                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("sd", "onErrorResponse: ");
                // Network errors, HTTP error codes and responses that are not a JSON array all
                // reach this path.
                showLoadError();
            }
        });
        // Goes on the app-wide Volley queue, and Volley delivers both callbacks on the main
        // thread, so views are updated here directly.
        AppController.getInstance().addToRequestQueue(jsonArrayRequest);
    }


    /**
     * Loads the image at its original pixel size with 8888 colour, keeping full quality and alpha.
     * It skips Glide's fade and any transformation and caches the decoded result on disk. Glide is
     * bound to this fragment's lifecycle, so the request is cleared when the fragment stops.
     */
    public void loadProfilePic(String finalSource) {
        GlideApp.with(this)
                .load(Uri.parse(finalSource))
                .dontAnimate()
                .apply(new RequestOptions()
                        .format(DecodeFormat.PREFER_ARGB_8888)
                        .override(Target.SIZE_ORIGINAL))
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .dontTransform()
                .into(profile_image);
    }


    /**
     * Runs after the user confirms in showLogOutPopup. Order matters: the Google client is built
     * first because signOut below needs it, and the preferences are cleared with commit, which
     * writes synchronously before the sign-out callback asks MainActivity to recheck.
     * checkIfNotification runs right away, without waiting for the Google sign-out to finish.
     */
    public void logout(){

        //Logging out of google
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(getString(R.string.default_web_client_id))
                .requestEmail()
                .build();
        mGoogleSignInClient = GoogleSignIn.getClient(getActivity(), gso);

        //Logging out of facebook
        disconnectFromFacebook();
        // Clears the local Facebook token at once; the permission revoke started just before it
        // finishes in the background.
        LoginManager.getInstance().logOut();

        //Make sure to empty sharedPreference on logout
        editor = sharedPref.edit();
        editor.putString(getString(R.string.preference_file_id), "");
        // Putting null removes the key in SharedPreferences, so a later getString("welmelix_id",
        // "nope") returns "nope", not an empty string.
        editor.putString("welmelix_id", null);
        editor.putString(getString(R.string.preference_file_authemail), "");
        editor.putString(getString(R.string.preference_file_authmethod), "");
        editor.putString(getString(R.string.preference_file_name), "");
        editor.putString(getString(R.string.preference_file_id), "");
        editor.putString(getString(R.string.preference_file_photo), "");
        editor.putString(getString(R.string.preference_file_chat_username), "");
        editor.putString(getString(R.string.preference_file_chat_image), "");
        editor.commit();

        mGoogleSignInClient.signOut()
                .addOnCompleteListener(getActivity(), new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        Log.d("fds", "onComplete: ");
                        // Any exception from the host activity, including a failed cast, is
                        // caught, so the sign-out completion cannot crash.
                        try{
                            ((MainActivity) getActivity()).checkLoggedInStatus();
                        }catch (Exception e){

                        }


                    }
                });
        ((MainActivity) getActivity()).checkIfNotification();
    }

    /**
     * Builds a Google sign-in client configured as in logout and stores it in mGoogleSignInClient.
     * Any exception while building it is caught and ignored.
     */
    private void signOutFromGoogle() {
        try {
            GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                    .requestIdToken(getString(R.string.default_web_client_id))
                    .requestEmail()
                    .build();
            mGoogleSignInClient = GoogleSignIn.getClient(getActivity(), gso);
        }catch (Exception e){

        }
    }

    /**
     * Sends a Graph API DELETE on /me/permissions/ to revoke the app's granted permissions. The
     * session is logged out again in the callback, whatever the response says. Returns early when
     * no access token is present.
     */
    public void disconnectFromFacebook() {

        if (AccessToken.getCurrentAccessToken() == null) {
            return; // already logged out
        }

        new GraphRequest(AccessToken.getCurrentAccessToken(), "/me/permissions/", null, HttpMethod.DELETE, new GraphRequest
                .Callback() {
            @Override
            public void onCompleted(GraphResponse graphResponse) {

                LoginManager.getInstance().logOut();

            }
        }).executeAsync();
    }

    /**
     * Opens the Profile activity for the stored user, passing the id and name as extras; an empty
     * or null id does nothing.
     */
    public void OpenProfile(){
        if(globalId != null && !globalId.equals("")){
            String name = globalName;
            String id = globalId;
            Intent myIntent = new Intent(context, Profile.class);
            Bundle bundle = new Bundle();
            bundle.putString("id",id);
            bundle.putString("name",name);
            myIntent.putExtras(bundle);
            context.startActivity(myIntent);
        }
    }

    public void openWebview(){
        // Points the web view at the daily page, passing the user id, a fixed version=1 and the
        // stored language, for example lang=1 when no language was saved.
        String url = "https://app-backend.example/additional/index_daily_new.php?user_id="+globalId+"&version=1&lang="+language;
        Intent i = new Intent(getActivity().getApplicationContext(), WebviewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("key", url);
        i.putExtras(bundle);
        startActivity(i);
        getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    /**
     * Opens a fixed verification page with no user parameters, using the same web view and
     * slide-in transition as the other pages.
     */
    public void openVerifyProfile(){
        String url = "https://app-backend.example/additional/verified_user.php";
        Intent i = new Intent(getActivity().getApplicationContext(), WebviewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("key", url);
        i.putExtras(bundle);
        startActivity(i);
        getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    /**
     * The dialog is cancelable, so back or an outside tap closes it as "No" does; only "Yes" calls
     * logout.
     */
    public void showLogOutPopup(){
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Logout");
        builder.setMessage("Are you sure, you want to logout")
                .setCancelable(true)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int id) {

                        logout();
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int id) {
                        dialog.cancel();
                    }
                });
        final AlertDialog alert = builder.create();
        alert.show();
    }

}
