/*
 * Reads a media file's duration, in milliseconds, from its metadata.
 */
package com.jalbetro.onehit.trainvideo;

import android.media.MediaMetadataRetriever;

public class VideoUtils {
    public static int getVideoDuration(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            // A file with no duration entry makes the parse throw; release still runs in the
            // finally and any error it raises is ignored.
            return Integer.valueOf(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
        } finally {
            try {
                retriever.release();
            } catch (Exception e) {
                // nothing more to free
            }
        }
    }
}
