/*
 * A seed that, while active, swings along an Oscillator path around offsetX and startY until fallY
 * equals limitY, and then lands. On landing it sets the Game coin's rewardPending if collecting is
 * on and the seed's box touches the coin. It then calls Game.hitArea and resets the Game's power,
 * bonus and stage fields, along with its own phase, for the next drop.
 */
package main;

import a.Oscillator;
import javax.microedition.lcdui.Graphics;

public class SeedDrop {
    private int deltaX;
    private int deltaY;
    public int drawY;
    public int fallY;
    private int phase;
    public int posX;
    public SpriteAnimation seedSprite;
    public int seedSize = 20;
    public int startY = 177;
    public int limitY;
    public int amplitude;
    public int offsetX;
    public boolean active;
    private Game owner;

    public SeedDrop(Game owner) {
        this.owner = owner;
        // fallY begins equal to startY; if limitY is also 177, the seed lands on its first active
        // call without moving or drawing.
        this.fallY = this.startY;
        this.seedSprite = new SpriteAnimation(SpriteAnimation.loadImage("/res/image/seeds"), 1, 1);
    }

    public void drawSeed(Graphics g) {
        if (this.active) {
            if (this.fallY != this.limitY) {
                // phase drops by 3 before each of the two Oscillator calls, so x and y use angles
                // 3 apart and each frame advances 6.
                this.phase -= 3;
                this.deltaX = Oscillator.sin(this.phase, 30);
                this.phase -= 3;
                this.deltaY = Oscillator.cos(this.phase, this.amplitude);
                // x swings by deltaX (amplitude 30) around offsetX, shifted 9 px left; y is startY
                // plus a cos offset of the given amplitude, drawn 10 px lower.
                this.posX = (this.offsetX + this.deltaX) - 9;
                this.fallY = this.startY + this.deltaY;
                this.drawY = this.fallY + 10;
                this.seedSprite.drawFrame(g, this.posX, this.drawY, Rng.anchorTopLeft);
                return;
            }
            // The landing frame draws nothing. The seed's box is 11 by 19, starting 3 px left of
            // and 3 px above its drawn position.
            if (this.owner.collectEnabled && this.owner.overlaps(this.posX - 3, this.drawY - 3, 11, 19, this.owner.coin.drawX, this.owner.coin.drawY, this.owner.coin.width, this.owner.coin.height)) {
                this.owner.coin.rewardPending = true;
            }
            this.owner.hitArea(this.posX - 3, this.drawY - 2, 11, 19);
            this.fallY = this.startY;
            this.active = false;
            this.owner.power = 0;
            this.owner.powerStep = 0;
            this.owner.bonus = 0;
            this.owner.dropping = false;
            this.owner.swinging = false;
            this.owner.stage = 1;
            this.phase = 0;
        }
    }
}
