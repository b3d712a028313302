/*
 * Checks the custom widgets inside an activity built by Robolectric: edge-effect colours on the
 * list, grid and pager, lookup of child views by adapter position, the Slideable layouts
 * translating by a fraction of their size, TimerTextView counting on the main looper, and
 * CustomTextView taking its typeface from a static cache. The layout helper forces a fixed 400 by
 * 200 size, so each fraction maps to a fixed pixel offset. The font test reaches the cache by
 * reflection and empties it afterwards.
 */
package com.cynebex.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EdgeEffect;

import com.cynebex.Support;
import com.cynebex.example.ExampleApplication;
import com.cynebex.utils.R;
import com.cynebex.utils.widgets.AwesomeGridView;
import com.cynebex.utils.widgets.AwesomeListView;
import com.cynebex.utils.widgets.AwesomeViewPager;
import com.cynebex.widgets.textview.CustomTextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(application = ExampleApplication.class)
public class WidgetsTest {
    /**
     * JUnit makes a new test instance for each test, so each test gets its own resumed activity.
     */
    private final Activity mActivity = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * EXACTLY specs force a 400 by 200 size whatever the content, so 0.5 gives 200 px horizontally
     * and 100 px vertically.
     */
    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 400, 200);
    }

    @Test
    public void edgeColoursAndViewsByPosition() {
        AwesomeListView list = new AwesomeListView(mActivity);
        AwesomeGridView grid = new AwesomeGridView(mActivity);
        AwesomeViewPager pager = new AwesomeViewPager(mActivity);
        list.setEdgeEffectColors(0xFF112233);
        grid.setEdgeEffectColors(0xFF223344);
        pager.setEdgeEffectColors(0xFF334455);
        // The list and grid expose top and bottom edges, the pager left and right ones.
        EdgeEffect[] edges = {list.getTopEdge(), list.getBottomEdge(), grid.getTopEdge(), grid.getBottomEdge(),
                pager.getLeftEdge(), pager.getRightEdge()};
        // Each colour appears twice, once for each edge of the same widget.
        int[] colours = {0xFF112233, 0xFF112233, 0xFF223344, 0xFF223344, 0xFF334455, 0xFF334455};
        for (int i = 0; i < edges.length; i++) {
            assertEquals(colours[i], edges[i].getColor());
        }

        list.setAdapter(new ArrayAdapter<>(mActivity, android.R.layout.simple_list_item_1, Arrays.asList("a", "b", "c")));
        layout(list);
        // With the first visible position at 0, position 2 maps to child index 2 after layout.
        assertSame(list.getChildAt(2), list.getViewByPosition(2));
        // Position 3 is past the three items, so there is no view.
        assertNull(list.getViewByPosition(3));
        grid.setAdapter(new ArrayAdapter<>(mActivity, android.R.layout.simple_list_item_1, Arrays.asList("a", "b")));
        layout(grid);
        assertSame(grid.getChildAt(1), grid.getViewByPosition(1));
        // A negative position also gives null.
        assertNull(grid.getViewByPosition(-1));
    }

    @Test
    public void slideableLayoutsSlideByAFraction() {
        View[] layouts = {new SlideableFrameLayout(mActivity), new SlideableLinearLayout(mActivity), new SlideableRelativeLayout(mActivity)};
        for (View view : layouts) {
            // Before layout the fraction waits for the next draw.
            ((android.view.ViewGroup) mActivity.findViewById(android.R.id.content)).addView(view);
            if (view instanceof SlideableFrameLayout) ((SlideableFrameLayout) view).setXFraction(0.5f);
            if (view instanceof SlideableFrameLayout) ((SlideableFrameLayout) view).setYFraction(0.5f);
            if (view instanceof SlideableLinearLayout) ((SlideableLinearLayout) view).setXFraction(0.5f);
            if (view instanceof SlideableLinearLayout) ((SlideableLinearLayout) view).setYFraction(0.5f);
            if (view instanceof SlideableRelativeLayout) ((SlideableRelativeLayout) view).setXFraction(0.5f);
            if (view instanceof SlideableRelativeLayout) ((SlideableRelativeLayout) view).setYFraction(0.5f);
            // The view still has zero size here, so nothing has been applied yet.
            assertEquals(0f, view.getTranslationX(), 0f);
            assertEquals(0f, view.getTranslationY(), 0f);
            layout(view);
            // Running the pre-draw pass applies the waiting fractions: 0.5 × 400 = 200 and 0.5 ×
            // 200 = 100.
            view.getViewTreeObserver().dispatchOnPreDraw();
            assertEquals(200f, view.getTranslationX(), 0f);
            assertEquals(100f, view.getTranslationY(), 0f);
            // Collapsed to zero size again, a new fraction waits for the next draw once more.
            view.layout(0, 0, 0, 0);
            if (view instanceof SlideableFrameLayout) ((SlideableFrameLayout) view).setXFraction(-0.5f);
            if (view instanceof SlideableLinearLayout) ((SlideableLinearLayout) view).setXFraction(-0.5f);
            if (view instanceof SlideableRelativeLayout) ((SlideableRelativeLayout) view).setXFraction(-0.5f);
            layout(view);
            view.getViewTreeObserver().dispatchOnPreDraw();
            // -0.5 × 400 = -200 once the view has its size again.
            assertEquals(-200f, view.getTranslationX(), 0f);
        }
        SlideableFrameLayout frame = (SlideableFrameLayout) layouts[0];
        frame.setYFraction(-1f);
        // The frame is already laid out at 400 by 200, so -1 × 200 = -200 applies at once with no
        // pre-draw pass.
        assertEquals(-200f, frame.getTranslationY(), 0f);
    }

    @Test
    public void timerCountsUp() {
        TimerTextView timer = new TimerTextView(mActivity);
        timer.startTimer();
        // The assertion relies on each Support.idle letting one one-second tick run, so two idles
        // show two seconds.
        Support.idle();
        Support.idle();
        assertEquals("0:00:02", timer.getText().toString());
        // stopTimer returns the elapsed milliseconds; the 1900 to 2000 range leaves slack for tick
        // timing.
        long elapsed = timer.stopTimer();
        assertTrue(String.valueOf(elapsed), elapsed >= 1900 && elapsed <= 2000);
        // A restart goes on from the time kept.
        timer.startTimer();
        Support.idle();
        // One more tick adds at least 900 ms on top of the time kept.
        assertTrue(timer.stopTimer() >= elapsed + 900);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void customTextViewUsesItsFont() throws Exception {
        // Putting "Loaded" into the static sTypefaces cache lets the constructor find that font
        // without any asset file.
        Field cache = CustomTextView.class.getDeclaredField("sTypefaces");
        cache.setAccessible(true);
        ((Map<String, Typeface>) cache.get(null)).put("Loaded", Typeface.MONOSPACE);
        AttributeSet loaded = Robolectric.buildAttributeSet().addAttribute(R.attr.customFont, "Loaded").build();
        assertEquals(Typeface.MONOSPACE, new CustomTextView(mActivity, loaded).getTypeface());

        // No fonts/Missing.ttf in the assets: the default typeface stays.
        AttributeSet missing = Robolectric.buildAttributeSet().addAttribute(R.attr.customFont, "Missing").build();
        // With nothing in the cache and no asset, the view keeps the same typeface as one built
        // without the attribute.
        assertEquals(new CustomTextView(mActivity).getTypeface(), new CustomTextView(mActivity, missing).getTypeface());
        ((Map<String, Typeface>) cache.get(null)).clear();
    }
}
