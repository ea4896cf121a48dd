/*
 * Drives one paused game on map 0 per test through real keys: cursor and view movement, the
 * two-column command menu, building and bulldozing with their costs, tax and budget edits, speed,
 * statistics, options, saving and continuing, and the coin offer. Helpers step through the menus
 * by key and wait for each state number, so callers must start where a helper expects: play is 21,
 * the command menu 22, the system menu 24. After each test the bought marker is deleted and the
 * game returns to the title.
 */
import static org.junit.Assert.*;

import javax.microedition.rms.RecordStore;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class PlayTest extends Phone {
    static final int KEY_STAR = javax.microedition.lcdui.Canvas.KEY_STAR;

    /** New game on map 0, paused so that the figures stay put, the cursor on a field tile. */
    @Before
    public void play() throws Exception {
        newGame();
        param()[8] = 1;
    }

    @After
    public void back() throws Exception {
        // Left in place, the bought marker would make the next test run as a bought game.
        deleteStore(MainCanvas.isBuy);
        if (MainCanvas.state != 1) MainCanvas.begin_op_menu(1);
        waitState(1);
    }

    static void newGame() throws Exception {
        toTitle();
        while (i("menu_csr") > 1) up();
        while (i("menu_csr") < 1) down();
        // Title entry 1 leads to state 2, and a second FIRE there starts play in state 21 on the
        // preselected map.
        fire();
        waitState(2);
        sleep(300);
        fire();
        waitState(21);
    }

    /** System menu → main menu → confirm. */
    static void quitToTitle() throws Exception {
        press(RIGHT_SOFT);
        waitState(24);
        sysMenu(1);
        down();
        fire();
        waitState(29);
        down();
        fire();
        waitState(1);
    }

    /** From play, opens system menu entry n: 0 tax, 1 save/options, 2 speed, 3 statistics. */
    static void sysMenu(int n) throws Exception {
        // Opens the system menu only from play; callers already in state 24 skip the key. Entry n
        // opens state 25 + n, so 1 opens 26.
        if (MainCanvas.state == 21) { press(RIGHT_SOFT); waitState(24); }
        while (i("sys_csr") > n) left();
        while (i("sys_csr") < n) right();
        fire();
        waitState(25 + n);
    }

    /** Chooses build command n in the command menu. */
    static void command(int n) throws Exception {
        toCommand(n);
        fire();
    }

    static void toCommand(int n) throws Exception {
        // Keeps the menu if it is already open, so a refused choice can be followed by another
        // toCommand.
        if (MainCanvas.state != 22) press(LEFT_SOFT);
        waitState(22);
        while (i("cmd_csr") / 2 > n / 2) up();
        while (i("cmd_csr") / 2 < n / 2) down();
        // The menu is a two-column grid: row cmd_csr / 2, column cmd_csr % 2. For n = 5 the cursor
        // goes to row 2, then right to column 1.
        if (i("cmd_csr") % 2 > n % 2) left();
        if (i("cmd_csr") % 2 < n % 2) right();
    }

    static int tileX() throws Exception { return i("ofs_x") + i("csr_x"); }
    static int tileY() throws Exception { return i("ofs_y") + i("csr_y"); }
    static int funds() throws Exception { return param()[19]; }

    /**
     * An empty isBuy store is what the save and autosave checks below treat as bought.
     */
    static void buy() throws Exception { RecordStore.openRecordStore(MainCanvas.isBuy, true).closeRecordStore(); }

    @Test
    public void job10_cursorMovesViewScrollsMiniMapAndBanner() throws Exception {
        int x = tileX(), y = tileY();
        right();
        down();
        assertEquals(x + 1, tileX());
        assertEquals(y + 1, tileY());
        while (i("csr_x") < 24) right();
        int ofs = i("ofs_x");
        right();
        // At column 24 the next step shifts the view 5 tiles and puts the cursor column at 19.
        assertEquals("view scrolls 5 tiles", ofs + 5, i("ofs_x"));
        assertEquals(19, i("csr_x"));
        // KEY_NUM3 toggles the mini-map; while it is on, UP scrolls the view 5 rows and leaves the
        // cursor where it is.
        press(KEY_NUM3);
        assertTrue(b("three_pressed"));
        int cx = i("csr_x"), oy = i("ofs_y");
        up();
        assertEquals("mini-map scrolls the view", oy - 5, i("ofs_y"));
        assertEquals("cursor stays", cx, i("csr_x"));
        press(KEY_NUM3);
        assertFalse(b("three_pressed"));
        press(KEY_NUM9);
        // KEY_NUM9 shows strings[28], seen once oldBanner holds it; a second press clears
        // nine_pressed.
        waitFor("banner", () -> MainCanvas.strings[28].equals(get("oldBanner")));
        press(KEY_NUM9);
        assertFalse(b("nine_pressed"));
    }

    static final int KEY_NUM1 = 49, KEY_NUM3 = 51, KEY_NUM7 = 55, KEY_NUM9 = 57;

    @Test
    public void job11_commandMenuRefusesTooCostlyAndNoPresent() throws Exception {
        // Command 4 is taken and kept in cmd_sel; the refusals below keep the menu open in state
        // 22 and must leave cmd_sel at 4.
        command(4);
        waitState(21);
        assertEquals(4, i("cmd_sel"));
        param()[19] = 200;
        command(8);
        assertEquals("police costs 500", 22, MainCanvas.state);
        toCommand(5);
        fire();
        assertEquals("no present", 22, MainCanvas.state);
        press(LEFT_SOFT);
        waitState(21);
        assertEquals(4, i("cmd_sel"));
    }

    @Test
    public void job12_buildChargesJoinsRoadsAndRefuses() throws Exception {
        byte[][] map = map();
        command(1);
        waitState(21);
        int x = tileX(), y = tileY();
        int f = funds();
        fire();
        assertEquals(18, map[y][x]);
        assertEquals(f - 10, funds());
        // keyPressed without a release holds FIRE, so both RIGHT steps build too: three road tiles
        // at 10 each give f - 30.
        Sim.canvas.keyPressed(game(javax.microedition.lcdui.Canvas.FIRE));
        sleep(150);
        right();
        right();
        Sim.canvas.keyReleased(game(javax.microedition.lcdui.Canvas.FIRE));
        sleep(150);
        assertEquals("held FIRE repeats", f - 30, funds());
        assertEquals("joined horizontally", 19, map[y][x]);
        assertEquals(19, map[y][x + 1]);
        fire();
        assertEquals("occupied refused", f - 30, funds());
        // Water (17) under the next road: the tile becomes a bridge (21) costing 21, the doubled
        // road price 20 plus 1 for clearing, so funds go from f - 30 to f - 51.
        map[y + 1][x + 2] = 17;
        down();
        fire();
        assertEquals(21, map[y + 1][x + 2]);
        assertEquals("over water doubled plus clearing", f - 51, funds());
        command(4);
        waitState(21);
        left();
        left();
        // Moving back over the road makes the lot overlap it, so placement is refused at no cost.
        up();
        f = funds();
        fire();
        assertEquals("lot on road refused", f, funds());
        times(3, Phone::down);
        fire();
        // A lot spans 3 by 3 from the cursor: the cursor tile reads 30, the tile one down and one
        // right reads 31, and it costs 100.
        assertEquals(31, map[tileY() + 1][tileX() + 1]);
        assertEquals(30, map[tileY()][tileX()]);
        assertEquals(f - 100, funds());
        // 50 funds is below the lot's 100, so nothing is built three columns further right.
        param()[19] = 50;
        right();
        right();
        right();
        fire();
        assertEquals("no money", 50, funds());
        assertEquals(0, map[tileY() + 1][tileX() + 1]);
    }

    @Test
    public void job13_bulldozeTileAndLot() throws Exception {
        byte[][] map = map();
        command(4);
        waitState(21);
        fire();
        int x = tileX(), y = tileY();
        assertEquals(31, map[y + 1][x + 1]);
        int f = funds();
        // KEY_NUM1 bulldozes: a lot costs 10 and leaves 1 on its eight outer tiles and 0 at its
        // centre.
        press(KEY_NUM1);
        assertEquals(f - 10, funds());
        for (int j = 0; j < 3; j++)
            for (int k = 0; k < 3; k++)
                assertEquals(j == 1 && k == 1 ? 0 : 1, map[y + j][x + k]);
        command(1);
        waitState(21);
        fire();
        f = funds();
        // A road tile costs 1 to clear and leaves 0; a second press on the cleared tile is refused
        // and charges nothing.
        press(KEY_NUM1);
        assertEquals(0, map[tileY()][tileX()]);
        assertEquals(f - 1, funds());
        press(KEY_NUM1);
        assertEquals("empty field refused", f - 1, funds());
    }

    @Test
    public void job14_pickTakesCommandOfTileOrLot() throws Exception {
        command(4);
        waitState(21);
        fire();
        command(6);
        waitState(21);
        up();
        left();
        // KEY_NUM7 copies the command of what lies under the cursor into cmd_sel, replacing the 6
        // chosen just before.
        press(KEY_NUM7);
        assertEquals("lot corner read through its centre", 4, i("cmd_sel"));
        command(1);
        waitState(21);
        fire();
        command(3);
        waitState(21);
        press(KEY_NUM7);
        assertEquals(1, i("cmd_sel"));
    }

    @Test
    public void job15_taxAndBudgetsEdited() throws Exception {
        sysMenu(0);
        // FIRE on an entry starts editing (num_up_down); UP and DOWN change the value and FIRE
        // ends the edit.
        fire();
        assertTrue(b("num_up_down"));
        // Nine raises stop at 14, and three lowers from there give 11.
        times(9, Phone::up);
        assertEquals("tax stops at 14", 14, param()[20]);
        times(3, Phone::down);
        assertEquals(11, param()[20]);
        fire();
        down();
        fire();
        // A single raise already stops at 100.
        up();
        assertEquals("budget stops at 100", 100, param()[21]);
        down();
        assertEquals(99, param()[21]);
        fire();
        down();
        // Two entries further down edits index 23, lowered once to 99.
        down();
        fire();
        down();
        assertEquals(99, param()[23]);
        press(RIGHT_SOFT);
        waitState(21);
    }

    @Test
    public void job16_speedRunAndPause() throws Exception {
        sysMenu(2);
        // The speed menu opens on entry 1 while paused; entry 0 sets index 8 to 0 and the date in
        // index 7 starts moving.
        assertEquals(1, i("menu_csr"));
        up();
        fire();
        waitState(21);
        assertEquals(0, param()[8]);
        int date = param()[7];
        waitFor("time runs", () -> param()[7] > date + 4);
        sysMenu(2);
        down();
        fire();
        waitState(21);
        int paused = param()[7];
        sleep(1000);
        assertEquals("pause stops the simulation", paused, param()[7]);
    }

    @Test
    public void job17_statisticsCountBuildings() throws Exception {
        command(4);
        waitState(21);
        fire();
        times(3, Phone::right);
        command(6);
        waitState(21);
        fire();
        times(3, Phone::right);
        command(8);
        waitState(21);
        fire();
        sysMenu(3);
        int[] stat = (int[]) get("stat_data");
        assertArrayEquals(new int[] {1, 1, 0, 1}, stat);
        press(RIGHT_SOFT);
        waitState(21);
    }

    @Test
    public void job18_optionsInGame() throws Exception {
        sysMenu(1);
        down();
        // Two steps down reach autosave. The help and disaster toggles below are each pressed
        // twice, so those shared static flags end as they began; autosave ends off.
        down();
        fire();
        assertTrue("autosave stays off unbought", b("autosave_off"));
        buy();
        fire();
        assertFalse(b("autosave_off"));
        down();
        boolean help = b("help_off");
        fire();
        assertEquals(!help, b("help_off"));
        fire();
        down();
        boolean disasters = b("disaster_off");
        fire();
        assertEquals(!disasters, b("disaster_off"));
        fire();
        up();
        up();
        fire();
        assertTrue(b("autosave_off"));
        press(RIGHT_SOFT);
        waitState(21);
    }

    @Test
    public void job19_saveWhenBoughtElseOfferRefused() throws Exception {
        sysMenu(1);
        // Unbought, save opens offer screen 54 instead of saving; LEFT_SOFT declines it, drops to
        // the title, and no bought marker appears.
        fire();
        waitState(54);
        assertTrue(((String[]) MainCanvas.buyInfo)[0].length() > 0);
        press(LEFT_SOFT);
        waitState(1);
        assertFalse(storeExists(MainCanvas.isBuy));
        newGame();
        param()[8] = 1;
        buy();
        sysMenu(1);
        fire();
        // Bought, save passes through state 30 and writes a 12832-byte record.
        waitState(30);
        fire();
        waitState(21);
        assertTrue(storeExists(MainCanvas.recordstoreSave));
        assertEquals(12832, record(MainCanvas.recordstoreSave).length);
    }

    @Test
    public void job20_continueResumesSavedGame() throws Exception {
        buy();
        command(4);
        waitState(21);
        fire();
        int x = tileX(), y = tileY(), f = funds();
        sysMenu(1);
        fire();
        waitState(30);
        fire();
        waitState(21);
        // With a save present, the title shows Continue as entry 0 and puts the cursor there.
        quitToTitle();
        assertEquals("continue shown and chosen first", 0, i("menu_csr"));
        fire();
        waitState(21);
        assertEquals(f, funds());
        assertEquals(x, tileX());
        assertEquals(31, map()[y + 1][x + 1]);
        quitToTitle();
        // Options entry 2, then UP to reset entry 0 and its confirmation in state 13; the reset
        // must delete the save store, which fails if loading left it open.
        TitleTest.titleEntry(2);
        waitState(12);
        up();
        fire();
        waitState(13);
        fire();
        waitState(1);
        assertFalse("loading left no store open against the reset", storeExists(MainCanvas.recordstoreSave));
    }

    @Test
    public void job21_quitToTitle() throws Exception {
        quitToTitle();
        assertEquals(1, MainCanvas.state);
    }

    @Test
    public void job26_buyCoinsOfferRefused() throws Exception {
        int f = funds();
        // KEY_STAR opens the coin offer (53), whose text holds the first four characters of
        // strings[148] and a 3. Declining shows strings[151] in state 56, then returns to play
        // without charging.
        press(KEY_STAR);
        waitState(53);
        String offer = String.join("", MainCanvas.buyInfo);
        assertTrue(offer.contains(MainCanvas.strings[148].substring(0, 4)));
        assertTrue(offer.contains("3"));
        press(LEFT_SOFT);
        waitState(56);
        assertEquals(MainCanvas.strings[151], MainCanvas.buyInfo[0]);
        press(LEFT_SOFT);
        waitState(21);
        assertEquals(f, funds());
    }
}
