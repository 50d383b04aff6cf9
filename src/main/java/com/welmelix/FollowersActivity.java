package com.welmelix;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.welmelix.fragment.UsersFragment;

/**
 * Lists the users who follow the signed-in user; a row opens that user's profile.
 * FollowingActivity and UsersActivity are this screen with another title and list URL.
 */
public class FollowersActivity extends AppCompatActivity {

    UsersFragment newFragment;
    SharedPreferences sharedPref;
    String globalId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_users);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(listTitle());
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        sharedPref = getSharedPreferences(
                getString(R.string.preference_file_name), Context.MODE_PRIVATE);
        globalId = sharedPref.getString("welmelix_id", "nope");
        if (globalId.equals("") || globalId.equals("nope")) {
            globalId = "-1";
        }

        newFragment = new UsersFragment();
        Bundle args = new Bundle();
        args.putString("fragmentURL", listURL());
        newFragment.setArguments(args);

        getSupportFragmentManager().beginTransaction()
                .add(R.id.fragment_container, newFragment).commit();
    }

    String listTitle() {
        return "Followers";
    }

    /**
     * The list's URL for globalId, ending with "version=" (UsersFragment appends the page).
     */
    String listURL() {
        return "https://api.backend.example/v18/following_list_user.php?user_id=" + globalId + "&version=";
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
