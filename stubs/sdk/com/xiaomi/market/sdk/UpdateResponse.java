// Stand-in for the Xiaomi app store's update SDK: what the store says about a newer version.
package com.xiaomi.market.sdk;

public class UpdateResponse {

    public String versionName;
    public String updateLog;
}
