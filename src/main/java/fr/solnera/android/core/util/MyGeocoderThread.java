/*
 * Background thread that fills in coordinates for GeoLocation entries by looking up their address
 * text with the platform Geocoder, then hands the list to a Handler. One constructor wraps a
 * single location string in a new one-item list; the other takes the caller's list, which run then
 * updates in place. run creates the Geocoder, resolves each entry whose latLng is null through
 * getGPSCoordinates, and sends one Message whose Bundle carries the list under GEOLOCATION_ARRAY.
 */
package fr.solnera.android.core.util;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.google.android.gms.maps.model.LatLng;

import fr.solnera.android.core.business.GeoLocation;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class MyGeocoderThread extends Thread {
	private static final String TAG = "MyGeocoderThread";
	public static final String GEOLOCATION_ARRAY = "GEOLOCATION_ARRAY";
	private ArrayList<GeoLocation> mGeoLocationArray;
	private Context mContext;
	private Handler mHandler;
	private Geocoder mGeocoder;
	public MyGeocoderThread(Context context, String pLocation, Handler handler) {
		mContext=context;
		mGeoLocationArray=new ArrayList<GeoLocation>();
		mGeoLocationArray.add(new GeoLocation(pLocation));
		mHandler=handler;
	}
	public MyGeocoderThread(Context context, ArrayList<GeoLocation> pGeoLocationArray, Handler handler) {
		mContext=context;
		mGeoLocationArray=pGeoLocationArray;
		mHandler=handler;
	}
	
	@Override
	public void run() {
		super.run();
		// If the context, list or handler is null, or no geocoding backend is present, no message
		// is sent, so the handler gets no reply.
		if(mContext!=null && mGeoLocationArray!=null && mHandler!=null) {
			if(Geocoder.isPresent()) {
				mGeocoder=new Geocoder(mContext, Locale.getDefault());
				int i=0;
				while(i<mGeoLocationArray.size()) {
					GeoLocation geoLocation=mGeoLocationArray.get(i);
					if(geoLocation.latLng==null) {
						geoLocation.latLng=getGPSCoordinates(geoLocation.getAddress());
					}
					i++;
				}
				Bundle bundle = new Bundle();
				bundle.putParcelableArrayList(GEOLOCATION_ARRAY, mGeoLocationArray);
				Message message = mHandler.obtainMessage();
				message.setData(bundle);
				mHandler.sendMessage(message);
			}
			else {
				Log.v(TAG, "Geocoder getFromLocationName not implemeted!");
			}
		}
	}
	
	private LatLng getGPSCoordinates(String page) {
		LatLng latLng=null;
		if(page!=null && !page.isEmpty() && mGeocoder!=null) {
			try {
				// Asks for at most one match; no match, an empty address or an IOException returns
				// null, so that entry keeps a null latLng in the list sent to the handler.
				List<Address> addresses = mGeocoder.getFromLocationName(page, 1);
				if (addresses != null && addresses.size() > 0) {
					Address address = addresses.get(0);
					double longitude=address.getLongitude();
					double latitude=address.getLatitude();
					latLng=new LatLng(latitude, longitude);
				}
			}
			catch(IOException e) {
				Log.e(TAG, e.getMessage(), e);
			}
		}
		return latLng;
	}


}
