/*
 * End-of-game menu with two buttons and a four-piece highlight frame that key codes move between
 * them. Creating it marks the game as endShown and frozen. Confirm key codes act on selection: 0
 * resets the game to level 1 with score 0 and replaces the scene, while 1 pushes a GameScreen.
 * frameX is the only position handleKey changes, and drawScreen builds the frame around it.
 */
package main;

import b.BaseCanvas;
import b.GameDisplay;
import b.SceneManager;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class EndMenu extends BaseCanvas {
    private Image buttonImage;
    private Image[] frameImages;
    private Image leftButtonImage;
    private Image rightButtonImage;
    /**
     * Left x of the frame pieces, which are drawn at frameX and frameX + 80. The value width/2 -
     * 90 puts them 40 px either side of the left button's centre at width/2 - 50.
     */
    private int frameX = (GameDisplay.width >> 1) - 90;
    /**
     * Frame pieces sit at 15 and 45 px below mid height, which is 15 px above and below the button
     * centre at +30.
     */
    private int frameY = (GameDisplay.height >> 1) + 15;
    private Image endImage;
    private Game game;
    /**
     * 0 for the left button and 1 for the right; it starts at 0 to match the initial frameX.
     */
    private byte selection;
    private Image spareImage;

    public EndMenu(Game game) {
        this.game = game;
        this.game.endShown = true;
        this.game.frozen = true;
        this.endImage = SpriteAnimation.loadImage("/res/image/end");
        this.leftButtonImage = SpriteAnimation.loadImage("/res/image/menu/m1");
        this.rightButtonImage = SpriteAnimation.loadImage("/res/image/menu/m4");
        this.buttonImage = SpriteAnimation.loadImage("/res/image/menu/m_Button1");
        this.frameImages = new Image[4];
        for (int i = 0; i < 4; i++) {
            this.frameImages = SpriteAnimation.loadImages("/res/image/frame/k", 4);
        }
    }

    public void handleKey(int keyCode) {
        switch (keyCode) {
            case 17:
            case 20:
                if (this.selection == 0) {
                    this.game.nextLevel = 1;
                    this.game.reset();
                    // Restarts the game clock and clears the score before leaving, so the next run
                    // begins from zero.
                    this.game.startTime = System.currentTimeMillis();
                    this.game.finished = true;
                    this.game.score = 0;
                    SceneManager.replace(null);
                    return;
                } else if (this.selection == 1) {
                    SceneManager.push(new GameScreen());
                    return;
                } else {
                    return;
                }
            case 4:
            case 13:
                this.frameX = (GameDisplay.width >> 1) - 90;
                this.selection = 0;
                return;
            case 6:
            case 14:
                // width/2 + 10 places the pieces at +10 and +90, around the right button at
                // width/2 + 50.
                this.frameX = (GameDisplay.width >> 1) + 10;
                this.selection = 1;
                return;
            default:
                return;
        }
    }

    public void drawScreen(Graphics g) {
        g.drawImage(this.endImage, GameDisplay.width >> 1, (GameDisplay.height >> 1) - 30, Rng.anchorCenter);
        g.drawImage(this.buttonImage, (GameDisplay.width >> 1) - 50, (GameDisplay.height >> 1) + 30, Rng.anchorCenter);
        g.drawImage(this.buttonImage, (GameDisplay.width >> 1) + 50, (GameDisplay.height >> 1) + 30, Rng.anchorCenter);
        g.drawImage(this.leftButtonImage, (GameDisplay.width >> 1) - 50, (GameDisplay.height >> 1) + 30, Rng.anchorCenter);
        g.drawImage(this.rightButtonImage, (GameDisplay.width >> 1) + 50, (GameDisplay.height >> 1) + 30, Rng.anchorCenter);
        for (int i = 0; i < 2; i++) {
            // frameImages 0 and 1 form the upper pair and 2 and 3 the lower pair, drawn 30 px
            // below.
            g.drawImage(this.frameImages[i], this.frameX + (i * 80), this.frameY, Rng.anchorCenter);
            g.drawImage(this.frameImages[i + 2], this.frameX + (i * 80), this.frameY + 30, Rng.anchorCenter);
        }
    }
}
