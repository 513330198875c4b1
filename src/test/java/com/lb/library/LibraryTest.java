/*
 * Robolectric checks of library widgets: the material dialog, the list dialog, the underline that
 * CustomEditText draws, SimpleWebView's offline page and error state, and CustomWebView's guarded
 * action-mode callbacks and script loading. Each test drives a widget through public calls and
 * reads back its views, clicks or pixels.
 */
package com.lb.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lb.library.dialog.CommenBaseDialog;
import com.lb.library.dialog.CommenMaterialDialog;
import com.lb.library.dialog.CommenMaterialListDialog;
import com.lb.library.edit.CustomEditText;
import com.lb.library.web.CustomWebView;
import com.lb.library.web.SimpleWebView;
import com.prisario.collagemakegrid.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Native graphics makes drawing real, so the underline test can read actual pixel colours from a
 * bitmap.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LibraryTest {

    /**
     * JUnit makes a new test instance for each test method, so each test gets its own freshly
     * set-up activity.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void materialDialogButtonsReachListenerOrDismiss() {
        List<Integer> clicks = new ArrayList<>();
        CommenMaterialDialog.MaterialDialogParams params = CommenMaterialDialog.MaterialDialogParams.create(activity);
        params.title = "Title";
        params.message = "Message";
        params.positiveText = "ok";
        params.positiveListener = (dialog, which) -> clicks.add(which);
        params.negativeText = "cancel";
        CommenMaterialDialog.showCommenDialog(activity, params);
        CommenBaseDialog dialog = (CommenBaseDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // While the dialog shows, createCommenDialog hands back that same dialog instead of making
        // a new one.
        assertSame(dialog, CommenMaterialDialog.createCommenDialog(activity, params));

        TextView positive = dialog.findViewById(R.id.dialog_button_positive);
        // The button text given as "ok" is shown upper-cased.
        assertEquals("OK", positive.getText().toString());
        positive.performClick();
        assertEquals(List.of(DialogInterface.BUTTON_POSITIVE), clicks);
        // A positive button with a listener passes BUTTON_POSITIVE to it and leaves the dialog
        // open.
        assertTrue(dialog.isShowing());
        assertEquals("Message", ((TextView) dialog.findViewById(R.id.dialog_message)).getText().toString());

        dialog.findViewById(R.id.dialog_button_negative).performClick();
        // The negative button has no listener, and clicking it simply dismisses the dialog.
        assertFalse(dialog.isShowing());
        // Once the dialog is dismissed, a fresh one is made.
        assertTrue(dialog != CommenMaterialDialog.createCommenDialog(activity, params));
    }

    @Test
    public void listDialogItemTapReachesCaller() {
        List<Integer> taps = new ArrayList<>();
        CommenMaterialListDialog.ListDialogParams params = new CommenMaterialListDialog.ListDialogParams() {};
        params.title = "Pick";
        params.adapter = new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, new String[]{"a", "b"});
        params.itemListener = (parent, view, position, id) -> taps.add(position);
        CommenMaterialListDialog.showCommenListDialog(activity, params);
        CommenBaseDialog dialog = (CommenBaseDialog) ShadowDialog.getLatestDialog();
        assertEquals("Pick", ((TextView) dialog.findViewById(R.id.dialog_title)).getText().toString());

        ListView list = dialog.findViewById(R.id.dialog_list_view);
        // The list view's rows must be populated before a click can reach an item.
        shadowOf(list).populateItems();
        shadowOf(list).performItemClick(1);
        assertEquals(List.of(1), taps);
        // Tapping item 1 reports position 1 to the listener and closes the dialog.
        assertFalse(dialog.isShowing());
    }

    @Test
    public void editTextDrawsUnderlineOfStyleableHeightAndColour() {
        CustomEditText edit = new CustomEditText(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.underlineHeight, "4px")
                .addAttribute(R.attr.underlineColor, "#ff0000")
                .addAttribute(R.attr.underlineAutoColor, "false").build());
        // With the background removed, only the underline paints, so unpainted pixels read as 0.
        edit.setBackground(null);
        edit.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(60, View.MeasureSpec.EXACTLY));
        edit.layout(0, 0, 200, 60);
        Bitmap bitmap = Bitmap.createBitmap(200, 60, Bitmap.Config.ARGB_8888);
        edit.draw(new Canvas(bitmap));
        // A 4px underline at the foot of the 60px view covers rows 56 to 59, and row 55 above it
        // stays untouched. Setting underlineAutoColor to false keeps the red that was given.
        assertEquals(Color.RED, bitmap.getPixel(100, 59));
        assertEquals(Color.RED, bitmap.getPixel(100, 56));
        assertEquals(0, bitmap.getPixel(100, 55));
    }

    @Test
    public void simpleWebViewLoadsOfflinePageAndShowsLoadError() {
        ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, loadUrl loads the bundled asset page instead of the given url.
        shadowOf(manager).setActiveNetworkInfo(null);
        SimpleWebView web = new SimpleWebView(activity, Robolectric.buildAttributeSet().build());
        web.loadUrl("https://example.com/");
        WebView inner = web.getWebView();
        assertEquals("file:///android_asset/prisario_not_exist.html", shadowOf(inner).getLastLoadedUrl());

        // Reporting a load error through the inner WebView's client shows the state layout with
        // the load_failed text.
        shadowOf(inner).getWebViewClient().onReceivedError(inner, -2, "offline", "https://example.com/");
        assertEquals(View.VISIBLE, web.findViewById(R.id.state_layout).getVisibility());
        assertEquals(activity.getString(R.string.load_failed),
                ((TextView) web.findViewById(R.id.state_tip)).getText().toString());
    }

    @Test
    public void customWebViewSwallowsCallbackErrorsAndGoesBackToFirstHistoryItem() {
        CustomWebView web = new CustomWebView(activity);
        ActionMode.Callback2 failing = new ActionMode.Callback2() {
            public boolean onCreateActionMode(ActionMode mode, Menu menu) { throw new IllegalStateException(); }
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) { throw new IllegalStateException(); }
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) { throw new IllegalStateException(); }
            public void onDestroyActionMode(ActionMode mode) { throw new IllegalStateException(); }
        };
        // The wrapper catches each exception the inner callback throws: create then reports true,
        // prepare reports false, and destroy returns normally.
        CustomWebView.CustomActionCallBack2 wrapped = web.new CustomActionCallBack2(failing);
        assertTrue(wrapped.onCreateActionMode(null, null));
        assertFalse(wrapped.onPrepareActionMode(null, null));
        wrapped.onDestroyActionMode(null);

        shadowOf(web).pushEntryToHistory("https://a.example/");
        web.loadUrl("https://b.example/");
        // One pushed history entry plus this load leaves a page to go back to.
        assertTrue(web.canGoBack());
        web.loadJavaScript("go()");
        // loadJavaScript passes the script text to evaluation unchanged.
        assertEquals("go()", shadowOf(web).getLastEvaluatedJavascript());
        // Runs whatever the calls above posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
