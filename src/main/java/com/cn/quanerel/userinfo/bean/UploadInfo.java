package com.cn.quanerel.userinfo.bean;

import java.io.Serializable;

/**
 * One file to upload to OSS: the file sent (the compressed copy), the object folder it goes to and
 * the real path of the picture it stands for. The object name and the uploaded flag are set once
 * the upload succeeds.
 */
public class UploadInfo implements Serializable {

    private String uploadFilePath;
    private String objPath;
    private String realFilePath;
    /**
     * objName stays null and uploaded false until a successful upload calls the setters. A failed
     * upload leaves both unchanged.
     */
    private String objName;
    private boolean uploaded;

    /**
     * uploadFilePath is the file that is sent. realFilePath keeps the path of the picture it
     * stands for, which may differ.
     */
    public UploadInfo(String uploadFilePath, String objPath, String realFilePath) {
        this.uploadFilePath = uploadFilePath;
        this.objPath = objPath;
        this.realFilePath = realFilePath;
    }

    public String getUploadFilePath() {
        return uploadFilePath;
    }

    public String getObjPath() {
        return objPath;
    }

    public String getRealFilePath() {
        return realFilePath;
    }

    public String getObjName() {
        return objName;
    }

    public void setObjName(String objName) {
        this.objName = objName;
    }

    public boolean isUploaded() {
        return uploaded;
    }

    public void setUploaded(boolean uploaded) {
        this.uploaded = uploaded;
    }

    /**
     * Prints only paths and state, no credentials.
     */
    @Override
    public String toString() {
        return "UploadInfo{" +
                "uploadFilePath='" + uploadFilePath + '\'' +
                ", objPath='" + objPath + '\'' +
                ", realFilePath='" + realFilePath + '\'' +
                ", objName='" + objName + '\'' +
                ", uploaded=" + uploaded +
                '}';
    }
}
