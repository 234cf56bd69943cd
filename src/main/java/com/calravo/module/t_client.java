package com.calravo.module;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.concurrent.ConcurrentLinkedQueue;

// TCP client of the game server: every packet goes with its length (u16 LE) before it.
// A reader thread queues whole packets; Receive hands them out one at a time.
public class t_client
{
	public volatile boolean is_connect;

	int recv_size;
	volatile Socket sock;
	OutputStream out;
	ConcurrentLinkedQueue<byte[]> queue = new ConcurrentLinkedQueue<byte[]>();
	volatile boolean err_recv, err_send;

	public t_client(int recv, int send){ recv_size = recv; }

	// blocks at most 3 s
	public boolean Connect(String url, int port)
	{
		Clear();
		final Socket s = new Socket();
		try
		{
			s.connect(new InetSocketAddress(url, port), 3000);
			s.setTcpNoDelay(true);
			out = s.getOutputStream();
		}
		catch(IOException e)
		{
			try{ s.close(); }catch(IOException e2){}
			return false;
		}
		sock = s;
		is_connect = true;
		Thread t = new Thread(){ public void run(){ Read(s); } };
		t.setDaemon(true);
		t.start();
		return true;
	}

	void Read(Socket s)
	{
		try
		{
			DataInputStream in = new DataInputStream(s.getInputStream());
			while(true)
			{
				int len = in.readUnsignedByte() | (in.readUnsignedByte() << 8);
				if(len < 2 || len > recv_size) break;
				byte[] b = new byte[len];
				in.readFully(b);
				queue.add(b);
			}
		}
		catch(IOException e){}
		// a socket closed on purpose is not an error
		if(s == sock) err_recv = true;
	}

	// writes the bytes before it returns; nothing while not connected
	public synchronized void Send(byte[] d, int len)
	{
		if(!is_connect) return;
		byte[] b = new byte[len + 2];
		b[0] = (byte)len;
		b[1] = (byte)(len >> 8);
		System.arraycopy(d, 0, b, 2, len);
		try{ out.write(b); }catch(IOException e){ err_send = true; }
	}

	// one whole packet or null, never waits
	public t_byte Receive()
	{
		byte[] b = queue.poll();
		return b == null ? null : new t_byte(b);
	}

	// the connection was lost and all it brought was handed out
	public boolean idle_receive()
	{
		if(err_recv && queue.isEmpty()){ Disconnect(); return true; }
		return false;
	}

	public boolean idle_send()
	{
		if(err_send){ Disconnect(); return true; }
		return false;
	}

	public void Disconnect()
	{
		is_connect = false;
		Socket s = sock;
		sock = null;
		if(s != null) try{ s.close(); }catch(IOException e){}
	}

	public void Clear()
	{
		Disconnect();
		queue.clear();
		err_recv = err_send = false;
	}

	public void Close(){ Clear(); }
}
