/*
 * Loading screen made of a tiled background, a progress bar revealed by clipping to getProgress,
 * and a three-frame mouse animation that switches every 110 ms. Each draw also sets
 * GameDisplay.loaded.
 */
package main;

import b.BaseCanvas;
import b.GameDisplay;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class LoadingScreen extends BaseCanvas {
    private Image backgroundImage;
    private Image barImage;
    private Image cornerImage;
    private SpriteAnimation mouseAnim;
    Image[] mouseFrames;
    private Image startImage;

    public LoadingScreen() {
        this.startImage = SpriteAnimation.loadImage("/res/image/load0");
        this.barImage = SpriteAnimation.loadImage("/res/image/load1");
        this.cornerImage = SpriteAnimation.loadImage("/res/image/load2");
        this.backgroundImage = SpriteAnimation.loadImage("/res/image/load");
        this.mouseFrames = new Image[3];
        for (int i = 0; i < 3; i++) {
            // Frames come from the images m6, m7 and m8.
            this.mouseFrames[i] = SpriteAnimation.loadImage("/res/image/mouse/m" + (i + 6));
        }
        this.mouseAnim = new SpriteAnimation(this.mouseFrames, 3, 1);
        this.mouseAnim.setFrameDelay(110);
    }

    public void drawScreen(Graphics g) {
        g.setClip(0, 0, GameDisplay.width, GameDisplay.height);
        // Eleven rows 30 px apart tile the background down to y 330.
        for (int i = 0; i < 11; i++) {
            g.drawImage(this.backgroundImage, 0, i * 30, Rng.anchorTopLeft);
        }
        g.drawImage(this.cornerImage, 100, GameDisplay.height - 40, Rng.anchorTopLeft);
        g.drawImage(this.startImage, 60, GameDisplay.height - 70, Rng.anchorTopLeft);
        // Clip the bar to the loading progress in percent
        g.setClip(63, GameDisplay.height - 67, (getProgress() * 144) / 100, 12);
        // For example, progress 50 gives a clip 72 px wide out of the 144-px bar, and 100 shows
        // all of it.
        g.drawImage(this.barImage, 63, GameDisplay.height - 67, Rng.anchorTopLeft);
        this.mouseAnim.drawFrame(g, 15, GameDisplay.height - 70, Rng.anchorTopLeft);
        // Set on every draw, so loaded is true once the first frame has been painted.
        GameDisplay.loaded = true;
    }
}
