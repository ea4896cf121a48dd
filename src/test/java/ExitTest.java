/*
 * From the title, RIGHT_SOFT then LEFT_SOFT reach state 52; with help_off set, LEFT_SOFT there
 * ends the MIDlet, which must have stored 1 at option offset 12.
 */
import static org.junit.Assert.*;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class ExitTest extends Phone {
    @Test
    public void job09_exitConfirmMoreContentSavesOptionsAndEnds() throws Exception {
        toTitle();
        press(RIGHT_SOFT);
        waitState(15);
        press(LEFT_SOFT);
        waitState(52);
        set("help_off", true);
        press(LEFT_SOFT);
        waitFor("MIDlet ended", () -> MIDletBridge.getMIDletContext(MainCanvas.parent) == null);
        assertEquals(1, TitleTest.option(12));
    }
}
