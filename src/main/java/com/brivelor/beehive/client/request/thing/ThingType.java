/*
 * Lists the thing types, each with a label and its field names. The label is the path segment used
 * in location queries. ElectricMeter and FreshAir have no fields.
 */
package com.brivelor.beehive.client.request.thing;

public enum ThingType {
    LIGHTING("Lighting",new String[]{"Bri", "Power"}),
    AIR_CONDITION("AirCondition", new String[]{"Temp", "Speed", "Mode", "Valve", "PhyTemp", "Power"}),
    ELECTRIC_METER("ElectricMeter", new String[]{}),
    ENVIRONMENT_SENSOR("EnvironmentSensor", new String[]{"Temp", "Noise", "PM25", "CO2", "Humidity", "Bri", "PIR", "Smoke", "VOC"}),
    FRESH_AIR("FreshAir", new String[]{});

    private final String label;
    private final String[] fields;


    private ThingType(String label, String[] fields) {
        this.label = label;
        this.fields = fields;
    }

    public String getLabel() {
        return label;
    }
    /**
     * Returns the enum's own array, so a caller that changes it changes the shared constant.
     */
    public String[] getFields() {
        return fields;
    }
}
