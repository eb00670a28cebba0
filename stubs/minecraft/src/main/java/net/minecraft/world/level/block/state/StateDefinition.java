// Plain stand-in for the game's net.minecraft.world.level.block.state.StateDefinition, written from this mod's calls.
package net.minecraft.world.level.block.state;

import java.util.Collection;
import java.util.Collections;
import java.util.Map;
import java.util.TreeMap;

import net.minecraft.world.level.block.state.properties.Property;

/** The properties of one block (O), sorted by name; its states (S) are the block's BlockStates. */
public final class StateDefinition<O, S> {
    private final Map<String, Property<?>> properties = new TreeMap<>();

    public StateDefinition(Property<?>... properties) {
        for (Property<?> p : properties) this.properties.put(p.getName(), p);
    }

    /** Null when the block has no property of that name. */
    public Property<?> getProperty(String name) {
        return properties.get(name);
    }

    public Collection<Property<?>> getProperties() {
        return Collections.unmodifiableCollection(properties.values());
    }
}
