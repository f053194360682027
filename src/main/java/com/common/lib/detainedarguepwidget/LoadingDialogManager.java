/*
 * Shows modal loading dialogs and dismisses them all at once, either right away or after the
 * progress indicator animates to a final state. Each show records the dialog and its indicator in
 * two static lists. A dismiss call walks both lists together and then empties them, so dialogs
 * shown after that call are not touched by it.
 */
package com.common.lib.detainedarguepwidget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.lib.R;
import com.common.lib.util.CommonUtil;

import java.util.ArrayList;

/**
 * === Loading加载界面
 */

public class LoadingDialogManager {

    /**
     * Parallel to indicators. Both lists are appended together, so index i pairs a dialog with its
     * indicator. Both are emptied once a dismiss has gone over them.
     */
    private static final ArrayList<Dialog> dialogs = new ArrayList<>();
    private static final ArrayList<RedoubleLead> indicators = new ArrayList<>();

    public static void dismissAll() {
        dismissAllAnimated(-1);
    }

    public static void dismissAllAnimated(int state) {
        dismissAllWithCallback(state, null);
    }

    public static void dismissAllWithCallback(int state, DismissCallback callback) {
        for (int i = 0; i < dialogs.size(); i++) {
            final Dialog dialog = dialogs.get(i);
            RedoubleLead indicator = indicators.get(i);
            // A state of zero or less cancels at once; otherwise 3 is kept and any other positive
            // value becomes 2, e.g. 1 or 5 both animate to 2.
            if (state <= 0) {
                cancelDialog(dialog);
            } else {
                int successState = state == 3 ? 3 : 2;
                dismissWithAnimation(indicator, dialog, successState, callback);
            }


        }
        // The lists are cleared at once even though animated cancels run later; each delayed task
        // keeps its own dialog reference.
        dialogs.clear();
        indicators.clear();
    }

    public static void showLoading(Context context) {
        showLoadingDialog(context, CommonUtil.getString(context, R.string.loading));
    }

    public static void showLoadingDialog(Context context, String msg) {
        final Dialog mWaitingDialog = new Dialog(context, R.style.dialog);
        View v = CommonUtil.inflateLayout(context, R.layout.warringputting);
        CommonUtil.initTheme(context);
        CommonUtil.initFont(context);
        v.setLayoutParams(new LinearLayout.LayoutParams(CommonUtil.dpToPx(context, 150.0F),
                CommonUtil.dpToPx(context, 150.0F)));
        TextView tvShow = (TextView) v.findViewById(R.id.tvShow);
        RedoubleLead progressBar = (RedoubleLead) v.findViewById(R.id.progress_bar);
        tvShow.setText(msg);
        mWaitingDialog.setContentView(v);
        mWaitingDialog.setCanceledOnTouchOutside(false);
        dialogs.add(mWaitingDialog);
        indicators.add(progressBar);
        // The context has to be an Activity for this cast; when that activity is finishing, the
        // dialog stays in the lists but is never shown.
        if (!((Activity) context).isFinishing()) {
            if (!mWaitingDialog.isShowing()) {
                mWaitingDialog.show();
            }
        }
    }

    private static void dismissWithAnimation(RedoubleLead indicator, final Dialog dialog,
                                             int state, DismissCallback callback) {
        if (indicator != null) {
            indicator.fadeToState(state);
            // The dialog is cancelled 600 ms after the fade starts, then the callback runs; with
            // several dialogs the same callback runs once per dialog.
            indicator.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        cancelDialog(dialog);
                        callback.dismiss();
                    } else {
                        cancelDialog(dialog);
                    }
                }
            }, 600L);
        } else {
            cancelDialog(dialog);
        }
    }

    private static void cancelDialog(Dialog dialog) {
        // Only a showing dialog is cancelled, so dialogs that were never shown or are already
        // closed are skipped.
        if (dialog != null && dialog.isShowing()) {
            dialog.cancel();
        }
    }

    /**
     * 动画结束的回调
     */
    public interface DismissCallback {
        void dismiss();
    }
}
