/*
 * Lets a linear layout be offset by a fraction of its width and height: each setter keeps the
 * fraction and, once the view has a size, translates by fraction times that size. If the size is
 * zero, the value is kept and one pre-draw listener, shared between the x and y setters, is
 * registered. Just before the next draw it unregisters itself and reapplies both fractions, so
 * values set before layout take effect. The constructors run the zero defaults through this path.
 */
package com.cynebex.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

/**
 * A linear layout that can slide by a fraction of its width and height
 */
public class SlideableLinearLayout extends LinearLayout
{

	private float xFraction = 0.0f;
	private float yFraction = 0.0f;
	private ViewTreeObserver.OnPreDrawListener preDrawListener = null;

	public SlideableLinearLayout(Context context)
	{
		super(context);
		// Width and height are zero at construction, so this only records the fraction and
		// registers the listener.
		setXFraction(getXFraction());
		setYFraction(getYFraction());
	}

	public SlideableLinearLayout(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		setXFraction(getXFraction());
		setYFraction(getYFraction());
	}


	public SlideableLinearLayout(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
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
			// One pending listener at a time; calls made while the size is still zero only record
			// the fraction. It is cleared when it fires, so a later zero size queues another.
			if (this.preDrawListener == null)
			{
				this.preDrawListener = new ViewTreeObserver.OnPreDrawListener()
				{
					@Override
					public boolean onPreDraw()
					{
						getViewTreeObserver().removeOnPreDrawListener(SlideableLinearLayout.this.preDrawListener);
						// Resetting the field first means a reapply that still finds zero size
						// queues a new listener rather than being skipped.
						SlideableLinearLayout.this.preDrawListener = null;
						setXFraction(SlideableLinearLayout.this.xFraction);
						setYFraction(SlideableLinearLayout.this.yFraction);
						return true;
					}
				};
				getViewTreeObserver().addOnPreDrawListener(this.preDrawListener);
			}
		}
		else
		{
			// A fraction of 0.25 on a width of 800 gives a translation of 200 pixels to the right.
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
			if (this.preDrawListener == null)
			{
				this.preDrawListener = new ViewTreeObserver.OnPreDrawListener()
				{
					@Override
					public boolean onPreDraw()
					{
						getViewTreeObserver().removeOnPreDrawListener(SlideableLinearLayout.this.preDrawListener);
						SlideableLinearLayout.this.preDrawListener = null;
						setYFraction(SlideableLinearLayout.this.yFraction);
						setXFraction(SlideableLinearLayout.this.xFraction);
						return true;
					}
				};
				getViewTreeObserver().addOnPreDrawListener(this.preDrawListener);
			}
		}
		else
		{
			float translationY = this.yFraction * height;
			setTranslationY(translationY);
		}
	}
}
