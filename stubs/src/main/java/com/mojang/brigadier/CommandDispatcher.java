// Stand-in for Brigadier's CommandDispatcher: parses input word by word and runs the node it ends on.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;

/** Registered commands under one root. */
public class CommandDispatcher<S> {
    private final CommandNode<S> root = new CommandNode<>("", null, null);

    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
        LiteralCommandNode<S> node = command.build();
        root.addChild(node);
        return node;
    }

    public CommandNode<S> getRoot() { return root; }

    /** Parses {@code input} (no leading slash) and runs it for {@code source}. */
    public int execute(String input, S source) throws CommandSyntaxException {
        StringReader reader = new StringReader(input);
        CommandContext<S> context = new CommandContext<>(source);
        CommandNode<S> node = root;
        while (reader.canRead()) {
            if (node != root) {
                if (reader.peek() != ' ') {
                    throw new CommandSyntaxException("Expected whitespace at position " + reader.getCursor());
                }
                reader.skip();
            }
            node = next(node, reader, context);
        }
        if (node.getCommand() == null) {
            throw new CommandSyntaxException(node == root ? "Unknown command" : "Incomplete command");
        }
        return node.getCommand().run(context);
    }

    private CommandNode<S> next(CommandNode<S> node, StringReader reader, CommandContext<S> context)
            throws CommandSyntaxException {
        // Children are tried in insertion order and the first match wins, and a typed child that
        // fails throws at once. Brigadier instead prefers a matching literal and records a child's
        // error before trying the rest.
        for (CommandNode<S> child : node.getChildren()) {
            if (child.parse(reader, context)) {
                return child;
            }
        }
        throw new CommandSyntaxException((node == root ? "Unknown command: " : "Incorrect argument: ")
                + reader.getRemaining());
    }
}
