/*
 * Checks the Notifications tab of MainActivity (tab 2) for a signed-in user: its badge counts
 * unread notifications, opening it marks them read on the server, and tapping a row starts the
 * screen its type names. get reads backend answers directly over HTTP, both to confirm server
 * state and to cause server-side events, and openTab returns only once the list holds all five
 * notifications.
 */
package com.welmelix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/** The notifications tab, its unread badge and the routing of a row by its type. */
public class NotificationsTabTest extends AppTest {

    /** A stand-in answer, read as the server has it now. */
    private String get(String path) {
        try {
            return new String(new URL(backend.base() + path).openStream().readAllBytes(), StandardCharsets.UTF_8);
        } catch (Exception e) {
            // Any read failure becomes an AssertionError, so the test fails at the call.
            throw new AssertionError(e);
        }
    }

    private static RecyclerView openTab(MainActivity main) {
        // Tab 2 is Notifications; the wait covers both the list view appearing and its five rows
        // arriving.
        main.tabLayout.getTabAt(2).view.performClick();
        waitFor(() -> main.findViewById(R.id.recyclerView) != null
                && ((RecyclerView) main.findViewById(R.id.recyclerView)).getAdapter().getItemCount() == 5);
        return main.findViewById(R.id.recyclerView);
    }

    @Test
    public void badgeCountsUnreadAndViewingTheTabMarksThemRead() {
        signIn("1");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TabLayout.Tab tab = main.tabLayout.getTabAt(2);
        waitFor(() -> tab.getBadge() != null);
        // All five of user 1's notifications start unread.
        assertEquals(5, tab.getBadge().getNumber());

        openTab(main);
        waitFor(() -> tab.getBadge() == null);
        // Marking read happens on the server, so page 1 is polled until no row has done set to
        // "0".
        waitFor(() -> !get("/v16/notification_bottom.php?user_id=1&page=1").contains("\"done\":\"0\""));

        // Meena (3) likes a post of Asha (1): one new unread notification, the read ones are not counted.
        get("/welmelix/like_update.php?user_id=3&welmelix_id=102");
        // A fresh MainActivity fetches the count again, and only the one new notification is
        // unread, so the badge shows 1.
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        TabLayout.Tab tabAgain = again.tabLayout.getTabAt(2);
        waitFor(() -> tabAgain.getBadge() != null);
        assertEquals(1, tabAgain.getBadge().getNumber());
    }

    @Test
    public void aRowOpensWhatItsTypeNames() {
        signIn("1");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = openTab(main);
        List<String> opened = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            list.scrollToPosition(i);
            // A copy of i for the lambda, which needs an effectively final value.
            int row = i;
            waitFor(() -> list.findViewHolderForAdapterPosition(row) != null);
            list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.notification_background).performClick();
            Intent intent = nextStartedActivity();
            // Each screen is named by whichever extra it carries, checked in this order: a post
            // id, a chat id with its name, a key, or else a user id.
            String extra = intent.getStringExtra("welmelix_id") != null ? intent.getStringExtra("welmelix_id")
                    : intent.getStringExtra("chat_id") != null ? intent.getStringExtra("chat_id") + " " + intent.getStringExtra("chat_name")
                    : intent.getStringExtra("key") != null ? intent.getStringExtra("key") : intent.getStringExtra("id");
            opened.add(intent.getComponent().getShortClassName() + " " + extra);
        }
        // Exactly one screen was started per tap.
        assertNull(nextStartedActivity());
        // Newest first: type 6 (post), 8 (web page), 7 (chat), 1 (post), 2 (profile).
        assertEquals(List.of(".MD_Swipe 111", ".WebviewActivity " + backend.base() + "/additional/index_daily_new.php?version=1",
                ".ChatActivity 2 Ravi Kumar", ".MD_Swipe 102", ".Profile 3"), opened);
    }

    @Test
    public void aRecreatedViewShowsEachNotificationOnce() {
        signIn("1");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        openTab(main);
        Fragment tab = main.getSupportFragmentManager().findFragmentById(R.id.container);
        // Detaching and attaching destroys and rebuilds the fragment's view; rows already loaded
        // must not be added again, so the count stays 5.
        main.getSupportFragmentManager().beginTransaction().detach(tab).commitNow();
        main.getSupportFragmentManager().beginTransaction().attach(tab).commitNow();
        waitFor(() -> tab.getView().findViewById(R.id.loader_progress).getVisibility() == View.GONE);
        assertEquals(5, ((RecyclerView) tab.getView().findViewById(R.id.recyclerView)).getAdapter().getItemCount());
    }
}
