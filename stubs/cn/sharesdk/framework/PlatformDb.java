// Stand-in for MobTech ShareSDK 2.x (closed, not served by any registry): a platform's stored account data
// (empty, since no account is ever authorised here).
package cn.sharesdk.framework;

import java.util.HashMap;
import java.util.Map;

public class PlatformDb {
    private final Map<String, String> mValues = new HashMap<>();

    public String get(String key) {
        return mValues.get(key);
    }
}
