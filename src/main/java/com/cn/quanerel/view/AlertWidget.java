/*
 * Wraps an AlertDialog.Builder and the dialog it creates, so callers can set a title, message,
 * buttons or menu items and then show it, either as a standard alert or with a layout resource as
 * its whole content. Builder setters must run before the first show, because show creates the
 * dialog once and reuses it, and later builder changes do not reach it. Methods that touch dlg or
 * window do nothing or return null until show has been called. showCustomEdit and showBar build on
 * show(int) for an editable prompt and a loading view.
 */
package com.cn.quanerel.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.cn.quanerel.R;

public class AlertWidget {

    protected Context context;

    /**
     * Builder that holds every setting applied when the dialog is created.
     */
    protected AlertDialog.Builder dialog;

    /**
     * Created lazily by the first show call and kept, so showing it again keeps its earlier
     * configuration.
     */
    protected AlertDialog dlg;

    /**
     * Set by each show call; null before the first.
     */
    protected Window window;

    public AlertWidget(Context _context) {
        this.context = _context;
        this.dialog = new AlertDialog.Builder(context);
    }

    public AlertWidget(Context _context, boolean isOpaque) {
        this.context = _context;

        // A true isOpaque selects the dialogTranslucent style; false uses the default theme.
        if (isOpaque)
            this.dialog = new AlertDialog.Builder(context, R.style.dialogTranslucent);
        else
            this.dialog = new AlertDialog.Builder(context);
    }

    public void close() {
        if (dlg != null && dlg.isShowing())
            dlg.dismiss();
    }

    public AlertDialog getDlg() {
        return dlg;
    }

    public Window getWindow() {
        return window;
    }

    public boolean isDialogShow() {
        return dlg == null ? false : dlg.isShowing();
    }

    public void setCancelListener(String BtnCancelTxt,
                                  DialogInterface.OnClickListener listener) {
        dialog.setNegativeButton(BtnCancelTxt, listener);
    }

    public void setCancelable(boolean flag) {
        // Both are updated so the flag holds whether or not the dialog has been created yet.
        if (dialog != null) {
            dialog.setCancelable(flag);
        }

        if (dlg != null) {
            dlg.setCancelable(flag);
        }
    }


    public void setCanceledOnTouchOutside(boolean flag) {
        // Has no effect before show, since dlg is still null; show(int) also sets this to false
        // each time it runs.
        if (dlg != null) {
            dlg.setCanceledOnTouchOutside(flag);
        }
    }

    public void setContent(String alertMessage) {
        dialog.setMessage(alertMessage);
    }

    public void setIcoResourceId(int icoResourceId) {
        // Zero is treated as no icon and ignored.
        if (icoResourceId != 0) {
            dialog.setIcon(icoResourceId);
        }
    }

    /**
     * 设置menu
     *
     * @param items
     * @param listener
     */
    public void setMenu(String[] items, DialogInterface.OnClickListener listener) {
        dialog.setItems(items, listener);
    }

    public void setOKListener(String btnOkTxt, DialogInterface.OnClickListener listener) {
        // The OK button uses the neutral slot, not the positive one, so it takes the platform's
        // neutral position.
        dialog.setNeutralButton(btnOkTxt, listener);
    }

    /**
     * 有默认取消的弹框
     *
     * @param btnOkTxt
     * @param listener
     */
    public void setOKListenerWithCancelDefault(String btnOkTxt, DialogInterface.OnClickListener listener) {
        // The second button only dismisses the dialog; the overload without text uses the txt_sure
        // string for OK.
        dialog.setNeutralButton(btnOkTxt, listener);
        dialog.setNegativeButton(context.getString(R.string.txt_cancel), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                arg0.dismiss();
            }
        });
    }


    /**
     * 有默认取消的弹框
     *
     * @param listener
     */
    public void setOKListenerWithCancelDefault(DialogInterface.OnClickListener listener) {
        dialog.setNeutralButton(context.getString(R.string.txt_sure), listener);
        dialog.setNegativeButton(context.getString(R.string.txt_cancel), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                arg0.dismiss();
            }
        });
    }

    public void setOnCancelListener(
            DialogInterface.OnCancelListener onCancelListener) {
        // Only acts once the dialog exists; a listener set before show is lost.
        if (dlg != null) {
            dlg.setOnCancelListener(onCancelListener);
        }
    }

    public void setTitle(String alertTitle) {
        dialog.setTitle(alertTitle);
    }

    public void setView(View view) {
        dialog.setView(view);
    }

    public void show() {
        if (dlg == null) {
            dlg = dialog.create();
        }

        // Calling show again reuses the same dialog instance.
        dlg.show();

        window = dlg.getWindow();
        // Clearing FLAG_ALT_FOCUSABLE_IM lets text fields in a custom view raise the soft
        // keyboard, and the state flag opens it with the dialog.
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    public void show(int resource) {
        if (dlg == null) {
            dlg = dialog.create();
        }
        dlg.setCanceledOnTouchOutside(false);
        dlg.show();

        window = dlg.getWindow();

        // A transparent background lets the layout resource draw its own shape; setContentView
        // then replaces the builder's content with that layout after showing.
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        window.setContentView(resource);
    }

    public void showBar() {
        // Closes first so the loading layout replaces whatever was on screen; because dlg is
        // reused, this reshows the same dialog with new content.
        close();
        show(R.layout.item_loading);
    }

    public void showCustomEdit(String title, String content, String hint, String defaultContent, final View.OnClickListener onClickListenerBtnReport) {


        show(R.layout.alert_edit);

        // These lookups require alert_edit to define btnCancel, btnOk, edtTxtContent, txtTitle and
        // txtContent.
        window.findViewById(R.id.btnCancel).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                close();
            }
        });

        View btnSure = window.findViewById(R.id.btnOk);

        // The dialog stays open after the OK click unless the caller's listener calls close.
        btnSure.setOnClickListener(onClickListenerBtnReport);

        EditText edtTxtContent = window.findViewById(R.id.edtTxtContent);

        if (hint != null)
            edtTxtContent.setHint(hint);

        if (defaultContent != null) {
            edtTxtContent.setText(defaultContent);
            // Places the cursor after the prefilled text, for example at position 5 for a
            // five-character default.
            edtTxtContent.setSelection(defaultContent.length());//设定光标位置
        }

        TextView txtTitle = window.findViewById(R.id.txtTitle);
        // A null title or content hides that view entirely instead of showing empty text.
        if (title != null) {
            txtTitle.setText(title);
            txtTitle.setVisibility(View.VISIBLE);
        } else {
            txtTitle.setVisibility(View.GONE);
        }

        TextView txtContent = window.findViewById(R.id.txtContent);
        if (content != null) {
            txtContent.setText(content);
            txtContent.setVisibility(View.VISIBLE);
        } else {
            txtContent.setVisibility(View.GONE);
        }
    }
}
