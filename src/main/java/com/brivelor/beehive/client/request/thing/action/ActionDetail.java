/*
 * Implemented by action payloads; name() gives the key under which Action stores the payload.
 */
package com.brivelor.beehive.client.request.thing.action;

public interface ActionDetail {

    public String name();
}
