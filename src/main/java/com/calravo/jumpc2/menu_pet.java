/*
 * Runs the pet menu: it keeps the index of the shown pet, fills text slots 10 to 12 of the shared
 * font when that index changes, turns clicks into browsing, upgrading, selecting or unlocking, and
 * draws the panel. Init sets the index from the save data and must run first. An owned pet has a
 * level of zero or more; a negative level means locked. Selecting a different pet saves it,
 * reports it to the server and reloads its graphics through c_res.LoadSelectPet.
 */
package com.calravo.jumpc2;

import com.calravo.balance.bal_str;
import com.calravo.game_info.infos;
import com.calravo.module.t_util;
import com.calravo.process.proc_server;

public class menu_pet {

	/**
	 * Index of the shown pet; the arrow buttons keep it between 0 and 2.
	 */
	public static int select;
	
	public static void Init(){
		Select(infos.save.select_pet);
	}
	
	public static void Select(int s){
		select=s;
		MakeFont();
	}
	
	public static void MakeFont(){
		// Slot 12 always holds the gold-bonus line and slot 11 is always cleared, so the middle
		// line is blank for every pet.
		String goldUp=String.format(bal_str.str_pet[select][2], infos.balance.get_more_gold_pet[select][1]);
		c_res.fnts.Insert(12, goldUp);
		c_res.fnts.Insert(11, null);
		switch(select){
		case 0:
			// The value is first cut to hundreds and then read as tenths: 1500 gives 15 and "1.5",
			// and 1590 also gives "1.5" because integer division drops the last two digits.
			int value=infos.balance.game_value_pet[select]/100;
			int v1=value/10;
			int v2=value%10;
			String pow=v1+"."+v2;
			c_res.fnts.Insert(10, String.format(bal_str.str_pet[select][1], pow));
			break;
		case 1:
			c_res.fnts.Insert(10, String.format(bal_str.str_pet[select][1], infos.balance.game_value_pet[select]));
			break;
		case 2:
			c_res.fnts.Insert(10, bal_str.str_pet[select][1]);
			break;
		}
		
		c_res.fnts.Build();
	}
	
	public static void Unlock(){
		proc_server.UnlockPet(select);
	}
	
	/**
	 * Returns true when gold in goods[0] is short and changes nothing; otherwise it pays, levels
	 * up, adds the pet royalty reward to goods[3] and reports to the server.
	 */
	public static boolean Upgrade(){
		boolean result=false;
		int price=infos.PriceGoldUpgradePet(infos.save, select);
		if(infos.save.goods[0]<price){
			result=true;
		}else{
			infos.save.goods[0]-=price;
			infos.save.pet_lvs[select]++;
			infos.save.goods[3]+=infos.balance.royalty_lv_up_pet;
			
			proc_server.UpgradePet(select);
		}
		return result;
	}
	
	public static void Process(float px, float py){
		if(t_util.IsClick(px+17, py+180, 79, 81)){
			if(select>0){
				Select(select-1);
			}
		}
		
		if(t_util.IsClick(px+460, py+180, 79, 81)){
			if(select<2){
				Select(select+1);
			}
		}
		
		if(infos.save.pet_lvs[select]>=0){
			if(t_util.IsClick(px+36, py+444, 160, 92)){
				mod_menu.SetPopup(mod_menu.TYPE_POPUP_UPGRADE_PET);
			}
			if(t_util.IsClick(px+307, py+444, 160, 92)){
				// Re-selecting the current pet does nothing, which avoids a server call and a
				// graphics reload.
				if(infos.save.select_pet!=select){
					infos.save.select_pet=select;
					proc_server.SetSelectPet(select);
					c_res.LoadSelectPet();
				}
			}
		}else{
			if(t_util.IsClick(px+158, py+444, 160, 92)){
				// An unlock type of 0 charges goods[0]; any other value charges goods[1].
				int type=1;
				if(infos.balance.pet_unlock_type[select]==0){
					type=0;
				}
				int price=infos.balance.pet_unlock_price[select];
				
				if(infos.save.goods[type]>=price){
					// The unlock prompt lines are formatted with the price into font slots 0
					// upward before Question is opened.
					for(int i=0;i<bal_str.str_menu_pet[type].length;i++){
						c_res.fnts.Insert(i, String.format(bal_str.str_menu_pet[type][i], price));
					}
					c_res.fnts.Build();
					mod_menu.Question(mod_menu.TYPE_POPUP_UNLOCK_PET, bal_str.str_menu_pet[type].length);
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
		
		c_res.pets.RenderStart();
		// Frame select*4 is the pet sprite, drawn black when the pet is locked; frame select*4+1
		// is always drawn in color.
		c_res.pets.AddLayer(px+190, py+80, select*4);
		if(infos.save.pet_lvs[select]>=0){
			c_res.pets.Rendering();
		}else{
			c_res.pets.RenderingOneColor(0, 0, 0, 255);
		}
		
		c_res.pets.RenderStart();
		c_res.pets.AddLayer(px+300, py+260, select*4+1);
		c_res.pets.Rendering();
		
		if(infos.save.pet_lvs[select]<0){
			c_res.menu_1.AddLayerNow(px+242, py+70, 43, 255);
		}

		c_res.fnts.RenderStart();
		for(int i=0;i<3;i++){
			c_res.fnts.Draw(px+280, py+346+i*27, 1, i+10);
		}
		c_res.fnts.Rendering();
		
		t_util.DrawButton(c_res.common, px+17, py+180, 79, 81, 19);
		t_util.DrawButton(c_res.common, px+460, py+180, 79, 81, 20);
		
		if(infos.save.pet_lvs[select]>=0){
			
			c_res.menu_1.RenderStart();
			c_res.menu_1.AddLayer(px+370, py+58, 46);
			// The stored level starts at 0, so it is shown plus one.
			c_res.menu_1.DrawNum(px+370+42, py+58+8, 1, -1, infos.save.pet_lvs[select]+1, 12, 255);
			c_res.menu_1.Rendering();
			
			t_util.DrawButton(c_res.menu_1, px+36, py+444, 160, 92, 38);
			t_util.DrawButton(c_res.menu_1, px+307, py+444, 160, 92, 39);
		}else{
			int type=1;
			if(infos.balance.pet_unlock_type[select]==0){
				type=0;
			}
			int price=infos.balance.pet_unlock_price[select];
			
			if(type==0){
				t_util.DrawButton(c_res.menu_1, px+158, py+444, 160, 92, 41);
			}else{
				t_util.DrawButton(c_res.menu_1, px+158, py+444, 160, 92, 40);
			}
			c_res.menu_1.RenderStart();
			// The price is drawn at the same spot for both currencies.
			c_res.menu_1.DrawNum(px+252, py+462, 0, -1, price, 12, 255);
			c_res.menu_1.Rendering();
		}
	}
}
