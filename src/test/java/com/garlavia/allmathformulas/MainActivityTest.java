/*
 * Drives the app through Robolectric as a user would. Before each test, the launch intent declared
 * for the package is resolved to its activity class, which must be a MainActivity, and that
 * activity is run up to resumed. Tests tap drawer rows through tap, which checks the title against
 * the row text and waits for the PDF to load. assertShows then checks the title and the page
 * count, and log checks read ShadowLog by tag. controller and activity are shared by the helpers
 * and are replaced when the activity is recreated.
 */
package com.garlavia.allmathformulas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.github.barteksc.pdfviewer.PDFView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.stream.Collectors;

/**
 * Runs the app as its users do: start the launcher activity, expand a chapter in the navigation
 * list, tap an entry and wait for the PDF viewer to load the screen's pages of math.pdf.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Group indices in the order of the chapters array, matching show's switch; PROBABILITY, 11,
     * reaches its default branch.
     */
    private static final int NUMBER_SETS = 0, ALGEBRA = 1, GEOMETRY = 2, TRIGONOMETRY = 3,
            MATRICES = 4, VECTORS = 5, ANALYTIC_GEOMETRY = 6, DIFFERENTIAL_CALCULUS = 7,
            INTEGRAL_CALCULUS = 8, DIFFERENTIAL_EQUATIONS = 9, SERIES = 10, PROBABILITY = 11;

    private ActivityController<? extends MainActivity> controller;
    private MainActivity activity;

    @Before
    public void startLauncherActivity() throws Exception {
        // Logs persist across tests, so clearing them keeps each test's counts its own.
        ShadowLog.clear();
        Intent launcher = RuntimeEnvironment.getApplication()
                .getPackageManager().getLaunchIntentForPackage("com.garlavia.allmathformulas");
        // asSubclass throws ClassCastException if the launcher is not a MainActivity, so a wrong
        // manifest fails here.
        Class<? extends MainActivity> launched =
                Class.forName(launcher.getComponent().getClassName()).asSubclass(MainActivity.class);
        // setup() runs create, start, post-create, resume and visible in order.
        controller = Robolectric.buildActivity(launched, launcher).setup();
        activity = controller.get();
    }

    @Test
    public void startShowsChaptersAndTheHomePagesUnderTheAppTitle() {
        ExpandableListView navList = activity.findViewById(R.id.navList);
        assertEquals(12, navList.getExpandableListAdapter().getGroupCount());
        // 14 rows: the chapter's own entry followed by 13 topics.
        assertEquals(14, navList.getExpandableListAdapter().getChildrenCount(SERIES));

        // The first screen, added on a fresh start, carries the app name and 11 pages.
        assertShows("All Math Formulas", 11, waitForLoad());
        // The tag is used as it stands. Top-level entries log with one dash and their children
        // with two.
        List<String> outline = logs("FragmentACtion");
        assertTrue(outline.contains("- Number Sets and Identities, p 10"));
        assertTrue(outline.contains("-- Complex Numbers, p 17"));
        assertTrue(outline.contains("- Probability, p 327"));
    }

    @Test
    public void numberSetTopicShowsItsPages() {
        assertShows("Complex Numbers", 4, tap(NUMBER_SETS, 4));
    }

    @Test
    public void chapterEntryShowsTheWholeChapter() {
        // Child 0 is the chapter's own entry, so the whole 56-page chapter is expected.
        assertShows("Geometry", 56, tap(GEOMETRY, 0));
    }

    @Test
    public void algebraShowsItsChapter() {
        assertShows("Algebra", 12, tap(ALGEBRA, 0));
    }

    @Test
    public void geometryTopicShowsItsPages() {
        assertShows("Circular Torus", 2, tap(GEOMETRY, 40));
    }

    @Test
    public void trigonometryTopicShowsItsPages() {
        assertShows("Transforming of Trigonometric Expressions to Sum", 3, tap(TRIGONOMETRY, 15));
    }

    @Test
    public void matricesTopicShowsItsPages() {
        assertShows("Systems of Linear Equations", 4, tap(MATRICES, 5));
    }

    @Test
    public void vectorsTopicShowsItsPages() {
        assertShows("Scalar Product", 3, tap(VECTORS, 5));
    }

    @Test
    public void analyticGeometryShowsItsChapter() {
        assertShows("Analytic Geometry", 62, tap(ANALYTIC_GEOMETRY, 0));
    }

    @Test
    public void differentialCalculusShowsItsChapter() {
        assertShows("Differential Calculus", 35, tap(DIFFERENTIAL_CALCULUS, 0));
    }

    @Test
    public void integralCalculusTopicShowsItsPages() {
        assertShows("Double Integrals", 13, tap(INTEGRAL_CALCULUS, 10));
    }

    @Test
    public void differentialEquationsTopicShowsItsPages() {
        assertShows("Second Order Ordinary Differential Equations", 5, tap(DIFFERENTIAL_EQUATIONS, 2));
    }

    @Test
    public void seriesTopicShowsItsPages() {
        assertShows("Convergence Tests", 3, tap(SERIES, 6));
    }

    @Test
    public void probabilityTopicShowsItsPages() {
        // Group 11 travels through show's default branch to the probability screen.
        assertShows("Probability Formulas", 9, tap(PROBABILITY, 2));
    }

    @Test
    public void backReturnsToThePreviousScreenAtThePageLastSeen() {
        PDFView geometry = tap(GEOMETRY, 0);
        // jumpTo fires onPageChanged, and idle delivers it, so the Geometry screen has stored
        // position 5 before leaving.
        geometry.jumpTo(5);
        idle();
        tap(VECTORS, 0);

        // Back brings Geometry's view back; its stored position makes the reload open at 5.
        activity.onBackPressed();
        PDFView reopened = waitForLoad();
        assertShows("Geometry", 56, reopened);
        assertEquals(5, reopened.getCurrentPage());
    }

    @Test
    public void leavingAScreenShowsItsInterstitialOnlyWhereItLoadsOne() {
        tap(GEOMETRY, 1);
        activity.onBackPressed();
        idle();
        // Logs pile up within the test. The count staying at 1 after the Matrices round means only
        // the Geometry round showed an interstitial.
        assertEquals(1, logs("InterstitialAd").size());

        tap(MATRICES, 1);
        activity.onBackPressed();
        idle();
        assertEquals(1, logs("InterstitialAd").size());
    }

    @Test
    public void rotatingShowsNoInterstitialAndRestoredScreensCloseWithoutOne() {
        tap(PROBABILITY, 0);
        tap(SERIES, 0);
        tap(GEOMETRY, 0);
        tap(VECTORS, 0);

        // recreate destroys the activity and builds a new one from saved state, so the field must
        // point to the new instance.
        activity = controller.recreate().get();
        assertEquals(0, logs("InterstitialAd").size());

        // Destroying the restored screens must still log no interstitial.
        controller.pause().stop().destroy();
        assertEquals(0, logs("InterstitialAd").size());
    }

    /**
     * Expands the chapter, scrolls its entry into view and taps it, then waits for the screen.
     */
    private PDFView tap(int chapter, int child) {
        ExpandableListView navList = activity.findViewById(R.id.navList);
        navList.expandGroup(chapter);
        // The packed position becomes a flat row index that counts the rows of expanded groups;
        // setSelection scrolls it into view, and idle lets layout place it.
        int position = navList.getFlatListPosition(ExpandableListView.getPackedPositionForChild(chapter, child));
        navList.setSelection(position);
        idle();
        // getChildAt counts only visible rows, so the first visible position is subtracted.
        View row = navList.getChildAt(position - navList.getFirstVisiblePosition());
        String text = ((TextView) row).getText().toString();
        navList.performItemClick(row, position, navList.getItemIdAtPosition(position));
        // Checked before waiting for the PDF: the title must already match the tapped row's text.
        assertEquals(text, activity.getActionBar().getTitle().toString());
        return waitForLoad();
    }

    private PDFView waitForLoad() {
        PDFView pdfView = activity.findViewById(R.id.pdfView);
        // Loading finishes asynchronously. Each round sleeps 10 ms and drains the main looper, for
        // at most 500 rounds, about 5 s. A load still at 0 pages is returned anyway, and
        // assertShows then fails on the count.
        for (int i = 0; i < 500 && pdfView.getPageCount() == 0; i++) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interrupt fails the test instead of being swallowed.
                throw new AssertionError(e);
            }
            idle();
        }
        return pdfView;
    }

    private void assertShows(String title, int pages, PDFView pdfView) {
        assertEquals(title, activity.getActionBar().getTitle().toString());
        assertEquals(pages, pdfView.getPageCount());
    }

    private static void idle() {
        // Runs everything queued on the main looper, including delivery of the loaded PDF.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static List<String> logs(String tag) {
        // Messages only, in the order they were logged since the last clear.
        return ShadowLog.getLogsForTag(tag).stream().map(log -> log.msg).collect(Collectors.toList());
    }
}
