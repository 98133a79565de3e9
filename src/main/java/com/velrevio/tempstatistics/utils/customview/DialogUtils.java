/*
 * Builds non-cancelable AndroidX AlertDialogs from inflated layouts and hands back wrappers that
 * hold each dialog and the views callers still need to fill in or listen to. Every factory method
 * inflates a layout with no parent and creates the dialog with either the dialogNoBg or the dialog
 * style. All factories but getLoadDialog then look up child views by id and pass each through
 * Kotlin's Intrinsics null check before wrapping them. The wrappers are inner classes that extend
 * BaseDialog, which owns the shared AlertDialog and its dismiss, isShowing and shadow helpers.
 * Nothing here shows a dialog; callers set text and listeners and then show it through
 * getDialog().
 */
package com.velrevio.tempstatistics.utils.customview;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.velrevio.tempstatistics.R;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

/**
 * Holds no fields of its own, so one instance can build any number of dialogs. Because the wrapper
 * classes are non-static inner classes, each factory's "new" binds the wrapper to this instance,
 * and outside code needs an instance to create one.
 */
public final class DialogUtils {



    /**
     * Wrapper for notedialoglayout with a title, a message and a single confirm view. The setters
     * only replace the stored reference; they do not put a new view into the inflated layout, so
     * the dialog keeps showing the original views.
     */
    public final class NoteDialog extends BaseDialog {
        private TextView titleTv;
        private TextView contentTv;
        private TextView enterTv;


        public NoteDialog(AlertDialog dialog, TextView titleTv, TextView contentTv, TextView enterTv) {
            super(dialog);
            this.titleTv = titleTv;
            this.contentTv = contentTv;
            this.enterTv = enterTv;
        }

        public final TextView getContentTv() {
            return contentTv;
        }

        public final void setContentTv(TextView contentTv) {
            this.contentTv = contentTv;
        }

        public final TextView getEnterTv() {
            return enterTv;
        }

        public final void setEnterTv(TextView enterTv) {
            this.enterTv = enterTv;
        }

        public final TextView getTitleTv() {
            return titleTv;
        }

        public final void setTitleTv(TextView titleTv) {
            this.titleTv = titleTv;
        }

    }

    /**
     * Keeps only the progress_tv view of filesloadprogresslayout. Callers change that view's text
     * while the dialog stays open.
     */
    public final class LoadProgressDialog extends BaseDialog {
        private TextView contentTv;

        public final TextView getContentTv() {
            return contentTv;
        }

        public final void setContentTv(TextView contentTv) {
            this.contentTv = contentTv;
        }

        public LoadProgressDialog(AlertDialog dialog, TextView contentTv) {
            super(dialog);
            this.contentTv = contentTv;
        }
    }

    /**
     * Shared base for every wrapper here; its methods are final, so subclasses only add view
     * fields. Each method reads the dialog field directly, so after setDialog(null) they all throw
     * NullPointerException.
     */
    public class BaseDialog {

        private AlertDialog dialog;

        public BaseDialog(AlertDialog dialog) {
            this.dialog = dialog;
        }

        public final AlertDialog getDialog() {
            return dialog;
        }

        public final void setDialog(AlertDialog dialog) {
            this.dialog = dialog;
        }

        /**
         * Checks isShowing first, so calling this on a dialog that is already hidden or never
         * shown does nothing and is safe to repeat.
         */
        public final void disMiss() {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }

        public final boolean isShowing() {
            return dialog.isShowing();
        }

        /**
         * Clearing FLAG_DIM_BEHIND stops the screen behind the dialog from being darkened. It must
         * run on a dialog that has a window; when getWindow() returns null, this throws
         * NullPointerException instead of skipping.
         */
        public final void removeBgShadow() {
            Window window = dialog.getWindow();
            if (window == null) {
                throw new NullPointerException();
            }
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
    }

    /**
     * Unlike the other wrappers, this one also keeps the root of circleprogresslayout, so callers
     * can reach children other than the text and the progress bar.
     */
    public final class CircleProgressDialog extends BaseDialog {

        private TextView contentTv;
        private ProgressBar progressBar;
        private View view;

        public final TextView getContentTv() {
            return contentTv;
        }

        public final void setContentTv(TextView contentTv) {
            this.contentTv = contentTv;
        }

        public final ProgressBar getProgressBar() {
            return progressBar;
        }

        public final void setProgressBar(ProgressBar progressBar) {
            this.progressBar = progressBar;
        }

        public final View getView() {
            return view;
        }

        public final void setView(View view) {
            this.view = view;
        }

        public CircleProgressDialog(AlertDialog dialog, View view, TextView contentTv, ProgressBar progressBar) {
            super(dialog);
            this.view = view;
            this.contentTv = contentTv;
            this.progressBar = progressBar;
        }
    }

    /**
     * Two-button wrapper for filesdowndialoglayout: the left view is the cancel_tv row and the
     * right view is the confirm_tv row. No listeners are attached here, and because the dialog
     * cannot be cancelled, the caller must make one of these buttons dismiss it.
     */
    public final class CustomDialog extends BaseDialog {
        private TextView contentTv;
        private TextView leftTv;
        private TextView rightTv;
        private TextView titleTv;

        public final TextView getContentTv() {
            return contentTv;
        }

        public final void setContentTv(TextView contentTv) {
            this.contentTv = contentTv;
        }

        public final TextView getLeftTv() {
            return leftTv;
        }

        public final void setLeftTv(TextView leftTv) {
            this.leftTv = leftTv;
        }

        public final TextView getRightTv() {
            return rightTv;
        }

        public final void setRightTv(TextView rightTv) {
            this.rightTv = rightTv;
        }

        public final TextView getTitleTv() {
            return titleTv;
        }

        public final void setTitleTv(TextView titleTv) {
            this.titleTv = titleTv;
        }

        public CustomDialog(AlertDialog dialog, TextView titleTv, TextView contentTv, TextView leftTv, TextView rightTv) {
            super(dialog);
            this.titleTv = titleTv;
            this.contentTv = contentTv;
            this.leftTv = leftTv;
            this.rightTv = rightTv;
        }

    }

    /**
     * Passing null as the inflate parent means the layout root's own layout_* attributes are not
     * applied; the dialog's setView supplies the container instead. setCancelable(false) stops the
     * back key and outside touches from closing the dialog.
     */
    public final CustomDialog getCustomDialog(Context context) {
        View dialogView = LayoutInflater.from(context).inflate(R.layout.filesdowndialoglayout, null);
        AlertDialog dialog = (new AlertDialog.Builder(context, R.style.dialogNoBg)).setView(dialogView).setCancelable(false).create();
        Intrinsics.checkNotNullExpressionValue(dialog, "builder.setView(dialogVi\u2026ancelable(false).create()");
        TextView titleTv =  dialogView.findViewById(R.id.title_tv);
        TextView contentTv = dialogView.findViewById(R.id.content_tv);
        TextView leftTv = dialogView.findViewById(R.id.cancel_tv);
        TextView rightTv = dialogView.findViewById(R.id.confirm_tv);
        // Each check throws with the given label when findViewById returned null, so a layout
        // missing one of these ids fails here rather than later in the caller.
        Intrinsics.checkNotNullExpressionValue(titleTv, "titleTv");
        Intrinsics.checkNotNullExpressionValue(contentTv, "contentTv");
        Intrinsics.checkNotNullExpressionValue(leftTv, "leftTv");
        Intrinsics.checkNotNullExpressionValue(rightTv, "rightTv");
        return new CustomDialog(dialog, titleTv, contentTv, leftTv, rightTv);
    }

    /**
     * Uses the dialog style instead of dialogNoBg. Looking up progress_tv before building the
     * dialog is harmless, because the lookup only needs the inflated view.
     */
    public final LoadProgressDialog getLoadProgressDialog(Context context) {
        View dialogView = LayoutInflater.from(context).inflate(R.layout.filesloadprogresslayout, null);
       TextView contentTv= dialogView.findViewById(R.id.progress_tv);
      AlertDialog dialog= (new AlertDialog.Builder(context, R.style.dialog)).setView(dialogView).setCancelable(false).create();
        Intrinsics.checkNotNullExpressionValue(dialog, "builder.setView(dialogVi\u2026ancelable(false).create()");
        Intrinsics.checkNotNullExpressionValue(contentTv, "contentTv");
        return new LoadProgressDialog(dialog,contentTv);
    }

    /**
     * Returns the bare AlertDialog with no wrapper, so the BaseDialog helpers are not available
     * for it. No view in filesprogresslayout is looked up or changed, and the caller controls the
     * dialog only through AlertDialog methods.
     */
    public final AlertDialog getLoadDialog(Context context) {
        View dialogView = LayoutInflater.from(context).inflate(R.layout.filesprogresslayout, null);
        AlertDialog dialog = (new AlertDialog.Builder(context, R.style.dialog)).setView(dialogView).setCancelable(false).create();
        Intrinsics.checkNotNullExpressionValue(dialog, "builder.setView(dialogVi\u2026ancelable(false).create()");
        return dialog;
    }

    /**
     * Passes the inflated root into the wrapper together with the tv_circleprogress text and the
     * pb_circleprogress bar.
     */
    public final CircleProgressDialog getCircleProgressDialog(Context context) {
        View dialogView = LayoutInflater.from(context).inflate(R.layout.circleprogresslayout, null);
        TextView contentTv =  dialogView.findViewById(R.id.tv_circleprogress);
        ProgressBar progressBar = dialogView.findViewById(R.id.pb_circleprogress);
        AlertDialog dialog = (new AlertDialog.Builder(context, R.style.dialog)).setView(dialogView).setCancelable(false).create();
        Intrinsics.checkNotNullExpressionValue(dialog, "builder.setView(dialogVi\u2026ancelable(false).create()");
        Intrinsics.checkNotNullExpressionValue(dialogView, "dialogView");
        Intrinsics.checkNotNullExpressionValue(contentTv, "contentTv");
        Intrinsics.checkNotNullExpressionValue(progressBar, "preogress");
        return new CircleProgressDialog(dialog, dialogView, contentTv, progressBar);
    }

    /**
     * The three ids come from notedialoglayout. As with the other factories, no click listener is
     * set, so the caller must make enterTv dismiss the dialog, because it cannot be cancelled.
     */
    public final NoteDialog getNoteDialog(Context context) {
        View dialogView = LayoutInflater.from(context).inflate(R.layout.notedialoglayout, null);
        AlertDialog dialog = (new AlertDialog.Builder(context, R.style.dialogNoBg)).setView(dialogView).setCancelable(false).create();
        Intrinsics.checkNotNullExpressionValue(dialog, "builder.setView(dialogVi\u2026ancelable(false).create()");

        TextView titleTv = dialogView.findViewById(R.id.dialogtitle_tv);
        TextView contentTv = dialogView.findViewById(R.id.dialogessage_tv);
        TextView enterTv = dialogView.findViewById(R.id.dialogok_tv);



        Intrinsics.checkNotNullExpressionValue(titleTv, "titleTv");
        Intrinsics.checkNotNullExpressionValue(contentTv, "contentTv");
        Intrinsics.checkNotNullExpressionValue(enterTv, "enterTv");
        return new NoteDialog(dialog, titleTv, contentTv, enterTv);
    }

    /**
     * Builds the take-or-choose photo sheet from dialog_addphoto. Only the cancel row gets
     * behaviour here; the caller must add click listeners to the take and choose rows.
     */
    public final AddPhotoDialog getAddPhotoDialog(Context mContext) {
        View dialogView = LayoutInflater.from(mContext).inflate(R.layout.dialog_addphoto, null);
        // A Kotlin Ref.ObjectRef is a mutable box. It lets the anonymous listener below reach the
        // dialog through a captured final reference. Because it is used here as a raw type,
        // element is an Object and needs casts when it is read.
        Ref.ObjectRef photoDialog = new Ref.ObjectRef();
        AlertDialog dialog = (new AlertDialog.Builder(mContext, R.style.dialogNoBg)).setView(dialogView).setCancelable(false).create();
        Intrinsics.checkNotNullExpressionValue(dialog, "AlertDialog.Builder(mCon\u2026ancelable(false).create()");
        photoDialog.element = dialog;

        // The layout's view/delete rows are reused as take/choose photo options
        TextView takePhotoTv = dialogView.findViewById(R.id.viewphoto_tv);
        // Color.parseColor turns the #RRGGBB string into an opaque ARGB int. Both option rows get
        // the same color so they look alike.
        takePhotoTv.setTextColor(Color.parseColor("#4A78F7"));
        // The label is read from string resources, so it follows the device locale instead of the
        // layout's own text.
        takePhotoTv.setText(mContext.getString(R.string.TakePhoto));
        TextView selectPhotoTv = dialogView.findViewById(R.id.deletephoto_tv);
        selectPhotoTv.setTextColor(Color.parseColor("#4A78F7"));
        selectPhotoTv.setText(mContext.getString(R.string.ChoosePhoto));

        // Of the three rows, only this one gets a listener in this method.
        TextView deleteCancelTv = dialogView.findViewById(R.id.deletecancel_tv);
        // The listener reads photoDialog.element when clicked, not when attached, so it dismisses
        // whatever photoDialog holds at that moment.
        deleteCancelTv.setOnClickListener(new View.OnClickListener() {
            // Running this listener closes the dialog; it does not go through BaseDialog.disMiss.
            @Override
            public final void onClick(View view) {
                ((AlertDialog) photoDialog.element).dismiss();
            }
        });

        // This is the same dialog stored into photoDialog above and is what the returned wrapper
        // controls.
        AlertDialog addPhotoDialog = (AlertDialog) photoDialog.element;
        // These labels name the variables in the failure message when a lookup returned null.
        Intrinsics.checkNotNullExpressionValue(takePhotoTv, "takePhotoTv");
        Intrinsics.checkNotNullExpressionValue(selectPhotoTv, "selectPhotoTv");
        Intrinsics.checkNotNullExpressionValue(deleteCancelTv, "deleteCancelTv");
        return new AddPhotoDialog(addPhotoDialog, takePhotoTv, selectPhotoTv, deleteCancelTv);
    }

    /**
     * Wrapper for dialog_havephoto, which offers five actions: delete, take, choose, view and
     * cancel. Only cancel is wired by getEditPhotoDialog.
     */
    public final class EditPhotoDialog extends BaseDialog {
        private TextView deletePhotoTv;
        private TextView takePhotoTv;
        private TextView selectPhotoTv;
        private TextView cancelTv;
        private TextView viewPhotoTv;

        public final TextView getDeletePhotoTv() {
            return deletePhotoTv;
        }

        public final void setDeletePhotoTv(TextView deletePhotoTv) {
            this.deletePhotoTv = deletePhotoTv;
        }

        public final TextView getTakePhotoTv() {
            return takePhotoTv;
        }

        public final void setTakePhotoTv(TextView takePhotoTv) {
            this.takePhotoTv = takePhotoTv;
        }

        public final TextView getSelectPhotoTv() {
            return selectPhotoTv;
        }

        public final void setSelectPhotoTv(TextView selectPhotoTv) {
            this.selectPhotoTv = selectPhotoTv;
        }

        public final TextView getCancelTv() {
            return cancelTv;
        }

        public final void setCancelTv(TextView cancelTv) {
            this.cancelTv = cancelTv;
        }

        public final TextView getViewPhotoTv() {
            return viewPhotoTv;
        }

        public final void setViewPhotoTv(TextView viewPhotoTv) {
            this.viewPhotoTv = viewPhotoTv;
        }

        public EditPhotoDialog(AlertDialog dialog, TextView deletePhotoTv, TextView takePhotoTv, TextView selectPhotoTv, TextView cancelTv, TextView viewPhotoTv) {
            super(dialog);
            this.deletePhotoTv = deletePhotoTv;
            this.takePhotoTv = takePhotoTv;
            this.selectPhotoTv = selectPhotoTv;
            this.cancelTv = cancelTv;
            this.viewPhotoTv = viewPhotoTv;
        }
    }

    /**
     * Three-row wrapper produced by getAddPhotoDialog. Its takePhotoTv and selectPhotoTv fields
     * hold the layout's viewphoto_tv and deletephoto_tv rows, relabelled by the factory.
     */
    public final class AddPhotoDialog extends BaseDialog {
        private TextView takePhotoTv;
        private TextView selectPhotoTv;
        private TextView cancelTv;

        public final TextView getTakePhotoTv() {
            return takePhotoTv;
        }

        public final void setTakePhotoTv(TextView takePhotoTv) {
            this.takePhotoTv = takePhotoTv;
        }

        public final TextView getSelectPhotoTv() {
            return selectPhotoTv;
        }

        public final void setSelectPhotoTv(TextView selectPhotoTv) {
            this.selectPhotoTv = selectPhotoTv;
        }

        public final TextView getCancelTv() {
            return cancelTv;
        }

        public final void setCancelTv(TextView cancelTv) {
            this.cancelTv = cancelTv;
        }

        public AddPhotoDialog(AlertDialog dialog, TextView takePhotoTv, TextView selectPhotoTv, TextView cancelTv) {
            super(dialog);
            this.takePhotoTv = takePhotoTv;
            this.selectPhotoTv = selectPhotoTv;
            this.cancelTv = cancelTv;
        }
    }

    /**
     * Follows the same pattern as getAddPhotoDialog, but uses dialog_havephoto and leaves every
     * row's text and color as the layout defines them.
     */
    public final EditPhotoDialog getEditPhotoDialog(Context mContext) {
        View dialogView = LayoutInflater.from(mContext).inflate(R.layout.dialog_havephoto, null);
        Ref.ObjectRef dialog = new Ref.ObjectRef();
        AlertDialog alertDialog= (new AlertDialog.Builder(mContext, R.style.dialogNoBg)).setView(dialogView).setCancelable(false).create();
        Intrinsics.checkNotNullExpressionValue(alertDialog, "AlertDialog.Builder(mCon\u2026ancelable(false).create()");
        // The dialog is stored in the box before the listener is attached, so element is already
        // set when any click arrives.
        dialog.element= alertDialog;
        // The ids deletephoto_tv, viewphoto_tv and deletecancel_tv are also used by
        // dialog_addphoto. Here each keeps the meaning of its name.
        TextView deletePhotoTv = dialogView.findViewById(R.id.deletephoto_tv);

        TextView takePhotoTv = dialogView.findViewById(R.id.takephoto_tv);

        TextView choosePhotoTv = dialogView.findViewById(R.id.choosephoto_tv);


        TextView viewPhotoTv = dialogView.findViewById(R.id.viewphoto_tv);

        TextView cancelTv = dialogView.findViewById(R.id.deletecancel_tv);
        // Reads dialog.element at click time, so this dismisses the AlertDialog stored there rather than
        // a captured copy.
        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                ((AlertDialog)dialog.element).dismiss();
            }
        });

        // Reads the box back to get the same AlertDialog instance that the cancel listener
        // dismisses, so the wrapper and the listener control one dialog.
        AlertDialog editPhotoDialog = (AlertDialog)dialog.element;
        Intrinsics.checkNotNullExpressionValue(deletePhotoTv, "deletePhotoTv");
        Intrinsics.checkNotNullExpressionValue(takePhotoTv, "takePhotoTv");
        Intrinsics.checkNotNullExpressionValue(choosePhotoTv, "choosePhotoTv");
        Intrinsics.checkNotNullExpressionValue(cancelTv, "cancelTv");
        Intrinsics.checkNotNullExpressionValue(viewPhotoTv, "viewPhotoTv");
        // The constructor takes its views in the order delete, take, select, cancel, view, which
        // differs from the lookup order above. The arguments follow the constructor, so
        // choosePhotoTv becomes selectPhotoTv.
        return new EditPhotoDialog(editPhotoDialog, deletePhotoTv, takePhotoTv, choosePhotoTv, cancelTv, viewPhotoTv);
    }


}
