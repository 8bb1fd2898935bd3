/*
 * Switches wifi on, scans, and joins one network by SSID and password, with the caller setting
 * ssid, password and the callbacks on the public fields beforehand. From Android 10, connect hands
 * off to the shared WifiConnectionManager. Below 10, it adds a WifiConfiguration and waits for
 * connectReceiver. scanReceiver passes scan results on, and calls enableWifi again when wifi turns
 * on, so switching on leads into a scan.
 */
package op234qwojf.op234qwojf.op234qwojf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.util.Log;

import op234qwojf.op234qwojf.op234qwojf.f.ConnectCallback;
import op234qwojf.op234qwojf.op234qwojf.f.WifiConnectionManager;
import op234qwojf.op234qwojf.op234qwojf.g.ScanCallback;
import op234qwojf.op234qwojf.op234qwojf.h.WifiOpenCallback;

public class WifiHelper {

  public Context context;
  public WifiManager wifiManager;
  public ConnectivityManager connectivityManager;
  public String ssid;
  public String password;
  public ConnectCallback connectCallback;
  public ScanCallback scanCallback;

  public WifiHelper(Context context) {
    this.context = context;
    wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
  }

  public static void log(String message) {
    Log.d("Wifi", message);
  }

  public void launchIntent(Intent intent, boolean newTask) {
    if (newTask) {
      // Starting an activity from a context that is not an Activity needs FLAG_ACTIVITY_NEW_TASK.
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
    context.startActivity(intent);
  }

  public void enableWifi(WifiOpenCallback callback) {
    // When wifi is already on, the callback fires at once and a scan starts, whose results arrive
    // later in scanReceiver. When it is off, the callback is never called; the later
    // WIFI_STATE_ENABLED broadcast makes scanReceiver call this again with null, which starts the
    // scan.
    if (wifiManager.isWifiEnabled()) {
      if (callback != null) {
        callback.onWifiOpened();
      }
      wifiManager.startScan();
      return;
    }
    // Null below Android 10, where wifi is switched on directly; from 10 the wifi panel opens for
    // the user instead.
    Intent intent = WifiUtils.getSettingsIntent();
    if (intent == null) {
      wifiManager.setWifiEnabled(true);
    } else {
      launchIntent(intent, true);
    }
  }

  public void connect(String capabilities) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
      WifiConnectionManager.getInstance().connect(this, capabilities);
      return;
    }
    WifiConfiguration config = new WifiConfiguration();
    config.SSID = "\"" + ssid + "\"";
    // password must be non-null; empty means an open network with no key management, otherwise a
    // pre-shared key, so secret123 is stored as "secret123" in quotes.
    if (password.isEmpty()) {
      config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
    } else {
      config.preSharedKey = "\"" + password + "\"";
    }
    // Registered before the network is enabled, so its state broadcasts cannot arrive before the
    // receiver.
    WifiUtils.registerReceiver(context, connectReceiver);
    wifiManager.enableNetwork(wifiManager.addNetwork(config), true);
  }

  public BroadcastReceiver scanReceiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      if (WifiManager.SCAN_RESULTS_AVAILABLE_ACTION.equals(intent.getAction())) {
        if (scanCallback != null) {
          scanCallback.onScanResults(wifiManager.getScanResults());
        }
      } else if (intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, -1) == WifiManager.WIFI_STATE_ENABLED) {
        enableWifi(null);
      }
    }
  };

  public BroadcastReceiver connectReceiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      NetworkInfo info = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
      if (info != null && info.isConnected() && connectCallback != null
          && ("\"" + ssid + "\"").equals(wifiManager.getConnectionInfo().getSSID())) {
        connectCallback.onConnected();
      }
    }
  };

  public BroadcastReceiver disconnectReceiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      NetworkInfo info = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
      if (info != null && info.getState() == NetworkInfo.State.DISCONNECTED) {
        log("WiFi disconnected");
      }
    }
  };
}
