/*
 * Callback for alert dialogs: onSubmit on the positive button, onCancel on the negative.
 */
package com.pelsara.pixo.util;

public interface AlertDialogueCallBack {
	void onSubmit();

	void onCancel();
}
