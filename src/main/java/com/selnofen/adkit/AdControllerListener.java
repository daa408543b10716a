package com.selnofen.adkit;

/**
 * What an ad controller reports: the ad's data, its material shown in the content view, the
 * seconds left while it counts down, and its end.
 */
public interface AdControllerListener<T> {

    void onReceiveData(T data);

    void onReceiveMaterial();

    void onTick(int secondsLeft);

    void onFinish(AdFinishEvent event);
}
