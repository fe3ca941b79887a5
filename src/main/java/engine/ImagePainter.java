/*
 * Lets a caller take over the drawing of one image at a position and anchor.
 */
package engine;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Draws an image in place of Graphics.drawImage, for SpriteAnimation when direct drawing is off.
 */
public interface ImagePainter {
    void drawImage(Graphics g, Image image, int x, int y, int anchor);
}
