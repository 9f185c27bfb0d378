/*
 * Carries the on/off flag for the turnPower action, and Jackson writes the flag under the JSON key
 * Power. The no-argument constructor leaves powerOn false, and setPowerOn returns this so calls
 * can be chained.
 */
package com.brivelor.beehive.client.request.thing.action;

import com.fasterxml.jackson.annotation.JsonProperty;

public class PowerAction implements ActionDetail {

    private final static String ACTION_NAME = "turnPower";

    private final static String FIELD_NAME_POWER = "Power";
    private boolean powerOn;

    public PowerAction() {
    }

    public PowerAction(boolean turnOn) {
        this.setPowerOn(turnOn);
    }

    @Override
    public String name() {
        return ACTION_NAME;
    }

    @JsonProperty(FIELD_NAME_POWER)
    public boolean isPowerOn() {
        return powerOn;
    }

    public PowerAction setPowerOn(boolean powerOn) {
        this.powerOn = powerOn;
        return this;
    }
}
