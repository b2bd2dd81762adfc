/*
 * Popup that edits one member's add, edit and delete permission flags and returns them through
 * OnSaveListener. The constructor copies the incoming flags and userId, finds the views, then
 * initView wires Cancel, Save and the checkboxes. The three booleans are the working state: each
 * checkbox and the all-toggle icon write to them and then call setChkAllView to resync every view.
 * Save reports the current flags; Cancel only dismisses, so edits are dropped.
 */
package com.cn.quanerel.account.view;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn.quanerel.account.R;
import com.cn.quanerel.account.activity.MemberManageActivity;
import com.cn.quanerel.view.pop.BasePop;

public class PopMemberCtrl extends BasePop {

    private TextView txtCancel;
    private TextView txtSave;
    private CheckBox chkAdd;
    private CheckBox chkEdit;
    private CheckBox chkDel;
    private ImageView chkBoxAll;

    private OnSaveListener onSaveListener;

    /**
     * Passed back unchanged in onSave so the caller knows which member the flags belong to.
     */
    private String userId;
    private boolean isAdd;
    private boolean isEdit;
    private boolean isDel;

    public PopMemberCtrl(MemberManageActivity baseActivity, String userId,
                         boolean isAdd, boolean isEdit, boolean isDel,
                         OnSaveListener onSaveListener) {
        super(baseActivity, R.layout.pop_member_ctrl, true);

        this.isAdd = isAdd;
        this.isEdit = isEdit;
        this.isDel = isDel;
        this.userId = userId;

        this.onSaveListener = onSaveListener;

        txtCancel = getContentView().findViewById(R.id.txtCancel);
        txtSave = getContentView().findViewById(R.id.txtSave);
        chkAdd = getContentView().findViewById(R.id.chkAdd);
        chkEdit = getContentView().findViewById(R.id.chkEdit);
        chkDel = getContentView().findViewById(R.id.chkDel);
        chkBoxAll = getContentView().findViewById(R.id.chkBoxAll);


        initView();
    }

    private void initView() {
        txtCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPop();
            }
        });

        txtSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup closes before onSave runs; with a null listener Save only closes it.
                dismissPop();

                if (onSaveListener != null) {
                    onSaveListener.onSave(userId, isAdd, isEdit, isDel);
                }

            }
        });

        setChkAllView();
    }

    /**
     * Pushes the three flags into the checkboxes and toggle icon, then re-registers all listeners.
     * setChecked fires a change callback only when a box's state differs, so the nested calls it
     * can trigger stop once every box matches its flag.
     */
    private void setChkAllView() {
        chkAdd.setChecked(isAdd);
        chkEdit.setChecked(isEdit);
        chkDel.setChecked(isDel);

        chkAdd.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isAdd = isChecked;

                setChkAllView();
            }
        });

        chkEdit.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isEdit = isChecked;

                setChkAllView();
            }
        });

        chkDel.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isDel = isChecked;

                setChkAllView();
            }
        });


        // The toggle shows on only when all three are granted; add and edit on with delete off
        // shows off.
        if (isAdd && isEdit && isDel) {
            chkBoxAll.setImageResource(R.mipmap.member_icon_permission_popup_on);
        } else {
            chkBoxAll.setImageResource(R.mipmap.member_icon_permission_popup_off);
        }

        chkBoxAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping when all three are on clears them all; any other mix grants all three.
                if (isAdd && isEdit && isDel) {
                    isAdd = false;
                    isEdit = false;
                    isDel = false;
                } else {
                    isAdd = true;
                    isEdit = true;
                    isDel = true;
                }

                setChkAllView();
            }
        });
    }

    public interface OnSaveListener {
        public void onSave(String userId, boolean isAdd, boolean isEdit, boolean isDel);
    }

}
