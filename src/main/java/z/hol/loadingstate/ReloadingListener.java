/*
 * Receives a reload request when the user taps the empty view or the error view.
 */
package z.hol.loadingstate;

/**
 * Told when the user taps the empty view or the error view.
 */
public interface ReloadingListener {

	void onEmptyReloading();

	void onErrorReloading();
}
