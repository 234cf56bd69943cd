/*
 * A dialog that shows a ProgressBar under a title, built and shown in a single show call, and that
 * swallows most key presses while it is open.
 */
package com.calravo.jumpc2;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

class prog_dialog extends Dialog {

	/**
	 * The shorter overloads fill in defaults (not indeterminate, not cancelable, no cancel
	 * listener) and all end in the six-argument version.
	 */
	public static prog_dialog show(Context context, CharSequence title, CharSequence message) {
		return show(context, title, message, false);
	}

	public static prog_dialog show(Context context, CharSequence title, CharSequence message, boolean indeterminate) {
		return show(context, title, message, indeterminate, false, null);
	}

	public static prog_dialog show(Context context, CharSequence title, CharSequence message,
			boolean indeterminate, boolean cancelable) {
		return show(context, title, message, indeterminate, cancelable, null);
	}

	public static prog_dialog show(Context context, CharSequence title,
			CharSequence message, boolean indeterminate,
			boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
		prog_dialog dialog = new prog_dialog(context);
		dialog.setTitle(title);
		dialog.setCancelable(cancelable);
		dialog.setOnCancelListener(cancelListener);
		/* The next line will add the ProgressBar to the dialog. */
		dialog.addContentView(new ProgressBar(context), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

		// The dialog is already showing when it is returned to the caller.
		dialog.show();

		return dialog;
	}

	public prog_dialog(Context context) {
		super(context, R.style.NewDialog);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Only the menu, volume and home keys reach Dialog's default handling. Every other key,
		// back included, is reported as handled, so pressing back does not cancel the dialog even
		// when cancelable is true.
		if (event.getAction() == KeyEvent.ACTION_DOWN)
		{
			switch (keyCode)
			{
			case KeyEvent.KEYCODE_MENU:
			case KeyEvent.KEYCODE_VOLUME_UP:
			case KeyEvent.KEYCODE_VOLUME_DOWN:
			case KeyEvent.KEYCODE_HOME:
				return super.onKeyDown(keyCode, event);
			}
		}
		return true;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event)
	{
		// Key-up uses the same filter as key-down, so the swallowed keys get no default release
		// handling either.
		if (KeyEvent.ACTION_UP == event.getAction())
		{
			switch (keyCode)
			{
			case KeyEvent.KEYCODE_MENU:
			case KeyEvent.KEYCODE_VOLUME_UP:
			case KeyEvent.KEYCODE_VOLUME_DOWN:
			case KeyEvent.KEYCODE_HOME:
				return super.onKeyUp(keyCode, event);
			}
		}
		return true;
	}
}
