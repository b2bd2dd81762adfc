/*
 * Downloads a URL asynchronously through OkHttp into a file named fileName, placed in the
 * directory returned by SZFileUtil's getApkPathName, and reports to an optional
 * HttpDownloadListener. A UIProgressListener is attached to the client through ProgressHelper, and
 * its main-thread callbacks are forwarded to the listener as onStart, onProgress and onFinish. A
 * network failure, a non-success HTTP status or an exception while writing each reports onError.
 * The response body is copied on the OkHttp callback thread, so file writing and the listener's
 * progress callbacks run on different threads.
 */
package com.cn.quanerel.util.download;

import com.cn.quanerel.retrofit.SZRetrofitManager;
import com.cn.quanerel.util.SZFileUtil;
import com.cn.quanerel.util.SZUtil;
import com.cn.quanerel.util.download.listener.ProgressHelper;
import com.cn.quanerel.util.download.listener.UIProgressListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

public class SZDownloaderUtil {

    /**
     * 简单Http下载方式
     *
     * @param url
     * @param fileName
     * @param httpDownloadListener
     */
    public static void download(String url, final String fileName, final HttpDownloadListener httpDownloadListener) {

        // Each callback checks for a null listener, so passing null still downloads the file, just
        // without any reporting.
        UIProgressListener uiListener = new UIProgressListener() {
            @Override
            public void onUIProgress(final long currentBytes, final long contentLength, boolean done) {
                    if (httpDownloadListener != null)
                        httpDownloadListener.onProgress(currentBytes, contentLength, done);
            }

            //可通过该回调精确的获取实时的网络请求开始时间
            @Override
            public void onUIStart(long currentBytes, long contentLength, boolean done) {
                // onStart arrives once, before the first progress update, because
                // UIProgressListener posts START only on its first onProgress call.
                super.onUIStart(currentBytes, contentLength, done);

                if (httpDownloadListener != null)
                    httpDownloadListener.onStart(currentBytes, contentLength, done);
            }

            @Override
            public void onUIFinish(long currentBytes, long contentLength, boolean done) {
                super.onUIFinish(currentBytes, contentLength, done);
                //可通过该回调精确的获取本次网络请求结束时间

                if (httpDownloadListener != null)
                    httpDownloadListener.onFinish(currentBytes, contentLength, done);
            }
        };

        Request request = new Request.Builder().url(url).build();

        // The client comes from SZRetrofitManager, keyed by url with two null arguments, and
        // ProgressHelper attaches uiListener to it before the call is queued; enqueue returns
        // immediately and the outcome arrives in one of the callbacks below.
        ProgressHelper.addProgressResponseListener(SZRetrofitManager.getInstance().getOkInstance(url, null, null), uiListener).newCall(request)
                .enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        SZUtil.log("error :" + e);

                        if (httpDownloadListener != null)
                            httpDownloadListener.onError();
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        if (!response.isSuccessful()) {
                            // Closing the body releases the connection before the failure is
                            // reported; a 404 response, for example, ends here without creating a
                            // file.
                            response.body().close();

                            if (httpDownloadListener != null)
                                httpDownloadListener.onError();
                            return;
                        }
                        InputStream input = response.body().byteStream();
                        try {
                            // An existing file with the same name is overwritten, since
                            // FileOutputStream opens it without append.
                            File file = new File(SZFileUtil.getInstance().getApkPathName(), fileName);

                            FileOutputStream fos = (new FileOutputStream(file));
                            byte[] b = new byte[2048];

                            int j = 0;
                            // read returns how many bytes it filled, up to 2048, so write uses j
                            // rather than the buffer length; a 5000-byte body is written as 2048,
                            // 2048, then 904 bytes before read returns -1.
                            while ((j = input.read(b)) != -1) {// 读取文件,读取的内容存入到了byte[] b数组中

                                fos.write(b, 0, j);
                            }
                            fos.flush();
                            fos.close();
                        } catch (Exception e) {
                            e.printStackTrace();

                            if (httpDownloadListener != null)
                                httpDownloadListener.onError();
                        }
                    }
                });
    }

    /**
     * onStart, onProgress and onFinish reach the implementation through UIProgressListener's
     * handler on the main thread, while onError is called directly from the OkHttp callback
     * thread.
     */
    public interface HttpDownloadListener {
        void onProgress(long currentBytes, long contentLength, boolean done);//进度条

        void onStart(long currentBytes, long contentLength, boolean done);//开始下载

        void onFinish(long currentBytes, long contentLength, boolean done);//下载完成

        void onError();
    }
}
