/*
 * Replacement for the cn.yhq.dialog library's text input dialog, over android.app.AlertDialog.
 * The positive button hands the text to the listener; the dialog closes when it returns false.
 */
package cn.yhq.dialog.builder;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

public class EditTextDialogBuilder {

    private final Context context;
    private String title;
    private OnEditTextDialogListener listener;

    public EditTextDialogBuilder(Context context) {
        this.context = context;
    }

    public EditTextDialogBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    public EditTextDialogBuilder setOnEditTextDialogListener(OnEditTextDialogListener listener) {
        this.listener = listener;
        return this;
    }

    public Dialog show() {
        final EditText editText = new EditText(context);
        if (listener != null) {
            listener.onEditTextCreated(editText);
        }
        final AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setView(editText)
                .setPositiveButton(android.R.string.ok, null)
                .setNegativeButton(android.R.string.cancel, null)
                .create();
        dialog.show();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener == null || !listener.onEditTextSelected(editText, editText.getText().toString())) {
                    dialog.dismiss();
                }
            }
        });
        return dialog;
    }

    public interface OnEditTextDialogListener {
        void onEditTextCreated(EditText editText);

        boolean onEditTextSelected(EditText editText, String text);
    }
}
