/*
 * Shows a note as a horizontal list of fixed-width pages. Each page has an editable text field, an
 * optional sticker layer and optional left and right frame images. The adapter edits the page list
 * passed to setData in place: the add and remove buttons insert or delete entries, and text edits
 * are written back to the bean and reflowed by NoteUtils.splitOverflowPage, with a full rebind
 * after each change. focusedPosition and cursorPosition are shared by all holders, so a rebind can
 * put the caret back on the right page, or carry it to the next page when text spilled over.
 * Content and sticker changes are posted on RxBus with eventSource.
 */
package com.evberio.app.ui.note.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.Typeface;
import android.text.Editable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.core.base.BaseRecyclerViewHolder;
import com.core.base.BaseRecyclerViewItemListener;
import com.core.bean.FeedPicBean;
import com.core.bean.FontBean;
import com.core.constants.CoreConstants;
import com.core.listener.OnEditTextWatcher;
import com.core.rxjava.RxBus;
import com.core.util.FileUtils;
import com.core.util.ObjectUtils;
import com.core.util.SizeUtils;
import com.core.util.StringUtils;
import com.core.widget.CommonAlertDialog;
import com.core.widget.font.TxtTypefaceAdapter;
import com.core.widget.imageloader.CoreImageLoader;
import com.evlalor.DownloadEvent;
import com.evlalor.Sticker;
import com.evlalor.StickerBean;
import com.evlalor.StickerView;
import com.evlalor.TextSticker;
import com.evberio.app.R;
import com.evberio.app.databinding.AdapterNoteLandscapeBinding;
import com.evberio.app.ui.note.bean.NoteLandscapeBean;
import com.evberio.app.ui.note.dialog.TextStickerInputDialog;
import com.evberio.app.ui.note.utils.NoteUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NoteLandscapeAdapter extends RecyclerView.Adapter<NoteLandscapeAdapter.ViewHolder> {

    /**
     * Width in pixels given to each page's text field and sticker layer, and the right-hand limit
     * used when placing stickers; set by setData.
     */
    private int itemWidth;

    /**
     * Line cap per page: bindData moves focus to the next page when the text goes past it, and it
     * is passed as the line limit when reflowing.
     */
    private int maxLines;

    /**
     * Index of the page holding the caret, or -1 for none; addSticker, setFrameBeans and
     * getStickerSlotCount use page 0 when it is -1.
     */
    private int focusedPosition = -1;

    /**
     * Caret offset inside the focused page's text, or -1; after an overflow it is reduced by that
     * page's length so it points into the next page.
     */
    private int cursorPosition = -1;

    /**
     * Read once in the constructor; refreshLayout calls get NoteUtils.getBasePageWidth afresh
     * instead of using this value.
     */
    private int pageLimit;

    private IClickDownloadIconListener downloadListener;

    private FontBean font;

    /**
     * Sticker layer last bound at each position, replaced each time that position is bound, so
     * pauseOtherStickers can reach the other pages.
     */
    private Map<Integer, StickerView> stickerViews = new HashMap<>();

    private BaseRecyclerViewItemListener itemListener;

    /**
     * The caller's list, kept by reference and changed in place by the page buttons and the text
     * watcher; null or empty gives zero items.
     */
    private List<NoteLandscapeBean> notes;

    String eventSource;

    public NoteLandscapeAdapter(String eventSource) {
        this.eventSource = eventSource;
        // Default font used until setData supplies the real one.
        font = new FontBean("FROM_NOTE_LANDSCAPE");
        pageLimit = NoteUtils.getBasePageWidth();
    }

    public interface IClickDownloadIconListener {
        void onDownloadIconClick(String url);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_note_landscape, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull NoteLandscapeAdapter.ViewHolder holder, int position) {
        // Holders are marked non-recyclable, so RecyclerView does not hand this holder to another
        // position from its pool.
        holder.setIsRecyclable(false);
        holder.bindData(position, notes.get(position));
    }

    @Override
    public int getItemCount() {
        if (ObjectUtils.isEmpty(notes)) {
            return 0;
        }
        return notes.size();
    }

    /**
     * Splits text that no longer fits the page at focusedPosition into the following pages,
     * measured against the given root view, widths, line limit and font; the list is rebound only
     * when NoteUtils reports a change.
     */
    private void refreshLayout(ViewGroup container, List<NoteLandscapeBean> notes, int focusedPosition,
                               int itemWidth, int pageLimit, int lineLimit, FontBean fontBean) {
        boolean modified = NoteUtils.splitOverflowPage(container, notes, focusedPosition, itemWidth, pageLimit, lineLimit, fontBean);

        if (modified) {
            NoteLandscapeAdapter.this.notifyDataSetChanged();
        }

    }

    /**
     * Keeps the focus index on the same page after the page at removed is deleted. Example: with
     * focus 3, removing 1 gives focus 2; removing 3 clears focus and caret to -1; removing 5
     * leaves it at 3.
     */
    private void onPageRemoved(int removed) {
        if (focusedPosition == removed) {
            focusedPosition = -1;
            cursorPosition = -1;
        } else if (focusedPosition > removed) {
            focusedPosition--;
        }
    }

    public class ViewHolder extends BaseRecyclerViewHolder<NoteLandscapeBean> {

        AdapterNoteLandscapeBinding binding;

        public ViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * Deselects stickers on every tracked page except the one at position, so only one page
         * shows a selection; called when a sticker on this page is touched.
         */
        final void pauseOtherStickers(int position) {
            for (Integer key : stickerViews.keySet()) {
                if (!key.equals(position)) {
                    StickerView v = stickerViews.get(key);
                    if (v != null) {
                        v.deselectSticker();
                    }
                }
            }
        }

        /**
         * When true, removes margins, the page number, the add and remove buttons and the caret,
         * and puts text stickers into preview mode. It also shows frames from bitmaps already
         * cached on the bean. When false, it brings the margins and controls back and ends preview
         * mode, but leaves frame visibility as it was.
         */
        public void setEditing(boolean isEditing) {
            // The cast needs the content layout's parent to be a FrameLayout.
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) binding.layoutPrintContent.getLayoutParams();
            int margin = isEditing ? 0 : SizeUtils.dp2px(12);
            layoutParams.setMargins(margin, margin, margin, margin);
            binding.layoutPrintContent.setLayoutParams(layoutParams);
            binding.tvPageNumber.setVisibility(isEditing ? View.GONE : View.VISIBLE);
            binding.ivPageAdd.setVisibility(isEditing ? View.GONE : View.VISIBLE);
            binding.ivPageLess.setVisibility(isEditing ? View.GONE : View.VISIBLE);
            binding.etContent.setCursorVisible(!isEditing);
            binding.stickerView.deselectSticker();

            if (ObjectUtils.isNotEmpty(data.getNoteStickers())) {
                for (StickerBean sticker : data.getNoteStickers()) {
                    if (ObjectUtils.isNotNull(sticker.getSticker()) && sticker.getSticker() instanceof TextSticker) {
                        if (isEditing) {
                            ((TextSticker) sticker.getSticker()).enterPreviewMode();
                        } else {
                            ((TextSticker) sticker.getSticker()).exitPreviewMode();
                        }
                    }
                }
            }

            try {
                // The frame bitmaps are cached by the image loads started in bindData; while a
                // load is unfinished the bitmap is null and that side is skipped.
                if (isEditing && ObjectUtils.isNotNull(data.getLeftFrameBean()) && ObjectUtils.isNotNull(data.getLeftFrameBean().getBitmap())) {
                    binding.ivFrameLeft.getLayoutParams().width = data.getLeftFrameBean().getWidth();
                    binding.ivFrameLeft.setVisibility(View.VISIBLE);
                    binding.ivFrameLeft.setImageBitmap(data.getLeftFrameBean().getBitmap());
                }

                if (isEditing && ObjectUtils.isNotNull(data.getRightFrameBean()) && ObjectUtils.isNotNull(data.getRightFrameBean().getBitmap())) {
                    binding.ivFrameRight.getLayoutParams().width = data.getRightFrameBean().getWidth();
                    binding.ivFrameRight.setVisibility(View.VISIBLE);
                    binding.ivFrameRight.setImageBitmap(data.getRightFrameBean().getBitmap());
                }
            } catch (Exception e) {

            }

        }

        @Override
        public void initViews() {
            super.initViews();
            binding = AdapterNoteLandscapeBinding.bind(itemView);
            // Both widths come from itemWidth as it stands when this holder's views are set up.
            binding.etContent.getLayoutParams().width = itemWidth;
            binding.stickerView.getLayoutParams().width = itemWidth;

        }

        @Override
        public void bindData(int position, NoteLandscapeBean bean) {
            super.bindData(position, bean);
            // The remove button is hidden on the last remaining page, so the list cannot be
            // emptied through it.
            binding.ivPageLess.setVisibility(notes.size() > 1 ? View.VISIBLE : View.GONE);
            binding.tvPageNumber.setText((position + 1) + ".");
            // The text is set before bindListeners adds this bind's text watcher.
            binding.etContent.setText(notes.get(position).getNoteContent());
            binding.etContent.setTextSize(font.getTextSize());
            binding.etContent.setGravity(Gravity.TOP | font.getTextGravity());


            // The caret comes back here only when this page is focused, the saved offset fits
            // within its text, and the line count is within maxLines.
            if (focusedPosition == position && cursorPosition <= notes.get(position).getNoteContent().length()
                    && binding.etContent.getLineCount() <= maxLines) {
                binding.etContent.setSelection(cursorPosition);
                binding.etContent.requestFocus();
            } else if (focusedPosition == position && (cursorPosition > notes.get(position).getNoteContent().length()
                    || binding.etContent.getLineCount() > maxLines)) {
                // The page overflowed: move focus and the remaining cursor offset to the next page
                focusedPosition += 1;
                // Example: a caret at 120 on a page holding 100 characters becomes offset 20, and
                // focus moves to the next index, where that page's bind restores it.
                cursorPosition -=  notes.get(position).getNoteContent().length();
                binding.etContent.clearFocus();
            } else {
                binding.etContent.clearFocus();
            }

             // The frame width and visibility are set at once, but the image loads asynchronously;
             // the callback caches the bitmap on the bean so setEditing can reuse it without
             // loading again.
             if (ObjectUtils.isNotNull(bean.getLeftFrameBean()) && StringUtils.isNotEmpty(bean.getLeftFrameBean().getPic())) {
                 binding.ivFrameLeft.getLayoutParams().width = bean.getLeftFrameBean().getWidth();
                 binding.ivFrameLeft.setVisibility(View.VISIBLE);

                 CoreImageLoader.getAppRequestManager().asBitmap().load(bean.getLeftFrameBean().getPic()).into(new SimpleTarget<Bitmap>() {
                     @Override
                     public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                         bean.getLeftFrameBean().setBitmap(resource);
                         binding.ivFrameLeft.setImageBitmap(resource);
                     }
                 });
            } else {
                 binding.ivFrameLeft.setVisibility(View.GONE);
             }

             // Same handling as the left frame, for the right side.
             if (ObjectUtils.isNotNull(bean.getRightFrameBean()) && StringUtils.isNotEmpty(bean.getRightFrameBean().getPic())) {
                 binding.ivFrameRight.getLayoutParams().width = bean.getRightFrameBean().getWidth();
                 binding.ivFrameRight.setVisibility(View.VISIBLE);

                 CoreImageLoader.getAppRequestManager().asBitmap().load(bean.getRightFrameBean().getPic()).into(new SimpleTarget<Bitmap>() {
                     @Override
                     public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                         bean.getRightFrameBean().setBitmap(resource);
                         binding.ivFrameRight.setImageBitmap(resource);
                     }
                 });
             } else {
                 binding.ivFrameRight.setVisibility(View.GONE);
             }

            binding.etContent.getPaint().setFakeBoldText(font.isBold());
            // Italic is imitated by skewing the paint by -0.5 rather than switching to an italic
            // typeface.
            binding.etContent.getPaint().setTextSkewX(font.isItalic() ? -0.5f : 0);
            binding.etContent.getPaint().setUnderlineText(font.isUnderline());
            binding.etContent.getPaint().setStrikeThruText(font.isStrike());

            // The default font URL selects the system typeface; any other font is loaded by file
            // name from the fonts folder, and if that file is not on disk the current typeface
            // stays.
            String fontUrl = font.getSelectedFontUrl();
            if (fontUrl.equals(TxtTypefaceAdapter.DEFAULT_FONT_URL)) {
                binding.etContent.setTypeface(Typeface.DEFAULT);
            } else {
                String fontPath = CoreConstants.Path.FONTS + FileUtils.getFileName(fontUrl);
                if (FileUtils.isFileExists(fontPath)) {
                    Typeface tf = Typeface.createFromFile(fontPath);
                    binding.etContent.setTypeface(tf);
                }
            }

            // Bound before the layer is recorded and the listeners are attached.
            bindStickers();

            stickerViews.put(position, binding.stickerView);

            bindListeners();
        }

        /**
         * Hides the sticker layer when the page has none; otherwise it sets up icons, the download
         * tap and the operation listener, then adds every sticker.
         */
        private void bindStickers() {
            if (ObjectUtils.isEmpty(data.getNoteStickers())) {
                binding.stickerView.setVisibility(View.GONE);
            } else {
                binding.stickerView.setVisibility(View.VISIBLE);
                binding.stickerView.setDownloadEvent(new DownloadEvent() {
                    @Override
                    public void onActionUp(StickerView stickerView, MotionEvent event) {
                        if (downloadListener != null) {
                            // Reports the download URL of the sticker currently selected in the
                            // tapped layer.
                            downloadListener.onDownloadIconClick(stickerView.getCurrentSticker().getDownloadUrl());
                        }
                    }
                });
                binding.stickerView.initDefaultIcons();
                binding.stickerView.setLocked(false);
                binding.stickerView.setConstrained(true);

                binding.stickerView.setOnStickerOperationListener(new StickerView.OnStickerOperationListener() {
                    @Override
                    public void onStickerAdded(@NonNull Sticker sticker) {

                    }

                    @Override
                    public void onStickerClicked(@NonNull Sticker sticker) {
                        // Move the clicked sticker to the end so it is drawn on top
                        for (StickerBean stickerBean : data.getNoteStickers()){
                            // Leaving the loop right after remove and add keeps the for-each
                            // iterator from advancing over the changed list, which would throw
                            // ConcurrentModificationException.
                            if (StringUtils.equals(stickerBean.getSticker().getStickerId(), sticker.getStickerId())){
                                data.getNoteStickers().remove(stickerBean);
                                data.getNoteStickers().add(stickerBean);
                                break;
                            }
                        }
                    }

                    @Override
                    public void onStickerRemoved(@NonNull Sticker sticker) {
                        // Removes only the first bean whose sticker id matches, breaking at once
                        // for the same iterator reason.
                        for (StickerBean stickerBean : data.getNoteStickers()) {
                            if (StringUtils.equals(stickerBean.getSticker().getStickerId(), sticker.getStickerId())) {
                                data.getNoteStickers().remove(stickerBean);
                                break;
                            }
                        }

                        RxBus.post("NOTE_IS_CONTENT_CHANGED", eventSource);
                    }

                    @Override
                    public void onStickerDragStarted(@NonNull Sticker sticker) {
                        // Stops the parent scroll view from taking the gesture only when
                        // isCurrentStickerTop returns true; drag end releases it again.
                        binding.scrollView.requestDisallowInterceptTouchEvent(binding.stickerView.isCurrentStickerTop());
                        RxBus.post("NOTE_IS_CONTENT_CHANGED", eventSource);
                    }

                    @Override
                    public void onStickerDragEnded(@NonNull Sticker sticker) {
                        binding.scrollView.requestDisallowInterceptTouchEvent(false);
                    }

                    @Override
                    public void onStickerTouched(@NonNull Sticker sticker) {
                        // A touch always blocks scroll interception and clears selections on other
                        // pages.
                        binding.scrollView.requestDisallowInterceptTouchEvent(true);
                        pauseOtherStickers(position);
                    }

                    @Override
                    public void onStickerZoomFinished(@NonNull Sticker sticker) {
                        RxBus.post("NOTE_IS_CONTENT_CHANGED", eventSource);
                    }

                    @Override
                    public void onStickerFlipped(@NonNull Sticker sticker) {
                        RxBus.post("NOTE_IS_CONTENT_CHANGED", eventSource);
                        for (StickerBean stickerBean : data.getNoteStickers()) {
                            if (StringUtils.equals(stickerBean.getSticker().getStickerId(), sticker.getStickerId())) {
                                // Toggles the stored flip flag of the first bean with the same id,
                                // so the bean follows the sticker's orientation.
                                stickerBean.setFlipped(!stickerBean.isFlipped());
                                break;
                            }
                        }
                    }

                    @Override
                    public void onStickerSelected(@NonNull Sticker sticker) {
                        if (sticker instanceof TextSticker) {
                            // A selected text sticker opens an input dialog seeded with its
                            // current text; the callback sets the new text, resizes it and redraws
                            // the layer.
                            TextStickerInputDialog inputDialog = new TextStickerInputDialog(getViewContext(), ((TextSticker) sticker).getText());
                            inputDialog.setCallback(text -> {
                                ((TextSticker) sticker).setText(text);
                                ((TextSticker) sticker).resizeText();
                                binding.stickerView.invalidate();
                            });
                            inputDialog.show();
                        }
                    }

                    @Override
                    public void onLabelTextScaled(int progress) {

                    }

                    @Override
                    public void onStickerDeselected() {

                    }
                });

                // Every sticker is added again on each bind. State 0 places it from the sticker's
                // own centre, scale and angle; state 1, set by replaceSticker, uses the scale,
                // position and angle stored on the bean once.
                for (StickerBean sb : data.getNoteStickers()) {
                    Sticker sticker = sb.getSticker();
                    if (0 == sb.getState()) {
                        // Convert the center point to the top-left position, keeping it within the page width
                        PointF point = sticker.getCenterPoint();
                        // The centre is turned into a left edge and capped so the sticker ends
                        // within the page. Example: centre x 340 and width 100 give 290; with
                        // itemWidth 360 the cap is 260, so x becomes 260.
                        point.x = Math.min((point.x - sticker.getWidth() / 2f), itemWidth - sticker.getWidth());
                        point.y = (point.y - sticker.getHeight() / 2f);
                        binding.stickerView.addStickerWithTransform(sticker, sticker.getCurrentScale(), point, sticker.getCurrentAngle());
                    } else {
                        binding.stickerView.addStickerWithTransform(sticker, sb.getScale(), sb.getPosition(), sb.getAngle());
                        // Reset so later binds place the replaced sticker from its own transform.
                        sb.setState(0);
                    }
                }
            }
        }

        private void bindListeners() {
            // Inserts an empty page after this one, focuses it with the caret at 0 and rebinds,
            // then gives itemListener the new index with a null view.
            binding.ivPageAdd.setOnClickListener(v -> {
                NoteLandscapeBean p = new NoteLandscapeBean();
                notes.add(position + 1, p);
                focusedPosition = position + 1;
                cursorPosition = 0;
                notifyDataSetChanged();
                if (ObjectUtils.isNotNull(itemListener)) {
                    itemListener.onItemClick(null, position + 1);
                }
            });

            binding.ivPageLess.setOnClickListener(v -> {
                // A page with text or stickers is removed only after confirmation, by index; an
                // empty page is removed at once, by object. Both paths then shift focus through
                // onPageRemoved before rebinding.
                if (this.data.getNoteContent().length() > 0 || ObjectUtils.isNotEmpty(data.getNoteStickers())) {
                    CommonAlertDialog.Builder builder = new CommonAlertDialog.Builder(getViewContext());
                    builder.setMessage(getViewContext().getResources().getString(R.string.delete_content_inside_hint));
                    builder.setNegativeButton(getViewContext().getResources().getString(R.string.cancel));
                    builder.setPositiveButton(getViewContext().getResources().getString(R.string.confirm), (dialog, which) -> {
                        dialog.dismiss();
                        notes.remove(position);
                        onPageRemoved(position);
                        NoteLandscapeAdapter.this.notifyDataSetChanged();
                    });
                    builder.show();
                } else {
                    notes.remove(data);
                    onPageRemoved(position);
                    NoteLandscapeAdapter.this.notifyDataSetChanged();
                }

            });

            // Each edit posts a content-changed event and records this page and its caret. Only
            // when the text differs from the bean is it stored and reflowed against the activity's
            // root view, so the holder's context must be an Activity.
            binding.etContent.addTextChangedListener(new OnEditTextWatcher() {
                @Override
                public void afterTextChanged(Editable s) {
                    RxBus.post("NOTE_IS_CONTENT_CHANGED", eventSource);
                    focusedPosition = position;
                    cursorPosition = binding.etContent.getSelectionStart();

                    if (!StringUtils.equals(s.toString(), data.getNoteContent())) {
                        notes.get(position).setNoteContent(s.toString());
                        refreshLayout((ViewGroup) ((Activity) getViewContext()).getWindow().getDecorView().getRootView(), notes, position,
                                itemWidth, NoteUtils.getBasePageWidth(), maxLines, font);
                    }
                }
            });

            // Gaining focus records this page and caret so the next full rebind returns focus
            // here.
            binding.etContent.setOnFocusChangeListener((v, hasFocus) -> {
                if (hasFocus) {
                    focusedPosition = position;
                    cursorPosition = binding.etContent.getSelectionStart();
                }
            });
        }
    }

    /**
     * Replaces the list, width, line cap and font, clears focus and caret, and rebinds everything;
     * later edits land in the caller's list object.
     */
    public void setData(List<NoteLandscapeBean> notes, int itemWidth, int maxLines, FontBean font) {
        this.notes = notes;
        this.itemWidth = itemWidth;
        this.maxLines = maxLines;
        this.font = font;
        this.focusedPosition = -1;
        this.cursorPosition = -1;
        notifyDataSetChanged();
    }

    public void setDownloadListener(IClickDownloadIconListener downloadListener) {
        this.downloadListener = downloadListener;
    }

    /**
     * Does nothing when there are no pages; otherwise it adds to the focused page, or page 0,
     * creating the sticker list if it is empty.
     */
    public void addSticker(StickerBean bean) {
        if (ObjectUtils.isEmpty(notes)) {
            return;
        }
        NoteLandscapeBean note = notes.get(Math.max(focusedPosition, 0));
        if (ObjectUtils.isEmpty(note.getNoteStickers())) {
            note.setNoteStickers(new ArrayList<>());
        }
        note.getNoteStickers().add(bean);
        notifyDataSetChanged();
    }

    /**
     * Sets both frames on the focused page, or on page 0, so at least one page must exist.
     */
    public void setFrameBeans(FeedPicBean left, FeedPicBean right) {
        NoteLandscapeBean note = notes.get(Math.max(focusedPosition, 0));
        note.setLeftFrameBean(left);
        note.setRightFrameBean(right);
        notifyDataSetChanged();
    }

    public void setItemListener(BaseRecyclerViewItemListener itemListener) {
        this.itemListener = itemListener;
    }

    /**
     * Finds the first bean on any page whose sticker id matches and swaps in the new sticker. It
     * keeps the old scale and angle and stores a top-left position capped the same way as in
     * bindStickers. State 1 makes the next bind use those stored values; the method stops after
     * the first match and does nothing if none is found.
     */
    public void replaceSticker(Sticker sticker) {
        for (NoteLandscapeBean note : notes) {
            if (ObjectUtils.isEmpty(note.getNoteStickers())) {
                continue;
            }
            for (int i = 0; i < note.getNoteStickers().size(); i++) {
                StickerBean sb = note.getNoteStickers().get(i);
                Sticker oldSticker = sb.getSticker();
                if (StringUtils.equals(oldSticker.getStickerId(), sticker.getStickerId())) {
                    sb.setState(1);
                    sb.setSticker(sticker);
                    sb.setScale(oldSticker.getCurrentScale());
                    sb.setAngle(oldSticker.getCurrentAngle());
                    PointF point = oldSticker.getCenterPoint();
                    point.x = Math.min((point.x - oldSticker.getWidth() / 2f), itemWidth - oldSticker.getWidth());
                    point.y = (point.y - oldSticker.getHeight() / 2f);
                    sb.setPosition(point);
                    notifyDataSetChanged();
                    return;
                }
            }
        }
    }

    /**
     * Number of stickers on the focused page, or page 0, plus one; a page with 3 stickers gives 4,
     * and a page with none gives 1.
     */
    public int getStickerSlotCount() {
        NoteLandscapeBean note = notes.get(Math.max(focusedPosition, 0));
        if (ObjectUtils.isEmpty(note.getNoteStickers())) {
            return 1;
        }
        return note.getNoteStickers().size() + 1;
    }

}
