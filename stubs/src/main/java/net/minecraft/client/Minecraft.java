// Stand-in for Minecraft's client: the screen, the player and level when in a world, the font, the chat
// overlay, and a queue of tasks for the main (render) thread.
package net.minecraft.client;

import java.util.ArrayDeque;
import java.util.Queue;

import com.mojang.blaze3d.pipeline.RenderTarget;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.screens.Overlay;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.LocalPlayer;

/** The game client. Tasks handed to {@link #execute} or {@link #tell} run when the main thread drains them. */
public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();

    public Screen screen;
    public LocalPlayer player;
    public ClientLevel level;
    public final Font font = new Font();
    public final Gui gui = new Gui();
    private Overlay overlay;
    private ClientPacketListener connection;
    private final Queue<Runnable> tasks = new ArrayDeque<>();
    private int windowWidth = 854;
    private int windowHeight = 480;

    public static Minecraft getInstance() { return INSTANCE; }

    /** Shows a screen (null closes it), laid out for the window. */
    public void setScreen(Screen next) {
        screen = next;
        if (next != null) {
            next.init(this, windowWidth / 2, windowHeight / 2);
        }
    }

    public Overlay getOverlay() { return overlay; }

    public void setOverlay(Overlay overlay) { this.overlay = overlay; }

    public ClientPacketListener getConnection() { return connection; }

    public void setConnection(ClientPacketListener connection) { this.connection = connection; }

    /** Queues work for the main thread. */
    public synchronized void execute(Runnable task) { tasks.add(task); }

    /** Queues work for the main thread, never running it inline. */
    public void tell(Runnable task) { execute(task); }

    /** Runs every queued task, as the main thread does each frame. */
    public void runAllTasks() {
        Runnable task;
        while ((task = nextTask()) != null) {
            task.run();
        }
    }

    private synchronized Runnable nextTask() { return tasks.poll(); }

    private final RenderTarget mainRenderTarget = new RenderTarget();

    /** The window's framebuffer. */
    public RenderTarget getMainRenderTarget() { return mainRenderTarget; }
}
