/*
 * Backs a RecyclerView grid whose cells come straight from the LocalMedia list. The item count
 * adds one trailing add cell while the list holds fewer than selectMax entries. onBindViewHolder
 * branches on the view type: the add cell forwards taps to the add listener; a picture cell loads
 * a preview with Glide, shows a duration for video or audio, and routes delete, tap and long-tap
 * events. Each handler reads the holder's position when tapped, so it stays correct after earlier
 * removals shift the items.
 */
package com.cn.quanerel.userinfo.photo.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.cn.quanerel.R;
import com.cn.quanerel.userinfo.photo.listener.OnItemLongClickListener;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnItemClickListener;
import com.luck.picture.lib.tools.DateUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The grid of chosen pictures. While fewer than selectMax are chosen, one more cell at the end
 * shows the add-picture image and calls onAddPicClick when tapped; it has the view type
 * PictureConfig.TYPE_CAMERA (1), every picture cell PictureConfig.TYPE_PICTURE. Each picture has a
 * delete button; videos and audio show their duration.
 */
public class GridImageAdapter extends RecyclerView.Adapter<GridImageAdapter.ViewHolder> {

    private Context context;
    private LayoutInflater inflater;
    private List<LocalMedia> list = new ArrayList<>();
    /**
     * setSelectMax does not notify the grid, so a change appears only on the next refresh the
     * caller triggers.
     */
    private int selectMax = 9;
    private int addPicResId;

    private onAddPicClickListener mOnAddPicClickListener;
    private OnItemClickListener mItemClickListener;
    private OnItemLongClickListener mItemLongClickListener;

    /**
     * @param addPicResId image of the add cell; 0 gives the default add image
     */
    public GridImageAdapter(Context context, onAddPicClickListener onAddPicClickListener, int addPicResId) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.mOnAddPicClickListener = onAddPicClickListener;
        this.addPicResId = addPicResId != 0 ? addPicResId : R.mipmap.write_button_add_rightangle;
    }

    public void setSelectMax(int selectMax) {
        this.selectMax = selectMax;
    }

    /**
     * The adapter keeps and shows this very list; a null list shows no pictures.
     */
    public void setList(List<LocalMedia> list) {
        // Replacing the list does not notify the grid; the caller refreshes it.
        this.list = list != null ? list : new ArrayList<LocalMedia>();
    }

    public List<LocalMedia> getData() {
        return list;
    }

    /**
     * Removes the picture at the position from the data; the caller tells the grid.
     */
    public void remove(int position) {
        // A position outside the list is ignored rather than throwing.
        if (position >= 0 && position < list.size()) {
            list.remove(position);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mItemClickListener = listener;
    }

    public void setItemLongClickListener(OnItemLongClickListener listener) {
        this.mItemLongClickListener = listener;
    }

    @Override
    public int getItemCount() {
        // Example: with selectMax 9 and 4 pictures there are 5 cells, the last one the add cell;
        // with 9 pictures there are 9 cells and no add cell.
        return list.size() < selectMax ? list.size() + 1 : list.size();
    }

    @Override
    public int getItemViewType(int position) {
        return isShowAddItem(position) ? PictureConfig.TYPE_CAMERA : PictureConfig.TYPE_PICTURE;
    }

    private boolean isShowAddItem(int position) {
        // Index list.size() exists only when getItemCount added the extra cell, so a full list
        // never reaches the add type.
        return position == list.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Both view types share one layout; binding decides what each one shows.
        return new ViewHolder(inflater.inflate(R.layout.item_filter_image, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, int position) {
        if (getItemViewType(position) == PictureConfig.TYPE_CAMERA) {
            viewHolder.mImg.setImageResource(addPicResId);
            viewHolder.mImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnAddPicClickListener != null) {
                        mOnAddPicClickListener.onAddPicClick();
                    }
                }
            });
            // Holders are recycled between the two types, so the add cell clears the long-click
            // listener and hides the delete and duration views that a picture cell left behind.
            viewHolder.mImg.setOnLongClickListener(null);
            // INVISIBLE, unlike GONE, keeps the button's space in the layout.
            viewHolder.mIvDel.setVisibility(View.INVISIBLE);
            viewHolder.tvDuration.setVisibility(View.GONE);
            return;
        }

        viewHolder.mIvDel.setVisibility(View.VISIBLE);
        viewHolder.mIvDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is read at tap time, not captured at bind time; NO_POSITION means
                // the holder is being removed or is not laid out yet.
                int index = viewHolder.getAdapterPosition();
                if (index != RecyclerView.NO_POSITION && index < list.size()) {
                    list.remove(index);
                    notifyItemRemoved(index);
                    // Rebinds the cells from the removed index onward. Example: removing index 2
                    // from 5 pictures leaves 4, so the range starts at 2 with a count of 4.
                    notifyItemRangeChanged(index, list.size());
                }
            }
        });

        LocalMedia media = list.get(position);
        // Reduces the MIME string to a PictureConfig type constant so that video, audio and images
        // can be told apart.
        int mediaType = PictureMimeType.getMimeType(media.getMimeType());
        long duration = media.getDuration();
        if (mediaType == PictureConfig.TYPE_VIDEO || mediaType == PictureConfig.TYPE_AUDIO) {
            viewHolder.tvDuration.setVisibility(View.VISIBLE);
            // The icon sits at the start of the duration text: the audio icon for audio, otherwise
            // the video icon.
            viewHolder.tvDuration.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    mediaType == PictureConfig.TYPE_AUDIO ? R.drawable.picture_icon_audio : R.drawable.picture_icon_video, 0, 0, 0);
            viewHolder.tvDuration.setText(DateUtils.formatDurationTime(duration));
        } else {
            viewHolder.tvDuration.setVisibility(View.GONE);
        }

        // Audio has no frame to show, so it gets a fixed placeholder; every other type is loaded
        // from the path that getShowPath chooses.
        if (mediaType == PictureConfig.TYPE_AUDIO) {
            viewHolder.mImg.setImageResource(R.drawable.picture_audio_placeholder);
        } else {
            Glide.with(viewHolder.itemView.getContext())
                    .load(getShowPath(media))
                    .centerCrop()
                    .into(viewHolder.mImg);
        }

        viewHolder.mImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int index = viewHolder.getAdapterPosition();
                if (mItemClickListener != null && index != RecyclerView.NO_POSITION) {
                    mItemClickListener.onItemClick(v, index);
                }
            }
        });
        viewHolder.mImg.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                int index = viewHolder.getAdapterPosition();
                if (mItemLongClickListener != null && index != RecyclerView.NO_POSITION) {
                    mItemLongClickListener.onItemLongClick(viewHolder, index, v);
                    // Returning true consumes the long press, so no ordinary click follows it;
                    // without a listener, false lets the event continue.
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * The compressed copy once there is one, else the cropped copy, else the picture itself.
     */
    private String getShowPath(LocalMedia media) {
        // Each flag is checked together with its path, so a flag that is set with an empty path
        // falls through to the next choice.
        if (media.isCompressed() && !TextUtils.isEmpty(media.getCompressPath())) {
            return media.getCompressPath();
        }
        if (media.isCut() && !TextUtils.isEmpty(media.getCutPath())) {
            return media.getCutPath();
        }
        return media.getPath();
    }

    /**
     * Looks up the three views once per holder; every later bind reuses them.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        ImageView mImg;
        ImageView mIvDel;
        TextView tvDuration;

        public ViewHolder(View view) {
            super(view);
            mImg = view.findViewById(R.id.fiv);
            mIvDel = view.findViewById(R.id.iv_del);
            tvDuration = view.findViewById(R.id.tv_duration);
        }
    }

    public interface onAddPicClickListener {
        void onAddPicClick();
    }
}
