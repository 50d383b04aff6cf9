/*
 * Covers the user list screens of a signed-in user — followers, following, people to follow and
 * profile search — each listing users in a RecyclerView and opening Profile with the tapped user's
 * id. rows collects the visible texts, so each user row adds a name and a second line and the
 * counts are twice the number of users. rows, tap and search are package-visible for reuse by
 * other tests.
 */
package com.welmelix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Followers and following, people to follow, search (the mention picker: CreatePostTest). */
public class PeopleTest extends AppTest {

    /**
     * Visible texts of the rows in order; a user row gives two entries, name then follower line,
     * so eight entries are four users.
     */
    static List<String> rows(Activity a) {
        return visibleTexts(a.findViewById(R.id.recyclerView));
    }

    /** Taps the row of the user named name and returns the screen it started. */
    static Intent tap(Activity a, String name) {
        RecyclerView list = a.findViewById(R.id.recyclerView);
        // Only laid-out children are searched, so the row must already be on screen.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (visibleTexts(row).contains(name)) {
                // The tap goes to the row's listBG view, not to the row itself.
                row.findViewById(R.id.listBG).performClick();
                return nextStartedActivity();
            }
        }
        throw new AssertionError("no row " + name);
    }

    private static <T extends Activity> T start(Class<T> c) {
        return Robolectric.buildActivity(c).setup().get();
    }

    static void search(Activity a, String query) {
        EditText field = a.findViewById(R.id.et_search);
        field.setText(query);
        // Starts the search as the keyboard's search key does, through the IME_ACTION_SEARCH
        // editor action.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    @Test
    public void followersAndFollowingOfTheSignedInUserOpenProfiles() {
        signIn("1");
        FollowersActivity followers = start(FollowersActivity.class);
        waitFor(() -> rows(followers).size() == 8);
        // Names sit at even positions, the follower lines at odd ones.
        assertEquals(List.of("Karan Mehta", "Imran Khan", "Meena Joshi", "Ravi Kumar"),
                List.of(rows(followers).get(0), rows(followers).get(2), rows(followers).get(4), rows(followers).get(6)));
        Intent profile = tap(followers, "Imran Khan");
        assertEquals(Profile.class.getName(), profile.getComponent().getClassName());
        // The profile intent carries the tapped user's id and name as extras.
        assertEquals("4", profile.getStringExtra("id"));
        assertEquals("Imran Khan", profile.getStringExtra("name"));

        FollowingActivity following = start(FollowingActivity.class);
        waitFor(() -> rows(following).size() == 4);
        assertEquals(List.of("Meena Joshi", "2 followers", "Ravi Kumar", "2 followers"), rows(following));
        assertEquals("3", tap(following, "Meena Joshi").getStringExtra("id"));
    }

    @Test
    public void peopleToFollowAreThoseNotFollowedYet() {
        signIn("1");
        UsersActivity people = start(UsersActivity.class);
        // Six entries are three users user 1 does not follow yet.
        waitFor(() -> rows(people).size() == 6);
        assertTrue(rows(people).containsAll(List.of("Imran Khan", "Priya Singh", "Karan Mehta")));
        Intent profile = tap(people, "Priya Singh");
        assertEquals(Profile.class.getName(), profile.getComponent().getClassName());
        assertEquals("5", profile.getStringExtra("id"));
    }

    @Test
    public void searchFindsUsersAndOpensTheirProfile() {
        signIn("1");
        SearchProfile screen = start(SearchProfile.class);
        search(screen, "meena");
        waitFor(() -> rows(screen).contains("Meena Joshi"));
        // Two entries are a single user: the name and its follower line.
        assertEquals(2, rows(screen).size());
        Intent profile = tap(screen, "Meena Joshi");
        assertEquals(Profile.class.getName(), profile.getComponent().getClassName());
        assertEquals("3", profile.getStringExtra("id"));
    }

    @Test
    public void searchesUnderThreeCharactersAreRefused() {
        // The same rule is checked on the mention picker, which uses the same field ids.
        for (Class<? extends Activity> c : List.of(SearchProfile.class, MentionActivity.class)) {
            Activity screen = start(c);
            search(screen, "ra");
            assertEquals("Minimum 3 characters are required.", ShadowToast.getTextOfLatestToast());
            // Waiting 1.5 s of real time makes sure no late request fills the list or leaves the
            // loader showing.
            long until = System.currentTimeMillis() + 1500;
            waitFor(() -> System.currentTimeMillis() > until);
            assertEquals(List.of(), rows(screen));
            assertEquals(View.GONE, screen.findViewById(R.id.loader_progress).getVisibility());
        }
    }
}
