package com.welmelix;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.provider.Settings;
import android.view.ViewOutlineProvider;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.google.android.material.tabs.TabLayout;
import com.welmelix.app.AppController;
import com.welmelix.fragment.ExploreFragment;
import com.welmelix.fragment.HotFragment;
import com.welmelix.fragment.LoggedIn;
import com.welmelix.fragment.NewsFragment;
import com.welmelix.fragment.NotificationChatFragment;

import de.hdodenhof.circleimageview.CircleImageView;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * The launcher. On the first run it asks for the data-safety consent and the language; then it hosts the four tabs:
 * News, Explore, Notifications and Account (HotFragment signed out, LoggedIn signed in).
 */
public class MainActivity extends AppCompatActivity {

    private static final int TAB_NOTIFICATIONS = 2;
    private static final int TAB_ACCOUNT = 3;

    TabLayout tabLayout;
    SharedPreferences sharedPref;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        sharedPref = getSharedPreferences(getString(R.string.preference_file_name), Context.MODE_PRIVATE);

        tabLayout = findViewById(R.id.main_tabs);
        tabLayout.addTab(tabLayout.newTab().setText("News"));
        tabLayout.addTab(tabLayout.newTab().setText("Explore"));
        tabLayout.addTab(tabLayout.newTab().setText("Notifications"));
        tabLayout.addTab(tabLayout.newTab().setText("Account"));
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                showTab(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        if (savedInstanceState == null) {
            showTab(0);
        }

        if (sharedPref.getString(getString(R.string.preference_file_language), null) == null) {
            openCity();
        }
        if (!"done".equals(sharedPref.getString("dataSafety", ""))) {
            startActivity(new Intent(this, DataSafety.class));
        }
        // Opened from a notification: its text and hero image are shown in the in-app pop-up.
        Bundle extras = getIntent().getExtras();
        if (extras != null && extras.getString("text") != null) {
            Intent noti = new Intent(this, InAppNoti.class);
            noti.putExtras(extras);
            startActivity(noti);
        }
        checkIfNotification();
    }

    private void showTab(int position) {
        Fragment fragment;
        if (position == 0) {
            fragment = new NewsFragment();
        } else if (position == 1) {
            fragment = new ExploreFragment();
        } else if (position == TAB_NOTIFICATIONS) {
            fragment = new NotificationChatFragment();
        } else {
            fragment = isLoggedIn() ? new LoggedIn() : new HotFragment();
        }
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
    }

    private boolean isLoggedIn() {
        String id = sharedPref.getString("welmelix_id", "");
        return id != null && !id.equals("") && !id.equals("nope");
    }

    /** Shows LoggedIn or HotFragment in the Account tab, as the stored sign-in says. */
    public void checkLoggedInStatus() {
        if (tabLayout.getSelectedTabPosition() == TAB_ACCOUNT) {
            showTab(TAB_ACCOUNT);
        }
    }

    /** Shows the number of unread notifications ("done" is "0") on the Notifications tab. */
    public void checkIfNotification() {
        String welmelix_id = sharedPref.getString("welmelix_id", "nope");
        String user_id = isLoggedIn() ? welmelix_id : "-1";
        String android_id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        String url = "https://news-backend.example/v16/notification_bottom.php?user_id=" + user_id + "&page=1"
                + "&android_id=" + android_id;
        JsonArrayRequest request = new JsonArrayRequest(url, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                int unread = 0;
                for (int i = 0; i < response.length(); i++) {
                    try {
                        if ("0".equals(response.getJSONObject(i).getString("done"))) {
                            unread++;
                        }
                    } catch (JSONException e) {
                    }
                }
                if (unread > 0 && tabLayout.getSelectedTabPosition() != TAB_NOTIFICATIONS) {
                    tabLayout.getTabAt(TAB_NOTIFICATIONS).getOrCreateBadge().setNumber(unread);
                } else {
                    hideChatNotificationCount();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
        AppController.getInstance().addToRequestQueue(request);
    }

    public void hideChatNotificationCount() {
        tabLayout.getTabAt(TAB_NOTIFICATIONS).removeBadge();
    }

    public void showContentAdd() {
        startActivity(new Intent(this, AddContentQuote.class));
    }

    public void openCity() {
        startActivity(new Intent(this, LanguageActivity.class));
    }

    // No ad network is configured in this build, so the ad calls show nothing.
    public void showAdsMain() {
    }

    public void showAds(Activity activity) {
    }

    /**
     * Forwards to the activity's permission rationale check.
     */
    public static boolean shouldShowPermissionRationale(MainActivity mainActivity, String permission) {
        return mainActivity.shouldShowRequestPermissionRationale(permission);
    }
    public static boolean shouldShowPermissionRationale(VerticalGoActivity verticalGoActivity, String permission) {
        return verticalGoActivity.shouldShowRequestPermissionRationale(permission);
    }
    /**
     * Forwards the outline provider to the circular image view.
     */
    public static void setCircleImageOutlineProvider(CircleImageView circleImageView, ViewOutlineProvider viewOutlineProvider) {
        circleImageView.setOutlineProvider(viewOutlineProvider);
    }
}
