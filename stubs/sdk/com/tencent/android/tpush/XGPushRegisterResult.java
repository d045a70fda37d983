// Stand-in for Tencent push (TPNS): the result of a device registration (the app reads none of it).
package com.tencent.android.tpush;

public class XGPushRegisterResult {
}
