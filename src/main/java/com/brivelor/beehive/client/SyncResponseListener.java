package com.brivelor.beehive.client;

/**
 * Holds the outcome of one request made by RestClient.
 */
public class SyncResponseListener {

    private Response response;
    private Exception failure;

    void onSuccess(Response response) {
        this.response = response;
    }

    void onFailure(Exception failure) {
        this.failure = failure;
    }

    /**
     * Returns the server's response, or throws the failure, e.g. when the server is down.
     */
    public Response get() {
        if (null != failure) {
            throw new RuntimeException(failure.getMessage(), failure);
        }
        return response;
    }
}
