/*
 * Contract for one-shot server tasks: execute starts the work and reports a string through
 * IResult.onResult.
 */
package fr.solnera.android.fcns.lib.service;

import android.content.Context;

import fr.solnera.android.fcns.lib.exception.FCNSException;

public interface IService {

	interface IResult {
		void onResult(String fcnsResponse);
	}

	void execute(Context context, IResult result) throws FCNSException;

}
