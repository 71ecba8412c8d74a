/*
 * Callback that receives the parsed JSON reply, or null when the remote call fails.
 */
package com.velriren.myabs.complain.util;

import org.json.JSONObject;

public interface JSONListener {
	void onRemoteCallComplete(JSONObject jsonFromNet);
}
