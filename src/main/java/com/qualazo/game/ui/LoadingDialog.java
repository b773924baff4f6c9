/*
 * A loading dialog with a custom style and layout whose text can be changed. Back presses and
 * outside touches do not close it, so callers must dismiss it themselves.
 */
package com.qualazo.game.ui;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.qualazo.games.R;

public class LoadingDialog extends Dialog {

    TextView loading_content;

    public LoadingDialog(Context context) {
        super(context, R.style.loadingdialog);
        init();
    }


    private void init() {
        setContentView(R.layout.custom_dialog);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        loading_content=findViewById(R.id.dialog_text);
    }


    public void setLoadingText(String string){
        loading_content.setText(string);
    }
}
