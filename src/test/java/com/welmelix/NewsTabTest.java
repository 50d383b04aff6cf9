/*
 * Exercises the News tab inside MainActivity: the home feed (Fragment_home) and category pages
 * (Fragment1), checked by row view type ("coding"), paging by a marker row, pull-to-refresh,
 * offline retry, state filtering, sharing and the full-screen Main2Activity. Native graphics mode
 * lets pictures decode into BitmapDrawables and the shared image be written as a real PNG. Helpers
 * find the pages through the child fragment manager of the fragment in R.id.container, wait for
 * the first page with feed, and step the main looper by hand where the order of cached and network
 * answers matters. Tests that stop the backend restart it on the same port, so URLs built from
 * backend.base() still resolve.
 */
package com.welmelix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.welmelix.app.AppController;
import com.welmelix.fragment.Fragment1;
import com.welmelix.fragment.Fragment_home;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URI;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import backend.Backend;

/** News home feed, category tabs, full-screen view: all from MainActivity's News tab. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NewsTabTest extends AppTest {
    /**
     * Headline of the top item on the home feed's first page, used to tell that page has loaded.
     */
    private static final String TOP = "Monsoon to reach Kerala by June 1";

    @Test
    public void homeFeedShowsEachRowByItsCodingWithPicturesAndOpensTheBrowser() {
        MainActivity main = start();
        RecyclerView list = feed(main);
        // The first page's full order of row types; 47 is its last row, which the feed helper and
        // the paging tests treat as the marker that more pages follow.
        assertEquals(List.of(26, 51, 27, 28, 28, 28, 28, 49, 45, 32, 47), types(list));
        assertTrue(visibleTexts(list).containsAll(List.of("Breaking", TOP,
                "The weather office expects a normal monsoon this year.", "Rating: 4.1", "Bharat Today")));
        ImageView picture = row(list, 27).findViewById(R.id.thumbnail);
        // Images load asynchronously, so the thumbnail counts as shown only once a decoded bitmap
        // is set.
        waitFor(() -> picture.getDrawable() instanceof BitmapDrawable);

        // A type-32 row opens its article outside the app through ACTION_VIEW rather than in an
        // app screen.
        row(list, 32).performClick();
        Intent browser = nextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(backend.base() + "/news/n5.html", browser.getDataString());
    }

    @Test
    public void feedPagesOnItsMarkerStopsAtTheEndMarkerAndRefreshStartsOver() throws Exception {
        MainActivity main = start();
        RecyclerView list = feed(main);
        int firstPage = list.getAdapter().getItemCount();
        // Scrolling far past the end binds the marker row, which asks for the next page.
        list.scrollBy(0, 4000);
        waitFor(() -> lastType(list) == 48);
        // the next page's three cards once each, then share, rate and the end
        assertEquals(firstPage + 6, list.getAdapter().getItemCount());
        // row asserts the end row exists and scrolls it into view, so its text is among the
        // visible texts.
        row(list, 48);
        assertTrue(visibleTexts(list).containsAll(List.of("Film festival opens with an Indian entry", "No more news")));

        // Scrolling back and forth at the end must not start another request: the last row stays
        // the end marker 48.
        list.scrollBy(0, -300);
        list.scrollBy(0, 200);
        assertEquals(48, lastType(list));

        // Refresh drops the appended pages: the list returns to the first page ending in 47, and
        // paging works again from there.
        refresh(home(main).getView());
        waitFor(() -> lastType(list) == 47);
        assertEquals(firstPage, list.getAdapter().getItemCount());
        list.scrollBy(0, 4000);
        waitFor(() -> lastType(list) == 48);
    }

    @Test
    public void chosenStateIsStoredAndFiltersTheFeed() {
        MainActivity main = start();
        RecyclerView list = feed(main);
        // The call_to_action on the type-26 row opens a dialog holding a ListView of states.
        row(list, 26).findViewById(R.id.call_to_action).performClick();
        ListView states = findListView(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        // Position 1 in the list is expected to be Bihar, stored under stateSelected in the
        // HomePref preferences.
        states.performItemClick(states.getChildAt(1), 1, 1);
        assertEquals("Bihar", main.getSharedPreferences("HomePref", Activity.MODE_PRIVATE).getString("stateSelected", null));
        // After the choice the feed reloads with a type-46 header first, showing that state's news
        // and leaving out other states' items.
        waitFor(() -> types(list).get(0) == 46);
        List<String> texts = visibleTexts(list);
        assertTrue(texts.containsAll(List.of("Bihar news", "Patna riverfront walkway opens")));
        assertFalse(texts.contains("Jaipur metro phase 2 gets approval"));

        // Keeping the first dialog lets the test check that editState opens a new one rather than
        // reshowing it.
        Dialog first = ShadowDialog.getLatestDialog();
        row(list, 46).findViewById(R.id.editState).performClick();
        assertNotEquals(first, ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void firstPageFailureShowsRetryOnBothListsAndRetryLoadsThem() {
        firstRunDone();
        // The port is kept so the backend can be restarted at the same address backend.base() gave
        // before.
        int port = URI.create(backend.base()).getPort();
        backend.stop();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View home = home(main).getView();
        // The category page is found by its key argument.
        View india = category(main, "95459523875045378").getView();
        // The first page fails on both lists, and each must show its own retry layout.
        waitFor(() -> home.findViewById(R.id.retryLayout).getVisibility() == View.VISIBLE
                && india.findViewById(R.id.retryLayout).getVisibility() == View.VISIBLE);

        backend = Backend.start(port);
        // Each retry button reloads only its own list; once the text arrives the retry layout must
        // no longer be visible.
        home.findViewById(R.id.retryButton).performClick();
        india.findViewById(R.id.retryButton).performClick();
        waitFor(() -> visibleTexts(home).contains(TOP) && visibleTexts(india).contains("Patna riverfront walkway opens"));
        assertNotEquals(View.VISIBLE, home.findViewById(R.id.retryLayout).getVisibility());
        assertNotEquals(View.VISIBLE, india.findViewById(R.id.retryLayout).getVisibility());
    }

    @Test
    public void failedLaterPageShowsAnOfflineRowAndIsRetriedAsTheSamePage() {
        MainActivity main = start();
        RecyclerView list = feed(main);
        int firstPage = list.getAdapter().getItemCount();
        int port = URI.create(backend.base()).getPort();
        backend.stop();
        list.scrollBy(0, 4000);
        // Type 98 is the offline row appended when a later page fails; the rows already shown
        // stay.
        waitFor(() -> lastType(list) == 98);

        backend = Backend.start(port);
        // Two seconds of looper time let the scheduled retry run; it asks for the same page, so
        // the count ends at the first page plus 6, as when nothing failed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        waitFor(() -> lastType(list) == 48);
        assertEquals(firstPage + 6, list.getAdapter().getItemCount());
    }

    @Test
    public void failedRefreshOfALongListStopsTheSpinnerAndPagingGoesOn() throws Exception {
        MainActivity main = start();
        RecyclerView list = feed(main);
        int port = URI.create(backend.base()).getPort();
        backend.stop();
        // the first page's copy is gone from the cache (it keeps one for a day)
        AppController.getInstance().getRequestQueue().getCache().clear();
        SwipeRefreshLayout swipe = home(main).getView().findViewById(R.id.swipeContainer);
        refresh(home(main).getView());
        // With neither network nor cache the refresh fails; the spinner must stop and the list
        // keep its old rows, still ending in 47.
        waitFor(() -> !swipe.isRefreshing());
        assertEquals(47, lastType(list));

        backend = Backend.start(port);
        // Paging still works after the failed refresh once the backend is back.
        list.scrollBy(0, 4000);
        waitFor(() -> lastType(list) == 48);
    }

    @Test
    public void offlineRetriesOfBothListsEndWithTheScreen() throws Exception {
        firstRunDone();
        int port = URI.create(backend.base()).getPort();
        backend.stop();
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        View home = home(screen.get()).getView();
        View india = category(screen.get(), "95459523875045378").getView();
        waitFor(() -> home.findViewById(R.id.retryLayout).getVisibility() == View.VISIBLE
                && india.findViewById(R.id.retryLayout).getVisibility() == View.VISIBLE);
        // The screen is destroyed before the backend returns, so any retry still pending must not
        // fill the lists: both adapters stay empty.
        screen.pause().stop().destroy();

        backend = Backend.start(port);
        settle();
        assertEquals(0, ((RecyclerView) home.findViewById(R.id.list1)).getAdapter().getItemCount());
        assertEquals(0, ((RecyclerView) india.findViewById(R.id.list1)).getAdapter().getItemCount());
    }

    @Test
    public void sharesReachTheChooserAndTheServerCountsThem() throws Exception {
        MainActivity main = start();
        RecyclerView list = feed(main);
        // The server's share count starts at 3; sharing the quote row must raise it to 4 through a
        // request the app sends.
        assertEquals("3", quoteShares());

        row(list, 49).findViewById(R.id.shareQuotesText).performClick();
        assertTrue(shared().getStringExtra(Intent.EXTRA_TEXT).startsWith("The weather office expects a normal monsoon this year."));
        waitFor(() -> quoteShares().equals("4"));

        View image = row(list, 45);
        ImageView picture = image.findViewById(R.id.rashifalImage);
        waitFor(() -> picture.getDrawable() instanceof BitmapDrawable);
        image.findViewById(R.id.shareHome).performClick();
        // The image share draws and writes a bitmap before it starts the chooser, so the looper is
        // run 400 ms first.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        Intent sent = shared();
        assertEquals("image/png", sent.getType());
        // The file is handed over as a FileProvider content URI for images/image.png under the
        // cache dir.
        assertEquals(Uri.parse("content://com.welmelix.fileprovider/images/image.png"), sent.getParcelableExtra(Intent.EXTRA_STREAM));
        // the picture as shown, with the footer below it (a PNG's width and height follow its 16-byte head)
        ByteBuffer png = ByteBuffer.wrap(Files.readAllBytes(new File(context().getCacheDir(), "images/image.png").toPath()));
        assertEquals(picture.getWidth(), png.getInt(16));
        // The 100 extra pixels of height are the footer drawn below the picture: a picture 400
        // pixels high gives a PNG 500 high.
        assertEquals(picture.getHeight() + 100, png.getInt(20));

        // The type-27 row shares its article's URL as plain text.
        row(list, 27).findViewById(R.id.shareIcon).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals(backend.base() + "/news/n5.html", shared().getStringExtra(Intent.EXTRA_TEXT));

        list.scrollBy(0, 4000);
        waitFor(() -> lastType(list) == 48);
        // Past the end of the feed, the type-20 row shares a store link to the app and the type-21
        // row opens its store page to rate it.
        row(list, 20).findViewById(R.id.call_to_action).performClick();
        assertTrue(shared().getStringExtra(Intent.EXTRA_TEXT).startsWith("https://play.google.com/store/apps/details?id="));
        row(list, 21).findViewById(R.id.call_to_action).performClick();
        Intent rate = nextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("play.google.com", rate.getData().getHost());
    }

    @Test
    public void categoryTabListsItsNewsPageByPageAndRefreshes() throws Exception {
        MainActivity main = start();
        TabLayout tabs = main.findViewById(R.id.tabLayout);
        // Tab 1 is the first category; the pager must move to it.
        tabs.getTabAt(1).view.performClick();
        assertEquals(1, ((ViewPager) main.findViewById(R.id.viewPager)).getCurrentItem());
        Fragment1 india = category(main, "95459523875045378");
        RecyclerView list = india.getView().findViewById(R.id.list1);
        // A category's first page holds 5 items; scrolling to its end fetches a second page of 2,
        // making 7.
        waitFor(() -> list.getAdapter().getItemCount() == 5);
        assertTrue(visibleTexts(list).containsAll(List.of("Patna riverfront walkway opens", "Ganga Khabar", "Rating: 4.0")));
        ImageView picture = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.thumbnail);
        waitFor(() -> picture.getDrawable() instanceof BitmapDrawable);

        list.scrollBy(0, 4000);
        waitFor(() -> list.getAdapter().getItemCount() == 7);
        // A further scroll brings the second page's last item into view.
        list.scrollBy(0, 4000);
        assertTrue(visibleTexts(list).contains("Startup fund for small towns announced"));

        refresh(india.getView());
        // Refresh trims the list back to the first page's 5 items.
        waitFor(() -> list.getAdapter().getItemCount() == 5);
    }

    @Test
    public void pageAskedForFromTheCachedFirstPageIsListedOnce() throws Exception {
        MainActivity main = start();
        ((TabLayout) main.findViewById(R.id.tabLayout)).getTabAt(1).view.performClick();
        View india = category(main, "95459523875045378").getView();
        RecyclerView list = india.findViewById(R.id.list1);
        waitFor(() -> list.getAdapter().getItemCount() == 5);

        // Scrolling while the network copy of the first page is pending asks for page 2 from the
        // cached copy, and page 2 must not show twice once the network copy lands.
        scrollWhileRefreshing(india);
        // the network copy replaces the first page; the second page follows it once, and scrolling on asks for the third
        settle();
        assertEquals(7, list.getAdapter().getItemCount());
        list.scrollBy(0, -4000);
        list.scrollBy(0, 4000);
        settle();
        // The count staying at 7 shows the third page added no rows and no page was listed twice.
        assertEquals(7, list.getAdapter().getItemCount());
    }

    @Test
    public void breakingNewsOpensFullScreenOnItsPageAndAKeyAloneShowsThatImage() {
        MainActivity main = start();
        RecyclerView list = feed(main);
        // The breaking-news row opens Main2Activity with its item key n5; that page loads the
        // item's HTML in the WebView and hides the image view.
        row(list, 51).performClick();
        Intent open = nextStartedActivity();
        assertEquals(Main2Activity.class.getName(), open.getComponent().getClassName());
        assertEquals("n5", open.getStringExtra("key"));
        Main2Activity page = Robolectric.buildActivity(Main2Activity.class, open).setup().get();
        WebView web = page.findViewById(R.id.newsWebView);
        assertEquals(backend.base() + "/news/n5.html", shadowOf(web).getLastLoadedUrl());
        assertEquals(View.GONE, page.findViewById(R.id.fullImage).getVisibility());

        // When key is an image URL rather than an item key, Main2Activity shows the picture and
        // hides the WebView instead.
        Intent image = new Intent(context(), Main2Activity.class).putExtra("key", backend.base() + "/media/n5.png?w=400&h=300");
        Main2Activity full = Robolectric.buildActivity(Main2Activity.class, image).setup().get();
        ImageView picture = full.findViewById(R.id.fullImage);
        waitFor(() -> picture.getDrawable() instanceof BitmapDrawable);
        assertEquals(View.GONE, full.findViewById(R.id.newsWebView).getVisibility());
    }

    // ---- helpers ----

    private MainActivity start() {
        firstRunDone();
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static List<Fragment> pages(MainActivity main) {
        // The News tab's pages are children of the fragment in R.id.container, so both lookups
        // search its child fragment manager.
        return main.getSupportFragmentManager().findFragmentById(R.id.container).getChildFragmentManager().getFragments();
    }

    private static Fragment_home home(MainActivity main) {
        for (Fragment f : pages(main)) if (f instanceof Fragment_home) return (Fragment_home) f;
        // Throwing AssertionError makes a missing page fail with a message instead of a null
        // pointer later.
        throw new AssertionError("no home feed");
    }

    private static Fragment1 category(MainActivity main, String key) {
        // Category pages share the Fragment1 class and differ only by their key argument.
        for (Fragment f : pages(main)) if (f instanceof Fragment1 && key.equals(f.getArguments().getString("key"))) return (Fragment1) f;
        throw new AssertionError("no category " + key);
    }

    /** The home feed once its first page is in. */
    private static RecyclerView feed(MainActivity main) {
        RecyclerView list = home(main).getView().findViewById(R.id.list1);
        // Waiting for 47 last means the whole first page is in, not just its first rows.
        waitFor(() -> list.getAdapter().getItemCount() > 0 && lastType(list) == 47);
        while (nextStartedActivity() != null) ;
        return list;
    }

    private static List<Integer> types(RecyclerView list) {
        List<Integer> types = new ArrayList<>();
        // Reads the view type at every adapter position, bound to a view or not.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) types.add(list.getAdapter().getItemViewType(i));
        return types;
    }

    private static int lastType(RecyclerView list) {
        int n = list.getAdapter().getItemCount();
        // An empty list gives -1, which matches no row type, so waits on lastType keep waiting.
        return n == 0 ? -1 : list.getAdapter().getItemViewType(n - 1);
    }

    /** Scrolls the first row of that coding into view and returns it. */
    private static View row(RecyclerView list, int coding) {
        // indexOf gives the first position of that type, and -1 fails the assertion.
        int position = types(list).indexOf(coding);
        assertTrue("no row of coding " + coding, position >= 0);
        list.scrollToPosition(position);
        // scrollToPosition lays out on a later pass, so the holder is waited for.
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The intent inside the chooser that was just started. */
    private static Intent shared() {
        Intent chooser = nextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The intent actually shared travels in the chooser's EXTRA_INTENT.
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    /** Pulls the list down: the spinner shows and the layout's refresh listener runs, as at the end of the gesture. */
    private static void refresh(View page) throws Exception {
        // The layout's listener is private, so it is read by reflection from mListener;
        // setRefreshing(true) alone does not call it.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        SwipeRefreshLayout layout = page.findViewById(R.id.swipeContainer);
        layout.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }

    /**
     * Pulls the list down and runs the main looper a task at a time until the cached first page shows (the spinner
     * stops), then scrolls down while the network copy is still to come.
     */
    private static void scrollWhileRefreshing(View page) throws Exception {
        RecyclerView list = page.findViewById(R.id.list1);
        SwipeRefreshLayout swipe = page.findViewById(R.id.swipeContainer);
        refresh(page);
        // A ten-second wall-clock limit fails the test if the spinner never stops.
        long end = System.currentTimeMillis() + 10000;
        while (swipe.isRefreshing()) {
            // With nothing queued on the looper, a short sleep lets the network threads post their
            // answer.
            if (shadowOf(Looper.getMainLooper()).isIdle()) Thread.sleep(5);
            else shadowOf(Looper.getMainLooper()).runOneTask();
            assertTrue(System.currentTimeMillis() < end);
        }
        list.scrollBy(0, -4000);
        list.scrollBy(0, 4000);
    }

    /** Lets the main looper and the requests run for about 2 s (4 s of the looper's clock). */
    private static void settle() throws InterruptedException {
        // 100 rounds of 40 ms looper time and 20 ms sleep give 4 s of looper clock and 2 s of real
        // time.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(40));
            Thread.sleep(20);
        }
    }

    private static ListView findListView(View view) {
        // Depth-first search of the dialog's views, returning the first ListView found or null.
        if (view instanceof ListView) return (ListView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = findListView(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The share count the server now gives for the top item (its quote row's WhatsApp count). */
    private String quoteShares() {
        // Reads the home feed straight from the server, not through the app, so the count is what
        // the server recorded.
        try (InputStream in = new URL(backend.base() + "/v11/home_indiachat.php?state=none&version=1").openStream()) {
            JSONArray rows = new JSONArray(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            for (int i = 0; i < rows.length(); i++) {
                JSONObject row = rows.getJSONObject(i);
                // The type-49 row is the quote row; null is returned if there is none.
                if (row.getInt("coding") == 49) return row.getString("whatsapp_count");
            }
            return null;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
