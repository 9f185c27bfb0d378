package com.brivelor.beehive.client.request;

import com.brivelor.beehive.client.Response;
import com.brivelor.beehive.client.RestClient;
import com.brivelor.beehive.client.SyncResponseListener;

import java.util.Map;
import java.util.Objects;

import org.apache.http.Header;
import org.apache.http.HttpEntity;

public abstract class RequestBuilder {

    private final RestClient restClient;
    private String endPoint;

    private String httpMethod;

    private Map<String, String> queryStringParams;

    public RequestBuilder(RestClient restClient) {
        this.restClient = restClient;
    }

    /**
     * Checks that method and endpoint are set before the subclass check runs. Returns this, cast
     * to whatever type the caller assigns it to.
     */
    public <T extends RequestBuilder> T build() {
        Objects.requireNonNull(httpMethod, "HTTP method shouldn't be null.");
        Objects.requireNonNull(endPoint, "Endpoint shouldn't be null.");
        validate();

        return (T) this;
    }

    /**
     * Unchecked cast: T is inferred at the call site, so a wrong target type fails only at that
     * assignment.
     */
    public <T extends RequestBuilder> T setEndpoint(String endPoint) {
        this.endPoint = endPoint;
        return (T) this;
    }

    public <T extends RequestBuilder> T setHttpMethod(String httpMethod) {
        this.httpMethod = httpMethod;
        return (T) this;
    }

    public <T extends RequestBuilder> T setHttpQueryString(Map<String, String> params) {
        this.queryStringParams = params;
        return (T) this;
    }

    /**
     * Blocks until the listener holds the response. The body and extra headers are read from the
     * subclass now, not at build time.
     */
    public Response execute() {
        SyncResponseListener listener = new SyncResponseListener();
        restClient.performRequest(this.httpMethod, this.endPoint, this.queryStringParams, getHttpEntity(), listener,
                getExtraHeaders());
        return listener.get();
    }

    /**
     * Validate parameters eg. Whether the endpoints is in correct format.
     */
    protected abstract void validate();

    /**
     * Return the instance of HttpEntity if the POST/PUT is required. NULL should be returned by GET/DELETE.
     *
     * @return
     */
    protected abstract HttpEntity getHttpEntity();

    /**
     * Return extra headers that needs to be added to defaults.
     *
     * @return
     */
    protected abstract Header[] getExtraHeaders();

}
