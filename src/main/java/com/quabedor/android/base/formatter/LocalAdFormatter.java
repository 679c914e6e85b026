/*
 * Turns one ad, set through setLocalAd, into display strings: location labels, room and surface
 * summaries, a formatted budget, an option list and a photo count. setLocalAd must be called
 * before any other method, since each one reads the current ad. Each method appends only the
 * fields that are non-null and takes unit words from the injected context's resources. One
 * instance can format many ads by calling setLocalAd again.
 */
package com.quabedor.android.base.formatter;

import android.content.Context;

import com.quabedor.android.base.R;
import com.quabedor.android.base.business.LocalAd;
import com.quabedor.android.base.business.OptionTag;
import com.google.inject.Inject;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.Iterator;
import java.util.Locale;

public class LocalAdFormatter {
	
	private LocalAd mLocalAd;

    private Context mContext;
	
	@Inject
	public LocalAdFormatter(Context context) {
        mContext = context;
	}
	
	public void setLocalAd (LocalAd localAd) {
		mLocalAd = localAd;
	}
	
	/**
	 * Example: city " Lyon ", department "69", good type "Appartement" gives "Lyon (69),
	 * Appartement". A null city leaves the text starting with " (".
	 */
	public String whereAndWhy () {
        StringBuffer buf = new StringBuffer();
		if (mLocalAd.loc_citylabel() != null)
            buf.append(mLocalAd.loc_citylabel().trim());
		if (mLocalAd.loc_departmentcode() != null) buf
                .append(" (")
                .append(mLocalAd.loc_departmentcode())
                .append(")");
		if (mLocalAd.goodtype() != null) buf
                .append(", ")
                .append(mLocalAd.goodtype());
		return buf.toString();
	}
	
	/**
	 * The comma goes before the surface only if rooms were written. The surface is cut to its
	 * integer part, so 3 rooms and 72.6 give "3 <rooms>, 72 <m2>".
	 */
	public String rowDesc () {
		StringBuffer buf = new StringBuffer();
		if (mLocalAd.nbrooms() != null)
			buf.append(mLocalAd.nbrooms().toString())
                    .append(" ")
                    .append(mContext.getResources().getString(R.string.local_ad_formatter_rooms));
        if (mLocalAd.surface() != null)
            buf.append(buf.length() > 0 ? ", " : "")
               .append(String.valueOf(mLocalAd.surface().intValue()))
               .append(" ")
               .append(mContext.getResources().getString(R.string.local_ad_formatter_m2));

		return buf.toString();
	}
	
	public String where () {
        StringBuffer buf = new StringBuffer();
		if (mLocalAd.loc_citylabel() != null)
            buf.append(mLocalAd.loc_citylabel().trim());
		if (mLocalAd.loc_departmentcode() != null)
            buf.append(" (")
                .append(mLocalAd.loc_departmentcode())
                .append(")");
		return buf.toString();
	}
	
	/**
	 * Same as where(), but uses the postal code instead of the department code in the parentheses.
	 */
	public String whereExactly () {
        StringBuffer buf = new StringBuffer();
		if (mLocalAd.loc_citylabel() != null)
            buf.append(mLocalAd.loc_citylabel().trim());
		if (mLocalAd.loc_postalcode() != null)
            buf.append(" (")
                .append(mLocalAd.loc_postalcode())
                .append(")");
		return buf.toString();
	}
	
	/**
	 * Rooms and surface always get a leading ", ", so a null good type makes the result start with
	 * a comma.
	 */
	public String littleDesc () {
        StringBuffer buf = new StringBuffer();
        if (mLocalAd.goodtype() != null) {
            buf.append(mLocalAd.goodtype());
        }
        if (mLocalAd.nbrooms() != null) {
            buf.append(", ")
                .append(mLocalAd.nbrooms().toString())
                .append(" ")
                .append(mContext.getResources().getString(R.string.local_ad_formatter_rooms));
        }
        if (mLocalAd.surface() != null) {
            buf.append(", ")
               .append(String.valueOf(mLocalAd.surface().intValue()))
               .append(" ")
               .append(mContext.getResources().getString(R.string.local_ad_formatter_m2));
        }
		return buf.toString();
	}
	
	public String budgetPrice () {
		DecimalFormatSymbols dfs = new DecimalFormatSymbols(Locale.FRANCE);
		dfs.setCurrencySymbol(mContext.getResources().getString(R.string.local_ad_formatter_euro));
		dfs.setGroupingSeparator(' ');
		NumberFormat numberFormat = new DecimalFormat("###,### \u00A4", dfs);
		return mLocalAd.budget_price() != null ? numberFormat.format(mLocalAd.budget_price()) + getChargesIncluded() : "";
	}

	/**
	 * Joins option names with ", " and no trailing separator. It returns null, not "", when there
	 * are no options.
	 */
	public String getOptionsData(){
		StringBuilder result = new StringBuilder();
		Iterator<OptionTag> it = mLocalAd.optionsdata().iterator();
		while(it.hasNext())
		{
			result.append(it.next().mName);
			if(it.hasNext())
			{
				result.append(", ");

			}
		}

		if(result.length() > 0)
		{
			return result.toString();
		}
		else
		{
			return null;
		}
	}

	/**
	 * Postal code, then a space and the city. A null postal code leaves a leading space.
	 */
	public String whereAgency () {
        StringBuffer buf = new StringBuffer();
		if (mLocalAd.contact_postalcode() != null) {
            buf.append(mLocalAd.contact_postalcode());
        }
		if (mLocalAd.contact_city() != null) {
            buf.append(" ")
                .append(mLocalAd.contact_city());
        }
		return buf.toString();
	}

	public String getSurface(){
        String result = "";
        if (mLocalAd.surface() != null) {
            StringBuilder builder = new StringBuilder();
            builder.append(String.valueOf(mLocalAd.surface().intValue()))
                    .append(" ")
                    .append(mContext.getResources().getString(R.string.local_ad_formatter_m2));
            result = builder.toString();
        }
        return result;
    }

	/**
	 * 0 and null give "". 1 uses the singular unit string, and values above 1 use the plural one,
	 * for example "4 <rooms>".
	 */
	public String getNbRooms(){
		if(mLocalAd.nbrooms() == null) {
			return "";
		}
		int nbrooms = mLocalAd.nbrooms().intValue();
		String result = "";

		if(nbrooms == 0){
			return result;
		}
		else if(nbrooms > 1){
			result =  String.valueOf(nbrooms) + " "+ mContext.getResources().getString(R.string.local_ad_formatter_rooms);
		}
		else{
			result =  String.valueOf(nbrooms) + " "+ mContext.getResources().getString(R.string.local_ad_formatter_room);
		}
		return result;
	}

	/**
	 * Joins with " - " only when both parts are non-empty. Otherwise it returns whichever part
	 * exists, or "".
	 */
	public String getNbRoomsAndSurface() {
		String resultNbRooms = getNbRooms();
		if(resultNbRooms.length() <= 0) {
			return getSurface();
		}
		String resultSurface = getSurface();
		if(resultSurface.length() <= 0) {
			return resultNbRooms;
		}
		return resultNbRooms + " - " + resultSurface;
	}

	/**
	 * A count above 1 fills the plural format string with the count, and exactly 1 uses the
	 * singular string. Null, zero or a negative count gives "".
	 */
	public String getNbPhotos() {
		if(mLocalAd.photoCount() != null) {
			int mDefaultPhotoCount = mLocalAd.photoCount();
			if(mDefaultPhotoCount > 1) {
				return mContext.getString(R.string.local_ad_formatter_nbphotos, mLocalAd.photoCount());
			}
			else if(mDefaultPhotoCount == 1) {
				return mContext.getString(R.string.local_ad_formatter_nbphoto);
			}
		}
		return "";
	}

	/**
	 * Returns " CC" when charges are included and " HC" otherwise. The leading space lets
	 * budgetPrice append it directly.
	 */
	public String getChargesIncluded(){
		if(mLocalAd.getChargesIncluded())
		{
			return " CC";
		}
		else {
			return " HC";
		}
	}
}
