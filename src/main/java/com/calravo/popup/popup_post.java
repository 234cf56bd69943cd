/*
 * Mailbox popup with two modes sharing static state: a receive view listing five entries from
 * infos.posts, and a send view for picking one of 11 items. SetMode switches mode and calls
 * MakeFont, which writes the text for the current mode into c_res.fnts; receive mode also calls
 * proc_network.PostList. Remake only sets a flag that Process consumes on its next frame to
 * rebuild the text. SendOK shows a completion sub-popup through popup_default; while it is up it
 * takes all input and is drawn over the mailbox. Process and Draw each branch on mode, and each
 * Process* method repeats its Draw* method's geometry so the hit boxes match the drawn buttons.
 */
package com.calravo.popup;

import com.calravo.balance.bal_str;
import com.calravo.game_info.infos;
import com.calravo.jumpc2.Var;
import com.calravo.jumpc2.c_res;
import com.calravo.jumpc2.proc_popup;
import com.calravo.module.t2d;
import com.calravo.module.t_popup;
import com.calravo.module.t_util;
import com.calravo.process.proc_network;

//--------------------------------------------------------------
//!@brief 郵便受箱ポップアップ
//--------------------------------------------------------------
public class popup_post {
    /**
     * MODE_POST_RECV or MODE_POST_SEND; chooses the Process/Draw path and the font layout MakeFont
     * builds.
     */
    private static int mode;	//現在のモード
    /**
     * Child popup created by SendOK; null until then, and reset by Init.
     */
    private static t_popup sub;
    /**
     * Set by Remake and cleared by the next Process frame, which rebuilds the text at that point.
     */
    private static boolean is_remake;	/**< 再作成フラグ	*/
    /**
     * True from SendOK until the sub-popup's Process returns a value other than -1.
     */
    private static boolean is_popup;	/**< ポップアップ表示中	*/
    /**
     * Item index 0..10 from the send grid; SetMode resets it to 0 on entering send mode.
     */
    private static int select;			/**< 送るアイテムの選択	*/
    /**
     * Changed only through SetRecvNum; SetMode leaves it as is.
     */
    private static int num_send;	//送る個数
    
    private static final int MODE_POST_RECV = 0;	//受信モード
    private static final int MODE_POST_SEND = 1;	//送信モード
    
    //--------------------------------------------------------------
    //!@brief 初期化
    //--------------------------------------------------------------
    public static void Init(t_popup parent){
    	// Clearing sub means Process's close path touches no sub-popup left from an earlier
    	// opening.
    	sub = null;
    	parent.Popup();
    	
    	is_remake = false;
    	is_popup = false;
    	
    	//ポストリスト取得
    	SetMode(MODE_POST_RECV);
    }
    //--------------------------------------------------------------
    //!@brief モード変更
    //--------------------------------------------------------------
    public static void SetMode(int mode_set){
    	// Receive mode asks the network for the post list; send mode starts with item 0 selected.
    	// Both rebuild the text afterwards.
    	mode = mode_set;
    	
    	//受信モードはポストリストを取得
    	if(mode == MODE_POST_RECV)
    		proc_network.PostList();
    	else
    		select = 0;
    	
    	MakeFont();
    }
    //--------------------------------------------------------------
    //!@brief 再作成
    //--------------------------------------------------------------
    public static void Remake(){
    	is_remake = true;
    }
    //--------------------------------------------------------------
    //!@brief 送信完了
    //--------------------------------------------------------------
    public static void SendOK(){
    	// Writes the completion message into font slot 0, which MakeFont does not use, then sets
    	// up the child popup that Process and Draw hand control to.
    	is_popup = true;
    	//完了メッセージ表示
    	c_res.fnts.Insert(0, bal_str.str_popup_post[0]);
    	c_res.fnts.Build();
    	
    	//サブポップアップ
    	sub = proc_popup.GetPopup();
    	popup_default.Set(sub, 1, false);
    }
    //--------------------------------------------------------------
    //!@brief 文字列作成
    //--------------------------------------------------------------
    public static void MakeFont(){
    	//フォントとして入れ直す
		if(mode == MODE_POST_RECV){
			// Runs for all five entries. Post i uses slots 20+2i (sender) and 21+2i (content) plus
			// slot 30+i (deadline); post 3, for example, uses 26, 27 and 33, matching what
			// DrawPost reads.
			for (int i = 0; i < 5; i++) {
				//差出人
				if(infos.posts[i].sender_type == 0)
					c_res.fnts.InsertSmall(20 + (i * 2), String.format(bal_str.str_popup_post[1], infos.posts[i].str));
				else
					c_res.fnts.InsertSmall(20 + (i * 2), String.format(bal_str.str_popup_post[2], infos.posts[i].str));
				//内容
				c_res.fnts.InsertSmall(21 + (i * 2),
						bal_str.str_get_item[infos.posts[i].type] + " x " + infos.posts[i].num);
				//残り期限(受信から3日)
				int limit = infos.posts[i].at + 259200;
				int time = limit - t_util.GetUnixTime();
				// Whole days, remaining hours and remaining minutes: 100000 seconds left gives 1, 3
				// and 46. Once the deadline passes, all three are <= 0 and only the prefix is shown.
				int days = time / 60 / 60 / 24;
				int hours = time / 60 / 60 % 24;
				int minutes = time / 60 % 60;
				StringBuilder str = new StringBuilder();
				str.append(bal_str.str_popup_post[3]);
				if(days > 0)
					str.append(" " + days + bal_str.str_popup_post[4]);
				if(hours > 0)
					str.append(" " + hours + bal_str.str_popup_post[5]);
				if(minutes > 0)
					str.append(" " + minutes + bal_str.str_popup_post[6]);
				// The deadline line is the prefix plus only the positive parts; with 90 seconds
				// left it is the prefix followed by " 1" and the minute unit.
				c_res.fnts.InsertSmall(30 + i, str.toString());
			}
		}
		//送信相手入力
		else{
			// Send mode only refreshes slot 20, the recipient text DrawSend shows.
			c_res.fnts.Insert(20, Var.recv_id);
		}
		
		// A single Build after all inserts makes the new strings available to Draw.
		c_res.fnts.Build();
    }
    //--------------------------------------------------------------
    //!@brief 送る数セット
    //--------------------------------------------------------------
    public static void SetRecvNum(int num){
    	num_send = num;
    }
    //--------------------------------------------------------------
    //!@brief 処理
    //--------------------------------------------------------------
	public static int Process(t_popup pop) {
		int ret = -1;
		if (pop.Process()) {
			// When the mailbox closes, any sub-popup is hidden as well.
			if(sub != null)
				sub.is_popup = false;
			
			ret = pop.exit_ret;
		} else if (pop.mode != 2) {
				// Handled before input so the rebuilt text is already in place this frame.
				if(is_remake){
					is_remake = false;
					MakeFont();
				}
				
				// While the completion sub-popup is shown, mailbox buttons get no clicks.
				if(is_popup){
					if(popup_default.Process(sub) != -1)
						is_popup = false;
				} else { 
					int result;
					if(mode == MODE_POST_RECV)
						result = ProcessRecv();
					else
						result = ProcessSend();
					// Only ProcessRecv can return 0 (its close button); ProcessSend always returns
					// -1, so closing from send mode goes back to receive mode instead.
					if(result >= 0){
						pop.Exit(result);
					}
				}
		}
		return ret;
	}

    //-----------------------------------------------------------------
	//!@brief 描画
    //-----------------------------------------------------------------
	public static void Draw() {
		if(mode == MODE_POST_RECV)
			DrawRecv();
		else
			DrawSend();
		
		// The sub-popup is drawn last so it covers whichever mode view was just drawn.
		if(is_popup){
			t2d.ClearScreen(0, 0, 0, 192);
			sub.Zoom();
			popup_default.Draw();
			sub.Restore();
		}
	}
	
	//--------------------------------------------------------------
	//!@brief 受信時の処理
	//--------------------------------------------------------------
	public static int ProcessRecv(){
		// Same 512x540 frame as DrawRecv.
		float xl = 512;
		float yl = 540;
		float draw_x = (Var.screen_width - xl) / 2;
		float draw_y = (Var.screen_height - yl) / 2;
		
		// Row i's receive button is at draw_x+381, draw_y+30+87i, which is DrawPost's button at
		// xx+363, yy+14 with xx = draw_x+18 and yy = draw_y+16+87i. Empty entries (null str) are
		// skipped, as DrawPost draws no button for them.
		for (int i = 0; i < 5; i++) {
			// 受け取るボタン
			if (infos.posts[i].str != null && t_util.IsClick(draw_x + 363 + 18, draw_y + 14 + 16 + i * 87, 101, 57)) {
				// Sends the post's idx field, not the row number.
				proc_network.PostRecv(infos.posts[i].idx);
			}
		}
		
		//一発全部受け取る
		if(t_util.IsClick(draw_x + 369, draw_y + 460, 136, 74)){
			proc_network.PostRecvAll();
		}
		
		//送信へ
		if (t_util.IsClick(draw_x + 11, draw_y + 457, 99, 76))
			SetMode(MODE_POST_SEND);
		//×ボタン
		if (t_util.IsClick(draw_x + 460, draw_y - 60, 57, 57))
			return 0;
		
		return -1;
	}
	
	//--------------------------------------------------------------
	//!@brief 送信時の処理
	//--------------------------------------------------------------
	public static int ProcessSend(){
		float xl = 512;
		float yl = 444;
		float draw_x = (Var.screen_width - xl) / 2;
		float draw_y = (Var.screen_height - yl) / 2;
		
		// Builds a 6-column, 2-row grid of 80-px cells minus the last cell: 11 items, and select =
		// x + 6y stays in 0..10; the cell at x=2, y=1 selects 8.
		for (int y = 0; y < 2; y++) {
			for (int x = 0; x < 6; x++) {
				//最後の枠は除く
				if(y == 1 && x == 5)
					continue;
				
				if (t_util.IsClick(draw_x + 22 + x * 80, draw_y + 23 + y * 80, 73, 74))
					select = x + (y * 6);
			}
		}
		
		// Input panel origin, the same point DrawSend uses for its input frame.
		float xx = draw_x + 20;
		float yy = draw_y + 200;
		
		//送信相手入力
		if (t_util.IsClick(xx, yy, 471, 39))
			t_util.Msg(200);

		//個数
		if (t_util.IsClick(xx + 88, yy + 48, 384, 121))
			t_util.Msg(201);
		
		//送信
		if (t_util.IsClick(draw_x + 189, draw_y + 363, 136, 74))
		{
			// SaveOnline runs first, then PostSend gets the current select, num_send and
			// Var.recv_id; the recipient and count are not edited in this method.
			proc_network.SaveOnline();
			proc_network.PostSend(select, num_send, Var.recv_id);
		}
		
		// ×ボタン
		if (t_util.IsClick(draw_x + 460, draw_y - 60, 57, 57))
			SetMode(MODE_POST_RECV);
		
		// Always -1: send mode never closes the mailbox directly.
		return -1;
	}
	
	//--------------------------------------------------------------
	//!@brief ポストを描画
	//--------------------------------------------------------------
	public static void DrawPost(float xx, float yy, int post_idx){
		//アイテムがない場合は枠のみ
		if(infos.posts[post_idx].str == null){
			// Empty entries draw only the frame and return, so no text or receive button appears.
			final int layer_id = 1;
			c_res.post.AddLayerNow(xx, yy, layer_id, 255);
			return;
		}
		
		//アイテムがある場合
		c_res.post.RenderStart();
		//枠
		{
			final int layer_id = 1;
			c_res.post.AddLayer(xx, yy, layer_id);
		}
		//アイテム图
		{
			// Item images start at layer 9, so the image is 9 + item type, the same base as the
			// send grid.
			final int layer_id = 9;
			c_res.post.AddLayer(xx + 14, yy + 11, layer_id
					+ infos.posts[post_idx].type);
		}
		c_res.post.Rendering();
		
		c_res.fnts.RenderStart();
		for(int i = 0; i < 2; i++)
			c_res.fnts.Draw(xx + 219, yy + 8 + i * (69 / 3), 1, 20 + (post_idx * 2) + i);
		//残り期限
		c_res.fnts.Draw(xx + 219, yy + 8 + 2 * (69 / 3), 1, 30 + post_idx);
		c_res.fnts.Rendering();
		
		//受け取るボタン
		t_util.DrawButton(c_res.post, xx + 363, yy + 14, 101, 57, 3);
	}
    //--------------------------------------------------------------
    //!@brief 受信時の描画
    //--------------------------------------------------------------
	public static void DrawRecv(){
		float xl = 512;
		float yl = 540;
		float draw_x = (Var.screen_width - xl) / 2;
		float draw_y = (Var.screen_height - yl) / 2;
		
		c_res.popup.DrawNinePatch(draw_x, draw_y, xl, yl, 255);
		
		//タイトル部分
		float xx = draw_x - 10;
		float yy = draw_y - 64;
		c_res.common.RenderStart();
		final int layer_id = 0;
		// Title bar is 540 wide and starts 10 px left of the frame, so it overhangs both sides.
		c_res.common.AddLayerDetail(xx, yy, xx + 540, yy + 65,
				layer_id, 255);
		c_res.common.Rendering();
		
		//題名文字
		c_res.post.AddLayerNow(draw_x + 110, draw_y - 45, 0, 255);
		
		// Rows are 87 px apart starting 16 px below the frame top; ProcessRecv uses the same
		// spacing.
		for (int i = 0; i < 5; i++) {
			DrawPost(draw_x + 18, draw_y + 16 + i * 87, i);
		}
		
		//全部受け取るボタン
		t_util.DrawButton(c_res.post, draw_x + 369, draw_y + 460, 136, 74, 4);
		
		//×ボタン
		t_util.DrawButton(c_res.common, draw_x + 460, draw_y - 60, 57, 57, 9);
		
	}
	//--------------------------------------------------------------
	//!@brief 送信アイテムを描画
	//--------------------------------------------------------------
	public static void DrawSendItem(float xx, float yy, int item_id){
		// The frame is layer 7 for the selected item and 6 otherwise, then the item image 9 +
		// item_id on top, all in one batch.
		c_res.post.RenderStart();
		//枠
		if(select == item_id){
			int layer_id = 7;
			c_res.post.AddLayer(xx, yy, layer_id, 255);
		} else {
			int layer_id = 6;
			c_res.post.AddLayer(xx, yy, layer_id, 255);
		}

		//アイテム图
		final int layer_id = 9;
		c_res.post.AddLayer(xx + 12, yy + 8, layer_id + item_id, 255);
		c_res.post.Rendering();
	}
	
	//--------------------------------------------------------------
	//!@brief アイテム所持数取得
	//--------------------------------------------------------------
	public static int NumHaveItem(int item_id){
		// Indices 0..7 read num_items, 8..10 read goods[0..2], anything else gives -1; select is
		// always within 0..10.
		if(item_id < 8)
			return infos.save.num_items[item_id];
		//道具
		switch(item_id){
		case 8:
			return infos.save.goods[0];
		case 9:
			return infos.save.goods[1];
		case 10:
			return infos.save.goods[2];
		default:
			break;
		}
		return -1;
	}

    //--------------------------------------------------------------
	//!@brief 送信時の描画
    //--------------------------------------------------------------
	public static void DrawSend(){
		float xl = 512;
		float yl = 444;
		float draw_x = (Var.screen_width - xl) / 2;
		float draw_y = (Var.screen_height - yl) / 2;
		
		c_res.popup.DrawNinePatch(draw_x, draw_y, xl, yl, 255);
		
		//タイトル部分
		float xx = draw_x - 10;
		float yy = draw_y - 64;
		c_res.common.RenderStart();
		final int layer_id = 0;
		c_res.common.AddLayerDetail(xx, yy, xx + 540, yy + 65,
				layer_id, 255);
		c_res.common.Rendering();
		
		// This batch holds the title text, input frame (layer 20), selected item image (9 +
		// select), owned count and send count, submitted by the following Rendering call.
		c_res.post.RenderStart();
		c_res.post.AddLayer(draw_x + 110, draw_y - 45, 0, 255);
		
		//入力部分
		xx = draw_x + 20;
		yy = draw_y + 200;
		// Input frame at draw_x+20, draw_y+200, the origin ProcessSend uses for the recipient and
		// count hit boxes.
		c_res.post.AddLayer(xx, yy, 20, 255);
		//選択アイテム表示
		c_res.post.AddLayer(xx + 18, yy + 54, select + 9, 255);
		//アイテムの所持数
		c_res.post.DrawNumComma(xx + 300, yy + 58, 1,
				2, NumHaveItem(select),
				21, 31, 255);
		//アイテムの送る数
		c_res.post.DrawNumComma(xx + 300, yy + 98, 1,
				2, num_send,
				21, 31, 255);
		
		c_res.post.Rendering();
		
		// Same 11-cell grid and select = x + 6y layout as ProcessSend.
		for (int y = 0; y < 2; y++) {
			for (int x = 0; x < 6; x++) {
				//最後の枠は除く
				if(y == 1 && x == 5)
					continue;
				
				DrawSendItem(draw_x + 22 + x * 80, draw_y + 23 + y * 80, x + (y * 6));
			}
		}
		
		// Slot 20 holds Var.recv_id as filled by MakeFont in send mode.
		c_res.fnts.RenderStart();
			//相手の名前
			c_res.fnts.Draw(xx + 330, yy + 4, 1, 20);
		c_res.fnts.Rendering();
		
		//×ボタン
		t_util.DrawButton(c_res.common, draw_x + 460, draw_y - 60, 57, 57, 9);
		
		// Send button, drawn at the rectangle ProcessSend tests before calling PostSend.
		t_util.DrawButton(c_res.post, draw_x + 189, draw_y + 363, 136, 74, 8);
	}
}
