/*
 * Stand-in for the JPush push SDK (Maven Central serves the SDK; what can't be had here is JPush's
 * push cloud, which it needs). Plain stand-in written from the app's callers: the alias/tags result
 * callback.
 */
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {
    void gotResult(int responseCode, String alias, Set<String> tags);
}
