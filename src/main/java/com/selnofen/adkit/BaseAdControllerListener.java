package com.selnofen.adkit;

/**
 * A listener that ignores every report; callers override the ones they act on.
 */
public class BaseAdControllerListener<T> implements AdControllerListener<T> {

    @Override
    public void onReceiveData(T data) {
    }

    @Override
    public void onReceiveMaterial() {
    }

    @Override
    public void onTick(int secondsLeft) {
    }

    @Override
    public void onFinish(AdFinishEvent event) {
    }
}
