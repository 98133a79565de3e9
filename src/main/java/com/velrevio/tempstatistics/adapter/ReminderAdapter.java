/*
 * Shows one RecyclerView row per ZTB_REMINDER, with its time, its repeat days, its note and its
 * on/off state. The constructor builds a time formatter and seven localized day names once.
 * onCreateViewHolder inflates item_reminders, and the holder finds its four TextViews once.
 * onBindViewHolder then fills those views for the reminder at that position. The repeat field is
 * read as a string of '0'/'1' flags and rotated by one so its positions line up with the Mon..Sun
 * names; it is then shown as one of four summary labels or as the list of set days.
 */
package com.velrevio.tempstatistics.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velrevio.tempstatistics.R;
import com.velrevio.tempstatistics.base.ExpandUtilsKt;
import com.velrevio.tempstatistics.database.entity.ZTB_REMINDER;
import com.velrevio.tempstatistics.utils.dateutil.DateFormatUtils;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * 类功能：用于提醒列表的adapter适配类
 */
public final class ReminderAdapter extends RecyclerView.Adapter<ReminderAdapter.ReminderAdapterViewHolder> {
    /**
     * Backs both getItemCount and onBindViewHolder. setDataList only swaps the reference and does
     * not notify RecyclerView, so the caller has to trigger a refresh after replacing it.
     */
    private ArrayList<ZTB_REMINDER> dataList;

    private Context mContext;
    /**
     * Seven localized day names in the order Mon..Sun, looked up by position in the rotated repeat
     * pattern.
     */
    private ArrayList<String> weekList;
    /**
     * Built once from the context in the constructor and reused for every row's time text.
     */
    private SimpleDateFormat dateFormat;

    public final ArrayList<ZTB_REMINDER> getDataList() {
        return dataList;
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public final Context getMContext() {
        return this.mContext;
    }

    public final void setDataList(ArrayList<ZTB_REMINDER> dataList) {
        if (dataList == null) {
            // Intrinsics rejects the null with an exception that names the parameter, so the throw
            // after it is never reached. The same pattern guards every non-null parameter in this
            // class.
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

    public ReminderAdapter(Context mContext, ArrayList<ZTB_REMINDER> dataList) {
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
            // The context must be assigned first, because both the formatter and the day names are
            // read from it.
            this.dateFormat = DateFormatUtils.getHourtoMinuites(this.mContext);
            // Index 0 is Mon and index 6 is Sun. The rotated pattern must use the same order for
            // the default branch to pick the right names.
            this.weekList = CollectionsKt.arrayListOf(new String[]{this.mContext.getString(R.string.Mon), this.mContext.getString(R.string.Tue), this.mContext.getString(R.string.Wed), this.mContext.getString(R.string.Thu), this.mContext.getString(R.string.Fri), this.mContext.getString(R.string.Sat), this.mContext.getString(R.string.Sun)});
        }
    }

    @Override
    public void onBindViewHolder(ReminderAdapterViewHolder holder, int position) {
        if (holder == null) {
            Intrinsics.checkParameterIsNotNull(null, "holder");
            throw null;
        } else {
            ZTB_REMINDER reminder = this.dataList.get(position);
            Intrinsics.checkExpressionValueIsNotNull(reminder, "dataList.get(position)");
            TextView timeTv = holder.getTimeTv();
            Intrinsics.checkExpressionValueIsNotNull(timeTv, "holder.timeTv");
            // The stored ZCURRENTTIME passes through ExpandUtilsKt.iosToJavaTime before
            // formatting; only the converted value is handed to the shared dateFormat.
            timeTv.setText(this.dateFormat.format(ExpandUtilsKt.iosToJavaTime(reminder.getZCURRENTTIME())));
            CharSequence repeat = reminder.getZREPEAT();
            // A null repeat string is not shown as an empty day list; the else branch throws a
            // NullPointerException instead.
            if (repeat != null) {
                ArrayList<String> days = new ArrayList<>();
                for (int index = 0; index < repeat.length(); index++) {
                    days.add(String.valueOf(repeat.charAt(index)));
                }

                // Move the first day to the end so the order matches weekList (Mon..Sun)
                days.add(days.get(0));
                // This needs at least one character, because days.get(0) is read above. Example:
                // stored "0111110" becomes "1111100", so the stored first flag ends up paired with
                // Sun.
                days.remove(0);
                StringBuilder sb = new StringBuilder();
                Iterator<String> iterator = days.iterator();
                while (iterator.hasNext()) {
                    sb.append(iterator.next());
                }

                StringBuilder dayText = new StringBuilder();
                String pattern = sb.toString();
                Intrinsics.checkExpressionValueIsNotNull(pattern, "sb.toString()");
                // Four exact seven-flag patterns get a summary label. Example: stored "1000001"
                // rotates to "0000011" and shows Weekends. Any other pattern falls to default.
                switch (pattern) {
                    case "1111100":
                        dayText.append(this.mContext.getString(R.string.Weekdays));
                        break;
                    case "1111111":
                        dayText.append(this.mContext.getString(R.string.Everyday));
                        break;
                    case "0000011":
                        dayText.append(this.mContext.getString(R.string.Weekends));
                        break;
                    case "0000000":
                        dayText.append(this.mContext.getString(R.string.Once));
                        break;
                    default:
                        // Walks the pattern from index 0 to its last index and appends the day
                        // name at each '1'. Example: stored "0101000" rotates to "1010000" and
                        // gives "Mon Wed". A '1' is matched as a one-character string.
                        int dayIndex = 0;
                        int lastIndex = pattern.length() - 1;
                        if (lastIndex >= 0) {
                            while (true) {
                                if (String.valueOf(pattern.charAt(dayIndex)).equals("1")) {
                                    // The space is added only before the second and later names,
                                    // so the text has no leading or trailing separator.
                                    if (dayText.length() > 0) {
                                        dayText.append(" ");
                                    }

                                    dayText.append(this.weekList.get(dayIndex));
                                }

                                // Checking before the increment ends the loop right after the last
                                // character has been handled.
                                if (dayIndex == lastIndex) {
                                    break;
                                }

                                ++dayIndex;
                            }
                        }
                }

                TextView dayTv = holder.getDayTv();
                Intrinsics.checkExpressionValueIsNotNull(dayTv, "holder.dayTv");
                dayTv.setText(dayText.toString());
                // The note is written in both branches, with an empty string when there is none,
                // so a recycled row does not keep the note of the reminder it showed before.
                if (reminder.getZNOTE() != null) {
                    TextView noteTv = holder.getNoteTv();
                    Intrinsics.checkExpressionValueIsNotNull(noteTv, "holder.noteTv");
                    noteTv.setText(reminder.getZNOTE());
                } else {
                    TextView noteTv = holder.getNoteTv();
                    Intrinsics.checkExpressionValueIsNotNull(noteTv, "holder.noteTv");
                    noteTv.setText("");
                }

                Integer enable = reminder.getZENABLE();
                // Only an explicit 0 shows OFF; a null or any other value shows ON.
                if (enable != null && enable == 0) {
                    TextView switchTv = holder.getSwitchTv();
                    switchTv.setText(this.mContext.getString(R.string.OFF));
                } else {
                    TextView switchTv = holder.getSwitchTv();
                    switchTv.setText(this.mContext.getString(R.string.ON));
                }
            } else {
                // Reached when ZREPEAT is null, so binding that row fails instead of leaving its
                // views partly filled.
                Intrinsics.throwNpe();
                throw null;
            }
        }
    }

    @Override
    public ReminderAdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (parent == null) {
            Intrinsics.checkParameterIsNotNull(null, "parent");
            throw null;
        } else {
            // attachToRoot is false because RecyclerView attaches the row itself; parent is passed
            // only so the layout params from item_reminders are applied.
            View view = LayoutInflater.from(this.mContext).inflate(R.layout.item_reminders, parent, false);
            Intrinsics.checkExpressionValueIsNotNull(view, "view");
            return new ReminderAdapterViewHolder(view);
        }
    }

    /**
     * Looks up the four row TextViews once per inflated view, so later binds reuse them without
     * searching the layout again.
     */
    public static final class ReminderAdapterViewHolder extends RecyclerView.ViewHolder {
        private TextView timeTv;
        private TextView dayTv;
        private TextView noteTv;
        private TextView switchTv;

        public final TextView getDayTv() {
            return this.dayTv;
        }

        public final TextView getNoteTv() {
            return this.noteTv;
        }

        public final TextView getSwitchTv() {
            return this.switchTv;
        }

        public final TextView getTimeTv() {
            return this.timeTv;
        }

        public final void setDayTv(TextView dayTv) {
            this.dayTv = dayTv;
        }

        public final void setNoteTv(TextView noteTv) {
            this.noteTv = noteTv;
        }

        public final void setSwitchTv(TextView switchTv) {
            this.switchTv = switchTv;
        }

        public final void setTimeTv(TextView timeTv) {
            this.timeTv = timeTv;
        }

        public ReminderAdapterViewHolder(View itemView) {
            super(itemView);
            if (itemView == null) {
                Intrinsics.checkParameterIsNotNull(null, "itemView");
                throw null;
            } else {
                this.timeTv = itemView.findViewById(R.id.tv_item_reminder_time);
                this.dayTv = itemView.findViewById(R.id.tv_item_reminder_day);
                this.noteTv = itemView.findViewById(R.id.tv_item_reminder_note);
                this.switchTv = itemView.findViewById(R.id.tv_item_reminder_switch);
            }
        }
    }
}
