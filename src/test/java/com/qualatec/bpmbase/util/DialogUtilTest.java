/*
 * Checks DialogUtil's dialogs under Robolectric. It clicks their buttons and list rows and records
 * each callback as its name followed by the position it received. It also pins which button slot
 * each argument pair lands in.
 */
package com.qualatec.bpmbase.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DialogUtilTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<String> clicks = new ArrayList<>();

    private DialogUtil.ClickCallback record(String name) {
        // Appending the position lets one list show both which callback ran and the value it got,
        // for example "item2" for the third row.
        return (dialog, pos) -> clicks.add(name + pos);
    }

    private static String click(AlertDialog dialog, int which) {
        String label = dialog.getButton(which).getText().toString();
        dialog.getButton(which).performClick();
        // The framework dialog delivers button clicks as a message on the main looper, so the
        // looper must be idled before the callback has run.
        shadowOf(Looper.getMainLooper()).idle();
        return label;
    }

    @Test
    public void eachButtonRunsItsOwnCallback() {
        AlertDialog dialog = (AlertDialog) DialogUtil.showDialogWithThreeButtons(activity, "标题", "内容",
                "确定", record("ok"), "取消", record("cancel"), "稍后", record("later"));
        assertEquals("标题", shadowOf(dialog).getTitle().toString());
        assertEquals("内容", shadowOf(dialog).getMessage().toString());
        // The first label and callback go to the negative slot, the second to the positive slot
        // and the third to the neutral slot. Reordering them inside DialogUtil changes these
        // expectations.
        assertEquals("确定", click(dialog, DialogInterface.BUTTON_NEGATIVE));
        assertEquals("取消", click(dialog, DialogInterface.BUTTON_POSITIVE));
        assertEquals("稍后", click(dialog, DialogInterface.BUTTON_NEUTRAL));
        assertEquals(List.of("ok" + DialogInterface.BUTTON_NEGATIVE, "cancel" + DialogInterface.BUTTON_POSITIVE,
                "later" + DialogInterface.BUTTON_NEUTRAL), clicks);
    }

    @Test
    public void listDialogHandsTheClickedIndex() {
        AlertDialog dialog = (AlertDialog) DialogUtil.showListDialog(activity, "选择", new String[]{"甲", "乙", "丙"},
                record("item"), "关闭", record("close"));
        ListView list = (ListView) shadowOf(dialog).getView();
        list.performItemClick(list.getChildAt(2), 2, 2);
        // Only the row callback may fire; the close button's callback must not run on a row click.
        assertEquals(List.of("item2"), clicks);
    }
}
