/*
 * Checks the simulation rules by calling MainCanvas's own methods from the test thread while the
 * game idles on the title: yearly accounts, power sharing, road joining and clearing, tax-limited
 * growth, and save and load. Each test starts from freshly initialised parameters and an all-zero
 * map.
 */
import static org.junit.Assert.*;

import org.junit.Before;
import org.junit.Test;

/** The rules the jobs rest on, run through the canvas's own methods while the title idles. */
public class RulesTest extends Phone {
    @Before
    public void clearMap() throws Exception {
        toTitle();
        call("init_param");
        for (byte[] row : map()) java.util.Arrays.fill(row, (byte) 0);
    }

    static boolean exec(int cmd, int x, int y) throws Exception { return (Boolean) call("cmd_exec", cmd, x, y); }

    @Test
    public void yearlyTaxesAndUpkeep() throws Exception {
        int[] p = param();
        map()[10][10] = 31;
        // The low 4 bits hold the lot's level, as highTaxStopsResidentialGrowth reads them with &
        // 15.
        mapParam()[10][10] = (short) (2 | 1 << 4);
        map()[20][20] = 34;
        p[42] = 10;
        p[23] = 50;
        p[20] = 9;
        // With this date one tick books the yearly accounts: 10000 + 33 - 10 - 10 = 10013, per the
        // assertion message.
        p[7] = 722160 + 358;
        sim(1);
        assertEquals("income 33, police 10, roads 10", 10013, p[19]);
        assertEquals("next year's rate", 9, p[48]);
        // A charge of 1000 against 5 funds stops at 0 instead of going negative.
        p[7] = 722160 + 718;
        p[42] = 1000;
        p[19] = 5;
        sim(1);
        assertEquals("funds stop at 0", 0, p[19]);
    }

    @Test
    public void powerShortageSpreadOverUsers() throws Exception {
        int[] p = param();
        map()[30][30] = 38;
        // Fifteen lots down column 5, three rows apart; sixty ticks give the row counter time to
        // pass each of them.
        for (int k = 0; k < 15; k++) map()[2 + k * 3][5] = 31;
        sim(60);
        assertEquals(15, p[24]);
        assertEquals("12 supplied, 3 without power", 3, p[26]);
        byte[] marks = (byte[]) get("ele_lack_mark");
        int lacking = 0;
        for (int k = 0; k < 15; k++) lacking += marks[k];
        assertEquals(3, lacking);
        // Adding tile 39 must remove the shortage.
        map()[40][40] = 39;
        sim(60);
        assertEquals(0, p[26]);
    }

    @Test
    public void roadsJoinAndClearingRestoresWater() throws Exception {
        byte[][] map = map();
        // map is indexed [y][x], so this puts water at x 11, y 10, under the second road.
        map[10][11] = 17;
        assertTrue(exec(1, 10, 10));
        assertTrue(exec(1, 11, 10));
        assertTrue(exec(1, 9, 10));
        assertTrue(exec(1, 10, 9));
        assertTrue(exec(1, 10, 11));
        assertEquals("crossing", 20, map[10][10]);
        assertEquals("bridge", 22, map[10][11]);
        assertTrue(exec(0, 11, 10));
        assertEquals("water back under the bridge", 17, map[10][11]);
        assertTrue(exec(0, 10, 9));
        assertTrue(exec(0, 10, 11));
        assertEquals("re-joined as a straight road", 19, map[10][10]);
        // Command 9 places a 3 by 3 lot from (20,20); clearing from its far corner (22,22) removes
        // the whole lot for 10, leaving 1 at (22,22) and 0 at the centre (21,21).
        assertTrue(exec(9, 20, 20));
        int f = param()[19];
        assertTrue("a lot cleared from its corner", exec(0, 22, 22));
        assertEquals(f - 10, param()[19]);
        assertEquals(1, map[22][22]);
        assertEquals(0, map[21][21]);
        assertFalse("nothing to clear", exec(0, 21, 21));
    }

    @Test
    public void highTaxStopsResidentialGrowth() throws Exception {
        int[] p = param();
        short[] counts = (short[]) get("build_count");
        for (int x = 5; x < 12; x++) map()[14][x] = 19;
        map()[12][7] = 31;
        mapParam()[12][7] = 1;
        p[24] = 1;
        counts[32] = counts[33] = counts[38] = 1;
        alwaysZero();
        set("disaster_off", true);
        // The row is set to 12 before each tick so the step reaches the lot's row; rate 14 keeps
        // its level at 1, rate 7 lets it grow to 2.
        p[6] = 12;
        p[48] = 14;
        sim(1);
        assertEquals(1, mapParam()[12][7] & 15);
        p[6] = 12;
        p[48] = 7;
        sim(1);
        assertEquals(2, mapParam()[12][7] & 15);
    }

    @Test
    public void saveAndLoadRoundTrip() throws Exception {
        assertTrue(exec(4, 30, 30));
        param()[19] = 4321;
        param()[7] = 730000;
        assertEquals(Boolean.TRUE, call("save", true));
        call("init_param");
        // Zeroed by hand so the assertion proves load rewrote the tile.
        map()[31][31] = 0;
        assertEquals(Boolean.TRUE, call("load"));
        assertEquals(4321, param()[19]);
        assertEquals(730000, param()[7]);
        assertEquals(31, map()[31][31]);
        assertEquals(30, map()[30][30]);
        assertEquals(31 | 31 << 8, mapParam()[30][30]);
    }
}
