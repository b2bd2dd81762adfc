/*
 * Manages a cache area under the app's external cache directory, with fixed subfolders for images,
 * temporary files, downloads and APKs, plus static helpers that read, write and Base64-encode
 * files. A lazily created singleton resolves and creates those folders in its constructor, and
 * resetInstance builds them again. Cleanup methods recurse through a folder deleting files, the
 * size methods sum file lengths recursively and format them in binary units, and moveFileToDir
 * copies a file and then deletes the source. Most failures are printed and turned into null, empty
 * or false results rather than thrown.
 */
package com.cn.quanerel.util;

import android.os.Environment;
import android.text.TextUtils;
import android.util.Base64;

import com.cn.quanerel.SZApp;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DecimalFormat;

public class SZFileUtil {
    /**
     * Singleton created on the first getInstance call and replaced by resetInstance.
     */
    private static SZFileUtil fileCache;
    /**
     * Root folder from getExternalCacheDir; the other four folders sit beneath it, with apk nested
     * inside download.
     */
    private File cacheFile;
    private File imgFile;
    private File tmpFile;
    private File downloadFile;
    private File apkFile;// apk下载路径

    private SZFileUtil() {
        try {
            // Missing folders are created; if any step throws, for example when no external cache
            // directory is available, the exception is printed and any field not yet assigned
            // stays null.
            cacheFile = SZApp.getInstance().getExternalCacheDir();
            imgFile = new File(cacheFile, "imgCache");
            tmpFile = new File(cacheFile, "tmp");
            downloadFile = new File(cacheFile, "download");
            apkFile = new File(downloadFile, "apk");
            if (!cacheFile.exists())
                cacheFile.mkdirs();
            if (!imgFile.exists())
                imgFile.mkdirs();
            if (!tmpFile.exists())
                tmpFile.mkdirs();
            if (!downloadFile.exists())
                downloadFile.mkdirs();
            if (!apkFile.exists())
                apkFile.mkdirs();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sizes the buffer from available() and fills it with one read call; a failure such as a
     * missing file is printed and null returned.
     */
    public static byte[] getBytesByFile(String pathStr) {
        File file = null;
        FileInputStream fis = null;
        try {
            file = new File(pathStr);
            fis = new FileInputStream(file);
            byte[] byteArray = new byte[fis.available()];
            fis.read(byteArray);
            fis.close();
            return byteArray;
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        return null;
    }

    public static File getFileByBytes(byte[] bytes, String filePath, String fileName) {
        BufferedOutputStream bos = null;
        FileOutputStream fos = null;
        File file = null;
        try {
            // Creates the directory chain if needed and overwrites any existing file with that
            // name. The File is returned even when writing failed, and is null only if the failure
            // came before it was created.
            File dir = new File(filePath);
            if (!dir.exists()) {// 判断文件目录是否存在
                dir.mkdirs();
            }
            file = new File(filePath + File.separator + fileName);
            fos = new FileOutputStream(file);
            bos = new BufferedOutputStream(fos);
            bos.write(bytes);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The buffered stream is closed first so its buffer is flushed into fos before fos
            // itself is closed.
            if (bos != null) {
                try {
                    bos.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
        }
        return file;
    }

    public static SZFileUtil getInstance() {
        // Creates the instance, and with it the folders, on the first call only; later calls reuse
        // the same paths.
        if (fileCache == null) {
            fileCache = new SZFileUtil();
        }
        return fileCache;
    }

    public static SZFileUtil resetInstance() {
        // Always builds a new instance, reading the external cache directory again and recreating
        // any missing folders.
        fileCache = new SZFileUtil();
        return fileCache;
    }

    /**
     * Base64会进行完美补位，但是默认编码多了换行符号，如果对着串Base64串进行对比，就会报错
     * Base64.NO_PADDING：不补位
     * Base64.NO_WRAP：不编译成多行
     * Base64.DEFAULT：默认
     */
    public static String imageToBase64(String paramString) {
        return imageToBase64(paramString, Base64.NO_WRAP);
    }

    public static String imageToBase64(String paramString, int flag) {
        // An empty or null path returns null before touching the file system; read failures below
        // also end in null.
        if (TextUtils.isEmpty(paramString)) {
            return null;
        }
        String str = null;
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(paramString);
            int available = fis.available();
            byte[] arrayOfByte = new byte[available];
            fis.read(arrayOfByte);
            // flag goes straight to Base64.encodeToString, so callers can combine Base64 flags
            // such as NO_WRAP and NO_PADDING.
            str = Base64.encodeToString(arrayOfByte, flag);
        } catch (Exception localException) {
            localException.printStackTrace();
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return str;
    }

    /**
     * 清除所有缓存文件
     */
    public void clearAllCacheFile() {
        // imgCache lies inside cacheFile, so the second call also reaches it; the folders
        // themselves remain because clearFile only deletes files.
        clearImgCacheFiles();
        clearCacheFiles();
    }

    /**
     * 清除Apk目录缓存文件
     */
    public void clearApkFiles() {
        clearFile(apkFile);
    }

    /**
     * 清除数据缓存文件
     */
    public void clearCacheFiles() {
        clearFile(cacheFile);
    }


    public void clearCacheFiles(String directory) {
        try {
            // Deletes only the direct entries of the named subfolder; File.delete does not remove
            // a non-empty directory, so nested folders with content remain. A missing folder gives
            // a null listing and returns quietly.
            File itemCache = new File(cacheFile.getAbsolutePath() + "/" + directory);
            File[] files = itemCache.listFiles();
            if (files == null) {
                return;
            }
            for (File file : files) {
                file.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 清除下载缓存文件
     */
    public void clearDownloadFiles() {
        clearFile(downloadFile);
    }

    /**
     * 递归清除缓存文件
     */
    public void clearFile(File cacheFilePath) {

        // Recurses into subdirectories and deletes only regular files, so the whole folder tree,
        // cacheFilePath included, stays in place for later writes; a null listing (not a
        // directory, or unreadable) is skipped.
        File[] fileNames = cacheFilePath.listFiles();
        if (fileNames != null) {
            for (int i = 0; i < fileNames.length; i++) {
                if (fileNames[i].isDirectory()) {
                    clearFile(fileNames[i]);
                } else {
                    fileNames[i].delete();
                }
            }
        }
    }

    /**
     * 清除图片缓存文件
     */
    public void clearImgCacheFiles() {
        clearFile(imgFile);
    }

    /**
     * 清除临时缓存文件
     */
    public void clearTmpFiles() {
        clearFile(tmpFile);
    }

    /**
     * 转换文件大小
     */
    public String formatFileSize(long fileS) {// 转换文件大小
        // Zero gives an empty string; the thresholds are powers of 1024, and the #.00 pattern
        // always prints two decimals, so 1536 becomes 1.50K and 500 becomes 500.00B.
        if (fileS == 0) {
            return "";
        }

        DecimalFormat df = new DecimalFormat("#.00");
        String fileSizeString;
        if (fileS < 1024) {
            fileSizeString = df.format((double) fileS) + "B";
        } else if (fileS < 1048576) {
            fileSizeString = df.format((double) fileS / 1024) + "K";
        } else if (fileS < 1073741824) {
            fileSizeString = df.format((double) fileS / 1048576) + "M";
        } else {
            fileSizeString = df.format((double) fileS / 1073741824) + "G";
        }
        return fileSizeString;
    }

    /**
     * 获取所有缓存文件大小
     */
    public String getAllCacheFileSize() {
        // Sums the whole cacheFile tree, all subfolders included.
        long allCacheFileSize = getFileSize(getCacheFile());
        return formatFileSize(allCacheFileSize);
    }

    /**
     * 获取Apk下载路径
     */
    public File getApkPathName() {
        return apkFile.getAbsoluteFile();
    }

    public File getCacheFile() {
        return cacheFile;
    }

    /**
     * 获取数据缓存文件大小
     */
    public String getCacheFileSize() {
        String fileSize = "";
        try {
            long length = getFileSize(cacheFile);
            fileSize = formatFileSize(length);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return fileSize;
    }

    /**
     * 获取缓存文件大小
     */
    public String getCacheFileSizeByFolder(String dataFolder) {
        String fileSize = "";
        try {
            // Accepts any folder path; a path that is not a directory yields 0 from getFileSize
            // and so an empty string.
            long length = getFileSize(new File(dataFolder));
            fileSize = formatFileSize(length);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return fileSize;
    }

    /**
     * 获取下载文件路径
     */
    public String getDownloadPathName() {
        return downloadFile.getAbsolutePath();
    }

    /**
     * 获取文件大小
     */
    public long getFileSize(File file) {
        long fileS = 0;
        try {
            // listFiles returns null for a non-directory or unreadable path; the resulting
            // exception is caught and the total gathered so far returned, so a plain file passed
            // in yields 0 rather than its length.
            File[] flist = file.listFiles();
            for (int i = 0; i < flist.length; i++) {
                if (flist[i].isDirectory()) {
                    fileS += getFileSize(flist[i]);
                } else {
                    fileS += flist[i].length();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return fileS;
    }

    public File[] getFilesByFolder(File dataFolder) {
        return dataFolder.listFiles();
    }

    public File getImgCacheFile() {
        return imgFile;
    }

    /**
     * 获取图片缓存文件路径
     */
    public String getImgCacheFilePath() {
        return imgFile.getAbsolutePath();
    }

    /**
     * 获取临时图片文件
     */
    public File getOneTmpPic() {
        // Always the same tmp.jpg path, so each caller writing to it replaces the previous
        // temporary picture.
        return new File(tmpFile, "tmp.jpg");
    }

    /**
     * 获取临时文件路径
     */
    public String getTmpPathName() {
        return tmpFile.getAbsolutePath();
    }

    /**
     * 判断是否存在SD卡
     */
    public boolean hasSDCard() {
        String status = Environment.getExternalStorageState();
        // True only for the MEDIA_MOUNTED state, which means readable and writable; a read-only
        // mount has its own state and returns false.
        return status.equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * 移動單個文件到目錄，複製後刪除原文件
     *
     * @param oldPath    String 原文件路径
     * @param newPathDir String 目标目錄
     * @return boolean
     */
    public boolean moveFileToDir(String oldPath, String newPathDir) {
        File dir = new File(newPathDir);
        File oldFile = new File(oldPath);
        // mkdir creates only the last path segment, so the parent of newPathDir must already exist
        // for the copy to succeed.
        if (!dir.exists()) {
            dir.mkdir();
        }
        String newPath = newPathDir + "/" + oldFile.getName();
        try {
            // When source and target resolve to the same file, opening the output would truncate
            // it before it is read, so the method stops and reports whether the file exists.
            if (new File(newPath).getCanonicalFile().equals(oldFile.getCanonicalFile())) {
                return oldFile.exists();
            }
            int byteread = 0; // 读取的字节数
            InputStream in = null;
            OutputStream out = null;

            try {
                in = new FileInputStream(oldPath);
                out = new FileOutputStream(newPath);
                byte[] buffer = new byte[1024];

                // Copies in 1 KB chunks until read returns -1; the source is deleted only after
                // both streams are closed, and a copy failure returns false with the source left
                // in place.
                while ((byteread = in.read(buffer)) > 0) {
                    out.write(buffer, 0, byteread);
                }
                in.close();
                out.close();
                oldFile.delete();
                return true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
        return false;
    }

}
