/*
 * Draws a list of buttons over a background image and acts on the chosen item. The type given to
 * the constructor picks the list and what each item does: type 2 pushes the game, help or about
 * scene, and any other type pops back to the scene below or pushes help. Choosing the last item of
 * either list closes the MIDlet.
 */
package main;

import b.BaseCanvas;
import b.GameDisplay;
import b.SceneManager;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Type 2 is the main menu: start, help, about and exit. Any other type is the menu opened during
 * play: resume, help pages and exit. Up/down move, 5, centre and the left soft key choose.
 */
public class MenuScreen extends BaseCanvas {
    private Image backgroundImage;
    private Image buttonImage;
    private Image selectedImage;
    private String[] items;
    private byte menuType;
    /**
     * Starts at 0, the first item.
     */
    private byte selection;

    public MenuScreen(byte type) {
        this.menuType = type;
        if (type == 2) {
            this.items = new String[] { "开始游戏", "游戏帮助", "关于", "退出游戏" };
        } else {
            this.items = new String[] { "继续游戏", "游戏帮助", "退出游戏" };
        }
        // The images are loaded again each time a menu is built.
        this.backgroundImage = SpriteAnimation.loadImage("/res/image/menu/bg");
        this.buttonImage = SpriteAnimation.loadImage("/res/image/menu/m_Button0");
        this.selectedImage = SpriteAnimation.loadImage("/res/image/menu/m_Button1");
    }

    public void handleKey(int keyCode) {
        switch (keyCode) {
            case 2:
            case 11:
                // Adding the length first keeps the value non-negative: with 4 items, up from 0
                // gives (0 + 3) % 4 = 3.
                this.selection = (byte) ((this.selection + this.items.length - 1) % this.items.length);
                return;
            case 8:
            case 12:
                // Down from the last item wraps to 0, so (3 + 1) % 4 = 0.
                this.selection = (byte) ((this.selection + 1) % this.items.length);
                return;
            case 5:
            case 17:
            case 20:
                choose();
                return;
            default:
                return;
        }
    }

    private void choose() {
        // The last item of both menus ends the MIDlet.
        if (this.selection == this.items.length - 1) {
            MainMIDlet.midlet.destroyApp(true);
            MainMIDlet.midlet.notifyDestroyed();
        } else if (this.menuType == 2) {
            if (this.selection == 0) {
                SceneManager.push(new GameScreen());
            } else if (this.selection == 1) {
                SceneManager.push(new HelpScreen2());
            } else {
                SceneManager.push(new AboutScreen());
            }
        } else if (this.selection == 0) {
            // Removes this menu, so the game scene below it receives events again.
            SceneManager.pop(null);
        } else {
            SceneManager.push(new HelpScreen((byte) 0));
        }
    }

    public void drawScreen(Graphics g) {
        g.setClip(0, 0, GameDisplay.width, GameDisplay.height);
        g.drawImage(this.backgroundImage, GameDisplay.width >> 1, GameDisplay.height >> 1, Rng.anchorCenter);
        for (int i = 0; i < this.items.length; i++) {
            // Buttons are centred at y 120, 165, 210 and 255, and each label's top sits 8 px above
            // its button's centre.
            int y = 120 + i * 45;
            g.drawImage(i == this.selection ? this.selectedImage : this.buttonImage, GameDisplay.width >> 1, y, Rng.anchorCenter);
            Rng.drawText(g, this.items[i], GameDisplay.width >> 1, y - 8, Rng.anchorTopCenter, 16333439, 16777215);
        }
    }
}
