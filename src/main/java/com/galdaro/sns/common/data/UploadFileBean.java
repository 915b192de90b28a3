package com.galdaro.sns.common.data;

import java.io.Serializable;

/**
 * The data of an /api/public/image-upload reply: where the stored file is served.
 */
public class UploadFileBean implements Serializable {

    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
