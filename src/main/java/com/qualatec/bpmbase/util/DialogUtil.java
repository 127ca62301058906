/*
 * Builds and shows alert dialogs, either with up to three buttons or with a list plus one button.
 * The two short forms pass nulls for the buttons they lack to showDialogWithThreeButtons. After
 * showing, each method recolours the title view and sets it back to the plain title. It then
 * blocks cancel by outside touch, colours the buttons and returns the shown dialog.
 */
package com.qualatec.bpmbase.util;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.widget.TextView;

import com.bpm.nw.R;

public class DialogUtil {
    /**
     * Produces a dialog with a single button. The negative and third buttons and their callbacks
     * are passed as null.
     */
    public static Dialog showDialog(final Context context, String title, String message, final String positiveButton, final ClickCallback positiveCallback) {
        return showDialogWithThreeButtons(context, title, message, positiveButton, positiveCallback, null, null, null, null);
    }

    public static Dialog showDialogWithNegative(final Context context, String title, String message, final String positiveButton, final ClickCallback positiveCallback,
                                                final String negativeButton, final ClickCallback negativeCallback) {
        return showDialogWithThreeButtons(context, title, message, positiveButton, positiveCallback, negativeButton, negativeCallback, null, null);
    }

    /**
     * Builds a dialog with up to three buttons. A button whose label is null is left out, and a
     * null callback makes its button only close the dialog. The builder's c() shows it.
     */
    public static Dialog showDialogWithThreeButtons(final Context context, String title, String message, final String positiveButton,
                                                    final ClickCallback positiveCallback, final String negativeButton,
                                                    final ClickCallback negativeCallback, final String thirdButton,
                                                    final ClickCallback thirdCallback){
        // The title is first set as HTML with a fixed colour. After showing, the code below
        // replaces it with plain text in md_dialog_text, so the HTML colour stays only if that
        // step fails.
        AlertDialog.Builder builder = new AlertDialog.Builder(context).a(Html.fromHtml("<font color=#3DA89D>" + title + "</font>")).b(message);
        if(positiveButton != null) {
            builder.b(positiveButton, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if(positiveCallback != null) {
                        positiveCallback.onClick(dialog, which);
                    }
                }
            });
        }

        if(negativeButton != null) {
            builder.a(negativeButton, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if(negativeCallback != null) {
                        negativeCallback.onClick(dialog, which);
                    }
                }
            });
        }

        if(thirdButton != null) {
            builder.c(thirdButton, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if(thirdCallback != null) {
                        thirdCallback.onClick(dialog, which);
                    }
                }
            });
        }

        // The title view is looked up only after this call, once the dialog's content exists in
        // its window.
        AlertDialog dialog = builder.c();
        try {
            // Any failure finding or updating the title view, such as a null view, is swallowed
            // and leaves the HTML title in place.
            TextView titleView = dialog.getWindow().findViewById(R.id.alertTitle);
            titleView.setTextColor(ContextCompat.getColor(context, R.color.md_dialog_text));
            titleView.setText(title);
        } catch (Exception e) {

        }
        // Outside touches no longer dismiss the dialog. This setting alone does not change whether
        // back cancels it.
        dialog.setCanceledOnTouchOutside(false);
        // The dialog is already shown, so getButton finds each button, an absent one hidden.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(context, R.color.grey_text));
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(ContextCompat.getColor(context, R.color.md_dialog_text));
        return dialog;
    }

    /**
     * Uses the same title treatment as showDialogWithThreeButtons. The listener given with source
     * forwards the dialog and its which value to listCallback, and the button listener forwards to
     * positiveCallback, each only when its callback is not null.
     */
    public static Dialog showListDialog(Context context, String title, String[] source, final ClickCallback listCallback, final String positiveButton, final ClickCallback positiveCallback) {
        AlertDialog dialog = new AlertDialog.Builder(context)
                .a(Html.fromHtml("<font color=#3DA89D>" + title + "</font>"))
                .a(source, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if(listCallback != null) {
                            listCallback.onClick(dialog, which);
                        }

                    }
                })
                .b(positiveButton, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if(positiveCallback != null) {
                            positiveCallback.onClick(dialog, which);
                        }
                    }
                })
                .c();
        try {
            TextView titleView = dialog.getWindow().findViewById(R.id.alertTitle);
            titleView.setTextColor(ContextCompat.getColor(context, R.color.md_dialog_text));
            titleView.setText(title);
        } catch (Exception e) {

        }
        dialog.setCanceledOnTouchOutside(false);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(context, R.color.grey_text));

        return dialog;
    }

    /**
     * pos carries the which argument of the platform listener unchanged.
     */
    public interface ClickCallback {
        void onClick(DialogInterface dialog, int pos);
    }
}
