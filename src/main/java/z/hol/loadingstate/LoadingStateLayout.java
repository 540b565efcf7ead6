/*
 * Gives the loading-state layout a typed data view, taken from the first inflated child unless a
 * subclass has already set one.
 */
package z.hol.loadingstate;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * A loading-state layout whose data view is a T: the one a subclass sets, else the first child
 * given in the layout file.
 */
public abstract class LoadingStateLayout<T extends View> extends BaseLoadingStateLayout {

	protected T dataView;

	public LoadingStateLayout(Context context) {
		super(context);
	}

	public LoadingStateLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public LoadingStateLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Runs after the XML children are added; a view that a subclass set in its constructor is
		// kept.
		if (dataView == null && getChildCount() > 0) {
			// The cast is unchecked, so a child of the wrong type fails only where it is used as
			// T.
			dataView = (T) getChildAt(0);
		}
	}

	@Override
	public T getDataView() {
		return dataView;
	}
}
