/*
 * Carries one photo as Base64 text together with an int position used to order several photos.
 */
package com.brivetec.consumer.bean;

/**
 * 拍照返回值和排序
 */
public class PhotoInfo {

    private String base64Code;
    private int position;

    public String getBase64Code() {
        return base64Code;
    }

    public void setBase64Code(String base64Code) {
        this.base64Code = base64Code;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
