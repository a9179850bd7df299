// Stand-in for the meeting SDK's Settings (not served): the enterprise id and the private cloud address.
package com.ainemo.sdk.otf;

public class Settings {

    private final String extID;
    private final String privateCloudAddress;

    public Settings(String extID, String privateCloudAddress) {
        this.extID = extID;
        this.privateCloudAddress = privateCloudAddress;
    }

    public String getExtID() {
        return extID;
    }

    public String getPrivateCloudAddress() {
        return privateCloudAddress;
    }
}
