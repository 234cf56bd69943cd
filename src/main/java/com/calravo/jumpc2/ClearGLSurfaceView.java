/*
 * Hosts the game's OpenGL view. It installs a tritium_kernel as a renderer that draws
 * continuously, and it turns Android touch events into game touch events. Each touch position is
 * divided by Var.scale_value_x and Var.scale_value_y. The result goes first to proc_touch and then
 * to gp.KeyProc, tagged with def.TOUCH_PUSH, TOUCH_MOVE or TOUCH_POP.
 */
package com.calravo.jumpc2;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.view.MotionEvent;

import com.calravo.module.t_util;
import com.calravo.process.proc_touch;

class ClearGLSurfaceView extends GLSurfaceView {
	tritium_kernel kernel;
	static final int INVALID_POINTER_ID=-1;

	public ClearGLSurfaceView(Context context) {
		super(context);
		kernel=new tritium_kernel(context);
		setRenderer(kernel);
		// setRenderMode has to follow setRenderer, because GLSurfaceView only accepts a render
		// mode once a renderer is set.
		setRenderMode(RENDERMODE_CONTINUOUSLY);
	}

	public boolean onTouchEvent(MotionEvent ev) {
		int action = ev.getAction();
		// One timestamp is taken per event and handed to push and pop calls, but move calls get
		// none.
		long current_time=t_util.get_current_time();

		switch (action & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN: {
			int touch_id = ev.getPointerId(0);

			// Screen pixels become game units, and the cast drops any fraction: with scale_value_x
			// at 2.0, a touch at x=300 gives xx=150.
			int xx = (int) (ev.getX() / Var.scale_value_x);
			int yy = (int) (ev.getY() / Var.scale_value_y);

			proc_touch.TouchPush(touch_id, xx, yy, current_time);
			gp.KeyProc(def.TOUCH_PUSH, touch_id, xx, yy);
		}
		break;
		case MotionEvent.ACTION_MOVE:
			for (int ndx = 0; ndx < ev.getPointerCount(); ++ndx) {
				int touch_id = ev.getPointerId(ndx);

				// Moves report every pointer in the event, skipping only an id equal to
				// INVALID_POINTER_ID.
				if (touch_id != INVALID_POINTER_ID) {
					int xx = (int) (ev.getX(ndx) / Var.scale_value_x);
					int yy = (int) (ev.getY(ndx) / Var.scale_value_y);

					proc_touch.TouchMove(touch_id, xx, yy);
					gp.KeyProc(def.TOUCH_MOVE, touch_id, xx, yy);
				}
			}
			break;
		case MotionEvent.ACTION_POINTER_DOWN: {
			// The index of the new pointer is packed into the action bits, and its id is taken
			// from that index. The loop then finds that pointer again by id and reports only it.
			final int index_down = (action & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
			int key=ev.getPointerId(index_down);

			for(int ndx=0; ndx<ev.getPointerCount(); ++ndx){
				int touch_id = ev.getPointerId(ndx);

				if (touch_id== key) {
					int xx = (int) (ev.getX(ndx) / Var.scale_value_x);
					int yy = (int) (ev.getY(ndx) / Var.scale_value_y);

					proc_touch.TouchPush(key, xx, yy, current_time);
					gp.KeyProc(def.TOUCH_PUSH, key, xx, yy);
				}
			}
		}
		break;
		case MotionEvent.ACTION_POINTER_UP: {
			final int index_up = (action & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
			int key=ev.getPointerId(index_up);

			for(int ndx=0; ndx<ev.getPointerCount(); ++ndx){
				int touch_id = ev.getPointerId(ndx);

				if (touch_id== key) {
					int xx=(int)(ev.getX(ndx)/ Var.scale_value_x);
					int yy=(int)(ev.getY(ndx)/ Var.scale_value_y);

					proc_touch.TouchPop(key, xx, yy, current_time);
					gp.KeyProc(def.TOUCH_POP, key, xx, yy);
				}
			}
		}
		break;
		// A cancel falls through and is reported the same way as the release of the first pointer.
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP: {
			int touch_id = ev.getPointerId(0);

			int xx = (int) (ev.getX() / Var.scale_value_x);
			int yy = (int) (ev.getY() / Var.scale_value_y);

			proc_touch.TouchPop(touch_id, xx, yy, current_time);
			gp.KeyProc(def.TOUCH_POP, touch_id, xx, yy);
		}
		break;
		}
		// Returning true for every action keeps the later move and up events of the gesture coming
		// to this view.
		return true;
	}
}
