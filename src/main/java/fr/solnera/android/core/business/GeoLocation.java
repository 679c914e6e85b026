/*
 * Holds a postal address with an optional map coordinate, passes it between Android components
 * through a Parcel, and builds two display strings from its text parts. writeToParcel and
 * readFromParcel must keep the same field order, because CREATOR rebuilds instances by reading
 * back exactly what was written.
 */
package fr.solnera.android.core.business;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.model.LatLng;

public class GeoLocation implements Parcelable{
	
	public String streetAddress ;
	public String postalCode ;
	public String locality ;
	public String countryCode ;
	public LatLng latLng ;

	
	public GeoLocation(){}
	
	public GeoLocation(String locality){
		this.locality = locality ;	
	}
	
	public GeoLocation(String streetAddress, String postalCode, String locality, String countryCode){
		this.countryCode = countryCode ;
		this.locality = locality; 
		this.postalCode = postalCode ;
		this.streetAddress = streetAddress ;
	}
	
	
	private GeoLocation(Parcel in) {
		readFromParcel(in);
	}

	@Override
	public int describeContents() {
		return 0;
	}


	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(countryCode);
		dest.writeString(locality);
		dest.writeString(postalCode);
		dest.writeString(streetAddress);
		dest.writeParcelable(latLng, 0);
	}

	private void readFromParcel(Parcel in) {
		countryCode = in.readString();
		locality = in.readString();
		postalCode = in.readString();
		streetAddress = in.readString();
		latLng = in.readParcelable(LatLng.class.getClassLoader());

	}

	public static final Parcelable.Creator<GeoLocation> CREATOR = new Parcelable.Creator<GeoLocation>() {

		@Override
		public GeoLocation createFromParcel(Parcel source) {
			return new GeoLocation(source);
		}

		@Override
		public GeoLocation[] newArray(int size) {
			return new GeoLocation[size];
		}

	};
	
	/**
	 * Blank parts are skipped and the comma appears only when both parts are present. For example,
	 * locality "Lyon" and postal code "69001" give "Lyon, 69001", while only "69001" gives
	 * "69001".
	 */
	public String getLabel(){
		StringBuilder sb = new StringBuilder() ;
		if(locality != null && locality.trim().length()>0){
			sb.append(locality) ;
		}
		
		if(postalCode != null && postalCode.trim().length() > 0){
			if(sb.length()>0){
				sb.append(", ");
			}
			
			sb.append(postalCode) ;
		}
		return sb.toString() ;
	}

	/**
	 * Unlike getLabel, parts are tested with isEmpty, so a whitespace-only part is kept. The
	 * separators are always appended and only the outer spaces are trimmed. For example, street "1
	 * rue A", no postal code, locality "Lyon" and country "FR" give "1 rue A  Lyon FR", with two
	 * spaces in the middle.
	 */
	public String getAddress() {
		StringBuilder sb = new StringBuilder() ;
		if(streetAddress != null && !streetAddress.isEmpty()){
			sb.append(streetAddress);
		}
		sb.append(" ");
		
		if(postalCode != null && !postalCode.isEmpty()){
			sb.append(postalCode);
		}
		sb.append(" ");
		
		if(locality != null && !locality.isEmpty()){
			sb.append(locality);
		}
		sb.append(" ");
		
		if(countryCode != null && !countryCode.isEmpty()){	
			sb.append(countryCode);
		}
		
		String trim = sb.toString();
		
		return trim.trim();
	}

}
