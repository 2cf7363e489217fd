/*
 * Empty event type whose class alone signals receivers; it carries no data.
 */
package com.briberel.video.event;

public class RefreshBookShelfEvent {
}
