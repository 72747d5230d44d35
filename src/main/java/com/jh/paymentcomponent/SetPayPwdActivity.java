/*
 * Screen that sets a payment password. It reads a password and its confirmation, checks them, and
 * sends the transformed password to a change-password service through SetPwdTask, then finishes on
 * success. The paying flag blocks repeat taps: a click sets it, and each path that ends the
 * attempt flips it back.
 */
package com.jh.paymentcomponent;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.jh.app.util.BaseToastV;
import com.jh.common.app.application.AddressConfig;
import com.jh.common.app.util.Md5Util;
import com.jh.common.collect.BaseCollectActivity;
import com.jh.net.NetworkUtils;
import com.jh.paymentcomponent.manager.ActivityManager;
import com.jh.paymentcomponent.task.SetPwdTask;
import com.jh.paymentcomponentinterface.callback.ISetPwdCallBack;
import com.jh.paymentcomponentinterface.model.SetPwdDTO;

public class SetPayPwdActivity extends BaseCollectActivity {
	private EditText setPwd;
	private EditText confirm;
	private Button payBtn;
	/**
	 * Flipped with !paying rather than assigned. Each ending path must therefore flip it exactly
	 * once after the click has set it.
	 */
	private boolean paying = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setpassword);
		ActivityManager.getInstance().pushActivity(this);
		initView();
	}

	/**
	 * Runs with paying already true, so each failing branch flips it back to re-enable the button.
	 * Only a minimum length of 6 is checked; for example, "12345" fails even when the confirmation
	 * matches.
	 */
	private boolean checkInput() {

		boolean ok = true;

		// 先对用户输入项做非空验证
		if (TextUtils.isEmpty(setPwd.getText())) {
			BaseToastV.getInstance(SetPayPwdActivity.this).showToastShort(
					"请输入交易密码");
			paying = !paying;
			ok = false;
		} else if (TextUtils.isEmpty(confirm.getText())) {
			BaseToastV.getInstance(SetPayPwdActivity.this).showToastShort(
					"请输入确认密码");
			paying = !paying;
			ok = false;
		} else {
			final String pwd = setPwd.getText().toString();
			final String pwdConfirm = confirm.getText().toString();

			if (pwd.length() < 6) {
				BaseToastV.getInstance(SetPayPwdActivity.this).showToastShort(
						"请输入6-16位密码");
				paying = !paying;
				ok = false;
			} else if (!pwd.equals(pwdConfirm)) {
				BaseToastV.getInstance(SetPayPwdActivity.this).showToastShort(
						"两次输入不一样");
				paying = !paying;
				ok = false;
			}
		}

		return ok;
	}

	private void initView() {
		this.findViewById(R.id.iv_retu).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						finish();
					}
				});
		// 设置标题
		TextView title = (TextView) findViewById(R.id.tv_title);
		title.setText("设置密码");

		setPwd = (EditText) findViewById(R.id.setpassword_password);
		confirm = (EditText) findViewById(R.id.setpassword_confirm);

		payBtn = (Button) findViewById(R.id.setpassword_pay);
		payBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// 如果正在交易，直接返回
				if (!paying) {

					// Set before the network and input checks, so a second tap during those checks
					// or the request returns at once.
					paying = !paying;
				} else {
					return;
				}

				boolean networkOk = NetworkUtils
						.isNetworkAvailable(SetPayPwdActivity.this);

				if (!networkOk) {

					paying = !paying;
					BaseToastV.getInstance(SetPayPwdActivity.this)
							.showToastShort("请检查网络");
				} else {

					// 开始输入检测
					boolean pass = checkInput();
					if (pass) {
						SetPwdDTO data = new SetPwdDTO();
						// The old password and user id are sent as empty strings.
						data.setOldPwd("");
						showLoading("正在设置");
						try {
							// Sends the value from Md5Util.toMD5, not the typed text.
							String password = Md5Util.toMD5(setPwd.getText()
									.toString());
							data.setNewPwd(password);
							data.setUserId("");
							SetPwdTask task = new SetPwdTask(data, AddressConfig
									.getInstance().getGoldAddress()
									+ "Pelmedor.AMP.FSP.SV.GoldAccountSV.svc/ChangePassword");
							task.setCallBack(new ISetPwdCallBack() {

								@Override
								public void doTaskEndSetPwd(int resultCode) {

									hideLoading();
									if (0 == resultCode) {
										BaseToastV.getInstance(
												SetPayPwdActivity.this)
												.showToastShort("密码设置成功");
										finish();
									} else {
										BaseToastV.getInstance(
												SetPayPwdActivity.this)
												.showToastShort("密码设置失败");
									}
									// Reset after both success and failure, once loading is
									// hidden.
									paying = !paying;
								}
							});
							excuteTask(task);
						} catch (Exception e) {
							// 任务失败，继续可进行操作
							paying = !paying;
							e.printStackTrace();
						}

					}
				}
			}
		});

	}
}
