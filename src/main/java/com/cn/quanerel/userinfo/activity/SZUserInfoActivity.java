/*
 * Profile screen that shows the user's nickname and avatar and lets both be changed on the server.
 * Nickname edits go from a dialog straight to updateUserInfo. Avatar edits chain the photo result,
 * a token request, an OSS upload and then updateUserInfo with the uploaded object's URL, with one
 * progress bar shown at the start and closed on each ending path. After either update succeeds it
 * calls the subclass's onModify hook and then redraws from getNickname or getAvatar, so subclasses
 * must store the new value in that hook for the screen to change.
 */
package com.cn.quanerel.userinfo.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.devio.takephoto.model.TResult;

import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.cn.quanerel.R;
import com.cn.quanerel.SZApp;
import com.cn.quanerel.activity.SZInterfaceActivity;
import com.cn.quanerel.retrofit.SZCommonResponseListener;
import com.cn.quanerel.retrofit.SZRetrofitManager;
import com.cn.quanerel.userinfo.BasePhotoActivity;
import com.cn.quanerel.userinfo.bean.OSSTokenInfo;
import com.cn.quanerel.userinfo.common.OSSManager;
import com.cn.quanerel.util.SZImageLoader;
import com.cn.quanerel.util.SZToast;
import com.cn.quanerel.util.SZUtil;
import com.cn.quanerel.util.SZValidatorUtil;
import com.cn.quanerel.view.AlertWidget;
import com.cn.quanerel.view.shape_imgview.CustomShapeImageView;
import com.google.gson.Gson;

public abstract class SZUserInfoActivity extends BasePhotoActivity implements SZInterfaceActivity {
    protected RelativeLayout rltHeadPortrait;
    protected CustomShapeImageView imgHeadPortrait;
    protected RelativeLayout rltNickname;
    protected TextView txtNickname;
    /**
     * Holds at most one nickname dialog; alertNickname closes the old one before creating another.
     */
    private AlertWidget alertWidgetNickname;
    protected SZImageLoader imageLoader;
    /**
     * Set when the upload succeeds and read by save; null means there is no uploaded object to
     * save.
     */
    private String objNameAvatar;

    public abstract int getAvatarPlaceHolder();

    public abstract String getCurrentUserId();

    public abstract String getAvatarUrlByObjName(String objName);

    public abstract String getNickname();

    public abstract String getAvatar();

    public abstract void onModifyNickname(String nickname);

    public abstract void onModifyAvatar(String avatar);

    @Override
    public void onChildViewCreated() {
        onChildViewCreatedPre();
        showBackImgLeft(getBackImgLeft());
        setTitleTxt(R.string.txt_user_info);
        // Created before loadView, which uses it for the avatar.
        imageLoader = new SZImageLoader(this);
        loadView();
    }

    @Override
    public void onReloadData(boolean isReload) {

    }

    @Override
    public int onGetChildView() {
        return R.layout.activity_user_info;
    }

    public void loadView() {
        txtNickname.setText(getNickname());
        // The placeholder resource is passed with the avatar URL to the loader.
        imageLoader.load(imgHeadPortrait, getAvatar(), getAvatarPlaceHolder());
    }

    @Override
    public void onBindChildViews() {
        rltHeadPortrait = (RelativeLayout) findViewById(R.id.rltHeadPortrait);
        imgHeadPortrait = (CustomShapeImageView) findViewById(R.id.imgHeadPortrait);
        rltNickname = (RelativeLayout) findViewById(R.id.rltNickname);
        txtNickname = (TextView) findViewById(R.id.txtNickname);
    }

    @Override
    public void onBindChildListeners() {
        rltNickname.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertNickname();
            }
        });
        rltHeadPortrait.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showNormalPop(true, true);
            }
        });
    }

    /**
     * 弹出修改昵称的弹出窗口
     */
    public void alertNickname() {
        if (alertWidgetNickname != null) {
            alertWidgetNickname.close();
        }
        alertWidgetNickname = new AlertWidget(this);
        alertWidgetNickname.showCustomEdit(getString(R.string.txt_user_info), getString(R.string.txt_nickname),
                null, getNickname(), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Trimmed first, so input of only spaces counts as empty and triggers the
                        // warning.
                        String nickname = ((EditText) alertWidgetNickname.getWindow().findViewById(R.id.edtTxtContent)).getText().toString().trim();
                        if (SZValidatorUtil.isValidString(nickname)) {
                            alertWidgetNickname.close();
                            modifyNickname(nickname);
                        } else {
                            SZToast.warning("昵称不能为空！");
                        }
                    }
                });
        if (!alertWidgetNickname.isDialogShow()) {
            alertWidgetNickname.show();
        }
    }

    public void modifyNickname(final String nickname) {
        showBar();
        // Null for the avatar argument, so this request carries only the new nickname.
        request(SZRetrofitManager.getInstance().getSZRequest().updateUserInfo(getCurrentUserId(), nickname, null),
                new SZCommonResponseListener() {
                    @Override
                    public void onResponseError(int status, String error) {
                        closeBar();
                    }

                    @Override
                    public void onResponseSuccess(String response) {
                        SZUtil.setSynchronizationUserInfo(false);
                        SZApp.getInstance().synchronizationUserInfo();
                        closeBar();
                        SZToast.success("昵称修改成功！");
                        onModifyNickname(nickname);
                        // Reads getNickname() after onModifyNickname, so the label changes only if
                        // the subclass stored the new name there.
                        txtNickname.setText(getNickname());
                    }
                });
    }

    @Override
    public void onTakePhotoSuccess(TResult photoResult) {
        showBar();
        // The progress bar stays open across the token, upload and save steps; each failure or the
        // final save result closes it.
        path = photoResult.getImage().getCompressPath();
        getSign();
    }

    public void getSign() {
        request(SZRetrofitManager.getInstance().getSZRequest().getSTSSign(), new SZCommonResponseListener() {
            @Override
            public void onResponseError(int status, String error) {
                closeBar();
            }

            @Override
            public void onResponseSuccess(String response) {
                OSSTokenInfo result = new Gson().fromJson(response, OSSTokenInfo.class);
                // On success the bar is left open; the upload callbacks and save close it.
                uploadOSSFile(result.getAccessKeyId(), result.getAccessKeySecret(), result.getSecurityToken());
            }
        });
    }

    private String path;

    public void uploadOSSFile(String AccessKeyID, String AccessKeySecret, String SecurityToken) {
        OSSManager manager = new OSSManager(AccessKeyID, AccessKeySecret, SecurityToken);
        // onUpload ignores progress; onSuccess and onFailure switch to the UI thread before
        // touching views or sending the next request.
        manager.uploadWithMD5Verify(path, new OSSManager.OSSUploadProgressListener() {
            @Override
            public void onUpload(String localPath, PutObjectRequest request, long currentSize, long totalSize) {

            }

            @Override
            public void onSuccess(String localPath, final String objName, PutObjectRequest request, PutObjectResult result) {
                // Stored before switching threads so save reads the name of the object just
                // uploaded.
                objNameAvatar = objName;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        save();
                    }
                });
            }

            @Override
            public void onFailure(String localPath) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        closeBar();
                        SZUtil.log("上传失败了！");
                        // Cleared so a later save call finds no object and just closes the bar.
                        objNameAvatar = null;
                        SZToast.error(getString(R.string.error_net_work));
                    }
                });
            }
        });
    }

    public void save() {
        // Without an uploaded object there is nothing to send, so only the bar is closed.
        if (objNameAvatar == null) {
            closeBar();
            return;
        }
        request(SZRetrofitManager.getInstance().getSZRequest().updateUserInfo(getCurrentUserId(),
                null, getAvatarUrlByObjName(objNameAvatar)), new SZCommonResponseListener() {
            @Override
            public void onResponseError(int status, String error) {
                closeBar();
            }

            @Override
            public void onResponseSuccess(String response) {
                SZUtil.setSynchronizationUserInfo(false);
                SZApp.getInstance().synchronizationUserInfo();
                closeBar();
                // The URL is rebuilt from the object name and handed to the subclass before
                // loadView reads getAvatar().
                onModifyAvatar(getAvatarUrlByObjName(objNameAvatar));
                loadView();
            }
        });
    }
}
