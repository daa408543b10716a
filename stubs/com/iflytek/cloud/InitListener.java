// Stand-in for the iFlytek speech SDK (com.iflytek.cloud), which no registry serves: what hears
// that the engine is ready.
package com.iflytek.cloud;

public interface InitListener {
    void onInit(int code);
}
