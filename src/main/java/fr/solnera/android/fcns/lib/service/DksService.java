/*
 * Sends device keys to the server directly through HTTPClient, outside the sendToServer path the
 * other services use. Each send method builds a request from a newly constructed Dks and starts
 * the HTTP call with callbacks that discard the status, body and error. It then returns an empty
 * string at once, without waiting for the reply.
 */
package fr.solnera.android.fcns.lib.service;

import android.content.Context;

import fr.solnera.android.fcns.lib.model.Dks;
import fr.solnera.android.fcns.lib.net.HTTPClient;
import fr.solnera.android.fcns.lib.server.DksDeleteRequest;
import fr.solnera.android.fcns.lib.server.DksPostRequest;
import fr.solnera.android.fcns.lib.server.IRequest;
import fr.solnera.android.fcns.lib.server.IResponse;

public class DksService implements IService {

    /**
     * Send device keys to server functions
     */
    public String sendRecordingDk(Context context) {
        Dks dks = new Dks();
        IRequest dksPostRequest = new DksPostRequest(dks);

        HTTPClient httpClient = new HTTPClient();
        httpClient.requestToServer(context, dksPostRequest, new IResponse() {
            @Override
            public void onResponse(int httpStatusCode, String serverResponse) {
            }

            @Override
            public void onError(String error) {
            }
        });

        return "";
    }

    public String sendRemovingDk(Context context) {

        Dks dks = new Dks();
        IRequest dksDeleteRequest = new DksDeleteRequest(dks);

        HTTPClient httpClient = new HTTPClient();
        httpClient.requestToServer(context, dksDeleteRequest, new IResponse() {
            @Override
            public void onResponse(int httpStatusCode, String serverResponse) {
            }

            @Override
            public void onError(String error) {
            }
        });

        return "";
    }

    /**
     * The body is empty, so running this class through the IService interface sends nothing and
     * never calls result.
     */
    @Override
    public void execute(Context context, IResult result) {

    }
}
