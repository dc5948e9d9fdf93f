package cn.jpush.android.api;

import java.util.Set;

/**
 * Stand-in for JPush's alias/tag callback (not served here): the result of setAlias, 0 = success.
 */
public interface TagAliasCallback {
    void gotResult(int responseCode, String alias, Set<String> tags);
}
