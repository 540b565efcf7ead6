/*
 * Loading-state layout around its first inflated child. Unless that child is an AdapterView,
 * stopLoading always shows content, and the empty view appears only through showEmpty.
 */
package z.hol.loadingstate.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import z.hol.loadingstate.LoadingStateLayout;

/**
 * A loading-state layout around the view given as its child in the layout file.
 */
public class SimpleViewWithLoadingState extends LoadingStateLayout<View> {

	public SimpleViewWithLoadingState(Context context) {
		super(context);
	}

	public SimpleViewWithLoadingState(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SimpleViewWithLoadingState(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
