package com.quabedor.android.base.widget;

import android.graphics.Typeface;
import android.text.style.TypefaceSpan;

/**
 * A span that draws its text with the given typeface, such as one of the app's fonts.
 */
public class CustomTypefaceSpan extends TypefaceSpan {

    public CustomTypefaceSpan(Typeface typeface) {
        super(typeface);
    }
}
