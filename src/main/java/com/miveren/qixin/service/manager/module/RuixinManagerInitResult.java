/*
 * Holds one module manager's initialization outcome (SUCCESS, FAIL or TRYING) together with a
 * retry counter capped at RETRY_TIMES.
 */
package com.miveren.qixin.service.manager.module;

import com.miveren.qixin.service.manager.interfaces.IRuixinModuleManager;

public class RuixinManagerInitResult {
    public static int SUCCESS = 0;
    public static int FAIL = 1;
    public static int TRYING = 2;

    private static final int RETRY_TIMES = 5;

    private int result;
    private IRuixinModuleManager host;
    private int trying;

    public RuixinManagerInitResult(IRuixinModuleManager host,int result) {
        this.host = host;
        this.result = result;
        trying = 0;
    }

    public IRuixinModuleManager getHost() {
        return host;
    }

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    /**
     * Counts one more attempt and reports whether it is still within the limit: calls 1 through 5
     * return true, and the sixth and later return false. It is synchronized so that concurrent
     * retries don't lose increments.
     */
    public synchronized boolean increaseTrying(){
        trying++;
        return trying<=RETRY_TIMES;
    }

    public boolean isSuccess(){
        return result==SUCCESS;
    }

    public boolean isFail(){
        return result==FAIL;
    }
}
