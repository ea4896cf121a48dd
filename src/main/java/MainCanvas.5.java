import javax.microedition.lcdui.Canvas;
import javax.microedition.rms.RecordStore;

public final class MainCanvas extends Canvas implements Constants, Runnable
{
	private static String stored_score;
	private static String nickname;
	private static char letter;

	/* 各種状態の保持 */
	public static int previous_state;
	public static int state = 0;

	private static int[] save_param;		// ステージ情報
	private static byte[][] map_data;	// 地形
	private static short[][] map_param;	// 建物や地形の数値
	private static int map_list_csr;		// マップ選択時のカーソル位置
	private static int map_ofs;		// マップ選択時の表示オフセット
	private static int land_size;		// 撤去対象のサイズ

	private static String[] help_string = null;

	private static long startTime;

	private static boolean sound_off;   //サウンドON＆OFF
	private static int help_ofs;   // ヘルプメッセージスクロール用
	private static int string_height;

	// メニュー用
	private static int menu_csr;
	private static int menu_max;
	private static int present = 0;

	private static boolean num_up_down;	// ＋－で数値を変化させるとき
	public static String screen_msg = "";

	private static int[] stat_data;	// 統計
	public static Sim parent;

	//--------------------------------------------------
	// スコアの記録がRecordStore["simScore"]に存在するか確認する。
	//--------------------------------------------------
	private static final boolean high_score_stored()
	{
		// Any failure, such as a missing store or missing record 1, reports no score. stored_score
		// is updated only on success.
		boolean isStored = true;
		try
		{
			RecordStore store = RecordStore.openRecordStore("simScore",false);
			byte[] record = store.getRecord(1);
			stored_score = new String(record);
			store.closeRecordStore();
		}
		catch(Exception e)
		{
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
		screen_msg = "";
		menu_csr = 0;
		try
		{
			// If op_menu has no row for this menu, menu_max keeps its previous value; the cases
			// below may set it.
			menu_max = op_menu[menu - 1].length;
		}
		catch(Exception e){}
		num_up_down = false;
		state = menu;

		switch (menu)
		{
		case 1:         // 開始メニュー
			// The cursor starts on "continue" (0) only when save data exists; otherwise it starts
			// on "new" (1).
			if (!is_saved()) menu_csr = 1;
		break;
		case 2:     //ロードする都市の選択
			get_map_list();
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
		case 15:
			string_height = getStringHeight(wrap(strings[op_menu[state - 1][0]], 183));
			help_ofs = 0;
			menu_max = 1;
			break;
		case 32: //スコア入力画面に移行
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
					// Play starts only after a successful load; on failure the start menu stays
					// active.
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
			// Any confirmation on this screen clears the saved data and returns to the start menu.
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
		screen_msg = "";
		// System menu states are offset by 25, so system menu 1 is state 26.
		state = menu + 25;
		menu_csr = 0;
		num_up_down = false;
		switch (menu)
		{
		case 2: 		// 設定値の選択
			menu_csr = save_param[8];
			break;
		case 3: 		// 統計
			// Tiles that pass IS_RCI are counted at v - 31, so their codes must map to 0..2; slot
			// 3 counts other buildings.
			stat_data[3] = stat_data[2] = stat_data[1] = stat_data[0] = 0;
			int v;
			for (int y = 0; y < 60; ++y)
			{
				for (int x = 0; x < 60; ++x)
				{
					v = map_data[y][x];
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
		boolean ok = true;

		switch (menu)
		{
		case 1:
			if (sound_off)
			{
			}
			switch (menu_csr)
			{
			case 0:
				// menu_csr is 0 here, so previous_state 0 tells the save dialog to return to the
				// game afterwards.
				previous_state = menu_csr;
				begin_sys_menu(5);
				return;
			case 1:
				begin_sys_menu(4);
				return;
			default:
				// ok is still true in this branch, so sound 4 always plays.
				PLAY(ok ? 4 : 5);
				state = 21;
				redraw(31, true);
				return;
			}
		case 5: // 保存選択時
			if (menu_csr == 0) // はいを選択時
			{
				// When returning to the game, the save result is ignored and play continues either
				// way.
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
			// Only 0 and 1 are stored. Any other cursor keeps the old setting and plays sound 5.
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
		// Out-of-range coordinates are ignored so callers can pass the neighbours of edge tiles
		// without checking them.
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
			// Codes 18-20 are plain road and 21-23 are road on tile 17. Both directions give the
			// junction (20/23), horizontal only gives 19/22, and vertical or isolated gives 18/21.
			// Transit codes 24-29 follow the same pattern.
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
			return (byte)(3 + Rand(2));
		case 4:
		    // Once save_param[9] reaches 10000, items 42 and 41 each have a 1-in-16 chance of
		    // replacing 31.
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
		int item = map_data[y][x];
		if ((21 <= item && item <= 23) || (27 <= item && item <= 29)) 
		{
			// Removing a road or transit line laid on 17 restores the 17 beneath it; anything else
			// becomes 0.
			map_data[y][x] = 17;	// 17の上に敷設されていたとき
		}
		else 
		{
			map_data[y][x] = 0;
		}
		map_param[y][x] = 0;
		// Neighbours are re-shaped after removal so they stop joining toward this tile.
		// Out-of-range neighbours are ignored by adjust_road.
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
		int size = cmd_size[cmd];
		int cost;
		if (cmd == 0) // ブルドーザーの場合
		{
			// Tile 30 is part of a larger building; its param holds the centre coordinates, so
			// demolition always starts from the centre.
			if (map_data[y][x] == 30) // 複数マスの建物の一部の場合は中心へ
			{
				int param = map_param[y][x];
				y = GetRoundY(param);
				x = GetRoundX(param);
			}
			byte item = map_data[y][x];
			if (item == 0 || item == 17 || IsBurning(map_param[y][x])) 
			{
				return false; // 不可
			}
			land_size = item_size[item];
			// Single tiles pay the fixed clearing fee; larger buildings pay size squared plus one,
			// so a 3×3 building costs 3*3+1 = 10.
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
						// For multi-tile buildings (x, y) is the centre here, so the loop starts
						// one tile up and left; the centre becomes 0 and the surrounding tiles
						// become 1.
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
					item = map_data[y + i][x + j];
					if (IS_BURN(item) && IsBurning(map_param[y + i][x + j]))
					{
						return false;	// 建設不可
					}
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
					// A road or transit line on tile 17 pays both the doubled build cost and this
					// clearing fee, because 17 is non-zero.
					if (item != 0) cost += cmd_cost[0]; // 更地でなければ撤去費を加算します。
				}
			}
			if (save_param[19] < cost) return false; // 資金不足
			item = cmd_to_item(cmd, x, y);
			int param = 0;
			if (cmd == 5) //プレゼントの建設
			{
				if (present == 0) 
				{
					return false; // プレゼントを持っていないとき
				}
				// The present is used up only after the funds check has passed, and its flag is
				// cleared so it can be placed only once.
				param = SetPresent(param, present_num(present));
				ClearPresentFlag(27, present);
				present = 0;
			}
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
						// When building, (x, y) is the top-left corner. The item goes on the
						// centre tile and every other tile becomes 30, holding the centre's
						// coordinates, which bulldozing, fire checks and disasters use to find the
						// centre.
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
			// cmd_to_item returns only the base variant, so the new tile and its four neighbours
			// are re-shaped afterwards.
			if (cmd == 1 || cmd == 2)	// 道路
			{
				adjust_road(x, y - 1);
				adjust_road(x, y + 1);
				adjust_road(x - 1, y);
				adjust_road(x + 1, y);
				adjust_road(x, y);
			}
		}
		// Funds are deducted only here, after every check has passed, so each early false return
		// leaves the map and the money unchanged.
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
		// n counts the tile itself, so n >= 3 means at least two connected neighbours. A tile with
		// exactly one neighbour still counts if that neighbour has n >= 3.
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
		int param = map_param[y][x];
		if (IsOldBurn(param)) return true;
		// A part tile (30) is burning if its centre is burning.
		return (map_data[y][x] == 30 && IsOldBurn(map_param[GetRoundY(param)][GetRoundX(param)]));
	}

	//--------------------------------------------------
	// 対象の周囲が燃えているかを判定
	// @param int x 対象のX座標
	// @param int y 対象のY座標 
	// @return 燃焼の有無
	private static boolean burn_around(int x, int y)
	{
		int size = item_size[map_data[y][x]];
		// The centre is shifted to the top-left corner so the ring check covers the whole
		// footprint.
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
		// Paired with the increment in disaster: save_param[29] counts burning buildings, dropping
		// once per building that burns down.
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
					if (item == 30)
					{
						x = GetRoundX(param);
						y = GetRoundY(param);
						item = map_data[y][x];
						param = map_param[y][x];
					}
					// Part tiles redirect to the centre, so the IsBurning check stops a building
					// being lit and counted more than once.
					if (!IsBurning(param) && IS_BURN(item))	// 燃えておらず可燃物の場合
					{
						map_param[y][x] = SetBurning(map_param[y][x]);
						save_param[29]++;
					}
				}
			}
		}
	}
}
