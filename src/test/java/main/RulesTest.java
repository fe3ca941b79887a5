/*
 * Checks small rules without going through the menus: key mapping, the scene stack, Rng.nextInt
 * bounds, Oscillator signs, and SpriteAnimation cell and offset drawing.
 */
package main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import a.Oscillator;
import b.BaseCanvas;
import b.GameDisplay;
import b.SceneManager;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import org.junit.Test;

public class RulesTest {
    @Test
    public void deviceKeysBecomeSceneCodes() {
        // Each pair is a device key and the scene code mapKey must return; digits map to their own
        // value.
        int[][] pairs = { { '0', 0 }, { '5', 5 }, { '9', 9 }, { -1, 11 }, { -2, 12 }, { -3, 13 }, { -4, 14 }, { -5, 20 }, { -6, 17 }, { -7, 18 } };
        for (int[] p : pairs) {
            assertEquals(p[1], GameDisplay.mapKey(p[0]));
        }
    }

    @Test
    public void sceneStackPushPopAndReplace() {
        BaseCanvas a = new BaseCanvas() { }, b = new BaseCanvas() { }, c = new BaseCanvas() { };
        new SceneManager(a);
        SceneManager.push(b);
        assertSame(b, SceneManager.current());
        SceneManager.replace(c);
        assertSame(c, SceneManager.current());
        // Replacing with null only removes the top, leaving a current again.
        SceneManager.replace(null);
        assertSame(a, SceneManager.current());
        SceneManager.push(b);
        SceneManager.pop(null);
        assertSame(a, SceneManager.current());
    }

    @Test
    public void nextIntKeepsBothEndsAndReturnsMinForAnEmptyRange() {
        // With min above max the range is empty and min comes back.
        assertEquals(1, Rng.nextInt(1, 0));
        assertEquals(3, Rng.nextInt(3, 3));
        boolean[] seen = new boolean[5];
        // 2000 draws make missing any one of the four values vanishingly unlikely.
        for (int i = 0; i < 2000; i++) {
            int n = Rng.nextInt(1, 4);
            assertTrue(n >= 1 && n <= 4);
            seen[n] = true;
        }
        assertTrue(seen[1] && seen[2] && seen[3] && seen[4]);
    }

    @Test
    public void oscillatorSignsForNegativeAndLargeAngles() {
        assertEquals(10, Oscillator.sin(90, 10));
        assertEquals(-10, Oscillator.sin(-90, 10));
        assertEquals(-10, Oscillator.cos(-180, 10));
        // -450 degrees is the same angle as -90, so sin gives -10 and cos gives 0.
        assertEquals(-10, Oscillator.sin(-450, 10));
        assertEquals(0, Oscillator.cos(-450, 10));
    }

    @Test
    public void aCellOnTheSecondRowOfAnImageArrayTakesItsOwnFrameAndOffset() {
        // Images are created through the emulator's MIDP classes, so the emulator must be running.
        Phone.start();
        Image[] frames = new Image[6];
        for (int i = 0; i < 6; i++) {
            frames[i] = Image.createImage(4, 4);
            Graphics f = frames[i].getGraphics();
            // Each frame is filled with colour i * 40, so a pixel's value names the frame that was
            // drawn.
            f.setColor(i * 40);
            f.fillRect(0, 0, 4, 4);
        }
        SpriteAnimation animation = new SpriteAnimation(frames, 3, 2);
        Image screen = Image.createImage(20, 4);
        Graphics g = screen.getGraphics();
        int[] rgb = new int[20];
        animation.drawCell(g, 0, 0, Graphics.TOP | Graphics.LEFT, 1, 1);
        screen.getRGB(rgb, 0, 20, 0, 0, 20, 1);
        // Frame 4 is 1 * 3 + 1, the cell one row and one column in from the first.
        assertEquals(4 * 40, rgb[0] & 0xFFFFFF);

        byte[][] offsets = new byte[6][2];
        // Offsets are indexed by frame; only frame 5, column 2 of the second row, moves 10 px
        // right.
        offsets[5][0] = 10;
        animation.setColumn(2);
        animation.drawOffsets(g, 0, 0, Graphics.TOP | Graphics.LEFT, offsets);
        screen.getRGB(rgb, 0, 20, 0, 0, 20, 1);
        assertEquals(5 * 40, rgb[10] & 0xFFFFFF);
    }
}
