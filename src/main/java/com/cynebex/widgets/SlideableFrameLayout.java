/*
 * Slides a frame layout by a fraction of its own size: setXFraction and setYFraction store the
 * fraction and set translationX or translationY to that fraction times the current width or
 * height. While the size is still zero, as before the first layout, a setter only records the
 * fraction and queues a single pre-draw listener shared by both axes. When that listener fires it
 * removes itself and reapplies both stored fractions. Constructors send the initial zero fractions
 * through the same path.
 */
package com.cynebex.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * A frame layout that can slide by a fraction of its width and height
 */
public class SlideableFrameLayout extends FrameLayout
{

	private float xFraction = 0.0f;
	private float yFraction = 0.0f;
	private ViewTreeObserver.OnPreDrawListener preDrawListener = null;

	public SlideableFrameLayout(Context context)
	{
		super(context);
		// A freshly built view has zero width, so this call queues the pre-draw listener instead
		// of translating.
		setXFraction(getXFraction());
		setYFraction(getYFraction());
	}

	public SlideableFrameLayout(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		setXFraction(getXFraction());
		setYFraction(getYFraction());
	}


	public SlideableFrameLayout(Context context, AttributeSet attrs, int defStyle)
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
			// Only one listener is pending at a time; while the size stays zero, later calls just
			// store the fraction. It is cleared when it fires, so a later zero size queues another.
			if (this.preDrawListener == null)
			{
				this.preDrawListener = new ViewTreeObserver.OnPreDrawListener()
				{
					@Override
					public boolean onPreDraw()
					{
						getViewTreeObserver().removeOnPreDrawListener(SlideableFrameLayout.this.preDrawListener);
						// Clearing the field before reapplying lets a setter that still sees a
						// zero size install a fresh listener.
						SlideableFrameLayout.this.preDrawListener = null;
						setXFraction(SlideableFrameLayout.this.xFraction);
						setYFraction(SlideableFrameLayout.this.yFraction);
						return true;
					}
				};
				getViewTreeObserver().addOnPreDrawListener(this.preDrawListener);
			}
		}
		else
		{
			// For example, a fraction of -1.0 with a width of 480 gives -480, moving the layout
			// one full width to the left.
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
						getViewTreeObserver().removeOnPreDrawListener(SlideableFrameLayout.this.preDrawListener);
						SlideableFrameLayout.this.preDrawListener = null;
						setYFraction(SlideableFrameLayout.this.yFraction);
						setXFraction(SlideableFrameLayout.this.xFraction);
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
