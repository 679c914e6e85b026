/*
 * Lists seven fixed features of an ad as rows, each showing a label and yes or no, with grey
 * backgrounds on alternate rows. setLocalAd turns the ad's option tags into a map from name to
 * quantity and hands it to createUI, which rebuilds every row. When the ad has no option data,
 * nothing is rebuilt and any earlier rows stay on screen.
 */
package com.quabedor.android.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quabedor.android.base.R;
import com.quabedor.android.base.business.LocalAd;
import com.quabedor.android.base.business.OptionTag;

import java.util.HashMap;

public class AdDetailFragmentFeatures extends LinearLayout
{
	/**
	 * Parallel to fieldsName: the label at index i must describe the option named at the same
	 * index.
	 */
	static final int[] stringsResId = new int[] 
	{ 
		R.string.ad_detail_label_terrace,
		R.string.ad_detail_label_garden,
		R.string.ad_detail_label_cellar,
		R.string.ad_detail_label_kitchen_equipped,
		R.string.ad_detail_label_fireplace,
		R.string.ad_detail_label_garage,
		R.string.ad_detail_label_bathroom
	};

	/**
	 * Keys looked up in the options map, compared exactly with OptionTag names, so spelling, case
	 * and accents must match the tag data.
	 */
	static final String[] fieldsName = new String[] 
	{ 
		"Terrasse",
		"Jardin",
		"Cave",
		"Cuisine Equipée",
		"Cheminée",
		"Garage",
		"Salle de bain"
	};

	// *****************************************************************************************************************
    // Members
    // *****************************************************************************************************************
	Context context;
	LayoutInflater inflater;
	LocalAd ad;


    // *****************************************************************************************************************
    // Construction
    // *****************************************************************************************************************
    public AdDetailFragmentFeatures(Context context)
    {
        this(context, null);
    }
    public AdDetailFragmentFeatures(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initialize(context);
    }


	// *****************************************************************************************************************
    // Initialize
    // *****************************************************************************************************************
    private void initialize(Context context)
    {
		setOrientation(VERTICAL);
        this.context = context;
        inflater = LayoutInflater.from(context);
	}

	public void setLocalAd(LocalAd ad) {
        this.ad = ad;
		// A null option list skips the rebuild entirely, leaving whatever rows an earlier call
		// created.
		if (this.ad.optionsdata() != null) {
			// With duplicate tag names, the later tag's quantity overwrites the earlier one.
			HashMap<String, String> optionsMap = new HashMap<String, String>();
			for (OptionTag optionTag : this.ad.optionsdata()) {
				optionsMap.put(optionTag.mName, optionTag.mQuantity);
			}

			createUI(optionsMap);

		}
    }


	private void createUI(HashMap<String, String> optionsMap) {

		// Clears earlier rows so that repeated calls do not stack duplicates.
		removeAllViews();
		boolean colorBackground = true;
		for (int i = 0; i < stringsResId.length; i++) {
			
			// A blank name yields no row and does not flip the background alternation.
			if(fieldsName[i]!=null && fieldsName[i].trim().length()>0){

				Object obj = optionsMap.get(fieldsName[i]);
				int quantity = 0;
				
				try
				{
					// A missing key gives null, and Integer.parseInt(null) throws
					// NumberFormatException just as text like "oui" does; both are caught, leaving
					// quantity at 0.
					quantity = Integer.parseInt((String)obj);
				}
				catch(NumberFormatException e) {
				}
	
				// Inflated without a parent, then attached by addView below.
				View v = inflater.inflate(R.layout.ad_detail_row, null, false);
				TextView ad_row_label = (TextView) v.findViewById(R.id.ad_row_label);
				TextView ad_row_value = (TextView) v.findViewById(R.id.ad_row_value);
				// The first row shown is grey, and each later row alternates, so rows 1, 3 and 5
				// are grey.
				if(colorBackground) {
					v.setBackgroundResource(R.color.light_grey);
				}
				colorBackground = !colorBackground;
				
				ad_row_label.setText(stringsResId[i]);
				// A quantity of 1 or more shows yes. 0, missing or unparsable all
				// show no.
				ad_row_value.setText(quantity >= 1 ? getContext().getString(
						R.string.keyvalue_yes) : getContext().getString(
						R.string.keyvalue_no));
	
				addView(v);
			}
		}
	}
}
