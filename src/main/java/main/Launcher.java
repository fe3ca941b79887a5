/*
 * Scene manager that opens on SplashScreen and, when paused, shows a PauseScreen and calls
 * Engine.start.
 */
package main;

import b.SceneManager;

public class Launcher extends SceneManager {
    public Launcher() {
        super(new SplashScreen());
    }

    public void onPause() {
    }

    public void showPauseScreen() {
        MainMIDlet.display.setScreen(new PauseScreen());
        a.Engine.start();
    }
}
