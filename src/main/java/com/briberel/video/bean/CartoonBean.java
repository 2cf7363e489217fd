package com.briberel.video.bean;

/**
 * A row of CartoonAdapter, which binds nothing of it.
 */
public class CartoonBean {
}
