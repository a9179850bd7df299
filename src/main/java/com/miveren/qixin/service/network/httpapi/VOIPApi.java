/*
 * Fetches the voice-call authority list for an account from the server action
 * "ruixin.ruixintelephone.auth.get", either blocking or through a callback, and turns it into
 * ContentValues keyed by call type with the call name as value. Both ucAuthed variants send the
 * account as login_id and share parseAuthorityList for decoding. The blocking form returns empty
 * ContentValues when there is no response, the request fails or no data array comes back.
 * ucAccount returns null and friendInformation does nothing.
 */
package com.miveren.qixin.service.network.httpapi;

import android.content.ContentValues;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.miveren.qixin.service.network.httpapi.interfaces.IVOIP;
import com.miveren.qixin.service.network.httpprotocol.RuixinResponse;
import com.miveren.qixin.service.network.ruixinhttp.RuixinHttpCore;
import com.miveren.qixin.utils.JSONUtils;
import com.miveren.rfutils.utils.interfaces.IResultCallback;

import java.util.HashMap;
import java.util.Map;

public class VOIPApi implements IVOIP {
	/**
	 * Shared HTTP core; each call builds a fresh request from it, so no per-request state is kept
	 * here.
	 */
	private RuixinHttpCore mProtocol;

	VOIPApi(RuixinHttpCore httpCore) {
		mProtocol = httpCore;
	}


	@Override
	public ContentValues ucAuthed(String account) {
		Map<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("login_id", account);
		String requestJSONStr = JSONUtils.parseMapToJSONSting(paramMap);
		RuixinResponse response = mProtocol.requestCreate().withAction("ruixin.ruixintelephone.auth.get")
				.withRequest_data(requestJSONStr).build().post();
		// Starts empty so every failure path returns an empty map rather than null.
		ContentValues result = new ContentValues();
		if (response != null) {
			if (response.isSuccess()) {
				JSONArray jsonArray = response.getResultDataArray();
				if (jsonArray != null) {
					result = parseAuthorityList(jsonArray);
				}
			}
		}
		return result;
	}


	/**
	 *  获取uc的相关权限列表
	 * @param callback
	 */
	@Override
	public void ucAuthed(String account,final IResultCallback<ContentValues> callback) {
		JSONObject paramMap = new JSONObject();
		paramMap.put("login_id", account);
		mProtocol.requestCreate().withAction("ruixin.ruixintelephone.auth.get")
				.withRequest_data(paramMap.toJSONString()).build().post(new IResultCallback<RuixinResponse>() {
			@Override
			public void onResult(RuixinResponse response) {
				ContentValues result = new ContentValues();
				// Read before the success check; it is only used when isSuccess is true.
				JSONArray arrayList = response.getResultDataArray();
				if (response.isSuccess()) {
					if (arrayList != null) {
						result = parseAuthorityList(arrayList);
					}
				}
				// With a null callback the parsed result is dropped.
				if (callback != null) {
					callback.onResult(result);
				}
			}

			@Override
			public void onError(int errorCode, String errorMessage) {
				if (callback != null) {
					callback.onError(errorCode, errorMessage);
				}
			}
		});
	}

	private ContentValues parseAuthorityList(JSONArray arrayList) {
		ContentValues result = new ContentValues();
		// A later entry with the same voice_call_type overwrites an earlier one: items {type "1",
		// name "A"} then {type "1", name "B"} give {"1": "B"}. Items without a type are skipped,
		// while a null name is still stored.
		for (int i = 0; i < arrayList.size(); i++) {
			JSONObject item = (JSONObject) arrayList.getJSONObject(i);
			String type = item.getString("voice_call_type");
			String name = item.getString("voice_call_name");
			if (type != null) {
				result.put(type, name);
			}
		}

		return result;
	}


	@Override
	public String ucAccount() {
		return null;
	}

	@Override
	public void friendInformation() {

	}
}
