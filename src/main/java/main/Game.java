/*
 * Holds the whole state of play and advances it one frame per update() call. load() builds the
 * resources in LOAD_STEPS parts, and its last part calls reset(), which calls startLevel(). Key
 * presses move the thrower and drive a three-stage throw. The landed seed's box comes back through
 * hitArea, which moves each hamster's speedLevel up or down along the icon track; a speedLevel
 * above 9 ends the game. The level reached is kept in the record store "level" and read again at
 * the next load.
 */
package main;

import b.GameDisplay;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

/**
 * The play: the field with its obstacles and bouncers, the hamsters, the thrower with its power
 * bar and seed, the coin, and the track of icons below the field that leads to the cage.
 */
public class Game {
    /**
     * load() is called with steps 0 to 3; step 3 falls to the default case and starts play.
     */
    public static final int LOAD_STEPS = 4;
    /** Field maps of 8 rows by 10 columns of 20 px; 1 is an obstacle. */
    public short[][][] maps = {
        { { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 }, { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 }, { 0, 0, 0, 1, 0, 0, 0, 1, 0, 0 }, { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 },
          { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 }, { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 }, { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 }, { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 } },
        { { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 }, { 0, 0, 0, 0, 0, 1, 0, 0, 0, 0 }, { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 }, { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 },
          { 0, 0, 1, 0, 0, 0, 0, 0, 1, 0 }, { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 }, { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 }, { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 } },
        { { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 }, { 0, 0, 0, 0, 0, 0, 0, 0, 1, 0 }, { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 }, { 0, 0, 0, 0, 1, 1, 0, 0, 0, 0 },
          { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 }, { 0, 1, 0, 0, 0, 0, 0, 0, 0, 0 }, { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 }, { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 } } };
    public int mapIndex;
    /**
     * 80 slots are enough for a map in which all 8 by 10 cells are obstacles.
     */
    public ImageSprite[] sprites = new ImageSprite[80];
    public int spriteCount;
    public int spriteWidth = 20;
    public int spriteHeight = 20;
    public Bouncer[] bouncers = new Bouncer[3];
    public Enemy[] enemies = new Enemy[3];
    public SeedDrop seed;
    public Coin coin;

    public int level;
    /** The level that reset() starts at. */
    public byte nextLevel = 1;
    public int roundsPlayed;
    /**
     * The number of hamsters let out in this level, capped by the enemies array.
     */
    public int roundsTotal;
    /** Hamsters let out of the cage in this level. */
    public int released;
    /**
     * Hamster release times and the level banner are both measured from this time.
     */
    public long levelStart;
    public long pauseStart;
    public long startTime;
    /**
     * A new coin is launched 10 s after this time.
     */
    public long coinTime;
    public boolean roundOver;
    public boolean gameOver;
    public boolean endShown;
    public boolean frozen;
    public boolean finished;
    public int score;
    public int hits;
    public int misses;
    /** Hamsters hit by the seed that is landing; two or more make a bonus. */
    public int bonus;
    public boolean bonusReady;

    /** Throw state: stage 1 aims, 2 swings the power bar, 3 has the seed in the air. */
    public int stage = 1;
    public boolean swinging;
    public boolean dropping;
    /** The power of the swing, 0 to 100, and its step per frame. */
    public int power;
    public int powerStep;
    public int throwerX = 105;

    public boolean collectEnabled;
    public boolean showReward;
    public int rewardAmount;
    public int rewardX;
    public int rewardY;
    public int bottomY = 240;

    private Image blockImage;
    private Image throwerImage;
    private Image powerImage;
    private Image cageImage;
    private Image iconImage;

    /**
     * Loads one part of the game; the last part reads the level record and starts play.
     */
    public void load(int step) {
        // Order matters: the default case needs the seed and coin from step 2 and the images and
        // enemies from steps 0 and 1, because reset and startLevel use them.
        switch (step) {
            case 0:
                this.blockImage = SpriteAnimation.loadImage("/res/image/block");
                this.cageImage = SpriteAnimation.loadImage("/res/image/cage");
                this.iconImage = SpriteAnimation.loadImage("/res/image/mouse/icon");
                Image[] ballFrames = SpriteAnimation.loadImages("/res/image/ball", 2);
                for (int i = 0; i < this.bouncers.length; i++) {
                    // The three bouncers start at (40, 40), (110, 70) and (180, 100).
                    this.bouncers[i] = new Bouncer(ballFrames, 40 + i * 70, 40 + i * 30, this);
                }
                break;
            case 1:
                Image[] sheets = SpriteAnimation.loadImages("/res/image/mouse/m", 6);
                Image face = SpriteAnimation.loadImage("/res/image/mouse/face");
                Image[] bubbleFrames = SpriteAnimation.loadImages("/res/image/bubble/b", 10);
                Image bubble = SpriteAnimation.loadImage("/res/image/bubble/bubble");
                for (byte i = 0; i < this.enemies.length; i++) {
                    SpriteAnimation[] s = new SpriteAnimation[6];
                    for (int j = 0; j < 6; j++) {
                        s[j] = new SpriteAnimation(sheets[j], 2, 1);
                    }
                    this.enemies[i] = new Enemy(this, i, 25, s[0], s[1], s[2], s[3], s[4], s[5], new SpriteAnimation(face, 1, 1), bubbleFrames, bubble);
                }
                break;
            case 2:
                this.throwerImage = SpriteAnimation.loadImage("/res/image/thrower");
                this.powerImage = SpriteAnimation.loadImage("/res/image/power");
                this.seed = new SeedDrop(this);
                this.coin = new Coin(this);
                break;
            default:
                // An unreadable store gives 1, as readRecord shows.
                this.nextLevel = (byte) readRecord();
                reset();
                break;
        }
    }

    /**
     * Starts play again at nextLevel with no score.
     */
    public void reset() {
        this.level = this.nextLevel;
        this.score = 0;
        this.gameOver = false;
        this.roundOver = false;
        this.bonusReady = false;
        this.showReward = false;
        this.collectEnabled = false;
        this.seed.active = false;
        this.stage = 1;
        this.swinging = false;
        this.dropping = false;
        this.power = 0;
        // All three timers start from the same moment, so the banner, the first release and the
        // coin delay all count from now.
        this.startTime = System.currentTimeMillis();
        this.coinTime = this.startTime;
        this.levelStart = this.startTime;
        startLevel();
    }

    /**
     * Lays out the level's map and sends its hamsters back to the cage, to be let out one by one.
     */
    public void startLevel() {
        // Maps repeat every three levels: level 1 and level 4 both use map 0.
        this.mapIndex = (this.level - 1) % this.maps.length;
        this.spriteCount = 0;
        for (int r = 0; r < 8; r++) {
            for (int c = 0; c < 10; c++) {
                if (this.maps[this.mapIndex][r][c] == 1) {
                    ImageSprite s = new ImageSprite();
                    s.image = this.blockImage;
                    // Cells are drawn where the hamsters stand: 20 px right and 2 px down.
                    s.x = 20 + c * 20;
                    s.y = 2 + r * 20;
                    this.sprites[this.spriteCount++] = s;
                }
            }
        }
        this.roundsPlayed = 0;
        // Level 1 lets out one hamster and level 2 lets out two; level 3 and later let out all
        // three.
        this.roundsTotal = this.level < this.enemies.length ? this.level : this.enemies.length;
        this.released = 0;
        this.hits = 0;
        this.misses = 0;
        this.bonus = 0;
        for (int i = 0; i < this.enemies.length; i++) {
            this.enemies[i].configureLevel();
        }
    }

    /**
     * Inclusive box test, so edges that only touch count as overlap: x1 0, w1 8 and x2 8 overlap
     * because 8 > 8 is false.
     */
    public boolean overlaps(int x1, int y1, int w1, int h1, int x2, int y2, int w2, int h2) {
        // Returns false only when one box lies wholly above, below, left or right of the other.
        if (y2 + h2 < y1 || y2 > y1 + h1 || x2 + w2 < x1 || x2 > x1 + w1) {
            return false;
        }
        return true;
    }

    /**
     * True when the cell (row is the x cell, col the y cell) holds an obstacle or another hamster.
     */
    public boolean isBlocked(byte type, int row, int col) {
        // Maps are indexed by y cell first, so row and col are swapped here. Cells outside the 10
        // by 8 field are not obstacles, though another hamster can still block them.
        if (col >= 0 && col < 8 && row >= 0 && row < 10 && this.maps[this.mapIndex][col][row] == 1) {
            return true;
        }
        for (int i = 0; i < this.enemies.length; i++) {
            Enemy e = this.enemies[i];
            // Comparing type skips the hamster that is asking, and idle hamsters never block.
            if (e.getType() != type && !e.isIdle() && e.getRow() == row && e.getCol() == col) {
                return true;
            }
        }
        return false;
    }

    /**
     * The landed seed's box: each hamster in it is paused and its icon moves a cell toward the
     * cage. A throw that hits none is a miss, and two misses in a row move every icon a cell away.
     */
    public void hitArea(int x, int y, int w, int h) {
        for (int i = 0; i < this.enemies.length; i++) {
            Enemy e = this.enemies[i];
            // Paused hamsters are skipped, so one that was just hit cannot be hit again while it
            // is paused.
            if (!e.isIdle() && !e.isPaused() && overlaps(x, y, w, h, e.getDrawX(), e.getDrawY(), e.getWidth(), e.getSize())) {
                e.setSpeedLevel(e.getSpeedLevel() - 1);
                // An icon that reaches the cage stuns its hamster, which goes back in: 10 points.
                if (e.getSpeedLevel() < 0) {
                    this.score += 10;
                }
                e.setPaused(true);
                // Sets frame 7 or frame 8 at random.
                e.setFrame(Rng.nextInt(7, 8));
                e.setLastTickTime(System.currentTimeMillis());
                this.bonus++;
            }
        }
        if (this.bonus > 0) {
            this.hits++;
            this.misses = 0;
            // bonus keeps growing across calls; startLevel is where it goes back to 0.
            this.bonusReady = this.bonus > 1;
        } else if (++this.misses > 1) {
            this.misses = 0;
            for (int i = 0; i < this.enemies.length; i++) {
                Enemy e = this.enemies[i];
                // Icons already past the cage (speedLevel below 0) stay where they are.
                if (!e.isIdle() && e.getSpeedLevel() >= 0) {
                    e.setSpeedLevel(e.getSpeedLevel() + 1);
                    // speedLevels 0 to 9 fill the two rows of five cells, so 10 means an icon has
                    // left the track.
                    if (e.getSpeedLevel() > 9) {
                        this.gameOver = true;
                    }
                }
            }
        }
    }

    public void keyPressed(int keyCode) {
        switch (keyCode) {
            case 4:
            case 13:
                // The thrower moves 10 px per press, clamped to 10 .. width - 40, which is 200 on
                // a 240 px screen.
                this.throwerX = Math.max(10, this.throwerX - 10);
                return;
            case 6:
            case 14:
                this.throwerX = Math.min(GameDisplay.width - 40, this.throwerX + 10);
                return;
            case 5:
            case 20:
                // A swing can start only while aiming, and not while frozen or during the level
                // banner.
                if (this.stage == 1 && !this.frozen && !this.roundOver) {
                    this.stage = 2;
                    this.swinging = true;
                    this.power = 0;
                    this.powerStep = 5;
                }
                return;
            default:
                return;
        }
    }

    /**
     * Releasing 5 or the centre key throws the seed: the more power, the higher it lands.
     */
    public void keyReleased(int keyCode) {
        if ((keyCode == 5 || keyCode == 20) && this.stage == 2) {
            this.stage = 3;
            this.swinging = false;
            this.dropping = true;
            this.seed.offsetX = this.throwerX + 20;
            // Power 0 gives 20 and power 100 gives 170; power 60 gives 20 + 90 = 110.
            this.seed.amplitude = 20 + this.power * 3 / 2;
            // The path reaches startY - amplitude at its top, where the seed lands.
            this.seed.limitY = this.seed.startY - this.seed.amplitude;
            this.seed.active = true;
        }
    }

    public void update() {
        // finished clears frozen, so this same frame goes on to play.
        if (this.finished) {
            this.finished = false;
            this.frozen = false;
            this.endShown = false;
        }
        if (this.frozen) {
            return;
        }
        long now = System.currentTimeMillis();
        if (this.roundOver) {
            // The level banner shows for two seconds, then the won level is recorded and the next
            // one starts.
            if (this.pauseStart + 2000 < now) {
                this.roundOver = false;
                writeRecord(this.level);
                startLevel();
            }
            return;
        }
        // Hamster i comes out once i * 3 s have passed since levelStart, so the first at once, the
        // second after 3 s and the third after 6 s; at most one comes out per frame.
        if (this.released < this.roundsTotal && this.levelStart + this.released * 3000 < now) {
            this.enemies[this.released++].setIdle(false);
        }
        for (int i = 0; i < this.enemies.length; i++) {
            this.enemies[i].update();
        }
        for (int i = 0; i < this.bouncers.length; i++) {
            this.bouncers[i].update();
        }
        if (this.stage == 2) {
            // The bar runs 5, 10, up to 100, then turns and runs down to 0 and turns again, for as
            // long as the key is held.
            this.power += this.powerStep;
            if (this.power >= 100 || this.power <= 0) {
                this.powerStep = -this.powerStep;
            }
        }
        // While a reward is showing, no new coin is launched; after it, a launch waits for 10 s
        // since coinTime.
        if (this.coin.rewarding) {
            this.collectEnabled = false;
        } else if (!this.collectEnabled && this.coinTime + 10000 < now) {
            launchCoin();
        }
        // The reward text rises 1 px a frame and disappears once it is 45 px above bottomY.
        if (this.showReward && --this.rewardY < this.bottomY - 45) {
            this.showReward = false;
        }
    }

    /**
     * The coin flies up from the bottom of the field at 45 degrees and bounces a few times.
     */
    public void launchCoin() {
        this.coinTime = System.currentTimeMillis();
        // baseX falls anywhere from 30 to 190; dirX sends the coin left or right at random.
        this.coin.baseX = Rng.nextInt(30, 190);
        this.coin.baseY = 150;
        this.coin.phase = 45;
        this.coin.speedX = 0;
        this.coin.speedY = 0;
        this.coin.dirX = Rng.nextInt(0, 1) == 0 ? -3 : 3;
        this.coin.dirY = -3;
        this.coin.lastDir = this.coin.DIR_DOWN;
        this.coin.maxBounces = Rng.nextInt(2, 4);
        this.coin.bounceCount = 0;
        this.coin.hitCount = 0;
        this.coin.visible = true;
        this.collectEnabled = true;
    }

    public void draw(Graphics g) {
        // Earlier draws may have left a smaller clip, so the full screen is restored before each
        // stage.
        g.setClip(0, 0, GameDisplay.width, GameDisplay.height);
        g.setColor(8830809);
        // The field fills the area above bottomY, and the track strip fills the area below it.
        g.fillRect(0, 0, GameDisplay.width, this.bottomY);
        g.setColor(16764632);
        g.fillRect(0, this.bottomY, GameDisplay.width, GameDisplay.height - this.bottomY);
        for (int i = 0; i < this.spriteCount; i++) {
            this.sprites[i].draw(g);
        }
        for (int i = 0; i < this.bouncers.length; i++) {
            this.bouncers[i].draw(g);
        }
        for (int i = 0; i < this.enemies.length; i++) {
            this.enemies[i].render(g);
        }
        if (this.collectEnabled || this.coin.rewarding) {
            this.coin.drawAndUpdate(g);
        }
        g.setClip(0, 0, GameDisplay.width, GameDisplay.height);
        g.drawImage(this.throwerImage, this.throwerX, 190, Rng.anchorTopLeft);
        if (this.stage == 2) {
            // The clip is power px wide, so the bar shows from 0 to 100 px of its image.
            g.setClip(10, 233, this.power, 6);
            g.drawImage(this.powerImage, 10, 233, Rng.anchorTopLeft);
        }
        this.seed.drawSeed(g);
        g.setClip(0, 0, GameDisplay.width, GameDisplay.height);
        // Two rows of five 30 px cells lead left to the cage; an icon's row is speedLevel / 5.
        g.drawImage(this.cageImage, 5, 245, Rng.anchorTopLeft);
        for (int i = 0; i < this.enemies.length; i++) {
            Enemy e = this.enemies[i];
            if (!e.isIdle()) {
                // speedLevel 7 gives row 1, so y = 245 + 27 + i * 3; the i * 3 keeps icons on the
                // same cell from covering each other fully.
                g.drawImage(this.iconImage, 40 + e.getOffset(), 245 + (e.getSpeedLevel() / 5) * 27 + i * 3, Rng.anchorTopLeft);
            }
        }
        if (this.showReward) {
            Rng.drawText(g, "+" + this.rewardAmount, this.rewardX, this.rewardY, Rng.anchorTopLeft, 16333439, 16777215);
        }
        Rng.drawText(g, "第" + this.level + "关", 5, 300, Rng.anchorTopLeft, 14425689, 16774646);
        Rng.drawText(g, "分数:" + this.score, 150, 300, Rng.anchorTopLeft, 14425689, 16774646);
        // The centred banner shows during roundOver and for the first 2 s after levelStart.
        if (this.roundOver || this.levelStart + 2000 > System.currentTimeMillis()) {
            Rng.drawText(g, "第" + this.level + "关", GameDisplay.width >> 1, 100, Rng.anchorTopCenter, 16333439, 16777215);
        }
    }

    /**
     * The level record, 1 when none has been written.
     */
    public static int readRecord() {
        try {
            RecordStore rs = RecordStore.openRecordStore("level", true);
            // Opening with true creates the store if it is missing. Record 1 holds one signed
            // byte.
            int level = rs.getNumRecords() > 0 ? rs.getRecord(1)[0] : 1;
            rs.closeRecordStore();
            return level;
        } catch (Exception e) {
            return 1;
        }
    }

    public static void writeRecord(int level) {
        try {
            RecordStore rs = RecordStore.openRecordStore("level", true);
            // Only the low 8 bits are stored, so a value read back lies in -128 to 127.
            byte[] data = { (byte) level };
            if (rs.getNumRecords() > 0) {
                rs.setRecord(1, data, 0, 1);
            } else {
                rs.addRecord(data, 0, 1);
            }
            rs.closeRecordStore();
        } catch (Exception e) {
        }
    }
}
