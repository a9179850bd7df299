/*
 * Implements fetchData as a two-step load on the RxJava io scheduler. The local value from
 * fetchFromDB is emitted first. Then fetchFromServer starts, and transformResponse turns its text
 * response into T, which is emitted. Subclasses supply the three steps and can turn either step
 * off with the two flags.
 */
package com.miveren.qixin.utils.rx;

import android.content.Context;

import com.miveren.rfutils.utils.LogUtils;
import com.miveren.rfutils.utils.interfaces.IResultCallback;

import io.reactivex.schedulers.Schedulers;

/**
 * 先本地后远程：fetchData 先推出本地缓存(initDataWithLocal)，再向服务端取(loadDataWithRemote)，
 * 服务端数据经 transformResponse 转换(子类在其中更新缓存)后推出。
 */
public abstract class RXManagerRemoteDBConvertor<T, R> extends RXManagerRemoteConvertor<T, R> {

    private static final String TAG = "RXManagerRemoteDBConvertor";

    protected Context ctx;
    /**
     * Both flags are read when the scheduled task runs, not when fetchData is called.
     */
    protected boolean loadDataWithRemote = true;
    protected boolean initDataWithLocal = true;

    public RXManagerRemoteDBConvertor(Context ctx) {
        this.ctx = ctx;
    }

    @Override
    public void fetchData() {
        Schedulers.io().scheduleDirect(() -> {
            if (initDataWithLocal) {
                try {
                    // A failure or a null from the local read does not stop the server request;
                    // exceptions are only logged, and emit drops the null.
                    emit(fetchFromDB(ctx));
                } catch (Exception e) {
                    LogUtils.e(TAG, "load local data error", e);
                }
            }
            if (loadDataWithRemote) {
                fetchFromServer(new IResultCallback<String>() {
                    @Override
                    public void onResult(String result) {
                        try {
                            // Runs on whatever thread fetchFromServer uses to deliver the
                            // callback. A transform error is logged and nothing is emitted, so
                            // bound streams keep their previous value.
                            emit(transformResponse(result));
                        } catch (Exception e) {
                            LogUtils.e(TAG, "transform response error", e);
                        }
                    }

                    @Override
                    public void onError(int code, String msg) {
                        // Server errors are only logged; subscribers get no error signal.
                        LogUtils.e(TAG, "fetch from server error " + code + " " + msg);
                    }
                });
            }
        });
    }

    protected abstract void fetchFromServer(IResultCallback<String> callback);

    public abstract T fetchFromDB(Context ctx);

    protected abstract T transformResponse(String response) throws Exception;
}
