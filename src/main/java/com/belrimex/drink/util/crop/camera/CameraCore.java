/*
 * Lets an activity get a picture from the camera app or the album picker, then optionally crop and
 * scale it and write it as a JPEG into the cache directory. openCamera and openAlbum start an
 * activity for a result. The host activity must pass its permission results to onPermission and
 * its activity results to onResult. onResult decodes the bitmap, runs process and then save, and
 * reports the file path or an error code through the CameraResult that the activity itself
 * implements. The error codes are -1 for a refused permission, -2 for a cancel and -3 for an
 * unreadable image. All settings come from Builder and are fixed once build returns.
 */
package com.belrimex.drink.util.crop.camera;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Takes a picture with the camera app or picks one from the album, optionally crops it to the
 * ZipInfo aspect and shrinks it, writes a JPEG to the cache and reports its path to the activity
 * (a CameraResult).
 */
public class CameraCore {
    /**
     * These three codes differ from each other, so onResult and onPermission can ignore results
     * that belong to other requests made by the same activity.
     */
    private static final int REQ_CAMERA = 0x3a01;
    private static final int REQ_ALBUM = 0x3a02;
    private static final int REQ_PERMISSION = 0x3a03;

    private final Activity activity;
    private final CameraResult result;
    private final boolean needCrop;
    private final ZipInfo zipInfo;

    public interface CameraResult {
        void success(String path);

        void fail(int code, String msg);
    }

    /**
     * zip: scale to width x height and lower the JPEG quality until the file is at most maxSize
     * bytes.
     */
    public static class ZipInfo {
        /**
         * width and height do two jobs: in process they give the crop aspect ratio when needCrop
         * is set, and they give the exact output size when zip is true.
         */
        final boolean zip;
        final int width;
        final int height;
        final int maxSize;

        public ZipInfo(boolean zip, int width, int height, int maxSize) {
            this.zip = zip;
            this.width = width;
            this.height = height;
            this.maxSize = maxSize;
        }
    }

    public static class Builder {
        private final Activity activity;
        private boolean needCrop;
        /**
         * The default has zero sizes and zip false, so process neither crops (the size checks
         * fail) nor scales, and save writes a single pass at quality 90.
         */
        private ZipInfo zipInfo = new ZipInfo(false, 0, 0, 0);

        /** activity must implement CameraResult. */
        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setNeedCrop(boolean needCrop) {
            this.needCrop = needCrop;
            return this;
        }

        public Builder setZipInfo(ZipInfo zipInfo) {
            this.zipInfo = zipInfo;
            return this;
        }

        public CameraCore build() {
            return new CameraCore(this);
        }
    }

    private CameraCore(Builder builder) {
        activity = builder.activity;
        // The activity itself is the listener; an activity that does not implement CameraResult
        // makes build throw ClassCastException.
        result = (CameraResult) builder.activity;
        needCrop = builder.needCrop;
        zipInfo = builder.zipInfo;
    }

    public void openCamera() {
        // Without the grant this only asks for it. The camera opens later, from onPermission, once
        // the grant arrives.
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, REQ_PERMISSION);
            return;
        }
        activity.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQ_CAMERA);
    }

    public void openAlbum() {
        activity.startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), REQ_ALBUM);
    }

    public void onPermission(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQ_PERMISSION) return;
        // An empty grantResults array counts as a refusal and is reported as code -1.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) openCamera();
        else result.fail(-1, "没有相机权限");
    }

    public void onResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQ_CAMERA && requestCode != REQ_ALBUM) return;
        // Both a cancelled picker and a result with no Intent are reported as a cancel.
        if (resultCode != Activity.RESULT_OK || data == null) {
            result.fail(-2, "已取消");
            return;
        }
        try {
            Bitmap bitmap;
            if (requestCode == REQ_CAMERA) {
                // Without EXTRA_OUTPUT the camera app returns the picture in "data".
                bitmap = (Bitmap) data.getExtras().get("data");
            } else {
                InputStream in = activity.getContentResolver().openInputStream(data.getData());
                bitmap = BitmapFactory.decodeStream(in);
                in.close();
            }
            if (bitmap == null) {
                result.fail(-3, "读取图片失败");
                return;
            }
            // An IOException thrown while writing the file in save is caught below and also
            // reported as -3.
            result.success(save(process(bitmap)));
        } catch (IOException e) {
            result.fail(-3, "读取图片失败");
        }
    }

    private Bitmap process(Bitmap bitmap) {
        if (needCrop && zipInfo.width > 0 && zipInfo.height > 0) {
            // Largest centred part with the target aspect ratio.
            int w = bitmap.getWidth();
            int h = bitmap.getHeight();
            // Example: a 4000x3000 image with a 1:1 target gives cw = min(4000, 3000) = 3000 and
            // ch = min(3000, 4000) = 3000, cropped from x = 500, y = 0. Integer division truncates
            // both sizes.
            int cw = Math.min(w, h * zipInfo.width / zipInfo.height);
            int ch = Math.min(h, w * zipInfo.height / zipInfo.width);
            bitmap = Bitmap.createBitmap(bitmap, (w - cw) / 2, (h - ch) / 2, cw, ch);
        }
        // Scales to exactly width x height. Without a crop first, a source with a different aspect
        // ratio is stretched.
        if (zipInfo.zip) bitmap = Bitmap.createScaledBitmap(bitmap, zipInfo.width, zipInfo.height, true);
        return bitmap;
    }

    private String save(Bitmap bitmap) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 90;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        // Quality steps down 90, 80, …, 10 while the JPEG is over maxSize. It stops at 10 even if
        // the file is still too large, so there are at most nine compressions in all.
        while (zipInfo.zip && out.size() > zipInfo.maxSize && quality > 10) {
            out.reset();
            quality -= 10;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        // The millisecond timestamp gives each saved picture its own name in the cache directory.
        File file = new File(activity.getCacheDir(), "camera_" + System.currentTimeMillis() + ".jpg");
        FileOutputStream fos = new FileOutputStream(file);
        // Only the last compression in the buffer is written to the file.
        out.writeTo(fos);
        fos.close();
        return file.getAbsolutePath();
    }
}
