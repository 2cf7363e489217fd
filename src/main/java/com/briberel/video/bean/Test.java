/*
 * Plain bean for three int values, reqEncrypt, resEncrypt and timestamp, each set and read through
 * its own setter and getter with no checks or conversion.
 */
package com.briberel.video.bean;

public class Test {
    private int reqEncrypt;
    private int resEncrypt;
    private int timestamp;

    public void setTimestamp(int timestamp) {
        this.timestamp = timestamp;
    }

    public void setReqEncrypt(int reqEncrypt) {
        this.reqEncrypt = reqEncrypt;
    }

    public void setResEncrypt(int resEncrypt) {
        this.resEncrypt = resEncrypt;
    }

    public int getReqEncrypt() {
        return reqEncrypt;
    }

    public int getResEncrypt() {
        return resEncrypt;
    }

    public int getTimestamp() {
        return timestamp;
    }
}
