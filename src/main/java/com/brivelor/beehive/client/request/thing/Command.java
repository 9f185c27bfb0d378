/*
 * A mutable bean whose setters return the same object so calls chain; Jackson writes it as
 * thingList, tagList and command, as the builder test checks.
 */
package com.brivelor.beehive.client.request.thing;

import java.util.List;

/**
 * A command for the things in thingList and the things at each tag in tagList.
 */
public class Command {

    private List<Long> thingList;
    private List<String> tagList;
    private CommandDetail command;

    public List<Long> getThingList() {
        return thingList;
    }

    /**
     * Keeps the list it is given, so later changes to that list show in the command.
     */
    public Command setThingList(List<Long> thingList) {
        this.thingList = thingList;
        return this;
    }

    public List<String> getTagList() {
        return tagList;
    }

    public Command setTagList(List<String> tagList) {
        this.tagList = tagList;
        return this;
    }

    public CommandDetail getCommand() {
        return command;
    }

    public Command setCommand(CommandDetail command) {
        this.command = command;
        return this;
    }
}
