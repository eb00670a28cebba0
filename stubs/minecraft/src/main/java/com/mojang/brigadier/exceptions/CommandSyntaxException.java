// Plain stand-in for brigadier's com.mojang.brigadier.exceptions.CommandSyntaxException, written from this mod's calls.
package com.mojang.brigadier.exceptions;

/** A command that does not parse: unknown, incomplete, or not allowed for its source. */
public class CommandSyntaxException extends Exception {
    public CommandSyntaxException(String message) {
        super(message);
    }
}
