/*
 * Robolectric tests of UI pieces: the loading-state list layout's switching and reload taps,
 * dialog buttons and single-choice items, a progress dialog's preset value, and a bottom slide
 * dialog's dismissal. Each test builds a fresh activity and records callbacks in calls, and the
 * assertions check their order.
 */
package com.lansavik.general.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.a.a.a.a.CustomDialog;
import com.a.a.a.a.DialogBuilder;
import com.a.a.a.a.ProgressDialogHelper;
import com.lansavik.superuser.R;
import com.lansavik.superuser.config.LoadingViews;
import com.lansavik.ui.dialog.BottomSlideDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import z.hol.loadingstate.ReloadingListener;
import z.hol.loadingstate.view.ListViewWithLoadingState;

@RunWith(RobolectricTestRunner.class)
public class UiKitTest {
    /**
     * JUnit makes a new instance for each test, so each test gets its own activity and an empty
     * call list.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<String> calls = new ArrayList<>();

    /**
     * Runs main-looper tasks due within one second, letting posted dismissals and animations
     * finish.
     */
    private void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void loadingLayoutShowsEmptyOrContentByAdapterAndTapsReload() {
        ListViewWithLoadingState layout = (ListViewWithLoadingState) LayoutInflater.from(activity)
                .inflate(R.layout.layout_app_log, null);
        LoadingViews.applyLoadingView(activity, layout);
        LoadingViews.applyEmptyView(activity, layout);
        LoadingViews.applyErrorView(activity, layout);
        // Needs the empty view to be applied first, since it looks up text1 inside that view.
        layout.setEmptyText("nothing");
        layout.setOnStateChangedListener((l, state) -> calls.add(state.name()));
        layout.setReloadingListener(new ReloadingListener() {
            public void onEmptyReloading() { calls.add("emptyTap"); }
            public void onErrorReloading() { calls.add("errorTap"); }
        });
        View empty = layout.getEmptyView();

        layout.startLoading();
        // No adapter is set yet, so stopping shows the empty view and records EMPTY after LOADING.
        layout.stopLoading();
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals(View.GONE, layout.getDataView().getVisibility());
        assertEquals("nothing", ((TextView) empty.findViewById(android.R.id.text1)).getText().toString());
        empty.performClick();

        ArrayAdapter<String> adapter = new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1,
                new ArrayList<>(Arrays.asList("a")));
        // The state is EMPTY, so watchAdapter's immediate check sees one item and switches to
        // content.
        layout.setAdapter(adapter);
        assertEquals(View.VISIBLE, layout.getDataView().getVisibility());
        assertEquals(View.GONE, empty.getVisibility());
        // ArrayAdapter notifies its observers on clear, and the layout switches back to the empty
        // view.
        adapter.clear();
        assertEquals(View.VISIBLE, empty.getVisibility());

        layout.showError();
        // The error view was applied last and each view is appended, so it is the last child.
        View error = layout.getChildAt(layout.getChildCount() - 1);
        assertEquals(View.VISIBLE, error.getVisibility());
        error.performClick();
        assertEquals(Arrays.asList("LOADING", "EMPTY", "emptyTap", "CONTENT", "EMPTY", "ERROR", "errorTap"), calls);
    }

    @Test
    public void dialogButtonCallsListenerThenDismissesAndSingleChoiceStaysOpen() {
        CustomDialog dialog = new DialogBuilder(activity).setTitle("t").setMessage("m")
                .setPositiveButton("ok", (d, which) -> calls.add("button " + which)).show();
        // Clicking the positive button records its which value before the dialog closes.
        dialog.findViewById(R.id.button1).performClick();
        idle();
        assertEquals(Arrays.asList("button " + DialogInterface.BUTTON_POSITIVE), calls);
        assertFalse(dialog.isShowing());

        DialogBuilder builder = new DialogBuilder(activity);
        builder.setItems(new String[] { "x", "y" }, 1, (d, which) -> calls.add("item " + which));
        CustomDialog choice = builder.show();
        ListView list = (ListView) ((ViewGroup) choice.findViewById(R.id.contentPanel)).getChildAt(0);
        // Index 1, passed to setItems, starts checked.
        assertEquals(1, list.getCheckedItemPosition());
        // Clicking item 0 records "item 0" after the earlier button entry, moves the check, and
        // leaves the dialog showing.
        list.performItemClick(null, 0, 0);
        idle();
        assertEquals("item 0", calls.get(1));
        assertEquals(0, list.getCheckedItemPosition());
        assertTrue(choice.isShowing());
    }

    @Test
    public void progressSetBeforeShowIsOnTheBar() {
        ProgressDialogHelper dialog = new ProgressDialogHelper(activity, 1, "t", true, null);
        // Set while the dialog is not shown; the bar must still read 40 once it is.
        dialog.setProgress(40);
        dialog.show();
        assertEquals(40, ((ProgressBar) ShadowDialog.getLatestDialog().findViewById(android.R.id.progress)).getProgress());
    }

    @Test
    public void bottomSlideDialogOkRunsListenerAndDismissRemovesViewAtSlideEnd() {
        BottomSlideAttacher host = new BottomSlideAttacher(activity);
        BottomSlideDialog dialog = new BottomSlideDialog(activity, host);
        dialog.setOkButton("ok", v -> calls.add("ok"));
        dialog.showAndFinish();
        // Lets the slide-in finish before the test checks that the view is shown.
        idle();
        assertTrue(host.isShowing());
        View ok = activity.findViewById(R.id.ok);
        assertTrue(ok.isShown());

        ok.performClick();
        assertEquals(Arrays.asList("ok"), calls);
        // The host stops showing at once, but the view is removed only after the slide-out runs.
        assertFalse(host.isShowing());
        idle();
        assertNull(activity.findViewById(R.id.ok));
    }
}
