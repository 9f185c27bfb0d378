/*
 * Assembles a Command by changing one instance made in the constructor. Its nested CommandDetail
 * holds the schema, the schema version and the actions, while the Command itself holds thing ids
 * and tag names. Each add method appends the non-null items to the existing list, or to a new
 * LinkedList, and stores the list back, so repeated calls accumulate. build returns that same
 * instance after checking that at least one target list is non-empty.
 */
package com.brivelor.beehive.client.request.thing;

import com.brivelor.beehive.client.request.thing.action.Action;
import com.brivelor.beehive.client.request.thing.action.ActionFactory;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;
import java.util.Optional;

public class CommandBuilder {

    private final Command command;

    public CommandBuilder() {
        this.command = new Command();
        // The detail must exist before setSchema, setSchemaVersion or addActions runs, because
        // each of them dereferences getCommand().
        this.command.setCommand(new CommandDetail());
    }

    public Command build() {
        // A null list counts as empty. addThings() called with zero ids still leaves an empty
        // thing list, so build throws unless a tag was added.
        if (Optional.ofNullable(command.getTagList())
                .orElse(Collections.EMPTY_LIST).isEmpty()
                && Optional.ofNullable(command.getThingList())
                .orElse(Collections.EMPTY_LIST).isEmpty()) {
            throw new IllegalStateException("Either thing list or tag list shouldn't be empty.");
        }
        // The builder's own instance is returned, so later add calls on this builder still change
        // a Command that was already built.
        return command;
    }

    public CommandBuilder setSchema(Schema schema) {
        command.getCommand().setSchema(schema);
        return this;
    }

    public CommandBuilder setSchemaVersion(int schemaVersion) {
        command.getCommand().setSchemaVersion(schemaVersion);
        return this;
    }

    public CommandBuilder addActions(Action... actions) {
        // A null array throws, but null entries inside it are skipped without error, so
        // addActions(null, a) adds only a.
        Objects.requireNonNull(actions, "actions should not be null.");

        // The existing list is reused when present, so actions from earlier calls keep their order
        // and new ones go at the end.
        List<Action> actionList = Optional.ofNullable(command.getCommand().getActions())
                .orElse(new LinkedList<Action>());
        for (Action action : actions) {
            if (null != action) {
                actionList.add(action);
            }
        }
        command.getCommand().setActions(actionList);
        return this;
    }

    public CommandBuilder addThings(Long... thingIds) {
        Objects.requireNonNull(thingIds, "thingIds should not be null.");
        List<Long> thingList = Optional.ofNullable(
                command.getThingList()).orElse(new LinkedList<>());

        for (Long id : thingIds) {
            if (null != id) {
                thingList.add(id);
            }
        }
        command.setThingList(thingList);
        return this;
    }

    public CommandBuilder addTags(String... tagNames) {
        Objects.requireNonNull(tagNames, "tagNames should not be null.");

        List<String> tagList = Optional.ofNullable(
                command.getTagList()).orElse(new LinkedList<>());
        for (String tagName : tagNames) {
            if (null != tagName) {
                tagList.add(tagName);
            }
        }
        command.setTagList(tagList);
        return this;
    }

    /**
     * Delegates to addActions, so the power action is appended after any actions added before it.
     */
    public CommandBuilder addTurnPowerAction(boolean turnOn) {
        return addActions(ActionFactory.createPowerAction(turnOn));
    }
}
