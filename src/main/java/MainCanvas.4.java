import java.io.ByteArrayOutputStream;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class MainCanvas extends Canvas implements Constants, Runnable {
    private static String[] tempString;
    private static boolean PassWord_money;
    private static boolean cheat = false;
    private static boolean pendingRefresh;
    private static Font font_default;
    private static String nickname;
    private static String softkeyL;
    private static String softkeyR;
    private static char letter;
    static public String[] buyInfo;
    static public int state = 0;
    private static int[] save_param;
    private static byte[][] map_data;
    private static short[][] map_param;
    private static int map_list_num;
    private static int map_list_csr;
    private static int map_ofs;
    private static int which_map = 0;
    private static int land_size;
    private static String oldBanner = "";
    private static boolean oldY = false;
    public static ByteArrayOutputStream out = null;
    private static String req_msg1 = "";
    private static String req_msg2 = "";
    private static String help_string[] = null;
    private static long req_msg_timer = -1;
    private static boolean autosave_off;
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
    private static boolean num_up_down;
    public static String screen_msg = "";
    private static int stat_data[];
    private static boolean three_pressed;
    private static boolean nine_pressed;
    static public Sim parent;
    private static Graphics buffer;
    private static int marq_ofs;

    /**
     * Paints one frame into the off-screen buffer. draw_area is a bit set: 1 palette, 2 status
     * bar, 4 panel or menu, 8 whole map, 0x10 cursor, 0x20 restore the old cursor area, 0x40 the
     * command area. 31 means a full redraw. When unlock is true, a pending full refresh is
     * cleared.
     */
    static public final void redraw(int draw_area, boolean unlock) {
        Graphics g = buffer;
        Font f = font_default;

        if (pendingRefresh && draw_area != 31) {
            draw_area = 31;
        }
        // A banner sits at the bottom while the cursor is above row 11 and at the top otherwise.
        // When the cursor crosses that row, the banner moves, so the whole screen is redrawn to
        // erase the old one.
        if (nine_pressed || req_msg_timer >= 0) {
            if ((csr_y < 11) != oldY) {
                oldY = (csr_y < 11);
                draw_area = 31;
            }
        }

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
                    // A non-empty screen_msg replaces the whole menu body with one centered line.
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
                            // With no save, the first entry of menu 1 is hidden and the rest move
                            // up one row, so rows are placed by i - start.
                            if (state == 1 && !is_saved()) start = 1;
                            for (int i = start; i < menu_max; i++) {
                                int x = 6;
                                int y = 60 + (i - start) * 20;
                                drawString(g, strings[op_menu[state - 1][i]], x + 40, y);
                                // The three toggle values sit at fixed rows, 20 px lower when
                                // Sim.EFIGS is set. They are drawn on every pass of the loop at
                                // the same place.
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
                                    drawImage(g, Img(3), x, y);
                                }
                            }
                            MenuBottom();
                            break;
                        }
                        case 3: {
                            //地図選択の場合
                            MenuTop();
                            // Shows at most 6 names starting at map_ofs. map_list_csr counts rows
                            // from map_ofs, so the marker row is map_list_csr + map_ofs. Map names
                            // start at strings[1].
                            for (int i = Math.max(0, map_ofs), max = Math.min(map_list_num, map_ofs + 5 + 1); i < max; i++) {
                                int x = 6;
                                int y = 60 + map_list_csr * 20;
                                drawString(g, strings[i + 1], 32 + 14, 60 + 20 * (i - map_ofs));
                                if (i == (map_list_csr + map_ofs)) {
                                    drawImage(g, Img(3), x, y);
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
                            // Help text scrolls by a negative help_ofs and is clipped to the text
                            // area. The full 208x208 clip is restored right after drawing.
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
                            // The text is re-wrapped at 183 px on every redraw. string_height is
                            // refreshed here because the scroll arrows at the end depend on it.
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
                    if ((draw_area & 8) != 0) {
                        //全地図再描画
                        System.out.println("DRAW_MAP_ALL");
                        // Map tiles are 7 px with the map origin at (32,26). So 25x23 tiles fill
                        // the 175x161 map area.
                        draw_map(g, 0, 0, 25, 23);
                    } else {
                        if ((draw_area & 0x20) != 0) {
                            //カーソル再利用地を元に戻す
                            System.out.println("DRAW_UND_CSR");
                            // Repaints the square the cursor covered at its previous position,
                            // cmd_size tiles per side. It has to happen before the cursor is drawn
                            // at the new position.
                            int size = cmd_size[cmd_sel];
                            draw_map(g, csr_x, csr_y, size, size);
                        } else if ((draw_area & 0x40) != 0) {
                            //カーソル新しい位置だけ再描画
                            System.out.println("DRAW_CMD_AREA");
                            if (cmd_item[cmd_sel] == 0) {
                                // Command 0 repaints 2*land_size tiles on each side, starting
                                // land_size tiles up and left. Other commands repaint a fixed 7x7
                                // block starting one tile up and left.
                                draw_map(g, csr_x - land_size, csr_y - land_size, 2 * land_size, 2 * land_size);
                            } else {
                                System.out.println("DRAW_DEFAULT");
                                draw_map(g, csr_x - 1, csr_y - 1, 7, 7);
                            }
                        }
                    }
                    break;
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
                    drawImage(g, Img(71), 0, 0);
                    break paint;
                case 41:
                    try {
                        g.setColor(0xffffff);
                        g.fillRect(0, 0, 208, 208);
                        drawImage(g, Img(71), 0, 0);
                    }
                    catch (Exception e) {
                    }
                    break paint;

                case 52:
                    MenuTop();
                    String text[] = wrap(strings[145], 183);
                    string_height = getStringHeight(help_string);
                    g.setClip(6, 60, 208, 136);
                    drawString(g, text, 6, 60 + help_ofs);
                    g.setClip(0, 0, 208, 208);
                    MenuBottom();
                    break paint;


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
                drawImage(g, Img(2), 5, 4);
                drawImage(g, Img(68), 60, 3);
                drawImage(g, Img(69), 31, 14);
                drawImage(g, Img(70), 150, 2);
                // save_param[7] is a day count. The year is cut to its last 4 digits to fit its
                // slot.
                draw_number(g, 54, 2, YearOfDays(save_param[7]) % 10000);
                draw_number(g, 71, 2, MonthOfDays(save_param[7]));
                //金額表示
                // one-time money bonus while the cheat is active
                if (cheat && PassWord_money == true) {
                    // The bonus is paid at most once per cheat activation, because the flag is
                    // cleared here. It only happens on a redraw that includes the status bar.
                    save_param[19] += 10000;
                    save_param[9] += 50000;
                    PassWord_money = false;
                }
                draw_number(g, 121, 0, save_param[9]);
                draw_number(g, 201, 12, save_param[19]);
                //進捗状況表示
                g.setColor(0xff0000);
                // Each bar grows up from y=4 when positive and down from y=12 when negative. For
                // example, a value of 3 fills y 1..3, and -3 fills y 12..14.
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
                if (i == 15) {
                    g.setColor(0);
                    g.fillRect(0, 16, 20, 10);
                } else {
                    drawImage(g, Img(5), 0, 16, cost_ofs_w[i], cost_ofs_h[i], 20, 10);
                }
                if ((draw_area & 1) != 0) {
                    drawImage(g, Img(0), 0, 26);
                    // 16 commands in 2 columns of 16x18 px cells from y=26. For example, i=5 sits
                    // at (16,62). A command is greyed when its cost exceeds save_param[19], and
                    // command 5 is also greyed while save_param[27] is 0. Only enabled commands
                    // get the selection frame.
                    for (i = 0; i < 16; i++) {
                        int x = (i % 2) * 16, y = (i >> 1) * 18;
                        if ((save_param[19] < cmd_cost[i]) || ((i == 5) && (save_param[27] == 0))) {
                            drawImage(g, Img(1), 0 + x, 26 + y);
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
                            int i = cmd_size[cmd_sel];
                            drawImage(g, Img(66), 32 + csr_x * 7, 26 + csr_y * 7, csr_ofs[i], 0, i * 7, i * 7);
                            // The marquee shows only when no request banner is live. That is when
                            // the timer is 0, already past, or more than 3 s ahead. It moves 6 px
                            // left per redraw and restarts at x=192 once the whole text has
                            // scrolled off.
                            if (req_msg_timer == 0 || req_msg_timer < System.currentTimeMillis() || req_msg_timer > System.currentTimeMillis() + 3000) {
                                // This clip stays in force until the full-screen clip is restored
                                // before the soft keys.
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
                        // Uses the same 16x18 cell grid as the palette above.
                        drawImage(g, Img(66), 0 + (cmd_csr % 2) * 16, 26 + (cmd_csr / 2) * 18 + 0, 98, 10, 16, 18);
                        break;
                    default:
                        drawImage(g, Img(66), 40 + sys_csr * 26, 14, 98, 0, 17, 10);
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
                for (int i = 0; i < 16; i++) {
                    // j counts only the listed presents, so the grid has no gaps and menu_csr
                    // indexes listed items, not bit positions. The grid has 3 columns 29 px apart
                    // and rows 24 px apart, starting one row below the title.
                    if (CheckPresentFlag(27, 0x00000001 << i)) {
                        int x = 32 + 14 + (j % 3) * 29;
                        int y = 26 + ((j / 3) + 1) * 24;
                        int k = present_num(1 << i);
                        if (j == menu_csr) {
                            String s = strings[present_name[k]];
                            drawString(g, s, 32 + ((175 - f.stringWidth(s)) >> 1), 46);
                        }
                        // Icons are 21 px frames in one strip, picked by present number k.
                        drawImage(g, Img(61), x, y, 21 * k, 0, 21, 21);
                        if (j == menu_csr) drawImage(g, Img(66), x, y, csr_ofs[3], 0, 21, 21);
                        j++;
                    }
                }
            }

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
                        if (i == 0 && (state - 25) == 5) {
                            tempString = wrap(strings[sys_menu[state - 25][0]], 170);
                            x = 37;
                        } else {
                            // Row 0 is a centered title, and the other rows are indented 40 px.
                            // menu_csr counts from the first row after the title, hence i - 1.
                            x = 32 + (i != 0 ? 40 : (175 - f.stringWidth(strings[sys_menu[state - 25][0]])) / 2);
                        }
                        y = 26 + sys_menu_pos[state - 25][i] * 20;
                        // state 30 shows a question wrapped at 170 px with two answers below it.
                        if ((state - 25) == 5) {
                            drawString(g, tempString, x, y + 5);
                            drawString(g, "是", x + 25, y + 45);
                            drawString(g, "否", x + 25, y + 60);
                            g.setClip(x - 20, y - 20, 200, 30);

                        } else {
                            drawString(g, strings[sys_menu[state - 25][i]], x, y);
                        }
                        if (i - 1 == menu_csr) {
                            if ((0 == i) && (state == 25) && num_up_down)
                                drawImage(g, Img(4), 260 + 32, y);
                            else {
                                if (state == 30) {
                                    g.setClip(32, 69, 200, 30);
                                    drawImage(g, Img(3), 32 + 17, y - 38 - 59);
                                } else drawImage(g, Img(3), 32, y);
                            }

                        }
                    }
                    g.setColor(0xffffff);
                    switch (state) {
                        case 25:
                            for (int i = 0; i < 4; i++) {
                                // The four values are save_param[20..23], padded to 3 characters.
                                // While a value is being edited, the selected one is drawn again
                                // in yellow over itself.
                                drawString(g, space_padding(save_param[i + 20], 3) + strings[104], 100 + 32, 26 + sys_menu_pos[state - 25][i + 1] * 20);
                            }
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
                            for (int i = 0; i < 4; i++) {
                                sum += stat_data[i];
                            }
                            for (int i = 0; i < 4; i++) {
                                drawString(g, space_padding(stat_data[i], 3), 32 + 120, 26 + (i + 1) * 20);
                                // The zero-sum check avoids division by zero. Integer division
                                // truncates, so 3,1,0,0 gives 75, 25, 0 and 0.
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
                    if (req_msg_timer >= 0) {
                        // The banner stays up while its deadline is under 3 s away. After that, a
                        // full map redraw covers it and the timer returns to -1, so later redraws
                        // skip this block.
                        if (req_msg_timer > System.currentTimeMillis() && req_msg_timer < System.currentTimeMillis() + 3000) {
                            // Compares references, not text. If this message is already on screen,
                            // a cursor-only redraw (32) skips repainting it.
                            if (oldBanner == req_msg1 && draw_area == 32) break;
                            oldBanner = req_msg1;
                            // The banner takes the lower part of the map while the cursor is in
                            // the top 11 rows, and the top part otherwise, so it never covers the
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
                        int walk = 60;
                        g.setColor(0xc9cfc9);
                        g.fillRect(32 + 115, 26, walk, walk);
                        g.setColor(0xffff00);
                        // The minimap is 60x60 px, one pixel per map tile when offsets run 0..60.
                        // For example, ofs_x=30 puts the frame at x=177. The 24x22 frame
                        // approximates the 25x23-tile view.
                        g.drawRect(32 + 115 + walk * ofs_x / 60, 26 + walk * ofs_y / 60, 24, 22);
                    } else if (nine_pressed) {
                        int kind = map_data[ofs_y + csr_y][ofs_x + csr_x];
                        int bit = map_param[ofs_y + csr_y][ofs_x + csr_x];
                        // This check uses the tile kind before the kind-30 redirect below, so it
                        // can miss and repaint a banner whose text is unchanged.
                        if (oldBanner == strings[item_name[kind]] && draw_area == 32) break;
                        if (kind == 30) {
                            // A kind-30 tile names another tile through its parameter, and the
                            // banner describes that tile instead.
                            kind = map_data[GetRoundY(bit)][GetRoundX(bit)];
                        }
                        // Names with item_name 48 are shown with strings[49] instead.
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
        // The splash states 40 and 41 get no soft key bar.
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

        if ((state >= 5 && state <= 11) || state == 19 || state == 46) { //ヘルプのスクロールバー
            int temp_offset = 0;
            // The down arrow shows while text remains below the 100 px window, and the up arrow
            // shows once the text has scrolled at all.
            if (help_ofs > 100 - string_height + temp_offset) {
                drawImage(g, Img(4), 208 - 107, 208 - 13, 0, 3, 6, 4);
            }
            if (help_ofs < 0) {
                drawImage(g, Img(4), 208 - 107, 208 - 16, 0, 0, 6, 4);
            }
        } else if (state == 3) {
            // On the map list, the arrows show when entries lie beyond the 5 rows below map_ofs or
            // above it.
            if (map_ofs < map_list_num - 5) {
                drawImage(g, Img(4), 208 - 107, 208 - 13, 0, 3, 6, 4);
            }
            if (map_ofs > 0) {
                drawImage(g, Img(4), 208 - 107, 208 - 16, 0, 0, 6, 4);
            }
        }

        // Until a call with unlock true, every redraw is forced to a full redraw.
        if (unlock) pendingRefresh = false;
        if (state == 21) {
            setPass();
        }
        return;
    }
}
