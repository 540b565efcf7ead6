/*
 * Builds a bottom dialog view from a layout and hands it to a DialogHost for display. The
 * constructor inflates the layout and binds the views, so every setter can be called right after
 * construction and before show. Clicks on the ok, cancel and close views all go through one
 * DialogClickHandler, which reads the listeners, autoDismiss and host kept here.
 */
package com.lansavik.ui.dialog;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.Checkable;
import android.widget.TextView;

import com.lansavik.general.view.DialogHost;
import com.lansavik.superuser.R;

import z.hol.inject.ViewInjector;
import z.hol.b.annotations.FieldOrder;

/**
 * 提供默认样式的BottomSlideDialog弹出界面
 */
public class BottomSlideDialog {

    /**
     * Each annotated field is filled during ViewInjector.inject in bindViews and is not assigned
     * anywhere else.
     */
    @FieldOrder(order = R.id.title)
    private TextView title;

    @FieldOrder(order = R.id.message)
    private TextView message;

    @FieldOrder(order = R.id.assosiate_text)
    private TextView detail;


    @FieldOrder(order = R.id.check)
    private Checkable checkBox;

    @FieldOrder(order = R.id.close)
    View closeView;

    @FieldOrder(order = R.id.ok)
    Button okButton;

    @FieldOrder(order = R.id.cancel)
    Button cancelButton;

    @FieldOrder(order = R.id.check_panel)
    private View checkPanel;

    View.OnClickListener okListener;
    View.OnClickListener cancelListener;
    /**
     * Read by DialogClickHandler: when true, ok and cancel clicks also dismiss through the host.
     */
    boolean autoDismiss = true;

    /**
     * One handler is shared by the three clickable views and tells them apart by identity.
     */
    private View.OnClickListener clickListener = new DialogClickHandler(this);

    private View rootView;

    DialogHost host;

    public BottomSlideDialog(Context context, DialogHost host) {
        rootView = LayoutInflater.from(context).inflate(R.layout.layout_bottom_slide_dialog, null);
        this.host = host;
        bindViews(rootView);
    }

    public void bindViews(View rootView) {
        // Injection must come before the listener calls below, which dereference okButton,
        // cancelButton and closeView.
        ViewInjector.inject(rootView, this);
        okButton.setOnClickListener(clickListener);
        cancelButton.setOnClickListener(clickListener);
        closeView.setOnClickListener(clickListener);
    }


    public void setTitle(CharSequence text) {
        title.setText(text);
    }

    public void setOkButton(CharSequence text, View.OnClickListener listener) {
        okButton.setText(text);
        // The listener is stored instead of set on the button, so the shared handler can run it
        // and then apply autoDismiss.
        this.okListener = listener;
    }

    /**
     * @param text HTML text
     */
    public void setMessage(String text) {
        // Null clears the text. Otherwise the string is parsed as HTML, so tags such as <b> are
        // rendered.
        if (text == null) {
            message.setText("");
        } else {
            message.setText(Html.fromHtml(text));
        }
    }

    public void setCheckPanelVisible(boolean visible) {
        // Shows or hides the check box itself and its surrounding panel together.
        setCheckVisible(visible);
        checkPanel.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public boolean isChecked() {
        return checkBox.isChecked();
    }

    public void setDetail(CharSequence text) {
        detail.setText(text);
    }

    public void setCancelButton(CharSequence text, View.OnClickListener listener) {
        cancelButton.setText(text);
        this.cancelListener = listener;
    }

    /**
     * The Checkable field is cast to View to change its visibility.
     */
    public void setCheckVisible(boolean visible) {
        ((View) checkBox).setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setChecked(boolean checked) {
        checkBox.setChecked(checked);
    }

    public void show() {
        host.show(rootView);
    }

    public void showAndFinish() {
        // host.finish is called right after the view is handed to the host.
        show();
        host.finish();
    }
}
