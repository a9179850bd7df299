// Stand-in for the customer-service SDK's user info (not served): the user id and a JSON array of {key, value, index, label}.
package com.qiyukf.unicorn.api;

public class YSFUserInfo {

    public String userId;
    public String data;
}
