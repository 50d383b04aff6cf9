/*
 * Tests the profile edit screen for user 2 against the server at backend.base(), reading the saved
 * profile back after each step with stored(). A picture pick is acted out by clicking the picker
 * button, writing a small PNG fetched from the server's media path into the cache, and returning
 * its file Uri as an OK result. The first test walks the whole edit (both pictures, gender,
 * birthday, a refused short bio, then a save) and checks the Profile screen shows the result. The
 * second test delivers the picker result only after the activity is recreated.
 */
package com.welmelix;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

/** Edit profile, with the pickers and the picture uploads. */
public class EditProfileTest extends AppTest {

    /**
     * Reads user 2's row back from the edit endpoint, which answers with a JSON array whose first
     * element is the profile. Any fetch or parse failure becomes an AssertionError, so this can be
     * called inside waitFor lambdas without a throws clause.
     */
    private JSONObject stored() {
        try {
            return new JSONArray(ProfileTest.get(backend.base() + "/welmelix/welmelix_user_profile_edit.php?user_id=2")).getJSONObject(0);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Taps the picker button and delivers a picked PNG to the screen, as the system picker would. */
    private byte[] pick(EditProfile screen, int button, String name) throws Exception {
        screen.findViewById(button).performClick();
        // The click must start an activity for result with request code 1. The captured intent is
        // reused below so Robolectric routes the result to that same request.
        ShadowActivity.IntentForResult picker = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(1, picker.requestCode);
        byte[] png;
        // The image is sized 40 by 30 on the server; the exact bytes are kept so the stored upload
        // can be compared with them byte for byte.
        try (InputStream in = new URL(backend.base() + "/media/" + name + "?w=40&h=30").openStream()) {
            png = in.readAllBytes();
        }
        File file = new File(context().getCacheDir(), name);
        Files.write(file.toPath(), png);
        // An OK result with a data Uri acts like a successful system pick, and that is what starts
        // the upload on the screen.
        shadowOf(screen).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        return png;
    }

    /**
     * Throws ClassCastException if the id is not an EditText.
     */
    private static String field(EditProfile s, int id) {
        return ((EditText) s.findViewById(id)).getText().toString();
    }

    @Test
    public void editLoadsPicksUploadsAndSaves() throws Exception {
        signIn("2");
        EditProfile screen = Robolectric.buildActivity(EditProfile.class).setup().get();
        // The profile loads asynchronously, so the test waits for the name field before reading
        // any field.
        waitFor(() -> field(screen, R.id.update_name).equals("Ravi Kumar"));
        assertEquals("Patna", field(screen, R.id.update_location));
        // The birthday is shown day, month and two-digit year, the same form checked after the
        // date picker below.
        assertEquals("03/09/92", field(screen, R.id.update_birthday));

        // Each pick shows the progress dialog until the upload, its edit call and the reload of the pictures are done;
        // what was typed before stays.
        screen.update_location.setText("Gaya");
        byte[] avatar = pick(screen, R.id.fab_profile_image, "avatar.png");
        waitFor(() -> !screen.progressdialog.isShowing());
        assertEquals("Gaya", field(screen, R.id.update_location));
        String avatarUrl = stored().getString("user_image");
        assertTrue(avatarUrl.contains("/storage/welmelix/profilepic/"));
        // An exact byte match shows the uploaded file is stored as picked, not re-encoded.
        assertArrayEquals(avatar, new URL(avatarUrl).openStream().readAllBytes());
        byte[] cover = pick(screen, R.id.fab_coverimage, "cover.png");
        waitFor(() -> !screen.progressdialog.isShowing());
        assertTrue(stored().getString("cover_image").contains("/storage/welmelix/profilepic/"));
        assertArrayEquals(cover, new URL(stored().getString("cover_image")).openStream().readAllBytes());

        screen.update_gender.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 2, 2);
        assertEquals("Keep Secret", field(screen, R.id.update_gender));
        screen.update_birthday.performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based, so (2001, 11, 31) is 31 December 2001, shown as
        // "31/12/01".
        date.updateDate(2001, 11, 31);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> field(screen, R.id.update_birthday).equals("31/12/01"));

        // "Food" has 4 characters, under the limit the toast names, so the save is refused and the
        // screen stays open.
        screen.update_bio.setText("Food");
        screen.textProgress.performClick();
        assertEquals("Bio should be greater than 5 character", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        screen.update_name.setText("Ravi K. Sinha");
        screen.update_bio.setText("Food & festivals");
        // textProgress works as the save button; a valid save finishes the activity once the edit
        // call is done.
        screen.textProgress.performClick();
        waitFor(screen::isFinishing);
        JSONObject saved = stored();
        assertEquals("Ravi K. Sinha", saved.getString("user_name"));
        assertEquals("Food & festivals", saved.getString("user_text"));
        assertEquals("Keep Secret", saved.getString("gender"));
        assertEquals("31/12/01", saved.getString("dob"));

        // The Profile screen reads this other endpoint, so the new name must already show there.
        assertTrue(ProfileTest.get(backend.base() + "/v16/daily_user_profile1.php?user_id=2").contains("\"user_name\":\"Ravi K. Sinha\""));
        // The "name" extra is a placeholder; the assertion below expects the name from the server
        // to replace it.
        Profile profile = Robolectric.buildActivity(Profile.class,
                new Intent(context(), Profile.class).putExtra("id", "2").putExtra("name", "x")).setup().get();
        waitFor(() -> ProfileTest.text(profile, R.id.profile_name).equals("Ravi K. Sinha"));
        assertEquals("Food & festivals", ProfileTest.text(profile, R.id.profile_bio));
        // The city comes from the location typed before the first pick, which shows the typed
        // value survived both uploads and was saved.
        assertEquals("Gaya", ProfileTest.text(profile, R.id.profile_city));
    }

    @Test
    public void pictureChosenAfterTheScreenIsRecreatedIsUploadedAndTypedTextStays() throws Exception {
        signIn("2");
        ActivityController<EditProfile> controller = Robolectric.buildActivity(EditProfile.class).setup();
        EditProfile first = controller.get();
        waitFor(() -> field(first, R.id.update_name).equals("Ravi Kumar"));
        first.update_name.setText("Ravi K. Sinha");
        first.findViewById(R.id.fab_profile_image).performClick();
        Intent picker = shadowOf(first).getNextStartedActivityForResult().intent;

        // Recreating acts like a configuration change. The picker intent captured on the first
        // instance is answered on the new one.
        EditProfile screen = controller.recreate().get();
        waitFor(() -> !screen.progressdialog.isShowing());
        // The typed name must survive the recreate, even though the screen reloads the profile.
        assertEquals("Ravi K. Sinha", field(screen, R.id.update_name));
        File file = new File(context().getCacheDir(), "avatar.png");
        try (InputStream in = new URL(backend.base() + "/media/avatar.png?w=40&h=30").openStream()) {
            Files.write(file.toPath(), in.readAllBytes());
        }
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        // optString reads a missing field as an empty string, so waitFor keeps polling instead of
        // throwing.
        waitFor(() -> stored().optString("user_image").contains("/storage/welmelix/profilepic/"));
        assertArrayEquals(Files.readAllBytes(file.toPath()), new URL(stored().getString("user_image")).openStream().readAllBytes());
    }
}
