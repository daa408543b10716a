// Stand-in for the Sina Weibo SDK (com.sina.weibo.sdk), which no registry serves: one message to
// share.
package com.sina.weibo.sdk.api;

public class WeiboMultiMessage {
    public BaseMediaObject mediaObject;
}
