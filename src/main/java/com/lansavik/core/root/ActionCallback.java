/*
 * Receives the single result of a root check, delivered in the order onSuStateChanged, then
 * onLoadEnd.
 */
package com.lansavik.core.root;

/**
 * Told on the main thread what RootHelper's check found.
 */
public interface ActionCallback {

	void onSuStateChanged(boolean activated);

	void onLoadEnd();
}
