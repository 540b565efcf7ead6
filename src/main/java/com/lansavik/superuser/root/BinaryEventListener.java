/*
 * Receives raw FileObserver event bits together with the file name and the watched folder path.
 */
package com.lansavik.superuser.root;

/**
 * Told of a change to the su binary in a watched folder.
 */
public interface BinaryEventListener {

	void onFileEvent(int events, String name, String folder);
}
