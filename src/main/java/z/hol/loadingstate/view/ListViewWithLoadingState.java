/*
 * Loading-state layout that builds its own ListView as the data view and watches the adapter it is
 * given.
 */
package z.hol.loadingstate.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListAdapter;
import android.widget.ListView;

import z.hol.loadingstate.LoadingStateLayout;

/**
 * A loading-state layout around a ListView of its own.
 */
public class ListViewWithLoadingState extends LoadingStateLayout<ListView> {

	public ListViewWithLoadingState(Context context) {
		super(context);
		init(context);
	}

	public ListViewWithLoadingState(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public ListViewWithLoadingState(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	/**
	 * Every constructor calls this, so the list exists and is the first child even when the layout
	 * is inflated from XML.
	 */
	private void init(Context context) {
		dataView = new ListView(context);
		addView(dataView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setAdapter(ListAdapter adapter) {
		// The adapter is set on the list before watchAdapter, because its check reads the adapter
		// back from the list.
		dataView.setAdapter(adapter);
		watchAdapter(adapter);
	}
}
