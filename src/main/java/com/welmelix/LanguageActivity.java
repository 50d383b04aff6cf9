/*
 * Lets the user pick one of ten language rows, save the choice, and go on to MainActivity. Each
 * row's listener calls removeState to reset every row, then marks its own row and sets
 * finalStateValue. The save button calls saveState, which moves the push-topic subscription to
 * "language" plus that value and stores the value in shared preferences, then starts MainActivity
 * and closes this screen. Back sends the whole task to the background instead of leaving.
 */
package com.welmelix;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.messaging.FirebaseMessaging;

public class LanguageActivity extends AppCompatActivity {

    /**
     * Row containers; clickN, clickNa and clickNb with the same N form one row: container, label
     * and check image.
     */
    LinearLayout click1, click2, click3, click4, click5, click6, click7, click8, click9, click10;
    FloatingActionButton saveStateBtn;
    /**
     * Labels, recolored to mark which row is selected.
     */
    TextView click1a, click2a, click3a, click4a, click5a, click6a, click7a, click8a, click9a, click10a;
    /**
     * Check images, visible only for the selected row.
     */
    ImageView click1b, click2b, click3b, click4b, click5b, click6b, click7b, click8b, click9b, click10b;


    /**
     * Assigned only inside saveState.
     */
    SharedPreferences sharedPref;
    SharedPreferences.Editor editor;


    /**
     * Code of the chosen language, used as the push-topic suffix and as the saved preference
     * value; it defaults to "1", the same value row 1 sets, so saving without tapping any row
     * subscribes to "language1".
     */
    String finalStateValue = "1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_language);


        click1 = findViewById(R.id.click1);
        click2 = findViewById(R.id.click2);
        click3 = findViewById(R.id.click3);
        click4 = findViewById(R.id.click4);
        click5 = findViewById(R.id.click5);
        click6 = findViewById(R.id.click6);
        click7 = findViewById(R.id.click7);
        click8 = findViewById(R.id.click8);
        click9 = findViewById(R.id.click9);
        click10 = findViewById(R.id.click10);

        click1a = findViewById(R.id.click1a);
        click2a = findViewById(R.id.click2a);
        click3a = findViewById(R.id.click3a);
        click4a = findViewById(R.id.click4a);
        click5a = findViewById(R.id.click5a);
        click6a = findViewById(R.id.click6a);
        click7a = findViewById(R.id.click7a);
        click8a = findViewById(R.id.click8a);
        click9a = findViewById(R.id.click9a);
        click10a = findViewById(R.id.click10a);

        click1b = findViewById(R.id.click1b);
        click2b = findViewById(R.id.click2b);
        click3b = findViewById(R.id.click3b);
        click4b = findViewById(R.id.click4b);
        click5b = findViewById(R.id.click5b);
        click6b = findViewById(R.id.click6b);
        click7b = findViewById(R.id.click7b);
        click8b = findViewById(R.id.click8b);
        click9b = findViewById(R.id.click9b);
        click10b = findViewById(R.id.click10b);

        saveStateBtn = findViewById(R.id.saveStateBtn);

        // All ten listeners follow this pattern: clear every row, mark this one, set the code.
        // Codes are not in row order: rows 1 to 10 set 1, 6, 5, 4, 3, 7, 8, 9, 10, 11, so no row
        // sets "2".
        click1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // removeState must run first; otherwise the previously tapped row would stay red
                // with its check image showing next to the new one.
                removeState();
                click1a.setTextColor(Color.parseColor("#ffF84A54"));
                click1b.setVisibility(View.VISIBLE);
                finalStateValue = "1";
            }
        });

        click2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                removeState();
                click2a.setTextColor(Color.parseColor("#ffF84A54"));
                click2b.setVisibility(View.VISIBLE);
                // Row 2 maps to "6", so saving after tapping it subscribes to "language6".
                finalStateValue = "6";
            }
        });

        click3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                removeState();
                click3a.setTextColor(Color.parseColor("#ffF84A54"));
                click3b.setVisibility(View.VISIBLE);
                finalStateValue = "5";
            }
        });

        click4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                removeState();
                click4a.setTextColor(Color.parseColor("#ffF84A54"));
                click4b.setVisibility(View.VISIBLE);
                finalStateValue = "4";
            }
        });

        click5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                removeState();
                click5a.setTextColor(Color.parseColor("#ffF84A54"));
                click5b.setVisibility(View.VISIBLE);
                finalStateValue = "3";
            }
        });

        click6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                removeState();
                click6a.setTextColor(Color.parseColor("#ffF84A54"));
                click6b.setVisibility(View.VISIBLE);
                finalStateValue = "7";
            }
        });

        click7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                removeState();
                click7a.setTextColor(Color.parseColor("#ffF84A54"));
                click7b.setVisibility(View.VISIBLE);
                finalStateValue = "8";
            }
        });

        click8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                removeState();
                click8a.setTextColor(Color.parseColor("#ffF84A54"));
                click8b.setVisibility(View.VISIBLE);
                finalStateValue = "9";
            }
        });

        click9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                removeState();
                click9a.setTextColor(Color.parseColor("#ffF84A54"));
                click9b.setVisibility(View.VISIBLE);
                finalStateValue = "10";
            }
        });

        click10.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                removeState();
                click10a.setTextColor(Color.parseColor("#ffF84A54"));
                click10b.setVisibility(View.VISIBLE);
                finalStateValue = "11";
            }
        });


        // The order matters: saveState runs before MainActivity starts, so the subscription change
        // is issued and the preference committed first.
        saveStateBtn.setOnClickListener(new View.OnClickListener()
    {
        @Override
        public void onClick(View view) {
            saveState();
            Intent intent = new Intent(LanguageActivity.this, MainActivity.class);
            // If a MainActivity is already in the task, CLEAR_TOP removes the activities above it
            // instead of stacking another copy on top.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            LanguageActivity.this.startActivity(intent);
            try {
                new MainActivity();
            } catch (Exception e) {
            }
            // Finishing removes this screen, so it does not reappear when the user leaves
            // MainActivity.
            LanguageActivity.this.finish();
        }
    });
}

    /**
     * Resets all ten rows to the unselected look, with a dark label color and a hidden check
     * image; the listeners rely on it to keep at most one row marked.
     */
    public void removeState() {

        click1a.setTextColor(Color.parseColor("#111111"));
        click2a.setTextColor(Color.parseColor("#111111"));
        click3a.setTextColor(Color.parseColor("#111111"));
        click4a.setTextColor(Color.parseColor("#111111"));
        click5a.setTextColor(Color.parseColor("#111111"));
        click6a.setTextColor(Color.parseColor("#111111"));
        click7a.setTextColor(Color.parseColor("#111111"));
        click8a.setTextColor(Color.parseColor("#111111"));
        click9a.setTextColor(Color.parseColor("#111111"));
        click10a.setTextColor(Color.parseColor("#111111"));

        click1b.setVisibility(View.GONE);
        click2b.setVisibility(View.GONE);
        click3b.setVisibility(View.GONE);
        click4b.setVisibility(View.GONE);
        click5b.setVisibility(View.GONE);
        click6b.setVisibility(View.GONE);
        click7b.setVisibility(View.GONE);
        click8b.setVisibility(View.GONE);
        click9b.setVisibility(View.GONE);
        click10b.setVisibility(View.GONE);

    }

    /**
     * Called only from the save button.
     */
    public void saveState() {

        // Leaves all eleven topics, language1 through language11, before joining the chosen one,
        // so any earlier choice is dropped. These calls return tasks that are not awaited here.
        FirebaseMessaging.getInstance().unsubscribeFromTopic("language1");
        FirebaseMessaging.getInstance().unsubscribeFromTopic("language2");
        FirebaseMessaging.getInstance().unsubscribeFromTopic("language3");
        FirebaseMessaging.getInstance().unsubscribeFromTopic("language4");
        FirebaseMessaging.getInstance().unsubscribeFromTopic("language5");
        FirebaseMessaging.getInstance().unsubscribeFromTopic("language6");
        FirebaseMessaging.getInstance().unsubscribeFromTopic("language7");
        FirebaseMessaging.getInstance().unsubscribeFromTopic("language8");
        FirebaseMessaging.getInstance().unsubscribeFromTopic("language9");
        FirebaseMessaging.getInstance().unsubscribeFromTopic("language10");
        FirebaseMessaging.getInstance().unsubscribeFromTopic("language11");

        // For example, finalStateValue "7" gives the topic "language7".
        String topic = "language" + finalStateValue;
        FirebaseMessaging.getInstance().subscribeToTopic(topic);

        sharedPref = this.getSharedPreferences(getString(R.string.preference_file_name), Context.MODE_PRIVATE);
        editor = sharedPref.edit();
        editor.putString(getString(R.string.preference_file_language), finalStateValue);
        // commit writes synchronously on the main thread and returns whether it succeeded; the
        // result is ignored here.
        editor.commit();
    }

    /**
     * Back moves the whole task to the background rather than finishing this activity, so the
     * screen stays until the save button is used.
     */
    @Override
    public void onBackPressed() {

            this.moveTaskToBack(true);

    }

}
