/*
 * Keeps a stack of scenes in one static Vector, shared by every instance. The display's listener
 * is a SceneManager, and it forwards each event to the top scene. Scenes call the static push, pop
 * and replace to move between screens. Every push calls onShow on the new scene, and pop calls
 * onHide on the scene it removes.
 */
package b;

import java.util.Vector;
import javax.microedition.lcdui.Graphics;

/**
 * The scene stack. Every event goes to the scene on top; push shows a scene over it, and pop or
 * replace leave it, for the given scene or, with null, for the one below.
 */
public class SceneManager implements ScreenListener {
    /**
     * Static, so constructing a SceneManager empties the stack that every caller shares.
     */
    private static Vector scenes = new Vector();

    public SceneManager(BaseCanvas first) {
        scenes.removeAllElements();
        push(first);
    }

    /**
     * Vector.lastElement throws on an empty stack, so at least one scene must stay on it.
     */
    public static BaseCanvas current() {
        return (BaseCanvas) scenes.lastElement();
    }

    public static void push(BaseCanvas s) {
        scenes.addElement(s);
        s.onShow();
    }

    /**
     * The scene underneath gets no onShow call when s is null; it simply starts receiving events
     * again.
     */
    public static void pop(BaseCanvas s) {
        current().onHide();
        scenes.removeElementAt(scenes.size() - 1);
        if (s != null) {
            push(s);
        }
    }

    /**
     * Exactly a pop followed by a push of s.
     */
    public static void replace(BaseCanvas s) {
        pop(s);
    }

    public void onShow() {
    }

    public void handleKey(int keyCode) {
        current().handleKey(keyCode);
    }

    public void onKeyReleased(int keyCode) {
        current().onKeyReleased(keyCode);
    }

    public void drawScreen(Graphics g) {
        current().drawScreen(g);
    }

    public void onPointerDragged(int x, int y) {
        current().onPointerDragged(x, y);
    }

    public void onPointerPressed(int x, int y) {
        current().onPointerPressed(x, y);
    }

    public void onPointerReleased(int x, int y) {
        current().onPointerReleased(x, y);
    }

    public void onHide() {
    }

    public void onUpdate() {
        current().onUpdate();
    }
}
