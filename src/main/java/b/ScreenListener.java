/*
 * Lists the events a display delivers: show and hide, scene key codes, pointer positions,
 * painting, and the per-frame update.
 */
package b;

import javax.microedition.lcdui.Graphics;

/**
 * What the display hands its events to: keys in the scene codes, pointer events, painting and the
 * per-frame update.
 */
public interface ScreenListener {
    void onShow();

    void handleKey(int keyCode);

    void onKeyReleased(int keyCode);

    void drawScreen(Graphics g);

    void onPointerDragged(int x, int y);

    void onPointerPressed(int x, int y);

    void onPointerReleased(int x, int y);

    void onHide();

    void onUpdate();
}
