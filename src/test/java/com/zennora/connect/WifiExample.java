/*
 * Robolectric harness that drives the Wifi module as a page would and records every reply;
 * WifiTest builds on it. Each call invokes one module method by name, answers any newly requested
 * network, then drains the main looper so replies land before the next call.
 */
package com.zennora.connect;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.bridge.JSCallback;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetwork;

/** The start: the uni-app host calling -Dcalls, on a device that scans -Dnetworks and joins each request. */
@RunWith(RobolectricTestRunner.class)
public class WifiExample {

  final Application app = RuntimeEnvironment.getApplication();
  final WifiManager wifiManager = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
  final ConnectivityManager connector = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
  final Wifi wifi = new Wifi();
  final List<Object> replies = new ArrayList<>();
  /**
   * Adds each payload to replies in order; invokeAndKeepAlive routes here too, so both kinds are
   * counted.
   */
  final JSCallback page = new JSCallback() {
    @Override
    public void invoke(Object data) {
      System.out.println("< " + data);
      replies.add(data);
    }

    @Override
    public void invokeAndKeepAlive(Object data) {
      invoke(data);
    }
  };
  /**
   * Network requests already answered, so a later call does not answer the same request twice.
   */
  private final Set<ConnectivityManager.NetworkCallback> answered = new HashSet<>();

  public WifiExample() {
    new WifiProxy().onCreate(app);
    wifi.mWXSDKInstance = new WXSDKInstance(app);
  }

  void call(String method, JSONObject options) throws Exception {
    // The method must be public and take (JSONObject, JSCallback); exceptions it throws arrive
    // wrapped in InvocationTargetException.
    Wifi.class.getMethod(method, JSONObject.class, JSCallback.class).invoke(wifi, options, page);
    for (ConnectivityManager.NetworkCallback request : shadowOf(connector).getNetworkCallbacks()) {
      if (answered.add(request)) {
        // The id is the set size after adding, so the first request gets network 1 and the second
        // gets 2.
        request.onAvailable(ShadowNetwork.newInstance(answered.size()));
      }
    }
    shadowOf(Looper.getMainLooper()).idle();
  }

  @Test
  public void run() throws Exception {
    // fastjson maps each object onto ScanResult fields, for example
    // -Dnetworks=[{SSID:'Home',capabilities:'[ESS]',level:-40}]; the default is no networks.
    shadowOf(wifiManager).setScanResults(JSON.parseArray(System.getProperty("networks", "[]"), ScanResult.class));
    // Each entry is a [method, options] pair; without -Dcalls only init runs, with empty options.
    for (Object call : JSON.parseArray(System.getProperty("calls", "[[\"init\",{}]]"))) {
      System.out.println("> " + call);
      call(((JSONArray) call).getString(0), ((JSONArray) call).getJSONObject(1));
    }
  }
}
