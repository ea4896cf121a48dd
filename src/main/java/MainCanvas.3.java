import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public final class MainCanvas extends Canvas implements Constants, Runnable {
	
	static public final Image Img(int n) {
		imageLastRequested[n] = System.currentTimeMillis();
		// Every request also stamps ids 8 to 59 as just used, so the sheet they share sorts newest
		// and is released only after every other image.
		for (int i = 8; i < 60; i++) imageLastRequested[i] = System.currentTimeMillis();
		if (img[n] == null) {
			Runtime rt = Runtime.getRuntime();
			int[] j = new int[75];
			for (int i = 0; i < 75; i++)
				j[i] = i;
			// order image ids from least to most recently requested
			for (int i = 0; i < 74; i++)
				for (int k = 0; k < 74; k++) {
					int a = j[k], b = j[k + 1];
					if (imageLastRequested[a] > imageLastRequested[b]) {
						j[k] = b;
						j[k + 1] = a;
					}
				}
			int i = 0;
			System.gc();
			long freeMemory = rt.freeMemory();
			// release the oldest images until there is room for this one
			while (freeMemory < mem_required[n] && i < 75) {
				int id = j[i++];
				if (img[id] != null) {
					img[id] = null;
					System.gc();
					freeMemory = rt.freeMemory();
				}
			}
			try {
				System.gc();
				// Ids 9 to 59 have no image of their own; they alias img[8], which is rebuilt here
				// if it was released.
				if (n > 8 && n < 60) {
					if (img[8] == null)
						img[8] = Image.createImage(imgData[8], 0, imgData[8].length);
					img[n] = img[8];
				} else {
					img[n] = Image.createImage(imgData[n], 0, imgData[n].length);
				}
			} catch (final Exception e) {
			}
		}
		return img[n];
	}
	
	private static final boolean load_map() {
        System.gc();
        init_param();
        InputStream in = null;
        DataInputStream dis = null;
		for (int i = 0; i < 75; i++) {
			img[i] = null;
		}
        try {
            // Slot 20 holds 64 only after get_map has stored a map id; otherwise map 0 is chosen
            // first.
            if (spLoadInt(20) != 64) {
                get_map(0);
            }
            save_param[0] = spLoadInt(64);
            if (save_param[0] <= 0) {}
            in = (InputStream)(parent.getClass().getResourceAsStream("/maps.bin"));
            dis = new DataInputStream(in);
            // Each map is 60 x 60 one-byte cells, so map k starts at byte 3600 * k of the file.
            dis.skip(3600 * save_param[0]);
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
	
    private static final boolean save() {
    	return save(false);
    }
	private static final boolean save(boolean isSuspend) {
		if (!isSuspend)
			System.gc();
		boolean result = true;
		if (!isSuspend) {
			screen_msg = strings[62];
			redraw(4, true);
		}
		// All images are dropped to free memory for serialising; Img reloads them on demand.
		for (int x = 0; x < 75; x++) {
			img[x] = null;
		}
		System.gc();
		try {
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
			try {
				// Record 1 is overwritten when the store exists; if that fails the store is
				// created and the bytes added.
				RecordStore store = RecordStore.openRecordStore("simsave", false);
				store.setRecord(1, b, 0, b.length);
				store.closeRecordStore();
			} catch (RecordStoreException rse) {
				try {
					RecordStore store = RecordStore.openRecordStore("simsave", true);
					store.addRecord(b, 0, b.length);
					store.closeRecordStore();
				} catch (Exception e) {
				}
			}
			dos.close();
			out.close();
			// Slot 24 = 80 is the marker that is_saved and load check before reading the record.
			spSaveInt(24, 80);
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
		// Settings are stored whether or not the game save succeeded.
		spSaveShort( 0, autosave_off   ? 1 : 0 );
		spSaveShort( 6, sound_off      ? 1 : 0 );
		spSaveShort( 4, vibrate_off    ? 1 : 0 );
		spSaveShort(12, help_off       ? 1 : 0 );
		spSaveShort(16, disaster_off   ? 1 : 0 );
		if (!isSuspend) {
			screen_msg = "";
			System.gc();
		}
		return result;
	}
	
	private static boolean is_saved() {
		return spLoadInt(24) == 80;
	}
	
	private static final boolean load() {
        System.gc();
        ByteArrayInputStream in = null;
        DataInputStream dis = null;
        boolean result = true;
        screen_msg = strings[102];
        setSoftLabel(0, 0);
        setSoftLabel(1, 0);
        redraw(4, true);
        try {
            // With no save marker only a message is shown, and the method still returns true.
            if (spLoadInt(24) != 80) {
                screen_msg = strings[100];
            } else {
                final RecordStore store = RecordStore.openRecordStore("simsave", false);
                final byte b[] = store.getRecord(1);
                in = new ByteArrayInputStream(b);
                dis = new DataInputStream(in);
                int x;
                // The record is read field by field, so this order and these sizes must match the
                // order the save bytes are written in: 64 ints, 60x60 bytes, 60x60 shorts, 44 + 44
                // shorts, 400 bytes, eight 10x10 byte grids and two 10x10 short grids, 12832 bytes
                // in all.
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
                ofs_x = save_param[2];
                ofs_y = save_param[3];        
                csr_x = save_param[4];
                csr_y = save_param[5];        
                /* Fill in values missing from older saves */
                if (save_param[49] == 0) {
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
            screen_msg = strings[101];
            result = false;
        }
        // A pending message stays on screen for about a second before being cleared.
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
	private static final long[] mem_required = new long[75];
	
	private static final byte[][] imgData = new byte[75][];

	/**
	 * Reads the n-th big-endian 32-bit word: n = 5 reads bytes 20 to 23.
	 */
	protected static int getInt2(byte rec[], int n) {
		return  (rec[n * 4 + 0] & 0xFF) << 24 |
		        (rec[n * 4 + 1] & 0xFF) << 16 |
		        (rec[n * 4 + 2] & 0xFF) << 8 |
		         rec[n * 4 + 3] & 0xFF;
	}
	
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
			for (i = 0; i < 71; i++) {
				// Only ids up to 8 and from 60 have their own entry in the file, each a 4-byte
				// big-endian length followed by that many bytes; ids 9 to 59 reuse id 8's bytes.
				// Ids 71 to 74 are never filled here.
				if (i <= 8 || i >= 60) {
					is.read(byImageSize);
					nImageSize = getInt2(byImageSize, 0);
					byImageBufferArray		= new byte[nImageSize];
					for (j = 0; j < nImageSize; j++) byImageBufferArray[j] = (byte)is.read();
					imgData[i] = byImageBufferArray;
				} else
					imgData[i] = imgData[8];
				// getInt2 indexes 4-byte words, so words 4 and 5 are bytes 16 to 23; in a PNG file
				// these hold the IHDR width and height.
				final int width = getInt2(imgData[i], 4);
				final int height = getInt2(imgData[i], 5);
				// estimated decoded size plus overhead
				mem_required[i] = width * height * 2;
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

        if (Sim.EFIGS) {
            if (loading != null) {
                loading = null;
            }

            begin_op_menu(40);
            lang_offset = spLoadShort(8);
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
			// A single read of at most 255 bytes; an empty file returns -1, the allocation throws
			// and the list is left unchanged.
			map_list_num = in_list.read(buffer);
			map_list = new byte[map_list_num];
			System.arraycopy(buffer, 0, map_list, 0, map_list_num);
			in_list.close();
			screen_msg = "";
		} catch (final Exception e) {
		}
	}
	
	private static final void get_map(int mapid) {
		// Slot 20 = 64 tells load_map that slot 64 holds a chosen map id.
		spSaveInt(64, mapid);
		spSaveInt(20, 64);
		screen_msg = "";
	}
	
	public final void paint(Graphics g) {
		g.setClip(0, 0, 208, 208);
		// 20 is TOP | LEFT, anchoring the back buffer at the top-left corner.
		g.drawImage(canvas, 0, 0, 20);
	}
	
	private static final String zero_padding(int num, int length) {
		String s = Integer.toString(num);
		if (length <= s.length())
			return s;
		// Pads with at most 8 characters. Example: zero_padding(42, 5) gives "00042"; a length
		// beyond the digits plus 8 throws.
		s = "00000000" + s;
		return s.substring(s.length() - length, s.length());
	}

	private static final String space_padding(int num, int length) {
		String s = Integer.toString(num);
		if (length <= s.length())
			return s;
		s = "        " + s;
		return s.substring(s.length() - length, s.length());
	}

	/**
	 * Digits are drawn right to left from x, 5 px apart; n = 0 still draws one digit. n is
	 * expected to be non-negative.
	 */
	private static final void draw_number(Graphics g, int x, int y, int n) {
		do {
			drawImage(g, Img(5), x, y, n % 10 * 5, 0, 5, 10);
			n /= 10;
			x -= 5;
		} while (n > 0);
	}

	private static final void draw_map(Graphics g, int x0, int y0, int w, int h) {
		if (x0 < 0)
			w += x0;
		if (y0 < 0)
			h += y0;
		if (x0 < 0)
			x0 = 0;
		if (y0 < 0)
			y0 = 0;
		// The visible map is 25 x 23 cells; cell (x, y) is drawn at pixel (32 + 7x, 26 + 7y).
		if (x0 + w > 25)
			w = 25 - x0;
		if (y0 + h > 23)
			h = 23 - y0;
		// Multi-tile items are drawn from one cell left of and above their anchor, so the scan
		// starts 4 cells before the region and runs one cell past it.
		for (int y = Math.max(y0 - 4, -ofs_y); y < y0 + h + 1 && ofs_y + y <= 59; y++) {
			for (int x = Math.max(x0 - 4, -ofs_x); x < x0 + w + 1 && ofs_x + x <= 59; x++) {
				int item = map_data[ofs_y + y][ofs_x + x];
				int param = map_param[ofs_y + y][ofs_x + x];
				int i = item_size[item];
				if (y >= y0 + 1 - i && x >= x0 + 1 - i && item != 30) {
					if (i == 1) {
						if (y < y0 + h && x < x0 + w) {
							if (IsBurning(param)) {
								drawImage(g, Img(62), 32 + x * 7, 26 + y * 7);
							} else if (item <= 17) {
								drawImage(g, Img(6), 32 + x * 7, 26 + y * 7, item * 7, 0, 7, 7);
							} else if (item <= 20) {
								// Items 18 to 20 have three traffic frames each; items 21 to 29
								// follow from column 9.
								drawImage(g, Img(7), 32 + x * 7, 26 + y * 7, ((item - 18) * 3 + GetTraffic(param)) * 7, 0, 7, 7);
							} else if (item <= 29) {
								drawImage(g, Img(7), 32 + x * 7, 26 + y * 7, (item - 21 + 9) * 7, 0, 7, 7);
							}
						}
					} else {
						final int ox = Math.max(x0 + 1 - x, 0);
						final int oy = Math.max(y0 + 1 - y, 0);
						final int ow = Math.min(x0 + 1 - x + w - ox, i - ox);
						final int oh = Math.min(y0 + 1 - y + h - oy, i - oy);
						if (IsBurning(param)) {
								for (int flame_y = 0; flame_y < oh * 7; flame_y += 7)
									for (int flame_x = 0; flame_x < ow * 7; flame_x += 7)
										drawImage(g, Img(62), 32 + (x - 1 + ox) * 7 + flame_x, 26 + (y - 1 + oy) * 7 + flame_y);
						} else {
							if (IS_RCI(item)) {
								int popu = GetPopu(param);
								int powstat = popu == 0 ? 0 : GetPrice(param);
								// Sheet cells are 21 px, 13 per row, counted from id 8. Example:
								// item 32 with powstat 1 and popu 2 gives n = 36, cell 28, source
								// (42, 42).
								int img = item == 31 ? 8 : item == 32 ? 29 : 50;
								int n = img + powstat * 5 + popu;
								int x_pos = (n-8) % 13 * 21;
								int y_pos = (n-8) / 13 * 21;
								drawImage(g, Img(n), 32 + (x - 1 + ox) * 7, 26 + (y - 1 + oy) * 7, ox * 7 + x_pos, oy * 7 + y_pos, ow * 7, oh * 7);
							} else if (item == 43) {
								drawImage(g, Img(61), 32 + (x - 1 + ox) * 7, 26 + (y - 1 + oy) * 7, (GetPresent(param) * 3 + ox) * 7, oy * 7, ow * 7, oh * 7);
							} else {
								drawImage(g, Img(60), 32 + (x - 1 + ox) * 7, 26 + (y - 1 + oy) * 7, inst_x_pos[item - 34] + ox * 7, inst_y_pos[item - 34] + oy * 7, ow * 7, oh * 7);
							}
							// The marker is drawn only when the cell one right of and one below
							// the item's top-left corner is inside the visible part.
							if (ox <= 1 && oy <= 1 && ow + ox >= 2 && oh + oy >= 2 && IsEleStop(param)) {
								drawImage(g, Img(63), 32 + x * 7, 26 + y * 7);
							}
						}
					}
				}
			}
		}
		// A 3 x 3 sprite at slots 35 and 36 is shown while slot 30 is not negative; slot 30 picks
		// the frame.
		if (save_param[30] >= 0 && save_param[35] > ofs_x + x0 - 3 && save_param[35] < ofs_x + x0 + w && save_param[36] > ofs_y + y0 - 3 && save_param[36] < ofs_y + y0 + h) {
			final int ox = Math.max(ofs_x + x0 - save_param[35], 0);
			final int oy = Math.max(ofs_y + y0 - save_param[36], 0);
			final int ow = Math.min(ofs_x + x0 - save_param[35] + w - ox, 3 - ox);
			final int oh = Math.min(ofs_y + y0 - save_param[36] + h - oy, 3 - oy);
			drawImage(g, Img(64), 32 + (save_param[35] - ofs_x + ox) * 7, 26 + (save_param[36] - ofs_y + oy) * 7, (save_param[30] * 3 + ox) * 7, oy * 7, ow * 7, oh * 7);
		}
		if (save_param[37] > 0 && save_param[39] > ofs_x + x0 - 3 && save_param[39] < ofs_x + x0 + w && save_param[40] > ofs_y + y0 - 3 && save_param[40] < ofs_y + y0 + h) {
			final int ox = Math.max(ofs_x + x0 - save_param[39], 0);
			final int oy = Math.max(ofs_y + y0 - save_param[40], 0);
			final int ow = Math.min(ofs_x + x0 - save_param[39] + w - ox, 3 - ox);
			final int oh = Math.min(ofs_y + y0 - save_param[40] + h - oy, 3 - oy);
			// The frame is slot 41 times 2 plus the low bit of slot 37.
			drawImage(g, Img(65), 32 + (save_param[39] - ofs_x + ox) * 7, 26 + (save_param[40] - ofs_y + oy) * 7, ((save_param[41] * 2 + (save_param[37] & 1)) * 3 + ox) * 7, oy * 7, ow * 7, oh * 7);
		}
	}


    public static Image loading;
    public static int lang_offset = 0;
    private static int save_param[];
    private static short build_count[];
    private static short build_count_temp[];
    private static byte ele_lack_mark[];
    private static byte map_data[][];
    private static short map_param[][];
    private static byte map_list[];
    private static int map_list_num;
    public static ByteArrayOutputStream out = null;
    public static DataOutputStream dos = null;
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
    private static boolean sound_off;
    private static boolean autosave_off;
    private static boolean vibrate_off;
    private static boolean help_off;
    private static boolean disaster_off;
    private static int ofs_x, ofs_y, csr_x, csr_y;
    public static String screen_msg = "";
    private static int progress = 0;
    private static int progmax = 75;
    private static Image img[];
    private static long[] imageLastRequested;
    public static Sim parent;
    private static Image canvas;
    private static Graphics buffer;
    private static MainCanvas mc;

}
