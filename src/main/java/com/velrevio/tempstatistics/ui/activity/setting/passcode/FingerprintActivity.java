/*
 * Shows a fingerprint prompt in the error dialog, runs fingerprint authentication and finishes
 * when a fingerprint matches. On Android P and later, initData creates a FingerprintManagerCompat
 * and each onResume starts authentication through setFingerprintManagerCompat. On M through O,
 * initData takes the platform FingerprintManager and starts authentication at once, with
 * MyCallBack as the callback. Both paths keep their cancellation signal in cancelSignal, which
 * onStop cancels before it finishes the activity. The dialog button can instead send the user to
 * UnLockActivity to enter the passcode.
 */
package com.velrevio.tempstatistics.ui.activity.setting.passcode;

import android.annotation.TargetApi;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.util.Log;
import android.view.View;

import androidx.annotation.RequiresApi;
import androidx.core.hardware.fingerprint.FingerprintManagerCompat;
import androidx.core.os.CancellationSignal;

import com.velrevio.tempstatistics.R;
import com.velrevio.tempstatistics.base.ui.TempStatisticsBaseActivity;

import kotlin.jvm.internal.Intrinsics;

public final class FingerprintActivity extends TempStatisticsBaseActivity {
	/**
	 * Set only on the M–O path in initData. On P and later it stays null, so its getter throws
	 * there.
	 */
	public FingerprintManager mfingerprintManager;
	/**
	 * Set only on the P-and-later path in initData. Below P it stays null.
	 */
	public FingerprintManagerCompat compat;
	/**
	 * A new signal is made each time authentication starts: in initData below P, and in
	 * setFingerprintManagerCompat on P and later.
	 */
	public CancellationSignal cancelSignal;

	@RequiresApi(api = 23)
	public final FingerprintManager getFingerprintManager() {
		// An exception from getSystemService is caught and leaves manager null. A null from the
		// lookup is treated the same way, so callers get either a non-null manager or a
		// NullPointerException.
		FingerprintManager manager = null;
		try {
			manager = (FingerprintManager)this.getSystemService("fingerprint");
		} catch (Exception e) {
			;
		}

		if (manager == null) {
			Intrinsics.throwNpe();
			throw null;
		}

		return manager;
	}

	@Override
	public int initLayout() {
		return R.layout.activity_fingerprint;
	}

	@Override
	public void lockActivity() {
	}

	@Override
	public void finish() {
		super.finish();
		// Every finish of this screen goes through this override, so downOut runs after each one,
		// including those from onStop and the callbacks.
		this.downOut();
	}

	@Override
	public void initData() {
		super.initData();
		// P is checked first, so P-and-later devices take the compat path even though the M check
		// would also match. On that path authentication waits until onResume.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
			FingerprintManagerCompat fingerprintCompat = FingerprintManagerCompat.from(this);
			Intrinsics.checkNotNullExpressionValue(fingerprintCompat, "FingerprintManagerCompat.from(this)");
			this.compat = fingerprintCompat;
		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			this.mfingerprintManager = this.getFingerprintManager();
			FingerprintManager fingerprintManager = this.mfingerprintManager;
			if (fingerprintManager == null){
				Intrinsics.throwUninitializedPropertyAccessException("mfingerprintManager");
				throw null;
			}
			this.cancelSignal = new CancellationSignal();
			// The androidx signal is unwrapped to the platform object that
			// FingerprintManager.authenticate expects. The crypto object and handler are null and
			// the flags are 0.
			fingerprintManager.authenticate(null, (android.os.CancellationSignal) this.cancelSignal.getCancellationSignalObject(), 0, new MyCallBack(), null);
		}

	}

	@Override
	public void initView() {
		super.initView();
		// The button is labelled Cancel and the press-to-verify prompt is shown before any
		// authentication result arrives.
		this.getErrorDialog().getEnterTv().setText(this.getString(R.string.Cancel));
		String hint = this.getString(R.string.Presshomebuttontoverifyfingerprint);
		Intrinsics.checkNotNullExpressionValue(hint, "getString(R.string.Press\u2026uttontoverifyfingerprint)");
		this.showErrorDialog(hint);
		this.getErrorDialog().getEnterTv().setOnClickListener(new View.OnClickListener() {
			@Override
			public final void onClick(View it) {
				// Only the compat path's signal is cancelled here. Below P the running
				// authentication is cancelled later in onStop.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
					FingerprintActivity.this.getCancelSignal().cancel();
				}

				FingerprintActivity.this.startActivityIntent(UnLockActivity.class, null);
				FingerprintActivity.this.finish();
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		// Authentication restarts on every resume, because onStop cancels the signal.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
			this.setFingerprintManagerCompat();
		}

	}

	@Override
	public void onStop() {
		super.onStop();
		// The running authentication is cancelled with the screen, so the sensor is let go.
		if (this.cancelSignal != null) {
			this.cancelSignal.cancel();
		}
		// Finishing on stop means a hidden screen does not come back. Returning to the prompt
		// needs a new activity.
		this.finish();
	}

	/**
	 * Throws UninitializedPropertyAccessException while compat is unset, for example on any device
	 * below P.
	 */
	public final FingerprintManagerCompat getCompat() {
		FingerprintManagerCompat fingerprintCompat = this.compat;
		if (fingerprintCompat == null){
			Intrinsics.throwUninitializedPropertyAccessException("compat");
			throw null;
		}

		return fingerprintCompat;
	}

	public final void setCompat(FingerprintManagerCompat compat) {
		if (compat == null) {
			Intrinsics.checkNotNullParameter(null, "<set-?>");
			throw null;
		}
		this.compat = compat;
	}

	public final CancellationSignal getCancelSignal() {
		CancellationSignal signal = this.cancelSignal;
		if (signal == null){
			Intrinsics.throwUninitializedPropertyAccessException("cancelSignal");
			throw null;
		}

		return signal;
	}

	public final void setCancelSignal(CancellationSignal cancelSignal) {
		if (cancelSignal == null) {
			Intrinsics.checkNotNullParameter(null, "<set-?>");
			throw null;
		}
		this.cancelSignal = cancelSignal;
	}

	public final void setFingerprintManagerCompat() {
		// A new signal is made on each call, because a signal stays cancelled once cancel has been
		// called on it.
		this.cancelSignal = new CancellationSignal();
		FingerprintManagerCompat fingerprintCompat = this.compat;
		if (fingerprintCompat == null){
			Intrinsics.throwUninitializedPropertyAccessException("compat");
			throw null;
		}

		CancellationSignal signal = this.cancelSignal;
		if (signal == null){
			Intrinsics.throwUninitializedPropertyAccessException("cancelSignal");
			throw null;
		}

		// The crypto object and handler are null and the flags are 0. The anonymous callback below
		// holds the result handling for this path.
		fingerprintCompat.authenticate(null, 0, signal, new FingerprintManagerCompat.AuthenticationCallback() {
			@Override
			public void onAuthenticationError(int errMsgId, CharSequence errString) {
				if (errString == null) {
					Intrinsics.checkNotNullParameter(null, "errString");
					throw null;
				}
				// 7: too many attempts, the sensor is locked out
				if (errMsgId == FingerprintManager.FINGERPRINT_ERROR_LOCKOUT) {
					FingerprintActivity.this.getErrorDialog().getEnterTv().setText(FingerprintActivity.this.getString(R.string.Cancel));
					String message = FingerprintActivity.this.getString(R.string.attempts_hint);

					Intrinsics.checkNotNullExpressionValue(message, "getString(R.string.attempts_hint)");
					FingerprintActivity.this.showErrorDialog(message);
				}

				Log.d("哈哈", "error");
			}

			@Override
			public void onAuthenticationFailed() {
				Log.d("哈哈", "Failed");
				// A finger was read but did not match. The dialog shows the not-recognized text,
				// and its button gets the same cancel-and-open-passcode action as in initView.
				FingerprintActivity.this.getErrorDialog().getEnterTv().setText(FingerprintActivity.this.getString(R.string.Cancel));
				String message = FingerprintActivity.this.getString(R.string.not_recognized);

				Intrinsics.checkNotNullExpressionValue(message, "getString(R.string.not_recognized)");
				FingerprintActivity.this.showErrorDialog(message);
				FingerprintActivity.this.getErrorDialog().getEnterTv().setOnClickListener(new View.OnClickListener() {
					@Override
					public final void onClick(View it) {
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
							FingerprintActivity.this.getCancelSignal().cancel();
						}

						FingerprintActivity.this.startActivityIntent(UnLockActivity.class, null);
						FingerprintActivity.this.finish();
					}
				});
			}

			@Override
			public void onAuthenticationSucceeded(FingerprintManagerCompat.AuthenticationResult result) {
				if (result == null) {
					Intrinsics.checkNotNullParameter(null, "result");
					throw null;
				}
				// On a match the screen just closes; no other activity is opened.
				FingerprintActivity.this.finish();
			}
		}, null);
	}

	/**
	 * Throws while unset, which is always the case on P and later.
	 */
	public final FingerprintManager getMfingerprintManager() {
		FingerprintManager fingerprintManager = this.mfingerprintManager;
		if (fingerprintManager == null) {
			Intrinsics.throwUninitializedPropertyAccessException("mfingerprintManager");
			throw null;
		}

		return fingerprintManager;
	}

	public final void setMfingerprintManager(FingerprintManager mfingerprintManager) {
		if (mfingerprintManager == null) {
			Intrinsics.checkNotNullParameter(null, "<set-?>");
			throw null;
		}
		this.mfingerprintManager = mfingerprintManager;
	}

	@TargetApi(23)
	public final class MyCallBack extends FingerprintManager.AuthenticationCallback {
		@Override
		public void onAuthenticationError(int errMsgId, CharSequence errString) {
			if (errString == null) {
				Intrinsics.checkNotNullParameter(null, "errString");
				throw null;
			}
			super.onAuthenticationError(errMsgId, errString);
			// 7: too many attempts, the sensor is locked out
			if (errMsgId == FingerprintManager.FINGERPRINT_ERROR_LOCKOUT) {
				// On lockout this path shows the Failed text but does not rewire the dialog
				// button.
				String message = FingerprintActivity.this.getString(R.string.Failed);
				Intrinsics.checkNotNullExpressionValue(message, "getString(R.string.Failed)");
				FingerprintActivity.this.showErrorDialog(message);
			}

		}

		@Override
		public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
			if (helpString == null) {
				Intrinsics.checkNotNullParameter(null, "helpString");
				throw null;
			}
			super.onAuthenticationHelp(helpMsgId, helpString);
		}

		@Override
		public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
			if (result == null) {
				Intrinsics.checkNotNullParameter(null, "result");
				throw null;
			}
			super.onAuthenticationSucceeded(result);
			FingerprintActivity.this.finish();
		}

		@Override
		public void onAuthenticationFailed() {
			// A finger that does not match leaves the dialog as it is on this path.
			super.onAuthenticationFailed();
		}
	}
}
