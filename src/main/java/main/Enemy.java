/*
 * Drives one wandering enemy on a tile grid: it walks in from x = -40, picks random target cells,
 * slides toward them pixel by pixel, and draws itself with hit, bubble and orbiter effects.
 * configureLevel loads the map and the speed for the game's level and resets state, after which
 * the enemy stays idle until setIdle(false). update advances the timers, chooses targets through
 * rollDirection, canMove and move, and steps x and y in avoidObstacles, which calls turn when
 * isPathBlocked finds a map value of 1. render draws the matching sprite and pushes overlapping
 * bouncers. In the paused state it also runs the stun countdown, which ends a round and can raise
 * the game level. Both methods read and write shared fields on Game.
 */
package main;

import a.Oscillator;
import b.GameDisplay;
import b.SceneManager;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Enemy {
    // Physical properties
    private byte type;
    /**
     * Pixels per map cell; getCell turns pixels into cells by integer division by 20, and targets
     * become pixels by multiplying by it.
     */
    private int cellSize = 20;
    private int size, width;
    private int drawX, drawY;
    /**
     * Pixels x or y move per update; configureLevel sets 2, 4 or 5, each a divisor of cellSize, so
     * a coordinate stepping from a multiple of 20 lands exactly on the next target multiple.
     */
    private int stepSize = 2;
    /**
     * getCell treats a pixel as off-map when its column index reaches cols or its row index
     * reaches rows; canMove and move reuse these two limits for col and row.
     */
    private int rows = 8;
    private int cols = 10;

    // Animation
    private SpriteAnimation body;
    private SpriteAnimation leftSprite, rightSprite;
    private SpriteAnimation upSprite, downSprite;
    private SpriteAnimation stunSprite;
    private SpriteAnimation faceSprite;
    private Image bubbleImage;
    /**
     * Bubble contents indexed by frameIndex; the stun bubble reads frames[9], so render needs at
     * least ten images here.
     */
    private Image[] frames;
    private int frameIndex;

    // State flags
    private boolean idle = true;
    private boolean showBubble;
    private boolean started;
    private boolean paused;
    private boolean visible;
    private boolean stunned;
    /**
     * Toggled every 200 ms late in a stun; while it is true render skips the stun sprite, which
     * makes it blink.
     */
    private boolean blinkOn;

    // Timers and cooldown
    private long lastMoveTime;
    private long lastPhaseTime;
    private long lastTickTime;
    private long lastBlinkTime;
    private long stunStartTime;
    /**
     * Milliseconds between random direction picks in update; configureLevel lowers it from 5000 to
     * 1000 as the level rises.
     */
    private long moveInterval = 5000;

    // Movement and direction
    private int direction;
    /**
     * Direction of the last move() call; canMove compares the new direction against it to detect a
     * reversal.
     */
    private int lastDirection;
    private int roll;
    private int wobbleX, wobbleY;
    /**
     * Inputs to isPathBlocked, which reads them in place of parameters; avoidObstacles sets both
     * right before each check.
     */
    private int testX, testY;
    private int stepAmount;

    // Direction constants
    private final int DIR_LEFT = 1, DIR_RIGHT = 2, DIR_UP = 3, DIR_DOWN = 4;

    // World data
    private short[][] map;
    /**
     * Selects the weighting in rollDirection; update cycles it 1, 2, 3, 4, 1 every 7000 ms.
     */
    private int phase = 1;
    /**
     * Drives offset and the end check in update; a negative value while paused starts the stun.
     */
    private int speedLevel = 6;
    /**
     * Eased by 3 per update toward speedLevel % 5 * 30, which is one of 0, 30, 60, 90 or 120 for a
     * non-negative level.
     */
    private int offset;

    // Positioning
    private int x = -40, y;
    /**
     * Target cells with crossed axes: avoidObstacles walks y toward col * cellSize and x toward
     * row * cellSize, so col indexes the vertical axis and row the horizontal one.
     */
    private int col, row;

    // Orbiter effect
    private int[] orbitAngles;

    // Game reference
    private Game game;

    /**
     * Sets the starting target col 6, so y starts at 120, while x stays at -40 for the walk-in;
     * the initial speedLevel of 6 gives offset 6 % 5 * 30 = 30.
     */
    public Enemy(Game game, byte type, int size,
                 SpriteAnimation body,
                 SpriteAnimation leftSprite, SpriteAnimation rightSprite,
                 SpriteAnimation upSprite, SpriteAnimation downSprite,
                 SpriteAnimation stunSprite,
                 SpriteAnimation faceSprite,
                 Image[] frames, Image bubbleImage) {

        this.game = game;
        this.type = type;
        this.col = 6;
        this.offset = (speedLevel % 5 * 30);
        this.y = col * cellSize;

        this.body = body;
        this.leftSprite = leftSprite;
        this.rightSprite = rightSprite;
        this.upSprite = upSprite;
        this.downSprite = downSprite;
        this.stunSprite = stunSprite;
        this.faceSprite = faceSprite;
        this.frames = frames;
        this.bubbleImage = bubbleImage;

        // The body animates at 500 ms per frame, the movement and stun sprites at 100 ms.
        body.setFrameDelay(500);
        leftSprite.setFrameDelay(100);
        rightSprite.setFrameDelay(100);
        upSprite.setFrameDelay(100);
        downSprite.setFrameDelay(100);
        stunSprite.setFrameDelay(100);

        // The three orbiters start at angles 0, -120 and -240, spaced evenly around the circle.
        orbitAngles = new int[3];
        for (int i = 0; i < 3; i++) {
            orbitAngles[i] = -(i * 120);
        }
    }

    // ========================================================
    // GETTERS
    // ========================================================

    public int getSize() { return size; }
    /**
     * With getSize, these return the hitbox that render last wrote, so they stay 0 until the first
     * moving or arrived frame is drawn.
     */
    public int getWidth() { return width; }
    public int getDrawX() { return drawX; }
    public int getDrawY() { return drawY; }
    public int getSpeedLevel() { return speedLevel; }
    public int getOffset() { return offset; }
    public byte getType() { return type; }
    public boolean isIdle() { return idle; }
    public boolean isShowingBubble() { return showBubble; }
    public boolean isPaused() { return paused; }
    public boolean isStunned() { return stunned; }
    public int getRow() { return row; }
    public int getCol() { return col; }
    public int getY() { return y; }

    // ========================================================
    // SETTERS
    // ========================================================

    public void setFrame(int frame) { this.frameIndex = frame; }
    public void setSpeedLevel(int speedLevel) { this.speedLevel = speedLevel; }
    public void setIdle(boolean idle) { this.idle = idle; }
    public void setShowBubble(boolean showBubble) { this.showBubble = showBubble; }
    /**
     * A paused enemy stops stepping in update and takes the stun or wait branch there and in
     * render.
     */
    public void setPaused(boolean paused) { this.paused = paused; }
    public void setStunned(boolean stunned) { this.stunned = stunned; }
    /**
     * A paused update waits until 2000 ms after this time before choosing a new target and
     * resuming.
     */
    public void setLastTickTime(long lastTickTime) { this.lastTickTime = lastTickTime; }

    // ========================================================
    // CORE LOGIC
    // ========================================================

    /** Returns the map cell value at the given pixel coords, or -1 if out of bounds */
    private short getCell(int px, int py) {
        // Integer division maps pixels to cells; px 45, for example, gives column 2.
        int c = px / cellSize;
        int r = py / cellSize;
        if (c < 0 || c >= cols || r < 0 || r >= rows) return -1; // -1 = out of bounds
        return map[r][c];
    }

    /** Returns true when the current direction has to be rolled again from the current cell */
    private boolean canMove() {
        // Each case returns true when exactly one of two things holds: the next cell lies past the
        // limit, or the direction reverses lastDirection. For DIR_LEFT with col 4, a last move of
        // DIR_RIGHT gives true and any other gives false; with col 1 both results flip.
        switch (direction) {
            case DIR_LEFT:
                if (col - 1 >= 1 && lastDirection != DIR_RIGHT) break;
                if (col - 1 < 1 && lastDirection == DIR_RIGHT) return false;
                return true;
            case DIR_RIGHT:
                if (col + 1 < rows && lastDirection != DIR_LEFT) break;
                if (col + 1 >= rows && lastDirection == DIR_LEFT) return false;
                return true;
            case DIR_UP:
                if (row - 1 >= 0 && lastDirection != DIR_DOWN) break;
                if (row - 1 < 0 && lastDirection == DIR_DOWN) return false;
                return true;
            case DIR_DOWN:
                if (row + 1 < cols && lastDirection != DIR_UP) break;
                if (row + 1 >= cols && lastDirection == DIR_UP) return false;
                return true;
        }
        // Reached by break, or by a direction outside 1 to 4 such as the initial 0.
        return false;
    }

    /**
     * Samples every cellSize pixels across the sprite. DIR_LEFT samples x from testX to testX plus
     * the left sprite width on line y = linePos; DIR_RIGHT samples y on column x = linePos.
     * Returns 1 on a map value of 1, otherwise 0, and any other axis gives 0.
     */
    public int isPathBlocked(int axis, int linePos) {
        // Example: testX 40 with a 30-pixel sprite samples x 40 and 60, cells 2 and 3, and stops
        // before 80; an off-map sample gets -1 from getCell and so never counts as blocked.
        int first, last;
        if (axis == DIR_LEFT) {
            first = testX;
            last = testX + leftSprite.getFrameWidth();
            for (int i = first; i <= last; i += cellSize) {
                if (getCell(i, linePos) == 1) {
                    return 1;
                }
            }
        } else if (axis == DIR_RIGHT) {
            first = testY;
            last = testY + downSprite.getFrameHeight();
            for (int i = first; i <= last; i += cellSize) {
                if (getCell(linePos, i) == 1) {
                    return 1;
                }
            }
        }
        return 0;
    }

    /**
     * Rolls a weighted direction for the current phase, rerolls uniformly through Rng while
     * canMove says the pick must be redone, then sets the new target cell via move.
     */
    public void pickNewDirection() {
        rollDirection();
        while (canMove()) {
            direction = Rng.nextInt(1, 4);
        }
        move();
    }

    /**
     * Chooses a perpendicular direction after a blocked step: axis DIR_LEFT picks DIR_UP or
     * DIR_DOWN on a roll above 50, and axis DIR_RIGHT picks DIR_LEFT or DIR_RIGHT the same way.
     */
    public void turn(int axis) {
        if (axis == DIR_LEFT) {
            if (Rng.nextInt(1, 100) > 50) direction = DIR_UP;
            else direction = DIR_DOWN;

            // If canMove rejects the pick, the opposite direction is taken without a second check.
            if (canMove()) {
                if (direction == DIR_UP) direction = DIR_DOWN;
                else if (direction == DIR_DOWN) direction = DIR_UP;
            }
        } else if (axis == DIR_RIGHT) {
            if (Rng.nextInt(1, 100) > 50) direction = DIR_LEFT;
            else direction = DIR_RIGHT;

            if (canMove()) {
                if (direction == DIR_LEFT) direction = DIR_RIGHT;
                else if (direction == DIR_RIGHT) direction = DIR_LEFT;
            }
        }
        // move then sets a new row or col target along the chosen direction.
        move();
    }

    /**
     * From x = -40 the walk-in takes 20 steps at stepSize 2, 10 at 4 and 8 at 5, landing exactly
     * on 0; started is set on the call after that.
     */
    public void spawnStep() {
        if (x < 0) {
            direction = DIR_DOWN;
            x += stepSize;
        } else {
            started = true;
        }
    }

    // ========================================================
    // RENDERING
    // ========================================================

    public void render(Graphics g) {
        // Idle enemies are neither drawn nor tested for hits.
        if (!idle) {
            if (!paused) {
                // While x or y is off its target the enemy is moving and uses the sprite for its
                // direction; on the target it shows the body.
                if (x != row * cellSize || y != col * cellSize) {
                    switch (direction) {
                        case DIR_LEFT:
                            // Sprites are anchored bottom-left at y + 38; the hitbox set below is
                            // 25 pixels tall from drawY.
                            leftSprite.drawFrame(g, cellSize + x, y + 38, Rng.anchorBottomLeft);
                            drawX = cellSize + x + 2;
                            drawY = y + 2;
                            width = leftSprite.getFrameWidth() - 2;
                            size = 25;
                            // Any of bouncers 0 to 2 under the hitbox takes this direction and a
                            // life of 15, so game.bouncers is read at three indices.
                            for (int i = 0; i < 3; i++) {
                                if (game.overlaps(drawX, drawY, width, size,
                                        game.bouncers[i].x, game.bouncers[i].y,
                                        game.bouncers[i].width, game.bouncers[i].height)) {
                                    game.bouncers[i].direction = DIR_LEFT;
                                    game.bouncers[i].life = 15;
                                }
                            }
                            break;
                        case DIR_RIGHT:
                            rightSprite.drawFrame(g, cellSize + x, y + 38, Rng.anchorBottomLeft);
                            drawX = cellSize + x + 2;
                            drawY = y + 2;
                            width = rightSprite.getFrameWidth() - 2;
                            size = 25;
                            for (int i = 0; i < 3; i++) {
                                if (game.overlaps(drawX, drawY, width, size,
                                        game.bouncers[i].x, game.bouncers[i].y,
                                        game.bouncers[i].width, game.bouncers[i].height)) {
                                    game.bouncers[i].direction = DIR_RIGHT;
                                    game.bouncers[i].life = 15;
                                }
                            }
                            break;
                        case DIR_UP:
                            upSprite.drawFrame(g, cellSize + x, y + 38, Rng.anchorBottomLeft);
                            // Up and down frames use a narrower hitbox, 10 pixels less than the
                            // frame width.
                            drawX = cellSize + x;
                            drawY = y + 4;
                            width = upSprite.getFrameWidth() - 10;
                            size = 25;
                            for (int i = 0; i < 3; i++) {
                                if (game.overlaps(drawX, drawY, width, size,
                                        game.bouncers[i].x, game.bouncers[i].y,
                                        game.bouncers[i].width, game.bouncers[i].height)) {
                                    game.bouncers[i].direction = DIR_UP;
                                    game.bouncers[i].life = 15;
                                }
                            }
                            break;
                        case DIR_DOWN:
                            downSprite.drawFrame(g, cellSize + x, y + 38, Rng.anchorBottomLeft);
                            // drawX starts 27 pixels right of x, which is 7 past the sprite's left
                            // edge at cellSize + x.
                            drawX = x + 27;
                            drawY = y + 4;
                            width = downSprite.getFrameWidth() - 10;
                            size = 25;
                            for (int i = 0; i < 3; i++) {
                                if (game.overlaps(drawX, drawY, width, size,
                                        game.bouncers[i].x, game.bouncers[i].y,
                                        game.bouncers[i].width, game.bouncers[i].height)) {
                                    game.bouncers[i].direction = DIR_DOWN;
                                    game.bouncers[i].life = 15;
                                }
                            }
                            break;
                    }
                } else {
                    // Arrival is the only point where game.isBlocked is asked; a blocked cell
                    // makes render itself choose and set a new target.
                    if (game.isBlocked(type, row, col)) {
                        pickNewDirection();
                    }
                    body.drawFrame(g, cellSize + x, y + 38, Rng.anchorBottomLeft);
                    drawX = cellSize + x + 2;
                    drawY = y + 2;
                    width = body.getFrameWidth() - 2;
                    size = 25;
                    visible = true;
                    if (showBubble) {
                        // The clip is widened to the whole display before the bubble is drawn 50
                        // px above y.
                        g.setClip(0, 0, GameDisplay.width, GameDisplay.height);
                        g.drawImage(bubbleImage, x, y - 50, Rng.anchorTopLeft);
                        // The bubble sits at x, y - 50, with its content 12 pixels right of and 10
                        // pixels below the bubble's corner.
                        g.drawImage(frames[frameIndex], x + 12, y - 50 + 10, Rng.anchorTopLeft);
                    }
                }
            } else {
                // Paused branch: the stun sprite is drawn on each frame except while blinkOn is
                // true.
                if (!blinkOn) stunSprite.drawFrame(g, cellSize + x, y + 38, Rng.anchorBottomLeft);
                if (stunned) {
                    // Stun timeline from stunStartTime: a bubble with frames[9] for the first 2000
                    // ms, then a blink every 200 ms, then a return to idle after 3500 ms.
                    if (stunStartTime + 2000 < System.currentTimeMillis()) {
                        if (lastBlinkTime + 200 < System.currentTimeMillis()) {
                            lastBlinkTime = System.currentTimeMillis();
                            blinkOn = !blinkOn;
                        }
                    } else {
                        g.setClip(0, 0, GameDisplay.width, GameDisplay.height);
                        g.drawImage(bubbleImage, x, y - 50, Rng.anchorTopLeft);
                        g.drawImage(frames[9], x + 8, y - 50 + 10, Rng.anchorTopLeft);
                    }
                    if (stunStartTime + 3500 < System.currentTimeMillis()) {
                        // Setting idle stops further drawing and updates until something sets idle
                        // false again.
                        idle = true;
                        stunned = false;

                        // Each finished stun counts one round; with roundsTotal 5, the fifth stun
                        // makes roundsPlayed 5 > 4, so the level rises and the per-round counters
                        // are cleared.
                        game.roundsPlayed++;

                        if (game.roundsPlayed > game.roundsTotal - 1) {
                            game.level++;
                            game.levelStart = System.currentTimeMillis();
                            game.pauseStart = System.currentTimeMillis();
                            game.roundOver = true;
                            game.hits = 0;
                            game.misses = 0;
                            game.bonus = 0;
                        }
                    }
                } else {
                    // Paused but not stunned: the bubble shows frames[frameIndex], 10 pixels in
                    // from its left edge.
                    g.setClip(0, 0, GameDisplay.width, GameDisplay.height);
                    g.drawImage(bubbleImage, x, y - 50, Rng.anchorTopLeft);
                    g.drawImage(frames[frameIndex], x + 10, y - 50 + 10, Rng.anchorTopLeft);
                }
                // Orbiters circle above the enemy on every paused frame, stunned or not.
                drawOrbiters(g);
            }
        }
    }

    /**
     * Each call moves every angle by 4, 2 before the sine and 2 more before the cosine, and wraps
     * it to 0 once it passes -360; wobbleX and wobbleY are shared fields that each orbiter
     * overwrites.
     */
    public void drawOrbiters(Graphics g) {
        for (int i = 0; i < 3; i++) {
            wobbleX = Oscillator.sin(orbitAngles[i] -= 2, 17);
            wobbleY = Oscillator.cos(orbitAngles[i] -= 2, 10);
            if (orbitAngles[i] < -360) orbitAngles[i] = 0;
            // Each face is centred 30 pixels right of x and 15 above y, shifted by the two
            // oscillator values.
            faceSprite.drawFrame(g, cellSize + x + wobbleX + 10, y - 15 + wobbleY, Rng.anchorCenter);
        }
    }

    // ========================================================
    // LOGIC UPDATE
    // ========================================================
    public void configureLevel() {
        // Loads the map for game.mapIndex; getCell reads it, so this has to run before the first
        // update that reaches avoidObstacles.
        map = game.maps[game.mapIndex];
        // Configure concrete enemy speed
        if (game.level <= 5) {
            stepSize = 2;          // smallest 2
            moveInterval = 5000;  // largest 5000
        } else if (game.level > 5 && game.level <= 10) {
            stepSize = 4;          // medium 4
            moveInterval = 3000;  // medium 3000
        } else if (game.level > 10 && game.level <= 15) {
            stepSize = 4;          // moderate 4
            moveInterval = 2500;  // medium 2500
        } else if (game.level > 15 && game.level <= 20) {
            stepSize = 5;          // largest 5
            moveInterval = 2000;  // small 2000
        } else if (game.level > 20 && game.level <= 25) {
            stepSize = 5;          // largest 5
            moveInterval = 1500;  // small 1500
        } else {
            stepSize = 5;          // largest 5
            moveInterval = 1000;   // smallest 1000
        }
        // Restarts the walk-in from x = -40 and sets y from the current col; both values are
        // multiples of every stepSize.
        x = -40;
        y = col * cellSize;
        phase = 1;
        // speedLevel is level / 3 + 1 up to level 8 and 7 after that, so level 5 gives 2 with
        // offset 60, and level 8 gives 3 with offset 90.
        speedLevel = game.level <= 8 ? game.level / 3 + 1 : 7;
        offset = (speedLevel % 5 * 30);
        // With idle true, update and render do nothing until setIdle(false) is called.
        idle = true;
        paused = false;
        stunned = false;
        blinkOn = false;
        showBubble = false;
        frameIndex = 0;
        started = false;
    }
    public void update() {
        if (!idle) {
            // Until the walk-in ends, only spawnStep runs.
            if (!started) {
                spawnStep();
            } else {
                if (!paused) {
                    // Phase switching
                    if (lastPhaseTime + 7000 < System.currentTimeMillis()) {
                        lastPhaseTime = System.currentTimeMillis();
                        if (phase >= 4) phase = 0;
                        phase++;
                    }

                    // Movement timing
                    if (lastMoveTime + moveInterval < System.currentTimeMillis()) {
                        lastMoveTime = System.currentTimeMillis();
                        showBubble = false;
                        if (!game.bonusReady && Rng.nextInt(0, 100) < 25) {
                            showBubble = true;
                            frameIndex = Rng.nextInt(0, 2);
                        }
                        pickNewDirection();
                    }
                    // A pending bonus is checked on every update, not once per interval, and is
                    // consumed by the first roll below 50, which shows its bubble.
                    if (game.bonusReady && Rng.nextInt(0, 100) < 50) {
                        showBubble = true;
                        frameIndex = Rng.nextInt(3, 6);
                        game.bonusReady = false;
                    }
                    // Steps x and y toward the target on each update that is not paused.
                    avoidObstacles();
                } else {
                    // A negative speedLevel turns a pause into a stun; the return skips the offset
                    // easing and the end check for that update.
                    if (speedLevel < 0) {
                        if (!stunned) {
                            stunned = true;
                            stunStartTime = System.currentTimeMillis();
                        }
                        return;
                    } else {
                        // Otherwise the pause lasts 2000 ms from lastTickTime, after which a new
                        // target is chosen and movement resumes.
                        if (lastTickTime + 2000 < System.currentTimeMillis()) {
                            lastTickTime = System.currentTimeMillis();
                            pickNewDirection();
                            paused = false;
                        }
                    }
                }

                // Move the offset toward the target for the current speed level
                if (offset > (speedLevel % 5 * 30)) {
                    if (speedLevel != 5) {
                        offset -= 3;
                    } else {
                        offset = (speedLevel % 5 * 30);
                    }
                } else if (offset < (speedLevel % 5 * 30)) {
                    if (speedLevel != 4) {
                        offset += 3;
                    } else {
                        offset = (speedLevel % 5 * 30);
                    }
                }

                // Show the end screen once the speed level exceeds 9
                if (speedLevel > 9) {
                    if (game.gameOver) {
                        if (!game.endShown) SceneManager.push(new EndMenu(game));
                        // Clearing gameOver keeps the menu from being pushed again on the next
                        // update; endShown also suppresses the push.
                        game.gameOver = false;
                    }
                }
            }
        }
    }

    // ========================================================
    // DIRECTION AND MOVEMENT
    // ========================================================

    public void rollDirection() {
        // roll picks one of four bands per phase; in phase 1, roll 5200 falls in 5000-5499 and
        // gives DIR_RIGHT. Phases 1 to 4 give their largest band to DIR_LEFT, DIR_RIGHT, DIR_UP
        // and DIR_DOWN in turn, and a phase outside 1 to 4 leaves direction unchanged.
        roll = Rng.nextInt(0, 9999);
        switch (phase) {
            case 1:
                if (roll < 5000) direction = DIR_LEFT;
                else if (roll >= 5000 && roll < 5500) direction = DIR_RIGHT;
                else if (roll >= 5500 && roll < 8250) direction = DIR_UP;
                else if (roll >= 8250 && roll < 10000) direction = DIR_DOWN;
                break;
            case 2:
                if (roll < 500) direction = DIR_LEFT;
                else if (roll >= 500 && roll < 5500) direction = DIR_RIGHT;
                else if (roll >= 5500 && roll < 8250) direction = DIR_UP;
                else if (roll >= 8250 && roll < 10000) direction = DIR_DOWN;
                break;
            case 3:
                if (roll < 2500) direction = DIR_LEFT;
                else if (roll >= 2500 && roll < 5000) direction = DIR_RIGHT;
                else if (roll >= 5000 && roll < 9500) direction = DIR_UP;
                else if (roll >= 9500 && roll < 10000) direction = DIR_DOWN;
                break;
            case 4:
                if (roll < 2500) direction = DIR_LEFT;
                else if (roll >= 2500 && roll < 5000) direction = DIR_RIGHT;
                else if (roll >= 5000 && roll < 5500) direction = DIR_UP;
                else if (roll >= 5500 && roll < 10000) direction = DIR_DOWN;
                break;
        }
    }

    public void move() {
        // Only the target cell changes here, by a random count capped at 4 cells; avoidObstacles
        // later walks the pixel position toward it.
        switch (direction) {
            case DIR_LEFT:
                // Example: col 6 allows up to 5 cells left, capped to 4, so col falls to 2 at the
                // least; the clamp keeps col at 1 or more.
                stepAmount = Rng.nextInt(1, col - 1);
                if (stepAmount > 4) stepAmount = 4;
                col -= stepAmount;
                if (col < 1) col = 1;
                lastDirection = DIR_LEFT;
                break;
            case DIR_RIGHT:
                // Right moves are bounded by rows - col - 1, so from col 3 at most 4 cells,
                // reaching col 7.
                stepAmount = Rng.nextInt(1, rows - col - 1);
                if (stepAmount > 4) stepAmount = 4;
                col += stepAmount;
                lastDirection = DIR_RIGHT;
                break;
            case DIR_UP:
                stepAmount = Rng.nextInt(1, row);
                if (stepAmount > 4) stepAmount = 4;
                row -= stepAmount;
                lastDirection = DIR_UP;
                break;
            case DIR_DOWN:
                stepAmount = Rng.nextInt(1, rows - row);
                if (stepAmount > 4) stepAmount = 4;
                row += stepAmount;
                lastDirection = DIR_DOWN;
                break;
        }
    }

    public void avoidObstacles() {
        // All four checks run in one call, so x and y can both step in the same update, and a
        // target changed by turn is already seen by the checks below it. Moving to a smaller y
        // tests the line at testY across the sprite width: clear means a step with the DIR_LEFT
        // sprite, blocked means col becomes the current cell, for example y 86 gives col 4, and
        // turn picks a perpendicular move.
        if (y > col * cellSize) {
            testY = (y - stepSize); testX = x;
            if (isPathBlocked(DIR_LEFT, testY) == 0) {
                direction = DIR_LEFT; y -= stepSize;
            } else if (isPathBlocked(DIR_LEFT, testY) == 1) {
                col = y / cellSize; turn(DIR_LEFT);
            }
        }
        if (y < col * cellSize) {
            // Moving to a larger y tests the leading edge, testY plus the left sprite height, and
            // uses the DIR_RIGHT sprite.
            testY = y + stepSize; testX = x;
            if (isPathBlocked(DIR_LEFT, testY + leftSprite.getFrameHeight()) == 0) {
                direction = DIR_RIGHT; y += stepSize;
            } else if (isPathBlocked(DIR_LEFT, testY + leftSprite.getFrameHeight()) == 1) {
                col = y / cellSize; turn(DIR_LEFT);
            }
        }
        // The x axis mirrors this with column checks: a smaller x draws DIR_UP, and a larger x
        // tests testX plus the down sprite width and draws DIR_DOWN.
        if (x > row * cellSize) {
            testY = y; testX = x - stepSize;
            if (isPathBlocked(DIR_RIGHT, testX) == 0) {
                direction = DIR_UP; x -= stepSize;
            } else if (isPathBlocked(DIR_RIGHT, testX) == 1) {
                // Blocked on x, row becomes the current cell and turn(DIR_RIGHT) picks a new col
                // target, a move along y.
                row = x / cellSize; turn(DIR_RIGHT);
            }
        }
        if (x < row * cellSize) {
            testY = y; testX = x + stepSize;
            if (isPathBlocked(DIR_RIGHT, testX + downSprite.getFrameWidth()) == 0) {
                direction = DIR_DOWN; x += stepSize;
            } else if (isPathBlocked(DIR_RIGHT, testX + downSprite.getFrameWidth()) == 1) {
                row = x / cellSize; turn(DIR_RIGHT);
            }
        }
    }
}
