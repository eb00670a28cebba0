// Plain stand-in for the game's net.minecraft.world.level.block.state.properties.EnumProperty, written from this mod's calls.
package net.minecraft.world.level.block.state.properties;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/** Enum values are named by their constant in lower case, e.g. inner_left or north. */
public final class EnumProperty<E extends Enum<E>> extends Property<E> {
    private EnumProperty(String name, List<E> values) {
        super(name, values);
    }

    public static <E extends Enum<E>> EnumProperty<E> create(String name, Class<E> type) {
        return new EnumProperty<>(name, List.of(type.getEnumConstants()));
    }

    public static <E extends Enum<E>> EnumProperty<E> create(String name, Iterable<E> values) {
        List<E> list = new ArrayList<>();
        values.forEach(list::add);
        return new EnumProperty<>(name, list);
    }

    @Override
    public String getName(E value) {
        return value.name().toLowerCase(Locale.ROOT);
    }
}
