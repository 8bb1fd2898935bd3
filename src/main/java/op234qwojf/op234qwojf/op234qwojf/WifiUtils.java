/*
 * Static helpers for WifiHelper: the settings panel intent, one receiver filter for wifi
 * broadcasts, current connection info, and the Android 10 connection flag.
 */
package op234qwojf.op234qwojf.op234qwojf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;

import op234qwojf.op234qwojf.op234qwojf.f.WifiConnectionManager;

public class WifiUtils {

  // Android 10 起跳转系统设置
  public static Intent getSettingsIntent() {
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
      return null;
    }
    return new Intent(Settings.Panel.ACTION_WIFI);
  }

  public static void registerReceiver(Context context, BroadcastReceiver receiver) {
    // Every receiver registered here gets all three wifi actions, so each must check the action or
    // extras itself.
    IntentFilter filter = new IntentFilter(WifiManager.WIFI_STATE_CHANGED_ACTION);
    filter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
    filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
    context.registerReceiver(receiver, filter);
  }

  public static WifiInfo getConnectionInfo(Context context) {
    return new WifiHelper(context).wifiManager.getConnectionInfo();
  }

  public static boolean isConnected() {
    // Only the Android 10 path through WifiConnectionManager sets network; a connection made below
    // 10 does not set it.
    return WifiConnectionManager.getInstance().network != null;
  }
}
