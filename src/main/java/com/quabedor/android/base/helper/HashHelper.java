package com.quabedor.android.base.helper;

import com.quabedor.android.common.cache.CacheManager;

public class HashHelper {

    /**
     * Lowercase hexadecimal MD5 digest of value, as CacheManager computes it.
     */
    public static String md5(String value) {
        return CacheManager.encodeMD5(value);
    }
}
