/*
 * Serializable pair of an original id and a path. MaterialsInfo.getMiniProgramInfo builds it from
 * a material's extended JSON, and it has setters and a toString for both fields.
 */
package com.cn.quanerel.bean;

import java.io.Serializable;

public class MiniProgramInfo implements Serializable {

    private String originalId;
    private String path;

    public String getOriginalId() {
        return originalId;
    }

    public String getPath() {
        return path;
    }

    public void setOriginalId(String originalId) {
        this.originalId = originalId;
    }

    public void setPath(String path) {
        this.path = path;
    }

    @Override
    public String toString() {
        return "MiniProgramInfo{" +
                "originalId='" + originalId + '\'' +
                ", path='" + path + '\'' +
                '}';
    }

}
