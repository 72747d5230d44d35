package com.jh.paymentcomponent.webpay;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * Shows how a store order's payment ended (extra paycode 0: paid, or for payType 1, cash, placed to
 * be paid in cash; else not).
 */
public class ModifyServiceOrderActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView text = new TextView(this);
		String orderId = getIntent().getStringExtra("outTradeId");
		// payType must be an int extra; getIntExtra returns the default 0 when it is missing or
		// has another type.
		String paid = getIntent().getIntExtra("payType", 0) == 1 ? "下单成功，请以现金支付" : "支付成功";
		// A missing paycode reads as -1 and shows payment not complete.
		text.setText("订单状态\n" + (getIntent().getIntExtra("paycode", -1) == 0 ? paid : "支付未完成")
				+ (orderId == null ? "" : "\n订单号：" + orderId));
		setContentView(text);
	}
}
