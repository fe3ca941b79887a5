package main;

import b.GameDisplay;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class ImageSprite {
    public Image image;
    public int x;
    public int y;

    public void draw(Graphics g) {
        // Resets any clip left by earlier drawing so the whole image shows.
        g.setClip(0, 0, GameDisplay.width, GameDisplay.height);
        g.drawImage(this.image, this.x, this.y, Rng.anchorTopLeft);
    }
}
