/*
 * Builds AlertDialogs with a title, a message and one or two buttons, and shows them at once. The
 * two-button form with default labels forwards to showInfoDialogE. Every method returns the dialog
 * already on screen, so callers can dismiss it.
 */
package www.so.util.common;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Message dialogs with one or two buttons.
 */
public class HaloToast {

	public static AlertDialog showInfoDialog(Context context, String title, String msg,
			DialogInterface.OnClickListener okListener) {
		return new AlertDialog.Builder(context).setTitle(title).setMessage(msg)
				.setPositiveButton("确定", okListener).show();
	}

	public static AlertDialog showInfoDialog(Context context, String title, String msg,
			DialogInterface.OnClickListener okListener, DialogInterface.OnClickListener cancelListener) {
		return showInfoDialogE(context, title, msg, okListener, cancelListener, "确定", "取消");
	}

	public static AlertDialog showInfoDialogE(Context context, String title, String msg,
			DialogInterface.OnClickListener firstListener, DialogInterface.OnClickListener secondListener,
			String firstText, String secondText) {
		// A null listener still shows its button, and pressing it just closes the dialog.
		return new AlertDialog.Builder(context).setTitle(title).setMessage(msg)
				.setPositiveButton(firstText, firstListener)
				.setNegativeButton(secondText, secondListener).show();
	}
}
