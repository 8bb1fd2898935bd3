package op234qwojf.op234qwojf.op234qwojf.h;

/**
 * Called only if Wi-Fi was already on.
 */
public interface WifiOpenCallback {
  void onWifiOpened();
}
