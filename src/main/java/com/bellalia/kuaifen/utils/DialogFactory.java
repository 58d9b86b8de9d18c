package com.bellalia.kuaifen.utils;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.bellalia.kuaifen.R;

/**
 * 加载对话框: a dialog with the message in its TextView tvLoad, where callers write progress.
 */
public class DialogFactory {

	public static Dialog creatRequestDialog(Context context, String message) {
		Dialog dialog = new Dialog(context, R.style.dialog);
		dialog.setContentView(R.layout.dialog_loading);
		((TextView) dialog.findViewById(R.id.tvLoad)).setText(message);
		dialog.setCancelable(false);
		return dialog;
	}
}
