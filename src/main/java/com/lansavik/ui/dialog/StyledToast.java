/*
 * Creates a Toast whose view is a centered, white, 14 sp TextView on a semi-transparent black
 * background, with sizes scaled by screen density.
 */
package com.lansavik.ui.dialog;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

public class StyledToast extends Toast {

    public StyledToast(Context context) {
        super(context);
    }

    public static StyledToast makeTextFromResource(Context context, int resId, int duration) {
        return makeStyledToast(context, context.getResources().getText(resId), duration);
    }

    public static StyledToast makeStyledToast(Context context, CharSequence text, int duration) {
        // With density 2.0, the minimum height is 80 px. The padding is 10 px top and bottom and
        // 20 px left and right, because the horizontal padding is paddingV shifted left by one.
        float density = context.getResources().getDisplayMetrics().density;
        Toast.makeText(context, text, duration);
        StyledToast styledToast = new StyledToast(context);
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setTextSize(14);
        tv.setTextColor(Color.WHITE);
        tv.setBackgroundColor(0x70000000);
        tv.setMinHeight((int)(40*density));
        tv.setGravity(Gravity.CENTER);
        int paddingV = (int) (5 * density);
        tv.setPadding(paddingV << 1, paddingV, paddingV << 1, paddingV);
        styledToast.setView(tv);
        styledToast.setDuration(duration);
        return styledToast;
    }
}
