/*
 * Builds a POST request that sends the collected Commands as a JSON array to one of four command
 * paths. Commands are gathered with addCommand, and the withEndpoint methods pick the path; the
 * default is set in the constructor. build rejects an empty list, and execute serializes the list
 * when it asks for the body. Every request carries a JSON Content-Type header.
 */
package com.brivelor.beehive.client.request.thing;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.brivelor.beehive.client.RestClient;
import com.brivelor.beehive.client.request.RequestBuilder;

import java.nio.charset.StandardCharsets;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpHeaders;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;
import org.apache.http.message.BasicHeader;

public class ThingIFRequestBuilder extends RequestBuilder {

    private static final String BASE = "/api/thing-if/command";
    private static final String SINGLE = "/api/thing-if/command/single";
    private static final String SEARCH = "/api/thing-if/command/search";
    private static final String LIST = "/api/thing-if/command/list";

    private String endpoint = BASE;
    private List<Command> commands;

    public ThingIFRequestBuilder(RestClient restClient) {
        super(restClient);
        this.setHttpMethod("POST");
        // Setting the endpoint here lets build pass the base non-null check even when no
        // withEndpoint method is called.
        this.setEndpoint(BASE);
        this.commands = new LinkedList<>();
    }

    /**
     * Add commands to builder which will be sent
     *
     * @param commands
     * @return
     */
    public ThingIFRequestBuilder addCommand(Command... commands) {
        // A null array throws and null entries are dropped. Duplicates are kept, so the same
        // Command added twice is sent twice.
        Objects.requireNonNull(commands, "commands should not be null.");
        for (Command command : commands) {
            if (null != command) {
                this.commands.add(command);
            }
        }
        return this;
    }

    /**
     * Trigger a command to a things or a tag
     *
     * @return
     */
    public ThingIFRequestBuilder withEndpointDefault() {
        // setEndpoint is generic, so its return type is inferred as ThingIFRequestBuilder here
        // without a cast.
        return this.setEndpoint(BASE);
    }

    /**
     * retrieve a single command to a thing
     * @return
     */
    public ThingIFRequestBuilder withEndpointSingle() {
        return this.setEndpoint(SINGLE);
    }

    /**
     * Retrieve commands to a thing
     * @return
     */
    public ThingIFRequestBuilder withEndpointSearch() {
        return this.setEndpoint(SEARCH);
    }

    /**
     * Retrieve multiple commands to multiple types and things
     * @return
     */
    public ThingIFRequestBuilder withEndpointList() {
        return this.setEndpoint(LIST);
    }

    @Override
    protected void validate() {
        // Only the command list is checked here, because the base build has already checked the
        // method and the endpoint.
        if (commands.isEmpty()) {
            throw new IllegalStateException("Command list shouldn't be empty.");
        }
    }

    @Override
    protected HttpEntity getHttpEntity() {
        // A new ObjectMapper is made on each call, and the body is encoded as UTF-8. A Jackson
        // serialization failure is rethrown as an unchecked RuntimeException.
        ObjectMapper objectMapper = new ObjectMapper();
        try {
            return new StringEntity(objectMapper.writeValueAsString(this.commands), StandardCharsets.UTF_8);
        } catch (JsonProcessingException e) {
            throw new RuntimeException(e.getMessage(), e);
        }
    }

    @Override
    protected Header[] getExtraHeaders() {
        return new Header[]{new BasicHeader(HttpHeaders.CONTENT_TYPE, ContentType.APPLICATION_JSON.getMimeType())};
    }
}
