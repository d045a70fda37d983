// Stand-in for the Xiaomi app store's update SDK: the store (no network here) always answers that
// there is no update, so there is never a popup to show nor a download to arrange.
package com.xiaomi.market.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class XiaomiUpdateAgent {

    // UpgradeEntry takes 0 as "an update is available"; this is the store's "no update" answer.
    private static final int STATUS_NO_UPDATE = 1;

    private static volatile XiaomiUpdateListener listener;

    public static void setUpdateAutoPopup(boolean popup) {
    }

    public static void setUpdateListener(XiaomiUpdateListener updateListener) {
        listener = updateListener;
    }

    public static void update(Context context, boolean option) {
        XiaomiUpdateListener target = listener;
        if (target != null) {
            new Handler(Looper.getMainLooper()).post(() -> target.onUpdateReturned(STATUS_NO_UPDATE, null));
        }
    }

    public static void arrange() {
        throw new IllegalStateException("no update to arrange");
    }
}
