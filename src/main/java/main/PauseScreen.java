/*
 * Full-screen pause message that returns to the launcher on any key. handleKey calls
 * Engine.setState with the current state and -1, then restores MainMIDlet.launcher as the screen.
 * The remaining listener callbacks do nothing.
 */
package main;

import javax.microedition.lcdui.Graphics;

public class PauseScreen implements b.ScreenListener {
    private String[] pauseMessages = { "\u6682\u505c\u4e2d\u00b7\u00b7\u00b7", "\u6309\u4efb\u610f\u952e\u7ee7\u7eed" };

    @Override
    public void onShow() {
    }

    @Override
    public void handleKey(int keyCode) {
        a.Engine.setState(a.Engine.getState(), -1);
        MainMIDlet.display.setScreen(MainMIDlet.launcher);
    }

    @Override
    public void onKeyReleased(int keyCode) {
    }

    @Override
    public void drawScreen(Graphics g) {
        g.setColor(16764632);
        g.fillRect(0, 0, b.GameDisplay.width, b.GameDisplay.height);
        // The two messages are stacked 30 px apart, centred horizontally, starting at mid height.
        Rng.drawText(g, this.pauseMessages[0], b.GameDisplay.width >> 1, b.GameDisplay.height >> 1, Rng.anchorTopCenter, 14425689, 16774646);
        Rng.drawText(g, this.pauseMessages[1], b.GameDisplay.width >> 1, (b.GameDisplay.height >> 1) + 30, Rng.anchorTopCenter, 14425689, 16774646);
    }

    @Override
    public void onPointerDragged(int x, int y) {
    }

    @Override
    public void onPointerPressed(int x, int y) {
    }

    @Override
    public void onPointerReleased(int x, int y) {
    }

    @Override
    public void onHide() {
    }

    @Override
    public void onUpdate() {
    }
}
