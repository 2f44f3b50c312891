package net.minecraft;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Stand-in for Minecraft's client (class_310). It opens no window: it holds the options, the
 * font, the run directory and the current screen, queues tasks for the host to run, and records
 * what it is asked to do that only the game can (stop, reload resources, open a URL).
 */
public class class_310 {
    private static class_310 instance;

    public final class_315 field_1690 = new class_315();
    public final class_327 field_1772 = new class_327();
    public final File field_1697;
    public class_437 field_1755;

    public final int windowWidth;
    public final int windowHeight;
    /** Set once the client has been asked to stop. */
    public boolean stopRequested;
    /** How many resource reloads were asked for. */
    public int reloadRequests;
    public final List<String> openedUrls = new ArrayList<>();
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();

    /** Creates the one client, replacing any earlier one. */
    public class_310(File runDirectory, int windowWidth, int windowHeight) {
        this.field_1697 = runDirectory;
        this.windowWidth = windowWidth;
        this.windowHeight = windowHeight;
        instance = this;
    }

    public static class_310 method_1551() {
        return instance;
    }

    /** Shows the screen and initialises it at the window's size. */
    public void method_1507(class_437 screen) {
        this.field_1755 = screen;
        if (screen != null) {
            // Init gets the raw window size, whereas Minecraft passes the GUI-scaled size and
            // first calls removed on the old screen.
            screen.init(this, this.windowWidth, this.windowHeight);
        }
    }

    public void method_1592() {
        this.stopRequested = true;
    }

    public void execute(Runnable task) {
        this.tasks.add(task);
    }

    public CompletableFuture<Void> method_1521() {
        // The future completes at once and nothing is reloaded; Minecraft's future completes only
        // after the reload ends.
        this.reloadRequests++;
        return CompletableFuture.completedFuture(null);
    }

    /** Runs the queued tasks, those they queue included. */
    public void runTasks() {
        for (Runnable task; (task = this.tasks.poll()) != null;) {
            task.run();
        }
    }
}
