// Stand-in for Brigadier's CommandSyntaxException: input that does not fit the command tree.
package com.mojang.brigadier.exceptions;

/** A parse failure, with a message for the player. */
public class CommandSyntaxException extends Exception {
    public CommandSyntaxException(String message) {
        super(message);
    }
}
