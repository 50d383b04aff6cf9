package com.welmelix;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

/**
 * Invite screen: shares a link to the app that names the signed-in user as the referrer.
 */
public class Refer extends AppCompatActivity {

    String referUrl = "https://play.google.com/store/apps/details?id=com.welmelix&referrer=utm_source%3DreferFriend%26referrer_id%3D";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refer);
        Toolbar myToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(myToolbar);
        getSupportActionBar().setTitle("Refer friends");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        SharedPreferences sharepref = getSharedPreferences(getString(R.string.preference_file_name), Context.MODE_PRIVATE);
        final String welmelix_id = sharepref.getString("welmelix_id", "");

        Button refer_share = findViewById(R.id.refer_share);
        refer_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareInvite(referUrl + welmelix_id);
            }
        });
    }

    public void shareInvite(String link) {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_TEXT, "Join me on Welmelix, download it now " + link);
        startActivity(Intent.createChooser(sendIntent, "Share via"));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
