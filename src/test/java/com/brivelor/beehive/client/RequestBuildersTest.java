/*
 * Runs the request builders against the BeehiveStub server, which is started once on a free port
 * for the whole class and stopped after it, and checks status codes and JSON bodies parsed with
 * Jackson. The stub server keeps the commands it records across tests, so the lookup test compares
 * only the newest records with what it just sent. Two tests use their own endpoints: a throwaway
 * echo server that records what arrives, and a port that was free and then closed, so connecting
 * fails.
 */
package com.brivelor.beehive.client;

import com.brivelor.beehive.client.dto.ThingStatusInfo;
import com.brivelor.beehive.client.request.RequestBuilder;
import com.brivelor.beehive.client.request.thing.Command;
import com.brivelor.beehive.client.request.thing.CommandBuilder;
import com.brivelor.beehive.client.request.thing.LocationRequestBuilder;
import com.brivelor.beehive.client.request.thing.Schema;
import com.brivelor.beehive.client.request.thing.ThingIFRequestBuilder;
import com.brivelor.beehive.client.request.thing.ThingRequestBuilder;
import com.brivelor.beehive.client.request.thing.ThingType;
import com.brivelor.beehive.stub.BeehiveStub;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;

class RequestBuildersTest {

    private static final ObjectMapper MAPPER = new ObjectMapper();
    private static HttpServer server;
    private static RestClient client;

    @BeforeAll
    static void startStandIn() throws IOException {
        // Port 0 lets the stub server take a free port; the file path is resolved against the
        // working directory.
        server = BeehiveStub.start(0, new File("stubs/things.json"));
        client = new RestClient("http://localhost:" + server.getAddress().getPort());
    }

    @AfterAll
    static void stopStandIn() {
        // A delay of 0 stops at once, without waiting for open exchanges.
        server.stop(0);
    }

    /**
     * Fails with the body as the message when the status differs; a 404 body still parses, since
     * the stub server answers errors with a JSON message.
     */
    private static JsonNode body(RequestBuilder request, int status) throws IOException {
        Response response = request.execute();
        assertEquals(status, response.getStatusCode(), response.getBody());
        return MAPPER.readTree(response.getBody());
    }

    @Test
    void listsThingsAtATagOptionallyOfAType() throws IOException {
        // findValuesAsText collects every id field in document order, so these lists also check
        // the order of the answer.
        assertEquals(List.of("1", "2"),
                body(new LocationRequestBuilder(client).getThings("floor1", null).build(), 200).findValuesAsText("id"));
        assertEquals(List.of("1", "3"),
                body(new LocationRequestBuilder(client).getThings("building1", ThingType.LIGHTING), 200).findValuesAsText("id"));
    }

    @Test
    void findsTheLocationTagsOfAThing() throws IOException {
        assertEquals("[\"building1\",\"floor2\"]",
                body(new ThingRequestBuilder(client).findLocationByThingID(3L), 200).toString());
        // Only the 404 status is checked here.
        body(new ThingRequestBuilder(client).findLocationByThingID(99L), 404);
    }

    @Test
    void updatesTheStatusOfAThing() throws IOException {
        // The status is matched by vendorThingID, and the answer is the updated thing: id 2, with
        // turnOn now 1.0.
        JsonNode thing = body(new ThingRequestBuilder(client).updateStatus("ac-101", new ThingStatusInfo().setTurnOn(1.0)), 200);
        assertEquals(2, thing.get("id").asInt());
        assertEquals(1.0, thing.at("/status/turnOn").asDouble());
        body(new ThingRequestBuilder(client).updateStatus("no-such-thing", new ThingStatusInfo()), 404);
    }

    @Test
    void sendsQueryParametersAndExtraHeaders() throws IOException {
        // Records the query string and Content-Type of each request and answers 204 with no body
        // (length -1).
        HttpServer echo = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        List<String> seen = new ArrayList<>();
        echo.createContext("/", exchange -> {
            seen.add(exchange.getRequestURI().getQuery());
            seen.add(exchange.getRequestHeaders().getFirst("Content-Type"));
            exchange.sendResponseHeaders(204, -1);
            exchange.close();
        });
        echo.start();
        try {
            Response response = new ThingRequestBuilder(new RestClient("http://localhost:" + echo.getAddress().getPort()))
                    .findLocationByThingID(1L).setHttpQueryString(Map.of("page", "2")).execute();
            assertEquals(204, response.getStatusCode());
            // Both values were set by the builder, not by this test: page=2 through
            // setHttpQueryString and application/json as a header.
            assertEquals(List.of("page=2", "application/json"), seen);
        } finally {
            echo.stop(0);
        }
    }

    @Test
    void refusesARequestWithoutEndpointAndFailsWhenTheServerIsDown() throws IOException {
        assertEquals("Endpoint shouldn't be null.",
                assertThrows(NullPointerException.class, () -> new LocationRequestBuilder(client).build()).getMessage());
        // A port that was free a moment ago, so the connection is refused;
        // SyncResponseListener.get rethrows the IOException wrapped in a RuntimeException.
        int port;
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        RequestBuilder request = new ThingRequestBuilder(new RestClient("http://localhost:" + port)).findLocationByThingID(1L);
        assertInstanceOf(IOException.class, assertThrows(RuntimeException.class, request::execute).getCause());
    }

    @Test
    void buildsACommandForThingsAndTags() throws IOException {
        // Null entries are dropped and the two addThings calls add up, so the JSON lists things 1
        // and 2 and only the tag floor2.
        Command command = new CommandBuilder().addThings(1L, null).addThings(2L).addTags("floor2", null)
                .setSchema(Schema.Lighting).setSchemaVersion(1).addTurnPowerAction(true).build();
        assertEquals("{\"thingList\":[1,2],\"tagList\":[\"floor2\"],\"command\":{\"schema\":\"Lighting\","
                + "\"schemaVersion\":1,\"actions\":[{\"turnPower\":{\"Power\":true}}]}}", MAPPER.writeValueAsString(command));
    }

    @Test
    void refusesEmptyCommands() {
        assertThrows(IllegalStateException.class, () -> new CommandBuilder().addThings().addTags().build());
        assertThrows(IllegalStateException.class, () -> new ThingIFRequestBuilder(client).addCommand((Command) null).build());
    }

    @Test
    void sendsACommandToThingsAndATag() throws IOException {
        // Things 1 and 2 plus the things tagged floor2 (3 and 4) give one record per distinct
        // thing, in id order.
        Command command = new CommandBuilder().addThings(1L, 2L).addTags("floor2").addTurnPowerAction(false).build();
        JsonNode records = body(new ThingIFRequestBuilder(client).addCommand(command).build(), 200);
        assertEquals(List.of("1", "2", "3", "4"), records.findValuesAsText("thingID"));
        assertEquals("false", records.get(3).at("/command/actions/0/turnPower/Power").asText());
        // The non-ASCII tag travels in the JSON body and matches only thing 4.
        Command toRoom = new CommandBuilder().addTags("配电室").addTurnPowerAction(true).build();
        assertEquals(List.of("4"), body(new ThingIFRequestBuilder(client).addCommand(toRoom), 200).findValuesAsText("thingID"));
    }

    @Test
    void looksUpSentCommands() throws IOException {
        Command command = new CommandBuilder().addThings(3L, 4L).addTurnPowerAction(true).build();
        JsonNode sent = body(new ThingIFRequestBuilder(client).addCommand(command), 200);
        ThingIFRequestBuilder lookUp = new ThingIFRequestBuilder(client).addCommand(command);
        // single returns the newest record for these things, which is the one just made for thing
        // 4.
        assertEquals(sent.get(1), body(lookUp.withEndpointSingle(), 200));
        for (JsonNode found : List.of(body(lookUp.withEndpointSearch(), 200), body(lookUp.withEndpointList(), 200))) {
            // Earlier tests may have recorded commands for things 3 and 4, so only the last two
            // records found are compared.
            assertEquals(List.of(sent.get(0), sent.get(1)), List.of(found.get(found.size() - 2), found.get(found.size() - 1)));
        }
    }
}
