package wa

import android.os.Parcelable
import java.io.File

/** What a tap in the storage browser asks for. */
interface FileActionListener {
    fun navigateTo(file: File?, state: Parcelable?)
    fun onFileSelected(file: File?)
    fun onArchiveSelected(file: File?)
    fun onFileRejected(file: File?)
    fun onNavigateBack()
}
