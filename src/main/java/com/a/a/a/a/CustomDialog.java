/*
 * A plain Dialog subclass that only passes the context and theme resource on to the framework.
 */
package com.a.a.a.a;

import android.app.Dialog;
import android.content.Context;

/**
 * The dialog {@link DialogBuilder} creates, shown with the given theme.
 */
public class CustomDialog extends Dialog {

	public CustomDialog(Context context, int theme) {
		super(context, theme);
	}
}
