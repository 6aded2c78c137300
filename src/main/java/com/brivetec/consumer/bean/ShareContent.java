/*
 * Serializable bean of four independent strings: title, link URL, body text and image reference.
 * It has plain getters and setters and no checks, so any field stays null until set.
 */
package com.brivetec.consumer.bean;

import java.io.Serializable;

/**
 * What a web page answers to getShareContent; the share panel shows these four fields.
 */
public class ShareContent implements Serializable {

    private static final long serialVersionUID = 3841367519025846617L;
    private String title;
    private String url;
    private String content;
    private String img;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }
}
