/*
 * Loads footprint entries into FootPrintBean lists through a reactive convertor that can read from
 * both the server and a local cache. A convertor from createFootPrintObservable fetches a JSON
 * response through the footstep API and pulls out its data array. It caches that array as a string
 * under the pb_foot_print config key and passes the objects on, while the local path reads the
 * same key back. transform then maps each object to a bean, and the cached string is the only
 * state the network and local paths share.
 */
package com.miveren.partycloud;

import android.content.Context;

import com.miveren.partycloud.bean.FootPrintBean;
import com.miveren.qixin.service.manager.RuixinInstance;
import com.miveren.qixin.service.network.httpapi.RestfulApi;
import com.miveren.qixin.utils.rx.RXManagerRemoteDBConvertor;
import com.miveren.rfutils.utils.LogUtils;
import com.miveren.rfutils.utils.StringUtils;
import com.miveren.rfutils.utils.interfaces.IResultCallback;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PCCommonManager {

    private final static String TAG = "PCCommonManager";

    /**
     * Builds a fresh manager on every call instead of returning a shared one; instances hold no
     * state of their own, so nothing is lost between calls.
     */
    public static PCCommonManager getInstance() {
        return new PCCommonManager();
    }

    /**
     * Inner rather than static, so it can call the enclosing manager's storeDataToMap and
     * loadDataFromLocal.
     */
    class FootPrintConvertor extends RXManagerRemoteDBConvertor<List<JSONObject>, List<FootPrintBean>> {

        public FootPrintConvertor(Context ctx, boolean isLoaderWithRemote) {
            super(ctx);
            this.loadDataWithRemote = isLoaderWithRemote;
            // initDataWithLocal is always set to true here, while loadDataWithRemote follows the
            // caller's flag.
            this.initDataWithLocal = true;
        }

        @Override
        protected void fetchFromServer(IResultCallback<String> callback) {
            RestfulApi.getInstance().getFootStepManager().getMineFootSteps(callback);
        }

        @Override
        public List<JSONObject> fetchFromDB(Context ctx) {
            return loadDataFromLocal(ctx);
        }

        @Override
        protected List<JSONObject> transformResponse(String response) throws Exception {
            JSONObject object = new JSONObject(response);
            JSONArray array = object.optJSONArray("data");
            // Only a non-empty array overwrites the cache, so an empty or missing data array keeps
            // the previously cached entries.
            if (array != null && array.length() > 0) {
                storeDataToMap(ctx, array.toString());
            }
            List<JSONObject> finalList = new LinkedList<>();
            // The null check in the loop condition yields an empty list when data is absent; each
            // element must be a JSON object or the cast throws.
            for (int i = 0; array != null && i < array.length(); i++) {
                finalList.add((JSONObject) array.get(i));
            }
            return finalList;
        }

        @Override
        protected Observable<List<FootPrintBean>> transform(Context ctx, Observable<List<JSONObject>> in) {
            return in.map(new Function<List<JSONObject>, List<FootPrintBean>>() {
                @Override
                public List<FootPrintBean> apply(List<JSONObject> datas) throws Exception {
                    List<FootPrintBean> result = new ArrayList<>(datas.size());
                    for (JSONObject data : datas) {
                        FootPrintBean temp = new FootPrintBean();
                        // optString returns an empty string for a missing key, so every bean field
                        // is non-null.
                        temp.setIconUrl(data.optString("icon"));
                        temp.setTitle(data.optString("title"));
                        temp.setCount(data.optString("count"));
                        temp.setUnit(data.optString("unit"));
                        result.add(temp);
                    }
                    return result;
                }
            });
        }
    }

    /**
     * 创建获取足迹数据的Convertor；
     */
    public RXManagerRemoteDBConvertor<List<JSONObject>, List<FootPrintBean>> createFootPrintObservable(Context context, boolean loadDataWithNet) {
        FootPrintConvertor convertor = new FootPrintConvertor(context, loadDataWithNet);
        return convertor;
    }

    public void storeDataToMap(Context context, String jsonArr) {
        // A null context or an empty string leaves the stored value unchanged.
        if (context == null || StringUtils.isEmpty(jsonArr)) {
            return;
        }
        final String key = "pb_foot_print";
        RuixinInstance.getInstance().getCustomConfigManager().putCustomString(key, jsonArr);
    }

    /**
     * 从本地加载数据
     */
    private List<JSONObject> loadDataFromLocal(Context context) {
        List<JSONObject> finalList = new LinkedList<>();
        // Defaults to "[]", so with nothing cached the result is an empty list.
        String jsonStr = RuixinInstance.getInstance().getCustomConfigManager().optString("pb_foot_print", "[]");
        try {
            JSONArray arr = new JSONArray(jsonStr);
            for (int i = 0; i < arr.length(); i++) {
                JSONObject o = arr.optJSONObject(i);
                // Elements that are not JSON objects are skipped instead of failing the whole
                // load.
                if (o != null) {
                    finalList.add(o);
                }
            }
        } catch (JSONException e) {
            // Unparsable cached text is logged, and the list is returned empty because the array
            // constructor throws before the loop adds anything.
            LogUtils.e(TAG, e);
        }
        return finalList;
    }


}
