package fr.solnera.android.fcns.lib.exception;

/**
 * Failure of an FCNS operation; its message is passed on to the client's listeners.
 */
public class FCNSException extends Exception {

	public FCNSException(String message) {
		super(message);
	}
}
