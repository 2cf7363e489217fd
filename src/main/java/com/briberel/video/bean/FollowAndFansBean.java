package com.briberel.video.bean;

/**
 * A row of the message list (MessageAdapter), which shows no data yet.
 */
public class FollowAndFansBean {
}
