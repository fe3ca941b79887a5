/*
 * Four-page help viewer, pages 0 to 3, with each page an image loaded on demand from a path built
 * from the page number. Key codes page backwards and forwards, and key code 18 advances or, on the
 * last page, leaves in the way set by the constructor's returnState: 0 pops the scene and 1
 * replaces it. drawScreen labels the done button with nextPageText before the last page and with
 * doneText on it.
 */
package main;

import b.BaseCanvas;
import b.GameDisplay;
import b.SceneManager;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class HelpScreen extends BaseCanvas {
    private Image doneButtonImage;
    String doneText = "完成";
    private Image helpImage;
    private Image leftArrowImage;
    String nextPageText = "下一页";
    private byte pageIndex;
    /**
     * Values other than 0 and 1 leave key code 18 on the last page with no scene change.
     */
    private byte returnTarget;
    private int labelX = 27;
    private int labelY = 213;
    private Image rightArrowImage;

    public HelpScreen(byte returnState) {
        this.returnTarget = returnState;
        this.helpImage = SpriteAnimation.loadImage("/res/image/help0");
        this.leftArrowImage = SpriteAnimation.loadImage("/res/image/arrowLeft2");
        this.rightArrowImage = SpriteAnimation.loadImage("/res/image/arrowRight2");
        this.doneButtonImage = SpriteAnimation.loadImage("/res/image/menu/m_Button0");
    }

    public void loadHelpImage() {
        if (this.helpImage != null) {
            // Dropping the old image first lets it be reclaimed before the next one loads, so two
            // page images need not be held at once.
            this.helpImage = null;
        }
        this.helpImage = SpriteAnimation.loadImage("/res/image/help" + this.pageIndex);
    }

    public void handleKey(int keyCode) {
        switch (keyCode) {
            case 4:
            case 13:
                // Clamped at page 0, but the image is still reloaded when the page does not
                // change.
                if (this.pageIndex > 0) {
                    this.pageIndex = (byte) (this.pageIndex - 1);
                }
                loadHelpImage();
                return;
            case 14:
                if (this.pageIndex < 3) {
                    this.pageIndex = (byte) (this.pageIndex + 1);
                }
                loadHelpImage();
                return;
            case 18:
                if (this.pageIndex < 3) {
                    this.pageIndex = (byte) (this.pageIndex + 1);
                    loadHelpImage();
                    return;
                }
                if (this.helpImage != null) {
                    // Released before System.gc so the page image can be collected as the screen
                    // closes.
                    this.helpImage = null;
                }
                if (this.returnTarget == 0) {
                    System.gc();
                    SceneManager.pop(null);
                } else if (this.returnTarget == 1) {
                    System.gc();
                    SceneManager.replace(null);
                }
                System.gc();
                return;
            default:
                return;
        }
    }

    public void drawScreen(Graphics g) {
        // Resets any clip that earlier drawing may have left.
        g.setClip(0, 0, GameDisplay.width, GameDisplay.height);
        g.drawImage(this.helpImage, GameDisplay.width >> 1, (GameDisplay.height >> 1) - 3, Rng.anchorCenter);
        g.drawImage(this.doneButtonImage, GameDisplay.width - 3, GameDisplay.height - 10, Rng.anchorBottomRight);
        if (this.pageIndex < 3) {
            Rng.drawText(g, this.nextPageText, GameDisplay.width - 25, GameDisplay.height - 13, Rng.anchorBottomRight, 16333439, 16777215);
        } else {
            Rng.drawText(g, this.doneText, GameDisplay.width - 30, GameDisplay.height - 13, Rng.anchorBottomRight, 16333439, 16777215);
        }
    }
}
