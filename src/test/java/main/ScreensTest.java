/*
 * Drives the About, help text, help pages and in-game menu screens by key presses, then checks
 * their scroll offsets and page indexes, read from private fields through Phone.get. Scroll tests
 * step once each way to measure the step size, then use scrollToEnd to find both clamps. The last
 * test leaves a running game for its menu and comes back to check that the same game resumes
 * unchanged.
 */
package main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import b.GameDisplay;
import org.junit.Test;

public class ScreensTest {
    static int scrollY(Object screen) throws Exception {
        return (Integer) Phone.get(screen, "scrollY");
    }

    /** Presses the key until scrollY stops changing; returns where it stopped. */
    static int scrollToEnd(Object screen, int key) throws Exception {
        int before;
        do {
            before = scrollY(screen);
            Phone.press(key);
        } while (scrollY(screen) != before);
        // Returns the value read before the press that changed nothing, which is where scrolling
        // stopped.
        return before;
    }

    /** The pixels of the bottom-right button label. */
    static String labelArea() {
        int[] screen = Phone.screen();
        StringBuilder b = new StringBuilder();
        // Rows 290 to 311 and columns 160 to 235, compared as raw pixel values rather than as
        // text.
        for (int y = 290; y < 312; y++) {
            for (int x = 160; x < 236; x++) {
                b.append(screen[y * 240 + x]).append(',');
            }
        }
        return b.toString();
    }

    @Test
    public void aboutScrollsIn25PxStepsWithinItsTextAndBack() throws Exception {
        Phone.mainMenu();
        Phone.press(Phone.DOWN);
        Phone.press(Phone.DOWN);
        Phone.press(Phone.FIRE);
        AboutScreen about = (AboutScreen) Phone.top();
        // Paints one frame before Rng.lineCount is read.
        Phone.pixel(0, 0);
        assertEquals(11, Rng.lineCount);
        Phone.press(Phone.UP);
        // UP from the start holds at 88, the top; one DOWN moves 25 px, to 63.
        assertEquals(88, scrollY(about));
        Phone.press(Phone.DOWN);
        assertEquals(63, scrollY(about));
        // Stops once the 11 lines of 20 px fit in the 220 px below: at 0 or just above.
        int end = scrollToEnd(about, Phone.DOWN);
        assertTrue(end <= 0 && end > -25);
        assertEquals(88, scrollToEnd(about, Phone.UP));

        // A held key keeps scrolling, one step a frame.
        synchronized (MainMIDlet.display) {
            MainMIDlet.display.keyPressed(Phone.DOWN);
        }
        Phone.waitFor(() -> {
            try {
                // From 88, three 25 px steps reach 13.
                return scrollY(about) <= 13;
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        synchronized (MainMIDlet.display) {
            MainMIDlet.display.keyReleased(Phone.DOWN);
        }
        Phone.press(Phone.SOFT_RIGHT);
        assertTrue(Phone.top() instanceof MenuScreen);
        // Leaving the screen after the release leaves no scroll running.
        assertTrue(!GameDisplay.scrolling);
    }

    @Test
    public void helpTextWrapsAndScrollsIn10PxStepsWithinItsBounds() throws Exception {
        Phone.mainMenu();
        Phone.press(Phone.DOWN);
        Phone.press(Phone.FIRE);
        HelpScreen2 help = (HelpScreen2) Phone.top();
        Phone.pixel(0, 0);
        // More than the '$' lines alone: the long ones wrap into the 150 px column.
        assertTrue(Rng.lineCount > ((String) Phone.get(help, "helpText")).split("\\$").length);
        Phone.press(Phone.UP);
        assertEquals(80, scrollY(help));
        Phone.press(Phone.DOWN);
        assertEquals(70, scrollY(help));
        // Lines are 23 px; with 15 lines the limit would be -(345 - 240) = -105.
        int limit = -(Rng.lineCount * 23 - 240);
        int end = scrollToEnd(help, Phone.DOWN);
        // The last step may pass the limit by less than one 10 px step.
        assertTrue(end <= limit && end > limit - 10);
        assertEquals(80, scrollToEnd(help, Phone.UP));
        Phone.press(Phone.SOFT_LEFT);
        assertTrue(Phone.top() instanceof HelpScreen);
    }

    @Test
    public void helpPagesTurnWithinTheirBoundsAndLeaveToTheMenu() throws Exception {
        MenuScreen menu = Phone.mainMenu();
        Phone.press(Phone.DOWN);
        Phone.press(Phone.FIRE);
        Phone.press(Phone.SOFT_LEFT);
        HelpScreen pages = (HelpScreen) Phone.top();
        // LEFT on the first page stays at page 0.
        Phone.press(Phone.LEFT);
        assertEquals((byte) 0, Phone.get(pages, "pageIndex"));
        String nextLabel = labelArea();
        // RIGHT and the right soft key both turn forward.
        Phone.press(Phone.RIGHT);
        Phone.press(Phone.SOFT_RIGHT);
        assertEquals((byte) 2, Phone.get(pages, "pageIndex"));
        // The '4' key turns back a page.
        Phone.press('4');
        assertEquals((byte) 1, Phone.get(pages, "pageIndex"));
        // Three RIGHTs from page 1 stop at page 3, the last.
        Phone.press(Phone.RIGHT);
        Phone.press(Phone.RIGHT);
        Phone.press(Phone.RIGHT);
        assertEquals((byte) 3, Phone.get(pages, "pageIndex"));
        // The label reads 完成 on the last page instead of 下一页.
        assertTrue(!nextLabel.equals(labelArea()));
        Phone.press(Phone.SOFT_RIGHT);
        // On the last page the right soft key returns to the very menu instance that opened help.
        assertSame(menu, Phone.top());
    }

    @Test
    public void inGameMenuResumesTheSameGameAndShowsTheHelpPages() throws Exception {
        Game game = Phone.newGame();
        GameScreen play = (GameScreen) Phone.top();
        Phone.press(Phone.RIGHT);
        // The thrower position after one RIGHT, checked again after the menu round trip.
        int throwerX = game.throwerX;
        Phone.press(Phone.SOFT_LEFT);
        MenuScreen menu = (MenuScreen) Phone.top();
        Phone.press(Phone.DOWN);
        Phone.press('5');
        assertTrue(Phone.top() instanceof HelpScreen);
        // Three presses turn pages 0 to 3, and the fourth leaves to the in-game menu.
        for (int i = 0; i < 4; i++) {
            Phone.press(Phone.SOFT_RIGHT);
        }
        assertSame(menu, Phone.top());
        Phone.press(Phone.UP);
        // The first item of the in-game menu resumes the game.
        Phone.press(Phone.FIRE);
        assertSame(play, Phone.top());
        assertSame(game, play.game);
        assertEquals(throwerX, game.throwerX);
    }
}
