/*
 * Starts the application: on the first start it builds the display and the Launcher, makes the
 * Launcher the display's listener, shows the display and starts the frame loop. pauseApp and
 * destroyApp stop the loop by setting it to STOPPED. The static display, launcher and midlet give
 * the other classes access to these objects.
 */
package main;

import a.Engine;
import b.GameDisplay;
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet the phone starts: the first start shows the scene stack on the display and starts
 * the frame loop; a start after a pause shows the pause screen.
 */
public class MainMIDlet extends MIDlet {
    public static GameDisplay display;
    public static Launcher launcher;
    static MainMIDlet midlet;
    /**
     * Tells the first start apart from a restart after a pause.
     */
    private boolean started;

    protected void startApp() {
        if (this.started) {
            launcher.showPauseScreen();
            return;
        }
        this.started = true;
        midlet = this;
        // The display gets its listener before Engine.start, so the first frame already has a
        // screen to step.
        display = new GameDisplay();
        launcher = new Launcher();
        display.setScreen(launcher);
        Display.getDisplay(this).setCurrent(display);
        Engine.start();
    }

    protected void pauseApp() {
        launcher.onPause();
        // Passing -1 also drops any held key, so no key repeats after the pause.
        Engine.setState(Engine.STOPPED, -1);
    }

    protected void destroyApp(boolean unconditional) {
        Engine.setState(Engine.STOPPED, -1);
    }
}
