/*
 * Builds and bulldozes a road twice in a paused game under the cheat JAD: each bulldoze press adds
 * 10000, so funds go to f - 11 + 10000 (road 10, clearing 1), then to f - 22 + 20000.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class CheatTest extends Phone {
    @Test
    public void job30_cheatPropertyAddsFundsAndPeoplePerPress() throws Exception {
        // Phone.start reads this only on the JVM's first start, so it takes effect only if this
        // test is the one that starts the emulator.
        System.setProperty("sim.jad", "src/test/resources/cheat.jad");
        PlayTest.newGame();
        param()[8] = 1;
        int f = PlayTest.funds();
        PlayTest.command(1);
        waitState(21);
        fire();
        press(PlayTest.KEY_NUM1);
        assertEquals(f - 10 - 1 + 10000, PlayTest.funds());
        assertEquals(50000, param()[9]);
        fire();
        press(PlayTest.KEY_NUM1);
        assertEquals(f - 22 + 20000, PlayTest.funds());
    }
}
