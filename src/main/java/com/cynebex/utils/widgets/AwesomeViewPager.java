/*
 * A view pager that reads its left and right overscroll glow objects by reflection when it is
 * built, and caches them so callers can recolour them or fetch them directly. Each lookup reads
 * two private fields in turn, first the pager's edge field and then the EdgeEffect held inside it.
 * The colour setters do nothing when a glow could not be read.
 */
package com.cynebex.utils.widgets;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.annotation.ColorInt;
import android.support.annotation.ColorRes;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.widget.EdgeEffect;

import com.cynebex.utils.Log;
import com.cynebex.utils.ResourceUtils;

import java.lang.reflect.Field;

/**
 * Subclass of ViewPager with extra handy bits. Specifically added are methods to set the edge colours and
 * obtain references to the edge effects. The edge effects are only retrieved on LOLLIPOP and above.
 */
public class AwesomeViewPager extends ViewPager {
    /**
     * Private field names on the support ViewPager class; each field holds an intermediate object,
     * not the EdgeEffect itself.
     */
    private static final String LEFT_EDGE = "mLeftEdge";
    private static final String RIGHT_EDGE = "mRightEdge";

    /**
     * Null before LOLLIPOP or when either reflection step fails.
     */
    private EdgeEffect mLeftEdge;
    private EdgeEffect mRightEdge;

    public EdgeEffect getLeftEdge() {
        return mLeftEdge;
    }

    public EdgeEffect getRightEdge() {
        return mRightEdge;
    }

    public AwesomeViewPager(Context context) {
        super(context);
        retrieveEdgeEffects();
    }

    public AwesomeViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        retrieveEdgeEffects();
    }

    //region Reflection
    private void retrieveEdgeEffects() {
        mLeftEdge = retrieveEdgeEffect(LEFT_EDGE);
        mRightEdge = retrieveEdgeEffect(RIGHT_EDGE);
    }

    private EdgeEffect retrieveEdgeEffect(String fieldName) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                Field field = ViewPager.class.getDeclaredField(fieldName);
                field.setAccessible(true);
                // If this field is null, the getClass call below throws, and the catch logs the
                // error and returns null.
                Object edge = field.get(this);

                // The view pager's edges are wrappers; read their mEdgeEffect field to get the real EdgeEffect.
                Field edgeEffect = edge.getClass().getDeclaredField("mEdgeEffect");
                edgeEffect.setAccessible(true);
                Object value = edgeEffect.get(edge);

                if ((value != null) && (value instanceof EdgeEffect)) return (EdgeEffect) value;

            } catch (Exception e) {
                // A missing field, denied access and a null intermediate object all end here, and
                // that edge stays null.
                Log.error(this, e);
            }
        }

        return null;
    }
    //endregion

    //region Modify edge effects
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void setLeftEdgeEffectColorRes(@ColorRes int colorRes) {
        setLeftEdgeEffectColor(ResourceUtils.getColor(colorRes));
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void setLeftEdgeEffectColor(@ColorInt int color) {
        // Unlike the list and grid views, this method does not override an inherited one; it only
        // recolours the cached glow.
        if (mLeftEdge != null) mLeftEdge.setColor(color);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void setRightEdgeEffectColorRes(@ColorRes int colorRes) {
        setRightEdgeEffectColor(ResourceUtils.getColor(colorRes));
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void setRightEdgeEffectColor(@ColorInt int color) {
        if (mRightEdge != null) mRightEdge.setColor(color);
    }

    /**
     * Colours both edges, and an edge that is null is left untouched.
     */
    public void setEdgeEffectColors(@ColorInt int color) {
        setLeftEdgeEffectColor(color);
        setRightEdgeEffectColor(color);
    }
    //endregion
}
