package com.calravo.module;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Entries of one zip file (the OBB source of proc_file); without the file nothing is found.
 */
public class t_zip {
	static ZipFile zip;

	public static void Init(String path){
		try {
			zip = new ZipFile(path);
		} catch (IOException e) {
			zip = null;
		}
	}

	public static boolean HasFile(String n){
		return zip != null && zip.getEntry(n) != null;
	}

	// Entry bytes, or null if missing
	public static byte[] Load(String n){
		if (!HasFile(n)) return null;
		try {
			ZipEntry e = zip.getEntry(n);
			byte[] b = new byte[(int)e.getSize()];
			DataInputStream in = new DataInputStream(zip.getInputStream(e));
			in.readFully(b);
			in.close();
			return b;
		} catch (IOException e) {
			return null;
		}
	}
}
