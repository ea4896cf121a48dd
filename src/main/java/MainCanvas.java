/*
 * Runs a tile-based city simulation on a 208-pixel square canvas. The constructor reads option
 * flags and allocates the static state. run() then loads image data and loops: it polls the key
 * bits that keyPressed and keyReleased keep, dispatches each new key by the current value of
 * state, advances the simulation one map row per tick through sim(), and draws into an off-screen
 * image that paint() copies out. All game data is static and shared: save_param holds counters and
 * settings at fixed indices, map_data and map_param are 60x60 tile grids, and the aura grids
 * summarise 6x6-tile blocks. Each *_temp grid is filled during a pass and copied over its live
 * twin once row 59 is done; redraw takes a bit mask of screen regions so callers repaint only what
 * changed. Options, the saved game and the score live in three record stores, and images are
 * decoded on demand by Img, which frees the least recently requested ones when estimated memory
 * runs short.
 */
import com.cv.sms.SmsScreen;
import com.cv.sms.sms;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Random;
import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

// Game canvas: key code constants, shared static game state, record store names and the
// table of display strings.
public final class MainCanvas extends Canvas implements Constants, Runnable {
    /**
     * Wrapped question text for the confirmation panel of state 30; it is rebuilt from the strings
     * table on every redraw of that panel.
     */
    private static String question_string[];
    /**
     * Set by key 1 on the map screen and consumed by the status-bar drawing in redraw, which only
     * acts on it while cheat is also true.
     */
    private static boolean cheat_money;
    /**
     * True only when the constructor finds the application property Default-Cheat; nothing in this
     * class sets it back.
     */
    private static boolean cheat;
    public static final int KEY_PRESSED_EVENT = 0;
    public static final int KEY_RELEASED_EVENT = 1;
    /**
     * Key constants are bit positions: keyPressed sets bit 1 << key in keypadState, and run turns
     * the lowest newly set bit back into a keycode, so every value must stay below 32.
     */
    public static final int KEY_0 = 0;
    public static final int KEY_1 = 1;
    public static final int KEY_2 = 2;
    public static final int KEY_3 = 3;
    public static final int KEY_4 = 4;
    public static final int KEY_5 = 5;
    public static final int KEY_6 = 6;
    public static final int KEY_7 = 7;
    public static final int KEY_8 = 8;
    public static final int KEY_9 = 9;
    public static final int KEY_ASTERISK = 10;
    public static final int KEY_POUND = 11;
    public static final int KEY_LEFT = 16;
    public static final int KEY_UP = 17;
    public static final int KEY_RIGHT = 18;
    public static final int KEY_DOWN = 19;
    public static final int KEY_SELECT = 20;
    public static final int KEY_SOFT1 = 21;
    public static final int KEY_SOFT2 = 22;
    private static int colorRotation = 0;
    public static String debugStr = "";
    public static boolean keyHeld = false;
    public static short rating;
    /**
     * Minimum milliseconds between two nickname edits on the entry screen of state 32; run
     * compares it with currentTime - startTime before letting each edit through.
     */
    public static short presstime = 200;
    private static boolean tryonce = false;
    private static boolean selection;
    /**
     * Set when key 3 or 9 toggles a map mode. redraw widens any partial request to the full mask
     * 31 while it is set and clears it only when called with unlock true; run also forces a full
     * redraw each loop until it is cleared.
     */
    private static boolean pendingRefresh;
    private static Random rand;
    public static int NUM_LANGUAGES = 1;
    private static Font font_default;
    private static int net_error_message;
    private static String stored_score;
    private static String status;
    private static String GL;
    private static String username;
    private static String msisdn;
    private static String nickname;
    private static String softkeyL;
    private static String softkeyR;
    private static char userletter;
    private static char msisdnletter;
    private static char letter;
    public static char[] wrapped;
    /**
     * Record store names: the options store keeps record 1 as big-endian shorts at the SP_
     * offsets, the save store keeps the whole game as record 1, and the score store keeps two
     * ints.
     */
    public static final String recordstorePD = "simpd";
    public static final String recordstoreSave = "simsave";
    public static final String recordstoreNick = "glnick";
    public static final String recordstoreScore = "simScore";
    /**
     * The existence of a store with this name is the purchase marker: setOfficial creates it, and
     * isBuy() only tries to open it without creating it.
     */
    public static final String isBuy = "isbuy";
    /**
     * Lines for the purchase and reward screens of states 53-57, produced by wrap() and drawn by
     * redraw from y 26.
     */
    public static String buyInfo[];
    public static boolean playasguest = false;
    public static Image loading;
    /**
     * Screen to go back to from some sub-screens; end_sys_menu also uses the value 0 to mean that
     * saving should return to the map rather than the start menu.
     */
    public static int previous_state;
    /**
     * Current screen. run compares it with last_state and runs entry actions when it changes.
     * Values seen here: 1 start menu, 2-16 front-end menus, 21 map, 22 build palette, 23 present
     * picker, 24 system bar, 25-30 system submenus, 35 a step into play, 40 and 41 splash, 52-57
     * purchase and exit screens.
     */
    public static int state = 0;
    /**
     * Starts at -1 so the first pass of run always differs from state and runs the entry actions.
     */
    public static int last_state = -1;
    public static int lang_offset = 0;
    /**
     * Sixty-four ints written first in every save. Indices used here: 0 map index, 2-5 view offset
     * and cursor, 6 row being simulated, 7 day count, 8 speed, 9 population, 10-15 residential,
     * commercial and industrial populations (committed and accumulating), 16-18 demand bars, 19
     * money, 20-23 tax and budgets, 24-26 electricity, 27-28 present bits, 29 burning count, 30-36
     * tornado, 37-41 roaming disaster, 42-45 road and transit counts, 48-53 yearly tax rate, save
     * version mark, first-play flag, score and last reward.
     */
    private static int save_param[];
    /**
     * Tile count per item code 0..43 from the last complete pass; build_count_temp counts during
     * the current pass and is copied over it when row 59 finishes.
     */
    private static short build_count[];
    private static short build_count_temp[];
    /**
     * One flag per electricity-using tile in scan order, up to 400 entries; a 1 means that tile is
     * switched off during the next pass.
     */
    private static byte ele_lack_mark[];
    /**
     * Item code per tile, indexed [y][x]. Code 30 marks a non-centre cell of a multi-tile
     * building, and its map_param holds the centre's coordinates.
     */
    private static byte map_data[][];
    /**
     * Per-tile bit field: bits 0-3 population, 4-7 price, 8-11 present picture or traffic level,
     * 13 burning, 14 burning since an earlier row visit, 15 power off. For code-30 cells the low
     * byte holds the centre x and the next byte the centre y.
     */
    private static short map_param[][];
    /**
     * Bytes read from maplist.bin; only its length is used, as the number of selectable maps.
     */
    private static byte map_list[];
    private static int map_list_num;
    private static int map_list_csr;
    /**
     * First visible entry of the map list; map_list_csr is the cursor row within the visible
     * window, so the chosen index is map_ofs + map_list_csr.
     */
    private static int map_ofs;
    private static int which_map = 0;
    /**
     * Edge length of the item last bulldozed; redraw uses it to size the repaint area around the
     * cursor.
     */
    private static int land_size;
    private static String oldBanner = "";
    private static boolean oldCursorTop = false;
    /**
     * Rebuilt by Update_Save_Bytes on each save; save() then reads out.toByteArray(), which still
     * works after close because closing a ByteArrayOutputStream has no effect on its contents.
     */
    public static ByteArrayOutputStream out = null;
    public static DataOutputStream dos = null;
    /**
     * Aura grids hold 10x10 values, one per 6x6 block of tiles. The plain arrays are read by the
     * index functions, while each _temp array is summed during a pass and copied in when the pass
     * ends, so readers never see half a pass.
     */
    private static byte police_aura[][];
    private static byte police_aura_temp[][];
    private static byte fire_aura[][];
    private static byte fire_aura_temp[][];
    private static byte pollu_aura[][];
    private static byte pollu_aura_temp[][];
    private static byte sea_aura[][];
    private static byte sea_aura_temp[][];
    private static short popu_aura[][];
    private static short popu_aura_temp[][];
    /**
     * Two lines of the citizen request banner set by set_req_msg and drawn on the map screen until
     * req_msg_timer passes.
     */
    private static String req_msg1 = "";
    private static String req_msg2 = "";
    private static String help_string[] = null;
    private static long startTime;
    private static long currentTime;
    private static long keyTime;
    /**
     * -1 means no banner is shown; any other value is the absolute time in milliseconds at which
     * the banner expires.
     */
    private static long req_msg_timer = -1L;
    /**
     * Option flags; each is written back with spSaveShort when toggled and again by save().
     */
    private static boolean sound_off;
    private static boolean autosave_off;
    private static boolean vibrate_off;
    private static boolean help_off;
    private static boolean disaster_off;
    private static boolean lang_selected;
    private static int help_ofs;
    private static int string_height;
    /**
     * ofs_x and ofs_y are the map tile at the top-left of the 25x23 visible window, kept in 0..35
     * and 0..37 so the window stays inside the 60x60 map. csr_x and csr_y are relative to that
     * window.
     */
    private static int ofs_x;
    private static int ofs_y;
    private static int csr_x;
    private static int csr_y;
    /**
     * cmd_sel is the command in use on the map (an index into the cmd_ tables); cmd_csr is the
     * palette cursor, copied into cmd_sel when a command is chosen.
     */
    private static int cmd_sel;
    private static int cmd_csr;
    private static int sys_csr;
    private static int menu_csr;
    private static int menu_max;
    /**
     * Single bit of the present about to be placed, taken from save_param[27]; 0 means none, and
     * cmd_exec refuses command 5 in that case.
     */
    private static int present = 0;
    /**
     * True while the tax screen edits the highlighted value with up and down instead of moving the
     * cursor.
     */
    private static boolean num_up_down;
    private static boolean is_active = true;
    public static String screen_msg = "";
    private static int progress = 0;
    private static int progmax = 75;
    /**
     * Counts for the statistics screen: residential, commercial and industrial tiles in 0-2, all
     * other buildings in 3.
     */
    private static int stat_data[];
    /**
     * img holds decoded images by id; imageLastRequested records when each id was last asked for,
     * so Img can drop the oldest first.
     */
    private static Image img[];
    private static long imageLastRequested[];
    /**
     * keypadState has one bit per held key and is changed on the event thread. keyevent keeps a
     * copy taken at the last press, so a key pressed and released between two polls of run still
     * counts once.
     */
    private static int keypadState;
    private static int keyevent;
    /**
     * three_pressed switches the map into navigation mode, where arrows scroll the view and a
     * scaled rectangle shows its position; nine_pressed shows the name of the tile under the
     * cursor. Both toggle on each press of keys 3 and 9 in state 21.
     */
    private static boolean three_pressed;
    private static boolean nine_pressed;
    private static boolean cheatMode;
    private static boolean godzillaCheat;
    private static boolean tornadoCheat;
    public static Sim parent;
    /**
     * The main loop in run keeps going only while this is true.
     */
    public static boolean running;
    /**
     * Off-screen image and its Graphics: all drawing goes to buffer, and paint copies canvas to
     * the screen.
     */
    private static Image canvas;
    private static Graphics buffer;
    /**
     * Display strings referenced everywhere by numeric index (soft labels, menus, messages), so
     * inserting or removing an entry shifts every index used in this class.
     */
    public static final String strings[] = {
        "", "\u300a\u6a21\u62df\u57ce\u9547\u300b", "\u300a\u6cb3\u5cb8\u300b", "\u300a\u6d77\u9f9f\u5c9b\u300b", "\u300a\u5927\u90fd\u4f1a\u300b", "\u300a\u84dd\u5c9b\u300b",
        "\u300a\u4e4c\u6258\u90a6\u4e4b\u5c9b\u300b", "\u300a\u5357\u5b89\u666e\u6566\u300b", "\u300a\u592a\u9633\u57ce\u5e02\u300b", "\u300a\u4e54\u6cbb\u6566\u300b", "\u300a\u81ea\u7531\u6e2f\u300b",
        "\u300a\u6a61\u6811\u6797\u300b", "\u5efa\u7b51\u533a", "\u5c45\u6c11\u533a", "\u5c45\u6c11\u533a", "\u5c45\u6c11\u56ed\u533a", "\u5546\u4e1a\u533a",
        "\u5546\u4e1a\u533a", "\u5546\u4e1a\u56ed\u533a", "\u5de5\u4e1a\u533a", "\u5de5\u4e1a\u533a", "\u5de5\u4e1a\u56ed\u533a", "\u8b66\u5bdf", "\u8b66\u5bdf\u5c40",
        "\u8b66\u529b\u9884\u7b97|\u4e0d\u8db3", "\u706b\u707e", "\u6d88\u9632\u7ad9", "\u6d88\u9632\u9884\u7b97|\u4e0d\u8db3", "\u7530\u5730", "\u5e9f\u7269", "\u68ee\u6797",
        "\u516c\u56ed", "\u6d77\u5cb8", "\u6d77\u6d0b", "\u9053\u8def", "\u94c1\u8def", "\u4f53\u80b2\u573a", "\u4f53\u80b2\u573a|\u5f85\u5efa", "\u6e2f\u53e3",
        "\u5f85\u5efa\u6e2f\u53e3", "\u673a\u573a|\u5f85\u5efa", "\u673a\u573a", "\u533b\u9662", "\u5b66\u6821", "\u70ed\u53d1\u7535\u5382", "\u6838\u7535\u7ad9",
        "\u7535\u5382", "\u7535\u529b\u60c5\u51b5|\u4e0d\u8db3", "\u5956\u54c1", "\u5956\u52b1", "\u5e02\u653f\u5385", "\u56fe\u4e66\u9986",
        "\u5927\u578b\u516c\u56ed", "\u55b7\u6cc9", "\u5927\u90fd\u5e02\u6807\u5fd7\u5efa\u7b51", "\u7eaa\u5ff5\u7269|50\u4e07\u4eba", "\u4f20\u9001\u56fe\u50cf",
        "\u5e02\u6c11\u8981\u6c42", "\u5e02\u6c11\u5173\u6ce8|\u6c61\u67d3", "\u72af\u7f6a\u589e\u52a0", "\u6076\u5316\u4e2d", "\u4fdd\u5b58\u4e2d", "\u8bf7\u7b49\u5f85",
        "\u8bf7\u5efa\u4e00\u4e2a", "\u9700\u8981|\u4fee\u5efa", "\u9700\u8981|\u4fee\u5efa", "\u53ef\u4ee5\u5efa\u8d77", "\u4e0d\u8db3", "\u4ea7\u751f\u6df7\u4e71", "\u65b0\u6e38\u620f", "\u7ee7\u7eed", "\u5730\u56fe\u9009\u62e9", "\u8fd4\u56de",
        "\u9009\u62e9", "\u53d6\u6d88", "\u7ed3\u675f\u6e38\u620f\uff1f", "\u4fdd\u5b58\u5c06\u8986\u76d6\u4ee5\u5f80\u7684\u6e38\u620f\u8fdb\u5ea6\u3002\u7ee7\u7eed\uff1f", "\u5e73\u6574\u571f\u5730", "\u4ea4\u901a",
        "\u4ea4\u901a\u5ef6\u8bef", "\u4ea4\u901a\u9884\u7b97|\u4e0d\u8db3", "\u4fee\u6539\u7a0e\u989d\u53ca\u9884\u7b97", "\u7a0e\u989d\u53ca\u9884\u7b97", "\u7a0e\u989d", "\u7a0e\u6536\u592a\u9ad8", "\u4e3b\u83dc\u5355",
        "\u5e2e\u52a9\u5f39\u51fa", "\u707e\u96be", "\u6e38\u620f\u901f\u5ea6", "\u66f4\u6539\u901f\u5ea6", "\u8fd0\u884c", "\u6682\u505c", "\u72b6\u6001", "\u662f", "\u5426",
        "\u5f00", "\u5173", "\u663e\u793a\u72b6\u6001",
        "\u6b63\u5728\u4fdd\u5b58", "\u6210\u529f", "\u9519\u8bef\uff01", "\u8bfb\u53d6\u9519\u8bef\uff01",
        "\u6b63\u5728\u8bfb\u53d6",
        "\u5176\u4ed6", "%", "R", "C", "I", "\u4fdd\u5b58-\u7ed3\u675f-\u9009\u9879", "\u4fdd\u5b58", "\u4fdd\u5b58\u5e76\u9000\u51fa", "\u7ed3\u675f", "\u58f0\u97f3", "\u632f\u52a8", "\u5efa\u7b51",
        "\u540e\u9000", "\u7cfb\u7edf", "\u8bfb\u53d6\u2026\u2026", "\u5f00\u59cb\u6e38\u620f", "\u8fdb\u5165", "\u7528\u6237\u540d", "\u53ef\u4ee5\u4e86", "\u5e2e\u52a9",
        "\u5173\u4e8e", "\u793a\u4f8b\u51fa\u54c1\u65b9 |\u4e2d\u56fd\u5730\u533a\u72ec\u5bb6\u53d1\u884c|www.publisher.example|\u5bb9\u91cf\uff1a59k|\u5ba2\u670d\u7535\u8bdd\uff1a|000-00000000|\u5ba2\u670d\u90ae\u7bb1\uff1a|service@publisher.example|\u5185\u5bb9\u63d0\u4f9b\uff1a|\u793a\u4f8b\u5de5\u4f5c\u5ba4|\u7248\u672c\uff1a1.0.0",
        "\u63a7\u5236\u53ca\u4fdd\u5b58", "\u9876\u90e8\u56fe\u793a\u6587\u5b57\u8bf4\u660e", "\u6e38\u620f\u7b56\u7565",
        "\u5bfc\u822a\u952e\uff1a\u79fb\u52a8\u5149\u6807|2, 6, 4, 8\uff1a\u79fb\u52a8\u5149\u6807|5\uff0c\u4e2d\u95f4\u786e\u5b9a\u952e\uff1a\u786e\u5b9a/\u4fee\u5efa|1\uff1a\u5e73\u6574\u571f\u5730|3\uff1a\u5feb\u901f\u5730\u56fe\u5bfc\u822a|7\uff1a\u5728\u5730\u56fe\u4e0a\u9009\u62e9\u5efa\u7b51\u7269\u6807\u5fd7\u53d6\u4ee3\u201c\u5efa\u7b51\u7269\u201d\u6307\u4ee4|9\uff1a\u5730\u9762\u72b6\u51b5\u4fe1\u606f|\u5de6\u8f6f\u952e\u6309\u952e\uff1a\u5efa\u7b51\u7269\u83dc\u5355\u548c\u540e\u9000||\u53f3\u8f6f\u952e\u6309\u952e\uff1a\u7cfb\u7edf\u83dc\u5355\u548c\u540e\u9000||\u540e\u9000\uff1a\u5728\u5efa\u7b51\u7269\u83dc\u5355\u548c\u7cfb\u7edf\u83dc\u5355\u91cc\u4ea4\u66ff\u4f7f\u7528\u5de6\u53f3\u8f6f\u952e\u6309\u952e|||\u4ece\u7cfb\u7edf\u83dc\u5355\u4e2d\u9009\u62e9\u4fdd\u5b58\uff0c\u5c06\u8986\u76d6\u4ee5\u5f80\u4fdd\u5b58\u7684\u6570\u636e\u3002",
        "\u6570\u5b57\u5305\u62ec\u4e86\u5e74/\u6708\uff0c\u4eba\u53e3\u548c\u73b0\u91d1\u4f59\u989d\u3002|RCI\u6307\u6807\u63d0\u793a\u5c45\u6c11\u533a\u3001\u5546\u4e1a\u533a\u548c\u5de5\u4e1a\u533a\u5404\u81ea\u7684\u9700\u6c42\u3002\u6a2a\u6761\u56fe\u6807\u663e\u793a\u5728\u5b57\u6bcd\u4e0a\u65b9\u8868\u660e\u9700\u6c42\u5f88\u5927\uff0c\u663e\u793a\u5728\u5b57\u6bcd\u4e0b\u65b9\u8868\u793a\u9700\u6c42\u8fc7\u5269\u3002\u4e0a\u65b9\u56fe\u6807\u663e\u793a\u7cfb\u7edf\u9009\u9879\u3002|\u5de6\u4fa7\u56fe\u6807\u663e\u793a\u5efa\u7b51\u7269\u7684\u7b5b\u9009\u3002",
        "\u57ce\u5e02\u9700\u8981\u7535\u3001\u6c34\u7cfb\u7edf\u3002|\u8b66\u5bdf\u5c40\u6253\u51fb\u72af\u7f6a\u6d3b\u52a8\u3002|\u6d88\u9632\u7ad9\u51cf\u5c11\u706b\u707e\u53d1\u751f\u548c\u8513\u5ef6\u7684\u53ef\u80fd\u6027\u3002|\u4ea4\u901a\u7cfb\u7edf\u7f13\u89e3\u4ea4\u901a\u72b6\u51b5\u3002\u8de8\u6c34\u9762\u7684\u4ea4\u901a\u8bbe\u65bd\u4fee\u5efa\u9700\u8981\u53cc\u500d\u7684\u5f00\u652f\u3002|\u516c\u56ed\u51cf\u5c11\u6c61\u67d3\u3002|\u6e2f\u53e3\u3001\u673a\u573a\u548c\u4f53\u80b2\u573a\u53ef\u4ee5\u53d6\u60a6\u60a8\u7684\u6a21\u62df\u516c\u6c11\u3002|\u5956\u52b1\u7528\u4e8e\u5956\u8d4f\u5e02\u957f\u51fa\u8272\u7684\u5de5\u4f5c,\u83b7\u5f97\u5956\u52b1\u540e\u53ef\u5728\u5956\u54c1\u680f\u4e2d\u627e\u5230\u3002",
        "\u8fd0\u884c\uff1a\u6e38\u620f\u8fd0\u884c|\u6682\u505c\uff1a\u65f6\u95f4\u6682\u505c",
        "\u5728\u53d1\u5c55\u5e73\u8861\u7684\u57ce\u5e02\u4e2d\uff0c\u6bcf\u4e24\u4e2a\u5c45\u6c11\u533a\u5c31\u5e94\u6709\u4e00\u4e2a\u5546\u4e1a\u533a\u548c\u4e00\u4e2a\u5de5\u4e1a\u533a\u3002|\u7559\u5fc3\u6c61\u67d3\u4e0e\u72af\u7f6a\u60c5\u51b5\u3002| \u4e0d\u8981\u5728\u77ed\u65f6\u95f4\u5185\u94fa\u592a\u591a\u7684\u9053\u8def\uff0c\u4fee\u5efa\u592a\u591a\u7684\u8b66\u5bdf\u5c40\u548c\u6d88\u9632\u7ad9\uff0c\u8fd9\u4f1a\u51cf\u5c11\u60a8\u7684\u9884\u7b97\u3002|\u5efa\u8bbe\u4e00\u4e2a\u7406\u60f3\u7684\u57ce\u5e02\u4ee5\u589e\u52a0\u4eba\u53e3\u6570\u91cf\uff0c\u63d0\u9ad8\u4eba\u53e3\u5bc6\u5ea6\u3002",
        "\u91cd\u8bbe", "\u60a8\u786e\u5b9a|\u8981\u5220\u9664\u6240\u6709\u5df2\u4fdd\u5b58\u6570\u636e|\u6062\u590d\u9ed8\u8ba4\u8bbe\u7f6e\u5417\uff1f", "\u60a8\u786e\u5b9a|\u8981\u9000\u51fa\uff1f", "\u9009\u9879",
        "\u60a8\u7684\u57ce\u5e02\u5df2\u7ecf\u7834\u4ea7\u3002\u60a8\u8fd8\u60f3\u7ee7\u7eed\u5417\uff1f", "\u81ea\u52a8\u4fdd\u5b58", "\u66f4\u591a\u6e38\u620f",
        "\u8bf7\u767b\u5f55\u7f51www.studio.example|\u4ee5\u83b7\u53d6\u66f4\u591a\u793a\u4f8b\u5de5\u4f5c\u5ba4\u6e38\u620f|\u4e3a\u60a8\u7684\u624b\u673a\uff01", "\u79ef\u5206\u6362\u5956", "\u4e0a\u4f20", "\u786e\u5b9a",
        "\u786e\u8ba4", "\u66f4\u591a\u7cbe\u5f69\u5185\u5bb9\u8bf7\u8bbf\u95ee\u793a\u4f8b\u95e8\u6237|wap.portal.example|WEB \u8bbf\u95ee:|www.portal.example|", "\u6309*\u53f7\u952e\u8d2d\u4e70\u8d27\u5e01\u3002",
        "\u656c\u7231\u7684\u7528\u6237\uff0c\u6e38\u620f\u8bd5\u76ee\u524d\u4e3a\u8bd5\u7528\u7248\uff0c\u6309\u786e\u8ba4\u952e\u5c06\u6fc0\u6d3b\u4e3a\u6b63\u5f0f\u7248\uff1a\u6536\u8d39",
        "\u6309\u786e\u8ba4\u952e\u53ef\u83b7\u5f973000\u5143\u865a\u62df\u8d27\u5e01\uff0c\u672c\u6b21\u6536\u8d39", "\u793a\u4f8b\u95e8\u6237\u79ef\u5206\uff01|", "\u53d1\u9001\u6210\u529f\uff01|\u83b7\u5f97500\u70b9\u79ef\u5206", "\u53d1\u9001\u5931\u8d25\uff01",
        "\u53d1\u9001\u6210\u529f\uff01|\u83b7\u5f97100\u70b9\u79ef\u5206", "\u5143,\u65e0\u5176\u4ed6\u8d39\u7528\u3002"};
    /**
     * Prices read once in the constructor from Sim.GetPrice and inserted into the purchase texts
     * built by gotoBuyCoin and gotoOfficial.
     */
    public static String price_3 = "";
    public static String price_6 = "";
	
    /**
     * Horizontal offset of the scrolling line on the map screen; each cursor redraw moves it 6
     * pixels left, and it restarts at 192 once the text has fully left the left edge.
     */
    private static int marq_ofs;
	
    public static final int MARQUEE_X      = 32;
    public static final int MARQUEE_Y      = 23;
    public static final int MARQUEE_W      = 192;
    public static final int MARQUEE_H      = 22;
    public static final int MARQUEE_TEXT_X = 35;
    public static final int MARQUEE_TEXT_Y = 24;
	
    public static final int TOP_ROW_X      = 26;
    public static final int TOP_ROW_Y      = 4;
    public static final int TOP_ROW_W      = 184;
    public static final int TOP_ROW_H      = 10;
	
    public static final int MID_ROW_X      = 26;
    public static final int MID_ROW_Y      = 14;
    public static final int MID_ROW_W      = 184;
    public static final int MID_ROW_H      = 11;
	
    public static final int BOT_ROW_X      = 32;
    public static final int BOT_ROW_Y      = 25;
    public static final int BOT_ROW_W      = 192;
    public static final int BOT_ROW_H      = 22;
	
    /**
     * The single canvas instance, used by load_res for getClass() when opening resources.
     */
    private static MainCanvas mc;

    /**
     * Sets up the static state before any drawing: all arrays are allocated with the exact sizes
     * that Update_Save_Bytes and load read and write, option flags are read from the store, the
     * off-screen buffer is created, and prices are fetched.
     */
    public MainCanvas( Sim midlet) {
        mc = this;
        if ( midlet.getAppProperty( "Default-Cheat" ) != null ) {
            cheat = true;
        }
        rand = new Random();
        // These sizes fix the save layout: 64 ints, 60x60 bytes, 60x60 shorts, two sets of 44
        // shorts, 400 bytes, eight 10x10 byte grids and two 10x10 short grids.
        save_param = new int[ 0x40];
        map_data = new byte[ 60][ 60];
        map_param = new short[ 60][ 60];
        build_count = new short[ 0x2c];
        build_count_temp = new short[ 0x2c];
        ele_lack_mark = new byte[ 0x190];
        police_aura = new byte[ 10][ 10];
        police_aura_temp = new byte[ 10][ 10];
        fire_aura = new byte[ 10][ 10];
        fire_aura_temp = new byte[ 10][ 10];
        pollu_aura = new byte[ 10][ 10];
        pollu_aura_temp = new byte[ 10][ 10];
        popu_aura = new short[ 10][ 10];
        popu_aura_temp = new short[ 10][ 10];
        sea_aura = new byte[ 10][ 10];
        sea_aura_temp = new byte[ 10][ 10];
        stat_data = new int[ 4];
        img = new Image[ IMG_NUM];
        try {
            // Only the splash image is decoded here; every other image is decoded later from
            // img.dat through Img, once load_res has read the raw bytes.
            img[ IMG_SPLASH] = Image.createImage( "/logo1.png" );
        } catch ( Exception e) {
            e.printStackTrace();
        }
        imageLastRequested = new long[ IMG_NUM];
	    
        // オプションの読み込み
        autosave_off = spLoadShort( SP_SAVEFLAG ) != 0;
        // spLoadShort returns 0 when the store or record is missing, so on first run every one of
        // these flags is false: autosave, sound, vibration, help and disasters are on and the
        // language counts as not chosen.
        sound_off = spLoadShort( SP_SNDFLAG ) != 0;
        vibrate_off = spLoadShort( SP_VIBFLAG ) != 0;
        help_off = spLoadShort( SP_HELPFLAG ) != 0;
        disaster_off = spLoadShort( SP_DISFLAG ) != 0;
        lang_selected = spLoadShort( SP_LOCALIZATION ) != 0;
	    
        MainCanvas.parent = midlet;
        m_sms = new sms(parent);
        canvas = Image.createImage( SCREEN_WIDTH, FULLSCREEN_HEIGHT );
        buffer = canvas.getGraphics();
        // Font.getFont(0, 0, 8) asks for the system face, plain style and small size; wrap()
        // measures text with this same font.
        font_default = Font.getFont( 0, 0, 8 );
        softkeyL = "";
        softkeyR = "";
        buffer.setFont( font_default );
        // Overrides the value just read, so autosave always starts disabled; the option screens
        // can only turn it back on once isBuy() is true.
        autosave_off = true;
        price_3 = Sim.GetPrice( 3 );
        price_6 = Sim.GetPrice( 6 );
    }

    /**
     * Serializes the whole game into fresh out and dos streams, in an order that load must read
     * back exactly. With the array sizes set in the constructor the result is 12832 bytes: 256 +
     * 3600 + 7200 + 88 + 88 + 400 + 800 + 400.
     */
    private static final void Update_Save_Bytes() {
        int x = 0;
        int y = 0;
	    
        try {
            // Any streams left from an earlier save are closed before new ones replace them.
            if ( out != null ) {
                out.close();
            }
            if ( dos != null ) {
                dos.close();
            }

            out = new ByteArrayOutputStream();
            dos = new DataOutputStream( out);

            // View offset and cursor are copied into save_param so load can put the player back on
            // the same spot.
            save_param[ 2] = ofs_x;
            save_param[ 3] = ofs_y;
            save_param[ 4] = csr_x;
            save_param[ 5] = csr_y;

            // Index 1 is written as 0 in every save.
            save_param[ 1] = 0;
	    
            // 0x40 = 64 ints, 0x3c = 60 rows and columns, 0x2c = 44 counters, 0x190 = 400 flags,
            // 0xa = 10 aura cells; each loop must match its counterpart in load.
            for ( x = 0;x < 0x40; x++) {
                dos.writeInt( save_param[ x]);
            }
	    
            for ( y = 0;y < 0x3c; y++) {
                dos.write( map_data[ y], 0, 0x3c);
            }
	    
            for ( y = 0;y < 0x3c; y++) {
                for ( x = 0;x < 0x3c; x++) {
                    dos.writeShort( map_param[ y][ x]);
                }
            }
	    
            for ( x = 0;x < 0x2c; x++) {
                dos.writeShort( build_count[ x]);
            }
	    
            for ( x = 0;x < 0x2c; x++) {
                dos.writeShort( build_count_temp[ x]);
            }
	    
            dos.write( ele_lack_mark, 0, 0x190);
	    
            for ( y = 0;y < 0xa; y++) {
                dos.write( police_aura[ y], 0, 0xa);
            }
	    
            for ( y = 0;y < 0xa; y++) {
                dos.write( police_aura_temp[ y], 0, 0xa);
            }
	    
            for ( y = 0;y < 0xa; y++) {
                dos.write( fire_aura[ y], 0, 0xa);
            }
	    
            for ( y = 0;y < 0xa; y++) {
                dos.write( fire_aura_temp[ y], 0, 0xa);
            }
	    
            for ( y = 0;y < 0xa; y++) {
                dos.write( pollu_aura[ y], 0, 0xa);
            }
	    
            for ( y = 0;y < 0xa; y++) {
                dos.write( pollu_aura_temp[ y], 0, 0xa);
            }
	    
            for ( y = 0;y < 0xa; y++) {
                dos.write( sea_aura[ y], 0, 0xa);
            }
	    
            for ( y = 0;y < 0xa; y++) {
                dos.write( sea_aura_temp[ y], 0, 0xa);
            }
	    
            for ( y = 0;y < 0xa; y++) {
                for ( x = 0;x < 0xa; x++) {
                    dos.writeShort( popu_aura[ y][ x]);
                }
            }
	    
            for ( y = 0;y < 0xa; y++) {
                for ( x = 0;x < 0xa; x++) {
                    dos.writeShort( popu_aura_temp[ y][ x]);
                }
            }
            // The streams are closed once everything is written; out keeps its bytes for save() to
            // read.
            if ( out != null ) {
                out.close();
            }
            if ( dos != null ) {
                dos.close();
            }
        }
        catch ( Exception e) {
            // On any write failure the streams are closed and the exception is dropped, so save()
            // goes on with whatever out holds.
            try {
                if ( out != null ) {
                    out.close();
                }
                if ( dos != null ) {
                    dos.close();
                }
            }
            catch ( Exception e2) {}
        }
    }
    /**
     * @param x int
     * @return int
     */
    private static final int Rand( int x) {
        // The unsigned shift clears the sign bit, so the result lies in 0..x-1; for example
        // Rand(2) yields 0 or 1. x must be positive, since % 0 throws ArithmeticException.
        return ( rand.nextInt() >>> 1 ) % x;
    }
    
    /**
     * Calendar of 360-day years of twelve 30-day months. For day count 400: year 400 / 360 = 1,
     * month 400 / 30 = 13, 13 % 12 + 1 = 2, day 400 % 30 = 10.
     */
    private static final int YearOfDays( final long d) {
        return ( int)( d / 0x168 );
    }
    
    private static final int MonthOfDays( final int d) {
        return d / 0x1e % 0xc + 1;
    }

    private static final int DayOfDays( final int d) {
        return d % 0x1e;
    }

    
    /*--- マップデータの関数 -------*/

    private static final boolean IS_ROAD( final int i) {
        // Item codes 18..23 are roads: 18-20 laid on plain ground and 21-23 laid over item 17.
        return ( 18 <= i && i <= 0x17 );
    }

    private static final boolean IS_TRANSIT( final int i) {
        // Codes 24..29 are transit lines, split the same way as roads: 24-26 on plain ground,
        // 27-29 over item 17.
        return ( 0x18 <= i && i <= 0x1d );
    }

    private static final boolean IS_ROAD_OR_TRANSIT( final int i) {
        return ( 18 <= i && i <= 0x1d );
    }

    private static final boolean IS_USE_ELE( final int i) {
        // Electricity users are codes 31..37 and 40..43; codes 38 and 39 are left out because sim
        // counts them as power plants.
        return ( 0x1f <= i && i <= 0x25 ) || ( 0x28 <= i && i <= 0x2b );
    }

    private static final boolean IS_RCI( final int i) {
        // Codes 31, 32 and 33 are the residential, commercial and industrial zones whose
        // population grows in sim.
        return ( 0x1f <= i && i <= 0x21 );
    }

    private static final boolean IS_OTHER_BUILD( final int i) {
        // Codes 34..43 are the other buildings counted together as the fourth statistics figure.
        return ( 0x22 <= i && i <= 0x2b );
    }

    private static final boolean IS_BURN( final int i) {
	// Flammable means code 4 or any code above 17 except 30. For example 17 is not flammable, 18
	// (road) is, and 30 is not, because fire is tracked on a building's centre cell.
	return  ( 0x04 == i ||
		  ( 0x11 < i && i != 0x1e ) );
    }

    private static final short SetEleStop( final int param) {
        // Bit 15 marks a tile without power; ClrEleStop masks with -0x8001, which equals ~0x8000.
        return ( short)( param | 0x8000 );
    }

    private static final short ClrEleStop( final int param) {
        return ( short)( param & -0x8001 );
    }

    private static final boolean IsEleStop( final int param) {
        return ( param & 0x8000 )!=0;
    }

    /**
     * Bit 13 marks a tile burning now and bit 14 one that was already burning at an earlier visit;
     * only bit 14 makes neighbours catch fire, through is_burning.
     */
    private static final short SetBurning( final int param) {
        return ( short)( param | 0x2000 );
    }

    private static final short SetOldBurn( final int param) {
        return ( short)( param | 0x4000 );
    }

    private static final boolean IsBurning( final int param) {
        return ( param & 0x2000 )!=0;
    }

    private static final boolean IsOldBurn( final int param) {
        return ( param & 0x4000 )!=0;
    }

    private static final int GetPopu( final int param) {
        // Population is the low 4 bits, so 0..15 can be stored even though sim keeps it in 0..5.
        return param & 15;
    }

    private static final short SetPopu( final int param, final int popu) {
        // Replaces only bits 0-3. For example SetPopu(0x0153, 2) keeps 0x0150 and gives 0x0152.
        return ( short)( ( param & 0xfff0 ) | ( popu & 15 ) );
    }

    private static final int GetPrice( final int param) {
        // Price occupies bits 4-7; for example GetPrice(0x0153) is 5.
        return ( param & 240 ) >>> 4;
    }

    private static final short SetPrice( final int param, final int price) {
        // Example: SetPrice(0x0123, 5) keeps 0x0103 and adds 5 << 4, giving 0x0153.
        return ( short)( ( param & 0xff0f ) | ( ( price & 15 ) << 4 ) );
    }

    private static final int GetPresent( final int param) {
        // Bits 8-11; 3840 is 0x0F00. Present tiles store the picture index here, and roads reuse
        // the same bits for traffic.
        return ( param & 3840 ) >>> 8;
    }

    private static final short SetPresent( final int param, final int present) {
        return ( short)( ( param & 0xf0ff ) | ( ( present & 15 ) << 8 ) );
    }

    private static final int GetTraffic( final int param) {
        // Traffic shares the present bits because a tile is never both a road and a present.
        return GetPresent( param );
    }

    private static final short SetTraffic( final int param, final int traffic) {
        return SetPresent( param,traffic );
    }

    private static final int GetRoundX( final int param) {
        // For code-30 cells the low byte holds the centre column and the next byte the centre row;
        // SetRoundXY(5, 7) gives 0x0705.
        return param & 255;
    }

    private static final int GetRoundY( final int param) {
        return param >>> 8 & 255;
    }

    private static final short SetRoundXY( final int x, final int y) {
        return ( short)( ( y << 8 ) | x );
    }

    private static final int FireIndex( final int x, final int y) {
        // Tile coordinates divided by 6 select the aura block; tile (59, 13) reads
        // fire_aura[2][9].
        return fire_aura[ y / 6][ x / 6];
    }

    private static final int CrimeIndex( final int x, final int y) {
        // One crime point per 500 population in the block, minus police coverage, never below 0.
        // Example: population 4000 and police 5 give 8 - 5 = 3.
        return Math.max( 0,popu_aura[ y / 6][ x / 6] / 500 - police_aura[ y / 6][ x / 6] );
    }

    private static final int PolluIndex( final int x, final int y) {
        // Pollution counts in steps of 10, so an aura value of 85 gives 8.
        return pollu_aura[ y / 6][ x / 6] / 10;
    }

    private static final int PriceIndex( final int x, final int y) {
        // Desirability from nearby water or presents minus crime and pollution, clamped to 0..3.
        // Example: sea aura 12 gives 4; with crime 1 and pollution 0 the result is 3.
        return Math.min( 3,Math.max( 0,( sea_aura[ y / 6][ x / 6] / 3 ) - CrimeIndex( x, y ) - PolluIndex( x, y ) ) );
    }

    private static final int TrafficIndex( final int x, final int y) {
        // Sums population over the tile's block and its four edge neighbours that exist. Despite
        // their names, yy holds the block column and xx the block row here, matching
        // popu_aura[row][column].
        int popu = 0;
        int xx = 0;
        int yy = 0;
	    
        yy = x / 6;
        xx = y / 6;
        popu = popu_aura[ xx][ yy];
        if ( yy > 0 ) {
            popu += popu_aura[ xx][ yy - 1];
        }
        if ( xx > 0 ) {
            popu += popu_aura[ xx - 1][ yy];
        }
        if ( yy < 9 ) {
            popu += popu_aura[ xx][ yy + 1];
        }
        if ( xx < 9 ) {
            popu += popu_aura[ xx + 1][ yy];
        }
	    
        // Example: 4000 + 3000 + 2000 = 9000 in the five blocks gives level 1; from 10000 upward
        // the level is 2.
        if ( popu < 5000 ) {
            return 0;
        }
        else if ( popu < 10000 ) {
            return 1;
        }
        return 2;
    }

   /**
    * 
    * @param x int
    * @param y int
    */
    private static void add_police_aura( int x, int y) {
        // Adds coverage from one police station to the 5x5 blocks around its own, clipped to the
        // 10x10 grid. The weight comes from police_aura_pt by Manhattan distance, scaled by the
        // police budget in save_param[21] as a percentage, and each cell is capped at 127.
        int result = 0;
        int temp_policeaura_param = 0;
        final int strength = save_param[ 0x15];
        int i = 0;
        int j = 0;
        x /= 0x6;
        y /= 0x6;
	    
        // Loop bounds clip the neighbourhood at the grid edge: for block column x = 0, i runs
        // 0..2, and for x = 9, i runs -2..0.
        for ( i = Math.max( -2, -x );i <= Math.min( 2, ( 0xa - x - 1 ) ); i++) {
            for ( j = Math.max( -2, -y );j <= Math.min( 2, ( 0xa - y - 1 ) ); j++) {
                // Example: a table weight of 20 with a budget of 50 adds 20 * 50 / 100 = 10;
                // integer division drops fractions.
                temp_policeaura_param = ( Constants.police_aura_pt[ Math.abs( i ) + Math.abs( j )] * strength ) / 100;
                result = police_aura_temp[ y + j][ x + i] + temp_policeaura_param;
                if ( result > 127 ) {
                    result = 127;
                }
                police_aura_temp[ y + j][ x + i] = ( byte)result;
            }
        }
    }
    
    /**
     * 
     * @param x int
     * @param y int
     */
    private static void add_fire_aura( int x, int y) {
        // Same spreading as add_police_aura, with fire_aura_pt as weights and the fire budget in
        // save_param[22] as strength.
        int result = 0;
        int temp_fireaura_param = 0;
        final int strength = save_param[ 0x16];
        int i = 0;
        int j = 0;
        x /= 0x6;
        y /= 0x6;
	    
        for ( i = Math.max( -2, -x );i <= Math.min( 2, ( 0xa - x - 1 ) ); i++) {
            for ( j = Math.max( -2, -y );j <= Math.min( 2, ( 0xa - y - 1 ) ); j++) {
                temp_fireaura_param = ( Constants.fire_aura_pt[ Math.abs( i ) + Math.abs( j )] * strength ) / 100;
                result = fire_aura_temp[ y + j][ x + i] + temp_fireaura_param;
                if ( result > 127 ) {
                    result = 127;
                }
                fire_aura_temp[ y + j][ x + i] = ( byte)result;
            }
        }
    }

    /**
     * 
     * @param x int
     * @param y int
     * @param aura
     */
    private static void add_pollu_aura( int x, int y, final int[] aura) {
        // Adds a pollution pattern, indexed by Manhattan block distance, to the 5x5 blocks around
        // the tile. Entries may be negative (the same method is used for green tiles), so the sum
        // is clamped to the byte range -128..127.
        int result = 0;
        int i = 0;
        int j = 0;
        x /= 0x6;
        y /= 0x6;

        for ( i = Math.max( -2, -x );i <= Math.min( 2, ( 0xa - x - 1 ) ); i++) {
            for ( j = Math.max( -2, -y );j <= Math.min( 2, ( 0xa - y - 1 ) ); j++) {
                result = ( pollu_aura_temp[ y + j][ x + i] + aura[ Math.abs( i ) + Math.abs( j )] );
                if ( result > 127 ) {
                    result = 127;
                }
                else if ( result < -128 ) {
                    result = -128;
                }
                pollu_aura_temp[ y + j][ x + i] = ( byte)result;
            }
        }
    }

    /**
     * 
     * @param x int
     * @param y int
     * @param popu int
     */
    private static void add_popu_aura( int x, int y, int popu) {
        // Population only adds to the tile's own block, capped at 32767 so the short cannot wrap.
        int result = 0;
        x /= 0x6;
        y /= 0x6;
        result = popu_aura_temp[ y][ x] + popu;
        if ( result > 0x7fff ) {
            result = 0x7fff;
        }
        popu_aura_temp[ y][ x] = ( short)result;
    }
    
    /**
     * 
     * @param x int
     * @param y int
     * @param sea int
     */
    private static void add_sea_aura( int x, int y, int sea) {
        // Water and present value only adds to the tile's own block, capped at 127.
        int result = 0;
        x /= 0x6;
        y /= 0x6;
        result = sea_aura_temp[ y][ x] + sea;
        if ( result > 127 ) {
            result = 127;
        }
        sea_aura_temp[ y][ x] = ( byte)result;
    }

    /*--- 施設コマンドの関数 -------*/
    /**
     * @param item int
     * @return int
     */
    private static final int item_to_cmd( final int item) {
        // Maps an item already on the map back to the palette command that builds it, for key 7.
        // Roads give 1, transit 2, codes 3 and 4 give 3, and codes 31-40 and 43 give their own
        // commands; anything else returns -1 and key 7 does nothing.
        switch ( item ) {
            case 18:
            case 19:
            case 20:
            case 21:
            case 22:
            case 23:
                return 1;
            case 24:
            case 25:
            case 26:
            case 27:
            case 28:
            case 29:
                return 2;
            case 3:
            case 4:
                return 3;
            case 0x1f:
                return 4;
            case 0x2b:
                return 5;
            case 0x20:
                return 6;
            case 0x21:
                return 7;
            case 0x22:
                return 8;
            case 0x23:
                return 9;
            case 0x24:
                return 10;
            case 0x25:
                return 11;
            case 0x26:
                return 12;
            case 0x27:
                return 13;
            case 0x28:
                return 14;
        }
        return -1;
    }

    /*--- プレゼントの関数 -------*/
    /**
     * @param present int
     * @param flag int
     */
    private static final void SetPresentFlag( final int present, final int flag) {
        // save_param[27] holds the presents the player owns and save_param[28] the awards already
        // granted; both are used as bit sets.
        save_param[ present] |= flag;
    }

    private static final void ClearPresentFlag( final int present, final int flag) {
        save_param[ present] &= ~flag;
    }

    /**
     * 
     * @param present int
     * @param flag int
     * @return boolean
     */
    private static final boolean CheckPresentFlag( final int present, final int flag) {
        return ( ( save_param[ present] & flag )!=0 );
    }

    private static int present_num( final int p) {
        // Converts a single present bit to its picture and name index 0..6; any other value,
        // including a combination of bits, gives -1.
        switch ( p ) {
            case 0x001:
                return 0;
            case 0x002:
                return 1;
            case 0x004:
                return 2;
            case 0x008:
                return 3;
            case 0x040:
                return 4;
            case 0x200:
                return 5;
            case 0x400:
                return 6;
            default:
                break;
        }
        return -1;
    }

    /**
     * 
     * @param msg short[]
     */
    private static final void set_req_msg( final short[] msg) {
        // msg holds two indices into strings. A later call simply replaces the banner, and it
        // stays on screen until REQ_MSG_TIME milliseconds from now.
        req_msg1 = strings[ msg[ 0]];
        req_msg2 = strings[ msg[ 1]];
        req_msg_timer = System.currentTimeMillis() + REQ_MSG_TIME;
    }
    private static final void init_vars() {
        // Clears menu cursors, the banner, the present being placed and any screen message when
        // play starts.
        sys_csr = 0;
        cmd_csr = 0;
        cmd_sel = 0;
        req_msg_timer = -1;
        present = 0;
        screen_msg = "";
    }
    
    /**
     * マップを初期化するmethod
     */
    private static final void init_param() {
        // Resets the game to a blank state: save_param from default_param, view and cursor from
        // it, and every counter and aura grid to zero. map_data is not touched, because load_map
        // fills it right after.
        int x = 0;
        int y = 0;
	// Copies save_param.length (64) entries, so default_param must have at least 64.
	for(int i=0;i<save_param.length;i++){
		save_param[i]=default_param[i];//saveparam[i]を初期化
	}
	    
        ofs_x = save_param[ 2];
        ofs_y = save_param[ 3];
        csr_x = save_param[ 4];
        csr_y = save_param[ 5];
	    
        for ( y = 0x3b;y >= 0; y--) {
            for ( x = 0x3b;x >= 0; x--) {
                map_param[ y][ x] = 0;
            }
        }
	    
        for ( x = 0x2b;x >= 0; x--) {
            build_count_temp[ x] = build_count[ x] = 0;
        }
        for ( x = 0x18f;x >= 0; x--) {
            ele_lack_mark[ x] = 0;
        }
	    
        for ( y = 9;y >= 0; y--) {
            for ( x = 9;x >= 0; x--) {
                police_aura[ y][ x] = ( sea_aura_temp[ y][ x] = ( sea_aura[ y][ x] = ( pollu_aura_temp[ y][ x] = ( pollu_aura[ y][ x] = ( fire_aura_temp[ y][ x] = ( fire_aura[ y][ x] = ( police_aura_temp[ y][ x] = 0 ) ) ) ) ) ) );
                popu_aura_temp[ y][ x] = popu_aura[ y][ x] = 0;
            }
        }
    }
    
    /**
     * ハイスコア再送信成功時に保存済みスコアを破棄するmethod
     */
    public static final void hs_resubmit_success(){
        // Drops the cached score text and deletes the score store; a failure to delete, for
        // example because the store does not exist, is ignored.
        stored_score = null;
        tryonce = true;
        try {
            RecordStore.deleteRecordStore(recordstoreScore);
        } catch (Exception e) {

        } 
    }

    /**
     * オプション保存のmethod
     * @param ofs int
     * @param val int
     */
    private static final void spSaveShort( final int ofs, final int val) {
        // Writes val as a big-endian short at ofs and ofs + 1 of record 1 in the options store.
        // For val 0x1234, b[ofs] = 0x12 and b[ofs + 1] = 0x34.
        RecordStore store = null;
        try {
            store = RecordStore.openRecordStore( recordstorePD, false );
            final byte[] b = store.getRecord( 1 );
            b[ ofs + 0] = ( byte)( ( val >> 8 ) & 0xff );
            b[ ofs + 1] = ( byte)( ( val >> 0 ) & 0xff );
            store.setRecord( 1, b, 0, b.length );
            store.closeRecordStore();
        } catch ( Exception e) {
            // Any failure, including a missing store or record, falls through to creating the
            // store and adding a new 80-byte record.
            closeStore( store );
            try {
                // When the store or record is missing, this creates an 80-byte zeroed record
                // holding the value passed.
                final byte[] b = new byte[  0x50];
                // ofs + 1 must be below 0x50 here, or the index throws and the value is lost.
                b[ ofs + 0] = ( byte)( ( val >> 8 ) & 0xff );
                b[ ofs + 1] = ( byte)( ( val >> 0 ) & 0xff );
                store = RecordStore.openRecordStore( recordstorePD, true );
                store.addRecord( b, 0, b.length );
                store.closeRecordStore();    
            } catch ( Exception e2) {
                closeStore( store );
            } 
        }
    }
       
    /**
     * オプションロード
     * @param ofs int
     * @return int
     */
    private static final int spLoadShort( final int ofs) {
        // Reads the big-endian short at ofs of record 1; any failure, such as a missing store,
        // gives 0.
        int res = 0;
        RecordStore store = null;
        try {
            store = RecordStore.openRecordStore( recordstorePD, false );
            final byte[] b = store.getRecord( 1 );
            // The high byte is not masked, so it carries the sign: bytes 0xFF 0xFE read back as
            // -2.
            res  = b[ ofs + 0] << 8;
            res |= ( b[ ofs + 1] & 0xff ) << 0;
            store.closeRecordStore();
        }catch ( Exception e) {
            closeStore( store );
        }
        return res;
    }

    /**
     * Closes a store that an error left open; a store that is missing or already closed is let be.
     * @param store RecordStore
     */
    private static final void closeStore( final RecordStore store) {
        // Closing can throw, for example on a store that is already closed; that is ignored so
        // error paths can always call this.
        try {
            if ( store != null) {
                store.closeRecordStore();
            }
        } catch ( Exception e) {
        }
    }
	
    /**
     * 
     * @param ofs int
     * @param val int
     */
    private static final void spSaveInt( int ofs, int val) {
        // Stored as two shorts, high half first at ofs and low half at ofs + 2, each in its own
        // open-write-close cycle.
        spSaveShort( ofs, val >> 0x10 );
        spSaveShort( ofs + 2, val );
    }
    
    /**
     * 
     * @param ofs int
     * @return int
     */
    private static final int spLoadInt( int ofs) {
        // The low half is masked with 0xffff to undo the sign carried by spLoadShort. Stored
        // halves 0x0001 and 0x8000 give 0x18000 = 98304.
        return spLoadShort( ofs ) << 0x10 | ( spLoadShort( ofs + 2 ) & 0xffff );
    }
	
	/**
	 * Returns the decoded image for id n, decoding it from the bytes in imgData on first use.
	 * Before decoding it sorts ids by last request and frees the oldest images until estimated
	 * free memory covers mem_required[n].
	 */
	static public final Image Img(int n) {
		imageLastRequested[n] = System.currentTimeMillis();
		// Ids 8..59 are marked together because they all share the one decoded image in slot 8;
		// one of them being used keeps it from being freed.
		for (int i = 8; i < 60; i++) imageLastRequested[i] = System.currentTimeMillis();
		if (img[n] == null) {
			Runtime rt = Runtime.getRuntime();
			int[] j = new int[IMG_NUM];
			// j starts as the identity order and is then bubble-sorted by time, so j[0] is the id
			// requested longest ago.
			for (int i = 0; i < IMG_NUM; i++)
				j[i] = i;
			// order image ids from least to most recently requested
			for (int i = 0; i < IMG_NUM - 1; i++)
				for (int k = 0; k < IMG_NUM - 1; k++) {
					int a = j[k], b = j[k + 1];
					if (imageLastRequested[a] > imageLastRequested[b]) {
						j[k] = b;
						j[k + 1] = a;
					}
				}
			int i = 0;
			// Collecting garbage before reading freeMemory makes the figure reflect memory that is
			// really reclaimable.
			System.gc();
			long freeMemory = rt.freeMemory();
			// release the oldest images until there is room for this one
			while (freeMemory < mem_required[n] && i < IMG_NUM) {
				// Only slots still holding an image count; clearing one triggers another
				// collection and a fresh reading.
				int id = j[i++];
				if (img[id] != null) {
					img[id] = null;
					System.gc();
					freeMemory = rt.freeMemory();
				}
			}
			try {
				System.gc();
				// Ids 9..59 all point at the image in slot 8; callers pick their frame through
				// source offsets, as draw_map does with (n - 8) % 13 * 21.
				if (n > 8 && n < 60) {
					if (img[8] == null)
						img[8] = Image.createImage(imgData[8], 0, imgData[8].length);
					// If slot 8 failed to decode, every id in 9..59 also gets null.
					img[n] = img[8];
				} else {
					img[n] = Image.createImage(imgData[n], 0, imgData[n].length);
				}
			} catch (final Exception e) {
			}
		}
		return img[n];
	}
	
	/**
	 * Resets the game with init_param, drops all images, and reads the 60x60 tiles of map number
	 * save_param[0] from maps.bin. Returns false if the file cannot be read.
	 */
	private static final boolean load_map() {
        System.gc();
        init_param();
        InputStream in = null;
        DataInputStream dis = null;
		for (int i = 0; i < IMG_NUM; i++) {
			img[i] = null;
		}
        try {
            // The map position slot holds the marker value SP_MAP_OFS only after get_map has run;
            // without it, map 0 is chosen first.
            if (spLoadInt(SP_MAP_POS) != SP_MAP_OFS) {
                get_map(0);
            }
            save_param[0] = spLoadInt(SP_MAP_OFS);
            if (save_param[0] <= 0) {}
            in = parent.getClass().getResourceAsStream("/maps.bin");
            dis = new DataInputStream(in);
            // Each map is 3600 bytes (60x60), stored one after another: map 2 starts at byte 7200.
            dis.skipBytes(3600 * save_param[0]);
            for (int y = 0; y < 60; y++) {
                dis.readFully(map_data[y], 0, 60);
            }
       	    try {
	            if (dis != null){
	            	dis.close();
	            }
	            if (in != null) {
	            	in.close();
	            }
       	     } catch (final Exception e) {
       	     }
        } catch (final Exception e) {
	        try {
	            if (dis != null){
	            	dis.close();
	            }
	            if (in != null) {
	            	in.close();
	            }
       	     } catch (final Exception e2) {
       	     }
			return false;
	    }
        System.gc();
        return true;
    }
	
    /**
     * Full save with progress messages drawn on screen.
     */
    private static final boolean save() {
    	return save(false);
    }
	/**
	 * Writes the game to the save store and then the option flags. With isSuspend true, used while
	 * the screen is hidden, no messages are set or drawn. Returns false when the game record could
	 * not be written.
	 */
	private static final boolean save(boolean isSuspend) {
		if (!isSuspend)
			System.gc();
		boolean result = true;
		if (!isSuspend) {
			screen_msg = strings[62];
			redraw(4, true);
		}
		// All images are dropped before building the 12832-byte buffer, so the save has memory to
		// work with; they are decoded again on the next draw.
		for (int x = 0; x < IMG_NUM; x++) {
			img[x] = null;
		}
		System.gc();
		try {
			// Short pause so the collector can reclaim the image memory before serializing.
			Thread.sleep(200);
		} catch (final InterruptedException e) {
		}
		try {
			Update_Save_Bytes();
			if (!isSuspend) {
				screen_msg = strings[98];
				redraw(4, true);
			}
			byte b[] = out.toByteArray();
			RecordStore store = null;
			try {
				// Tries to overwrite record 1 of an existing store; a RecordStoreException (no
				// store, or no record 1) switches to creating the store and adding the record.
				store = RecordStore.openRecordStore(recordstoreSave, false);
				store.setRecord(1, b, 0, b.length);
				store.closeRecordStore();
			} catch (RecordStoreException rse) {
				closeStore(store);
				try {
					store = RecordStore.openRecordStore(recordstoreSave, true);
					store.addRecord(b, 0, b.length);
					store.closeRecordStore();
				} catch (Exception e) {
					closeStore(store);
					// Rethrown so the outer handler reports the failure and sets result to false.
					throw e;
				}
			}
			dos.close();
			out.close();
			// The save marker is written only after the record is stored, so is_saved stays false
			// until a save has succeeded once.
			spSaveInt(SP_SAVE_POS, SP_SAVE_OFS);
			if (!isSuspend) {
				screen_msg = strings[99];
				redraw(4, true);
			}
		} catch (final Exception e) {
			try {
				if (dos != null)
					dos.close();
				if (out != null)
					out.close();
			} catch (final Exception e2) {
			}
			if (!isSuspend)
				screen_msg = strings[100];
			result = false;
		}
		// Option flags are written whether or not the game record succeeded.
		spSaveShort( SP_SAVEFLAG, autosave_off   ? 1 : 0 );
		spSaveShort( SP_SNDFLAG, sound_off      ? 1 : 0 );
		spSaveShort( SP_VIBFLAG, vibrate_off    ? 1 : 0 );
		spSaveShort(SP_HELPFLAG, help_off       ? 1 : 0 );
		spSaveShort(SP_DISFLAG, disaster_off   ? 1 : 0 );
		if (!isSuspend) {
			screen_msg = "";
			System.gc();
		}
		return result;
	}
	
	private static boolean is_saved() {
		// True once save() has stored a game; the start menu uses it to hide the continue entry.
		return spLoadInt(SP_SAVE_POS) == SP_SAVE_OFS;
	}
	
	/**
	 * Reads record 1 of the save store in exactly the order Update_Save_Bytes wrote it, then
	 * restores view and cursor. On a read failure it shows an error message and returns false.
	 */
	private static final boolean load() {
        System.gc();
        ByteArrayInputStream in = null;
        DataInputStream dis = null;
        RecordStore store = null;
        boolean result = true;
        // A loading message and blank soft keys are drawn before reading starts.
        screen_msg = strings[102];
        setSoftLabel(0, 0);
        setSoftLabel(1, 0);
        redraw(4, true);
        try {
            // Without the save marker nothing is read and only the message is set.
            if (spLoadInt(SP_SAVE_POS) != SP_SAVE_OFS) {
                screen_msg = strings[100];
            } else {
                store = RecordStore.openRecordStore(recordstoreSave, false);
                final byte b[] = store.getRecord(1);
                in = new ByteArrayInputStream(b);
                dis = new DataInputStream(in);
                int x;
                // Same sequence as the writer: 64 ints, map bytes, map shorts, both counters,
                // power flags, eight byte grids, two short grids.
                for (x = 0; x < 64; x++) {
                    save_param[x] = dis.readInt();
                }
                for (int y = 0; y < 60; y++) {
                    dis.read(map_data[y], 0, 60);
                }
                for (int y = 0; y < 60; y++) {
                    for (x = 0; x < 60; x++) {
                        map_param[y][x] = dis.readShort();
                    }
                }
                for (x = 0; x < 44; x++) {
                    build_count[x] = dis.readShort();
                }
                for (x = 0; x < 44; x++) {
                    build_count_temp[x] = dis.readShort();
                }
                dis.read(ele_lack_mark, 0, 20 * 20);
                /* Aura data */
                for (int y = 0; y < 10; y++) {
                    dis.read(police_aura[y], 0, 10);
                }
                for (int y = 0; y < 10; y++) {
                    dis.read(police_aura_temp[y], 0, 10);
                }
                for (int y = 0; y < 10; y++) {
                    dis.read(  fire_aura[y], 0, 10);
                }
                for (int y = 0; y < 10; y++) {
                    dis.read(  fire_aura_temp[y], 0, 10);
                }
                for (int y = 0; y < 10; y++) {
                    dis.read(pollu_aura[y], 0, 10);
                }
                for (int y = 0; y < 10; y++) {
                    dis.read(pollu_aura_temp[y], 0, 10);
                }
                for (int y = 0; y < 10; y++) {
                    dis.read(   sea_aura[y], 0, 10);
                }
                for (int y = 0; y < 10; y++) {
                    dis.read(   sea_aura_temp[y], 0, 10);
                }
                for (int y = 0; y < 10; y++) {
                    for (x = 0; x < 10; x++) {
                        popu_aura[y][x] = dis.readShort();
                    }
                }
                for (int y = 0; y < 10; y++) {
                    for (x = 0; x < 10; x++) {
                        popu_aura_temp[y][x] = dis.readShort();
                    }
                }
                dis.close();
                in.close();
                store.closeRecordStore();
                // View offset and cursor come back from the indices that Update_Save_Bytes filled.
                ofs_x = save_param[2];
                ofs_y = save_param[3];        
                csr_x = save_param[4];
                csr_y = save_param[5];        
                /* Fill in values missing from older saves */
                if (save_param[49] == 0) {
                    // save_param[48] is the tax rate used for the yearly income in sim, and 49
                    // marks that this value has been set.
                    save_param[48] = save_param[20];
                    save_param[49] = 120;
                }
                screen_msg = "";
            }
        } catch (final Exception e) {
            try {
                if (dis != null) {
					dis.close();
				}
                if (in != null) {
					in.close();
				}
            } catch (final Exception e2) {
            }
            closeStore(store);
            screen_msg = strings[101];
            result = false;
        }
        // When any message was set it is drawn, one simulation step runs, and the message stays
        // for a second before being cleared.
        if (screen_msg.length() > 0) {
            redraw(4, true);
            sim();
            try {
	            Thread.sleep(1000);
            } catch (Exception e) {
            }
            screen_msg = "";
        }
        System.gc();
        return result;
    }
	
	static Runtime rt = Runtime.getRuntime();
	/**
	 * Estimated bytes needed to decode each image, filled by load_res and compared with free
	 * memory in Img.
	 */
	private static final long[] mem_required = new long[IMG_NUM];
	
	/**
	 * Raw encoded bytes per image id, read from img.dat; ids 9..59 refer to the same array as id
	 * 8.
	 */
	private static final byte[][] imgData = new byte[IMG_NUM][];

	/**
	 * Reads big-endian int number n, that is bytes 4n..4n+3. For n = 4 that covers bytes 16..19.
	 */
	protected static int getInt(byte rec[], int n) {
		return  (rec[n * 4 + 0] & 0xFF) << 24 |
		        (rec[n * 4 + 1] & 0xFF) << 16 |
		        (rec[n * 4 + 2] & 0xFF) << 8 |
		         rec[n * 4 + 3] & 0xFF;
	}
	
	/**
	 * Reads img.dat into imgData and estimates each image's decoded size, then enters the splash
	 * state 40 and sets the language offset. Images are not decoded here; Img does that on demand.
	 */
	private static final void load_res() {
		InputStream	is = null;
		progress = 0;
		try {
			progmax = 75;
			Runtime.getRuntime();
			int		i, j;
			int		nImageSize = 0;
			byte[]	byImageSize = null;
			byte[]	byImageBufferArray = null;
			byte[]	byTempImageBufferArray = null;
			byImageSize				= new byte[4];
			is = mc.getClass().getResourceAsStream("/img.dat");
			// Ids 0..8 and 60..70 each come as a 4-byte big-endian length followed by that many
			// bytes; ids 9..59 are not in the file and share id 8's bytes.
			for (i = 0; i < 71; i++) {
				if (i <= 8 || i >= 60) {
					is.read(byImageSize);
					nImageSize = getInt(byImageSize, 0);
					byImageBufferArray		= new byte[nImageSize];
					// Bytes are read one at a time with is.read(), so a short file stores -1 bytes
					// rather than stopping.
					for (j = 0; j < nImageSize; j++) byImageBufferArray[j] = (byte)is.read();
					imgData[i] = byImageBufferArray;
				} else
					imgData[i] = imgData[8];
				// getInt indexes 4-byte words, so words 4 and 5 are bytes 16 to 23; in a PNG file
				// these hold the IHDR width and height.
				final int width = getInt(imgData[i], 4);
				final int height = getInt(imgData[i], 5);
				// estimated decoded size plus overhead
				mem_required[i] = width * height * 2;
				// Example: a 100x50 image gives 10000 bytes, overhead 10000 * 45 / 100 + 4096 =
				// 8596, so 18596 in all.
				final long overhead = mem_required[i] * 45 / 100 + 4096;
				mem_required[i] += overhead;
				progress++;
			}
			System.gc();
        	Thread.sleep(100);
			is.close();
			is = null;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (is != null)
				try {
					is.close();
				} catch (final IOException e) {
				}
		}

        // Both branches enter state 40 through begin_op_menu, whose lookup of op_menu for 40 is
        // guarded, so a missing entry only leaves menu_max unchanged.
        if (Sim.EFIGS) {
            if (loading != null) {
                loading = null;
            }

            begin_op_menu(40);
            // With several languages the stored choice is used; otherwise the default language is
            // used, with 0 replaced by 1.
            lang_offset = spLoadShort(SP_LOCALIZATION);
		} else {
            if (loading != null) {
                loading = null;
            }

        	begin_op_menu(40);
			if (Sim.default_language == 0) {
				lang_offset = 1;
			} else {
				lang_offset = Sim.default_language;
			}
        }
		System.gc();
	}
	
	private static final void get_map_list() {
		try {
			InputStream in_list = parent.getClass().getResourceAsStream("/maplist.bin");
			final byte[] buffer = new byte[255];
			// A single read of at most 255 bytes gives the map count; if it returns -1, the array
			// allocation throws, the exception is swallowed, and the previous list stays.
			map_list_num = in_list.read(buffer);
			map_list = new byte[map_list_num];
			System.arraycopy(buffer, 0, map_list, 0, map_list_num);
			in_list.close();
			screen_msg = "";
		} catch (final Exception e) {
		}
	}
	
	private static final void get_map(int mapid) {
		// Stores the chosen map index and then the marker that tells load_map a choice exists.
		spSaveInt(SP_MAP_OFS, mapid);
		spSaveInt(SP_MAP_POS, SP_MAP_OFS);
		screen_msg = "";
	}
	
	public final void paint(Graphics g) {
		// Clip to the 208x208 play area and copy the buffer at the origin; anchor 20 is TOP |
		// LEFT.
		g.setClip(0, 0, 208, 208);
		g.drawImage(canvas, 0, 0, 20);
	}
	
	private static final String zero_padding(int num, int length) {
		// Left-pads with zeros to length: (7, 3) becomes "00000007" and then "007". Numbers
		// already that long are returned unchanged.
		String s = Integer.toString(num);
		if (length <= s.length())
			return s;
		s = "00000000" + s;
		return s.substring(s.length() - length, s.length());
	}

	private static final String space_padding(int num, int length) {
		// Same as zero_padding with spaces: (42, 3) gives " 42", used to right-align percentages.
		String s = Integer.toString(num);
		if (length <= s.length())
			return s;
		s = "        " + s;
		return s.substring(s.length() - length, s.length());
	}

	private static final void draw_number(Graphics g, int x, int y, int n) {
		// Draws right-aligned: the last digit goes at x and each earlier digit 5 pixels further
		// left, cut from 5x10 cells of the number strip. Example 305: 5 at x, 0 at x - 5, 3 at x -
		// 10; 0 still draws one digit.
		do {
			drawImage(g, Img(IMG_NUMBER), x, y, n % 10 * 5, 0, 5, 10);
			n /= 10;
			x -= 5;
		} while (n > 0);
	}

	/**
	 * Repaints the view rectangle (x0, y0, w, h), given in view tiles, after clamping it to the
	 * 25x23 view. Tiles are 7 pixels with the map origin at (32, 26), and multi-tile buildings are
	 * drawn from their centre cell, clipped to the rectangle.
	 */
	private static final void draw_map(Graphics g, int x0, int y0, int w, int h) {
		if (x0 < 0)
			w += x0;
		if (y0 < 0)
			h += y0;
		if (x0 < 0)
			x0 = 0;
		if (y0 < 0)
			y0 = 0;
		if (x0 + w > 25)
			w = 25 - x0;
		if (y0 + h > 23)
			h = 23 - y0;
		// Scanning starts up to 4 tiles above and left and ends one tile past the rectangle, so
		// buildings whose centre lies outside it but whose cells reach in are still found.
		for (int y = Math.max(y0 - 4, -ofs_y); y < y0 + h + 1 && ofs_y + y <= 59; y++) {
			for (int x = Math.max(x0 - 4, -ofs_x); x < x0 + w + 1 && ofs_x + x <= 59; x++) {
				int item = map_data[ofs_y + y][ofs_x + x];
				int param = map_param[ofs_y + y][ofs_x + x];
				int i = item_size[item];
				// A building of size i centred at x covers x-1..x+i-2, so it touches the area only
				// if x >= x0 + 1 - i. Code-30 cells are skipped because their centre draws the
				// whole building.
				if (y >= y0 + 1 - i && x >= x0 + 1 - i && item != 30) {
					if (i == 1) {
						if (y < y0 + h && x < x0 + w) {
							if (IsBurning(param)) {
								drawImage(g, Img(IMG_BURNING), 32 + x * 7, 26 + y * 7);
							} else if (item <= 17) {
								drawImage(g, Img(IMG_LAND), 32 + x * 7, 26 + y * 7, item * 7, 0, 7, 7);
							} else if (item <= 20) {
								// Plain roads pick column (item - 18) * 3 + traffic, so item 19 at
								// traffic level 2 uses column 5, source x 35. Roads over item 17
								// and all transit use the fixed columns 9..17.
								drawImage(g, Img(IMG_ROAD), 32 + x * 7, 26 + y * 7, ((item - 18) * 3 + GetTraffic(param)) * 7, 0, 7, 7);
							} else if (item <= 29) {
								drawImage(g, Img(IMG_ROAD), 32 + x * 7, 26 + y * 7, (item - 21 + 9) * 7, 0, 7, 7);
							}
						}
					} else {
						// ox and oy are the building cells cut off at the top or left of the area,
						// and ow and oh are the cells still visible, so only that part of the
						// picture is copied.
						final int ox = Math.max(x0 + 1 - x, 0);
						final int oy = Math.max(y0 + 1 - y, 0);
						final int ow = Math.min(x0 + 1 - x + w - ox, i - ox);
						final int oh = Math.min(y0 + 1 - y + h - oy, i - oy);
						if (IsBurning(param)) {
								for (int flame_y = 0; flame_y < oh * 7; flame_y += 7)
									for (int flame_x = 0; flame_x < ow * 7; flame_x += 7)
										drawImage(g, Img(IMG_BURNING), 32 + (x - 1 + ox) * 7 + flame_x, 26 + (y - 1 + oy) * 7 + flame_y);
						} else {
							// Zone pictures are ids counted from IMG_R, IMG_C or IMG_I: price adds
							// 5 per step (only once populated) and population adds 1.
							if (IS_RCI(item)) {
								int popu = GetPopu(param);
								int powstat = popu == 0 ? 0 : GetPrice(param);
								int img = item == MAP_R ? IMG_R : item == MAP_C ? IMG_C : IMG_I;
								int n = img + powstat * 5 + popu;
								// Frames sit in a 13-column grid of 21-pixel cells counted from id
								// 8; id 21 maps to column 0, row 1, source (0, 21).
								int x_pos = (n-8) % 13 * 21;
								int y_pos = (n-8) / 13 * 21;
								drawImage(g, Img(n), 32 + (x - 1 + ox) * 7, 26 + (y - 1 + oy) * 7, ox * 7 + x_pos, oy * 7 + y_pos, ow * 7, oh * 7);
							} else if (item == 43) {
								// Present tiles pick a 3-tile-wide frame by the present index in
								// their parameter.
								drawImage(g, Img(IMG_PRESENT), 32 + (x - 1 + ox) * 7, 26 + (y - 1 + oy) * 7, (GetPresent(param) * 3 + ox) * 7, oy * 7, ow * 7, oh * 7);
							} else {
								drawImage(g, Img(IMG_INST), 32 + (x - 1 + ox) * 7, 26 + (y - 1 + oy) * 7, inst_x_pos[item - 34] + ox * 7, inst_y_pos[item - 34] + oy * 7, ow * 7, oh * 7);
							}
							// The power-off mark sits on the centre cell, so it is drawn only when
							// that cell (offset 1, 1) falls inside the visible part.
							if (ox <= 1 && oy <= 1 && ow + ox >= 2 && oh + oy >= 2 && IsEleStop(param)) {
								drawImage(g, Img(IMG_ELEOFF), 32 + x * 7, 26 + y * 7);
							}
						}
					}
				}
			}
		}
		// The tornado is drawn while save_param[30] is not negative and its 3x3 area at (35, 36)
		// overlaps the rectangle; save_param[30] flips between 0 and 1 to pick the animation
		// frame.
		if (save_param[30] >= 0 && save_param[35] > ofs_x + x0 - 3 && save_param[35] < ofs_x + x0 + w && save_param[36] > ofs_y + y0 - 3 && save_param[36] < ofs_y + y0 + h) {
			final int ox = Math.max(ofs_x + x0 - save_param[35], 0);
			final int oy = Math.max(ofs_y + y0 - save_param[36], 0);
			final int ow = Math.min(ofs_x + x0 - save_param[35] + w - ox, 3 - ox);
			final int oh = Math.min(ofs_y + y0 - save_param[36] + h - oy, 3 - oy);
			drawImage(g, Img(IMG_TORNADO), 32 + (save_param[35] - ofs_x + ox) * 7, 26 + (save_param[36] - ofs_y + oy) * 7, (save_param[30] * 3 + ox) * 7, oy * 7, ow * 7, oh * 7);
		}
		// The roaming disaster uses direction save_param[41] and the parity of its remaining steps
		// save_param[37] to pick one of two frames per direction.
		if (save_param[37] > 0 && save_param[39] > ofs_x + x0 - 3 && save_param[39] < ofs_x + x0 + w && save_param[40] > ofs_y + y0 - 3 && save_param[40] < ofs_y + y0 + h) {
			final int ox = Math.max(ofs_x + x0 - save_param[39], 0);
			final int oy = Math.max(ofs_y + y0 - save_param[40], 0);
			final int ow = Math.min(ofs_x + x0 - save_param[39] + w - ox, 3 - ox);
			final int oh = Math.min(ofs_y + y0 - save_param[40] + h - oy, 3 - oy);
			drawImage(g, Img(IMG_GODZILLA), 32 + (save_param[39] - ofs_x + ox) * 7, 26 + (save_param[40] - ofs_y + oy) * 7, ((save_param[41] * 2 + (save_param[37] & 1)) * 3 + ox) * 7, oy * 7, ow * 7, oh * 7);
		}
	}

    /**
     * Draws into the off-screen buffer. draw_area is a bit mask: 1 palette, 2 status bar, 4 panel
     * or menu, 8 whole map, 16 cursor, 32 map under the old cursor, 64 command area. 31 means
     * everything, and callers combine bits, such as 67 = 64 | 2 | 1 after a build.
     */
    static public final void redraw(int draw_area, boolean unlock) {
        Graphics g = buffer;
        Font f = font_default;

        // A pending full refresh overrides any partial request.
        if (pendingRefresh && draw_area != 31) {
            draw_area = 31;
        }
        // While a banner or tile info is shown, its position depends on which half the cursor is
        // in, so crossing row 11 needs a full redraw.
        if (nine_pressed || req_msg_timer >= 0) {
            if ((csr_y < 11) != oldCursorTop) {
                oldCursorTop = (csr_y < 11);
                draw_area = 31;
            }
        }

        // The help screens 5..11 are not cleared, because their panel covers the area.
        if (draw_area == 31) {
            if (state < 5 || state > 11) {
                g.setColor(0x0);
                g.fillRect(0, 0, 208, 208);
            }
        }
        System.out.println("state..........." + state);
        // Screens that are not map or in-game menus leave this block early and only get the soft keys below
        paint:
        {
            // Front-end screens draw their complete menu and leave through break paint; map states
            // fall through to the region checks after the switch.
            switch (state) {
                case 1:
                case 2:
                case 3:
                case 4:
                case 5:
                case 6:
                case 7:
                case 8:
                case 9:
                case 10:
                case 11:
                case 12:
                case 13:
                case 14:
                case 15:
                case 16:
                case 31:
                case 32:
                case 36:
                case 38:
                case 39:
                case 48:
                    // A non-empty screen_msg replaces the menu body, for example while saving or
                    // loading.
                    if (screen_msg.length() > 0) {
                        MenuTop();
                        drawString(g, screen_msg, 0 + (208 - f.stringWidth(screen_msg)) / 2, 120);
                        MenuBottom();
                        break paint;
                    }
                    switch (state) {
                        case 1:
                        case 2:
                        case 4:
                        case 12:
                        {
                            MenuTop();
                            if (state == 2) drawString(g, strings[(which_map + 1)], 32 + 14, 60);
                            int start = 0;
                            // Without a save the first start menu entry is hidden and the others
                            // move up one row.
                            if (state == 1 && !is_saved()) start = 1;
                            for (int i = start; i < menu_max; i++) {
                                int x = 6;
                                int y = 60 + (i - start) * 20;
                                drawString(g, strings[op_menu[state - 1][i]], x + 40, y);
                                // The option values sit one row lower when the language row
                                // exists, that is when Sim.EFIGS is true.
                                if (state == 12) {
                                    if (Sim.EFIGS) {
                                        drawString(g, autosave_off ? strings[96] : strings[95], 106, 100);
                                        drawString(g, help_off ? strings[96] : strings[95], 106, 120);
                                        drawString(g, disaster_off ? strings[96] : strings[95], 106, 140);
                                    }
                                    else {
                                        drawString(g, autosave_off ? strings[96] : strings[95], 106, 80);
                                        drawString(g, help_off ? strings[96] : strings[95], 106, 100);
                                        drawString(g, disaster_off ? strings[96] : strings[95], 106, 120);
                                    }
                                }
                                if (i == menu_csr) {
                                    drawImage(g, Img(IMG_SYS_CSR), x, y);
                                }
                            }
                            MenuBottom();
                            break;
                        }
                        case 3: {
                            //地図選択の場合
                            MenuTop();
                            // Shows at most six map names from map_ofs on, with the cursor mark on
                            // row map_list_csr.
                            for (int i = Math.max(0, map_ofs), max = Math.min(map_list_num, map_ofs + 5 + 1); i < max; i++) {
                                int x = 6;
                                int y = 60 + map_list_csr * 20;
                                drawString(g, strings[i + 1], 32 + 14, 60 + 20 * (i - map_ofs));
                                if (i == (map_list_csr + map_ofs)) {
                                    drawImage(g, Img(IMG_SYS_CSR), x, y);
                                }
                            }
                            MenuBottom();
                            break;
                        }
                        case 5:
                        case 6:
                        case 7:
                        case 8:
                        case 9:
                        case 10:
                        case 11:
                            MenuTop();
                            // Clip keeps scrolled help text inside the 136-pixel panel; help_ofs
                            // is 0 or negative and moves the text up.
                            g.setClip(6, 60, 208, 136);
                            drawString(g, help_string, 6, 60 + help_ofs);
                            g.setClip(0, 0, 208, 208);
                            MenuBottom();
                            break;
                        case 31:
                            MenuTop();
                            drawString(g, strings[62], 32 + 14, 60);
                            MenuBottom();
                            break;
                        case 32:
                            MenuTop();
                            drawString(g, strings[119] + " " + strings[120], 32 + 14, 60);
                            drawString(g, nickname + letter, 32 + 14, 80);

                            MenuBottom();
                            break;
                        case 48:
                            MenuTop();
                            drawString(g, strings[140], 6, 60);
                            MenuBottom();
                            break;

                        default: {
                            MenuTop();
                            // Any other front-end state shows the first op_menu string for that
                            // state as scrolling text.
                            help_string = wrap(strings[op_menu[state - 1][0]], 183);
                            string_height = getStringHeight(help_string);
                            g.setClip(6, 60, 208, 136);
                            drawString(g, help_string, 6, 60 + help_ofs);
                            g.setClip(0, 0, 208, 208);
                            MenuBottom();
                        }
                    }

                    break paint;
                case 21:
                case 22:
                case 24:
                    // Map states draw only the requested parts of the map; the status bar, palette
                    // and cursor follow from the checks after the switch.
                    if ((draw_area & 8) != 0) {
                        //全地図再描画
                        System.out.println("DRAW_MAP_ALL");
                        draw_map(g, 0, 0, 25, 23);
                    } else {
                        if ((draw_area & 0x20) != 0) {
                            //カーソル再利用地を元に戻す
                            System.out.println("DRAW_UND_CSR");
                            // Bit 32 repaints the tiles under the cursor before it moves, so no
                            // cursor image is left behind.
                            int size = cmd_size[cmd_sel];
                            draw_map(g, csr_x, csr_y, size, size);
                        } else if ((draw_area & 0x40) != 0) {
                            //カーソル新しい位置だけ再描画
                            System.out.println("DRAW_CMD_AREA");
                            if (cmd_item[cmd_sel] == 0) {
                                // After bulldozing, a square of land_size in every direction
                                // around the cursor is repainted, since a removed building may
                                // have covered it.
                                draw_map(g, csr_x - land_size, csr_y - land_size, 2 * land_size, 2 * land_size);
                            } else {
                                System.out.println("DRAW_DEFAULT");
                                draw_map(g, csr_x - 1, csr_y - 1, 7, 7);
                            }
                        }
                    }
                    break;
                // These states draw nothing of the map here; their panels come from the region
                // checks below.
                case 23:
                case 25:
                case 26:
                case 27:
                case 28: //統計
                case 29:
                case 30:
                    break;
                case 40:
                    g.setColor(0xffffff);
                    g.fillRect(0, 0, 208, 208);
                    drawImage(g, Img(IMG_SPLASH), 0, 0);
                    break paint;
                case 41:
                    try {
                        g.setColor(0xffffff);
                        g.fillRect(0, 0, 208, 208);
                        drawImage(g, Img(IMG_SPLASH), 0, 0);
                    }
                    catch (Exception e) {
                    }
                    break paint;

                case 52:
                    MenuTop();
                    String text[] = wrap(strings[145], 183);
                    string_height = getStringHeight(text);
                    g.setClip(6, 60, 208, 136);
                    drawString(g, text, 6, 60 + help_ofs);
                    g.setClip(0, 0, 208, 208);
                    MenuBottom();
                    break paint;


                // Purchase and reward screens show only buyInfo under a black bar.
                case 53: // purchase progress screens
                case 54:
                case 55:
                case 56:
                case 57:
                    g.setColor(0);
                    g.fillRect(0, 0, 208, 22);
                    g.setColor(0xffffff);
                    drawString(g, buyInfo, 0, 26);
                    break paint;
                default:
                    break paint;
            }
            if ((draw_area & 2) != 0) {
                //年月日と金額と進捗状況のバーを表示
                //背景を描画
                g.setColor(0);
                g.fillRect(0, 0, 208, 22);
                drawImage(g, Img(IMG_RCI), 5, 4);
                drawImage(g, Img(IMG_DATESLASH), 60, 3);
                drawImage(g, Img(IMG_SYSICONS), 31, 14);
                drawImage(g, Img(IMG_MANANDSAMOLIAN), 150, 2);
                // The year is shown modulo 10000 so it always fits four digits.
                draw_number(g, 54, 2, YearOfDays(save_param[7]) % 10000);
                draw_number(g, 71, 2, MonthOfDays(save_param[7]));
                //金額表示
                // one-time money bonus while the cheat is active
                if (cheat && cheat_money) {
                    // Money is save_param[19] and population save_param[9]; both are drawn
                    // right-aligned just below.
                    save_param[19] += 10000;
                    save_param[9] += 50000;
                    cheat_money = false;
                }
                draw_number(g, 121, 0, save_param[9]);
                draw_number(g, 201, 12, save_param[19]);
                //進捗状況表示
                g.setColor(0xff0000);
                // Three demand bars, 2 pixels wide, in red, blue and yellow. A value of 3 draws
                // upward from y 1 with height 3, while -2 draws downward from y 12 with height 2.
                if (save_param[16] > 0) g.fillRect(9, 4 - save_param[16], 2, save_param[16]);
                else if (save_param[16] < 0) g.fillRect(9, 12, 2, -save_param[16]);
                g.setColor(0x0000ff);
                if (save_param[17] > 0) g.fillRect(14, 4 - save_param[17], 2, save_param[17]);
                else if (save_param[17] < 0) g.fillRect(14, 12, 2, -save_param[17]);
                g.setColor(0xffff00);
                if (save_param[18] > 0) g.fillRect(19, 4 - save_param[18], 2, save_param[18]);
                else if (save_param[18] < 0) g.fillRect(19, 12, 2, -save_param[18]);
            }
            if ((draw_area & 3) != 0) {
                //パレット画面の描画
                int i = state == 22 || state == 23 ? cmd_csr : cmd_sel;
                // The cost shown follows the palette cursor while the palette or present picker is
                // open, otherwise the command in use; entry 15 shows an empty field.
                if (i == 15) {
                    g.setColor(0);
                    g.fillRect(0, 16, 20, 10);
                } else {
                    drawImage(g, Img(IMG_NUMBER), 0, 16, cost_ofs_w[i], cost_ofs_h[i], 20, 10);
                }
                // Palette cells are 16x18 in two columns. An entry is greyed when money is below
                // its cost, and entry 5 also when no present is owned; only the selected,
                // affordable entry gets a frame.
                if ((draw_area & 1) != 0) {
                    drawImage(g, Img(IMG_CMD), 0, 26);
                    for (i = 0; i < 16; i++) {
                        int x = (i % 2) * 16, y = (i >> 1) * 18;
                        if ((save_param[19] < cmd_cost[i]) || ((i == 5) && (save_param[27] == 0))) {
                            drawImage(g, Img(IMG_CMD_GRAY), 0 + x, 26 + y);
                        } else {
                            if (i == cmd_sel) {
                                g.setColor(0xffff00);
                                g.drawRect(0 + x, 26 + y, 15, 17);
                            }

                        }
                    }
                }
            }
            if ((draw_area & 0x10) != 0) {
                //パレットのカーソル表示
                System.out.println("DRAW_CURSOR");
                switch (state) {
                    case 21:
                        if (three_pressed == false) {
                            // The map cursor image is cut from the cursor strip at csr_ofs for the
                            // command's size, in 7-pixel tiles.
                            int i = cmd_size[cmd_sel];
                            drawImage(g, Img(IMG_CURSOR), 32 + csr_x * 7, 26 + csr_y * 7, csr_ofs[i], 0, i * 7, i * 7);
                            // The scrolling line only runs when no banner is active: the timer is
                            // 0, already passed, or further ahead than one banner period.
                            if (req_msg_timer == 0 || req_msg_timer < System.currentTimeMillis() || req_msg_timer > System.currentTimeMillis() + REQ_MSG_TIME) {
                                g.setClip(32, 23, 191, 21);
                                g.setColor(0x000058);
                                g.fillRect(32, 25, 191, 21);
                                g.setColor(0xffffff);
                                drawString(g, strings[146], 32 + marq_ofs, 24);
                                marq_ofs -= 6;
                                if (marq_ofs < -buffer.getFont().stringWidth(strings[146])) {
                                    marq_ofs = 192;
                                }
                            }
                        }
                        break;
                    case 22:
                        // The palette cursor sits on cell (cmd_csr % 2, cmd_csr / 2) of the
                        // 2-column grid.
                        drawImage(g, Img(IMG_CURSOR), 0 + (cmd_csr % 2) * 16, 26 + (cmd_csr / 2) * 18 + 0, 98, 10, 16, 18);
                        break;
                    default:
                        // Other states show the system bar cursor, 26 pixels per entry.
                        drawImage(g, Img(IMG_CURSOR), 40 + sys_csr * 26, 14, 98, 0, 17, 10);
                        break;
                }
            }
            if (state == 23 && (draw_area & 4) != 0) {
                //特殊プレゼント選択
                g.setColor(0xa2caf0);
                g.fillRect(32, 26, 175, 161);
                drawString(g, strings[48], 32 + 17, 26);
                //プレゼント一覧表示
                int j = 0;
                // Owned presents are laid out three per row; j counts only owned ones, so menu_csr
                // indexes the owned list, not the bit number.
                for (int i = 0; i < 16; i++) {
                    if (CheckPresentFlag(27, 0x00000001 << i)) {
                        int x = 32 + 14 + (j % 3) * 29;
                        int y = 26 + ((j / 3) + 1) * 24;
                        int k = present_num(1 << i);
                        if (j == menu_csr) {
                            String s = strings[present_name[k]];
                            drawString(g, s, 32 + ((175 - f.stringWidth(s)) >> 1), 46);
                        }
                        drawImage(g, Img(IMG_PRESENT), x, y, 21 * k, 0, 21, 21);
                        if (j == menu_csr) drawImage(g, Img(IMG_CURSOR), x, y, csr_ofs[3], 0, 21, 21);
                        j++;
                    }
                }
            }

            // System submenus use sys_menu[state - 25] for their labels and sys_menu_pos for their
            // rows, 20 pixels apart; entry 0 is the centred title.
            if (state >= 25 && (draw_area & 4) != 0) {
                //主にメニューの描画
                g.setColor(0x4c779f);
                g.fillRect(32, 26, 175, 161);
                if (screen_msg.length() > 0) {
                    drawString(g, screen_msg, 32 + ((175 - f.stringWidth(screen_msg)) >> 1), 106);
                } else {
                    g.setColor(0);
                    for (int i = 0; i < sys_menu[state - 25].length; i++) {
                        int x, y;
                        // Submenu 5 (state 30) is a yes/no confirmation whose question is wrapped
                        // to 170 pixels.
                        if (i == 0 && (state - 25) == 5) {
                            question_string = wrap(strings[sys_menu[state - 25][0]], 170);
                            x = 37;
                        } else {
                            x = 32 + (i != 0 ? 40 : (175 - f.stringWidth(strings[sys_menu[state - 25][0]])) / 2);
                        }
                        y = 26 + sys_menu_pos[state - 25][i] * 20;
                        if ((state - 25) == 5) {
                            drawString(g, question_string, x, y + 5);
                            drawString(g, "是", x + 25, y + 45);
                            drawString(g, "否", x + 25, y + 60);
                            g.setClip(x - 20, y - 20, 200, 30);

                        } else {
                            drawString(g, strings[sys_menu[state - 25][i]], x, y);
                        }
                        // Entry i is on row i but the cursor counts from the first choice, so
                        // entry i is marked when menu_csr equals i - 1.
                        if (i - 1 == menu_csr) {
                            if ((0 == i) && (state == 25) && num_up_down)
                                drawImage(g, Img(IMG_SYS_UPDN), 260 + 32, y);
                            else {
                                if (state == 30) {
                                    g.setClip(32, 69, 200, 30);
                                    drawImage(g, Img(IMG_SYS_CSR), 32 + 17, y - 38 - 59);
                                } else drawImage(g, Img(IMG_SYS_CSR), 32, y);
                            }

                        }
                    }
                    g.setColor(0xffffff);
                    switch (state) {
                        case 25:
                            // Tax and the three budgets are save_param[20..23], each followed by
                            // strings[104].
                            for (int i = 0; i < 4; i++) {
                                drawString(g, space_padding(save_param[i + 20], 3) + strings[104], 100 + 32, 26 + sys_menu_pos[state - 25][i + 1] * 20);
                            }
                            // The value being edited is redrawn in yellow over the white one.
                            if (num_up_down) {
                                g.setColor(0xffff00);
                                drawString(g, space_padding(save_param[menu_csr + 20], 3) + strings[104], 100 + 32, 26 + sys_menu_pos[state - 25][menu_csr + 1] * 20);
                            }
                            break;
                        case 26:
                            drawString(g, autosave_off ? strings[96] : strings[95], 100 + 32, 66);
                            drawString(g, help_off ? strings[96] : strings[95], 100 + 32, 86);
                            drawString(g, disaster_off ? strings[96] : strings[95], 100 + 32, 106);
                            break;
                        case 28: {
                            int sum = 0;
                            // Percentages are counts times 100 over the total, truncated; counts
                            // 30, 20, 10, 40 give 30%, 20%, 10% and 40%. A zero total shows 0 to
                            // avoid dividing by zero.
                            for (int i = 0; i < 4; i++) {
                                sum += stat_data[i];
                            }
                            for (int i = 0; i < 4; i++) {
                                drawString(g, space_padding(stat_data[i], 3), 32 + 120, 26 + (i + 1) * 20);
                                drawString(g,
                                        space_padding(sum == 0 ? 0 : stat_data[i] * 100 / sum, 3) + strings[104],
                                        312,
                                        26 + (i + 1) * 20,
                                        Graphics.TOP | Graphics.RIGHT);
                            }
                            int y = 26;
                            drawString(g, strings[103], 32 + 40, y + 80);
                            drawString(g, strings[105], 32 + 40, y + 20);
                            drawString(g, strings[106], 32 + 40, y + 40);
                            drawString(g, strings[107], 32 + 40, y + 60);
                            break;
                        }
                    }
                }
            }

            switch (state) {
                case 21: {
                    // Citizen request banner: shown while the timer is within one period ahead;
                    // once it expires the map is repainted and the timer reset to -1.
                    if (req_msg_timer >= 0) {
                        if (req_msg_timer > System.currentTimeMillis() && req_msg_timer < System.currentTimeMillis() + REQ_MSG_TIME) {
                            // Strings are compared by reference: the banner text comes from the
                            // same strings entry each time, so a cursor-only redraw (mask 32)
                            // skips drawing an unchanged banner.
                            if (oldBanner == req_msg1 && draw_area == 32) break;
                            oldBanner = req_msg1;
                            // The banner goes to the lower half when the cursor is in the upper
                            // rows (csr_y < 11) and to the top otherwise, so it never hides the
                            // cursor.
                            int y = csr_y < 11 ? 95 + 26 : 26;
                            g.setColor(0x2400aa);
                            g.fillRect(32, y, 175, 66);
                            g.setColor(0x6d6daa);
                            g.drawRect(32 + 1, y + 1, 174, 65);
                            g.setColor(0xffffff);
                            g.drawRect(32, y, 174, 65);

                            drawString(g, req_msg1, 32 + 5, y + 3);
                            drawString(g, req_msg2, 32 + 5, y + 3 + 20);
                        } else {
                            draw_map(g, 0, 0, 25, 23);
                            req_msg_timer = -1;
                        }

                    } else if (three_pressed) {
                        g.setColor(0xc9cfc9);
                        g.fillRect(MAP_NAVI_X, MAP_NAVI_Y, MAP_NAVI_W, MAP_NAVI_H);
                        g.setColor(0xffff00);
                        // Navigation mode draws the view position scaled from the whole map to the
                        // MAP_NAVI box.
                        g.drawRect(MAP_NAVI_X + MAP_NAVI_W * ofs_x / WHOLE_W, MAP_NAVI_Y + MAP_NAVI_H * ofs_y / WHOLE_H, 24, 22);
                    } else if (nine_pressed) {
                        // Tile info for the cursor cell; a code-30 cell is resolved to its centre
                        // so the building's name is shown.
                        int kind = map_data[ofs_y + csr_y][ofs_x + csr_x];
                        int bit = map_param[ofs_y + csr_y][ofs_x + csr_x];
                        if (oldBanner == strings[item_name[kind]] && draw_area == 32) break;
                        if (kind == 30) {
                            kind = map_data[GetRoundY(bit)][GetRoundX(bit)];
                        }
                        // Name index 48 is shown as 49 instead.
                        if (item_name[kind] == 48) {
                            oldBanner = strings[49];
                        } else {
                            oldBanner = strings[item_name[kind]];
                        }
                        int y = csr_y < 11 ? 95 + 56 : 26;
                        g.setColor(0x4c779f);
                        g.fillRect(32, y, 175, 36);
                        g.setColor(0x6d6daa);
                        g.drawRect(32 + 1, y + 1, 174, 35);
                        g.setColor(0xffffff);
                        g.drawRect(32, y, 174, 35);
                        drawString(g, oldBanner, 32 + 5, y + 3);
                    }
                }
                break;
                case 22:
                case 24:
                    g.setColor(0x2400aa);
                    g.fillRect(32, 26, 175, 66);
                    g.setColor(0x6d6daa);
                    g.drawRect(32 + 1, 26 + 1, 174, 65);
                    g.setColor(0xffffff);
                    g.drawRect(32, 26, 174, 65);
                    if (state == 22) {
                        drawString(g, strings[cmd_msg[cmd_csr][0]], 32 + 5, 26 + 2);
                        drawString(g, strings[cmd_msg[cmd_csr][1]], 32 + 5, 26 + 2 + 21);
                    } else {
                        drawString(g, strings[sys_msg[sys_csr]], 32 + 5, 26 + 2);
                    }
                    break;
            }
        }
        // All states except the splash screens get the soft key strip at y 189: left label
        // left-aligned, right label right-aligned.
        if (state != 40 && state != 41) {
            g.setClip(0, 0, 208, 208);
            g.setColor(0);
            switch (state) {
                case 21:
                case 22:
                case 23:
                case 24:
                case 25:
                case 26:
                case 27:
                case 28:
                case 29:
                case 30:
                    g.fillRect(0, 189, 208, 208);
                    break;
                default:
                    g.fillRect(0, 189, 208, 208);
                    break;
            }
            g.setColor(0xffffcc);
            drawString(g, softkeyL, 0, 191);
            drawString(g, softkeyR, 208, 191, Graphics.TOP | Graphics.RIGHT);
        }

        // Scroll arrows appear only when more text lies below (help_ofs above 100 - string_height)
        // or above (help_ofs < 0); the map list uses map_ofs the same way.
        if ((state >= 5 && state <= 11) || state == 19 || state == 46) { //ヘルプのスクロールバー
            if (help_ofs > 100 - string_height) {
                drawImage(g, Img(IMG_SYS_UPDN), 208 - 107, 208 - 13, 0, 3, 6, 4);
            }
            if (help_ofs < 0) {
                drawImage(g, Img(IMG_SYS_UPDN), 208 - 107, 208 - 16, 0, 0, 6, 4);
            }
        } else if (state == 3) {
            if (map_ofs < map_list_num - 5) {
                drawImage(g, Img(IMG_SYS_UPDN), 208 - 107, 208 - 13, 0, 3, 6, 4);
            }
            if (map_ofs > 0) {
                drawImage(g, Img(IMG_SYS_UPDN), 208 - 107, 208 - 16, 0, 0, 6, 4);
            }
        }

        // A call with unlock false leaves a pending full refresh in place for the next call.
        if (unlock) pendingRefresh = false;
        // Every map redraw also checks the population reward, which may switch state to 57.
        if (state == 21) {
            checkReward();
        }
        return;
    }

	//--------------------------------------------------
	// スコアの記録がRecordStore["simScore"]に存在するか確認する。
	//--------------------------------------------------
	private static final boolean high_score_stored()
	{
		// Returns true when record 1 of the score store can be read, keeping its bytes as text in
		// stored_score; any failure returns false.
		boolean isStored = true;
		RecordStore store = null;
		try
		{
			store = RecordStore.openRecordStore(recordstoreScore,false);
			byte[] record = store.getRecord(1);
			stored_score = new String(record);
			store.closeRecordStore();
		}
		catch(Exception e)
		{
			closeStore(store);
			isStored = false;
		}
		return isStored;
	}

	////////////////////////////////////////////////////////////////

	/**--------------------------------------------------
	 * 操作メニューの開始処理
	 * @param	menu メニュー番号
	 *--------------------------------------------------*/
	public static final void begin_op_menu(int menu)
	{
		// Enters front-end menu number menu: resets the cursor and edit mode, sets state, and
		// prepares data for that menu.
		screen_msg = "";
		menu_csr = 0;
		try
		{
			// op_menu has no entry for some states, such as 40; the exception is swallowed and
			// menu_max keeps its old value.
			menu_max = op_menu[menu - 1].length;
		}
		catch(Exception e){}
		num_up_down = false;
		state = menu;

		switch (menu)
		{
		case 1:         // 開始メニュー
			// Without a save the cursor starts on the second entry, since the first is hidden.
			if (!is_saved()) menu_csr = 1;
		break;
		case 2:     //ロードする都市の選択
			get_map_list();
			// The selected map is loaded right away so the following choice can start play on it.
			load_map();
			break;
		case 3:    //ロードするマップデータの選択
			get_map_list();
			map_list_csr = 0;
			map_ofs = 0;
			break;
		case 4:						// ヘルプメニュー
			previous_state = 1;
			menu_max = 5;
			break;
		case 5:                //各種ヘルプ
		case 6:
		case 7:
		case 8:
		case 9:
		case 10:
			previous_state = 4;
			// Help pages wrap their text to 183 pixels; string_height limits how far help_ofs may
			// scroll.
			help_string = wrap(strings[op_menu[state - 1][0]], 183);
			string_height = getStringHeight(help_string);
			help_ofs = 0;
			break;
		case 11:
			previous_state = 1;
			help_string = wrap(strings[op_menu[state - 1][0]], 183);
			string_height = getStringHeight(help_string);
			help_ofs = 0;
			break;
		case 12:
			previous_state = 1;
			string_height = getStringHeight(wrap(strings[op_menu[state - 1][0]], 183));

			/* EFIGSで既定言語が0のとき以外はカーソルを1にする */
			if (!Sim.EFIGS || Sim.default_language != 0) menu_csr = 1;
			break;
		case 13:
			previous_state = 12;
			string_height = getStringHeight(wrap(strings[op_menu[state - 1][0]], 183));
			help_ofs = 0;
			menu_max = 1;
			break;
		case 14:
			previous_state = 12;
			string_height = getStringHeight(wrap(strings[op_menu[state - 1][0]], 183));
			help_ofs = 0;
			menu_max = 1;
		// Case 14 has no break and runs into this case, which sets the same values.
		case 15:
			string_height = getStringHeight(wrap(strings[op_menu[state - 1][0]], 183));
			help_ofs = 0;
			menu_max = 1;
			break;
		case 32: //スコア入力画面に移行
			// The nickname starts empty with 'a' as the letter being chosen.
			startTime = System.currentTimeMillis();
			nickname = new String();
			letter = 'a';
			break;
		}   /* switch (menu) */
	}

	//--------------------------------------------------
	// 操作メニューの終了処理
	// menu : メニュー番号
	//--------------------------------------------------
	private static final void end_op_menu(int menu)
	{
		// Acts on the entry picked in front-end menu number menu. Start menu entries: 0 continue,
		// 1 new game, 2 options (12), 3 help (4), 4 menu 11, 5 upload, 6 state 48.
		switch (menu)
		{
		case 1:     			// 開始
			if (menu_csr == 1) 		// 新規選択時
			{
				begin_op_menu(2);
			}
			else if (menu_csr == 0) 	// 続きから選択時
			{
				if (load())		// ロードに成功したら
				{
					// State 35 is only a step: run resets the play variables on entering it and
					// moves on to the map, state 21.
					state = 35;	// プレイへ移行
				}
			}
			else if (menu_csr == 2)
			{
				begin_op_menu(12);
			}
			else if (menu_csr == 3) 	// ヘルプ選択時
			{
				begin_op_menu(4);
			}
			else if (menu_csr == 4)
			{
				begin_op_menu(11);
			} 
			else if (menu_csr == 5) //アップロードを行う
			{
				gotoUpload();
			} 
			else if(menu_csr == 6)
			{
				try
				{
					state = 48;
				}
				catch(Exception e)
				{
					state = 48;
				}
			}
			break;
		case 2:    // ロードする都市の選択
			switch (menu_csr)
			{
			case 0: 		 // プレイへ移行
				state = 35;
				break;
			case 1: 		 // マップデータの選択へ
				begin_op_menu(3);
				break;
			case 2: 		 // メニューへ戻る
				state = 1;
				break;
			default:
				break;
			}
			break;
		case 4: 			 // ヘルプ
			switch (menu_csr)
			{
			case 0:
				begin_op_menu(5);
				break;
			case 1:
				begin_op_menu(6);
				break;
			case 2:
				begin_op_menu(7);
				break;
			case 3:
				begin_op_menu(8);
				break;
			case 4:
				begin_op_menu(9);
				break;
			default:
				break;
			}
			break;
		case 12:
			if (menu_csr == 0) 
			{
				begin_op_menu(13);
			}
			break;
		case 13:
			// Confirmed reset deletes the options, save and nickname stores and returns to the
			// start menu.
			reset_saved();
			begin_op_menu(1);
			break;
		default:
			break;
		}
	}

	//--------------------------------------------------
	// システムメニューの開始処理
	// menu : システムメニュー番号
	//--------------------------------------------------
	private static final void begin_sys_menu(int menu)
	{
		// Opens system submenu menu as state menu + 25. Submenu 2 starts on the current speed, and
		// submenu 3 counts buildings for the statistics screen.
		screen_msg = "";
		state = menu + 25;
		menu_csr = 0;
		num_up_down = false;
		switch (menu)
		{
		case 2: 		// 設定値の選択
			menu_csr = save_param[8];
			break;
		case 3: 		// 統計
			stat_data[3] = stat_data[2] = stat_data[1] = stat_data[0] = 0;
			int v;
			for (int y = 0; y < 60; ++y)
			{
				for (int x = 0; x < 60; ++x)
				{
					v = map_data[y][x];
					// Zone codes 31..33 map to slots 0..2 by subtracting 31; codes 34..43 go to
					// slot 3.
					if (IS_RCI(v)) stat_data[v - 31]++;
					else if (IS_OTHER_BUILD(v)) stat_data[3]++;
				}
			}
			break;
		}
	}

	// システムメニュー選択の終了処理
	private static final void end_sys_menu(int menu)
	{
		// Acts on the choice in system submenu menu, then returns to the map with a full redraw
		// unless another menu was opened.
		boolean ok = true;

		switch (menu)
		{
		case 1:
			if (sound_off)
			{
			}
			switch (menu_csr)
			{
			// Save from the pause menu: previous_state 0 tells submenu 5 to return to the game
			// after saving.
			case 0:
				previous_state = menu_csr;
				begin_sys_menu(5);
				return;
			case 1:
				begin_sys_menu(4);
				return;
			default:
				PLAY(ok ? 4 : 5);
				state = 21;
				redraw(31, true);
				return;
			}
		case 5: // 保存選択時
			// Yes on the save confirmation. From the pause menu it saves and falls through to the
			// map; otherwise it goes to the start menu only if the save succeeded, and stays put
			// if it did not.
			if (menu_csr == 0) // はいを選択時
			{
				if (previous_state == 0) // ゲームに戻る場合
				{
					save();	// 保存
					break;
				}
				if (save())		 	// 保存成功
				{
					state = 1;	// メニューへ戻る
					begin_op_menu(1);
				}
				return;
			}
			break;
		case 2:	// 設定値の選択時
			// Only speeds 0 and 1 can be chosen here; run pauses the simulation while
			// save_param[8] is 1.
			if(menu_csr<2)
			{
				save_param[8] = menu_csr;
			}
			else ok = false;
			break;	
		}
		PLAY(ok ? 4 : 5);
		state = 21;
		redraw(31, true);
	}

	//--------------------------------------------------
	// 四方向の隣接状況から道の向きを決める
	// int x
	// int y 
	//--------------------------------------------------
	private static final void adjust_road(int x, int y)
	{
		// Picks the orientation variant of a road or transit tile from its four neighbours:
		// variant 0 is vertical or isolated, 1 horizontal, 2 crossing. Roads only link to roads
		// and transit only to transit; coordinates outside the map are ignored.
		if (x < 0 || x > 59 || y < 0 || y > 59) 
		{
			return; // 範囲外
		}
		byte item = map_data[y][x];
		boolean v = false;
		boolean h = false;
		if (IS_ROAD(item))	// 道のとき
		{
			// 四方向に道があるかどうかを調べる
			v = ((y > 0 && IS_ROAD(map_data[y - 1][x]))
					|| (y < 59 && IS_ROAD(map_data[y + 1][x])));
			h = ((x > 0 && IS_ROAD(map_data[y][x - 1]))
					|| (x < 59 && IS_ROAD(map_data[y][x + 1])));
			// Codes up to 20 are on plain ground and keep 18-20, while 21-23 were laid over item
			// 17 and keep that range. Example: a road with only a left neighbour becomes 19, or 22
			// over item 17.
			if (item <= 20)
			{
				if (v && h) item = 20;
				else if (h) item = 19;
				else item = 18;
			}
			else
			{
				if (v && h) item = 23;
				else if (h) item = 22;
				else item = 21;
			}
		}
		else if (24 <= item && item <= 29) // 交通施設のとき
		{
			// Transit follows the same rule with 24-26 on plain ground and 27-29 over item 17.
			v = ((y > 0 && IS_TRANSIT(map_data[y - 1][x]))
					|| (y < 59 && IS_TRANSIT(map_data[y + 1][x])));
			h = ((x > 0 && IS_TRANSIT(map_data[y][x - 1]))
					|| (x < 59 && IS_TRANSIT(map_data[y][x + 1])));
			if (item <= 26)
			{
				if (v && h) item = 26;
				else if (h) item = 25;
				else item = 24;
			}
			else
			{
				if (v && h) item = 29;
				else if (h) item = 28;
				else item = 27;
			}
		}
		map_data[y][x] = item;
	}

	// コマンドから設置するアイテムを返す
	private static final byte cmd_to_item(int cmd, int x, int y)
	{
		// Chooses the item a command places. Roads and transit over item 17 use their over-17
		// variant.
		switch (cmd)
		{
		case 1:
			if(map_data[y][x]==17)
				return 21;
			return 18;
		case 2:
			if(map_data[y][x]==17)
				return 27;
			return 24;	
		case 3:
			// Command 3 places item 3 or 4 at random.
			return (byte)(3 + Rand(2));
		case 4:
		    // From a population of 10000, a residential build has a 1 in 16 chance each of
		    // becoming item 42 or 41 instead of 31.
		    if (save_param[9] >= 10000)
		    {
		        int r = Rand(16); // それぞれ1/16の確率
		        if (r == 0)
		        {
		        	return 42;
		        }
		        if (r == 1)
		        {
		        	return 41;
		        }
			}
            return 31;
		default: 			//上記以外
			return cmd_item[cmd];
		}
	}

	// 道や交通施設を削除するときの処理
	private static final void remove_traffic(int x, int y)
	{
		// Removes a road or transit tile, restores the ground under it, and re-orients the four
		// neighbours.
		int item = map_data[y][x];
		// Variants laid over item 17 (21-23 and 27-29) put 17 back; the others leave empty ground,
		// 0.
		if ((21 <= item && item <= 23) || (27 <= item && item <= 29)) 
		{
			map_data[y][x] = 17;	// 17の上に敷設されていたとき
		}
		else 
		{
			map_data[y][x] = 0;
		}
		map_param[y][x] = 0;
		adjust_road(x, y - 1);
		adjust_road(x, y + 1);
		adjust_road(x - 1, y);
		adjust_road(x + 1, y);
	}

	//--------------------------------------------------
	// マップ表示カーソルを用いて、建設、工事、ブルドーザーの処理を行う。
	// @param	cmd : 小項目のコマンド;
	//			x   : カーソル現在のx
	//			y   : カーソル現在のy
	//--------------------------------------------------
	private static final boolean cmd_exec(int cmd, int x, int y)
	{
		// Applies command cmd at map coordinates (x, y) and returns true if it was done and paid
		// for. For cmd 0, the bulldozer, (x, y) is the target cell or a building's centre; for
		// builds it is the top-left of the footprint.
		int size = cmd_size[cmd];
		int cost;
		if (cmd == 0) // ブルドーザーの場合
		{
			// A cell belonging to a building is redirected to that building's centre.
			if (map_data[y][x] == 30) // 複数マスの建物の一部の場合は中心へ
			{
				int param = map_param[y][x];
				y = GetRoundY(param);
				x = GetRoundX(param);
			}
			byte item = map_data[y][x];
			// Empty ground, item 17 and burning tiles cannot be bulldozed.
			if (item == 0 || item == 17 || IsBurning(map_param[y][x])) 
			{
				return false; // 不可
			}
			land_size = item_size[item];
			// A single tile costs cmd_cost[0]; a building costs size squared plus 1, so 10 for a
			// size-3 building.
			cost = land_size == 1 ? cmd_cost[0] : land_size * land_size + 1;

			if (save_param[19] < cost) 
			{
				return false; //資金チェック、不足なら処理中断、return false
      		}
			if (land_size == 1) 
			{
				if (IS_ROAD_OR_TRANSIT(item)) 
					remove_traffic(x, y); // 道路のとき
				else	
					map_data[y][x] = 0;
				map_param[y][x] = 0;
			}
			else
			{
				PLAY(8);
				for (int i = 0; i < land_size; i++)
				{
					for (int j = 0; j < land_size; j++)
					{
						// The building's area is cleared to code 1, with its former centre set to
						// 0.
						map_data[y - 1 + i][x - 1 + j] = (byte)((i == 1 && j == 1) ? 0 : 1);
						map_param[y - 1 + i][x - 1 + j] = 0;
					}
				}
			}
		}
		else
		{
			cost = cmd_cost[cmd]; // 基本の工事費の設定
			int i,j;
			byte item;
			for (i = 0; i < size; i++)
			{
				for (j = 0; j < size; j++)
				{
					// Every footprint cell is checked before anything changes, so a refusal leaves
					// the map untouched.
					item = map_data[y + i][x + j];
					if (IS_BURN(item) && IsBurning(map_param[y + i][x + j]))
					{
						return false;	// 建設不可
					}
					// Roads and transit can only go on codes up to 17, and each cell of item 17
					// doubles that cell's base price.
					if (cmd == 1 || cmd == 2)	// 道路、交通施設の設置のとき
					{
						if (item > 17) 
						{
							return false; // 建設不可
						}
						if (item == 17) 
						{
							cost += cmd_cost[cmd]; // 加算
						}
					}
					else if (cmd == 3 && (item == 2 || item == 3 || item == 4)) 
					{
						return false;	// 建設不可
					}
					else if (item >= 17) 
					{
						return false;		// 建設不可
					}
					// Each non-empty cell adds the bulldozing price. Example: a 3x3 building over
					// two occupied cells costs cmd_cost[cmd] + 2 * cmd_cost[0].
					if (item != 0) cost += cmd_cost[0]; // 更地でなければ撤去費を加算します。
				}
			}
			if (save_param[19] < cost) return false; // 資金不足
			item = cmd_to_item(cmd, x, y);
			int param = 0;
			// Placing a present uses the selected bit: its picture index goes into the tile and
			// the bit leaves the owned set.
			if (cmd == 5) //プレゼントの建設
			{
				if (present == 0) 
				{
					return false; // プレゼントを持っていないとき
				}
				param = SetPresent(param, present_num(present));
				ClearPresentFlag(27, present);
				present = 0;
			}
			// New buildings that need power start switched off; the next pass of sim switches them
			// on if supply allows.
			if (IS_USE_ELE(item)) 
			{
				param = SetEleStop(param); // 電気を使う場合
			}
			if (size == 1) 
			{
				map_data[y][x] = item;
				map_param[y][x] = (short) param;
			}
			else
			{
				for (i = 0; i < size; i++) 
				{
					for (j = 0; j < size; j++)
					{
						// The centre cell holds the item and its parameter; every other cell gets
						// code 30 pointing to the centre at (x + 1, y + 1).
						if (i == 1 && j == 1) 
						{
							map_data[y + 1][x + 1] = item;
							map_param[y + 1][x + 1] = (short)param;
						}
						else 
						{
							map_data[y + i][x + j] = 30;
							map_param[y + i][x + j] = SetRoundXY(x + 1, y + 1);
						}
					}
				}
			}
			// Roads and transit are one tile, so the new tile and its four neighbours are
			// re-oriented.
			if (cmd == 1 || cmd == 2)	// 道路
			{
				adjust_road(x, y - 1);
				adjust_road(x, y + 1);
				adjust_road(x - 1, y);
				adjust_road(x + 1, y);
				adjust_road(x, y);
			}
		}
		// Money is only taken once the build or demolition has succeeded.
		save_param[19] -= cost;
		PLAY(7);
		return true;
	}

	//--------------------------------------------------
	// 隣の交通施設の確認をする
	// @param int x 座標x
	// @param int y 座標y
	// @return 自身と隣接する交通施設の数
	private static final int num_traffic(int x, int y)
	{
		// Counts the tile itself plus each of its four neighbours that is a road or transit; a
		// non-road tile gives 0. A T junction counts 4.
		if (!IS_ROAD_OR_TRANSIT(map_data[y][x])) 
		{
			return 0;
		}
		int n = 1;
		if (y - 1 >= 0 && IS_ROAD_OR_TRANSIT(map_data[y - 1][x])) n++;
		if (y + 1 <= 59 && IS_ROAD_OR_TRANSIT(map_data[y + 1][x])) n++;
		if (x - 1 >= 0 && IS_ROAD_OR_TRANSIT(map_data[y][x - 1])) n++;
		if (x + 1 <= 59 && IS_ROAD_OR_TRANSIT(map_data[y][x + 1])) n++;
		return n;
	}

	//--------------------------------------------------
	// 交通施設のチェックをする
	// @param int x 座標x
	// @param int y 座標y
	// @return 有無
	private static final boolean is_3traffic(int x, int y)
	{
		// A road tile qualifies when it is linked to at least two others, or when it is part of a
		// line and a neighbour is such a junction.
		int n = num_traffic(x, y);
		if (n >= 3) return true;
		if (n < 2) return false;
		if (y - 1 >= 0 && num_traffic(x, y - 1) >= 3) 
		{
			return true;
		}
		if (y + 1 <= 59 && num_traffic(x, y + 1) >= 3)
		{
			return true;
		}
		if (x - 1 >= 0 && num_traffic(x - 1, y) >= 3) 
		{
			return true;
		}
		if (x + 1 <= 59 && num_traffic(x + 1, y) >= 3) 
		{
			return true;
		}
		return false;
	}

	//--------------------------------------------------
	// 建物に対して交通施設があるかどうかを確認
	// @param int x 座標x
	// @param int y 座標y
	// @param int size 建物の大きさ
	// @return 有無
	private static final boolean has_traffic(int x, int y, int size)
	{
		// Checks the cells along the four sides of the size x size block whose top-left is (x, y),
		// corners not included, for a qualifying road tile.
		for (int i = 0; i < size; i++)
		{
			if (y - 1 >= 0 && is_3traffic(x + i, y - 1)) return true;
			if (y + size <= 59 && is_3traffic(x + i, y + size)) return true;
			if (x - 1 >= 0 && is_3traffic(x - 1, y + i)) return true;
			if (x + size <= 59 && is_3traffic(x + size, y + i)) return true;
		}
		return false;
	}

	//--------------------------------------------------
	// 対象の座標が燃えているかを確認
	// @param int x 対象のX座標
	// @param int y 対象のY座標
	// @return 燃焼の有無
	//--------------------------------------------------
	private static boolean is_burning(int x, int y)
	{
		// Only the burning-since-earlier-visit bit counts, so a fire must survive one visit before
		// it spreads. Cells of a building read their centre's bit.
		int param = map_param[y][x];
		if (IsOldBurn(param)) return true;
		return (map_data[y][x] == 30 && IsOldBurn(map_param[GetRoundY(param)][GetRoundX(param)]));
	}

	//--------------------------------------------------
	// 対象の周囲が燃えているかを判定
	// @param int x 対象のX座標
	// @param int y 対象のY座標 
	// @return 燃焼の有無
	private static boolean burn_around(int x, int y)
	{
		// For a building, (x, y) is its centre, so the top-left is one cell up and left; then the
		// ring around the block is tested.
		int size = item_size[map_data[y][x]];
		if (size > 1) { x--; y--; }
		for (int i = 0; i < size; ++i)
		{
			if (y - 1 >= 0 && is_burning(x + i, y - 1)) return true;
			if (y + size <= 59 && is_burning(x + i, y + size)) return true;
			if (x - 1 >= 0 && is_burning(x - 1, y + i)) return true;
			if (x + size <= 59 && is_burning(x + size, y + i)) return true;
		}
		return false;
	}

	//--------------------------------------------------
	// 地形の焼け落ちを実装
	// @param int x 
	// @param int y
	//--------------------------------------------------
	private static final void burn_down(int x0, int y0)
	{
		// Replaces every cell of the item with code 1, or removes it as a road, clears the
		// parameters, and lowers the burning count.
		int size = item_size[map_data[y0][x0]];
		if (size > 1) { x0--; y0--; }
		for (int i = 0; i < size; ++i)
		{
			for (int j = 0; j < size; ++j)
			{
				if (IS_ROAD_OR_TRANSIT(map_data[y0 + i][x0 + j]))
				{
					remove_traffic(x0 + j, y0 + i);
				}
				else
				{
					map_data[y0 + i][x0 + j] = 1;
				}
				map_param[y0 + i][x0 + j] = 0;
			}
		}
		save_param[29]--;
	}

	//--------------------------------------------------
	// 横幅と縦幅の範囲内で被害をもたらす
	// @param int x0 横幅の始め
	// @param int y0 縦幅の始め
	// @param int w  横幅
	// @param int h  縦幅 
	//--------------------------------------------------
	private static final void disaster(int x0, int y0, int w, int h)
	{
		// Hits the w x h rectangle whose top-left is (x0, y0): codes 2 and 3 turn into 1 at once,
		// and any other flammable item starts burning, counted in save_param[29].
		int i, j, item, param, x, y;
		for (j = 0; j < h; ++j)
		{
			for (i = 0; i < w; ++i)
			{
				x = x0 + i;
				y = y0 + j;
				item = map_data[y][x];
				param = map_param[y][x];
				if (item == 2 || item == 3) // すぐに1にする
				{
					map_data[y][x] = 1;
					map_param[y][x] = 0;
				}
				else	// それ以外
				{
					// Building cells are redirected to the centre so the building burns once; x
					// and y are recomputed at the start of each inner step, so the redirect does
					// not affect the next cell.
					if (item == 30)
					{
						x = GetRoundX(param);
						y = GetRoundY(param);
						item = map_data[y][x];
						param = map_param[y][x];
					}
					// An item already burning is not counted twice, which keeps the burning count
					// in step with burn_down.
					if (!IsBurning(param) && IS_BURN(item))	// 燃えておらず可燃物の場合
					{
						map_param[y][x] = SetBurning(map_param[y][x]);
						save_param[29]++;
					}
				}
			}
		}
	}

	/**
	 * Absolute end time of a splash screen. hideNotify makes it relative and showNotify absolute
	 * again, so time spent hidden does not count: set to 13000 at 10000, hidden at 11000 it holds
	 * 2000, and shown at 20000 it becomes 22000.
	 */
	long timeout = 0;

    public static final int SOFT_KEY_1 = 0;
    public static final int SOFT_KEY_2 = 1;

    public static final String left = "";
    public static final String right = "";


	// Simulate

    private static final void sim()
    {
        // Runs one simulation tick: adds two days, handles the yearly, month-3 and month-6 events,
        // updates every tile in row save_param[6], moves disasters, and when row 59 is done
        // commits the pass. A full pass is 60 ticks, or 120 days.
        int item;
        boolean update_map = false;
        int disas_x = -1;
        int disas_y = -1;
        boolean disas_on_screen = false;
        int lastdate = save_param[7];
        save_param[7] += 2;
        // New year: income and upkeep are settled over the whole map.
        if(YearOfDays(lastdate) != YearOfDays(save_param[7])) {
            for(int y = 0;y < 60;y++) {
                for(int x = 0;x < 60;x++) {
                    if(IS_RCI(map_data[y][x])) {
                        int param = map_param[y][x];
                        int popu = GetPopu(param);
                        int price = GetPrice(param);
                        // Income per populated zone tile is 160 * (population + price) * rate /
                        // 100. Example: population 3, price 2, rate 7 gives 160 * 5 * 7 / 100 =
                        // 56.
                        if(popu > 0)
                            save_param[19] += 160 * (popu + price) * save_param[48] / 100;
                    }

                    // Each police station (34) and fire station (35) costs a tenth of its budget.
                    if(map_data[y][x] == 34)
                        save_param[19] -= save_param[21] / 10;
                    else
                    if(map_data[y][x] == 35)
                        save_param[19] -= save_param[22] / 10;
                }
            }

            // Tax set during this year is used for next year's income.
            save_param[48] = save_param[20];
            // Upkeep uses 7-bit fixed point: 100 roads with a budget of 50 give 201 * (6400 / 100
            // = 64) >> 7 = 100; transit costs twice as much per tile.
            save_param[19] -= ((save_param[42] * 201) / 100 * ((save_param[23] << 7) / 100)) >> 7;
            save_param[19] -= ((save_param[44] * 402) / 100 * ((save_param[23] << 7) / 100)) >> 7;
            // Money never goes below 0.
            if(save_param[19] < 0) save_param[19] = 0;
            if(!help_off) {
                int pollumax = 0;
                int crimemax = 0;
                int trafficmax = 0;
                // Each of the 100 blocks is tested at its top-left tile; a block counts for
                // traffic only if it contains a road. Seven or more blocks trigger a request, with
                // pollution checked first, then crime, then traffic.
                for(int y = 0;y < 60;y += 6)
                    for(int x = 0;x < 60;x += 6) {
                        if(PolluIndex(x, y) >= 8)
                            pollumax++;
                        if(CrimeIndex(x, y) >= 8)
                            crimemax++;
                        if(TrafficIndex(x, y) >= 2) {
                            a1:
                            for(int yy = 0;yy < 6;yy++) {
                                for(int xx = 0;xx < 6;xx++)
                                    if(IS_ROAD(map_data[y + yy][x + xx])) {
                                        trafficmax++;
                                        break a1;
                                    }

                            }

                        }
                    }

                if(pollumax >= 7)
                    set_req_msg(req_msg[3]);
                else
                if(crimemax >= 7)
                    set_req_msg(req_msg[4]);
                else
                if(trafficmax >= 7)
                    set_req_msg(req_msg[5]);
            }
        } else
        if(!help_off && MonthOfDays(save_param[7]) == 3 && MonthOfDays(lastdate) != MonthOfDays(save_param[7])) {
            // Third month (only with help on): at most one request is shown, the first condition
            // that applies in the order checked.
            int rescount = 0;
            int comcount = 0;
            int indcount = 0;
            int policecount = 0;
            int firecount = 0;
            int powercount = 0;
            for(int y = 0;y < 60;y++)
                for(int x = 0;x < 60;x++) {
                    switch(map_data[y][x]) {
                    case 38:
                    case 39:
                        powercount++;
                        break;

                    case 33:
                        indcount++;
                        break;

                    case 32:
                        comcount++;
                        break;

                    case 31:
                        rescount++;
                        break;

                    case 34:
                        policecount++;
                        break;

                    case 35:
                        firecount++;
                        break;

                    default:
                        break;
                    }
                }

            if(powercount == 0)
                set_req_msg(req_msg[7]);
            else
            if(save_param[26] > 0)
                set_req_msg(req_msg[8]);
            else
            if(rescount == 0)
                set_req_msg(req_msg[9]);
            else
            if(comcount == 0)
                set_req_msg(req_msg[10]);
            else
            if(indcount == 0)
                set_req_msg(req_msg[11]);
            else
            if(save_param[16] == 4)
                set_req_msg(req_msg[12]);
            else
            if(save_param[17] == 4)
                set_req_msg(req_msg[13]);
            else
            if(save_param[18] == 4)
                set_req_msg(req_msg[14]);
            else
            if(policecount == 0)
                set_req_msg(req_msg[15]);
            else
            if(firecount == 0)
                set_req_msg(req_msg[16]);
            else
            if(save_param[20] >= 10)
                set_req_msg(req_msg[17]);
            else
            if(save_param[21] <= 50)
                set_req_msg(req_msg[18]);
            else
            if(save_param[23] <= 50)
                set_req_msg(req_msg[19]);
            else
            if(save_param[22] <= 50)
                set_req_msg(req_msg[20]);
        } else
        if(MonthOfDays(save_param[7]) == 6 && MonthOfDays(lastdate) != MonthOfDays(save_param[7])) {
            // Sixth month: milestone requests for a stadium from population 30000, a harbour from
            // 50000 and an airport from 100000.
            int stadiumcount = 0;
            int harborcount = 0;
            int airportcount = 0;
            for(int y = 0;y < 60;y++) {
                for(int x = 0;x < 60;x++)
                    switch(map_data[y][x]) {
                    case 36:
                        stadiumcount++;
                        break;

                    case 37:
                        harborcount++;
                        break;

                    case 40:
                        airportcount++;
                        break;

                    default:
                        break;
                    }

            }

            if(save_param[9] >= 30000 && stadiumcount == 0)
                set_req_msg(req_msg[0]);
            else
            if(save_param[9] >= 50000 && harborcount == 0)
                set_req_msg(req_msg[1]);
            else
            if(save_param[9] >= 100000 && airportcount == 0)
                set_req_msg(req_msg[2]);
        }
        // Row 0 starts a new pass, so counters and aura accumulators are reset.
        if(save_param[6] == 0) {
            for(int i = 0;i < 44;i++)
                build_count_temp[i] = 0;

            save_param[45] = save_param[43] = save_param[25] = save_param[15] = save_param[14] = save_param[13] = 0;
            for(int y = 0;y < 10;y++) {
                for(int x = 0;x < 10;x++) {
                    sea_aura_temp[y][x] = 0;
                    pollu_aura_temp[y][x] = 0;
                    fire_aura_temp[y][x] = 0;
                    police_aura_temp[y][x] = 0;
                    popu_aura_temp[y][x] = 0;
                }

            }

        }
        int price = 0;
        for(int x = 0;x < 60;x++) {
            // Each tile in the current row is counted and its item updated.
            item = map_data[save_param[6]][x];
            boolean ele_stop;
            if(IS_USE_ELE(item)) {
                // save_param[25] numbers the power users in scan order; the matching ele_lack_mark
                // flag switches the tile off. Otherwise it is switched on, but only when last pass
                // counted users and at least one plant exists.
                if(save_param[25] < save_param[24] && ele_lack_mark[save_param[25]] != 0)
                    map_param[save_param[6]][x] = SetEleStop(map_param[save_param[6]][x]);
                else
                if(save_param[24] != 0 && build_count[38] + build_count[39] > 0)
                    map_param[save_param[6]][x] = ClrEleStop(map_param[save_param[6]][x]);
                // Powered-off users are left out of the building counts, so they do not feed the
                // zone balance.
                ele_stop = IsEleStop(map_param[save_param[6]][x]);
                if(!ele_stop)
                    build_count_temp[item]++;
                save_param[25]++;
            } else {
                ele_stop = false;
                build_count_temp[item]++;
            }
            // The price index is computed once per 6-tile block, at its first column.
            if(x % 6 == 0)
                price = PriceIndex(x, save_param[6]);
            int traffic = 0;
            int popu = 0;
            switch(item) {
            default:
                break;

            case 31:
                popu = GetPopu(map_param[save_param[6]][x]);
                // Residential: power loss lowers it, an empty zone always gains one, level 1 only
                // grows, and higher levels grow or shrink by chance.
                if(ele_stop)
                    popu--;
                else
                if(popu == 0)
                    popu++;
                else
                if(popu == 1) {
                    // Growth chance in percent is max(14 - rate, 0) * 100 / max(7 + pollution +
                    // crime, 1). With rate 7, pollution 2 and crime 1 it is 700 / 10 = 70.
                    if(build_count[32] != 0 && build_count[33] != 0 && has_traffic(x - 1, save_param[6] - 1, cmd_size[4]) && Rand(100) < Math.max(14 - save_param[48], 0) * 100 / Math.max(7 + PolluIndex(x, save_param[6]) + CrimeIndex(x, save_param[6]), 1))
                        popu++;
                } else
                if(build_count[31] != 0 && Rand(100) < build_count[33] * 2 * 100 / build_count[31] && Rand(100) < build_count[32] * 2 * 100 / build_count[31] && (save_param[9] < 30000 || build_count[36] != 0) && has_traffic(x - 1, save_param[6] - 1, cmd_size[4])) {
                    if(Rand(100) < Math.max(14 - save_param[48], 0) * 100 / Math.max(7 + PolluIndex(x, save_param[6]) + CrimeIndex(x, save_param[6]), 1))
                        popu++;
                } else
                if(Rand(2) == 0)
                    popu--;
                // Residential population stays in 0..5.
                if(popu < 0)
                    popu = 0;
                else
                if(popu > 5)
                    popu = 5;
                // A visible change of population or price asks for a map redraw at the end of the
                // tick.
                if(!update_map && (GetPopu(map_param[save_param[6]][x]) != popu || GetPrice(map_param[save_param[6]][x]) != price) && x > ofs_x - 3 && x < ofs_x + 25 && save_param[6] > ofs_y - 3 && save_param[6] < ofs_y + 23)
                    update_map = true;
                // The stored population then adds the population value for its level to the
                // residential total and to its block's population aura.
                map_param[save_param[6]][x] = SetPopu(map_param[save_param[6]][x], popu);
                map_param[save_param[6]][x] = SetPrice(map_param[save_param[6]][x], price);
                save_param[13] += popu_num[popu];
                add_popu_aura(x, save_param[6], popu_num[popu]);
                break;

            // Commercial: it shrinks by chance when no industry exists or when commercial plus
            // industrial population exceeds residential. It grows when connected by road and
            // either population is below 100000 or an airport exists.
            case 32:
                popu = GetPopu(map_param[save_param[6]][x]);
                if(ele_stop)
                    popu--;
                else
                if(build_count[33] == 0 || save_param[10] - (save_param[12] + save_param[11]) < 0) {
                    // Rand(2) == 0 gives each shrink a one-in-two chance.
                    if(Rand(2) == 0)
                        popu--;
                } else
                if(popu == 0)
                    popu++;
                else
                if((save_param[9] < 100000 || build_count[40] != 0) && has_traffic(x - 1, save_param[6] - 1, cmd_size[6]))
                    popu++;
                else
                if(Rand(2) == 0)
                    popu--;
                if(popu < 0)
                    popu = 0;
                else
                if(popu > 5)
                    popu = 5;
                if(!update_map && (GetPopu(map_param[save_param[6]][x]) != popu || GetPrice(map_param[save_param[6]][x]) != price) && x > ofs_x - 3 && x < ofs_x + 25 && save_param[6] > ofs_y - 3 && save_param[6] < ofs_y + 23)
                    update_map = true;
                map_param[save_param[6]][x] = SetPopu(map_param[save_param[6]][x], popu);
                map_param[save_param[6]][x] = SetPrice(map_param[save_param[6]][x], price);
                save_param[14] += popu_num[popu];
                add_popu_aura(x, save_param[6], popu_num[popu]);
                break;

            // Industrial: like commercial, but it needs commercial tiles, needs a harbour from a
            // population of 50000, and stops at level 4.
            case 33:
                popu = GetPopu(map_param[save_param[6]][x]);
                if(ele_stop)
                    popu--;
                else
                if(build_count[32] == 0 || save_param[10] - (save_param[12] + save_param[11]) < 0) {
                    if(Rand(2) == 0)
                        popu--;
                } else
                if(popu == 0)
                    popu++;
                else
                if((save_param[9] < 50000 || build_count[37] != 0) && has_traffic(x - 1, save_param[6] - 1, cmd_size[7]))
                    popu++;
                else
                if(Rand(2) == 0)
                    popu--;
                if(popu < 0)
                    popu = 0;
                else
                if(popu > 4)
                    popu = 4;
                if(!update_map && (GetPopu(map_param[save_param[6]][x]) != popu || GetPrice(map_param[save_param[6]][x]) != price) && x > ofs_x - 3 && x < ofs_x + 25 && save_param[6] > ofs_y - 3 && save_param[6] < ofs_y + 23)
                    update_map = true;
                map_param[save_param[6]][x] = SetPopu(map_param[save_param[6]][x], popu);
                // Industry keeps a price of at most 1, and that value selects its pollution
                // pattern together with its level.
                map_param[save_param[6]][x] = SetPrice(map_param[save_param[6]][x], Math.min(1, price));
                save_param[15] += popu_num[popu];
                add_pollu_aura(x, save_param[6], i_pollu[Math.min(1, price)][popu]);
                add_popu_aura(x, save_param[6], popu_num[popu]);
                break;

            // Codes 2, 3 and 4 lower or add pollution using green_pollu.
            case 2:
            case 3:
            case 4:
                add_pollu_aura(x, save_param[6], green_pollu);
                break;

            // Codes 5 to 17 add one point each to their block's sea aura, raising land value.
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
            case 16:
            case 17:
                add_sea_aura(x, save_param[6], 1);
                break;

            // Roads store their traffic level, pollute by it, and are counted; they then share the
            // transit decay check.
            case 18:
            case 19:
            case 20:
            case 21:
            case 22:
            case 23:
                traffic = TrafficIndex(x, save_param[6]);
                map_param[save_param[6]][x] = SetTraffic(map_param[save_param[6]][x], traffic);
                add_pollu_aura(x, save_param[6], road_pollu[traffic]);
                save_param[43]++;
                // fall through

            case 24:
            case 25:
            case 26:
            case 27:
            case 28:
            case 29:
                // Only codes 24 and up count as transit, because roads fall through from the case
                // above.
                if(item >= 24)
                    save_param[45]++;
                // With a transport budget under 100 a line may decay: Rand(roads + transit) < 3 *
                // (100 - budget), then 1 in 10. A budget of 90 with 100 tiles gives 30% of 10%,
                // about 3% per tile per pass.
                if(save_param[23] < 100 && save_param[42] + save_param[44] > 0 && Rand(save_param[42] + save_param[44]) < 3 * (100 - save_param[23]) && !IsBurning(map_param[save_param[6]][x]) && Rand(10) == 1) {
                    remove_traffic(x, save_param[6]);
                    item = map_data[save_param[6]][x];
                }
                break;

            // Stations without power give no coverage.
            case 34:
                if(!ele_stop)
                    add_police_aura(x, save_param[6]);
                break;

            case 35:
                if(!ele_stop)
                    add_fire_aura(x, save_param[6]);
                break;

            // Present tiles add 6 to their block's sea aura.
            case 43:
                add_sea_aura(x, save_param[6], 6);
                break;

            case 37:
                add_pollu_aura(x, save_param[6], harbor_pollu);
                break;

            case 38:
                add_pollu_aura(x, save_param[6], power_pollu);
                break;

            case 40:
                add_pollu_aura(x, save_param[6], airport_pollu);
                break;
            }
            // A new fire can start only while nothing burns: each powered zone tile has a 1 in 256
            // times 1 in rci_count chance per pass.
            int rci_count = build_count[31] + build_count[32] + build_count[33];
            if(!disaster_off && rci_count > 0 && IS_RCI(item) && save_param[29] == 0 && !ele_stop && Rand(256) == 0 && Rand(rci_count) == 0) {
                map_param[save_param[6]][x] = SetBurning(map_param[save_param[6]][x]);
                save_param[29]++;
                disas_x = x;
                disas_y = save_param[6];
            } else
            if(save_param[29] != 0 && IS_BURN(item)) {
                // A burning tile is marked as old fire, then burns down with a chance of 3 * fire
                // aura + 30 percent, so 60% with an aura of 10.
                if(IsBurning(map_param[save_param[6]][x])) {
                    map_param[save_param[6]][x] = SetOldBurn(map_param[save_param[6]][x]);
                    if(Rand(100) < (3 * FireIndex(x, save_param[6]) + 30))
                        burn_down(x, save_param[6]);
                } else
                if(!disaster_off && burn_around(x, save_param[6]) && Rand(2) == 0) {
                    // A flammable tile next to an old fire catches with a one-in-two chance.
                    map_param[save_param[6]][x] = SetBurning(map_param[save_param[6]][x]);
                    save_param[29]++;
                }
            }
        }

        // Every second row (every row with the cheat) the tornado takes one step.
        if(save_param[6] % 2 == 0 || tornadoCheat) {
            if(save_param[30] >= 0) {
                // It steps one tile along the longer axis and places the other axis on the line
                // from start to target. From (10, 10) to (20, 14) it steps in x; at x 15, y = 10 +
                // 4 * 5 / 10 = 12.
                int move_x = save_param[33] - save_param[31];
                int move_y = save_param[34] - save_param[32];
                if(Math.abs(move_x) > Math.abs(move_y)) {
                    save_param[35] += move_x <= 0 ? -1 : 1;
                    save_param[36] = save_param[32] + move_y * (save_param[35] - save_param[31]) / move_x;
                    if(save_param[35] == save_param[33])
                        save_param[30] = -1;
                } else {
                    save_param[36] += move_y <= 0 ? -1 : 1;
                    save_param[35] = save_param[31] + move_x * (save_param[36] - save_param[32]) / move_y;
                    if(save_param[36] == save_param[34])
                        save_param[30] = -1;
                }
                // While it lasts the frame flips between 0 and 1 and the 3x3 area under it is hit.
                if(save_param[30] >= 0) {
                    save_param[30] ^= 1;
                    disaster(save_param[35], save_param[36], 3, 3);
                }
            } else
            if(!disaster_off && save_param[6] == 0 && MonthOfDays(save_param[7]) == 9 && Rand(32) == 0 || tornadoCheat) {
                // Start and target come from Rand(57), 0..56, so the 3x3 area stays inside the
                // 60x60 map. Without the cheat a tornado needs row 0, month 9 and a 1 in 32
                // chance.
                save_param[35] = save_param[31] = Rand(57);
                save_param[36] = save_param[32] = Rand(57);
                save_param[33] = Rand(57);
                save_param[34] = Rand(57);
                // A start equal to its target leaves no tornado.
                if(save_param[31] != save_param[33] || save_param[32] != save_param[34]) {
                    save_param[30] = 1;
                    disas_x = save_param[35];
                    disas_y = save_param[36];
                    disaster(save_param[35], save_param[36], 3, 3);
                }
            }
            if(save_param[30] >= 0 && save_param[35] > ofs_x - 3 && save_param[35] < ofs_x + 25 && save_param[36] > ofs_y - 3 && save_param[36] < ofs_y + 23)
                disas_on_screen = true;
        }
        // Every fourth row the roaming disaster moves: save_param[37] is the steps left, [38] the
        // steps until it turns, [39] and [40] its position, [41] its direction (0 down, 1 up, 2
        // left, 3 right).
        if(save_param[6] % 4 == 0 || godzillaCheat) {
            if(save_param[37] > 0) {
                if(--save_param[37] != 0) {
                    // Positions stay in 0..56 so its 3x3 area fits the map; a step off the edge
                    // throws, and the loop retries with a new random direction until a step
                    // succeeds.
                    do {
                        try {
                            switch(save_param[41]) {
                            case 0:
                                if(save_param[40] < 56)
                                    save_param[40]++;
                                else
                                    throw new Exception();
                                break;

                            case 1:
                                if(save_param[40] > 0)
                                    save_param[40]--;
                                else
                                    throw new Exception();
                                break;

                            case 2:
                                if(save_param[39] > 0)
                                    save_param[39]--;
                                else
                                    throw new Exception();
                                break;

                            case 3:
                                if(save_param[39] < 56)
                                    save_param[39]++;
                                else
                                    throw new Exception();
                                break;
                            }
                            break;
                        }
                        catch(Exception e) {
                            // Hit the map edge: pick a new direction and retry
                            save_param[41] = Rand(4);
                            save_param[38] = 10;
                        }
                    } while(true);
                    // After 10 steps in one direction it picks a new one.
                    if(--save_param[38] <= 0) {
                        save_param[41] = Rand(4);
                        save_param[38] = 10;
                    }
                    disaster(save_param[39], save_param[40], 3, 3);
                } else {
                    // When its steps run out, save_param[38] instead records the day, which starts
                    // the 360-day wait before another can appear.
                    save_param[38] = save_param[7];
                }
            } else
            if(!disaster_off && Rand(4) == 0 && save_param[7] - save_param[38] > 360 || godzillaCheat) {
                // Without the cheat it appears only with disasters on, a 1 in 4 chance, over 360
                // days since the last one, and at least 10 blocks with pollution 8 or more.
                int pollumax = 0;
                if(!godzillaCheat) {
                    a2:
                    for(int y = 0;y < 10;y++) {
                        for(int x = 0;x < 10;x++)
                            if(PolluIndex(x * 6, y * 6) >= 8 && ++pollumax >= 10)
                                break a2;
                    }

                } else {
                    pollumax = 10;
                }
                if(pollumax >= 10) {
                    // It lasts 120 moves, 720 / 6.
                    save_param[37] = 720 / 6;
                    save_param[38] = 10;
                    save_param[39] = Rand(57);
                    save_param[40] = Rand(57);
                    save_param[41] = Rand(4);
                    disas_x = save_param[39];
                    disas_y = save_param[40];
                    disaster(save_param[39], save_param[40], 3, 3);
                }
            }
            if(save_param[37] > 0 && save_param[39] > ofs_x - 3 && save_param[39] < ofs_x + 25 && save_param[40] > ofs_y - 3 && save_param[40] < ofs_y + 23)
                disas_on_screen = true;
        }

        // After row 59 the pass is committed: counts, populations and auras move from the
        // accumulators into the values used next pass.
        if(++save_param[6] > 59) {
            System.arraycopy(build_count_temp, 0, build_count, 0, 44);
            // Population is the sum of the residential, commercial and industrial totals just
            // gathered.
            save_param[10] = save_param[13];
            save_param[11] = save_param[14];
            save_param[12] = save_param[15];
            save_param[9] = save_param[10] + save_param[11] + save_param[12];
            save_param[24] = save_param[25];
            save_param[42] = save_param[43];
            save_param[44] = save_param[45];
            for(int y = 0;y < 10;y++) {
                System.arraycopy(police_aura_temp[y], 0, police_aura[y], 0, 10);
                System.arraycopy(fire_aura_temp[y], 0, fire_aura[y], 0, 10);
                System.arraycopy(pollu_aura_temp[y], 0, pollu_aura[y], 0, 10);
                System.arraycopy(popu_aura_temp[y], 0, popu_aura[y], 0, 10);
                System.arraycopy(sea_aura_temp[y], 0, sea_aura[y], 0, 10);
            }

            // Plants of code 38 supply 12 users and code 39 supply 36; the shortfall marks that
            // many users as off. With 50 users and one code-38 plant, 38 are marked.
            int ele_room = build_count[38] * 12 + build_count[39] * 36;
            save_param[26] = Math.max(save_param[24] - ele_room, 0);
            // The first shortfall entries are flagged and then shuffled with random swaps, so cuts
            // fall on random buildings.
            for(int i = 0;i < save_param[24];i++)
                ele_lack_mark[i] = (byte)(i < save_param[26] ? 1 : 0);

            if(save_param[26] > 0) {
                for(int i = 0;i < save_param[24];i++) {
                    int a = Rand(save_param[24]);
                    int b = Rand(save_param[24]);
                    int tmp = ele_lack_mark[a];
                    ele_lack_mark[a] = ele_lack_mark[b];
                    ele_lack_mark[b] = (byte)tmp;
                }

            }
            // Demand bars move one step per pass within -4..4. The first rises when commercial and
            // industrial tiles at least match residential ones.
            if(build_count[32] + build_count[33] >= build_count[31]) {
                if(save_param[16] < 4)
                    save_param[16]++;
            } else
            if(save_param[16] > -4)
                save_param[16]--;
            // The second and third fall when commercial plus industrial population exceeds
            // residential; otherwise the second rises when industry is at least commerce, and the
            // third when commerce is at least industry.
            if(save_param[11] + save_param[12] > save_param[10]) {
                if(save_param[17] > -4)
                    save_param[17]--;
            } else
            if(save_param[12] >= save_param[11] && save_param[17] < 4)
                save_param[17]++;
            if(save_param[11] + save_param[12] > save_param[10]) {
                if(save_param[18] > -4)
                    save_param[18]--;
            } else
            if(save_param[11] >= save_param[12] && save_param[18] < 4)
                save_param[18]++;

            // Present Box Check
            if(save_param[9] >= 2000 && !CheckPresentFlag(28, 4)) {
                // Save_param[28] remembers which awards were granted, so each threshold gives its
                // present only once.
                SetPresentFlag(28, 4);
                SetPresentFlag(27, 4);
                set_req_msg(present_msg[present_num(4)]);
            }

            if(build_count[42] >= 3) {
                if(!CheckPresentFlag(28, 32)) {
                    // Reaching the top threshold also marks the lower ones (56 = 8 | 16 | 32), so
                    // they are not granted later.
                    SetPresentFlag(28, 56);
                    if(!CheckPresentFlag(27, 8)) {
                        SetPresentFlag(27, 8);
                        set_req_msg(present_msg[present_num(8)]);
                    }
                }
            } else
            if(build_count[42] == 2) {
                if(!CheckPresentFlag(28, 16)) {
                    SetPresentFlag(28, 24);
                    if(!CheckPresentFlag(27, 8)) {
                        SetPresentFlag(27, 8);
                        set_req_msg(present_msg[present_num(8)]);
                    }
                }
            } else
            if(build_count[42] == 1 && !CheckPresentFlag(28, 8)) {
                SetPresentFlag(28, 8);
                if(!CheckPresentFlag(27, 8)) {
                    SetPresentFlag(27, 8);
                    set_req_msg(present_msg[present_num(8)]);
                }
            }

            if(build_count[3] + build_count[4] >= 150) {
                if(!CheckPresentFlag(28, 256)) {
                    // Same pattern for items 3 and 4 counted together at 45, 90 and 150 tiles,
                    // with 448 = 64 | 128 | 256.
                    SetPresentFlag(28, 448);
                    if(!CheckPresentFlag(27, 64)) {
                        SetPresentFlag(27, 64);
                        set_req_msg(present_msg[present_num(64)]);
                    }
                }
            } else
            if(build_count[3] + build_count[4] >= 90) {
                if(!CheckPresentFlag(28, 128)) {
                    SetPresentFlag(28, 192);
                    if(!CheckPresentFlag(27, 64)) {
                        SetPresentFlag(27, 64);
                        set_req_msg(present_msg[present_num(64)]);
                    }
                }
            } else
            if(build_count[3] + build_count[4] >= 45 && !CheckPresentFlag(28, 64)) {
                SetPresentFlag(28, 64);
                if(!CheckPresentFlag(27, 64)) {
                    SetPresentFlag(27, 64);
                    set_req_msg(present_msg[present_num(64)]);
                }
            }

            if(save_param[7] >= 740160 && !CheckPresentFlag(28, 512)) {
                SetPresentFlag(28, 512);
                SetPresentFlag(27, 512);
                set_req_msg(present_msg[present_num(512)]);
            }
            if(save_param[9] >= 500000 && !CheckPresentFlag(28, 1024)) {
                SetPresentFlag(28, 1024);
                SetPresentFlag(27, 1024);
                set_req_msg(present_msg[present_num(1024)]);
            }

            // Row counter wraps to 0, so the next tick starts a new pass.
            save_param[6] = 0;
        }
        if(disas_x >= 0) {
            // A new disaster moves the view onto it: ofs_x is kept within 0..35 and ofs_y within
            // 0..37, and the cursor goes to the spot. For x 5: ofs_x 0 and csr_x 5.
            ofs_x = Math.min(35, Math.max(0, disas_x - 12));
            ofs_y = Math.min(37, Math.max(0, disas_y - 11));
            csr_x = disas_x - ofs_x;
            csr_y = disas_y - ofs_y;
        }
        // A full redraw at the end of a pass; otherwise only what changed: the status bar when the
        // month changes, the cursor when no key is held, or map, cursor and status bar when
        // something visible happened.
        if(save_param[6] == 0)
            redraw(31, true);
        else
        if(disas_x < 0 && !disas_on_screen && !update_map) {
            if(MonthOfDays(lastdate) != MonthOfDays(save_param[7]))
                redraw(2, true);
            else if(keypadState == 0) {
                redraw(16, true);
            }
        } else {
            redraw(26, true);
        }
    }


    private static final int remap_key(int key)
    {
        // Keys 2, 4, 6, 8 and 5 are turned into up, left, right, down and select, and their own
        // bits are cleared. Example: 0x14 (keys 2 and 4) becomes 0x30000.
        if((key & K_2) != 0)
            key |= K_UP;
        if((key & K_4) != 0)
            key |= K_LEFT;
        if((key & K_6) != 0)
            key |= K_RIGHT;
        if((key & K_8) != 0)
            key |= K_DOWN;
        if((key & K_5) != 0)
            key |= K_SELECT;
        key &= ~(K_2 | K_4 | K_5 | K_6 | K_8);
        return key;
    }
    /**
     * Created in the constructor and again when the upload or exit screens build their SmsScreen.
     */
    static sms m_sms = null;
    static SmsScreen m_SmsScreen = null;

	/***************************************/
	public static String m_CostCode = "0004";
	public static boolean isUpload = false;

	/**
	 * Main loop on its own thread: sleep, advance the splash screens, run state entry actions,
	 * poll keys, dispatch the key by state, tick the simulation, and repaint.
	 */
	public void run(){

		// Full-screen mode gives the canvas the whole display used by the 208-pixel layout.
		setFullScreenMode(true);


		long gametimer = 0;
		long keytimer = 0;
		long reptimer = 0;
		int keycode = -1;
		int currkey = 0;
		int lastkey = 0;
		boolean select_pressed = false;
		int i;
		int x;
		int item;
        long now;

		// load resources
		load_res();

		// main loop
        while(running) {
			// The loop sleeps 50 ms here and 10 ms before repainting, so each pass takes at least
			// 60 ms.
			System.gc();
			try{
				Thread.sleep(50);
			}catch(InterruptedException ignored) {}

            // A splash screen ends once its timeout passes, but only after its entry action has
            // set that timeout (last_state == state). The first splash swaps in the second logo
            // and the second leads to the start menu.
            if ((state == 40 || state == 41) && last_state == state && System.currentTimeMillis() > timeout){

				img[IMG_SPLASH] = null;

				System.gc();


				if (state == 40) {

					try {
						img[IMG_SPLASH] = Image.createImage("/logo2.png");
					} catch (Exception e) {
						e.printStackTrace();
					}

					state = 41;

				} else {

					state = 1;
				}
            }else if(state == 21 && save_param[19] == 0
					&& save_param[50] == 0) {
				//first play
				save_param[50] = 1;
				// First play (money 0 and flag save_param[50] unset) shows menu 14 once and sets
				// the flag.
				begin_op_menu(14);
			}

			// Entry actions run once per change of state: soft key labels and setup, then a full
			// redraw.
			if (last_state != state) {
            switch (last_state = state) {
            case 1:
                setSoftLabel(0, 73);
                setSoftLabel(1, 111);
                begin_op_menu(1);
                break;
            case 2:
            case 3:
            case 4:
            case 12:
            case 16:
            case 23:
            case 25:
            case 26:
            case 27:
            case 28:
            case 29:
            case 30:
				setSoftLabel(0, 73);
				setSoftLabel(1, 115);
				break;
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 48:
                setSoftLabel(0, 0);
                setSoftLabel(1, 115);
                break;
            case 13:
            case 14:
            case 15:
                setSoftLabel(0, 93);
                setSoftLabel(1, 94);
                break;
            case 18:
            case 43:
                setSoftLabel(0, 73);
                setSoftLabel(1, 111);
                break;
            case 21:
    			i = cmd_size[cmd_sel];
    			// The cursor is pulled back so the command's footprint fits the 25x23 view; for
    			// size 3, csr_x stays at most 22.
    			if (csr_x > 25 - i) csr_x = 25 - i;
    			if (csr_y > 23 - i) csr_y = 23 - i;
                setSoftLabel(0, 114);
                setSoftLabel(1, 116);
    			break;
            case 22:
				cmd_csr = cmd_sel;
                setSoftLabel(0, 115);
                setSoftLabel(1, 116);
                break;
            case 24:
                setSoftLabel(0, 114);
                setSoftLabel(1, 115);
                break;
            case 35:
				// Starting play resets cursors, map modes and cheats, then switches at once to the
				// map.
				init_vars();

				gametimer = System.currentTimeMillis();
				three_pressed = false;
				nine_pressed = false;
				tornadoCheat = false;
				godzillaCheat = false;
				cheatMode = false;

				state = 21;
				break;
            case 40:
            case 41:
                // The splash timeout is set only on entering the state.
                timeout = System.currentTimeMillis() + SPLASH_TIME;
                break;
            case 52:
            case 53:
            case 54:
                setSoftLabel(0, 144);
                setSoftLabel(1, 74);
                break;
            case 55:
            case 56:
            case 57:
                setSoftLabel(0, 143);
                setSoftLabel(1, 0);
                break;
            default:
                break;
         }
			redraw(31, true);
		}

		keycode = -1;
            // The held keys count, or the copy from the last press when none is held any more.
            lastkey = currkey;
            currkey = keypadState;
            if (currkey == 0) {
                currkey = keyevent;
            }
            // The copy is consumed so a single quick press is handled only once.
            keyevent = 0;

			currkey = remap_key(currkey);

			select_pressed = (currkey & K_SELECT) != 0;

            if (currkey != 0) {
                now = System.currentTimeMillis();

                // Newly pressed keys are those in currkey but not in lastkey; the lowest such bit
                // becomes the keycode, so pressing bits 3 and 17 together gives 3.
                x = currkey & ~lastkey;
                if (x != 0) {
                    for (i = 0; i < 32; i++) {
                        if ((x & (1 << i)) != 0) {
                            keycode = i;
                            break;
                        }
                    }
                    reptimer = 0;
                } else if((currkey & CURSOR_KEY) != 0) {
                    // held direction keys repeat, faster after a while
                    if ((now >= reptimer + REP_TIMER) ? (now >= keytimer + 500) : (now >= keytimer + KEY_TIMER)) {
                        // A repeat fires 500 ms after the last key; after the first repeat,
                        // KEY_TIMER applies until REP_TIMER ms have passed, then 500 ms again.
                        if ((currkey & K_UP) != 0) keycode = KEY_UP;
                        else if ((currkey & K_DOWN) != 0) keycode = KEY_DOWN;
                        else if ((currkey & K_LEFT) != 0) keycode = KEY_LEFT;
                        else if ((currkey & K_RIGHT) != 0) keycode = KEY_RIGHT;
                        if (reptimer == 0) reptimer = now;
                    }
                } else reptimer = 0;
                // keytimer marks the last handled key for the repeat timing.
                if (keycode != -1) keytimer = now;
            } else reptimer = 0;

			if (keycode >= 0) {
				is_active = true;

				switch (state) {
				case 1:
				case 2:
				case 3:
				case 4:
				case 5:
				case 6:
				case 7:
				case 8:
				case 9:
				case 10:
				case 11:
				case 12:
				case 13:
				case 14:
				case 15:
				case 16:
				case 32:
				case 36:
				case 42:
				case 48:
					// Front-end screens share one handler, where the effect of each key depends on
					// state.
					currentTime = System.currentTimeMillis();
					switch (keycode) {
					case KEY_LEFT:
						// Deleting a letter moves the last chosen letter back into editing; at
						// least one letter always stays.
						if(state == 32 && (currentTime - startTime >presstime)
								&& (nickname.length() > 1)&&(nickname.length()>0)) {
							letter = nickname.charAt(nickname.length()-1);
							nickname = nickname.substring(0,nickname.length()-1);
							startTime = System.currentTimeMillis();
							redraw(31, true);
						}
						break;
					case KEY_UP:
						if(state == 32 && (currentTime - startTime >presstime)) {
							startTime = System.currentTimeMillis();
							letter++;
							redraw(31, true);
						} else if(state == 12) {
							if (menu_csr > 0) {
								menu_csr--;
								redraw(31, true);
							}
						} else if (state >= 5 && state <= 11
								|| state == 19 || state == 46) {
							if (help_ofs < 0) {
								help_ofs += 22;
								redraw(31, true);
							}
						} else if (state == 3) {
							if (map_list_csr + map_ofs > 0) {
								// Scrolling up keeps the cursor on row 1 while earlier maps remain
								// above the window.
								if (map_list_csr == 1) {
									if (map_ofs != 0) {
										map_ofs--;
									} else {
										map_list_csr--;
									}
								} else if(map_list_csr > 0) {
									map_list_csr--;
								}
								redraw(31, true);
							}
						} else {
							if (menu_csr > 0) {
								menu_csr--;

								// On the start menu without a save, entry 0 is hidden, so the
								// cursor stops at 1.
								if (state == 1 && !is_saved() && menu_csr == 0)  menu_csr = 1;

								else  redraw(31, true);

							}
						}
						break;
					case KEY_RIGHT:
						if(state == 32 && (currentTime - startTime >presstime)) {
							nickname += letter;
							startTime = System.currentTimeMillis();
							redraw(31, true);
						}
						break;
					case KEY_DOWN:
						if(state == 32 && letter != 'a' && (currentTime - startTime >presstime)) {
							letter--;
							startTime = System.currentTimeMillis();
							redraw(31, true);
						}
						if (state == 3) {
							if (map_list_csr + map_ofs <= map_list_num - 2) {
								// Scrolling down keeps the cursor on row 3 while more maps follow,
								// and lets it step down once the end is reached.
								if (map_list_csr == 3) {
									if (map_ofs + map_list_csr != map_list_num - 2) map_ofs++;
									else map_list_csr++;
								} else if (map_list_csr < 3){
									map_list_csr++;
								}
								redraw(31, true);
							}
						} else if (state == 12) {
							if (menu_csr < menu_max - 1) {
								menu_csr++;
								redraw(31, true);
							}
						} else if (state >= 5 && state <= 11
								|| state == 19 || state == 46) {
							// Each key step scrolls 22 pixels, just over one 21-pixel line.
							if (help_ofs > 100 - string_height) {
								help_ofs -= 22;
								redraw(31, true);
							}
						} else {
							if (menu_csr < menu_max - 1) {
								menu_csr++;
								redraw(31, true);
							}
						}
						break;
					case KEY_SELECT:
						if (state == 3) {
							// Choosing a map stores it, then menu 2 loads it.
							which_map = map_list_csr + map_ofs;
							get_map(which_map);
							begin_op_menu(2);
						} else if (state == 12) {
							// Options rows: 0 opens the reset confirmation; 1 autosave, 2 help and
							// 3 disasters toggle and are stored at once.
							int firstOnOff = 1;
							if (menu_csr < firstOnOff) end_op_menu(state);

							else if (menu_csr == firstOnOff) {
								//autosave
								System.out.println("autosave_off = " + autosave_off);
								// Autosave can only be turned on after a purchase; otherwise it
								// stays off.
								if(isBuy()) {
									autosave_off = !autosave_off;
									spSaveShort(SP_SAVEFLAG, autosave_off ? 1 : 0);
								}
								else {
									autosave_off = true;
								}
								redraw(31, true);
							} else if (menu_csr == firstOnOff+1) {
								help_off = !help_off;
								spSaveShort(SP_HELPFLAG, help_off ? 1 : 0);
								redraw(31, true);
							} else if (menu_csr == firstOnOff+2) {
								disaster_off = !disaster_off;
								spSaveShort(SP_DISFLAG, disaster_off ? 1 : 0);
								redraw(31, true);
							}

						} else {
							end_op_menu(state);
						}
						break;
					case KEY_SOFT1:
						switch (state) {
						case 1:
							end_op_menu(state);
							break;
						case 3:
							which_map = map_list_csr + map_ofs;
							get_map(which_map);
							begin_op_menu(2);
							break;
						case 12:
							{
								int firstOnOff = 1;
								if (menu_csr < firstOnOff) end_op_menu(state);

								else if (menu_csr == firstOnOff) {
									//autosave
									if(isBuy()) {
										autosave_off = !autosave_off;
										spSaveShort(SP_SAVEFLAG, autosave_off ? 1 : 0);
									}
									else {
										autosave_off = true;
									}
									redraw(31, true);
								} else if (menu_csr == firstOnOff+1) {
									help_off = !help_off;
									spSaveShort(SP_HELPFLAG, help_off ? 1 : 0);
									redraw(31, true);
								} else if (menu_csr == firstOnOff+2) {
									disaster_off = !disaster_off;
									spSaveShort(SP_DISFLAG, disaster_off ? 1 : 0);
									redraw(31, true);
								}
							}
							break;
						case 14:
							state = 21;
							break;
						case 15:
							// The exit screen object is created on first use;
							// SmsScreen.ShowExitScreen decides between the exit offer (state 52)
							// and the start menu.
							if (m_SmsScreen == null) {
								Display display = Display.getDisplay(parent);
								m_sms = new sms(parent);
								sms.SetCostCode(m_CostCode);
								m_SmsScreen = new SmsScreen(display, m_sms, display.getCurrent());
							}
							if (SmsScreen.ShowExitScreen()) {
								state = 52;
							} else {
								state = 1;
							}
							break;
						case 36:
							// Soft key 1 on state 36 stores the score, then returns to the start
							// menu.
							save_score();
							state = 1;
							break;
						default:
							end_op_menu(state);
							break;
						}
						break;
					case KEY_SOFT2:
						switch (state) {
						case 1:
							previous_state = 1;
							begin_op_menu(15);
							break;
						case 2:
						case 4:
						case 11:
						case 12:
						case 16:
						case 32:
						case 48:
							begin_op_menu(1);
							break;
						case 3:
							begin_op_menu(2);
							break;
						case 5:
						case 6:
						case 7:
						case 8:
						case 9:
						case 10:
							begin_op_menu(4);
							break;
						case 13:
							begin_op_menu(12);
							break;
						case 14:
							for(i= 0; i< IMG_NUM; i++){
								img[i] = null;
							}
							begin_op_menu(1);
							break;
						case 15:
							state = previous_state;
							break;
						case 36:
							state = 1;
							break;
						case 38:
							playasguest = true;
							state = previous_state;
							break;
						case 39:
							stored_score = null;
							playasguest = true;
							state = previous_state;
							break;
						default:
							break;
						}
						break;
					default:
						break;
					}
					break;
				case 21:
					switch (keycode) {
					case KEY_1:
						cheat_money = true;
						// Key 1 bulldozes at the cursor; for a multi-tile cursor it passes the
						// footprint centre, since bulldozing expects the centre.
						if (cmd_size[cmd_sel] == 1 ? cmd_exec(0, ofs_x + csr_x, ofs_y + csr_y)
								: cmd_exec(0, ofs_x + csr_x + 1, ofs_y + csr_y + 1)) {
							redraw(83, true);
						} else {
							PLAY(9);
						}
						break;
					case KEY_7:
						// Key 7 takes the command from the item under the cursor, resolving
						// building cells to their centre.
						if (cmd_size[cmd_sel] == 1)
							item = map_data[ofs_y + csr_y][ofs_x + csr_x];
						else
							item = map_data[ofs_y + csr_y + 1][ofs_x + csr_x + 1];

						if (item == 30) {
							item = cmd_size[cmd_sel] == 1 ? map_param[ofs_y + csr_y][ofs_x + csr_x] : map_param[ofs_y + csr_y + 1][ofs_x + csr_x + 1];

							// if the cursor is not on top of the lot base, get the base
							x = GetRoundX(item); int y = GetRoundY(item);
							item = map_data[y][x];
						}

						item = item_to_cmd(item);
						if (item >= 0) {
							// The old cursor area is repainted before the cursor may be clamped
							// for the new command's size.
							redraw(32, false);
							cmd_sel = item;

							item = cmd_size[cmd_sel];
							if (csr_x > 25 - item) csr_x = 25 - item;
							if (csr_y > 23 - item) csr_y = 23 - item;

							redraw(49, true);
						}
						break;
					case KEY_ASTERISK:
						gotoBuyCoin();
						break;
					case KEY_LEFT:
						// Arrows move the cursor; at the view edge, or in navigation mode, they
						// scroll by up to SCRL_STEP tiles and shift the cursor the other way so it
						// stays on the same map tile.
						if (!three_pressed && csr_x != 0) {
							redraw(32, false);
							csr_x--;
							// With tile info shown the moved cursor only repaints; with select
							// held, commands 0 to 3 apply on every step so a line can be drawn.
							if (nine_pressed) {
								redraw(32, false);
							} else if (select_pressed && cmd_sel <= 3) {
								cmd_exec(cmd_sel, ofs_x + csr_x, ofs_y + csr_y);
								redraw(67, false);
							}
							redraw(16, true);
						} else if (ofs_x > 0) {
							x = Math.min(SCRL_STEP, ofs_x);
							ofs_x -= x;
							if (!three_pressed) csr_x += x;
							redraw(24, true);
						}
						break;
					case KEY_UP:
						if (!three_pressed && csr_y != 0) {
							redraw(32, false);
							csr_y--;
							if (nine_pressed) {
								redraw(32, false);
							} else if (select_pressed && cmd_sel <= 3) {
								cmd_exec(cmd_sel, ofs_x + csr_x, ofs_y + csr_y);
								redraw(67, false);
							}
							redraw(16, true);
						} else if (ofs_y > 0) {
							x = Math.min(SCRL_STEP, ofs_y);
							ofs_y -= x;
							if (!three_pressed) csr_y += x;
							redraw(24, true);
						}
						break;
					case KEY_RIGHT:
						// The right edge limit depends on the command's size so the footprint
						// stays in view; 35 = 60 - 25 is the largest horizontal offset.
						if (!three_pressed && csr_x < 25 - cmd_size[cmd_sel]) {
							redraw(32, false);
							csr_x++;
							if (nine_pressed) {
								redraw(32, false);
							} else if (select_pressed && cmd_sel <= 3) {
								cmd_exec(cmd_sel, ofs_x + csr_x, ofs_y + csr_y);
								redraw(67, false);
							}
							redraw(16, true);
						} else if (ofs_x < 35) {
							x = Math.min(SCRL_STEP, 35 - ofs_x);
							ofs_x += x;
							if (!three_pressed) csr_x -= x;
							redraw(24, true);
						}
						break;
					case KEY_DOWN:
						// 37 = 60 - 23 is the largest vertical offset.
						if (!three_pressed && csr_y < 23 - cmd_size[cmd_sel]) {
							redraw(32, false);
							csr_y++;
							if (nine_pressed) {
								redraw(32, false);
							} else if (select_pressed && cmd_sel <= 3) {
								cmd_exec(cmd_sel, ofs_x + csr_x, ofs_y + csr_y);
								redraw(67, false);
							}
							redraw(16, true);
						} else if (ofs_y < 37) {
							x = Math.min(SCRL_STEP, 37 - ofs_y);
							ofs_y += x;
							if (!three_pressed) csr_y -= x;
							redraw(24, true);
						}
						break;
					case KEY_SELECT:
						// Select builds only when neither map mode is active; a failure plays
						// sound 9.
						if (!three_pressed && !nine_pressed) {
							if (cmd_exec(cmd_sel, ofs_x + csr_x, ofs_y + csr_y)) {
								redraw(67, true);
							} else {
								PLAY(9);		//fail to build on the space
							}
						}
						break;
					case KEY_SOFT1:
						state = 22;
						break;
					case KEY_SOFT2:
						state = 24;
						break;
					default:
						break;
					}
					break;
				case 22:
					switch (keycode) {
					case KEY_LEFT:
						// The palette is two columns of eight; the cursor wraps neither across
						// rows nor past entry 15.
						if (cmd_csr % 2 == 1) {
							cmd_csr--;
							redraw(17, true);
						}
						break;
					case KEY_UP:
						if (cmd_csr >= 2) {
							cmd_csr -= 2;
							redraw(17, true);
						}
						break;
					case KEY_RIGHT:
						if (cmd_csr % 2 == 0) {
							cmd_csr++;
							redraw(17, true);
						}
						break;
					case KEY_DOWN:
						if (cmd_csr <= 13) {
							cmd_csr += 2;
							redraw(17, true);
						}
						break;
					case KEY_SELECT:
						// Entry 15 cannot be chosen, and nothing is chosen when money is below its
						// cost.
						if (cmd_csr != 15 && save_param[19] >= cmd_cost[cmd_csr]) {
							// Entry 5 places presents and opens the picker only when one is owned;
							// menu_max becomes the number owned.
							if (cmd_csr == 5) {
								if (save_param[27] != 0) {
									menu_csr = 0;
									menu_max = 0;
									// count the available presents
									for (i = 0; i <= 16; i++) {
										if (CheckPresentFlag(27, 1 << i)) {
											menu_max++;
										}
									}
									state = 23;
								} else {
									PLAY(9);
								}
							} else {
								cmd_sel = cmd_csr;
								state = 21;
							}
						} else {
							PLAY(9);
						}
						break;
					case KEY_SOFT1:
						state = 21;
						break;
					case KEY_SOFT2:
						state = 24;
						break;
					default:
						break;
					}
					break;
				case 23:
					switch (keycode) {
					case KEY_LEFT:
						// Present picker, three per row; moves stay within the owned count.
						if (menu_csr % 3 != 0) {
							menu_csr--;
							redraw(4, true);
						}
						break;
					case KEY_UP:
						if (menu_csr >= 3) {
							if ((menu_csr -= 3) >= menu_max) {
								menu_csr = 0;
							}
							redraw(4, true);
						}
						break;
					case KEY_RIGHT:
						if (menu_csr % 3 < 2 && menu_csr + 1 < menu_max) {
							menu_csr++;
							redraw(4, true);
						}
						break;
					case KEY_DOWN:
						if (menu_csr + 3 < menu_max) {
							menu_csr += 3;
						} else {
							menu_csr = menu_max - 1;
						}
						redraw(4, true);
						break;
					case KEY_SELECT:
					case KEY_SOFT1:
						// Selection walks the owned bits and takes the menu_csr-th one, counting
						// down in the condition, then returns to the map with the palette's
						// command.
						if (menu_csr < 6) {
							for (i = 0; i <= 16; i++) {
								if (CheckPresentFlag(27, 1 << i) && menu_csr-- == 0) {
									present = 1 << i;
									break;
								}
							}
							cmd_sel = cmd_csr;
							state = 21;
						} else {
							state = 22;
						}
						break;
					case KEY_SOFT2:
						state = 22;
						break;
					default:
						break;
					}
					break;
				case 24:
					switch (keycode) {
					case KEY_LEFT:
						// The system bar has four entries, 0..3.
						if (sys_csr > 0) {
							sys_csr--;
							redraw(18, true);
						}
						break;
					case KEY_RIGHT:
						if (sys_csr < 3) {
							sys_csr++;
							redraw(18, true);
						}
						break;
					case KEY_SELECT:
						PLAY(6);
						begin_sys_menu(sys_csr);
						break;
					case KEY_SOFT1:
						state = 22;
						break;
					case KEY_SOFT2:
						state = 21;
						redraw(31 ,true);
						break;
					default:
						break;
					}
					break;
				case 25:
				case 26:
				case 27:
				case 28:
				case 29:
				case 30:
					switch (keycode) {
					case KEY_UP:
						// On the tax screen a key held over 1.5 seconds (keyTime is set on press)
						// changes the value by 5 per step instead of 1, clamped to 0..tax_max.
						// Example: 97 with max 100 goes to 100.
						if (state == 25 && num_up_down) {
							if (save_param[menu_csr + 20] < tax_max[menu_csr]) {
								currentTime = System.currentTimeMillis();
								if(currentTime - keyTime > 1500) {
									save_param[menu_csr + 20] += 5;
									if(save_param[menu_csr + 20] > tax_max[menu_csr]) {
										save_param[menu_csr + 20] = tax_max[menu_csr];
									}
								} else {
									save_param[menu_csr + 20]++;
								}
							}
						} else {
							if (menu_csr > 0) menu_csr--;
						}
						redraw(4 ,true);
						break;
					case KEY_DOWN:
						if (state == 25 && num_up_down) {
							if (save_param[menu_csr + 20] > 0) {
								currentTime = System.currentTimeMillis();
								if(currentTime - keyTime > 1500) {
									save_param[menu_csr + 20] -= 5;
									if(save_param[menu_csr + 20] < 0) {
										save_param[menu_csr + 20] = 0;
									}
								} else {
									save_param[menu_csr + 20]--;
								}
							}
						} else {
							if (menu_csr < sys_menu[state - 25].length - 2) menu_csr++;
						}
						redraw(4 ,true);
						break;
					case KEY_SELECT:
					case KEY_SOFT1:
						if (state == 25 && menu_csr < 4) {
							num_up_down = !num_up_down;
							redraw(4 ,true);
						} else if (state == 26) {
							// Options in game: row 0 saves if purchased, otherwise opens the
							// purchase offer; rows 2-4 toggle autosave, help and disasters; other
							// rows go to end_sys_menu.
							if(menu_csr == 0) {
								if(isBuy())
									end_sys_menu(state - 25);
								else
									gotoOfficial();
							}else if(menu_csr == 2) {
								if(isBuy()) {
									autosave_off = !autosave_off;
									spSaveShort(SP_SAVEFLAG, autosave_off ? 1 : 0);
								}
								else {
									autosave_off = true;
								}
							} else if(menu_csr == 3) {
								help_off = !help_off;
								spSaveShort(SP_HELPFLAG, help_off ? 1 : 0);
							} else if(menu_csr == 4) {
								disaster_off = !disaster_off;
								spSaveShort(SP_DISFLAG, disaster_off ? 1 : 0);
							}
							else
								end_sys_menu(state - 25);
							redraw(4 ,true);
						} else if (state == 29) {
							// Row 1 of state 29 returns to the start menu after dropping all
							// images; any other row goes back to the options screen.
							if (menu_csr == 1) {
								for(i= 0; i< IMG_NUM; i++){
									img[i] = null;
								}
								state = 1;
								begin_op_menu(1);
							} else {
								PLAY(5);
								menu_csr = 2;
								state = 26;
							}
						} else {
							end_sys_menu(state - 25);
						}
						break;
					case KEY_SOFT2:
						PLAY(5);
						if (state == 26 && sound_off) {
						}
						state = 21;
						break;
					default:
						break;
					}
					break;
				case 40:
				case 41:
					// Select on a splash screen zeroes the timeout so it ends on the next loop.
					if (keycode == KEY_SELECT) {
						timeout = 0;
					}
					break;
				case 52:
					switch (keycode) {
					case KEY_SOFT1:
						// Both soft keys on state 52 store every option and end the application;
						// soft key 1 first asks the platform to open a web page.
						try {
							parent.platformRequest("http://wap.games.example");
						} catch (ConnectionNotFoundException ignored) {}
						spSaveShort(SP_SAVEFLAG, autosave_off ? 1 : 0);
						spSaveShort(SP_SNDFLAG, sound_off ? 1 : 0);
						spSaveShort(SP_VIBFLAG, vibrate_off ? 1 : 0);
						spSaveShort(SP_HELPFLAG, help_off ? 1 : 0);
						spSaveShort(SP_DISFLAG, disaster_off ? 1 : 0);
						spSaveShort(SP_LOCALIZATION, lang_offset);
						terminate();
						break;
					case KEY_SOFT2:
						spSaveShort(SP_SAVEFLAG, autosave_off ? 1 : 0);
						spSaveShort(SP_SNDFLAG, sound_off ? 1 : 0);
						spSaveShort(SP_VIBFLAG, vibrate_off ? 1 : 0);
						spSaveShort(SP_HELPFLAG, help_off ? 1 : 0);
						spSaveShort(SP_DISFLAG, disaster_off ? 1 : 0);
						spSaveShort(SP_LOCALIZATION, lang_offset);
						terminate();
						break;
					default:
						break;
					}
					break;
				case 53:
					switch (keycode) {
					case KEY_SOFT1:
						try {
							// Buying money: on success setCoin adds it and shows a confirmation;
							// any exception shows the failure text on state 56.
							parent.sendSms("0002", 3);
							setCoin();
						} catch (Exception ex) {
							buyInfo = wrap(strings[151], 183);
							state = 56;
						}
						break;
					case KEY_SOFT2:
						isUpload = false;
						state = 21;
						break;
					default:
						break;
					}
					break;
				case 54:
					switch (keycode) {
					case KEY_SOFT1:
						try {
							// Buying the full version: success runs setOfficial, failure goes back
							// to the start menu.
							parent.sendSms("0001", 6);
							setOfficial();
						} catch (Exception ex) {
							gotoOpening();
						}
						break;
					case KEY_SOFT2:
						gotoOpening();
						break;
					default:
						break;
					}
					break;
				case 55:
				case 56:
				case 57:
					switch (keycode) {
					case KEY_SOFT1:
						state = 21;
						break;
					default:
						break;
					}
					break;
				default:
					break;
				}
				keycode = -1;
			}

			// The simulation runs only on the map screen and not at speed 1; the interval between
			// ticks comes from DeviceConstants.speed_factor for the speed.
			if(state == 21 && save_param[8] != 1) {
                now = System.currentTimeMillis();
                // If the millisecond clock went backwards, gametimer resets so ticks continue.
                if (now < gametimer) { //if the miliseconds counter rewinds to 0
                    gametimer = 0;
                }
                //calculate the simulation tick time using real miliseconds
                if(now - gametimer >= DeviceConstants.speed_factor[save_param[8]]) {
                    gametimer = System.currentTimeMillis();

                    long last_date = save_param[7];
                    sim();
				}
			}
			// A map mode toggle from keyPressed is drawn here, on this thread.
			if(pendingRefresh) {
				redraw(31, true);
			}
			try {
				Thread.sleep(10);
			} catch(InterruptedException ignored) {}
			// serviceRepaints waits until paint has copied the buffer, so the next pass does not
			// draw into it mid-copy.
			repaint();
			serviceRepaints();
		}
	}
	
	public static final int load_score()
	{
		// Reads the two score ints into save_param[51] and [52]; returns the first one, or 0 when
		// the store cannot be read.
		int ret=0;
		RecordStore s=null;
		try 
		{
			s= RecordStore.openRecordStore(recordstoreScore, false);
			byte[] b=s.getRecord(1);
			ByteArrayInputStream bais=new ByteArrayInputStream(b);
			DataInputStream d=new DataInputStream(bais);
			save_param[51]=ret=d.readInt();
			save_param[52]=d.readInt();
			s.closeRecordStore();
			d.close();
			bais.close();
		}catch(Exception e){
			closeStore(s);
		}
		
                   return ret;
	}
	public static final void save_score()
	{
	// Overwrites record 1 of the score store with save_param[51] and [52]; on failure it creates
	// the store and writes the record there.
	RecordStore s=null;
	try
	{
	    s= RecordStore.openRecordStore(recordstoreScore, false);
	    ByteArrayOutputStream out =new ByteArrayOutputStream();
	    DataOutputStream dos =new DataOutputStream(out); 
	    dos.writeInt(save_param[51]);
	    dos.writeInt(save_param[52]);
	    byte[] b = out.toByteArray();
	    s.setRecord(1, b, 0, b.length);
	    s.closeRecordStore();
	    out.close();
	    dos.close();

	}catch(Exception e)
	{
		closeStore(s);
		try 
		{
		    s= RecordStore.openRecordStore(recordstoreScore, true);
		    ByteArrayOutputStream out =new ByteArrayOutputStream();
		    DataOutputStream dos =new DataOutputStream(out); 
		    dos.writeInt(save_param[51]);
		    dos.writeInt(save_param[52]);
		    byte[] b = out.toByteArray();
		    s.addRecord(b, 0, b.length);
		    s.setRecord(1, b, 0, b.length);
		    s.closeRecordStore();
		    out.close();
		    dos.close();
		}catch(Exception ex){
			closeStore(s);
		}
	}
	// Set on every call, whether or not the write succeeded.
	tryonce=true;
	
	
	}

	
	 public static final void reset_saved()
	 {
		 // Deletes the options, save and nickname stores and resets the option flags and map list
		 // position. The score store and purchase marker are kept, and each failed delete is
		 // ignored.
		 try 
		 {
			   
			   RecordStore.deleteRecordStore(recordstorePD);
	      }catch(Exception ex){  }
		 try 
		 {
			   
			   RecordStore.deleteRecordStore(recordstoreSave);
	
	      }catch(Exception ex){  }
	      try 
	      {
	    	  RecordStore.deleteRecordStore(recordstoreNick);
        }catch(Exception ex){  }
        sound_off=false;
        vibrate_off=false;
        autosave_off=true;
        help_off=false;
        disaster_off=false;
        map_list_csr=0;
        map_ofs=0;
        
        }
	  public static final void terminate()
	  {
	      // Tells the platform the application is finished.
	      parent.notifyDestroyed();
	  }
	  public static final void saveOnClamClose()
      {
		  // Saves quietly only in game states and only with autosave on.
		  if(state==21 || state==22 || state==23||
			 state==24 || state==25 || state==26||
			 state==27 || state==28)
		  {
				 if(!autosave_off)
			     {
			         save(true);
			     }
		  }
       }
	  
	  public static final void setSoftLabel(int key,int softLabel)
	   {
	  	  // key 0 sets the left label and key 1 the right one, both taken from strings.
	  	  if(key==0)
	  	  {
	  		if(softLabel==0) softkeyL=strings[softLabel];
	  		else softkeyL=strings[softLabel]+"";
	  	  }
	  	  else if(key==1) 
	  	  {
	  		if(softLabel==0) softkeyR=strings[softLabel];
	  		else softkeyR=""+strings[softLabel];
	  	  }
	   }
	  
	  
	   private static final void PLAY(int SND)
	   {
	   }
	   private static final int KEYEVENT_PRESSED=0;
	   private static final int KEYEVENT_RELEASED=1;
	      
	   private static final synchronized void processEvent(int eventType, int keyCode) 
	     {
	   	   // A press copies the held keys into keyevent so run sees the press even if the key is
	   	   // released before the next poll.
	   	   switch(eventType) 
	   	   {
	   	     case KEYEVENT_PRESSED:
	   	       keyevent = keypadState;
	   	       break;
	   	     case KEYEVENT_RELEASED:
	   	       break;
	     	}

	     }	 
	   protected final synchronized void keyPressed(int keyCode)
	    {
	      // Key number 0 also translates to 0, the value used for an unknown key, so it is ignored
	      // here.
	      int key = translateKey(keyCode);
	      if (key != 0){
	        keypadState |= 1 << key;
	        // keyTime lets the tax screen measure how long a key has been held.
	        keyTime = System.currentTimeMillis();
	        // this is a game key
	        processEvent(KEYEVENT_PRESSED, key);
	        // On the map, keys 3 and 9 toggle their modes at once on the event thread and leave
	        // the redraw to run through pendingRefresh.
	        if(key==KEY_3 && state==21)
	        {
	      	  three_pressed=three_pressed ? false : true;
	      	  pendingRefresh = true;
	        }
	        else if(key==KEY_9 && state==21)
	        { 	  
	      	  nine_pressed=nine_pressed ? false : true;
	      	  oldBanner="";
	      	  pendingRefresh = true;
	        }
	       }
	     }
	   	  
	    
	    protected final synchronized void keyReleased(int keyCode)
	     {
	       int key = translateKey(keyCode);
	       if (key != 0){
	         // Releasing clears the key's bit and the hold timer, so held repeats stop.
	         keypadState &= ~(1 << key);
	         keyTime = 0L;
	          // this is a game key
	          processEvent(KEYEVENT_RELEASED, key);
	       }
	       
	     }
	    
	    private final int translateKey(int keyCode)
	     {
	        // Digits, star, pound and the codes -6 and -7 for the soft keys are matched first;
	        // other codes fall back to the canvas game actions.
	        switch(keyCode) {
	          case Canvas.KEY_NUM0:
	             return KEY_0;
	          case Canvas.KEY_NUM1:
	             return KEY_1;
	          case Canvas.KEY_NUM2:
	             return KEY_2;
	          case Canvas.KEY_NUM3:
	             return KEY_3;
	          case Canvas.KEY_NUM4:
	             return KEY_4;
	          case Canvas.KEY_NUM5:
	             return KEY_5;
	          case Canvas.KEY_NUM6:
	             return KEY_6;
	          case Canvas.KEY_NUM7:
	             return KEY_7;
	          case Canvas.KEY_NUM8:
	             return KEY_8;
	          case Canvas.KEY_NUM9:
	             return KEY_9;
	          case Canvas.KEY_POUND:
	             return KEY_POUND;
	          case Canvas.KEY_STAR:
	             return KEY_ASTERISK;
	          // left soft key
	          case -6:
	              return KEY_SOFT1;
	          // right soft key
	          case -7:
	               return KEY_SOFT2;
	        }
	  
	        // if we haven't returned yet, try the game actions
	        switch(getGameAction(keyCode)) {
	          case Canvas.UP:
	            return KEY_UP;
	          case Canvas.DOWN:
	            return KEY_DOWN;
	          case Canvas.LEFT:
	            return KEY_LEFT;
	          case Canvas.RIGHT:
	            return KEY_RIGHT;
	          case Canvas.FIRE:
	            return KEY_SELECT;
	        }
	  
	        // if even this is unsuccessful, return NONE
	        return 0;
	     }
	    public static final void resume()
	    {
	    	// Only state 21 opens the pause menu on return.
	    	if(state==21)
	    	{
	    		begin_sys_menu(1);
	    	}
	    }
	    private static final void MenuTop()
	    {
	    	// Fills the menu panel and leaves white set for the text that follows.
	    	buffer.setColor(2359466);
	        buffer.fillRect(4,56,200,129);
	        buffer.setColor(16777215);
	    }
	    private static final void MenuBottom()
	    {
	    	// Draws the title image and the panel frame over the menu body, so it must come after
	    	// the text.
	    	drawImage(buffer,Img(IMG_TITLE),0,0);
	    	buffer.setColor(1579057);  
	   	    buffer.drawRect(3,55,208,136);
	   	    buffer.setColor(12434877);  
	   	    buffer.drawRect(0,52,207,135);
	   	    buffer.drawRect(2,54,203,131);
	   	    buffer.setColor(16777207);  
	   	    buffer.drawRect(1,53,205,133);
	    }

	      
	 	    
	    public static final void suspend()
	    {
	    	// Game screens switch to the options menu (state 26) with the system bar on entry 1,
	    	// so play does not continue unseen.
	    	if(state==21 || state==22 || state==23 ||
	    	  state==24 || state==25 || state==26 || 
	    	  state==27 || state==28)
	    	{
	    		state=26;
	    		menu_csr=0;
	    		sys_csr=1;
	    	}
	        // Held keys are cleared, since their release may never be delivered.
	        keypadState=0;
	     	 keyTime = 0L; 
	    }
	    protected synchronized void hideNotify()
	     {
	    	// Converts the splash timeout to time remaining before suspending.
	    	timeout -= System.currentTimeMillis();
	     	suspend();
	     }
	    protected synchronized void showNotify()
	     {
		// Converts the remaining splash time back to a deadline, then resumes and redraws
		// everything.
		timeout += System.currentTimeMillis();

		resume();
		screen_msg="";
		redraw(31,true);
		
	     }
	public static final void drawString(Graphics g,String text, int x, int y,int align)
	{
		g.drawString(text,x,y,align);
	}
	public static final void drawString(Graphics g,String text, int x, int y)
    {
		g.drawString(text,x,y, 0);
	}
	public static final void drawString(Graphics g, String[] text, int x, int y)
	{
		// Lines are 21 pixels apart, the same height getStringHeight uses.
		int font_height = 21;

	    for(int i = 0; i < text.length; i++)
	    {
	        g.drawString(text[i], x, y+font_height*i, 0);
	    }
	}
	public static final void drawString(Graphics g, String[] text, int x, int y,int align) {

	    int font_height = 21;

	    for(int i = 0; i < text.length; i++)
	    {
	        g.drawString(text[i], x, y+font_height*i, align);
	    }
	}
	
	 public static final void drawImage(Graphics g, Image image, int x, int y,int ofsx,int ofsy, int w,  int h)
	  {
	    	// Draws the w x h part of image starting at (ofsx, ofsy) onto (x, y): the clip limits
	    	// drawing to the target rectangle and the image is shifted by the offset. A digit 7
	    	// from the number strip uses ofsx 35.
	    	int clipX = g.getClipX();
			int clipY = g.getClipY();
			int clipW = g.getClipWidth();
			int clipH = g.getClipHeight();

			g.setClip(x, y, w, h);
			g.drawImage(image,x-ofsx, y-ofsy, 0x14);

			// The caller's clip is restored afterwards.
			g.setClip(clipX, clipY, clipW, clipH);
	   }
	   public static final void drawImage(Graphics g, Image image, int x,
			 int y)
		{
			g.drawImage(image, x,y, 0x14);
		}
	    
	    
	   /**
	    * Shared buffer for wrap, so text can have at most 30 lines and wrap cannot run on two
	    * threads at once.
	    */
	   static final String[] ScrollString = new String[30];
		
	    public static final int YI_YUAN  = 3;
		public static final int WU_YUAN  = 6;
			
		
		// splits text into lines at '|' or where a line gets wider than width
		public static final String[] wrap(String content, int width)
		{

			// Breaks at every '|' and wherever the text since the last break gets wider than
			// width. Two '|' in a row give an empty line, and a trailing '|' adds an empty last
			// line; empty content gives an empty array.
			int line = 0;
			int lastIndex = 0;

			for(int i = 0; i < ScrollString.length; i++)
			{
				ScrollString[i] = null;
			}

			for(int i = 0; i < content.length(); i++)
			{
				char ch = content.charAt(i);
				if(ch == '|')
				{
					if(lastIndex == i){
						ScrollString[line++] = "";
					} 
					else {
						ScrollString[line++] = content.substring(lastIndex, i);					
					}

					lastIndex = i + 1;
				}
				else if (font_default.stringWidth(content.substring(lastIndex, i)) > width)
				{
					// The width measured excludes the current character; when it is too wide the
					// line ends one character earlier, and that character starts the next line.
					ScrollString[line++] = content.substring(lastIndex, i - 1);
					lastIndex = i - 1;	
				}

				// The final piece is added when the last character is reached.
				if (i == content.length() - 1)
				{
					ScrollString[line++] = content.substring(lastIndex);
				}
			}

			// Only the lines filled are returned, in a new array, and the shared buffer is
			// cleared.
			String[] temp = new String[line];
			System.arraycopy(ScrollString, 0, temp, 0, line);

			for (int i = 0; i < ScrollString.length; i++)
			{
				ScrollString[i] = null;
			}			

			return temp;	
		}
		
		public static final int getStringHeight(String[] text) {
			// Height of text from wrap, at 21 pixels per line.
			int font_height = 21;
			return text.length*font_height;
			
		}
	  
			
		 public static final byte[] int2bytes(int i)
			{
			    // Splits i into 7-bit groups, lowest first, and sets the high bit of the last byte
			    // as an end mark. Example 300: two groups, byte 0 is 300 & 0x7f = 44 and byte 1 is
			    // 2 | 0x80 = 0x82.
			    int temp=i;
			    int length=0;
			    while (temp!=0) 
			    {
			        temp>>=7;
			        length++;
			    }
			    
			    // 0 still needs one byte, which becomes 0x80.
			    if (length==0) length=1; 
			    byte[] b=new byte[length];
			    
			    for (int j=0;j<length;j++)
			     {
			       b[j]=(byte)((i>>(j*7))&0x7f);//以七位为单位写入流中
			    }
			    b[length-1]=(byte)(b[length-1]|0x80);//结束标志,最高位为1
			    
			    return b;
			}
			
			 
			public static final int bytes2int(byte[] b)
			 {
			    // Reverses int2bytes: [44, 0x82] gives 44 + (2 << 7) = 300. The end mark is
			    // cleared in the caller's array itself.
			    int i=0;
			    for (int j=0;j<b.length;j++)
			   {
			       b[j]&=0x7f;//去掉标志位
			       i+=(b[j]<<(j*7));
			    }
			    return i;
			 }
		/**
		 * Population step for the reward in checkReward.
		 */
		private final static int REWARD_POPULATION = 500000;
		private static void gotoUpload()
		{
			// Opens the score upload screen, creating the SMS objects the first time and passing
			// the score stored by m_sms.
			isUpload = true;
			if(m_SmsScreen == null)
			{
				Display display = Display.getDisplay(parent);
				m_sms = new sms(parent);
				m_sms.SetScale(1, 1);
				m_sms.SetCostCode(m_CostCode);
				m_SmsScreen = new SmsScreen(display, m_sms, display.getCurrent());					
				

			}
			m_sms.SetPlayScore(m_sms.GetPlayScoreFromRms());
			m_SmsScreen.ShowScreen();
		}	
		private static void gotoOfficial()
		{
			// Shows the full version offer with the price read at start-up.
			isUpload = true;
			String str = strings[147]+ price_6 +strings[153];
			buyInfo  = wrap(str, 183);
			state = 54;
			redraw(49,true);
		}
		public static void setOfficial()
		{
			// After the purchase, adds 500 to the score kept by m_sms and creates the isBuy store
			// that marks the purchase.
			m_sms.SetScale(1, 1);
			m_sms.SetPlayScore(m_sms.GetPlayScoreFromRms()+1*500);
				try {
					RecordStore.openRecordStore(isBuy, true);
				} catch (RecordStoreException e) {
				}
			buyInfo  = wrap(strings[150], 183);
			state = 55;
			redraw(49,true);

		}
		/**
		 * Shows the money offer with its price; soft key 1 in state 53 performs the purchase.
		 */
		private static void gotoBuyCoin()
		{
			isUpload = true;
			String str = strings[148]+ price_3 +strings[153];
			buyInfo  = wrap(str, 183);
			state = 53;
			redraw(49,true);
		}
		public static void setCoin()
		{
			m_sms.SetScale(1, 1);
			m_sms.SetPlayScore(m_sms.GetPlayScoreFromRms()+1*100);
			// A completed purchase adds 3000 money, adds 100 to the stored score and shows a
			// confirmation.
			save_param[19]+=3000;
			buyInfo  = wrap(strings[152], 183);
			state = 55;
			redraw(49,true);
		}
		private static boolean isBuy()
		{
			// Opening without create succeeds only if the store exists, which is the purchase
			// marker.
			try {
					RecordStore.openRecordStore(isBuy, false);
					return true;
				} catch (RecordStoreException e) {
					return false;
				}
		}
		private void gotoOpening()
		{
			isUpload = false;
			state = 1;
		}
		private static void checkReward()
		{
			int gain = 0;
			// Rewards population growth: population must exceed 500000 and the gain since the last
			// reward, save_param[53], must be at least 1000000 for the division to exceed 1.
			if(save_param[9] > REWARD_POPULATION)
			{
				gain = save_param[9] - save_param[53];
				if((gain/REWARD_POPULATION)>1)
				{
					save_param[53] = save_param[9];
					// Example: population 1200000 with save_param[53] 0 gives a gain of 1200000,
					// 1200000 / 500000 = 2, so 100 points are added and the reward screen (state
					// 57) shows.
					int cent = (save_param[9]/REWARD_POPULATION)*50;
					m_sms.SetScale(1, 1);
					m_sms.SetPlayScore(m_sms.GetPlayScoreFromRms()+cent);
					state = 57;
					try {
						buyInfo  = wrap("获得:"+ cent +strings[149], 183);
					} catch (Exception e) {
						e.printStackTrace();
					} 
				}
				else 
				{
					return;
				}
			}
			else 
			{
				return;
			}
		}
}
