// Stand-in for the chat SDK's callback interface (the chat server is a host that cannot be had here).
package com.hyphenate;

public interface EMCallBack {
    void onSuccess();

    void onError(int code, String message);

    void onProgress(int progress, String status);
}
