/*
 * Shows a list of frequency entries in a RecyclerView, with one extra "add" row after the last
 * entry. Two pieces of adapter state shape every row. editFlag swaps row taps for a visible delete
 * button, and selectString marks the row whose text equals it. The adapter never changes dataList
 * or selectString in response to taps. It reports them through UnitsAdapterListener, and the
 * caller must update the data and call changeSelectString or a notify method for the screen to
 * follow.
 */
package com.velrevio.tempstatistics.adapter;

import android.content.Context;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velrevio.tempstatistics.R;
import com.velrevio.tempstatistics.base.ExpandUtilsKt;
import com.velrevio.tempstatistics.database.entity.ZTB_FREQUENCY;
import com.velrevio.tempstatistics.utils.SystemUtil;
import com.velrevio.tempstatistics.utils.customview.ActionEditText;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import kotlin.text.StringsKt;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class FreqAdapter extends RecyclerView.Adapter<FreqAdapter.UnitsAdapterHolder> {

    private Context mContext;
    /**
     * The adapter keeps this list reference rather than a copy, so the caller's changes to the
     * same list show after the next notify.
     */
    private ArrayList<ZTB_FREQUENCY> dataList;
    private boolean editFlag;
    private UnitsAdapterListener listener;
    /**
     * Starts empty, so no row is marked until changeSelectString is called. It must stay non-null,
     * because binding calls equals on it.
     */
    private String selectString;

    public FreqAdapter(Context context, ArrayList<ZTB_FREQUENCY> dataList) {
        mContext = context;
        this.dataList = dataList;
        this.selectString = "";
    }

    /**
     * notifyDataSetChanged rebinds every row, which is what swaps each row between the
     * delete-button mode and the selectable mode.
     */
    public final void changeEditFlag(boolean flag) {
        editFlag = flag;
        notifyDataSetChanged();
    }

    /**
     * Passing null here makes the next bind of any frequency row throw at selectString.equals, so
     * callers must pass a non-null string.
     */
    public final void changeSelectString(String s) {
        ExpandUtilsKt.LogShow(this, "传过来的" + s);
        selectString = s;
        notifyDataSetChanged();
    }

    public final ArrayList<ZTB_FREQUENCY> getDataList() {
        return dataList;
    }

    @Override
    public int getItemCount() {
        // One slot past the data holds the add row. An empty list gives a count of 1, with only
        // the add row shown.
        return dataList.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // The add row is type 1 and every data row is type 0. onCreateViewHolder relies on these
        // exact values to choose the layout.
        if (position == dataList.size()) {
            return 1;
        } else {
            return 0;
        }
    }

    public final UnitsAdapterListener getListener() {
        return listener;
    }

    public final Context getMContext() {
        return mContext;
    }

    /**
     * Only swaps the reference and does not notify, so the caller must trigger a refresh
     * afterwards.
     */
    public final void setDataList(@NotNull ArrayList<ZTB_FREQUENCY> arrayList) {
        this.dataList = arrayList;
    }

    public final void setListener(UnitsAdapterListener unitsAdapterListener) {
        listener = unitsAdapterListener;
    }

    public final void setMContext(@NotNull Context context) {
        this.mContext = context;
    }

    @Override
    public void onBindViewHolder(@NotNull final UnitsAdapterHolder holder, final int position) {
        // The add row, bound at position dataList.size().
        if (position == dataList.size()) {
            // Tapping the add row turns the label into an input field and opens the keyboard for
            // it.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    TextView textView = holder.getAddTv();
                    Intrinsics.checkNotNullExpressionValue(textView, "holder.addTv");
                    textView.setVisibility(View.GONE);
                    EditText editText = holder.getAddEt();
                    Intrinsics.checkNotNullExpressionValue(editText, "holder.addEt");
                    editText.setVisibility(View.VISIBLE);
                    SystemUtil.showEdittextKeyboard(holder.getAddEt(), getMContext());
                }
            });
            holder.getAddEt().setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public final boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                    // Editor actions other than "done" are ignored. Returning false lets the
                    // default handling, such as closing the keyboard, still run.
                    if (actionId == EditorInfo.IME_ACTION_DONE) {
                        EditText editText = holder.getAddEt();
                        Intrinsics.checkNotNullExpressionValue(editText, "holder.addEt");
                        Editable text = editText.getText();
                        Intrinsics.checkNotNullExpressionValue(text, "holder.addEt.text");
                        // Blank text is not passed on, and with no listener set the
                        // entry is dropped. The field is not cleared here; the next bind clears
                        // it.
                        if (!StringsKt.isBlank(text) && getListener() != null) {
                            UnitsAdapterListener listener = getListener();
                            if (listener == null) {
                                Intrinsics.throwNpe();
                                throw null;
                            }
                            ActionEditText actionEditText = holder.getAddEt();
                            Intrinsics.checkNotNullExpressionValue(actionEditText, "holder.addEt");
                            // The raw text is passed without trimming. For example, "  Weekly "
                            // arrives with its spaces.
                            listener.addUnits(actionEditText.getText().toString());
                        }
                    }
                    return false;
                }
            });
            // Every bind resets the add row to its label state with an empty, hidden field. Any
            // rebind, such as one from changeEditFlag, therefore discards text the user had typed
            // but not submitted.
            TextView textView = holder.getAddTv();
            Intrinsics.checkNotNullExpressionValue(textView, "holder.addTv");
            textView.setText(mContext.getString(R.string.Taptoaddafrequency));
            textView.setVisibility(View.VISIBLE);
            EditText editText = holder.getAddEt();
            Intrinsics.checkNotNullExpressionValue(editText, "holder.addEt");
            editText.setVisibility(View.GONE);
            holder.getAddEt().setText("");
        } else {
            // The holder keeps the item bound at this point, so a later tap reports this row's
            // frequency even after the view is reused.
            final Ref.ObjectRef ztbFrequency = new Ref.ObjectRef<>();
            Object object = dataList.get(position);
            Intrinsics.checkNotNullExpressionValue(object, "dataList.get(position)");
            ztbFrequency.element = (ZTB_FREQUENCY) object;
            // In edit mode the delete icon is shown. The row click is also overwritten, because a
            // recycled view may still carry the selection listener from an earlier bind.
            if (editFlag) {
                ImageView imageView = holder.getDeleteIv();
                Intrinsics.checkNotNullExpressionValue(imageView, "holder.deleteIv");
                imageView.setVisibility(View.VISIBLE);
                holder.getDeleteIv().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        if (getListener() != null) {
                            UnitsAdapterListener listener = getListener();
                            if (listener == null) {
                                Intrinsics.throwNpe();
                                throw null;
                            }
                            // Reports the position given to this bind. The adapter does not remove
                            // the item, so the listener must change dataList and notify. Until
                            // rows are rebound, their buttons keep reporting the old positions.
                            listener.deleteUnits(position);
                        }
                    }
                });
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        // Row clicks do nothing while editing
                    }
                });
            } else {
                // Outside edit mode the delete icon is hidden, but its old click listener may stay
                // attached. It cannot be tapped while it is GONE.
                ImageView imageView = holder.getDeleteIv();
                Intrinsics.checkNotNullExpressionValue(imageView, "holder.deleteIv");
                imageView.setVisibility(View.GONE);
                // A tap only reports the frequency text. The check mark moves only when the caller
                // passes that text back through changeSelectString.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        if (getListener() != null) {
                            UnitsAdapterListener listener = getListener();
                            if (listener == null) {
                                Intrinsics.throwNpe();
                                throw null;
                            }
                            String item = ((ZTB_FREQUENCY) ztbFrequency.element).getZFREQUENCY();
                            if (item == null) {
                                Intrinsics.throwNpe();
                                throw null;
                            }
                            listener.getSelectString(item);
                        }
                    }
                });
            }
            TextView nameTv = holder.getNameTv();
            Intrinsics.checkNotNullExpressionValue(nameTv, "holder.nameTv");
            // A null frequency makes Intrinsics.throwNpe() throw, so every ZTB_FREQUENCY shown here must have a
            // non-null ZFREQUENCY.
            String frequency = ((ZTB_FREQUENCY) ztbFrequency.element).getZFREQUENCY();
            if (frequency == null) {
                Intrinsics.throwNpe();
                throw null;
            }
            nameTv.setText(frequency);
            // Matching is by string equality, so duplicate entries are all marked. For example,
            // with two rows reading "Daily" and selectString "Daily", both show the icon.
            if (selectString.equals(frequency)) {
                ImageView selectIv = holder.getSelectIv();
                Intrinsics.checkNotNullExpressionValue(selectIv, "holder.selectIv");
                selectIv.setVisibility(View.VISIBLE);
            } else {
                ImageView selectIv = holder.getSelectIv();
                Intrinsics.checkNotNullExpressionValue(selectIv, "holder.selectIv");
                // INVISIBLE keeps the icon's layout space, unlike GONE, so the name stays in the
                // same place whether or not its row is selected.
                selectIv.setVisibility(View.INVISIBLE);
            }
        }
    }

    @NotNull
    @Override
    public UnitsAdapterHolder onCreateViewHolder(@NotNull ViewGroup viewGroup, int viewType) {
        // Any viewType other than 0 gets the add-row layout. Both layouts share one holder class,
        // whose fields cover both.
        if (viewType == 0) {
            View inflate = LayoutInflater.from(mContext).inflate(R.layout.item_units, viewGroup, false);
            Intrinsics.checkNotNullExpressionValue(inflate, "view");
            return new UnitsAdapterHolder(inflate);
        } else {
            View inflate = LayoutInflater.from(mContext).inflate(R.layout.item_units_add, viewGroup, false);
            Intrinsics.checkNotNullExpressionValue(inflate, "view");
            return new UnitsAdapterHolder(inflate);
        }
    }

    /**
     * Callbacks for the three user actions, which the hosting screen must handle. Taps are ignored
     * while no listener is set.
     */
    public interface UnitsAdapterListener {
        void addUnits(@NotNull String text);

        void deleteUnits(int position);

        void getSelectString(@NotNull String text);
    }

    /**
     * Looks up all five child views once when the holder is created. The holder is shared by both
     * row layouts.
     */
    public static final class UnitsAdapterHolder extends RecyclerView.ViewHolder {
        @Nullable
        private ActionEditText addEt;
        @Nullable
        private TextView addTv;
        @Nullable
        private ImageView deleteIv;
        @Nullable
        private TextView nameTv;
        @Nullable
        private ImageView selectIv;

        /**
         * findViewById returns null for an id missing from the inflated layout, so a holder built
         * from one layout can hold null fields for the other layout's views. The Intrinsics checks
         * in onBindViewHolder throw if a field that the row uses is null.
         */
        public UnitsAdapterHolder(@NotNull View view) {
            super(view);
            this.nameTv = view.findViewById(R.id.tv_item_units_name);
            this.deleteIv = view.findViewById(R.id.iv_item_units_delete);
            this.selectIv = view.findViewById(R.id.iv_item_units_select);
            this.addTv = view.findViewById(R.id.tv_item_nuits_add);
            this.addEt = view.findViewById(R.id.et_item_nuits_add);
        }

        @Nullable
        public final ActionEditText getAddEt() {
            return this.addEt;
        }

        @Nullable
        public final TextView getAddTv() {
            return this.addTv;
        }

        @Nullable
        public final ImageView getDeleteIv() {
            return this.deleteIv;
        }

        @Nullable
        public final TextView getNameTv() {
            return this.nameTv;
        }

        @Nullable
        public final ImageView getSelectIv() {
            return this.selectIv;
        }

        /**
         * The setters only replace the cached references. They do not alter the inflated layout,
         * and a later bind uses whatever view was set here.
         */
        public final void setAddEt(@Nullable ActionEditText actionEditText) {
            this.addEt = actionEditText;
        }

        public final void setAddTv(@Nullable TextView textView) {
            this.addTv = textView;
        }

        public final void setDeleteIv(@Nullable ImageView imageView) {
            this.deleteIv = imageView;
        }

        public final void setNameTv(@Nullable TextView textView) {
            this.nameTv = textView;
        }

        public final void setSelectIv(@Nullable ImageView imageView) {
            this.selectIv = imageView;
        }
    }
}
