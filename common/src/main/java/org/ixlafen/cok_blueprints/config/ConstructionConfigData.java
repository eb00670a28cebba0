/*
 * Holds the single boolean construction-mode switch as saved data in the overworld's data storage.
 * get resolves any level to the overworld and creates the record on first use through the
 * no-argument constructor, so the mode starts off. CODEC reads a missing field as false and builds
 * through the private constructor. setConstructionMode marks the data dirty only on a real change,
 * so setting the same value twice causes no extra save.
 */
package org.ixlafen.cok_blueprints.config;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.datafix.DataFixTypes;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.level.saveddata.SavedDataType;

/**
 * Server-wide switch for staged construction sites, persisted in the overworld's saved data.
 */
public class ConstructionConfigData extends SavedData {

    private static final Identifier DATA_NAME = Identifier.fromNamespaceAndPath("cok_blueprints", "construction_config");

    private boolean constructionMode = false;

    public static final Codec<ConstructionConfigData> CODEC = RecordCodecBuilder.create(inst -> inst.group(
            Codec.BOOL.optionalFieldOf("constructionMode", false).forGetter(d -> d.constructionMode)
    ).apply(inst, ConstructionConfigData::new));

    public static final SavedDataType<ConstructionConfigData> TYPE = new SavedDataType<>(
            DATA_NAME, ConstructionConfigData::new, CODEC, DataFixTypes.LEVEL
    );

    public ConstructionConfigData() {
    }

    private ConstructionConfigData(boolean constructionMode) {
        this.constructionMode = constructionMode;
    }

    /** Always read/write the switch from the overworld so it is server-wide. */
    public static ConstructionConfigData get(ServerLevel level) {
        // computeIfAbsent returns the existing instance when one is stored, so callers from
        // different dimensions share one object.
        return level.getServer().overworld().getDataStorage().computeIfAbsent(TYPE);
    }

    public boolean isConstructionMode() {
        return constructionMode;
    }

    public void setConstructionMode(boolean value) {
        if (this.constructionMode != value) {
            this.constructionMode = value;
            setDirty();
        }
    }
}
