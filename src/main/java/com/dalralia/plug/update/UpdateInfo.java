/*
 * Holds the server's answer to a plugin update check, filled from JSON by parse or parseObject.
 */
package com.dalralia.plug.update;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateInfo {

    public static final int TYPE_FULL = 0;
    public static final int TYPE_DIFF = 1;

    public boolean needUpdate;
    public int version;
    public String downloadUrl;
    public String diffDownloadUrl;
    public boolean forced;
    /**
     * Despite its type, true means the server asked for a diff update (update_type 1). The default
     * true survives only if nothing is parsed.
     */
    public boolean updateType = true;

    public boolean parse(String responseStr) {
        return parseObject(toJsonObject(responseStr));
    }


    public boolean parseObject(JSONObject jsonObject) {
        if (jsonObject == null) {
            // A null object is the only failure. Missing keys fall back to the opt defaults
            // (false, 0, empty string), so an empty JSON object still parses.
            return false;
        }
        this.needUpdate = jsonObject.optBoolean("need_update");
        this.version = jsonObject.optInt("version");
        this.downloadUrl = jsonObject.optString("download_url");
        this.diffDownloadUrl = jsonObject.optString("diff_download_url");
        // Only the integer 1 counts as forced.
        this.forced = jsonObject.optInt("forced") == 1;
        this.updateType = jsonObject.optInt("update_type") == TYPE_DIFF;
        return true;
    }

    public JSONObject toJsonObject(String response) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(response);
        } catch (JSONException e) {
            // Parse errors are swallowed and turn into null, which parseObject then reports as
            // false.
            e.printStackTrace();
        }
        return jsonObject;
    }
}
