// Plain stand-in for the game's net.minecraft.world.level.block.state.StateDefinition, written from this mod's calls.
package net.minecraft.world.level.block.state;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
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

    /** Collects the properties a block declares in createBlockStateDefinition. */
    public static final class Builder<O, S> {
        private final List<Property<?>> properties = new ArrayList<>();

        public Builder<O, S> add(Property<?>... added) {
            Collections.addAll(properties, added);
            return this;
        }

        public Property<?>[] properties() {
            return properties.toArray(new Property<?>[0]);
        }
    }
}
