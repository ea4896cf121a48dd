/*
 * Turns autosave on in a bought game and returns to play with no save store yet. It then destroys
 * the MIDlet and checks that the game stops running and that a 12832-byte save record was written.
 */
import static org.junit.Assert.*;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class CloseTest extends Phone {
    @Test
    public void job28_autosaveOnCloseInPlay() throws Exception {
        PlayTest.newGame();
        PlayTest.buy();
        PlayTest.sysMenu(1);
        down();
        down();
        fire();
        assertFalse(b("autosave_off"));
        press(RIGHT_SOFT);
        waitState(21);
        assertFalse(storeExists(MainCanvas.recordstoreSave));
        MIDletBridge.getMIDletAccess(MainCanvas.parent).destroyApp(true);
        assertFalse(MainCanvas.running);
        assertEquals(12832, record(MainCanvas.recordstoreSave).length);
    }
}
