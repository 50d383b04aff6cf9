/*
 * Tests the explore tab of MainActivity (tab index 1). It shows tag groups as chip rows in list1,
 * and a chip opens Category with the tag's id and name. After the "language" preference changes, a
 * pull reloads the groups. When the load fails, the tab shows a retry message and hides the
 * loader. pullDown acts out the swipe gesture, then calls the refresh listener itself through
 * reflection.
 */
package com.welmelix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.chip.ChipGroup;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.util.List;

/** The explore tab's tag groups for the language, pull to refresh, a chip opens its tag feed. */
public class ExploreTabTest extends AppTest {

    /**
     * Drags the list down and lets go. The spinner calls the refresh listener when its move animation ends, which
     * Robolectric does not report to the view, so that last step is done here.
     */
    private static void pullDown(SwipeRefreshLayout swipe) throws Exception {
        // Every event reuses the same down and event time; only the y coordinate changes.
        long t = SystemClock.uptimeMillis();
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 20, 0));
        // 19 moves from y 40 to 400 in 20-pixel steps drag far enough that the layout is
        // refreshing after the up event.
        for (int y = 40; y <= 400; y += 20) {
            swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 400, 0));
        assertTrue(swipe.isRefreshing());
        // mListener is the library's private field name; if it is renamed, this lookup throws
        // NoSuchFieldException.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
    }

    @Test
    public void groupsOfTheLanguageShowPullRefreshesAndAChipOpensItsTag() throws Exception {
        firstRunDone();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.tabLayout.getTabAt(1).view.performClick();
        // list1 exists only once the tab's page is shown, so it is checked for null first. Two
        // child rows mean both groups are laid out.
        waitFor(() -> main.findViewById(R.id.list1) != null
                && ((RecyclerView) main.findViewById(R.id.list1)).getChildCount() == 2);
        RecyclerView list = main.findViewById(R.id.list1);
        assertEquals(List.of("Wishes", "Good Morning", "Good Night", "Festivals", "Shayari", "Love Shayari", "Motivation", "Funny"),
                visibleTexts(list));

        ((ChipGroup) list.getChildAt(0).findViewById(R.id.tag_container)).getChildAt(1).performClick();
        Intent tag = nextStartedActivity();
        assertEquals(Category.class.getName(), tag.getComponent().getClassName());
        assertEquals("12", tag.getStringExtra("id"));
        assertEquals("Good Night", tag.getStringExtra("name"));

        // Another language: a pull reloads the groups, and "Shayari" is only for language 1.
        prefs().edit().putString("language", "5").commit();
        SwipeRefreshLayout swipe = main.findViewById(R.id.swipeContainer);
        pullDown(swipe);
        waitFor(() -> visibleTexts(list).equals(List.of("Wishes", "Good Morning", "Good Night", "Festivals")));
        // The spinner is turned off once the reload finishes.
        assertFalse(swipe.isRefreshing());
    }

    @Test
    public void aFailedLoadStopsTheLoaderAndAsksForAPull() throws Exception {
        firstRunDone();
        // Stopping the server before the activity is built makes the first load fail.
        backend.stop();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.tabLayout.getTabAt(1).view.performClick();
        waitFor(() -> visibleTexts(main.findViewById(R.id.container)).equals(List.of("Could not load. Pull down to retry.")));
        assertEquals(View.GONE, main.findViewById(R.id.loader_progress).getVisibility());
        SwipeRefreshLayout swipe = main.findViewById(R.id.swipeContainer);
        pullDown(swipe);
        // A pull while the server is still down must also end the refresh rather than leave the
        // spinner running.
        waitFor(() -> !swipe.isRefreshing());
    }
}
