/*
 * Shows a login panel offering Google, Facebook and Truecaller sign-in, and a profile panel with
 * balance, rank and links once the user holds an app id. Each provider path gathers email, name,
 * provider id and photo and passes them to getWelmelixId, which asks the server for the app's own
 * user id. When the server answers, the id is stored under "welmelix_id" and getUserInfo fills
 * money and rank. getUserInfo then fetches the FCM token and sends it to the server, and
 * userLoggedIn swaps the visible views. onCreateView must run first, because it sets sharedPref
 * and every view field the other methods read. logout clears the stored keys and restores the
 * login views.
 */
package com.welmelix.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.bumptech.glide.Glide;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.welmelix.MainActivity;
import com.welmelix.Profile;
import com.welmelix.R;
import com.welmelix.UsersActivity;
import com.welmelix.WebviewActivity;
import com.welmelix.app.AppController;
import com.truecaller.android.sdk.ITrueCallback;
import com.truecaller.android.sdk.TrueError;
import com.truecaller.android.sdk.TrueProfile;
import com.truecaller.android.sdk.TruecallerSDK;
import com.truecaller.android.sdk.TruecallerSdkScope;

import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own Google API connection listener and as the click listener for the Google sign-in
 * container; the connection callbacks below have empty bodies.
 */
public class HotFragment extends Fragment implements GoogleApiClient.ConnectionCallbacks,
    GoogleApiClient.OnConnectionFailedListener, View.OnClickListener {

  private static final String TAG = MainActivity.class.getSimpleName();
  /**
   * Request code that onActivityResult uses to route the Google result; it has to differ from the
   * Truecaller SDK's request code, or that result would land in the Google branch.
   */
  private static final int RC_SIGN_IN = 7;

  Context context;

  /**
   * App user id read by OpenProfile; it is filled from preferences or the server reply, and logout
   * sets it to empty, which makes OpenProfile do nothing.
   */
  String globalId;
  String globalName;

  /* Google LOGIN  */
  GoogleApiClient mGoogleApiClient;
  /**
   * Google and Truecaller entry points; userLoggedIn hides both and logout shows both.
   */
  LinearLayout sign_in_button,sign_in_button_truecaller;
  /* End of google login*/

  /*Facebook LOGIN  */
  FrameLayout login_button1;
  private TextView current_ranking;
  private TextView current_rupees;
  private TextView info,my_profile;
  private LoginButton loginButton;
  private TextView logout;
  private CallbackManager callbackManager;
  private TextView welmelix_id,learn_more;

  /*Facebook LOGIN  */

  Button create_a_new_post;
  ImageView profileimg;
  View view;

  SharedPreferences.Editor editor;
  /**
   * Opened in onCreateView from a file named by the preference_file_name string, the same resource
   * that also serves as the key for the user's name.
   */
  SharedPreferences sharedPref;
  private TextView welmelix_follow_text;
  ImageView add_person;
  /**
   * Holds the result of checkUserLoggedIn, which only means an app id is stored.
   */
  boolean userloggedIn = false;

  /**
   * Set once any sendSocialCount request succeeds; nothing resets it.
   */
  boolean sent = false;
  TextView slogan;
  /**
   * Two anchors rendered into slogan by Html.fromHtml; they only become tappable because
   * onCreateView sets LinkMovementMethod.
   */
  String htmlData = "Login means you agree with <a href='https://app-server.example/tandc.html'>Terms of service</a> & " +
      "<a href='https://app-server.example/privacypolicy.html'>Privacy Policy</a>";


  /**
   * Receives the Truecaller profile result. Only the success case continues, passing the profile's
   * email, first name, facebookId field as provider id, avatar and phone number; this path writes
   * nothing to preferences itself before calling getWelmelixId.
   */
  private final ITrueCallback sdkCallback = new ITrueCallback() {

    @Override
    public void onSuccessProfileShared(@NonNull final TrueProfile profile) {
      getWelmelixId(profile.email,"truecaller",profile.firstName,profile.facebookId,profile.avatarUrl,profile.phoneNumber);
      Log.d(TAG, "onSuccessProfileShared: ");
    }

    // Failure and verification-required only log, so the login views stay as they are.
    @Override
    public void onFailureProfileShared(@NonNull final TrueError error) {
      Log.d(TAG, "onSuccessProfileShared: ");
    }

    @Override
    public void onVerificationRequired(TrueError trueError) {
      Log.d(TAG, "onSuccessProfileShared: ");
    }
  };

  public HotFragment() {
    // Required empty public constructor
  }

  /*Google ka login*/
  private void signIn() {
    try {
      // Needs mGoogleApiClient from onCreateView; if it is null or the call throws, the exception
      // is swallowed and no sign-in screen opens.
      Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient);
      // The result comes back to onActivityResult with RC_SIGN_IN.
      startActivityForResult(signInIntent, RC_SIGN_IN);
    }catch (Exception e){
    }
  }

  /*End of Google ka login*/

  /* check welmelix id is present or not*/
  public boolean checkUserLoggedIn(){
    // An empty default means "no id"; logout writes an empty string, so a logged-out user and a
    // first launch look the same here.
    String welmelixId = sharedPref.getString("welmelix_id", "");
    if(!welmelixId.equals("")){
      // The key is known to be non-empty here, so the "." default never shows.
      String welmelixIdr = sharedPref.getString("welmelix_id", ".");
      welmelix_id.setText(welmelixIdr);
      try {
        // Asynchronous; money and rank fill in when the response arrives.
        getUserInfo(welmelixId);
      }catch(Exception e){

      }
      // The panel swap does not happen here; onCreateView schedules userLoggedIn when this returns
      // true.
      return true;
    }else {
      return false;
    }
  }



  public void userLoggedIn(){
    // Throws if the host is not MainActivity or the fragment is detached; the exception is
    // swallowed and the view update below still runs.
    try {
      ((MainActivity) getActivity()).checkLoggedInStatus();
      ((MainActivity) getActivity()).checkIfNotification();
    }catch(Exception ex){

    }
    // "nope" is the fallback when a key is missing; for the photo it is parsed as a Uri and handed
    // to Glide.
    String photo_url = sharedPref.getString(getString(R.string.preference_file_photo), "nope");
    String user = sharedPref.getString(getString(R.string.preference_file_name), "nope");
    String id = sharedPref.getString("welmelix_id", "nope");

    // Both globals come from preferences here, so OpenProfile works after a restart without a new
    // server call.
    globalName = user;
    globalId = id;

    info.setText(user);
    Glide.with(this)
        .load(Uri.parse(photo_url))
        .into(profileimg);
    // Hides every login entry point and shows the profile-only views; logout reverses this exact
    // list, so a view added to one list belongs in the other too.
    sign_in_button.setVisibility(View.GONE);
    sign_in_button_truecaller.setVisibility(View.GONE);
    logout.setVisibility(View.VISIBLE);
    login_button1.setVisibility(View.GONE);
    create_a_new_post.setVisibility(View.VISIBLE);
    my_profile.setVisibility(View.VISIBLE);
    current_rupees.setVisibility(View.VISIBLE);
    add_person.setVisibility(View.VISIBLE);
    welmelix_follow_text.setVisibility(View.VISIBLE);
    learn_more.setVisibility(View.VISIBLE);
    current_ranking.setVisibility(View.VISIBLE);

  }

  /**
   * Google sign-out and Facebook revoke both run asynchronously, while the preference clearing
   * below runs synchronously.
   */
  public void logout(){
    signOutFromGoogle();
    disconnectFromFacebook();
    editor = sharedPref.edit();
    editor.putString(getString(R.string.preference_file_id), "");
    editor.putString("welmelix_id", "");
    editor.putString(getString(R.string.preference_file_authemail), "");
    editor.putString(getString(R.string.preference_file_authmethod), "");
    editor.putString(getString(R.string.preference_file_name), "");
    editor.putString(getString(R.string.preference_file_id), "");
    editor.putString(getString(R.string.preference_file_photo), "");
    editor.putString(getString(R.string.preference_file_chat_username), "");
    editor.putString(getString(R.string.preference_file_chat_image), "");
    // commit writes before returning, so the read just below already sees the cleared id.
    editor.commit();

    globalId = "";
    // The key now holds an empty string, so getString returns "" rather than "." and the id label
    // goes blank.
    String welmelixId = sharedPref.getString("welmelix_id", ".");
    welmelix_id.setText(welmelixId);
    info.setText(getResources().getString(R.string.create_profile_text));
    // A default avatar from the server replaces the user's photo.
    Glide.with(this)
        .load(Uri.parse("https://app-server.example/welmelix/userimage/profile.png"))
        .into(profileimg);
    // Mirror of userLoggedIn, restoring the login entry points and hiding profile-only views.
    sign_in_button.setVisibility(View.VISIBLE);
  	sign_in_button_truecaller.setVisibility(View.VISIBLE);
    logout.setVisibility(View.GONE);
    login_button1.setVisibility(View.VISIBLE);
    create_a_new_post.setVisibility(View.GONE);
    my_profile.setVisibility(View.GONE);
    current_rupees.setVisibility(View.GONE);
    add_person.setVisibility(View.GONE);
    welmelix_follow_text.setVisibility(View.GONE);
    learn_more.setVisibility(View.GONE);
    current_ranking.setVisibility(View.GONE);



  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Inflate the layout for this fragment
    view = inflater.inflate(R.layout.fragment_hot, container, false);


    // The cast throws ClassCastException unless the application class is AppController.
    AppController MyApp = (AppController) FacebookSdk.getApplicationContext();

    profileimg = (ImageView) view.findViewById(R.id.profile_image);
    login_button1 = (FrameLayout) view.findViewById(R.id.login_button1);
    sign_in_button = (LinearLayout) view.findViewById(R.id.sign_in_button);
    sign_in_button_truecaller = (LinearLayout) view.findViewById(R.id.sign_in_button_truecaller);
    create_a_new_post = (Button) view.findViewById(R.id.create_a_new_post);
    info = (TextView) view.findViewById(R.id.info);
    logout = (TextView) view.findViewById(R.id.logout);
    welmelix_id = (TextView) view.findViewById(R.id.welmelix_id);
    learn_more = (TextView) view.findViewById(R.id.learn_more);
    current_rupees = (TextView) view.findViewById(R.id.current_rupees);
    current_ranking = (TextView) view.findViewById(R.id.current_ranking);
    add_person = (ImageView) view.findViewById(R.id.add_person);
    welmelix_follow_text = (TextView) view.findViewById(R.id.welmelix_follow_text);
    my_profile = (TextView) view.findViewById(R.id.my_profile);
    slogan = (TextView)view.findViewById(R.id.slogan);
    learn_more.setText(R.string.learnmore);

    // Kept for OpenProfile, which starts activities through it.
    context  = getActivity();

    // Has to be set before checkUserLoggedIn, which reads this object.
    sharedPref = context.getSharedPreferences(getString(R.string.preference_file_name),Context.MODE_PRIVATE);

    // Besides returning the flag, this fills the id label and starts getUserInfo when an id is
    // stored.
    userloggedIn = checkUserLoggedIn();
    // The two-argument fromHtml exists only from API 24; older devices use the single-argument
    // form.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
      slogan.setText(Html.fromHtml(htmlData,Html.FROM_HTML_MODE_COMPACT));
    }else {
      slogan.setText(Html.fromHtml(htmlData));
    }
    slogan.setMovementMethod(LinkMovementMethod.getInstance());

    /* Google login*/
    GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
        .requestEmail()
        .build();

    // Binds sdkCallback to the host activity and sets the button colours and the policy and terms
    // links shown at consent; the numeric options are passed to the SDK as they stand.
    final TruecallerSdkScope trueScope = new TruecallerSdkScope.Builder(getActivity(), sdkCallback)
            .consentMode(128)
            .buttonColor(Color.parseColor("#427EDF"))
            .buttonTextColor(Color.parseColor("#ffffff"))
            .loginTextPrefix(0)
            .loginTextSuffix(0)
            .ctaTextPrefix(0)
            .buttonShapeOptions(1024)
            .privacyPolicyUrl("https://app-server.example/privacypolicy.html")
            .termsOfServiceUrl("https://app-server.example/termsandcondition.html")
            .footerType(64)
            .consentTitleOption(0)
            .sdkOptions(16)
            .build();

    // init has to come before any getInstance call below.
    TruecallerSDK.init(trueScope);

    // The Truecaller button is only made visible when the SDK reports it can run on this device.
    if (TruecallerSDK.getInstance().isUsable()) {
      sign_in_button_truecaller.setVisibility(View.VISIBLE);
    }

    try {
      // Built here, connected in onStart and disconnected in onStop; a build failure leaves it
      // null, which onStart checks.
      mGoogleApiClient = new GoogleApiClient.Builder(getActivity())
          .addApi(Auth.GOOGLE_SIGN_IN_API, gso).build();
    }catch (Exception e){
    }

    /* ONCLICK listeners */
    view.findViewById(R.id.sign_in_button).setOnClickListener(this);
    // Usability is checked again at click time; the SDK answer returns through onActivityResult
    // with its own request code and then reaches sdkCallback.
    view.findViewById(R.id.sign_in_button_truecaller).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (TruecallerSDK.getInstance().isUsable())
          TruecallerSDK.getInstance().getUserProfile(HotFragment.this);
      }
    });
    /* End of google login*/

    /*Facebook login */
    callbackManager = CallbackManager.Factory.create();

    info = (TextView)view.findViewById(R.id.info);
    logout = (TextView)view.findViewById(R.id.logout);

    // setFragment routes the login result to this fragment's onActivityResult, which forwards it
    // to callbackManager and so reaches the callback below.
    loginButton = (LoginButton)view.findViewById(R.id.login_button);
    // If you are using in a fragment, call loginButton.setFragment(this);
    loginButton.setReadPermissions("email");
    loginButton.setFragment(this);
    // Callback registration
    loginButton.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
      @Override
      public void onSuccess(LoginResult loginResult) {
        Log.d(TAG, "onError: ");
       // onActivityResult also calls fbGraphRequest for every result that is neither Google nor
       // Truecaller, so this call can run alongside that one.
       fbGraphRequest();
      }

      @Override
      public void onCancel() {
        Log.d(TAG, "onError: ");

      }

      @Override
      public void onError(FacebookException exception) {
        Log.d(TAG, "onError: ");
      }
    });
    /* end of facebook login*/

    if(userloggedIn==true){
      // userLoggedIn runs 500 ms after the view is returned; if the fragment is detached by then,
      // getString throws and the exception is swallowed.
      Handler handler = new Handler();
      handler.postDelayed(new Runnable() {
        @Override
        public void run() {
          try {
            userLoggedIn();
          }catch(Exception ws){

          }
        }
      }, 500);
    }

    /* ONCLICK LISTeners */
    logout.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        logout();

      }
    });

    create_a_new_post.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {

      }
    });

    // Opens the profile only when globalId is non-empty.
    my_profile.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        OpenProfile();
      }
    });
    // Same action as my_profile.
    profileimg.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        OpenProfile();
      }
    });
    // learn_more and current_rupees both open the same daily web page.
    learn_more.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        openWebView();
      }
    });
    current_rupees.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        openWebView();
      }
    });
    // add_person and welmelix_follow_text both open the user list through the application context
    // from the Facebook SDK.
    add_person.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        Intent intent = new Intent(FacebookSdk.getApplicationContext(), UsersActivity.class);
        startActivity(intent);
      }
    });
    welmelix_follow_text.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        Intent intent = new Intent(FacebookSdk.getApplicationContext(), UsersActivity.class);
        startActivity(intent);
      }
    });

    return view;
  }

  @Override
  public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);


  }


  @Override
  public void onPause() {
    super.onPause();


  }

  /**
   * The id goes into the query string exactly as given, and the response body is never read.
   */
  public void sendSocialCount(String id){
    String url ="https://app-server.example/welmelix/welmelix_email_post.php?email="+id;

    JsonArrayRequest movieReq = new JsonArrayRequest(url,
        new Response.Listener<JSONArray>() {
          @Override
          public void onResponse(JSONArray response) {

            // Only success flips the flag.
            sent = true;

          }
        }, new Response.ErrorListener() {
      @Override
      public void onErrorResponse(VolleyError error) {
        if(sent ==true){

        }else{

        }

      }
    });
    // Adding request to request queue
    AppController.getInstance().addToRequestQueue(movieReq);
  }

  /**
   * Routes by request code: RC_SIGN_IN to Google, the SDK's code to Truecaller, and any other code
   * to the Facebook callback manager followed by a Graph request.
   */
  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Result returned from launching the Intent from GoogleSignInApi.getSignInIntent(...);
    if (requestCode == RC_SIGN_IN) {
      // Extracts the Google account, or a failure status, from the returned intent.
      GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
      handleSignInResult(result);
    }else if(requestCode == TruecallerSDK.SHARE_PROFILE_REQUEST_CODE){         // request code used by the Truecaller SDK
      TruecallerSDK.getInstance().onActivityResultObtained(getActivity(),requestCode,resultCode,data);
    }
    else {
      // Lets the LoginButton callback fire before the profile is requested.
      callbackManager.onActivityResult(requestCode, resultCode, data);
      fbGraphRequest();
    }
  }

  private void fbGraphRequest(){
    // Asks the Graph API for the signed-in account, using whatever token the SDK currently holds.
    GraphRequest request = GraphRequest.newMeRequest(
        AccessToken.getCurrentAccessToken(),
        new GraphRequest.GraphJSONObjectCallback() {
          @Override
          public void onCompleted(
              JSONObject object,
              GraphResponse response) {
            // Reads the raw response JSON; when it is null, nothing is stored and no server login
            // happens.
            JSONObject json = response.getJSONObject();
            if (json != null) {
              try {
                // Email defaults to the literal "abc" when the account shares none, so
                // getWelmelixId always gets a non-null email on this path.
                String email = "abc";
                if (json.has("email"))
                  email = json.getString("email");
                String name = null;
                if (json.has("name")) {
                  name = json.getString("name");
                }
                String id = null;
                if (json.has("id")) {
                  id = json.getString("id");
                }
                JSONObject obj = null;
                // The picture is read only when "id" is present; a missing "picture" makes
                // getJSONObject throw, and the outer catch then skips storing and login.
                if (json.has("id")) {
                   obj = json.getJSONObject("picture");
                }
                String photo = null;
                if(obj!=null)
                  photo = obj.getJSONObject("data").getString("url");

                editor = sharedPref.edit();
                // Putting null removes the username key from preferences.
                editor.putString(getString(R.string.preference_file_username), null);
                editor.putString(getString(R.string.preference_file_authemail), email);
                editor.putString(getString(R.string.preference_file_authmethod), "facebook");
                editor.putString(getString(R.string.preference_file_name), name);
                editor.putString(getString(R.string.preference_file_id), id);
                editor.putString(getString(R.string.preference_file_photo), photo);

                editor.commit();

                // Facebook supplies no phone number, so mobile is passed as empty.
                getWelmelixId(email, "facebook", name, id, photo,"");

              } catch (Exception e) {
                e.printStackTrace();
              }

            }
          }
        });

    Bundle parameters = new Bundle();
    // Restricts the response to these four fields, with the picture at its large size.
    parameters.putString("fields", "id,name,email,picture.type(large)");
    request.setParameters(parameters);
    request.executeAsync();
  }

  /**
   * On success copies the account's fields into preferences and asks the server for the app id; on
   * failure it only logs.
   */
  private void handleSignInResult(GoogleSignInResult result) {
    Log.d(TAG, "handleSignInResult:" + result.isSuccess());
    if (result.isSuccess()) {
      GoogleSignInAccount acct = result.getSignInAccount();
      String photo = null;
      if(acct.getPhotoUrl()!=null){
        photo = acct.getPhotoUrl().toString();
      }
      String email = null;
      if(acct.getEmail()!=null){
        email = acct.getEmail();
      }
      String name = null;
      if(acct.getDisplayName()!=null){
        name = acct.getDisplayName();
      }
      String id = null;
      if(acct.getId()!=null){
        id = acct.getId();
      }

      editor = sharedPref.edit();
      editor.putString(getString(R.string.preference_file_username), null);
      editor.putString(getString(R.string.preference_file_authemail), email);
      editor.putString(getString(R.string.preference_file_authmethod), "google");
      editor.putString(getString(R.string.preference_file_name), name);
      editor.putString(getString(R.string.preference_file_id), id);

      // The photo key is written only when a photo exists, so a photo from an earlier login stays
      // in place when there is none.
      if(acct.getPhotoUrl()!=null){
        editor.putString(getString(R.string.preference_file_photo), photo);
      }

      editor.commit();

      // Google supplies no phone number, so mobile is passed as empty.
      getWelmelixId(email,"google",name,id,photo,"");

    } else {
      // Sign-in failed or was cancelled
      Log.d(TAG, "handleSignInResult:" + result.isSuccess());

    }
  }

  /* google login*/
  @Override
  public void onConnected(@Nullable Bundle bundle) {

  }

  @Override
  public void onConnectionSuspended(int i) {

  }

  @Override
  public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

  }

  @Override
  public void onClick(View v) {
    // Only the Google sign-in container is registered with this listener, so every click here
    // starts Google sign-in.
    signIn();
  }

  /**
   * Revokes the app's permissions with a Graph DELETE, then clears the local login; with no token
   * there is nothing to revoke.
   */
  public void disconnectFromFacebook() {

    if (AccessToken.getCurrentAccessToken() == null) {
      return; // already logged out
    }

    new GraphRequest(AccessToken.getCurrentAccessToken(), "/me/permissions/", null, HttpMethod.DELETE, new GraphRequest
        .Callback() {
      @Override
      public void onCompleted(GraphResponse graphResponse) {

        // Runs when the revoke request completes, whether it succeeded or returned an error.
        LoginManager.getInstance().logOut();

      }
    }).executeAsync();

  }

  /**
   * signOut works through mGoogleApiClient; if the client is null or not connected, the exception
   * is swallowed.
   */
  private void signOutFromGoogle() {
    try {
      Auth.GoogleSignInApi.signOut(mGoogleApiClient).setResultCallback(
          new ResultCallback<Status>() {
            @Override
            public void onResult(Status status) {
              Log.d("dsa", "onResult: ");
            }
          });
    }catch(Exception e){

    }

  }
  /* end of google login */

  private String getWelmelixId(final String email, final String mode, final String globalName, final String id, final String photo_url, final String mobile) {
    // The parameter shadows the field, so this. is needed to keep the name for OpenProfile.
    this.globalName = globalName;

    // Sent as device_id so the server can tie the login to this device.
    String android_id = Settings.Secure.getString(getContext().getContentResolver(),
        Settings.Secure.ANDROID_ID);

    String mobileString = mobile;
    try {
      // Encoded with form encoding, e.g. "+15550100" becomes "%2B15550100"; a null mobile makes
      // encode throw, the catch keeps null, and the URL then carries the text "null".
      mobileString = URLEncoder.encode(mobile, "UTF-8");
    }catch(Exception e){

    }

    // Email, name, id and photo go through Uri.encode, while mode and device id are appended raw.
    String url = "https://app-server.example/v18/login.php?"
        + "email=" + Uri.encode(email)+"&mode="+mode+"&name="+Uri.encode(globalName)+"&id="+Uri.encode(id)+"&photo_url="+Uri.encode(photo_url)+"&device_id="+android_id+"&mob="+mobileString;

    // Spaces can only survive in the unencoded parts, and here they become %20.
    url = url.replaceAll(" ", "%20");
    Log.d("TAG", "onResponse: dew");
    // Creating volley request obj
    JsonArrayRequest movieReq = new JsonArrayRequest(url,
        new Response.Listener<JSONArray>() {
          @Override
          public void onResponse(JSONArray response) {

            Log.d("TAG", "onResponse: dew");
            // Only element 0 supplies the id, yet userLoggedIn runs once for each element.
            for (int i = 0; i < response.length(); i++) {
              try {

                JSONObject obj = response.getJSONObject(i);
                if(i==0){
                  // getString throws when "response" is missing, which jumps to the catch and
                  // skips saving the id.
                  String data= obj.getString("response");
                  if(data.contains("success")==true){

                  }
                }
                if(i==0){
                  // The server's id becomes globalId, the stored "welmelix_id" and the label text,
                  // in that order.
                  String welmelixId = obj.getString("id");
                  globalId = welmelixId;
                  editor = sharedPref.edit();
                  editor.putString("welmelix_id", welmelixId);

                  welmelix_id.setText(welmelixId);
                  Log.d("welmelix_id",welmelixId);

                  // Committed before getUserInfo and userLoggedIn, both of which read these
                  // preferences.
                  editor.commit();
                  try {
                    getUserInfo(welmelixId);
                  }catch(Exception e){

                  }
                }

                try {
                  // Reads the name and photo from preferences, so the provider's values stored
                  // before this request are what appear.
                  userLoggedIn();
                }catch(Exception ex){

                }


              }
              catch (JSONException e) {
                Log.d("TAG", "onResponse: dew");
                e.printStackTrace();
              }

            }

            Log.d("TAG", "onResponse: dew");

          }
        }, new Response.ErrorListener() {
      @Override
      public void onErrorResponse(VolleyError error) {
        Log.d("TAG", "onResponse: dew");

      }
    });

    // Adding request to request queue
    AppController.getInstance().addToRequestQueue(movieReq);
    // The id is delivered only through the side effects above; callers get nothing back.
    return null;
  }
/*Personal data*/

  private String getUserInfo(String welmelix_id) {
    // Sends the device id along with the user id when requesting the profile.
    String android_id = Settings.Secure.getString(getContext().getContentResolver(),
        Settings.Secure.ANDROID_ID);
    String url ="https://app-server.example/welmelix/user_profile1.php?user_id="+welmelix_id+"&android_id="+android_id;

    JsonArrayRequest movieReq = new JsonArrayRequest(url,
        new Response.Listener<JSONArray>() {
          @Override
          public void onResponse(JSONArray response) {

            Log.d("TAG", "onResponse: dew");
            try {

              // Only the first element is read; for rank "12" the label reads "RANK: 12", while
              // money is shown verbatim.
              JSONObject json = response.getJSONObject(0);
              // A missing "money" or "rank" throws, skipping both labels and the token
              // registration that follows.
              String curent_rupees = json.getString("money");
              String ranking = json.getString("rank");
              current_rupees.setText(""+curent_rupees);
              current_ranking.setText("RANK: " + ranking);
              //REGISTER USER
              fetchFCMToken();

            }
            catch (JSONException e) {
              Log.d("TAG", "onResponse: dew");
              e.printStackTrace();
            }

          }
        }, new Response.ErrorListener() {
      @Override
      public void onErrorResponse(VolleyError error) {
        Log.d("TAG", "onResponse: dew");
      }
    });

    // Adding request to request queue
    AppController.getInstance().addToRequestQueue(movieReq);

    return null;
  }

  /*Personal data*/
  ////OPEN PROFILE
  public void OpenProfile(){
    // Null or empty means not logged in, so the tap is ignored.
    if(globalId!=null && globalId.equals("")==false){
      Intent intent=new Intent(context, Profile.class);
      Bundle b=new Bundle();
      b.putString("id", globalId);
      b.putString("name",globalName);
      intent.putExtras(b);
      context.startActivity(intent);
    }
  }

  /**
   * The page address is passed to WebviewActivity under the "key" extra.
   */
  public void openWebView(){
    Intent i = new Intent(getActivity().getApplicationContext(), WebviewActivity.class);
    Bundle b = new Bundle();
    b.putString("key", "https://app-server.example/additional/index_daily_new.php?version=1");
    i.putExtras(b);
    startActivity(i);
    // Must follow startActivity to set the slide animation for that transition.
    getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
  }

  @Override
  public void onStart() {
    super.onStart();
    // Reconnects each time the fragment becomes visible, so signIn and signOutFromGoogle have a
    // live client.
    if(mGoogleApiClient!=null) {
      mGoogleApiClient.connect();
    }
  }

  @Override
  public void onStop() {
    // Disconnects before super.onStop, and only when a connection exists.
    if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
      mGoogleApiClient.disconnect();
    }
    super.onStop();
  }

  /**
   * Gets the current FCM token and passes it to sendToken; it is reached only after a successful
   * getUserInfo response.
   */
  private void fetchFCMToken() {

    FirebaseMessaging.getInstance().getToken()
            .addOnCompleteListener(new OnCompleteListener<String>() {
              @Override
              public void onComplete(@NonNull Task<String> task) {
                // On failure the token is logged and not sent.
                if (!task.isSuccessful()) {
                  Log.w(TAG, "Fetching FCM registration token failed", task.getException());
                  return;
                }

                // Get new FCM registration token
                String token = task.getResult();

                sendToken(token);
              }
            });
  }

  private void sendToken(String fcmToken){
    // Falls back to "0" when no app id is stored.
    String userId = sharedPref.getString("welmelix_id","0");

    // Reads ANDROID_ID through the application context from the Facebook SDK rather than the
    // fragment's context.
    String android_id = Settings.Secure.getString(FacebookSdk.getApplicationContext().getContentResolver(),
        Settings.Secure.ANDROID_ID);

    // Token, user id and device id are appended without encoding, and both response and error are
    // ignored.
    String url ="https://app-server.example/welmelix/user_push_update.php?gcm_id="+fcmToken+"&user_id="+userId+"&device_id="+android_id;



    Log.d("dwe", "sendToken: ");



    JsonArrayRequest movieReq = new JsonArrayRequest(url,
        new Response.Listener<JSONArray>() {
          @Override
          public void onResponse(JSONArray response) {

          }
        }, new Response.ErrorListener() {
      @Override
      public void onErrorResponse(VolleyError error) {

      }
    });

    // Adding request to request queue
    AppController.getInstance().addToRequestQueue(movieReq);
  }
}
