// Stand-in for the Truecaller SDK 2 entry point, not the vendor's code.
// Contract: the SDK is usable when an installed activity answers the Intent action SHARE_PROFILE_ACTION.
// getUserProfile starts that activity for result with request code SHARE_PROFILE_REQUEST_CODE (100) and the
// scope's options as extras. The answering app returns RESULT_OK and string extras "firstName", "phoneNumber",
// "email", "avatarUrl", "facebookId"; onActivityResultObtained reads them into a TrueProfile and calls
// onSuccessProfileShared, or onFailureProfileShared when cancelled or without a phone number.
package com.truecaller.android.sdk;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;

public class TruecallerSDK {

    public static final String SHARE_PROFILE_ACTION = "com.truecaller.android.intent.action.SHARE_PROFILE";
    public static final int SHARE_PROFILE_REQUEST_CODE = 100;

    private static TruecallerSDK instance;

    private final TruecallerSdkScope scope;

    private TruecallerSDK(TruecallerSdkScope scope) {
        this.scope = scope;
    }

    public static void init(TruecallerSdkScope scope) {
        instance = new TruecallerSDK(scope);
    }

    public static TruecallerSDK getInstance() {
        return instance;
    }

    public boolean isUsable() {
        return !scope.context.getPackageManager().queryIntentActivities(new Intent(SHARE_PROFILE_ACTION), 0).isEmpty();
    }

    public void getUserProfile(Activity activity) {
        activity.startActivityForResult(shareProfileIntent(), SHARE_PROFILE_REQUEST_CODE);
    }

    public void getUserProfile(Fragment fragment) {
        fragment.startActivityForResult(shareProfileIntent(), SHARE_PROFILE_REQUEST_CODE);
    }

    public boolean onActivityResultObtained(Activity activity, int requestCode, int resultCode, Intent data) {
        if (requestCode != SHARE_PROFILE_REQUEST_CODE) {
            return false;
        }
        if (resultCode != Activity.RESULT_OK || data == null) {
            scope.callback.onFailureProfileShared(new TrueError(TrueError.ERROR_TYPE_USER_DENIED));
        } else if (data.getStringExtra("phoneNumber") == null) {
            scope.callback.onFailureProfileShared(new TrueError(TrueError.ERROR_TYPE_NO_DATA));
        } else {
            TrueProfile profile = new TrueProfile();
            profile.firstName = data.getStringExtra("firstName");
            profile.phoneNumber = data.getStringExtra("phoneNumber");
            profile.email = data.getStringExtra("email");
            profile.avatarUrl = data.getStringExtra("avatarUrl");
            profile.facebookId = data.getStringExtra("facebookId");
            scope.callback.onSuccessProfileShared(profile);
        }
        return true;
    }

    private Intent shareProfileIntent() {
        return new Intent(SHARE_PROFILE_ACTION).putExtras(scope.options);
    }
}
