package com.jalbetro.onehit.imageloader.cacheConfig;

import com.jalbetro.onehit.utils.MD5;
import com.nostra13.universalimageloader.cache.disc.naming.FileNameGenerator;

/**
 * Universal Image Loader's disk cache names: the MD5 of the picture's address without its query,
 * matching CusFrescoCacheKeyFactory.
 */
public class CusImageLoaderFileGenerator implements FileNameGenerator {

    @Override
    public String generate(String imageUri) {
        int query = imageUri.indexOf('?');
        return MD5.GetMD5Code(query < 0 ? imageUri : imageUri.substring(0, query));
    }
}
