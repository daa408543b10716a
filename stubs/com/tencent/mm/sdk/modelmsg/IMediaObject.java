// Stand-in for the WeChat SDK under its old package com.tencent.mm.sdk (the served SDK has only
// com.tencent.mm.opensdk): what a shared message carries.
package com.tencent.mm.sdk.modelmsg;

public interface IMediaObject {
}
