/*
 * Confirmation dialog for deleting an account that appends the given label in brackets to the
 * layout's message text. Cancel only dismisses it. Confirm dismisses it and then calls the
 * supplied ConfirmListener, which must therefore be non-null.
 */
package com.common.lib.dialog;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.lib.arreststakemmpbase.BaseDialog;
import com.common.lib.listener.ConfirmListener;
import com.common.lib.util.ResourceUtil;

public class DeleteAccountDialog extends BaseDialog implements View.OnClickListener {

    private Context context;
    private String label;
    private ConfirmListener listener;
    private RelativeLayout confirmButton;
    private RelativeLayout cancelButton;
    private TextView messageText;

    public DeleteAccountDialog(Context context, String label, ConfirmListener listener) {
        super(context);
        this.context = context;
        this.label = label;
        this.listener = listener;
    }

    @Override
    protected void getExtraParams() {

    }

    @Override
    protected void dialogSetListener() {
        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
    }

    @Override
    protected void dialogInitView() {
        // Appends to the text already in the layout: text "Delete" with label "u1" becomes
        // "Delete[u1]", and a null label shows "[null]".
        messageText.setText(messageText.getText()+"["+label+"]");
    }

    @Override
    protected void findViewById() {
        cancelButton = (RelativeLayout) findViewById("deleteaccount_cancel");
        confirmButton = (RelativeLayout) findViewById("deleteaccount_confirm");
        messageText = (TextView) findViewById("deleteaccount_text");
    }

    @Override
    protected void loadViewLayout() {
        setContentView("incalculablewriter");
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ResourceUtil.getViewId(context, "deleteaccount_cancel")) {
            dismiss();
        } else if (v.getId() == ResourceUtil.getViewId(context, "deleteaccount_confirm")) {
            // The dialog closes before onConfirm runs, so the listener works with the dialog
            // already dismissed.
            dismiss();
            listener.onConfirm();
        }
    }
}
