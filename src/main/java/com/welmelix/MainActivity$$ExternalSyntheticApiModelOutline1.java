package com.welmelix;

import android.view.ViewOutlineProvider;

import de.hdodenhof.circleimageview.CircleImageView;

public final /* synthetic */ class MainActivity$$ExternalSyntheticApiModelOutline1 {
    /**
     * Forwards to the activity's permission rationale check.
     */
    public static /* synthetic */ boolean m(MainActivity mainActivity, String str) {
        return mainActivity.shouldShowRequestPermissionRationale(str);
    }
    public static /* synthetic */ boolean m(VerticalGoActivity verticalGoActivity, String str) {
        return verticalGoActivity.shouldShowRequestPermissionRationale(str);
    }
    /**
     * Forwards the outline provider to the circular image view.
     */
    public static /* synthetic */ void m(CircleImageView circleImageView, ViewOutlineProvider viewOutlineProvider) {
        circleImageView.setOutlineProvider(viewOutlineProvider);
    }
}
