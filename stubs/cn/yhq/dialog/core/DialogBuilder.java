/*
 * Replacement for the cn.yhq.dialog library, which no registry here serves: the alert dialog
 * builder that this app calls, over android.app.AlertDialog.
 */
package cn.yhq.dialog.core;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import cn.yhq.dialog.builder.EditTextDialogBuilder;

public class DialogBuilder {

    private final AlertDialog.Builder builder;

    private DialogBuilder(Context context) {
        builder = new AlertDialog.Builder(context);
    }

    public static DialogBuilder alertDialog(Context context) {
        return new DialogBuilder(context);
    }

    public static EditTextDialogBuilder editTextDialog(Context context) {
        return new EditTextDialogBuilder(context);
    }

    public DialogBuilder setMessage(String message) {
        builder.setMessage(message);
        return this;
    }

    public DialogBuilder setOnPositiveButtonClickListener(DialogInterface.OnClickListener listener) {
        builder.setPositiveButton(android.R.string.ok, listener);
        return this;
    }

    public Dialog create() {
        builder.setNegativeButton(android.R.string.cancel, null);
        return builder.create();
    }

    public Dialog show() {
        Dialog dialog = create();
        dialog.show();
        return dialog;
    }
}
