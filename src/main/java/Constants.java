/**
 * Gathers the shared numeric codes and lookup tables used by the simulation, the drawing code, the
 * menus and the saved data, and any class that implements it, as Sim does, uses them unqualified.
 * The index constants MAP_ID through COPY_POPULATION name slots of a parameter block whose
 * starting values are default_param. MAP_* codes index the per-item tables item_size and
 * item_name. CMD_* codes index cmd_size, cmd_cost, cost_ofs_h, cost_ofs_w, cmd_item and cmd_msg,
 * and cmd_item turns a command into the MAP_* code it places. STATE_* values form one id space,
 * DRAW_*, PRS_* and K_* are single-bit masks combined with OR, and SP_* give positions within
 * saved data. The array fields are final references only, so their contents can still be written,
 * and Sim.startApp overwrites op_menu[0] before it starts the canvas thread.
 */
public interface Constants extends DeviceConstants
{
    //**************************************************************************
    // define contants
    //**************************************************************************
    static final int SPLASH_TIME = 4000;            // milliseconds
    static final int KEY_HOLD_TIME = 1500;          // milliseconds
    static final int MAX_INCREMENT = 5;     // maximum sim increment

    /**
     * Save-format version, the same 120 that default_param stores at SAVE_DATA_VER, so a fresh
     * parameter block already carries the current version.
     */
    static final int SAVEVER = 120;

    //---------------------------------------------------------------------------------
    // define resource constants
    //---------------------------------------------------------------------------------
    static final int WHOLE_W = 60;          // map chip width
    static final int WHOLE_H = 60;          // map chip height
    /**
     * 60 * 60 = 3600 cells for a whole map.
     */
    static final int MAP_BYTES = WHOLE_W * WHOLE_H; // map size
    static final int RAND_TRAFFIC_VAR = 10;

    //---------------------------------------------------------------------------------
    // offset of saved data
    //---------------------------------------------------------------------------------
    static final int SP_SAVEFLAG = 0x0000;          // autosave setting
    static final int SP_VIBFLAG = 0x0004;               // vibration setting
    static final int SP_SNDFLAG = 0x0006;               // sound setting
    static final int SP_LOCALIZATION = 0x0008;          // language setting

    /**
     * These offsets continue the SP_ list; changing any SP_ value moves the place where that field
     * is read from and written to in saved data.
     */
    static final int SP_HELPFLAG = 0x000C;
    static final int SP_DISFLAG = 0x0010;
    static final int SP_MAP_POS = 0x0014;
    static final int SP_SAVE_POS = 0x0018;

    static final int SP_MAP_OFS = 0x0040;
    static final int SP_SAVE_OFS = 0x0050;

    /**
     * Image slot ids: after IMG_R, IMG_C and IMG_I the next constant is 21, 21 and 10 ids further
     * on (8 to 28, 29 to 49, 50 to 59), and no other constant here uses the ids in those gaps.
     */
    static final int IMG_CMD = 0;
    static final int IMG_CMD_GRAY = 1;
    static final int IMG_RCI = 2;
    static final int IMG_SYS_CSR = 3;
    static final int IMG_SYS_UPDN = 4;
    static final int IMG_NUMBER = 5;
    static final int IMG_LAND = 6;
    static final int IMG_ROAD = 7;
    static final int IMG_R = 8;
    static final int IMG_C = 29;
    static final int IMG_I = 50;
    static final int IMG_INST = 60;
    static final int IMG_PRESENT = 61;
    static final int IMG_BURNING = 62;
    static final int IMG_ELEOFF = 63;
    static final int IMG_TORNADO = 64;
    static final int IMG_GODZILLA = 65;
    static final int IMG_CURSOR = 66;
    static final int IMG_TITLE = 67;
    static final int IMG_DATESLASH = 68;
    static final int IMG_SYSICONS = 69;
    static final int IMG_MANANDSAMOLIAN = 70;
    static final int IMG_SPLASH = 71;
    static final int IMG_TM = 72;
    static final int IMG_LEGAL = 73;
    /**
     * IMG_E is the highest image id, and DeviceConstants sets IMG_NUM to 75, one past it.
     */
    static final int IMG_E = 74;

    static final int SND_OK = 4;
    static final int SND_CANCEL = 5;
    static final int SND_SYS_WIN = 6;
    static final int SND_BUILD = 7;
    static final int SND_REMOVE = 8;
    static final int SND_BUBU = 9;

    //---------------------------------------------------------------
    //  define game screen enabled area
    //---------------------------------------------------------------
    static final int DRAW_CMD_MENU = 1 << 0;
    static final int DRAW_SYS_MENU = 1 << 1;
    static final int DRAW_SUB_MENU = 1 << 2;
    static final int DRAW_MAP_ALL = 1 << 3;
    static final int DRAW_CURSOR = 1 << 4;
    static final int DRAW_UND_CSR = 1 << 5;
    static final int DRAW_CMD_AREA = 1 << 6;

    /**
     * Bits 0 to 4, value 31; DRAW_UND_CSR and DRAW_CMD_AREA are not part of it and must be ORed in
     * separately when needed.
     */
    static final int DRAW_ALL = DRAW_CMD_MENU | DRAW_SYS_MENU | DRAW_SUB_MENU | DRAW_MAP_ALL | DRAW_CURSOR;

    //---------------------------------------------------------------
    // define game state
    //---------------------------------------------------------------

    static final int SPLASH_COLOR = 0x2400AC;
    /**
     * Every state id must stay unique within this one int space; 20, 34, 44 and 45 are unused, and
     * STATE_NONE (-1) lies outside the range.
     */
    static final int STATE_LOADING = 0;
    static final int STATE_OPENING = 1;
    static final int STATE_OP_NEWGAME = 2;
    static final int STATE_OP_SELMAP = 3;
    static final int STATE_OP_HELP = 4;
    static final int STATE_OP_HELP_CONTROLS = 5;
    static final int STATE_OP_HELP_HUD = 6;
    static final int STATE_OP_HELP_BUILDINGS = 7;
    static final int STATE_OP_HELP_SPEED = 8;
    static final int STATE_OP_HELP_STRATEGY = 9;
    static final int STATE_OP_HELP_NETWORK = 10;
    static final int STATE_OP_ABOUT = 11;
    static final int STATE_OP_OPTIONS = 12;
    static final int STATE_OP_RESET_SAVED = 13;
    static final int STATE_BANKRUPT = 14;
    static final int STATE_EXIT_CONFIRM = 15;
    static final int STATE_OP_GAME_LOBBY = 16;
    static final int STATE_LANGSELECT   = 17;   //sub-menu to select language
    static final int STATE_CHOOSE_HANDLE = 18;  // choose handle
    static final int STATE_VIEW_LEADERBOARD = 19;// view leader-board

    /**
     * In-game states begin at 21, above the loading, opening-menu and network ids 0 to 19.
     */
    static final int STATE_PLAYING = 21;
    static final int STATE_CMD_MENU = 22;
    static final int STATE_CMD_PRS = 23;
    static final int STATE_SYS_MENU = 24;
    static final int STATE_SYS_TAX = 25;
    static final int STATE_SYS_SAVE = 26;
    static final int STATE_SYS_SPEED = 27;
    static final int STATE_SYS_STAT = 28;
    static final int STATE_SYS_QUIT = 29;
    static final int STATE_SYS_CONF = 30;
    static final int STATE_WAITING = 31;
    static final int STATE_RANKING = 32;
    static final int STATE_OP_MSG = 33;
    static final int STATE_PLAYINIT = 35;
    
    static final int STATE_HS_FAILED = 36;
    static final int STATE_RATE_GAME = 37;
    static final int STATE_NET_ERROR = 38;            // an error occurred while uploading/reading data
    static final int STATE_HIGH_SCORE_RETRY = 39;     // asks if user wants to retry high score submit
    static final int STATE_SPLASH1 = 40;
    static final int STATE_SPLASH2 = 41;
    static final int STATE_GL_SUCCESS = 42;           // successfull get Leader Board
    
    static final int STATE_WELCOME = 43;
    static final int STATE_RATE_GAME_INTRO = 46;
    
    static final int STATE_BUDDIES = 47;
    static final int STATE_SHOW_MORE_GAMES_URL = 48;
    static final int STATE_MY_STATS = 49;
    static final int STATE_OP_CENT_CASH = 50;
    static final int STATE_OP_UPLOAD_INFO = 51;

    static final int STATE_MORE = 52;
    static final int STATE_OP_BUY_CONT = 53;
    static final int STATE_OP_BUY_OFFICAL = 54;
    
    // SMS api sim states
    static final int STATE_SEND_SUCCEED = 55;
    static final int STATE_SEND_LOST = 56;
    static final int STATE_BEAN_CONT = 57;
    
    static final int STATE_NONE = -1;

    //---------------------------------------------------------------
    // define game speed
    //---------------------------------------------------------------
    static final int SPEED_HIGH = 0;
    static final int SPEED_STOP = 1;
    static final int SPEED_NUM = 2;

    //---------------------------------------------------------------
    // define command menu cursor offset
    //---------------------------------------------------------------
    static final int[] csr_ofs =
    {
        0, 0, 0, 7, 28, 0, 56
    };

    /**
     * Each entry of csr_ofs, inst_x_pos and inst_y_pos is a multiple of 7, the BLOCK_W and BLOCK_H
     * size in DeviceConstants; inst_x_pos and inst_y_pos have nine entries each.
     */
    static final int[] inst_x_pos =
    {
        28, 0, 42, 42, 42, 0, 0, 49, 21
    };

    static final int[] inst_y_pos =
    {
        84, 0, 28, 0, 56, 49, 21, 84, 0
    };

    // define system menu cursor offset
    static final int SYS_CSR_OFS = 98;
    static final int CMD_CSR_OFS = 115;

    //---------------------------------------------------------------
    //  define sim common area
    //---------------------------------------------------------------
    static final int START_DATE = 722160;

    /**
     * One size value per MAP_* code, 44 entries to match MAP_NUM: codes 0 to 30 take 1, MAP_R to
     * MAP_FIRE and MAP_HOSPITAL to MAP_PRESENT take 3, MAP_STADIUM to MAP_NUCLEAR take 4, and
     * MAP_AIRPORT takes 6, in agreement with cmd_size for the command that places each item.
     */
    static final int[] item_size =
    {
        1, 1, 1, 1, 1, 1, 1,
        1, 1, 1, 1, 1, 1, 1,
        1, 1, 1, 1, 1, 1, 1,
        1, 1, 1, 1, 1, 1, 1,
        1, 1, 1, 3, 3, 3,
        3, 3, 4, 4, 4, 4,
        6, 3, 3, 3
    };

    /**
     * Starting parameter block, 64 entries to match SAVE_PARAM_LEN and indexed by the constants
     * below: DAYS starts at START_DATE, BALANCE at 10000, TAX_RATE and CURR_TAX_RATE both at 7,
     * the three budgets at 100, TORNADO_FLAG at -1 and SAVE_DATA_VER at SAVEVER's 120; slots 50 to
     * 53 (BANKRUPT_ONCE to COPY_POPULATION) sit in the zero tail.
     */
    static final int[] default_param =
    {
        0,                  // 0    map id
        0,                  // 1    score register
        17,                 // 2    scroll x position
        18,                 // 3    scroll y position
        12,                 // 4    cursor x position
        11,                 // 5    cursor y position
        0,                  // 6    sim_line
        START_DATE,         // 7    days
        0,                  // 8    game speed
        0,                  // 9    population

        0,                  // 10   residential population
        0,                  // 11   commerical population
        0,                  // 12   industrial population

        0,                  // 13   residential population diff
        0,                  // 14   commerical population diff
        0,                  // 15   industrial population diff

        0,                  // 16
        0,                  // 17
        0,                  // 18

        10000,              // 19
        7,                  // 20
        100,                // 21
        100,                // 22
        100,                // 23
        0,                  // 24
        0,                  // 25
        0,      // 26

        0,                  // 27
        0,                  // 28
        0,                  // 29

        //add for tornado
        -1,                 // 30
        0,                  // 31
        0,                  // 32
        0,                  // 33
        0,                  // 34
        0,                  // 35
        0,                  // 36

        //add for godzilla
        0,                  // 37
        0,                  // 38
        0,                  // 39
        0,                  // 40
        0,                  // 41

        0,                  // 42
        0,                  // 43
        0,                  // 44
        0,                  // 45

        1,              // 46 auto save
        0,              // 47

        7,              // 48 tax_rate
        120,            // 49 save data version

        0, 0, 0, 0, 0, 0, 0, // 50 - 56
        0, 0, 0, 0, 0, 0, 0  // 57 - 63
    };


    //---------------------------------------------------------------
    //  define sim param area
    //---------------------------------------------------------------
    static final int MAP_ID = 0;
    static final int REG_SCORE = 1;
    static final int OFS_X = 2;
    static final int OFS_Y = 3;
    static final int CSR_X = 4;
    static final int CSR_Y = 5;

    static final int SIM_LINE = 6;
    static final int DAYS = 7;
    static final int SPEED = 8;

    static final int POPULATION = 9;
    static final int POPU_R = 10;
    static final int POPU_C = 11;
    static final int POPU_I = 12;

    static final int POPU_TEMP_R = 13;
    static final int POPU_TEMP_C = 14;
    static final int POPU_TEMP_I = 15;

    static final int REQ_R = 16;
    static final int REQ_C = 17;
    static final int REQ_I = 18;

    static final int BALANCE = 19;
    static final int TAX_RATE = 20;

    static final int POLICE_BUDGET = 21;
    static final int FIRE_BUDGET = 22;
    static final int TRAFFIC_BUDGET = 23;

    static final int ELE_USE = 24;
    static final int ELE_USE_TEMP = 25;
    static final int ELE_LACK = 26;

    static final int PRESENT = 27;
    static final int PRESENT_GOT = 28;
    static final int BURNING_COUNT = 29;

        //added for tornado
    static final int TORNADO_FLAG = 30;
    static final int TORNADO_START_X = 31;
    static final int TORNADO_START_Y = 32;
    static final int TORNADO_END_X = 33;
    static final int TORNADO_END_Y = 34;
    static final int TORNADO_X = 35;
    static final int TORNADO_Y = 36;

        //added for godzilla
    static final int GODZILLA_TIMER = 37;
    static final int GODZILLA_COUNT = 38;
    static final int GODZILLA_X = 39;
    static final int GODZILLA_Y = 40;
    static final int GODZILLA_DIR = 41;

    static final int ROAD_COUNT = 42;
    static final int ROAD_COUNT_TEMP = 43;
    static final int TRANS_COUNT = 44;
    static final int TRANS_COUNT_TEMP = 45;

    /**
     * Slot 47, between AUTO_SAVE and CURR_TAX_RATE, has no name here but still belongs to the
     * block and defaults to 0.
     */
    static final int AUTO_SAVE = 46;
    static final int CURR_TAX_RATE = 48;        // used in calculating tax
    static final int SAVE_DATA_VER = 49;
    static final int BANKRUPT_ONCE = 50;

    static final int MAX_POPULATION = 51;
    static final int ALLOW_SUBMIT = 52;
    static final int COPY_POPULATION = 53;
    /**
     * Length of the parameter block: default_param has exactly this many entries, and every slot
     * index above must stay below it.
     */
    static final int SAVE_PARAM_LEN = 64;

    //---------------------------------------------------------------
    //  define Param
    //---------------------------------------------------------------
    static final int ELE_LACK_MAX = 400;

    //---------------------------------------------------------------
    //  define map
    //---------------------------------------------------------------
    static final int MAP_FIELD = 0x00;
    static final int MAP_WASTE = 0x01;
    static final int MAP_FOREST = 0x02;
    static final int MAP_PARK1 = 0x03;
    static final int MAP_PARK2 = 0x04;
    static final int MAP_SEASIDE1 = 0x05;
    static final int MAP_SEASIDE2 = 0x06;
    static final int MAP_SEASIDE3 = 0x07;
    static final int MAP_SEASIDE4 = 0x08;
    static final int MAP_SEASIDE5 = 0x09;
    static final int MAP_SEASIDE6 = 0x0A;
    static final int MAP_SEASIDE7 = 0x0B;
    static final int MAP_SEASIDE8 = 0x0C;
    static final int MAP_SEASIDE9 = 0x0D;
    static final int MAP_SEASIDE10 = 0x0E;
    static final int MAP_SEASIDE11 = 0x0F;
    static final int MAP_SEASIDE12 = 0x10;
    static final int MAP_SEA = 0x11;
    /**
     * Codes 0x12 to 0x1D come in four V, H, X triples (ROAD, RBR, TRANSIT, TBR), and cmd_item maps
     * CMD_ROAD and CMD_TRANSIT to the V code of their triple.
     */
    static final int MAP_ROAD_V = 0x12;
    static final int MAP_ROAD_H = 0x13;
    static final int MAP_ROAD_X = 0x14;
    static final int MAP_RBR_V = 0x15;
    static final int MAP_RBR_H = 0x16;
    static final int MAP_RBR_X = 0x17;
    static final int MAP_TRANSIT_V = 0x18;
    static final int MAP_TRANSIT_H = 0x19;
    static final int MAP_TRANSIT_X = 0x1A;
    static final int MAP_TBR_V = 0x1B;
    static final int MAP_TBR_H = 0x1C;
    static final int MAP_TBR_X = 0x1D;
    static final int MAP_ROUND = 0x1E;

    static final int MAP_R = 0x1F;
    static final int MAP_C = 0x20;
    static final int MAP_I = 0x21;

    static final int MAP_POLICE = 0x22;
    static final int MAP_FIRE = 0x23;
    static final int MAP_STADIUM = 0x24;
    static final int MAP_HARBOR = 0x25;
    static final int MAP_POWER = 0x26;
    static final int MAP_NUCLEAR = 0x27;
    static final int MAP_AIRPORT = 0x28;
    static final int MAP_HOSPITAL = 0x29;
    static final int MAP_SCHOOL = 0x2A;

    static final int MAP_PRESENT = 0x2B;
    /**
     * Count of item codes 0 to 0x2B; item_size and item_name each have exactly 44 entries, so
     * adding a code means extending both.
     */
    static final int MAP_NUM = 0x2C;

    // item names
    static final short[] item_name =
    {
        28, 29, 30, 31, 31, 32, 32,
        32, 32, 32, 32, 32, 32, 32,
        32, 32, 32, 33, 34, 34, 34,
        34, 34, 34, 35, 35, 35, 35,
        35, 35, 12, 13, 16, 19, 23,
        26, 36, 38, 44, 45, 41, 42,
        43, 48
    };

    /**
     * These bits (0x2000, 0x4000, 0x8000) lie above every item code, the highest being 0x2B, so
     * they can be ORed onto a cell's code and masked off again without changing it.
     */
    static final int ELE_STOP_FLAG = 0x8000;
    static final int BURNING_FLAG = 0x2000;
    static final int BURNING_OLD = 0x4000;

    //---------------------------------------------------------------
    //  define simular
    //---------------------------------------------------------------
    static final int[] popu_num =
    {
        0, 533, 1067, 1600, 2133, 2667
    };

    /**
     * popu_num holds MAX_POPU + 1 values, 0 to 2667 in steps of about 533 (1600 / 3), so MAX_POPU
     * is its last valid index.
     */
    static final int MAX_POPU = 5;
    static final int MAX_PRICE = 3;
    static final int MAX_PRICE_I = 1;
    static final int AURA_BLOCK = 6;
    static final int AURA_W = 10;
    static final int AURA_H = 10;

    /**
     * police_aura_pt and fire_aura_pt hold identical values, five entries falling from 20 to 0.
     */
    static final int[] police_aura_pt =
    {
        20, 10, 6, 2, 0
    };

    static final int[] fire_aura_pt =
    {
        20, 10, 6, 2, 0
    };

    /**
     * The only pollution table here with a negative value, and only its first entry is nonzero.
     */
    static final int[] green_pollu =
    {
        -4, 0, 0, 0, 0
    };

    static final int[] harbor_pollu =
    {
        80, 30, 10, 0, 0
    };

    static final int[] airport_pollu =
    {
        100, 50, 30, 10, 10
    };

    static final int[] power_pollu =
    {
        50, 20, 10, 10, 0
    };

    /**
     * Three rows of five; row 0 is all zero and rows 1 and 2 set only the first column, to 3 and
     * 4.
     */
    static final int[][] road_pollu =
    {
        { 0, 0, 0, 0, 0 },
        { 3, 0, 0, 0, 0 },
        { 4, 0, 0, 0, 0 }
    };

    /**
     * Two 5 by 5 tables in which only the first two columns are nonzero, and each value in the
     * second table is lower than or equal to the value at the same position in the first.
     */
    static final int[][][] i_pollu =
    {
        {
            { 0, 0, 0, 0, 0 },
            { 6, 3, 0, 0, 0 },
            { 9, 4, 0, 0, 0 },
            { 14, 7, 0, 0, 0 },
            { 20, 10, 0, 0, 0}
        },
        {
            { 0, 0, 0, 0, 0 },
            { 3, 1, 0, 0, 0 },
            { 6, 3, 0, 0, 0 },
            { 9, 4, 0, 0, 0 },
            { 14, 7, 0, 0, 0 }
        }
    };

    //---------------------------------------------------------------
    //  define command
    //---------------------------------------------------------------
    static final int CMD_LAND = 0;
    static final int CMD_ROAD = 1;
    static final int CMD_TRANSIT = 2;
    static final int CMD_PARK = 3;

    static final int CMD_R = 4;
    static final int CMD_PRESENT = 5;
    static final int CMD_C = 6;
    static final int CMD_I = 7;

    static final int CMD_POLICE = 8;
    static final int CMD_FIRE = 9;
    static final int CMD_STADIUM = 10;
    static final int CMD_HARBOR = 11;
    static final int CMD_POWER = 12;
    static final int CMD_NUCLEAR = 13;
    static final int CMD_AIRPORT = 14;

    /**
     * CMD_NONE is the last of the CMD_NUM (16) ids, so every per-command table ends with an entry
     * for it: size 1, cost 0, cost offsets 10 and 0, item 0, message {0, 0}.
     */
    static final int CMD_NONE = 15;
    static final int CMD_NUM = 16;

    /**
     * Agrees with item_size at the item each command places, e.g. CMD_AIRPORT -> cmd_item 40
     * (MAP_AIRPORT) -> item_size 6.
     */
    static final int[] cmd_size =
    {
        1, 1, 1, 1, 3, 3, 3, 3, 3, 3, 4, 4, 4, 4, 6, 1
    };

    /**
     * Indexed by CMD_*; CMD_LAND costs 1, and CMD_AIRPORT is the highest at 10000.
     */
    static final int[] cmd_cost =
    {
        1, 10, 20, 10, 100, 100, 100, 100, 500, 500, 3000, 5000, 2000, 5000, 10000, 0
    };

    /**
     * cost_ofs_h and cost_ofs_w run parallel to cmd_cost with 16 entries each, all multiples of
     * 10.
     */
    static final int[] cost_ofs_h =
    {
        10, 10, 10, 10, 20, 20, 20, 20, 20, 20, 20, 30, 30, 30, 30, 10
    };

    static final int[] cost_ofs_w =
    {
        0, 20, 40, 20, 0, 0, 0, 0, 20, 20, 40, 0, 40, 0, 20, 0
    };

    /**
     * CMD_* to MAP_* code: CMD_ROAD -> 18 (MAP_ROAD_V), CMD_TRANSIT -> 24 (MAP_TRANSIT_V),
     * CMD_PARK -> 3 (MAP_PARK1), CMD_R -> 31, CMD_PRESENT -> 43, CMD_C and CMD_I -> 32 and 33, and
     * CMD_POLICE to CMD_AIRPORT -> 34 to 40 in order; CMD_LAND and CMD_NONE both give 0
     * (MAP_FIELD), and all codes fit in a byte because each is below 128.
     */
    static final byte[] cmd_item =
    {
        0, 18, 24, 3, 31, 43, 32, 33, 34, 35, 36, 37, 38, 39, 40, 0
    };

    //---------------------------------------------------------------
    // define present
    //---------------------------------------------------------------
    static final int PRS_NONE = 0x0000;
    /**
     * One bit per present level, so the presents held can be kept together as an OR of these
     * flags.
     */
    static final int PRS_HOUSE1 = 0x0001;
    static final int PRS_HOUSE2 = 0x0002;
    static final int PRS_HOUSE3 = 0x0004;
    /**
     * PRS_HOUSE is the third bit of its group, while PRS_LIBRARY and PRS_BIGPARK below are the
     * first bit of theirs.
     */
    static final int PRS_HOUSE = PRS_HOUSE3;

    static final int PRS_LIBRARY1 = 0x0008;
    static final int PRS_LIBRARY2 = 0x0010;
    static final int PRS_LIBRARY3 = 0x0020;
    static final int PRS_LIBRARY = PRS_LIBRARY1;

    static final int PRS_BIGPARK1 = 0x0040;
    static final int PRS_BIGPARK2 = 0x0080;
    static final int PRS_BIGPARK3 = 0x0100;
    static final int PRS_BIGPARK = PRS_BIGPARK1;

    static final int PRS_FOUNTAIN = 0x0200;
    /**
     * Bit 10, the highest present bit, so every PRS_ value fits in the low 11 bits.
     */
    static final int PRS_MEGARO = 0x0400;

    /**
     * Seven entries, like the seven rows of present_msg; the first three entries here are equal,
     * as are the first three rows there.
     */
    static final short[] present_name =
    {
        50, 50, 50, 51, 52, 53, 54
    };

    static final short[][] present_msg =
    {
        { 50, 66 },
        { 50, 66 },
        { 50, 66 },
        { 51, 66 },
        { 52, 66 },
        { 53, 66 },
        { 55, 56 }
    };

    /**
     * One two-value row per REQ_ id, 21 rows for REQ_STADIUM (0) to REQ_FR_BUDGET (20).
     */
    static final short[][] req_msg =
    {
        { 57, 37 },
        { 57, 39 },
        { 57, 40 },
        { 58, 0 },
        { 59, 0 },
        { 79, 60 },
        { 61, 62 },
        { 63, 46 },
        { 47, 0 },
        { 15, 64 },
        { 18, 64 },
        { 21, 64 },
        { 14, 67 },
        { 17, 67 },
        { 20, 67 },
        { 23, 65 },
        { 26, 65 },
        { 84, 0 },
        { 24, 0 },
        { 80, 68 },
        { 27, 0}
    };

    static final int REQ_STADIUM = 0;
    static final int REQ_HARBOR = 1;
    static final int REQ_AIRPORT = 2;
    static final int REQ_POLLUTION = 3;
    static final int REQ_CRIME = 4;
    static final int REQ_TRAFFIC = 5;
    static final int REQ_AUTOSAVE = 6;
    static final int REQ_NO_POWER = 7;
    static final int REQ_LO_POWER = 8;
    static final int REQ_NO_R = 9;
    static final int REQ_NO_C = 10;
    static final int REQ_NO_I = 11;
    static final int REQ_RES = 12;
    static final int REQ_COM = 13;
    static final int REQ_IND = 14;
    static final int REQ_POLICE = 15;
    static final int REQ_FIRE = 16;
    static final int REQ_TAXRATE = 17;
    static final int REQ_PO_BUDGET = 18;
    static final int REQ_TR_BUDGET = 19;
    static final int REQ_FR_BUDGET = 20;
    /**
     * Not a req_msg row index, even though it shares the REQ_ prefix.
     */
    static final int REQ_MSG_TIME = 3000;
                                                                                    
    //---------------------------------------------------------------
    //  define option menu
    //---------------------------------------------------------------
    static final short[] op_menu_alt =
    {
        70, 69, 136, 122, 123, 141
    };

    /**
     * On first launch Sim.startApp swaps row 0 for a copy of op_menu_alt, which lacks the trailing
     * 139 and so leaves six entries; rows 9 and 15 are null, and indexing into either throws
     * NullPointerException.
     */
    static final short[][] op_menu =
    {
        { 70, 69, 136, 122, 123, 141, 139 }, // replaced from op_menu_alt at startup
        { 0, 71 },
        { 0, 73, 74 },

        { 125, 126, 114, 88, 127 },
        { 128 },
        { 129 },
        { 130 },
        { 131 },
        { 132 },
        null,
        { 124 },
        { 133, 138, 86, 87 },
        { 134 },

        { 137 },
        { 135 },
        null
    };

    /**
     * One row per CMD_* id, 16 in all; every second value is 0.
     */
    static final short[][] cmd_msg =
    {
        { 77, 0 },
        { 34, 0 },
        { 35, 0 },
        { 31, 0 },
        { 14, 0 },
        { 48, 0 },
        { 17, 0 },
        { 20, 0 },
        { 23, 0 },
        { 26, 0 },
        { 36, 0 },
        { 38, 0 },
        { 44, 0 },
        { 45, 0 },
        { 41, 0 },
        { 0, 0 }
    };

    //---------------------------------------------------------------
    //	define system menu
    //---------------------------------------------------------------
    static final int SYS_TAX = 0;
    static final int SYS_SAVE = 1;
    static final int SYS_SPEED = 2;
    static final int SYS_STAT = 3;
    static final int SYS_QUIT = 4;
    static final int SYS_CONF = 5;

    static final int SYS_NUM = 4;

    /**
     * One row per SYS_* id, SYS_TAX (0) to SYS_CONF (5), with rows of different lengths.
     */
    static final short[][] sys_menu =
    {
        { 82, 83, 22, 25, 78 },
        { 0, 109, 85, 138, 86, 87 },
        { 88, 90, 91 },
        { 92 },
        { 75, 94, 93 },
        { 76, 94, 93 }
    };

    static final int[][] sys_menu_pos =
    {
        { 0, 1, 3, 4, 5, 7 },
        { 0, 0, 1, 2, 3, 4, 5, 6, 7, 8 },
        { 0, 2, 3, 6 },
        { 0, 7 },
        { 0, 2, 3 },
        { 0, 7, 8 }
    };

    static final short[] sys_msg =
    {
        81, 108, 89, 97, 0
    };

    static final int[] tax_max =
    {
        14, 100, 100, 100
    };

    static final int STAT_R = 0;
    static final int STAT_C = 1;
    static final int STAT_I = 2;
    static final int STAT_O = 3;
    /**
     * Counts STAT_R to STAT_O.
     */
    static final int STAT_NUM = 4;

    // define key interface
    static final int K_0 = 1 << 0;
    static final int K_1 = 1 << 1;
    static final int K_2 = 1 << 2;
    static final int K_3 = 1 << 3;
    static final int K_4 = 1 << 4;
    static final int K_5 = 1 << 5;
    static final int K_6 = 1 << 6;
    static final int K_7 = 1 << 7;
    static final int K_8 = 1 << 8;
    static final int K_9 = 1 << 9;
    /**
     * Direction and select bits start at 16, leaving bits 10 to 15 unused between them and the
     * digit bits 0 to 9.
     */
    static final int K_LEFT = 1 << 16;
    static final int K_UP = 1 << 17;
    static final int K_RIGHT = 1 << 18;
    static final int K_DOWN = 1 << 19;
    static final int K_SELECT = 1 << 20;
    /**
     * Bits 16 to 19, value 0xF0000, so a single AND shows whether any direction key is set.
     */
    static final int CURSOR_KEY = K_LEFT | K_UP | K_RIGHT | K_DOWN;
    static final int KEY_TIMER = 1000;
    static final int REP_TIMER = 2000;
    static final int NETWORK_ATTEMPTS = 3;

    static final int RATE_TYPE = 1;
}
