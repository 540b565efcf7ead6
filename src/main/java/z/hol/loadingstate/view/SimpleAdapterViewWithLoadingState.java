/*
 * Loading-state layout whose data view is the AdapterView inflated as its first child; it shows
 * the empty view when that view's adapter has no items.
 */
package z.hol.loadingstate.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Adapter;
import android.widget.AdapterView;

import z.hol.loadingstate.LoadingStateLayout;

/**
 * A loading-state layout around the AdapterView given as its child in the layout file.
 */
@SuppressWarnings("rawtypes")
public class SimpleAdapterViewWithLoadingState extends LoadingStateLayout<AdapterView> {

	public SimpleAdapterViewWithLoadingState(Context context) {
		super(context);
	}

	public SimpleAdapterViewWithLoadingState(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SimpleAdapterViewWithLoadingState(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@SuppressWarnings("unchecked")
	public void setAdapter(Adapter adapter) {
		// dataView exists only after inflation, so calling this earlier, or with no child, throws.
		// The adapter is set before watchAdapter reads it back.
		dataView.setAdapter(adapter);
		watchAdapter(adapter);
	}
}
