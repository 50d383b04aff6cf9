// Stand-in for the Truecaller SDK 2 error, not the vendor's code.
package com.truecaller.android.sdk;

public class TrueError {

    public static final int ERROR_TYPE_USER_DENIED = 2;
    public static final int ERROR_TYPE_NO_DATA = 5;

    private final int errorType;

    public TrueError(int errorType) {
        this.errorType = errorType;
    }

    public int getErrorType() {
        return errorType;
    }
}
