/*
 * Single notification that the requested wifi network has been joined.
 */
package op234qwojf.op234qwojf.op234qwojf.f;

public interface ConnectCallback {
  void onConnected();
}
