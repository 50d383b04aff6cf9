package com.welmelix;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.welmelix.fragment.UsersSearchFragment;

/**
 * Searches users by name; a result row opens that user's profile.
 */
public class SearchProfile extends AppCompatActivity {

    EditText et_search;
    UsersSearchFragment newFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mention);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        et_search = (EditText) findViewById(R.id.et_search);
        et_search.requestFocus();
        et_search.setOnEditorActionListener(new EditText.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    performSearch();
                    return true;
                }
                return false;
            }
        });

        newFragment = new UsersSearchFragment();
        Bundle args = new Bundle();
        args.putString("isMention", "false");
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

    public void performSearch() {
        String search = et_search.getText().toString();
        if (search.length() < 3) {
            Toast.makeText(this, "Minimum 3 characters are required.", Toast.LENGTH_LONG).show();
        } else {
            search = search.replaceAll(" ", "%20");
            newFragment.performSearch(search);
        }
    }
}
