import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.util.Random;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

public final class MainCanvas extends Canvas implements Constants, Runnable {
	
    private static boolean cheat = false;
    private static boolean tryonce = false;
    
    private static Random rand;//乱数生成
    private static Font font_default;
    private static String stored_score; 
    
    private static String softkeyL;
    private static String softkeyR;
    
    public static Sim parent;
	
    private static int[] save_param;

    private static short[] build_count;
    private static short[] build_count_temp;
    private static byte[] ele_lack_mark;

    public static ByteArrayOutputStream out = null;
    public static DataOutputStream dos = null;
	
    private static byte[][] police_aura;
    private static byte[][] police_aura_temp;
    private static byte[][] fire_aura;
    private static byte[][] fire_aura_temp;
    private static byte[][] pollu_aura;
    private static byte[][] pollu_aura_temp;
	
    private static short[][] popu_aura;
    private static short[][] popu_aura_temp;
	
    private static byte[][] sea_aura;
    private static byte[][] sea_aura_temp;
	
    private static String req_msg1 = "";
    private static String req_msg2 = "";
    private static long req_msg_timer = -1;
	
    private static boolean sound_off;
    private static boolean autosave_off;
    private static boolean vibrate_off;
    private static boolean help_off;
    private static boolean disaster_off;
    private static boolean lang_selected;
	
    private static int ofs_x;
    private static int ofs_y;
    private static int csr_x;
    private static int csr_y;
	
    private static int cmd_sel;
    private static int cmd_csr;
    private static int sys_csr;
	
    private static int present = 0;
    public static String screen_msg = "";
	
    private static int[] stat_data;
    private static Image[] img;
    private static long[] imageLastRequested;
	
    private static Image canvas;
    private static Graphics buffer;
    public static String price_3 = "";
    public static String price_6 = "";
	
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
	
    private static MainCanvas mc;
    
    /**
     * マップのbyteデータ配列
     */
    private static byte[][] map_data;
    /**
     * マップのshortデータ配列
     */
    private static short[][] map_param;

    public MainCanvas( Sim midlet) {
        mc = this;
        // Only the presence of the property matters, not its value.
        if ( midlet.getAppProperty( "Default-Cheat" ) != null ) {
            cheat = true;
        }
        rand = new Random();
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
        img = new Image[ 75];
        try {
            // A failed load is only printed, and the slot stays null.
            img[ 71] = Image.createImage( "/logo1.png" );
        } catch ( Exception e) {
            e.printStackTrace();
        }
        imageLastRequested = new long[ 75];
	    
        // オプションの読み込み
        autosave_off = spLoadShort( 0 ) != 0;
        sound_off = spLoadShort( 6 ) != 0;
        vibrate_off = spLoadShort( 4 ) != 0;
        help_off = spLoadShort( 12 ) != 0;
        disaster_off = spLoadShort( 16 ) != 0;
        // These are the byte offsets of each option's two-byte slot in the options record.
        lang_selected = spLoadShort( 8 ) != 0;
	    
        MainCanvas.parent = midlet;
        canvas = Image.createImage( 208, 208 );
        buffer = canvas.getGraphics();
        // System face, plain style, small size.
        font_default = Font.getFont( 0, 0, 8 );
        softkeyL = "";
        softkeyR = "";
        buffer.setFont( font_default );
        // This overrides the value loaded from offset 0, so autosave starts off on every launch.
        autosave_off = true;
        price_3 = Sim.GetPrice( 3 );
        price_6 = Sim.GetPrice( 6 );
    }

    private static final void Update_Save_Bytes() {
        int x = 0;
        int y = 0;
	    
        try {
            if ( out != null ) {
                out.close();
            }
            if ( dos != null ) {
                dos.close();
            }

            out = new ByteArrayOutputStream();
            dos = new DataOutputStream( out);

            save_param[ 2] = ofs_x;
            save_param[ 3] = ofs_y;
            save_param[ 4] = csr_x;
            save_param[ 5] = csr_y;

            // Slot 1 is always saved as zero. Slots 2-5 carry the view offset and cursor, which
            // init_param reads back.
            save_param[ 1] = 0;
	    
            // The write order below is the save layout. It is 64 ints, 60x60 map bytes, 60x60
            // shorts, two 44-short counts, 400 marks, eight 10x10 byte grids and two 10x10 short
            // grids, 12832 bytes in all. Reordering or resizing any block changes that layout.
            for ( x = 0;x < 0x40; x++) {
                dos.writeInt( save_param[ x]);
            }
	    
            for ( y = 0;y < 0x3c; y++) {
                dos.write( map_data[ y], 0, 0x3c);
            }
	    
            for ( y = 0;y < 0x3c; y++) {
                for ( x = 0;x < 0x3c; x++) {
                    dos.writeShort( ( int)map_param[ y][ x]);
                }
            }
	    
            for ( x = 0;x < 0x2c; x++) {
                dos.writeShort( ( int)build_count[ x]);
            }
	    
            for ( x = 0;x < 0x2c; x++) {
                dos.writeShort( ( int)build_count_temp[ x]);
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
            // Closing a ByteArrayOutputStream has no effect on its contents, so the finished bytes
            // stay readable from out.
            if ( out != null ) {
                out.close();
            }
            if ( dos != null ) {
                dos.close();
            }
        }
        catch ( Exception e) {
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
        // The unsigned shift clears the sign bit, so the result lies in 0..x-1. x must be
        // positive, and zero throws ArithmeticException.
        return ( rand.nextInt() >>> 1 ) % x;
    }
    
    /**
     * The calendar uses 360-day years of twelve 30-day months. For d = 395 the year is 1, the
     * month 395/30 = 13, 13 % 12 + 1 = 2, and the day 395 % 30 = 5.
     */
    private static final int YearOfDays( final long d) {
        return ( int)( d / 0x168 );
    }
    
    private static final int MonthOfDays( final int d) {
        return d / 0x1e % 0xc + 1;
    }

    /**
     * The day is zero-based, 0..29, while MonthOfDays returns 1..12.
     */
    private static final int DayOfDays( final int d) {
        return d % 0x1e;
    }

    
    /*--- マップデータの関数 -------*/

    private static final boolean IS_ROAD( final int i) {
        return ( 18 <= i && i <= 0x17 );
    }

    private static final boolean IS_TRANSIT( final int i) {
        return ( 0x18 <= i && i <= 0x1d );
    }

    private static final boolean IS_ROAD_OR_TRANSIT( final int i) {
        return ( 18 <= i && i <= 0x1d );
    }

    private static final boolean IS_USE_ELE( final int i) {
        return ( 0x1f <= i && i <= 0x25 ) || ( 0x28 <= i && i <= 0x2b );
    }

    /**
     * Ids 31..33. IS_USE_ELE adds 34..37 and 40..43 and leaves out 38 and 39.
     */
    private static final boolean IS_RCI( final int i) {
        return ( 0x1f <= i && i <= 0x21 );
    }

    private static final boolean IS_OTHER_BUILD( final int i) {
        return ( 0x22 <= i && i <= 0x2b );
    }

    private static final boolean IS_BURN( final int i) {
	// True for id 4 and for every id above 17 except 30.
	return  ( 0x04 == i ||
		  ( 0x11 < i && i != 0x1e ) );
    }

    /**
     * Bit layout of a map_param value: bit 15 marks a stopped power supply, bit 14 an old burn,
     * bit 13 burning, bits 8-11 hold the present (also read as traffic), bits 4-7 the price and
     * bits 0-3 the population. Setters keep the other bits; for example SetPopu(0x1234, 0x1F)
     * gives 0x123F.
     */
    private static final short SetEleStop( final int param) {
        return ( short)( param | 0x8000 );
    }

    private static final short ClrEleStop( final int param) {
        return ( short)( param & -0x8001 );
    }

    private static final boolean IsEleStop( final int param) {
        return ( param & 0x8000 )!=0;
    }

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
        return param & 15;
    }

    private static final short SetPopu( final int param, final int popu) {
        return ( short)( ( param & 0xfff0 ) | ( popu & 15 ) );
    }

    private static final int GetPrice( final int param) {
        return ( param & 240 ) >>> 4;
    }

    private static final short SetPrice( final int param, final int price) {
        return ( short)( ( param & 0xff0f ) | ( ( price & 15 ) << 4 ) );
    }

    private static final int GetPresent( final int param) {
        return ( param & 3840 ) >>> 8;
    }

    private static final short SetPresent( final int param, final int present) {
        return ( short)( ( param & 0xf0ff ) | ( ( present & 15 ) << 8 ) );
    }

    /**
     * Traffic shares bits 8-11 with the present, so writing one overwrites the other on the same
     * tile.
     */
    private static final int GetTraffic( final int param) {
        return GetPresent( param );
    }

    private static final short SetTraffic( final int param, final int traffic) {
        return SetPresent( param,traffic );
    }

    /**
     * GetRoundX and GetRoundY read the whole value as a packed coordinate, with x in the low byte
     * and y in the next byte. SetRoundXY does not mask x, so x must stay within 0..255.
     */
    private static final int GetRoundX( final int param) {
        return param & 255;
    }

    private static final int GetRoundY( final int param) {
        return param >>> 8 & 255;
    }

    private static final short SetRoundXY( final int x, final int y) {
        return ( short)( ( y << 8 ) | x );
    }

    /**
     * The 60x60 map is covered by a 10x10 grid of 6x6-tile cells, so x and y must be 0..59.
     */
    private static final int FireIndex( final int x, final int y) {
        return ( int)fire_aura[ y / 6][ x / 6];
    }

    private static final int CrimeIndex( final int x, final int y) {
        // Population per 500 minus police strength, floored at 0.
        return Math.max( 0,popu_aura[ y / 6][ x / 6] / 500 - ( int)police_aura[ y / 6][ x / 6] );
    }

    private static final int PolluIndex( final int x, final int y) {
        return ( int)pollu_aura[ y / 6][ x / 6] / 10;
    }

    /**
     * The result is clamped to 0..3. For example, sea 9 gives 3, minus crime 1 and pollution 0,
     * for a price of 2.
     */
    private static final int PriceIndex( final int x, final int y) {
        return Math.min( 3,Math.max( 0,( ( int)sea_aura[ y / 6][ x / 6] / 3 ) - CrimeIndex( x, y ) - PolluIndex( x, y ) ) );
    }

    /**
     * yy is the column (x/6) and xx the row (y/6), matching the [row][col] indexing of the other
     * grids. The cell and its in-bounds edge neighbours are summed in an int, giving 0 below 5000,
     * 1 below 10000 and 2 otherwise.
     */
    private static final int TrafficIndex( final int x, final int y) {
        int popu = 0;
        int xx = 0;
        int yy = 0;
	    
        yy = x / 6;
        xx = y / 6;
        popu = ( int)popu_aura[ xx][ yy];
        if ( yy > 0 ) {
            popu += ( int)popu_aura[ xx][ yy - 1];
        }
        if ( xx > 0 ) {
            popu += ( int)popu_aura[ xx - 1][ yy];
        }
        if ( yy < 9 ) {
            popu += ( int)popu_aura[ xx][ yy + 1];
        }
        if ( xx < 9 ) {
            popu += ( int)popu_aura[ xx + 1][ yy];
        }
	    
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
        int result = 0;
        int temp_policeaura_param = 0;
        final int strength = save_param[ 0x15];
        int i = 0;
        int j = 0;
        x /= 0x6;
        y /= 0x6;
	    
        // This visits a 5x5 window around the cell, clipped at the grid edges. The weight table is
        // indexed by Manhattan distance 0..4, so it needs at least five entries. The weight is
        // scaled by save_param[0x15] as a percent, for example 40 * 50 / 100 = 20.
        for ( i = Math.max( -2, -x );i <= Math.min( 2, ( 0xa - x - 1 ) ); i++) {
            for ( j = Math.max( -2, -y );j <= Math.min( 2, ( 0xa - y - 1 ) ); j++) {
                temp_policeaura_param = ( ( int)Constants.police_aura_pt[ Math.abs( i ) + Math.abs( j )] * strength ) / 100;
                result = ( int)police_aura_temp[ y + j][ x + i] + temp_policeaura_param;
                // The byte grid saturates at 127 instead of wrapping.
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
        int result = 0;
        int temp_fireaura_param = 0;
        final int strength = save_param[ 0x16];
        int i = 0;
        int j = 0;
        x /= 0x6;
        y /= 0x6;
	    
        for ( i = Math.max( -2, -x );i <= Math.min( 2, ( 0xa - x - 1 ) ); i++) {
            for ( j = Math.max( -2, -y );j <= Math.min( 2, ( 0xa - y - 1 ) ); j++) {
                temp_fireaura_param = ( ( int)Constants.fire_aura_pt[ Math.abs( i ) + Math.abs( j )] * strength ) / 100;
                result = ( int)fire_aura_temp[ y + j][ x + i] + temp_fireaura_param;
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
        int result = 0;
        int i = 0;
        int j = 0;
        x /= 0x6;
        y /= 0x6;

        // The caller's aura table may hold negative values, so both ends are clamped to the byte
        // range. It needs at least five entries.
        for ( i = Math.max( -2, -x );i <= Math.min( 2, ( 0xa - x - 1 ) ); i++) {
            for ( j = Math.max( -2, -y );j <= Math.min( 2, ( 0xa - y - 1 ) ); j++) {
                result = ( ( int)pollu_aura_temp[ y + j][ x + i] + aura[ Math.abs( i ) + Math.abs( j )] );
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
        int result = 0;
        x /= 0x6;
        y /= 0x6;
        result = ( int)popu_aura_temp[ y][ x] + popu;
        // Clamped to the short maximum. Only the cell itself is touched, with no spread to
        // neighbours.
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
        int result = 0;
        x /= 0x6;
        y /= 0x6;
        result = ( int)sea_aura_temp[ y][ x] + sea;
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
        // -1 for ids with no command.
        return -1;
    }

    /*--- プレゼントの関数 -------*/
    /**
     * @param present int
     * @param flag int
     */
    private static final void SetPresentFlag( final int present, final int flag) {
        // save_param[present] is used as a bit set of flags.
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

    /**
     * Only the seven listed single-bit flags map to 0..6. Combined or other bits give -1.
     */
    private static int present_num( final int p) {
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
        // Both entries of msg index the strings table.
        req_msg1 = strings[ msg[ 0]];
        req_msg2 = strings[ msg[ 1]];
        // The message shows for three seconds. A timer of -1, as set in init_vars, means none.
        req_msg_timer = System.currentTimeMillis() + 3000L;
    }
    private static final void init_vars() {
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
        int x = 0;
        int y = 0;
	// default_param must have at least 64 entries.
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
                // Zeros every byte aura grid in one chained assignment.
                police_aura[ y][ x] = ( sea_aura_temp[ y][ x] = ( sea_aura[ y][ x] = ( pollu_aura_temp[ y][ x] = ( pollu_aura[ y][ x] = ( fire_aura_temp[ y][ x] = ( fire_aura[ y][ x] = ( police_aura_temp[ y][ x] = 0 ) ) ) ) ) ) );
                popu_aura_temp[ y][ x] = popu_aura[ y][ x] = 0;
            }
        }
    }
    
    /**
     * ハイスコア再送信成功時に保存済みスコアを破棄するmethod
     */
    public static final void hs_resubmit_success(){
        stored_score = null;
        tryonce = true;
        try {
            // An exception here, such as when the store does not exist, is ignored.
            RecordStore.deleteRecordStore("simScore");
        } catch (Exception e) {

        } 
    }

    /**
     * オプション保存のmethod
     * @param ofs int
     * @param val int
     */
    private static final void spSaveShort( final int ofs, final int val) {
        // Options live in record 1 of "simpd" as big-endian pairs of bytes at ofs, so ofs must be
        // at most 78.
        try {
            final RecordStore store = RecordStore.openRecordStore( "simpd", false );
            final byte[] b = store.getRecord( 1 );
            b[ ofs + 0] = ( byte)( ( val >> 8 ) & 0xff );
            b[ ofs + 1] = ( byte)( ( val >> 0 ) & 0xff );
            store.setRecord( 1, b, 0, b.length );
            store.closeRecordStore();
        } catch ( Exception e) {
            try {
                // When the store or record is missing, this only creates an 80-byte zeroed record.
                // The value passed is not stored by this call.
                final byte[] b = new byte[  0x50];
                final RecordStore store = RecordStore.openRecordStore( "simpd", true );
                store.addRecord( b, 0, b.length );
                store.closeRecordStore();    
            } catch ( Exception e2) {
                
            } 
        }
    }
       
    /**
     * オプションロード
     * @param ofs int
     * @return int
     */
    private static final int spLoadShort( final int ofs) {
        int res = 0;
        try {
            final RecordStore store = RecordStore.openRecordStore( "simpd", false );
            final byte[] b = store.getRecord( 1 );
            // The high byte is sign-extended, so the result is a signed 16-bit value; bytes
            // 0xFF,0xFE give -2. A missing store yields 0.
            res  = b[ ofs + 0] << 8;
            res |= ( b[ ofs + 1] & 0xff ) << 0;
            store.closeRecordStore();
        }catch ( Exception e) {

        }
        return res;
    }
	
    /**
     * 
     * @param ofs int
     * @param val int
     */
    private static final void spSaveInt( int ofs, int val) {
        // The high half goes at ofs and the low half at ofs+2. For example, 0x00012345 is stored
        // as 0x0001 then 0x2345.
        spSaveShort( ofs, val >> 0x10 );
        spSaveShort( ofs + 2, val );
    }
    
    /**
     * 
     * @param ofs int
     * @return int
     */
    private static final int spLoadInt( int ofs) {
        // The low half is masked so that its sign extension does not clobber the high half.
        return spLoadShort( ofs ) << 0x10 | ( spLoadShort( ofs + 2 ) & 0xffff );
    }

}
