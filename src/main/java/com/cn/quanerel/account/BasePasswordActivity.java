package com.cn.quanerel.account;

import com.cn.quanerel.account.view.DigitKeyboard;
import com.cn.quanerel.account.view.PasswordView;

/**
 * Base of the 4-digit use-password screens: the DigitKeyboard fills the PasswordView, and a full
 * password is handed to onInputPasswordDone.
 */
public abstract class BasePasswordActivity extends BaseActivity {
    /**
     * Kept as a field so the keyboard callbacks and subclasses work on the same view passed to
     * initView.
     */
    public PasswordView passwordView;

    /**
     * Call from onChildViewCreated with the two views of the layout.
     */
    public void initView(PasswordView passwordView, DigitKeyboard digitKeyboard) {
        this.passwordView = passwordView;
        // A full password reaches subclasses only through this listener; the keyboard never calls
        // onInputPasswordDone itself.
        passwordView.setOnInputListener(new PasswordView.OnInputListener() {
            @Override
            public void onInputFull(String password) {
                onInputPasswordDone(password);
            }
        });
        // Keys go through the field, not the parameter, so each press reaches whatever view
        // passwordView holds at that moment.
        digitKeyboard.setOnKeyboardListener(new DigitKeyboard.OnKeyboardListener() {
            @Override
            public void onDigitKey(String digit) {
                BasePasswordActivity.this.passwordView.addPassword(digit);
            }

            @Override
            public void onDeleteKey() {
                BasePasswordActivity.this.passwordView.delPassword();
            }
        });
    }

    /**
     * All four digits are entered. Subclasses compare or store the password, then clear() or
     * error() the PasswordView.
     */
    public abstract void onInputPasswordDone(String password);
}
