/*
 * Holds one text page: its position, title, lines and how many lines the title uses.
 */
package com.briberel.video.utils;

import java.util.List;

public class TxtPage {
    int position;
    String title;
    List<String> lines;
    int titleLines;//当前页面的标题所占行数
}
