/*
 * Plays the game through the Phone helper on an emulated display, and checks Game fields and
 * screen pixels after key presses and frames. walkingHamster and landSeed set up the two events
 * most tests need: a hamster on the field, and a seed landing at a chosen point. Fields are
 * changed while holding the MainMIDlet.display lock, so that several changes happen as one step
 * with respect to other code locking that object; Phone.waitFor then polls for the outcome.
 * sceneCount reads SceneManager's private scene list by reflection, and onScreen scans every pixel
 * for a colour.
 */
package main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import b.SceneManager;
import java.util.Vector;
import org.junit.Test;

public class GameTest {
    /**
     * RGB values compared with the low 24 bits of screen pixels.
     */
    static final int LOADING = 0xFFDCE6, FIELD = 8830809, BUBBLE = 0xF0FAFF, COIN = 0xFFD200;

    /** Waits until the first hamster has walked in, and returns it. */
    static Enemy walkingHamster(Game game) {
        Phone.waitFor(() -> !game.enemies[0].isIdle() && game.enemies[0].getWidth() > 0);
        return game.enemies[0];
    }

    /** Puts a landing seed at x, y, as its last frame in the air would; it lands on the next paint. */
    static void landSeed(Game game, int x, int y) {
        synchronized (MainMIDlet.display) {
            game.seed.posX = x + 3;
            game.seed.drawY = y + 3;
            game.seed.fallY = game.seed.limitY;
            game.seed.active = true;
        }
        // Returns only after the landing has cleared active.
        Phone.waitFor(() -> !game.seed.active);
    }

    static int sceneCount() throws Exception {
        java.lang.reflect.Field f = SceneManager.class.getDeclaredField("scenes");
        f.setAccessible(true);
        // get(null) reads the static field, and the count is the number of entries in that Vector.
        return ((Vector) f.get(null)).size();
    }

    static boolean onScreen(int color) {
        for (int p : Phone.screen()) {
            // The mask drops the alpha byte, so opacity does not affect the match.
            if ((p & 0xFFFFFF) == color) {
                return true;
            }
        }
        return false;
    }

    /**
     * The first frame after FIRE shows the loading colour with no seed yet, and the second reports
     * 25 percent. The field colour appears only once loading reaches 100 and level 1 is set up.
     */
    @Test
    public void loadingShowsItsBarAndWaitsForItsFirstDrawThenPlayStarts() throws Exception {
        Phone.mainMenu();
        GameScreen play;
        synchronized (MainMIDlet.display) {
            Phone.press(Phone.FIRE);
            play = (GameScreen) Phone.top();
            play.advanceFrame();
            assertNull(play.game.seed);
            assertEquals(LOADING, Phone.pixel(2, 2));
            play.advanceFrame();
            assertEquals(25, ((LoadingScreen) Phone.get(play, "loadingScreen")).getProgress());
        }
        Phone.waitFor(() -> Phone.pixel(2, 2) == FIELD);
        assertEquals(100, ((LoadingScreen) Phone.get(play, "loadingScreen")).getProgress());
        assertEquals(1, play.game.level);
    }

    @Test
    public void throwerMovesAndTheSeedLandsWhereThePowerPutsIt() {
        Game game = Phone.newGame();
        int x = game.throwerX;
        Phone.press(Phone.LEFT);
        assertEquals(x - 10, game.throwerX);
        Phone.press('6');
        assertEquals(x, game.throwerX);

        // keyPressed is sent directly instead of a full press, so FIRE stays held while power
        // builds.
        MainMIDlet.display.keyPressed(Phone.FIRE);
        Phone.waitFor(() -> game.power > 20);
        assertEquals(2, game.stage);
        int power;
        synchronized (MainMIDlet.display) {
            // power is read and the key is released under one lock, so the value checked is the
            // one in force at the release.
            power = game.power;
            MainMIDlet.display.keyReleased(Phone.FIRE);
        }
        assertTrue(game.dropping && game.seed.active);
        // With power 22, the amplitude is 20 + 33 = 53.
        assertEquals(20 + power * 3 / 2, game.seed.amplitude);
        assertEquals(game.seed.startY - game.seed.amplitude, game.seed.limitY);
        Phone.waitFor(() -> !game.seed.active);
        assertEquals(game.throwerX + 10, game.seed.posX);
        assertEquals(game.seed.limitY + 10, game.seed.drawY);
        assertEquals(1, game.stage);
        assertFalse(game.dropping);
    }

    /**
     * A hit lowers the speed level by one and counts a hit. The first miss after it leaves the
     * level unchanged, and the second restores it and zeroes misses.
     */
    @Test
    public void aHitPausesTheHamsterAndTwoMissesInARowMoveItsIconAway() {
        Game game = Phone.newGame();
        Enemy e = walkingHamster(game);
        int level = e.getSpeedLevel();
        landSeed(game, e.getDrawX(), e.getDrawY());
        assertTrue(e.isPaused());
        assertEquals(level - 1, e.getSpeedLevel());
        assertEquals(1, game.hits);
        assertTrue(onScreen(BUBBLE));

        // The point 0, 300 is away from the hamster, so these landings miss.
        landSeed(game, 0, 300);
        assertEquals(level - 1, e.getSpeedLevel());
        landSeed(game, 0, 300);
        assertEquals(level, e.getSpeedLevel());
        assertEquals(0, game.misses);
        // The icon eases to its cell: 30 px a cell.
        Phone.waitFor(() -> e.getOffset() == level % 5 * 30);
    }

    @Test
    public void anIconInTheCageCatchesTheHamsterAndWinsTheLevel() {
        Game game = Phone.newGame();
        Enemy e = walkingHamster(game);
        // With speed level 0, the single hit below ends the round and moves the game to level 2.
        e.setSpeedLevel(0);
        landSeed(game, e.getDrawX(), e.getDrawY());
        assertEquals(10, game.score);
        Phone.waitFor(e::isStunned);
        Phone.waitFor(() -> game.roundOver);
        assertEquals(2, game.level);
        assertTrue(e.isIdle());
        Phone.waitFor(() -> !game.roundOver);
        assertEquals(2, Game.readRecord());
        assertEquals(1, game.mapIndex);
        assertEquals(3, game.spriteCount);
        assertEquals(2, game.roundsTotal);
    }

    @Test
    public void aCoinHitPaysFiftyOnceThenBlinksAndGoes() {
        Game game = Phone.newGame();
        synchronized (MainMIDlet.display) {
            game.launchCoin();
        }
        Phone.sleep(100);
        int score = game.score;
        landSeed(game, game.coin.drawX, game.coin.drawY);
        Phone.waitFor(() -> game.showReward);
        assertEquals(score + 50, game.score);
        assertEquals(50, game.rewardAmount);
        // A second landing on the coin while it is rewarding adds nothing to the score.
        landSeed(game, game.coin.drawX, game.coin.drawY);
        Phone.sleep(100);
        assertEquals(score + 50, game.score);
        Phone.waitFor(() -> !game.coin.rewarding);
        assertFalse(game.collectEnabled);
        assertFalse(game.coin.visible);
        assertFalse(onScreen(COIN));
    }

    @Test
    public void anEscapeShowsTheEndMenuOnceAndItsChoicesRestart() throws Exception {
        Game game = Phone.newGame();
        Enemy e = walkingHamster(game);
        GameScreen play = (GameScreen) Phone.top();
        synchronized (MainMIDlet.display) {
            game.level = 2;
            game.score = 40;
            e.setSpeedLevel(9);
            game.hitArea(-100, -100, 1, 1);
            game.hitArea(-100, -100, 1, 1);
        }
        Phone.waitFor(() -> Phone.top() instanceof EndMenu);
        // A steady scene count over 200 ms shows the end menu was pushed once, not once per frame.
        int scenes = sceneCount();
        Phone.sleep(200);
        assertEquals(scenes, sceneCount());
        assertTrue(game.endShown && game.frozen && !game.gameOver);
        // RIGHT then LEFT leaves the first choice selected, and FIRE restarts level 1 on the same
        // GameScreen.
        Phone.press(Phone.RIGHT);
        Phone.press(Phone.LEFT);
        Phone.press(Phone.FIRE);
        assertSame(play, Phone.top());
        assertEquals(1, game.level);
        assertEquals(0, game.score);
        Phone.waitFor(() -> !game.frozen && !game.endShown);

        // With a record of 3 stored, '6' and SOFT_LEFT on the next end menu open a new GameScreen
        // that reaches level 3.
        Game.writeRecord(3);
        synchronized (MainMIDlet.display) {
            game.enemies[0].setSpeedLevel(9);
            game.hitArea(-100, -100, 1, 1);
            game.hitArea(-100, -100, 1, 1);
        }
        Phone.waitFor(() -> Phone.top() instanceof EndMenu);
        Phone.press('6');
        Phone.press(Phone.SOFT_LEFT);
        assertNotSame(play, Phone.top());
        Phone.waitFor(() -> ((GameScreen) Phone.top()).game.level == 3);
    }

    @Test
    public void hamstersMoveWithinTheMapAndAroundTakenCells() throws Exception {
        Game game = Phone.newGame();
        Enemy other = walkingHamster(game);
        Enemy e = game.enemies[2];
        // Map 0 blocks the cell of x 3, y 2; a walking hamster's cell is taken too.
        assertTrue(game.isBlocked((byte) 2, 3, 2));
        assertFalse(game.isBlocked((byte) 2, 0, 1));
        assertTrue(game.isBlocked((byte) 2, other.getRow(), other.getCol()));
        assertFalse(game.isBlocked((byte) 2, 10, 3));

        // DOWN at row 8 asks nextInt(1, 0); LEFT stops at col 1.
        Phone.set(e, "row", 8);
        Phone.set(e, "direction", 4);
        e.move();
        assertEquals(9, e.getRow());
        Phone.set(e, "col", 1);
        Phone.set(e, "direction", 1);
        e.move();
        assertEquals(1, e.getCol());
        // Fifty random picks check that the hamster stays in columns 1 to 7 and at row 0 or below.
        for (int i = 0; i < 50; i++) {
            e.pickNewDirection();
            assertTrue(e.getCol() >= 1 && e.getCol() <= 7 && e.getRow() >= 0);
        }
    }

    @Test
    public void aWalkingHamsterKicksABouncer() {
        Game game = Phone.newGame();
        Bouncer ball = game.bouncers[0];
        synchronized (MainMIDlet.display) {
            game.startLevel();
            ball.x = 20;
            ball.y = game.enemies[0].getY() + 10;
            // With life 0, the test waits until contact with the walking hamster gives the ball
            // life again. The kick sets direction 4 and carries it past x 30.
            ball.life = 0;
        }
        Phone.waitFor(() -> ball.life > 0);
        assertEquals(4, ball.direction);
        Phone.waitFor(() -> ball.x > 30);
    }
}
