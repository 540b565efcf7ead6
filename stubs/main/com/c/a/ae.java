/*
 * Stand-in for an outside image-loading library (shipped obfuscated as com.c.a.ae) that
 * ToolListAdapter calls. Only the called members: ae.a(ctx), then a(packageName) or a(resId), then
 * a(ImageView). A package name gives the installed app's icon, a resource id gives that resource.
 */
package com.c.a;

import android.content.Context;
import android.content.pm.PackageManager;
import android.widget.ImageView;

public class ae {
	private final Context context;

	private ae(Context context) {
		this.context = context.getApplicationContext();
	}

	public static ae a(Context context) {
		return new ae(context);
	}

	public Request a(String packageName) {
		return new Request(packageName, 0);
	}

	public Request a(int resId) {
		return new Request(null, resId);
	}

	public class Request {
		private final String packageName;
		private final int resId;

		Request(String packageName, int resId) {
			this.packageName = packageName;
			this.resId = resId;
		}

		public void a(ImageView view) {
			if (packageName == null) {
				view.setImageResource(resId);
				return;
			}
			PackageManager pm = context.getPackageManager();
			try {
				view.setImageDrawable(pm.getApplicationIcon(packageName));
			} catch (PackageManager.NameNotFoundException e) {
				view.setImageDrawable(pm.getDefaultActivityIcon());
			}
		}
	}
}
