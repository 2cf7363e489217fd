/*
 * Shared string constants: an SMS template id, three help-page addresses, a date pattern, and a
 * nested set of storage keys.
 */
package com.briberel.video.utils;

/**
 * 静态变量
 */

public class Constants {

    public final static String SMS_TEMPLATE_LOGIN_PHONE = "5195245";//短信模版id


    public final static String MIAN_ZE="http://docs.example/ARHelp_htm/mianze.htm";
    public final static String YONGHU_XIYI="http://docs.example/ARHelp_htm/yonghuxieyi.htm";
    public final static String YINSI_XIYI="http://docs.example/ARHelp_htm/yinsixieyi.htm";

    /**
     * Uses 24-hour HH and zero-padded fields, so formatted times sort correctly as plain strings
     * for four-digit years.
     */
    public static final String FORMAT_BOOK_DATE = "yyyy-MM-dd HH:mm:ss";

    /**
     * Only key names live here, each a distinct lower-case string; the values stored under them
     * are set and read elsewhere.
     */
    public static class SpConstants {
        //当日阅读时长
        public static final String READING_TIME_TODAY = "reading_time_today";
        //当前日期时间
        public static final String TODAY_TIME = "today_time";

        public static final String BOOK_SHELF_LIST_MODEL = "book_shelf_list_model";
        public static final String SEARCH_HISTORY_LIST = "search_history_list";
        public static final String COLLBOOK_LIST = "collbook_list";//所有书籍
        public static final String READING_RECORD_LIST = "reading_record_list";//阅读纪录
        public static final String MESSAGE_MAX_ID = "message_max_id";//消息最大Id
        public static final String MESSAGE_LIST = "message_list";//消息列表


        public static final String IS_NIGHT_MODE = "is_night_mode";//白天黑夜
        public static final String GUIDE_VERSION = "guide_version";//APP版本

        public static final String LOGIN_BEAN = "login_bean";
        public static final String LOGIN_TOKEN = "login_token";

    }
}
