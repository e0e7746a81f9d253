/*
 * A bottom sheet built through newInstance. The arguments bundle carries the Pro flag, font id,
 * zip and thumb, and the listener is kept in a field. onCreateView loads the thumb with Glide,
 * showing a placeholder until the image arrives, and enables Download only for Pro. A tap
 * dismisses the sheet first and then passes the id and zip on.
 */
package dialogs

import W5.DownloadListener
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.os.bundleOf
import com.bumptech.glide.Glide
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.privevel.quotescreator.R

/** A store font's preview (its thumb) and Download, which hands its id and zip to the listener; Pro only. */
class FontDownloadBottomSheet : BottomSheetDialogFragment() {
    /**
     * The listener is kept outside the arguments bundle. When it is null, the ?. call skips
     * onDownload.
     */
    private var listener: DownloadListener? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.sheet_font_download, container, false)
        val args = requireArguments()
        Glide.with(this).load(args.getString("thumb")).placeholder(R.drawable.placeholder_image)
            .into(view.findViewById<ImageView>(R.id.image_thumb))
        view.findViewById<View>(R.id.button_download).apply {
            // A disabled button ignores taps, so a user without Pro sees the preview but cannot
            // start a download.
            isEnabled = args.getBoolean("isPro")
            setOnClickListener {
                dismiss()
                // If absent from the arguments, id reads as 0 and zip reads as null.
                listener?.onDownload(args.getInt("id"), args.getString("zip"))
            }
        }
        return view
    }

    companion object {
        fun newInstance(isPro: Boolean, id: Int, zip: String?, thumb: String?, listener: DownloadListener) =
            FontDownloadBottomSheet().apply {
                arguments = bundleOf("isPro" to isPro, "id" to id, "zip" to zip, "thumb" to thumb)
                this.listener = listener
            }
    }
}
