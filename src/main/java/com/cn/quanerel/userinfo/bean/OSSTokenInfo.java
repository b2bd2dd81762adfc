package com.cn.quanerel.userinfo.bean;

import java.io.Serializable;

/**
 * Temporary OSS upload credentials from the STS sign request, with the bucket, the folder to
 * upload into and the base URL under which uploaded objects are served.
 */
public class OSSTokenInfo implements Serializable {

    /**
     * Only getters, so the values stay as the sign request returned them. The secret and the token
     * are credentials and have no place in logs.
     */
    private String accessKeyId;
    private String accessKeySecret;
    private String securityToken;
    private String bucket;
    /**
     * The folder inside the bucket, not a local path.
     */
    private String filePath;
    private String baseURL;

    public String getAccessKeyId() {
        return accessKeyId;
    }

    public String getAccessKeySecret() {
        return accessKeySecret;
    }

    public String getSecurityToken() {
        return securityToken;
    }

    public String getBucket() {
        return bucket;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getBaseURL() {
        return baseURL;
    }
}
