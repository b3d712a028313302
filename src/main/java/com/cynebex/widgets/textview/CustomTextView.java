/*
 * Applies a font named by the customFont attribute, loading it from the assets at most once and
 * keeping each loaded Typeface in a static map that every instance shares. The one-argument
 * constructor sets no name and applies no typeface.
 */
package com.cynebex.widgets.textview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.cynebex.utils.Log;
import com.cynebex.utils.R;
import com.cynebex.utils.ResourceUtils;

import java.util.HashMap;

public class CustomTextView extends TextView
{
	private static HashMap<String, Typeface> sTypefaces = new HashMap<String, Typeface>();
	private String mFontName;


	public CustomTextView(Context context)
	{
		super(context);
		mFontName = null;
	}

	public CustomTextView(Context context, AttributeSet attrs)
	{
		super(context, attrs);

		mFontName = getFontName(context, attrs);

		setCustomTypeface();

	}

	public CustomTextView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);

		mFontName = getFontName(context, attrs);

		setCustomTypeface();
	}

	protected String getFontName(Context context, AttributeSet attrs)
	{
		String fontName = null;

		// With no attributes, or no customFont value, the name stays null.
		if (attrs != null)
		{
			TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.CustomTextView);
			if (array.hasValue(R.styleable.CustomTextView_customFont))
			{
				fontName = array.getString(R.styleable.CustomTextView_customFont);
			}
			// The styled-attribute array must be recycled after it is read.
			array.recycle();
		}
		return fontName;
	}

	public void setCustomTypeface()
	{
		Typeface typeface = null;
		try
		{
			// Only non-null typefaces are ever stored, so a cache hit skips loading from assets.
			if (sTypefaces.containsKey(mFontName))
			{
				typeface = sTypefaces.get(mFontName);
			}

			if (typeface == null)
			{
				// A name such as Title is loaded from fonts/Title.ttf.
				typeface = Typeface.createFromAsset(ResourceUtils.getAssets(), "fonts/" + mFontName + ".ttf");
			}
		}
		catch (RuntimeException e)
		{
			Log.error(this, e);
		}
		finally
		{
			// If loading threw, typeface is still null, so nothing is cached or applied.
			if (typeface != null)
			{
				sTypefaces.put(mFontName, typeface);
				setTypeface(typeface);
			}
		}
	}
}
