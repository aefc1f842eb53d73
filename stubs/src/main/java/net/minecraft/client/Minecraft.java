// Stand-in for Minecraft's client: screen, player, level, font, chat and the main thread's task queue.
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

/** The game client; queued tasks run when the main thread drains them. */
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

    public void setScreen(Screen next) {
        screen = next;
        if (next != null) {
            // Screens always get 427 by 240, half the fixed window; the game passes the window's
            // GUI-scaled size.
            next.init(this, windowWidth / 2, windowHeight / 2);
        }
    }

    public Overlay getOverlay() { return overlay; }

    public void setOverlay(Overlay overlay) { this.overlay = overlay; }

    public ClientPacketListener getConnection() { return connection; }

    public void setConnection(ClientPacketListener connection) { this.connection = connection; }

    /**
     * Always queues; the game runs the task at once when called on its own thread.
     */
    public synchronized void execute(Runnable task) { tasks.add(task); }

    public void tell(Runnable task) { execute(task); }

    public void runAllTasks() {
        Runnable task;
        while ((task = nextTask()) != null) {
            task.run();
        }
    }

    private synchronized Runnable nextTask() { return tasks.poll(); }

    private final RenderTarget mainRenderTarget = new RenderTarget();

    public RenderTarget getMainRenderTarget() { return mainRenderTarget; }
}
