/*
 * Shows up to six image cells in a grid: one for each stored path, plus a trailing add cell while
 * fewer than six paths are stored. A tap on the add cell goes to onAddImageClick, and a tap on an
 * image goes to onImageClick with its position and the same list. setImagePaths keeps the caller's
 * list itself, so changes to that list appear after the next notify.
 */
package com.bellabex.cloudwarehouse.ui.workbench.enter.quality;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bellabex.cloudwarehouse.R;

import java.util.List;

public class ImageGridAdapter extends RecyclerView.Adapter {
    private ImageGridListener listener;
    private List<String> imagePaths;

    public interface ImageGridListener {
        void onAddImageClick();

        void onImageClick(int position, List<String> images);
    }

    @Override
    public int getItemCount() {
        // Caps the grid at six cells; for example, 2 paths give 3 cells, and 6 paths give 6 cells
        // with no add cell.
        if(imagePaths != null && imagePaths.size() >= 6){
            return 6;
        }
        return (imagePaths == null ? 0 : imagePaths.size()) + 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createImageHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindImage((ImageViewHolder) holder, position);
    }

    public void setListener(ImageGridListener listener) {
        this.listener = listener;
    }

    public void bindImage(ImageViewHolder holder, int position) {
        // Positions past the end of the list get the upload placeholder drawable, which serves as
        // the add cell.
        Glide.with(holder.imageView.getContext())
                .load(imagePaths == null || position >= imagePaths.size() ? R.drawable.ic_uploading : imagePaths.get(position))
                .into(holder.imageView);
    }

    public void setImagePaths(List<String> imagePaths) {
        this.imagePaths = imagePaths;
        notifyDataSetChanged();
    }

    public ImageViewHolder createImageHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View itemView = inflater.inflate(R.layout.item_quality_image, parent, false);
        return new ImageViewHolder(itemView);
    }

    public class ImageViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;

        public ImageViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.question_iv);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        int position = getAdapterPosition();
                        // A tap between a data change and the next layout has no position.
                        if (position == RecyclerView.NO_POSITION) return;
                        // The last cell counts as the add cell unless it holds the last path. For
                        // example, with 2 paths position 2 adds a photo, and with 6 paths position
                        // 5 opens the image.
                        if (position >= ImageGridAdapter.this.getItemCount() - 1 && (imagePaths == null || position != imagePaths.size() - 1))
                            listener.onAddImageClick();
                        else
                            listener.onImageClick(position, imagePaths);
                    }
                }
            });
        }
    }
}
