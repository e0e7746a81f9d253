/*
 * Wraps font-archive extraction as a Callable so it can be submitted to an executor and its folder
 * path read back from the Future.
 */
package callbacks;

import com.privevel.fonts.DirectoryFontsActivity;

import java.util.concurrent.Callable;

import net.lingala.zip4j.ZipFile;

/** Unpacks a font archive into the screen's font cache folder and returns that folder. */
public final class FontPathCallable implements Callable<String> {

    private final String zipPath;
    private final DirectoryFontsActivity activity;

    public FontPathCallable(String zipPath, DirectoryFontsActivity activity) {
        this.zipPath = zipPath;
        this.activity = activity;
    }

    @Override
    public String call() throws Exception {
        // The folder is read from the activity when call() runs, not at construction; any zip4j
        // error propagates out of call().
        new ZipFile(zipPath).extractAll(activity.fontCacheDirectory);
        return activity.fontCacheDirectory;
    }
}
