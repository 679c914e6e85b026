/*
 * Location value standing for a region, a department or a city, told apart by which of department
 * and zipcode are empty. Instances come from a database cursor row or from parsing a display
 * string of the form "name (code)", and toString or getString build that form back.
 */
package com.quabedor.android.base.business;

import android.database.Cursor;

public class City {
	public String id;
	public String fullasciivalue;
	public String originalvalue;
	public String zipcode;
	public String department;
	
	public City() {}
	
	/**
	 * The numeric database id is kept as a string.
	 */
	public void setId(int id) {
		this.id = String.valueOf(id);
	}
	
	public static City getInstance(Cursor localCityCursor)//Getting city data from a database cursor
	{
		City city = null;
		if (localCityCursor != null && localCityCursor.getCount() > 0)
		{
			// A cursor not yet positioned is moved to its first row; otherwise the current row is
			// read. A null or empty cursor yields null.
			if (localCityCursor.getPosition() < 0)
			{
				localCityCursor.moveToFirst();
			}
			
			city = new City();
			city.setId(localCityCursor.getInt(localCityCursor.getColumnIndex("_id")));
			city.fullasciivalue = localCityCursor.getString(localCityCursor.getColumnIndex("fullasciivalue"));
			city.originalvalue = localCityCursor.getString(localCityCursor.getColumnIndex("originalvalue"));
			city.zipcode = localCityCursor.getString(localCityCursor.getColumnIndex("zipcode"));
			city.department = localCityCursor.getString(localCityCursor.getColumnIndex("department"));
		}
		
		return city;
	}
	
	public static City getInstance(String sString) {//Parsing city data from a "name (code)" string
		City city = null;
		if (sString != null && sString.length() > 0)
		{
			city = new City();
	
			// Fields start empty rather than null so the isRegion, isDepartment and isCity tests
			// work on parsed instances; a string without " (", such as "Lyon", is kept whole as
			// originalvalue and so tests as a region.
			city.department = "";
			city.fullasciivalue = "";
			city.originalvalue = "";
			city.zipcode = "";
		
			int index = sString.indexOf(" (");
			if (index > -1)
			{
				city.originalvalue = sString.substring(0, index);

				// The code is the text between " (" and the first ")"; a code shorter than 5
				// characters, such as "75" in "Paris (75)", is stored as a department only.
				String dept = sString.substring(index + 2, sString.indexOf(")"));
				if (dept.length() < 5)
				{
					city.department = dept;
				}
				else {
					city.zipcode = dept;
					//two-digit department code
					if (dept.compareTo("96000") < 0)
					{
						// Compared as strings, which orders five-digit codes numerically: "69001"
						// gives department "69", while "97400" gives "974".
						city.department = dept.substring(0, 2);
					}
					//three-digit department code
					else {
						city.department = dept.substring(0, 3);
					}
				}
			}
			else {
				city.originalvalue = sString;
			}
		}

		return city;
	}	
	 
	@Override
	public String toString()
	{
		String sString;
		// The zip code is preferred; a department-only city prints as its bare name.
		if (zipcode != null && zipcode.length() > 0)
		{
			sString = originalvalue + " (" + zipcode + ")";
		}
		else {
			sString = originalvalue;
		}
		
        return sString;
    }
	
	public static String getString(String originalvalue, String department, String region) {
		String sString;
		if (department != null && department.length() > 0)
		{
			// Builds "name (department)" from the given department rather than the zip code.
			sString = originalvalue + " (" + department + ")";
		}
		else {
			sString = originalvalue;
		}
		
        return sString;
    }

    // Returns true if this object is a region
	public boolean isRegion() {
		// A city read from a cursor with a null department or zipcode matches none of the three
		// tests.
		return this.department != null && this.department.length() == 0 && this.zipcode != null && this.zipcode.length() == 0;
	}

    // Returns true if this object is a department
    public boolean isDepartment() {
        return this.department != null && this.department.length() > 0 && this.zipcode != null && this.zipcode.length() == 0;
    }

    // Returns true if this object is a zip code or a city name
    public boolean isCity() {
        return this.department != null && this.department.length() > 0 && this.zipcode != null && this.zipcode.length() > 0;
    }
}
