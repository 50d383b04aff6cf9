package com.welmelix;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.welmelix.fragment.UsersFragment;

/**
 * Lists users the signed-in user does not follow yet; a row opens that user's profile, where they can be followed.
 */
public class UsersActivity extends AppCompatActivity {

    UsersFragment newFragment;
    SharedPreferences sharedPref;
    String globalId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_users);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Follow users");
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
        args.putString("fragmentURL", "https://api.backend.example/v18/suggested_list_user.php?user_id=" + globalId + "&version=");
        newFragment.setArguments(args);

        getSupportFragmentManager().beginTransaction()
                .add(R.id.fragment_container, newFragment).commit();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
