/*
 * Frame layout that keeps a data view plus optional loading, empty and error views as children,
 * and through setState makes exactly one of them visible. Subclasses supply the data view. An
 * adapter passed to watchAdapter gets an observer that reruns stopLoading on each change, so a
 * list that empties or fills switches between empty and content by itself. Taps on the empty and
 * error views go through one shared click listener.
 */
package z.hol.loadingstate;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Shows one of its data view, loading view, empty view or error view. A tap on the empty view
 * calls {@link ReloadingListener#onEmptyReloading()}, on the error view
 * {@link ReloadingListener#onErrorReloading()}.
 */
public abstract class BaseLoadingStateLayout extends FrameLayout {

	private View loadingView;
	private View errorView;
	private View emptyView;
	/**
	 * This only records the state; no view's visibility is set until the first show call.
	 */
	private LoadingState state = LoadingState.CONTENT;
	private StateChangeListener stateListener;
	private ReloadingListener reloadingListener;
	private Adapter adapter;

	/**
	 * The two views are told apart by identity: a tap on anything but the current empty view is
	 * reported as an error reload.
	 */
	private final View.OnClickListener reloadClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (reloadingListener == null) {
				return;
			}
			if (v == emptyView) {
				reloadingListener.onEmptyReloading();
			} else {
				reloadingListener.onErrorReloading();
			}
		}
	};

	/**
	 * Once loading has stopped, a change of the adapter's items shows content or empty again.
	 */
	private final DataSetObserver dataObserver = new DataSetObserver() {
		// Loading and error states are left alone, so adapter changes during a load do not hide
		// the loading view.
		@Override
		public void onChanged() {
			if (state == LoadingState.CONTENT || state == LoadingState.EMPTY) {
				stopLoading();
			}
		}
	};

	public BaseLoadingStateLayout(Context context) {
		super(context);
	}

	public BaseLoadingStateLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BaseLoadingStateLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public abstract View getDataView();

	public void setLoadingView(View view) {
		loadingView = replaceView(loadingView, view);
	}

	public void setErrorView(View view) {
		errorView = replaceView(errorView, view);
		view.setOnClickListener(reloadClick);
	}

	public void setEmptyView(View view) {
		emptyView = replaceView(emptyView, view);
		view.setOnClickListener(reloadClick);
	}

	public View getEmptyView() {
		return emptyView;
	}

	/**
	 * Sets the hint of the empty view: its TextView android.R.id.text1.
	 */
	public void setEmptyText(CharSequence text) {
		((TextView) emptyView.findViewById(android.R.id.text1)).setText(text);
	}

	public void setOnStateChangedListener(StateChangeListener listener) {
		stateListener = listener;
	}

	public void setReloadingListener(ReloadingListener listener) {
		reloadingListener = listener;
	}

	public void showLoading() {
		setState(LoadingState.LOADING);
	}

	public void showContent() {
		setState(LoadingState.CONTENT);
	}

	public void showEmpty() {
		setState(LoadingState.EMPTY);
	}

	public void showError() {
		setState(LoadingState.ERROR);
	}

	public void startLoading() {
		showLoading();
	}

	/**
	 * Shows the empty view when the data view is an AdapterView whose adapter is missing or empty,
	 * the content otherwise.
	 */
	public void stopLoading() {
		// getDataView can return null before a subclass has a data view; null is not an
		// AdapterView, so content is shown.
		View data = getDataView();
		if (data instanceof AdapterView) {
			Adapter items = ((AdapterView<?>) data).getAdapter();
			// For example, a ListView whose adapter has zero items shows the empty view, while any
			// data view that is not an AdapterView always shows content.
			if (items == null || items.isEmpty()) {
				showEmpty();
				return;
			}
		}
		showContent();
	}

	/**
	 * Called by subclasses when they hand an adapter to the data view.
	 */
	protected void watchAdapter(Adapter adapter) {
		// The old adapter is detached first so its changes stop driving this layout.
		if (this.adapter != null) {
			this.adapter.unregisterDataSetObserver(dataObserver);
		}
		this.adapter = adapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(dataObserver);
		}
		// Runs the check at once: a layout showing the empty view that gets a one-item adapter
		// switches to content.
		dataObserver.onChanged();
	}

	private View replaceView(View old, View view) {
		if (old != null) {
			removeView(old);
		}
		// Added at full size and hidden; only setState makes it visible.
		addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		view.setVisibility(View.GONE);
		return view;
	}

	private void setState(LoadingState state) {
		// The state is stored before any view changes, so the listener and the observer see the
		// new state.
		this.state = state;
		setShown(getDataView(), state == LoadingState.CONTENT);
		setShown(loadingView, state == LoadingState.LOADING);
		setShown(emptyView, state == LoadingState.EMPTY);
		setShown(errorView, state == LoadingState.ERROR);
		if (stateListener != null) {
			// Reported on every call, even when the state is unchanged; the cast needs this object
			// to be a LoadingStateLayout whenever a listener is set.
			stateListener.onStateChanged((LoadingStateLayout<?>) this, state);
		}
	}

	/**
	 * Null views are skipped, so a loading, empty or error view that was never set is simply
	 * absent.
	 */
	private static void setShown(View view, boolean shown) {
		if (view != null) {
			view.setVisibility(shown ? View.VISIBLE : View.GONE);
		}
	}
}
