/*
 * Draws text from a bitmap font whose data lives in static fields shared by every call: Init loads
 * the font image and a binary table of each character's frame, offset and advance, plus kerning
 * pairs. The N_ methods measure a line, move its start for the requested alignment and queue one
 * textured layer per glyph. The Print, PrintBold, OutLine and OutLineBold wrappers place those
 * calls between RenderStart and RenderColor, the latter given the color. Init must run before any
 * drawing or DrawLong, and Close releases everything until Init runs again.
 */
package com.calravo.module;

import com.calravo.jumpc2.R;
import com.calravo.jumpc2.Var;
import com.calravo.process.proc_file;

public class t_fnt {
	public static final int ALIGN_LEFT   =0;
	public static final int ALIGN_CENTER =1;
	public static final int ALIGN_RIGHT  =2;

	/*メンバ変数*/
	static t_tex tex;
	/**
	 * Indexed directly by character code 0 to 255; a null entry means the font has no glyph for
	 * that code, which every print method treats as a blank 6 units wide.
	 */
	static info_t_fnt infos[];
	/**
	 * Rows of {previous character, next character, amount added to the next character's advance}.
	 */
	static int kerning[][];

	/*フォント画像と文字情報・カーニング表の読み込み*/
	public static void Init()
	{
		tmp_num_str=new byte[32];

		tex=new t_tex();
		tex.LoadPng(Var.kn, R.drawable.ufnt, "default_font");
		t_byte tb=new t_byte(proc_file.LoadRAW(R.raw.ufnt));
		int pos=0;
		// Table layout: one int count, then eight ints per character, then one int kerning count
		// and three ints per pair, all read low byte first by t_byte.GetInt.
		int num_chars=tb.GetInt(pos); tex.CreateFrameTable(num_chars); pos+=4;
		infos=new info_t_fnt[256];

		int i;
		for(i=0;i<num_chars;i++)
		{
			int char_id=tb.GetInt(pos); pos+=4;
			int char_x=tb.GetInt(pos); pos+=4;
			int char_y=tb.GetInt(pos); pos+=4;
			int char_xl=tb.GetInt(pos); pos+=4;
			int char_yl=tb.GetInt(pos); pos+=4;
			int char_ox=tb.GetInt(pos); pos+=4;
			int char_oy=tb.GetInt(pos); pos+=4;
			int char_adv=tb.GetInt(pos); pos+=4;

			// Frame i covers the glyph's rectangle in the font image, from (x,y) to
			// (x+width,y+height); infos maps the character code back to that frame number.
			tex.SetFrame(i,char_x,char_y,char_x+char_xl,char_y+char_yl);
			infos[char_id]=new info_t_fnt();
			infos[char_id].add_x=char_ox;
			infos[char_id].add_y=char_oy;
			infos[char_id].fr=i;
			infos[char_id].xlen=char_adv;
		}

		int num_kerning=tb.GetInt(pos); pos+=4; kerning=new int[num_kerning][3];
		for(i=0;i<num_kerning;i++)
		{
			for(int j = 0; j < 3; j++)
			{
				kerning[i][j] = tb.GetInt(pos);

				pos += 4;
			}
		}

		return;
	}

	/*片付け*/
	public static void Close()
	{
		int i;
		if(tmp_num_str != null)
			tmp_num_str = null;

		if(tex!=null)
		{
			tex.Close();
			tex=null;
		}
		if(infos!=null)
		{
			for(i=0;i<infos.length;i++){ infos[i]=null; }
			infos=null;
		}
		if(kerning!=null)
		{
			for(i=0;i<kerning.length;i++){ kerning[i]=null; }
			kerning=null;
		}
	}

	/*幅算出*/
	static int GetWidth(int ch_1,int ch_2)
	{
		// Result is the advance of ch_2 plus every kerning amount listed for the pair (ch_1,ch_2):
		// advance 8 with an entry (65,86,-2) gives 6 for V after A. At the start of a line ch_1 is
		// -1, which matches a pair only if the table lists -1.
		int xl=infos[ch_2].xlen;

		int i;
		for(i=0;i<kerning.length;i++)
		{
			if(kerning[i][0]==ch_1 && kerning[i][1]==ch_2)xl+=kerning[i][2];
		}

		return xl;
	}

	public static void RenderStart()
	{
		tex.RenderStart();
	}
	
	public static void RenderColor(int r,int g,int b,int a)
	{
		tex.RenderingOneColor(r,g,b,a);
	}
	
	public static void N_Print(float x,float y,int align,byte ptr[])
	{
		if(tex == null)return;
		int   ch,ch_prev;
		float len;

		/*左寄せ中央寄せ右寄せ変更*/
		len=0; ch_prev=-1;
		// First pass only measures the line so the start can be moved: with a width of 40 at x
		// 100, center starts at 80 and right at 60.
		for(int i=0;i<ptr.length;i++)
		{
			ch=0xff&ptr[i];
			if(infos[ch]==null)len+=6; /*空白*/
			else len+=GetWidth(ch_prev,ch);
			ch_prev=ch;
		}
		switch(align){ case ALIGN_LEFT: break;
					   case ALIGN_CENTER: x-=len/2; break;
					   case ALIGN_RIGHT: x-=len; break;
		}

		/*文字表示*/
		ch_prev=-1;
		for(int i=0;i<ptr.length;i++)
		{
			ch=0xff&ptr[i];
			// Second pass uses the same widths, so glyphs land where the measurement predicted;
			// unknown codes advance 6 and draw nothing.
			if(infos[ch]==null)len=6; /*空白*/
			else
			{
				len=GetWidth(ch_prev,ch);
				tex.AddLayer(infos[ch].add_x+x,infos[ch].add_y+y,infos[ch].fr,255);
			}
			ch_prev=ch;
			x+=len;
		}
	}
	
	public static void N_Print(float x,float y,int align,String str)
	{
		if(tex == null)return;
		int   ch,ch_prev;
		float len;

		/*左寄せ中央寄せ右寄せ変更*/
		len=0; ch_prev=-1;
		for(int i=0;i<str.length();i++)
		{
			// Only the low 8 bits of each char are used, so a character above 255 uses the table
			// entry of its low byte.
			ch=0xff&str.charAt(i);
			if(infos[ch]==null)len+=6; /*空白*/
			else len+=GetWidth(ch_prev,ch);
			ch_prev=ch;
		}
		switch(align){ case ALIGN_LEFT: break;
					   case ALIGN_CENTER: x-=len/2; break;
					   case ALIGN_RIGHT: x-=len; break;
		}

		/*文字表示*/
		ch_prev=-1;
		for(int i=0;i<str.length();i++)
		{
			ch=0xff&str.charAt(i);
			if(infos[ch]==null)len=6; /*空白*/
			else
			{
				len=GetWidth(ch_prev,ch);
				tex.AddLayer(infos[ch].add_x+x,infos[ch].add_y+y,infos[ch].fr,255);
			}
			ch_prev=ch;
			x+=len;
		}
	}
	
	public static void N_PrintBold(float x,float y,int align,byte ptr[])
	{
		if(tex == null)return;
		int   ch,ch_prev;
		float len;

		/*左寄せ中央寄せ右寄せ変更*/
		len=0; ch_prev=-1;
		for(int i=0;i<ptr.length;i++)
		{
			ch=0xff&ptr[i];
			if(infos[ch]==null)len+=6; /*空白*/
			else len+=GetWidth(ch_prev,ch);
			ch_prev=ch;
		}
		switch(align){ case ALIGN_LEFT: break;
					   case ALIGN_CENTER: x-=len/2; break;
					   case ALIGN_RIGHT: x-=len; break;
		}

		/*文字表示*/
		ch_prev=-1;
		for(int i=0;i<ptr.length;i++)
		{
			ch=0xff&ptr[i];
			if(infos[ch]==null)len=6; /*空白*/
			else
			{
				len=GetWidth(ch_prev,ch);
				tex.AddLayer(infos[ch].add_x+x,infos[ch].add_y+y,infos[ch].fr,255);
				// Bold is a second copy one unit to the right; the advance stays the same.
				tex.AddLayer(infos[ch].add_x+x+1,infos[ch].add_y+y,infos[ch].fr,255);
			}
			ch_prev=ch;
			x+=len;
		}
	}
	
	public static void N_PrintBold(float x,float y,int align,String str)
	{
		if(tex == null)return;
		int   ch,ch_prev;
		float len;

		/*左寄せ中央寄せ右寄せ変更*/
		len=0; ch_prev=-1;
		for(int i=0;i<str.length();i++)
		{
			ch=0xff&str.charAt(i);
			if(infos[ch]==null)len+=6; /*空白*/
			else len+=GetWidth(ch_prev,ch);
			ch_prev=ch;
		}
		switch(align){ case ALIGN_LEFT: break;
					   case ALIGN_CENTER: x-=len/2; break;
					   case ALIGN_RIGHT: x-=len; break;
		}

		/*文字表示*/
		ch_prev=-1;
		for(int i=0;i<str.length();i++)
		{
			ch=0xff&str.charAt(i);
			if(infos[ch]==null)len=6; /*空白*/
			else
			{
				len=GetWidth(ch_prev,ch);
				tex.AddLayer(infos[ch].add_x+x,infos[ch].add_y+y,infos[ch].fr,255);
				tex.AddLayer(infos[ch].add_x+x+1,infos[ch].add_y+y,infos[ch].fr,255);
			}
			ch_prev=ch;
			x+=len;
		}
	}

	/*印字*/
	static public void Print(float x,float y,int align,
							 int r,int g,int b,int a,
							 byte ptr[])
	{
		// The N_ call only queues glyph layers; RenderColor receives the color after they are
		// queued.
		RenderStart();
		N_Print(x,y,align,ptr);
		RenderColor(r,g,b,a);
	}
	
	static public void Print(float x,float y,int align,
			 int r,int g,int b,int a,
			 String ptr)
	{
		RenderStart();
		N_Print(x,y,align,ptr);
		RenderColor(r,g,b,a);
	}
	
	static public void PrintBold(float x,float y,int align,
			 			 int r,int g,int b,int a,
					     byte ptr[])
	{
		RenderStart();
		N_PrintBold(x,y,align,ptr);
		RenderColor(r,g,b,a);
	}
	static public void PrintBold(float x,float y,int align,
			 int r,int g,int b,int a,
		     String ptr)
	{
		RenderStart();
		N_PrintBold(x,y,align,ptr);
		RenderColor(r,g,b,a);
	}
	
	/*縁取りを付けて印字*/
	static public void OutLine(float x,float y,int align,
							   int r1,int g1,int b1,
							   int r2,int g2,int b2,
							   String ptr)
	{
		// Four copies shifted one unit left, right, down and up form the border in the first color
		// at full alpha, then a separate batch draws the unshifted text over them in the second
		// color.
		RenderStart();
		N_Print(x+1,y,align,ptr);
		N_Print(x-1,y,align,ptr);
		N_Print(x,y+1,align,ptr);
		N_Print(x,y-1,align,ptr);
		RenderColor(r1,g1,b1,255);
		RenderStart();
		N_Print(x,y,align,ptr);
		RenderColor(r2,g2,b2,255);
	}
	
	/*印字*/
	static public void Print(float x,float y,int align,
							 int r,int g,int b,int a,
							 int val)
	{
		RenderStart();
		N_Print(x,y,align,String.valueOf(val));
		RenderColor(r,g,b,a);
	}
	
	/*縁取りを付けて数値を印字*/
	static public void OutLineBold(float x,float y,int align,
							   int r1,int g1,int b1,
							   int r2,int g2,int b2,
							   int val)
	{
		String ptr=String.valueOf(val);
		RenderStart();
		N_Print(x+1,y,align,ptr);
		N_Print(x-1,y,align,ptr);
		N_Print(x,y+1,align,ptr);
		N_Print(x,y-1,align,ptr);
		RenderColor(r1,g1,b1,255);
		RenderStart();
		N_Print(x,y,align,ptr);
		RenderColor(r2,g2,b2,255);
	}

	/**
	 * Same as the byte-array N_Print but over len_str bytes starting at pos, which lets DrawLong
	 * print just the filled tail of its buffer.
	 */
	static public void N_Print(float x,float y,int align,
							   byte ptr[],int pos,int len_str)
	{
		int   ch,ch_prev;
		float len;
		if(tex == null)return;

		/*左寄せ中央寄せ右寄せ変更*/
		len=0; ch_prev=-1;
		for(int i=0;i<len_str;i++)
		{
			ch=0xff&ptr[pos+i];
			if(infos[ch]==null)len+=6; /*空白*/
			else len+=GetWidth(ch_prev,ch);
			ch_prev=ch;
		}
		switch(align)
		{
			case ALIGN_LEFT: break;
		    case ALIGN_CENTER: x-=len/2; break;
		    case ALIGN_RIGHT: x-=len; break;
		}

		/*文字表示*/
		ch_prev=-1;
		for(int i=0;i<len_str;i++)
		{
			ch=0xff&ptr[pos+i];
			if(infos[ch]==null)len=6; /*空白*/
			else
			{
				len=GetWidth(ch_prev,ch);
				tex.AddLayer(infos[ch].add_x+x,infos[ch].add_y+y,infos[ch].fr,255);
			}
			ch_prev=ch;
			x+=len;
		}
	}


	/*数字文字列作成（3桁ごとにカンマ区切り）*/
	static byte tmp_num_str[];
	/**
	 * Writes digits backwards from the end of the shared 32-byte buffer, inserting a comma before
	 * every fourth digit: 1234567 gives 7,6,5, a comma, 4,3,2, a comma and 1, so pos ends at 9 and
	 * 1,234,567 is printed from index 23. Zero still writes one 0 because the loop runs at least
	 * once. Only N_Print is called, so RenderStart and RenderColor are left to the caller.
	 */
	public static void DrawLong(float x,float y,int align,long number)
	{
		long tmp_num=number;
		int pos=0;
		int comma=0;
		do
		{
			comma++;
			if(comma>3){ tmp_num_str[tmp_num_str.length-1-pos]=','; pos++; comma=1; }
			int digit=(int)(tmp_num%10);
			tmp_num/=10;
			tmp_num_str[tmp_num_str.length-1-pos]=(byte)((digit+'0')&0xff); pos++;
		}
		while(tmp_num>0);

		t_fnt.N_Print(x,y,align,tmp_num_str,tmp_num_str.length-pos,pos);
	}
}
