/*
 * Holds one map entry keyed by the detail's name, so Jackson writes it as {"turnPower": {...}}.
 * detail() reads it back cast to T.
 */
package com.brivelor.beehive.client.request.thing.action;

import java.util.HashMap;

public class Action<T extends ActionDetail> extends HashMap<String, Object> {

    private final String detailName;

    public Action(ActionDetail detail) {
        this.detailName = detail.name();
        this.put(this.detailName, detail);
    }

    public T detail() {
        return (T) this.get(this.detailName);
    }
}
