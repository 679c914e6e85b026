/*
 * Registers a device from a Release: execute rejects a missing context, result or release with
 * FCNSException. It then sends a ReleaseRequest through the inherited sendToServer, whose callback
 * passes the parsed id as a string, or null on failure.
 */
package fr.solnera.android.fcns.lib.service;

import android.content.Context;

import fr.solnera.android.fcns.lib.exception.FCNSException;
import fr.solnera.android.fcns.lib.model.Release;
import fr.solnera.android.fcns.lib.server.IRequest;
import fr.solnera.android.fcns.lib.server.ReleaseRequest;

/**
 * Service to register a device on FCNS server.
 *
 */
public class RegisterDeviceService extends AbstractService {

	@SuppressWarnings("unused")
	private static final String TAG = RegisterDeviceService.class.getSimpleName();

	private final Release mRelease;

	public RegisterDeviceService(Release release) {
		mRelease = release;
	}

	@Override
	public void execute(Context context, IResult result) throws FCNSException {

		if (context == null) {
			throw new FCNSException("'context' missing in RegisterDeviceService execute() method!");
		}

		if (result == null) {
			throw new FCNSException("'result' missing in RegisterDeviceService execute() method!");
		}

		if (mRelease == null) {
			throw new FCNSException("'mRelease' missing in RegisterDeviceService execute() method!");
		}

		// A release that fails isValidFoRegisterDevice sends nothing and leaves result uncalled.
		if (mRelease.isValidFoRegisterDevice()) {
			final IRequest request = new ReleaseRequest(mRelease);
			sendToServer(context, request, result);
		}

	}

}
