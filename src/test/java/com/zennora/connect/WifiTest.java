/*
 * Tests each module method's replies against Robolectric's shadow wifi and connectivity state,
 * using the WifiExample harness. Because the class inherits from it, the run test also runs here
 * with the default properties.
 */
package com.zennora.connect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Network;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.provider.Settings;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.net.InetAddress;

import org.junit.Test;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowWifiInfo;

public class WifiTest extends WifiExample {

  private final JSONObject none = new JSONObject();

  private void assertReplies(String json) {
    // fastjson parses the lenient single-quoted expectation into a list of maps, so reply order
    // and every key must match.
    assertEquals(JSON.parse(json), replies);
  }

  private void assertPanelOpened() {
    Intent intent = shadowOf(app).getNextStartedActivity();
    assertEquals(Settings.Panel.ACTION_WIFI, intent.getAction());
    // The flags must be exactly FLAG_ACTIVITY_NEW_TASK and nothing more.
    assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, intent.getFlags());
  }

  @Test
  public void initReplies() throws Exception {
    call("init", none);
    assertReplies("[{type:'init'}]");
  }

  @Test
  public void openWifiWhenOffAndCloseWifiWhenOnOpenPanel() throws Exception {
    wifiManager.setWifiEnabled(false);
    call("openWifi", none);
    assertPanelOpened();
    wifiManager.setWifiEnabled(true);
    call("closeWifi", none);
    assertPanelOpened();
    assertReplies("[{type:'openWifi',code:0},{type:'closeWifi',code:0}]");
  }

  @Test
  public void getWifiListRepliesEachScanAndAgainWhenWifiTurnsOn() throws Exception {
    shadowOf(wifiManager).setScanResults(
        JSON.parseArray("[{SSID:'Home',capabilities:'[ESS]',level:-40}]", ScanResult.class));
    call("getWifiList", none);
    // Simulates wifi turning on; idling delivers the broadcast, which should produce a second,
    // identical list reply.
    app.sendBroadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION)
        .putExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_ENABLED));
    shadowOf(Looper.getMainLooper()).idle();
    String list = "{wifiList:[{wifiName:'Home',capabilities:'[ESS]',level:-40}]}";
    assertReplies("[" + list + "," + list + "]");
  }

  @Test
  public void connectedWifiInfoUnquotesNameAndDotsAddress() throws Exception {
    WifiInfo info = ShadowWifiInfo.newInstance();
    shadowOf(info).setSSID("\"Home\"");
    shadowOf(info).setInetAddress(InetAddress.getByName("192.168.1.20"));
    shadowOf(wifiManager).setConnectionInfo(info);
    call("connectedWifiInfo", none);
    // rssi -127, networkId -1 and linkSpeed -1 are the defaults of a fresh WifiInfo, since only
    // SSID and address were set.
    assertReplies("[{wifiName:'Home',IpAddress:'192.168.1.20',rssi:-127,networkId:-1,linkSpeed:-1}]");
  }

  @Test
  public void connectWifiRepliesOnceJoinedAndDisconnectReleasesIt() throws Exception {
    // Called directly rather than through call, so no network is offered automatically and nothing
    // can reply yet.
    wifi.connectWifi(JSON.parseObject("{wifiName:'Home',password:'secret123',capabilities:'[ESS]'}"), page);
    assertTrue(replies.isEmpty());
    Network network = ShadowNetwork.newInstance(7);
    // The first registered request is answered by hand with network 7, and the process should then
    // be bound to it.
    shadowOf(connector).getNetworkCallbacks().iterator().next().onAvailable(network);
    assertEquals(network, connector.getBoundNetworkForProcess());
    call("disconnect", none);
    assertTrue(shadowOf(connector).getNetworkCallbacks().isEmpty());
    assertNull(connector.getBoundNetworkForProcess());
    // A second disconnect, with nothing left to release, should reply code -1.
    call("disconnect", none);
    assertReplies("[{type:'connectWifi',code:0},{type:'disconnect',code:0},{type:'disconnect',code:-1}]");
  }

  @Test
  public void connectWifiWithoutNameRequestsNothing() throws Exception {
    // call answers any request made, so an empty reply list shows that no network was requested.
    call("connectWifi", none);
    assertTrue(replies.isEmpty());
  }
}
