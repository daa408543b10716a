package com.selnofen.adkit;

import android.content.Context;

/**
 * Requests an ad's data only; the caller shows it in its own views.
 */
public class RequestAdController extends BaseAdController {

    public RequestAdController(Context context) {
        super(context);
    }
}
