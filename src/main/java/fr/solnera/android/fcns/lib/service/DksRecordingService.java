/*
 * Records device keys on the server: execute rejects a missing context, result or Dks with
 * FCNSException, then passes a DksPostRequest to the inherited sendToServer, whose callback
 * delivers the id string or null.
 */
package fr.solnera.android.fcns.lib.service;

import android.content.Context;

import fr.solnera.android.fcns.lib.exception.FCNSException;
import fr.solnera.android.fcns.lib.model.Dks;
import fr.solnera.android.fcns.lib.server.DksPostRequest;
import fr.solnera.android.fcns.lib.server.IRequest;

public class DksRecordingService extends AbstractService {

	private static final String TAG = DksRecordingService.class.getSimpleName();

	private final Dks mDks;

	public DksRecordingService(Dks deviceKeys) {
		mDks = deviceKeys;
	}

	@Override
	public void execute(Context context, IResult result) throws FCNSException {

		if (context == null) {
			throw new FCNSException("'context' missing in DksRecordingService execute() method!");
		}

		if (result == null) {
			throw new FCNSException("'result' missing in DksRecordingService execute() method!");
		}

		if (mDks == null) {
			throw new FCNSException("'mDks' missing in DksRecordingService execute() method!");
		}

		// When the keys are not valid for recording, nothing is sent and result is never called,
		// so callers get no answer in that case.
		if (mDks.isValidForRecording()) {
			final IRequest request = new DksPostRequest(mDks);
			sendToServer(context, request, result);
		}

	}
}
