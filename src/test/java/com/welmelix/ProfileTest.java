/*
 * Exercises Profile and ProfileActivity against the backend: following and unfollowing with counts
 * kept on the server, chat, share, report and block from the header menu, the per-post menu in the
 * POST tab, opening from a link, and how often the profile is requested offline. Tests reach into
 * public fields of the screens — buttons, the bottom sheet, the POST tab fragment — and confirm
 * each effect by fetching backend URLs with get, so assertions cover both the screen and the
 * server's data. open returns once the profile name view has text, which the other checks rely on.
 */
package com.welmelix;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welmelix.app.AppController;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import backend.Backend;

/** The profile screens (Profile and ProfileActivity) against the stand-in; a phone-sized screen leaves room for the tabs. */
@Config(qualifiers = "w411dp-h800dp")
public class ProfileTest extends AppTest {

    static String get(String url) throws Exception {
        // try-with-resources closes the stream whether the read succeeds or throws.
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private Profile open(String id) {
        Intent i = new Intent(context(), Profile.class).putExtra("id", id).putExtra("name", "someone");
        Profile p = Robolectric.buildActivity(Profile.class, i).setup().get();
        waitFor(() -> text(p, R.id.profile_name).length() > 0);
        return p;
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private boolean shown(View v) {
        return v.getVisibility() == View.VISIBLE;
    }

    /** Taps the menu of the card at position pos in a profile's POST tab. */
    private void openPostMenu(com.welmelix.fragment.Home feed, int pos) {
        // The POST tab builds its view and list later, so the view, the adapter holding pos and
        // the row holder are each waited for in turn.
        waitFor(() -> feed.getView() != null);
        RecyclerView list = feed.getView().findViewById(R.id.list1);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > pos);
        list.scrollToPosition(pos);
        waitFor(() -> list.findViewHolderForAdapterPosition(pos) != null);
        // reportContent is the card's menu button, which opens the profile's bottom sheet.
        list.findViewHolderForAdapterPosition(pos).itemView.findViewById(R.id.reportContent).performClick();
    }

    private View followersTab(Profile p) {
        for (androidx.fragment.app.Fragment f : p.getSupportFragmentManager().getFragments())
            if (f.getArguments() != null && f.getArguments().getString("fragmentURL").contains("/following_list_user.php")) return f.getView();
        return null;
    }

    @Test
    public void followAndUnfollowChangeCountsAndLists() throws Exception {
        signIn("5");
        Profile p = open("1");
        String followers = backend.base() + "/v18/following_list_user.php?user_id=1&version=1";
        assertEquals("Asha Verma", text(p, R.id.profile_name));
        assertEquals("4", text(p, R.id.profile_followers_count));
        // Before following, user 5 is absent from the server's follower list of user 1.
        assertFalse(get(followers).contains("\"user_id\":\"5\""));

        // Following raises the count from 4 to 5, swaps follow for following, and adds user 5 on
        // the server.
        p.profile_follow.performClick();
        waitFor(() -> text(p, R.id.profile_followers_count).equals("5"));
        assertTrue(shown(p.profile_following) && !shown(p.profile_follow));
        assertTrue(get(followers).contains("\"user_id\":\"5\""));
        // Tab 4 shows the followers list, which must now include the new follower.
        p.tabLayout.getTabAt(4).select();
        waitFor(() -> followersTab(p) != null && visibleTexts(followersTab(p)).contains("Priya Singh"));

        // Tapping following unfollows: the count goes back to 4 and user 5 leaves the server's
        // list.
        p.profile_following.performClick();
        waitFor(() -> text(p, R.id.profile_followers_count).equals("4"));
        assertTrue(shown(p.profile_follow));
        assertFalse(get(followers).contains("\"user_id\":\"5\""));
    }

    @Test
    public void chatShareReportBlockAndUnblock() throws Exception {
        signIn("2");
        Profile p = open("1");
        p.profile_chat.performClick();
        Intent chat = nextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        // The chat intent carries the profile's id and name as chat_id and chat_name.
        assertEquals("1", chat.getStringExtra("chat_id"));
        assertEquals("Asha Verma", chat.getStringExtra("chat_name"));

        p.profile_image_final.performClick();
        Intent full = nextStartedActivity();
        assertEquals(Main2Activity.class.getName(), full.getComponent().getClassName());
        // The profile picture opens Main2Activity with the image URL as key, the image-only path
        // of that screen.
        assertTrue(full.getStringExtra("key").contains("/media/u1.png"));

        p.profile_btn_share.performClick();
        Intent share = nextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // The share text is a link carrying the id and the URL-encoded name; the same text is put
        // on the clipboard.
        assertEquals("https://links.example/profile?id=1&name=Asha%20Verma", share.getStringExtra(Intent.EXTRA_TEXT));
        ClipboardManager cm = (ClipboardManager) context().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(share.getStringExtra(Intent.EXTRA_TEXT), cm.getPrimaryClip().getItemAt(0).getText().toString());

        p.block_user_icon.performClick();
        // For a user not blocked the header menu shows report and block and hides unblock.
        assertTrue(shown(p.reportUser) && shown(p.blockUser) && !shown(p.unblockUser) && !shown(p.reportClicked));
        p.reportUser.performClick();
        waitFor(() -> "Our moderator will soon review this profile.".equals(ShadowToast.getTextOfLatestToast()));

        String profile = backend.base() + "/v16/user_profile_complete_v1.php?user_id=1&current_user_id=2";
        String feed = backend.base() + "/v16/welmelix_user_feed.php?user_id=1&uid=2&version=1";
        // Before blocking, the feed as user 2 sees it still holds the post.
        assertTrue(get(feed).contains("Evening aarti"));
        p.block_user_icon.performClick();
        p.blockUser.performClick();
        waitFor(() -> "User blocked".equals(ShadowToast.getTextOfLatestToast()));
        // Blocking sets block_status to 1 on the server and drops the blocked user's posts from
        // user 2's feed.
        assertTrue(get(profile).contains("\"block_status\":\"1\""));
        assertFalse(get(feed).contains("Evening aarti"));
        // The screen's own blockStatusString must change before the menu offers unblock instead of
        // block.
        waitFor(() -> p.blockStatusString.equals("1"));
        p.block_user_icon.performClick();
        assertTrue(shown(p.unblockUser) && !shown(p.blockUser));
        p.unblockUser.performClick();
        waitFor(() -> "User Unblocked".equals(ShadowToast.getTextOfLatestToast()));
        // Unblocking sets block_status back to 0 and the post returns to the feed.
        assertTrue(get(profile).contains("\"block_status\":\"0\""));
        assertTrue(get(feed).contains("Evening aarti"));
    }

    @Test
    public void signedOutOrNotFollowedBackAsksInsteadOfActing() throws Exception {
        Profile p = open("1");
        p.profile_follow.performClick();
        // Signed out, follow sends nothing: the count stays 4 on screen and on the server, and a
        // dialog shows instead.
        assertEquals("4", text(p, R.id.profile_followers_count));
        assertTrue(shown(p.profile_follow));
        assertTrue(get(backend.base() + "/v16/user_profile_complete_v1.php?user_id=1").contains("\"followers\":\"4\""));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        signIn("5");
        Profile q = open("1");
        // User 1 does not follow user 5, so chat starts no screen and a dialog shows instead.
        q.profile_chat.performClick();
        assertNull(nextStartedActivity());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void ownerSeesEditAndDeleteOnly() throws Exception {
        signIn("1");
        Profile p = open("1");
        assertFalse(shown(p.profile_follow) || shown(p.profile_following) || shown(p.profile_chat)
                || shown(p.profile_btn_share) || shown(p.block_user_icon));
        assertTrue(shown(p.edit_profile_right) && shown(p.profile_btn_share2));
        // On one's own post the sheet offers delete and none of report, report and block, block or
        // unblock.
        openPostMenu(p.newFragment, 0);
        assertTrue(p.bottomSheetDialog.isShowing() && shown(p.deleteClicked));
        assertFalse(shown(p.reportClicked) || shown(p.reportAndBlockClicked) || shown(p.blockUser) || shown(p.unblockUser));
        p.deleteClicked.performClick();
        String feed = backend.base() + "/v16/welmelix_user_feed.php?user_id=1&version=1";
        // Delete closes the sheet, and the server's feed no longer has the post.
        waitFor(() -> !p.bottomSheetDialog.isShowing());
        assertFalse(get(feed).contains("Dil ki baat"));
        p.edit_profile_right.performClick();
        assertEquals(EditProfile.class.getName(), nextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void postMenuReportsAndDownloadsTheVideo() throws Exception {
        signIn("2");
        Profile p = open("1");
        openPostMenu(p.newFragment, 1);
        // On another user's video post, at position 1, the sheet offers report, report and block
        // and download, but not delete.
        assertTrue(p.bottomSheetDialog.isShowing() && shown(p.reportClicked) && shown(p.reportAndBlockClicked) && shown(p.videoDownload));
        assertFalse(shown(p.deleteClicked));
        p.videoDownload.performClick();
        File saved = new File(context().getCacheDir(), "images/gogo.mp4");
        byte[] video = new URL(backend.base() + "/media/p103.mp4").openStream().readAllBytes();
        // The download is waited for by file size, then compared byte for byte with the server's
        // file.
        waitFor(() -> saved.length() == video.length);
        assertArrayEquals(video, Files.readAllBytes(saved.toPath()));

        p.reportClicked.performClick();
        waitFor(() -> !p.bottomSheetDialog.isShowing());
        // Reporting the post drops it from the reporter's feed on the server.
        assertFalse(get(backend.base() + "/v16/welmelix_user_feed.php?user_id=1&uid=2&version=1").contains("Evening aarti"));
        openPostMenu(p.newFragment, 0);
        // Download is offered per post: the card at position 0 hides it.
        assertFalse(shown(p.videoDownload));
    }

    @Test
    public void bothProfileScreensOpenFromALink() throws Exception {
        signIn("2");
        Uri link = Uri.parse("https://links.example/profile?id=3&name=Meena%20Joshi");
        // Both screens accept an ACTION_VIEW intent whose link carries the id and name as query
        // parameters.
        Profile p = Robolectric.buildActivity(Profile.class, new Intent(Intent.ACTION_VIEW, link)).setup().get();
        waitFor(() -> text(p, R.id.profile_name).equals("Meena Joshi"));
        ProfileActivity pa = Robolectric.buildActivity(ProfileActivity.class, new Intent(Intent.ACTION_VIEW, link)).setup().get();
        waitFor(() -> text(pa, R.id.profile_name).equals("Meena Joshi"));
        assertEquals("2", text(pa, R.id.profile_followers_count));
        pa.profile_follow.performClick();
        waitFor(() -> text(pa, R.id.profile_followers_count).equals("3"));
        pa.profile_following.performClick();
        waitFor(() -> text(pa, R.id.profile_followers_count).equals("2"));
        // ProfileActivity does not show the block icon.
        assertFalse(shown(pa.findViewById(R.id.block_user_icon)));

        openPostMenu(pa.newFragment, 0);
        View sheet = pa.bottomSheetView;
        assertTrue(pa.bottomSheetDialog.isShowing() && !shown(sheet.findViewById(R.id.deleteClicked)));
        // Report and block from the post sheet sets block_status to 1 for user 3 as seen by user
        // 2.
        sheet.findViewById(R.id.reportAndBlockClicked).performClick();
        waitFor(() -> !pa.bottomSheetDialog.isShowing());
        assertTrue(get(backend.base() + "/v16/user_profile_complete_v1.php?user_id=3&current_user_id=2").contains("\"block_status\":\"1\""));
    }

    @Test
    public void offlineProfileScreensAskAgainOnlyAfterAPause() throws Exception {
        signIn("2");
        int port = new URL(backend.base()).getPort();
        backend.stop();
        List<String> asked = new ArrayList<>();
        // A request-finished listener on the app's Volley queue records every profile request,
        // failed or not, so requests can be counted.
        AppController.getInstance().getRequestQueue().addRequestFinishedListener(r -> {
            if (r.getUrl().contains("/user_profile_complete_v1.php")) asked.add(r.getUrl());
        });
        Intent i = new Intent(context(), Profile.class).putExtra("id", "3").putExtra("name", "someone");
        ActivityController<Profile> p = Robolectric.buildActivity(Profile.class, i).setup();
        waitFor(() -> asked.size() == 1);
        // A second of real time with no further request shows the resumed screen does not ask
        // again by itself.
        long later = System.currentTimeMillis() + 1000;
        waitFor(() -> System.currentTimeMillis() > later);
        assertEquals(1, asked.size());
        // Profile is torn down before ProfileActivity starts, so its requests cannot add to the
        // next count.
        p.pause().stop().destroy();

        asked.clear();
        // Reusing the intent with only its class changed gives ProfileActivity the same id and
        // name extras.
        ProfileActivity pa = Robolectric.buildActivity(ProfileActivity.class, i.setClass(context(), ProfileActivity.class)).setup().get();
        waitFor(() -> asked.size() == 1);
        long after = System.currentTimeMillis() + 1000;
        waitFor(() -> System.currentTimeMillis() > after);
        assertEquals(1, asked.size());
        backend = Backend.start(port);
        // The name shows once the backend is back on the same port.
        waitFor(() -> text(pa, R.id.profile_name).equals("Meena Joshi"));
    }
}
