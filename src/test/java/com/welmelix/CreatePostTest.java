/*
 * Runs AddContentQuote against the test backend. A signed-in user picks backgrounds, writes and
 * publishes, and the new post is read back from the backend's user feed. A signed-out user is
 * refused before anything is sent. The mention button goes to MentionActivity, and the test hands
 * that activity's result back by hand. openWithBackgrounds waits until at least two background
 * tiles are laid out, since the first test clicks tiles 1 and 0.
 */
package com.welmelix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.nio.charset.StandardCharsets;

/** Create a post from the Me tab: pick a background, write, publish; it shows in the user's posts. Also the mention picker. */
public class CreatePostTest extends AppTest {

    /** A stand-in answer, read as the server has it now. */
    private String get(String path) {
        // Reads the backend as it is now, so the expectations follow its data; any failure becomes
        // an AssertionError, so callers need no throws clause.
        try {
            return new String(new URL(backend.base() + path).openStream().readAllBytes(), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private AddContentQuote openWithBackgrounds(Intent intent) {
        AddContentQuote screen = Robolectric.buildActivity(AddContentQuote.class, intent).setup().get();
        RecyclerView backgrounds = screen.findViewById(R.id.list_bg);
        waitFor(() -> backgrounds.getChildCount() >= 2);
        return screen;
    }

    @Test
    public void signedInUserPublishesTextOnThePickedBackground() throws Exception {
        signIn("2");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.tabLayout.getTabAt(3).view.performClick();
        // The signed-in dashboard loads later, so the test waits until its create button exists.
        waitFor(() -> main.findViewById(R.id.create_a_new_post) != null);
        main.findViewById(R.id.create_a_new_post).performClick();
        Intent open = nextStartedActivity();
        assertEquals(AddContentQuote.class.getName(), open.getComponent().getClassName());

        AddContentQuote screen = openWithBackgrounds(open);
        RecyclerView backgrounds = screen.findViewById(R.id.list_bg);
        EditText text = screen.findViewById(R.id.quote_text);
        JSONArray offered = new JSONArray(get("/v16/welmelix_quote_bg.php?lang=1"));
        // Clicks tile 1 and then tile 0, so tile 0 is the final pick; each pick must give black
        // text on a light background ("light" equal to "1") and white text otherwise.
        for (int i = 1; i >= 0; i--) {
            backgrounds.getChildAt(i).performClick();
            boolean light = offered.getJSONObject(i).getString("light").equals("1");
            assertEquals(light ? Color.BLACK : Color.WHITE, text.getCurrentTextColor());
        }
        String pickedLight = offered.getJSONObject(0).getString("light");

        text.setText("Chai and rain");
        screen.findViewById(R.id.quote_publish).performClick();
        // The screen finishes only after the server accepts the post, so waiting for isFinishing
        // also waits for the request.
        waitFor(screen::isFinishing);
        assertEquals("Posted.", ShadowToast.getTextOfLatestToast());
        JSONObject newest = new JSONArray(get("/v16/welmelix_user_feed.php?user_id=2&version=1")).getJSONObject(0);
        assertEquals("Chai and rain", newest.getString("text_heading"));
        // The stored colour follows the final pick: "#000000" for light, "#FFFFFF" otherwise.
        assertEquals(pickedLight.equals("1") ? "#000000" : "#FFFFFF", newest.getString("quote_color"));
    }

    @Test
    public void signedOutUserIsAskedToSignInAndNothingIsSent() {
        // No id is stored, so the user is signed out.
        firstRunDone();
        AddContentQuote screen = openWithBackgrounds(new Intent(context(), AddContentQuote.class));
        ((EditText) screen.findViewById(R.id.quote_text)).setText("Hello");
        screen.findViewById(R.id.quote_publish).performClick();
        // The refusal is immediate, with no waitFor, and the button stays enabled for a retry.
        assertEquals("Please login/signup to post", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.findViewById(R.id.quote_publish).isEnabled());
    }

    @Test
    public void mentionPutsThePickedUserIntoTheTextAndACancelChangesNothing() throws Exception {
        signIn("1");
        AddContentQuote screen = openWithBackgrounds(new Intent(context(), AddContentQuote.class));
        EditText text = screen.findViewById(R.id.quote_text);
        text.setText("Chai with ");
        // Puts the caret at the end, where the mention must be inserted.
        text.setSelection(text.length());
        screen.findViewById(R.id.quote_mention).performClick();
        // The test builds MentionActivity from this same intent and passes its result code and
        // data back to the screen.
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        MentionActivity mention = Robolectric.buildActivity(MentionActivity.class, pick).setup().get();
        PeopleTest.search(mention, "kumar");
        waitFor(() -> PeopleTest.rows(mention).contains("Ravi Kumar"));
        PeopleTest.tap(mention, "Ravi Kumar");
        shadowOf(screen).receiveResult(pick, shadowOf(mention).getResultCode(), shadowOf(mention).getResultIntent());
        // The picked name is inserted at the caret as "@" followed by the name.
        assertEquals("Chai with @Ravi Kumar", text.getText().toString());

        screen.findViewById(R.id.quote_mention).performClick();
        MentionActivity cancelled = Robolectric.buildActivity(MentionActivity.class, pick).setup().get();
        // Home leaves without a pick, so the text must stay as it was.
        shadowOf(cancelled).clickMenuItem(android.R.id.home);
        shadowOf(screen).receiveResult(pick, shadowOf(cancelled).getResultCode(), shadowOf(cancelled).getResultIntent());
        assertEquals("Chai with @Ravi Kumar", text.getText().toString());

        screen.findViewById(R.id.quote_publish).performClick();
        waitFor(screen::isFinishing);
        JSONObject newest = new JSONArray(get("/v16/welmelix_user_feed.php?user_id=1&version=1")).getJSONObject(0);
        // The published text keeps the mention.
        assertEquals("Chai with @Ravi Kumar", newest.getString("text_heading"));
    }
}
