/*
 * Starts the emulated MIDlet and checks the splash logos, pause and resume, paragraph wrapping in
 * Rng, and the engine's frame loop. The test1 to test4 prefixes with NAME_ASCENDING fix the run
 * order, so the splash test sees the first launch and later tests find the app already running.
 */
package main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import a.Engine;
import b.BaseCanvas;
import javax.microedition.lcdui.Image;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;

@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class LaunchTest {
    /**
     * RGB values read back with Phone.pixel.
     */
    static final int LOGO0 = 0xFAC878, LOGO1 = 0x78C8FA, LOGO2 = 0xC8FA78, PAUSE_PINK = 16764632;

    @Test
    public void test1SplashShowsItsLogosInTurnThenTheMainMenu() {
        Phone.start();
        assertTrue(Phone.top() instanceof SplashScreen);
        assertEquals(LOGO0, Phone.pixel(120, 160));
        assertEquals(0xFFFFFF, Phone.pixel(2, 2));
        // The first logo gives way to the next after 3 s.
        Phone.waitFor(() -> Phone.pixel(120, 160) == LOGO1);
        // '5' moves straight to the last logo without waiting.
        Phone.press('5');
        assertEquals(LOGO2, Phone.pixel(120, 160));
        assertEquals(0, Phone.pixel(2, 2));
        Phone.press(Phone.FIRE);
        Phone.waitFor(() -> Phone.top() instanceof MenuScreen);
    }

    @Test
    public void test2PauseThenResumeShowsThePauseScreenAndTheKeyOnlyReturns() throws Exception {
        MenuScreen menu = Phone.mainMenu();
        Phone.press(Phone.DOWN);
        // The colour at the menu entry is saved to show that the selection survives the pause.
        int selected = Phone.pixel(120, 165);

        MIDletBridge.getMIDletAccess().pauseApp();
        assertEquals(Engine.STOPPED, Engine.getState());
        MIDletBridge.getMIDletAccess().startApp();
        assertEquals(Engine.RUNNING, Engine.getState());
        assertEquals(PAUSE_PINK, Phone.pixel(2, 2));
        assertEquals(PAUSE_PINK, Phone.pixel(2, 318));

        // 5 would choose help in the menu; here it only leaves the pause screen.
        Phone.press('5');
        Phone.sleep(200);
        assertSame(menu, Phone.top());
        assertEquals(selected, Phone.pixel(120, 165));
        assertEquals(-1, Engine.heldKey);
    }

    @Test
    public void test3ParagraphWrapsItsLinesAndCountsThemOnce() {
        Phone.start();
        Image image = Image.createImage(240, 320);
        javax.microedition.lcdui.Graphics g = image.getGraphics();
        // drawParagraph counts lines only while linesCounted is false, so both statics are cleared
        // first.
        Rng.lineCount = 0;
        Rng.linesCounted = false;
        Rng.drawParagraph(g, "$一$二三$", 0, 0, 150, 20, 20);
        assertEquals(2, Rng.lineCount);
        // Counted once: another text leaves the count until it is reset.
        Rng.drawParagraph(g, "$一$二$三", 0, 0, 150, 20, 20);
        assertEquals(2, Rng.lineCount);

        String line = "控制左右方向和力度条用葵花籽砸仓鼠每砸到一只仓鼠其所对应的屏幕下方的小老鼠图标";
        // A column a third of the line's width, so that it wraps whatever the font's glyph widths.
        int width = g.getFont().stringWidth(line);
        int column = width / 3;
        Rng.linesCounted = false;
        Rng.drawParagraph(g, line, 0, 0, column, 20, 20);
        // This is ceiling division: width 300 and column 100 expect 3 lines, and the delta of 1
        // allows 2 to 4.
        assertEquals((width + column - 1) / column, Rng.lineCount, 1);
    }

    @Test
    public void test4EngineStepsTheDisplayUntilStopped() {
        Phone.start();
        int[] count = { 0 };
        synchronized (MainMIDlet.display) {
            // A canvas that only counts advanceFrame calls shows whether the engine is still
            // stepping.
            b.SceneManager.push(new BaseCanvas() {
                public void advanceFrame() {
                    count[0]++;
                }
            });
        }
        Phone.waitFor(() -> count[0] > 3);
        Engine.setState(Engine.STOPPED, -1);
        // The first wait lets a step already under way finish, and the count must then hold over
        // the next 200 ms.
        Phone.sleep(150);
        int stopped = count[0];
        Phone.sleep(200);
        assertEquals(stopped, count[0]);
    }
}
