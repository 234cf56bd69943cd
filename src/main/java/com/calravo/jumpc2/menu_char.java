/*
 * Runs the character menu: it keeps the index of the shown character in a static field, fills text
 * slots 10 to 12 of the shared font each time that index changes, turns clicks into browsing,
 * upgrading, selecting or unlocking, and draws the panel. Init sets the index from the save data,
 * so it must run before Process or Draw. A character with a level of zero or more is owned and
 * gets upgrade and select buttons; a negative level means locked, drawn as a black silhouette with
 * a priced unlock button.
 */
package com.calravo.jumpc2;

import com.calravo.balance.bal_str;
import com.calravo.game_info.infos;
import com.calravo.module.t_util;
import com.calravo.process.proc_server;

public class menu_char {

	/**
	 * Index of the shown character; the arrow buttons in Process keep it between 0 and 3, and
	 * every balance and save array here is indexed by it.
	 */
	public static int select;
	
	public static void Init(){
		Select(infos.save.select_char);
	}
	
	public static void Select(int s){
		select=s;
		MakeFont();
	}
	
	public static void MakeFont(){
		// The value is read as tenths: 15 gives v1=1 and v2=5, so pow becomes "1.5".
		int value=infos.balance.more_fly_char[select][1];
		int v1=value/10;
		int v2=value%10;
		
		String pow=v1+"."+v2;
		
		// Each case fills slots 10, 11 and 12, which Draw shows as three lines; case 0 sets slot
		// 11 to null to leave the middle line blank, and case 3 uses its middle string
		// unformatted.
		switch(select){
		case 0:
			c_res.fnts.Insert(10, bal_str.str_char[select][1]);
			c_res.fnts.Insert(11, null);
			c_res.fnts.Insert(12, String.format(bal_str.str_char[select][2], pow));
			break;
		case 1:
			c_res.fnts.Insert(10, bal_str.str_char[select][1]);
			c_res.fnts.Insert(11, String.format(bal_str.str_char[select][2], infos.balance.game_value_char[select]));
			c_res.fnts.Insert(12, String.format(bal_str.str_char[select][3], pow));
			break;
		case 2:
			c_res.fnts.Insert(10, bal_str.str_char[select][1]);
			c_res.fnts.Insert(11, String.format(bal_str.str_char[select][2], infos.balance.game_value_char[select]));
			c_res.fnts.Insert(12, String.format(bal_str.str_char[select][3], pow));
			break;
		case 3:
			c_res.fnts.Insert(10, bal_str.str_char[select][1]);
			c_res.fnts.Insert(11, bal_str.str_char[select][2]);
			c_res.fnts.Insert(12, String.format(bal_str.str_char[select][3], pow));
			break;
		}
		
		// Build must follow the inserts for the new strings to be drawn.
		c_res.fnts.Build();
	}
	
	public static void Unlock(){
		proc_server.UnlockChar(select);
	}
	
	/**
	 * Returns true when gold in goods[0] is below the price and nothing changes; otherwise it
	 * spends the gold, raises the level, adds the royalty reward to goods[3] locally, and then
	 * reports the upgrade to the server.
	 */
	public static boolean Upgrade(){
		boolean result=false;
		int price=infos.PriceGoldUpgradeChar(infos.save, select);
		if(infos.save.goods[0]<price){
			result=true;
		}else{
			infos.save.goods[0]-=price;
			infos.save.char_lvs[select]++;
			infos.save.goods[3]+=infos.balance.royalty_lv_up_char;
			
			proc_server.UpgradeChar(select);
		}
		return result;
	}
	
	public static void Process(float px, float py){
		// The hit areas match the arrow buttons drawn in Draw; the checks stop browsing at index 0
		// and 3.
		if(t_util.IsClick(px+17, py+180, 79, 81)){
			if(select>0){
				Select(select-1);
			}
		}
		
		if(t_util.IsClick(px+460, py+180, 79, 81)){
			if(select<3){
				Select(select+1);
			}
		}
		
		if(infos.save.char_lvs[select]>=0){
			if(t_util.IsClick(px+36, py+444, 160, 92)){
				mod_menu.SetPopup(mod_menu.TYPE_POPUP_UPGRADE_CHAR);
			}
			// Runs on every click, even when this character is already the selected one.
			if(t_util.IsClick(px+307, py+444, 160, 92)){
				infos.save.select_char=select;
				proc_server.SetSelectCharacter(select);
			}
		}else{
			if(t_util.IsClick(px+158, py+444, 160, 92)){
				// An unlock type of 0 charges goods[0]; any other value charges goods[1], so
				// goods[type] is the balance checked.
				int type=1;
				if(infos.balance.char_unlock_type[select]==0){
					type=0;
				}
				int price=infos.balance.char_unlock_price[select];
				
				if(infos.save.goods[type]>=price){
					// Each line of the unlock prompt is formatted with the price into font slots 0
					// upward, and Question receives the line count.
					for(int i=0;i<bal_str.str_menu_char[type].length;i++){
						c_res.fnts.Insert(i, String.format(bal_str.str_menu_char[type][i], price));
					}
					c_res.fnts.Build();
					mod_menu.Question(mod_menu.TYPE_POPUP_UNLOCK_CHAR, bal_str.str_menu_char[type].length);
				}else{
					if(type==1){
						mod_menu.SetPopup(proc_popup.TYPE_POPUP_GO_STORE_DIA);
					}else{
						mod_menu.SetPopup(proc_popup.TYPE_POPUP_GO_STORE_GOLD);
					}
				}
			}
		}
	}
	
	public static void Draw(float px, float py){
		//background
		c_res.brown.DrawNinePatch(px+37, py+336, 480, 105, 255);
		
		c_res.menu_1.AddLayerNow(px+90, py+276, 42, 255);
		
		c_res.chars.RenderStart();
		// Frame select*5+1 is the character sprite; when the character is locked it is drawn in
		// solid black.
		c_res.chars.AddLayer(px+210, py+74, select*5+1);
		if(infos.save.char_lvs[select]>=0){
			c_res.chars.Rendering();
		}else{
			c_res.chars.RenderingOneColor(0, 0, 0, 255);
		}
		
		c_res.chars.RenderStart();
		c_res.chars.AddLayer(px+300, py+260, select*5+2);
		c_res.chars.Rendering();
		
		
		if(infos.save.char_lvs[select]<0){
			c_res.menu_1.AddLayerNow(px+242, py+70, 43, 255);
		}

		c_res.fnts.RenderStart();
		for(int i=0;i<3;i++){
			c_res.fnts.Draw(px+280, py+346+i*27, 1, i+10);
		}
		c_res.fnts.Rendering();
		
		t_util.DrawButton(c_res.common, px+17, py+180, 79, 81, 19);
		t_util.DrawButton(c_res.common, px+460, py+180, 79, 81, 20);
		
		if(infos.save.char_lvs[select]>=0){
			
			c_res.menu_1.RenderStart();
			c_res.menu_1.AddLayer(px+370, py+58, 46);
			// The stored level starts at 0, so it is shown plus one.
			c_res.menu_1.DrawNum(px+370+42, py+58+8, 1, -1, infos.save.char_lvs[select]+1, 12, 255);
			c_res.menu_1.Rendering();
			
			t_util.DrawButton(c_res.menu_1, px+36, py+444, 160, 92, 38);
			t_util.DrawButton(c_res.menu_1, px+307, py+444, 160, 92, 39);
		}else{
			int type=1;
			if(infos.balance.char_unlock_type[select]==0){
				type=0;
			}
			int price=infos.balance.char_unlock_price[select];
			
			if(type==0){
				t_util.DrawButton(c_res.menu_1, px+158, py+444, 160, 92, 41);
			}else{
				t_util.DrawButton(c_res.menu_1, px+158, py+444, 160, 92, 40);
			}
			c_res.menu_1.RenderStart();
			// The price number is drawn at x 226 for type 0 and at x 252 otherwise.
			if(type==0){
				c_res.menu_1.DrawNum(px+226, py+462, 0, -1, price, 12, 255);
			}else{
				c_res.menu_1.DrawNum(px+252, py+462, 0, -1, price, 12, 255);
			}
			c_res.menu_1.Rendering();
		}
	}
}
