/*
 * A stand-in for the Beehive server, for the tests and the example only. It keeps the things of a
 * JSON file in memory and answers the endpoints this client calls from them and from what it is sent.
 */
package com.brivelor.beehive.stub;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.Set;
import java.util.TreeSet;
import java.util.stream.Collectors;

public class BeehiveStub {

    private static final ObjectMapper MAPPER = new ObjectMapper();

    private final List<ObjectNode> things;
    private final List<ObjectNode> records = new ArrayList<>();

    private BeehiveStub(List<ObjectNode> things) {
        this.things = things;
    }

    /**
     * Arguments: the port, then the file of things (stubs/things.json when left out).
     */
    public static void main(String[] args) throws IOException {
        HttpServer server = start(Integer.parseInt(args[0]), new File(args.length > 1 ? args[1] : "stubs/things.json"));
        System.out.println("Beehive stand-in listening on http://localhost:" + server.getAddress().getPort());
    }

    /**
     * Starts on this machine's loopback address; port 0 takes a free port.
     */
    public static HttpServer start(int port, File thingsFile) throws IOException {
        BeehiveStub stub = new BeehiveStub(MAPPER.readValue(thingsFile, new TypeReference<List<ObjectNode>>() {
        }));
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/api/", stub::handle);
        server.start();
        return server;
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        // e.g. /api/things/1/locationTag gives ["", "api", "things", "1", "locationTag"]
        String[] path = exchange.getRequestURI().getPath().split("/");
        int status = 200;
        Object answer;
        try {
            JsonNode body = null;
            if (!method.equals("GET")) {
                if (!String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type")).startsWith("application/json")) {
                    throw new IllegalArgumentException("The body must be application/json.");
                }
                body = MAPPER.readTree(exchange.getRequestBody());
            }
            answer = answer(method + " " + path[2], path, body);
        } catch (NoSuchElementException e) {
            status = 404;
            answer = MAPPER.createObjectNode().put("message", e.getMessage());
        } catch (IllegalArgumentException | IOException e) {
            status = 400;
            answer = MAPPER.createObjectNode().put("message", e.getMessage());
        }
        byte[] bytes = MAPPER.writeValueAsBytes(answer);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }

    private Object answer(String route, String[] path, JsonNode body) {
        switch (route) {
            case "GET locationTags": // /api/locationTags/{location}/allThings[/{type}]
                return atTag(path[3], path.length > 5 ? path[5] : null);
            case "GET things": // /api/things/{id}/locationTag
                return thing("id", path[3]).get("locationTags");
            case "PUT things": // /api/things/status/{vendorThingID}
                return thing("vendorThingID", path[4]).set("status", body);
            case "POST thing-if": // /api/thing-if/command[/single|/search|/list], a JSON array of commands
                return path.length == 4 ? record(body) : lookUp(body, path[4]);
            default:
                throw new NoSuchElementException("No such endpoint.");
        }
    }

    private List<ObjectNode> atTag(String tag, String type) {
        return things.stream()
                .filter(t -> MAPPER.convertValue(t.get("locationTags"), List.class).contains(tag))
                .filter(t -> null == type || t.get("type").asText().equals(type))
                .collect(Collectors.toList());
    }

    private ObjectNode thing(String field, String value) {
        return things.stream().filter(t -> t.get(field).asText().equals(value)).findFirst()
                .orElseThrow(() -> new NoSuchElementException("No thing with " + field + " " + value));
    }

    private Set<Long> targets(JsonNode command) {
        Set<Long> ids = new TreeSet<>();
        command.path("thingList").forEach(id -> ids.add(thing("id", id.asText()).get("id").asLong()));
        command.path("tagList").forEach(tag -> atTag(tag.asText(), null).forEach(t -> ids.add(t.get("id").asLong())));
        return ids;
    }

    private List<ObjectNode> record(JsonNode commands) {
        List<ObjectNode> made = new ArrayList<>();
        for (JsonNode command : commands) {
            for (Long id : targets(command)) {
                ObjectNode record = MAPPER.createObjectNode().put("commandID", records.size() + 1).put("thingID", id);
                record.set("command", command.get("command"));
                records.add(record);
                made.add(record);
            }
        }
        return made;
    }

    private Object lookUp(JsonNode commands, String kind) {
        Set<Long> ids = new TreeSet<>();
        commands.forEach(command -> ids.addAll(targets(command)));
        List<ObjectNode> found = records.stream()
                .filter(r -> ids.contains(r.get("thingID").asLong()))
                .collect(Collectors.toList());
        if (!kind.equals("single")) {
            return found;
        }
        if (found.isEmpty()) {
            throw new NoSuchElementException("No command for things " + ids);
        }
        return found.get(found.size() - 1);
    }
}
