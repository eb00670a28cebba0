package org.ixlafen.cok_blueprints.fabric;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Blocks;

import org.ixlafen.cok_artifacts.artifact.ExtraGridType;
import org.ixlafen.cok_artifacts.util.attachment.AttachmentAccess;
import org.ixlafen.cok_blueprints.block.ConstructionSignBlockEntity;
import org.ixlafen.cok_blueprints.network.ConstructionPickPayload;
import org.ixlafen.cok_blueprints.network.FillRegionPayload;
import org.ixlafen.cok_wings.data.WingData;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.host.StandInGame;

/** The construction pick hands over the wanted block or clears a wrong one; extra slots feed it. */
class ConstructionPickTest {
    private static final BlockPos WANT_STONE = new BlockPos(2, 64, 2);

    @Test
    void pickHandsOverFromEverySourceOrClearsTheWrongBlock(@TempDir Path dir) {
        StandInGame game = StandInGame.start("fabric", dir);
        game.act("/blueprints construction on");
        game.send(new FillRegionPayload(WANT_STONE, new BlockPos(3, 64, 3), "minecraft:stone", 0, 0, "", 0));
        Player dev = game.player();
        Item stone = Blocks.STONE.asItem();

        // Nothing to hand over anywhere: the wrong block is broken instead.
        game.act("hold minecraft:dirt");
        game.act("place 3 64 3");
        game.send(new ConstructionPickPayload(new BlockPos(3, 64, 3)));
        assertEquals("minecraft:air\n", game.act("block 3 64 3"));

        game.act("creative on");
        game.send(new ConstructionPickPayload(WANT_STONE));
        assertEquals("slot 0: 64 minecraft:stone (hand)\n", game.act("inv"));
        game.act("hold minecraft:air");
        game.act("creative off");

        // Wing slots and the artifacts grids come before the sign's storage.
        WingData.setElytra(dev, new ItemStack(stone, 3));
        int extraHotbar = ExtraGridType.EXTRA_HOTBAR.attachmentSlot(0);
        AttachmentAccess.set(dev, extraHotbar, new ItemStack(stone, 2));
        ConstructionSignBlockEntity sign = (ConstructionSignBlockEntity) game.level().getBlockEntity(new BlockPos(1, 64, 2));
        sign.setItem(0, new ItemStack(stone, 60));
        game.send(new ConstructionPickPayload(WANT_STONE));
        assertTrue(WingData.getElytra(dev).isEmpty() && AttachmentAccess.get(dev, extraHotbar).isEmpty());
        assertEquals(1, sign.getItem(0).getCount());

        // The inventory comes first of all: its stack moves to the next free hotbar slot.
        game.send(new ConstructionPickPayload(WANT_STONE));
        assertEquals("slot 1: 64 minecraft:stone\n", game.act("inv"));
        assertEquals(1, sign.getItem(0).getCount());
    }
}
