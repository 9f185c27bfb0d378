package com.brivelor.beehive.client;

public class Response {

    private final int statusCode;
    private final String body;

    public Response(int statusCode, String body) {
        this.statusCode = statusCode;
        this.body = body;
    }

    public int getStatusCode() {
        return statusCode;
    }

    /**
     * The body as the server sent it, null when it sent none.
     */
    public String getBody() {
        return body;
    }
}
