/*
 * Shows short toasts through one static Toast. The Toast is created on first use with the context
 * from d_2.b() and reused afterward, so a new message replaces the current text.
 */
package com.qualatec.bpmbase.util;

import android.widget.Toast;

import org.a.d_2;

/**
 * Class Toast工具类
 */
public class ToastUtil {

    /**
     * Kept for the life of the process, along with the context it was created with.
     */
    private static Toast toast;

    /**
     * 复用同一个Toast，连续调用只更新文字
     *
     * @param text 文字
     */
    public static void showToast(String text) {
        if (toast == null) {
            toast = Toast.makeText(d_2.b(), text, Toast.LENGTH_SHORT);
        } else {
            toast.setText(text);
        }
        toast.setText(text);
        toast.show();
    }

}
