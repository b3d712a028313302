/*
 * Tests the fragment base classes by adding small subclasses to a plain FragmentActivity host, or
 * by reading the list fragment that ExampleActivity shows. List fragments load in the background:
 * getItems runs off the main thread and setItems then fills the view, so the tests poll awaitLoad
 * until the progress bar hides. The nested subclasses give the abstract bases fixed items, empty
 * text and call logs for the tests to inspect.
 */
package com.cynebex.utils.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.cynebex.Support;
import com.cynebex.example.ExampleActivity;
import com.cynebex.example.ExampleApplication;
import com.cynebex.utils.AwesomeApplication;
import com.cynebex.utils.R;
import com.cynebex.utils.helpers.FragmentHelper;
import com.cynebex.utils.helpers.PackageHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CountDownLatch;

@RunWith(RobolectricTestRunner.class)
@Config(application = ExampleApplication.class)
public class FragmentsTest {
    /**
     * Built for each test instance; show() commits into the content view with commitNow, so the
     * fragment's view exists when it returns.
     */
    private final ActivityController<FragmentActivity> mHost = Robolectric.buildActivity(FragmentActivity.class).setup();

    private <T extends Fragment> T show(T fragment) {
        mHost.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    /**
     * Polls at most 200 times at 10 ms each, about two seconds, idling the main looper so results
     * posted by the load get delivered. It stops early once the progress bar is no longer visible,
     * and never fails on timeout, leaving that to the assertions.
     */
    private static void awaitLoad(AwesomeListFragment fragment) throws InterruptedException {
        for (int i = 0; i < 200 && fragment.getProgressBar().getVisibility() == View.VISIBLE; i++) {
            Thread.sleep(10);
            Support.idle();
        }
    }

    @Test
    public void listLoadsItemsAndShowsTheList() throws Exception {
        ExampleActivity activity = Robolectric.buildActivity(ExampleActivity.class).setup().get();
        AwesomeListFragment fragment = (AwesomeListFragment) activity.getSupportFragmentManager().findFragmentById(R.id.frame_container);
        awaitLoad(fragment);
        // The list gets one item per installed package, as reported by the package manager.
        assertEquals(PackageHelper.get().getInstalledPackages(0).size(), fragment.getCount());
        assertEquals(View.GONE, fragment.getProgressBar().getVisibility());
        assertEquals(View.VISIBLE, fragment.getListView().getVisibility());
        assertEquals(View.GONE, fragment.getEmptyView().getVisibility());
    }

    @Test
    public void emptyListShowsTheEmptyText() throws Exception {
        EmptyListFragment fragment = show(new EmptyListFragment());
        awaitLoad(fragment);
        // setItems runs once, with the empty list, and the empty view shows the text from
        // getEmptyText in place of the list.
        assertEquals(1, fragment.mSetItemsCalls.size());
        assertEquals(View.VISIBLE, fragment.getEmptyView().getVisibility());
        assertEquals("Nothing here", fragment.getEmptyView().getText().toString());
        assertEquals(View.GONE, fragment.getListView().getVisibility());
    }

    @Test
    public void pauseCancelsTheLoad() throws Exception {
        EmptyListFragment fragment = new EmptyListFragment();
        // A latch of one makes getItems block until the test releases it, which happens only after
        // the host is paused.
        fragment.mLoad = new CountDownLatch(1);
        show(fragment);
        mHost.pause();
        fragment.mLoad.countDown();
        // The sleep gives the released load time to finish, and the idle delivers anything it
        // posted; after the pause neither setItems nor hiding the progress bar may happen.
        Thread.sleep(200);
        Support.idle();
        assertEquals(0, fragment.mSetItemsCalls.size());
        assertEquals(View.VISIBLE, fragment.getProgressBar().getVisibility());
    }

    @Test
    public void gridShowsItsAdapterColumnsSelectionAndEmptyView() {
        GridFragment fragment = show(new GridFragment());
        // An empty adapter makes android.R.id.empty visible.
        fragment.setGridAdapter(new ArrayAdapter<>(mHost.get(), android.R.layout.simple_list_item_1, new ArrayList<String>()));
        assertEquals(View.VISIBLE, mHost.get().findViewById(android.R.id.empty).getVisibility());

        ArrayAdapter<String> adapter = new ArrayAdapter<>(mHost.get(), android.R.layout.simple_list_item_1, Arrays.asList("a", "b", "c"));
        fragment.setGridAdapter(adapter);
        fragment.setNumColumns(2);
        fragment.setSelection(1);
        // The grid is measured and laid out before its column count and selection are read.
        fragment.getGridView().measure(400, 400);
        fragment.getGridView().layout(0, 0, 400, 400);
        assertEquals(2, fragment.getGridView().getNumColumns());
        assertEquals(1, fragment.getSelectedItemPosition());
        assertEquals(View.GONE, mHost.get().findViewById(android.R.id.empty).getVisibility());

        // A new view gets the adapter that the old one had.
        mHost.get().getSupportFragmentManager().beginTransaction().detach(fragment).commitNow();
        mHost.get().getSupportFragmentManager().beginTransaction().attach(fragment).commitNow();
        // Detaching and attaching again destroys and rebuilds the fragment's view, and the new
        // grid must get the adapter the fragment kept.
        assertSame(adapter, fragment.getGridView().getAdapter());
    }

    @Test
    public void webFragmentsShowTheirAssetsOrUrl() throws Exception {
        // urls and fragments pair by index; the third fragment takes its address from the "url"
        // argument.
        String[] urls = {"file:///android_asset/licenses.html", "file:///android_asset/permissions.html", "https://example.com/"};
        Fragment[] fragments = {AwesomeWebViewFragment.LicensesFragment.newInstance(),
                AwesomeWebViewFragment.PermissionsFragment.newInstance(), new UrlFragment()};
        fragments[2].setArguments(new Bundle());
        fragments[2].getArguments().putString("url", urls[2]);
        for (int i = 0; i < urls.length; i++) {
            AwesomeWebViewFragment fragment = (AwesomeWebViewFragment) show(fragments[i]);
            WebView webView = fragment.getWebView();
            assertEquals(urls[i], shadowOf(webView).getLastLoadedUrl());
            // The test calls onPageFinished itself; after it the web view must be visible and the
            // progress bar gone.
            shadowOf(webView).getWebViewClient().onPageFinished(webView, urls[i]);
            Support.idle();
            assertEquals(View.VISIBLE, webView.getVisibility());
            assertEquals(View.GONE, fragment.getProgressBar().getVisibility());
        }
        AwesomeApplication.get().getAssets().open("licenses.html").close();
        AwesomeApplication.get().getAssets().open("permissions.html").close();
    }

    @Test
    public void hideShowPauseAndResumeReachTheFragmentOnce() {
        CountingFragment fragment = show(new CountingFragment());
        // BaseFragment keeps its instance across configuration changes.
        assertTrue(fragment.getRetainInstance());
        assertEquals("[resume]", fragment.mCalls.toString());

        mHost.get().getSupportFragmentManager().beginTransaction().hide(fragment).commitNow();
        // Hiding counts as a pause and showing as a resume; the host pause and resume in between,
        // while hidden, are not passed on, so each change reaches the fragment once.
        mHost.pause().resume();
        mHost.get().getSupportFragmentManager().beginTransaction().show(fragment).commitNow();
        mHost.pause();
        assertEquals("[resume, pause, resume, pause]", fragment.mCalls.toString());
    }

    @Test
    public void addArgumentsKeepsTheTypesABundleTakes() {
        CountingFragment fragment = new CountingFragment();
        // A null map leaves the arguments unset.
        FragmentHelper.addArguments(fragment, null);
        assertNull(fragment.getArguments());

        HashMap<String, Object> arguments = new HashMap<>();
        arguments.put("boolean", true);
        arguments.put("int", 1);
        arguments.put("string", "s");
        arguments.put("long", 2L);
        arguments.put("double", 3.0);
        arguments.put("null", null);
        FragmentHelper.addArguments(fragment, arguments);
        Bundle args = fragment.getArguments();
        // Only the boolean, int, String and long entries are stored; the double and the null value
        // are dropped, giving 4 of 6.
        assertEquals(4, args.size());
        assertTrue(args.getBoolean("boolean"));
        assertEquals(1, args.getInt("int"));
        assertEquals("s", args.getString("string"));
        assertEquals(2L, args.getLong("long"));
        assertFalse(args.containsKey("double"));
    }

    /**
     * Returns an empty list after waiting on mLoad and records each setItems call instead of
     * showing items. mLoad starts at a count of zero, so the wait returns at once unless a test
     * replaces it before the fragment is shown.
     */
    public static class EmptyListFragment extends AwesomeListFragment {
        final List<List<Object>> mSetItemsCalls = new ArrayList<>();
        CountDownLatch mLoad = new CountDownLatch(0);

        @NonNull @Override protected List<Object> getItems() {
            try {
                // An interrupt ends the wait and the empty list is still returned.
                mLoad.await();
            } catch (InterruptedException ignored) {
            }
            return new ArrayList<>();
        }

        @Override protected void setItems(@NonNull List<Object> items) {
            mSetItemsCalls.add(items);
        }

        @Override protected String getEmptyText() {
            return "Nothing here";
        }

        @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        }
    }

    /**
     * Overrides the callbacks with no-ops so the grid base class can be shown on its own.
     */
    public static class GridFragment extends AwesomeGridFragment {
        @Override public void animateMenu(float offset) {
        }

        @Override public void fragmentPause() {
        }

        @Override public void fragmentResume() {
        }

        @Override public void sharedPreferencesChanged(SharedPreferences prefs, String key) {
        }

        @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        }
    }

    /**
     * Adds nothing, so the fragment loads the address from its "url" argument, as the web test
     * sets it.
     */
    public static class UrlFragment extends AwesomeWebViewFragment {
    }

    public static class CountingFragment extends BaseFragment {
        final List<String> mCalls = new ArrayList<>();

        @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // The base onCreateView still runs; a bare View is returned so the fragment needs no
            // layout.
            super.onCreateView(inflater, container, savedInstanceState);
            return new View(getContext());
        }

        @Override public void animateMenu(float offset) {
        }

        /**
         * fragmentPause and fragmentResume append to mCalls, which the hide and show test compares
         * as a string.
         */
        @Override public void fragmentPause() {
            mCalls.add("pause");
        }

        @Override public void fragmentResume() {
            mCalls.add("resume");
        }

        @Override public void sharedPreferencesChanged(SharedPreferences prefs, String key) {
        }
    }
}
