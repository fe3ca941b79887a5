/*
 * Runs play as a scene. The scene is built at once, but the Game loads one part per frame, and
 * only after GameDisplay.loaded has been set. Until then it draws the loading screen. After
 * loading, the frame step, keys and drawing all pass to the Game, except the left soft key, which
 * opens the in-game menu.
 */
package main;

import b.BaseCanvas;
import b.GameDisplay;
import b.SceneManager;
import javax.microedition.lcdui.Graphics;

/**
 * The play scene: shows the loading screen while the game loads in LOAD_STEPS parts, then steps
 * and draws the game every frame. The left soft key opens the in-game menu.
 */
public class GameScreen extends BaseCanvas {
    Game game;
    private LoadingScreen loadingScreen;
    /**
     * Goes from 0 to LOAD_STEPS; it equals LOAD_STEPS once loading is over.
     */
    private int loadStep;

    public GameScreen() {
        this.loadingScreen = new LoadingScreen();
        this.game = new Game();
        // Loading waits until the loading screen has been drawn once.
        GameDisplay.loaded = false;
    }

    public void advanceFrame() {
        if (this.loadStep < Game.LOAD_STEPS) {
            if (GameDisplay.loaded) {
                this.game.load(this.loadStep++);
                // After part 1 the bar shows 25, and after part 4 it shows 100.
                this.loadingScreen.progress = this.loadStep * 100 / Game.LOAD_STEPS;
            }
            return;
        }
        this.game.update();
    }

    public void handleKey(int keyCode) {
        // Keys are dropped while loading, because the Game's objects may not exist yet.
        if (this.loadStep < Game.LOAD_STEPS) {
            return;
        }
        if (keyCode == 17) {
            // Menu type 1 is the in-game menu, and its resume item pops back to this scene.
            SceneManager.push(new MenuScreen((byte) 1));
        } else {
            this.game.keyPressed(keyCode);
        }
    }

    public void onKeyReleased(int keyCode) {
        if (this.loadStep >= Game.LOAD_STEPS) {
            this.game.keyReleased(keyCode);
        }
    }

    public void drawScreen(Graphics g) {
        if (this.loadStep < Game.LOAD_STEPS) {
            this.loadingScreen.drawScreen(g);
        } else {
            this.game.draw(g);
        }
    }
}
