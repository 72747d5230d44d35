package com.jh.paymentcomponent.webpay;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/** Shows how a store order's payment ended (extra paycode 0: paid, else not). */
public class ModifyServiceOrderActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView text = new TextView(this);
		String orderId = getIntent().getStringExtra("outTradeId");
		text.setText("订单状态\n" + (getIntent().getIntExtra("paycode", -1) == 0 ? "支付成功" : "支付未完成")
				+ (orderId == null ? "" : "\n订单号：" + orderId));
		setContentView(text);
	}
}
