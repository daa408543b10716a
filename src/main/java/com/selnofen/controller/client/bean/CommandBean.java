/*
 * Plain data holder for one command and the content it refers to, with fields named in snake case.
 * Most fields have a getter and a setter, while sort, end_time and ipAddress have getters only, so
 * other code can read them but cannot set them through this class.
 */
package com.selnofen.controller.client.bean;

public class CommandBean {

    private int command_id;
    private int content_id;
    private int content_type;
    private String content_url;
    private String title;
    private int video_id;
    private int level;
    /**
     * With no setters, sort, end_time and ipAddress stay at their defaults of 0, 0 and null unless
     * filled by reflection, as JSON mappers that bind by field name do.
     */
    private int sort;
    private long timestamp;
    private long end_time;
    private String message;
    private String ipAddress;

    public int getCommand_id() {
        return command_id;
    }

    public void setCommand_id(int command_id) {
        this.command_id = command_id;
    }

    public int getContent_id() {
        return content_id;
    }

    public void setContent_id(int content_id) {
        this.content_id = content_id;
    }

    public int getContent_type() {
        return content_type;
    }

    public void setContent_type(int content_type) {
        this.content_type = content_type;
    }

    public String getContent_url() {
        return content_url;
    }

    public void setContent_url(String content_url) {
        this.content_url = content_url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getVideo_id() {
        return video_id;
    }

    public void setVideo_id(int video_id) {
        this.video_id = video_id;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getSort() {
        return sort;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public long getEnd_time() {
        return end_time;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getIpAddress() {
        return ipAddress;
    }
}
