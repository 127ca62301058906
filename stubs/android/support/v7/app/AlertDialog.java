package android.support.v7.app;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * Stand-in for the support library's AlertDialog, on the framework's AlertDialog. The builder
 * keeps the shrunk names its callers use.
 */
public class AlertDialog extends android.app.AlertDialog {

    protected AlertDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private final AlertDialog dialog;

        public Builder(Context context) {
            dialog = new AlertDialog(context);
        }

        /** Title. */
        public Builder a(CharSequence title) {
            dialog.setTitle(title);
            return this;
        }

        /** Message. */
        public Builder b(CharSequence message) {
            dialog.setMessage(message);
            return this;
        }

        /** Icon. */
        public Builder a(int iconId) {
            dialog.setIcon(iconId);
            return this;
        }

        /** Positive button. */
        public Builder a(CharSequence text, OnClickListener listener) {
            dialog.setButton(BUTTON_POSITIVE, text, listener);
            return this;
        }

        /** Negative button. */
        public Builder b(CharSequence text, OnClickListener listener) {
            dialog.setButton(BUTTON_NEGATIVE, text, listener);
            return this;
        }

        /** Neutral button. */
        public Builder c(CharSequence text, OnClickListener listener) {
            dialog.setButton(BUTTON_NEUTRAL, text, listener);
            return this;
        }

        /** List items; a click hands the item's index to the listener and closes the dialog. */
        public Builder a(CharSequence[] items, final OnClickListener listener) {
            ListView list = new ListView(dialog.getContext());
            list.setAdapter(new ArrayAdapter<CharSequence>(dialog.getContext(),
                    android.R.layout.simple_list_item_1, items));
            list.setOnItemClickListener((parent, view, position, id) -> {
                listener.onClick(dialog, position);
                dialog.dismiss();
            });
            dialog.setView(list);
            return this;
        }

        public Builder a(boolean cancelable) {
            dialog.setCancelable(cancelable);
            return this;
        }

        /** Creates the dialog. */
        public AlertDialog b() {
            return dialog;
        }

        /** Creates and shows the dialog. */
        public AlertDialog c() {
            dialog.show();
            return dialog;
        }
    }
}
