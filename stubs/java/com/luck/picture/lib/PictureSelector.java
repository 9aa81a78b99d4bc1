// Stand-in for the gallery/camera picker library. The picker is a device: forResult starts the
// system's pick intent, and obtainMultipleResult reads the picked files from the result intent.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;

import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

public class PictureSelector {

    private final Activity activity;

    private PictureSelector(Activity activity) {
        this.activity = activity;
    }

    public static PictureSelector create(Activity activity) {
        return new PictureSelector(activity);
    }

    public PictureSelectionModel openGallery(int mimeType) {
        return new PictureSelectionModel(activity, mimeType);
    }

    /**
     * The files the pick intent returned: its data Uri, or each item of its clip data.
     */
    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        List<LocalMedia> result = new ArrayList<>();
        if (data == null) {
            return result;
        }
        // The library instead reads the list its own picker put into the result intent.
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                result.add(LocalMedia.fromUri(clip.getItemAt(i).getUri()));
            }
        } else if (data.getData() != null) {
            result.add(LocalMedia.fromUri(data.getData()));
        }
        return result;
    }
}
