/*
 * Scales key and letter images to a measured view size, and all three public methods delegate to
 * one resize; letters are made square at the given width. A zero target size bumps a shared global
 * error counter. Once the counter passes the global limit, the song is reported, the activity
 * behind ctx is finished and null is returned. Otherwise any non-positive size becomes 1, and the
 * bitmap is scaled by a matrix.
 */
package com.classic.piano.lessons.teacher.Vivaldi.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.util.Log;
import android.util.Pair;

import com.classic.piano.lessons.teacher.Vivaldi.globals.Global;
import com.classic.piano.lessons.teacher.Vivaldi.service.AutoReport;

public class BitmapProcessor {

    public static Bitmap resizeWhiteKey(Bitmap bitmap, int measuredWidth, int measuredHeight, Context ctx) {
        return resize(bitmap, measuredWidth, measuredHeight, ctx);
    }

    public static Bitmap resizeBlackKey(Bitmap  bitmap, int measuredWidth, int measuredHeight, Context ctx) {
        return resize(bitmap, measuredWidth, measuredHeight, ctx);
    }

    public static Bitmap resizeLetter(Bitmap bitmap, int measuredWidth, Context ctx) {
        return resize(bitmap, measuredWidth, measuredWidth, ctx);
    }

    private static Bitmap resize(Bitmap bitmap, int newWidth, int newHeight, Context ctx) {
        // Only an exact zero counts as an error here; negative sizes skip the counter but are
        // still clamped to 1 below.
        if(newWidth==0 || newHeight==0){
            Log.i("RESIZE","There was a 0-ish base dimension. Replaced by 1.");
            Global.ERROR_COUNTER++;
            if(Global.ERROR_COUNTER > Global.ERROR_MAX){
                Log.e("ERROR SONG", "Song report:");
                // The counter is reset before reporting, so the next error streak starts from
                // zero.
                Global.ERROR_COUNTER = 0;
                AutoReport.autoReport(Global.ERROR_ID, ctx);
                String assetPath = Global.ERROR_INFO.second;
                ((Activity)ctx).finish();
                Global.ERROR_INFO = new Pair<>(true,assetPath);
                return null;
            }
        }
        newWidth = newWidth<=0 ? 1 : newWidth;
        newHeight = newHeight<=0 ? 1 : newHeight;
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // Scale factors map source pixels to target pixels; for example, a 200 by 100 source with
        // a 50 by 50 target gives 0.25 and 0.5.
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;
        // CREATE A MATRIX FOR THE MANIPULATION
        Matrix matrix = new Matrix();
        // RESIZE THE BIT MAP
        matrix.postScale(scaleWidth, scaleHeight);

        // "RECREATE" THE NEW BITMAP
        int bwidth = width>0 ? width : 1;
        int bheight = height>0 ? height : 1;

        Bitmap resizedBitmap=null;
        try {
            // The full source area is copied and the matrix shrinks or stretches it. An exception
            // is logged and null is returned, so callers get null both here and on the error-limit
            // path.
            resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bwidth, bheight, matrix, false);
        } catch (IllegalArgumentException e) {
            Log.e("IllegalArgument",e.toString());
        }
        return resizedBitmap;
    }

}
