/*
 * Dialog click listener that asks the log fragment to delete the logs whose ids were captured at
 * construction, whichever button fired.
 */
package com.lansavik.superuser.ui;

import android.content.DialogInterface;

class ClearLogsListener implements DialogInterface.OnClickListener {
	final LogFragment fragment;
	final int[] ids;
	
	ClearLogsListener(LogFragment fragment, int[] ids) {
		this.fragment = fragment;
		this.ids = ids;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		fragment.deleteLogs(ids);
	}
}
