// Stand-in for the picker's picked file: the path of a file the pick intent returned, its type
// (image 1, video 2) by extension, and a video's length as the platform reads it.
package com.luck.picture.lib.entity;

import android.media.MediaMetadataRetriever;
import android.net.Uri;

import com.luck.picture.lib.config.PictureMimeType;

public class LocalMedia {

    private String path;
    private int mimeType;
    private long duration;

    public static LocalMedia fromUri(Uri uri) {
        LocalMedia media = new LocalMedia();
        media.path = uri.getPath();
        String name = media.path == null ? "" : media.path.toLowerCase();
        boolean video = name.endsWith(".mp4") || name.endsWith(".3gp") || name.endsWith(".mov") || name.endsWith(".mkv");
        media.mimeType = video ? PictureMimeType.ofVideo() : PictureMimeType.ofImage();
        if (video) {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                retriever.setDataSource(media.path);
                String length = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                media.duration = length == null ? 0 : Long.parseLong(length);
            } catch (RuntimeException e) {
                media.duration = 0;
            } finally {
                try {
                    retriever.release();
                } catch (Exception ignored) {
                }
            }
        }
        return media;
    }

    public String getPath() {
        return path;
    }

    /**
     * Both give the picked path, and isCut and isCompressed are always false, since nothing is
     * cropped or compressed here as the library can.
     */
    public String getCutPath() {
        return path;
    }

    public String getCompressPath() {
        return path;
    }

    public boolean isCut() {
        return false;
    }

    public boolean isCompressed() {
        return false;
    }

    public int getMimeType() {
        return mimeType;
    }

    public long getDuration() {
        return duration;
    }

    @Override
    public String toString() {
        return "LocalMedia{path='" + path + "', mimeType=" + mimeType + ", duration=" + duration + "}";
    }
}
