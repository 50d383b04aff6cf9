package com.welmelix;

import android.os.Bundle;

/**
 * Searches users by name; a result row opens that user's profile. It is MentionActivity's screen
 * with the list out of mention mode; it is started without waiting for a result, so the result
 * MentionActivity sets on finish() reaches nobody.
 */
public class SearchProfile extends MentionActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment was only committed (it builds its list after onCreate), so it still reads this.
        newFragment.getArguments().putString("isMention", "false");
    }
}
