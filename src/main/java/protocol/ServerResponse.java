/*
 * Reads code and msg from a JSON envelope. code starts at -1 and stays -1 when absent, so only an
 * explicit 0 is success. getData parses the body again and casts its data object to T.
 */
package protocol;

import com.dalralia.plug.utils.PlugMsg;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 服务端应答信封：{"code":0,"msg":"...","data":{...}}，code 为 0 表示成功。
 */
public class ServerResponse<T> {

    public int code = -1;
    public String msg;

    public void parse(String body) {
        try {
            JSONObject json = new JSONObject(body);
            code = json.optInt("code", -1);
            msg = json.optString("msg");
        } catch (JSONException e) {
            // Malformed JSON sets code to the parse-failure status and msg to the exception text.
            code = PlugMsg.STATUS_PLUGIN_REQUEST_JSON_PARSE_FAILED;
            msg = e.toString();
        }
    }

    public boolean isSuccess() {
        return code == 0;
    }

    @SuppressWarnings("unchecked")
    public T getData(String body) {
        try {
            // The cast is unchecked, so T must be JSONObject or a supertype; the result is null
            // when data is missing or is not an object.
            return (T) new JSONObject(body).optJSONObject("data");
        } catch (JSONException e) {
            return null;
        }
    }
}
