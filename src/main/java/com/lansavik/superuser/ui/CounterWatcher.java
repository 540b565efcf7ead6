/*
 * TextWatcher that, after each edit, stores the text's length in the fragment's counter and asks
 * the fragment to update its remaining label.
 */
package com.lansavik.superuser.ui;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Counts the feedback text into the fragment's counter and refreshes the remaining label.
 */
class CounterWatcher implements TextWatcher {
    final FeedbackFragment fragment;

    CounterWatcher(FeedbackFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Uses the full text length after the edit, not the size of the change, so pastes and
        // deletions are counted alike.
        fragment.counter.setCount(s.length());
        fragment.updateRemain();
    }
}
