/**
 * Fixed pixel geometry, layout positions and resource counts for one display size; extending
 * Strings carries those ids along, and because Constants extends this interface, a class
 * implementing Constants sees all three sets. Many values follow from one another: the play field
 * is VIEW_W by VIEW_H blocks of BLOCK_W by BLOCK_H pixels, the system and request windows reuse
 * the field's origin and size, and the loading screen rows are offsets from VIEW_H.
 */
public interface DeviceConstants extends Strings
{
    static final boolean CUSTOM_SOFTKEYS = true;

    /**
     * SCR_W and SCR_H below are one less than these, 207 and 187.
     */
    static final int SCREEN_WIDTH = 208;
    static final int SCREEN_HEIGHT = 188;
    static final int MENUSCREEN_HEIGHT = 188;
    static final int FULLSCREEN_HEIGHT = 208;

    static final int TM_IMG_W = 98;
    static final int TM_IMG_H = 13;

    static final int SOFTKEY_Y_TWEEK = 3;

    //---------------------------------------------------------------------------------
    // define screen constants
    //---------------------------------------------------------------------------------
    static final int FONT_WIDTH = 20;          // width of main fonts
    static final int FONT_HEIGHT = 20;         // height of main fonts
    static final int FONT_HEIGHT_ADD = 1;

    static final int VIEW_W = 25;
    static final int VIEW_H = 23;

    static final int BLOCK_W = 7;      // block width
    static final int BLOCK_H = 7;      // block height

    /**
     * FIELD_X + FIELD_W = 32 + 175 = 207 = SCR_W and FIELD_Y + FIELD_H = 26 + 161 = 187 = SCR_H,
     * so the field reaches the right and bottom screen edges.
     */
    static final int FIELD_X = 32;
    static final int FIELD_Y = 26;
    /**
     * Equals VIEW_W * BLOCK_W (25 * 7), and FIELD_H equals VIEW_H * BLOCK_H (23 * 7), but both are
     * written as literals, so changing the view or block size means updating them by hand.
     */
    static final int FIELD_W = 175;
    static final int FIELD_H = 161;

    static final int SCR_W = 207;         // screen width
    static final int SCR_H = 187;         // screen height

    //---------------------------------------------------------------------------------
    // define RCI_LEVEL
    //---------------------------------------------------------------------------------
    static final int RCI_MIN = -4;             // minimum RCI level
    static final int RCI_MAX = 4;                // maximum RCI level

    static final int RCI_X = 2;
    static final int RCI_Y = 4;
    static final int RCI_W = 24;
    static final int RCI_H = 4 * 3;

    static final int DATESLASH_X = 60;
    static final int DATESLASH_Y = 3;

    static final int SYSICONS_X = 31;
    static final int SYSICONS_Y = 14;

    static final int MANANDSAMOLIAN_X = 150;
    static final int MANANDSAMOLIAN_Y = 2;

    //---------------------------------------------------------------------------------
    // define RCI
    //---------------------------------------------------------------------------------
    static final int R_X = 9;
    static final int B_X = 14;
    static final int Y_X = 19;
    static final int RBY_W = 2;                   // width
    static final int RBY_Y1 = 4;
    static final int RBY_Y2 = 12;

    //---------------------------------------------------------------------------------
    // define PRICE
    //---------------------------------------------------------------------------------
    static final int PRICE_X = 0;
    static final int PRICE_Y = 4 * 4;
    static final int PRICE_W = 5 * 4;
    static final int PRICE_H = 2 * 5;

    static final int NUM_FONT_W = 5;               // number font width and height
    static final int NUM_FONT_H = 2 * 5;

    //---------------------------------------------------------------------------------
    // define DATE
    //---------------------------------------------------------------------------------
    static final int DATE_X = 39;
    static final int DATE_Y = 2;
    static final int YEAR_X = DATE_X;
    static final int MONTH_X = 66;
    static final int DATE_W = 5 * 7;
    static final int DATE_H = 2 * 5;

    //---------------------------------------------------------------------------------
    // define BUILD_MENU
    //---------------------------------------------------------------------------------
    static final int CMD_X = 0;
    static final int CMD_Y = 13 * 2;
    static final int CMD_ICN_W = 4 * 4;            // icon size
    static final int CMD_ICN_H = 6 * 3;

    //---------------------------------------------------------------------------------
    // define POPULATION
    //---------------------------------------------------------------------------------
    static final int POPU_Y = 0;
    static final int POPU_X = 96;
    static final int POPU_W = 48;
    static final int POPU_H = 11;

    static final int BALANCE_X = 176;
    static final int BALANCE_Y = 12;
    static final int BALANCE_W = 48;
    static final int BALANCE_H = 11;

    static final int SYS_X = 31;
    static final int SYS_Y = 14;
    static final int SYS_ICN_W = 17;
    static final int SYS_ICN_H = 10;

    /**
     * The same values as FIELD_X and FIELD_Y, and the width and height reuse FIELD_W and FIELD_H,
     * so the system window covers exactly the play field.
     */
    static final int SYS_WIN_X = 32;
    static final int SYS_WIN_Y = 26;
    static final int SYS_WIN_W = FIELD_W;
    static final int SYS_WIN_H = FIELD_H;

    /**
     * With VIEW_H at 23 these give y = 67 for the image, 75 for the text, 87 for the outline and
     * 89 for the fill, which starts two pixels right of and below the outline (53 vs 51).
     */
    static final int LOAD_IMG_Y = VIEW_H + 44;
    static final int LOAD_TEXT_Y = VIEW_H + 52;
    static final int LOAD_DRAWRECT_X = 51;
    static final int LOAD_DRAWRECT_Y = VIEW_H + 64;
    static final int LOAD_FILLRECT_X = 53;
    static final int LOAD_FILLRECT_Y = VIEW_H + 66;

    static final int TIT_W = 208;
    static final int TIT_H = 188;

    /**
     * TIT_WIN_Y + TIT_WIN_H = 52 + 136 = 188 = TIT_H, so the title window runs to the bottom of
     * the title image.
     */
    static final int TIT_WIN_X = 0;
    static final int TIT_WIN_Y = 52;
    static final int TIT_WIN_W = 208;
    static final int TIT_WIN_H = 136;

    static final int TIT_MENU_X = 6;
    static final int TIT_MENU_Y = 60;
    static final int TIT_MENU_NUM = 5;

    /**
     * Width equals FIELD_W and the origin is the field's, so the message text starts at (37, 29).
     */
    static final int REQ_WIN_W = 175;
    static final int REQ_WIN_H = 36;
    static final int REQ_WIN_X = FIELD_X;
    static final int REQ_WIN_Y = FIELD_Y;
    static final int REQ_MSG_X = REQ_WIN_X + 5;
    static final int REQ_MSG_Y = REQ_WIN_Y + 3;

    static final int SYS_WIN_COLS = 183;
    /**
     * The same 60 as WHOLE_W and WHOLE_H in Constants; MAP_NAVI_X works out to 39 + 108 = 147.
     */
    static final int MAP_NAVI_W = 60;
    static final int MAP_NAVI_H = 60;
    static final int MAP_NAVI_X = DATE_X + 108;
    static final int MAP_NAVI_Y = 26;

    static final int TORNADO_SPEED = 2;
    static final int TORNADO_W = 3;
    static final int TORNADO_H = 3;
    static final int GODZILLA_SPEED = 4;
    static final int GODZILLA_W = 3;
    static final int GODZILLA_H = 3;

    static final int SCRL_STEP = 5;           // scroll step for dpad

    static final int RES_IMG_NUM = 0;
    /**
     * 75 ids, 0 through IMG_E (74) in Constants.
     */
    static final int IMG_NUM = RES_IMG_NUM + 75;
    static final int SND_NUM = 0;

    static final long[] speed_factor =
    {
        400L
    };
}
