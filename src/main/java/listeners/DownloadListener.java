/*
 * Follows one DownloadTask: first the task at its start, then either the written file or the
 * exception.
 */
package listeners;

import com.privevel.quotescreator.extension.DownloadTask;

import java.io.File;

public interface DownloadListener {
    void onStart(DownloadTask task);

    void onSuccess(File file);

    void onError(Exception e);
}
