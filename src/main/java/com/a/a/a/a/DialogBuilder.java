package com.a.a.a.a;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lansavik.superuser.R;

/**
 * 自定义dialog builder类
 */
public class DialogBuilder {
	/**
	 * The fields up to layoutResId hold builder input; create() reads them once to build a
	 * CustomDialog.
	 */
	private Context context;
	private float density;

	private CharSequence title;
	private CharSequence message;
	private CharSequence positiveText;
	private CharSequence negativeText;
	private CharSequence neutralText;

	private DialogInterface.OnClickListener positiveListener;
	private DialogInterface.OnClickListener negativeListener;
	private DialogInterface.OnClickListener neutralListener;
	private DialogInterface.OnCancelListener cancelListener;
	private ListAdapter adapter;
	private CharSequence[] items;

	private int checkedItem = 0;
	boolean singleChoice = false;
	private boolean cancelable = true;
	private View contentView;
	private View customView;
	private int layoutResId = 0;
	private ListView listView;

	/**
	 * handler, dialog and the three Buttons stay null until create() runs; the listener classes in
	 * this package read them directly.
	 */
	Handler handler;
	CustomDialog dialog;
    DialogInterface.OnClickListener itemListener;
	Message positiveMessage;
	Message negativeMessage;
	Message neutralMessage;
	Button positiveButton;
	Button negativeButton;
	Button neutralButton;

	/**
	 * One listener serves all three buttons and tells them apart by comparing the clicked view
	 * with the stored Button fields.
	 */
	View.OnClickListener buttonListener = new ButtonClickListener(this);

	public DialogBuilder(Context context) {
		this.context = context;
		density = context.getResources().getDisplayMetrics().density;
	}

	public Context getContext() {
		return context;
	}

	/**
	 * Set the title using the given resource id
	 * 
	 * @param titleId
	 *            the title's string resource id
	 * @return this builder
	 */
	public DialogBuilder setTitle(int titleId) {
		this.title = context.getString(titleId);
		return this;
	}

	/**
	 * Set the message displayed below the title
	 * 
	 * @param messageId
	 *            the message's string resource id
	 */
	public DialogBuilder setMessage(int messageId) {
		this.message = context.getString(messageId);
		return this;
	}

	public DialogBuilder setOnCancelListener(DialogInterface.OnCancelListener listener) {
		this.cancelListener = listener;
		return this;
	}

	public DialogBuilder setView(View view) {
		customView = view;
		return this;
	}

	/**
	 * Set the dialog title using the given string
	 * <p>
	 * If the title string is not empty then the title text view will be
	 * visible.
	 * 
	 * @param title
	 *            the title string
	 * @return this builder
	 */
	public DialogBuilder setTitle(CharSequence title) {
		this.title = title;
		return this;
	}

	/**
	 * Set the dialog message using the given string
	 * <p>
	 * If the message string is not empty then the message text view will be
	 * visible.
	 * 
	 * @param message
	 *            the message string
	 * @return this builder
	 */
	public DialogBuilder setMessage(CharSequence message) {
		this.message = message;
		return this;
	}

	/**
	 * Set the positive button using the given string id
	 * 
	 * @param textId
	 *            the string resource id to display for the positive button
	 * @param listener
	 *            the OnClickListener to use for the button
	 * @return this builder
	 */
	public DialogBuilder setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
		this.positiveText = context.getString(textId);
		this.positiveListener = listener;
		return this;
	}

	/**
	 * Set the positive button using the given string
	 * 
	 * @param text
	 *            the string to display for the positive button
	 * @param listener
	 *            the OnClickListener to use for the button
	 * @return this builder
	 */
	public DialogBuilder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
		this.positiveText = text;
		this.positiveListener = listener;
		return this;
	}

	/**
	 * Set the negative button using the given string id
	 * 
	 * @param textId
	 *            the string resource id to display for the negative button
	 * @param listener
	 *            the OnClickListener to use for the button
	 * @return this builder
	 */
	public DialogBuilder setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
		this.negativeText = context.getString(textId);
		this.negativeListener = listener;
		return this;
	}

	/**
	 * Set the negative button using the given string
	 * 
	 * @param text
	 *            the string to display for the negative button
	 * @param listener
	 *            the OnClickListener to use for the button
	 * @return this builder
	 */
	public DialogBuilder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
		this.negativeText = text;
		this.negativeListener = listener;
		return this;
	}

	/**
	 * Set the neutral button using the given string
	 * 
	 * @param text
	 *            the string to display for the neutral button
	 * @param listener
	 *            the OnClickListener to use for the button
	 * @return this builder
	 */
	public DialogBuilder setNeutralButton(CharSequence text, DialogInterface.OnClickListener listener) {
		this.neutralText = text;
		this.neutralListener = listener;
		return this;
	}

	/**
	 * Set a flag indicating that the dialog is cancelable
	 * 
	 * @param cancelable
	 *            flag indicating if the dialog should be cancelable
	 * @return this builder
	 */
	public DialogBuilder setCancelable(boolean cancelable) {
		this.cancelable = cancelable;
		return this;
	}

	/**
	 * Always switches to single-choice mode, which picks the single-choice row layout and keeps
	 * the dialog open after a tap. checkedItem is the index checked on creation.
	 */
	public DialogBuilder setItems(CharSequence[] items, int checkedItem,
			DialogInterface.OnClickListener listener) {
		this.items = items;
		this.itemListener = listener;
		this.checkedItem = checkedItem;
		this.singleChoice = true;
		return this;
	}

	/**
	 * Needs handler whenever a listener comes without a Message, so in that case it only works
	 * once create() has built the handler. whichButton must be a DialogInterface.BUTTON_*
	 * constant; anything else throws IllegalArgumentException.
	 */
	public void setButton(int whichButton, DialogInterface.OnClickListener listener, Message msg) {
		Message message = msg;
		// A given Message wins; otherwise the listener becomes the message object, with what set
		// to the button constant. With neither, the slot is null and that button sends nothing of
		// its own.
		if (message == null && listener != null) {
			message = handler.obtainMessage(whichButton, listener);
		}

		switch (whichButton) {
		case DialogInterface.BUTTON_POSITIVE:
			positiveMessage = message;
			break;

		case DialogInterface.BUTTON_NEGATIVE:
			negativeMessage = message;
			break;

		case DialogInterface.BUTTON_NEUTRAL:
			neutralMessage = message;
			break;

		default:
			throw new IllegalArgumentException("Button does not exist");
		}
	}

	/**
	 * Create an {@link CustomDialog} with the arguments supplied to this
	 * builder.
	 * <p>
	 * Calling this method does not display the dialog. If no additional
	 * processing is needed, {@link #show()} may be
	 * called instead to both create and display the dialog.
	 * 
	 * @return the created dialog, or null if the layout could not be inflated
	 */
	public CustomDialog create() {
		final LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		int viewId;
		// A layoutResId of 0 selects the bundled dialog layout.
		if (layoutResId == 0) {
			viewId = R.layout.cad__custom_dialog;
		} else {
			viewId = layoutResId;
		}
		final View view = inflater.inflate(viewId, null);
		if (view==null) {
			return null;
		} else {
			// Must be set before the setup methods, which all look up their views in contentView.
			contentView = view;
			setupTitle();
			setupMessage();
			final boolean hasItems = setupItems();
			final boolean hasButtons = setupButtonPanel();
			final boolean hasCustomView = addCustomView();

			// setupMessage may have hidden contentPanel, but the list lives inside it, so it is
			// shown again. customPanel's weight drops to 0 so contentPanel, at weight 1, takes the
			// spare height.
			if (hasItems) {
				view.findViewById(R.id.contentPanel).setVisibility(View.VISIBLE);
				((LinearLayout.LayoutParams) view.findViewById(R.id.customPanel).getLayoutParams()).weight = 0;
			}
			// A custom view replaces both message and list: contentPanel is emptied and hidden.
			// Without one, customPanel is hidden instead.
			if (hasCustomView) {
				((LinearLayout) view.findViewById(R.id.contentPanel)).removeAllViews();
				view.findViewById(R.id.contentPanel).setVisibility(View.GONE);
			} else {
				view.findViewById(R.id.customPanel).setVisibility(View.GONE);
			}
			// With no visible button the panel is removed from the root view, which is cast to
			// ViewGroup for that.
			if (!hasButtons) {
				View panel = view.findViewById(R.id.buttonPanel);
				panel.setVisibility(View.GONE);
				((ViewGroup) view).removeView(panel);
			}

			// Order matters: the handler is built from the dialog, and setupButtons needs the
			// handler to wrap listeners into Messages.
			dialog = new CustomDialog(context, R.style.CustomDialog);
			dialog.setContentView(view);

			dialog.setCancelable(cancelable);
			handler = new DialogHandler(dialog);
			setupButtons();
			if (cancelListener != null) {
				dialog.setOnCancelListener(cancelListener);
			}

			return dialog;
		}
	}

	/**
	 * Creates an {@link CustomDialog} with the arguments supplied to this
	 * builder and shows the dialog.
	 * 
	 * @return the shown dialog
	 */
	public CustomDialog show() {
		CustomDialog alert = create();
		alert.show();
		return alert;
	}

	/**
	 * A null or empty title hides the whole title panel.
	 */
	private boolean setupTitle() {
		if (!TextUtils.isEmpty(title)) {
			TextView tv = (TextView) contentView.findViewById(R.id.title_message);
			tv.setText(title);
			return true;
		} else {
			contentView.findViewById(R.id.title_panel).setVisibility(View.GONE);
			return false;
		}
	}

	/**
	 * A null or empty message hides contentPanel; create() shows it again when a list was built.
	 */
	private boolean setupMessage() {
		if (!TextUtils.isEmpty(message)) {
			TextView messageView = (TextView) contentView.findViewById(R.id.message);
			messageView.setText(message);
			return true;
		} else {
			contentView.findViewById(R.id.contentPanel).setVisibility(View.GONE);
			return false;
		}
	}

	/**
	 * Swaps scrollView out of contentPanel for a ListView that fills it. contentPanel gets height
	 * 0 with weight 1, so it takes the height left in the dialog.
	 */
	private void setupListView(ListAdapter adapter) {
		LinearLayout contentPanel = (LinearLayout) contentView.findViewById(R.id.contentPanel);
		contentPanel.removeView(contentView.findViewById(R.id.scrollView));
		listView = (ListView) LayoutInflater.from(context).inflate(R.layout.cad__custom_dialog_listview, null);
		listView.setChoiceMode(singleChoice ? ListView.CHOICE_MODE_SINGLE : ListView.CHOICE_MODE_NONE);
		listView.setCacheColorHint(Color.TRANSPARENT);
		contentPanel.addView(listView,
				new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
		contentPanel.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 0, 1));
		listView.setAdapter(adapter);
		// checkedItem defaults to 0, so the first row is checked unless setItems gave another
		// index.
		listView.setItemChecked(checkedItem, true);
		// Without itemListener, taps reach no callback.
		if (itemListener != null)
			listView.setOnItemClickListener(new ItemClickListener(this));
	}

	/**
	 * mask is the button mask from setupButtonPanel: 1 positive, 2 negative, 4 neutral. 0 hides
	 * both dividers, 3 and 6 hide divider2, 5 hides divider1, 7 keeps both. Masks 1, 2 and 4 go to
	 * layoutButton instead.
	 */
	private void hideDividers(int mask) {
		View divider1 = contentView.findViewById(R.id.button_divider1);
		View divider2 = contentView.findViewById(R.id.button_divider2);
		if (mask == 0) {
			divider1.setVisibility(View.GONE);
			divider2.setVisibility(View.GONE);
		} else if (mask == 3) {
			divider2.setVisibility(View.GONE);
		} else if (mask == 5) {
			divider1.setVisibility(View.GONE);
		} else if (mask == 6) {
			divider2.setVisibility(View.GONE);
		}
	}

	/**
	 * Used when exactly one button is visible: it is centred at weight 0.5 between the two
	 * spacers, and both dividers are hidden. The button's layout params must be LinearLayout
	 * params.
	 */
	private void layoutButton(Button button) {
		LinearLayout.LayoutParams p = (LinearLayout.LayoutParams) button.getLayoutParams();
		p.gravity = Gravity.CENTER_HORIZONTAL;
		p.weight = 0.5f;
		button.setLayoutParams(p);
		contentView.findViewById(R.id.leftSpacer).setVisibility(View.VISIBLE);
		contentView.findViewById(R.id.rightSpacer).setVisibility(View.VISIBLE);
		contentView.findViewById(R.id.button_divider1).setVisibility(View.GONE);
		contentView.findViewById(R.id.button_divider2).setVisibility(View.GONE);
	}

	/**
	 * An adapter takes priority over items; with neither, no list is built and false is returned.
	 */
	private boolean setupItems() {
		int layout = singleChoice ? R.layout.cad__select_dialog_singlechoice
				: R.layout.cad__select_dialog_item;
		ListAdapter adapter = this.adapter;
		if (adapter == null) {
			if (items == null) {
				return false;
			}
			adapter = new TextItemAdapter(this, context, layout, android.R.id.text1, items);
		}
		setupListView(adapter);
		return true;
	}

	private boolean setupButtonPanel() {
		// Bit mask of visible buttons: positive 1, negative 2, neutral 4. Positive plus neutral
		// gives 1 | 4 = 5. Buttons with null or empty text stay GONE but still get the click
		// listener.
		int mask = 0;

		// Setup Buttons: ButtonPositive
		positiveButton = (Button) contentView.findViewById(R.id.button1);
		positiveButton.setOnClickListener(buttonListener);
		if (TextUtils.isEmpty(positiveText)) {
			positiveButton.setVisibility(View.GONE);
		} else {
			positiveButton.setText(positiveText);
			positiveButton.setVisibility(View.VISIBLE);
			mask |= 1;
		}

		// Setup Buttons: ButtonNegative
		negativeButton = (Button) contentView.findViewById(R.id.button2);
		negativeButton.setOnClickListener(buttonListener);
		if (TextUtils.isEmpty(negativeText)) {
			negativeButton.setVisibility(View.GONE);
		} else {
			negativeButton.setText(negativeText);
			negativeButton.setVisibility(View.VISIBLE);
			mask |= 2;
		}

		// Setup Buttons: ButtonNeutral
		neutralButton = (Button) contentView.findViewById(R.id.button3);
		neutralButton.setOnClickListener(buttonListener);
		if (TextUtils.isEmpty(neutralText)) {
			neutralButton.setVisibility(View.GONE);
		} else {
			neutralButton.setText(neutralText);
			neutralButton.setVisibility(View.VISIBLE);
			mask |= 4;
		}

		if (mask == 1) {
			layoutButton(positiveButton);
		} else if (mask == 2) {
			layoutButton(negativeButton);
		} else if (mask == 4) {
			layoutButton(neutralButton);
		} else {
			hideDividers(mask);
		}
		// false only when no button is visible.
		return mask != 0;
	}

	/**
	 * Runs from create() after handler exists. A Message stored earlier through setButton is kept;
	 * otherwise the listener is wrapped now.
	 */
	private void setupButtons() {
		setButton(DialogInterface.BUTTON_POSITIVE, positiveListener, positiveMessage);
		setButton(DialogInterface.BUTTON_NEGATIVE, negativeListener, negativeMessage);
		setButton(DialogInterface.BUTTON_NEUTRAL, neutralListener, neutralMessage);
	}

	private boolean addCustomView() {
		if (customView == null) {
			return false;
		}
		FrameLayout panel = (FrameLayout) contentView.findViewById(R.id.custom);
		// The custom view is stretched to fill the custom FrameLayout.
		panel.addView(customView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT));
		return true;
	}
}
