// Stand-in for the Xiaomi app store's update SDK: receives the store's answer to an update check.
package com.xiaomi.market.sdk;

public interface XiaomiUpdateListener {

    void onUpdateReturned(int updateStatus, UpdateResponse updateInfo);
}
