/*
 * Asks for a four-digit passcode on a number keyboard and closes when the typed digits equal the
 * stored code. initData reads the saved code with getSpUtils under the key "passCode" and collects
 * the four PassCodeView dots. initPasscodeView feeds keyboard presses into passcodeSb and fills or
 * empties one dot per digit. A wrong full entry clears the buffer and all dots and shows a retry
 * message. Back does nothing, and the activity finishes whenever it is stopped.
 */
package com.velrevio.tempstatistics.ui.activity.setting.passcode;

import android.widget.TextView;

import com.velrevio.tempstatistics.R;
import com.velrevio.tempstatistics.base.ui.TempStatisticsBaseActivity;
import com.velrevio.tempstatistics.utils.customview.passcode.NumberKeyboardView;
import com.velrevio.tempstatistics.utils.customview.passcode.PassCodeView;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Iterator;

public final class UnLockActivity extends TempStatisticsBaseActivity {
	/**
	 * Holds the dots in order pc1 to pc4, so a wrong entry can empty all of them in one loop.
	 */
	public ArrayList<PassCodeView> pvList;
	/**
	 * Holds the digits typed so far, from none up to four.
	 */
	public StringBuilder passcodeSb;
	/**
	 * The stored code, compared with the typed digits as an exact string match.
	 */
	public String zpassword;

	@Override
	public int initLayout() {
		return R.layout.activity_unlock;
	}

	@Override
	public void initData() {
		super.initData();
		this.passcodeSb = new StringBuilder();
		Object spValue = this.getSpUtils().getValue("passCode","");
		if (spValue == null) {
			Intrinsics.throwNpe();
			throw null;
		}
		// The stored value is cast to String, so a stored value of another type throws
		// ClassCastException.
		this.zpassword = (String) spValue;
		PassCodeView pc1 = ((PassCodeView) findViewById(R.id.pc1_pv));
		Intrinsics.checkNotNullExpressionValue(pc1, "pc1_pv");
		PassCodeView pc2 = ((PassCodeView) findViewById(R.id.pc2_pv));
		Intrinsics.checkNotNullExpressionValue(pc2, "pc2_pv");
		PassCodeView pc3 = ((PassCodeView) findViewById(R.id.pc3_pv));
		Intrinsics.checkNotNullExpressionValue(pc3, "pc3_pv");
		PassCodeView pc4 = ((PassCodeView) findViewById(R.id.pc4_pv));
		Intrinsics.checkNotNullExpressionValue(pc4, "pc4_pv");
		// initData must run before initView, because the keyboard handlers use this list and the
		// buffer.
		this.pvList = CollectionsKt.arrayListOf(pc1, pc2, pc3, pc4);
	}

	@Override
	public void initView() {
		super.initView();
		this.initPasscodeView();
	}

	/**
	 * The empty override makes back do nothing, so this screen cannot be dismissed that way.
	 */
	@Override
	public void onBackPressed() {
	}

	private void initPasscodeView() {
		NumberKeyboardView keyboardView = findViewById(R.id.passcode_keyboardview);
		keyboardView.setOnNumberClickListener(new NumberKeyboardView.OnNumberClickListener() {
			@Override
			public void onNumberReturn(String number) {
				if (number == null) {
					Intrinsics.checkNotNullParameter(null, "number");
					throw null;
				}
				// Presses beyond four digits are ignored. After the fourth digit the buffer has
				// either closed the screen or been emptied.
				if (UnLockActivity.this.passcodeSb.length() < 4) {
					UnLockActivity.this.passcodeSb.append(number);
					if (UnLockActivity.this.passcodeSb.length() == 1) {
						// The first digit clears any earlier mismatch message.
						TextView unlockTv = UnLockActivity.this.findViewById(R.id.unlock_tv);
						unlockTv.setText("");
						((PassCodeView) UnLockActivity.this.findViewById(R.id.pc1_pv)).setCodeShape(true);
					} else if (UnLockActivity.this.passcodeSb.length() == 2) {
						((PassCodeView) UnLockActivity.this.findViewById(R.id.pc2_pv)).setCodeShape(true);
					} else if (UnLockActivity.this.passcodeSb.length() == 3) {
						((PassCodeView) UnLockActivity.this.findViewById(R.id.pc3_pv)).setCodeShape(true);
					} else if (UnLockActivity.this.passcodeSb.length() == 4) {
						((PassCodeView) UnLockActivity.this.findViewById(R.id.pc4_pv)).setCodeShape(true);
						// Example: stored "1234" and keys 1, 2, 3, 4 fill pc1 to pc4 in turn, and
						// at length 4 the strings match. With stored "1235" the match fails, so
						// the buffer, the dots and the text are reset.
						if (Intrinsics.areEqual(UnLockActivity.this.passcodeSb.toString(), UnLockActivity.this.zpassword)) {
							UnLockActivity.this.passcodeCorrect();
						} else {
							UnLockActivity activity = UnLockActivity.this;
							activity.passcodeSb.delete(0, activity.passcodeSb.length());
							Iterator<PassCodeView> iterator = UnLockActivity.this.pvList.iterator();

							while (iterator.hasNext()) {
								PassCodeView passCodeView = iterator.next();
								passCodeView.setCodeShape(false);
							}

							((TextView) UnLockActivity.this.findViewById(R.id.unlock_tv)).setText(UnLockActivity.this.getString(R.string.Thepasscodedoesnotmatchtryagain));
						}
					}
				}

			}

			@Override
			public void onNumberDelete() {
				// Delete on an empty buffer does nothing.
				if (UnLockActivity.this.passcodeSb.length() > 0) {
					UnLockActivity.this.passcodeSb.deleteCharAt(UnLockActivity.this.passcodeSb.length()-1);
					// A new length n means dot n+1 is emptied. For example, deleting from "12"
					// leaves length 1, so pc2 goes hollow.
					if (UnLockActivity.this.passcodeSb.length() == 1) {
						((PassCodeView) UnLockActivity.this.findViewById(R.id.pc2_pv)).setCodeShape(false);
					} else if (UnLockActivity.this.passcodeSb.length() == 2) {
						((PassCodeView) UnLockActivity.this.findViewById(R.id.pc3_pv)).setCodeShape(false);
					} else if (UnLockActivity.this.passcodeSb.length() == 3) {
						((PassCodeView) UnLockActivity.this.findViewById(R.id.pc4_pv)).setCodeShape(false);
					} else if (UnLockActivity.this.passcodeSb.length() == 0) {
						((PassCodeView) UnLockActivity.this.findViewById(R.id.pc1_pv)).setCodeShape(false);
					}
				}

			}
		});
	}

	@Override
	public void lockActivity() {
	}

	private void passcodeCorrect() {
		// finish is not overridden here, so downOut is called explicitly after it.
		this.finish();
		this.downOut();
	}

	@Override
	public void onStop() {
		super.onStop();
		// Stopping always finishes this screen, so a new instance is needed to ask for the code
		// again.
		this.finish();
	}

	/**
	 * Throws UninitializedPropertyAccessException if initData has not run yet.
	 */
	public final StringBuilder getPasscodeSb$app_release() {
		StringBuilder builder = this.passcodeSb;
		if (builder == null) {
			Intrinsics.throwUninitializedPropertyAccessException("passcodeSb");
			throw null;
		}
		return builder;
	}

	public final void setPasscodeSb$app_release(StringBuilder passcodeSb) {
		if (passcodeSb == null) {
			Intrinsics.checkNotNullParameter(null, "<set-?>");
			throw null;
		}
		this.passcodeSb = passcodeSb;
	}

	public final ArrayList<PassCodeView> getPvList() {
		ArrayList<PassCodeView> list = this.pvList;
		if (list == null) {
			Intrinsics.throwUninitializedPropertyAccessException("pvList");
			throw null;
		}
		return list;
	}

	public final void setPvList(ArrayList<PassCodeView> pvList) {
		if (pvList == null) {
			Intrinsics.checkNotNullParameter(null, "<set-?>");
			throw null;
		}
		this.pvList = pvList;
	}

	/**
	 * Throws while the code has not been loaded by initData.
	 */
	public final String getZpassword() {
		String password = this.zpassword;
		if (password == null) {
			Intrinsics.throwUninitializedPropertyAccessException("zpassword");
			throw null;
		}
		return password;
	}

	public final void setZpassword(String zpassword) {
		if (zpassword == null) {
			Intrinsics.checkNotNullParameter(null, "<set-?>");
			throw null;
		}
		this.zpassword = zpassword;
	}
}
