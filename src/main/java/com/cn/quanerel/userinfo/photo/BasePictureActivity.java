/*
 * Manages a grid of picked images for a subclass screen, from picking through preview, drag
 * reordering, Luban compression and OSS upload, and ends each submit path by calling onSubmit.
 * init must run first because it creates the lists, the adapter and the drag helper that every
 * later method uses. The add tile leads to selectPictureNew, which opens the system photo picker.
 * onActivityResult merges the returned URIs into localMediaList, copies new ones to a cache file
 * through fillMediaInfo and compresses them without uploading. uploadFile runs compress, then
 * getSign, then uploadOSSFile, then onSubmit, and getUploadImages turns the final list into JSON.
 * localMediaList, uploadInfoList and ossTokenInfo are shared state along this chain, and
 * subclasses supply the sign request, UI style and VIP checks.
 */
package com.cn.quanerel.userinfo.photo;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.os.ext.SdkExtensions;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import org.devio.takephoto.compress.CompressConfig;

import org.devio.takephoto.model.LubanOptions;

import com.cn.quanerel.R;
import com.cn.quanerel.SZApp;
import com.cn.quanerel.SZBaseActivity;
import com.cn.quanerel.SZManager;
import com.cn.quanerel.retrofit.SZCommonResponseListener;
import com.cn.quanerel.userinfo.bean.OSSTokenInfo;
import com.cn.quanerel.userinfo.bean.PictureInfo;
import com.cn.quanerel.userinfo.bean.UploadInfo;
import com.cn.quanerel.userinfo.common.OSSManager;
import com.cn.quanerel.userinfo.photo.adapter.GridImageAdapter;
import com.cn.quanerel.userinfo.photo.compress.CompressImage;
import com.cn.quanerel.userinfo.photo.compress.LuBanCompress;
import com.cn.quanerel.userinfo.photo.listener.OnItemLongClickListener;
import com.cn.quanerel.userinfo.photo.widget.FullyGridLayoutManager;
import com.cn.quanerel.userinfo.photo.widget.GlideEngine;
import com.cn.quanerel.util.SZFileUtil;
import com.cn.quanerel.util.SZToast;
import com.cn.quanerel.util.SZUtil;
import com.cn.quanerel.util.SZValidatorUtil;
import com.google.gson.Gson;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.broadcast.BroadcastManager;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.decoration.GridSpacingItemDecoration;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnItemClickListener;
import com.luck.picture.lib.style.PictureSelectorUIStyle;
import com.luck.picture.lib.style.PictureWindowAnimationStyle;
import com.luck.picture.lib.tools.PictureFileUtils;
import com.luck.picture.lib.tools.ScreenUtils;
import com.luck.picture.lib.tools.SdkVersionUtils;

import io.reactivex.Observable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class BasePictureActivity extends SZBaseActivity {
    /**
     * Set by init. It caps the whole list in onActivityResult and is the starting point for the
     * remaining count passed to the picker in selectPictureNew.
     */
    private int maxSelectNum;
    /**
     * Backing list handed to the adapter. Entries whose path passes SZUtil.isUrlPath count as
     * already on the server and are skipped by compression and upload. Other entries hold a
     * content URI as path and a cache copy as realPath.
     */
    private List<LocalMedia> localMediaList;
    /**
     * Parsed from the sign response in getSign and stays null until a sign request succeeds. It
     * supplies the OSS credentials and the base URL that is prefixed to uploaded object names.
     */
    private OSSTokenInfo ossTokenInfo;
    /**
     * Assigned at the end of init. The long-click listener only reads it when the user
     * long-presses, so it is set by then.
     */
    private ItemTouchHelper mItemTouchHelper;
    private GridImageAdapter mAdapter;
    /**
     * Rebuilt at the start of each uploadOSSFile. getUploadObjName reads it later to map a
     * realPath back to its object name.
     */
    private List<UploadInfo> uploadInfoList;



    /**
     * True when the list holds at least one item, whether it is a URL or a local file.
     */
    private boolean isHasPicture() {
        return SZValidatorUtil.isValidList(localMediaList);
    }

    /**
     * Stops at the first item that is not a URL. For example, [http item, content item] returns
     * true on the second item, and a list of only URL items returns false.
     */
    private boolean isHasUploadPicture() {
        if (SZValidatorUtil.isValidList(localMediaList)) {
            for (LocalMedia localMedia : localMediaList) {
                if (!SZUtil.isUrlPath(localMedia.getPath())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns the activity itself, used as the context for the adapter, the broadcast manager and
     * the compressor.
     */
    public Context getContext() {
        return this;
    }

    /**
     * 初始化
     *
     * @param rv_list     需要被接管的列表控件
     */
    public void init(RecyclerView rv_list) {
        // Defaults to at most 9 images and no existing pictures.
        init(rv_list, 9, null);
    }

    /**
     * 初始化
     *
     * @param rv_list     需要被接管的列表控件
     * @param selCount    最大选择个数
     */
    public void init(RecyclerView rv_list, int selCount) {
        init(rv_list, selCount, null);
    }

    /**
     * 初始化
     *
     * @param rv_list     需要被接管的列表控件
     * @param pictureList 已添加的图片明细
     */
    public void init(RecyclerView rv_list, List<PictureInfo> pictureList) {
        init(rv_list, 9, pictureList);
    }

    /**
     * 初始化
     *
     * @param rv_list     需要被接管的列表控件
     * @param selCount    最大选择个数
     * @param pictureList 已添加的图片明细
     */
    public void init(RecyclerView rv_list, int selCount, List<PictureInfo> pictureList) {
        // Each call replaces both lists, so calling init again drops any earlier selection.
        uploadInfoList = new ArrayList<>();
        localMediaList = new ArrayList<>();
        maxSelectNum = selCount;
        // Grid setup, spacing and receiver registration happen only when the RecyclerView has no
        // layout manager yet. A second init on the same view therefore adds no second decoration
        // and no second registration.
        if (rv_list.getLayoutManager() == null) {
            // Four columns, matching the span count of 4 given to the 8dp spacing decoration
            // below.
            rv_list.setLayoutManager(new FullyGridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false));
            rv_list.addItemDecoration(new GridSpacingItemDecoration(4, ScreenUtils.dip2px(this, 8), false));
            // Lets the external preview tell this screen which position the user deleted there;
            // the receiver handles it.
            BroadcastManager.getInstance(getContext())
                    .registerReceiver(broadcastReceiver, "com.luck.picture.lib.action.delete_preview_position");
        }
        // The add tile click goes to onAddPicClickListener, and its image comes from the
        // getAddPicResId hook.
        mAdapter = new GridImageAdapter(getContext(), onAddPicClickListener, getAddPicResId());
        mAdapter.setSelectMax(selCount);
        // Existing pictures become LocalMedia whose path is the stored compressed URL. This path
        // is how later code tells them apart from newly picked local items.
        if (SZValidatorUtil.isValidList(pictureList)) {
            for (PictureInfo pictureInfo : pictureList) {
                LocalMedia media = new LocalMedia();
                media.setPath(pictureInfo.getCompressUrl());
                media.setHeight(pictureInfo.getHeight());
                media.setWidth(pictureInfo.getWidth());
                localMediaList.add(media);
            }
        }
        // The adapter receives the same list instance as localMediaList, so changes to one show in
        // the other until a method assigns a new list.
        mAdapter.setList(localMediaList);
        rv_list.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // Positions index the adapter data. The size check keeps get() from running on an
                // empty list.
                List<LocalMedia> selectList = mAdapter.getData();
                if (selectList.size() > 0) {
                    LocalMedia media = selectList.get(position);
                    String pictureType = media.getMimeType();
                    // Chooses the preview by media type. Video and audio have dedicated previews,
                    // and everything else opens the image gallery preview.
                    int mediaType = PictureMimeType.getMimeType(pictureType);
                    switch (mediaType) {
                        case PictureConfig.TYPE_VIDEO:
                            // 预览视频
                            PictureSelector.create(getActivity())
                                    .themeStyle(com.luck.picture.lib.R.style.picture_default_style)
                                    .setPictureUIStyle(getNumUIStyle())
                                    .externalPictureVideo(TextUtils.isEmpty(media.getAndroidQToPath()) ? media.getPath() : media.getAndroidQToPath());
                            break;
                        case PictureConfig.TYPE_AUDIO:
                            // 预览音频
                            PictureSelector.create(getActivity()).externalPictureAudio(
                                    PictureMimeType.isContent(media.getPath()) ? media.getAndroidQToPath() : media.getPath());
                            break;
                        default:
                            // 默认预览
                            PictureSelector.create(getActivity())
                                    .themeStyle(com.luck.picture.lib.R.style.picture_default_style)
                                    .setPictureWindowAnimationStyle(PictureWindowAnimationStyle.ofCustomWindowAnimationStyle(com.luck.picture.lib
                                            .R.anim.picture_anim_up_in, com.luck.picture.lib.R.anim.picture_anim_down_out))
                                    .setRequestedOrientation(-1)
                                    .isNotPreviewDownload(true)
                                    .imageEngine(GlideEngine.createGlideEngine())
                                    .openExternalPreview(position, selectList);
                            break;
                    }
                }
            }
        });
        mAdapter.setItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public void onItemLongClick(RecyclerView.ViewHolder holder, int position, View v) {
                //如果item不是最后一个，则执行拖拽
                int count = mAdapter.getData().size();
                if (count != selCount) {
                    mItemTouchHelper.startDrag(holder);
                    return;
                }

                if (holder.getLayoutPosition() != count - 1) {
                    mItemTouchHelper.startDrag(holder);
                }
            }
        });
        mItemTouchHelper = new ItemTouchHelper(
                new ItemTouchHelper.Callback() {

                    // 当用户与元素的交互结束，并且该元素已经恢复到它的最终状态时，会调用此方法。
                    @Override
                    public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
                        // View type 1 is left out here, as in every callback of this helper. For
                        // other holders, this undoes the 0.7 alpha set when the drag started.
                        if (viewHolder.getItemViewType() != 1) {
                            viewHolder.itemView.setAlpha(1.0f);
                            super.clearView(recyclerView, viewHolder);
                            // Rebinds every cell after a drop so each bound position matches the
                            // reordered data.
                            mAdapter.notifyDataSetChanged();
                        }
                    }

                    //返回可以拖动的方向
                    @Override
                    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
                        // Dragging is allowed in all four directions, and swipe flags of 0 turn
                        // swiping off, which is why onSwiped is empty.
                        int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
                        int swipeFlags = 0;
                        if (viewHolder.getItemViewType() != 1) {
                            // 设置拖拽响应
                            viewHolder.itemView.setAlpha(0.7f);
                        }

                        return makeMovementFlags(dragFlags, swipeFlags);
                    }

                    //拖动item，各item位置交换的方法
                    @Override
                    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder srcViewHolder, @NonNull RecyclerView.ViewHolder targetViewHolder) {
                        try {
                            // Adjacent swaps move the item one step at a time and keep the others
                            // in order. For example, from 1 to 4 swaps (1,2), (2,3) and (3,4), so
                            // the item lands at 4 and items 2 to 4 each shift back by one.
                            int from = srcViewHolder.getAdapterPosition();
                            int to = targetViewHolder.getAdapterPosition();
                            // A target holder of view type 1 never has data swapped with it.
                            if (targetViewHolder.getItemViewType() != 1) {
                                // 如果item不是最后一个
                                if (from < to) {
                                    for (int i = from; i < to; i++) {
                                        Collections.swap(mAdapter.getData(), i, i + 1);
                                    }
                                } else {
                                    for (int i = from; i > to; i--) {
                                        Collections.swap(mAdapter.getData(), i, i - 1);
                                    }
                                }
                                // Animates only the moved item; the full rebind waits for
                                // clearView.
                                mAdapter.notifyItemMoved(from, to);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // Returns true whether or not the data was swapped.
                        return true;
                    }

                    //当长按选中item的时候（拖拽开始的时候）调用
                    @Override
                    public void onSelectedChanged(@Nullable RecyclerView.ViewHolder viewHolder, int actionState) {
                        // A null holder, which ItemTouchHelper passes when the selection is
                        // cleared, is treated as type 1, so super is skipped then.
                        int type = viewHolder != null ? viewHolder.getItemViewType() : 1;
                        if (type != 1) {
                            super.onSelectedChanged(viewHolder, actionState);
                        }
                    }

                    //长按不松手拖动，是否可触发
                    @Override
                    public boolean isLongPressDragEnabled() {
                        return true;
                    }

                    //侧滑的时候调用，后面的正方向为滑动的方向
                    @Override
                    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int i) {

                    }
                }
        );
        mItemTouchHelper.attachToRecyclerView(rv_list);

    }

    /**
     * Hook for the add tile image. The default of 0 passes no resource.
     */
    public int getAddPicResId() {
        return 0;
    }

    /**
     * Restores the list that onSaveInstanceState wrote under "selectorList". It uses mAdapter, so
     * it must run after init. It also replaces the localMediaList reference with the restored
     * list.
     */
    public void savedInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null && savedInstanceState.getParcelableArrayList("selectorList") != null) {
            localMediaList = savedInstanceState.getParcelableArrayList("selectorList");
            mAdapter.setList(localMediaList);
        }
    }

    /**
     * Add tile handler. When isShowBuyVipAlert is true, a gold or normal VIP alert pointing at
     * getVipActivity is shown and the picker is not opened.
     */
    private GridImageAdapter.onAddPicClickListener onAddPicClickListener = new GridImageAdapter.onAddPicClickListener() {
        @Override
        public void onAddPicClick() {

            if(isShowBuyVipAlert()){
                if(isShowBuyGoldVipAlert()){
                    showBuyGoldVipAlertImg(getVipActivity());
                }else{
                    showBuyVipAlertImg(getVipActivity());
                }
                return;
            }

            selectPictureNew();
        }
    };

    /**
     * Handles deletes made in the external preview by removing that position from the adapter
     * data.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (TextUtils.isEmpty(action)) {
                return;
            }
            if ("com.luck.picture.lib.action.delete_preview_position".equals(action)) {
                // external preview delete image
                Bundle extras = intent.getExtras();
                if (extras != null) {
                    // Bundle.getInt returns 0 when the key is missing, so a broadcast without a
                    // position removes the first item.
                    int position = extras.getInt("position");
                    mAdapter.remove(position);
                    mAdapter.notifyItemRemoved(position);
                }
            }
        }
    };

    /**
     * True as soon as one local item is not yet compressed. An empty list or a list of only URL
     * items returns false.
     */
    private boolean isNeedCompress(@NonNull final List<LocalMedia> result) {

        if (SZValidatorUtil.isValidList(result)) {
            for (LocalMedia media : result) {
                if (!SZUtil.isUrlPath(media.getPath())) {
                    if (!media.isCompressed()) {
                        return true;
                    }
                }

            }
        }
        return false;
    }

    /**
     * compress
     *
     * @param result    result
     * @param isUpload 是否直接上传
     */
    private void compress(@NonNull final List<LocalMedia> result, boolean isUpload) {
        // When nothing needs compression and isUpload is set, the chain goes straight to getSign.
        if (isNeedCompress(result)) {
            //开启压缩
            long beginTime = System.currentTimeMillis();
            // Limits come from overridable hooks: size in KB from getCompressMaxSize and the pixel
            // bound from getCompressMaxPixel.
            LubanOptions compressConfig = new LubanOptions.Builder()
                    .setMaxSize(getCompressMaxSize()) // 单位KB
                    .setMaxHeight(getCompressMaxPixel()) // 最大像素
                    .create();

            CompressConfig lubanCompressConfig = CompressConfig.ofLuban(compressConfig);
            lubanCompressConfig.enableQualityCompress(isEnableQualityCompress());  // 启用质量压缩
            lubanCompressConfig.enablePixelCompress(isEnablePixelCompress()); // 启用像素压缩

            new LuBanCompress(getContext(), lubanCompressConfig, result, new CompressImage.CompressListener() {
                @Override
                public void onCompressSuccess(List<LocalMedia> images) {
                    SZUtil.logError("压缩成功，用时:" + (System.currentTimeMillis() - beginTime));
                    if (SZApp.getInstance().isDebug()) {
                        for (LocalMedia image : images) {
                            logLocalMedia(image);
                        }
                    }
                    // The compressor's list replaces localMediaList and is pushed to the adapter.
                    // The upload that follows reads compressPath from this list.
                    localMediaList = images;
                    if (mAdapter != null) {
                        mAdapter.setList(localMediaList);
                        mAdapter.notifyDataSetChanged();
                    }

                    // Upload only continues after compression succeeds, so every local item has a
                    // compressPath before addUploadInfo reads it.
                    if (isUpload) {
                        getSign();
                    }
                }

                @Override
                public void onCompressFailed(List<LocalMedia> images, String msg) {
                    //压缩失败
                    SZUtil.logError("压缩失败：" + msg);
                    // On the upload path, a failure ends the progress bar and shows an error
                    // toast. On the pick path it is only logged, and the items stay uncompressed,
                    // so the next uploadFile tries compression again.
                    if (isUpload) {
                        closeBar();
                        SZToast.error("保存失败，请重试！");
                    }
                }
            }).compress();
        } else {
            //无需压缩
            if (isUpload) {
                getSign();
            }
        }
    }

    /**
     * 压缩图片宽高
     */
    public int getCompressMaxPixel() {
        // Default pixel limit for compression; subclasses override it to change the bound.
        return 3200;
    }

    /**
     * 压缩图片大小
     */
    public int getCompressMaxSize() {
        // Default size target for compression in KB.
        return 400;
    }

    /**
     * 是否启用质量压缩
     */
    public boolean isEnableQualityCompress() {
        return true;
    }

    /**
     * 是否启用像素压缩
     */
    public boolean isEnablePixelCompress() {
        return true;
    }

    /**
     * 获取签名
     */
    public abstract Observable getSignObservable();

    private void getSign() {
        // On success the token is stored and the upload starts. On error only closeBar is called
        // and nothing is submitted.
        request(getSignObservable(), new SZCommonResponseListener() {
            @Override
            public void onResponseSuccess(String data) {
                ossTokenInfo = new Gson().fromJson(data, OSSTokenInfo.class);
                uploadOSSFile();
            }

            @Override
            public void onResponseError(int code, String msg) {
                closeBar();
            }
        });
    }

    /**
     * Reads the OSS endpoint from app meta-data under the key "ENDPOINT".
     */
    public String getEndpoint() {
        return SZUtil.getAppMetaDataString(SZManager.getInstance().getContext(), "ENDPOINT");
    }

    private void uploadOSSFile() {
        // Starts empty on each attempt, so items from a failed earlier attempt are rebuilt rather
        // than carried over.
        if (uploadInfoList == null) {
            uploadInfoList = new ArrayList<>();
        } else {
            uploadInfoList.clear();
        }

        // addUploadInfo skips URL items and any realPath already in the list, so at most one
        // upload entry exists per cache file.
        for (LocalMedia media : localMediaList) {
            addUploadInfo(media, ossTokenInfo.getFilePath());
        }

        // When every item is already a URL, nothing is uploaded and the method goes straight to
        // onSubmit.
        if (SZValidatorUtil.isValidList(uploadInfoList)) {
            SZUtil.logError("====有需要上传的图片，开始上传====");
            // Uses the temporary credentials, bucket and endpoint from the sign response.
            OSSManager manager = new OSSManager(ossTokenInfo.getAccessKeyId(), ossTokenInfo.getAccessKeySecret(), ossTokenInfo.getSecurityToken(), getEndpoint(), ossTokenInfo.getBucket());

            // 上传多个文件
            manager.uploadFileList(uploadInfoList, new OSSManager.OSSMultiUploadProgressListener() {

                @Override
                public void onSuccess(List<UploadInfo> uploadInfoList) {
                    SZUtil.logError("上传成功:" + uploadInfoList);
                    // Each uploaded file is matched to its item by compressPath, and that item's
                    // path becomes baseURL plus the object name. The item then counts as a URL
                    // item, so a later uploadFile skips it.
                    for (UploadInfo uploadInfo : uploadInfoList) {
                        for (LocalMedia media : localMediaList) {
                            if (uploadInfo.getUploadFilePath().equals(media.getCompressPath())) {
                                media.setPath(ossTokenInfo.getBaseURL() + uploadInfo.getObjName());
                                break;
                            }
                        }
                    }
                    // Runs only after the whole batch succeeds, when localMediaList holds URL
                    // paths.
                    onSubmit();
                }

                @Override
                public void onFailure(UploadInfo failedUploadInfo) {
                    SZUtil.logError("上传是失败：" + failedUploadInfo);
                    SZToast.error(getString(R.string.error_net_work));
                    closeBar();
                }

                @Override
                public void onUpload(UploadInfo currentUploadInfo, long currentSize, long totalSize) {
                    SZUtil.logError("currentSize:" + currentSize + "|||||totalSize:" + totalSize);
                }
            });
        } else {
            SZUtil.logError("====没有需要上传的图片，直接提交====");
            onSubmit();
        }
    }

    private void addUploadInfo(LocalMedia localMedia, String filePath) {
        // Already-uploaded URL items are never queued.
        if (SZUtil.isUrlPath(localMedia.getPath())) {
            return;
        }
        // The duplicate check uses realPath. An exception during a comparison is printed and the
        // scan moves to the next entry.
        for (UploadInfo uploadInfo : uploadInfoList) {
            try {
                SZUtil.logError("localMedia.getRealPath()：" + localMedia.getRealPath());
                SZUtil.logError("uploadInfo.getRealFilePath()：" + uploadInfo.getRealFilePath());
                if (localMedia.getRealPath().equals(uploadInfo.getRealFilePath())) {
                    SZUtil.logError("路径相同，已上传，无需添加~");
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The compressed file is what gets sent. filePath from the token is the target folder, and
        // realPath is kept as the lookup key.
        uploadInfoList.add(new UploadInfo(localMedia.getCompressPath(), filePath, localMedia.getRealPath()));
    }

    /**
     * Public entry point. With no pictures, or only URL pictures, it calls onSubmit directly;
     * otherwise it compresses with upload enabled.
     */
    public void uploadFile() {
        if (isHasPicture()) {
            if (isHasUploadPicture()) {
                //压缩后上传
                compress(localMediaList, true);
            } else {
                //无需上传，直接提交
                onSubmit();
            }
        } else {
            onSubmit();
        }
    }

    /**
     * Called at the end of every successful uploadFile path. getUploadImages gives the JSON for
     * the current list.
     */
    public abstract void onSubmit();

    /**
     * Linear lookup by realPath. It returns null when the path was never queued for upload.
     */
    private String getUploadObjName(String realPath) {
        for (UploadInfo uploadInfo : uploadInfoList) {
            if (realPath.equals(uploadInfo.getRealFilePath())) {
                return uploadInfo.getObjName();
            }
        }
        return null;
    }

    /**
     * URL items contribute their path. Local items are resolved through uploadInfoList and the
     * token base URL, and are dropped when no object name is found. An empty list gives "[]".
     */
    public String getUploadImages() {
        List<PictureInfo> pictureInfoList = new ArrayList<>();
        if (isHasPicture()) {
            for (LocalMedia media : localMediaList) {
                String url = null;
                if (SZUtil.isUrlPath(media.getPath())) {
                    url = media.getPath();
                } else {
                    String objName = getUploadObjName(media.getRealPath());
                    if (SZValidatorUtil.isValidString(objName)) {
                        url = ossTokenInfo.getBaseURL() + objName;
                    }
                }
                if (url != null) {
                    pictureInfoList.add(new PictureInfo(url, media.getWidth(), media.getHeight()));
                }
            }
        }
        return new Gson().toJson(pictureInfoList);
    }


    /**
     * 读取uri的类型、大小、宽高，并复制到本地缓存文件
     */
    private void fillMediaInfo(LocalMedia localMedia, Uri localUri) {
        // Runs in three steps: MIME type and size, pixel bounds, then a byte copy to the cache. An
        // exception stops at the failing step and leaves later fields unset.
        FileOutputStream fos = null;
        InputStream is = null;
        Cursor cursor = null;
        try {
            ContentResolver resolver = getContentResolver();
            String mimeType = resolver.getType(localUri);
            localMedia.setMimeType(mimeType);
            cursor = resolver.query(localUri, null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                // The SIZE column may be missing, which gives -1, and size is then left unset.
                int sizeIndex = cursor.getColumnIndex(OpenableColumns.SIZE);
                if (sizeIndex != -1) {
                    final long size = cursor.getLong(sizeIndex);
                    localMedia.setSize(size);
                }
            }
            is = resolver.openInputStream(localUri);
            if (is != null) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                // Bounds-only decoding reads width and height without building a bitmap. It
                // consumes the stream, so a second stream is opened below for the copy.
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeStream(is, null, options);
                localMedia.setWidth(options.outWidth);
                localMedia.setHeight(options.outHeight);
                is.close();
            }
            is = resolver.openInputStream(localUri);
            String path = null;
            if (is != null) {
                // The file suffix comes from the MIME type read above.
                String suffix = PictureMimeType.getLastImgSuffix(localMedia.getMimeType());
                File dir = SZFileUtil.getInstance().getImgCacheFile();
                // The name is the current millis, an underscore, a random number from 0 to 999 and
                // the suffix, which keeps copies made in the same millisecond apart.
                File file = new File(dir, System.currentTimeMillis() + "_" + (int) (Math.random() * 1000) + suffix);
                fos = new FileOutputStream(file);
                // Copies in 4096-byte chunks until read returns -1.
                byte[] buf = new byte[4096];
                int len;
                while ((len = is.read(buf)) != -1) {
                    fos.write(buf, 0, len);
                }
                path = file.getAbsolutePath();
                // realPath is set only after the copy finishes. It later serves as the duplicate
                // and lookup key in addUploadInfo and getUploadObjName.
                localMedia.setRealPath(path);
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

    private LocalMedia findLocalMediaByPath(List<LocalMedia> list, String path) {
        // A null list or an empty path gives null. Otherwise this returns the first item whose
        // path equals the URI string.
        if (list == null || TextUtils.isEmpty(path)) {
            return null;
        }
        for (LocalMedia localMedia : list) {
            if (path.equals(localMedia.getPath())) {
                return localMedia;
            }
        }
        return null;
    }

    /**
     * 日志打印
     *
     * @param media
     */
    private void logLocalMedia(LocalMedia media) {
        // Debug dump that runs after compression when the app is in debug mode.
        SZUtil.logError("=====================");
        SZUtil.logError("是否已压缩：" + media.isCompressed());
        SZUtil.logError("压缩路径：" + media.getCompressPath());
        SZUtil.logError("实际路径：" + media.getRealPath());
        if (media.getCompressPath() != null) {
            SZUtil.logError("压缩文件大小:" + SZFileUtil.getInstance().formatFileSize(new File(media.getCompressPath()).length()));
        }
        SZUtil.logError("文件大小:" + SZFileUtil.getInstance().formatFileSize(media.getSize()));
        SZUtil.logError("宽高: " + media.getWidth() + "x" + media.getHeight());
    }

    @Override
    public void onDestroy() {
        // Logs the final state, removes the preview-delete receiver, then clears caches. The
        // unregister is wrapped so a receiver that was never registered does not stop cleanup.
        super.onDestroy();
        SZUtil.logError("已上传图片文件:" + getUploadImages());
        SZUtil.logError("本地图片文件:" + localMediaList);
        try {
            if (broadcastReceiver != null) {
                BroadcastManager.getInstance(getContext())
                        .unregisterReceiver(broadcastReceiver, "com.luck.picture.lib.action.delete_preview_position");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        clearCache();
    }

    /**
     * 清空缓存
     */
    private void clearCache() {
        // Each cleanup step has its own try, so a failure in one still lets the next run.
        try {
            SZFileUtil.getInstance().clearTmpFiles();
        } catch (Exception e) {
        }
        try {
            //压缩文件
            if (SZValidatorUtil.isValidList(localMediaList) && localMediaList.get(0).getCompressPath().contains("luban_disk_cache")) {
                SZFileUtil.getInstance().clearFile(new File(localMediaList.get(0).getCompressPath()).getParentFile());
            }
        } catch (Exception e) {
        }
        try {
            // Clears the picture selector library's own cache folders.
            PictureFileUtils.deleteAllCacheDirFile(getContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the adapter data under "selectorList" only when it is not empty;
        // savedInstanceState reads it back.
        if (mAdapter != null) {
            if (mAdapter.getData() != null && mAdapter.getData().size() > 0) {
                outState.putParcelableArrayList("selectorList", (ArrayList<? extends Parcelable>) mAdapter.getData());
            }
        }
    }

    /**
     * Style used for the video preview.
     */
    public abstract PictureSelectorUIStyle getNumUIStyle();

    /**
     * Target activity passed to the VIP alerts shown from the add tile.
     */
    public abstract Class getVipActivity();

    /**
     * When true, tapping the add tile shows a VIP alert instead of opening the picker.
     */
    public abstract boolean isShowBuyVipAlert();

    /**
     * Consulted only when isShowBuyVipAlert is true; true picks the gold alert over the normal
     * one.
     */
    public abstract boolean isShowBuyGoldVipAlert();

    /**
     * Request code checked in onActivityResult.
     */
    private final int CODE_PICK_IMAGES = 1001;
    /**
     * Content URIs passed to the picker as pre-selection. selectPictureNew rebuilds it from
     * adapter data before each launch.
     */
    private List<Uri> mSelectResultUris = new ArrayList<>();

    /**
     * 选择图片(支持多选)
     */
    private void selectPictureNew() {
        if (mSelectResultUris == null) {
            mSelectResultUris = new ArrayList<>();
        } else {
            mSelectResultUris.clear();
        }
        List<LocalMedia> selectList = mAdapter != null ? mAdapter.getData() : new ArrayList<>();

        int fileUrlSize = 0;
        int filePathSize = 0;
        if (selectList != null && selectList.size() > 0) {
            for (LocalMedia localMedia : selectList) {
                String path = localMedia.getPath();
                if (SZUtil.isUrlPath(path)) {
                    fileUrlSize++;
                } else if (!TextUtils.isEmpty(path) && path.startsWith("content://")) {
                    mSelectResultUris.add(Uri.parse(path));
                } else {
                    continue;
                }
                filePathSize++;
            }
        }
        //canPreSelection为true，支持预选，则按实际数量进行选择剩余数量
        int maxSelectNumTmp = canPreSelection() ? maxSelectNum - fileUrlSize : maxSelectNum - filePathSize;
        // Nothing is launched when no slot remains.
        if (maxSelectNumTmp <= 0) {
            SZToast.warning("已达到最大选择数量");
            return;
        }
        Intent intent = new Intent();
        // 允许多选
        if (canMultiSelect() && maxSelectNumTmp > 1) {
            intent.setAction(MediaStore.ACTION_PICK_IMAGES);
            // 设置最大可选数量
            intent.putExtra(MediaStore.EXTRA_PICK_IMAGES_MAX, maxSelectNumTmp);

            // Asking for results in pick order needs extension level 12 on top of R.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && SdkExtensions.getExtensionVersion(Build.VERSION_CODES.R) >= 12) {
                intent.putExtra(MediaStore.EXTRA_PICK_IMAGES_IN_ORDER, true);
            }

            // 图片预选
            if (canPreSelection()) {
                // The list goes in as Serializable, so the picker opens with the existing local
                // images already checked.
                intent.putExtra("android.provider.extra.PICKER_PRE_SELECTION_URIS", (Serializable) mSelectResultUris);
            }

        } else {
            // 单选（单次只能选一个文件）
            intent.setAction(Intent.ACTION_PICK);
        }

        // 只选择图片
        intent.setType("image/*");

        // 启动图片选择器
        startActivityForResult(intent, CODE_PICK_IMAGES);

    }

    /**
     * 是否支持多选
     */
    private boolean canMultiSelect() {
        // True on R or later with extension level 2 or higher.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && SdkExtensions.getExtensionVersion(Build.VERSION_CODES.R) >= 2;
    }

    /**
     * 是否支持预选
     */
    private boolean canPreSelection() {
        // True on R or later with extension level 15 or higher, the same test used to choose
        // between replacing and appending in onActivityResult.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && SdkExtensions.getExtensionVersion(Build.VERSION_CODES.R) >= 15;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or empty results change nothing.
        if (requestCode == CODE_PICK_IMAGES && resultCode == Activity.RESULT_OK && data != null) {
            //处理返回的图片
            List<Uri> localUris = new ArrayList<>();
            // 检查单选还是多选
            if (data.getClipData() != null && data.getClipData().getItemCount() > 0) {
                // 多个图片
                ClipData clipData = data.getClipData();
                for (int i = 0; i < clipData.getItemCount(); i++) {
                    Uri imageUri = clipData.getItemAt(i).getUri();
                    localUris.add(imageUri);
                }
            } else if (data.getData() != null) {
                // 单个图片
                Uri imageUri = data.getData();
                localUris.add(imageUri);
            }


            List<LocalMedia> mediaList = new ArrayList<>();
            List<LocalMedia> selectList = mAdapter != null ? mAdapter.getData() : new ArrayList<>();
            if (selectList != null) {

                //添加网络图片数据
                for (LocalMedia localMedia : selectList) {
                    // URL items go first, so the new order is URL items followed by picked images
                    // in the order returned.
                    if (SZUtil.isUrlPath(localMedia.getPath())) {
                        SZUtil.logError("已上传的网络图片添加：" + localMedia.getPath());
                        mediaList.add(localMedia);
                    }
                }
            }
            //添加本地图片数据
            for (Uri uri : localUris) {
                String localPath = uri.toString();
                // A URI already in the list reuses its entry, which keeps its realPath and
                // compression, instead of being copied again.
                LocalMedia cacheLocalMedia = findLocalMediaByPath(selectList, localPath);
                if (cacheLocalMedia != null) {
                    //已经存在，不需要转换直接添加
                    mediaList.add(cacheLocalMedia);
                } else {
                    //读取uri信息并复制到本地缓存，得到RealPath
                    LocalMedia localMedia = new LocalMedia();
                    localMedia.setPath(localPath);
                    fillMediaInfo(localMedia, uri);
                    mediaList.add(localMedia);
                }

            }

            // When the total would exceed maxSelectNum, a toast is shown and the whole result is
            // dropped, leaving the list unchanged.
            if (mediaList.size() > maxSelectNum) {
                //超出限制，提示
                SZToast.errorLong("抱歉，最多只能选择" + maxSelectNum + "张图片哦~");
                return;
            }

            // With pre-selection the picker result holds every local image still wanted, so
            // replacing the list also removes the ones the user unchecked.
            if (canPreSelection()) {
                //支持预选，直接替换旧数据
                localMediaList.clear();
                localMediaList.addAll(mediaList);
            } else {
                // Without pre-selection, items are appended. Only URL entries are compared by
                // path, so the URL items at the head of mediaList, already in the list, are
                // skipped.
                for (LocalMedia localMedia : mediaList) {
                    boolean isHas = false;
                    for (LocalMedia media : localMediaList) {
                        if (SZUtil.isUrlPath(media.getPath())) {
                            if (media.getPath().equals(localMedia.getPath())) {
                                isHas = true; //已存在不需要添加
                                break;
                            }
                        }
                    }
                    if (!isHas) {
                        localMediaList.add(localMedia);
                    }
                }
            }

            // Rebinds so new items appear before compression finishes.
            if (mAdapter != null) {
                mAdapter.setList(localMediaList);
                mAdapter.notifyDataSetChanged();
            }
            //这儿要做一个压缩处理~
            compress(localMediaList, false);

            //记录选中数据，下次+号添加时，会把这些数据预选中
            mSelectResultUris.addAll(localUris);
        }
    }

}
