package com.welmelix;

/**
 * Lists users the signed-in user does not follow yet; a row opens that user's profile, where they can be followed.
 */
public class UsersActivity extends FollowersActivity {

    @Override
    String listTitle() {
        return "Follow users";
    }

    @Override
    String listURL() {
        return "https://api.backend.example/v18/suggested_list_user.php?user_id=" + globalId + "&version=";
    }
}
