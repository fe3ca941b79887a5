/*
 * Boots the MIDlet once per JVM in a headless MicroEmulator on a 240 by 320 resizable device, then
 * gives tests key presses, scene lookups, screen pixels and reflective field access. Scene reads
 * and presses hold the lock on MainMIDlet.display, and waitFor tests its condition under the same
 * lock, so tests see the scene stack only between frames. Tests call start, mainMenu or newGame
 * first; mainMenu rebuilds the scene stack so each test begins from the same menu.
 */
package main;

import b.BaseCanvas;
import b.SceneManager;
import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;
import javax.microedition.lcdui.Image;
import org.microemu.app.Headless;

/**
 * Starts the MIDlet in MicroEmulator headless, as the phone does, and presses keys on its display.
 */
class Phone {
    /**
     * Device key codes for the arrows, fire and soft keys; GameDisplay.mapKey turns them into the
     * scene codes 11 to 14, 20, 17 and 18.
     */
    static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, SOFT_LEFT = -6, SOFT_RIGHT = -7;

    /**
     * Synchronized so two tests cannot launch the emulator twice; once display is set, later calls
     * do nothing.
     */
    static synchronized void start() {
        if (MainMIDlet.display == null) {
            System.setProperty("java.awt.headless", "true");
            Headless.main(new String[] { "--device", "org/microemu/device/resizable/device.xml", "--resizableDevice", "240", "320",
                    "--rms", "memory", "--appclassloader", "system", "main.MainMIDlet" });
            waitFor(() -> MainMIDlet.display != null);
        }
    }

    /** A fresh scene stack, past the splash to the main menu. */
    static MenuScreen mainMenu() {
        start();
        synchronized (MainMIDlet.display) {
            new Launcher();
        }
        // Three taps of '5' get past the splash.
        press('5');
        press('5');
        press('5');
        waitFor(() -> top() instanceof MenuScreen);
        return (MenuScreen) top();
    }

    /** The main menu's first item: a new game, once it has loaded. */
    static Game newGame() {
        mainMenu();
        press(FIRE);
        // A loaded game has a seed and a level above zero.
        waitFor(() -> top() instanceof GameScreen && ((GameScreen) top()).game.seed != null && ((GameScreen) top()).game.level > 0);
        return ((GameScreen) top()).game;
    }

    static BaseCanvas top() {
        synchronized (MainMIDlet.display) {
            return SceneManager.current();
        }
    }

    static void press(int keyCode) {
        // Holding the lock across both calls keeps any frame from running between the press and
        // the release.
        synchronized (MainMIDlet.display) {
            MainMIDlet.display.keyPressed(keyCode);
            MainMIDlet.display.keyReleased(keyCode);
        }
    }

    /** The screen as the display paints it now, row by row. */
    static int[] screen() {
        Image image = Image.createImage(240, 320);
        MainMIDlet.display.paint(image.getGraphics());
        int[] rgb = new int[240 * 320];
        image.getRGB(rgb, 0, 240, 0, 0, 240, 320);
        return rgb;
    }

    static int pixel(int x, int y) {
        // Masks off the alpha byte, leaving 0xRRGGBB.
        return screen()[y * 240 + x] & 0xFFFFFF;
    }

    static void waitFor(BooleanSupplier condition) {
        // Gives up after 10 seconds, polling every 20 ms.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Tested between frames, so that no half-done frame is seen.
            synchronized (MainMIDlet.display != null ? MainMIDlet.display : Phone.class) {
                if (condition.getAsBoolean()) {
                    return;
                }
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            sleep(20);
        }
    }

    static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    static Object get(Object o, String name) throws Exception {
        // getDeclaredField sees only fields declared by the object's own class, not inherited
        // ones.
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    static void set(Object o, String name, Object value) throws Exception {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        f.set(o, value);
    }
}
