// Stand-in for the uni-app runtime.
package com.taobao.weex.bridge;

public interface JSCallback {
  void invoke(Object data);

  void invokeAndKeepAlive(Object data);
}
