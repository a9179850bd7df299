// Stand-in for the customer-service SDK's ConsultSource (not served): where a consultation was opened from.
package com.qiyukf.unicorn.api;

public class ConsultSource {

    public final String uri;
    public final String title;
    public final String custom;
    public long robotId;
    public long groupId;
    public int vipLevel;

    public ConsultSource(String uri, String title, String custom) {
        this.uri = uri;
        this.title = title;
        this.custom = custom;
    }
}
