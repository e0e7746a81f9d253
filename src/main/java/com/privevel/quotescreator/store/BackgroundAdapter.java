/*
 * Binds each Background to an image row. The holder first shows a placeholder; then DownloadHelper
 * fetches the item's URL into a file in the app-private "gallery" directory, and the decoded
 * bitmap replaces the placeholder. The URL is stored as the image's tag, so a download that
 * finishes after the holder has been rebound to another item is dropped. Tapping a row passes its
 * Background to the ItemClickListener, which must be set before any row is tapped.
 */
package com.privevel.quotescreator.store;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.privevel.quotescreator.R;
import com.privevel.quotescreator.extension.DownloadTask;
import com.privevel.quotescreator.model.Background;

import java.io.File;
import java.util.ArrayList;

import listeners.DownloadListener;
import util.DownloadHelper;

/**
 * A package's images: each is downloaded into the editor's gallery folder and shown from there; a
 * locked one is dimmed.
 */
public class BackgroundAdapter extends RecyclerView.Adapter<BackgroundAdapter.Holder> {
    public interface ItemClickListener {
        void onItemClick(Background background);
    }

    private final Context context;
    private final ArrayList<Background> items;
    private ItemClickListener itemClickListener;

    public BackgroundAdapter(Context context, ArrayList<Background> items) {
        this.context = context;
        this.items = items;
    }

    public void setItemClickListener(ItemClickListener listener) {
        itemClickListener = listener;
    }

    /** The local file an image's URL is downloaded to. */
    public String getImagePath(String url) {
        // The file name is the URL's last path segment, so a URL whose last segment is sky.jpg
        // maps to <gallery dir>/sky.jpg. Two URLs that end in the same name share one local file.
        return new File(context.getDir("gallery", Context.MODE_PRIVATE), new File(url).getName()).getAbsolutePath();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_store_image, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        Background item = items.get(position);
        // The placeholder is reset on every bind, so a recycled holder never shows the previous
        // item's bitmap while the new one loads.
        holder.image.setImageResource(R.drawable.placeholder_image);
        // The tag has to be set before the download starts, because the success callback compares
        // against it.
        holder.image.setTag(item.getUrl());
        // Items that are not purchased are drawn at half opacity to show that they are locked.
        holder.image.setAlpha(item.isPurchased() ? 1f : 0.5f);
        holder.itemView.setOnClickListener(v -> itemClickListener.onItemClick(item));
        DownloadHelper.INSTANCE.download(context, true, item.getUrl(), new File(getImagePath(item.getUrl())), new DownloadListener() {
            @Override
            public void onStart(DownloadTask task) {
            }

            @Override
            public void onSuccess(File file) {
                // This check drops the bitmap if, while the download ran, the holder was rebound
                // to a different URL.
                if (item.getUrl().equals(holder.image.getTag())) {
                    holder.image.setImageBitmap(BitmapFactory.decodeFile(file.getAbsolutePath()));
                }
            }

            @Override
            public void onError(Exception e) {
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView image;

        Holder(View view) {
            super(view);
            image = view.findViewById(R.id.imageBackground);
        }
    }
}
