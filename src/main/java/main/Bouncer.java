/*
 * A small animated object that moves a step from Rng.nextInt(4, 8) per update in one of four
 * directions while its life counter is positive, turning at the screen edges and rebounding off
 * the Game's sprites. Game owns the sprite list and the box test: update reads game.sprites,
 * spriteCount, spriteWidth and spriteHeight, and overlaps delegates to Game.overlaps. Once life
 * reaches zero, update leaves the position alone and draw shows a fixed cell instead of the
 * animation.
 */
package main;

import b.GameDisplay;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Bouncer {
    public final int DIR_DOWN = 2;
    public final int DIR_LEFT = 3;
    public final int DIR_RIGHT = 4;
    public final int DIR_UP = 1;
    /**
     * One of the DIR_ constants; any other value, such as the initial 0, means update neither
     * moves nor decrements life.
     */
    public int direction;
    public int height;
    private Game game;
    /**
     * Counts down by one on each moving update; this class never sets it, so the bouncer stays
     * idle until a caller does.
     */
    public int life;
    private SpriteAnimation sprite;
    public int width;
    public int x = 50;
    public int y = 120;

    public Bouncer(Image[] frames, int x, int y, Game game) {
        // Two frames in one row, switched every 150 ms through setFrameDelay.
        this.sprite = new SpriteAnimation(frames, 2, 1);
        this.width = 8;
        this.height = 3;
        this.x = x;
        this.y = y;
        this.game = game;
        this.sprite.setFrameDelay(150);
    }

    /**
     * The game's box test, Game.overlaps.
     */
    public boolean overlaps(int x1, int y1, int w1, int h1, int x2, int y2, int w2, int h2) {
        return this.game.overlaps(x1, y1, w1, h1, x2, y2, w2, h2);
    }

    public void draw(Graphics g) {
        if (this.life > 0) {
            this.sprite.drawFrame(g, this.x, this.y, Rng.anchorTopLeft);
        } else {
            this.sprite.drawCell(g, this.x, this.y, Rng.anchorTopLeft, 1, 1);
        }
    }

    public void update() {
        if (this.life > 0) {
            switch (this.direction) {
                case DIR_UP:
                    this.y -= Rng.nextInt(4, 8);
                    this.life--;
                    break;
                case DIR_DOWN:
                    this.y += Rng.nextInt(4, 8);
                    this.life--;
                    break;
                case DIR_LEFT:
                    this.x -= Rng.nextInt(4, 8);
                    this.life--;
                    break;
                case DIR_RIGHT:
                    this.x += Rng.nextInt(4, 8);
                    this.life--;
                    break;
            }
            // Edge turns are checked after the move. On a 240-wide display, x above 222 turns left
            // and x below 10 turns right. The vertical checks run second, so at a corner the
            // vertical direction wins.
            if (this.x > (GameDisplay.width - this.width) - 10) {
                this.direction = DIR_LEFT;
            } else if (this.x < 10) {
                this.direction = DIR_RIGHT;
            }
            // Movement is kept to the top half of the screen: y past height/2 - 15 turns the
            // bouncer up.
            if (this.y > (GameDisplay.height >> 1) - 15) {
                this.direction = DIR_UP;
            } else if (this.y < 0) {
                this.direction = DIR_DOWN;
            }
            // On hitting a sprite, jump back and reverse direction
            for (int i = 0; i < this.game.spriteCount; i++) {
                // Each overlapping sprite pushes the bouncer 16 to 22 pixels back against its
                // heading and reverses it; two overlaps in one pass reverse it twice.
                if (overlaps(this.x, this.y, this.width, this.height, this.game.sprites[i].x, this.game.sprites[i].y, this.game.spriteWidth, this.game.spriteHeight)) {
                    System.out.println("www " + i);
                    switch (this.direction) {
                        case DIR_UP:
                            this.y += Rng.nextInt(16, 22);
                            this.direction = DIR_DOWN;
                            break;
                        case DIR_DOWN:
                            this.y -= Rng.nextInt(16, 22);
                            this.direction = DIR_UP;
                            break;
                        case DIR_LEFT:
                            this.x += Rng.nextInt(16, 22);
                            this.direction = DIR_RIGHT;
                            break;
                        case DIR_RIGHT:
                            this.x -= Rng.nextInt(16, 22);
                            this.direction = DIR_LEFT;
                            break;
                    }
                }
            }
        }
    }
}
