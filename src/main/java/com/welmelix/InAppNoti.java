/*
 * Shows an in-app notification screen: a message and a hero image URL arrive as intent extras, the
 * text fills a TextView, Glide loads the image, and the thanks button closes the screen.
 */
package com.welmelix;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.welmelix.app.AppController;

public class InAppNoti extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_in_app_noti);

        AppController appController=(AppController)getApplication();

        // Both values come from the launching intent's extras, under the keys "text" and
        // "heroimage_url".
        String txt = getIntent().getExtras().getString("text");
        String url = getIntent().getExtras().getString("heroimage_url");

        final ImageView imageView = (ImageView) findViewById(R.id.hero_image);
        final TextView message = (TextView) findViewById(R.id.textView2);
        final Button buttonThanks = (Button) findViewById(R.id.buttonThanks);

        message.setText(txt);

        buttonThanks.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View callView) {
                        finish();
                }
            }
        );


        // Glide fetches and decodes the image off the main thread and sets it on the view when
        // ready, tied to this activity's lifecycle.
        Glide.with(this).load(url).into(imageView);


    }
}
