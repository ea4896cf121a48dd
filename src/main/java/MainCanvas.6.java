import javax.microedition.lcdui.Canvas;

public final class MainCanvas extends Canvas implements Constants, Runnable
{

	long timeout = 0;

    public static final int SOFT_KEY_1 = 0;
    public static final int SOFT_KEY_2 = 1;

    public static final String left = "";
    public static final String right = "";

    // Simulate
    private static int save_param[];
    private static short build_count[];
    private static short build_count_temp[];
    private static byte ele_lack_mark[];
    private static byte map_data[][];
    private static short map_param[][];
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

    private static boolean help_off;
    private static boolean disaster_off;

    // Cursor
    private static int ofs_x;
    private static int ofs_y;
    private static int csr_x;
    private static int csr_y;

    private static int keypadState;

    // Cheat
    private static boolean godzillaCheat;
    private static boolean tornadoCheat;


	// Simulate

    private static final void sim()
    {
        int item;
        boolean update_map = false;
        int disas_x = -1;
        int disas_y = -1;
        boolean disas_on_screen = false;
        int lastdate = save_param[7];
        save_param[7] += 2;
        if(YearOfDays(lastdate) != YearOfDays(save_param[7])) {
            for(int y = 0;y < 60;y++) {
                for(int x = 0;x < 60;x++) {
                    if(IS_RCI(map_data[y][x])) {
                        int param = map_param[y][x];
                        int popu = GetPopu(param);
                        int price = GetPrice(param);
                        if(popu > 0)
                            save_param[19] += 160 * (popu + price) * save_param[48] / 100;
                    }

                    if(map_data[y][x] == 34)
                        save_param[19] -= save_param[21] / 10;
                    else
                    if(map_data[y][x] == 35)
                        save_param[19] -= save_param[22] / 10;
                }
            }

            // This year's income used the rate stored at the previous year end; the new rate only
            // affects next year.
            save_param[48] = save_param[20];
            // Upkeep is 201/100 per tile counted in save_param[42], plus 402/100 per tile in
            // save_param[44]. It is scaled by save_param[23] percent in 1/128 fixed point.
            // Example: 100 tiles at 50 gives 201*64>>7=100.
            save_param[19] -= ((save_param[42] * 201) / 100 * ((save_param[23] << 7) / 100)) >> 7;
            save_param[19] -= ((save_param[44] * 402) / 100 * ((save_param[23] << 7) / 100)) >> 7;
            if(save_param[19] < 0) save_param[19] = 0;
            if(!help_off) {
                int pollumax = 0;
                int crimemax = 0;
                int trafficmax = 0;
                // One sample per 6x6 block gives 100 blocks. A message is sent when 7 or more
                // blocks are over the limit.
                for(int y = 0;y < 60;y += 6)
                    for(int x = 0;x < 60;x += 6) {
                        if(PolluIndex(x, y) >= 8)
                            pollumax++;
                        if(CrimeIndex(x, y) >= 8)
                            crimemax++;
                        if(TrafficIndex(x, y) >= 2) {
                            // A block counts for traffic only if it holds a road. The labeled
                            // break stops at the first one so the block is counted once.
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

                // At most one message per year; pollution takes priority over crime, and crime
                // over traffic.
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
            int shrcount = 0;
            int kgtcount = 0;
            int prcount = 0;
            int ppcount = 0;
            int odcount = 0;
            int hpcount = 0;
            for(int y = 0;y < 60;y++)
                for(int x = 0;x < 60;x++) {
                    switch(map_data[y][x]) {
                    case 38:
                    case 39:
                        hpcount++;
                        break;

                    case 33:
                        prcount++;
                        break;

                    case 32:
                        kgtcount++;
                        break;

                    case 31:
                        shrcount++;
                        break;

                    case 34:
                        ppcount++;
                        break;

                    case 35:
                        odcount++;
                        break;

                    default:
                        break;
                    }
                }

            // Only the first unmet condition, in this order, produces a message.
            if(hpcount == 0)
                set_req_msg(req_msg[7]);
            else
            if(save_param[26] > 0)
                set_req_msg(req_msg[8]);
            else
            if(shrcount == 0)
                set_req_msg(req_msg[9]);
            else
            if(kgtcount == 0)
                set_req_msg(req_msg[10]);
            else
            if(prcount == 0)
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
            if(ppcount == 0)
                set_req_msg(req_msg[15]);
            else
            if(odcount == 0)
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
            int phcount = 0;
            int scount = 0;
            int ewcount = 0;
            for(int y = 0;y < 60;y++) {
                for(int x = 0;x < 60;x++)
                    switch(map_data[y][x]) {
                    case 36:
                        phcount++;
                        break;

                    case 37:
                        scount++;
                        break;

                    case 40:
                        ewcount++;
                        break;

                    default:
                        break;
                    }

            }

            if(save_param[9] >= 30000 && phcount == 0)
                set_req_msg(req_msg[0]);
            else
            if(save_param[9] >= 50000 && scount == 0)
                set_req_msg(req_msg[1]);
            else
            if(save_param[9] >= 100000 && ewcount == 0)
                set_req_msg(req_msg[2]);
        }
        // Row 0 starts a new pass, so the temp counters and the 10x10 aura grids (one cell per 6x6
        // block of the 60x60 map) are zeroed before any row adds to them.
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
            item = map_data[save_param[6]][x];
            boolean ele_stop;
            if(IS_USE_ELE(item)) {
                // save_param[25] counts power users in scan order this pass and indexes the marks
                // from the last pass. The bound check is needed because the user count can grow
                // between passes.
                if(save_param[25] < save_param[24] && ele_lack_mark[save_param[25]] != 0)
                    map_param[save_param[6]][x] = SetEleStop(map_param[save_param[6]][x]);
                else
                if(save_param[24] != 0 && build_count[38] + build_count[39] > 0)
                    map_param[save_param[6]][x] = ClrEleStop(map_param[save_param[6]][x]);
                ele_stop = IsEleStop(map_param[save_param[6]][x]);
                if(!ele_stop)
                    build_count_temp[item]++;
                save_param[25]++;
            } else {
                ele_stop = false;
                build_count_temp[item]++;
            }
            // Price is sampled once per 6-column block and reused for the next five tiles.
            if(x % 6 == 0)
                price = PriceIndex(x, save_param[6]);
            int traffic = 0;
            int popu = 0;
            switch(item) {
            default:
                break;

            case 31:
                popu = GetPopu(map_param[save_param[6]][x]);
                if(ele_stop)
                    popu--;
                else
                if(popu == 0)
                    popu++;
                else
                if(popu == 1) {
                    // Growth chance in percent is max(14-rate,0)*100/max(7+pollution+crime,1).
                    // Example: rate 9, pollution 4, crime 3 gives 5*100/14=35. A rate of 14 or
                    // more means no growth.
                    if(build_count[32] != 0 && build_count[33] != 0 && has_traffic(x - 1, save_param[6] - 1, cmd_size[4]) && Rand(100) < Math.max(14 - save_param[48], 0) * 100 / Math.max(7 + PolluIndex(x, save_param[6]) + CrimeIndex(x, save_param[6]), 1))
                        popu++;
                } else
                if(build_count[31] != 0 && Rand(100) < build_count[33] * 2 * 100 / build_count[31] && Rand(100) < build_count[32] * 2 * 100 / build_count[31] && (save_param[9] < 30000 || build_count[36] != 0) && has_traffic(x - 1, save_param[6] - 1, cmd_size[4])) {
                    if(Rand(100) < Math.max(14 - save_param[48], 0) * 100 / Math.max(7 + PolluIndex(x, save_param[6]) + CrimeIndex(x, save_param[6]), 1))
                        popu++;
                } else
                if(Rand(2) == 0)
                    popu--;
                // Population level is kept in 0..5 for items 31 and 32, and 0..4 for item 33.
                if(popu < 0)
                    popu = 0;
                else
                if(popu > 5)
                    popu = 5;
                // The redraw is requested only for changes inside the 25x23 view (ofs_x max
                // 35=60-25, ofs_y max 37=60-23), or up to two tiles left of or above it.
                if(!update_map && (GetPopu(map_param[save_param[6]][x]) != popu || GetPrice(map_param[save_param[6]][x]) != price) && x > ofs_x - 3 && x < ofs_x + 25 && save_param[6] > ofs_y - 3 && save_param[6] < ofs_y + 23)
                    update_map = true;
                map_param[save_param[6]][x] = SetPopu(map_param[save_param[6]][x], popu);
                map_param[save_param[6]][x] = SetPrice(map_param[save_param[6]][x], price);
                save_param[13] += popu_num[popu];
                add_popu_aura(x, save_param[6], popu_num[popu]);
                break;

            case 32:
                popu = GetPopu(map_param[save_param[6]][x]);
                if(ele_stop)
                    popu--;
                else
                if(build_count[33] == 0 || save_param[10] - (save_param[12] + save_param[11]) < 0) {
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
                // The price for item 33 is capped at 1, matching the two rows of i_pollu indexed
                // here.
                map_param[save_param[6]][x] = SetPrice(map_param[save_param[6]][x], Math.min(1, price));
                save_param[15] += popu_num[popu];
                add_pollu_aura(x, save_param[6], i_pollu[Math.min(1, price)][popu]);
                add_popu_aura(x, save_param[6], popu_num[popu]);
                break;

            case 2:
            case 3:
            case 4:
                add_pollu_aura(x, save_param[6], green_pollu);
                break;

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

            case 18:
            case 19:
            case 20:
            case 21:
            case 22:
            case 23:
                traffic = TrafficIndex(x, save_param[6]);
                map_param[save_param[6]][x] = SetTraffic(map_param[save_param[6]][x], traffic);
                add_pollu_aura(x, save_param[6], road_pollu[traffic]);
                // Items 18..29 all reach the shared case below. save_param[43] counts all of them;
                // save_param[45] counts only 24..29.
                save_param[43]++;
                // fall through

            case 24:
            case 25:
            case 26:
            case 27:
            case 28:
            case 29:
                if(item >= 24)
                    save_param[45]++;
                // This only happens when save_param[23] is below 100. The chance grows with
                // 3*(100-save_param[23]) against the tile count, with an extra 1-in-10 roll. The
                // >0 check keeps Rand from being given zero.
                if(save_param[23] < 100 && save_param[42] + save_param[44] > 0 && Rand(save_param[42] + save_param[44]) < 3 * (100 - save_param[23]) && !IsBurning(map_param[save_param[6]][x]) && Rand(10) == 1) {
                    remove_traffic(x, save_param[6]);
                    // item is re-read so the fire check below sees the tile as it is after
                    // removal.
                    item = map_data[save_param[6]][x];
                }
                break;

            case 34:
                if(!ele_stop)
                    add_police_aura(x, save_param[6]);
                break;

            case 35:
                if(!ele_stop)
                    add_fire_aura(x, save_param[6]);
                break;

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
            int rci_count = build_count[31] + build_count[32] + build_count[33];
            // With rci_count RCI tiles, each tile has a 1/256 * 1/rci_count chance, so about one
            // new fire per 256 passes. A fire only starts when none is already active.
            if(!disaster_off && rci_count > 0 && IS_RCI(item) && save_param[29] == 0 && !ele_stop && Rand(256) == 0 && Rand(rci_count) == 0) {
                map_param[save_param[6]][x] = SetBurning(map_param[save_param[6]][x]);
                save_param[29]++;
                disas_x = x;
                disas_y = save_param[6];
            } else
            if(save_param[29] != 0 && IS_BURN(item)) {
                if(IsBurning(map_param[save_param[6]][x])) {
                    map_param[save_param[6]][x] = SetOldBurn(map_param[save_param[6]][x]);
                    // The chance of burning down is 3*FireIndex+30 percent, so it is 30% even with
                    // no fire cover.
                    if(Rand(100) < (3 * FireIndex(x, save_param[6]) + 30))
                        burn_down(x, save_param[6]);
                } else
                if(!disaster_off && burn_around(x, save_param[6]) && Rand(2) == 0) {
                    map_param[save_param[6]][x] = SetBurning(map_param[save_param[6]][x]);
                    save_param[29]++;
                }
            }
        }

        // The tornado advances every even row, 30 steps per pass. It follows a straight line by
        // stepping the longer axis by one and interpolating the other.
        if(save_param[6] % 2 == 0 || tornadoCheat) {
            if(save_param[30] >= 0) {
                int move_x = save_param[33] - save_param[31];
                int move_y = save_param[34] - save_param[32];
                if(Math.abs(move_x) > Math.abs(move_y)) {
                    save_param[35] += move_x <= 0 ? -1 : 1;
                    // move_x cannot be zero here, because its magnitude exceeds that of move_y.
                    save_param[36] = save_param[32] + move_y * (save_param[35] - save_param[31]) / move_x;
                    if(save_param[35] == save_param[33])
                        save_param[30] = -1;
                } else {
                    save_param[36] += move_y <= 0 ? -1 : 1;
                    save_param[35] = save_param[31] + move_x * (save_param[36] - save_param[32]) / move_y;
                    if(save_param[36] == save_param[34])
                        save_param[30] = -1;
                }
                if(save_param[30] >= 0) {
                    // While active, save_param[30] alternates between 0 and 1. It becomes -1 when
                    // the track reaches its end.
                    save_param[30] ^= 1;
                    disaster(save_param[35], save_param[36], 3, 3);
                }
            } else
            if(!disaster_off && save_param[6] == 0 && MonthOfDays(save_param[7]) == 9 && Rand(32) == 0 || tornadoCheat) {
                // Positions from Rand(57) keep the 3x3 disaster area inside the 60-tile map.
                save_param[35] = save_param[31] = Rand(57);
                save_param[36] = save_param[32] = Rand(57);
                save_param[33] = Rand(57);
                save_param[34] = Rand(57);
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
        if(save_param[6] % 4 == 0 || godzillaCheat) {
            if(save_param[37] > 0) {
                if(--save_param[37] != 0) {
                    // Moving past the 0..56 range throws. The catch picks a new direction and
                    // resets the turn timer, and the loop retries until a move succeeds. From any
                    // position in range, some direction always works.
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
                            // save_param[38] counts steps until the next random turn while the
                            // monster is active.
                            save_param[38] = 10;
                        }
                    } while(true);
                    if(--save_param[38] <= 0) {
                        save_param[41] = Rand(4);
                        save_param[38] = 10;
                    }
                    disaster(save_param[39], save_param[40], 3, 3);
                } else {
                    save_param[38] = save_param[7];
                }
            } else
            if(!disaster_off && Rand(4) == 0 && save_param[7] - save_param[38] > 360 || godzillaCheat) {
                int pollumax = 0;
                if(!godzillaCheat) {
                    a2:
                    for(int y = 0;y < 10;y++) {
                        for(int x = 0;x < 10;x++)
                            if(PolluIndex(x, y) >= 8 && ++pollumax >= 10)
                                break a2;
                    }

                } else {
                    pollumax = 10;
                }
                if(pollumax >= 10) {
                    // 120 steps at one step every fourth row is 15 steps per pass, so the monster
                    // lasts 8 passes.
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

        // The map is simulated one row per call, with save_param[6] as the current row. All
        // per-pass totals go into the temp arrays and counters, and they are only copied to the
        // live ones here, after row 59. So during a pass every reader sees only complete figures
        // from the previous pass.
        if(++save_param[6] > 59) {
            System.arraycopy(build_count_temp, 0, build_count, 0, 44);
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

            // Supply is 12 per item-38 building and 36 per item-39 building. Example: two 38s and
            // one 39 give 24+36=60; with 75 users, save_param[26]=15 buildings go without power.
            int ele_room = build_count[38] * 12 + build_count[39] * 36;
            save_param[26] = Math.max(save_param[24] - ele_room, 0);
            for(int i = 0;i < save_param[24];i++)
                ele_lack_mark[i] = (byte)(i < save_param[26] ? 1 : 0);

            // The first save_param[26] marks are set to 1 and then randomly swapped. This spreads
            // the outage over random users in scan order instead of always the first ones on the
            // map.
            if(save_param[26] > 0) {
                for(int i = 0;i < save_param[24];i++) {
                    int a = Rand(save_param[24]);
                    int b = Rand(save_param[24]);
                    int tmp = ele_lack_mark[a];
                    ele_lack_mark[a] = ele_lack_mark[b];
                    ele_lack_mark[b] = (byte)tmp;
                }

            }
            if(build_count[32] + build_count[33] >= build_count[31]) {
                if(save_param[16] < 4)
                    save_param[16]++;
            } else
            if(save_param[16] > -4)
                save_param[16]--;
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
                SetPresentFlag(28, 4);
                SetPresentFlag(27, 4);
                set_req_msg(present_msg[present_num(4)]);
            }

            if(build_count[42] >= 3) {
                if(!CheckPresentFlag(28, 32)) {
                    // 56 is 8|16|32. Reaching a higher tier also marks the lower tiers, so they
                    // never award later. Flag 8 in slot 27 limits the message to once for the
                    // whole group.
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
                    // 448 is 64|128|256 and 192 is 64|128, using the same tier scheme as above.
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

            save_param[6] = 0;
        }
        if(disas_x >= 0) {
            // The view is moved to the disaster, clamped to the map, and the cursor is kept over
            // the disaster tile.
            ofs_x = Math.min(35, Math.max(0, disas_x - 12));
            ofs_y = Math.min(37, Math.max(0, disas_y - 11));
            csr_x = disas_x - ofs_x;
            csr_y = disas_y - ofs_y;
        }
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
        // Each tested low bit is copied to a high bit, and then all tested bits are cleared (0x174
        // = 4|0x10|0x20|0x40|0x100). Example: 0x14 becomes 0x30000.
        if((key & 4) != 0)
            key |= 0x20000;
        if((key & 0x10) != 0)
            key |= 0x10000;
        if((key & 0x40) != 0)
            key |= 0x40000;
        if((key & 0x100) != 0)
            key |= 0x80000;
        if((key & 0x20) != 0)
            key |= 0x100000;
        key &= ~0x174;
        return key;
    }
}
