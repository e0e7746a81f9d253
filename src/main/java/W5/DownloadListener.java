/*
 * Callback for a single font download request, which receives the id and the url together.
 */
package W5;

/** The font download sheet's "Download" press: the store font's id and its zip url. */
public interface DownloadListener {
    void onDownload(int id, String url);
}
