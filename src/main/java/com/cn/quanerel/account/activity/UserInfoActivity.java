/*
 * Backs the shared user-profile screen with UserManager's current user: avatar, nickname and id
 * are read from it, and edits are applied to the same object. Every getter dereferences
 * getUserInfo(), so this screen requires a logged-in user.
 */
package com.cn.quanerel.account.activity;

import com.cn.quanerel.account.R;
import com.cn.quanerel.userinfo.activity.SZUserInfoActivity;
import com.cn.quanerel.userinfo.common.UserManager;
import com.cn.quanerel.util.SZUtil;

public class UserInfoActivity extends SZUserInfoActivity {

	@Override
	public int getBackImgLeft() {
		return R.mipmap.ic_back;
	}

	@Override
	public void onChildViewCreatedPre() {
		setWhiteStatusBarDarkText();
	}

	@Override
	public int getAvatarPlaceHolder() {
		return R.mipmap.ic_default_avatar;
	}

	@Override
	public String getAvatar() {
		return UserManager.getInstance().getUserInfo().getAvatar();
	}

	@Override
	public String getAvatarUrlByObjName(String name) {
		return SZUtil.getUserCenterAvatarUrl(name);
	}

	@Override
	public void onModifyAvatar(String name) {
		// The cached user object is changed in place and then passed back to setUserInfo so the
		// manager records the new avatar name; onModifyNickname follows the same pattern.
		UserManager.getInstance().getUserInfo().setAvatar(name);
		UserManager.getInstance().setUserInfo(UserManager.getInstance().getUserInfo());
	}

	@Override
	public String getNickname() {
		return UserManager.getInstance().getUserInfo().getNickname();
	}

	@Override
	public void onModifyNickname(String nickname) {
		UserManager.getInstance().getUserInfo().setNickname(nickname);
		UserManager.getInstance().setUserInfo(UserManager.getInstance().getUserInfo());
	}

	@Override
	public String getCurrentUserId() {
		return UserManager.getInstance().getUserInfo().getId();
	}
}
