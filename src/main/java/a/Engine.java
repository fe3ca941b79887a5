/*
 * Runs the game's frame loop on its own thread: start() launches a loop that calls
 * MainMIDlet.display.step() and then sleeps for what is left of the 50 ms frame. The loop runs
 * only while the shared static state is RUNNING and its thread is still the one start() stored.
 * setState changes the state and the held key together; pauseApp and destroyApp stop the loop this
 * way. The display sets heldKey on key events and reads it back each frame.
 */
package a;

import main.MainMIDlet;

/**
 * The frame loop: while running it steps MainMIDlet.display once every FRAME_TIME ms. It also
 * holds the key held down, -1 meaning none.
 */
public class Engine implements Runnable {
    public static final int STOPPED = 0;
    public static final int RUNNING = 1;
    public static final int FRAME_TIME = 50;
    public static int heldKey = -1;
    /**
     * Static, so every Engine instance and every caller share one run state.
     */
    private static int state = STOPPED;
    private static Thread thread;

    public static void start() {
        if (state != RUNNING) {
            state = RUNNING;
            // The new thread is stored before it starts, so a loop left over from an earlier start
            // sees a different thread and ends.
            thread = new Thread(new Engine());
            thread.start();
        }
    }

    public static int getState() {
        return state;
    }

    /**
     * Callers that only change the key pass getState() back, so the loop keeps running.
     */
    public static void setState(int newState, int key) {
        state = newState;
        heldKey = key;
    }

    public void run() {
        // A loop whose thread has been replaced by a later start ends here.
        while (state == RUNNING && thread == Thread.currentThread()) {
            long begin = System.currentTimeMillis();
            MainMIDlet.display.step();
            // A step that took 30 ms leaves 20 ms of sleep; a step over 50 ms still sleeps 1 ms,
            // which lets other threads run.
            long rest = FRAME_TIME - (System.currentTimeMillis() - begin);
            try {
                Thread.sleep(rest > 0 ? rest : 1);
            } catch (InterruptedException e) {
                // An interrupt ends this loop for good; only start() makes a new one.
                return;
            }
        }
    }
}
