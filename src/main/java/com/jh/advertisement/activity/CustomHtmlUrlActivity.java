/*
 * Shows a web page whose address the static launchers store in WebSpUtil before starting the
 * activity; onCreate reads that address back, with only the title coming from the "custom" extra.
 * The WebView and a WebJsFactory helper are both created by reflection through DependencyManage. A
 * callback registered on that helper switches between the loading, failure and page views and
 * starts order, recharge and login screens. currentUrl, updated on each load and page finish,
 * decides whether Back opens a payment exit dialog or steps back through web history. After the
 * first full page load, a one-shot timer sends an empty message to AdvertiseOperateManager's
 * handler five seconds later.
 */
package com.jh.advertisement.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jh.advertisement.manager.AdvertiseOperateManager;
import com.jh.advertisement.view.R;
import com.jh.app.util.BaseToastV;
import com.jh.common.app.application.AddressConfig;
import com.jh.common.app.application.AppSystem;
import com.jh.common.bean.ContextDTO;
import com.jh.common.collect.BaseCollectActivity;
import com.jh.common.hardware.HardwareInfo;
import com.jh.common.login.ILoginService;
import com.jh.common.login.LoginActivity;
import com.jh.dependencyManage.DependencyManage;
import com.jh.net.NetworkUtils;
import com.jh.paymentcomponentinterface.callback.IPublicClientWebViewCallback;
import com.jh.paymentcomponentinterface.model.CusTomTable;
import com.jh.paymentcomponentinterface.model.StorePayData;
import com.jh.util.GsonUtil;
import com.jh.utils.UrlResolution;
import com.jh.utils.WebSpUtil;
import com.jinhe.publicAdvertisementInterface.bean.AdsSubmitRequestDTO;
import com.jinhe.publicAdvertisementInterface.bean.AdvertiseResponseDTO;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

@SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled"})
public class CustomHtmlUrlActivity extends BaseCollectActivity { // 非正常商品URL界面
    private Context context;
    protected WebView publicWebView;
    private String notifyUrl;
    private Animation loadAnimation;
    private LinearLayout loadingLL;
    private LinearLayout loadFail;
    private Button returnBtn;
    private TextView title;
    // WebJsFactory instance built in initFactory; every later reflective call (setCallback,
    // setWebView, createBackPaymentDialog, notifyView, destory) runs on it.
    private Object webjsobj;
    // Last known page address, set by initWebView and onPageFinished; the retry click reloads it,
    // and Back compares it with the payment prefixes.
    private String currentUrl;
    // Both payment addresses are compared as case-insensitive prefixes of currentUrl; because this
    // one is itself a prefix of paymentHYLUrl, a PaymentHYL page matches it as well.
    private String paymentUrl = AddressConfig.getInstance().getAddress("BTPAddress") + "Mobile/Payment";
    private String paymentHYLUrl = AddressConfig.getInstance().getAddress("BTPAddress") + "Mobile/PaymentHYL";
    // Titles picked in startHtmlActivityOnClickAd: one commodity id gives storeTitle, several give
    // storeTitles, and a URL outside BTPAddress gives adTitle.
    private static final String storeTitle = "商品详情";
    private static final String storeTitles = "商品列表";
    private static final String adTitle = "推广";
    // Holds the ApplicationContext header built in initWebView; it is sent only to URLs that
    // AddressConfig.isOwnHost accepts, and an empty map is sent otherwise.
    private HashMap<String, String> extraHeaders;
    // Ensures oclock is scheduled only once, since java.util.Timer throws IllegalStateException
    // when the same TimerTask is scheduled a second time.
    private boolean hasStartTimer = false;
    TimerTask oclock;
    Timer timer = new Timer();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.custom_content_ads_new);
        context = this;
        // Only getName is used from this extra, so a caller must also have stored the URL in
        // WebSpUtil, where initWebView reads it.
        CusTomTable data = (CusTomTable) getIntent().getSerializableExtra("custom");
        loadingLL = (LinearLayout) findViewById(R.id.custom_content_loading);
        // Stays visible until onPageFinished, loadProgressHalf or onReceivedError hides it.
        loadingLL.setVisibility(View.VISIBLE);
        loadFail = (LinearLayout) findViewById(R.id.custom_content_loading_faild);

        loadAnimation = AnimationUtils.loadAnimation(this, R.anim.loading_anim);
        ImageView loadImageView = (ImageView) findViewById(R.id.custom_content_loading_image);
        loadImageView.startAnimation(loadAnimation);

        TextView returnTv = (TextView) findViewById(R.id.custom_return_home);
        returnTv.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });

        returnBtn = (Button) findViewById(R.id.custom_return);
        returnBtn.setVisibility(View.VISIBLE);
        returnBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same decision as in onKeyDown: on a payment page the factory's exit dialog is
                // shown instead of navigating, otherwise web history is used and the activity
                // finishes only when there is none.
                if (!TextUtils.isEmpty(currentUrl) &&
                        (currentUrl.toUpperCase().startsWith(paymentHYLUrl.toUpperCase()) ||
                                currentUrl.toUpperCase().startsWith(paymentUrl.toUpperCase()))) {
                    Method createBackPaymentDialog = DependencyManage.newInstance().getMethod("com.jh.paymentcomponent.webcomonent.manager.WebJsFactory", "createBackPaymentDialog",
                            Context.class);
                    // The dialog is shown only when the reflective call returns an AlertDialog;
                    // any other result, including null, does nothing.
                    Object dialogObj = DependencyManage.newInstance().execute(webjsobj, createBackPaymentDialog, CustomHtmlUrlActivity.this);
                    if (null != dialogObj && dialogObj instanceof AlertDialog) {
                        ((AlertDialog) dialogObj).show();
                    }
                } else {
                    if (publicWebView.canGoBack()) {
                        publicWebView.goBack();
                    } else {
                        finish();
                    }
                }
            }
        });

        title = (TextView) findViewById(R.id.custom_title);
        title.setText(data.getName());
        LinearLayout ll_web = (LinearLayout) findViewById(R.id.ll_addview);
        // Tries the payment component's WebView subclass first; when reflection does not yield a
        // WebView, a plain WebView with default clients is used instead.
        Constructor<?> constructor = DependencyManage.newInstance().getConstructor("com.jh.paymentcomponent.webcomonent.view.PublicClientWebView", Context.class);
        Object view = DependencyManage.newInstance().getInstance(constructor, CustomHtmlUrlActivity.this);
        if (view instanceof WebView) {
            publicWebView = (WebView) view;
        } else {
            publicWebView = new WebView(this);
            publicWebView.setWebChromeClient(new WebChromeClient());
            publicWebView.setWebViewClient(new WebViewClient());
        }
        if (publicWebView != null) {
            ll_web.addView(publicWebView);
            // addView without explicit params has ll_web generate default layout params, so these
            // are non-null here and are widened to MATCH_PARENT to fill the container.
            ViewGroup.LayoutParams layoutParams = publicWebView.getLayoutParams();
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            publicWebView.setLayoutParams(layoutParams);
            loadFail.setVisibility(View.GONE);// 隐藏失败加载页面
        } else {
            loadFail.setVisibility(View.VISIBLE);// 显示失败加载页面
        }
        // Must follow the WebView assignment, because initFactory hands publicWebView to the
        // factory through setWebView.
        initFactory();
        publicWebView.setVisibility(View.VISIBLE);

        loadFail.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (null != publicWebView) {
                    try {
                        publicWebView.getSettings().setJavaScriptEnabled(true);
                        // The retry uses the same header rule as the first load, so a failed
                        // own-host page is requested again with the ApplicationContext header.
                        publicWebView.loadUrl(currentUrl, AddressConfig.getInstance().isOwnHost(currentUrl)
                                ? extraHeaders : new HashMap<String, String>());// 重新请求时对本应用的地址带上额外请求头
                        publicWebView.setVisibility(View.VISIBLE);
                        loadingLL.setVisibility(View.VISIBLE);
                        loadFail.setVisibility(View.GONE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        // Empty hook for subclasses; it runs before initData, so a subclass client is in place
        // before the first loadUrl.
        setUploadChromeClient();
        initData();
    }

    protected void setUploadChromeClient() {

    }

    // Creates the factory, registers the callback that drives this screen's views and navigation,
    // then binds the WebView; the callback must be set before pages load for progress and error
    // events to reach these views.
    private void initFactory() {
        Constructor<?> constructor = DependencyManage.newInstance().getConstructor("com.jh.paymentcomponent.webcomonent.manager.WebJsFactory", Context.class);
        webjsobj = DependencyManage.newInstance().getInstance(constructor, this);
        Method setCallback = DependencyManage.newInstance().getMethod("com.jh.paymentcomponent.webcomonent.manager.WebJsFactory", "setCallback", IPublicClientWebViewCallback.class);
        DependencyManage.newInstance().execute(webjsobj, setCallback, new IPublicClientWebViewCallback() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // Recording the finished URL keeps the payment-page check and the retry target in
                // step with in-page navigation and redirects.
                currentUrl = url;
                loadingLL.setVisibility(View.GONE);
                publicWebView.setVisibility(View.VISIBLE);
            }

            @Override
            public void share(String pageName, String pageAddress) {
            }

            @Override
            public void gotoMyOrderHtml() {
                Intent intent = new Intent();
                // Reopens this same activity class with FLAG_ACTIVITY_CLEAR_TOP; the order list
                // URL becomes OrderListAddress + "?user=" + the login user id and is also written
                // to WebSpUtil, because onCreate loads from there.
                intent.setClassName(CustomHtmlUrlActivity.this, CustomHtmlUrlActivity.this.getClass().getName());
                CusTomTable cusTomTable = new CusTomTable();
                String url = AddressConfig.getInstance().getAddress("OrderListAddress") + "?user=" + ILoginService.getIntance().getLoginUserId();
                String name = "我的订单";
                cusTomTable.setHrefUrl(url);
                cusTomTable.setName(name);
                intent.putExtra("custom", cusTomTable);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                WebSpUtil.getInstance().setCustom_url(url);
                WebSpUtil.getInstance().setCustom_name(name);
                startActivity(intent);
            }


            @Override
            public void gotoRecharge(String notifyUrl) {
                // Saved before the checks; the recharge screen is started with request code 1, and
                // onActivityResult reacts to result code 1.
                CustomHtmlUrlActivity.this.notifyUrl = notifyUrl;
                boolean result = NetworkUtils.isNetworkAvailable(context);
                if (!result) {
                    BaseToastV.getInstance(context).showToastShort("请检查网络");
                } else {
                    // A user who is not logged in is sent to LoginActivity without a result, so
                    // the recharge flow must be started again afterwards.
                    if (ILoginService.getIntance().isUserLogin()) {
                        Intent intent = new Intent();
                        intent.setClassName(context, "com.pelmedor.gold.RechargeActivityNew");
                        startActivityForResult(intent, 1);
                    } else {
                        Intent intent = new Intent(context, LoginActivity.class);
                        startActivity(intent);
                    }
                }
            }

            @Override
            public void setModifyInfo(String name, String type) {
                // The arguments are ignored; the pay-from state is cleared and then set to this
                // activity's class name with type "customhtml".
                WebSpUtil.getInstance().clearPayFromStatus();
                WebSpUtil.getInstance().setPayFromName("com.jh.advertisement.activity.CustomHtmlUrlActivity");
                WebSpUtil.getInstance().setPayFromType("customhtml");
            }

            @Override
            public void startContact(String targetID, String inuserId) {

            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Hides both the page and the spinner so only the failure panel, whose click
                // retries currentUrl, is left.
                publicWebView.setVisibility(View.GONE);// 隐藏网页
                loadingLL.setVisibility(View.GONE);// 隐藏加载页面
                loadFail.setVisibility(View.VISIBLE);// 显示失败加载页面
            }

            @Override
            public void addJavascriptInterfaceExt(WebView mWebView) {

            }

            @Override
            public void notifyJoin(String id) {

            }

            @Override
            public void loadProgressHalf(WebView view) {
                // The spinner is hidden at half progress, before onPageFinished, so partial
                // content shows sooner.
                loadingLL.setVisibility(View.GONE); // 加载是50%后，隐藏刷新等待中的页面
            }

            @Override
            public void loadProgressFull(WebView view) {
                publicWebView.setVisibility(View.VISIBLE);// 显示成功加载页面
                try {
                    if (!hasStartTimer) {
                        // Fires oclock once, 5000 ms after the first full load; later full loads
                        // skip this because of hasStartTimer, and the try block stops a Timer
                        // error from escaping the callback.
                        timer.schedule(oclock, 5000);
                        hasStartTimer = true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void shareGame() {
            }

            @Override
            public void goldInfo(String data) {
            }

            @Override
            public void saveGoldPayData(String objectJson) {
                StorePayData data = GsonUtil.parseMessage(objectJson, StorePayData.class);
                String appId = data.getAppId();
                // The stored appId is replaced only when the parsed data carries a non-empty one,
                // so an empty value keeps the previous appId.
                if (!TextUtils.isEmpty(appId)) {
                    WebSpUtil.getInstance().setCustom_appId(data.getAppId());
                }
            }
        });

        Method setWebView = DependencyManage.newInstance().getMethod("com.jh.paymentcomponent.webcomonent.manager.WebJsFactory", "setWebView", WebView.class);
        DependencyManage.newInstance().execute(webjsobj, setWebView, publicWebView);
    }

    private void initWebView() {
        // Built fresh on each call; the header value is ContextDTO's encoded string.
        extraHeaders = new HashMap<>();
        extraHeaders.put("ApplicationContext", ContextDTO.getEncodedString());
        // The URL comes from WebSpUtil, for example the value set by startHtmlActivity, and
        // currentUrl is set to it immediately so Back and retry work before any page finishes.
        publicWebView.loadUrl(WebSpUtil.getInstance().getCustom_url(), AddressConfig.getInstance().isOwnHost(
                WebSpUtil.getInstance().getCustom_url()) ? extraHeaders : new HashMap<String, String>());
        currentUrl = WebSpUtil.getInstance().getCustom_url();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true marks the Back key as handled; other keys are passed on to the
        // superclass.
        boolean result = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!TextUtils.isEmpty(currentUrl) && (currentUrl.toUpperCase().startsWith(paymentHYLUrl.toUpperCase()) ||
                    currentUrl.toUpperCase().startsWith(paymentUrl.toUpperCase()))) {
                Method createBackPaymentDialog = DependencyManage.newInstance().getMethod("com.jh.paymentcomponent.webcomonent.manager.WebJsFactory", "createBackPaymentDialog",
                        Context.class);
                Object dialogObj = DependencyManage.newInstance().execute(webjsobj, createBackPaymentDialog, CustomHtmlUrlActivity.this);
                if (null != dialogObj && dialogObj instanceof AlertDialog) {
                    ((AlertDialog) dialogObj).show();
                }
            } else {
                boolean canGoBack = publicWebView.canGoBack();
                if (!canGoBack)
                    finish();
                else {
                    publicWebView.goBack();
                }
            }
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    protected void onPause() {
        super.onPause();
    }

    // For a URL under BTPAddress with an appId query key, matched in any case, and a logged-in
    // user, "&userId=" plus the user id is appended; e.g. ".../x?appId=5" becomes
    // ".../x?appId=5&userId=u1". Other URLs are stored unchanged.
    public static void startHtmlActivity(Context context, CusTomTable customTable) {
        String url = customTable.getHrefUrl();
        String customStoreId = customTable.getRelationId();
        if (!TextUtils.isEmpty(url) && url.startsWith(AddressConfig.getInstance().getAddress("BTPAddress"))) {
            Map<String, String> mapRequest = UrlResolution.URLRequest(url);
            Set<String> keySet = mapRequest.keySet();
            if (null != keySet) {
                // 遍历集合，取出字符串
                for (String key : keySet) {
                    if (key.equalsIgnoreCase("appId") && ILoginService.getIntance().isUserLogin()) {
                        url += "&userId="+ILoginService.getIntance().getLoginUserId();
                    }
                }
            }
        }

        // Clears earlier custom values first, so a stale appId or name cannot carry over to the
        // new page.
        WebSpUtil.getInstance().clearCustom();
        WebSpUtil.getInstance().setCustom_url(url);
        WebSpUtil.getInstance().setCustom_name(customTable.getName());
        WebSpUtil.getInstance().setCustom_appId(customStoreId);
        Intent intent = new Intent(context, CustomHtmlUrlActivity.class);
        intent.putExtra("custom", customTable);
        context.startActivity(intent);
    }

    /**
    * 点击广告后打开customHtmlActivity
    * @param context
    * @param advertiseBean
    *            广告对象
    * @param type
    *            点击广告类型
    * @param authorId
    *            广告作者id
    */
    public static void startHtmlActivityOnClickAd(Context context, AdvertiseResponseDTO advertiseBean,
                                                  int type, String authorId) {
        // A null ad returns before any click report is sent or any screen is opened.
        if (null == advertiseBean) {
            return;
        }
        // The click is reported with a device id, the ad id, this app's id, the click type, the
        // user id, whether the user is anonymous and the author id.
        AdsSubmitRequestDTO adsSubmitBean = new AdsSubmitRequestDTO(getAdDeviceId(context), advertiseBean.getADId(),
                AppSystem.getInstance().getAppId(), type, ContextDTO.getUserId(),
                !ILoginService.getIntance().isUserLogin(), authorId, 1);
        List<AdsSubmitRequestDTO> adsSubmitInfos = new ArrayList<AdsSubmitRequestDTO>();
        adsSubmitInfos.add(adsSubmitBean);
        com.jh.advertisement.manager.AdvertiseLoadManager.sumbitAdvertise(context, adsSubmitInfos);

        String name = "";
        String storeAppId = "";
        CusTomTable customTable = new CusTomTable();
        String url = advertiseBean.getURL();
        if (!TextUtils.isEmpty(url) && url.startsWith(AddressConfig.getInstance().getAddress("BTPAddress"))) {
            Map<String, String> mapRequest = UrlResolution.URLRequest(url);
            Set<String> keySetRequest = mapRequest.keySet();

            for (String strRequestKey : keySetRequest) {
                // The value is split on commas: "commodityIds=a" gives one element and storeTitle,
                // "a,b" gives two and storeTitles; "a," also gives one, because split drops
                // trailing empty strings.
                if (strRequestKey.equalsIgnoreCase("commodityIds")) {
                    String[] result = mapRequest.get(strRequestKey).split(",");
                    if (result.length == 1) {
                        name = storeTitle;
                    } else if (result.length > 1) {
                        name = storeTitles;
                    }
                }
                // The last appId key seen in the query wins; the title stays empty when the query
                // has no commodityIds key.
                if (strRequestKey.equalsIgnoreCase("appId")) {
                    storeAppId = mapRequest.get(strRequestKey);
                }
            }
        } else {
            // An empty URL or one outside BTPAddress is shown with the generic ad title and no
            // store appId.
            name = adTitle;
        }

        customTable.setName(name);
        customTable.setHrefUrl(url);
        Intent intent = new Intent(context, CustomHtmlUrlActivity.class);
        intent.putExtra("custom", customTable);
        context.startActivity(intent);
        // These stored values are what the launched activity's initWebView loads and what the
        // payment pages read as the store appId.
        WebSpUtil.getInstance().clearCustom();
        WebSpUtil.getInstance().setCustom_url(customTable.getHrefUrl());
        WebSpUtil.getInstance().setCustom_name(customTable.getName());
        WebSpUtil.getInstance().setCustom_appId(storeAppId);
    }

    private static String getAdDeviceId(Context context) {
        HardwareInfo hardwareinfo = new HardwareInfo(context);
        // The id is the device id and MAC address joined by "_", e.g. "abc_00:11:22:33:44:55".
        return hardwareinfo.getDeviceId() + "_" + hardwareinfo.getMacAddress();
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Checks the result code, not the request code, so any child returning 1 triggers the
        // notify step.
        if (resultCode == 1) {
            notifyWebView();
        }
    }

    private void notifyWebView() {
        // Asks the factory to refresh the page itself; reload runs only when it returns Boolean
        // false, and null or non-Boolean results do nothing.
        Method notifyView = DependencyManage.newInstance().getMethod("com.jh.paymentcomponent.webcomonent.manager.WebJsFactory", "notifyView");
        Object resultObj = DependencyManage.newInstance().execute(webjsobj, notifyView);
        if (null != resultObj && resultObj instanceof Boolean) {
            boolean result = (Boolean) resultObj;
            if (!result) {
                publicWebView.reload();
            }
        }
    }

    private void initData() {
        initWebView();
        // Created after initWebView starts the first load, and scheduled later by
        // loadProgressFull.
        oclock = new TimerTask() {
            @Override
            public void run() {
                if (null != AdvertiseOperateManager.getInstance().handler) {
                    AdvertiseOperateManager.getInstance().handler.sendEmptyMessage(0);
                }
            }
        };
    }

    protected void onDestroy() {
        super.onDestroy();
        // Cancelling discards oclock if it has not fired yet, so no message reaches the handler
        // after the activity is gone.
        timer.cancel();
        // Posting to the UI thread makes the factory's destory call, which receives the WebView,
        // run on the main thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (null != webjsobj) {
                    Method destory = DependencyManage.newInstance().getMethod("com.jh.paymentcomponent.webcomonent.manager.WebJsFactory", "destory", WebView.class);
                    DependencyManage.newInstance().execute(webjsobj, destory, publicWebView);
                }
            }
        });
    }
}
