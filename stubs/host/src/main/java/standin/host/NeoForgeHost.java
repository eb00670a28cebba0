// The launcher's NeoForge adapter: loads the mod as NeoForge does and posts NeoForge's events. Not a stand-in of any product.
package standin.host;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.state.level.LevelRenderState;
import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.data.DataGenerator;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModList;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.capabilities.EntityCapability;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;
import net.neoforged.neoforge.client.event.RenderGuiEvent;
import net.neoforged.neoforge.client.event.SubmitCustomGeometryEvent;
import net.neoforged.neoforge.client.network.ClientPacketDistributor;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.data.event.GatherDataEvent;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.level.BlockEvent;
import net.neoforged.neoforge.event.level.block.BreakBlockEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.registries.RegisterEvent;
import net.neoforged.neoforge.transfer.ResourceHandler;
import net.neoforged.neoforge.transfer.item.ItemResource;
import net.neoforged.neoforge.transfer.item.ItemStacksResourceHandler;
import net.neoforged.neoforge.transfer.transaction.Transaction;

/**
 * NeoForge: the mod named by META-INF/neoforge.mods.toml is constructed through its @Mod class
 * with a new mod bus, the mod-bus events follow, then the game bus carries the rest.
 */
final class NeoForgeHost implements Loader {
    private IEventBus modBus;

    @Override
    public void load(Path gameDir) {
        // The bus logs through Log4j, which otherwise complains that it has no configuration.
        System.setProperty("log4j2.loggerContextFactory", "org.apache.logging.log4j.simple.SimpleLoggerContextFactory");
        FMLPaths.setGameDir(gameDir);
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        URL toml = loader.getResource("META-INF/neoforge.mods.toml");
        if (toml == null) throw new IllegalStateException("No META-INF/neoforge.mods.toml on the class path");
        String text = read(toml);
        // Only the first modId and version lines in the text are read, so one mod is loaded even
        // if the toml lists several, whereas NeoForge loads each [[mods]] entry.
        ModContainer container = new ModContainer(tomlValue(text, "modId"), tomlValue(text, "version"));
        ModList.get().add(container);
        modBus = BusBuilder.builder().build();
        try {
            modClass(toml, container.getModInfo().modId(), loader)
                    .getConstructor(IEventBus.class, ModContainer.class).newInstance(modBus, container);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot construct the mod", e);
        }
        // Only these five registries get a RegisterEvent, in this fixed order, while NeoForge
        // posts one for every registry.
        modBus.post(new RegisterEvent(Registries.BLOCK, BuiltInRegistries.BLOCK));
        modBus.post(new RegisterEvent(Registries.ITEM, BuiltInRegistries.ITEM));
        modBus.post(new RegisterEvent(Registries.BLOCK_ENTITY_TYPE, BuiltInRegistries.BLOCK_ENTITY_TYPE));
        modBus.post(new RegisterEvent(Registries.MENU, BuiltInRegistries.MENU));
        modBus.post(new RegisterEvent(Registries.CREATIVE_MODE_TAB, BuiltInRegistries.CREATIVE_MODE_TAB));
        modBus.post(new RegisterPayloadHandlersEvent());
        modBus.post(new FMLClientSetupEvent());
        modBus.post(new RegisterMenuScreensEvent());
    }

    /** A data run after loading: the mods add their providers, which write under outDir. */
    void runData(Path outDir) {
        DataGenerator generator = new DataGenerator(outDir);
        // The registry lookup given to data providers implements no methods here, unlike
        // NeoForge's, which carries the game's registries.
        modBus.post(new GatherDataEvent.Server(generator, CompletableFuture.completedFuture(new HolderLookup.Provider() { })));
        generator.run();
    }

    @Override
    public void serverStarted(MinecraftServer server) {
        NeoForge.EVENT_BUS.post(new RegisterCommandsEvent(server.getCommands().getDispatcher()));
    }

    @Override
    public void joined(ServerPlayer player) {
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
    }

    @Override
    public void serverTick(MinecraftServer server) {
        NeoForge.EVENT_BUS.post(new ServerTickEvent.Post(server));
    }

    @Override
    public void clientTick(Minecraft client) {
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
    }

    /** The mod listens to no use event on NeoForge, so nothing is posted. */
    @Override
    public InteractionResult useBlock(Player player, Level level, BlockHitResult hit) {
        return InteractionResult.PASS;
    }

    @Override
    public boolean mayBreak(ServerLevel level, ServerPlayer player, BlockPos pos) {
        return !NeoForge.EVENT_BUS.post(new BreakBlockEvent(level, pos, player)).isCanceled();
    }

    @Override
    public boolean mayPlace(ServerLevel level, ServerPlayer player, BlockPos pos) {
        return !NeoForge.EVENT_BUS.post(new BlockEvent.EntityPlaceEvent(level, pos, player)).isCanceled();
    }

    @Override
    public void renderLevel(PoseStack poseStack, SubmitNodeCollector collector, LevelRenderState state) {
        NeoForge.EVENT_BUS.post(new SubmitCustomGeometryEvent(poseStack, collector, state));
    }

    @Override
    public void renderHud(GuiGraphicsExtractor graphics) {
        NeoForge.EVENT_BUS.post(new RenderGuiEvent.Post(graphics));
    }

    @Override
    public void sendToServer(CustomPacketPayload payload) {
        ClientPacketDistributor.sendToServer(payload);
    }

    private static String tomlValue(String toml, String key) {
        // Finds the first line anywhere in the text of the form key = "value" and returns the
        // value. It ignores tables, and it matches no single-quoted or multi-line string, unlike a
        // TOML parser. Because the key must start the line, "loaderVersion" does not match the key
        // "version".
        Matcher m = Pattern.compile("(?m)^\\s*" + key + "\\s*=\\s*\"([^\"]*)\"").matcher(toml);
        if (!m.find()) throw new IllegalStateException("neoforge.mods.toml has no " + key);
        return m.group(1);
    }

    /** The class annotated @Mod(modId) among the classes of the folder or jar holding the toml. */
    private static Class<?> modClass(URL toml, String modId, ClassLoader loader) {
        try {
            URI uri = toml.toURI();
            // NeoForge finds the @Mod class in its annotation scan of the mod file. Here each
            // class file under the toml's root, two folders up from META-INF outside a jar, is
            // loaded without being initialized and checked, so a class that cannot be found ends
            // the search with an exception.
            Path root = "jar".equals(uri.getScheme())
                    ? FileSystems.newFileSystem(uri, Map.of()).getPath("/")
                    : Path.of(uri).getParent().getParent();
            List<Path> classes;
            try (Stream<Path> files = Files.walk(root)) {
                classes = files.filter(p -> p.toString().endsWith(".class")).toList();
            }
            for (Path file : classes) {
                String name = root.relativize(file).toString().replace('\\', '/').replace('/', '.');
                Class<?> c = Class.forName(name.substring(0, name.length() - ".class".length()), false, loader);
                Mod mod = c.getAnnotation(Mod.class);
                if (mod != null && mod.value().equals(modId)) return c;
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (URISyntaxException | ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        throw new IllegalStateException("No @Mod(\"" + modId + "\") class beside " + toml);
    }

    private static String read(URL url) {
        try (var in = url.openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The cok_tools mod's primary extra slots, four of them, attached to the player the first time. */
    @Override
    public void giveExtra(ServerPlayer player, ItemStack stack) {
        EntityCapability<ResourceHandler<ItemResource>, Void> slots = EntityCapability.createVoid(
                Identifier.fromNamespaceAndPath("cok_tools", "player_extra_slots"), ResourceHandler.asClass());
        if (slots.getCapability(player) == null) {
            slots.attach(player, new ItemStacksResourceHandler(ItemStack.EMPTY, ItemStack.EMPTY, ItemStack.EMPTY, ItemStack.EMPTY));
        }
        ResourceHandler<ItemResource> handler = slots.getCapability(player);
        for (int i = 0; i < handler.size(); i++) {
            if (handler.getAmountAsInt(i) > 0) continue;
            try (Transaction tx = Transaction.openRoot()) {
                handler.insert(i, ItemResource.of(stack), stack.getCount(), tx);
                tx.commit();
            }
            return;
        }
    }
}
