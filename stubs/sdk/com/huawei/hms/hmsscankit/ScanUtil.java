// Stand-in for Huawei Scan Kit: starts the scanning activity (ACTION_SCAN) for a result. The
// camera's answer (here: the start or a test) comes back to onActivityResult as an Intent whose
// Parcelable extra "SCAN_RESULT" is an HmsScan.
package com.huawei.hms.hmsscankit;

import android.app.Activity;
import android.content.Intent;

import com.huawei.hms.ml.scan.HmsScanAnalyzerOptions;

public class ScanUtil {

    public static final String ACTION_SCAN = "com.huawei.hms.scan.SCAN";
    public static final String EXTRA_SCAN_TYPES = "scanTypes";

    public static void startScan(Activity activity, int requestCode, HmsScanAnalyzerOptions options) {
        Intent intent = new Intent(ACTION_SCAN).putExtra(EXTRA_SCAN_TYPES, options.scanTypes);
        activity.startActivityForResult(intent, requestCode);
    }
}
