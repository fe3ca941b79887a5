/*
 * Shows three logo images in turn, each for 3000 ms through advanceFrame or until key code 5, 17
 * or 20, then pushes a MenuScreen. frameIndex is shared by all three methods: handleKey and
 * advanceFrame raise it, and drawScreen chooses the background, the logo and the exit from it.
 */
package main;

import b.BaseCanvas;
import b.GameDisplay;
import b.SceneManager;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class SplashScreen extends BaseCanvas {
    private Image[] logoFrames;
    private int frameCount = 3;
    private int frameIndex;
    private long startTime;
    private long frameDelay = 3000;

    public SplashScreen() {
        this.logoFrames = SpriteAnimation.loadImages("/res/image/logo/logo", this.frameCount);
        this.startTime = System.currentTimeMillis();
        new Rng();
    }

    public void handleKey(int keyCode) {
        // A select key skips to the next logo
        switch (keyCode) {
            case 5:
            case 17:
            case 20:
                this.frameIndex++;
                break;
            default:
                break;
        }
    }

    public void drawScreen(Graphics g) {
        // Every logo except the last is drawn on white; the last is drawn on black.
        if (this.frameIndex < this.frameCount - 1) {
            g.setColor(16777215);
        } else {
            g.setColor(0);
        }
        g.fillRect(0, 0, GameDisplay.width, GameDisplay.height);
        // handleKey can push frameIndex past frameCount, so this bound keeps the array index
        // valid.
        if (this.frameIndex < this.frameCount) {
            g.drawImage(this.logoFrames[this.frameIndex], GameDisplay.width >> 1, GameDisplay.height >> 1, Rng.anchorCenter);
        }
        if (this.frameIndex >= this.frameCount) {
            g.setColor(0);
            g.fillRect(0, 0, GameDisplay.width, GameDisplay.height);
            SceneManager.push(new MenuScreen((byte) 2));
        }
    }

    public void advanceFrame() {
        if (this.startTime + this.frameDelay < System.currentTimeMillis()) {
            // Only the timer stops advancing at frameCount; every 3000 ms the timer restarts
            // whether or not the index moved.
            if (this.frameIndex < this.frameCount) {
                this.frameIndex++;
            }
            this.startTime = System.currentTimeMillis();
        }
    }
}
