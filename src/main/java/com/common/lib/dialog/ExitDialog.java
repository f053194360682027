/*
 * Exit confirmation dialog with two buttons looked up by resource name. Confirm finishes the host
 * activity and ends the process, while cancel only dismisses the dialog.
 */
package com.common.lib.dialog;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.common.lib.arreststakemmpbase.BaseDialog;
import com.common.lib.util.ResourceUtil;

public class ExitDialog extends BaseDialog implements View.OnClickListener {
    private Activity activity;
    private Button confirmButton;
    private Button cancelButton;

    public ExitDialog(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    protected void getExtraParams() {
    }

    @Override
    protected void dialogSetListener() {
        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    @Override
    protected void dialogInitView() {
    }

    @Override
    protected void findViewById() {
        // Both views must be Buttons in the layout, or these casts throw.
        confirmButton   = (Button) findViewById("exit_confirm_btn");
        cancelButton   = (Button) findViewById("exit_cancel_btn");
    }

    @Override
    protected void loadViewLayout() {
        setContentView("exclusivesue");
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ResourceUtil.getViewId(activity, "exit_confirm_btn")) {
            try {
                // Finishes the activity first, then System.exit(0) ends the process; any exception
                // on the way is logged under the tag "error" and the app keeps running.
                activity.finish();
                System.exit(0);
                android.os.Process.killProcess(android.os.Process.myPid());
            }catch (Exception e){
                Log.i("error",e.getMessage());
            }

        }else if(v.getId()== ResourceUtil.getViewId(activity, "exit_cancel_btn")){
            dismiss();
        }
    }
}
