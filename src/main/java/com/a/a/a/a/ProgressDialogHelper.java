/*
 * Wraps a DialogBuilder dialog that shows a progress bar, using the horizontal layout when style
 * is 1 and the spinner layout otherwise. Until prepareDialog or show builds the views, the setters
 * store their values in fields; after that they act on the ProgressBar directly. createDialog
 * replays the stored values onto the new bar, then passes the inflated view, title, buttons and
 * cancel settings to DialogBuilder.create. For the horizontal style, each progress change posts a
 * message to ProgressHandler, which rewrites the percentage label from the bar's current state.
 */
package com.a.a.a.a;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lansavik.superuser.R;

import java.text.NumberFormat;

/**
 * Progress dialog built with {@link DialogBuilder}.
 */
public class ProgressDialogHelper {

	private Context context;

	private CharSequence message;
	private int progress;
	private int secondaryProgress;
	private int max;
	private Drawable progressDrawable;
	private Drawable indeterminateDrawable;
	private String progressFormat;
	NumberFormat percentFormat;
	private boolean cancelable;
	private boolean shown;
	private boolean indeterminate;
	// 1 = horizontal, 0 = spinner
	private int style = 0;
	/**
	 * These sum the increments requested before the bar exists, and createDialog replays each sum
	 * once. For example, calling incrementProgressBy(5) twice before show leaves 10 here.
	 */
	private int pendingIncrement = 0;
	private int pendingSecondaryIncrement = 0;
	private String positiveText;
	private DialogInterface.OnClickListener positiveListener;
	private String negativeText;
	private DialogInterface.OnClickListener negativeListener;
	private String neutralText;
	private DialogInterface.OnClickListener neutralListener;
	private DialogInterface.OnCancelListener cancelListener;
	private String title;

	private CustomDialog dialog;
	ProgressBar progressBar;
	private TextView messageView;
	TextView progressNumber;
	private Handler handler;

	public ProgressDialogHelper(Context context, String title) {
		// Defaults to the spinner style (0), a cancelable dialog and no cancel listener.
		this(context, 0, title, true, null);
	}

	public ProgressDialogHelper(Context context, int style, String title, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		this.context=context;
		this.style = style;
		this.title = title;
		this.cancelable = cancelable;
		this.cancelListener = cancelListener;
	}

	public void setProgressStyle(int style) {
		this.style = style;
	}

	private CustomDialog createDialog(
            Context context, String title, CharSequence message,
			boolean indeterminate, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		
		LayoutInflater inflater = LayoutInflater.from(context);
		DialogBuilder builder = new DialogBuilder(context);
        // The handler must exist before the setters below run, because with style 1 they post
        // through it.
        this.handler = new ProgressHandler(this);
        
		View view;
		
		if (style == 1) {
			view = inflater.inflate(R.layout.cad__custom_progress_hori, null);
			
		} else {
			view = inflater.inflate(R.layout.cad__custom_progress_cycle, null);
			
		}
		progressBar = (ProgressBar) view.findViewById(android.R.id.progress);
		progressFormat = "%d/%d";
		progressNumber = (TextView) view.findViewById(android.R.id.text1);
		messageView = (TextView) view.findViewById(android.R.id.message);
		percentFormat = NumberFormat.getPercentInstance();
		// No fraction digits, so ProgressHandler shows whole percentages: 0.256 displays as 26% in
		// an English locale.
		percentFormat.setMaximumFractionDigits(0);
		builder.setView(view);
		builder.setTitle(title);
		builder.setCancelable(cancelable);
		builder.setOnCancelListener(cancelListener);
		applyButtons(builder);
		// Replays the values stored while progressBar was null. progressBar is already set at this
		// point, so each setter now writes to the bar. Only positive values are replayed, so a
		// stored zero or negative value is skipped.
		if (max > 0)
			setMax(max);
		if (progress > 0)
			setProgress(progress);
		if (secondaryProgress > 0)
			setSecondaryProgress(secondaryProgress);
		if (pendingIncrement > 0)
			incrementProgressBy(pendingIncrement);
		if (pendingSecondaryIncrement > 0)
			incrementSecondaryProgressBy(pendingSecondaryIncrement);
		if (progressDrawable != null)
			setProgressDrawable(progressDrawable);
		if (indeterminateDrawable != null)
			setIndeterminateDrawable(indeterminateDrawable);
		if (this.message != null)
			setMessage(this.message);
		// This runs unconditionally, so the stored flag takes effect and is false unless it was
		// set.
		setIndeterminate(this.indeterminate);
		// Posts one label refresh, so the horizontal percent text starts in step with the replayed
		// values.
		notifyHandler();
		dialog = builder.create();

		return dialog;
	}

	private void applyButtons(DialogBuilder builder) {
		// Buttons with empty or null text are never passed to the builder, which then hides them.
		if (!TextUtils.isEmpty(positiveText)) {
			builder.setPositiveButton(positiveText, positiveListener);
		}
		if (!TextUtils.isEmpty(negativeText)) {
			builder.setNegativeButton(negativeText, negativeListener);
		}
		if (!TextUtils.isEmpty(neutralText)) {
			builder.setNeutralButton(neutralText, neutralListener);
		}
	}

	public void prepareDialog() {
		// The dialog is built only once and later calls reuse it, so a style chosen after this no
		// longer changes the inflated layout.
		if (dialog == null) {
			createDialog(context, title, message, false, cancelable, cancelListener);
		}
	}

	public void show() {
		prepareDialog();
		dialog.show();
		shown = true;
	}

	public void dismiss() {
		if (dialog != null) {
			dialog.dismiss();
		}

		// Cleared even when no dialog was ever built.
		shown = false;
	}

	public void setProgress(int value) {
		if (progressBar != null) {
			progressBar.setProgress(value);
			notifyHandler();
		} else {
			progress = value;
		}
	}

	/**
	 * Only style 1 posts a label refresh; with the spinner style the number text is never updated
	 * here.
	 */
	private void notifyHandler() {
		if (style == 1) {
			handler.sendEmptyMessage(0);
		}
	}

	public void setSecondaryProgress(int secondaryProgress) {
		if (progressBar != null) {
			progressBar.setSecondaryProgress(secondaryProgress);
			notifyHandler();
		} else {
			this.secondaryProgress = secondaryProgress;
		}
	}

	public void setMax(int max) {
		if (progressBar != null) {
			progressBar.setMax(max);
			notifyHandler();
		} else {
			this.max = max;
		}

	}

	public void incrementProgressBy(int diff) {
		if (progressBar != null) {
			progressBar.incrementProgressBy(diff);
			notifyHandler();
		} else {
			pendingIncrement += diff;
		}
	}

	public void incrementSecondaryProgressBy(int diff) {
		if (progressBar != null) {
			progressBar.incrementSecondaryProgressBy(diff);
			notifyHandler();
		} else {
			pendingSecondaryIncrement += diff;
		}
	}

	/**
	 * Drawable changes post no refresh, because they do not affect the percentage.
	 */
	public void setProgressDrawable(Drawable d) {
		if (progressBar != null) {
			progressBar.setProgressDrawable(d);
		} else {
			progressDrawable = d;
		}
	}

	public void setIndeterminateDrawable(Drawable d) {
		if (progressBar != null) {
			progressBar.setIndeterminateDrawable(d);
		} else {
			indeterminateDrawable = d;
		}
	}

	public void setIndeterminate(boolean indeterminate) {
		if (progressBar != null) {
			progressBar.setIndeterminate(indeterminate);
		} else {
			this.indeterminate = indeterminate;
		}
	}

	public void setMessage(CharSequence message) {
		if (progressBar != null) {
			if (style == 1) {
				messageView.setText(message);
			} else {
				messageView.setText(message);
			}
		} else {
			this.message = message;
		}
	}
}
