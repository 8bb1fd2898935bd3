/*
 * Hooks application creation for the plugin; onCreate does nothing.
 */
package com.zennora.connect;

import android.app.Application;

import io.dcloud.weex.AppHookProxy;

public class WifiProxy implements AppHookProxy {
    @Override
    public void onCreate(Application application) {
    }
}
