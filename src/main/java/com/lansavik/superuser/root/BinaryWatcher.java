/*
 * FileObserver over one system bin folder. It forwards to the listener only the events for the
 * file named su, with the folder attached.
 */
package com.lansavik.superuser.root;

import android.os.FileObserver;

import java.io.File;

/**
 * Watches the su binary's folder: /system/xbin, or /system/bin when system is true.
 */
public class BinaryWatcher extends FileObserver {

	/**
	 * Covers creation, finished writes, deletion, renames in or out, and attribute changes such as
	 * permissions.
	 */
	private static final int EVENTS = CREATE | CLOSE_WRITE | DELETE | MOVED_FROM | MOVED_TO | ATTRIB;

	private final String folder;
	private BinaryEventListener listener;

	public BinaryWatcher(boolean system) {
		this(system ? "/system/bin" : "/system/xbin");
	}

	private BinaryWatcher(String folder) {
		super(folder, EVENTS);
		this.folder = folder;
	}

	public void setListener(BinaryEventListener listener) {
		this.listener = listener;
	}

	/**
	 * A folder that does not exist is not watched, as on a device (the host's observer would throw).
	 */
	@Override
	public void startWatching() {
		if (new File(folder).isDirectory()) {
			super.startWatching();
		}
	}

	@Override
	public void onEvent(int event, String path) {
		// path is the name relative to the watched folder, so only an exact su entry passes; a
		// null path, as for events on the folder itself, fails equals.
		if ("su".equals(path) && listener != null) {
			listener.onFileEvent(event, path, folder);
		}
	}
}
