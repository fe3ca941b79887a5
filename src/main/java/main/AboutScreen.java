/*
 * Shows the about page: a background, a title image, a down arrow and a back label, with the
 * multi-line about text drawn inside a clipped window that the player scrolls. handleKey moves
 * scrollY in 25-pixel steps between 88 and a lower bound taken from Rng.lineCount, and drawScreen
 * uses scrollY as the text's top y, so the two methods share that field. Key code 18 leaves
 * through SceneManager.replace.
 */
package main;

import b.BaseCanvas;
import b.GameDisplay;
import b.SceneManager;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class AboutScreen extends BaseCanvas {
    private Image aboutImage;
    String backLabel = "返回";
    // '$' separates the lines of the text
    private String aboutText = "$运营商：$示例公司独家发行$-网址-$www.game.example$客服电话：$000$-00000000$客服信箱：$support@mail.example$开发商:$示例工作室";
    private Image arrowDownImage;
    private Image backgroundImage;
    /**
     * Top y of the text; 88 is both the starting value and the highest value that key code 11
     * allows.
     */
    private int scrollY = 88;
    private int textX = 47;

    public AboutScreen() {
        this.backgroundImage = SpriteAnimation.loadImage("/res/image/menu/bg");
        this.aboutImage = SpriteAnimation.loadImage("/res/image/about");
        this.arrowDownImage = SpriteAnimation.loadImage("/res/image/arrowDown");
        // Cleared here so that the lower scroll bound in handleKey, which reads Rng.lineCount,
        // starts from zero for this screen.
        Rng.lineCount = 0;
        Rng.linesCounted = false;
    }

    public void handleKey(int keyCode) {
        switch (keyCode) {
            case 18:
                // GameDisplay.scrolling is set true by either scroll key and false when leaving.
                GameDisplay.scrolling = false;
                SceneManager.replace(null);
                return;
            case 11:
                GameDisplay.scrolling = true;
                if (this.scrollY < 88) {
                    this.scrollY += 25;
                    return;
                }
                return;
            case 12:
                GameDisplay.scrolling = true;
                // The lower bound lets the text rise until its last line reaches the clip window.
                // For example, with 12 lines and a 320-high display the bound is -(240 - 220) =
                // -20, so scrollY goes 88, 63, 38, 13, -12, -37 and then stops.
                if (this.scrollY > (-((Rng.lineCount * 20) - (GameDisplay.height - 100)))) {
                    this.scrollY -= 25;
                    return;
                }
                return;
            default:
                return;
        }
    }

    public void drawScreen(Graphics g) {
        g.drawImage(this.backgroundImage, GameDisplay.width >> 1, GameDisplay.height >> 1, Rng.anchorCenter);
        g.drawImage(this.aboutImage, GameDisplay.width >> 1, 80, Rng.anchorCenter);
        g.drawImage(this.arrowDownImage, GameDisplay.width >> 1, GameDisplay.height - 60, Rng.anchorCenter);
        Rng.drawText(g, this.backLabel, 170, 250, Rng.anchorTopLeft, 16333439, 16777215);
        // Set after the back label is drawn, so the label is not cut, while the text only shows in
        // the band from y 94 to 247.
        g.setClip(0, 94, GameDisplay.width, 154);
        g.setColor(11799966);
        // The 20 here is the line spacing, the same 20 that lineCount is multiplied by in the
        // scroll bound; change both together.
        Rng.drawParagraph(g, this.aboutText, this.textX, this.scrollY, 160, 20, Rng.anchorTopLeft);
    }
}
