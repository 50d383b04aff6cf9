/*
 * Shows a signed-in user's wallet: a top summary (balance, referral counts, redeem button) and a
 * paged list of credit entries below it. Both parts are fetched with Volley through the shared
 * AppController queue. The stored user id goes into the URLs, and the device's ANDROID_ID is added
 * to every request. movieList is the same list the adapter draws from, so each response changes it
 * and then calls notifyDataSetChanged. Paging depends on ajaxCount (the page number) and
 * canMakeNextRequest (1 lets a load start, 0 blocks it). pullToRefresh loads page 1 and resets
 * both; the scroll listener then asks for later pages.
 */
package com.welmelix;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Html;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.welmelix.adapter.WidthdrawAdapter;
import com.welmelix.app.AppController;
import com.welmelix.model.Contact;
import com.welmelix.model.SingleBalance;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CreditPage  extends AppCompatActivity {
    /**
     * Owned by this activity but shared with the adapter by reference; responses only add to or
     * clear this list, never replace it, so the adapter keeps seeing the current rows.
     */
    private List<SingleBalance> movieList = new ArrayList<>();
    private RecyclerView listView;
    private WidthdrawAdapter adapter;
    View view;
    LinearLayoutManager mLayoutManager;
    int pastVisiblesItems, visibleItemCount, totalItemCount;
    /**
     * Last page number requested; pullToRefresh sets it to 1, each scroll-triggered load raises it
     * by one first, and a failed load lowers it again.
     */
    int ajaxCount = 0;
    /**
     * Gate for paging: 0 while a list request is in flight, 1 when a new one may start, so fast
     * scrolling cannot send the same page twice.
     */
    private int canMakeNextRequest = 1;
    String globalUser_id;
    ArrayList<Contact> contacts;
    private LinearLayout swipeContainer, referral_container;
    /**
     * The default asks for user -1 and is replaced in onCreate once a stored id exists.
     */
    String fragmentAPIurlTop = "https://wallet-service.example/welmelix/wallet_top.php?user_id=-1";
    /**
     * Ends with "version=" so loadPage can append the page number directly, then "&device_id=".
     */
    String fragmentAPIurl = "https://wallet-service.example/welmelix/wallet_bottom.php?user_id=-1&version=";
    TextView balance_rupees, ref_1, ref_2;
    Button balance_redeem;
    ProgressBar loader_progress;
    LottieAnimationView loader_animation;
    TextView loader_text, redeem_text;
    View loader_top, loader_middle;




    /**
     * Hides the spinner, animation and loading text; called only after the top summary has filled
     * in successfully.
     */
    public void hideLoader()
    {
        loader_progress.setVisibility(View.GONE);
        loader_animation.setVisibility(View.GONE);
        loader_text.setVisibility(View.GONE);

    }




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_credit_page);
        Toolbar myToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(myToolbar);
        getSupportActionBar().setTitle("Credits");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // An empty id means no login was stored; both URLs keep their -1 defaults and the redeem
        // hint asks the user to sign in.
        String file = getString(R.string.preference_file_name);
        SharedPreferences sharepref =  getSharedPreferences(file, Context.MODE_PRIVATE);
        String spref_welmelix_id = sharepref.getString("welmelix_id", "");
        globalUser_id = spref_welmelix_id;
        if(!spref_welmelix_id.equals("")){
            fragmentAPIurlTop = "https://wallet-service.example/welmelix/wallet_top.php?user_id="+spref_welmelix_id;
            fragmentAPIurl = "https://wallet-service.example/welmelix/wallet_bottom.php?user_id="+spref_welmelix_id+"&version=";

        }
        listView = (RecyclerView) findViewById(R.id.list1);
        // The adapter gets movieList itself, so later additions show up after notifyDataSetChanged
        // without a new adapter.
        adapter = new WidthdrawAdapter(this, CreditPage.this, movieList);
        balance_rupees = findViewById(R.id.balance_rupees);
        balance_redeem = findViewById(R.id.balance_redeem);
        AppController app = (AppController) getApplication();

        loader_progress = (ProgressBar) findViewById(R.id.loader_progress);
        referral_container = (LinearLayout) findViewById(R.id.referral_container);
        ref_1 = findViewById(R.id.ref_1);
        ref_2 = findViewById(R.id.ref_2);

        loader_animation = findViewById(R.id.loader_animation);

        loader_text = findViewById(R.id.loader_text);
        redeem_text = findViewById(R.id.redeem_text);

        if(spref_welmelix_id.equals(""))
        {
            redeem_text.setText("Please login/signup to redeem");
            redeem_text.setTextColor(getResources().getColor(R.color.redeem_text));

        }





        // Opens the verification page whether or not the user is logged in.
        redeem_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                openVerifyProfile();
            }
        });


        mLayoutManager = new LinearLayoutManager(getApplicationContext());
        listView.setLayoutManager(mLayoutManager);
        listView.setItemAnimator(new DefaultItemAnimator());
        listView.setAdapter(adapter);
        listView.setVisibility(View.VISIBLE);
        swipeContainer = findViewById(R.id.swipeContainer);

        listView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                // Only downward scrolls can trigger a load; upward scrolls and the zero-dy calls
                // RecyclerView makes on layout are ignored.
                if (dy > 0) {
                    visibleItemCount = mLayoutManager.getChildCount();
                    totalItemCount = mLayoutManager.getItemCount();
                    pastVisiblesItems = mLayoutManager.findFirstVisibleItemPosition();

                    // Load the next page when scrolling close to the end of the list
                    if ((visibleItemCount + pastVisiblesItems + 5) >= totalItemCount && canMakeNextRequest == 1) {
                        // Raised before the call, so after a refresh (ajaxCount 1) the first
                        // scroll load asks for page 2.
                        ajaxCount++;
                        loadPage(ajaxCount);
                    }





                }
            }
        });
        // Both requests start only after every view is bound, because their callbacks write to
        // those views.
        getTopPart();
        pullToRefresh();

    }

    /**
     * Appends one page of entries to the list; the page number and device id are joined onto
     * fragmentAPIurl.
     */
    public void loadPage(int ajaxCount) {
        String androidId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        String API = fragmentAPIurl + ajaxCount +  "&device_id="+androidId;
        Log.wtf("devuser","loadPage: "+ajaxCount);
        // Blocks further scroll loads until this request succeeds or fails.
        canMakeNextRequest = 0;
        JsonArrayRequest movieReq = new JsonArrayRequest(API,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {

                        try {
                            JSONArray jsonData   = new JSONArray(response.toString());
                            for (int i = 0; i < jsonData.length(); i++) {
                                // Each entry is parsed in its own try, so an entry missing any of
                                // the four keys is skipped and the rest of the page is still
                                // added.
                                try {
                                    JSONObject obj = jsonData.getJSONObject(i);
                                    SingleBalance movie = new SingleBalance();
                                    movie.setCount(obj.getString("count"));
                                    movie.setDate(obj.getString("date"));
                                    movie.setDescription(obj.getString("description"));
                                    movie.setAmount(obj.getString("amount"));

                                    movieList.add(movie);

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            adapter.notifyDataSetChanged();
                            // Paging reopens only after the rows are in place; if the outer parse
                            // throws, this line is skipped and the flag stays 0.
                            canMakeNextRequest = 1;
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network error also reopens paging and steps ajaxCount back, so a later scroll
                // asks for the same page again.
                CreditPage.this.ajaxCount--;
                canMakeNextRequest = 1;
            }
        });

// Access the RequestQueue through your singleton class.
        AppController.getInstance().addToRequestQueue(movieReq);













    }

    /**
     * Restarts the list at page 1. The list is cleared now and again when the response arrives, so
     * afterwards it holds only page 1's rows.
     */
    public void pullToRefresh() {
        ajaxCount = 1;
        movieList.clear();
        String androidId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        String API = fragmentAPIurl + "1&device_id="+androidId;

        canMakeNextRequest = 0;
        Log.wtf("devuser","loadPage: "+API);
        JsonArrayRequest movieReq = new JsonArrayRequest(API,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {


                        try {
                            JSONArray jsonData   = new JSONArray(response.toString());
                            movieList.clear();
                            for (int i = 0; i < jsonData.length(); i++) {
                                try {
                                    JSONObject obj = jsonData.getJSONObject(i);
                                    SingleBalance movie = new SingleBalance();
                                    movie.setCount(obj.getString("count"));
                                    movie.setDate(obj.getString("date"));
                                    movie.setDescription(obj.getString("description"));
                                    movie.setAmount(obj.getString("amount"));
                                    movieList.add(movie);

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            adapter.notifyDataSetChanged();
                            canMakeNextRequest = 1;
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Unlike loadPage, a failure here keeps ajaxCount at 1, so the next scroll load
                // asks for page 2 while page 1 is still missing.
                canMakeNextRequest = 1;
            }
        });

// Access the RequestQueue through your singleton class.
        AppController.getInstance().addToRequestQueue(movieReq);
    }





    /**
     * Loads the balance summary: the response is an array whose first object holds every field
     * read below.
     */
    public void getTopPart() {

        String androidId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        String API = fragmentAPIurlTop + "&device_id="+androidId;
        JsonArrayRequest movieReq = new JsonArrayRequest(API,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {


                        try {
                            // An empty array throws JSONException here and is caught by the outer
                            // handler, so the loader stays on screen.
                            JSONObject jsonData = response.getJSONObject(0);
                            // Any missing key or other exception in this block is silently caught,
                            // so the views below are left unset and the list container stays
                            // hidden.
                            try {
                                // The referral row is shown and made clickable only for a real
                                // user id: not empty and not -1.
                                if (!globalUser_id.equals("-1") && !globalUser_id.equals(""))
                                {
                                    referral_container.setVisibility(View.VISIBLE);
                                    ref_1.setText(jsonData.get("friend_referral").toString());
                                    ref_2.setText(jsonData.get("friend_earning").toString());

                                    referral_container.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            Intent intent = new Intent(getApplicationContext(), Refer.class);
                                            startActivity(intent);


                                        }
                                    });


                                }


                                balance_rupees.setText(jsonData.get("wallet_amount").toString());
                                // The check is on the text: the redeem button is greyed out and
                                // disabled when the withdraw value contains the character 0;
                                // otherwise it stays enabled.
                                if (jsonData.get("withdraw").toString().contains("0"))
                                {
                                    balance_redeem.setBackgroundColor(getResources().getColor(R.color.colorGrey));
                                    balance_redeem.setEnabled(false);
                                    Toast.makeText(CreditPage.this, "Not enough credits to redeem.", Toast.LENGTH_LONG).show();

                                }

                                // The redeem hint from the server is HTML and is rendered with
                                // Html.fromHtml, replacing the login prompt set in onCreate.
                                redeem_text.setText(Html.fromHtml(jsonData.get("redeem_text").toString()));

                                balance_redeem.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // The user id is read when the button is tapped, and the
                                        // form URL is passed to the web view under the "key"
                                        // extra.
                                        String viewurl = "https://wallet-service.example/welmelix/wallet_form.php?user_id=" + globalUser_id;
                                        Intent intent = new Intent(getApplicationContext(), com.welmelix.WebviewActivity.class);
                                        Bundle b = new Bundle();
                                        b.putString("key", viewurl);
                                        intent.putExtras(b);
                                        startActivity(intent);
                                        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);;

                                    }
                                });
                                // The list container becomes visible only here, after a successful
                                // summary, so a failed summary keeps the whole screen in its
                                // loading state.
                                hideLoader();
                                swipeContainer.setVisibility(View.VISIBLE);



                            } catch (Exception e) {

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The loader gives way to a message instead of spinning on.
                loader_progress.setVisibility(View.GONE);
                loader_animation.setVisibility(View.GONE);
                // The text view stays visible with this message; only the spinner and animation
                // are hidden.
                loader_text.setText("Failed!, Check internet connection.");
            }
        });

// Access the RequestQueue through your singleton class.
        AppController.getInstance().addToRequestQueue(movieReq);
    }




    /**
     * Opens a fixed verification URL in the web view, passed under the same "key" extra the redeem
     * form uses.
     */
    public void openVerifyProfile( ){
        Intent intent = new Intent(getApplicationContext(), WebviewActivity.class);
        Bundle b = new Bundle();
        b.putString("key", "https://wallet-service.example/additional/verified_user.php");
        intent.putExtras(b);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);;


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow closes this screen; other items go to the superclass.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
