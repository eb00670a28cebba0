// Plain stand-in for NeoForge's net.neoforged.neoforge.capabilities.EntityCapability, written from this mod's calls.
package net.neoforged.neoforge.capabilities;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

/** A named kind of object entities may provide, e.g. an item handler; T is its type, C the context. */
public final class EntityCapability<T, C> {
    private static final Map<Identifier, EntityCapability<?, ?>> BY_NAME = new HashMap<>();
    private final Map<Entity, T> provided = new WeakHashMap<>();

    static {
        Player.capabilityLookup = (player, capability) -> ((EntityCapability<?, ?>) capability).getCapability(player);
    }

    private EntityCapability() {
    }

    /** One capability per name, so every mod naming it gets the same one. */
    @SuppressWarnings("unchecked")
    public static <T> EntityCapability<T, Void> createVoid(Identifier name, Class<T> type) {
        return (EntityCapability<T, Void>) BY_NAME.computeIfAbsent(name, n -> new EntityCapability<>());
    }

    /** Makes the entity provide value, as the providing mod does for its players. */
    public void attach(Entity entity, T value) {
        provided.put(entity, value);
    }

    /** Null when the entity provides nothing for this capability. */
    public T getCapability(Entity entity) {
        return provided.get(entity);
    }
}
