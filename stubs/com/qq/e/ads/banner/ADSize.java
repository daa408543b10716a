// Stand-in for the GDT ad SDK (com.qq.e), which no registry serves: banner sizes.
package com.qq.e.ads.banner;

public enum ADSize {
    BANNER
}
