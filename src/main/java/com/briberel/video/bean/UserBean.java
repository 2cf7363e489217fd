/*
 * Public-field holder for a user's id, name, photo and relationship value.
 */
package com.briberel.video.bean;

public class UserBean {

    public String user_id;

    public String user_name;

    public String user_photo;

    public int relationship;
}
