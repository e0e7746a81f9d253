package wa

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import java.io.File
import java.util.Locale

/**
 * Rows of a folder: ".." first below the storage root, then the folders and the files by name. A tap
 * opens a folder, picks a .ttf/.otf file or a .zip archive, or rejects any other file.
 */
class FileStorageAdapter(private val listener: FileActionListener) : RecyclerView.Adapter<FileStorageAdapter.Holder>() {

    @JvmField var files = ArrayList<File?>()

    class Holder(val text: TextView) : RecyclerView.ViewHolder(text)

    fun setCurrentDirectory(directory: File?) {
        files.clear()
        if (directory != null) {
            if (directory.absolutePath != FileUtils.rootDirectory().absolutePath) files.add(null)
            files.addAll(directory.listFiles()?.filter { !it.name.startsWith(".") }
                ?.sortedWith(compareBy<File>({ !it.isDirectory }, { it.name.lowercase(Locale.ROOT) })) ?: emptyList())
        }
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = Holder(LayoutInflater.from(parent.context)
        .inflate(android.R.layout.simple_list_item_1, parent, false) as TextView)

    override fun getItemCount() = files.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val file = files[position]
        holder.text.text = if (file == null) ".." else if (file.isDirectory) file.name + "/" else file.name
        holder.text.setOnClickListener(View.OnClickListener {
            when {
                file == null -> listener.onNavigateBack()
                file.isDirectory -> listener.navigateTo(file, null)
                file.extension.lowercase(Locale.ROOT) in listOf("ttf", "otf") -> listener.onFileSelected(file)
                file.extension.lowercase(Locale.ROOT) == "zip" -> listener.onArchiveSelected(file)
                else -> listener.onFileRejected(file)
            }
        })
    }
}
