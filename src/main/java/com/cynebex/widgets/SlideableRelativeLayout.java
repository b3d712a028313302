/*
 * Translates a relative layout by fractions of its own width and height, multiplying the stored
 * fraction by the current size whenever that size is known. Before layout, when the size reads
 * zero, the setter keeps the fraction and adds one pre-draw listener, held in a field that both
 * setters check. When the view is about to draw, that listener removes itself, clears the field
 * and calls both setters again with the stored fractions. The constructors start both fractions at
 * zero through the same setters.
 */
package com.cynebex.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

/**
 * A relative layout that can slide by a fraction of its width and height
 */
public class SlideableRelativeLayout extends RelativeLayout
{

	private float xFraction = 0.0f;
	private float yFraction = 0.0f;
	private ViewTreeObserver.OnPreDrawListener preDrawListener = null;

	public SlideableRelativeLayout(Context context)
	{
		super(context);
		setXFraction(getXFraction());
		setYFraction(getYFraction());
	}

	public SlideableRelativeLayout(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		setXFraction(getXFraction());
		setYFraction(getYFraction());
	}


	public SlideableRelativeLayout(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		// The size is zero here, so this call only registers the pending listener.
		setXFraction(getXFraction());
		setYFraction(getYFraction());
	}

	public float getXFraction()
	{
		return this.xFraction;
	}

	public float getYFraction()
	{
		return this.yFraction;
	}

	public void setXFraction(final float xFraction)
	{
		this.xFraction = xFraction;
		int width = getWidth();
		if (width == 0)
		{
			// Only one listener is pending at a time; while size is zero, later calls just keep
			// the new fraction. It is cleared when it fires, so a later zero size queues another.
			if (this.preDrawListener == null)
			{
				this.preDrawListener = new ViewTreeObserver.OnPreDrawListener()
				{
					@Override
					public boolean onPreDraw()
					{
						getViewTreeObserver().removeOnPreDrawListener(SlideableRelativeLayout.this.preDrawListener);
						SlideableRelativeLayout.this.preDrawListener = null;
						setXFraction(SlideableRelativeLayout.this.xFraction);
						setYFraction(SlideableRelativeLayout.this.yFraction);
						return true;
					}
				};
				getViewTreeObserver().addOnPreDrawListener(this.preDrawListener);
			}
		}
		else
		{
			float translationX = this.xFraction * width;
			setTranslationX(translationX);
		}
	}

	public void setYFraction(final float yFraction)
	{
		this.yFraction = yFraction;
		int height = getHeight();
		if (height == 0)
		{
			// Uses the same field as setXFraction, so whichever axis first sees a zero size
			// installs the one listener that reapplies both.
			if (this.preDrawListener == null)
			{
				this.preDrawListener = new ViewTreeObserver.OnPreDrawListener()
				{
					@Override
					public boolean onPreDraw()
					{
						getViewTreeObserver().removeOnPreDrawListener(SlideableRelativeLayout.this.preDrawListener);
						// Clearing the field before the setters run lets them register another
						// listener if the size is still zero.
						SlideableRelativeLayout.this.preDrawListener = null;
						setYFraction(SlideableRelativeLayout.this.yFraction);
						setXFraction(SlideableRelativeLayout.this.xFraction);
						return true;
					}
				};
				getViewTreeObserver().addOnPreDrawListener(this.preDrawListener);
			}
		}
		else
		{
			// A fraction of 0.5 on a height of 600 moves the layout down by 300 pixels.
			float translationY = this.yFraction * height;
			setTranslationY(translationY);
		}
	}
}
