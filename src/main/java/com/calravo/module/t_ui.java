/*
 * Loads a JSON layout that describes a UI screen, draws it, and tests clicks against it. Load
 * parses the file, sizes the canvas from "init", and allocates the value and texture slots. Before
 * drawing, the caller fills the textures with SetTexture, the font with SetFonts and the numbers
 * with SetValue. Draw and DrawNoPush walk the "process" array front to back and hand each entry to
 * DrawOne, which dispatches on its "cmd" string. Process walks the same array back to front and
 * returns the "call" number of the first button under the click, or -1.
 */
package com.calravo.module;

import com.calravo.jumpc2.Var;
import com.calravo.process.proc_file;
import com.calravo.process.proc_font;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 汎用UI
 */
public class t_ui {
	//データ
	private JSONObject data				= null;
	//テクスチャ
	private t_tex[] texs				= null;
	//フォント
	private proc_font font;
	//評価値
	private long[] values				= null;

	//横サイズ
	private float width;
	//縦サイズ
	private float height;
	//横の中間
	private float center_x;
	//縦の中間
	private float center_y;

	/**
	 * 初期化処理
	 */
	public t_ui(){

	}

	/**
	 * 初期化処理
	 * @param name		読み込み名
	 */
	public t_ui(String name){
		Load(name);
	}

	/**
	 * 読み込み
	 * @param name		読み込み名
	 */
	public void Load(String name){
		//解放
		Close();
		//ファイルの読み込み
		byte[] bytes = proc_file.Load(name);
		//解析
		try{
			// Close has already nulled data, so if the bytes are not valid JSON, data stays null
			// and Draw and Process return at once. A failure after this line, such as a missing
			// "init" or "textures", leaves data set but values or texs still null.
			data = new JSONObject(new String(bytes));
			JSONObject json = data.getJSONObject("init");

			//サイズ代入
			width = json.getInt("width");
			height = json.getInt("height");
			// A negative size means the screen size from Var is used; e.g. width -1 on a 1280-wide
			// screen gives width 1280 and center_x 640.
			if(width < 0) width = Var.screen_width;
			if(height < 0) height = Var.screen_height;
			// The centres are cached for GetValue's "center_x" and "center_y" anchors and are
			// refreshed only by Load.
			center_x = width / 2.0f;
			center_y = height / 2.0f;
			//評価値の確保
			int num_id = 20;
			// num_id sets how many slots SetValue and the "id", "cur" and "max" fields of entries
			// may index, with a default of 20.
			if(json.has("num_id")) num_id = json.getInt("num_id");
			values = new long[num_id];

			//テクスチャ確保
			JSONArray arr = data.getJSONArray("textures");
			// Only empty slots are made, one per "textures" entry; every index named by an entry's
			// "tex" must be filled with SetTexture before drawing.
			texs = new t_tex[arr.length()];
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * 解放
	 */
	public void Close(){
		// Drops the layout, texture references and values so a reload starts empty; the font and
		// the sizes are kept, so after Load only textures and values need setting again.
		data = null;
		//テクスチャ解放
		if(texs != null){
			for(int i=0; i<texs.length; i++) texs[i] = null;
			texs = null;
		}
		//評価値解放
		values = null;
	}

	/**
	 * テクスチャの設定
	 * @param idx		テクスチャIndex
	 * @param tex		テクスチャ
	 */
	public void SetTexture(int idx, t_tex tex){
		// idx must be below the length of the loaded "textures" array; before a successful Load,
		// texs is null and this throws.
		texs[idx] = tex;
	}

	/**
	 * 評価値を設定
	 * @param idx		評価値Index
	 * @param value		値
	 */
	public void SetValue(int idx, long value){
		// Values are read at draw time by "draw_arr", "number" and "graph" entries, so a change
		// shows on the next Draw without reloading.
		values[idx] = value;
	}

	/**
	 * フォントの設定
	 * @param fnt		フォント
	 */
	public void SetFonts(proc_font fnt){
		font = fnt;
	}

	/**
	 * float型のデータを取得する
	 * @param name		取得する名前
	 * @return			取得した値
	 */
	private float GetValue(String name){
		//補正なし
		if(name.equalsIgnoreCase("right"))			return width;
		if(name.equalsIgnoreCase("bottom"))			return height;
		if(name.equalsIgnoreCase("center_x"))		return center_x;
		if(name.equalsIgnoreCase("center_y"))		return center_y;
		// Any other name, such as "left" or "top", resolves to 0, the canvas origin; matching
		// ignores case.
		return 0;
	}

	/**
	 * float型のデータを取得する
	 * @param val		値
	 * @return			計算した値
	 */
	private float GetValue(JSONArray val){
		// Expects an array holding an anchor name and an offset string; e.g. ["center_x", "-32"]
		// on a 640-wide layout gives 320 - 32 = 288.
		float ret = 0;
		if(val != null){
			try{
				//補正あり
				//  0:名前,    1:加算する数
				ret = GetValue(val.getString(0)) + Float.valueOf(val.getString(1));
			}catch(Exception e){
				// On a malformed array ret is never assigned, so the position falls back to 0.
				e.printStackTrace();
			}
		}
		return ret;
	}

	/**
	 * 画像にクリックしたかどうか
	 * @param draw_x		横描画位置
	 * @param draw_y		縦描画位置
	 * @return				-1＝クリックしていない, 0以上＝クリックした処理
	 */
	public int Process(float draw_x, float draw_y){
		if(data == null) return -1;

		try{
			JSONArray arr = data.getJSONArray("process");
			JSONObject json;
			String cmd;
			float x, y;
			// These locals shadow the fields, so GetValue still sees the layout size while these
			// hold the hit size.
			int width, height, tex;

			int num = arr.length();
			for(int i=0; i<num; i++){
				// Entries are scanned from last to first, the reverse of Draw's order, so where
				// buttons overlap, the one drawn later gets the click.
				json = arr.getJSONObject(num-1-i);
				//コマンドごとの処理
				cmd = json.getString("cmd");
				//--------------------------------------------------
				//ボタンの処理
				//--------------------------------------------------
				if(cmd.equalsIgnoreCase("button")){
					//サイズの取得
					x = draw_x + GetValue(json.getJSONArray("x"));
					y = draw_y + GetValue(json.getJSONArray("y"));
					tex = json.getInt("tex");
					// The "idle" frame's size is the default hit size; "width" and "height" in the
					// entry override it.
					width = json.getInt("idle");
					width = (int)texs[tex].GetWidth(width);
					height = json.getInt("idle");
					height = (int)texs[tex].GetHeight(height);
					if(json.has("width")) width = json.getInt("width");
					if(json.has("height")) height = json.getInt("height");

					// The "call" number is returned as is, and -1 means no hit, so call numbers
					// should be non-negative to stay distinguishable.
					if(t_util.IsClick(x, y, width, height)){
						//クリックした
						return json.getInt("call");
					}
				}
				//--------------------------------------------------
				//ドットグラフィックのボタン処理
				//--------------------------------------------------
				if(cmd.equalsIgnoreCase("button_dark")){
					//サイズの取得
					x = draw_x + GetValue(json.getJSONArray("x"));
					y = draw_y + GetValue(json.getJSONArray("y"));
					tex = json.getInt("tex");
					// For "button_dark", the single "frame" gives the hit size.
					int frame = json.getInt("frame");
					width = (int)texs[tex].GetWidth(frame);
					height = (int)texs[tex].GetHeight(frame);
					if(json.has("width")) width = json.getInt("width");
					if(json.has("height")) height = json.getInt("height");

					if(t_util.IsClick(x, y, width, height)){
						//クリックした
						return json.getInt("call");
					}
				}
				//--------------------------------------------------
				//繰り返しのあるドットグラフィックのボタン処理
				//--------------------------------------------------
				else if(cmd.equalsIgnoreCase("button_dark_repeat")){
					//サイズの取得
					x = draw_x + GetValue(json.getJSONArray("x"));
					y = draw_y + GetValue(json.getJSONArray("y"));
					tex = json.getInt("tex");
					//描画位置の取得
					int frame = json.getInt("frame");
					// add_x and add_y are the step between repeated buttons, and the length of
					// "calls" is the count.
					float add_x = json.getInt("add_x");
					float add_y = json.getInt("add_y");
					width = (int)texs[tex].GetWidth(frame);
					height = (int)texs[tex].GetHeight(frame);
					if(json.has("width")) width = json.getInt("width");
					if(json.has("height")) height = json.getInt("height");

					//callリストの取得
					JSONArray calls = json.getJSONArray("calls");

					//描画位置の初期化
					float pos_x = x;
					float pos_y = y;
					//繰り返し
					for(int j=0; j<calls.length(); j++){
						// Button j sits at x + j*add_x, y + j*add_y; e.g. start 100, add_x 40 and
						// three calls give boxes at 100, 140 and 180, and a hit on the second
						// returns calls[1].
						if(t_util.IsClick(pos_x, pos_y, width, height)){
							//クリックした
							return calls.getInt(j);
						}
						//描画位置を加算
						pos_x += add_x;
						pos_y += add_y;
					}
				}
			}
		}catch(Exception e){
			// A failing entry ends the whole scan here and reports no hit, even if a button not
			// yet tested would have matched.
			e.printStackTrace();
		}
		return -1;
	}

	/**
	 * 一個描画する
	 * @param draw_x		横描画位置
	 * @param draw_y		縦描画位置
	 * @param json			描画データ
	 * @param is_push		ボタンを押している？
	 */
	private void DrawOne(float draw_x, float draw_y, JSONObject json, boolean is_push){
		// Each entry has its own try, so Draw goes on with the remaining entries after a bad one
		// is printed.
		try{
			float x, y;
			String cmd = json.getString("cmd");

			//--------------------------------------------------
			//描画処理
			//--------------------------------------------------
			if(cmd.equalsIgnoreCase("draw")){
				x = draw_x + GetValue(json.getJSONArray("x"));
				y = draw_y + GetValue(json.getJSONArray("y"));
				int tex = json.getInt("tex");
				int frame = json.getInt("frame");
				int alpha = 255;
				if(json.has("alpha")) alpha = json.getInt("alpha");
				// Each drawing command brackets its layers with RenderStart and Rendering on its
				// texture; alpha defaults to 255.
				texs[tex].RenderStart();
				texs[tex].AddLayer(x, y, frame, alpha);
				texs[tex].Rendering();
			}
			//--------------------------------------------------
			//描画処理
			//--------------------------------------------------
			else if(cmd.equalsIgnoreCase("draw_arr")){
				x = draw_x + GetValue(json.getJSONArray("x"));
				y = draw_y + GetValue(json.getJSONArray("y"));
				int tex = json.getInt("tex");
				JSONArray arr = json.getJSONArray("frames");
				int idx = json.getInt("id");
				// The value slot indexes "frames"; e.g. values[2] = 1 with frames [10, 11, 12]
				// draws frame 11.
				int frame = arr.getInt((int)values[idx]);
				int alpha = 255;
				if(json.has("alpha")) alpha = json.getInt("alpha");
				texs[tex].RenderStart();
				texs[tex].AddLayer(x, y, frame, alpha);
				texs[tex].Rendering();
			}
			//--------------------------------------------------
			//繰り返し描画処理
			//--------------------------------------------------
			else if(cmd.equalsIgnoreCase("draw_repeat")){
				//描画位置の取得
				x = draw_x + GetValue(json.getJSONArray("x"));
				y = draw_y + GetValue(json.getJSONArray("y"));
				int tex = json.getInt("tex");
				float add_x = json.getInt("add_x");
				float add_y = json.getInt("add_y");
				int alpha = 255;
				JSONArray frames = json.getJSONArray("frames");
				if(json.has("alpha")) alpha = json.getInt("alpha");

				//設定の取得
				float pos_x = x;
				float pos_y = y;
				// All repeats share one render batch, and frame k is placed at x + k*add_x, y +
				// k*add_y.
				texs[tex].RenderStart();
				//繰り返し
				for(int i=0; i<frames.length(); i++){
					//描画
					texs[tex].AddLayer(pos_x, pos_y, frames.getInt(i), alpha);
					//描画位置を加算
					pos_x += add_x;
					pos_y += add_y;
				}
				texs[tex].Rendering();
			}
			//--------------------------------------------------
			//詳細指定の描画処理
			//--------------------------------------------------
			else if(cmd.equalsIgnoreCase("draw_detail")){
				x = draw_x + GetValue(json.getJSONArray("x"));
				y = draw_y + GetValue(json.getJSONArray("y"));
				// x2 and y2 are resolved like x and y and give AddLayerDetail a second point.
				float x2 = draw_x + GetValue(json.getJSONArray("x2"));
				float y2 = draw_y + GetValue(json.getJSONArray("y2"));
				int tex = json.getInt("tex");
				int frame = json.getInt("frame");
				int alpha = 255;
				if(json.has("alpha")) alpha = json.getInt("alpha");
				texs[tex].RenderStart();
				texs[tex].AddLayerDetail(x, y, x2, y2, frame, alpha);
				texs[tex].Rendering();
			}
			//--------------------------------------------------
			//ドットグラフィックのボタン処理
			//--------------------------------------------------
			else if(cmd.equalsIgnoreCase("button_dark")){
				//サイズの取得
				x = draw_x + GetValue(json.getJSONArray("x"));
				y = draw_y + GetValue(json.getJSONArray("y"));
				int tex = json.getInt("tex");
				int frame = json.getInt("frame");
				int width = (int)texs[tex].GetWidth(frame);
				int height = (int)texs[tex].GetHeight(frame);
				if(json.has("width")) width = json.getInt("width");
				if(json.has("height")) height = json.getInt("height");

				//パラメータの設定
				if(!is_push){
					//押していない
					texs[tex].AddLayerNow(x, y, frame, 255);
				}
				else{
					//押している
					t_util.DrawButton(texs[tex], x, y, width, height, frame);
				}
			}
			//--------------------------------------------------
			//繰り返しのあるドットグラフィックのボタン処理
			//--------------------------------------------------
			else if(cmd.equalsIgnoreCase("button_dark_repeat")){
				//サイズの取得
				x = draw_x + GetValue(json.getJSONArray("x"));
				y = draw_y + GetValue(json.getJSONArray("y"));
				//描画位置の取得
				int tex = json.getInt("tex");
				int frame = json.getInt("frame");
				float add_x = json.getInt("add_x");
				float add_y = json.getInt("add_y");
				int width = (int)texs[tex].GetWidth(frame);
				int height = (int)texs[tex].GetHeight(frame);
				if(json.has("width")) width = json.getInt("width");
				if(json.has("height")) height = json.getInt("height");
				//callリストの取得
				JSONArray calls = json.getJSONArray("calls");

				//描画位置の初期化
				float pos_x = x;
				float pos_y = y;

				//パラメータの設定
				if(!is_push){
					//押していない
					for(int i=0; i<calls.length(); i++){
						texs[tex].AddLayerNow(pos_x, pos_y, frame, 255);
						//描画位置を加算
						pos_x += add_x;
						pos_y += add_y;
					}
				}
				else{
					//押している
					for(int i=0; i<calls.length(); i++){
						t_util.DrawButton(texs[tex], pos_x, pos_y, width, height, frame);
						//描画位置を加算
						pos_x += add_x;
						pos_y += add_y;
					}
				}
			}
			//--------------------------------------------------
			//ボタンの処理
			//--------------------------------------------------
			else if(cmd.equalsIgnoreCase("button")){
				//サイズの取得
				x = draw_x + GetValue(json.getJSONArray("x"));
				y = draw_y + GetValue(json.getJSONArray("y"));
				int tex = json.getInt("tex");
				int width = json.getInt("idle");
				width = (int)texs[tex].GetWidth(width);
				int height = json.getInt("idle");
				height = (int)texs[tex].GetHeight(height);
				int idle = json.getInt("idle");
				int push = json.getInt("push");
				if(json.has("width")) width = json.getInt("width");
				if(json.has("height")) height = json.getInt("height");

				// Only the true branch uses the "push" frame, passing it with "idle" to
				// t_util.DrawButton.
				if(!is_push){
					//ボタンが押されていない状態
					//ベース描画
					texs[tex].AddLayerNow(x, y, idle, 255);
				}
				else{
					//ボタンが押されている状態
					//ベース描画
					t_util.DrawButton(texs[tex], x, y, width, height, idle, push);
				}
			}
			//--------------------------------------------------
			//数値描画処理
			//--------------------------------------------------
			else if(cmd.equalsIgnoreCase("number")){
				//評価値番号の取得
				int idx = json.getInt("id");
				//描画する数値を取得
				int draw_num = (int)values[idx];
				// A negative value hides the number; the long is cast to int first, so only its
				// low 32 bits are checked.
				if(draw_num < 0) return;

				//描画位置の取得
				x = draw_x + GetValue(json.getJSONArray("x"));
				y = draw_y + GetValue(json.getJSONArray("y"));
				int align = 0;
				int tex = json.getInt("tex");
				//数値描画開始位置の取得
				int start = json.getInt("start");
				int modify = json.getInt("modify");
				//透明度の設定を取得
				int alpha = 255;
				if(json.has("alpha")) alpha = json.getInt("alpha");
				//何桁目か
				if(json.has("align")) align = json.getInt("align");

				texs[tex].RenderStart();
				// align defaults to 0, and start and modify go to DrawNum unchanged.
				texs[tex].DrawNum(x, y, align, modify, draw_num, start, alpha);
				texs[tex].Rendering();
			}
			//--------------------------------------------------
			//グラフ描画処理
			//--------------------------------------------------
			else if(cmd.equalsIgnoreCase("graph")){
				//数値の補正
				x = draw_x + GetValue(json.getJSONArray("x"));
				y = draw_y + GetValue(json.getJSONArray("y"));
				//テクスチャ番号の取得
				int tex = json.getInt("tex");
				int bottom = json.getInt("bottom");
				int graph = json.getInt("graph");
				int cur = json.getInt("cur");
				int max = json.getInt("max");

				texs[tex].RenderStart();
				texs[tex].AddLayer(x, y, bottom);
				// "cur" and "max" are slot indices, not values; the "bottom" frame is added first
				// and the graph frame after it in the same batch.
				texs[tex].AddLayerGraph(x, y, graph, (int)values[cur], (int)values[max]);
				texs[tex].Rendering();
			}
			//--------------------------------------------------
			//ポップアップ処理
			//--------------------------------------------------
			else if(cmd.equalsIgnoreCase("popup")){
				//描画位置の取得
				x = draw_x + GetValue(json.getJSONArray("x"));
				y = draw_y + GetValue(json.getJSONArray("y"));
				int tex = json.getInt("tex");
				//数値描画開始位置の取得
				int start = json.getInt("frame");
				//横サイズと縦サイズの取得
				int xl = json.getInt("xl");
				int yl = json.getInt("yl");
				//描画処理
				float size = texs[tex].GetWidth(start);
				texs[tex].RenderStart();
				//中心描画
				for(int i=0; i<yl-2; i++){
					for(int j=0; j<xl-2; j++){
						texs[tex].AddLayer(x+(j+1)*size, y+(i+1)*size, start+4, 255);
					}
				}
				//横描画
				for(int i=0; i<yl-2; i++){
					texs[tex].AddLayer(x, y+(i+1)*size, start+3, 255);
					texs[tex].AddLayer(x+(xl-1)*size, y+(i+1)*size, start+5, 255);
				}
				//縦描画
				for(int j=0; j<xl-2; j++){
					texs[tex].AddLayer(x+(j+1)*size, y, start+1, 255);
					texs[tex].AddLayer(x+(j+1)*size, y+(yl-1)*size, start+7, 255);
				}
				//角
				texs[tex].AddLayer(x, y, start+0, 255);
				// With xl or yl at 1, the loops above draw nothing and corner pairs land on the
				// same column or row.
				texs[tex].AddLayer(x+(xl-1)*size, y, start+2, 255);
				texs[tex].AddLayer(x, y+(yl-1)*size, start+6, 255);
				texs[tex].AddLayer(x+(xl-1)*size, y+(yl-1)*size, start+8, 255);
				texs[tex].Rendering();
			}
			//--------------------------------------------------
			//文字列描画
			//--------------------------------------------------
			else{
				boolean is_string = false;
				// Three font commands share one body; otherwise only "string_arr" is handled, and
				// any unknown command draws nothing.
				if(cmd.equalsIgnoreCase("string")) is_string = true;
				else if(cmd.equalsIgnoreCase("string_small")) is_string = true;
				else if(cmd.equalsIgnoreCase("string_very_small")) is_string = true;
				if(is_string){
					//描画位置の取得
					x = draw_x + GetValue(json.getJSONArray("x"));
					y = draw_y + GetValue(json.getJSONArray("y"));
					int align = 0;
					if(json.has("align")) align = json.getInt("align");
					JSONArray col = json.getJSONArray("color");
					int r = col.getInt(0);
					int g = col.getInt(1);
					int b = col.getInt(2);
					//文字描画
					font.RenderStart();
					// "id" goes to font.Draw unchanged; the colour is the first three entries of
					// "color", and alpha is fixed at 255.
					font.Draw(x, y, align, json.getInt("id"));
					font.RenderingOneColor(r, g, b, 255);
				}
				else{
					//文字列描画
					if(cmd.equalsIgnoreCase("string_arr")){
						//描画位置の取得
						x = draw_x + GetValue(json.getJSONArray("x"));
						y = draw_y + GetValue(json.getJSONArray("y"));
						int align = 0;
						if(json.has("align")) align = json.getInt("align");
						JSONArray col = json.getJSONArray("color");
						int r = col.getInt(0);
						int g = col.getInt(1);
						int b = col.getInt(2);
						float add_x = json.getInt("add_x");
						float add_y = json.getInt("add_y");
						JSONArray ids = json.getJSONArray("ids");
						//文字描画
						font.RenderStart();
						for(int i=0; i<ids.length(); i++){
							// Item i is placed at x + (i+1)*add_x and y + i*add_y; e.g. add_x 0
							// and add_y 20 stack the strings 20 apart from y.
							font.Draw(x+add_x+i*add_x, y+i*add_y, align, ids.getInt(i));
						}
						font.RenderingOneColor(r, g, b, 255);
					}
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * 画像の描画
	 * @param draw_x		横描画位置
	 * @param draw_y		縦描画位置
	 */
	public void Draw(float draw_x, float draw_y){
		if(data == null) return;

		try{
			JSONArray arr = data.getJSONArray("process");
			for(int i=0; i<arr.length(); i++){
				// Passing true sends buttons through t_util.DrawButton; entries are drawn in array
				// order.
				DrawOne(draw_x, draw_y, arr.getJSONObject(i), true);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * ボタンを押している判定なしの描画
	 * @param draw_x		横描画位置
	 * @param draw_y		縦描画位置
	 */
	public void DrawNoPush(float draw_x, float draw_y){
		if(data == null) return;

		try{
			JSONArray arr = data.getJSONArray("process");
			for(int i=0; i<arr.length(); i++){
				// Passing false draws every button with its plain frame through AddLayerNow.
				DrawOne(draw_x, draw_y, arr.getJSONObject(i), false);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
}
