/*
 * Themed dialog that offers an update, built through its nested Builder. Callers set a title
 * resource, message text and two buttons with their listeners, then call create. create inflates
 * the layout and wires each button to its listener with this dialog and the matching
 * DialogInterface button constant. The dialog is returned without being shown.
 */
package com.qualazo.game.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.qualazo.games.R;

/**
 * 版本更新提示框
 */
public class UpdateAlertDialog extends Dialog {

    public UpdateAlertDialog(Context context) {
        super(context, R.style.Dialog);
    }

    public static class Builder {
        private final Context context;
        /**
         * The title and both button texts are string resource ids, which setText looks up in
         * create, so each must be set to a real id first.
         */
        private int title;
        private String message;
        private int positiveText;
        private int negativeText;
        private DialogInterface.OnClickListener positiveListener;
        private DialogInterface.OnClickListener negativeListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(int title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setPositiveButton(int text, DialogInterface.OnClickListener listener) {
            this.positiveText = text;
            this.positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(int text, DialogInterface.OnClickListener listener) {
            this.negativeText = text;
            this.negativeListener = listener;
            return this;
        }

        public UpdateAlertDialog create() {
            UpdateAlertDialog dialog = new UpdateAlertDialog(context);
            dialog.setContentView(R.layout.updatealertdialog);
            ((TextView) dialog.findViewById(R.id.title)).setText(title);
            ((TextView) dialog.findViewById(R.id.message)).setText(message);
            // Both buttons are bound on every create, so both button setters must be called before
            // create.
            bindButton(dialog, R.id.sure_btn, positiveText, positiveListener, DialogInterface.BUTTON_POSITIVE);
            bindButton(dialog, R.id.cancel_btn, negativeText, negativeListener, DialogInterface.BUTTON_NEGATIVE);
            return dialog;
        }

        /**
         * Forwards the click in the same shape as a DialogInterface callback, with the dialog and
         * its which constant. Nothing here dismisses the dialog, so that is left to the listener.
         */
        private static void bindButton(final Dialog dialog, int id, int text,
                                       final DialogInterface.OnClickListener listener, final int which) {
            TextView button = dialog.findViewById(id);
            button.setText(text);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onClick(dialog, which);
                }
            });
        }
    }
}
