// Stand-in for the uni-app runtime.
package io.dcloud.feature.uniapp.common;

import com.taobao.weex.WXSDKInstance;

public class UniModule {
  public WXSDKInstance mWXSDKInstance;
}
