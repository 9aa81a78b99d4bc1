// Stand-in for the picker's file helper: removes the picker's cache folder.
package com.luck.picture.lib.tools;

import android.content.Context;

import java.io.File;

public class PictureFileUtils {

    public static void deleteCacheDirFile(Context context) {
        File dir = new File(context.getCacheDir(), "picture_cache");
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }
}
