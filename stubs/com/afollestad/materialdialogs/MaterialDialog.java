package com.afollestad.materialdialogs;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;

/**
 * Stand-in for the dialog library's MaterialDialog: the horizontal progress dialog its callers
 * build, on the framework's ProgressDialog.
 */
public class MaterialDialog extends ProgressDialog {

    protected MaterialDialog(Builder builder) {
        super(builder.context);
        setTitle(builder.title);
        setMessage(builder.content);
        setProgressStyle(STYLE_HORIZONTAL);
        setIndeterminate(builder.indeterminate);
        setMax(builder.max);
    }

    /** Sets the progress. */
    public void a(int progress) {
        setProgress(progress);
    }

    /** The input field: a progress dialog has none. */
    public EditText e() {
        return null;
    }

    /** The dialog's view. */
    public View d() {
        return getWindow().getDecorView();
    }

    public static class Builder {
        private final Context context;
        private CharSequence title;
        private CharSequence content;
        private boolean indeterminate;
        private int max;

        public Builder(Context context) {
            this.context = context;
        }

        public final Context a() {
            return context;
        }

        /** Title. */
        public Builder a(CharSequence title) {
            this.title = title;
            return this;
        }

        /** Content. */
        public Builder b(CharSequence content) {
            this.content = content;
            return this;
        }

        /** Progress: indeterminate or up to max; min and max are not shown. */
        public Builder a(boolean indeterminate, int max, boolean showMinMax) {
            this.indeterminate = indeterminate;
            this.max = max;
            return this;
        }

        /** Builds and shows the dialog. */
        public MaterialDialog c() {
            MaterialDialog dialog = new MaterialDialog(this);
            dialog.show();
            return dialog;
        }
    }
}
