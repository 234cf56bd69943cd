/*
 * Wraps a byte array and reads and writes values at offsets the caller passes, low byte first:
 * ints, shorts and longs are built from single bytes, floats are reversed into big-endian before
 * decoding, and strings are a length prefix followed by UTF-8 bytes. No read or write position is
 * kept between calls, and no method checks bounds, so an offset past the end throws the usual
 * array index exception.
 */
package com.calravo.module;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

public class t_byte
{
	/**
	 * Backing array; the byte[] constructor keeps the caller's array itself, so writes here show
	 * through to it.
	 */
	byte data[];
    int size;

	/*コンストラクタ*/
	public t_byte(){ Close(); }
	public t_byte(int num_size){ Init(num_size); }
	public t_byte(byte buf[]){ data=buf; size=buf.length; }
	
	/*片付け*/
    public void Close(){ data=null; size=0; }

	/*初期化*/
	public void Init(int num_size)
	{
		data=new byte[num_size];
        size=num_size;
    }
    
	/*バッファサイズ取得*/
	public int GetSize(){ return size; }

	/*バッファ取得*/
	public byte[] GetData(){ return data; }

	//////////////////////////////////////////////////
	// 書き込み
	//////////////////////////////////////////////////

	//int型を書き込み
	public void PutInt(int pos,int value)
	{
		int end=pos;
		// Low byte first: 0x12345678 is stored as 78 56 34 12, the order GetInt reads back.
		data[end++]=(byte)(value&0xff);
		data[end++]=(byte)((value>>8)&0xff);
		data[end++]=(byte)((value>>16)&0xff);
		data[end++]=(byte)((value>>24)&0xff);
	}

	//short型を書き込み
	public void PutShort(int pos,int value)
	{
		int end=pos;
		data[end++]=(byte)(value&0xff);
		data[end++]=(byte)((value>>8)&0xff);
	}

	//bool型をbyte型として書き込み
	public void PutByteBool(int current,boolean is_true)
	{
		if(is_true)data[current]=1;
		else data[current]=0;
	}

	//byte型を書き込み
	public void PutByte(int pos,int value)
	{
		data[pos++]=(byte)(value&0xff);
    }
    
	//long型を書き込み
	public void PutLong(int pos,long value)
	{
		int end=pos;
		data[end++]=(byte)( value      &0xff);
		data[end++]=(byte)((value>> 8 )&0xff);
		data[end++]=(byte)((value>> 16)&0xff);
		data[end++]=(byte)((value>> 24)&0xff);
		data[end++]=(byte)((value>> 32)&0xff);
		data[end++]=(byte)((value>> 40)&0xff);
		data[end++]=(byte)((value>> 48)&0xff);
		data[end++]=(byte)((value>> 56)&0xff);
	}

	//string型として書き込み（長さ1バイト＋UTF-8データ）
	public int PutString1(int pos,String val)
	{
		//文字コード変換
		byte tmp[]=null;
		if(val!=null)try{ tmp=val.getBytes("utf-8"); }catch(Exception e){ e.printStackTrace(); }
		
		// A null string, or one whose encoding failed, is written as a single zero length byte.
		// The length prefix keeps only the low 8 bits, so it can express lengths 0 to 255.
		if(tmp==null){ PutByte(pos++, 0); }
		else
		{
			PutByte(pos++, tmp.length);
			PutBytes(pos, tmp, 0, tmp.length);
			pos+=tmp.length;
		}
		// Returns the offset just after the written text, so several strings can be written back
		// to back.
		return pos;
	}
	
	//string型として書き込み（長さ2バイト＋UTF-8データ）
	public int PutString2(int pos,String val)
	{
		//文字コード変換
		byte tmp[]=null;
		if(val!=null)try{ tmp=val.getBytes("utf-8"); }catch(Exception e){ e.printStackTrace(); }
		
		if(tmp==null){ PutShort(pos, 0); pos+=2; }
		else
		{
			PutShort(pos, tmp.length);
			// pos+=2 both skips the two length bytes and gives the start of the text.
			PutBytes(pos+=2, tmp, 0, tmp.length);
			pos+=tmp.length;
		}
		return pos;
	}


	//byte型を任意のバッファから書き込み
	public void PutBytes(int dest_pos,byte buf[],int pos,int size){
		System.arraycopy(buf, pos, data, dest_pos, size);
	}


	//////////////////////////////////////////////////
	// 読み込み
	//////////////////////////////////////////////////

	//byteを読み込み
	public int GetByte(int pos){
		// Masking makes the result 0 to 255, so a stored -1 reads as 255.
		return 0xff&data[pos];
	}

	//符号付きで読み込み
	public byte GetByteReal(int pos){
		return (byte)(0xff&data[pos]);
	}

	//byte型を任意のバッファに読み込み
	public void GetBytes(int src_pos,byte buf[],int pos,int size){
		System.arraycopy(data, src_pos, buf, pos, size);
	}

	//int型を読み込み
	public int GetInt(int pos){
		return
		       ( ( ((0xff&data[pos+3])<<24)  ) |
		         ( ((0xff&data[pos+2])<<16)  ) |
		         ( ((0xff&data[pos+1])<<8 )  ) |
		           (0xff&data[pos])
		       );
	}
	
	//float型を読み込み
	public float GetFloat(int pos)
	{
		byte tmp[]=new byte[4];
		// The bytes are stored low byte first but readFloat expects big-endian, so they are copied
		// reversed: stored 00 00 80 3F becomes 3F 80 00 00, which reads as 1.0f.
		for(int i=0;i<4;i++)tmp[i]=data[pos+3-i];
		
		float ret=0;
		try
		{
			DataInputStream ds=new DataInputStream(new ByteArrayInputStream(tmp,0,4));
			ret=ds.readFloat();
		}catch(Exception e){ e.printStackTrace(); }
		
		// If the read throws, the exception is printed and 0 is returned.
		return ret;
	}

	//short型を読み込み
	public int GetShort(int pos){
		return
		       ( ( ((0xff&data[pos+1])<<8) ) |
		         (0xff&data[pos])
		       );
	}

	//long型を読み込み
	public long GetLong(int pos){
		return
		       ( ((long)(data[pos]  &0xff))        |
		         ((long)(data[pos+1]&0xff)<<8 )    |
		         ((long)(data[pos+2]&0xff)<<16)    |
		         ((long)(data[pos+3]&0xff)<<24)    |
		         ((long)(data[pos+4]&0xff)<<32)    |
		         ((long)(data[pos+5]&0xff)<<40)    |
		         ((long)(data[pos+6]&0xff)<<48)    |
		         ((long)(data[pos+7]&0xff)<<56)
		       );
	}
}
