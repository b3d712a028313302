/*
 * Drives the drawer activity through ExampleActivity. setUp builds it after the app start, looks
 * up the slider list and the drawer layout, and idles so the first screen is in place. The list
 * has one header view at position 0 and then four items, so click(n) picks item n-1. Screens
 * change the toolbar title, the store entry starts an intent on the application context, and
 * header buttons open outside pages in a new task.
 */
package com.cynebex.utils.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;

import com.cynebex.Support;
import com.cynebex.example.ExampleActivity;
import com.cynebex.example.ExampleApplication;
import com.cynebex.utils.AwesomeApplication;
import com.cynebex.utils.R;
import com.cynebex.utils.fragments.AwesomeWebViewFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
@Config(application = ExampleApplication.class)
public class AwesomeDrawerActivityTest {
    private ActivityController<ExampleActivity> mController;
    private ExampleActivity mActivity;
    private ListView mMenu;
    private DrawerLayout mDrawer;

    @Before
    public void setUp() throws Exception {
        Support.awaitAppStart();
        mController = Robolectric.buildActivity(ExampleActivity.class).setup();
        mActivity = mController.get();
        mMenu = (ListView) mActivity.findViewById(R.id.list_slidermenu);
        mDrawer = (DrawerLayout) mActivity.findViewById(R.id.drawer_layout);
        Support.idle();
    }

    private CharSequence title() {
        return ((Toolbar) mActivity.findViewById(R.id.toolbar)).getTitle();
    }

    private Intent started() {
        return shadowOf(AwesomeApplication.get()).getNextStartedActivity();
    }

    /**
     * With a null view, performItemClick goes straight to the list's click listener; the idle lets
     * the fragment change and title update finish.
     */
    private void click(int position) {
        mMenu.performItemClick(null, position, 0);
        Support.idle();
    }

    @Test
    public void drawerShowsHeaderItemsUnlockAndLicenses() {
        // The title reaches the toolbar that AwesomeActivity made the action bar.
        assertEquals("Installed apps", title());
        assertEquals(1, mMenu.getHeaderViewsCount());
        String[] titles = {"Installed apps", "System apps", "Unlock", "Licenses"};
        // getCount includes the header, hence titles.length + 1, and item i sits at position i +
        // 1.
        assertEquals(titles.length + 1, mMenu.getCount());
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], ((AwesomeDrawerActivity.Item) mMenu.getItemAtPosition(i + 1)).getTitle());
        }
    }

    @Test
    public void clicksReachTheirScreens() {
        click(2);
        assertEquals("System apps", title());
        // mFragmentId counts screens from zero, so the second item gives 1.
        assertEquals(1, mActivity.mFragmentId);

        click(4);
        assertEquals("Licenses", title());
        assertTrue(mActivity.getCurrentFragment() instanceof AwesomeWebViewFragment.LicensesFragment);

        // Unlock starts the store page for the unlock package and leaves the current screen and
        // title unchanged.
        click(3);
        assertEquals("market://details?id=com.cynebex.pollfish.unlock", started().getDataString());
        assertEquals("Licenses", title());
    }

    @Test
    public void headerAndOutOfRangeClicksChangeNothing() {
        // Position 0 is the header, and getCount() is one past the last item; neither click may
        // change the screen or start an activity.
        click(0);
        click(mMenu.getCount());
        assertEquals("Installed apps", title());
        assertNull(started());
    }

    @Test
    public void headerButtonsOpenTheirPages() {
        // The two arrays pair by index: button i must open page i, and each intent must carry
        // FLAG_ACTIVITY_NEW_TASK.
        int[] buttons = {R.id.kane, R.id.copyrightText, R.id.facebook, R.id.googlePlus, R.id.twitter};
        String[] pages = {"market://search?q=pub:Cynebex", "market://search?q=pub:Cynebex",
                "https://www.facebook.com/cynebex", "https://plus.google.com/+Cynebex", "https://twitter.com/cynebex"};
        for (int i = 0; i < buttons.length; i++) {
            mActivity.findViewById(buttons[i]).performClick();
            Intent intent = started();
            assertEquals(pages[i], intent.getDataString());
            assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        }
    }

    @Test
    public void backClosesTheDrawerFirst() {
        mDrawer.openDrawer(mMenu);
        // settle lets the drawer finish moving before back is pressed, and again before its state
        // is read.
        Support.settle(mDrawer);
        mActivity.onBackPressed();
        Support.settle(mDrawer);
        assertFalse(mDrawer.isDrawerOpen(mMenu));
        // Back with the drawer open only closes it; the activity keeps running.
        assertFalse(mActivity.isFinishing());
    }

    @Test
    public void restoredStateShowsTheSameScreen() {
        click(4);
        // recreate saves state and rebuilds the activity, and the new one must restore the chosen
        // screen and its title.
        mController.recreate();
        Support.idle();
        ExampleActivity restored = mController.get();
        assertEquals("Licenses", ((Toolbar) restored.findViewById(R.id.toolbar)).getTitle());
        assertTrue(restored.getCurrentFragment() instanceof AwesomeWebViewFragment.LicensesFragment);
    }

    @Test
    public void homeActsAsBackWhenTheDrawerIsLocked() {
        mDrawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        // With the drawer locked closed, home is handled, returning true, by finishing the
        // activity.
        assertTrue(mActivity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
        assertTrue(mActivity.isFinishing());
    }

    @Test
    public void setBarColoursBlends() {
        // A fraction of 0.5 blends black and white per channel: 0 + (255 - 0) * 0.5 = 127.5, which
        // the expected 0xFF808080 shows as 0x80, with alpha staying 0xFF.
        mActivity.setBarColours(0xFF000000, 0xFFFFFFFF, 0.5f);
        View toolbar = mActivity.findViewById(R.id.toolbar);
        assertEquals(0xFF808080, ((ColorDrawable) toolbar.getBackground()).getColor());
    }
}
