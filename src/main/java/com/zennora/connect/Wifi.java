/*
 * Exposes Wi-Fi control and status to the JavaScript side of a uni-app through methods marked
 * UniJSMethod, each run on the UI thread. Every method builds a fresh WifiHelper from the instance
 * context, so no helper state carries over from one call to the next. Results go back as JSON
 * through an optional JSCallback. The close, connect, disconnect and open replies carry a "type"
 * naming the method and a "code" of 0 or -1. getWifiList and connectWifi reply later, from
 * callbacks set on the helper before it starts work.
 */
package com.zennora.connect;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;

import com.alibaba.fastjson.JSONObject;
import com.taobao.weex.bridge.JSCallback;

import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.common.UniModule;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import op234qwojf.op234qwojf.op234qwojf.WifiHelper;
import op234qwojf.op234qwojf.op234qwojf.f.ConnectCallback;
import op234qwojf.op234qwojf.op234qwojf.f.WifiConnectionManager;
import op234qwojf.op234qwojf.op234qwojf.g.ScanCallback;
import op234qwojf.op234qwojf.op234qwojf.WifiUtils;

public class Wifi extends UniModule {

  //关闭Wi-Fi
  @UniJSMethod(uiThread = true)
  public void closeWifi(JSONObject options, JSCallback callback){

    Context context = mWXSDKInstance.getContext();
    WifiHelper wifi = new WifiHelper(context);
    if(wifi.wifiManager.isWifiEnabled()){
      // 如果Wifi可用，则进行关闭操作
      Intent intent = WifiUtils.getSettingsIntent();
      // With no settings intent the radio is switched off directly and the three helper receivers
      // are registered; otherwise the system settings screen is launched instead.
      if (intent == null) {
        wifi.wifiManager.setWifiEnabled(false);
        WifiUtils.registerReceiver(wifi.context, wifi.disconnectReceiver);
        WifiUtils.registerReceiver(wifi.context, wifi.scanReceiver);
        WifiUtils.registerReceiver(wifi.context, wifi.connectReceiver);
      } else {
        // 否则跳转系统设置处理
        wifi.launchIntent(intent, true);
      }
    }
    // This runs whether or not Wi-Fi was on, and the reply below reports code 0 in every case,
    // including when only the settings screen was opened.
    WifiHelper.log("WiFi Disabled");

    if(Objects.nonNull(callback)){
      JSONObject json = new JSONObject();
      json.put("type", "closeWifi");
      json.put("code", 0);
      callback.invoke(json);
    }
  }

  /**
   * 连接WiFi
   */
  @UniJSMethod(uiThread = true)
  public void connectWifi(JSONObject options, JSCallback callback) {

    // Missing keys become empty strings, so the helper never gets null for these, but options
    // itself must be non-null.
    String wifiName = options.containsKey("wifiName") ? options.getString("wifiName") : "";
    String capabilities = options.containsKey("capabilities") ? options.getString("capabilities") : "";
    String password = options.containsKey("password") ? options.getString("password") : "";

    Context context = mWXSDKInstance.getContext();
    WifiHelper wifi = new WifiHelper(context);
    wifi.ssid = wifiName;
    wifi.password = password;
    // Only the connected event sends a reply here; no reply path for failure is set up in this
    // method.
    wifi.connectCallback = new ConnectCallback() {
      @Override
      public void onConnected() {
        if(Objects.nonNull(callback)){
          JSONObject json = new JSONObject();
          json.put("type", "connectWifi");
          json.put("code", 0);
          callback.invoke(json);
        }
      }
    };
    // The SSID, password and callback are set first so they are in place when connect runs.
    wifi.connect(capabilities);
  }

  /**
   * 断开与WiFi的连接
   */
  @UniJSMethod(uiThread = true)
  public void disconnect(JSONObject options, JSCallback callback){

    Context context = mWXSDKInstance.getContext();
    WifiHelper wifi = new WifiHelper(context);
    // A missing manager ends the call with code -1 before anything is used.
    if(wifi.connectivityManager == null) {
      if(Objects.nonNull(callback)){
        JSONObject json = new JSONObject();
        json.put("type", "disconnect");
        json.put("code", -1);
        callback.invoke(json);
      }
      return;
    }
    if(wifi.wifiManager == null) {
      if(Objects.nonNull(callback)){
        JSONObject json = new JSONObject();
        json.put("type", "disconnect");
        json.put("code", -1);
        callback.invoke(json);
      }
      return;
    }
    // When already connected, the connection manager is stopped and then released, and success is
    // reported without calling wifiManager.disconnect; otherwise that call's boolean picks code 0
    // or -1.
    if(WifiUtils.isConnected()) {
      WifiConnectionManager.getInstance().stop();
      WifiConnectionManager.getInstance().release();

      if(Objects.nonNull(callback)){
        JSONObject json = new JSONObject();
        json.put("type", "disconnect");
        json.put("code", 0);
        callback.invoke(json);
      }
    }else if(wifi.wifiManager.disconnect()) {
      if(Objects.nonNull(callback)){
        JSONObject json = new JSONObject();
        json.put("type", "disconnect");
        json.put("code", 0);
        callback.invoke(json);
      }
    }else {
      if(Objects.nonNull(callback)){
        JSONObject json = new JSONObject();
        json.put("type", "disconnect");
        json.put("code", -1);
        callback.invoke(json);
      }
    }
  }

  /*
  获取WiFi列表
   */
  @UniJSMethod(uiThread = true)
  public void getWifiList(JSONObject options, JSCallback callback) {

    Context context = mWXSDKInstance.getContext();
    WifiHelper wifi = new WifiHelper(context);

    // Each scan result becomes an entry with name, capabilities and level; invokeAndKeepAlive
    // keeps the JS callback usable so later scans can report again.
    wifi.scanCallback = new ScanCallback() {
      @Override
      public void onScanResults(List<ScanResult> results) {

        JSONObject json = new JSONObject();
        List<JSONObject> wifiList = new ArrayList<>();
        for (int i = 0; i < results.size(); i++) {
          ScanResult scanResult = results.get(i);

          JSONObject wifiInfo = new JSONObject();
          wifiInfo.put("wifiName", scanResult.SSID);
          wifiInfo.put("capabilities", scanResult.capabilities);
          wifiInfo.put("level", scanResult.level);

          wifiList.add(wifiInfo);
        }
        json.put("wifiList", wifiList);

        if(Objects.nonNull(callback)){
          callback.invokeAndKeepAlive(json);
        }
      }
    };
    // The receivers are registered before Wi-Fi is enabled.
    WifiUtils.registerReceiver(context, wifi.disconnectReceiver);
    WifiUtils.registerReceiver(wifi.context, wifi.scanReceiver);
    WifiUtils.registerReceiver(wifi.context, wifi.connectReceiver);

    wifi.enableWifi(null);
  }

  // 将整数形式(低字节在前)的IP地址转为点分十进制字符串
  private String intToIp(int ipAddress)
  {
    // Bytes are read low first; since >> binds tighter than &, each shift is masked to 0-255, so
    // sign extension is removed. For example 0x0100A8C0 gives 192.168.0.1.
    return (ipAddress & 0xFF) + "." + (0xFF & ipAddress >> 8) + "." + (0xFF & ipAddress >> 16) + "." + (0xFF & ipAddress >> 24);
  }

  /*
  获取连接的wifi信息
   */
  @UniJSMethod(uiThread = true)
  public void connectedWifiInfo(JSONObject options, JSCallback callback){

    WifiInfo wifiInfo = WifiUtils.getConnectionInfo(mWXSDKInstance.getContext());
    JSONObject json = new JSONObject();
    // Surrounding quotes are stripped from the SSID; if it is null an empty object is sent, but
    // wifiInfo itself must be non-null.
    if (wifiInfo.getSSID() != null) {
      json.put("wifiName", wifiInfo.getSSID().replace("\"", ""));

      json.put("IpAddress", intToIp(wifiInfo.getIpAddress()));

      json.put("rssi", wifiInfo.getRssi());
      json.put("networkId", wifiInfo.getNetworkId());
      json.put("linkSpeed", wifiInfo.getLinkSpeed());
    }

    if(Objects.nonNull(callback)){
      callback.invokeAndKeepAlive(json);
    }
  }


  /**
   * 打开WiFi
   */
  @UniJSMethod(uiThread = true)
  public void openWifi(JSONObject options, JSCallback callback){
    Context context = mWXSDKInstance.getContext();
    WifiHelper wifi = new WifiHelper(context);
    // The reply is sent right after this call, without waiting for Wi-Fi to come up.
    wifi.enableWifi(null);

    if (Objects.nonNull(callback)) {
      JSONObject json = new JSONObject();
      json.put("type", "openWifi");
      json.put("code", 0);
      callback.invoke(json);
    }
  }

  @UniJSMethod(uiThread = true)
  public void init(JSONObject options, JSCallback callback){
    Context context = mWXSDKInstance.getContext();
    // The helper is built but not kept, and the reply carries only the type, with no code.
    WifiHelper wifi = new WifiHelper(context);
    if(Objects.nonNull(callback)){
      JSONObject json = new JSONObject();
      json.put("type", "init");
      callback.invoke(json);
    }
  }

}
