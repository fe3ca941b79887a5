package main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import a.Oscillator;
import b.BaseCanvas;
import b.GameDisplay;
import b.SceneManager;
import org.junit.Test;

public class RulesTest {
    @Test
    public void deviceKeysBecomeSceneCodes() {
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
        SceneManager.replace(null);
        assertSame(a, SceneManager.current());
        SceneManager.push(b);
        SceneManager.pop(null);
        assertSame(a, SceneManager.current());
    }

    @Test
    public void nextIntKeepsBothEndsAndReturnsMinForAnEmptyRange() {
        assertEquals(1, Rng.nextInt(1, 0));
        assertEquals(3, Rng.nextInt(3, 3));
        boolean[] seen = new boolean[5];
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
        assertEquals(-10, Oscillator.sin(-450, 10));
        assertEquals(0, Oscillator.cos(-450, 10));
    }
}
