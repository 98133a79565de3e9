/*
 * Lists sound names in a RecyclerView and marks exactly one row with an image at index selectNum.
 * changeSelect stores a new index and rebinds all rows, and onBindViewHolder shows the image only
 * on the row whose position equals it. The holder finds the text and image views once when the
 * item_sounds layout is inflated.
 */
package com.velrevio.tempstatistics.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velrevio.tempstatistics.R;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;

/**
 * 类功能：用于提示音列表的adapter适配器
 */
public final class SoundsAdapter extends RecyclerView.Adapter<SoundsAdapter.SoundsAdapterViewHolder> {
    private ArrayList<String> dataList;
    private Context mContext;
    /**
     * Position of the marked row. It starts at 0, so the first row is marked until changeSelect is
     * called; a value outside 0..size-1 marks no row.
     */
    private int selectNum;

    /**
     * notifyDataSetChanged rebinds every row, which clears the old mark as well as drawing the new
     * one. Example: moving from 0 to 3 hides row 0's image and shows row 3's.
     */
    public final void changeSelect(int index) {
        this.selectNum = index;
        this.notifyDataSetChanged();
    }

    public final ArrayList<String> getDataList() {
        return dataList;
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public final Context getMContext() {
        return this.mContext;
    }

    /**
     * Only swaps the reference, without notifying the view, and leaves selectNum as it was, so the
     * mark stays on the same position in the new list.
     */
    public final void setDataList(ArrayList<String> dataList) {
        if (dataList == null) {
            Intrinsics.checkParameterIsNotNull(null, "<set-?>");
            throw null;
        } else {
            this.dataList = dataList;
        }
    }

    public final void setMContext(Context mContext) {
        if (mContext == null) {
            Intrinsics.checkParameterIsNotNull(null, "<set-?>");
            throw null;
        } else {
            this.mContext = mContext;
        }
    }

    public SoundsAdapter(Context mContext, ArrayList<String> dataList) {
        super();
        if (mContext == null) {
            Intrinsics.checkParameterIsNotNull(null, "mContext");
            throw null;
        } else if (dataList == null) {
            Intrinsics.checkParameterIsNotNull(null, "dataList");
            throw null;
        } else {
            this.mContext = mContext;
            this.dataList = dataList;
        }
    }

    @Override
    public void onBindViewHolder(SoundsAdapterViewHolder holder, int position) {
        if (holder == null) {
            Intrinsics.checkParameterIsNotNull(null, "holder");
            throw null;
        } else {
            TextView soundTv = holder.getSoundTv();
            Intrinsics.checkExpressionValueIsNotNull(soundTv, "holder.soundTv");
            soundTv.setText(this.dataList.get(position));
            // The image is set in both branches because holders are recycled; a holder that was
            // marked before would otherwise keep its mark.
            if (this.selectNum == position) {
                ImageView soundIv = holder.getSoundIv();
                Intrinsics.checkExpressionValueIsNotNull(soundIv, "holder.soundIv");
                soundIv.setVisibility(View.VISIBLE);
            } else {
                ImageView soundIv = holder.getSoundIv();
                Intrinsics.checkExpressionValueIsNotNull(soundIv, "holder.soundIv");
                // INVISIBLE rather than GONE keeps the image's space, so unmarked rows keep the
                // same layout as the marked one.
                soundIv.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public SoundsAdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (parent == null) {
            Intrinsics.checkParameterIsNotNull(null, "parent");
            throw null;
        } else {
            View view = LayoutInflater.from(this.mContext).inflate(R.layout.item_sounds, parent, false);
            Intrinsics.checkExpressionValueIsNotNull(view, "view");
            return new SoundsAdapterViewHolder(view);
        }
    }

    /**
     * Holds the text and mark views of one item_sounds row, found once in the constructor.
     */
    public static final class SoundsAdapterViewHolder extends RecyclerView.ViewHolder {
        private TextView soundTv;
        private ImageView soundIv;

        public final ImageView getSoundIv() {
            return this.soundIv;
        }

        public final TextView getSoundTv() {
            return this.soundTv;
        }

        public final void setSoundIv(ImageView soundIv) {
            this.soundIv = soundIv;
        }

        public final void setSoundTv(TextView soundTv) {
            this.soundTv = soundTv;
        }

        public SoundsAdapterViewHolder(View itemView) {
            super(itemView);
            if (itemView == null) {
                Intrinsics.checkParameterIsNotNull(null, "itemView");
                throw null;
            } else {
                this.soundTv = itemView.findViewById(R.id.tv_item_sounds);
                this.soundIv = itemView.findViewById(R.id.iv_item_sounds);
            }
        }
    }
}
