package com.jh.paymentcomponent;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.jh.paymentcomponentinterface.model.PayeeData;

/** Shows the gold payment handed over as extra payInfo: payee, order and amount. */
public class PaymentInfoActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Callers must put a PayeeData under payInfo; the fields below are read without a null
		// check.
		PayeeData data = (PayeeData) getIntent().getSerializableExtra("payInfo");
		TextView text = new TextView(this);
		text.setText("支付信息\n收款方：" + data.getPayeeName() + "\n订单号：" + data.getOrderId() + "\n金额："
				+ data.getPrice());
		setContentView(text);
	}
}
