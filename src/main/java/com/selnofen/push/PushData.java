package com.selnofen.push;

/**
 * The JSON content of a push message: what a tap on its notification opens (url) and the title
 * and text shown.
 */
public class PushData {
    private String url;
    private String title;
    private String content;

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
