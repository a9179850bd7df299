/*
 * Opens a plain Activity under Robolectric and checks RFToast, RFVerifyDialog and
 * RFWithTitleDialog in turn: their texts, their buttons and how each closes, reading views through
 * the dialog's window.
 */
package com.miveren.qixin.ui.widget.popupdialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import com.miveren.qixin.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The toast and the two-button dialogs on a launched screen: their texts, buttons and closing.
 */
@RunWith(RobolectricTestRunner.class)
public class DialogsTest {

    @Test
    public void toastAndDialogsShowTheirTextsAndButtonsAndClose() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        RFToast.show(activity, "保存成功");
        // The toast is shown as a Dialog, so it is found as the latest dialog.
        Dialog toast = ShadowDialog.getLatestDialog();
        assertEquals("保存成功", text(toast, R.id.txtTip));
        // Advancing the main looper by one second is enough for the toast to close itself.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertFalse(toast.isShowing());

        // A Java lambda can only capture effectively final locals, so the typed text is passed out
        // through an AtomicReference.
        AtomicReference<String> typed = new AtomicReference<>();
        RFVerifyDialog verify = new RFVerifyDialog(activity).setTitle("身份验证").setContent("请输入密码");
        // The positive listener reads the input when the button is pressed, not when it is set.
        verify.setPositiveButton("验证", v -> typed.set(verify.contentEd.getText().toString())).setNegativeButton("放弃", null);
        verify.show();
        // The title is shown in the txtTip view, and the positive button sits on the left.
        assertEquals("身份验证", text(verify.dlg, R.id.txtTip));
        assertEquals("验证", text(verify.dlg, R.id.txtLeft));
        assertEquals("放弃", text(verify.dlg, R.id.txtRight));
        verify.contentEd.setText("123456");
        verify.dlg.findViewById(R.id.btnLeft).performClick();
        assertEquals("123456", typed.get());
        // The negative button closes the dialog even though its listener is null.
        verify.dlg.findViewById(R.id.btnRight).performClick();
        assertFalse(verify.isShowing());

        RFWithTitleDialog titled = new RFWithTitleDialog(activity).setTitle("提示").setContent("确认退出登录？");
        titled.show();
        assertTrue(titled.isShowing());
        assertEquals("提示", text(titled.dlg, R.id.txtTitle));
        assertEquals("确认退出登录？", text(titled.dlg, R.id.txtTip));
        // No buttons were set on this dialog, so these are its default texts.
        assertEquals("确定", text(titled.dlg, R.id.txtLeft));
        assertEquals("取消", text(titled.dlg, R.id.txtRight));
    }

    /**
     * Reads the text through the dialog's window, which holds the views the dialog shows.
     */
    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.getWindow().findViewById(id)).getText().toString();
    }
}
