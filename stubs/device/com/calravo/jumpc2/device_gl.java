package com.calravo.jumpc2;

import java.lang.reflect.Proxy;
import java.nio.Buffer;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

/**
 * Stand-in for the device's OpenGL ES 1.x driver (Robolectric has no GPU): a GL10 that draws nothing
 * and answers every call with its type's default. While record is set it keeps each call's name and
 * arguments, with float and short buffers copied as they are at the call, so tests can see what
 * reached GL.
 */
public class device_gl {
	public static boolean record;
	public static final List<Object[]> calls = new ArrayList<Object[]>();

	public static GL10 create() {
		return (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] { GL10.class },
				(proxy, method, args) -> {
					if (record) {
						Object[] call = new Object[args == null ? 1 : args.length + 1];
						call[0] = method.getName();
						for (int i = 1; i < call.length; i++) {
							call[i] = copy(args[i - 1]);
						}
						calls.add(call);
					}
					Class<?> r = method.getReturnType();
					if (r == boolean.class) return false;
					if (r == int.class) return 0;
					if (r == float.class) return 0f;
					return null;
				});
	}

	static Object copy(Object a) {
		if (a instanceof FloatBuffer) {
			FloatBuffer b = ((FloatBuffer) a).duplicate();
			float[] f = new float[b.limit()];
			b.position(0);
			b.get(f);
			return f;
		}
		if (a instanceof ShortBuffer) {
			ShortBuffer b = ((ShortBuffer) a).duplicate();
			short[] s = new short[b.limit()];
			b.position(0);
			b.get(s);
			return s;
		}
		if (a instanceof int[]) return ((int[]) a).clone();
		if (a instanceof float[]) return ((float[]) a).clone();
		return a instanceof Buffer ? a.getClass().getSimpleName() : a;
	}

	/** The recorded calls of that name, in order. */
	public static List<Object[]> Calls(String name) {
		List<Object[]> ret = new ArrayList<Object[]>();
		for (Object[] c : calls) {
			if (c[0].equals(name)) ret.add(Arrays.copyOfRange(c, 1, c.length));
		}
		return ret;
	}
}
