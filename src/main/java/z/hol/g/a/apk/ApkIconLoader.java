/*
 * Sets an app's icon on an image view. The icon is loaded from the package manager the first time
 * its package name is asked for, and the cached drawable is reused after that.
 */
package z.hol.g.a.apk;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import java.util.HashMap;
import java.util.Map;

/**
 * Loads installed apps' icons into image views, keeping each icon once it has been loaded.
 */
public class ApkIconLoader {
	private final PackageManager packageManager;
	/**
	 * Keyed by package name; entries are never removed.
	 */
	private final Map<String, Drawable> icons = new HashMap<String, Drawable>();

	public ApkIconLoader(Context context) {
		this.packageManager = context.getApplicationContext().getPackageManager();
	}

	public void loadIcon(ApplicationInfo appInfo, ImageView iconView) {
		Drawable icon;
		// The lookup and the load share one lock, so two threads asking for the same package load
		// its icon once.
		synchronized (icons) {
			icon = icons.get(appInfo.packageName);
			if (icon == null) {
				icon = appInfo.loadIcon(packageManager);
				icons.put(appInfo.packageName, icon);
			}
		}
		iconView.setImageDrawable(icon);
	}
}
