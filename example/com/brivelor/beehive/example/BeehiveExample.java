/*
 * An example, not part of the library: lists things at a tag, finds a thing's tags, updates a status,
 * sends a command and looks it up, against the server at the address given (the stand-in in
 * stubs/, say), and prints each request's status and body.
 */
package com.brivelor.beehive.example;

import com.brivelor.beehive.client.Response;
import com.brivelor.beehive.client.RestClient;
import com.brivelor.beehive.client.dto.ThingStatusInfo;
import com.brivelor.beehive.client.request.RequestBuilder;
import com.brivelor.beehive.client.request.thing.Command;
import com.brivelor.beehive.client.request.thing.CommandBuilder;
import com.brivelor.beehive.client.request.thing.LocationRequestBuilder;
import com.brivelor.beehive.client.request.thing.Schema;
import com.brivelor.beehive.client.request.thing.ThingIFRequestBuilder;
import com.brivelor.beehive.client.request.thing.ThingRequestBuilder;
import com.brivelor.beehive.client.request.thing.ThingType;

public class BeehiveExample {

    public static void main(String[] args) {
        RestClient client = new RestClient(args[0]);
        print("lights at building1", new LocationRequestBuilder(client).getThings("building1", ThingType.LIGHTING));
        print("location tags of thing 1", new ThingRequestBuilder(client).findLocationByThingID(1L));
        print("status of lamp-101", new ThingRequestBuilder(client)
                .updateStatus("lamp-101", new ThingStatusInfo().setTurnOn(1.0)));

        Command command = new CommandBuilder().addThings(1L).addTags("floor2")
                .setSchema(Schema.Lighting).setSchemaVersion(1).addTurnPowerAction(true).build();
        print("send power on to thing 1 and floor2", new ThingIFRequestBuilder(client).addCommand(command));
        ThingIFRequestBuilder lookUp = new ThingIFRequestBuilder(client).addCommand(command);
        print("newest command", lookUp.withEndpointSingle());
        print("commands, search", lookUp.withEndpointSearch());
        print("commands, list", lookUp.withEndpointList());
    }

    private static void print(String title, RequestBuilder request) {
        Response response = request.build().execute();
        System.out.println(title + ": " + response.getStatusCode() + " " + response.getBody());
    }
}
