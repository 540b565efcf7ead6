/*
 * Receives the layout and its new state after every show call.
 */
package z.hol.loadingstate;

/**
 * Told each time a loading-state layout switches what it shows.
 */
public interface StateChangeListener {

	void onStateChanged(LoadingStateLayout<?> layout, LoadingState state);
}
