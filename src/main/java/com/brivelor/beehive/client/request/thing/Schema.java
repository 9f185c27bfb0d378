package com.brivelor.beehive.client.request.thing;

/**
 * Schema names set on a command detail; Lighting is the only one.
 */
public enum Schema {
    Lighting
}
