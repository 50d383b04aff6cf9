// Stand-in for the Truecaller SDK 2 profile, not the vendor's code.
// Filled by TruecallerSDK.onActivityResultObtained from the result Intent's string extras of the same names.
package com.truecaller.android.sdk;

public class TrueProfile {

    public String firstName;
    public String phoneNumber;
    public String email;
    public String avatarUrl;
    public String facebookId;
}
