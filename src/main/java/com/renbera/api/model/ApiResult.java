/*
 * Holds an API reply as a plain bean: a numeric result code and a prompt message, both read and
 * written through getters and setters.
 */
package com.renbera.api.model;

/**
 * 接口返回结果：code为结果码，message为提示信息
 */
public class ApiResult {

    private int code;

    private String message;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
