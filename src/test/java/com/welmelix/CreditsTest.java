/*
 * Runs CreditPage and Refer at a fixed 411 by 800 dp screen against the test backend's users. The
 * tests cover balance and referral figures, the first history row, paging on scroll, the redeem
 * gate for a zero balance and for a signed-out user, a failed load, and the referral share text.
 * open waits until the content container is visible and the history list has rows, so later checks
 * see loaded data. The tests reach the page through the Me tab or by starting it directly.
 */
package com.welmelix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Credits (balance, paged history, redeem, referral) and refer friends. */
@Config(qualifiers = "w411dp-h800dp")
public class CreditsTest extends AppTest {

    private static CreditPage open(Intent intent) {
        CreditPage screen = Robolectric.buildActivity(CreditPage.class, intent).setup().get();
        // Both conditions are needed: the container can be visible before the list has its rows.
        waitFor(() -> screen.findViewById(R.id.swipeContainer).getVisibility() == View.VISIBLE
                && ((RecyclerView) screen.findViewById(R.id.list1)).getAdapter().getItemCount() > 0);
        return screen;
    }

    private static String text(CreditPage screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void creditsShowBalanceAndHistoryAndLeadToRedeemAndReferral() {
        signIn("1");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.tabLayout.getTabAt(3).view.performClick();
        waitFor(() -> main.findViewById(R.id.balanceClick) != null);
        main.findViewById(R.id.balanceClick).performClick();
        CreditPage screen = open(nextStartedActivity());

        // User 1's balance and referral figures, shown with the rupee sign.
        assertEquals("₹60", text(screen, R.id.balance_rupees));
        assertEquals("2", text(screen, R.id.ref_1));
        assertEquals("₹30", text(screen, R.id.ref_2));
        // The first history row's texts in layout order: entry number, description, date and
        // signed amount.
        assertEquals(List.of("#4", "Redeemed to Paytm 9800000001", "2024-05-03", "-₹40"),
                visibleTexts(((RecyclerView) screen.findViewById(R.id.list1)).findViewHolderForAdapterPosition(0).itemView));

        View redeem = screen.findViewById(R.id.balance_redeem);
        // User 1 has enough credit, so redeem is enabled and opens WebviewActivity on that user's
        // wallet form.
        assertTrue(redeem.isEnabled());
        redeem.performClick();
        Intent form = nextStartedActivity();
        assertEquals(WebviewActivity.class.getName(), form.getComponent().getClassName());
        assertTrue(form.getStringExtra("key").endsWith("/welmelix/wallet_form.php?user_id=1"));

        screen.findViewById(R.id.referral_container).performClick();
        assertEquals(Refer.class.getName(), nextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void historyPagesOnScrolling() {
        signIn("4");
        CreditPage screen = open(new Intent(context(), CreditPage.class));
        RecyclerView history = screen.findViewById(R.id.list1);
        // The first page holds 10 rows; a scroll loads the next page, and the test expects 12 in
        // all for user 4.
        assertEquals(10, history.getAdapter().getItemCount());
        history.scrollBy(0, 200);
        waitFor(() -> history.getAdapter().getItemCount() == 12);
    }

    @Test
    public void redeemIsOffWithoutEnoughCreditsAndReferralNeedsSignIn() {
        signIn("3");
        // Started without extras, so the page works from the stored id alone.
        CreditPage screen = Robolectric.buildActivity(CreditPage.class).setup().get();
        waitFor(() -> screen.findViewById(R.id.swipeContainer).getVisibility() == View.VISIBLE);
        assertEquals("₹0", text(screen, R.id.balance_rupees));
        // A zero balance turns redeem off and shows a toast, while a signed-in user still sees the
        // referral box.
        assertFalse(screen.findViewById(R.id.balance_redeem).isEnabled());
        assertEquals("Not enough credits to redeem.", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.referral_container).getVisibility());

        // Removing the id signs the user out; the page must then hide the referral box and keep
        // redeem off.
        prefs().edit().remove("welmelix_id").commit();
        CreditPage signedOut = Robolectric.buildActivity(CreditPage.class).setup().get();
        waitFor(() -> signedOut.findViewById(R.id.swipeContainer).getVisibility() == View.VISIBLE);
        assertFalse(signedOut.findViewById(R.id.balance_redeem).isEnabled());
        assertEquals(View.GONE, signedOut.findViewById(R.id.referral_container).getVisibility());
    }

    @Test
    public void balanceThatCannotLoadSaysSoInsteadOfLoadingOn() {
        signIn("1");
        // Stopped before the page is built, so its first request fails.
        backend.stop();
        CreditPage screen = Robolectric.buildActivity(CreditPage.class).setup().get();
        waitFor(() -> text(screen, R.id.loader_text).equals("Failed!, Check internet connection."));
        // On failure the progress bar and content are both hidden, leaving only the failure text.
        assertEquals(View.GONE, screen.findViewById(R.id.loader_progress).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.swipeContainer).getVisibility());
    }

    @Test
    public void inviteNamesTheSignedInUserAsReferrer() {
        signIn("2");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.tabLayout.getTabAt(3).view.performClick();
        waitFor(() -> main.findViewById(R.id.invite_friends) != null);
        main.findViewById(R.id.invite_friends).performClick();
        Refer refer = Robolectric.buildActivity(Refer.class, nextStartedActivity()).setup().get();
        refer.findViewById(R.id.refer_share).performClick();
        Intent chooser = nextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The share goes through a chooser whose EXTRA_INTENT is the ACTION_SEND.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The referrer parameter is URL-encoded and must end with the signed-in user's id, 2.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("&referrer=utm_source%3DreferFriend%26referrer_id%3D2"));
    }
}
