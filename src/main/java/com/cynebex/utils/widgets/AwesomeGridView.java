/*
 * A grid view that reads the framework's private top and bottom overscroll glow objects by
 * reflection when it is built, and caches them so callers can recolour them or fetch them
 * directly. The colour setters act on the cached objects and do nothing where those could not be
 * read. A helper maps an adapter position to its child view on screen.
 */
package com.cynebex.utils.widgets;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.annotation.ColorInt;
import android.support.annotation.ColorRes;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EdgeEffect;
import android.widget.GridView;

import com.cynebex.utils.Log;
import com.cynebex.utils.ResourceUtils;

import java.lang.reflect.Field;

/**
 * Subclass of GridView with extra handy bits. Specifically added are methods to set the edge colours and
 * obtain references to the edge effects and child views. The edge effects are only retrieved on LOLLIPOP and above.
 */
public class AwesomeGridView extends GridView {
    /**
     * Names of private fields declared on AbsListView; the lookup fails if the platform uses other
     * names.
     */
    private static final String TOP_EDGE = "mEdgeGlowTop";
    private static final String BOTTOM_EDGE = "mEdgeGlowBottom";

    /**
     * Null before LOLLIPOP or when reflection fails, and the getters hand that null to callers.
     */
    private EdgeEffect mTopEdge;
    private EdgeEffect mBottomEdge;

    public EdgeEffect getTopEdge() {
        return mTopEdge;
    }

    public EdgeEffect getBottomEdge() {
        return mBottomEdge;
    }

    public AwesomeGridView(Context context) {
        super(context);
        // Runs after super, so the fields read are the ones the superclass constructor set up.
        retrieveEdgeEffects();
    }

    public AwesomeGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        retrieveEdgeEffects();
    }

    public AwesomeGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        retrieveEdgeEffects();
    }

    //region Reflection
    private void retrieveEdgeEffects() {
        mTopEdge = retrieveEdgeEffect(TOP_EDGE);
        mBottomEdge = retrieveEdgeEffect(BOTTOM_EDGE);
    }

    /**
     * Any reflection failure, such as a missing field or denied access, is logged and yields null
     * instead of throwing.
     */
    private EdgeEffect retrieveEdgeEffect(String fieldName) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                Field field = AbsListView.class.getDeclaredField(fieldName);
                field.setAccessible(true);
                Object edge = field.get(this);
                // Only an EdgeEffect instance is returned; a field of any other type gives null.
                if ((edge != null) && (edge instanceof EdgeEffect)) return (EdgeEffect) edge;

            } catch (Exception e) {
                Log.error(this, e);
            }
        }

        return null;
    }
    //endregion

    //region Modify edge effects
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void setTopEdgeEffectColorRes(@ColorRes int colorRes) {
        setTopEdgeEffectColor(ResourceUtils.getColor(colorRes));
    }

    @Override
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void setTopEdgeEffectColor(@ColorInt int color) {
        if (mTopEdge != null) mTopEdge.setColor(color);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void setBottomEdgeEffectColorRes(@ColorRes int colorRes) {
        setBottomEdgeEffectColor(ResourceUtils.getColor(colorRes));
    }

    @Override
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void setBottomEdgeEffectColor(@ColorInt int color) {
        if (mBottomEdge != null) mBottomEdge.setColor(color);
    }

    public void setEdgeEffectColors(@ColorInt int color) {
        setTopEdgeEffectColor(color);
        setBottomEdgeEffectColor(color);
    }
    //endregion

    //region Child views
    public View getViewByPosition(int pos) {
        // Maps an adapter position to a child index: with first visible 10 and last 15, position
        // 12 gives child 2, and position 9 or 16 gives null.
        final int firstListItemPosition = getFirstVisiblePosition();
        final int lastListItemPosition = getLastVisiblePosition();

        if ((pos < firstListItemPosition) || (pos > lastListItemPosition)) return null;
        return getChildAt(pos - firstListItemPosition);
    }
    //endregion
}
