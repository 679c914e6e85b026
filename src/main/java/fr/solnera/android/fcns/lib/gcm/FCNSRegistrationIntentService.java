package fr.solnera.android.fcns.lib.gcm;

import android.app.IntentService;
import android.content.Intent;

import java.util.UUID;

import fr.solnera.android.fcns.lib.FCNSClient;
import fr.solnera.android.fcns.lib.exception.FCNSException;
import fr.solnera.android.fcns.lib.storage.FCNSPreferences;
import fr.solnera.android.fcns.lib.tool.L;

/**
 * Gets the push token, gives it to FCNSClient, then registers the device on FCNS server.
 * Started by FCNSClient.registerToGCM; FCNSClient.setup must have been called before.
 */
public class FCNSRegistrationIntentService extends IntentService {

	private static final String TAG = FCNSRegistrationIntentService.class.getSimpleName();

	public FCNSRegistrationIntentService() {
		super(TAG);
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		FCNSClient client = FCNSClient.getInstance();
		try {
			String token = getToken();
			L.d(TAG, "GCM Registration Token: " + token);

			// Set as Release device uri and stored
			client.setDeviceUri(token);
			client.onGCMRegistrationSuccess(token);

			// True when the register request is sent; the server answer goes to the FCNS registration listener
			FCNSPreferences.storeTokenSentToServer(this, client.registerDevice(getApplicationContext()));
		} catch (FCNSException e) {
			L.e(TAG, e.getMessage());
			FCNSPreferences.storeTokenSentToServer(this, false);
			client.onGCMRegistrationFailure(e.getMessage());
		}
	}

	/**
	 * No push library: the token is a random id, stored by setDeviceUri and reused after.
	 */
	private String getToken() {
		String token = FCNSPreferences.loadGcmToken(this);
		if (token == null || token.isEmpty()) {
			token = UUID.randomUUID().toString();
		}
		return token;
	}
}
