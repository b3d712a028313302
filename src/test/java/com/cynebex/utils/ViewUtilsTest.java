/*
 * Exercises the ViewUtils fade helpers on views attached to a Robolectric activity. Each view
 * comes from view(), which puts the root layout into the activity on first use. Callbacks record
 * their names in mRuns. Support.idle() drains the queued animation and handler work before
 * visibilities and callbacks are checked.
 */
package com.cynebex.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;

import com.cynebex.Support;
import com.cynebex.example.ExampleApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = ExampleApplication.class)
public class ViewUtilsTest {
    /**
     * JUnit makes a new instance for each test, so these fields, and mRuns in particular, start
     * fresh every time.
     */
    private final Activity mActivity = Robolectric.buildActivity(Activity.class).setup().get();
    private final Handler mHandler = new Handler();
    private final List<String> mRuns = new ArrayList<>();
    private final LinearLayout mRoot = new LinearLayout(mActivity);

    private View view(int visibility) {
        View view = new View(mActivity);
        view.setVisibility(visibility);
        // Only the first call attaches mRoot; later calls add more children to the same root.
        if (mRoot.getParent() == null) mActivity.setContentView(mRoot);
        mRoot.addView(view, 10, 10);
        return view;
    }

    private Runnable run(final String name) {
        return new Runnable() {
            @Override public void run() {
                mRuns.add(name);
            }
        };
    }

    @Test
    public void fadesOutAndInThenRunsTheCallback() {
        View old = view(View.VISIBLE);
        View fresh = view(View.GONE);
        // switchViews fades the visible view out and the gone one in, ending with old GONE and
        // fresh VISIBLE.
        ViewUtils.switchViews(old, fresh, mHandler);
        Support.idle();
        assertEquals(View.GONE, old.getVisibility());
        assertEquals(View.VISIBLE, fresh.getVisibility());

        ViewUtils.fadeOutView(fresh, run("out"), mHandler);
        ViewUtils.fadeInView(old, run("in"), mHandler);
        Support.idle();
        assertEquals(View.GONE, fresh.getVisibility());
        assertEquals(View.VISIBLE, old.getVisibility());
        // Both callbacks ran, because a handler was passed.
        assertEquals(2, mRuns.size());

        // Without a handler the callback is dropped.
        ViewUtils.fadeOutView(old, run("dropped"), null);
        Support.idle();
        assertEquals(View.GONE, old.getVisibility());
        assertEquals(2, mRuns.size());
    }

    @Test
    public void goneAndVisibleViewsSkipTheAnimation() {
        View gone = view(View.GONE);
        View visible = view(View.VISIBLE);
        ViewUtils.fadeOutView(gone, run("out"), mHandler);
        ViewUtils.fadeInView(visible, run("in"), mHandler);
        // A view already in the target state gets no animation, yet its callback still runs once
        // the looper idles, in call order.
        assertNull(gone.getAnimation());
        assertNull(visible.getAnimation());
        Support.idle();
        assertEquals("[out, in]", mRuns.toString());
    }
}
