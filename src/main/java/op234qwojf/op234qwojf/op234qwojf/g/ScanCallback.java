package op234qwojf.op234qwojf.op234qwojf.g;

import android.net.wifi.ScanResult;

import java.util.List;

/**
 * Gets getScanResults() on every scan-results broadcast.
 */
public interface ScanCallback {
  void onScanResults(List<ScanResult> results);
}
