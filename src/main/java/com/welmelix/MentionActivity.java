/*
 * Lets the user pick someone to mention. A UsersSearchFragment flagged with isMention runs the
 * searches typed into the toolbar field, and the chosen user's id and name go back to the caller
 * as the activity result. Both paths that set a result use RESULT_OK, so the caller must read the
 * "completion" extra, "done" or "incomplete", to know whether a user was chosen.
 */
package com.welmelix;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.welmelix.app.AppController;
import com.welmelix.fragment.UsersSearchFragment;

public class MentionActivity extends AppCompatActivity {

    EditText et_search;
    UsersSearchFragment newFragment;

    /**
     * Set once a user has been chosen, so the finish override does not replace that result.
     */
    Boolean intentFired = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mention);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        AppController api = (AppController) getApplication();

        et_search = (EditText) findViewById(R.id.et_search);
        et_search.requestFocus();
        et_search.setOnEditorActionListener(new EditText.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action starts a search; returning false for any other
                // action leaves it to the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {

                    performSearch();
                    return true;
                }
                return false;
            }
        });


        newFragment = new UsersSearchFragment();
        Bundle args = new Bundle();
        args.putString("isMention", "true");
        newFragment.setArguments(args);

        getSupportFragmentManager().beginTransaction()
                .add(R.id.fragment_container, newFragment).commit();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            finish();

        }

        return super.onOptionsItemSelected(item);
    }

    public void performSearch() {
        String  search = et_search.getText().toString();
        // With fewer than 3 characters, a toast is shown and the fragment's results stay
        // unchanged.
        if (search.length() < 3) {
            Toast.makeText(this,         // The current context
                    "Minimum 3 characters are required.", // The text to show. Can be formatted text.
                    Toast.LENGTH_LONG).show();
        }else {
            // Spaces become %20, so "ab cd" reaches the fragment as "ab%20cd"; no other character
            // is encoded here.
            search = search.replaceAll(" ", "%20");
            newFragment.performSearch(search);
        }
    }

    /**
     * Stores the chosen id and name as extras and closes; the flag set before finish keeps finish
     * from overwriting this result.
     */
    public void selectedUser(String userId, String userName) {
        Intent intent = new Intent();
        intent.putExtra("completion","done");
        intent.putExtra("userId", userId);
        intent.putExtra("userName", userName);
        setResult(Activity.RESULT_OK, intent);
        intentFired = true;
        finish();
    }

    @Override
    public void finish() {
        // Any close without a chosen user, including the up button and back, reports "incomplete".
        if (!intentFired) {
            Intent intent = new Intent();
            intent.putExtra("completion", "incomplete");
            setResult(Activity.RESULT_OK, intent);

        }
        super.finish();
    }

}
