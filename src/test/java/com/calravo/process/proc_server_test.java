package com.calravo.process;

import static org.junit.Assert.*;

import com.calravo.balance.data_event;
import com.calravo.game_info.info_save;
import com.calravo.game_info.infos;
import com.calravo.jumpc2.Var;
import com.calravo.module.t_util;
import com.calravo.popup.popup_royalty;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class proc_server_test {
	info_save s;

	// A new game saved, with the game's balance data
	@Before
	public void Boot() {
		Var.T_Context = RuntimeEnvironment.getApplication();
		proc_file.Init(0);
		infos.Init();
		info_save.Alloc();
		proc_server.Init();
		s = proc_server.save;
		s.NewGame();
		Var.game_id = "p1";
		proc_server.Save();
		proc_server.Load();
	}

	// goods[k] = n saved, then op with the UI's copy off; true if op saved, false if it left the save
	// as it was; either way the UI's copy ends as the save
	boolean Run(int k, int n, Runnable op) {
		s.goods[k] = n;
		proc_server.Save();
		int v = s.version;
		byte[] b = Arrays.copyOf(info_save.tb.GetData(), s.PutBytes());
		infos.save.goods[k] = -1;
		op.run();
		assertArrayEquals(s.goods, infos.save.goods);
		if (s.version != v) return true;
		assertArrayEquals(b, Arrays.copyOf(info_save.tb.GetData(), s.PutBytes()));
		return false;
	}

	// Gold and badge packs for diamonds; one diamond short changes nothing
	@Test
	public void packs() {
		assertFalse(Run(1, 29, () -> proc_server.BuyGold(1)));
		assertTrue(Run(1, 30, () -> proc_server.BuyGold(1)));
		assertEquals(3200, s.goods[0]);
		assertFalse(Run(1, 8, () -> proc_server.BuyGem(1)));
		assertTrue(Run(1, 9, () -> proc_server.BuyGem(1)));
		assertEquals(10, s.goods[2]);
		assertEquals(0, s.goods[1]);
	}

	// Items: one for gold, eleven for more gold, eleven for diamonds
	@Test
	public void items() {
		assertFalse(Run(0, 99, () -> proc_server.BuyItem(0, 0)));
		assertTrue(Run(0, 100, () -> proc_server.BuyItem(0, 0)));
		assertFalse(Run(0, 999, () -> proc_server.BuyItem(0, 1)));
		assertTrue(Run(0, 1000, () -> proc_server.BuyItem(0, 1)));
		assertFalse(Run(1, 9, () -> proc_server.BuyItem(0, 2)));
		assertTrue(Run(1, 10, () -> proc_server.BuyItem(0, 2)));
		assertEquals(23, s.num_items[0]);
		assertEquals(0, s.goods[0] + s.goods[1]);
	}

	// Characters unlock once, for gold or diamonds by their type; only unlocked ones upgrade, for
	// gold rising with the level, giving royalty points
	@Test
	public void characters() {
		assertFalse(Run(0, 2999, () -> proc_server.UnlockChar(1)));
		assertTrue(Run(0, 3000, () -> proc_server.UnlockChar(1)));
		assertFalse(Run(0, 3000, () -> proc_server.UnlockChar(1)));
		assertFalse(Run(1, 49, () -> proc_server.UnlockChar(2)));
		assertTrue(Run(1, 50, () -> proc_server.UnlockChar(2)));
		assertFalse(Run(0, 9999, () -> proc_server.UpgradeChar(3)));
		assertFalse(Run(0, 399, () -> proc_server.UpgradeChar(1)));
		assertTrue(Run(0, 400, () -> proc_server.UpgradeChar(1)));
		assertTrue(Run(0, 600, () -> proc_server.UpgradeChar(1)));
		assertEquals(2, s.char_lvs[1]);
		assertEquals(0, s.char_lvs[2]);
		assertEquals(10, s.goods[3]);
		assertEquals(0, s.goods[0] + s.goods[1]);
	}

	// Pets likewise
	@Test
	public void pets() {
		assertFalse(Run(0, 1999, () -> proc_server.UnlockPet(1)));
		assertTrue(Run(0, 2000, () -> proc_server.UnlockPet(1)));
		assertFalse(Run(1, 40, () -> proc_server.UnlockPet(0)));
		assertFalse(Run(1, 39, () -> proc_server.UnlockPet(2)));
		assertFalse(Run(0, 9999, () -> proc_server.UpgradePet(2)));
		assertTrue(Run(1, 40, () -> proc_server.UnlockPet(2)));
		assertFalse(Run(0, 299, () -> proc_server.UpgradePet(1)));
		assertTrue(Run(0, 300, () -> proc_server.UpgradePet(1)));
		assertTrue(Run(0, 450, () -> proc_server.UpgradePet(1)));
		assertEquals(2, s.pet_lvs[1]);
		assertEquals(0, s.pet_lvs[2]);
		assertEquals(10, s.goods[3]);
		assertEquals(0, s.goods[0] + s.goods[1]);
	}

	// The royalty draw: its points paid, then 1..3 of an item 0..7 or 100..299 gold; every kind comes
	@Test
	public void royalty() {
		assertFalse(Run(3, 49, proc_server::GetRoyaltyGift));
		s.goods[3] = 50 * 300;
		proc_server.Save();
		int[] seen = new int[9];
		for (int n = 0; n < 300; n++) {
			int[] a = s.num_items.clone();
			int g = s.goods[0], k = 8, d = 0;
			proc_server.GetRoyaltyGift();
			for (int i = 0; i < 8; i++) if (s.num_items[i] != a[i]) {
				k = i;
				d = s.num_items[i] - a[i];
			}
			g = s.goods[0] - g;
			assertTrue(k < 8 ? g == 0 && d > 0 && d < 4 : g >= 100 && g < 300);
			seen[k]++;
		}
		assertEquals(0, s.goods[3]);
		for (int c : seen) assertTrue(c > 0);
		popup_royalty.SetMode(0);	// the draws started the popup's animation, which other tests share
	}

	// Missions: a slot at its goal pays one diamond and closes until its cooldown ends
	@Test
	public void missions() {
		s.events[1].value = 9;
		assertFalse(Run(1, 0, () -> proc_server.GetEventReward(1)));
		s.events[1].value = 10;
		assertTrue(Run(1, 0, () -> proc_server.GetEventReward(1)));
		assertEquals(1, s.goods[1]);
		assertFalse(Run(1, 1, () -> proc_server.GetEventReward(1)));
		s.events[1].time = t_util.GetUnixTime();
		proc_server.Save();
		proc_server.Load();
		assertEquals(2, s.events[1].type);
		assertEquals(0, s.events[1].value);
	}

	// Paid: offer 0 (pet 1, 3 revives, 500 gold) and 1 (character 2, 20 diamonds, 3 revives), an
	// owned pet keeping its level; billing packs 2..6 add their diamonds, revive and the cash offer none
	@Test
	public void paid() {
		data_event.Parsing(proc_file.LoadString("promotion/info.jsn"));
		proc_server.EventPurchase(0);
		proc_server.EventPurchase(1);
		assertEquals(0, s.pet_lvs[1]);
		assertEquals(0, s.char_lvs[2]);
		assertEquals(6, s.num_items[7]);
		assertEquals(500, s.goods[0]);
		assertEquals(20, s.goods[1]);
		s.pet_lvs[1] = 3;
		proc_server.Save();
		proc_server.EventPurchase(0);
		assertEquals(3, s.pet_lvs[1]);
		proc_server.PurchaseReal(0);
		proc_server.PurchaseReal(1);
		assertEquals(20, s.goods[1]);
		assertTrue(Var.is_purchase_ok);
		proc_server.PurchaseReal(6);
		assertEquals(320, s.goods[1]);
	}
	@Test
	public void saveEncryptsAndDecrypts() {
		info_save.Alloc();
		proc_server.save = new info_save();
		proc_server.save.Init();
		proc_server.save.NewGame();
		proc_server.save.goods[0] = 4321;
		Var.game_id = "player7";

		byte[] enc = proc_server.GetEncryptSave("player7");
		byte[] plain = Arrays.copyOf(info_save.tb.GetData(), proc_server.save.PutBytes());
		assertEquals(0, enc.length % 16);
		assertFalse(Arrays.equals(plain, Arrays.copyOf(enc, plain.length)));

		// framed as in a login reply: 4 leading bytes, then the blob
		byte[] pack = new byte[enc.length + 4];
		System.arraycopy(enc, 0, pack, 4, enc.length);
		assertArrayEquals(plain, proc_server.GetDecryptSave("player7", pack, 4, enc.length));
		assertNull(proc_server.GetDecryptSave("player8", pack, 4, enc.length));
	}
}
