// Stand-in for the Tencent Open SDK's sign-in: the listener that login and shareToQQ answer.
package com.tencent.tauth;

public interface IUiListener {

    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();

    void onWarning(int code);
}
