/*
 * Shows a consent screen. HTML text with a tappable link is rendered into a TextView, and a
 * checkbox switches which of two buttons is visible. The agree button records consent in shared
 * preferences and closes the screen. Back presses are swallowed, so the only exit the code
 * provides is that button's finish call.
 */
package com.welmelix;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.button.MaterialButton;

public class DataSafety extends AppCompatActivity {
    TextView regulations;
    MaterialButton agree_false_case,agree_true_case;
    CheckBox checkbox;
    /**
     * Markup rather than plain text: once passed through Html.fromHtml, the <br /> tags become
     * line breaks and the anchor becomes a clickable link.
     */
    String htmlData =
            "We take your personal information and privacy very seriously, and thus by following the new regulation requirements, we have updated the <a href='https://app-backend.example/privacypolicy.html'>Privacy Policy>></a> (click Learn More for detailed info), We wish to notify you the following: <br />1. In order to provide you with basic functions related to entertainment services, we will collect and use necessary information;<br />2. Based on your authorization, we may obtain information such as your email, Device ID, location, and you have the right to refuse or cancel our access by closing the app at this stage - <br />Talkora collects Email ID/ Account ID data to create unique account for you,<br /> Talkora collects Device ID data to create unique data feeds for you.;<br />3. We will use industry-leading security measures to protect your information: <br />4. We will not obtain, share or provide your information to third parties without your consent;<br />5. You can view, modify and delete your personal information, we also provide measures for account cancellation.";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_data_safety);
        regulations = findViewById(R.id.regulations);
        agree_false_case = findViewById(R.id.agree_false_case);
        agree_true_case = findViewById(R.id.agree_true_case);
        checkbox = findViewById(R.id.checkbox);
        // The two-argument fromHtml with a mode flag exists only from API 24, so older devices
        // fall back to the one-argument form with default parsing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            regulations.setText(Html.fromHtml(htmlData, Html.FROM_HTML_MODE_COMPACT));
        } else {
            regulations.setText(Html.fromHtml(htmlData));
        }
        // Without a link movement method the anchor span would still render but would not react to
        // taps.
        regulations.setMovementMethod(LinkMovementMethod.getInstance());
        // Keeps exactly one of the two buttons shown after each tap: checked shows
        // agree_true_case, unchecked shows agree_false_case. GONE rather than INVISIBLE lets the
        // shown button take the freed space.
        checkbox.setOnClickListener(view -> {
            if (checkbox.isChecked()){
                agree_false_case.setVisibility(View.GONE);
                agree_true_case.setVisibility(View.VISIBLE);
            }else {
                agree_true_case.setVisibility(View.GONE);
                agree_false_case.setVisibility(View.VISIBLE);
            }
        });

        agree_true_case.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the same named preference file EditProfile reads through
                // R.string.preference_file_name. apply writes to disk in the background, so finish
                // does not wait for the write.
                SharedPreferences sharedPref = getSharedPreferences(
                        getString(R.string.preference_file_name), Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPref.edit();
                // The key "dataSafety" with the value "done" is the only record of consent this
                // screen makes.
                editor.putString("dataSafety", "done");
                editor.apply();
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back navigation is disabled on this screen.
    }
}
