/*
 * Builds its form in code, and on a button press sends the trimmed account and the raw password as
 * a JSON request to the Login path under the CBC address, on a pooled worker. The login_doing
 * loading text shows until the task ends. On the main thread, an answer with IsSuccess stores the
 * user through ILoginService and closes the screen, while a refused answer or a failed request is
 * shown as a short toast.
 */
package com.jh.common.login;

import android.os.Bundle;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jh.app.util.BaseActivity;
import com.jh.app.util.BaseActivityTask;
import com.jh.app.util.BaseToastV;
import com.jh.common.app.application.AddressConfig;
import com.jh.common.bean.ContextDTO;
import com.jh.common.test.R;
import com.jh.exception.JHException;

import org.json.JSONObject;

/** Sign-in: account, password and one button; a signed-in user is kept by ILoginService. */
public class LoginActivity extends BaseActivity {
	private EditText account;
	private EditText password;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		TextView title = new TextView(this);
		title.setText(R.string.login);
		title.setTextSize(20);
		title.setGravity(Gravity.CENTER);
		title.setPadding(0, 24, 0, 24);
		account = new EditText(this);
		account.setHint(R.string.login_account);
		// The account field takes phone-style input.
		account.setInputType(InputType.TYPE_CLASS_PHONE);
		password = new EditText(this);
		password.setHint(R.string.login_password);
		password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		Button button = new Button(this);
		button.setText(R.string.login);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only the account is trimmed; spaces in the password are kept.
				login(account.getText().toString().trim(), password.getText().toString());
			}
		});
		layout.addView(title);
		layout.addView(account);
		layout.addView(password);
		layout.addView(button);
		setContentView(layout);
	}

	private void login(final String name, final String pwd) {
		// BaseActivityTask shows the loading dialog before doTask and hides it in end, after
		// success or fail.
		excuteTask(new BaseActivityTask(this, getString(R.string.login_doing)) {
			private JSONObject answer;

			@Override
			public void doTask() throws JHException {
				try {
					// JSONObject quotes and escapes both values, so special characters in the
					// password reach the request intact.
					String request = new JSONObject().put("Account", name).put("Password", pwd).toString();
					answer = new JSONObject(ContextDTO.getWebClient().request(AddressConfig.getInstance().getCBCAddress()
							+ "Pelmedor.AMP.CBC.SV.UserSV.svc/Login", request));
				} catch (Exception e) {
					// Every failure, network or JSON, reaches the user as the same login_fail
					// text.
					throw new JHException(getString(R.string.login_fail));
				}
			}

			@Override
			public void success() {
				super.success();
				// answer is always set here, because success follows only a doTask that returned
				// normally; a missing IsSuccess counts as a refusal.
				if (answer.optBoolean("IsSuccess")) {
					// The account typed by the user, not a server value, is stored; the login call
					// also sends the login broadcast.
					ILoginService.getIntance().login(answer.optString("UserId"), name, answer.optString("UserName"),
							answer.optString("SessionId"));
					finish();
				} else {
					// A missing Message shows an empty toast.
					BaseToastV.getInstance(LoginActivity.this).showToastShort(answer.optString("Message"));
				}
			}

			@Override
			public void fail(String errorMessage) {
				super.fail(errorMessage);
				BaseToastV.getInstance(LoginActivity.this).showToastShort(errorMessage);
			}
		});
	}
}
