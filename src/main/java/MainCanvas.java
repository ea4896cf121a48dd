import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.util.Random;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

// Game canvas: key code constants, shared static game state, record store names and the
// table of display strings.
public final class MainCanvas extends Canvas implements Constants, Runnable {
    /**
     * Every field is static, so all MainCanvas instances share one copy of this state, and values
     * outlive any single instance for as long as the class stays loaded.
     */
    private static String tempString[];
    private static boolean PassWord_money;
    private static boolean cheat;
    /**
     * Event kinds are numbered separately from key codes. KEY_PRESSED_EVENT and KEY_0 are both 0,
     * so an event kind must never be compared against a key code.
     */
    public static final int KEY_PRESSED_EVENT = 0;
    public static final int KEY_RELEASED_EVENT = 1;
    /**
     * Each digit key code equals its digit, so KEY_0 + n is the code for digit n, for n from 0 to
     * 9.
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
    /**
     * Navigation and soft key codes start at 16, leaving 12 to 15 unassigned. A new code must not
     * reuse any value already taken here, or the two keys become indistinguishable.
     */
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
    public static short presstime = 200;
    private static boolean tryonce = false;
    private static boolean selection;
    private static boolean pendingRefresh;
    private static Random rand;
    /**
     * Declared public and not final, so any class can change this count at run time.
     */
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
     * These names are persistent keys, so renaming one leaves data already stored under the old
     * name unopened. MIDP record store names are limited to 32 characters and compared
     * case-sensitively.
     */
    public static final String recordstorePD = "simpd";
    public static final String recordstoreSave = "simsave";
    public static final String recordstoreNick = "glnick";
    public static final String recordstoreScore = "simScore";
    public static final String isBuy = "isbuy";
    public static String buyInfo[];
    public static boolean playasguest = false;
    public static Image loading;
    public static int previous_state;
    public static int state = 0;
    /**
     * Starts at -1, so it differs from the initial state 0 until it is first assigned.
     */
    public static int last_state = -1;
    public static int lang_offset = 0;
    private static int save_param[];
    private static short build_count[];
    private static short build_count_temp[];
    private static byte ele_lack_mark[];
    private static byte map_data[][];
    private static short map_param[][];
    private static byte map_list[];
    private static int map_list_num;
    private static int map_list_csr;
    private static int map_ofs;
    private static int which_map = 0;
    private static int land_size;
    private static String oldBanner = "";
    private static boolean oldY = false;
    /**
     * Both streams start null and are public, so any caller must handle the null case before
     * writing through them.
     */
    public static ByteArrayOutputStream out = null;
    public static DataOutputStream dos = null;
    /**
     * Each aura grid is paired with a _temp grid of the same element type. popu_aura and its twin
     * use short where the others use byte, so their cells range from -32768 to 32767 instead of
     * -128 to 127.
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
    private static String req_msg1 = "";
    private static String req_msg2 = "";
    private static String help_string[] = null;
    private static long startTime;
    private static long currentTime;
    private static long keyTime;
    private static long req_msg_timer = -1L;
    private static boolean sound_off;
    private static boolean autosave_off;
    private static boolean vibrate_off;
    private static boolean help_off;
    private static boolean disaster_off;
    private static boolean lang_selected;
    private static int help_ofs;
    private static int string_height;
    private static int ofs_x;
    private static int ofs_y;
    private static int csr_x;
    private static int csr_y;
    private static int cmd_sel;
    private static int cmd_csr;
    private static int sys_csr;
    private static int menu_csr;
    private static int menu_max;
    private static int present = 0;
    private static boolean num_up_down;
    /**
     * Starts true, unlike the other boolean flags, which default to false.
     */
    private static boolean is_active = true;
    public static String screen_msg = "";
    private static int progress = 0;
    private static int progmax = 75;
    private static int stat_data[];
    private static Image img[];
    private static long imageLastRequested[];
    private static int keypadState;
    private static int keyevent;
    private static boolean three_pressed;
    private static boolean nine_pressed;
    private static boolean cheatMode;
    private static boolean godzillaCheat;
    private static boolean tornadoCheat;
    /**
     * parent and running are public and static, so any class can read or change them without
     * holding a MainCanvas reference.
     */
    public static Sim parent;
    public static boolean running;
    private static Image canvas;
    private static Graphics buffer;
    /**
     * The array reference is final but its entries can still be reassigned. Entries are addressed
     * by position, so inserting or removing one shifts every later index and changes which text
     * appears; add new entries at the end.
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
}
