/*
 * Builds one Apache HttpClient request from a method, endpoint, query parameters, body and
 * headers, sends it to the fixed server address, and hands the outcome to a SyncResponseListener
 * rather than returning it. Success gives a Response with the status code and the body as a
 * string; an I/O or URI syntax failure goes to onFailure instead.
 */
package com.brivelor.beehive.client;

import java.io.IOException;
import java.net.URISyntaxException;
import java.util.Map;
import java.util.Objects;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.utils.URIBuilder;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.util.EntityUtils;

/**
 * Sends the requests that the builders make to one server, e.g. new RestClient("http://localhost:8080").
 */
public class RestClient {

    private final String address;
    /**
     * One client per RestClient, reused by every call to performRequest.
     */
    private final CloseableHttpClient httpClient = HttpClients.createDefault();

    public RestClient(String address) {
        this.address = Objects.requireNonNull(address, "address should not be null.");
    }

    /**
     * Hands the server's answer, or the failure that kept it from coming, to the listener.
     */
    public void performRequest(String method, String endpoint, Map<String, String> params, HttpEntity entity,
                               SyncResponseListener listener, Header... headers) {
        try {
            URIBuilder uri = new URIBuilder(address + endpoint);
            if (null != params) {
                // Each map entry becomes a query parameter, so {page=2} gives ?page=2; a null map
                // leaves the query empty.
                params.forEach(uri::addParameter);
            }
            HttpUriRequest request = org.apache.http.client.methods.RequestBuilder.create(method)
                    .setUri(uri.build())
                    .setEntity(entity)
                    .build();
            // Replaces any headers the request already has with the given ones; passing none
            // leaves it without extra headers.
            request.setHeaders(headers);
            try (CloseableHttpResponse response = httpClient.execute(request)) {
                // The entity is read to a string inside the try, before closing the response
                // releases the connection; a response without an entity gives a null body.
                HttpEntity body = response.getEntity();
                listener.onSuccess(new Response(response.getStatusLine().getStatusCode(),
                        null == body ? null : EntityUtils.toString(body)));
            }
        } catch (IOException | URISyntaxException e) {
            listener.onFailure(e);
        }
    }
}
