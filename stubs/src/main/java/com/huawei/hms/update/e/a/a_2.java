// Stand-in for the HMS update module's multi-SIM base class: the members MultiCardHwImpl implements.
package com.huawei.hms.update.e.a;

public abstract class a_2 {

    public abstract String a(int slot);

    public abstract int b(int slot);

    public abstract int c();

    public abstract String c(int slot);
}
