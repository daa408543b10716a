// Stand-in for the WeChat SDK under its old package com.tencent.mm.sdk (the served SDK has only
// com.tencent.mm.opensdk): an image file to share.
package com.tencent.mm.sdk.modelmsg;

public class WXImageObject implements IMediaObject {
    public String imagePath;
}
