// Stand-in for the push SDK's alias callback (push is a host service that cannot be had here).
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {
    void gotResult(int code, String alias, Set<String> tags);
}
