package games.brennan.dungeontrain.client.perf;

import com.mojang.logging.LogUtils;

import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RenderFrameEvent;

import org.slf4j.Logger;

/** Client render-thread stall detector; logs the frozen thread's stack and reports recoveries. */
@EventBusSubscriber(modid = "dungeontrain", value = Dist.CLIENT)
public final class ClientStallWatchdog {

    private static final Logger LOGGER = LogUtils.getLogger();

    /** Freeze length that earns a stack-trace dump. */
    static final long STALL_LOG_MS = 2_000L;
    /** Freezes at or above this always dump; shorter ones are capped and rate-limited. */
    static final long LONG_STALL_MS = 5_000L;
    /** Minimum gap between short-freeze dumps. */
    static final long SHORT_DUMP_COOLDOWN_MS = 60_000L;
    /** Short-freeze dumps after which further short freezes are not dumped this session. */
    static final int MAX_SHORT_DUMPS = 10;
    /**
     * Sentinel for "no short dump yet"; mayDump treats it as passing the cooldown.
     */
    static final long NEVER = -1L;

    /** Debounce after a dump — a frozen thread otherwise appends identical walls per sample. */
    private static final long REDUMP_COOLDOWN_MS = 10_000L;
    /**
     * Sampling granularity: stall lengths and recovery detection are only accurate to about this
     * interval.
     */
    private static final long SAMPLE_INTERVAL_MS = 250L;
    private static final String SOUND_THREAD_NAME = "Sound engine";
    private static final int SOUND_FRAMES = 25;
    private static final String GLFW_CLASS = "org.lwjgl.glfw.GLFW";
    private static final String POLL_EVENTS = "PollEvents";
    /** Depth scanned for native frames before assuming the stack is not the OS event loop. */
    private static final int OS_SCAN_DEPTH = 6;

    /** 0 = no frame yet. */
    private static volatile long lastFrameNanos;

    private static Thread renderThread;

    private ClientStallWatchdog() {}

    /** Stamps each frame start; the first frame starts the sampler thread. */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onFrame(RenderFrameEvent.Pre event) {
        // Runs at highest priority so the stamp is taken before other frame handlers, which may
        // themselves be what stalls.
        lastFrameNanos = System.nanoTime();
        // Not synchronized; this is only ever called on the render thread, so the sampler starts
        // once.
        if (renderThread == null) {
            start(Thread.currentThread());
        }
    }

    private static void start(Thread render) {
        renderThread = render;
        Thread sampler = new Thread(() -> sampleLoop(render), "DT-Client-Stall-Watchdog");
        // Daemon so the sampler never keeps the JVM alive on shutdown.
        sampler.setDaemon(true);
        sampler.start();
    }

    private static void sampleLoop(Thread render) {
        long frozenFrame = 0L;
        long frozenSince = 0L;
        boolean frozenInWorld = false;
        long lastProbeAt = 0L;
        long lastShortDumpAt = NEVER;
        int shortDumps = 0;
        try {
            // Stops when the render thread dies instead of sampling a dead thread forever.
            while (render.isAlive()) {
                Thread.sleep(SAMPLE_INTERVAL_MS);
                long frame = lastFrameNanos;
                long now = System.currentTimeMillis();
                // A lastFrameNanos of 0 before any frame would give a huge value, but the sampler
                // starts only after the first stamp.
                long stalled = (System.nanoTime() - frame) / 1_000_000L;

                // The frame stamp moved since the dumped freeze, so the freeze has ended; its
                // length is the gap between the two stamps, e.g. 3.2e9 ns apart gives 3200 ms.
                if (frozenFrame != 0L && frame != frozenFrame) {
                    long freezeMs = (frame - frozenFrame) / 1_000_000L;
                    LOGGER.warn("[DT-ClientStallWatchdog] render thread recovered after ~{} ms freeze",
                            freezeMs);
                    LagReportPrompt.onFreezeRecovered(freezeMs, frozenSince, frozenInWorld);
                    frozenFrame = 0L;
                    // Clears the debounce so a new freeze right after recovery can be dumped at
                    // once.
                    lastProbeAt = 0L;
                }

                // Within 10 s of a dump, skip further probes, so one long freeze logs roughly one
                // stack every 10 s rather than one every 250 ms.
                if (now - lastProbeAt < REDUMP_COOLDOWN_MS) continue;
                if (!LagReportVersionGate.enabled()) {
                    if (LagReportVersionGate.ruledOut()) {
                        LOGGER.info("[DT-ClientStallWatchdog] this build is over {} minor versions behind the latest release; lag detection is off this session",
                                LagReportVersionGate.MAX_MINORS_BEHIND);
                        // Ends the sampler thread for the session; nothing restarts it because
                        // renderThread stays set.
                        return;
                    }
                    // gate not answered yet: forget any tracked freeze
                    frozenFrame = 0L;
                    continue;
                }
                if (!mayDump(stalled, lastShortDumpAt, shortDumps, now)) continue;

                StackTraceElement[] stack = render.getStackTrace();
                // A frame landed while the stack was being captured, so the stack no longer shows
                // the freeze and is discarded.
                if (lastFrameNanos != frame) continue;

                boolean inWorld = dump(render, stack, stalled);
                lastProbeAt = now;
                // Only the first dump of a freeze sets its start time and in-world flag; later
                // dumps of the same frame keep them.
                if (frozenFrame != frame) {
                    // Start is back-dated from the stall length, e.g. now 10000 with 2500 ms
                    // stalled gives 7500.
                    frozenSince = now - stalled;
                    frozenInWorld = inWorld;
                }
                frozenFrame = frame;
                if (stalled < LONG_STALL_MS) {
                    // Out-of-world short dumps still count toward the cap but do not start the
                    // cooldown.
                    if (inWorld) lastShortDumpAt = now;
                    // Uses == so the cap warning is logged exactly once.
                    if (++shortDumps == MAX_SHORT_DUMPS) {
                        LOGGER.warn("[DT-ClientStallWatchdog] {} short-freeze dumps written; freezes under {} ms are no longer dumped this session",
                                MAX_SHORT_DUMPS, LONG_STALL_MS);
                    }
                }
            }
        } catch (InterruptedException ignored) {
            // client shutdown
        }
    }

    /** Whether a freeze of this length may be dumped, given the short-dump cap and cooldown. */
    static boolean mayDump(long stalledMs, long lastShortDumpAt, int shortDumps, long now) {
        // Under 2 s never dumps; 5 s and over always does; between them at most 10 dumps, at least
        // 60 s apart.
        if (stalledMs < STALL_LOG_MS) return false;
        if (stalledMs >= LONG_STALL_MS) return true;
        return shortDumps < MAX_SHORT_DUMPS
                && (lastShortDumpAt == NEVER || now - lastShortDumpAt >= SHORT_DUMP_COOLDOWN_MS);
    }

    /** True when a frame within OS_SCAN_DEPTH of the top is GLFW's event poll. */
    static boolean isOsEventLoop(StackTraceElement[] stack) {
        if (stack == null) return false;
        int depth = Math.min(stack.length, OS_SCAN_DEPTH);
        for (int i = 0; i < depth; i++) {
            StackTraceElement frame = stack[i];
            // Matching by name avoids a compile-time dependency on the GLFW class.
            if (GLFW_CLASS.equals(frame.getClassName())
                    && frame.getMethodName().contains(POLL_EVENTS)) {
                return true;
            }
        }
        return false;
    }

    /** Dumps the frozen thread's stack; returns whether a level was loaded (in-world freeze). */
    private static boolean dump(Thread render, StackTraceElement[] stack, long stalledMs) {
        Minecraft mc = Minecraft.getInstance();
        Screen screen = mc.screen;
        boolean inWorld = mc.level != null;
        StringBuilder sb = new StringBuilder(4096);
        sb.append("[DT-ClientStallWatchdog] render thread frozen for ~").append(stalledMs)
                .append(" ms — state=").append(render.getState())
                .append(", inWorld=").append(inWorld)
                .append(", screen=").append(screen == null ? "none" : screen.getClass().getSimpleName())
                .append(", osEventLoop=").append(isOsEventLoop(stack))
                .append(", stack:");
        // The stack is the one captured before the re-check of the frame stamp, not a fresh one.
        for (StackTraceElement frame : stack) {
            sb.append("\n    at ").append(frame);
        }
        appendSoundThread(sb);
        LOGGER.warn(sb.toString());
        return inWorld;
    }

    /** Appends the sound engine thread's state and top frames, or a note that it is missing. */
    private static void appendSoundThread(StringBuilder sb) {
        // Looks the sound thread up by name each time, since a freeze may involve it blocking the
        // render thread.
        for (Map.Entry<Thread, StackTraceElement[]> entry : Thread.getAllStackTraces().entrySet()) {
            Thread thread = entry.getKey();
            if (!SOUND_THREAD_NAME.equals(thread.getName())) continue;
            StackTraceElement[] stack = entry.getValue();
            sb.append("\n  \"").append(SOUND_THREAD_NAME).append("\" state=").append(thread.getState());
            int depth = Math.min(stack.length, SOUND_FRAMES);
            for (int i = 0; i < depth; i++) {
                sb.append("\n    at ").append(stack[i]);
            }
            if (stack.length > depth) {
                sb.append("\n    ... ").append(stack.length - depth).append(" more");
            }
            // Only the first thread with that name is reported.
            return;
        }
        sb.append("\n  (no \"").append(SOUND_THREAD_NAME).append("\" thread)");
    }

}
