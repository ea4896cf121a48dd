/*
 * Runs the simulation by hand on a paused new game: a small town is built through cmd_exec, then
 * sim ticks check dates, growth, fire, tornado, monster, present, bankruptcy, hiding the canvas
 * and the points reward. Play stays paused, so time moves through these sim calls.
 */
import static org.junit.Assert.*;

import com.cv.sms.sms;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class SimulationTest extends Phone {
    @Before
    public void play() throws Exception {
        PlayTest.newGame();
        param()[8] = 1;
    }

    @After
    public void back() throws Exception {
        if (MainCanvas.state != 1) MainCanvas.begin_op_menu(1);
        waitState(1);
    }

    static void build(int cmd, int x, int y) throws Exception {
        assertEquals(Boolean.TRUE, call("cmd_exec", cmd, x, y));
    }

    /** A powered town: a power plant, residential, commercial and industrial zones on a road. */
    static void town() throws Exception {
        // Road along row 30 from x 20 to 33, with the lots at y 27 just above it; residential at
        // (24,27) has its centre at (25,28) and commercial at (27,27) at (28,28), the tiles the
        // tests read.
        for (int x = 20; x < 34; x++) build(1, x, 30);
        build(12, 20, 26);
        build(4, 24, 27);
        build(6, 27, 27);
        build(7, 30, 27);
    }

    @Test
    public void job22_simulationTicksRowsDateGrowthAndDemand() throws Exception {
        town();
        int date = param()[7], row = param()[6];
        sim(1);
        assertEquals(date + 2, param()[7]);
        assertEquals(row + 1, param()[6]);
        sim(180);
        assertTrue("residential grew with power", (mapParam()[28][25] & 15) > 0);
        assertTrue(param()[9] > 0);
        assertTrue("demand bars move", param()[16] != 0 || param()[17] != 0 || param()[18] != 0);
    }

    @Test
    public void job23_firesTornadoMonsterAndTheOption() throws Exception {
        town();
        // From here every roll succeeds and the view starts at 0,0, so the next 60 ticks start a
        // fire and move the view onto its tile (25,28).
        sim(120 - param()[6]);
        alwaysZero();
        set("ofs_x", 0);
        set("ofs_y", 0);
        sim(60);
        assertEquals("a fire started", 1, param()[29]);
        assertEquals("view moved to it", 28, i("ofs_y") + i("csr_y"));
        assertEquals(25, i("ofs_x") + i("csr_x"));
        sim(120);
        assertEquals("burnt down", 1, map()[28][25]);
        assertEquals("spread to the commercial lot", 1, map()[28][28]);

        map()[11][13] = 2;
        int[] p = param();
        // Tornado parameters set by hand over the forest tile at (13,11); setting index 30 to -1
        // afterwards ends it.
        p[30] = 1; p[31] = p[35] = 10; p[32] = p[36] = 10; p[33] = 20; p[34] = 10;
        sim(10);
        assertEquals("tornado flattens the forest", 1, map()[11][13]);
        p[30] = -1;

        byte[][] pollution = (byte[][]) get("pollu_aura");
        // Heavy pollution over rows 4 to 7; it is filled again before the second check because the
        // ticks in between may change it.
        for (int y = 4; y < 8; y++) for (int x = 0; x < 10; x++) pollution[y][x] = 100;
        set("disaster_off", true);
        sim(60 - p[6]);
        assertEquals("no monster with disasters off", 0, p[37]);
        set("disaster_off", false);
        for (int y = 4; y < 8; y++) for (int x = 0; x < 10; x++) pollution[y][x] = 100;
        sim(1);
        assertEquals("monster in a polluted city", 120, p[37]);
    }

    @Test
    public void job24_presentEarnedChosenAndBuiltOnce() throws Exception {
        // With the row counter at 59 and index 13 at 3000, one tick earns a present in index 27.
        param()[6] = 59;
        param()[13] = 3000;
        sim(1);
        assertTrue(param()[27] != 0);
        PlayTest.command(5);
        waitState(23);
        fire();
        waitState(21);
        int x = PlayTest.tileX(), y = PlayTest.tileY();
        fire();
        // The present builds as a lot with centre tile 43 and zeroes index 27, so command 5 is
        // refused afterwards.
        assertEquals(43, map()[y + 1][x + 1]);
        assertEquals(0, param()[27]);
        PlayTest.command(5);
        assertEquals("present used up", 22, MainCanvas.state);
    }

    @Test
    public void job25_bankruptAsksOnceYesPlaysNoQuits() throws Exception {
        param()[19] = 0;
        // Zero funds bring the bankruptcy question in state 14; LEFT_SOFT keeps playing, and funds
        // still at 0 must not ask again.
        waitState(14);
        press(LEFT_SOFT);
        waitState(21);
        sleep(300);
        assertEquals("asked once", 21, MainCanvas.state);
        MainCanvas.begin_op_menu(1);
        PlayTest.newGame();
        param()[19] = 0;
        waitState(14);
        press(RIGHT_SOFT);
        waitState(1);
    }

    @Test
    public void job27_hiddenGoesToMenuAndDropsKeys() throws Exception {
        Display display = Display.getDisplay(MainCanvas.parent);
        // RIGHT is held while another screen is shown, so the canvas hides with a key down; the
        // game must go to state 26, clear keypadState, and stay in 26 when shown again.
        Sim.canvas.keyPressed(game(javax.microedition.lcdui.Canvas.RIGHT));
        display.setCurrent(new Form("call"));
        waitState(26);
        assertEquals(0, i("keypadState"));
        display.setCurrent(Sim.canvas);
        waitFor("shown", () -> Sim.canvas.isShown());
        assertEquals(26, MainCanvas.state);
    }

    @Test
    public void job29_pointsRewardWithoutOpeningExchange() throws Exception {
        // 1200000 in index 9 makes the next key open reward screen 57, which stores 100 points and
        // copies the value into index 53.
        param()[9] = 1200000;
        right();
        waitState(57);
        assertEquals(100, new sms(MainCanvas.parent).GetPlayScoreFromRms());
        assertEquals(1200000, param()[53]);
        press(LEFT_SOFT);
        waitState(21);
    }
}
