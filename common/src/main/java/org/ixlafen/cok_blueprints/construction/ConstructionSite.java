/*
 * Describes one staged construction as an immutable value and converts it to and from a
 * CompoundTag. The constructor copies the fence list and stored-item map into unmodifiable
 * collections and turns a null owner name into an empty string. Because of this, the with-methods
 * return new instances instead of mutating. save writes the optional fields only when set, and
 * load reads every field with a fallback, so a tag with missing fields still yields a site with
 * default values.
 */
package org.ixlafen.cok_blueprints.construction;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;

import org.ixlafen.cok_blueprints.construction.target.ConstructionTarget;
import org.jetbrains.annotations.Nullable;

/**
 * Immutable descriptor of one staged construction: the target (what to build), the
 * world bounds, the position of its sign, and the fence-block positions forming the
 * temporary barrier ring.
 */
public final class ConstructionSite {
    private final UUID id;
    private final ConstructionTarget target;
    private final BlockPos boundsMin;
    private final BlockPos boundsMax;
    private final BlockPos signPos;
    private final List<BlockPos> fencePositions;
    /** Player who started the site, or null when no owner was recorded. */
    @Nullable private final UUID ownerId;
    /**
     * Never null: the constructor maps null to an empty string, which save then leaves out.
     */
    private final String ownerName;
    /** Snapshot of stored item counts. */
    private final Map<String, Integer> storedItems;

    public ConstructionSite(UUID id, ConstructionTarget target, BlockPos boundsMin, BlockPos boundsMax,
                            BlockPos signPos, List<BlockPos> fencePositions, @Nullable UUID ownerId, String ownerName) {
        // Starts with an empty stored-item snapshot.
        this(id, target, boundsMin, boundsMax, signPos, fencePositions, ownerId, ownerName, Map.of());
    }

    public ConstructionSite(UUID id, ConstructionTarget target, BlockPos boundsMin, BlockPos boundsMax,
                            BlockPos signPos, List<BlockPos> fencePositions, @Nullable UUID ownerId, String ownerName,
                            Map<String, Integer> storedItems) {
        this.id = id;
        this.target = target;
        this.boundsMin = boundsMin;
        this.boundsMax = boundsMax;
        this.signPos = signPos;
        // List.copyOf detaches the site from the caller's list and throws on null elements;
        // Map.copyOf below likewise rejects null keys and values.
        this.fencePositions = List.copyOf(fencePositions);
        this.ownerId = ownerId;
        this.ownerName = ownerName == null ? "" : ownerName;
        this.storedItems = Map.copyOf(storedItems);
    }

    public UUID id() { return id; }
    public ConstructionTarget target() { return target; }
    public BlockPos boundsMin() { return boundsMin; }
    public BlockPos boundsMax() { return boundsMax; }
    public BlockPos signPos() { return signPos; }
    public List<BlockPos> fencePositions() { return fencePositions; }
    /** The player who started this site; null when no owner was recorded. */
    @Nullable public UUID ownerId() { return ownerId; }
    /** Owner's name; empty when unknown. */
    public String ownerName() { return ownerName; }
    /** Snapshot of stored item counts. */
    public Map<String, Integer> storedItems() { return storedItems; }

    /**
     * Returns a copy that differs only in its fence positions; the constructor copies the new list
     * again.
     */
    public ConstructionSite withFence(List<BlockPos> newFence) {
        return new ConstructionSite(id, target, boundsMin, boundsMax, signPos, newFence, ownerId, ownerName, storedItems);
    }

    /** Returns a copy with a fresh snapshot of stored items. */
    public ConstructionSite withStored(Map<String, Integer> stored) {
        return new ConstructionSite(id, target, boundsMin, boundsMax, signPos, fencePositions, ownerId, ownerName, stored);
    }

    public int layerCount() {
        // Counts Y levels inclusively, so boundsMin at y 64 and boundsMax at y 70 give 7 layers.
        return boundsMax.getY() - boundsMin.getY() + 1;
    }

    public CompoundTag save() {
        CompoundTag tag = new CompoundTag();
        tag.putString("id", id.toString());
        // Positions are packed into single longs with BlockPos.asLong, and load unpacks them with
        // BlockPos.of.
        tag.putLong("min", boundsMin.asLong());
        tag.putLong("max", boundsMax.asLong());
        tag.putLong("sign", signPos.asLong());
        long[] fence = new long[fencePositions.size()];
        for (int i = 0; i < fence.length; i++) {
            fence[i] = fencePositions.get(i).asLong();
        }
        tag.putLongArray("fence", fence);
        tag.put("target", ConstructionTargetNbt.write(target));
        // A null owner and an empty name are not written, and load maps their absence back to null
        // and an empty string.
        if (ownerId != null) {
            tag.putString("owner", ownerId.toString());
        }
        if (!ownerName.isEmpty()) {
            tag.putString("ownerName", ownerName);
        }
        // An empty map writes no stored tag; otherwise each entry becomes an int under its item
        // key.
        if (!storedItems.isEmpty()) {
            CompoundTag stored = new CompoundTag();
            storedItems.forEach(stored::putInt);
            tag.put("stored", stored);
        }
        return tag;
    }

    public static ConstructionSite load(CompoundTag tag) {
        // A missing id gets a fresh random UUID, so that site takes a new identity on every load,
        // while a malformed id string makes UUID.fromString throw.
        UUID id = UUID.fromString(tag.getString("id").orElse(UUID.randomUUID().toString()));
        // Missing positions fall back to packed 0, which BlockPos.of decodes to the origin.
        BlockPos min = BlockPos.of(tag.getLongOr("min", 0L));
        BlockPos max = BlockPos.of(tag.getLongOr("max", 0L));
        BlockPos sign = BlockPos.of(tag.getLongOr("sign", 0L));
        List<BlockPos> fence = new ArrayList<>();
        for (long l : tag.getLongArray("fence").orElse(new long[0])) {
            fence.add(BlockPos.of(l));
        }
        // A missing target tag passes an empty compound to ConstructionTargetNbt.read.
        ConstructionTarget target = ConstructionTargetNbt.read(tag.getCompound("target").orElse(new CompoundTag()));
        UUID owner = tag.getString("owner").map(UUID::fromString).orElse(null);
        String ownerName = tag.getString("ownerName").orElse("");
        Map<String, Integer> stored = new LinkedHashMap<>();
        // LinkedHashMap keeps the tag's key order, and a key whose value is not an int reads as 0.
        tag.getCompound("stored").ifPresent(s -> s.keySet().forEach(k -> stored.put(k, s.getInt(k).orElse(0))));
        return new ConstructionSite(id, target, min, max, sign, fence, owner, ownerName, stored);
    }
}
