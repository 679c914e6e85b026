/*
 * Draws a rating diagram for an ad: a fixed image of value bands, with a label carrying the ad's
 * conso or ges value, lifted to the height of the band that value falls in. Styled attributes read
 * in the constructor choose the band image, the label background and which of the two values is
 * shown. initialize inflates the layout, and setLocalAd must be called afterwards to place and
 * fill the label. The band comes from getIndex over a descending threshold table, and the bottom
 * margin for that band is given in dp and scaled by screen density.
 */
package com.quabedor.android.base.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quabedor.android.base.R;
import com.quabedor.android.base.business.LocalAd;

public class AdDetailFragmentDiagram extends RelativeLayout
{
    // *****************************************************************************************************************
    // Constants
    // *****************************************************************************************************************
    private static final String TAG = AdDetailFragmentDiagram.class.getSimpleName();

	/**
	 * Descending thresholds for conso: band i holds values at or above conso_values[i] and below
	 * the threshold before it. The final 0 catches every non-negative value, so there are seven
	 * bands.
	 */
	static final int[] conso_values = new int[] {451, 331, 231, 151, 91, 51, 0};
	/**
	 * Bottom margin in dp for each conso band, indexed like conso_values; band 0, the highest
	 * values, gets the smallest margin and so sits lowest.
	 */
	static final int[] conso_marginBottom = new int[] {12, 29, 45, 62, 78, 95, 111};
	/**
	 * Descending thresholds for ges, read the same way as the conso table and also ending in 0.
	 */
	static final int[] ges_values = new int[] {81, 56, 36, 21, 11, 6, 0};
	/**
	 * Same seven margins as the conso table, so both diagrams share one vertical scale.
	 */
	static final int[] ges_marginBottom = new int[] {12, 29, 45, 62, 78, 95, 111};

	// *****************************************************************************************************************
    // Graphic Elements
    // *****************************************************************************************************************

	ImageView detail_ad_values;
	TextView detail_ad_value;

	// *****************************************************************************************************************
    // Members
    // *****************************************************************************************************************
	Context context;
	LayoutInflater inflater;

	LocalAd ad;

	int diagramImageValuesResId;
	int diagramImageArrowResId;
	boolean diagramIsConso;

	/**
	 * Pixels per dp, used to turn the margin tables into pixel margins.
	 */
	float density;

    // *****************************************************************************************************************
    // Construction
    // *****************************************************************************************************************
    public AdDetailFragmentDiagram(Context context)
    {
        this(context, null);
    }
    public AdDetailFragmentDiagram(Context context, AttributeSet attrs)
    {
        super(context, attrs);

		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AdDetailFragmentDiagram);
		// Missing image attributes fall back to resource id 0, and a missing diagram_is_conso
		// falls back to true, which shows the conso value.
		diagramImageValuesResId = a.getResourceId(R.styleable.AdDetailFragmentDiagram_diagram_image_values, 0);
		diagramImageArrowResId = a.getResourceId(R.styleable.AdDetailFragmentDiagram_diagram_image_arrow, 0);
		diagramIsConso = a.getBoolean(R.styleable.AdDetailFragmentDiagram_diagram_is_conso, true);
		// Returns the TypedArray once all three attributes are read; no attribute may be read
		// after this line.
		a.recycle();

        initialize(context);
    }


	// *****************************************************************************************************************
    // Initialize
    // *****************************************************************************************************************
    private void initialize(Context context)
    {
        this.context = context;

        inflater = LayoutInflater.from(context);
		density = getResources().getDisplayMetrics().density;

		// Inflating with this view as root attaches the layout's children directly to this
		// RelativeLayout.
		View v = inflater.inflate(R.layout.ad_detail_diagram, this);

		detail_ad_values = (ImageView) v.findViewById(R.id.detail_ad_values);
		detail_ad_value = (TextView) v.findViewById(R.id.detail_ad_value);

	}


	public void setLocalAd(LocalAd ad) {
        this.ad = ad;

        int conso = ad.consoValue();
        int ges = ad.gesValue();

		detail_ad_values.setImageResource(diagramImageValuesResId);
		detail_ad_value.setBackgroundResource(diagramImageArrowResId);

		// The label's layout params are changed in place, so the new bottom margin takes effect at
		// the next layout pass.
		MarginLayoutParams mlp = (MarginLayoutParams)detail_ad_value.getLayoutParams();

		if(diagramIsConso) {
			// Example: conso 200 fails 451, 331 and 231, then meets 151 at index 3, giving a
			// margin of 62 dp, or 124 px at density 2.0. getIndex returns -1 only for a negative
			// value.
			mlp.setMargins(0, 0, 0, (int)(conso_marginBottom[getIndex(conso_values, conso)] * density));
			detail_ad_value.setText(String.valueOf(conso));
		} else {
			// Same placement for ges: a value of 15 fails 81, 56, 36 and 21, then meets 11 at
			// index 4, giving 78 dp.
			mlp.setMargins(0, 0, 0, (int)(ges_marginBottom[getIndex(ges_values, ges)] * density));
			detail_ad_value.setText(String.valueOf(ges));
		}
    }

	// Returns the index of the first threshold (sorted descending) that the value reaches, or -1
	public static int getIndex(int[] values, int occurence) {
		int result = -1;

		// The loop condition stops at the first match, so the highest threshold reached wins,
		// given that the table is sorted descending.
		for (int i = 0; i < values.length && result == -1; i++) {
			if(occurence >= values[i]) {
				result = i;
			}
		}

		return result;
	}




}
