/*
 * Reads game data from one of four sources, chosen by type_file at Init: packaged assets, a jumpc
 * folder on external storage, the app's external files directory, or a zip archive read through
 * t_zip. HasFile, Load and Load_pos switch on that type. The string, T_STRING and texture helpers
 * build on Load, so a missing file shows up as null bytes and usually a null result. Init must be
 * called first because the asset and app-directory readers use the context it stores. Raw
 * resources, URL downloads and sound paths are handled here too.
 */
package com.calravo.process;

import android.content.Context;
import android.os.Environment;

import com.calravo.jumpc2.Var;
import com.calravo.jumpc2.snd;
import com.calravo.module.T_STRING;
import com.calravo.module.t_tex;
import com.calravo.module.t_util;
import com.calravo.module.t_zip;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public class proc_file {
    /**
     * Holds one of the FILE_TYPE constants; the switches below test the literal values 0 to 3, so
     * the constants and the cases must stay in step.
     */
    public static int type_file;
    public static final int FILE_TYPE_ASSET = 0;
    public static final int FILE_TYPE_SDCARD = 1;
    public static final int FILE_TYPE_SDCARD_HOME = 2;
    public static final int FILE_TYPE_OBB = 3;
    private static Context cont;

    public static void Init(int type) {
        type_file = type;
        cont = Var.T_Context;
        // The zip archive is opened at the same external storage path whatever source type is
        // chosen.
        t_zip.Init(Environment.getExternalStorageDirectory().getPath() + "/jumpc/jumpc.zip");
    }

    /**
     * Sizes the buffer from the content length the server reports and reads until that many bytes
     * have arrived; any exception is printed and the method returns null.
     */
    public static byte[] LoadWWW(String str) {
        byte[] result;
        try {
            URL url = new URL(str);
            URLConnection conn = url.openConnection();
            conn.connect();
            InputStream is = conn.getInputStream();
            int data_size = conn.getContentLength();
            byte[] buf = new byte[data_size];
            int current = 0;
            // A single read may return fewer bytes than asked for, so the loop keeps reading at
            // the current offset until the buffer is full.
            do {
                current += is.read(buf, current, data_size - current);
            } while (current < data_size);
            is.close();
            result = buf;
        } catch (Exception e) {
            e.printStackTrace();
            result = null;
        }
        return result;
    }

    public static String LoadStringWWW(String str) {
        String result;
        // If the download fails, data is null, the String constructor throws, and the method
        // returns null.
        byte[] data = LoadWWW(str);
        String ret = null;
        try {
            ret = new String(data, "utf-8");
            result = ret;
        } catch (Exception e) {
            e.printStackTrace();
            result = ret;
        }
        return result;
    }

    static byte[] LoadAsset(String str) {
        byte[] result;
        try {
            InputStream is = cont.getAssets().open(str);
            // The buffer is sized from available() and filled by readFully, which throws if the
            // stream ends early; that case and a missing asset both return null.
            byte[] buf = new byte[is.available()];
            new DataInputStream(is).readFully(buf);
            is.close();
            result = buf;
        } catch (Exception e) {
            e.printStackTrace();
            result = null;
        }
        return result;
    }

    static byte[] LoadSD(String str) {
        byte[] ret = null;
        String SDCARD_PATH = Environment.getExternalStorageDirectory().getAbsolutePath();
        String fn = SDCARD_PATH + "/" + str;
        File fp = new File(fn);
        // The file is read only when external storage is readable and the path exists; otherwise
        // the method returns null.
        if (Environment.getExternalStorageDirectory().canRead() && (fp.exists() || fp.isDirectory())) {
            try {
                FileInputStream fin = new FileInputStream(new File(fn));
                int data_size = fin.available();
                byte[] buf = new byte[data_size];
                int current = 0;
                do {
                    current += fin.read(buf, current, data_size - current);
                } while (current < data_size);
                fin.close();
                ret = buf;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    static byte[] LoadSD_pos(String name, int pos, int data_size) {
        byte[] ret = null;
        String SDCARD_PATH = Environment.getExternalStorageDirectory().getAbsolutePath();
        String fn = SDCARD_PATH + "/" + name;
        File fp = new File(fn);
        if (Environment.getExternalStorageDirectory().canRead() && (fp.exists() || fp.isDirectory())) {
            try {
                FileInputStream fis = new FileInputStream(fp);
                // Skips to byte offset pos, then reads up to data_size bytes and stops early at
                // end of file.
                fis.skip(pos);
                byte[] buf = new byte[data_size];
                int current = 0;
                do {
                    int n = fis.read(buf, current, data_size - current);
                    if (n < 0) break;
                    current += n;
                } while (current < data_size);
                fis.close();
                // A file that ends before pos + data_size gives null.
                if (current == data_size) ret = buf;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    /**
     * Writes the whole array and replaces any existing file. The write is tried only when external
     * storage reports it is readable; an I/O error is printed and the call returns normally.
     */
    static void SaveSD(String name, byte[] data) {
        String SDCARD_PATH = Environment.getExternalStorageDirectory().getAbsolutePath();
        if (Environment.getExternalStorageDirectory().canRead()) {
            String fn = SDCARD_PATH + "/" + name;
            try {
                FileOutputStream fos = new FileOutputStream(new File(fn));
                fos.write(data, 0, data.length);
                fos.flush();
                fos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    static byte[] LoadMySD(String str) {
        byte[] ret = null;
        // Reads from the app-specific external files directory, not the storage root, and adds no
        // jumpc prefix.
        File sdcard = cont.getExternalFilesDir(null);
        String real_path = sdcard.toString() + "/" + str;
        t_util.Print(real_path);
        File fp = new File(real_path);
        if (fp.exists() || fp.isDirectory()) {
            try {
                FileInputStream fin = new FileInputStream(fp);
                int data_size = fin.available();
                byte[] buf = new byte[data_size];
                int current = 0;
                do {
                    current += fin.read(buf, current, data_size - current);
                } while (current < data_size);
                fin.close();
                ret = buf;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    public static boolean HasAsset(String str) {
        try {
            // Opening works only for an existing asset; a missing one throws, the error is
            // printed, and the method returns false.
            InputStream is = cont.getAssets().open(str);
            if (is != null) {
                is.close();
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static boolean HasSD(String str) {
        String SDCARD_PATH = Environment.getExternalStorageDirectory().getAbsolutePath();
        File fp = new File(SDCARD_PATH + "/" + str);
        if (Environment.getExternalStorageDirectory().canRead() && (fp.exists() || fp.isDirectory())) {
            return true;
        }
        return false;
    }

    public static boolean HasMySD(String str) {
        File sdcard = cont.getExternalFilesDir(null);
        File fp = new File(sdcard.toString() + "/" + str);
        if (fp.exists() || fp.isDirectory()) {
            return true;
        }
        return false;
    }

    public static boolean HasObb(String name) {
        return t_zip.HasFile(name);
    }

    public static byte[] LoadObb(String name) {
        return t_zip.Load(name);
    }

    public static boolean HasFile(String str) {
        boolean result;
        // The cases match FILE_TYPE_ASSET through FILE_TYPE_OBB. The SD card source adds the
        // jumpc/ prefix here, so callers pass names relative to that folder. Any other type
        // returns false.
        switch (type_file) {
            case 0:
                result = HasAsset(str);
                break;
            case 1:
                result = HasSD("jumpc/" + str);
                break;
            case 2:
                result = HasMySD(str);
                break;
            case 3:
                result = HasObb(str);
                break;
            default:
                result = false;
                break;
        }
        return result;
    }

    public static byte[] Load(String str) {
        byte[] result;
        switch (type_file) {
            case 0:
                result = LoadAsset(str);
                break;
            case 1:
                result = LoadSD("jumpc/" + str);
                break;
            case 2:
                result = LoadMySD(str);
                break;
            case 3:
                result = LoadObb(str);
                break;
            default:
                result = null;
                break;
        }
        return result;
    }

    /**
     * Only the SD card source uses pos and size; the other sources return the whole file. For
     * example, type 0 with pos 100 and size 20 returns the entire asset, so callers must not
     * assume the result is size bytes long.
     */
    public static byte[] Load_pos(String str, int pos, int size) {
        byte[] result;
        switch (type_file) {
            case 0:
                result = LoadAsset(str);
                break;
            case 1:
                result = LoadSD_pos("jumpc/" + str, pos, size);
                break;
            case 2:
                result = LoadMySD(str);
                break;
            case 3:
                result = LoadObb(str);
                break;
            default:
                result = null;
                break;
        }
        return result;
    }

    public static String LoadString(String str) {
        String result;
        byte[] data = Load(str);
        if (data == null) {
            result = null;
        } else {
            String ret = null;
            try {
                ret = new String(data, "utf-8");
                result = ret;
            } catch (Exception e) {
                e.printStackTrace();
                result = ret;
            }
        }
        return result;
    }

    /**
     * is_auto chooses between RealParsingAutoNumber and RealParsing; when the file is missing, the
     * text passed in is null.
     */
    public static T_STRING LoadTString(String str, boolean is_auto) {
        T_STRING ret = new T_STRING();
        String text = LoadString(str);
        if (is_auto) {
            ret.RealParsingAutoNumber(text);
        } else {
            ret.RealParsing(text);
        }
        return ret;
    }

    /**
     * Loads name.png and then name.txt for the frame description; the txt is read only after the
     * png is found, and a missing png returns null.
     */
    public static t_tex LoadTexture(String str, boolean is_auto) {
        t_tex result;
        t_tex tex = new t_tex();
        byte[] data = Load(str + ".png");
        if (data == null) {
            result = null;
        } else {
            tex.LoadPng(data, str);
            T_STRING tsp = LoadTString(str + ".txt", is_auto);
            tex.LoadCustomText(tsp);
            tsp.Close();
            result = tex;
        }
        return result;
    }

    /**
     * Works like the overload above, but takes the frame text from a separately named file and
     * always parses it with automatic numbering.
     */
    public static t_tex LoadTexture(String str, String txt_name) {
        t_tex result;
        t_tex tex = new t_tex();
        byte[] data = Load(str + ".png");
        if (data == null) {
            result = null;
        } else {
            tex.LoadPng(data, str);
            T_STRING ts = LoadTString(txt_name + ".txt", true);
            tex.LoadCustomText(ts);
            ts.Close();
            result = tex;
        }
        return result;
    }

    public static t_tex LoadTex(String str) {
        t_tex result;
        t_tex tex = new t_tex();
        byte[] data = Load(str + ".png");
        if (data == null) {
            result = null;
        } else {
            tex.LoadPng(data, str);
            // Frame info comes from the raw bytes of name.tex instead of parsed text, and those
            // bytes are passed on even when the load returns null.
            tex.LoadInfo(Load(str + ".tex"));
            result = tex;
        }
        return result;
    }

    public static t_tex LoadTextureOnly(String str) {
        t_tex result;
        t_util.Print(str);
        t_tex tex = new t_tex();
        byte[] data = Load(str + ".png");
        if (data == null) {
            result = null;
        } else {
            tex.LoadPng(data, str);
            result = tex;
        }
        return result;
    }

    public static t_tex LoadTextureOnlySize(String str, int xl, int yl) {
        t_tex result;
        t_util.Print(str);
        t_tex tex = new t_tex();
        byte[] data = Load(str + ".png");
        if (data == null) {
            result = null;
        } else {
            tex.LoadPng(data, str);
            // Creates one frame covering pixels 0 to xl-1 and 0 to yl-1; a 64 by 32 size gives a
            // frame from (0,0) to (63,31).
            tex.CreateFrameTable(1);
            tex.SetFrame(0, 0, 0, xl - 1, yl - 1);
            result = tex;
        }
        return result;
    }

    public static t_tex LoadPngOneFrame(String str) {
        t_tex result;
        t_util.Print(str);
        t_tex tex = new t_tex();
        byte[] data = Load(str + ".png");
        if (data == null) {
            result = null;
        } else {
            tex.LoadPng(data, str);
            tex.CreateFrameTable(1);
            // Creates the same single frame but sizes it from the loaded image, so a 128 by 64 png
            // gives corners (0,0) and (127,63).
            tex.SetFrame(0, 0, 0, tex.width - 1, tex.height - 1);
            result = tex;
        }
        return result;
    }

    public static byte[] LoadRAW(int m_raw_index) {
        byte[] ret = null;
        // Exceptions are ignored here. A failure before the array is created returns null; a
        // failure after that returns the array as it was allocated.
        InputStream is = Var.T_Context.getResources().openRawResource(m_raw_index);
        try {
            int size = is.available();
            ret = new byte[size];
            new DataInputStream(is).readFully(ret);
            is.close();
        } catch (Exception e) {
        }
        return ret;
    }

    public static String LoadStringRAW(int m_raw_index) {
        String result;
        byte[] data = LoadRAW(m_raw_index);
        if (data == null) {
            result = null;
        } else {
            String ret = null;
            try {
                ret = new String(data, "utf-8");
                result = ret;
            } catch (Exception e) {
                e.printStackTrace();
                result = ret;
            }
        }
        return result;
    }

    /**
     * Builds a full .ogg path for the two storage sources; for example, type 1 with "bgm1" gives
     * the storage root followed by /jumpc/bgm1.ogg. Types 0 and 3 leave the result null.
     */
    public static String GetOggName(String str) {
        String ret = null;
        switch (type_file) {
            case 1:
                ret = Environment.getExternalStorageDirectory().getPath() + "/jumpc/" + str + ".ogg";
                break;
            case 2:
                ret = Var.T_Context.getExternalFilesDir(null).toString() + "/" + str + ".ogg";
                break;
        }
        return ret;
    }

    public static void PlayBGM_SDCard(String str) {
        // Type 0 plays from assets by bare name; every other type passes the path built by
        // GetOggName.
        if (type_file == 0) {
            snd.PlayBGM_assets(str);
        } else {
            snd.PlayBGM_SDCard(GetOggName(str));
        }
    }

    public static void PlayBGM_SDCard_Once(String str) {
        if (type_file == 0) {
            snd.PlayBGM_assets_Once(str);
        } else {
            snd.PlayBGM_SDCard_Once(GetOggName(str));
        }
    }

    public static void PlayOnce_SDCard(String str) {
        if (type_file == 0) {
            snd.PlayOnce_assets(str);
        } else {
            snd.PlayOnce_SDCard(GetOggName(str));
        }
    }
}
