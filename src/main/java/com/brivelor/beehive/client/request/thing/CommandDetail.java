/*
 * Holds what a Command carries under its command field; setters return this so calls chain, and
 * Jackson writes it as e.g. {"schema":"Lighting","schemaVersion":1,"actions":[...]}.
 */
package com.brivelor.beehive.client.request.thing;

import com.brivelor.beehive.client.request.thing.action.Action;

import java.util.List;

public class CommandDetail {

    private Schema schema;
    /**
     * Stays 0 until set.
     */
    private int schemaVersion;
    private List<Action> actions;

    public Schema getSchema() {
        return schema;
    }

    public CommandDetail setSchema(Schema schema) {
        this.schema = schema;
        return this;
    }

    public int getSchemaVersion() {
        return schemaVersion;
    }

    public CommandDetail setSchemaVersion(int schemaVersion) {
        this.schemaVersion = schemaVersion;
        return this;
    }

    public List<Action> getActions() {
        return actions;
    }

    public CommandDetail setActions(List<Action> actions) {
        this.actions = actions;
        return this;
    }
}
