/*
 * A plain holder, with setters, for one room's image, name, level, stream address, distance text
 * and viewer count. It implements Serializable so it can travel in an Intent extra. No
 * serialVersionUID is declared, so Java computes one from the class's shape. Adding or removing a
 * field therefore makes old serialized copies fail to read back.
 */
package com.briberel.video.bean;

import java.io.Serializable;

/**
 * A live room in the grids, handed to LiveActivity as the "bean" extra.
 */
public class LiveBean implements Serializable {
    private String img;
    private String name;
    private int level;
    /**
     * The address the player opens. It is copied from the first of the extra stream addresses in
     * the feed beans.
     */
    private String stream_addr;
    private String distance;
    /**
     * Kept as text, the same as the feed's viewer-count strings, so no number conversion happens.
     */
    private String p_num;

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getStream_addr() {
        return stream_addr;
    }

    public void setStream_addr(String stream_addr) {
        this.stream_addr = stream_addr;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getP_num() {
        return p_num;
    }

    public void setP_num(String p_num) {
        this.p_num = p_num;
    }
}
