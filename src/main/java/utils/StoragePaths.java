package utils;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import com.privevel.quotescreator.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The app's folders in its private storage, each created when first asked for, and small file helpers.
 */
public final class StoragePaths {
    private StoragePaths() {
    }

    private static String dir(Context context, String name) {
        File dir = new File(getBaseDir(context), name);
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    public static File getBaseDir(Context context) {
        return context.getFilesDir();
    }

    public static String storageDir(Context context) {
        return getBaseDir(context).getAbsolutePath();
    }

    /** Downloaded backgrounds, one subfolder per category sku. */
    public static String rootDir(Context context) {
        return dir(context, "backgrounds");
    }

    /** Downloaded fonts. */
    public static String getStoragePath(Context context) {
        return dir(context, "fonts");
    }

    public static String getTemplatePath(Context context) {
        return dir(context, "templates");
    }

    public static String getCustomTemplatePath(Context context) {
        return dir(context, "custom_templates");
    }

    public static String getTemplateDir(Context context) {
        return dir(context, "saved_templates");
    }

    public static boolean deleteFile(File file) {
        return file != null && file.delete();
    }

    /** Deletes what the folder holds, and the folder itself when deleteRoot is true. */
    public static boolean deleteDir(File dir, boolean deleteRoot) {
        for (File file : listFiles(dir)) {
            if (file.isDirectory()) deleteDir(file, true);
            else file.delete();
        }
        return !deleteRoot || dir.delete();
    }

    /**
     * Copies the image at uri into the shared Pictures/app name folder as a new PNG: a MediaStore row on
     * API 29+, a file (then scanned) before. Returns the new image's Uri.
     */
    public static Uri saveToGallery(Uri uri, Context context) throws IOException {
        ContentResolver resolver = context.getContentResolver();
        String name = "Quote_" + System.currentTimeMillis() + ".png";
        String folder = Environment.DIRECTORY_PICTURES + File.separator + context.getString(R.string.app_name);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DISPLAY_NAME, name);
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
            values.put(MediaStore.Images.Media.RELATIVE_PATH, folder);
            Uri target = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            if (target == null) throw new IOException("MediaStore refused " + name);
            try (InputStream in = resolver.openInputStream(uri); OutputStream out = resolver.openOutputStream(target)) {
                copy(in, out);
            }
            return target;
        }
        File file = new File(Environment.getExternalStoragePublicDirectory(folder), name);
        file.getParentFile().mkdirs();
        try (InputStream in = resolver.openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
            copy(in, out);
        }
        MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, null, null);
        return Uri.fromFile(file);
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
    }

    public static List<File> listFiles(File dir) {
        File[] files = dir.listFiles();
        return files == null ? new ArrayList<>() : new ArrayList<>(Arrays.asList(files));
    }
}
