// Stand-in for Brigadier's ArgumentType: how one argument's text is read into a value.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

/** Parses an argument value at the reader's position. */
public interface ArgumentType<T> {
    T parse(StringReader reader) throws CommandSyntaxException;
}
