package utils;

import android.content.Context;

import java.io.File;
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

    public static List<File> listFiles(File dir) {
        File[] files = dir.listFiles();
        return files == null ? new ArrayList<>() : new ArrayList<>(Arrays.asList(files));
    }
}
