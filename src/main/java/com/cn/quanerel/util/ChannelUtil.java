/*
 * Resolves the app's distribution channel and keeps it in a static field for later calls. The
 * first line of the assets file channel.txt is used, trimmed. If that asset cannot be opened or
 * read, the UMENG_CHANNEL manifest meta-data value is tried, and "own" is the last resort.
 */
package com.cn.quanerel.util;

import android.content.Context;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * 功能： <br/>
 * 分渠道工具类
 */
public class ChannelUtil {
    /** 默认渠道 */
    private static final String DEFAULT_CHANNEL = "own";
    /** 自建渠道标识文件名 */
    private static final String CHANNEL_FILE_NAME = "channel.txt";
    /**
     * Cached result shared by all calls; it is set from the asset line or from the meta-data
     * fallback, but the default "own" is returned without being stored.
     */
    private static String channel;

    /**
     * 获取渠道
     */
    public static String getChannel(Context mContext) {
        /** 从源码中读取的渠道标识 */
        InputStream inputStream = null;
        try {
            // A cache hit returns here; the finally block still runs, but the stream is still null
            // at this point.
            if (SZValidatorUtil.isValidString(channel)) {
                SZUtil.logError("\u4ece\u7f13\u5b58\u8bfb\u53d6\u6e20\u9053: " + channel);
                return channel;
            }
            inputStream = mContext.getAssets().open(CHANNEL_FILE_NAME);
            // Only the first line is read, and a file with no lines yields null; surrounding
            // whitespace is trimmed, so " abc " becomes "abc".
            String line = new BufferedReader(new InputStreamReader(inputStream)).readLine();
            channel = line != null ? line.trim() : null;
            if (TextUtils.isEmpty(channel)) {
                // 如果文件为空，则返回默认标识
                return DEFAULT_CHANNEL;
            }
        } catch (IOException e) {
            // Reached when the asset is absent or unreadable; the meta-data value is cached only
            // when it is valid.
            SZUtil.logError("\u4eceassets\u8bfb\u53d6\u6e20\u9053\u5931\u8d25: " + e.getMessage());
            /** 从友盟中读取的渠道标识 */
            String umChannel = SZUtil.getAppMetaDataString(mContext, "UMENG_CHANNEL");
            if (SZValidatorUtil.isValidString(umChannel)) {
                SZUtil.logError("\u4ece\u53cb\u76df\u8bfb\u53d6\u6e20\u9053: " + umChannel);
                channel = umChannel;
                return umChannel;
            }
            return DEFAULT_CHANNEL;

        } finally {
            // Closes the asset stream on each path after it was opened; a failure while closing is
            // ignored.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                }
            }
        }
        // Reached only after a non-empty line was read from the asset and cached.
        return channel;
    }
}
