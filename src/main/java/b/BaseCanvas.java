/*
 * Gives scenes empty defaults for every ScreenListener event, so a scene overrides only the events
 * it uses. The per-frame update always goes through advanceFrame, and progress is a plain field
 * read back by getProgress.
 */
package b;

import javax.microedition.lcdui.Graphics;

/**
 * Base of every scene: each event does nothing until a scene overrides it. advanceFrame is the
 * per-frame step, and progress is the loading percentage (0 to 100).
 */
public abstract class BaseCanvas implements ScreenListener {
    public int progress;

    public void onShow() {
    }

    public void handleKey(int keyCode) {
    }

    public void onKeyReleased(int keyCode) {
    }

    public void drawScreen(Graphics g) {
    }

    public void onPointerDragged(int x, int y) {
    }

    public void onPointerPressed(int x, int y) {
    }

    public void onPointerReleased(int x, int y) {
    }

    public void onHide() {
    }

    /**
     * Subclasses override advanceFrame rather than onUpdate to keep this routing.
     */
    public void onUpdate() {
        advanceFrame();
    }

    public void advanceFrame() {
    }

    public int getProgress() {
        return this.progress;
    }
}
