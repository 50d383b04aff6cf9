package com.welmelix;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.Player;
import com.welmelix.adapter.CustomListAdapter_home.MyViewHolder;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;

/** Feeds of user posts, their post menu, video; each from a tag's Category screen as Explore opens it. */
public class FeedsTest extends AppTest {
    // Tag 11 "Good Morning", newest first: 124 (user 6), 109 (3), 102 (1), 117 (5), 101 (1, quote), then the end row.
    // Tag 13 "Festivals": six videos, 115 (user 4), 119, 107, 111, 122 (opens full screen), then 103 on page 2.

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static <T extends Activity> ActivityController<T> open(Class<T> screen, String id, String name) {
        ActivityController<T> controller = Robolectric.buildActivity(screen,
                new Intent(context(), screen).putExtra("id", id).putExtra("name", name)).setup();
        waitFor(() -> feed(controller.get()).getAdapter().getItemCount() > 1);
        return controller;
    }

    private static <T extends Activity> T start(Class<T> screen, String id, String name) {
        return open(screen, id, name).get();
    }

    private static RecyclerView feed(Activity activity) {
        return activity.findViewById(R.id.list1);
    }

    private static MyViewHolder row(Activity activity, int position) {
        feed(activity).scrollToPosition(position);
        idle(50);
        return (MyViewHolder) feed(activity).findViewHolderForAdapterPosition(position);
    }

    private static String rowTexts(Activity activity) {
        StringBuilder all = new StringBuilder();
        for (int i = 0; i < feed(activity).getAdapter().getItemCount(); i++) all.append(visibleTexts(row(activity, i).itemView));
        return all.toString();
    }

    private byte[] fetch(String pathAndQuery) throws Exception {
        try (InputStream in = new URL(backend.base() + pathAndQuery).openStream()) {
            return in.readAllBytes();
        }
    }

    /** Post id -> its row in the stand-in's tag feed (page 1) as the given viewer sees it. */
    private JSONObject serverRow(String tag, String viewer, String postId) throws Exception {
        JSONArray rows = new JSONArray(new String(fetch("/v16/welmelix_tag_feed.php?tag_id=" + tag + "&version=1&uid=" + viewer)));
        for (int i = 0; i < rows.length(); i++) if (rows.getJSONObject(i).optString("id").equals(postId)) return rows.getJSONObject(i);
        return null;
    }

    @Test
    public void tagFeedPagesOnScrollStopsAtItsEndAndRefreshesToPageOne() {
        Category screen = start(Category.class, "13", "Festivals");
        RecyclerView list = feed(screen);
        assertEquals(5, list.getAdapter().getItemCount());
        list.scrollBy(0, 5000);
        waitFor(() -> list.getAdapter().getItemCount() == 7);
        list.scrollBy(0, 5000);
        assertEquals(7, list.getAdapter().getItemCount());
        assertTrue(rowTexts(screen).contains("Evening aarti by the lake"));
        screen.newFragment.pullToRefresh();
        waitFor(() -> list.getAdapter().getItemCount() == 5);
        list.scrollBy(0, 5000);
        waitFor(() -> list.getAdapter().getItemCount() == 7);
    }

    @Test
    public void likeCountsOnceAndFollowReachesTheServer() throws Exception {
        signIn("2");
        Category screen = start(Category.class, "11", "Good Morning");
        MyViewHolder karan = row(screen, 0);
        assertEquals("1", karan.LikeCount.getText().toString());
        karan.likeThisContentWrapper.performClick();
        karan.LikeCount.performClick();
        assertEquals("2", karan.LikeCount.getText().toString());
        karan.followButton.performClick();
        waitFor(() -> {
            try {
                JSONObject p = serverRow("11", "2", "124");
                return p.getInt("like_done") == 1 && p.getInt("follow_status") == 1;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        assertEquals("2", serverRow("11", "2", "124").getString("like_count"));
        idle(1500);
        assertEquals(View.GONE, karan.followButton.getVisibility());
    }

    @Test
    public void signedOutLikeAsksToLogIn() {
        Category screen = start(Category.class, "11", "Good Morning");
        row(screen, 0).likeThisContentWrapper.performClick();
        assertEquals("Please login to like this content.", ShadowToast.getTextOfLatestToast());
        assertEquals("1", row(screen, 0).LikeCount.getText().toString());
    }

    @Test
    public void quoteSharesHandOverTheTextSaveTheCardAndAreCounted() throws Exception {
        signIn("2");
        Category screen = start(Category.class, "11", "Good Morning");
        MyViewHolder quote = row(screen, 4);
        quote.shareQuotesText.performClick();
        Intent chooser = nextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.startsWith("Every sunrise is an invitation to begin again. #goodmorning\n")
                && text.contains("https://links.example/p/101"));
        quote.share_quotes.performClick();
        assertEquals("whatsapp", nextStartedActivity().getData().getScheme());
        quote.shareHomefb.performClick();
        ClipboardManager clipboard = (ClipboardManager) context().getSystemService(Context.CLIPBOARD_SERVICE);
        assertTrue(clipboard.getPrimaryClip().getItemAt(0).getText().toString().contains("https://links.example/p/101"));
        quote.downloadHome.performClick();
        waitFor(() -> "Image saved to your gallery".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "welmelix_101.png").length() > 0);
        waitFor(() -> {
            try {
                return serverRow("11", "2", "101").getString("count").equals("8");
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
    }

    @Test
    public void imageShareSendsTheLoadedPictureWithTheCreditBelowAndIsCounted() throws Exception {
        Category screen = start(Category.class, "11", "Good Morning");
        MyViewHolder image = row(screen, 0);
        waitFor(() -> image.rashifalFullImage.getDrawable() instanceof BitmapDrawable);
        image.shareHome.performClick();
        waitFor(() -> shadowOf(screen.getApplication()).peekNextStartedActivity() != null);
        Intent chooser = nextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/png", send.getType());
        Uri shared = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.welmelix.fileprovider", shared.getAuthority());
        Bitmap sent = BitmapFactory.decodeStream(context().getContentResolver().openInputStream(shared));
        Bitmap shown = ((BitmapDrawable) image.rashifalFullImage.getDrawable()).getBitmap();
        assertEquals(shown.getWidth(), sent.getWidth());
        assertTrue(sent.getHeight() > shown.getHeight());
        waitFor(() -> {
            try {
                return serverRow("11", "2", "124").getString("count").equals("2");
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
    }

    @Test
    public void videoShareSendsTheDownloadedFileAndDownloadSavesIt() throws Exception {
        Category screen = start(Category.class, "13", "Festivals");
        MyViewHolder video = row(screen, 0);
        video.shareHome.performClick();
        idle(500);
        waitFor(() -> shadowOf(screen.getApplication()).peekNextStartedActivity() != null);
        Intent chooser = nextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("video/*", send.getType());
        assertEquals("content", ((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getScheme());
        byte[] served = fetch("/media/p115.mp4");
        assertArrayEquals(served, Files.readAllBytes(new File(new File(context().getCacheDir(), "MP4"), "115.mp4").toPath()));
        video.downloadHome.performClick();
        idle(500);
        File download = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "welmelix_115.mp4");
        waitFor(() -> "Video saved to Downloads".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(served.length, download.length());
    }

    @Test
    public void rowTapsOpenPostProfileTagCommentsAndBadgePage() {
        Category screen = start(Category.class, "11", "Good Morning");
        MyViewHolder quote = row(screen, 4);
        quote.jokesTitle.performClick();
        Intent post = nextStartedActivity();
        assertEquals(MD_Swipe.class.getName(), post.getComponent().getClassName());
        assertEquals("101", post.getStringExtra("welmelix_id"));
        quote.profile_Name.performClick();
        Intent profile = nextStartedActivity();
        assertEquals(Profile.class.getName(), profile.getComponent().getClassName());
        assertEquals("1", profile.getStringExtra("id"));
        quote.content_chip.performClick();
        Intent tag = nextStartedActivity();
        assertEquals(Category.class.getName(), tag.getComponent().getClassName());
        assertEquals("Good Morning", tag.getStringExtra("name"));
        quote.comment_clicked.performClick();
        Intent comments = nextStartedActivity();
        assertEquals(ChatActivity.class.getName(), comments.getComponent().getClassName());
        assertEquals("101", comments.getStringExtra("post_id"));
        quote.verified_profile.performClick();
        assertEquals(WebviewActivity.class.getName(), nextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void reportAndReportAndBlockHidePostsFromTheReporter() throws Exception {
        signIn("2");
        Category screen = start(Category.class, "11", "Good Morning");
        row(screen, 1).reportContent.performClick();
        assertTrue(screen.bottomSheetDialog.isShowing());
        assertEquals(View.GONE, screen.videoDownload.getVisibility());
        screen.reportClicked.performClick();
        waitFor(() -> feed(screen).getAdapter().getItemCount() == 5);
        assertFalse(rowTexts(screen).contains("Chandni Chowk"));
        row(screen, 0).reportContent.performClick();
        screen.reportAndBlockClicked.performClick();
        waitFor(() -> feed(screen).getAdapter().getItemCount() == 4);
        assertFalse(rowTexts(screen).contains("Karan Mehta"));
        assertNull(serverRow("13", "2", "122"));
    }

    @Test
    public void deletedPostLeavesTheFeed() throws Exception {
        signIn("1");
        Category screen = start(Category.class, "11", "Good Morning");
        row(screen, 2).reportContent.performClick();
        assertEquals(View.VISIBLE, screen.deleteClicked.getVisibility());
        screen.deleteClicked.performClick();
        waitFor(() -> feed(screen).getAdapter().getItemCount() == 5);
        assertFalse(rowTexts(screen).contains("Hawa Mahal"));
        assertNull(serverRow("11", "2", "102"));
    }

    @Test
    public void menuDownloadsTheReportedPostsVideo() throws Exception {
        Category screen = start(Category.class, "13", "Festivals");
        File saved = new File(new File(context().getCacheDir(), "images"), "gogo.mp4");
        saved.getParentFile().mkdirs();
        Files.write(saved.toPath(), new byte[8192]); // what a longer earlier download left
        row(screen, 1).reportContent.performClick();
        assertEquals(View.VISIBLE, screen.videoDownload.getVisibility());
        screen.videoDownload.performClick();
        byte[] served = fetch("/media/p119.mp4");
        waitFor(() -> saved.length() == served.length);
        assertArrayEquals(served, Files.readAllBytes(saved.toPath()));
    }

    @Test
    public void otherHostsMenusReportAndDelete() {
        signIn("1");
        HashTagCategory hashtag = start(HashTagCategory.class, "goodmorning", "#goodmorning");
        assertTrue(rowTexts(hashtag).contains("Hawa Mahal"));
        row(hashtag, 2).reportContent.performClick();
        assertEquals(View.VISIBLE, hashtag.deleteClicked.getVisibility());
        hashtag.deleteClicked.performClick();
        waitFor(() -> !rowTexts(hashtag).contains("Hawa Mahal"));
        HashActivity tag = start(HashActivity.class, "11", "Good Morning");
        row(tag, 0).reportContent.performClick();
        assertEquals(View.GONE, tag.deleteClicked.getVisibility());
        tag.reportClicked.performClick();
        waitFor(() -> !rowTexts(tag).contains("Karan Mehta"));
    }

    @Test
    public void menusOfferTheDownloadAgainForAVideoAfterAPostWithout() {
        // Tag 23 "Funny" and #funny, newest first: 125 (a GIF with its video), then 123 (a quote).
        Category category = start(Category.class, "23", "Funny");
        row(category, 1).reportContent.performClick();
        assertEquals(View.GONE, category.videoDownload.getVisibility());
        row(category, 0).reportContent.performClick();
        assertEquals(View.VISIBLE, category.videoDownload.getVisibility());
        HashTagCategory hashtag = start(HashTagCategory.class, "funny", "#funny");
        row(hashtag, 1).reportContent.performClick();
        row(hashtag, 0).reportContent.performClick();
        assertEquals(View.VISIBLE, hashtag.videoDownload.getVisibility());
        HashActivity tag = start(HashActivity.class, "23", "Funny");
        row(tag, 1).reportContent.performClick();
        row(tag, 0).reportContent.performClick();
        assertEquals(View.VISIBLE, tag.videoDownload.getVisibility());
    }

    /** The screen as it comes back after a rotation: its pager hands back the saved feed. */
    private static <T extends Activity> T recreated(Class<T> screen, String id, String name) {
        ActivityController<T> controller = open(screen, id, name).recreate();
        waitFor(() -> feed(controller.get()).getAdapter() != null && feed(controller.get()).getAdapter().getItemCount() > 1);
        return controller.get();
    }

    @Test
    public void menusStillRefreshTheFeedAfterTheScreenIsRecreated() {
        signIn("1");
        Category category = recreated(Category.class, "11", "Good Morning");
        row(category, 2).reportContent.performClick();
        category.deleteClicked.performClick();
        waitFor(() -> feed(category).getAdapter().getItemCount() == 5);
        assertFalse(rowTexts(category).contains("Hawa Mahal"));
        // #shayari: 120, 104 (user 1), 113.
        HashTagCategory hashtag = recreated(HashTagCategory.class, "shayari", "#shayari");
        row(hashtag, 1).reportContent.performClick();
        hashtag.deleteClicked.performClick();
        waitFor(() -> feed(hashtag).getAdapter().getItemCount() == 3);
        // Tag 11 now: 124, 109, 117, 101 (user 1's quote).
        HashActivity tag = recreated(HashActivity.class, "11", "Good Morning");
        row(tag, 3).reportContent.performClick();
        tag.deleteClicked.performClick();
        waitFor(() -> feed(tag).getAdapter().getItemCount() == 4);
    }

    @Test
    public void inlineVideoPlaysTheNextOneStopsItAndItResumesWhenTheFeedComesBack() {
        ActivityController<Category> controller = open(Category.class, "13", "Festivals");
        Category screen = controller.get();
        MyViewHolder first = row(screen, 0);
        first.gif_click.performClick();
        idle(150);
        waitFor(() -> first.player_view.getPlayer() != null && first.player_view.getPlayer().getPlaybackState() == Player.STATE_READY);
        assertTrue(first.player_view.getPlayer().getPlayWhenReady());
        assertEquals(View.GONE, first.icon_play.getVisibility());
        MyViewHolder second = row(screen, 1);
        second.gif_click.performClick();
        idle(150);
        assertNull(first.player_view.getPlayer());
        waitFor(() -> second.player_view.getPlayer() != null && second.player_view.getPlayer().getPlaybackState() == Player.STATE_READY);
        controller.pause().stop();
        assertFalse(second.player_view.getPlayer().getPlayWhenReady());
        controller.restart().resume();
        assertTrue(second.player_view.getPlayer().getPlayWhenReady());
    }

    @Test
    public void openRowPlaysFullScreen() {
        Category screen = start(Category.class, "13", "Festivals");
        row(screen, 4).gif_click.performClick();
        Intent full = nextStartedActivity();
        assertEquals(VerticalGoActivity.class.getName(), full.getComponent().getClassName());
        VerticalGoActivity player = Robolectric.buildActivity(VerticalGoActivity.class, full).setup().get();
        waitFor(() -> player.player.getPlaybackState() == Player.STATE_READY);
        assertTrue(player.player.getPlayWhenReady());
        assertEquals(View.GONE, player.vertical_go_image.getVisibility());
        player.vertical_go_comments.performClick();
        assertEquals("122", nextStartedActivity().getStringExtra("post_id"));
    }
}
