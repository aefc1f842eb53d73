// Stand-in for Brigadier's CommandNode: a literal word or a typed argument, with children and an action.
package com.mojang.brigadier.tree;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

/** A node of the command tree; a null {@code type} makes it a literal that matches its own name. */
public class CommandNode<S> {
    private final String name;
    private final ArgumentType<?> type;
    private final Command<S> command;
    private final Map<String, CommandNode<S>> children = new LinkedHashMap<>();

    public CommandNode(String name, ArgumentType<?> type, Command<S> command) {
        this.name = name;
        this.type = type;
        this.command = command;
    }

    public String getName() { return name; }

    public Command<S> getCommand() { return command; }

    public CommandNode<S> getChild(String name) { return children.get(name); }

    public Collection<CommandNode<S>> getChildren() { return children.values(); }

    /**
     * A same-named child replaces the old one; Brigadier merges them.
     */
    public void addChild(CommandNode<S> node) { children.put(node.getName(), node); }

    /** Reads this node's part of the input; false, cursor restored, when a literal does not match. */
    public boolean parse(StringReader reader, CommandContext<S> context) throws CommandSyntaxException {
        int start = reader.getCursor();
        if (type == null) {
            if (reader.readUnquotedString().equals(name)) {
                return true;
            }
            reader.setCursor(start);
            return false;
        }
        context.putArgument(name, type.parse(reader));
        return true;
    }
}
