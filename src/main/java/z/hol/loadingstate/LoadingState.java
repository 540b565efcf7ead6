/*
 * The four things a loading-state layout can show, one at a time.
 */
package z.hol.loadingstate;

/**
 * What a {@link BaseLoadingStateLayout} shows.
 */
public enum LoadingState {
	LOADING, CONTENT, EMPTY, ERROR
}
