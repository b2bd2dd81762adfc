/*
 * Uploads local files to an Alibaba Cloud OSS bucket with STS temporary credentials, taking
 * endpoint and bucket from the constructor or from app metadata. upload builds a PutObjectRequest
 * on a lazily created OSSClient and reposts each SDK callback through a Handler. uploadWithObjPath
 * and uploadWithMD5Verify only derive a random object name before calling upload. uploadFileList
 * chains single uploads: each success marks the item uploaded and calls uploadFileList again until
 * no pending item remains, and every listener call runs on the thread that constructed the
 * manager.
 */
package com.cn.quanerel.userinfo.common;

import android.os.Handler;
import android.text.TextUtils;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.cn.quanerel.R;
import com.cn.quanerel.SZApp;
import com.cn.quanerel.SZManager;
import com.cn.quanerel.userinfo.bean.UploadInfo;
import com.cn.quanerel.util.SZToast;
import com.cn.quanerel.util.SZUtil;
import com.cn.quanerel.util.SZValidatorUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.UUID;

/**
 * OSSManager: 阿里云对象存储，使用 STS 临时凭证上传文件。
 */

public class OSSManager {

    /**
     * Shared by all instances; it yields the eight-digit year-month-day folder name used by
     * uploadWithMD5Verify.
     */
    private static SimpleDateFormat sfSimpleYearMonth = new SimpleDateFormat("yyyyMMdd");
    private String accessKeyId, secretKeyId, securityToken, endpoint, bucket;
    /**
     * Created on the first upload call and reused afterwards, so the credentials given to the
     * constructor stay fixed for this instance's client.
     */
    private OSSClient oss;
    /**
     * Handler() binds to the Looper of the constructing thread, so construction must happen on a
     * thread that has a Looper, and every listener callback is delivered there.
     */
    private Handler handler;

    /**
     * Endpoint and bucket are both read from app metadata under the keys ENDPOINT and BUCKET; if
     * either is missing or empty, the five-argument constructor throws.
     */
    public OSSManager(String accessKeyId, String secretKeyId, String securityToken) {
        this(accessKeyId, secretKeyId, securityToken, SZUtil.getAppMetaDataString(SZManager.getInstance().getContext(), "ENDPOINT"), SZUtil.getAppMetaDataString(SZManager.getInstance().getContext(), "BUCKET"));
    }

    /**
     * Only the endpoint is looked up from metadata here.
     */
    public OSSManager(String accessKeyId, String secretKeyId, String securityToken, String bucket) {
        this(accessKeyId, secretKeyId, securityToken, SZUtil.getAppMetaDataString(SZManager.getInstance().getContext(), "ENDPOINT"), bucket);
    }

    public OSSManager(String accessKeyId, String secretKeyId, String securityToken, String endpoint, String bucket) {
        this.endpoint = endpoint;
        this.bucket = bucket;
        // Checked before any credential is stored, so no instance can exist without an endpoint
        // and a bucket.
        if (TextUtils.isEmpty(endpoint) || TextUtils.isEmpty(bucket)) {
            throw new IllegalArgumentException("endpoint or bucket not init...");
        }
        this.accessKeyId = accessKeyId;
        this.secretKeyId = secretKeyId;
        this.securityToken = securityToken;
        handler = new Handler();
    }

    /**
     * 批量上传文件，逐个上传尚未上传的文件，全部完成后回调 onSuccess
     */
    public OSSAsyncTask uploadFileList(final List<UploadInfo> list, final OSSMultiUploadProgressListener listener) {
        // A list that SZValidatorUtil.isValidList rejects makes the method return null without
        // ever calling the listener.
        if (SZValidatorUtil.isValidList(list)) {
            long totalFileSize = 0;
            long doneSize = 0;
            UploadInfo uploadInfoCurrent = null;
            // One pass sums every file's size, counts the bytes of already uploaded items as done,
            // and picks the first item not yet uploaded; a missing file counts as 0 bytes because
            // File.length returns 0.
            for (UploadInfo uploadInfo : list) {
                File file = new File(uploadInfo.getUploadFilePath());
                long currentFileSize = file.length();
                totalFileSize += currentFileSize;
                if (uploadInfo.isUploaded()) {
                    doneSize += currentFileSize;
                }
                if (uploadInfoCurrent == null && !uploadInfo.isUploaded()) {
                    uploadInfoCurrent = uploadInfo;
                }
            }
            if (uploadInfoCurrent != null) {
                final UploadInfo finalUploadInfoCurrent = uploadInfoCurrent;
                final long finalTotalFileSize = totalFileSize;
                final long finalDoneSize = doneSize;
                // Example: with sizes 100, 200 and 300 and only the first uploaded, doneSize is
                // 100 and the total is 600; 50 bytes into the second file the listener gets 150 of
                // 600.
                return uploadWithObjPath(uploadInfoCurrent.getUploadFilePath(), uploadInfoCurrent.getObjPath(), new OSSUploadProgressListener() {
                    @Override
                    public void onUpload(String uploadFilePath, PutObjectRequest request, long currentSize, long totalSize) {
                        if (listener != null) {
                            listener.onUpload(finalUploadInfoCurrent, currentSize + finalDoneSize, finalTotalFileSize);
                        }
                    }

                    @Override
                    public void onFailure(String uploadFilePath) {
                        // On failure the chain stops and the item stays unmarked, so calling
                        // uploadFileList again with the same list resumes from this item.
                        if (listener != null) {
                            listener.onFailure(finalUploadInfoCurrent);
                        }
                    }

                    @Override
                    public void onSuccess(String uploadFilePath, String objName, PutObjectRequest request, PutObjectResult result) {
                        // Marking the item before recursing is what moves the scan on to the next
                        // pending item; without it the same file would be uploaded again and
                        // again.
                        finalUploadInfoCurrent.setUploaded(true);
                        finalUploadInfoCurrent.setObjName(objName);
                        // The recursion runs on the handler thread and the OSSAsyncTask it returns
                        // is dropped, so the caller only ever holds the task for the first file.
                        uploadFileList(list, listener);
                    }
                });
            } else {
                if (listener != null) {
                    // Reached when every item is marked uploaded, including a list that was
                    // already complete on entry.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onSuccess(list);
                        }
                    });
                }
            }
        }

        // Returned both for a rejected list and when nothing is left to upload.
        return null;
    }

    /**
     * 基础文件上传，存储到以当天日期命名的目录下，文件名随机生成。
     * 已经废弃
     */
    @Deprecated
    public OSSAsyncTask uploadWithMD5Verify(String uploadFilePath, OSSUploadProgressListener listener) {
        // The object name is the date folder plus 32 hex characters, always ending in .jpg
        // whatever the source file type.
        String objPath = UUID.randomUUID().toString().replace("-", "");
        String objName = sfSimpleYearMonth.format(new Date()) + "/" + objPath + ".jpg";
        return upload(uploadFilePath, objName, listener);
    }

    /**
     * 基础文件上传，指定存储路径
     *
     * @param objPath        存储路径，作为对象名前缀，如：avatar/
     */
    public OSSAsyncTask uploadWithObjPath(String uploadFilePath, String objPath, OSSUploadProgressListener listener) {
        // A UUID without hyphens gives 32 hex characters.
        String objName = UUID.randomUUID().toString().replace("-", "");
        String fileSuffix = null;
        try {
            // The suffix keeps its dot; a path with no dot, or a dot only at index 0, falls back
            // to .jpg. Example: /sdcard/a.png with objPath avatar/ gives avatar/ plus the UUID
            // plus .png.
            if (uploadFilePath.lastIndexOf(".") > 0) {
                fileSuffix = uploadFilePath.substring(uploadFilePath.lastIndexOf("."));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // objPath is prepended verbatim, so it must carry its own trailing slash to act as a
        // folder.
        objName = objPath + objName + (TextUtils.isEmpty(fileSuffix) ? ".jpg" : fileSuffix);
        return upload(uploadFilePath, objName, listener);
    }

    public OSSAsyncTask upload(final String uploadFilePath, final String objName, final OSSUploadProgressListener listener) {
        // Built once, using the context from SZManager and the credentials captured at
        // construction.
        if (oss == null) {
            OSSStsTokenCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(
                    accessKeyId, secretKeyId, securityToken);
            // 创建客户端
            oss = new OSSClient(SZManager.getInstance().getContext(), endpoint, credentialProvider);
        }
        // 构造上传请求
        final PutObjectRequest put = new PutObjectRequest(bucket, objName, uploadFilePath);

        // 设置上传过程回调
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(final PutObjectRequest request, final long currentSize, final long totalSize) {
                if (listener != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onUpload(uploadFilePath, request, currentSize, totalSize);
                        }
                    });
                }
            }
        });

        // The request is sent asynchronously, and the returned OSSAsyncTask lets the caller manage
        // it.
        return oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(final PutObjectRequest request, final PutObjectResult result) {
                SZUtil.log("=========================UploadSuccess========================");
                if (listener != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // objName is the full generated key, which uploadFileList stores on
                            // the UploadInfo.
                            listener.onSuccess(uploadFilePath, objName, request, result);
                        }
                    });
                }
            }

            @Override
            public void onFailure(final PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                SZUtil.log("=========================UploadFailure========================");
                // The network error toast is shown only when a listener is present; the exceptions
                // below are printed either way.
                if (listener != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            SZToast.error(SZApp.getInstance().getString(R.string.error_net_work));
                            listener.onFailure(uploadFilePath);
                        }
                    });
                }

                if (clientException != null) {
                    clientException.printStackTrace();
                }
                if (serviceException != null) {
                    serviceException.printStackTrace();
                }
            }
        });

    }

    /**
     * Callbacks arrive on the handler thread, and the onUpload sizes are bytes of this single
     * file.
     */
    public interface OSSUploadProgressListener {
        void onUpload(String uploadFilePath, PutObjectRequest request, long currentSize, long totalSize);

        void onFailure(String uploadFilePath);

        void onSuccess(String uploadFilePath, String objName, PutObjectRequest request, PutObjectResult result);
    }

    public interface OSSMultiUploadProgressListener {
        /**
         * doneSize is cumulative across the whole list, and totalSize is the sum of all file
         * sizes, including files uploaded earlier.
         */
        void onUpload(UploadInfo uploadInfoCurrent, long doneSize, long totalSize);

        void onFailure(UploadInfo uploadInfo);

        /**
         * Receives the same list instance that was passed in, with its uploaded flags and object
         * names now set.
         */
        void onSuccess(List<UploadInfo> list);
    }
}
