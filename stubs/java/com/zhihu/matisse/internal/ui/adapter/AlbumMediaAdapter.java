/* Stand-in for Matisse (not served): part of the picture picker over the media store. */
package com.zhihu.matisse.internal.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.zhihu.matisse.internal.entity.Album;
import com.zhihu.matisse.internal.entity.Item;
import com.zhihu.matisse.internal.entity.SelectionSpec;
import com.zhihu.matisse.internal.model.SelectedItemCollection;

import java.util.List;

/**
 * Stand-in for Matisse's AlbumMediaAdapter (Matisse is not served): the grid of an album's
 * pictures, each a square thumbnail with a check box, after a camera tile when capture is on. A
 * tap on a thumbnail goes to {@link OnMediaClickListener}, on a check box it picks or drops the
 * picture (up to the spec's maximum) and tells {@link CheckStateListener}.
 */
public class AlbumMediaAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_CAPTURE = 1;
    private static final int TYPE_MEDIA = 2;

    private final SelectedItemCollection selection;
    private final Album album;
    private final List<Item> items;
    private final boolean showCapture;
    private CheckStateListener checkStateListener;
    private OnMediaClickListener mediaClickListener;
    private OnPhotoCapture photoCapture;

    public interface CheckStateListener {
        void onUpdate();
    }

    public interface OnMediaClickListener {
        void onMediaClick(Album album, Item item, int adapterPosition);
    }

    public interface OnPhotoCapture {
        void capture();
    }

    /**
     * In this stub the pictures come from a fixed list given here, whereas Matisse's adapter reads
     * them from a media-store cursor that is swapped in later.
     */
    public AlbumMediaAdapter(SelectedItemCollection selection, Album album, List<Item> items) {
        this.selection = selection;
        this.album = album;
        this.items = items;
        this.showCapture = album.isAll() && SelectionSpec.getInstance().capture;
    }

    public void registerCheckStateListener(CheckStateListener listener) {
        checkStateListener = listener;
    }

    public void registerOnMediaClickListener(OnMediaClickListener listener) {
        mediaClickListener = listener;
    }

    public void registerOnPhotoCapture(OnPhotoCapture capture) {
        photoCapture = capture;
    }

    @Override
    public int getItemCount() {
        return items.size() + (showCapture ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        return showCapture && position == 0 ? TYPE_CAPTURE : TYPE_MEDIA;
    }

    private Item itemAt(int position) {
        return items.get(showCapture ? position - 1 : position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        SquareLayout cell = new SquareLayout(context);
        int margin = (int) (2 * context.getResources().getDisplayMetrics().density);
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(margin, margin, margin, margin);
        cell.setLayoutParams(params);
        if (viewType == TYPE_CAPTURE) {
            TextView camera = new TextView(context);
            camera.setText("Camera");
            camera.setGravity(Gravity.CENTER);
            camera.setBackgroundColor(Color.DKGRAY);
            camera.setTextColor(Color.WHITE);
            cell.addView(camera, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            cell.setOnClickListener(v -> {
                if (photoCapture != null) {
                    photoCapture.capture();
                }
            });
            return new RecyclerView.ViewHolder(cell) {
            };
        }
        return new MediaHolder(cell);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof MediaHolder) {
            ((MediaHolder) holder).bind(itemAt(position));
        }
    }

    private class MediaHolder extends RecyclerView.ViewHolder {
        private final ImageView thumbnail;
        private final CheckBox check;

        MediaHolder(SquareLayout cell) {
            super(cell);
            thumbnail = new ImageView(cell.getContext());
            thumbnail.setScaleType(ImageView.ScaleType.CENTER_CROP);
            thumbnail.setBackgroundColor(Color.LTGRAY);
            cell.addView(thumbnail, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            check = new CheckBox(cell.getContext());
            cell.addView(check, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        }

        void bind(Item item) {
            Glide.with(thumbnail).load(item.getContentUri()).centerCrop().into(thumbnail);
            // In this stub the check box is a plain on/off box, whereas Matisse can show a running
            // count in it when the spec is countable.
            check.setChecked(selection.isSelected(item));
            thumbnail.setOnClickListener(v -> {
                if (mediaClickListener != null) {
                    mediaClickListener.onMediaClick(album, item, getAdapterPosition());
                }
            });
            // In this stub only the maximum count is checked before a pick, and a refusal shows a
            // toast, whereas Matisse also asks the selection whether the item is acceptable and
            // reports a refusal through its incapable-cause handling.
            check.setOnClickListener(v -> {
                if (selection.isSelected(item)) {
                    selection.remove(item);
                } else if (selection.count() < SelectionSpec.getInstance().maxSelectable) {
                    selection.add(item);
                } else {
                    Toast.makeText(v.getContext(), "Up to " + SelectionSpec.getInstance().maxSelectable + " pictures", Toast.LENGTH_SHORT).show();
                }
                check.setChecked(selection.isSelected(item));
                if (checkStateListener != null) {
                    checkStateListener.onUpdate();
                }
            });
        }
    }

    /**
     * A grid cell as high as it is wide.
     */
    private static class SquareLayout extends FrameLayout {
        SquareLayout(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            super.onMeasure(widthMeasureSpec, widthMeasureSpec);
        }
    }
}
