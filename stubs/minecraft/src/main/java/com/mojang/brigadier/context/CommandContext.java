// Plain stand-in for brigadier's com.mojang.brigadier.context.CommandContext, written from this mod's calls.
package com.mojang.brigadier.context;

/** The command being run and who runs it. */
public class CommandContext<S> {
    private final S source;

    public CommandContext(S source) {
        this.source = source;
    }

    public S getSource() {
        return source;
    }
}
