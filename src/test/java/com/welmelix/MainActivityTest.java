/*
 * Drives the app's entry screens under Robolectric: a first launch of MainActivity starts both the
 * language and the consent screens, each of those stores its choice in shared preferences, and
 * once firstRunDone has set both, MainActivity shows its bottom tabs or, given notification
 * extras, opens the in-app popup. Each test builds its own activity and reads what was started
 * through nextStartedActivity, which hands back the started intents one at a time in order.
 */
package com.welmelix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;
import java.util.Set;

/** Start, consent, language, in-app notification. */
public class MainActivityTest extends AppTest {

    @Test
    public void firstStartAsksForLanguageAndConsent() {
        Robolectric.buildActivity(MainActivity.class).setup();
        // Both start intents go into a set, so the test passes whichever order MainActivity starts
        // them in; each nextStartedActivity call takes one off the queue.
        Set<String> started = Set.of(nextStartedActivity().getComponent().getClassName(),
                nextStartedActivity().getComponent().getClassName());
        assertEquals(Set.of(LanguageActivity.class.getName(), DataSafety.class.getName()), started);
    }

    @Test
    public void consentCheckboxSwitchesButtonsAndAgreeStoresIt() {
        DataSafety screen = Robolectric.buildActivity(DataSafety.class).setup().get();
        View agree = screen.findViewById(R.id.agree_true_case);
        View disabledAgree = screen.findViewById(R.id.agree_false_case);
        // The enabled agree button stays hidden until the checkbox is ticked, and the disabled one
        // is shown in its place.
        assertEquals(View.GONE, agree.getVisibility());
        CheckBox checkbox = screen.findViewById(R.id.checkbox);
        checkbox.performClick();
        assertEquals(View.VISIBLE, agree.getVisibility());
        assertEquals(View.GONE, disabledAgree.getVisibility());
        checkbox.performClick();
        assertEquals(View.GONE, agree.getVisibility());
        // A third click ticks the box again so the enabled agree button is showing when it is
        // pressed.
        checkbox.performClick();
        agree.performClick();
        // The empty default makes an unset key fail the equality instead of throwing.
        assertEquals("done", prefs().getString("dataSafety", ""));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void chosenLanguageIsStoredAndMainOpens() {
        LanguageActivity screen = Robolectric.buildActivity(LanguageActivity.class).setup().get();
        screen.findViewById(R.id.click2).performClick();
        // Choosing click2 shows its marker click2b, and choosing click3 hides it, so only the
        // current choice is marked.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.click2b).getVisibility());
        screen.findViewById(R.id.click3).performClick();
        assertEquals(View.GONE, screen.findViewById(R.id.click2b).getVisibility());
        screen.findViewById(R.id.saveStateBtn).performClick();
        // The language is stored as the string the chosen option gives, here "5" for the click3
        // option.
        assertEquals("5", prefs().getString("language", null));
        assertEquals(MainActivity.class.getName(), nextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void givenConsentAndLanguageMainShowsItsTabs() {
        firstRunDone();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Nothing started proves that with both settings present MainActivity skips the language
        // and consent screens.
        assertNull(nextStartedActivity());
        List<String> texts = visibleTexts(main.findViewById(R.id.main_tabs));
        assertEquals(List.of("News", "Explore", "Notifications", "Account"), texts);
    }

    @Test
    public void notificationExtrasOpenTheInAppPopup() {
        firstRunDone();
        // The notification payload arrives as the text and heroimage_url extras, the image
        // pointing at the backend so the popup can load it.
        Intent start = new Intent(context(), MainActivity.class)
                .putExtra("text", "Hello there").putExtra("heroimage_url", backend.base() + "/media/hero.png");
        Robolectric.buildActivity(MainActivity.class, start).setup();
        Intent popup = nextStartedActivity();
        assertEquals(InAppNoti.class.getName(), popup.getComponent().getClassName());
        // The intent MainActivity started is replayed into a new InAppNoti, so the extras it
        // forwarded can be checked on screen.
        InAppNoti screen = Robolectric.buildActivity(InAppNoti.class, popup).setup().get();
        assertTrue(visibleTexts(screen.getWindow().getDecorView()).contains("Hello there"));
        screen.findViewById(R.id.buttonThanks).performClick();
        assertTrue(screen.isFinishing());
    }
}
