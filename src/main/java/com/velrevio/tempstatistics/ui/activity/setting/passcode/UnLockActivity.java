package com.velrevio.tempstatistics.ui.activity.setting.passcode;

import android.widget.TextView;

import com.velrevio.tempstatistics.R;
import com.velrevio.tempstatistics.base.ui.TempStatisticsBaseActivity;
import com.velrevio.tempstatistics.utils.customview.passcode.NumberKeyboardView;
import com.velrevio.tempstatistics.utils.customview.passcode.PassCodeView;

import f.k.e_2;
import f.o.c.g_2;

import java.util.ArrayList;
import java.util.Iterator;

public final class UnLockActivity extends TempStatisticsBaseActivity {
	public ArrayList<PassCodeView> pvList;
	public StringBuilder passcodeSb;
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
			g_2.g();
			throw null;
		}
		this.zpassword = (String) spValue;
		PassCodeView pc1 = ((PassCodeView) findViewById(R.id.pc1_pv));
		g_2.b(pc1, "pc1_pv");
		PassCodeView pc2 = ((PassCodeView) findViewById(R.id.pc2_pv));
		g_2.b(pc2, "pc2_pv");
		PassCodeView pc3 = ((PassCodeView) findViewById(R.id.pc3_pv));
		g_2.b(pc3, "pc3_pv");
		PassCodeView pc4 = ((PassCodeView) findViewById(R.id.pc4_pv));
		g_2.b(pc4, "pc4_pv");
		this.pvList = (ArrayList<PassCodeView>) e_2.a(pc1, pc2, pc3, pc4);
	}

	@Override
	public void initView() {
		super.initView();
		this.initPasscodeView();
	}

	@Override
	public void onBackPressed() {
	}

	private void initPasscodeView() {
		NumberKeyboardView keyboardView = findViewById(R.id.passcode_keyboardview);
		keyboardView.setOnNumberClickListener(new NumberKeyboardView.OnNumberClickListener() {
			@Override
			public void onNumberReturn(String number) {
				if (number == null) {
					g_2.h("number");
					throw null;
				}
				if (UnLockActivity.this.passcodeSb.length() < 4) {
					UnLockActivity.this.passcodeSb.append(number);
					if (UnLockActivity.this.passcodeSb.length() == 1) {
						TextView unlockTv = UnLockActivity.this.findViewById(R.id.unlock_tv);
						unlockTv.setText((CharSequence) "");
						((PassCodeView) UnLockActivity.this.findViewById(R.id.pc1_pv)).setCodeShape(true);
					} else if (UnLockActivity.this.passcodeSb.length() == 2) {
						((PassCodeView) UnLockActivity.this.findViewById(R.id.pc2_pv)).setCodeShape(true);
					} else if (UnLockActivity.this.passcodeSb.length() == 3) {
						((PassCodeView) UnLockActivity.this.findViewById(R.id.pc3_pv)).setCodeShape(true);
					} else if (UnLockActivity.this.passcodeSb.length() == 4) {
						((PassCodeView) UnLockActivity.this.findViewById(R.id.pc4_pv)).setCodeShape(true);
						if (g_2.a(UnLockActivity.this.passcodeSb.toString(), UnLockActivity.this.zpassword)) {
							UnLockActivity.this.passcodeCorrect();
						} else {
							UnLockActivity activity = UnLockActivity.this;
							activity.passcodeSb.delete(0, activity.passcodeSb.length());
							Iterator<PassCodeView> iterator = UnLockActivity.this.pvList.iterator();

							while (iterator.hasNext()) {
								PassCodeView passCodeView = iterator.next();
								passCodeView.setCodeShape(false);
							}

							((TextView) UnLockActivity.this.findViewById(R.id.unlock_tv)).setText((CharSequence) UnLockActivity.this.getString(R.string.Thepasscodedoesnotmatchtryagain));
						}
					}
				}

			}

			@Override
			public void onNumberDelete() {
				if (UnLockActivity.this.passcodeSb.length() > 0) {
					UnLockActivity.this.passcodeSb.deleteCharAt(UnLockActivity.this.passcodeSb.length()-1);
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
		this.finish();
		this.downOut();
	}

	@Override
	public void onStop() {
		super.onStop();
		this.finish();
	}

	public final StringBuilder getPasscodeSb$app_release() {
		StringBuilder builder = this.passcodeSb;
		if (builder == null) {
			g_2.i("passcodeSb");
			throw null;
		}
		return builder;
	}

	public final void setPasscodeSb$app_release(StringBuilder passcodeSb) {
		if (passcodeSb == null) {
			g_2.h("<set-?>");
			throw null;
		}
		this.passcodeSb = passcodeSb;
	}

	public final ArrayList<PassCodeView> getPvList() {
		ArrayList<PassCodeView> list = this.pvList;
		if (list == null) {
			g_2.i("pvList");
			throw null;
		}
		return list;
	}

	public final void setPvList(ArrayList<PassCodeView> pvList) {
		if (pvList == null) {
			g_2.h("<set-?>");
			throw null;
		}
		this.pvList = pvList;
	}

	public final String getZpassword() {
		String password = this.zpassword;
		if (password == null) {
			g_2.i("zpassword");
			throw null;
		}
		return password;
	}

	public final void setZpassword(String zpassword) {
		if (zpassword == null) {
			g_2.h("<set-?>");
			throw null;
		}
		this.zpassword = zpassword;
	}
}
