/*
 * Tests the title screen and its entries through the keys: hidden Continue, new game and map
 * choice checked tile by tile against maps.bin, help and about texts, stored options and reset,
 * and the points exchange screen. Each test starts at the title; entries are chosen by moving
 * menu_csr, and options are read back from the PD record.
 */
import static org.junit.Assert.*;

import com.cv.sms.sms;
import java.io.DataInputStream;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Display;
import javax.microedition.rms.RecordStore;
import org.junit.Before;
import org.junit.Test;

public class TitleTest extends Phone {
    @Before
    public void title() throws Exception { toTitle(); }

    /** Moves the title cursor to entry n (1 new game .. 5 points exchange) and selects it. */
    static void titleEntry(int n) throws Exception {
        while (i("menu_csr") > n) up();
        while (i("menu_csr") < n) down();
        fire();
    }

    static byte[] mapBytes(int n) throws Exception {
        DataInputStream in = new DataInputStream(Sim.class.getResourceAsStream("/maps.bin"));
        // Maps lie back to back, 3600 bytes each (60 by 60 tiles), so map n starts at byte 3600 *
        // n.
        in.skipBytes(3600 * n);
        byte[] b = new byte[3600];
        in.readFully(b);
        return b;
    }

    static void assertMap(int n) throws Exception {
        byte[] want = mapBytes(n);
        byte[][] map = map();
        // Row-major: tile (x, y) is byte y * 60 + x.
        for (int y = 0; y < 60; y++)
            for (int x = 0; x < 60; x++)
                assertEquals("tile " + x + "," + y, want[y * 60 + x], map[y][x]);
    }

    @Test
    public void job01_startShowsLogosThenTitleWithContinueHidden() throws Exception {
        assertEquals(1, MainCanvas.state);
        assertEquals("cursor starts on new game", 1, i("menu_csr"));
        up();
        // Continue is entry 0 and appears only with a save, so this holds only while no save store
        // exists.
        assertEquals("continue stays hidden", 1, i("menu_csr"));
    }

    @Test
    public void job02_newGameStartsPlayOnMapZeroWithTenThousand() throws Exception {
        titleEntry(1);
        waitState(2);
        assertEquals(0, param()[0]);
        assertMap(0);
        fire();
        waitState(21);
        assertEquals(10000, param()[19]);
        assertMap(0);
        PlayTest.quitToTitle();
    }

    @Test
    public void job03_mapSelectionListsScrollsAndLoadsChosenMap() throws Exception {
        titleEntry(1);
        waitState(2);
        down();
        fire();
        waitState(3);
        // Eleven maps: ten DOWNs reach index 10, read as map_ofs + map_list_csr once the list
        // scrolls, and one more DOWN stays there.
        assertEquals(11, i("map_list_num"));
        times(10, Phone::down);
        assertTrue("list scrolled", i("map_ofs") > 0);
        assertEquals(10, i("map_ofs") + i("map_list_csr"));
        down();
        assertEquals("stops at the last map", 10, i("map_ofs") + i("map_list_csr"));
        fire();
        waitState(2);
        assertEquals(10, i("which_map"));
        assertEquals(10, param()[0]);
        assertMap(10);
        press(RIGHT_SOFT);
        waitState(1);
    }

    @Test
    public void job04_helpTopicsWrapAndScroll() throws Exception {
        titleEntry(3);
        waitState(4);
        // Topics open states 5 to 9; the cursor keeps its place after RIGHT_SOFT, so each pass
        // only moves down to the next topic.
        for (int topic = 0; topic < 5; topic++) {
            while (i("menu_csr") < topic) down();
            fire();
            waitState(5 + topic);
            String[] lines = (String[]) get("help_string");
            assertTrue(lines.length > 0);
            if (topic == 0) {
                assertTrue("long text wraps", lines.length > 5);
                down();
                // One DOWN scrolls topic 0's text to help_ofs -22, and UP brings it back to 0.
                assertEquals(-22, i("help_ofs"));
                up();
                assertEquals(0, i("help_ofs"));
            }
            up();
            assertEquals("no scroll above the top", 0, i("help_ofs"));
            press(RIGHT_SOFT);
            waitState(4);
        }
        press(RIGHT_SOFT);
        waitState(1);
    }

    @Test
    public void job05_aboutShowsAboutText() throws Exception {
        titleEntry(4);
        waitState(11);
        String[] lines = (String[]) get("help_string");
        // The first wrapped line must be a prefix of strings[124].
        assertTrue(MainCanvas.strings[124].startsWith(lines[0]));
        press(RIGHT_SOFT);
        waitState(1);
    }

    static short option(int ofs) throws Exception {
        byte[] b = record(MainCanvas.recordstorePD);
        // Big-endian 16-bit value at ofs: the high byte keeps its sign and the low byte is masked
        // to 0..255.
        return (short) ((b[ofs] << 8) | (b[ofs + 1] & 0xff));
    }

    @Test
    public void job06_optionsToggleAndAreStored() throws Exception {
        // With no PD store, the first toggle must create it.
        deleteStore(MainCanvas.recordstorePD);
        titleEntry(2);
        waitState(12);
        // Entries run 0 reset, 1 autosave, 2 help, 3 disasters; their flags are stored at offsets
        // 0, 12 and 16 as the _off values, 1 meaning off.
        assertEquals(1, i("menu_csr"));
        fire();
        assertTrue("autosave stays off unbought", b("autosave_off"));
        down();
        fire();
        assertTrue(b("help_off"));
        assertEquals("first option saved on a new phone", 1, option(12));
        down();
        fire();
        assertTrue(b("disaster_off"));
        assertEquals(1, option(16));
        fire();
        assertFalse(b("disaster_off"));
        assertEquals(0, option(16));
        // Marking the game bought lets autosave toggle; finally removes the marker so a failure
        // cannot leave later tests bought.
        RecordStore.openRecordStore(MainCanvas.isBuy, true).closeRecordStore();
        try {
            up();
            up();
            fire();
            assertFalse("autosave toggles when bought", b("autosave_off"));
            assertEquals(0, option(0));
            fire();
            assertTrue(b("autosave_off"));
        } finally {
            deleteStore(MainCanvas.isBuy);
        }
        // Help is toggled back on so the shared static flag is left as found.
        down();
        fire();
        assertFalse(b("help_off"));
        press(RIGHT_SOFT);
        waitState(1);
    }

    @Test
    public void job07_resetDeletesDataAndRestoresDefaults() throws Exception {
        titleEntry(2);
        waitState(12);
        down();
        fire();
        assertTrue(b("help_off"));
        up();
        // Reset (entry 0) asks in state 13; confirming deletes the PD store and restores the
        // defaults, autosave off.
        up();
        fire();
        waitState(13);
        fire();
        waitState(1);
        assertFalse(storeExists(MainCanvas.recordstorePD));
        assertFalse(b("help_off"));
        assertFalse(b("disaster_off"));
        assertTrue(b("autosave_off"));
    }

    @Test
    public void job08_pointsExchangeOpensUploadScreenWithPoints() throws Exception {
        // The score stored through the sms helper must appear as the Alert's text; the canvas is
        // then put back for the following tests.
        new sms(MainCanvas.parent).SetPlayScore(700);
        titleEntry(5);
        Display display = Display.getDisplay(MainCanvas.parent);
        waitFor("upload screen", () -> display.getCurrent() instanceof Alert);
        assertEquals("700", ((Alert) display.getCurrent()).getString());
        display.setCurrent(Sim.canvas);
        waitFor("game shown again", () -> display.getCurrent() == Sim.canvas);
    }
}
