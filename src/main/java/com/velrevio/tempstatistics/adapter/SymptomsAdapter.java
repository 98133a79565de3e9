/*
 * Shows ZTB_SYMPTOMS names in a RecyclerView in one of two modes chosen by selectSymFlag. In
 * selection mode each row shows a check image when its name is in selectList, and tapping the row
 * adds or removes that name and updates the image at once. Otherwise rows show an arrow image and
 * no click handler is set here. selectList starts empty and is shared with callers through
 * getSelectList and setSelectList, so it carries the chosen symptoms out of the adapter.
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
import com.velrevio.tempstatistics.database.entity.ZTB_SYMPTOMS;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

import java.util.ArrayList;

/**
 * 类功能：用于症状列表的adapter适配类
 */
public final class SymptomsAdapter extends RecyclerView.Adapter<SymptomsAdapter.SymptomsAdapterHolder> {
    /**
     * Rows to display, read by position in onBindViewHolder. setDataList swaps it without
     * notifying the view.
     */
    private ArrayList<ZTB_SYMPTOMS> dataList;

    private Context mContext;
    /**
     * Selected symptom names, compared by string equality, so every row with the same ZSYMPTOM
     * text shares one selected state.
     */
    private ArrayList<String> selectList;
    /**
     * Read on each bind; after setSelectSymFlag the caller must refresh the view for existing rows
     * to change mode.
     */
    private boolean selectSymFlag;

    public final ArrayList<ZTB_SYMPTOMS> getDataList() {
        return this.dataList;
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public final Context getMContext() {
        return this.mContext;
    }

    public final ArrayList<String> getSelectList() {
        return this.selectList;
    }

    public final boolean getSelectSymFlag() {
        return this.selectSymFlag;
    }

    public final void setDataList(ArrayList<ZTB_SYMPTOMS> dataList) {
        if (dataList == null) {
            Intrinsics.checkNotNullParameter(null, "<set-?>");
            throw null;
        } else {
            this.dataList = dataList;
        }
    }

    public final void setMContext(Context mContext) {
        if (mContext == null) {
            Intrinsics.checkNotNullParameter(null, "<set-?>");
            throw null;
        } else {
            this.mContext = mContext;
        }
    }

    public final void setSelectList(ArrayList<String> selectList) {
        if (selectList == null) {
            Intrinsics.checkNotNullParameter(null, "<set-?>");
            throw null;
        } else {
            this.selectList = selectList;
        }
    }

    public final void setSelectSymFlag(boolean selectSymFlag) {
        this.selectSymFlag = selectSymFlag;
    }

    public SymptomsAdapter(Context mContext, ArrayList<ZTB_SYMPTOMS> dataList) {
        super();
        if (mContext == null) {
            Intrinsics.checkNotNullParameter(null, "mContext");
            throw null;
        } else if (dataList == null) {
            Intrinsics.checkNotNullParameter(null, "dataList");
            throw null;
        } else {
            // Created before any bind, so contains, add and remove in onBindViewHolder never see a
            // null list.
            this.selectList = new ArrayList<String>();
            this.mContext = mContext;
            this.dataList = dataList;
        }
    }

    @Override
    public void onBindViewHolder(final SymptomsAdapterHolder holder, int position) {
        if (holder == null) {
            Intrinsics.checkNotNullParameter(null, "holder");
            throw null;
        } else {
            // The row's entity is wrapped in a final holder object so the click listener created
            // below can read it after this method returns.
            final Ref.ObjectRef ztbSymptoms = new Ref.ObjectRef<ZTB_SYMPTOMS>();
            ZTB_SYMPTOMS symptoms = this.dataList.get(position);
            Intrinsics.checkNotNullExpressionValue(symptoms, "dataList.get(position)");
            ztbSymptoms.element = symptoms;
            TextView nameTv = holder.getNameTv();
            Intrinsics.checkNotNullExpressionValue(nameTv, "holder.nameTv");
            // The name is shown as stored, with no null check; the null check happens only when
            // the row is tapped.
            nameTv.setText(((ZTB_SYMPTOMS) ztbSymptoms.element).getZSYMPTOM());
            if (this.selectSymFlag) {
                // The check image is set on every bind in this mode, because the same holder may
                // have shown the arrow image before.
                holder.getCellIv().setImageDrawable(this.mContext.getDrawable(R.drawable.icon_right2x));
                // Visibility follows membership in selectList, so a recycled holder shows the
                // state of its new row and not the previous one.
                if (CollectionsKt.contains(this.selectList, ((ZTB_SYMPTOMS) ztbSymptoms.element).getZSYMPTOM())) {
                    ImageView cellIv = holder.getCellIv();
                    Intrinsics.checkNotNullExpressionValue(cellIv, "holder.cellIv");
                    cellIv.setVisibility(View.VISIBLE);
                } else {
                    ImageView cellIv = holder.getCellIv();
                    Intrinsics.checkNotNullExpressionValue(cellIv, "holder.cellIv");
                    cellIv.setVisibility(View.INVISIBLE);
                }

                // Tapping a row toggles the symptom in the selection
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View v) {
                        if (CollectionsKt.contains(SymptomsAdapter.this.getSelectList(), ((ZTB_SYMPTOMS) ztbSymptoms.element).getZSYMPTOM())) {
                            String symptom = ((ZTB_SYMPTOMS) ztbSymptoms.element).getZSYMPTOM();
                            if (symptom == null) {
                                Intrinsics.throwNpe();
                                throw null;
                            }
                            // remove(Object) drops only the first equal entry; add never inserts a
                            // name that is already present, so at most one entry exists per name.
                            SymptomsAdapter.this.getSelectList().remove(symptom);
                            ImageView cellIv = holder.getCellIv();
                            Intrinsics.checkNotNullExpressionValue(cellIv, "holder.cellIv");
                            cellIv.setVisibility(View.INVISIBLE);
                        } else {
                            String symptom = ((ZTB_SYMPTOMS) ztbSymptoms.element).getZSYMPTOM();
                            if (symptom == null) {
                                Intrinsics.throwNpe();
                                throw null;
                            }
                            SymptomsAdapter.this.getSelectList().add(symptom);
                            ImageView cellIv = holder.getCellIv();
                            Intrinsics.checkNotNullExpressionValue(cellIv, "holder.cellIv");
                            cellIv.setVisibility(View.VISIBLE);
                        }

                    }
                });
            } else {
                // In non-selection mode only the image changes to an arrow, and its visibility is
                // left as it was.
                holder.getCellIv().setImageDrawable(this.mContext.getDrawable(R.drawable.cell_arrow_right2x));
            }

        }
    }

    @Override
    public SymptomsAdapterHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (parent == null) {
            Intrinsics.checkNotNullParameter(null, "parent");
            throw null;
        } else {
            // attachToRoot is false because RecyclerView attaches the row itself; parent supplies
            // the layout params.
            View view = LayoutInflater.from(this.mContext).inflate(R.layout.item_symptoms, parent, false);
            Intrinsics.checkNotNullExpressionValue(view, "view");
            return new SymptomsAdapterHolder(view);
        }
    }

    /**
     * Holds the name text and the check or arrow image of one item_symptoms row, found once in the
     * constructor.
     */
    public static final class SymptomsAdapterHolder extends RecyclerView.ViewHolder {
        private TextView nameTv;
        private ImageView cellIv;

        public final ImageView getCellIv() {
            return this.cellIv;
        }

        public final TextView getNameTv() {
            return this.nameTv;
        }

        public final void setCellIv(ImageView cellIv) {
            this.cellIv = cellIv;
        }

        public final void setNameTv(TextView nameTv) {
            this.nameTv = nameTv;
        }

        public SymptomsAdapterHolder(View itemView) {
            super(itemView);
            if (itemView == null) {
                Intrinsics.checkNotNullParameter(null, "itemView");
                throw null;
            } else {
                this.nameTv = itemView.findViewById(R.id.tv_item_symptoms_name);
                this.cellIv = itemView.findViewById(R.id.iv_item_symptoms_cell);
            }
        }
    }
}
