/*
 * Loads the font once in the constructor and applies it both when text is measured and when it is
 * drawn, so widths and glyphs agree.
 */
package com.rk.ved_ananda.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

/**
 * Draws the spanned text in the font of that name under assets/font/.
 */
public class TypefaceSpan extends MetricAffectingSpan {

	private final Typeface typeface;

	public TypefaceSpan(Context context, String fontName) {
		// If the file is missing from assets, createFromAsset throws here.
		typeface = Typeface.createFromAsset(context.getAssets(), "font/" + fontName);
	}

	@Override
	public void updateMeasureState(TextPaint paint) {
		paint.setTypeface(typeface);
	}

	@Override
	public void updateDrawState(TextPaint paint) {
		paint.setTypeface(typeface);
	}
}
