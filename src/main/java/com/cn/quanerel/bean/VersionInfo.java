/*
 * Serializable update-check result with latest-version and required flags, a download URL, a
 * version label, a description and a nested notice. Every field except notice has a setter here.
 * The NoticeInfo is read-only and is reachable only through getNotice.
 */
package com.cn.quanerel.bean;

import java.io.Serializable;

public class VersionInfo implements Serializable {
    private boolean lastVersion;
    private boolean isRequired;
    private String downloadUrl;
    private String versionText;
    private String describe;
    /**
     * Has no setter here, unlike the other fields, so getNotice can return null.
     */
    private NoticeInfo notice;

    public String getDescribe() {
        return describe;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public NoticeInfo getNotice() {
        return notice;
    }

    public String getVersionText() {
        return versionText;
    }

    public boolean isLastVersion() {
        return lastVersion;
    }

    public boolean isRequired() {
        return isRequired;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public void setDownloadUrl(String url) {
        downloadUrl = url;
    }

    public void setLastVersion(boolean lastVersion){
        this.lastVersion = lastVersion;
    }

    public void setRequired(boolean required) {
        isRequired = required;
    }

    public void setVersionText(String versionText){
        this.versionText = versionText;
    }

    @Override
    public String toString() {
        return "VersionInfo{" +
                "lastVersion=" + lastVersion +
                ", isRequired=" + isRequired +
                ", downloadUrl='" + downloadUrl + '\'' +
                ", versionText='" + versionText + '\'' +
                ", describe='" + describe + '\'' +
                ", notice=" + notice +
                '}';
    }

    /**
     * Non-static inner class, so each NoticeInfo refers to its enclosing VersionInfo, and
     * serializing it writes that outer object too. Its isRequired flag is separate from the outer
     * one.
     */
    public class NoticeInfo implements Serializable{
        private boolean isRequired;
        private String content;
        private String title;

        public String getContent() {
            return content;
        }

        public String getTitle() {
            return title;
        }

        public boolean isRequired() {
            return isRequired;
        }

        @Override
        public String toString() {
            // The text label reads Notice rather than NoticeInfo.
            return "Notice{" +
                    "isRequired=" + isRequired +
                    ", content='" + content + '\'' +
                    ", title='" + title + '\'' +
                    '}';
        }
    }
}
