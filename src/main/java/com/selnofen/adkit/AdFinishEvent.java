package com.selnofen.adkit;

/**
 * Why an ad controller is done: the user closed the ad, or no ad could be shown.
 */
public enum AdFinishEvent {
    CLOSE_AD,
    ERROR_REQUEST,
    ERROR_NULL_AD,
    ERROR_NO_MATERIAL,
    ERROR_TIMEOUT
}
