/*
 * Wraps a PowerAction for the given on or off value in an Action.
 */
package com.brivelor.beehive.client.request.thing.action;

public class ActionFactory {

    /**
     * Serialized as {"turnPower":{"Power":turnOn}}.
     */
    public static Action<PowerAction> createPowerAction(boolean turnOn) {
        return new Action<>(new PowerAction(turnOn));
    }
}
