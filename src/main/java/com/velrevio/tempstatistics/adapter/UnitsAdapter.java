/*
 * Binds the dosage units of dataList plus a trailing add row, and reports user actions through
 * UnitsAdapterListener. Text confirmed in the add row goes to addUnits. A delete tap in edit mode
 * goes to deleteUnits with the row's position. A row tap outside edit mode goes to getSelectString
 * with the unit's name. changeEditFlag and changeSelectString each store their value and redraw
 * every row, and selectString decides which row shows the select marker. The adapter itself never
 * changes dataList, so rows added or removed by the listener show only once the adapter is
 * notified.
 */
package com.velrevio.tempstatistics.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velrevio.tempstatistics.R;
import com.velrevio.tempstatistics.database.entity.ZTB_MEDISUNIT;
import com.velrevio.tempstatistics.utils.SystemUtil;
import com.velrevio.tempstatistics.utils.customview.ActionEditText;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Adapter for the dosage-unit list, the sibling of FreqAdapter: one row per ZTB_MEDISUNIT in
 * dataList, then always one trailing "add" row (view type 1). Edit mode, the selection marker and
 * the add row's state are all rebuilt on each bind.
 */
public final class UnitsAdapter extends RecyclerView.Adapter<UnitsAdapter.UnitsAdapterHolder> {

    private Context mContext;
    private ArrayList<ZTB_MEDISUNIT> dataList;
    private boolean editFlag;
    private UnitsAdapterListener listener;
    /**
     * Name of the unit whose row shows the select marker.
     */
    private String selectString;

    public UnitsAdapter(Context context, ArrayList<ZTB_MEDISUNIT> dataList) {
        mContext = context;
        this.dataList = dataList;
        this.selectString = "";
    }

    public final void changeEditFlag(boolean flag) {
        editFlag = flag;
        notifyDataSetChanged();
    }

    public final void changeSelectString(String s) {
        selectString = s;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // The extra row is the add row, so an empty dataList still shows it.
        return dataList.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        return position == dataList.size() ? 1 : 0;
    }

    public final void setListener(UnitsAdapterListener unitsAdapterListener) {
        listener = unitsAdapterListener;
    }

    @Override
    public void onBindViewHolder(@NotNull final UnitsAdapterHolder holder, final int position) {
        if (position == dataList.size()) {
            // A tap swaps the label for the editor and opens the keyboard on it.
            holder.itemView.setOnClickListener(view -> {
                holder.getAddTv().setVisibility(View.GONE);
                holder.getAddEt().setVisibility(View.VISIBLE);
                SystemUtil.showEdittextKeyboard(holder.getAddEt(), mContext);
            });
            holder.getAddEt().setOnEditorActionListener((textView, actionId, keyEvent) -> {
                // Only the IME "done" action counts; blank text is not passed on.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    String text = holder.getAddEt().getText().toString();
                    // Whitespace-only text is dropped, but other text is passed as typed, without
                    // trimming: " mg" reaches addUnits with its leading space.
                    if (!kotlin.text.StringsKt.isBlank(text) && listener != null) {
                        listener.addUnits(text);
                    }
                }
                // Returning false leaves the action unconsumed, so the editor's default handling
                // still runs.
                return false;
            });
            // Each bind resets the add row to its label with an empty, hidden editor. Any full
            // redraw, such as those from changeEditFlag and changeSelectString, therefore closes
            // an open editor and drops its text.
            holder.getAddTv().setText(mContext.getString(R.string.Taptoaddaunit));
            holder.getAddTv().setVisibility(View.VISIBLE);
            holder.getAddEt().setVisibility(View.GONE);
            holder.getAddEt().setText("");
        } else {
            final ZTB_MEDISUNIT unit = dataList.get(position);
            if (editFlag) {
                holder.getDeleteIv().setVisibility(View.VISIBLE);
                holder.getDeleteIv().setOnClickListener(view -> {
                    if (listener != null) {
                        // This is the position captured at bind time.
                        listener.deleteUnits(position);
                    }
                });
                // Row clicks do nothing while editing
                holder.itemView.setOnClickListener(view -> {
                });
            } else {
                holder.getDeleteIv().setVisibility(View.GONE);
                holder.itemView.setOnClickListener(view -> {
                    if (listener != null) {
                        listener.getSelectString(unit.getZMEDISUNIT());
                    }
                });
            }
            holder.getNameTv().setText(unit.getZMEDISUNIT());
            // The match is exact and case-sensitive. INVISIBLE keeps the marker's space, so the
            // row's layout does not shift when the selection moves.
            holder.getSelectIv().setVisibility(selectString.equals(unit.getZMEDISUNIT()) ? View.VISIBLE : View.INVISIBLE);
        }
    }

    @NotNull
    @Override
    public UnitsAdapterHolder onCreateViewHolder(@NotNull ViewGroup viewGroup, int viewType) {
        // View type 0 is a unit row; the only other type, 1, is the add row.
        int layout = viewType == 0 ? R.layout.item_units : R.layout.item_units_add;
        return new UnitsAdapterHolder(LayoutInflater.from(mContext).inflate(layout, viewGroup, false));
    }

    public interface UnitsAdapterListener {
        void addUnits(@NotNull String text);

        void deleteUnits(int position);

        void getSelectString(@NotNull String text);
    }

    /**
     * One holder type serves both layouts: a normal row has no add views and the add row has no
     * name, delete or select views.
     */
    public static final class UnitsAdapterHolder extends RecyclerView.ViewHolder {
        /**
         * findViewById returns null for ids missing from the inflated layout, so each holder fills
         * only its own layout's fields, and onBindViewHolder uses only those.
         */
        @Nullable
        private final ActionEditText addEt;
        @Nullable
        private final TextView addTv;
        @Nullable
        private final ImageView deleteIv;
        @Nullable
        private final TextView nameTv;
        @Nullable
        private final ImageView selectIv;

        public UnitsAdapterHolder(@NotNull View view) {
            super(view);
            this.nameTv = view.findViewById(R.id.tv_item_units_name);
            this.deleteIv = view.findViewById(R.id.iv_item_units_delete);
            this.selectIv = view.findViewById(R.id.iv_item_units_select);
            this.addTv = view.findViewById(R.id.tv_item_nuits_add);
            this.addEt = view.findViewById(R.id.et_item_nuits_add);
        }

        public final ActionEditText getAddEt() {
            return addEt;
        }

        public final TextView getAddTv() {
            return addTv;
        }

        public final ImageView getDeleteIv() {
            return deleteIv;
        }

        public final TextView getNameTv() {
            return nameTv;
        }

        public final ImageView getSelectIv() {
            return selectIv;
        }
    }
}
