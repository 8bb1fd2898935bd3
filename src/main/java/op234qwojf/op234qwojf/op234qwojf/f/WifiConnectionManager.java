/*
 * Holds one shared wifi request for Android 10 and up. connect asks ConnectivityManager for a
 * network matching the helper's SSID and passphrase, and binds the process to it when it arrives.
 * stop withdraws the request, and release unbinds the process and clears network. Each connect
 * overwrites the stored manager and callback.
 */
package op234qwojf.op234qwojf.op234qwojf.f;

import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.net.wifi.WifiNetworkSpecifier;

import op234qwojf.op234qwojf.op234qwojf.WifiHelper;

public class WifiConnectionManager {

  private static final WifiConnectionManager INSTANCE = new WifiConnectionManager();

  private ConnectivityManager connectivityManager;
  private ConnectivityManager.NetworkCallback networkCallback;
  public Network network;

  public static WifiConnectionManager getInstance() {
    return INSTANCE;
  }

  public void connect(WifiHelper wifi, String capabilities) {
    connectivityManager = wifi.connectivityManager;
    networkCallback = new ConnectivityManager.NetworkCallback() {
      @Override
      public void onAvailable(Network available) {
        // Binding routes the process's sockets over this network; release undoes it with null.
        connectivityManager.bindProcessToNetwork(available);
        network = available;
        // connectCallback must be set before the network arrives.
        wifi.connectCallback.onConnected();
      }
    };
    try {
      WifiNetworkSpecifier.Builder specifier = new WifiNetworkSpecifier.Builder().setSsid(wifi.ssid);
      // Capabilities such as [RSN-SAE-CCMP][ESS] select WPA3, [ESS] with password secret123
      // selects WPA2, and an empty password without SAE gives an open network.
      if (capabilities.contains("SAE")) {
        specifier.setWpa3Passphrase(wifi.password);
      } else if (!wifi.password.isEmpty()) {
        specifier.setWpa2Passphrase(wifi.password);
      }
      connectivityManager.requestNetwork(new NetworkRequest.Builder()
          .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
          .setNetworkSpecifier(specifier.build())
          .build(), networkCallback);
    } catch (IllegalArgumentException | IllegalStateException e) {
      WifiHelper.log("WiFi request refused: " + e.getMessage());
    }
  }

  public void stop() {
    // Needs an earlier connect, and unregisters only the latest callback.
    connectivityManager.unregisterNetworkCallback(networkCallback);
  }

  public void release() {
    connectivityManager.bindProcessToNetwork(null);
    network = null;
  }
}
