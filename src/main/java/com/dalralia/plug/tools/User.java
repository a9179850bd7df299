/*
 * Fills its fields from a JSON response given either as raw text or as an already parsed
 * JSONObject; malformed text leaves the fields unchanged.
 */
package com.dalralia.plug.tools;

import org.json.JSONObject;

public class User {
	public String message;
	public String userid;
	public String token;
	/**
	 * status=0时为成功结果
	 */
	public int status;

	public void parse(String msg) {
		try {
			JSONObject json = new JSONObject(msg);
			parse(json);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void parse(JSONObject json) {
		if (json == null) {
			return;
		}
		try {
			message = json.optString("message");
			userid = json.optString("userid");
			// optInt yields 0 for a missing status, so isOk reports success when the key is
			// absent.
			status = json.optInt("status");
			token = json.optString("token");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public boolean isOk() {
		return status == 0;
	}
}
