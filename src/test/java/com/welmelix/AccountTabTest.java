package com.welmelix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.material.tabs.TabLayout;
import com.truecaller.android.sdk.TruecallerSDK;
import com.welmelix.fragment.HotFragment;
import com.welmelix.fragment.LoggedIn;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.HashSet;

import backend.Backend;

/** Sign-in, "Me" dashboard, log out, web page bridge: all from MainActivity's Account tab. */
public class AccountTabTest extends AppTest {

    private MainActivity accountTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((TabLayout) main.findViewById(R.id.main_tabs)).getTabAt(3).select();
        settle();
        return main;
    }

    /** Lets the screens' 500 ms delayed loads run. */
    private static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    private static Fragment shown(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    private static boolean shows(MainActivity main, String text) {
        return visibleTexts(main.findViewById(R.id.container)).contains(text);
    }

    private JSONObject backendRow(String path) throws Exception {
        try (InputStream in = new URL(backend.base() + path).openStream()) {
            return new JSONArray(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getJSONObject(0);
        }
    }

    /** Truecaller installed: an activity answers its share-profile intent. */
    private static void installTruecaller() throws Exception {
        ComponentName app = new ComponentName("com.truecaller", "com.truecaller.ShareProfileActivity");
        shadowOf(context().getPackageManager()).addActivityIfNotPresent(app);
        IntentFilter filter = new IntentFilter(TruecallerSDK.SHARE_PROFILE_ACTION);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(context().getPackageManager()).addIntentFilterForActivity(app, filter);
    }

    private static Intent truecallerProfile(String name, String phone) {
        return new Intent().putExtra("firstName", name).putExtra("phoneNumber", phone).putExtra("email", "")
                .putExtra("avatarUrl", "http://img.example/a.png").putExtra("facebookId", "");
    }

    /** Taps "Sign in with Google" and answers as Google's sign-in activity does: account and status as extras. */
    private void googleAnswers(MainActivity main, GoogleSignInAccount account, Status status) {
        main.findViewById(R.id.sign_in_button).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(main).getNextStartedActivityForResult();
        assertEquals("com.google.android.gms.auth.GOOGLE_SIGN_IN", asked.intent.getAction());
        Intent answer = new Intent().putExtra("googleSignInStatus", status);
        if (account != null) {
            answer.putExtra("googleSignInAccount", account);
        }
        shadowOf(main).receiveResult(asked.intent, account != null ? Activity.RESULT_OK : Activity.RESULT_CANCELED, answer);
    }

    /**
     * Built with play-services-auth's own (unnamed) factory: id, token, e-mail, names, photo, expiry, key, scopes. The
     * name and the photo URL carry an '&', which must reach the server whole.
     */
    private GoogleSignInAccount newGoogleUser() {
        return GoogleSignInAccount.zaa("g-9009", null, "new.user@example.com", "Neha & Vikram", "Neha", "Vikram",
                Uri.parse(backend.base() + "/media/u9.png?sz=96&v=2"), Long.MAX_VALUE / 2, "g-9009", new HashSet<>());
    }

    @Test
    public void googleSignInCreatesTheUserAndTheTabShowsTheDashboard() throws Exception {
        firstRunDone();
        MainActivity main = accountTab();
        HotFragment hot = (HotFragment) shown(main);
        View hotView = hot.getView();
        assertEquals(View.GONE, hotView.findViewById(R.id.sign_in_button_truecaller).getVisibility());
        hotView.findViewById(R.id.login_button).performClick();
        assertEquals("com.facebook.FacebookActivity",
                shadowOf(main).getNextStartedActivityForResult().intent.getComponent().getClassName());

        googleAnswers(main, null, new Status(GoogleSignInStatusCodes.SIGN_IN_CANCELLED));
        waitFor(() -> true);
        assertEquals("", prefs().getString("welmelix_id", ""));
        assertTrue(shown(main) instanceof HotFragment);

        googleAnswers(main, newGoogleUser(), Status.RESULT_SUCCESS);
        waitFor(() -> shown(main) instanceof LoggedIn);
        String id = prefs().getString("welmelix_id", "");
        assertEquals(backendRow("/welmelix/welmelix_email_post.php?email=new.user@example.com").getString("id"), id);
        assertEquals("google", prefs().getString("authmethod", ""));
        JSONObject me = backendRow("/v16/daily_user_profile1.php?user_id=" + id);
        assertEquals("Neha & Vikram", me.getString("user_name"));
        assertEquals(backend.base() + "/media/u9.png?sz=96&v=2", me.getString("user_image"));
        JSONObject money = backendRow("/welmelix/user_profile1.php?user_id=" + id);
        TextView rupees = hotView.findViewById(R.id.current_rupees);
        waitFor(() -> rupees.getText().length() > 0);
        assertEquals(money.getString("money"), rupees.getText().toString());
        assertEquals("RANK: " + money.getString("rank"), ((TextView) hotView.findViewById(R.id.current_ranking)).getText());
        settle();
        waitFor(() -> shows(main, "Neha & Vikram"));
    }

    @Test
    public void truecallerSignInFindsTheUserByNumber() throws Exception {
        installTruecaller();
        firstRunDone();
        MainActivity main = accountTab();
        View button = main.findViewById(R.id.sign_in_button_truecaller);
        assertEquals(View.VISIBLE, button.getVisibility());

        button.performClick();
        ShadowActivity.IntentForResult asked = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(TruecallerSDK.SHARE_PROFILE_ACTION, asked.intent.getAction());
        shadowOf(main).receiveResult(asked.intent, Activity.RESULT_CANCELED, null);
        waitFor(() -> true);
        assertEquals("", prefs().getString("welmelix_id", ""));

        button.performClick();
        asked = shadowOf(main).getNextStartedActivityForResult();
        shadowOf(main).receiveResult(asked.intent, Activity.RESULT_OK, truecallerProfile("Imran", "+919800000004"));
        waitFor(() -> shown(main) instanceof LoggedIn);
        assertEquals("4", prefs().getString("welmelix_id", ""));
        settle();
        waitFor(() -> shows(main, "Imran Khan"));
    }

    @Test
    public void dashboardShowsTheUsersFiguresAndOpensEachLink() throws Exception {
        signIn("1");
        prefs().edit().putString(context().getString(R.string.preference_file_name), "Asha Verma").commit();
        MainActivity main = accountTab();
        JSONObject me = backendRow("/v16/daily_user_profile1.php?user_id=1");
        waitFor(() -> shows(main, "Asha Verma"));
        Object[][] figures = {{R.id.me_2, "posts"}, {R.id.me_4, "followers"}, {R.id.me_6, "following"},
                {R.id.me_8, "balance"}, {R.id.me_10, "description"}, {R.id.me_11, "daily_post"},
                {R.id.me_13, "daily_post_left"}, {R.id.me_15, "daily_rank"}, {R.id.me_17, "daily_referral"},
                {R.id.me_19, "daily_rupee_earned"}, {R.id.me_23, "daily_total_points"}, {R.id.me_25, "daily_points_share"},
                {R.id.me_27, "daily_point_referral"}, {R.id.me_tournament_rank, "tournament_rank"},
                {R.id.me_welmelix_rank, "welmelix_rank"}};
        for (Object[] f : figures) {
            assertEquals((String) f[1], me.getString((String) f[1]),
                    ((TextView) main.findViewById((Integer) f[0])).getText().toString());
        }
        assertTrue(((TextView) main.findViewById(R.id.me_21)).getText().toString().matches("\\d\\d:\\d\\d"));
        assertEquals(View.VISIBLE, main.findViewById(R.id.verified_profile).getVisibility());

        Object[][] links = {{R.id.profile_image, Profile.class}, {R.id.postsClick, Profile.class},
                {R.id.edit_profile, EditProfile.class}, {R.id.followersClick, FollowersActivity.class},
                {R.id.followingClick, FollowingActivity.class}, {R.id.balanceClick, CreditPage.class},
                {R.id.invite_friends, Refer.class}, {R.id.search_users, SearchProfile.class},
                {R.id.me_follow_users, UsersActivity.class}, {R.id.create_a_new_post, AddContentQuote.class},
                {R.id.me_change_language, LanguageActivity.class},
                {R.id.me_tournament_Click, "/additional/index_daily_new.php?user_id=1&version=1&lang=1"},
                {R.id.verified_profile, "/additional/verified_user.php"},
                {R.id.delete_account, "/accountdelete.html?user_id=1"},
                {R.id.verify_mobile, "/v18/mobile/mobile_home.php?user_id=1"}};
        while (nextStartedActivity() != null) {
        }
        for (Object[] link : links) {
            main.findViewById((Integer) link[0]).performClick();
            Intent opened = nextStartedActivity();
            if (link[1] instanceof Class) {
                assertEquals(((Class<?>) link[1]).getName(), opened.getComponent().getClassName());
            } else {
                assertEquals(WebviewActivity.class.getName(), opened.getComponent().getClassName());
                String key = opened.getStringExtra("key");
                assertEquals(link[1], key.substring(key.indexOf('/', 8)));
            }
            if (link[1] == Profile.class) {
                assertEquals("1", opened.getStringExtra("id"));
                assertEquals("Asha Verma", opened.getStringExtra("name"));
            }
        }
        main.findViewById(R.id.me_share_profile_link).performClick();
        Intent shared = nextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, shared.getAction());
        assertEquals(me.getString("profile_link"), shared.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void dashboardThatFailsToLoadOffersARetry() {
        signIn("1");
        int port = URI.create(backend.base()).getPort();
        backend.stop();
        MainActivity main = accountTab();
        waitFor(() -> shows(main, "Could not load. Tap to retry."));
        backend = Backend.start(port);
        main.findViewById(R.id.loader_text).performClick();
        waitFor(() -> shows(main, "Asha Verma"));
    }

    @Test
    public void logOutClearsTheUserAndTheTabShowsSignInAgain() {
        signIn("1");
        MainActivity main = accountTab();
        waitFor(() -> shows(main, "Asha Verma"));
        main.findViewById(R.id.me_logout).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> shown(main) instanceof HotFragment && shows(main, "Sign in with Google"));
        assertNull(prefs().getString("welmelix_id", null));
        assertEquals("", prefs().getString("authmethod", null));
    }

    @Test
    public void webPageOpensItsLinkAndAnswersTheAndroidBridge() throws Exception {
        signIn("1");
        MainActivity main = accountTab();
        waitFor(() -> shows(main, "Asha Verma"));
        while (nextStartedActivity() != null) {
        }
        main.findViewById(R.id.me_tournament_Click).performClick();
        Intent opened = nextStartedActivity();
        WebviewActivity page = Robolectric.buildActivity(WebviewActivity.class, opened).setup().get();
        WebView web = page.findViewById(R.id.webview);
        assertEquals(opened.getStringExtra("key"), shadowOf(web).getLastLoadedUrl());

        WebViewJavaScriptInterface bridge = (WebViewJavaScriptInterface) shadowOf(web).getJavascriptInterface("Android");
        bridge.showToast("Saved!");
        assertEquals("Saved!", ShadowToast.getTextOfLatestToast());
        bridge.checkIfTrueCallerInstalled();
        waitFor(() -> true);
        assertEquals("javascript:setTruecallerInstalled(false);", shadowOf(web).getLastLoadedUrl());
        installTruecaller();
        bridge.checkIfTrueCallerInstalled();
        waitFor(() -> true);
        assertEquals("javascript:setTruecallerInstalled(true);", shadowOf(web).getLastLoadedUrl());
        bridge.callTrueCaller();
        ShadowActivity.IntentForResult asked = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(TruecallerSDK.SHARE_PROFILE_ACTION, asked.intent.getAction());
        assertEquals(100, asked.requestCode);
        shadowOf(page).receiveResult(asked.intent, Activity.RESULT_OK, truecallerProfile("Imran \"K\"", "+919800000004"));
        assertEquals("javascript:setTruecallerData(\"\",\"Imran \\\"K\\\"\",\"\",\"http:\\/\\/img.example\\/a.png\",\"+919800000004\");",
                shadowOf(web).getLastLoadedUrl());

        Intent link = new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://links.example/web?name=" + Uri.encode(backend.base() + "/additional/verified_user.php")));
        WebviewActivity linked = Robolectric.buildActivity(WebviewActivity.class, link).setup().get();
        assertEquals(backend.base() + "/additional/verified_user.php",
                shadowOf((WebView) linked.findViewById(R.id.webview)).getLastLoadedUrl());
    }
}
