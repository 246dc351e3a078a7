/*
 * Robolectric tests of MainActivity's home screen. Each test builds its screen by installing fake
 * launcher apps through LauncherHost and then starting the activity. The tests read the activity's
 * private pages and cellSize by reflection to check paging by twenty, grid cell height, app
 * launching, fling-driven opening and hiding of the panel, reloading without duplicate pages, and
 * the interstitial ad toast. swipe and settle drive the sliding panel between its states.
 */
package com.calvirio.ioslauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.ads.InterstitialAd;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.sothree.slidinguppanel.SlidingUpPanelLayout.PanelState;

import java.util.List;
import java.util.concurrent.TimeUnit;

import model.AppPage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import transform.PagerTransformer;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

    /**
     * String.format pads the index to two digits, so 7 gives com.example.app07.
     */
    static MainActivity start(int appCount) throws Exception {
        for (int i = 0; i < appCount; i++) {
            LauncherHost.installApp("App " + i, String.format("com.example.app%02d", i));
        }
        return LauncherHost.startLauncher();
    }

    static void assertPageSizes(MainActivity activity, Integer... sizes) {
        // Checks both the activity's page list and the adapter's count, so a page list the adapter
        // never received fails.
        List<AppPage> pages = ReflectionHelpers.getField(activity, "pages");
        assertEquals(sizes.length, pages.size());
        for (int i = 0; i < sizes.length; i++) {
            assertEquals((int) sizes[i], pages.get(i).getItems().size());
        }
        ViewPager pager = activity.findViewById(R.id.viewPager);
        assertEquals(sizes.length, pager.getAdapter().getCount());
    }

    @Test
    public void homeScreenShowsAShortPageWithWallpaperAndDock() throws Exception {
        MainActivity activity = start(7);
        assertPageSizes(activity, 7);
        ViewPager pager = activity.findViewById(R.id.viewPager);
        ViewGroup page = (ViewGroup) pager.getChildAt(0);
        assertEquals(7, page.getChildCount());
        int cellSize = ReflectionHelpers.getStaticField(MainActivity.class, "cellSize");
        assertTrue(cellSize > 0);
        // Cell 6 is the last of seven, in the second row of a four-column grid, so it shows that
        // rows past the first also get cellSize.
        assertEquals(cellSize, page.getChildAt(6).getHeight());
        assertEquals("App 0", ((TextView) page.getChildAt(0).findViewById(R.id.txtAppLabel)).getText().toString());
        assertTrue(ReflectionHelpers.getField(pager, "mPageTransformer") instanceof PagerTransformer);
        assertTrue(activity.findViewById(R.id.pager_indicator).isShown());
        assertTrue(activity.findViewById(R.id.imgCamera).isShown());
        // getCreatedFromResId tells which resource the window's background drawable was made from.
        assertEquals(R.drawable.bg, shadowOf(activity.getWindow().getDecorView().getBackground()).getCreatedFromResId());
        assertEquals(PanelState.HIDDEN, ((SlidingUpPanelLayout) activity.findViewById(R.id.sliding_layout)).getPanelState());
    }

    @Test
    public void appsFillPagesOfTwenty() throws Exception {
        // 45 apps at twenty per page gives 20 + 20 + 5.
        assertPageSizes(start(45), 20, 20, 5);
    }

    @Test
    public void tappingAnAppStartsIt() throws Exception {
        MainActivity activity = start(3);
        ViewGroup page = (ViewGroup) ((ViewPager) activity.findViewById(R.id.viewPager)).getChildAt(0);
        // Clicks the second cell, App 1, whose package is com.example.app01.
        page.getChildAt(1).performClick();
        assertEquals("com.example.app01", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getPackageName());
        // An app removed since the pages were built starts nothing.
        shadowOf(activity.getPackageManager()).deletePackage("com.example.app02");
        // App 2's cell was built before the delete, so only the launch lookup at tap time sees
        // that the app is gone.
        page.getChildAt(2).performClick();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    private static void swipe(MainActivity activity, int fromY, int toY) {
        View home = activity.getWindow().getDecorView();
        long down = SystemClock.uptimeMillis();
        // Touches go to the decor view so they reach the activity's own gesture handling. x stays
        // at 2 while y moves in four 20 ms steps, and the up lands at 90 ms.
        home.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 2, fromY, 0));
        for (int step = 1; step <= 4; step++) {
            // Integer arithmetic: with fromY 500 and toY 350 the moves land at 463, 425, 388 and
            // 350.
            home.dispatchTouchEvent(MotionEvent.obtain(down, down + step * 20, MotionEvent.ACTION_MOVE, 2, fromY + (toY - fromY) * step / 4, 0));
        }
        home.dispatchTouchEvent(MotionEvent.obtain(down, down + 90, MotionEvent.ACTION_UP, 2, toY, 0));
        settle(activity);
    }

    /**
     * Robolectric draws no frames: each pass does what a frame's draw does for the panel's slide.
     */
    static void settle(MainActivity activity) {
        // Twenty passes of 50 ms give the panel about a second of simulated time to finish its
        // slide.
        for (int frame = 0; frame < 20; frame++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            activity.findViewById(R.id.sliding_layout).computeScroll();
        }
    }

    @Test
    public void swipesOpenAndHideThePanelAndBackHidesIt() throws Exception {
        MainActivity activity = start(3);
        SlidingUpPanelLayout panel = activity.findViewById(R.id.sliding_layout);
        int[] indicator = new int[2];
        activity.findViewById(R.id.pager_indicator).getLocationInWindow(indicator);
        int[] pager = new int[2];
        activity.findViewById(R.id.viewPager).getLocationInWindow(pager);
        // An upward fling of 150 pixels that starts at the pager indicator's y.
        swipe(activity, indicator[1], indicator[1] - 150);
        assertEquals(PanelState.EXPANDED, panel.getPanelState());
        // Down from the strip above the pages, which the panel leaves uncovered.
        swipe(activity, pager[1] - 5, pager[1] + 150);
        assertEquals(PanelState.HIDDEN, panel.getPanelState());
        swipe(activity, indicator[1], indicator[1] - 150);
        // Back with the panel open must close the panel instead of leaving the launcher.
        activity.onBackPressed();
        settle(activity);
        assertEquals(PanelState.HIDDEN, panel.getPanelState());
        // isFinishing being false shows that back did not close the launcher.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void reloadingShowsANewAppWithNoPageTwice() throws Exception {
        MainActivity activity = start(7);
        LauncherHost.installApp("New", "com.example.new");
        for (int i = 0; i < 2; i++) {
            // Loading twice after the install checks that refreshPager replaces the pages rather
            // than appending: the result is one page of eight, with the new app last.
            activity.loadApps(activity);
            activity.refreshPager(activity);
        }
        assertPageSizes(activity, 8);
        List<AppPage> pages = ReflectionHelpers.getField(activity, "pages");
        assertEquals("com.example.new", pages.get(0).getItems().get(7).getPackageName());
    }

    @Test
    public void interstitialAdIsShownOnceLoaded() throws Exception {
        MainActivity activity = start(1);
        InterstitialAd ad = ReflectionHelpers.getField(activity, "interstitialAd");
        // Expects the ad to be loaded at start and a toast naming the placement string.
        assertTrue(ad.isAdLoaded());
        assertEquals("Ad: " + activity.getString(R.string.fb_intmainactivity), ShadowToast.getTextOfLatestToast());
    }
}
