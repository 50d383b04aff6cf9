package com.welmelix;

/**
 * Lists the users the signed-in user follows; a row opens that user's profile.
 */
public class FollowingActivity extends FollowersActivity {

    @Override
    String listTitle() {
        return "Following";
    }

    @Override
    String listURL() {
        return "https://api.backend.example/v18/follow_list_user.php?user_id=" + globalId + "&version=";
    }
}
