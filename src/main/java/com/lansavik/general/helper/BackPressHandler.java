/*
 * Implements press-twice-to-exit with two message codes: message 1 counts a press and message 2
 * clears the count.
 */
package com.lansavik.general.helper;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.lansavik.ui.dialog.StyledToast;
import com.lansavik.superuser.R;

class BackPressHandler extends Handler{
    final BackKeyHandler owner;
    BackPressHandler(BackKeyHandler owner){
        this.owner=owner;
    }
    private int clickCount = 0;

    private void resetClicks() {
        clickCount = 0;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {

        case 1: {

            // Cancels the pending reset, so a second press within 2000 ms sees a count above 1 and
            // calls owner.onExit. After a first press, the toast tip is shown and message 2 clears
            // the count once 2000 ms pass.
            removeMessages(2);
            clickCount++;
            if (clickCount > 1) {
                resetClicks();
                owner.onExit();
            }
            else {
            	if(owner.context!=null) 
                StyledToast.makeTextFromResource(owner.context,R.string.tip_double_click_exit, Toast.LENGTH_SHORT).show();
                sendEmptyMessageDelayed(2, 2000l);
            }
        }
            break;
        case 2:
            resetClicks();
            break;
        }
    }
}
