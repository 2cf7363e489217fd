package com.briberel.video.event;

/**
 *重新登录
 */
public class ReLoginEvent {
}
