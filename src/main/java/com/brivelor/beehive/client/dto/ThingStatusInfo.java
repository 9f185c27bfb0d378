/*
 * Holds the turnOn value that ThingRequestBuilder.updateStatus serializes as the JSON body of a
 * status update.
 */
package com.brivelor.beehive.client.dto;

public class ThingStatusInfo {

    private Double turnOn;

    public Double getTurnOn() {
        return turnOn;
    }

    public ThingStatusInfo setTurnOn(Double turnOn) {
        this.turnOn = turnOn;
        return this;
    }
}
