import com.cv.sms.SmsScreen;
import com.cv.sms.sms;
import java.io.ByteArrayOutputStream;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;

// This file is one part of a larger class. It holds the main game loop and key handling,
// and relies on helper members declared in the other parts, listed here:
//   private static final int GetRoundX(int param)
//   private static final int GetRoundY(int param)
//   private static final boolean CheckPresentFlag(int present, int flag)
//   private static final void spSaveShort(int ofs, int val)
//   private static final void get_map(int mapid)
//   public static final void redraw(int draw_area, boolean unlock)
//   public static final void begin_op_menu(int menu)
//   private static final void end_op_menu(int menu)
//   private static final void end_sys_menu(int menu)
//   private static final boolean cmd_exec(int cmd, int x, int y)
//   public static final void terminate()
//   public static final void setSoftLabel(int key, int label)
//   private static final void PLAY(int SND)
//   private static void gotoBuyCoin()
//   private static boolean isBuy()
//   private void gotoOpening()
public final class MainCanvas extends Canvas implements Constants, Runnable {

    long timeout = 0;
    static sms m_sms = null;
    static SmsScreen m_SmsScreen = null;

	/***************************************/
	public static String m_CostCode = "0004";
	public static boolean isUpload = false;
	public static short presstime  = 200;
	private static boolean pendingRefresh = false;
	private static boolean PassWord_money = false;
	private static String stored_score;
	private static String nickname;
	private static char letter;
	
	public static final String  isBuy = "isbuy";
	public static String []buyInfo;

	public static boolean playasguest = false;

	public static int previous_state;
	public static int state = 0;
	public static int last_state = -1;
	public static int lang_offset = 0;

	private static int[] save_param;
	private static byte[][] map_data;
	private static short[][] map_param;
	private static int map_list_num;
	private static int map_list_csr;
	private static int map_ofs;
	private static int which_map = 0;
	public static ByteArrayOutputStream out = null;

	private static long startTime;
	private static long currentTime;
	private static long keyTime;

	private static boolean sound_off;
	private static boolean autosave_off;
	private static boolean vibrate_off;
	private static boolean help_off;
	private static boolean disaster_off;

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
	private static boolean is_active = true;
	private static Image[] img;
	private static int keypadState;
	private static int keyevent;

	private static boolean three_pressed;
	private static boolean nine_pressed;
	private static boolean cheatMode;		//cheat mode (easter egg)
	private static boolean godzillaCheat;
	private static boolean tornadoCheat;
	public static Sim parent;
	public static boolean running;

	public void run(){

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
			// Each frame runs a collection and sleeps 50 ms plus 10 ms later, so key repeat timing
			// is rounded to about 60 ms frames.
			System.gc();
			try{
				Thread.sleep(50);
			}catch(InterruptedException ignored) {}

            // The last_state test makes sure the entry step at 229 has already set timeout for
            // this state. State 40 swaps in the second logo and moves to 41, and 41 moves to 1.
            // Key 20 zeroes timeout to skip ahead.
            if ((state == 40 || state == 41) && last_state == state && System.currentTimeMillis() > timeout){

				// The old image is released before the next is loaded, so both are never held at
				// once.
				img[71] = null;

				System.gc();


				if (state == 40) {

					try {
						img[71] = Image.createImage("/logo2.png");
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
				// save_param[50] is set first, so this intro menu opens only once, on a first play
				// with save_param[19] at 0.
				begin_op_menu(14);
			}

			// Entry actions run once per state change, because the switch assigns last_state. A
			// state set inside a case, as 35 does, runs its own entry on the next frame.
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
    			// The cursor is clamped so a cmd_size-wide footprint stays inside the 25 by 23
    			// tile view. Size 3 allows csr_x up to 22 and csr_y up to 20.
    			i = cmd_size[cmd_sel];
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
				// Starting a new game resets the tick clock and every cheat flag before play state
				// 21 begins.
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
                timeout = System.currentTimeMillis() + 4000;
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
            lastkey = currkey;
            currkey = keypadState;
            // The polled keypad state wins. keyevent is used only when nothing is held, and it is
            // cleared every frame, so it acts once.
            if (currkey == 0) {
                currkey = keyevent;
            }
            keyevent = 0;

			currkey = remap_key(currkey);

			// Bit 20 is the same bit that yields keycode 20. Holding it while moving in state 21
			// runs cmd_exec on every step for commands 0 to 3.
			select_pressed = (currkey & 0x100000) != 0;

            if (currkey != 0) {
                now = System.currentTimeMillis();

                // Only bits newly set since the last frame count as a press, and the lowest such
                // bit becomes the keycode. For example, lastkey 0x20000 and currkey 0x120000 give
                // x = 0x100000, which is keycode 20.
                x = currkey & ~lastkey;
                if (x != 0) {
                    for (i = 0; i < 32; i++) {
                        if ((x & (1 << i)) != 0) {
                            keycode = i;
                            break;
                        }
                    }
                    reptimer = 0;
                } else if((currkey & 0xf0000) != 0) {
                    // held direction keys repeat, faster after a while
                    if ((now >= reptimer + 2000) ? (now >= keytimer + 500) : (now >= keytimer + 1000)) {
                        // Repeat timing is subtle. A new press sets reptimer to 0, and epoch
                        // millis are far beyond 2000, so the first repeat fires 500 ms after the
                        // press. Then reptimer holds that moment, so repeats come every 1000 ms
                        // for two seconds and every 500 ms after that. Up wins over down, left and
                        // right when several are held.
                        if ((currkey & 0x20000) != 0) keycode = 17;
                        else if ((currkey & 0x80000) != 0) keycode = 19;
                        else if ((currkey & 0x10000) != 0) keycode = 16;
                        else if ((currkey & 0x40000) != 0) keycode = 18;
                        if (reptimer == 0) reptimer = now;
                    }
                } else reptimer = 0;
                // keytimer is stamped on every emitted keycode, new or repeated, so repeat
                // intervals count from the last emitted key.
                if (keycode != -1) keytimer = now;
            } else reptimer = 0;

			// Any emitted key marks the game active.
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
					currentTime = System.currentTimeMillis();
					switch (keycode) {
					case 16:
						// Nickname editing is paced: each change needs presstime ms since the last
						// one. Left moves the last character into letter, and right appends
						// letter.
						if(state == 32 && (currentTime - startTime >presstime)
								&& (nickname.length() > 1)&&(nickname.length()>0)) {
							letter = nickname.charAt(nickname.length()-1);
							nickname = nickname.substring(0,nickname.length()-1);
							startTime = System.currentTimeMillis();
							redraw(31, true);
						}
						break;
					case 17:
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
							// map_list_csr is the row in a visible window and map_ofs is the
							// scroll amount, so the chosen map is their sum. The window scrolls
							// instead of moving when the cursor is at row 1 going up or row 3
							// going down.
							if (map_list_csr + map_ofs > 0) {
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

								// The first entry is skipped when is_saved() returns false, and
								// the cursor is put back on entry 1.
								if (state == 1 && !is_saved() && menu_csr == 0)  menu_csr = 1;

								else  redraw(31, true);

							}
						}
						break;
					case 18:
						if(state == 32 && (currentTime - startTime >presstime)) {
							nickname += letter;
							startTime = System.currentTimeMillis();
							redraw(31, true);
						}
						break;
					case 19:
						if(state == 32 && letter != 'a' && (currentTime - startTime >presstime)) {
							letter--;
							startTime = System.currentTimeMillis();
							redraw(31, true);
						}
						if (state == 3) {
							if (map_list_csr + map_ofs <= map_list_num - 2) {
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
							int temp_offset = 0;
							// Help text scrolls in 22-pixel steps. Scrolling stops once the text
							// bottom reaches the 100-pixel limit.
							if (help_ofs > 100 - string_height + temp_offset) {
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
					case 20:
						if (state == 3) {
							which_map = map_list_csr + map_ofs;
							get_map(which_map);
							begin_op_menu(2);
						} else if (state == 12) {
							// Entry 0 closes the menu and entries 1 to 3 flip settings saved at
							// offsets 0, 12 and 16. Autosave can only be flipped when isBuy()
							// holds, and otherwise it is forced off.
							int firstOnOff = 1;
							if (menu_csr < firstOnOff) end_op_menu(state);

							else if (menu_csr == firstOnOff) {
								//autosave
								System.out.println("autosave_off = " + autosave_off);
								if(isBuy()) {
									autosave_off = !autosave_off;
									spSaveShort(0, autosave_off ? 1 : 0);
								}
								else {
									autosave_off = true;
								}
								redraw(31, true);
							} else if (menu_csr == firstOnOff+1) {
								help_off = !help_off;
								spSaveShort(12, help_off ? 1 : 0);
								redraw(31, true);
							} else if (menu_csr == firstOnOff+2) {
								disaster_off = !disaster_off;
								spSaveShort(16, disaster_off ? 1 : 0);
								redraw(31, true);
							}

						} else {
							end_op_menu(state);
						}
						break;
					case 21:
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
										spSaveShort(0, autosave_off ? 1 : 0);
									}
									else {
										autosave_off = true;
									}
									redraw(31, true);
								} else if (menu_csr == firstOnOff+1) {
									help_off = !help_off;
									spSaveShort(12, help_off ? 1 : 0);
									redraw(31, true);
								} else if (menu_csr == firstOnOff+2) {
									disaster_off = !disaster_off;
									spSaveShort(16, disaster_off ? 1 : 0);
									redraw(31, true);
								}
							}
							break;
						case 14:
							state = 21;
							break;
						case 15:
							// The SMS screen is built once, on the first exit request.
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
							save_score();
							state = 1;
							break;
						default:
							end_op_menu(state);
							break;
						}
						break;
					case 22:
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
							// The first 75 images are dropped before the title menu, so memory is
							// freed for it.
							for(i= 0; i< 75; i++){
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
					case 1:
						PassWord_money = true;
						// A size-1 command acts on the cursor tile, and larger ones on the tile
						// one right and one down from it.
						if (cmd_size[cmd_sel] == 1 ? cmd_exec(0, ofs_x + csr_x, ofs_y + csr_y)
								: cmd_exec(0, ofs_x + csr_x + 1, ofs_y + csr_y + 1)) {
							redraw(83, true);
						} else {
							PLAY(9);
						}
						break;
					case 7:
						if (cmd_size[cmd_sel] == 1)
							item = map_data[ofs_y + csr_y][ofs_x + csr_x];
						else
							item = map_data[ofs_y + csr_y + 1][ofs_x + csr_x + 1];

						// Tile 30 marks part of a lot. map_param holds the position of the lot
						// base, so the command is taken from the base tile.
						if (item == 30) {
							item = map_param[ofs_y + csr_y][ofs_x + csr_x];

							// if the cursor is not on top of the lot base, get the base
							x = GetRoundX(item); int y = GetRoundY(item);
							item = map_data[y][x];
						}

						item = item_to_cmd(item);
						if (item >= 0) {
							redraw(32, false);
							cmd_sel = item;

							// A newly chosen command may be larger, so the cursor is clamped again
							// just as on entry to state 21.
							item = cmd_size[cmd_sel];
							if (csr_x > 25 - item) csr_x = 25 - item;
							if (csr_y > 23 - item) csr_y = 23 - item;

							redraw(49, true);
						}
						break;
					case 10:
						gotoBuyCoin();
						break;
					case 16:
						// With three_pressed the cursor is frozen and the view scrolls. At an edge
						// the view scrolls by up to 5 tiles, and the cursor moves the other way to
						// stay on the same map tile. For example, ofs_x 3 and csr_x 0 give ofs_x 0
						// and csr_x 3.
						if (!three_pressed && csr_x != 0) {
							redraw(32, false);
							csr_x--;
							if (nine_pressed) {
								redraw(32, false);
							} else if (select_pressed && cmd_sel <= 3) {
								cmd_exec(cmd_sel, ofs_x + csr_x, ofs_y + csr_y);
								redraw(67, false);
							}
							redraw(16, true);
						} else if (ofs_x > 0) {
							x = Math.min(5, ofs_x);
							ofs_x -= x;
							if (!three_pressed) csr_x += x;
							redraw(24, true);
						}
						break;
					case 17:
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
							x = Math.min(5, ofs_y);
							ofs_y -= x;
							if (!three_pressed) csr_y += x;
							redraw(24, true);
						}
						break;
					case 18:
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
							x = Math.min(5, 35 - ofs_x);
							ofs_x += x;
							if (!three_pressed) csr_x -= x;
							redraw(24, true);
						}
						break;
					case 19:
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
							x = Math.min(5, 37 - ofs_y);
							ofs_y += x;
							if (!three_pressed) csr_y -= x;
							redraw(24, true);
						}
						break;
					case 20:
						if (!three_pressed && !nine_pressed) {
							if (cmd_exec(cmd_sel, ofs_x + csr_x, ofs_y + csr_y)) {
								redraw(67, true);
							} else {
								PLAY(9);		//fail to build on the space
							}
						}
						break;
					case 21:
						state = 22;
						break;
					case 22:
						state = 24;
						break;
					default:
						break;
					}
					break;
				case 22:
					switch (keycode) {
					case 16:
						// Commands sit in two columns, with odd indexes on the right. Moving down
						// stops at 15, and 15 cannot be chosen.
						if (cmd_csr % 2 == 1) {
							cmd_csr--;
							redraw(17, true);
						}
						break;
					case 17:
						if (cmd_csr >= 2) {
							cmd_csr -= 2;
							redraw(17, true);
						}
						break;
					case 18:
						if (cmd_csr % 2 == 0) {
							cmd_csr++;
							redraw(17, true);
						}
						break;
					case 19:
						if (cmd_csr <= 13) {
							cmd_csr += 2;
							redraw(17, true);
						}
						break;
					case 20:
						// The cost is checked against save_param[19]. Command 5 opens the present
						// menu, and only when save_param[27] has flags.
						if (cmd_csr != 15 && save_param[19] >= cmd_cost[cmd_csr]) {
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
					case 21:
						state = 21;
						break;
					case 22:
						state = 24;
						break;
					default:
						break;
					}
					break;
				case 23:
					switch (keycode) {
					case 16:
						// Presents sit in a 3-column grid, so a multiple of 3 is the left column.
						if (menu_csr % 3 != 0) {
							menu_csr--;
							redraw(4, true);
						}
						break;
					case 17:
						if (menu_csr >= 3) {
							// The result falls back to 0 if moving up leaves it past the last
							// present.
							if ((menu_csr -= 3) >= menu_max) {
								menu_csr = 0;
							}
							redraw(4, true);
						}
						break;
					case 18:
						if (menu_csr % 3 < 2 && menu_csr + 1 < menu_max) {
							menu_csr++;
							redraw(4, true);
						}
						break;
					case 19:
						if (menu_csr + 3 < menu_max) {
							menu_csr += 3;
						} else {
							// Moving down past the last row lands on the last present.
							menu_csr = menu_max - 1;
						}
						redraw(4, true);
						break;
					case 20:
					case 21:
						if (menu_csr < 6) {
							for (i = 0; i <= 16; i++) {
								// The post-decrement picks the menu_csr-th set flag. With bits 1,
								// 4 and 7 set, menu_csr 1 selects bit 4. Index 6 and above returns
								// to the command menu.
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
					case 22:
						state = 22;
						break;
					default:
						break;
					}
					break;
				case 24:
					switch (keycode) {
					case 16:
						if (sys_csr > 0) {
							sys_csr--;
							redraw(18, true);
						}
						break;
					case 18:
						if (sys_csr < 3) {
							sys_csr++;
							redraw(18, true);
						}
						break;
					case 20:
						PLAY(6);
						begin_sys_menu(sys_csr);
						break;
					case 21:
						state = 22;
						break;
					case 22:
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
					case 17:
						if (state == 25 && num_up_down) {
							// Within 1500 ms of keyTime a tax changes by 1. After that it changes
							// by 5, clamped to 0 and tax_max.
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
					case 19:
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
							// The limit is two less than the row length.
							if (menu_csr < sys_menu[state - 25].length - 2) menu_csr++;
						}
						redraw(4 ,true);
						break;
					case 20:
					case 21:
						// For the first four rows this toggles edit mode, so up and down change
						// the value instead of the row.
						if (state == 25 && menu_csr < 4) {
							num_up_down = !num_up_down;
							redraw(4 ,true);
						} else if (state == 26) {
							// Entry 0 needs isBuy(), and otherwise it goes to gotoOfficial().
							// Entries 2 to 4 flip settings as in the option menu.
							if(menu_csr == 0) {
								if(isBuy())
									end_sys_menu(state - 25);
								else
									gotoOfficial();
							}else if(menu_csr == 2) {
								if(isBuy()) {
									autosave_off = !autosave_off;
									spSaveShort(0, autosave_off ? 1 : 0);
								}
								else {
									autosave_off = true;
								}
							} else if(menu_csr == 3) {
								help_off = !help_off;
								spSaveShort(12, help_off ? 1 : 0);
							} else if(menu_csr == 4) {
								disaster_off = !disaster_off;
								spSaveShort(16, disaster_off ? 1 : 0);
							}
							else
								end_sys_menu(state - 25);
							redraw(4 ,true);
						} else if (state == 29) {
							// Entry 1 frees the first 75 images and returns to the title menu. Any
							// other entry goes back to options.
							if (menu_csr == 1) {
								for(i= 0; i< 75; i++){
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
					case 22:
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
					if (keycode == 20) {
						timeout = 0;
					}
					break;
				case 52:
					switch (keycode) {
					case 21:
						try {
							parent.platformRequest("http://wap.games.example");
						} catch (ConnectionNotFoundException ignored) {}
						// Settings are written to their fixed offsets before terminate(),
						// whichever key ends the game.
						spSaveShort(0, autosave_off ? 1 : 0);
						spSaveShort(6, sound_off ? 1 : 0);
						spSaveShort(4, vibrate_off ? 1 : 0);
						spSaveShort(12, help_off ? 1 : 0);
						spSaveShort(16, disaster_off ? 1 : 0);
						spSaveShort(8, lang_offset);
						terminate();
						break;
					case 22:
						spSaveShort(0, autosave_off ? 1 : 0);
						spSaveShort(6, sound_off ? 1 : 0);
						spSaveShort(4, vibrate_off ? 1 : 0);
						spSaveShort(12, help_off ? 1 : 0);
						spSaveShort(16, disaster_off ? 1 : 0);
						spSaveShort(8, lang_offset);
						terminate();
						break;
					default:
						break;
					}
					break;
				case 53:
					switch (keycode) {
					case 21:
						try {
							// If the send fails, a wrapped error text is shown in state 56.
							parent.sendSms("0002", 3);
							setCoin();
						} catch (Exception ex) {
							buyInfo = wrap(strings[151], 183);
							state = 56;
						}
						break;
					case 22:
						isUpload = false;
						state = 21;
						break;
					default:
						break;
					}
					break;
				case 54:
					switch (keycode) {
					case 21:
						try {
							parent.sendSms("0001", 6);
							setOfficial();
						} catch (Exception ex) {
							gotoOpening();
						}
						break;
					case 22:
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
					case 21:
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

			// The simulation ticks only in play state 21, and a save_param[8] of 1 stops it. The
			// tick interval comes from speed_factor at that index.
			if(state == 21 && save_param[8] != 1) {
                now = System.currentTimeMillis();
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
			// A full redraw follows on every frame while pendingRefresh is set.
			if(pendingRefresh) {
				redraw(31, true);
			}
			try {
				Thread.sleep(10);
			} catch(InterruptedException ignored) {}
			// serviceRepaints blocks until the paint is done, so the next frame never overlaps
			// drawing.
			repaint();
			serviceRepaints();
		}
	}
}
