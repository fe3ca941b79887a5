/*
 * A coin that circles around baseX and baseY, bounces off the screen edges and the Game's sprites,
 * and, once rewardPending is set, pays 50 points and flickers for three seconds before hiding.
 * drawAndUpdate does all of this in one call per frame: it derives the drawn position from
 * Oscillator offsets, draws, then runs the edge bounces, the reward timer and the sprite push-out.
 * dirX and dirY feed speedX and speedY, the second Oscillator arguments, so each bounce changes
 * how the offsets evolve. It shares collectEnabled, score and the reward display fields with Game.
 */
package main;

import a.Oscillator;
import b.GameDisplay;
import javax.microedition.lcdui.Graphics;

public class Coin {
    /**
     * While rewarding, visibility toggles at most once per 200 ms.
     */
    private long flickPeriod = 200;
    private long flickStart;
    public int height = 23;
    public int lastDir;
    public int width = 23;
    /**
     * The reward display lasts 3000 ms from startTime.
     */
    private long lifetime = 3000;
    public int bounceCount;
    public int maxBounces;
    private long startTime;
    public boolean rewarding;
    Game game;
    public int baseX;
    public int baseY;
    public byte kind;
    private SpriteAnimation coinAnim;
    public int dirX = 3;
    public int dirY = 3;
    public final int DIR_UP = 1;
    public final int DIR_DOWN = 2;
    public final int DIR_LEFT = 3;
    public final int DIR_RIGHT = 4;
    public int offsetX;
    public int offsetY;

    public int speedX;
    public int speedY;

    public int drawX;
    public int drawY;

    public int hitCount;

    public int phase;
    public boolean rewardPending;
    public boolean visible;

    public Coin(Game game) {
        this.game = game;
        this.coinAnim = new SpriteAnimation(SpriteAnimation.loadImages("/res/image/money/money", 4), 4, 1);
        this.coinAnim.setFrameDelay(50);
    }

    /**
     * The game's box test, Game.overlaps.
     */
    public boolean overlaps(int x1, int y1, int w1, int h1, int x2, int y2, int w2, int h2) {
        return this.game.overlaps(x1, y1, w1, h1, x2, y2, w2, h2);
    }

    public void drawAndUpdate(Graphics g) {
        // phase is not changed in this class, so the offsets vary only through speedX and speedY.
        this.offsetX = Oscillator.sin(this.phase, this.speedX);
        this.offsetY = Oscillator.cos(this.phase, this.speedY);

        // Each frame, speedX and speedY move by dirX and dirY (plus or minus 3), which the bounce
        // code flips.
        this.speedX += this.dirX;
        this.speedY += this.dirY;

        // drawX and drawY are rebuilt from the base position every frame. The later direct nudges
        // to them only affect this frame's remaining tests; the lasting effect comes through dirX
        // and dirY.
        this.drawX = this.baseX + this.offsetX;
        this.drawY = this.baseY + this.offsetY;
        if (this.visible) {
            this.coinAnim.drawFrame(g, this.drawX, this.drawY, Rng.anchorTopLeft);
        }
        // Far off screen (40 px past the left or top, 50 px past the right, or below y 240), the
        // bounce and hit counters reset and Game's collectEnabled is cleared.
        if (this.drawX < -40 || this.drawX > GameDisplay.width + 50 || this.drawY > 240 || this.drawY < -40) {
            this.bounceCount = 0;
            this.hitCount = 0;
            this.game.collectEnabled = false;
        }
        // Edge bounces only happen until maxBounces is reached; after that the coin can drift off
        // screen. A bounce is not counted when lastDir matches that edge, except at the top edge,
        // which always counts.
        if (this.bounceCount < this.maxBounces) {
            if (this.drawX < 0) {
                this.drawX += 3;
                this.dirX = 3;
                if (this.lastDir != this.DIR_LEFT) {
                    this.bounceCount++;
                }
            } else if (this.drawX + this.width > GameDisplay.width) {
                this.drawX -= 3;
                this.dirX = -3;
                if (this.lastDir != this.DIR_RIGHT) {
                    this.bounceCount++;
                }
            }
            if (this.drawY < 0) {
                this.drawY += 3;
                this.dirY = 3;
                this.bounceCount++;
            } else if (this.drawY + this.height > 180) {
                this.drawY = GameDisplay.height - this.height;
                this.dirY = -3;
                if (this.lastDir != this.DIR_DOWN) {
                    this.bounceCount++;
                }
            }
        }
        // rewardPending is a one-shot request. It is cleared here after adding 50 to game.score,
        // placing the reward label at x 150 and 15 px above bottomY, and starting the timer.
        if (this.rewardPending) {
            this.game.score += 50;
            this.game.rewardAmount = 50;
            this.game.showReward = true;
            this.game.rewardY = this.game.bottomY - 15;
            this.game.rewardX = 150;
            this.startTime = System.currentTimeMillis();
            this.rewarding = true;
            this.rewardPending = false;
        }
        if (this.rewarding) {
            // After the lifetime ends, the coin hides and collectEnabled is cleared; the flicker
            // check below then sees rewarding as false and skips.
            if (this.startTime + this.lifetime < System.currentTimeMillis()) {
                this.bounceCount = 0;
                this.hitCount = 0;
                this.rewarding = false;
                this.visible = false;
                this.game.collectEnabled = false;
            }
            // flickStart starts at 0, so the first toggle happens on the first rewarding frame.
            if (this.rewarding && this.flickStart + this.flickPeriod < System.currentTimeMillis()) {
                this.visible = !this.visible;
                this.flickStart = System.currentTimeMillis();
            }
        }
        // Push the coin out of any sprite edge it touches
        for (int i = 0; i < this.game.spriteCount; i++) {
            if (overlaps(this.drawX, this.drawY, this.width, this.height, this.game.sprites[i].x, this.game.sprites[i].y, this.game.spriteWidth, this.game.spriteHeight)) {
                // Four 4-pixel strips along the sprite's bottom, left, top and right edges are
                // tested in turn. Each hit pushes the coin 3 px outward and sets its direction
                // away from that edge. Once hitCount passes 11, each push also shifts it 3 px
                // sideways, so it can slip out where opposing pushes cancel.
                if (overlaps(this.drawX, this.drawY, this.width, this.height, this.game.sprites[i].x, this.game.sprites[i].y + this.game.spriteHeight - 4, this.game.spriteWidth, 4)) {
                    this.drawY += 3;
                    this.dirY = 3;
                    this.hitCount++;
                    if (this.hitCount > 11) {
                        this.drawX -= 3;
                    }
                }
                if (overlaps(this.drawX, this.drawY, this.width, this.height, this.game.sprites[i].x, this.game.sprites[i].y, 4, this.game.spriteHeight)) {
                    this.drawX -= 3;
                    this.dirX = -3;
                    this.hitCount++;
                    if (this.hitCount > 11) {
                        this.drawY += 3;
                    }
                }
                if (overlaps(this.drawX, this.drawY, this.width, this.height, this.game.sprites[i].x, this.game.sprites[i].y, this.game.spriteWidth, 4)) {
                    this.drawY -= 3;
                    this.dirY = -3;
                    this.hitCount++;
                    if (this.hitCount > 11) {
                        this.drawX += 3;
                    }
                }
                if (overlaps(this.drawX, this.drawY, this.width, this.height, this.game.sprites[i].x + this.game.spriteWidth - 4, this.game.sprites[i].y, 4, this.game.spriteHeight)) {
                    this.drawX += 3;
                    this.dirX = 3;
                    this.hitCount++;
                    if (this.hitCount > 11) {
                        this.drawY -= 3;
                    }
                }
            }
        }
    }
}
