package com.lansavik.superuser.root;

/**
 * Told of a change to the su binary in a watched folder (the tag).
 */
public interface BinaryEventListener {

	void onFileEvent(int events, String name, String tag);
}
