/*
 * Feedback form where the user enters a message and a contact; the send menu item trims both,
 * checks that neither is empty and starts at most one FeedbackTask. CounterWatcher, built with
 * this fragment, is attached to the content field, and updateRemain shows the counter as
 * "count/140", turning red once the count passes 140. showProgress and hideProgress share a single
 * progress dialog, and onDestroyView cancels any submit that is still running.
 */
package com.lansavik.superuser.ui;

import android.app.ProgressDialog;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.TextView;

import com.a.a.a.a.ProgressDialogHelper;
import com.lansavik.superuser.R;
import com.lansavik.superuser.ui.base.BackTitleFragment;

import z.hol.inject.ViewInjector;
import z.hol.b.annotations.FieldOrder;
import z.hol.util.TaskUtils;
import z.hol.util.TextCounter;

public class FeedbackFragment extends BackTitleFragment {

	@FieldOrder(order = R.id.edttxt_content)
	private EditText contentEdit;
	@FieldOrder(order = R.id.edttxt_email)
	private EditText contactEdit;

	@FieldOrder(order = R.id.text_remain)
	private TextView remainText;
	/**
	 * Created in initViews with a maximum of 140, so it is null until then.
	 */
	TextCounter counter;
	private TextWatcher textWatcher = new CounterWatcher(this);

	/**
	 * Kept from initViews so the label can return to its normal color once the count drops back to
	 * 140 or below.
	 */
	private ColorStateList defaultTextColor;

	private FeedbackTask submitTask;
	private ProgressDialogHelper progressDialog;

	private void startSubmit(String content, String contact) {
		if (!TaskUtils.isRunning(submitTask)) {
			submitTask = new FeedbackTask(this, content, contact);
			submitTask.execute();
		}
	}

	/**
	 * For example, a count of 150 shows "150/140" in the deny color, while 140 shows "140/140" in
	 * the default color.
	 */
	final void updateRemain() {
		remainText.setText(counter.getCount() + "/" + counter.getMax());
		if (counter.getCount() > 140) {
			remainText.setTextColor(getResources().getColor(
					R.color.root_option_deny));
		} else {
			remainText.setTextColor(defaultTextColor);
		}
	}

	/**
	 * The dialog is built once with the waiting message and shown again on later calls instead of
	 * being rebuilt.
	 */
	final void showProgress() {
		if (progressDialog == null) {
			ProgressDialogHelper dialog = new ProgressDialogHelper(
					getActivity(), ProgressDialog.STYLE_SPINNER, null, false,
					null);
			dialog.setMessage(getString(R.string.feedback_wait_for_commit));
			progressDialog = dialog;
			dialog.show();
		} else {
			progressDialog.show();
		}
	}

	final void hideProgress() {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setTitle(R.string.action_feedback);
		updateRemain();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// Skips inflating when the send item already exists, so repeated menu creation does not
		// add a second button; getItem(0) assumes send is the first item in menu_feedback.
		if (menu.findItem(R.id.menu_feedback_send) == null) {
			inflater.inflate(R.menu.menu_feedback, menu);
			MenuItem item = menu.getItem(0);
			MenuItemCompat.setShowAsAction(item,
					MenuItemCompat.SHOW_AS_ACTION_ALWAYS);
		}
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		TaskUtils.cancel(submitTask);
	}

	/**
	 * Content is checked before contact, so when both are empty only the content tip appears.
	 */
	private void submitFeedback() {
		String content = contentEdit.getText().toString().trim();
		String contact = contactEdit.getText().toString().trim();
		if (TextUtils.isEmpty(content)) {
			tip(R.string.feedback_empty_content);
		} else if (TextUtils.isEmpty(contact)) {
			tip(R.string.feedback_empty_contact);
		} else {
			startSubmit(content, contact);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.menu_feedback_send) {
			submitFeedback();
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected int layoutId() {
		return R.layout.activity_feedback;
	}

	@Override
	protected void initViews() {
		ViewInjector.inject(getContentView(), this);
		contentEdit.addTextChangedListener(textWatcher);

		counter = new TextCounter();
		// Matches the 140 threshold used for the red color in updateRemain.
		counter.setMax(140);
		defaultTextColor = remainText.getTextColors();
	}
}
