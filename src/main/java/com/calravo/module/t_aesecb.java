/*
 * Encrypts and decrypts byte ranges with AES; all three entry points go through Run, which builds
 * a new Cipher on each call.
 */
package com.calravo.module;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES-128/ECB/PKCS5Padding, the key being the 16-character key string's bytes.
 * Data that does not decrypt gives null.
 */
public class t_aesecb {
	static byte[] Run(int mode, byte[] d, int pos, int len, String key){
		try {
			Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
			c.init(mode, new SecretKeySpec(key.getBytes(), "AES"));
			return c.doFinal(d, pos, len);
		} catch (Exception e) {
			return null;
		}
	}

	public static byte[] decrypt(byte[] d, String key){
		return Run(Cipher.DECRYPT_MODE, d, 0, d.length, key);
	}

	public static byte[] decrypt(byte[] d, int pos, int len, String key){
		return Run(Cipher.DECRYPT_MODE, d, pos, len, key);
	}

	public static byte[] encrypt(byte[] d, int pos, int len, String key){
		return Run(Cipher.ENCRYPT_MODE, d, pos, len, key);
	}
}
