package com.jalbetro.onehit.imageloader.cacheConfig;

import android.net.Uri;

import com.facebook.imagepipeline.cache.DefaultCacheKeyFactory;

/**
 * Fresco cache keys from the picture's address without its query, so one picture is cached once
 * whatever its query (signatures, expiry) says.
 */
public class CusFrescoCacheKeyFactory extends DefaultCacheKeyFactory {

    private static CusFrescoCacheKeyFactory sInstance;

    public static synchronized CusFrescoCacheKeyFactory getInstance() {
        if (sInstance == null) {
            sInstance = new CusFrescoCacheKeyFactory();
        }
        return sInstance;
    }

    @Override
    protected Uri getCacheKeySourceUri(Uri sourceUri) {
        return sourceUri.buildUpon().clearQuery().build();
    }
}
