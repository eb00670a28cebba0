// Plain stand-in for the game's net.minecraft.client.Minecraft, written from this mod's calls.
package net.minecraft.client;

import java.util.ArrayDeque;
import java.util.Queue;

import com.mojang.blaze3d.platform.Window;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.resources.model.ModelManager;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/**
 * The client: the HUD with the open screen, the options, the font, a 1920x1080 window at GUI
 * scale 2, the block models and the camera. While connected to the integrated server it has the
 * player and level views and the block the crosshair is on. The host drives it: connect, then
 * per tick runPendingTasks (work handed over, e.g. received payloads) and tick.
 */
public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();
    /** How far the crosshair reaches for a block. */
    private static final double PICK_RANGE = 5.0;

    public final Gui gui = new Gui();
    public final Options options = new Options();
    public final Font font = new Font();
    public final GameRenderer gameRenderer = new GameRenderer(new Camera(this));
    /** Null while not connected. */
    public LocalPlayer player;
    public ClientLevel level;
    /** What the crosshair is on, updated by {@link #pick()}; null while not connected. */
    public HitResult hitResult;
    private final Window window = new Window(1920, 1080, 2);
    private final ModelManager modelManager = new ModelManager();
    private final Queue<Runnable> tasks = new ArrayDeque<>();
    private MinecraftServer singleplayerServer;

    public static Minecraft getInstance() {
        return INSTANCE;
    }

    /** Joins the client to its player on the integrated server: the player and level become views of theirs. */
    public void connect(MinecraftServer server, ServerPlayer serverPlayer) {
        singleplayerServer = server;
        level = new ClientLevel(serverPlayer.level());
        player = new LocalPlayer(level, serverPlayer);
        pick();
    }

    /** Leaves the world: the screen closes, queued work is dropped. */
    public void disconnect() {
        setScreen(null);
        tasks.clear();
        player = null;
        level = null;
        hitResult = null;
        singleplayerServer = null;
    }

    /** The integrated server while connected, else null. */
    public MinecraftServer getSingleplayerServer() {
        return singleplayerServer;
    }

    /** Queues work for the client thread; the host runs it with {@link #runPendingTasks()}. */
    public void execute(Runnable task) {
        tasks.add(task);
    }

    /** Runs the queued work, including work queued meanwhile; false when there was none. */
    public boolean runPendingTasks() {
        boolean ran = false;
        for (Runnable task; (task = tasks.poll()) != null; ran = true) task.run();
        return ran;
    }

    /**
     * One client tick: queued work runs, the crosshair target is found again, the open menu shows
     * the server menu's contents and the open screen ticks. The loaders' tick hooks are the host's.
     */
    public void tick() {
        runPendingTasks();
        if (player != null) {
            pick();
            player.copyServerMenu();
        }
        Screen screen = gui.screen();
        if (screen != null) screen.tick();
    }

    /** Aims from the player's eyes along its look: the first block within reach, or a miss. */
    public void pick() {
        if (player == null) return;
        Vec3 eye = player.getEyePosition(1.0f);
        hitResult = level.clip(new ClipContext(eye, eye.add(player.getLookAngle().scale(PICK_RANGE)),
                ClipContext.Block.OUTLINE, ClipContext.Fluid.NONE, player));
    }

    /** The open screen is told it was removed; the new one (null for none) is laid out for the window. */
    public void setScreen(Screen screen) {
        Screen old = gui.screen();
        if (old != null) old.removed();
        gui.setScreen(screen);
        if (screen != null) screen.init(window.getGuiScaledWidth(), window.getGuiScaledHeight());
    }

    public Window getWindow() {
        return window;
    }

    public ModelManager getModelManager() {
        return modelManager;
    }

    /** Text input arrives as actions, not through a platform text service, so there is nothing to switch. */
    public void onTextInputFocusChange(Screen screen, boolean focused) {
    }
}
