/*
 * Builds a GET request for the things under one location tag, optionally narrowed to a thing type,
 * with no body and no extra headers.
 */
package com.brivelor.beehive.client.request.thing;

import com.brivelor.beehive.client.RestClient;
import com.brivelor.beehive.client.request.RequestBuilder;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LocationRequestBuilder extends RequestBuilder {

    private static final Logger LOG = LoggerFactory.getLogger(LocationRequestBuilder.class);

    private static final String BASE = "/api/locationTags";
    private static final String ALLTHINGS = "/allThings";

    public LocationRequestBuilder(RestClient restClient) {
        super(restClient);
        this.setHttpMethod("GET");
    }

    public LocationRequestBuilder getThings(String location, ThingType type) {

        // For location "lobby" and LIGHTING the endpoint becomes
        // /api/locationTags/lobby/allThings/Lighting, and a null type drops the last segment. The
        // location is appended exactly as given.
        StringBuilder sb = new StringBuilder(BASE)
                .append("/")
                .append(location)
                .append(ALLTHINGS);
        if(null != type){
            sb.append("/").append(type.getLabel());
        }
        setEndpoint(sb.toString());
        return this;
    }

    /**
     * There are no checks beyond the base class's non-null method and endpoint, so build succeeds
     * only after getThings has set the endpoint.
     */
    @Override
    protected void validate() {

    }

    @Override
    protected HttpEntity getHttpEntity() {
        return null;
    }

    @Override
    protected Header[] getExtraHeaders() {
        return new Header[0];
    }
}
