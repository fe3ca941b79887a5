/*
 * Serves as the canvas the frame loop steps and the platform paints. Device key codes pass through
 * mapKey, are recorded as Engine.heldKey, and then go to a single ScreenListener. Every listener
 * call holds this object's lock, so key, pointer, paint and frame events never run on the listener
 * at the same time. setScreen swaps listeners and calls onHide on the old one before onShow on the
 * new one.
 */
package b;

import a.Engine;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * The full-screen canvas. It turns device keys into the scene codes (0-9 digits, 11 up, 12 down,
 * 13 left, 14 right, 20 centre, 17 left soft key, 18 right soft key) and hands every event to the
 * current listener. While scrolling is set, a held key is handed again each frame.
 */
public class GameDisplay extends Canvas {
    public static int width = 240;
    public static int height = 320;
    /** Set once the loading screen has been drawn. */
    public static boolean loaded;
    public static boolean scrolling;
    private ScreenListener screen;

    public GameDisplay() {
        setFullScreenMode(true);
    }

    /**
     * Synchronized, so no event reaches a listener while the switch is half done.
     */
    public synchronized void setScreen(ScreenListener s) {
        if (this.screen != null) {
            this.screen.onHide();
        }
        this.screen = s;
        s.onShow();
    }

    /**
     * Digit characters 48 to 57 become 0 to 9, so 53 gives 5; any code not listed is passed on
     * unchanged.
     */
    public static int mapKey(int keyCode) {
        if (keyCode >= 48 && keyCode <= 57) {
            return keyCode - 48;
        }
        switch (keyCode) {
            case -1:
                return 11;
            case -2:
                return 12;
            case -3:
                return 13;
            case -4:
                return 14;
            case -5:
                return 20;
            case -6:
                return 17;
            case -7:
                return 18;
            default:
                return keyCode;
        }
    }

    /**
     * One frame: the held key again while scrolling, the listener's update, then a repaint.
     */
    public void step() {
        // Only the listener calls take the lock. serviceRepaints waits for paint, and paint needs
        // this same lock.
        synchronized (this) {
            if (scrolling && Engine.heldKey != -1) {
                this.screen.handleKey(Engine.heldKey);
            }
            this.screen.onUpdate();
        }
        repaint();
        serviceRepaints();
    }

    public synchronized void paint(Graphics g) {
        this.screen.drawScreen(g);
    }

    public synchronized void keyPressed(int keyCode) {
        int code = mapKey(keyCode);
        // The pressed key becomes the held key that step() repeats while scrolling.
        Engine.setState(Engine.getState(), code);
        this.screen.handleKey(code);
    }

    public synchronized void keyReleased(int keyCode) {
        int code = mapKey(keyCode);
        // The held key is cleared only by releasing that same key, so releasing an earlier key
        // leaves a later one held.
        if (Engine.heldKey == code) {
            Engine.setState(Engine.getState(), -1);
        }
        this.screen.onKeyReleased(code);
    }

    public synchronized void pointerDragged(int x, int y) {
        this.screen.onPointerDragged(x, y);
    }

    public synchronized void pointerPressed(int x, int y) {
        this.screen.onPointerPressed(x, y);
    }

    public synchronized void pointerReleased(int x, int y) {
        this.screen.onPointerReleased(x, y);
    }
}
