package com.briberel.video.adapter;

/**
 * Held by the search screen, which shows its history through a TagAdapter; nothing uses it.
 */
public class SearchHistoryAdapter {
}
