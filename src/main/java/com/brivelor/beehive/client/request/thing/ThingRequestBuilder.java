/*
 * Builds requests against the things API. It can make a GET for a thing's location tag, or a PUT
 * that sends a ThingStatusInfo as JSON to update a thing's status. Each method sets the endpoint,
 * and updateStatus also switches the method to PUT and stores the body that getHttpEntity later
 * returns. Because this state stays on the builder, calling findLocationByThingID after
 * updateStatus keeps the PUT method and the stored body.
 */
package com.brivelor.beehive.client.request.thing;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.brivelor.beehive.client.RestClient;
import com.brivelor.beehive.client.dto.ThingStatusInfo;
import com.brivelor.beehive.client.request.RequestBuilder;

import java.io.UnsupportedEncodingException;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpHeaders;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;
import org.apache.http.message.BasicHeader;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ThingRequestBuilder extends RequestBuilder {

    private static final Logger LOG = LoggerFactory.getLogger(ThingRequestBuilder.class);

    private static final String BASE = "/api/things";
    private static final String UPDATESTATUS = "status";
    private static final String LOCATIONTAG = "locationTag";
    private HttpEntity entity;

    public ThingRequestBuilder(RestClient restClient) {
        super(restClient);
        this.setHttpMethod("GET");
    }

    public ThingRequestBuilder updateStatus(
            String vendorThingID, ThingStatusInfo status) {
        setHttpMethod("PUT");
        // For vendor id "v1" the endpoint becomes /api/things/status/v1.
        StringBuilder sb = new StringBuilder(BASE)
                .append("/")
                .append(UPDATESTATUS)
                .append("/")
                .append(vendorThingID);

        ObjectMapper objectMapper = new ObjectMapper();
        try {
            // The one-argument StringEntity uses its default charset. Both Jackson and encoding
            // failures are rethrown as unchecked exceptions.
            entity = new StringEntity(objectMapper.writeValueAsString(status));
        } catch (JsonProcessingException e) {
            throw new RuntimeException(e.getMessage(), e);
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e.getMessage(), e);
        }

        this.setEndpoint(sb.toString());

        return this;
    }

    public ThingRequestBuilder findLocationByThingID(Long thingID) {
        // For id 42 the endpoint becomes /api/things/42/locationTag, and a null id is appended as
        // the text "null".
        StringBuilder sb = new StringBuilder(BASE)
                .append("/")
                .append(thingID)
                .append("/")
                .append(LOCATIONTAG);
        this.setEndpoint(sb.toString());

        return this;
    }

    @Override
    protected void validate() {

    }

    @Override
    protected HttpEntity getHttpEntity() {
        // This stays null until updateStatus runs, so a plain GET sends no body.
        return entity;
    }

    @Override
    protected Header[] getExtraHeaders() {
        // The JSON Content-Type header is added to every request from this builder, including
        // GETs.
        return new Header[]{new BasicHeader(HttpHeaders.CONTENT_TYPE, ContentType.APPLICATION_JSON.getMimeType())};
    }
}
