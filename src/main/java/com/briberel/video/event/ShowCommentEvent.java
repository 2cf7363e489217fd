package com.briberel.video.event;

/**
 * 展示评论
 */
public class ShowCommentEvent {

}
