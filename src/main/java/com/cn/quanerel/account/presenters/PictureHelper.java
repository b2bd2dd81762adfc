/*
 * Manages a grid of picked images for an account screen, from picking and reordering through
 * compression and upload to Aliyun OSS before submitting. Images come from URLs passed to init,
 * which count as already uploaded, and from the system photo picker, whose content URIs are copied
 * into an app cache file by fillMediaInfo. uploadFile runs the chain compress → getSign →
 * uploadOSSFile → onSubmit, and getUploadImages then maps each image to its final URL as JSON.
 * init must run before picking or uploading, because it creates uploadInfoList and the adapter and
 * registers the preview-delete receiver. onDestroy unregisters that receiver and clears the
 * temporary image files.
 */
package com.cn.quanerel.account.presenters;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.os.ext.SdkExtensions;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import org.devio.takephoto.compress.CompressConfig;
import org.devio.takephoto.model.LubanOptions;

import com.cn.quanerel.SZApp;
import com.cn.quanerel.SZBaseActivity;
import com.cn.quanerel.SZManager;
import com.cn.quanerel.account.MyApp;
import com.cn.quanerel.account.R;
import com.cn.quanerel.account.activity.BaseCtrlAccountActivity;
import com.cn.quanerel.account.activity.BuyMultiVipActivity;
import com.cn.quanerel.retrofit.SZCommonResponseListener;
import com.cn.quanerel.userinfo.bean.OSSTokenInfo;
import com.cn.quanerel.userinfo.bean.PictureInfo;
import com.cn.quanerel.userinfo.bean.UploadInfo;
import com.cn.quanerel.userinfo.common.OSSManager;
import com.cn.quanerel.userinfo.common.UserManager;
import com.cn.quanerel.userinfo.photo.adapter.GridImageAdapter;
import com.cn.quanerel.userinfo.photo.compress.CompressImage;
import com.cn.quanerel.userinfo.photo.compress.LuBanCompress;
import com.cn.quanerel.userinfo.photo.widget.FullyGridLayoutManager;
import com.cn.quanerel.userinfo.photo.widget.GlideEngine;
import com.cn.quanerel.util.SZFileUtil;
import com.cn.quanerel.util.SZToast;
import com.cn.quanerel.util.SZUtil;
import com.cn.quanerel.util.SZValidatorUtil;
import com.google.gson.Gson;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.broadcast.BroadcastManager;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.style.PictureSelectorUIStyle;
import com.luck.picture.lib.style.PictureWindowAnimationStyle;
import com.luck.picture.lib.tools.PictureFileUtils;
import com.luck.picture.lib.tools.SdkVersionUtils;

import io.reactivex.Observable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class PictureHelper {

    /**
     * Request code passed to startActivityForResult in selectPictureNew; onActivityResult ignores
     * every result that does not carry this code.
     */
    private final int CODE_PICK_IMAGES = 1001;

    /**
     * Must be assigned by the caller before picking, because selectPictureNew and fillMediaInfo
     * call it directly rather than going through getContext().
     */
    public BaseCtrlAccountActivity context;

    /**
     * Current images in grid order; entries whose path is a URL are already uploaded, and all
     * others are local files still to be compressed and uploaded.
     */
    public List<LocalMedia> localMediaList;

    /**
     * Upper limit on grid images, set by init (9 unless given) and used for the picker quota, the
     * overflow check in onActivityResult and the long-press drag rule.
     */
    public int maxSelectNum;

    /**
     * 待上传的文件信息
     */
    public List<UploadInfo> uploadInfoList;

    /**
     * Tapping the add cell shows a buy-VIP prompt to users who fail isShowBuyVipAlert's check, and
     * opens the system picker for everyone else; subclasses can change both the check and the
     * target activity.
     */
    public GridImageAdapter.onAddPicClickListener onAddPicClickListener = new GridImageAdapter.onAddPicClickListener() {
        @Override
        public void onAddPicClick() {
            if (isShowBuyVipAlert()) {
                getContext().showBuyGoldVipAlertImg(getVipActivity());
            } else {
                selectPictureNew();
            }
        }
    };

    public GridImageAdapter mAdapter;
    /**
     * 拖动
     */
    public ItemTouchHelper mItemTouchHelper;

    /**
     * Temporary OSS credentials and URL prefixes, filled only when getSign succeeds; uploadOSSFile
     * and getUploadImages read it, so neither may run before that response arrives.
     */
    public OSSTokenInfo ossTokenInfo;

    /**
     * Supplies the activity used for dialogs, progress bar closing, requests, resources and cache
     * paths throughout this helper.
     */
    public abstract SZBaseActivity getContext();

    /**
     * Returns true as soon as one entry is neither a URL nor already compressed; a null or empty
     * list returns false, so compress skips straight to signing.
     */
    public boolean isNeedCompress(List<LocalMedia> localMediaList) {
        boolean isNeedCompress = false;
        if (SZValidatorUtil.isValidList(localMediaList)) {
            for (LocalMedia localMedia : localMediaList) {
                boolean isNetImg = SZUtil.isUrlPath(localMedia.getPath());
                if (!isNetImg && !localMedia.isCompressed()) {
                    isNeedCompress = true;
                    break;
                }
            }
        }

        return isNeedCompress;
    }

    /**
     * Debug-only dump of compression state, paths, sizes and dimensions, called from compress for
     * each result when the app is in debug mode.
     */
    public void logLocalMedia(LocalMedia localMedia) {
        SZUtil.log("=====================");
        SZUtil.log("是否已压缩：" + localMedia.isCompressed());
        SZUtil.log("压缩路径：" + localMedia.getCompressPath());
        SZUtil.log("实际路径：" + localMedia.getRealPath());
        if (localMedia.getCompressPath() != null) {
            SZUtil.log("压缩文件大小:" + SZFileUtil.getInstance().formatFileSize(new File(localMedia.getCompressPath()).length()));
        }
        SZUtil.log("文件大小:" + SZFileUtil.getInstance().formatFileSize(localMedia.getSize()));

        SZUtil.log("宽高: " + localMedia.getWidth() + "x" + localMedia.getHeight());
    }

    /**
     * Compresses local images with Luban when needed, then replaces localMediaList and the adapter
     * list with the result. needSign=true continues the upload chain into getSign, and
     * needSign=false is used right after picking, to compress ahead of time. If nothing needs
     * compressing, the callback step is skipped, so the list stays as it is.
     */
    public void compress(List<LocalMedia> localMediaList, final boolean needSign) {
        if (isNeedCompress(localMediaList)) {
            final long startTime = System.currentTimeMillis();

            // Luban is capped at a max size of 300, and enableReserveRaw(false) tells the
            // compressor not to keep the raw file alongside its output.
            CompressConfig compressEngine = CompressConfig.ofLuban(new LubanOptions.Builder()
                    .setMaxSize(300)
                    .create());
            compressEngine.enableReserveRaw(false);
            new LuBanCompress(getContext(), compressEngine, localMediaList, new CompressImage.CompressListener() {
                @Override
                public void onCompressSuccess(List<LocalMedia> result) {
                    if (SZApp.getInstance().isDebug()) {
                        for (LocalMedia localMedia : result) {
                            logLocalMedia(localMedia);
                        }
                    }

                    // The compressed list replaces the field, so getCompressPath is filled in for
                    // each local item, which addUploadInfo later uses as the file to upload.
                    PictureHelper.this.localMediaList = result;
                    if (mAdapter != null) {
                        mAdapter.setList(result);
                        mAdapter.notifyDataSetChanged();
                    }

                    long costTime = System.currentTimeMillis() - startTime;
                    SZUtil.log("压缩用时:" + costTime);

                    if (needSign) {
                        getSign();
                    }
                }

                // On failure during an upload, the progress bar is closed and an error toast is
                // shown; a pre-compression after picking fails silently and leaves the list
                // unchanged.
                @Override
                public void onCompressFailed(List<LocalMedia> result, String msg) {
                    if (needSign) {
                        getContext().closeBar();
                        SZToast.error("保存失败，请重试！");
                    }
                }
            }).compress();
        } else {
            // With nothing left to compress, signing starts immediately when needSign is set.
            if (needSign) {
                getSign();
            }
        }
    }

    public boolean isHasPicture() {
        return SZValidatorUtil.isValidList(localMediaList);
    }

    /**
     * Finds the OSS object name recorded for a local real path by addUploadInfo, or returns null
     * if the path was never queued. uploadInfoList must already exist (init creates it).
     */
    public String getUploadObjName(String path) {
        for (UploadInfo uploadInfo : uploadInfoList) {
            if (path.equals(uploadInfo.getRealFilePath())) {
                return uploadInfo.getObjName();
            }
        }

        return null;
    }

    /**
     * Builds the JSON array submitted for the images. URL entries keep their URL, and local
     * entries become baseURL + object name. A local entry with no upload record is left out, so
     * before any upload only URL images appear. An empty or missing list serialises to "[]".
     */
    public String getUploadImages() {
        List<PictureInfo> pictureInfoList = new ArrayList<>();
        if (isHasPicture()) {
            for (LocalMedia media : localMediaList) {
                String uploadPath = null;
                if (SZUtil.isUrlPath(media.getPath())) {
                    uploadPath = media.getPath();
                } else {
                    // The lookup uses getRealPath, because addUploadInfo keys records by real
                    // path, which for picker images is the cache copy written in fillMediaInfo.
                    String objName = getUploadObjName(media.getRealPath());
                    if (SZValidatorUtil.isValidString(objName)) {
                        // ossTokenInfo is only dereferenced once an object name exists, and names
                        // exist only after getSign has stored the token, so the field cannot be
                        // null here.
                        String url = ossTokenInfo.getBaseURL() + objName;
                        uploadPath = url;
                    }
                }

                if (uploadPath != null) {
                    pictureInfoList.add(new PictureInfo(uploadPath, media.getWidth(), media.getHeight()));
                }
            }
        }
        String gsonStr = new Gson().toJson(pictureInfoList);

        return gsonStr;
    }

    /**
     * Final step of the upload chain, called either after every file is uploaded or directly when
     * nothing needs uploading; implementations typically read getUploadImages.
     */
    public abstract void onSubmit();

    /**
     * Subclasses can override this to request credentials from a different endpoint; the result is
     * passed to getContext().request in getSign.
     */
    public Observable getSignObservable() {
        Observable observable = MyApp.getInstance().getCommonRequest().getSign();

        return observable;
    }

    /**
     * Requests OSS credentials. On error it only closes the progress bar, ending the chain without
     * onSubmit. On success it stores the parsed token and starts uploadOSSFile.
     */
    public void getSign() {
        getContext().request(getSignObservable(), new SZCommonResponseListener() {
            @Override
            public void onResponseError(int errorCode, String errorMsg) {
                getContext().closeBar();
            }

            @Override
            public void onResponseSuccess(String result) {
                OSSTokenInfo ossTokenInfo = new Gson().fromJson(result, OSSTokenInfo.class);
                PictureHelper.this.ossTokenInfo = ossTokenInfo;
                uploadOSSFile();
            }
        });
    }

    /**
     * Reads the OSS endpoint through SZUtil.getAppMetaDataString under the key "ENDPOINT", using
     * the application context from SZManager.
     */
    public String getEndpoint() {
        return SZUtil.getAppMetaDataString(SZManager.getInstance().getContext(), "ENDPOINT");
    }

    /**
     * Rebuilds the upload queue from localMediaList and uploads it with the credentials from
     * getSign. Clearing first means a retry after failure queues each file once instead of
     * appending duplicates. Only full success calls onSubmit; any file failure just closes the
     * progress bar.
     */
    public void uploadOSSFile() {
        if (uploadInfoList == null) {
            uploadInfoList = new ArrayList<>();
        } else {
            uploadInfoList.clear();
        }
        for (LocalMedia media : localMediaList) {
            // addUploadInfo skips URL entries, so only local images reach the queue, each targeted
            // at the token's filePath directory.
            addUploadInfo(media, ossTokenInfo.getFilePath());
        }
        SZUtil.logError("上传的图片：" + uploadInfoList);

        // A new OSSManager is built on each call, because the access key, secret and security
        // token come from the latest token.
        OSSManager ossManager = new OSSManager(ossTokenInfo.getAccessKeyId(), ossTokenInfo.getAccessKeySecret(), ossTokenInfo.getSecurityToken(),
                getEndpoint(), ossTokenInfo.getBucket());
        ossManager.uploadFileList(uploadInfoList, new OSSManager.OSSMultiUploadProgressListener() {
            @Override
            public void onFailure(UploadInfo failureFileInfo) {
                getContext().closeBar();
            }

            @Override
            public void onUpload(UploadInfo fileInfo, long currentSize, long totalSize) {
                SZUtil.log("currentSize:" + currentSize + "|||||totalSize:" + totalSize);
            }

            @Override
            public void onSuccess(List<UploadInfo> uploadInfoList) {
                onSubmit();
            }
        });
    }

    /**
     * True if any entry is a local file. uploadFile uses this to skip compression and signing when
     * every image is already a URL.
     */
    public boolean isHasUploadPicture() {
        boolean isHasUploadPic = false;
        if (SZValidatorUtil.isValidList(localMediaList)) {
            for (LocalMedia media : localMediaList) {
                if (!SZUtil.isUrlPath(media.getPath())) {
                    isHasUploadPic = true;
                    break;
                }
            }
        }

        return isHasUploadPic;
    }

    /**
     * The init overloads default maxSelectNum to 9 and the preloaded list to null, so all of them
     * end up in the four-argument version.
     */
    public void init(RecyclerView mRecyclerView) {
        init(mRecyclerView, 9);
    }

    public void init(RecyclerView mRecyclerView, List<PictureInfo> pictureInfoList) {
        init(mRecyclerView, 9, pictureInfoList);
    }

    public void init(RecyclerView mRecyclerView, int maxSelectNum) {
        init(mRecyclerView, maxSelectNum, null);
    }

    /**
     * Sets up a 4-column grid with the add cell, click-to-preview, drag-to-reorder and the
     * preview-delete receiver. PictureInfo entries are added to localMediaList as URL paths
     * (compressUrl) with their dimensions, so they count as already uploaded. If init is called
     * more than once without clearing localMediaList, the preloaded images are appended again.
     */
    public void init(RecyclerView mRecyclerView, int maxSelectNum, List<PictureInfo> pictureInfoList) {
        uploadInfoList = new ArrayList<>();

        this.maxSelectNum = maxSelectNum;

        FullyGridLayoutManager manager = new FullyGridLayoutManager(getContext(),
                4, GridLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(manager);

        mAdapter = new GridImageAdapter(getContext(), onAddPicClickListener, 0);
        mAdapter.setSelectMax(maxSelectNum);

        // localMediaList may already have been filled by savedInstanceState, so it is only created
        // here when still null.
        if (localMediaList == null) {
            localMediaList = new ArrayList<>();
        }

        if (SZValidatorUtil.isValidList(pictureInfoList)) {
            for (PictureInfo pictureInfo : pictureInfoList) {
                LocalMedia localMedia = new LocalMedia();
                localMedia.setPath(pictureInfo.getCompressUrl());
                localMedia.setHeight(pictureInfo.getHeight());
                localMedia.setWidth(pictureInfo.getWidth());

                localMediaList.add(localMedia);
            }
        }

        mAdapter.setList(localMediaList);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener((v, position) -> {
            List<LocalMedia> selectList = mAdapter.getData();
            if (selectList.size() > 0) {
                LocalMedia media = selectList.get(position);
                String pictureType = media.getMimeType();
                int mediaType = PictureMimeType.getMimeType(pictureType);
                switch (mediaType) {
                    case 2:
                        // 视频
                        PictureSelector.create(getContext())
                                .themeStyle(R.style.picture_default_style)
                                .setPictureUIStyle(getNumUIStyle())
                                .externalPictureVideo(TextUtils.isEmpty(media.getAndroidQToPath()) ?
                                        media.getPath() : media.getAndroidQToPath());
                        break;
                    case 3:
                        // 音频
                        String audioPath = media.getPath();
                        if (PictureMimeType.isContent(audioPath)) {
                            audioPath = media.getAndroidQToPath();
                        }
                        PictureSelector.create(getContext()).externalPictureAudio(audioPath);
                        break;
                    default:
                        PictureSelector.create(getContext())
                                .themeStyle(R.style.picture_default_style)
                                .setPictureWindowAnimationStyle(PictureWindowAnimationStyle.ofCustomWindowAnimationStyle(R.anim.picture_anim_up_in, R.anim.picture_anim_down_out))
                                .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                                .isNotPreviewDownload(true)
                                .imageEngine(GlideEngine.createGlideEngine())
                                .openExternalPreview(position, selectList);
                        break;
                }
            }
        });
        // Long press starts a drag unless the grid holds exactly maxSelectNum items and the
        // pressed cell is the last one. For example, with max 9 and 9 items, position 8 is not
        // dragged, but with 5 items any position is.
        mAdapter.setItemLongClickListener((holder, position, v) -> {
            int size = mAdapter.getData().size();
            if (size != maxSelectNum) {
                mItemTouchHelper.startDrag(holder);
            } else {
                if (holder.getLayoutPosition() != size - 1) {
                    mItemTouchHelper.startDrag(holder);
                }
            }
        });

        // Callback keeps view type 1 out of all drag handling and fades dragged cells; swipe is
        // disabled by the zero swipe flags.
        mItemTouchHelper = new ItemTouchHelper(new ItemTouchHelper.Callback() {
            @Override
            public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {

            }

            // Restores full opacity after the 0.7 fade set in getMovementFlags, and refreshes the
            // whole list so positions redraw after the reorder.
            @Override
            public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
                // 恢复Item的透明度
                if (viewHolder.getItemViewType() != 1) {
                    viewHolder.itemView.setAlpha(1F);
                    super.clearView(recyclerView, viewHolder);
                    mAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
                // 设置拖拽方向：上下左右
                final int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
                // 设置侧滑方向
                final int swipeFlags = 0;
                if (viewHolder.getItemViewType() != 1) {
                    viewHolder.itemView.setAlpha(0.7F);
                }
                return makeMovementFlags(dragFlags, swipeFlags);
            }

            // Moves the dragged item by swapping neighbours one step at a time. For example, from
            // 1 to 4 it swaps (1,2),(2,3),(3,4), so the item lands at 4 and the old items 2–4 each
            // shift up one. Dropping onto a view-type-1 cell does nothing. Returning true even
            // then keeps the helper from treating the move as rejected.
            @Override
            public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder source, @NonNull RecyclerView.ViewHolder target) {
                try {
                    // 得到当拖拽的viewHolder的position
                    int fromPosition = source.getAdapterPosition();
                    // 拿到当前拖拽到的item的position
                    int toPosition = target.getAdapterPosition();
                    if (target.getItemViewType() != 1) {
                        if (fromPosition < toPosition) {
                            for (int i = fromPosition; i < toPosition; i++) {
                                Collections.swap(mAdapter.getData(), i, i + 1);
                            }
                        } else {
                            for (int i = fromPosition; i > toPosition; i--) {
                                Collections.swap(mAdapter.getData(), i, i - 1);
                            }
                        }
                        mAdapter.notifyItemMoved(fromPosition, toPosition);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


                return true;
            }

            @Override
            public boolean isLongPressDragEnabled() {
                return true;
            }

            // A null holder means the drag ended; it defaults to type 1, so super is skipped then,
            // as it is for real type-1 cells.
            @Override
            public void onSelectedChanged(@Nullable RecyclerView.ViewHolder viewHolder, int actionState) {
                int viewHolderType = 1; // 默认按相机类型处理
                if (viewHolder != null) {
                    viewHolderType = viewHolder.getItemViewType();
                }

                // 相机类型不处理
                if (viewHolderType != 1) {
                    super.onSelectedChanged(viewHolder, actionState);
                }

            }
        });
        mItemTouchHelper.attachToRecyclerView(mRecyclerView);

        // 注册broadcastReceiver
        BroadcastManager.getInstance(getContext()).registerReceiver(broadcastReceiver, "com.luck.picture.lib.action.delete_preview_position");
    }

    /**
     * Activity shown by the buy-VIP prompt from the add-cell listener; subclasses may return
     * another.
     */
    public Class getVipActivity() {
        return BuyMultiVipActivity.class;
    }

    /**
     * Subclasses can override this to let other users pick images; by default only users that
     * UserManager reports as gold VIP skip the prompt.
     */
    public boolean isShowBuyVipAlert() {
        return !UserManager.getInstance().isGoldVip();
    }

    /**
     * Style for the video preview started from the grid click listener.
     */
    public PictureSelectorUIStyle getNumUIStyle() {
        return PictureSelectorUIStyle.ofSelectNumberStyle();
    }

    /**
     * Registered in init and unregistered in onDestroy. It removes the item that the library's
     * external preview deleted, using the "position" extra, from the adapter. A missing extra
     * reads as 0.
     */
    public BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (TextUtils.isEmpty(action)) {
                return;
            }
            if ("com.luck.picture.lib.action.delete_preview_position".equals(action)) {
                // 外部预览删除按钮回调
                Bundle extras = intent.getExtras();
                if (extras != null) {
                    int position = extras.getInt("position");
                    mAdapter.remove(position);
                    mAdapter.notifyItemRemoved(position);
                }
            }
        }
    };

    /**
     * Queues a local image for upload unless it is a URL or its real path is already queued. The
     * compressed path is the file sent, filePath is the OSS directory, and the real path is the
     * key that getUploadObjName searches by.
     */
    public void addUploadInfo(LocalMedia media, String filePath) {
        if (SZUtil.isUrlPath(media.getPath())) {
            return;
        }

        for (UploadInfo uploadInfo : uploadInfoList) {
            try {
                if (media.getRealPath().equals(uploadInfo.getRealFilePath())) {
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // getCompressPath is only set after compress has run, which is why uploadFile always goes
        // through compress before getSign.
        uploadInfoList.add(new UploadInfo(media.getCompressPath(), filePath, media.getRealPath()));
    }

    /**
     * 获取私有路径
     */
    public String createCustomCameraOutPath() {
        // Returns a camera output directory with a trailing separator. From Android Q it uses the
        // app's external Pictures directory, which may be null, giving a null result. Below Q it
        // uses a "CustomPictureCamera" folder under the external storage root, creating it if it
        // is missing.
        File externalFilesDir = null;
        if (SdkVersionUtils.isQ()) {
            externalFilesDir = getContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        } else {
            File rootDir = Environment.getExternalStorageDirectory();
            externalFilesDir = new File(rootDir.getAbsolutePath() + File.separator
                    + "CustomPictureCamera");
            if (!externalFilesDir.exists()) {
                externalFilesDir.mkdirs();
            }
        }

        return externalFilesDir != null ? externalFilesDir.getAbsolutePath() + File.separator : null;
    }

    /**
     * Handles the picker result. It collects URIs from ClipData (multiple) or getData (single),
     * then builds the new list: existing URL images first, then each URI, reusing an existing
     * entry with the same path so its cache copy is not made again. If the total is over the limit
     * the whole selection is dropped with a toast. Otherwise it replaces or merges into
     * localMediaList, pre-compresses and records the URIs.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == CODE_PICK_IMAGES) {
            if (resultCode == Activity.RESULT_OK) {
                // 用户成功选择了图片
                if (data != null) {
                    List<Uri> uris = new ArrayList<>();
                    // 处理选择的图片或照片
                    ClipData clipData = data.getClipData();
                    if (clipData != null && clipData.getItemCount() > 0) {
                        // 多选
                        for (int i = 0; i < clipData.getItemCount(); i++) {
                            ClipData.Item item = clipData.getItemAt(i);
                            Uri uri = item.getUri();
                            uris.add(uri);
                        }
                    } else if (data.getData() != null) {
                        // 单选
                        Uri photoUri = data.getData();
                        uris.add(photoUri);
                    }

                    List<LocalMedia> tmpLocalMediaList = new ArrayList<>();
                    // The grid's current data is the history, so URL images stay in front and
                    // previously picked URIs keep their metadata.
                    List<LocalMedia> historyLocalMediaList = mAdapter != null ? mAdapter.getData() : new ArrayList<>();
                    if (historyLocalMediaList != null) {
                        for (LocalMedia lastMedia : historyLocalMediaList) {
                            if (SZUtil.isUrlPath(lastMedia.getPath())) {
                                SZUtil.logError("已上传的网络图片添加：" + lastMedia.getPath());
                                tmpLocalMediaList.add(lastMedia);
                            }
                        }
                    }

                    // 填充数据
                    for (Uri uri : uris) {
                        String path = uri.toString();
                        LocalMedia existLocalMedia = findLocalMediaByPath(historyLocalMediaList, path);
                        if (existLocalMedia != null) {
                            tmpLocalMediaList.add(existLocalMedia);
                        } else {
                            LocalMedia localMedia = new LocalMedia();
                            localMedia.setPath(path);
                            fillMediaInfo(localMedia, uri);
                            tmpLocalMediaList.add(localMedia);
                        }
                    }

                    // Example: max 9, 2 URL images and 8 returned URIs give 10 entries, so nothing
                    // changes and only the toast is shown.
                    if (tmpLocalMediaList.size() > maxSelectNum) {
                        SZToast.errorLong("抱歉，最多只能选择" + maxSelectNum + "张图片哦~");
                    } else {
                        // With pre-selection, the picker returns the full desired set,
                        // already-chosen URIs included, so the list is replaced. Without it, only
                        // new picks come back, so entries are appended to the current list.
                        if (canPreSelection()) {
                            localMediaList.clear();
                            localMediaList.addAll(tmpLocalMediaList);
                        } else {
                            for (LocalMedia tmpLocalMedia : tmpLocalMediaList) {
                                boolean existFlag = false;
                                for (LocalMedia localMedia : localMediaList) {
                                    // The duplicate check only matches URL entries, which keeps
                                    // the URL images already in tmpLocalMediaList from being added
                                    // twice; local entries are appended as returned.
                                    if (SZUtil.isUrlPath(localMedia.getPath()) && localMedia.getPath().equals(tmpLocalMedia.getPath())) {
                                        existFlag = true;
                                        break;
                                    }
                                }
                                if (!existFlag) {
                                    localMediaList.add(tmpLocalMedia);
                                }
                            }
                        }

                        if (mAdapter != null) {
                            mAdapter.setList(localMediaList);
                            mAdapter.notifyDataSetChanged();
                        }

                        // Pre-compresses without signing, so a later uploadFile usually finds
                        // everything compressed and goes straight to getSign.
                        compress(localMediaList, false);

                        // 记录最后选中的图片
                        mSelectResultUris.addAll(uris);
                    }
                }
            }
        }
    }

    /**
     * Fills MIME type, byte size, dimensions and a local real path for a picked content URI.
     * Dimensions use inJustDecodeBounds, which reads only the header without allocating pixels.
     * The stream is then reopened because that decode consumed it. Any exception is swallowed,
     * leaving later fields, including the real path, unset.
     */
    private void fillMediaInfo(LocalMedia media, Uri uri) {
        InputStream is = null;
        FileOutputStream fos = null;
        Cursor cursor = null;
        try {
            ContentResolver cr = context.getContentResolver();
            String mimeType = cr.getType(uri);
            media.setMimeType(mimeType);

            // 获取文件大小
            cursor = cr.query(uri, null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                int sizeColumn = cursor.getColumnIndex(MediaStore.Images.Media.SIZE);
                // A provider that lacks the SIZE column leaves the size at its default.
                if (sizeColumn != -1) {
                    // 获取文件大小
                    long fileSizeBytes = cursor.getLong(sizeColumn);
                    media.setSize(fileSizeBytes);
                }
            }

            // 获取宽高
            is = cr.openInputStream(uri);
            if (is != null) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeStream(is, null, options);
                media.setWidth(options.outWidth);
                media.setHeight(options.outHeight);
                is.close();
            }

            is = cr.openInputStream(uri);

            String suffix = PictureMimeType.getLastImgSuffix(media.getMimeType());
            // 生成输出文件
            File tmpInternalFile = SZFileUtil.getInstance().getImgCacheFile();
            // The cache file name is current millis, an underscore, a random 0–999 and the
            // MIME-derived suffix; the random part separates files created in the same
            // millisecond.
            String path = tmpInternalFile.getPath() + File.separator + System.currentTimeMillis() + "_" + (int) (Math.random() * 1000) + suffix;
            File file = new File(path);

            // 从 InputStream 中读取数据并写入到输出文件中
            if (is != null) {
                fos = new FileOutputStream(file);
                byte[] buffer = new byte[4096];
                int bytesRead;
                while ((bytesRead = is.read(buffer)) != -1) {
                    fos.write(buffer, 0, bytesRead);
                }

                // The real path is set only after a full copy, so upload and lookup use this
                // private cache file rather than the content URI.
                media.setRealPath(file.getAbsolutePath());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (is != null) {
                try {
                    is.close();
                } catch (Exception e) {

                }
            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (Exception e) {

                }
            }
        }
    }

    /**
     * Returns the first entry whose path equals targetPath exactly, or null for a null list, an
     * empty target or no match.
     */
    private LocalMedia findLocalMediaByPath(List<LocalMedia> list, String targetPath) {
        if (list == null || TextUtils.isEmpty(targetPath)) {
            return null;
        }

        for (LocalMedia localMedia : list) {
            if (targetPath.equals(localMedia.getPath())) {
                return localMedia;
            }
        }

        return null;
    }

    /**
     * URIs sent to the picker as pre-selection; selectPictureNew rebuilds the list from the grid,
     * and onActivityResult adds the returned URIs.
     */
    private List<Uri> mSelectResultUris = new ArrayList<>();

    /**
     * True on Android R or newer with R extension version 2 or higher; selectPictureNew uses it to
     * choose ACTION_PICK_IMAGES over ACTION_PICK.
     */
    private boolean canMultiSelect() {
        boolean canMultiSelect = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            int sdkVersion = SdkExtensions.getExtensionVersion(Build.VERSION_CODES.R);
            if (sdkVersion >= 2) {
                canMultiSelect = true;
            }
        }

        return canMultiSelect;
    }

    /**
     * Same check with a threshold of R extension version 15. It decides whether the picker gets
     * pre-selected URIs and whether results replace the list instead of being appended.
     */
    private boolean canPreSelection() {
        boolean canMultiSelect = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            int sdkVersion = SdkExtensions.getExtensionVersion(Build.VERSION_CODES.R);
            if (sdkVersion >= 15) {
                canMultiSelect = true;
            }
        }

        return canMultiSelect;
    }

    private void selectPictureNew() {
        if (mSelectResultUris == null) {
            mSelectResultUris = new ArrayList<>();
        } else {
            mSelectResultUris.clear();
        }

        int currentCount = 0;
        int prePictureSelectCount = 0;// 选中的网络图片
        List<LocalMedia> localMediaList = mAdapter != null ? mAdapter.getData() : new ArrayList<>();
        if (localMediaList != null && localMediaList.size() > 0) {
            for (LocalMedia localMedia : localMediaList) {
                String path = localMedia.getPath();
                if (SZUtil.isUrlPath(path)) {
                    currentCount++;
                    prePictureSelectCount++;
                } else {
                    if (!TextUtils.isEmpty(path) && path.startsWith("content://")) {
                        mSelectResultUris.add(Uri.parse(path));
                        currentCount++;
                    }
                }
            }
        }

        int canSelectCount;
        if (canPreSelection()) {
            canSelectCount = maxSelectNum - prePictureSelectCount;
        } else {
            canSelectCount = maxSelectNum - currentCount;
        }

        if (canSelectCount <= 0) {
            SZToast.warning("已达到最大选择数量");
        } else {
            Intent intent = new Intent();
            // The multi-image picker is only used when more than one slot remains, since
            // EXTRA_PICK_IMAGES_MAX must be greater than one. With exactly one slot, the
            // single-image ACTION_PICK is used.
            if (canMultiSelect() && canSelectCount > 1) {
                intent.setAction(MediaStore.ACTION_PICK_IMAGES);
                intent.putExtra(MediaStore.EXTRA_PICK_IMAGES_MAX, canSelectCount);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R &&
                        SdkExtensions.getExtensionVersion(Build.VERSION_CODES.R) >= 12) {
                    // Asks the picker to return images in the order the user tapped them, at R
                    // extension version 12 or higher.
                    intent.putExtra(MediaStore.EXTRA_PICK_IMAGES_IN_ORDER, true);
                }

                if (canPreSelection()) {
                    intent.putExtra(MediaStore.EXTRA_PICKER_PRE_SELECTION_URIS, (Serializable) mSelectResultUris);
                }
            } else {
                intent.setAction(Intent.ACTION_PICK);
            }

            intent.setType("image/*");
            context.startActivityForResult(intent, CODE_PICK_IMAGES);
        }
    }

    /**
     * Saves the grid data under "selectorList" only when it is non-empty; savedInstanceState reads
     * the same key.
     */
    public void onSaveInstanceState(Bundle bundle) {
        if (mAdapter != null && mAdapter.getData() != null && mAdapter.getData().size() > 0) {
            bundle.putParcelableArrayList("selectorList", (ArrayList<? extends Parcelable>) mAdapter.getData());
        }
    }

    /**
     * Restores the saved list into localMediaList and the adapter; a missing bundle or key leaves
     * the current state untouched.
     */
    public void savedInstanceState(Bundle bundle) {
        if (bundle != null) {
            ArrayList<LocalMedia> localMediaList = bundle.getParcelableArrayList("selectorList");
            if (localMediaList != null) {
                this.localMediaList = localMediaList;
                if (mAdapter != null) {
                    mAdapter.setList(localMediaList);
                }
            }
        }
    }

    /**
     * Entry point for saving: without local images it submits right away. Otherwise it compresses
     * with needSign=true, which continues into getSign, uploadOSSFile and then onSubmit.
     */
    public void uploadFile() {
        if (isHasPicture()) {
            if (isHasUploadPicture()) {
                compress(localMediaList, true);
            } else {
                // 没有需要上传的图片
                onSubmit();
            }
        } else {
            onSubmit();
        }
    }

    /**
     * Logs the final image JSON, unregisters the preview-delete receiver registered in init, and
     * deletes temporary files; a failed unregister is caught so that cache clearing still runs.
     */
    public void onDestroy() {
        SZUtil.log("已上传图片文件:" + getUploadImages());
        try {
            if (broadcastReceiver != null) {
                BroadcastManager.getInstance(getContext()).unregisterReceiver(broadcastReceiver, "com.luck.picture.lib.action.delete_preview_position");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        clearCache();
    }

    /**
     * Three separate try blocks, so a failure in one cleanup does not skip the others. The middle
     * one deletes the parent directory of the first item's compressed file only if that path
     * contains "luban_disk_cache"; an exception there, such as a null compress path on the first
     * item, just skips that step.
     */
    public void clearCache() {
        try {
            SZFileUtil.getInstance().clearTmpFiles();
        } catch (Exception e) {

        }

        try {
            if (SZValidatorUtil.isValidList(localMediaList)) {
                if (localMediaList.get(0).getCompressPath().contains("luban_disk_cache")) {
                    SZFileUtil.getInstance().clearFile(new File(localMediaList.get(0).getCompressPath()).getParentFile());
                }
            }
        } catch (Exception e) {

        }


        try {
            PictureFileUtils.deleteAllCacheDirFile(getContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
