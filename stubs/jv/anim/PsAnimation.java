// Stand-in for JavaView's PsAnimation, written for this project (not the real library).
package jv.anim;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Steps a time from the current time up to the maximum on a daemon thread, telling every
 * listener at each step and sleeping the sleep interval in between.
 */
public class PsAnimation {
    private String name = "";
    private final List<PsTimeListenerIf> listeners = new CopyOnWriteArrayList<>();
    private volatile double minTime = 0, maxTime = 1, step = 1, page = 1, time = 0;
    private volatile int repeat;
    private volatile long sleep = 100;
    private volatile boolean running, stopRequested;
    private Thread thread;

    public PsAnimation() {}

    public void setName(String name) { this.name = name; }

    public String getName() { return name; }

    public void addTimeListener(PsTimeListenerIf l) {
        if (l != null && !listeners.contains(l)) listeners.add(l);
    }

    public void setTimeInterval(double min, double max, double step, double page) {
        minTime = min;
        maxTime = max;
        this.step = step;
        this.page = page;
    }

    /** Stored only: the animation always runs once from the current time to the maximum. */
    public void setRepeat(int mode) { repeat = mode; }

    public void setSleepInterval(long millis) { sleep = millis; }

    public boolean update(Object event) { return true; }

    /** Sets the current time only; listeners are not told. */
    public void setTime(double t) { time = t; }

    public double getTime() { return time; }

    public double getMinTime() { return minTime; }

    public boolean isRunning() { return running; }

    /** Starts the stepping thread unless it is already running. */
    public synchronized void start() {
        if (running) return;
        running = true;
        stopRequested = false;
        thread = new Thread(this::runSteps, "PsAnimation " + name);
        thread.setDaemon(true);
        thread.start();
    }

    /** Marks the animation stopped; safe to call from a listener on the animation thread. */
    public void stop() { stopRequested = true; }

    private void runSteps() {
        try {
            double t = time;
            double eps = Math.abs(step) * 1e-9;
            while (!stopRequested && t <= maxTime + eps) {
                time = t;
                PsTimeEvent ev = new PsTimeEvent(this, t);
                for (PsTimeListenerIf l : listeners) {
                    try {
                        l.setTime(ev);
                    } catch (RuntimeException | Error e) {
                        e.printStackTrace();
                        stopRequested = true;
                        break;
                    }
                }
                if (stopRequested || step <= 0) break;
                try {
                    Thread.sleep(sleep);
                } catch (InterruptedException e) {
                    break;
                }
                t += step;
            }
        } finally {
            synchronized (this) {
                if (thread == Thread.currentThread()) running = false;
            }
        }
    }
}
