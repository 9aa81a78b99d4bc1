// Stand-in for the push SDK (a host service): setting an alias answers success (0).
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

    public static void setAlias(Context context, String newAlias, TagAliasCallback callback) {
        // Calls back synchronously; the JPush SDK answers asynchronously.
        callback.gotResult(0, newAlias, null);
    }
}
