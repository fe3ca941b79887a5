/*
 * Walks the main menu by key presses through Phone, checking after each which scene is on top:
 * help and About return to the menu on the right soft key, and the exit item stops the engine and
 * ends the MIDlet.
 */
package main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import a.Engine;
import org.junit.Test;
import org.microemu.MIDletBridge;

public class MainMenuTest {
    @Test
    public void eachItemOpensWhatItNamesAndExitEndsTheMidlet() {
        Phone.mainMenu();
        Phone.press(Phone.DOWN);
        Phone.press(Phone.FIRE);
        assertTrue(Phone.top() instanceof HelpScreen2);
        Phone.press(Phone.SOFT_RIGHT);
        assertTrue(Phone.top() instanceof MenuScreen);

        Phone.press(Phone.DOWN);
        // The '5' key selects the highlighted item just as FIRE does.
        Phone.press('5');
        assertTrue(Phone.top() instanceof AboutScreen);
        Phone.press(Phone.SOFT_RIGHT);
        assertTrue(Phone.top() instanceof MenuScreen);

        Phone.press(Phone.UP);
        Phone.press(Phone.UP);
        Phone.press(Phone.SOFT_LEFT);
        assertTrue(Phone.top() instanceof GameScreen);

        Phone.mainMenu();
        Phone.press(Phone.UP);
        Phone.press(Phone.FIRE);
        assertEquals(Engine.STOPPED, Engine.getState());
        assertFalse(MIDletBridge.getCurrentMIDlet() instanceof MainMIDlet);
    }
}
