/*
 * Reports whether the device's SIM card is ready, asking the platform telephony service.
 */
package com.quabedor.android.common.telephony;

import android.content.Context;

public class TelephonyManager {
	
	public static boolean isPhoneEnabled(Context ctx) {
		
		boolean result = false;
		
		int simState = ((android.telephony.TelephonyManager)ctx.getSystemService(Context.TELEPHONY_SERVICE)).getSimState();
		// Any other SIM state, such as absent, locked or unknown, gives false.
		if (simState == android.telephony.TelephonyManager.SIM_STATE_READY) {
			result = true;
		} else {
			result = false;
		}
		
		return result;
	}
}
