package com.welmelix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Swipe viewer, post detail, comments and chat. */
public class ViewerTest extends AppTest {

    /** Like waitFor, but lets the clock run too (the screens start loading after a delay). */
    private static void until(BooleanSupplier condition) {
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return condition.getAsBoolean();
        });
    }

    /** A stand-in answer as the app would get it ("HTTP <code>" when not 200). */
    private String get(String pathAndQuery) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(backend.base() + pathAndQuery).openConnection();
            if (c.getResponseCode() != 200) {
                return "HTTP " + c.getResponseCode();
            }
            try (InputStream in = c.getInputStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    private String field(String postId, String viewer, String key) {
        try {
            return new JSONObject(get("/v3/welmelix_individual.php?welmelix_id=" + postId + "&user_id=" + viewer)).getString(key);
        } catch (JSONException e) {
            throw new AssertionError(e);
        }
    }

    private String likes(String postId) {
        return field(postId, "2", "like_count");
    }

    private static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    private static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
    }

    /** The latest started intent for that activity class name or action. */
    private static Intent started(String what) {
        for (Intent i = nextStartedActivity(); i != null; i = nextStartedActivity()) {
            if (what.equals(i.getAction()) || i.getComponent() != null && i.getComponent().getClassName().equals(what)) {
                return i;
            }
        }
        throw new AssertionError(what + " not started");
    }

    @Test
    public void swipeViewerShowsEachPageAndLikesEachOnce() throws Exception {
        signIn("2");
        MD_Swipe screen = Robolectric.buildActivity(MD_Swipe.class,
                new Intent(context(), MD_Swipe.class).putExtra("welmelix_id", "102")).setup().get();
        until(() -> "102".equals(screen.gContentId));
        assertEquals("Asha Verma", text(screen.profile_Name));
        ViewPager pager = screen.findViewById(R.id.viewpager);
        assertEquals(new JSONArray(get("/v11/related.php?welmelix_id=102&user_id=2")).length(), pager.getAdapter().getCount());
        assertEquals("1", text(screen.LikeCount));

        screen.likeThisContentWrapper.performClick();
        screen.likeThisContentWrapper.performClick();
        assertEquals("2", text(screen.LikeCount));
        until(() -> likes("102").equals("2"));

        pager.setCurrentItem(2);
        until(() -> "103".equals(screen.gContentId));
        assertEquals("2", text(screen.LikeCount));
        screen.LikeCount.performClick();
        assertEquals("3", text(screen.LikeCount));
        until(() -> likes("103").equals("3"));
        PlayerView playerView = pager.findViewById(R.id.player_view);
        until(() -> playerView.getPlayer() != null && playerView.getPlayer().getPlaybackState() == Player.STATE_READY);

        screen.comment_clicked.performClick();
        assertEquals("103", started(ChatActivity.class.getName()).getStringExtra("post_id"));
        screen.profile_image.performClick();
        assertEquals("1", started(Profile.class.getName()).getStringExtra("id"));
    }

    @Test
    public void aSecondSwipeViewerLeavesTheFirstItsOwnPages() {
        signIn("2");
        MD_Swipe first = Robolectric.buildActivity(MD_Swipe.class,
                new Intent(context(), MD_Swipe.class).putExtra("welmelix_id", "102")).setup().get();
        until(() -> "102".equals(first.gContentId));
        MD_Swipe second = Robolectric.buildActivity(MD_Swipe.class,
                new Intent(context(), MD_Swipe.class).putExtra("welmelix_id", "101")).setup().get();
        until(() -> "101".equals(second.gContentId));

        ((ViewPager) first.findViewById(R.id.viewpager)).setCurrentItem(3);
        until(() -> "124".equals(first.gContentId));
    }

    @Test
    public void likeWaitsForAnUnlikedPostAndAsksSignedOutUsersToLogin() throws Exception {
        signIn("2");
        MD_Swipe screen = Robolectric.buildActivity(MD_Swipe.class,
                new Intent(context(), MD_Swipe.class).putExtra("welmelix_id", "101")).setup().get();
        until(() -> "101".equals(screen.gContentId));
        screen.likeThisContentWrapper.performClick();
        assertEquals("3", text(screen.LikeCount));

        prefs().edit().remove("welmelix_id").commit();
        ImageDetailActivity detail = Robolectric.buildActivity(ImageDetailActivity.class,
                new Intent(context(), ImageDetailActivity.class).putExtra("welmelix_id", "102")).setup().get();
        until(() -> "102".equals(detail.gContentId));
        detail.likeThisContentWrapper.performClick();
        assertEquals("Please login to like.", ShadowToast.getTextOfLatestToast());
        assertEquals("1", text(detail.LikeCount));
        assertEquals("1", likes("102"));
    }

    @Test
    public void imageDetailShowsLikesSharesAndOpensFullImageAndComments() throws Exception {
        signIn("2");
        ImageDetailActivity screen = Robolectric.buildActivity(ImageDetailActivity.class,
                new Intent(context(), ImageDetailActivity.class).putExtra("welmelix_id", "102")).setup().get();
        until(() -> "102".equals(screen.gContentId));
        assertEquals("Asha Verma", text(screen.profile_Name));
        assertEquals("Hawa Mahal at dawn #jaipur #goodmorning", text(screen.textarea));
        screen.LikeCount.performClick();
        screen.LikeCount.performClick();
        assertEquals("2", text(screen.LikeCount));
        until(() -> likes("102").equals("2"));

        until(() -> screen.globalToShareBitmap != null);
        screen.shareHome.performClick();
        until(() -> field("102", "2", "count").equals("3") && nextStarted() != null
                && Intent.ACTION_CHOOSER.equals(nextStarted().getAction()));
        Intent share = started(Intent.ACTION_CHOOSER).getParcelableExtra(Intent.EXTRA_INTENT);
        assertNotNull(share.getParcelableExtra(Intent.EXTRA_STREAM));

        screen.hd_image.performClick();
        assertEquals(field("102", "2", "original_image"), started(Main2Activity.class.getName()).getStringExtra("key"));
        screen.comment_clicked.performClick();
        assertEquals("102", started(ChatActivity.class.getName()).getStringExtra("post_id"));
    }

    @Test
    public void postMenuDeletesForTheOwnerAndReportsForOthers() throws Exception {
        signIn("1");
        ImageDetailActivity own = Robolectric.buildActivity(ImageDetailActivity.class,
                new Intent(context(), ImageDetailActivity.class).putExtra("welmelix_id", "102")).setup().get();
        until(() -> "102".equals(own.gContentId));
        own.reportContent.performClick();
        assertEquals(View.VISIBLE, own.deleteClicked.getVisibility());
        assertEquals(View.GONE, own.reportClicked.getVisibility());
        assertEquals(View.GONE, own.bottomSheetView.findViewById(R.id.downloadVideo).getVisibility());
        own.deleteClicked.performClick();
        until(() -> get("/v3/welmelix_individual.php?welmelix_id=102&user_id=1").equals("HTTP 404"));

        signIn("2");
        MD_Swipe other = Robolectric.buildActivity(MD_Swipe.class,
                new Intent(context(), MD_Swipe.class).putExtra("welmelix_id", "103")).setup().get();
        until(() -> "103".equals(other.gContentId));
        other.reportContent.performClick();
        assertEquals(View.GONE, other.deleteClicked.getVisibility());
        assertEquals(View.GONE, other.bottomSheetView.findViewById(R.id.downloadVideo).getVisibility());
        other.reportAndBlockClicked.performClick();
        until(() -> get("/v16/welmelix_user_feed.php?user_id=1&version=1&uid=2").equals("[]"));
    }

    @Test
    public void videoDetailPlaysThePostsVideoAndReleasesItWhenClosed() {
        ActivityController<VideoDetailActivity> controller = Robolectric.buildActivity(VideoDetailActivity.class,
                new Intent(context(), VideoDetailActivity.class).putExtra("welmelix_id", "107")).setup();
        VideoDetailActivity screen = controller.get();
        until(() -> "107".equals(screen.gContentId));
        assertEquals("Ravi Kumar", text(screen.profile_Name));
        Player player = screen.player_view.getPlayer();
        until(() -> player.getPlaybackState() == Player.STATE_READY);
        controller.pause().stop().destroy();
        assertEquals(Player.STATE_IDLE, player.getPlaybackState());
    }

    @Test
    public void textPostSharedToWhatsAppKeepsItsLetters() {
        signIn("2");
        ImageDetailActivity detail = Robolectric.buildActivity(ImageDetailActivity.class,
                new Intent(context(), ImageDetailActivity.class).putExtra("welmelix_id", "110")).setup().get();
        until(() -> "110".equals(detail.gContentId));
        detail.shareQuotes.performClick();
        until(() -> nextStarted() != null && Intent.ACTION_VIEW.equals(nextStarted().getAction()));
        assertEquals("Travel far enough you meet yourself motivation", started(Intent.ACTION_VIEW).getData().getQueryParameter("text").split("\n")[0]);

        MD_Swipe swipe = Robolectric.buildActivity(MD_Swipe.class,
                new Intent(context(), MD_Swipe.class).putExtra("welmelix_id", "110")).setup().get();
        until(() -> "110".equals(swipe.gContentId));
        swipe.shareQuotes.performClick();
        until(() -> nextStarted() != null && Intent.ACTION_VIEW.equals(nextStarted().getAction()));
        assertEquals("Travel far enough you meet yourself motivation", started(Intent.ACTION_VIEW).getData().getQueryParameter("text").split("\n")[0]);
    }

    @Test
    public void commentsListAndASignedInUsersCommentAppears() throws Exception {
        signIn("2");
        ChatActivity screen = Robolectric.buildActivity(ChatActivity.class,
                new Intent(context(), ChatActivity.class).putExtra("post_id", "101")).setup().get();
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        until(() -> list.getAdapter().getItemCount() == 2);
        until(() -> visibleTexts(list).contains("Good morning Asha ji"));
        assertTrue(visibleTexts(list).contains("You"));
        ((EditText) screen.findViewById(R.id.chat_text)).setText("Lovely words");
        screen.findViewById(R.id.chat_send).performClick();
        until(() -> visibleTexts(list).contains("Lovely words"));
        assertEquals("3", field("101", "2", "comment"));
    }

    @Test
    public void chatWithAUserAndSignedOutSendAsksToLogin() throws Exception {
        signIn("2");
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, new Intent(context(), ChatActivity.class)
                .putExtra("chat_id", "1").putExtra("chat_name", "Asha Verma")).setup().get();
        RecyclerView list = chat.findViewById(R.id.recyclerView);
        until(() -> visibleTexts(list).contains("Thank you Ravi!"));
        assertEquals("Asha Verma", text(chat.findViewById(R.id.chat_title)));
        ((EditText) chat.findViewById(R.id.chat_text)).setText("See you at the lake");
        chat.findViewById(R.id.chat_send).performClick();
        until(() -> visibleTexts(list).contains("See you at the lake"));
        assertTrue(get("/v16/welmelix_comments.php?chat_id=2&user_id=1").contains("See you at the lake"));

        prefs().edit().remove("welmelix_id").commit();
        ChatActivity out = Robolectric.buildActivity(ChatActivity.class,
                new Intent(context(), ChatActivity.class).putExtra("post_id", "101")).setup().get();
        RecyclerView outList = out.findViewById(R.id.recyclerView);
        until(() -> outList.getAdapter().getItemCount() == 2);
        ((EditText) out.findViewById(R.id.chat_text)).setText("Hello");
        out.findViewById(R.id.chat_send).performClick();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Please login"));
        assertNotNull(ShadowDialog.getLatestDialog());
        assertEquals("2", field("101", "-1", "comment"));
    }

    @Test
    public void swipeViewerSharesAVideoPagesOwnVideoFile() throws Exception {
        signIn("2");
        PackageInfo whatsapp = new PackageInfo();
        whatsapp.packageName = "com.whatsapp";
        shadowOf(context().getPackageManager()).installPackage(whatsapp);
        MD_Swipe screen = Robolectric.buildActivity(MD_Swipe.class,
                new Intent(context(), MD_Swipe.class).putExtra("welmelix_id", "109")).setup().get();
        until(() -> "109".equals(screen.gContentId));
        JSONArray related = new JSONArray(get("/v11/related.php?welmelix_id=109&user_id=2"));
        int page = 0;
        while (!related.getJSONObject(page).getString("id").equals("111")) page++;
        ((ViewPager) screen.findViewById(R.id.viewpager)).setCurrentItem(page);
        until(() -> "111".equals(screen.gContentId));
        File video = new File(context().getCacheDir(), "MP4/111.mp4");
        Uri shared = Uri.parse("content://com.welmelix.fileprovider/videos/111.mp4");

        screen.shareHome.performClick();
        until(() -> nextStarted() != null && Intent.ACTION_CHOOSER.equals(nextStarted().getAction()));
        assertEquals(shared, started(Intent.ACTION_CHOOSER).<Intent>getParcelableExtra(Intent.EXTRA_INTENT)
                .getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals(get("/media/p111.mp4").length(), video.length());
        until(() -> !ShadowDialog.getLatestDialog().isShowing());

        video.delete();
        screen.shareQuotes.performClick();
        until(() -> nextStarted() != null && "com.whatsapp".equals(nextStarted().getPackage()));
        assertEquals(shared, nextStartedActivity().getParcelableExtra(Intent.EXTRA_STREAM));
        assertTrue(video.length() > 0);
        until(() -> !ShadowDialog.getLatestDialog().isShowing());
    }
}
