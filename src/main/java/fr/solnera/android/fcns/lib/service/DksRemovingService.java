/*
 * Removes device keys from the server: execute rejects a missing context, result or Dks with
 * FCNSException, then passes a DksDeleteRequest to the inherited sendToServer, whose callback
 * delivers the id string or null.
 */
package fr.solnera.android.fcns.lib.service;

import android.content.Context;

import fr.solnera.android.fcns.lib.exception.FCNSException;
import fr.solnera.android.fcns.lib.model.Dks;
import fr.solnera.android.fcns.lib.server.DksDeleteRequest;
import fr.solnera.android.fcns.lib.server.IRequest;

public class DksRemovingService extends AbstractService {

	private static final String TAG = DksRemovingService.class.getSimpleName();

	private final Dks mDks;

	public DksRemovingService(Dks deviceKeys) {
		mDks = deviceKeys;
	}

	@Override
	public void execute(Context context, IResult result) throws FCNSException {

		if (context == null) {
			throw new FCNSException("'context' missing in DksRemovingService execute() method!");
		}

		if (result == null) {
			throw new FCNSException("'result' missing in DksRemovingService execute() method!");
		}

		if (mDks == null) {
			throw new FCNSException("'mDks' missing in DksRemovingService execute() method!");
		}

		// When the keys are not valid for removal, nothing is sent and result is never called, so
		// callers get no answer in that case.
		if (mDks.isValidForRemoving()) {
			final IRequest request = new DksDeleteRequest(mDks);
			sendToServer(context, request, result);
		}

	}
}
