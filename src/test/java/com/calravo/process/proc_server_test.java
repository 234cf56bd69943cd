package com.calravo.process;

import static org.junit.Assert.*;

import com.calravo.game_info.info_save;
import com.calravo.jumpc2.Var;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class proc_server_test {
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
