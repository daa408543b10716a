// Stand-in for the player SDK's listener (com.selnofen.abs.media), which no registry serves: what
// hears how playback goes (see com.selnofen.sdk.player.Playback for when each call comes).
package com.selnofen.abs.media;

public interface ThinkoPlayerListener {
    void onPrepared();

    void onBuffer(int percent);

    void onCompletion();

    boolean onError(int what, int extra);

    boolean onInfo(int what, int extra);

    void onNetworkSpeedUpdate(int speed);
}
