/*
 * Callback for incoming string messages and for named commands that carry a key-value map.
 */
package com.raldavex.zillionaire.callback;

import java.util.HashMap;

public interface MessageListener {
    void onMessage(String data);
    boolean onCommand(String cmd, HashMap<String,Object> map);
}
