// Plain stand-in for the game's net.minecraft.world.level.block.state.properties.BooleanProperty, written from this mod's calls.
package net.minecraft.world.level.block.state.properties;

import java.util.List;

/** true, then false, as in the game: a block that wants false by default registers it. */
public final class BooleanProperty extends Property<Boolean> {
    private BooleanProperty(String name) {
        super(name, List.of(true, false));
    }

    public static BooleanProperty create(String name) {
        return new BooleanProperty(name);
    }

    @Override
    public String getName(Boolean value) {
        return value.toString();
    }
}
