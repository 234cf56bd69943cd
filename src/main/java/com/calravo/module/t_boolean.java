package com.calravo.module;

import java.util.Arrays;

/**
 * Bit set packed in bytes: bit i is in data[i/8], lowest bit first.
 */
public class t_boolean {
	public byte[] data;

	public t_boolean(int bits){
		data = new byte[(bits + 7) / 8];
	}

	public void Clear(){
		Arrays.fill(data, (byte)0);
	}

	public void Close(){
		data = null;
	}

	public boolean GetBit(int i){
		return (data[i >> 3] & (1 << (i & 7))) != 0;
	}

	public void SetBit(int i){
		data[i >> 3] |= 1 << (i & 7);
	}
}
