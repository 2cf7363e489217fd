/*
 * Empty final class; within this package the simple name Void resolves here, not to
 * java.lang.Void.
 */
package com.briberel.video.bean;

public final class Void {
}
