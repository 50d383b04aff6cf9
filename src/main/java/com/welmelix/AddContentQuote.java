package com.welmelix;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.bumptech.glide.Glide;
import com.welmelix.adapter.QuoteBGAdapter;
import com.welmelix.app.AppController;
import com.welmelix.model.QuoteModel;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Writes a text post on a picked background and publishes it for the signed-in user.
 */
public class AddContentQuote extends AppCompatActivity {

    static final int MENTION_REQUEST = 1;

    private List<QuoteModel> bgList = new ArrayList<>();
    private QuoteBGAdapter adapter;
    SharedPreferences sharedPref;
    ImageView quote_bg;
    EditText quote_text;
    Button quote_publish;
    ProgressBar quote_progress;
    String selectedBg = "";
    String selectedLight = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_content_quote);
        Toolbar myToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(myToolbar);
        getSupportActionBar().setTitle("Create a post");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        sharedPref = getSharedPreferences(getString(R.string.preference_file_name), Context.MODE_PRIVATE);

        quote_bg = findViewById(R.id.quote_bg);
        quote_text = findViewById(R.id.quote_text);
        quote_publish = findViewById(R.id.quote_publish);
        quote_progress = findViewById(R.id.quote_progress);

        RecyclerView list_bg = findViewById(R.id.list_bg);
        list_bg.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        adapter = new QuoteBGAdapter(this, AddContentQuote.this, bgList);
        list_bg.setAdapter(adapter);

        quote_publish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                publishQuote();
            }
        });

        findViewById(R.id.quote_mention).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(AddContentQuote.this, MentionActivity.class), MENTION_REQUEST);
            }
        });

        getBackgrounds();
    }

    /** MentionActivity's pick ("completion" is "done") goes into the text at the cursor; a cancel changes nothing. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == MENTION_REQUEST && data != null && "done".equals(data.getStringExtra("completion"))) {
            quote_text.getText().insert(Math.max(quote_text.getSelectionStart(), 0), "@" + data.getStringExtra("userName"));
        }
    }

    public void getBackgrounds() {
        String url = "https://app-backend.example/v16/welmelix_quote_bg.php?lang=" + sharedPref.getString(getString(R.string.preference_file_language), "1");
        JsonArrayRequest movieReq = new JsonArrayRequest(url,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        quote_progress.setVisibility(View.GONE);
                        bgList.clear();
                        for (int i = 0; i < response.length(); i++) {
                            try {
                                JSONObject obj = response.getJSONObject(i);
                                QuoteModel movie = new QuoteModel();
                                movie.setBg_small(obj.getString("bg_small"));
                                movie.setBg_large(obj.getString("bg_large"));
                                movie.setLight(obj.getString("light"));
                                bgList.add(movie);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        adapter.notifyDataSetChanged();
                        if (bgList.size() > 0) {
                            getSelectedImage(bgList.get(0).getBg_large(), bgList.get(0).getLight());
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                quote_progress.setVisibility(View.GONE);
                Toast.makeText(AddContentQuote.this, "Could not load backgrounds.", Toast.LENGTH_LONG).show();
            }
        });
        AppController.getInstance().addToRequestQueue(movieReq);
    }

    /**
     * Called by QuoteBGAdapter with the picked background; "1" in light means a light picture, so
     * the text turns dark on it.
     */
    public void getSelectedImage(String bgLarge, String light) {
        selectedBg = bgLarge;
        selectedLight = light;
        Glide.with(this).load(Uri.parse(bgLarge)).into(quote_bg);
        if (light.equals("1")) {
            quote_text.setTextColor(Color.BLACK);
            quote_text.setHintTextColor(Color.DKGRAY);
        } else {
            quote_text.setTextColor(Color.WHITE);
            quote_text.setHintTextColor(Color.LTGRAY);
        }
    }

    public void publishQuote() {
        String welmelix_id = sharedPref.getString("welmelix_id", "");
        String text = quote_text.getText().toString().trim();
        if (welmelix_id.equals("")) {
            Toast.makeText(this, "Please login/signup to post", Toast.LENGTH_LONG).show();
            return;
        }
        if (text.equals("")) {
            Toast.makeText(this, "Write something to post.", Toast.LENGTH_LONG).show();
            return;
        }
        if (selectedBg.equals("")) {
            Toast.makeText(this, "Pick a background.", Toast.LENGTH_LONG).show();
            return;
        }
        String android_id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        String url;
        try {
            url = "https://app-backend.example/v16/welmelix_add_quote.php?user_id=" + welmelix_id
                    + "&text=" + URLEncoder.encode(text, "UTF-8")
                    + "&bg=" + URLEncoder.encode(selectedBg, "UTF-8")
                    + "&light=" + selectedLight
                    + "&lang=" + sharedPref.getString(getString(R.string.preference_file_language), "1")
                    + "&android_id=" + android_id;
        } catch (UnsupportedEncodingException e) {
            return;
        }
        quote_publish.setEnabled(false);
        quote_progress.setVisibility(View.VISIBLE);
        JsonArrayRequest postRequest = new JsonArrayRequest(url, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                quote_progress.setVisibility(View.GONE);
                try {
                    JSONObject obj = response.getJSONObject(0);
                    if (obj.getString("status").equals("1")) {
                        Toast.makeText(AddContentQuote.this, "Posted.", Toast.LENGTH_LONG).show();
                        finish();
                        return;
                    }
                    Toast.makeText(AddContentQuote.this, obj.optString("message", "failed, please try later."), Toast.LENGTH_LONG).show();
                } catch (JSONException e) {
                    Toast.makeText(AddContentQuote.this, "failed, please try later.", Toast.LENGTH_LONG).show();
                }
                quote_publish.setEnabled(true);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                quote_progress.setVisibility(View.GONE);
                quote_publish.setEnabled(true);
                Toast.makeText(AddContentQuote.this, "failed, please try later.", Toast.LENGTH_LONG).show();
            }
        });
        AppController.getInstance().addToRequestQueue(postRequest);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
