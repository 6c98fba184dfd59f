/*
 * Stand-in for the platform SDK's exit popup (the platform SDK is not served): a plain dialog
 * showing the publisher's link, whose button runs the given exit action.
 */
package net.zalvovan.popup.impl;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import net.zalvovan.impl.SessionImpl;

public class PopupImpl {
	private static final PopupImpl instance = new PopupImpl();

	public static PopupImpl getInstance() {
		return instance;
	}

	public void showExit(String publisherLink, final View.OnClickListener exitListener) {
		new AlertDialog.Builder(SessionImpl.getInstance().getActivity())
				.setMessage(publisherLink)
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						exitListener.onClick(((AlertDialog) dialog).getButton(which));
					}
				})
				.setNegativeButton(android.R.string.cancel, null)
				.show();
	}
}
