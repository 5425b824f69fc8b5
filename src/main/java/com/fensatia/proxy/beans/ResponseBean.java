package com.fensatia.proxy.beans;

import java.util.Map;

/**
 * The server's answer: code 1 is success, msg tells why not; data holds the answer's values.
 */
public class ResponseBean {

    private int code;
    private String msg;
    /**
     * Gson fills this from the answer's JSON and leaves it null when the answer has no data field.
     */
    private Map<String, String> data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public Map<String, String> getData() {
        return data;
    }
}
