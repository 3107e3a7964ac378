/*
 * Holds one message: id, title, content, an int is_read and two time strings.
 */
package com.bellabex.cloudwarehouse.model.entity;

public class MessageEntity {

    public String id;
    public String title;
    public String content;
    public int is_read;
    public String living_time;
    public String create_time;
}
