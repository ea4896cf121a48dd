/**
 * Gives each text entry used by the program a fixed short identifier, numbered from 0 upward with
 * no gaps or repeats, and ends with a count of those identifiers. Every field of an interface is
 * implicitly public, static and final, so a class that implements this interface can use the names
 * unqualified. Each value is a compile-time constant, which Java copies into the code that reads
 * it. Adding an entry therefore means giving it the next unused value and raising the count, since
 * compiled callers hold the numbers rather than the names.
 */
public interface Strings {
    /**
     * Zero is the lowest value and 153 the highest identifier, so every value is a valid array
     * index and fits a short, whose maximum is 32767.
     */
    public static final short IDS_BLANK =        0;
    /**
     * The eleven IDS_MAP entries take values 1 to 11 in order, so IDS_MAP1 + (n - 1) gives the
     * n-th one; for example, IDS_MAP1 + 4 is 5, which is IDS_MAP5.
     */
    public static final short IDS_MAP1 =         1;
    public static final short IDS_MAP2 =         2;
    public static final short IDS_MAP3 =         3;
    public static final short IDS_MAP4 =         4;
    public static final short IDS_MAP5 =         5;
    public static final short IDS_MAP6 =         6;
    public static final short IDS_MAP7 =         7;
    public static final short IDS_MAP8 =         8;
    public static final short IDS_MAP9 =         9;
    public static final short IDS_MAP10 =        10;
    public static final short IDS_MAP11 =        11;
    /**
     * The zone entries after this one come in groups of three with the same shape: residential at
     * 13 to 15, commercial at 16 to 18 and industrial at 19 to 21. The same offset from the first
     * of each group therefore lands on the matching member, as IDS_RESIDENTAL + 2 = 15 = IDS_RES_S
     * and IDS_COMMERCIAL + 2 = 18 = IDS_COM_S.
     */
    public static final short IDS_BUILDING_ZONE = 12;
    public static final short IDS_RESIDENTAL =   13;
    public static final short IDS_RES_ZONE =     14;
    public static final short IDS_RES_S =        15;
    public static final short IDS_COMMERCIAL =   16;
    public static final short IDS_COM_ZONE =     17;
    public static final short IDS_COM_S =        18;
    public static final short IDS_INDUSTRIAL =   19;
    public static final short IDS_IND_ZONE =     20;
    public static final short IDS_IND_S =        21;
    /**
     * The fire group at 25 to 27 repeats the police group's layout at 22 to 24, so adding 1 to the
     * first of either gives its station entry and adding 2 gives its decreased entry.
     */
    public static final short IDS_POLICE =       22;
    public static final short IDS_POLICE_STATION = 23;
    public static final short IDS_POLICE_DECREASED = 24;
    public static final short IDS_FIRE =         25;
    public static final short IDS_FIRE_STATION = 26;
    public static final short IDS_FIRE_DECREASED = 27;
    public static final short IDS_FIELD =        28;
    public static final short IDS_WASTE =        29;
    public static final short IDS_FOREST =       30;
    public static final short IDS_PARK =         31;
    public static final short IDS_SEASIDE =      32;
    public static final short IDS_SEA =          33;
    public static final short IDS_ROAD =         34;
    public static final short IDS_RAILROAD =     35;
    public static final short IDS_STATIUM =      36;
    public static final short IDS_STADIUM_BE_BUILT = 37;
    public static final short IDS_PORT =         38;
    public static final short IDS_PORT_BE_BUILT = 39;
    /**
     * In the stadium pair (36, 37) and the port pair (38, 39), the plain entry comes first. The
     * airport pair is the other way round, with IDS_AIRPORT_BE_BUILT at 40 before IDS_AIRPORT at
     * 41, so stepping from a plain entry to its BE_BUILT entry by adding 1 holds for 36 and 38 but
     * not here.
     */
    public static final short IDS_AIRPORT_BE_BUILT = 40;
    public static final short IDS_AIRPORT =      41;
    public static final short IDS_HOSPITAL =     42;
    public static final short IDS_SCHOOL =       43;
    public static final short IDS_COAL_POWER =   44;
    public static final short IDS_NUCLEAR_POWER = 45;
    public static final short IDS_POWER_PLANT =  46;
    public static final short IDS_POWER_INSUFFICIENT = 47;
    public static final short IDS_PRESENTS =     48;
    public static final short IDS_PRESENT =      49;
    public static final short IDS_MAYORS_HOUSE = 50;
    public static final short IDS_LIBRARY =      51;
    public static final short IDS_BIG_PARK =     52;
    public static final short IDS_FOUNTAIN =     53;
    public static final short IDS_MEGALOPOLIS =  54;
    public static final short IDS_500K_PEOPLE =  55;
    public static final short IDS_IMAGE_SENT =   56;
    public static final short IDS_CITIZENS_REQUEST = 57;
    public static final short IDS_DYING_OF_POLLUTION = 58;
    public static final short IDS_BRUTAL_CRIME = 59;
    public static final short IDS_IS_WORSENING = 60;
    public static final short IDS_IN_SAVE =      61;
    public static final short IDS_PLEASE_WAIT =  62;
    public static final short IDS_PLEASE_CONSTRUCT = 63;
    public static final short IDS_NEED_BE_CONSTRUCTED = 64;
    public static final short IDS_NEEDS_BE_CONSTRUCTED = 65;
    public static final short IDS_CAN_BE_CONSTRUCTED = 66;
    public static final short IDS_INSUFFICIENT = 67;
    public static final short IDS_MAYHEM =       68;
    public static final short IDS_NEW_GAME =     69;
    public static final short IDS_CONTINUE =     70;
    public static final short IDS_DOWNLOAD =     71;
    public static final short IDS_RETURN =       72;
    public static final short IDS_SELECT =       73;
    public static final short IDS_CANCEL =       74;
    public static final short IDS_CANCEL_QUEST = 75;
    public static final short IDS_SAVE_QUEST =   76;
    public static final short IDS_SOIL_PREP =    77;
    public static final short IDS_TRAFFIC =      78;
    public static final short IDS_TRAFFIC_DELAY = 79;
    public static final short IDS_TRAFFIC_BUDGET = 80;
    public static final short IDS_MOD_TAX_N_BUDGET = 81;
    public static final short IDS_TAX_N_BUDGET = 82;
    public static final short IDS_TAX =          83;
    public static final short IDS_TAX_HIGH =     84;
    public static final short IDS_MAIN =         85;
    public static final short IDS_POPUP =        86;
    public static final short IDS_DISASTER =     87;
    public static final short IDS_GAME_SPEED =   88;
    public static final short IDS_CHANGE_SPEED = 89;
    public static final short IDS_SPEED_HIGH =   90;
    public static final short IDS_SPEED_STOP =   91;
    public static final short IDS_STATS =        92;
    public static final short IDS_YES =          93;
    public static final short IDS_NO =           94;
    public static final short IDS_ON =           95;
    public static final short IDS_OFF =          96;
    public static final short IDS_SHOW_STATS =   97;
    public static final short IDS_NOW_SAVING =   98;
    public static final short IDS_SAVE_SUCCESSFUL = 99;
    public static final short IDS_ERROR =        100;
    public static final short IDS_ERROR_LOADING = 101;
    public static final short IDS_NOW_LOADING =  102;
    public static final short IDS_OTHER =        103;
    public static final short IDS_PERCENT =      104;
    public static final short IDS_R =            105;
    public static final short IDS_C =            106;
    public static final short IDS_I =            107;
    public static final short IDS_SAVE_END_SOUND = 108;
    public static final short IDS_SAVE =         109;
    public static final short IDS_SAVE_N_QUIT =  110;
    public static final short IDS_END =          111;
    public static final short IDS_SOUND =        112;
    public static final short IDS_VIBRATE =      113;
    public static final short IDS_BUILDINGS =    114;
    public static final short IDS_BACK =         115;
    public static final short IDS_SYSTEM =       116;
    public static final short IDS_LOADING =      117;
    public static final short IDS_PLAY_GAME =    118;
    public static final short IDS_ENTER =        119;
    public static final short IDS_USERNAME =     120;
    public static final short IDS_OK =           121;
    public static final short IDS_HELP =         122;
    public static final short IDS_ABOUT =        123;
    public static final short IDS_ABOUT_TEXT =   124;
    public static final short IDS_CONTROLS =     125;
    public static final short IDS_HUD =          126;
    public static final short IDS_STRATEGY =     127;
    public static final short IDS_CONTROLS_TEXT = 128;
    public static final short IDS_HUD_TEXT =     129;
    public static final short IDS_BUILDINGS_TEXT = 130;
    public static final short IDS_SPEED_TEXT =   131;
    public static final short IDS_STRATEGY_TEXT = 132;
    public static final short IDS_RESET_SAVED =  133;
    public static final short IDS_ARE_YOU_SURE = 134;
    public static final short IDS_EXIT_CONFIRM = 135;
    public static final short IDS_OPTIONS =      136;
    public static final short IDS_BANKRUPT =     137;
    public static final short IDS_AUTOSAVE =     138;
    public static final short IDS_MORE_GAMES =   139;
    public static final short IDS_GETMORE =      140;
    public static final short IDS_CENT_CASH =    141;
    public static final short IDS_UPLOAD =       142;
    public static final short IDS_SURE =         143;
    public static final short IDS_AFFIRM =       144;
    public static final short IDS_MORE_CONTENT = 145;
    /**
     * This entry does not use the IDS_ prefix, yet its value 146 follows directly on from 145, so
     * it is part of the same contiguous range as the others.
     */
    public static final short MARQUEE_STRING_33 = 146;
    public static final short IDS_OFFICAL =      147;
    public static final short IDS_CONT =         148;
    public static final short IDS_BEAN_CENT =    149;
    /**
     * The two IDS_SEND_SUCCEED entries sit at 150 and 152, with IDS_SEND_LOST at 151 between them,
     * so neither can be reached from the other by adding 1.
     */
    public static final short IDS_SEND_SUCCEED_1 = 150;
    public static final short IDS_SEND_LOST =    151;
    public static final short IDS_SEND_SUCCEED_2 = 152;
    public static final short IDS_SEND_PRICE =   153;
    /**
     * NUM_STRINGS is one past the last identifier, 153 + 1 = 154, so it equals the number of
     * entries and an array of this length has exactly one slot per identifier. It is not itself an
     * identifier, so a new entry would take 154 and this count would move to 155.
     */
    public static final short NUM_STRINGS =      154;
}
