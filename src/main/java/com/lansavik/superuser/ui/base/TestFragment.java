/*
 * Fragment whose whole view is one TextView, size 40, reading "flag " followed by the counter
 * field.
 */
package com.lansavik.superuser.ui.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class TestFragment extends Fragment {

    private int counter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // The view is built in code, with no layout resource and no attachment to container.
        TextView tv = new TextView(getActivity());
        tv.setText("flag " + counter);
        tv.setTextSize(40);
        return tv;
    }

}
