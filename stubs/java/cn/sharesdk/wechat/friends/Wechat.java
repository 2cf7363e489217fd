package cn.sharesdk.wechat.friends;

/**
 * Stand-in for Mob's ShareSDK WeChat friends platform: its name.
 */
public class Wechat {
    public static final String NAME = "Wechat";
}
