/*
 * Runs MainActivity and SingleActivity under Robolectric as a user would, against an ApiServer
 * started once for the class on a free port. Before each test, launch points the app at that
 * server through a system property, builds a fresh activity and waits for its first load. Loads
 * finish on the main looper, so each step that starts one ends with waitLoaded, which idles the
 * looper until the progress bar is gone. AppStart also uses waitLoaded and rows, which is why they
 * are static and package-visible.
 */
package ixvizo.ir.tvtostandards;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import api.ApiServer;
import ixvizo.ir.tvtostandards.Activities.Main.MainActivity;
import ixvizo.ir.tvtostandards.Activities.SingleStd.SingleActivity;
import ixvizo.ir.tvtostandards.tvtostandards.R;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The app as a user runs it: Robolectric launches MainActivity against the API stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AppTest {
    private static HttpServer api;
    private ActivityController<MainActivity> controller;
    private MainActivity main;

    @BeforeClass
    public static void startApi() throws IOException {
        // Port 0 lets the system pick a free port; launch reads the real port back from
        // getAddress().
        api = ApiServer.start(0);
    }

    @AfterClass
    public static void stopApi() {
        api.stop(0);
    }

    @Before
    public void launch() {
        // Set again for every test because serve, called in emptyGroupsShowTheNotFoundText and
        // leavingBeforeALoadEndsCrashesNothing, points the property at another server.
        System.setProperty("tvtostandards.api", "http://127.0.0.1:" + api.getAddress().getPort() + "/");
        // setup() takes the activity through create, start and resume, so its first load is
        // already running.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        waitLoaded(main, R.id.progressbar);
    }

    /** Loads end through runOnUiThread: runs the main looper until the progress bar is gone. */
    static void waitLoaded(android.app.Activity activity, int progressbar) {
        // A 20-second limit: a load that never ends fails the assertion below instead of hanging
        // the run.
        long end = System.currentTimeMillis() + 20000;
        do {
            try {
                // The sleep gives the load's own thread time to progress between idles.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            // Runs the tasks posted to the main looper, including the one that ends the load.
            shadowOf(getMainLooper()).idle();
        } while (activity.findViewById(progressbar).getVisibility() != View.GONE && System.currentTimeMillis() < end);
        assertEquals(View.GONE, activity.findViewById(progressbar).getVisibility());
    }

    /** The text of view id in each row of the list. */
    static List<String> rows(android.app.Activity activity, int list, int id) {
        RecyclerView rv = activity.findViewById(list);
        List<String> texts = new ArrayList<>();
        // getChildCount counts only attached rows, so a list longer than the screen comes back cut
        // short.
        for (int i = 0; i < rv.getChildCount(); i++)
            texts.add(((TextView) rv.getChildAt(i).findViewById(id)).getText().toString());
        return texts;
    }

    /** A finger's touch down and up on the view. */
    private static void tap(View v) {
        // A full down and up at (1,1) lets the view's own touch handling fire its click. The touch
        // listener from ClickEffectUtils returns false, so it does not block this.
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        // View posts its click on ACTION_UP, so the looper is idled to run it.
        shadowOf(getMainLooper()).idle();
    }

    private void tapRow(int index) {
        // The index counts attached rows, not adapter positions.
        tap(((RecyclerView) main.findViewById(R.id.rv)).getChildAt(index));
        waitLoaded(main, R.id.progressbar);
    }

    private void search(String query) {
        EditText etSearch = main.findViewById(R.id.etSearch);
        etSearch.setText(query);
        // Calls the listener that MainActivity set, just as the keyboard's search key would.
        etSearch.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitLoaded(main, R.id.progressbar);
    }

    /**
     * The group names in the order ApiServer returns them, which is the row order of its
     * groups.tsv.
     */
    private static final List<String> GROUPS = Arrays.asList("برق", "فناوری اطلاعات", "صنایع غذایی");

    @Test
    public void groupsListedWithoutDashAndTitleTapReloads() {
        assertEquals(GROUPS, rows(main, R.id.rv, R.id.tvName));
        RecyclerView.Adapter<?> before = ((RecyclerView) main.findViewById(R.id.rv)).getAdapter();
        // A tap on the title starts a fresh load of the groups.
        tap(main.findViewById(R.id.tvTitle));
        waitLoaded(main, R.id.progressbar);
        // A new adapter instance shows the list was reloaded, not only redrawn.
        assertNotSame(before, ((RecyclerView) main.findViewById(R.id.rv)).getAdapter());
        assertEquals(GROUPS, rows(main, R.id.rv, R.id.tvName));
    }

    @Test
    public void emptyGroupsShowTheNotFoundText() throws IOException {
        // serve repoints the property, so the activity built next gets "[]" for the groups. The
        // activity from launch is left as it was.
        HttpServer empty = RulesTest.serve("[]");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitLoaded(main, R.id.progressbar);
        // Stopped only after the load ended, so no request reaches a closed server.
        empty.stop(0);
        assertEquals(View.VISIBLE, main.findViewById(R.id.tvNotfound).getVisibility());
    }

    @Test
    public void tappingAGroupListsItsStandards() {
        // Row 0 opens that group: the header rl shows the group's name, and the rows list its
        // standards.
        tapRow(0);
        assertEquals(View.VISIBLE, main.findViewById(R.id.rl).getVisibility());
        assertEquals("برق", ((TextView) main.findViewById(R.id.tvTitle2)).getText().toString());
        assertEquals(Arrays.asList("برقکار ساختمان", "نصب و راه‌اندازی موتورهای الکتریکی"), rows(main, R.id.rv, R.id.tvName));
        // Compared exactly, trailing spaces included.
        assertEquals(Arrays.asList("120 ساعته  ", "200 ساعته  "), rows(main, R.id.rv, R.id.tvSum));
    }

    @Test
    public void backReturnsToTheGroupsThenLeaves() {
        // Each of the first two Backs returns to the group list and starts a new load. The third,
        // with the list shown again, reaches super.onBackPressed and finishes the activity.
        tapRow(1);
        main.onBackPressed();
        waitLoaded(main, R.id.progressbar);
        assertEquals(GROUPS, rows(main, R.id.rv, R.id.tvName));
        search("وب");
        main.onBackPressed();
        waitLoaded(main, R.id.progressbar);
        assertEquals(GROUPS, rows(main, R.id.rv, R.id.tvName));
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void searchListsTheMatchesOrTheNotFoundText() {
        // ApiServer matches the query as a case-sensitive substring of name, name_en, code or
        // code_new. Unlike a group, search results leave the header rl hidden.
        search("Electric");
        assertEquals(View.GONE, main.findViewById(R.id.rl).getVisibility());
        assertEquals(Arrays.asList("برقکار ساختمان", "نصب و راه‌اندازی موتورهای الکتریکی"), rows(main, R.id.rv, R.id.tvName));
        // A query that matches nothing gets "[]", and the not-found text shows.
        search("هیچ");
        assertEquals(View.VISIBLE, main.findViewById(R.id.tvNotfound).getVisibility());
    }

    /** Taps the first standard of the first group and opens the screen that the tap starts. */
    private SingleActivity openFirstStandard() {
        // Robolectric records the intent from tapping the first standard instead of starting the
        // activity, so the activity is built here from that intent.
        tapRow(0);
        tap(((RecyclerView) main.findViewById(R.id.rv)).getChildAt(0));
        Intent started = shadowOf(main).getNextStartedActivity();
        return Robolectric.buildActivity(SingleActivity.class, started).setup().get();
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void detailsShowEveryFieldAndTheTheoryShare() {
        SingleActivity single = openFirstStandard();
        // In the same order as the expected values below.
        int[] ids = {R.id.tvStandardName, R.id.tvStandardLatinName, R.id.tvCodeNew, R.id.tvCodeOld, R.id.tvSum, R.id.tvNazari,
                R.id.tvAmali, R.id.tvAKarvarzi, R.id.tvProject, R.id.tvPishniaz, R.id.tvSathe_tahsilate_voroodi};
        List<String> shown = new ArrayList<>();
        for (int id : ids)
            shown.add(text(single, id));
        assertEquals(Arrays.asList("برقکار ساختمان", "Building Electrician", "741320530100011", "8-53/74/1/3", "120", "30",
                "80", "6", "4", "ندارد", "پایان دوره متوسطه اول"), shown);
        // Both expected shares fit a whole percent of the total: 30 of 120 gives 25, and 80 of 120
        // gives 66 rather than 66.7.
        assertEquals("25.0 %", text(single, R.id.tvPercentage));
    }

    @Test
    public void tappingAChartImageHighlightsItAndShowsItsShare() {
        SingleActivity single = openFirstStandard();
        ImageView amali = single.findViewById(R.id.ivAmali);
        tap(amali);
        assertEquals("66.0 %", text(single, R.id.tvPercentage));
        // Under Robolectric, getCreatedFromResId tells which resource a drawable came from. Only
        // the tapped image turns to chart_hovered.
        assertEquals(R.mipmap.chart_hovered, shadowOf(amali.getDrawable()).getCreatedFromResId());
        assertEquals(R.mipmap.chart, shadowOf(((ImageView) single.findViewById(R.id.ivNazari)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void downloadOpensThePdf() {
        SingleActivity single = openFirstStandard();
        tap(single.findViewById(R.id.ivDownload));
        Intent view = shadowOf(single).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // Only the end of the URL is checked.
        assertTrue(view.getDataString().endsWith("/uploads/standards/single/11.pdf"));
    }

    @Test
    public void upClosesTheDetails() {
        SingleActivity single = openFirstStandard();
        // Goes through onOptionsItemSelected just as the Up button would.
        shadowOf(single).clickMenuItem(android.R.id.home);
        assertTrue(single.isFinishing());
    }

    @Test
    public void newsListTitlesAndShortTextsThenBackShowsTheGroups() {
        shadowOf(main).clickMenuItem(R.id.action_news);
        // The news fragment has its own progress bar, pr, so the wait uses that one.
        waitLoaded(main, R.id.pr);
        assertEquals(Arrays.asList("بازنگری استانداردهای برق", "استانداردهای تازه فناوری اطلاعات"), rows(main, R.id.list, R.id.tvTitle));
        assertEquals(Arrays.asList("استانداردهای گروه برق بازنگری شد.", "دو استاندارد تازه به گروه فناوری اطلاعات افزوده شد."),
                rows(main, R.id.list, R.id.tvContent));
        // Popping the news entry removes the news list and undoes the hide of the groups.
        main.onBackPressed();
        shadowOf(getMainLooper()).idle();
        assertEquals(null, main.findViewById(R.id.list));
        assertTrue(main.findViewById(R.id.rv).isShown());
    }

    /** The screen goes (left, or rotated) while a load runs: the load ends without a crash. */
    @Test
    public void leavingBeforeALoadEndsCrashesNothing() throws Exception {
        // A thread-safe list, because the handler may be called from load threads while the test
        // reads it.
        List<Throwable> crashes = new CopyOnWriteArrayList<>();
        // Catches exceptions that loads throw on their own threads after their activity is gone.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        try {
            // Starts a group load and destroys the activity at once, without waiting.
            tap(((RecyclerView) main.findViewById(R.id.rv)).getChildAt(0));
            controller.pause().stop().destroy();
            // Replaces both controller and main with a fresh, loaded activity.
            launch();
            ((EditText) main.findViewById(R.id.etSearch)).setText("وب");
            ((EditText) main.findViewById(R.id.etSearch)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            controller.pause().stop().destroy();
            launch();
            shadowOf(main).clickMenuItem(R.id.action_news);
            controller.pause().stop().destroy();
            HttpServer empty = RulesTest.serve("[]");
            // An activity created and destroyed at once while its load against the "[]" server is
            // still running.
            Robolectric.buildActivity(MainActivity.class).setup().pause().stop().destroy();
            // Gives the orphaned loads time to end and report any crash before the server stops.
            Thread.sleep(1000);
            empty.stop(0);
            // Compared with an empty list so that a failure prints the caught throwables.
            assertEquals(new ArrayList<Throwable>(), crashes);
        } finally {
            // Restores the default handler so later tests are not affected.
            Thread.setDefaultUncaughtExceptionHandler(null);
        }
    }
}
