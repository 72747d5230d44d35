/*
 * Links a payment web page's script and page events to native code. Most events go straight to an
 * IPublicClientWebViewCallback, and the class also runs three payment flows of its own: cash, gold
 * balance and Alipay. Each flow sets its own busy flag before it starts, and its callbacks clear
 * the flag, so repeated calls from the page start only one run at a time. Network work is
 * submitted as BaseTask objects to one shared ConcurrenceExcutor; the Alipay SDK call runs on its
 * own thread and posts its result back through a Handler. The payment paths call setModifyInfo and
 * then open ModifyServiceOrderActivity, and the constructor registers a download receiver that
 * destory unregisters.
 */
package com.jh.paymentcomponent.webcomonent.manager;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.android.app.sdk.AliPay;
import com.jh.app.util.BaseTask;
import com.jh.app.util.BaseToastV;
import com.jh.app.util.ConcurrenceExcutor;
import com.jh.common.app.application.AddressConfig;
import com.jh.common.app.application.AppSystem;
import com.jh.common.bean.ContextDTO;
import com.jh.common.collect.BaseCollectActivity;
import com.jh.common.interest.GoldToast;
import com.jh.common.login.ILoginService;
import com.jh.common.login.LoginActivity;
import com.jh.net.NetworkUtils;
import com.jh.paymentcomponent.PaymentInfoActivity;
import com.jh.paymentcomponent.R;
import com.jh.paymentcomponent.SetPayPwdActivity;
import com.jh.paymentcomponent.manager.CheckBindPhoneStatusManager;
import com.jh.paymentcomponent.task.HasPwdTask;
import com.jh.paymentcomponent.web.LoadAppTask;
import com.jh.paymentcomponent.web.ali.AlipayDTOWithAppId;
import com.jh.paymentcomponent.web.ali.AlipaySDTO;
import com.jh.paymentcomponent.web.ali.GetAlipayInfoTask;
import com.jh.paymentcomponent.web.ali.GetStoreInfoTask;
import com.jh.paymentcomponent.web.ali.NotifyOrderStatusTask;
import com.jh.paymentcomponent.web.ali.Rsa;
import com.jh.paymentcomponent.web.ali.StoreOwnerInfo;
import com.jh.paymentcomponent.webcomonent.view.PublicClientWebView;
import com.jh.paymentcomponent.webpay.ModifyServiceOrderActivity;
import com.jh.paymentcomponentinterface.callback.IHasPwdCallBack;
import com.jh.paymentcomponentinterface.callback.IPublicClientWebViewCallback;
import com.jh.paymentcomponentinterface.model.PayeeData;
import com.jh.util.GsonUtil;
import com.jh.utils.WebSpUtil;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * PublicClientWebView calls this through IWebViewCallback once setWebView has attached it. update
 * casts the Context it was built with to BaseCollectActivity, and the Alipay thread casts it to
 * Activity.
 */
public class WebJsFactory implements IWebViewCallback {

  /**
   * Used for toasts, for starting activities and for registering the receiver, so it must stay
   * alive until destory runs.
   */
  private Context context;
  private IPublicClientWebViewCallback callback;
  /**
   * Created once in the constructor; every task goes through excutTask to reach it.
   */
  private ConcurrenceExcutor excutor;

  /**
   * isUpdate and isLoading are cleared by their task's failure callback or by any
   * download-complete broadcast.
   */
  private boolean isUpdate = false;
  private boolean isLoading = false;
  /**
   * One busy flag per payment flow, so a second call made while a flow is running is ignored.
   */
  private boolean cashPaying = false;
  private boolean goldPaying = false;
  private boolean aliPaying = false;

  /**
   * The message code the pay thread uses, so the handler can tell its result apart from other
   * messages.
   */
  private static final int PAY_ALI_SUCCESS = 1001;
  /**
   * Keys of the map that the pay thread places in msg.obj: the order DTO and the raw SDK result
   * string.
   */
  private static final String aliData = "alipayData";
  private static final String resultType = "alipayResult";
  /**
   * Maps each Alipay result code to a user message; aliToLoadStoreApp looks up codes other than
   * the success code here.
   */
  private Map<String, String> sResultStatus;

  // alipay
  public String partner = "";
  /**
   * Filled by pay from GetAlipayInfoTask before getNewOrderInfo reads them, so their values depend
   * on the most recent Alipay run.
   */
  public String seller = "";
  public String rsaPrivate = "";
  public String rsaPublic = "";
  /**
   * Filled in setWebView and sent only with URLs on the app's own host; other hosts get an empty
   * header map.
   */
  Map<String, String> extraHeaders = new HashMap<String, String>();

  /**
   * Created with no Looper argument, so it binds to the looper of the thread that builds this
   * object, and aliToLoadStoreApp runs on that thread rather than on the pay thread.
   */
  @SuppressLint("HandlerLeak")
  private Handler handler = new Handler() {
    @SuppressWarnings("unchecked")
    @Override
    public void handleMessage(Message msg) {
      Map<String, Object> resultData = (Map<String, Object>) msg.obj;
      String result = "";
      if (result != null) {
        // The raw result string that AliPay.pay returned, put in the map under resultType.
        result = (String) resultData.get(resultType);
        switch (msg.what) {
          case PAY_ALI_SUCCESS:
            try {
              // aliPaying is cleared before parsing, so a malformed result that throws inside
              // aliToLoadStoreApp still frees the flow; the exception itself is swallowed.
              aliPaying = false;
              aliToLoadStoreApp(resultData, result);
            } catch (Exception e) {
            }
            break;

          default:
            break;
        }
      }
    }
  };

  private String notifyUrl;

  /**
   * Reacts to any DownloadManager completion in the system, not only to downloads started here,
   * and resets both download flags.
   */
  BroadcastReceiver receiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      String action = intent.getAction();
      if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(action)) {
        isLoading = false;
        isUpdate = false;
      }
    }
  };

  public IPublicClientWebViewCallback getCallback() {
    return callback;
  }

  public void setCallback(IPublicClientWebViewCallback callback) {
    this.callback = callback;
  }

  /**
   * The receiver is registered at once, so each instance needs a matching destory call to
   * unregister it from the context.
   */
  public WebJsFactory(Context context) {
    this.context = context;
    if (excutor == null) {
      excutor = new ConcurrenceExcutor(10);
    }
    initAlipayStatus();
    registerDownLoadReceiver();
  }

  private void registerDownLoadReceiver() {
    IntentFilter filter = new IntentFilter();
    filter.addAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
    context.registerReceiver(receiver, filter);
  }

  private void initAlipayStatus() {
    // Codes are stored as strings because aliToLoadStoreApp looks them up with String.valueOf of
    // the parsed int.
    sResultStatus = new HashMap<String, String>();
    sResultStatus.put("9000", "操作成功");

    sResultStatus.put("4000", "系统异常");
    sResultStatus.put("4001", "数据格式不正确");
    sResultStatus.put("4003", "该用户绑定的支付宝账户被冻结或不允许支付");
    sResultStatus.put("4004", "该用户已解除绑定");
    sResultStatus.put("4005", "绑定失败或没有绑定");
    sResultStatus.put("4006", "订单支付失败");
    sResultStatus.put("4010", "重新绑定账户");

    sResultStatus.put("6000", "支付服务正在进行升级操作");
    sResultStatus.put("6001", "用户中途取消支付操作");
    sResultStatus.put("7001", "网页支付失败");
  }

  private void excutTask(BaseTask task) {
    // 同一任务尚未完成时不重复提交
    if (!excutor.hasTask(task)) {
      excutor.addTask(task);
    }
  }

  /**
   * Only a PublicClientWebView is wired up; any other WebView is ignored. The ApplicationContext
   * header is read once here, so later changes to the context are not seen until this is called
   * again.
   */
  public void setWebView(WebView mWebView) {
    if (mWebView != null) {
      if (mWebView instanceof PublicClientWebView) {
        extraHeaders.put("ApplicationContext", ContextDTO.getEncodedString());
        PublicClientWebView webview = (PublicClientWebView) mWebView;
        webview.setCallback(this);
        webview.getManager().addJavascriptInterfaceExt(mWebView);
      }
    }
  }

  @Override
  public void GoldInfo(String data) {
    if (null != callback) {
      callback.goldInfo(data);
    }
  }

  @Override
  public void shareGame() {
    if (null != callback) {
      callback.shareGame();
    }
  }

  /**
   * A non-numeric value such as "" or "abc" only prints a stack trace, and the gold toast is left
   * unchanged.
   */
  @Override
  public void getGold(String data) {
    try {
      GoldToast.getInstance(context).setGoldNum(Integer.parseInt(data));
    } catch (NumberFormatException e) {
      e.printStackTrace();
    }
  }

  @Override
  public void share(String lotteryName, String lotteryUrl) {
    if (callback != null) {
      callback.share(lotteryName, lotteryUrl);
    }
  }

  /**
   * Behaves the same as getGold: the count is parsed to an int and given to GoldToast.
   */
  @Override
  public void showGoldWithCount(String goldCount) {
    try {
      GoldToast.getInstance(context).setGoldNum(Integer.parseInt(goldCount));
    } catch (NumberFormatException e) {
      e.printStackTrace();
    }
  }

  @Override
  public void startContact(String id, String name) {
    if (callback != null) {
      callback.startContact(id, name);
    }
  }


  @Override
  public void notifyJoin(String lotteryId) {
    if (callback != null) {
      callback.notifyJoin(lotteryId);
    }
  }

  /**
   * Returns false and shows a short toast when the network is down, so the page can stop its
   * request.
   */
  @Override
  public boolean queryNetStatus() {
    boolean netStatus = NetworkUtils.isNetworkAvailable(context);
    if (!netStatus) {
      BaseToastV.getInstance(context).showToastShort("请检查网络");
    }
    return netStatus;
  }

  /**
   * Half-load fires on every progress update of 50 or more. Updates of 50, 80 and 100 give three
   * loadProgressHalf calls, and the 100 update then also gives loadProgressFull.
   */
  @Override
  public void onProgressChanged(WebView view, int newProgress) {
    view.getSettings().setJavaScriptEnabled(true);
    System.err.println(newProgress + "------------" + view.getUrl());
    if (newProgress >= 50) {
      loadProgressHalf(view);
    }
    if (newProgress == 100) {
      loadProgressFull(view);
    }
  }

  protected void loadProgressHalf(WebView view) {
    if (callback != null) {
      callback.loadProgressHalf(view);
    }
  }

  protected void loadProgressFull(WebView view) {
    if (callback != null) {
      callback.loadProgressFull(view);
    }
  }


  /**
   * Always returns true, so the WebView never navigates by itself and every load goes through
   * loadUrl here.
   */
  @SuppressLint("NewApi")
  @Override
  public boolean shouldOverrideUrlLoading(WebView view, String url) {
    view.getSettings().setJavaScriptEnabled(true);
    view.clearView();
    // tel: 链接不在 WebView 内加载
    if (url.indexOf("tel:") < 0) {
      view.loadUrl(url, AddressConfig.getInstance().isOwnHost(url) ? extraHeaders : new HashMap<String, String>());
    }
    return true;
  }

  @Override
  public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
    if (callback != null) {
      callback.onReceivedError(view, errorCode, description, failingUrl);
    }
  }

  @Override
  public void onPageFinished(WebView view, String url) {
    if (callback != null) {
      callback.onPageFinished(view, url);
    }
  }

  /**
   * Needs the context to be a BaseCollectActivity, because the cast throws otherwise. isUpdate
   * stays true until the load fails or a download-complete broadcast arrives.
   */
  @Override
  public void update() {
    if (!isUpdate) {
      isUpdate = true;
      ((BaseCollectActivity) context)
          .excuteTask(new LoadAppTask(context, AppSystem.getInstance().getAppId(), new LoadAppTask.ILoadFail() {

            @Override
            public void appLoadFail() {
              isUpdate = false;
            }
          }));
    } else {
      BaseToastV.getInstance(context).showToastShort("正在更新");
    }
  }

  /**
   * The app id is stored in WebSpUtil and read back from there for the task. While a load is
   * pending, a second call only shows a centred custom toast.
   */
  @Override
  public void loadApp(String appId) { // 动态加载app
    if (!isLoading) {
      isLoading = true;
      WebSpUtil.getInstance().setCustom_appId(appId);
      excutTask(new LoadAppTask(context, WebSpUtil.getInstance().getCustom_appId(), new LoadAppTask.ILoadFail() {

        @Override
        public void appLoadFail() {
          isLoading = false;
        }
      }));
    } else {
      Toast t = new Toast(context);
      t.setDuration(Toast.LENGTH_SHORT);
      t.setGravity(Gravity.CENTER, 0, 0);
      TextView tv = new TextView(context);
      tv.setText("正在下载");
      tv.setGravity(Gravity.CENTER);
      tv.setBackgroundResource(R.drawable.dialog_background);
      tv.setTextSize(20);
      t.setView(tv);
      t.show();
    }
  }

  @Override
  public void cashPay(String orderId, String appId) {
    if (!cashPaying) {
      cashPaying = true;
      cashToLoadStoreApp(orderId, appId);
    }
  }

  @Override
  public void goldPay(String objectJson) {
    if (!goldPaying) {
      goldPaying = true;
      startGoldPay(objectJson);
    }
  }

  /**
   * Stores the URL so that notifyView can report whether a recharge notification was received.
   */
  @Override
  public void gotoRecharge(String notifyUrl) {
    this.notifyUrl = notifyUrl;
    if (callback != null) {
      callback.gotoRecharge(notifyUrl);
    }
  }

  @Override
  public void storeAlipay(String objectJson) {
    if (!aliPaying) {
      aliPaying = true;
      pay(objectJson);
    }
  }

  /**
   * Returns "" at once when no user is logged in and opens the login screen; the caller does not
   * wait for the login to finish.
   */
  @Override
  public String getUserId_2() {
    String userId = "";
    if (ILoginService.getIntance().isUserLogin()) {
      userId = ILoginService.getIntance().getLoginUserId();
    } else {
      Intent intent = new Intent(context, LoginActivity.class);
      context.startActivity(intent);
    }
    return userId;
  }

  @Override
  public void addJavascriptInterfaceExt(WebView mWebView) {
    if (callback != null) {
      callback.addJavascriptInterfaceExt(mWebView);
    }
  }

  /**
   * Without a network the flag is cleared right away. Otherwise the order status is reported as a
   * cash payment and the result screen is opened from the callback.
   */
  private void cashToLoadStoreApp(final String orderId, final String appId) {
    boolean result = NetworkUtils.isNetworkAvailable(context);
    if (!result) {
      BaseToastV.getInstance(context).showToastShort("请检查网络");
      cashPaying = false;
    } else {
      if (orderId != null) {
        WebSpUtil.getInstance().setCustom_appId(appId);
        excutTask(new NotifyOrderStatusTask(orderId, WebSpUtil.getInstance().getCustom_appId(),
            "1" /* 现金支付 */, new NotifyOrderStatusTask.INotifyOrderStatusCallback() {

          @Override
          public void notifyCashPay(int code) {
            // The flag is cleared before the result screen opens, so the page can start another
            // cash payment at once.
            cashPaying = false;
            setModifyInfo();
            Intent intent = new Intent(context, ModifyServiceOrderActivity.class);
            // Code 1 opens the result screen with paycode 0 and code 2 with paycode -1, both with
            // the trade id and payType 1. Any other code opens it with no extras at all.
            if (code == 1) {
              intent.putExtra("paycode", 0);
              intent.putExtra("outTradeId", orderId);
              intent.putExtra("payType", 1);
            } else if (code == 2) {
              intent.putExtra("paycode", -1);
              intent.putExtra("outTradeId", orderId);
              intent.putExtra("payType", 1);
            }

            context.startActivity(intent);
          }
        }));
      }
    }
  }

  /**
   * The JSON is handed to the callback before the phone-binding check. Only gotoIUApp goes on to
   * payment; both binding outcomes just clear the flag.
   */
  private void startGoldPay(final String objectJson) {
    boolean result = NetworkUtils.isNetworkAvailable(context);
    if (!result) {
      BaseToastV.getInstance(context).showToastShort("请检查网络");
      goldPaying = false;
    } else {
      saveGoldPayData(objectJson);
      new CheckBindPhoneStatusManager(context, new CheckBindPhoneStatusManager.ICheckHasBindPhoneCallback() {

        @Override
        public void gotoIUApp() {
          gotoPayment(objectJson);
        }

        @Override
        public void bindResSuccess() {
          goldPaying = false;
        }

        @SuppressLint("NewApi")
        @Override
        public void bindFail() {
          goldPaying = false;
        }
      }).checkPhoneOrEmailStatus("您的账户还没有绑定手机号，为了您的账户安全，先去绑定吧");
    }
  }


  /**
   * goldPaying is cleared when the store info arrives, before the password check, so a second gold
   * payment can start while the check is still pending.
   */
  private void gotoPayment(final String objectJson) {
    //调用GetStoreInfoTask获取商家信息，在其回调中拼装支付信息
    excutTask(new GetStoreInfoTask(new GetStoreInfoTask.IGetStoreInfoCallback() {

      @Override
      public void saveStoreInfo(StoreOwnerInfo dto) {
        goldPaying = false;
        if (dto == null) {
          BaseToastV.getInstance(context).showToastShort("请稍后重试");
        } else {
          setModifyInfo();
          // The page JSON is parsed into PayeeData, the payee name and id come from the store
          // owner, and the result activity and notify URL are fixed in code.
          PayeeData dataVO = GsonUtil.parseMessage(objectJson, PayeeData.class);
          String payeeName = dto.getName();
          String payeeId = dto.getOwnerId();
          dataVO.setPayeeName(payeeName);
          dataVO.setPayeeId(payeeId);
          dataVO.setPayEndsActivity("com.jh.paymentcomponent.webpay.ModifyServiceOrderActivity");
          // The notify URL is the configured BTPAddress with the gold-pay notify path added to it.
          dataVO.setNotifyUrl(AddressConfig.getInstance().getAddress("BTPAddress") + "PaymentNotify/Goldpay");
          checkGoldPayPassword(dataVO);
        }
      }
    }));
  }


  /**
   * The HasPassword check decides the next screen. Code 0 opens PaymentInfoActivity with the payee
   * data, code 1 opens password setup, and any other code shows a retry toast.
   */
  private void checkGoldPayPassword(final PayeeData data) {
    String hasPwdUrl = AddressConfig.getInstance().getGoldAddress() + "Pelmedor.AMP.FSP.SV.GoldAccountSV.svc/HasPassword";
    HasPwdTask task = new HasPwdTask(hasPwdUrl, context);
    task.setCallBack(new IHasPwdCallBack() {

      @Override
      public void doTaskBasisPwdCode(int code) {
        if (code == 0) {
          if (data != null) {
            Intent intent = new Intent(context, PaymentInfoActivity.class);
            intent.putExtra("payInfo", data);
            context.startActivity(intent);
          }
        } else if (code == 1) { // 没有支付密码
          Intent intent = new Intent(context, SetPayPwdActivity.class);
          context.startActivity(intent);
        } else {
          BaseToastV.getInstance(context).showToastShort("请重试");
        }
      }
    });
    excutTask(task);
  }

  /**
   * call alipay sdk pay. 调用alipay sdk 支付
   */
  public void pay(String objectJson) {
    // The try only covers code that runs now: parsing and submitting the task. The task callback
    // and the pay thread run later, outside this catch.
    try {
      boolean result = NetworkUtils.isNetworkAvailable(context);
      if (!result) {
        BaseToastV.getInstance(context).showToastShort("请检查网络");
        aliPaying = false;
      } else {
        // A null DTO means the page JSON could not be read, so the flow ends and aliPaying is
        // reset.
        final AlipayDTOWithAppId dto = GsonUtil.parseMessage(objectJson, AlipayDTOWithAppId.class);
        if (dto == null) {
          BaseToastV.getInstance(context).showToastShort("商品信息获取失败");
          aliPaying = false;
        } else {
          WebSpUtil.getInstance().setCustom_appId(dto.getAppId());
          excutTask(new GetAlipayInfoTask(context, new GetAlipayInfoTask.IGetAlipayInfoCallback() {

            @Override
            public void initAlipayInfo(AlipaySDTO alipay) {
              // The partner id, seller and private key must all be non-empty, because each one
              // goes into the signed order string.
              if (alipay == null || TextUtils.isEmpty(alipay.getAliPayPartnerId())
                  || TextUtils.isEmpty(alipay.getAliPaySeller())
                  || TextUtils.isEmpty(alipay.getAliPayPrivateKey())) {
                BaseToastV.getInstance(context).showToastShort("商家支付宝信息获取失败");
                aliPaying = false;
              } else {
                partner = alipay.getAliPayPartnerId();
                seller = alipay.getAliPaySeller();
                rsaPrivate = alipay.getAliPayPrivateKey();

                // 获取info参数
                String info = getNewOrderInfo(dto);

                // 获取sign参数
                String sign = Rsa.sign(info, rsaPrivate);
                // The signature is URL-encoded so its characters can sit inside the quoted
                // key=value string.
                sign = URLEncoder.encode(sign);

                // The final string is the order info, then &sign="<encoded signature>", then
                // &sign_type="RSA".
                info += "&sign=\"" + sign + "\"&" + getSignType();

                // start the pay.
                Log.i("ExternalPartner", "start pay");
                Log.i("alipay", "info = " + info);

                // 启动线程去完成支付
                final String orderInfo = info;
                Thread payThread = new Thread() {
                  @Override
                  public void run() {
                    // context must be an Activity here. pay returns the result string on this
                    // thread, and the result and order DTO then go back through handler.
                    AliPay aliPaySdk = new AliPay((Activity) context, handler);

                    String result = aliPaySdk.pay(orderInfo);
                    Map<String, Object> map = new HashMap<String, Object>();
                    Log.i("alipay", "result = " + result);

                    Message msg = new Message();
                    msg.what = PAY_ALI_SUCCESS;
                    map.put(resultType, result);
                    map.put(aliData, dto);

                    msg.obj = map;
                    handler.sendMessage(msg);
                  }
                };
                payThread.start();
              }
            }

          }));
        }
      }
    } catch (Exception ex) {
      ex.printStackTrace();
      Toast.makeText(context, "支付失败", Toast.LENGTH_SHORT).show();
    }
  }

  private String getSignType() {
    return "sign_type=\"RSA\"";
  }

  /**
   * Builds quoted key="value" pairs joined by &. For partner P and order 42 it begins
   * partner="P"&out_trade_no="42"&subject="...". Only the notify and return URLs are URL-encoded;
   * the subject, body and price are added as they are.
   */
  private String getNewOrderInfo(AlipayDTOWithAppId dto) {
    StringBuilder sb = new StringBuilder();
    sb.append("partner=\"");
    sb.append(partner);
    sb.append("\"&out_trade_no=\"");
    sb.append(dto.getOrderId());
    sb.append("\"&subject=\"");
    sb.append(dto.getSubject());
    sb.append("\"&body=\"");
    sb.append(dto.getBody());
    sb.append("\"&total_fee=\"");
    sb.append(dto.getPrice());
    sb.append("\"&notify_url=\"");
    // 网址需要做URL编码
    sb.append(
        URLEncoder.encode(AddressConfig.getInstance().getAddress("BTPAddress") + "PaymentNotify/Alipay"));
    sb.append("\"&service=\"mobile.securitypay.pay");
    sb.append("\"&_input_charset=\"UTF-8");
    sb.append("\"&return_url=\"");
    sb.append(URLEncoder.encode("http://m.alipay.com"));
    sb.append("\"&payment_type=\"1");
    sb.append("\"&seller_id=\"");
    sb.append(seller);

    sb.append("\"&it_b_pay=\"1m");
    sb.append("\"");

    return new String(sb);
  }

  private void aliToLoadStoreApp(Map<String, Object> resultData, String result) {
    // Takes the number from the first field of the result. For resultStatus={9000};memo=... the
    // first part is resultStatus={9000}, the part after = is {9000}, and removing the braces gives
    // 9000. A result in another format throws, and the handler's catch absorbs it.
    int resultStatus = Integer.valueOf(result.split(";")[0].split("=")[1].replace("{", "").replace("}", ""));

    setModifyInfo();
    Intent intent = new Intent(context, ModifyServiceOrderActivity.class);
    //resultData是支付返回后handler消息中带过来的支付信息
    if (resultStatus == 9000) {
      BaseToastV.getInstance(context).showToastShort("支付成功");
      AlipayDTOWithAppId dto = (AlipayDTOWithAppId) resultData.get(aliData);
      if (dto != null) {
        intent.putExtra("paycode", 0);
        intent.putExtra("outTradeId", dto.getOrderId());
        intent.putExtra("payType", 2);
      } else {
        intent.putExtra("paycode", -1);
      }
    } else {
      // Codes not in the table, such as 1234, fall back to the generic failure message.
      String resultmsg = sResultStatus.get(String.valueOf(resultStatus));
      if (resultmsg == null || "".equals(resultmsg)) {
        resultmsg = "操作失败";
      }
      intent.putExtra("paycode", -1);
      BaseToastV.getInstance(context).showToastShort(resultmsg);
    }
    context.startActivity(intent);
  }

  protected void saveGoldPayData(String objectJson) {
    if (null != callback) {
      callback.saveGoldPayData(objectJson);
    }
  }

  /**
   * The pay-from status is cleared and then rewritten with fixed values, in WebSpUtil and in the
   * callback. The payment paths call this just before they open ModifyServiceOrderActivity.
   */
  protected void setModifyInfo() {
    modifyName = "com.pelmedor.gold.BaseWebContentActivity";
    modifyType = "baseweb";
    WebSpUtil.getInstance().clearPayFromStatus();
    WebSpUtil.getInstance().setPayFromName(modifyName);
    WebSpUtil.getInstance().setPayFromType(modifyType);
    if (null != callback) {
      callback.setModifyInfo(modifyName, modifyType);
    }
  }

  /**
   * Written only by setModifyInfo, so both are null until a payment has reached its result screen.
   */
  public String modifyName;
  public String modifyType;

  /**
   * True while no recharge notify URL has come in through gotoRecharge, whether it is null or
   * empty.
   */
  public boolean notifyView() {
    return TextUtils.isEmpty(notifyUrl);
  }

  /**
   * The catch covers an unregister on a receiver that is not registered, such as a second destory
   * call, which Android rejects with an exception.
   */
  public void destory(WebView mWebView) {
    if (mWebView != null) {
      mWebView.clearView();
    }
    if (receiver != null) {
      try {
        context.unregisterReceiver(receiver);
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * Uses the Context it is given rather than the field. "Yes" hands off to the callback's order
   * page, and "no" only dismisses the dialog.
   */
  public AlertDialog createBackPaymentDialog(Context context) {
    AlertDialog.Builder builder = new AlertDialog.Builder(context);
    builder.setMessage("是否确认放弃支付");
    builder.setNegativeButton("否", new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
      }
    });
    builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
        gotoMyOrderHtml();
      }
    });
    return builder.create();
  }

  protected void gotoMyOrderHtml() {
    if (null != callback) {
      callback.gotoMyOrderHtml();
    }
  }


}
