/*
 * Shows one paper's sections as a swipeable pager of pull-to-refresh news lists, each topped by an
 * optional rotating hot-spot carousel, with a button strip that selects sections and carries
 * per-section red dots. Parts come from the local database through getData, or from the network
 * through GetFirstPage when none are cached, and initMainAdapter builds pager and strip from
 * partListDTO. Section loads (page build, pull down, pull up, retry tap) run on concurrenceExcutor
 * and end in doTaskSuccess, which rebinds that page's list, places ads and restarts the carousel
 * Timer. That Timer, the red-dot checks and the online-count task all reach the views through one
 * Handler.
 */
package com.jh.news.imageandtest.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jh.advertisement.activity.CustomHtmlUrlActivity;
import com.jh.advertisement.manager.AdvertiseLoadManager;
import com.jh.advertisement.manager.AdvertiseOperateManager;
import com.jh.app.util.BaseTask;
import com.jh.app.util.ConcurrenceExcutor;
import com.jh.common.about.view.PullToRefreshView;
import com.jh.common.app.application.AddressConfig;
import com.jh.common.app.application.AppSystem;
import com.jh.common.bean.ContextDTO;
import com.jh.common.hardware.HardwareInfo;
import com.jh.common.login.ILoginService;
import com.jh.common.login.LoginActivity;
import com.jh.common.upload.UpLoadService;
import com.jh.common.utils.DateUtils;
import com.jh.exception.JHException;
import com.jh.market.activity.MarketMainActivity;
import com.jh.market.callback.ContactRemindHandler;
import com.jh.market.callback.IContactRemindCallback;
import com.jh.menu.DefaultMenuClickHandler;
import com.jh.menu.JHMenuItem;
import com.jh.menu.MenuBinder;
import com.jh.net.JHHttpClient;
import com.jh.news.R;
import com.jh.news.com.utils.Configure;
import com.jh.news.com.utils.HttpUtil;
import com.jh.news.com.utils.NewsApplication;
import com.jh.news.favor.controller.BrowseIml;
import com.jh.news.favor.controller.IAddResult;
import com.jh.news.imageandtest.bean.PartCurrentIndexDto;
import com.jh.news.limit.LimitReadManager;
import com.jh.news.limit.impl.NewsLimitReadCallbackImpl;
import com.jh.news.menu.NewsMainMenuView;
import com.jh.news.more.activity.SettingActivity;
import com.jh.news.more.activity.UploadChromeClient;
import com.jh.news.news.activity.NewsDialog;
import com.jh.news.news.adapter.ViewPagerAdapter;
import com.jh.news.news.model.HotSpotNewsDTO;
import com.jh.news.news.model.ReturnNewsDTO;
import com.jh.news.news.model.ReturnPartDTO;
import com.jh.news.news.view.ChildViewPager;
import com.jh.news.news.view.HomeButtonView;
import com.jh.news.start.preferences.LoadingHelper;
import com.jh.news.usercenter.model.UserSettingHelper;
import com.jh.news.v4.HomeDataAdapter;
import com.jh.news.v4.HomePaperActivity;
import com.jh.news.v4.HomeSharedPrefreshUtil;
import com.jh.news.v4.HomeViewPagerAdapter;
import com.jh.news.v4.HttpRequestUtil;
import com.jh.news.v4.LoadMoreNewsTask;
import com.jh.news.v4.MainViewPagerLisener;
import com.jh.news.v4.PartDTO;
import com.jh.news.v4.PartListDBHelper;
import com.jh.news.v4.PartListDTO;
import com.jh.news.v4.PluginScrollViewNew;
import com.jh.news.v4.RefreshPartTask;
import com.jh.news.v4.TurnViewPager;
import com.jh.news.v4.TurnViewPagerAdapter;
import com.jh.news.v4.ads.ADsArrangementManager;
import com.jh.news.v4.ads.ITurnADsLoad;
import com.jh.news.v4.ads.LoadADsTask;
import com.jh.news.v4.newui.RedPointManagement;
import com.jh.paymentcomponentinterface.model.CusTomTable;
import com.jh.util.LogUtil;
import com.jinhe.goldappInterface.interfaces.IGetNoUserEarnCallBack;
import com.jinhe.publicAdvertisementInterface.bean.AdsSubmitRequestDTO;
import com.jinhe.publicAdvertisementInterface.bean.AdvertiseResponseDTO;
import com.jinhe.publicAdvertisementInterface.interfaces.AdsSubmitResultCallBackManager;
import com.jinhe.publicAdvertisementInterface.interfaces.IAdsSubmitCallBack;
import com.pelmedor.gold.BaseWebContentActivity;
import com.pelmedor.gold.GoldMainActivity;
import com.pelmedor.gold.controller.NewEarnGoldMethodMessageManager;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the pager-adapter, page-listener and pull-to-refresh callbacks itself, so loadPart,
 * doTaskOnPageSelected, onHeaderRefresh and onFooterRefresh all run against the same fields; most
 * of them index partListDTO with currentIndex, so those two must describe the same section list
 * whenever one of these callbacks can fire.
 */
public class SlidiTemType_ListFragment extends BaseFragment implements
        ViewPagerAdapter.ILoadProNextPartInfo, MainViewPagerLisener.IDoTaskOnPageSelected,
        PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {
    /**
     * Section button strip; setParts receives one name/id entry per part in partListDTO order, so
     * its button indexes match the pager's page indexes and the index passed to hasNew or
     * buttonSelected is a part index.
     */
    private PluginScrollViewNew mPluginScrollView;
    /**
     * Outer pager with one page per part; each page view holds the news list, the pull-to-refresh
     * view and the no-data panel that this class looks up by id.
     */
    private ChildViewPager turnViewPage;
    /**
     * Index of the selected part, kept in step with the pager by doTaskOnPageSelected and remapped
     * by doTaskSuccess when the part list changes; the Handler, ScrollTask and the refresh
     * callbacks read it to find the visible page.
     */
    private int currentIndex = 0;
    /**
     * Host activity, cast to HomePaperActivity in many callbacks; onCreate fills it when it is
     * still null, and initView needs it because quitFullScreen reads its window.
     */
    private Activity activity;
    HomeDataAdapter homeDataAdapter;
    /**
     * Built once as a HomeViewPagerAdapter in initMainAdapter and afterwards only given new parts;
     * getView(index) is how the class reaches a page's views, and most callers check the result
     * for null before use.
     */
    private ViewPagerAdapter turnViewPagerAdapter;
    private MainViewPagerLisener turnViewPagerListener;
    /**
     * Drives the carousel; it is only replaced or cancelled inside the synchronized methods, which
     * share the fragment's monitor with ScrollTask.run.
     */
    private Timer carouselTimer;
    private LinearLayout linearLayout;
    private TextView online_userscount;
    private Button activity_news_content_return;
    private final int listViewCount = 0;
    public static final int EXITAPPLICATION = 1000; // 退出应用程序
    public static final int REQUEST_CODE_GO_TO_NEWS_CONTENT = 5000;
    public static final int COLUMNGONE = 10;
    /**
     * Handler code for a carousel tick; arg1 carries ScrollTask's running counter, which the
     * Handler reduces modulo the carousel page count.
     */
    private static final int SWITCHIAMGE = 1005; // 轮播图切换
    public static boolean hasShowHeyDialog = false;
    /**
     * Runs the background loads of this fragment; created in onCreate, so onCreateView and later
     * callbacks can queue on it.
     */
    private ConcurrenceExcutor concurrenceExcutor;
    /**
     * Set by onFooterRefresh; tells the next doTaskSuccess to notify the existing list adapter
     * instead of setting it again, and is flipped back to false there.
     */
    private boolean partUpRefresh = false; // 判断是不是分区加载更多
    private boolean isExit = false;
    private NewsMainMenuView menuView; // 首页菜单
    /**
     * Milliseconds between carousel ticks, the period handed to Timer.schedule in resumeTimer.
     */
    private int delay = 5000; // 滚动一次的延迟时间
    /**
     * Milliseconds before the first tick after the timer is started or restarted.
     */
    private int startTime = 1000; // 滚动开始的等待时间
    /**
     * Handler code that clears this paper's red dot in the host and then re-reads whether the top
     * dot should show; checkPoint posts it only when no section is marked new.
     */
    private static final int CHECKPOINT = 1668;
    /**
     * Handler code posted once from onCreateView 600 ms after the view is built; the message
     * carries this fragment in obj and the Handler runs checkPoint on it.
     */
    private static final int CHECKHAS = 1886;
    /**
     * Re-entry guard for list item clicks: it is false only while a click is being handled.
     */
    private boolean onItemClick = true;
    private String userId;
    private String defaultPaperId;
    /**
     * Saved pager index, section and first visible row given to the constructor, the same three
     * values getCurrentPart returns; initMainAdapter and doTaskSuccess restore the position only
     * while the saved part id still matches, and it is cleared after a pull-down refresh, on exit
     * and whenever section 0 is selected.
     */
    private PartCurrentIndexDto currentIndexDto;
    public final static int USERS_COUNT = 101;
    /**
     * Requests one automatic pull-down refresh of the restored page once its first load finishes;
     * set by getData and GetFirstPage.success, consumed and cleared in loadPartInfo's
     * doTaskSuccess.
     */
    private boolean needRefresh = false;
    /**
     * Keys of the form adId_userId mapped to true once the ad submit callback reported success for
     * that user; the carousel tick skips browse reports for keys marked here.
     */
    private Map<String, Boolean> advertiseMap;

    /**
     * Part id mapped to true for sections with unseen news; the same map object is handed to the
     * section strip, and entries are removed when the section is shown or its load is bound while
     * visible.
     */
    private HashMap<String, Boolean> hasNewMessage = new HashMap<String, Boolean>();// 保存有没有新的数据
    private ImageView hasMessage; // 是否有消息

    private PartListDTO partListDTO;
    private HomeButtonView gold;
    private HomeButtonView contact;

    private String strTitle;
    private TextView defaultpapertitle;
    private RelativeLayout slidmenuLayout;
    private ImageView slidmenubut;
    private String uiStyle;
    private Animation loadAnimation;
    /**
     * Per part id flag passed to ADsArrangementManager.setStreamBannerAd by insertAd;
     * loadPartInfo, page selection, onFooterRefresh, the retry listener and LoadMoreTask set it to
     * true for the part they load, and insertAd resets it to false after use.
     */
    private Map<String, Boolean> isAuto = new HashMap<String, Boolean>();
    /**
     * True until the first completed bind; that bind queries ad slots for all parts, later binds
     * only rearrange the loaded part's carousel.
     */
    private boolean firstLoadAD = true;
    private LinearLayout netnotdate;
    private ListView newsListView;
    /**
     * Keys of the form partId_userId_newsId already reported as browsed; both the page-select scan
     * and the list adapter's browse callback check it, so each key is reported at most once per
     * fragment instance.
     */
    private List<String> browseList = new ArrayList<String>();

    /**
     * Lets only the very first load of section 0 show the full loading view.
     */
    private boolean firstIn = true;

    /**
     * 构造方法
     */
    public SlidiTemType_ListFragment() {
        super();
    }

    /**
     * 构造函数（传入父级ID）
     */
    public SlidiTemType_ListFragment(String parentId,
                                     PartCurrentIndexDto currentIndexDto, String strTitle) {
        // The parent id is also kept as defaultPaperId, the key for the database reads, the
        // network fetch and the red-dot calls in this class.
        super();
        // 设置参数
        setParentId(parentId);
        this.currentIndexDto = currentIndexDto;
        this.strTitle = strTitle;
        defaultPaperId = parentId;
        activity = this.getActivity();

    }

    /**
     * 页面创建时调用
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        ((NewsApplication) AppSystem.getInstance().getContext())
                .setfaceTheme(null);
        super.onCreate(savedInstanceState);

        if (activity == null) {
            activity = this.getActivity();
        }

        // Created before the load callbacks are registered, so every later task, including those
        // queued from onCreateView, finds an executor.
        concurrenceExcutor = new ConcurrenceExcutor(3);
        // 需要首页加载时是否有更新数据使用
        ((NewsApplication) AppSystem.getInstance().getContext()).showHome();
        // 未设置图片加载方式时，默认总是加载图片
        if (UserSettingHelper.getLoadImageType_noAlways(activity) == 0
                && UserSettingHelper.getLoadImageType_onlywifi(activity) == 0) {
            UserSettingHelper.setLoadPicWhenReadNews_always(activity, 1);
        }

        // Registers the ad submit callback before any carousel tick or list browse can submit ads,
        // so advertiseMap exists when the Handler reads it.
        initAdvertise();

        // Both outcomes run the same code: the part list is read again from the database through
        // initData and the host is told loading has finished. This is what fills the pages when
        // onCreateView only started the loading view because startup had not yet stored the parts.
        NewsApplication.getInstance().setNewsAddResult(new IAddResult() {

                    @Override
                    public void success(Object object) {
                        if (activity != null) {
                            initData();
                            ((HomePaperActivity) activity).loadFinish();
                        }
                    }

                    @Override
                    public void fail(Object object) {
                        if (activity != null) {
                            initData();
                            ((HomePaperActivity) activity).loadFinish();
                        }
                    }
                });

        // Layout variant read from assets. The value "0" selects the slide-menu layout with home
        // menu, gold and contact points; any other value, including null, selects the back-button
        // layout and uses RedPointManagement for level-two red dots.
        uiStyle = AppSystem.getInstance().readXMLFromAssets("appId.xml",
                "layoutType");
    }

    /**
     * Only for a logged-in user: queries the earning entries in the background and shows the gold
     * button's point when the returned list is non-empty, hiding it for an empty or null list. For
     * a guest nothing changes.
     */
    void initGoldNewItem() {
        if (ILoginService.getIntance().isUserLogin()) {
            concurrenceExcutor.addTask(NewEarnGoldMethodMessageManager
                    .getManager(activity).new GetNoUserEarnTask(
                    new IGetNoUserEarnCallBack() {

                        @Override
                        public void doTaskWithData(List<String> data) {
                            if (gold != null) {
                                if (data != null && data.size() > 0) {
                                    gold.setVisiblePoint(View.VISIBLE);
                                } else {
                                    gold.setVisiblePoint(View.GONE);
                                }
                            }
                        }

                    }));
        }

    }

    /**
     * 创建view展示页面
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // 获取要显示的view
        View view = inflater.inflate(
                R.layout.activity_news_type_list, null);
        // 页面的初始化方法
        initView(view);

        // Schedules one red-dot check 600 ms after the view exists; the message carries the
        // fragment so the Handler can call checkPoint on it.
        Message message = handler.obtainMessage();
        message.obj = this;
        message.what = CHECKHAS;
        handler.sendMessageDelayed(message, 600);

        // Assigned here rather than in initViewById, so loading_ing and loading_finish can only be
        // used on it after this line.
        loading = (LinearLayout) view.findViewById(R.id.InLoading_ll);

        // Startup flags tell whether the database already holds parts. Only the spinner is shown
        // while the first part batch is unfinished, or when it succeeded but the second batch is
        // unfinished; the IAddResult callback from onCreate then calls initData. Every other
        // combination reads the cache now, e.g. first batch finished but failed calls initData at
        // once.
        SharedPreferences mPreferences = activity.getSharedPreferences(
                "startinitactivity", Context.MODE_PRIVATE);

        if (mPreferences.getBoolean("finish_firstParts", false)) {
            if (mPreferences.getBoolean("isFirstPartsSuccess", false)) {
                if (mPreferences.getBoolean("finish_secondParts", false)) {
                    if (mPreferences.getBoolean("isSecondPartsSuccess", false)) {
                        initData();
                    } else {
                        initData();
                    }
                } else {
                    loading_ing(loading);
                }
            } else {
                initData();
            }
        } else {
            loading_ing(loading);
        }
        // Runs one red-dot check now; the CHECKHAS message above repeats it after 600 ms, when
        // loads may have marked sections.
        checkPoint();
        // Queries the online user count; the result reaches online_userscount through a
        // USERS_COUNT message.
        concurrenceExcutor.appendTask(new QueryOnlineNumberTask());
        // 返回最终的view对象
        return view;
    }

    private LinearLayout loading;

    /**
     * Starts the loading animation on the image inside view and makes view visible; nothing
     * happens while the fragment has no activity.
     */
    public void loading_ing(View view) {
        if (activity != null) {
            loadAnimation = AnimationUtils.loadAnimation(activity,
                    R.anim.loading_anim);
            View image = view.findViewById(R.id.custom_content_loading_image);
            image.startAnimation(loadAnimation);

            view.setVisibility(View.VISIBLE);
        }
    }

    public void loading_finish(View view) {
        view.setVisibility(View.GONE);
    }

    /**
     * 初始化广告对象
     * <p/>
     * void
     */
    void initAdvertise() {
        // A fresh map on each call, so earlier successes are forgotten. The callback stores the ad
        // under the user id current at that moment, so a different user is not covered by an
        // earlier entry.
        advertiseMap = new HashMap<String, Boolean>();
        // 初始化广告提交回调管理类
        AdsSubmitResultCallBackManager.getInstance().setCurrentActivity(
                new IAdsSubmitCallBack() {

                    @Override
                    public void loadAdsSuccess(String ADId) {
                        userId = ContextDTO.getUserId();
                        advertiseMap.put(ADId + "_" + userId, true);
                    }

                    @Override
                    public void loadAdsFailed(String errMsg) {
                        LogUtil.println("errMsg:" + errMsg);
                    }

                    @Override
                    public void loadAdsSuccessOO(AdsSubmitRequestDTO dto) {

                    }

                });
    }

    /**
     * 初始化页面方法
     *
     * @param view
     */
    private void initView(View view) {
        // Needs activity to be set, which onCreate ensures before onCreateView calls this.
        quitFullScreen();
        if (LoadingHelper.getUserPreferences(activity) == 4) {
            LoadingHelper.setUserPreferences(activity, 5);
        }
        initViewById(view);
        // 设置标题
        setTitle();
    }

    /**
     * 有新消息回调
     */
    @Override
    public void hasNews(String partId) {
        // Marks the part in hasNewMessage, on the strip and on the top dot. Called before the
        // views exist, the null strip throws and the exception is only logged, but the map entry
        // is already stored.
        try {
            hasNewMessage.put(partId, true);
            mPluginScrollView.hasNew(partId);
            hasMessage.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * 删除消息提醒小红点
     */
    @Override
    public void removehasNews(final String partId) {
        try {
            // Posted to the UI thread because the strip is touched. Nothing happens unless the
            // part is marked, so a repeated call does nothing.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (hasNewMessage.containsKey(partId)) {
                        hasNewMessage.remove(partId);
                        mPluginScrollView.resetNew(partId);
                        if (getActivity() != null)
                            ((HomePaperActivity) getActivity())
                                    .RemovehasNew(defaultPaperId, partId, false);
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取数据的触发函数
     */
    public void initData() {
        // Reloads from the database for this paper; with an empty cache getData falls through to
        // the network fetch.
        getData(getDefaultPaperId());
    }

    // 跳转设置页面
    protected void startSetting() {
        Intent intent = new Intent(activity, SettingActivity.class);
        startActivity(intent);
    }

    protected void startCustomUrl(CusTomTable cusTomTable) {
        CustomHtmlUrlActivity.startHtmlActivity(activity, cusTomTable);
    }

    // 跳转会员
    protected void startGold() {
        GoldMainActivity.startGoldApp(activity);
    }

    protected void startRevelation() {
        Intent intent = new Intent(activity, MarketMainActivity.class);
        startActivity(intent);
    }

    // 初始化主页的适配器
    private void initMainAdapter() {
        // Needs partListDTO non-null; GetFirstPage.fail substitutes an empty one before calling
        // here. An empty or null part list hides the strip and shows the failure view instead of
        // building pages.
        List<PartDTO> parts = partListDTO.getPartList();
        if (turnViewPagerAdapter == null) {
            turnViewPagerAdapter = new HomeViewPagerAdapter(parts, activity);
        }
        // 给新的adapter设置数据
        turnViewPagerAdapter.setParts(parts);
        if (parts != null && parts.size() != 0) {
            mPluginScrollView.setVisibility(View.VISIBLE);
            linearLayout.setVisibility(View.VISIBLE);
            showContentLoadSuccess();

            turnViewPagerAdapter.setViewId(R.layout.home_main_pager);
            turnViewPagerAdapter.setLoadInfo(this);
            turnViewPage.setAdapter(turnViewPagerAdapter);

            // Restores the saved section only when the part at the saved index still has the saved
            // id. Example: saved index 2 for part X; if the list now holds Y at index 2,
            // currentIndex keeps its value.
            if (currentIndexDto != null
                    && partListDTO.getPartList().size() > currentIndexDto
                    .getCurrenIndex()) {
                PartDTO partDTO = partListDTO.getPartList().get(
                        currentIndexDto.getCurrenIndex());
                if (currentIndexDto.getPartDTO() != null
                        && partDTO.getPartId().equals(
                        currentIndexDto.getPartDTO().getPartId())) {
                    currentIndex = currentIndexDto.getCurrenIndex();
                }
            }

            List<ReturnPartDTO> dtos = new ArrayList<ReturnPartDTO>();
            for (PartDTO partDTO : parts) {
                ReturnPartDTO dto = new ReturnPartDTO();
                dto.setPartName(partDTO.getPartName());
                dto.setPartId(partDTO.getPartId());
                dtos.add(dto);

                // Parts that already carry cached default news are flagged not to load from the
                // server; getDefaultNews must return a list here.
                if (partDTO.getDefaultNews().size() > 0) {
                    HomeSharedPrefreshUtil.getInstance().setLoadFromServer(
                            partDTO.getPartId(), false);
                }

            }
            mPluginScrollView.setParts(dtos, hasNewMessage);
            mPluginScrollView.setViewPager(turnViewPage);
            // A single section with an empty name hides the strip and its divider; two or more
            // sections, or one named section, show them.
            if (partListDTO.getPartList().size() == 1) {
                PartDTO dto = partListDTO.getPartList().get(0);
                if (dto.getPartName().equals("")) {
                    mPluginScrollView.setVisibility(View.GONE);
                    linearLayout.setVisibility(View.GONE);
                } else {
                    linearLayout.setVisibility(View.VISIBLE);
                    mPluginScrollView.setVisibility(View.VISIBLE);
                }
            } else {
                linearLayout.setVisibility(View.VISIBLE);
                mPluginScrollView.setVisibility(View.VISIBLE);
            }

            // Index 0 is reached by setCurrentItem below; any other index also selects its strip
            // button explicitly and turns off the host's full-screen touch mode, matching
            // changeScrollStateChanged.
            if (currentIndex > 0) {
                mPluginScrollView.buttonSelected(currentIndex);
                if (this.getActivity() != null)
                    ((HomePaperActivity) this.getActivity())
                            .setTouchModeFullscreen(false);
            }
            // Reused across calls; it forwards page selection to this fragment through
            // doTaskOnPageSelected.
            if (turnViewPagerListener == null) {
                turnViewPagerListener = new MainViewPagerLisener();
            }
            turnViewPagerListener.setDoTask(this);
            turnViewPage.setOnPageChangeListener(turnViewPagerListener);
            turnViewPage.setCurrentItem(currentIndex);

            // For the non-"0" layout, level-two red points kept by RedPointManagement for this
            // paper are copied into hasNewMessage, the map the strip received above.
            if (!"0".equals(uiStyle)) {
                List<String> levelTwoState = RedPointManagement.getInstance()
                        .getLevelTwoState(defaultPaperId);
                if (levelTwoState != null && !levelTwoState.isEmpty()) {
                    for (String partId : levelTwoState) {
                        hasNewMessage.put(partId, true);

                    }
                }
            }
        } else {
            mPluginScrollView.setVisibility(View.GONE);
            linearLayout.setVisibility(View.GONE);
            showContentLoadFail();
        }

    }

    /**
     * 通知广告适配器有新的数据
     *
     * @param position
     */
    private void notifyTurnNewsAdapter(PartDTO givenPart, int position) {
        // Resolves the part: an explicit givenPart wins; otherwise the part at position is used
        // when the list is long enough. With neither, nothing happens.
        List<AdvertiseResponseDTO> ads = ADsArrangementManager.getInstance().getPartTurnADs();
        PartDTO part;
        if (givenPart == null && partListDTO != null && partListDTO.getPartList() != null && partListDTO.getPartList().size() > position) {
            part = partListDTO.getPartList().get(position);
        } else {
            part = givenPart;
        }
        if (part != null) {
            List<HotSpotNewsDTO> hots = part.getHotSpot();

            // Only parts with hot spots have a carousel. When the part is already flagged as
            // having carousel ads and its hots already contain one, nothing is redone; otherwise
            // the ads are merged into the hots and the nested carousel on the page's list is
            // refreshed.
            if (hasHotsNews(part)) {
                // 已有滚动广告时不再重新设置
                if (HomeSharedPrefreshUtil.getInstance().getPartHasTurnADs(part.getPartId()) && hasADs(part)) {
                    return;
                }
                // 设置广告适配器的数据
                ADsArrangementManager.getInstance().setHotNews(ads, hots, part);

                // The page's list adapter must be a HomeDataAdapter holding rows before its
                // carousel pager is reached; the merged hots then go into the carousel adapter and
                // the part into the list adapter.
                if (turnViewPage != null && turnViewPage.getAdapter() != null) {
                    View currentView = ((ViewPagerAdapter) turnViewPage
                            .getAdapter()).getView(position);
                    if (currentView != null) {
                        ListView listview = (ListView) currentView
                                .findViewById(R.id.home_main_pager_newslistview);
                        if (listview.getAdapter() != null
                                && listview.getAdapter().getCount() > 0) {
                            TurnViewPager pagerView = ((HomeDataAdapter) listview
                                    .getAdapter()).getPager();

                            if (pagerView != null) {
                                TurnViewPagerAdapter adapter = (TurnViewPagerAdapter) ((HomeDataAdapter) listview
                                        .getAdapter()).getPager().getAdapter();
                                adapter.setParts(hots);
                                adapter.notifyDataSetChanged();

                            }

                            ((HomeDataAdapter) listview.getAdapter())
                                    .setDataList(part);
                        }

                    }
                }
            }
        }
    }

    /**
     * 首页是否有滚动数据
     *
     * @param part
     * @return
     */
    public boolean hasHotsNews(PartDTO part) {
        // True only when the hot-spot list is non-null and non-empty.
        boolean result = true;
        if (part.getHotSpot() == null || part.getHotSpot().size() == 0) {
            result = false;
        }
        return result;
    }

    /**
     * 判断滚动数据中时候有广告数据
     *
     * @param part
     * @return
     */
    public boolean hasADs(PartDTO part) {
        // Returns true at the first hot item whose ADId is non-null and differs, ignoring case,
        // from the constant id; the list must be non-null, which notifyTurnNewsAdapter ensures by
        // checking hasHotsNews first.
        boolean hasAd = false;
        List<HotSpotNewsDTO> hots = part.getHotSpot();
        for (HotSpotNewsDTO hotSpotNewsDTO : hots) {
            String adId = hotSpotNewsDTO.getADId();
            if (adId != null
                    && !"00000000-0000-0000-0000-000000000000"
                    .equalsIgnoreCase(adId)) {
                hasAd = true;
                return hasAd;
            }
        }
        return hasAd;
    }

    @Override
    public void onPause() {
        // Stops carousel ticks while the fragment is not in front; onResume restarts them.
        cancelTimer();
        super.onPause();
    }

    // 取消轮播图切换
    private synchronized void cancelTimer() {
        // A cancelled java.util.Timer cannot be scheduled again, so the field keeps a dead timer
        // until resumeTimer replaces it; purge drops the cancelled task from its queue.
        if (carouselTimer != null) {
            carouselTimer.cancel();
            carouselTimer.purge();
        }
    }

    // 重新启动轮播图切换任务
    private synchronized void resumeTimer() {
        // Same monitor as ScrollTask.run, so a tick in progress finishes before the old timer is
        // cancelled.
        if (carouselTimer != null) {
            carouselTimer.cancel();
            carouselTimer.purge();
        }
        // Each restart uses a new ScrollTask whose counter starts at 0: the first tick, after
        // startTime, posts arg1 = 1, then one tick follows every delay ms with fixed-delay
        // scheduling.
        carouselTimer = new Timer();
        carouselTimer.schedule(new ScrollTask(), startTime, delay);
    }

    /**
     * 初始化listview和新闻适配器
     *
     * @param parts
     */
    public void initMainAdapterOrListener(List<PartDTO> parts) {
        // Refreshes the strip from parts and clamps currentIndex into range. Example: with 3
        // parts, 5 becomes 2 and -1 becomes 0; with no parts it ends at 0.
        List<PartDTO> newParts = new ArrayList<PartDTO>();
        newParts.clear();
        newParts.addAll(parts);
        List<ReturnPartDTO> dtos = new ArrayList<ReturnPartDTO>();
        for (PartDTO mPart : newParts) {
            ReturnPartDTO dto = new ReturnPartDTO();
            dto.setPartName(mPart.getPartName());
            dto.setPartId(mPart.getPartId());
            dtos.add(dto);
        }
        mPluginScrollView.setParts(dtos, hasNewMessage);
        if (currentIndex < 0) {
            currentIndex = 0;
        }
        if (currentIndex >= dtos.size()) {
            currentIndex = dtos.size() - 1;
            if (currentIndex < 0) {
                currentIndex = 0;
            }
        }
        mPluginScrollView.buttonSelected(currentIndex);
    }

    // 设置滑动事件
    private void newsListViewSetScrollListener(final ListView newsListView,
                                               final ImageView turnTop) {
        // The back-to-top button jumps the list to row 0.
        turnTop.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                newsListView.setSelection(0);
            }
        });

        newsListView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                // Once the list scrolls past the first row, unless a header refresh is in
                // progress, posts COLUMNGONE and marks the carousel as no longer visible.
                if (((!Configure.isHeaderRefreshBoolean)
                        && (firstVisibleItem > 0) && (Configure.hotSpotVisible))
                        && Configure.hotSpotVisible) {
                    handler.sendEmptyMessage(COLUMNGONE);
                    Configure.hotSpotVisible = false;
                }
                // The first time the list is past row 0 while isQieHuan is false, the header flag
                // is cleared and hotSpotVisible and isQieHuan are set, so this reset runs once
                // until isQieHuan is false again.
                if (firstVisibleItem > 0) {
                    if (!Configure.isQieHuan) {
                        Configure.isHeaderRefreshBoolean = false;
                        Configure.hotSpotVisible = true;
                        Configure.isQieHuan = true;
                    }
                    // The back-to-top button shows exactly when the first visible row is beyond 0.
                    turnTop.setVisibility(View.VISIBLE);
                } else {
                    turnTop.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * 设置刷新监听器
     *
     * @param mPullToRefreshView
     */
    private void initPullToRefreshTask(PullToRefreshView mPullToRefreshView) {
        // 上拉加载更多监听器
        mPullToRefreshView.setOnFooterRefreshListener(this);

        // 下拉刷新监听器
        mPullToRefreshView.setOnHeaderRefreshListener(this);

    }

    private String getDefaultPaperId() {
        return defaultPaperId;

    }

    /**
     * 得到数据
     */
    private void getData(String defaultPaperId) {
        // Reads the cached part list for the paper. With a non-empty cache the pages are built
        // now, and needRefresh asks for one automatic refresh after the first page load, except on
        // the very first entry for the "0" layout, which only stores the first-entry tag. With no
        // cache the list is fetched from the network.
        partListDTO = PartListDBHelper.getInstance().getPartListDTO(
                defaultPaperId);
        if (partListDTO != null && partListDTO.getPartList() != null
                && partListDTO.getPartList().size() != 0) {
            if ("0".equals(uiStyle)) {
                boolean isFirstIn = HomeSharedPrefreshUtil.getInstance()
                        .getFirstEnterTag("SlidiTemType_ListFragment");
                if (isFirstIn) {
                    HomeSharedPrefreshUtil.getInstance().setFirstEnterTag(
                            "SlidiTemType_ListFragment");
                } else {
                    needRefresh = true;
                }
            } else {
                needRefresh = true;
            }
            initMainAdapter();
        } else {

            getFirstPage();
        }
    }

    /**
     * 判断什么时候数据超过了一天
     *
     * @param last_into_app
     * @param days
     * @return
     */
    private boolean moreThanADay(long last_into_app, int days) {
        long currentTime = System.currentTimeMillis();
        // Integer division truncates to whole days, so the result is true only once at least
        // days+1 full days have passed. For example, 47 hours with days = 1 gives 1, which is not
        // more than 1.
        return (currentTime - last_into_app) / 24 / 60 / 60 / 1000 > days;

    }

    /**
     * Falls back to the application's default paper name when the title is null or empty.
     */
    private void setTitle() {
        // 设置标题
        if (!TextUtils.isEmpty(strTitle)) {
            defaultpapertitle.setText(strTitle);
        } else {
            defaultpapertitle.setText(NewsApplication
                    .getDefaultNewspaperName());
        }
    }

    /**
     * 初始化界面
     *
     * @param view
     */
    private void initViewById(View view) {
        slidmenuLayout = (RelativeLayout) view
                .findViewById(R.id.slidmenuLayout);
        activity_news_content_return = (Button) view.findViewById(R.id.activity_news_content_return);
        hasMessage = (ImageView) view.findViewById(R.id.has_message); // 是否有消息小圆点
        defaultpapertitle = (TextView) view.findViewById(R.id.defaultpapertitle);
        online_userscount = (TextView) view.findViewById(R.id.online_userscount);

        mPluginScrollView = (PluginScrollViewNew) view
                .findViewById(R.id.horizontalScrollView);
        linearLayout = (LinearLayout) view.findViewById(R.id.linearlayout);
        netnotdate = (LinearLayout) view.findViewById(R.id.netnotdate);

        turnViewPage = (ChildViewPager) view.findViewById(R.id.mainViewPager);
        menuView = (NewsMainMenuView) view
                .findViewById(R.id.home_show_menu_new);

        slidmenubut = (ImageView) view.findViewById(R.id.slidmenubut);
        // The gold and contact buttons come from the menu view, so their points can be set even
        // when the menu is hidden for the non-"0" layout.
        gold = menuView.getGold();
        contact = menuView.getRevelations();

        // The contact point update is posted to the UI thread and skipped once the fragment has no
        // activity.
        if ("0".equals(uiStyle)) {
            // 通讯录对应回调设置
            ContactRemindHandler.getInstance().setCallback(
                    new IContactRemindCallback() {

                        @Override
                        public void hasNewMessage(final int visibleOrGone) {
                            if (getActivity() != null) {
                                getActivity().runOnUiThread(new Runnable() {

                                    @Override
                                    public void run() {
                                        if (contact != null) {

                                            if (visibleOrGone == View.VISIBLE) {
                                                contact.setVisiblePoint(View.VISIBLE);
                                            } else {
                                                contact.setVisiblePoint(View.GONE);

                                            }
                                        }
                                    }
                                });
                            }
                        }
                    });
        }

        // Finishes the host; this button is shown only for the non-"0" layout.
        activity_news_content_return.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (activity != null) {
                    ((HomePaperActivity) activity).finishActivity();
                }
            }
        });

        slidmenubut = (ImageView) view.findViewById(R.id.slidmenubut);
        // Toggles the host's slide menu; this bar is shown only for the "0" layout.
        slidmenubut.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (getActivity() != null) {
                    ((HomePaperActivity) getActivity()).toggle();
                }
            }
        });

        // Initial retry handler; showContentLoadFail later installs one that also hides the
        // failure view before fetching.
        netnotdate.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                getFirstPage();
            }

        });

        // The "0" layout shows the slide-menu bar and installs the home menu handler; any other
        // value shows the back button and hides the menu.
        if ("0".equals(uiStyle)) {
            slidmenuLayout.setVisibility(View.VISIBLE);
            activity_news_content_return.setVisibility(View.GONE);
            initHomeClick();

        } else {
            slidmenuLayout.setVisibility(View.GONE);
            activity_news_content_return.setVisibility(View.VISIBLE);
            menuView.setVisibility(View.GONE);
        }
    }

    /**
     * 获取最新版本的数据
     */
    private void getFirstPage() {

        // The loading view appears in GetFirstPage.prepareTask, and its success or fail hides it
        // again.
        concurrenceExcutor.appendTask(new GetFirstPage());
    }

    /**
     * 声明周期
     */
    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPause, so the carousel timer runs only while resumed; restarting here also
        // resets the carousel counter.
        startTimer();
        // For the "0" layout both menu points are refreshed on every resume: gold from the cached
        // list at once and from the server in the background, contact from the visibility the
        // registered callback reports.
        if ("0".equals(uiStyle)) {
            initGoldNewItem();
            NotifyGoldStatus(gold);

            // 通讯录对应回调设置
            IContactRemindCallback callback = ContactRemindHandler.getInstance()
                    .getCallback();
            if (callback != null) {
                int contactPointVisibility = callback.onResumeCallback();
                if (contact != null) {

                    if (contactPointVisibility == View.VISIBLE) {
                        contact.setVisiblePoint(View.VISIBLE);
                    } else {
                        contact.setVisiblePoint(View.GONE);
                    }
                }
            }
        }
    }

    /**
     * 提醒会员通知
     *
     * @param gold
     */
    private void NotifyGoldStatus(HomeButtonView gold) {
        // Shows the gold point when the manager's cached earning list is non-empty; that list must
        // not be null.
        if (gold != null) {
            if (NewEarnGoldMethodMessageManager.getManager(activity)
                    .getNoUserEarns().size() > 0) {
                gold.setVisiblePoint(View.VISIBLE);
            } else {
                gold.setVisiblePoint(View.GONE);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result from the news content screen with RESULT_OK updates the list.
        if (requestCode == REQUEST_CODE_GO_TO_NEWS_CONTENT) {
            if (resultCode == Activity.RESULT_OK) {
                notifyListData(data);
            }
        }

    }

    /**
     * 从新闻详情页面返回之后，根据newsId和position删除列表的本地新闻 （页面已经标记已读，但是列表中没有及时更新）
     *
     * @param data
     */
    private void notifyListData(Intent data) {
        if (turnViewPage != null && turnViewPage.getAdapter() != null) {
            View currentView = ((ViewPagerAdapter) turnViewPage.getAdapter()).getView(currentIndex);
            if (currentView != null) {
                ListView listview = (ListView) currentView.findViewById(R.id.home_main_pager_newslistview);

                if (data != null && data.getExtras() != null) {
                    String newsId = data.getStringExtra("newsID");
                    // newsPosition is 0 when the extra is missing, since Bundle.getInt defaults to
                    // 0; a missing news id stops here with the list untouched.
                    int newsPosition = data.getExtras().getInt("newsPosition");
                    if (newsId == null) {
                        return;
                    }

                    List<ReturnNewsDTO> dtos = listview.getAdapter() == null ? null
                            : ((HomeDataAdapter) listview.getAdapter()).getList();
                    if (dtos != null && newsPosition < dtos.size()) {
                        // Removes the returned news only when the reported position is still in
                        // the list and its entry has the same id.
                        ReturnNewsDTO dto = dtos.get(newsPosition);
                        if (dto.getNewsId().equalsIgnoreCase(newsId)) {
                            dtos.remove(newsPosition);
                        }
                    }
                }

                // Counts that leave no news switch the page to the no-data panel: zero rows, or
                // one row that is a List rather than a news item. The adapter is notified in every
                // case.
                if (listview.getAdapter() != null) {
                    int count = listview.getAdapter().getCount();
                    if (count == 0) {
                        refreshListNullNews(currentView, listview);
                    } else if (count == 1) {
                        if (listview.getAdapter().getItem(0) instanceof List) {
                            refreshListNullNews(currentView, listview);
                        }
                    }
                    ((BaseAdapter) listview.getAdapter()).notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * 本地的新闻可能会减少，并且减少之后 listView没有和及时回去刷新，
     */
    protected void refreshListNullNews(View currentView, ListView listview) {
        // Replaces the list and pull view with the no-data panel; tapping the panel reloads the
        // current section through RefreshDataClickListener.
        RelativeLayout rl_partnodata = (RelativeLayout) currentView
                .findViewById(R.id.rl_partnodata);
        LinearLayout ll_partnodata = (LinearLayout) currentView
                .findViewById(R.id.ll_partnodata);
        rl_partnodata.setVisibility(View.VISIBLE);
        listview.setVisibility(View.GONE);
        PullToRefreshView mPullToRefreshView = (PullToRefreshView) currentView
                .findViewById(R.id.home_main_pull_refresh_view);
        if (mPullToRefreshView != null) {
            mPullToRefreshView.setVisibility(View.GONE);
        }
        ll_partnodata.setOnClickListener(new RefreshDataClickListener(
                currentIndex, currentView));
    }

    /**
     * Bound to the looper of the thread that creates the fragment; ScrollTask on the Timer thread
     * and the background tasks reach the views only through messages to it.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            // The count is appended to the localized prefix string and the view made visible.
            if (msg.what == USERS_COUNT) {
                Bundle data = msg.getData();
                int usercount = data.getInt("usercount");
                online_userscount.setVisibility(View.VISIBLE);
                online_userscount.setText(getString(R.string.online_num) + usercount);
            } else if (msg.what == SWITCHIAMGE) {
                // A tick moves the carousel only when the current page's list has rows, is
                // scrolled to the top and its adapter owns a carousel pager with pages; otherwise
                // the tick is dropped.
                if (turnViewPage != null && turnViewPage.getAdapter() != null) {
                    View currentView = ((ViewPagerAdapter) turnViewPage
                            .getAdapter()).getView(currentIndex);
                    if (currentView != null) {
                        ListView listview = (ListView) currentView
                                .findViewById(R.id.home_main_pager_newslistview);
                        if (listview.getAdapter() != null
                                && listview.getAdapter().getCount() > 0
                                && listview.getFirstVisiblePosition() == 0
                                && ((HomeDataAdapter) listview.getAdapter()).getPager() != null) {
                            TurnViewPager pagerView = ((HomeDataAdapter) listview
                                    .getAdapter()).getPager();
                            if (pagerView != null && pagerView.getAdapter() != null
                                    && pagerView.getAdapter().getCount() > 0) {
                                try {
                                    int currentItem = msg.arg1;
                                    // Example: arg1 = 7 with 3 carousel pages selects page 1; the
                                    // same page index picks the matching hot item below.
                                    pagerView.setCurrentItem(currentItem
                                            % pagerView.getAdapter().getCount());
                                    PartDTO part = partListDTO.getPartList()
                                            .get(currentIndex);
                                    List<HotSpotNewsDTO> hots = part.getHotSpot();
                                    int pageIndex = currentItem
                                            % pagerView.getAdapter().getCount();
                                    // Guards against a carousel that has more pages than the part
                                    // has hot items.
                                    if (hots != null && hots.size() > 0
                                            && pageIndex < hots.size()) {
                                        HotSpotNewsDTO hot = part.getHotSpot().get(
                                                currentItem % pagerView.getAdapter().getCount());
                                        String newsId = hot.getNewsId();
                                        // 轮播到广告时提交广告浏览记录
                                        if (newsId != null
                                                && newsId.equalsIgnoreCase("00000000-0000-0000-0000-000000000000")) {
                                            // browseAdvertise is called for a hot item whose news
                                            // id equals the constant until loadAdsSuccess has
                                            // stored adId_userId as true, so before that every
                                            // tick landing on it calls it again.
                                            userId = ContextDTO.getUserId();
                                            Boolean adSubmitted = advertiseMap.get(hot.getADId()
                                                    + "_" + userId);
                                            if (adSubmitted == null || !adSubmitted) {
                                                AdvertiseResponseDTO advertiseBean = hot
                                                        .getAdvertiseDTO();
                                                AdvertiseOperateManager.getInstance()
                                                        .browseAdvertise(activity,
                                                                advertiseBean, 1);
                                            }
                                        }
                                    }
                                } catch (Exception e) {
                                    // Errors such as an index outside the part list only skip this
                                    // tick.
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }
            } else if (msg.what == EXITAPPLICATION) {
                // Clears the exit flag, which the exit dialog's cancel button also clears.
                isExit = false;
            } else if (msg.what == CHECKHAS) {
                // obj carries the fragment that posted CHECKHAS; a null obj is ignored.
                SlidiTemType_ListFragment fragment = (SlidiTemType_ListFragment) msg.obj;
                if (fragment != null) {
                    fragment.checkPoint();
                }
            }

            // Separate from the if/else chain above, so it is tested for every message. Tells the
            // host to drop this paper's red dot with an empty part id, then shows the top dot only
            // while the host still reports one.
            if (CHECKPOINT == msg.what) {
                // getActivity为空的话
                if (getActivity() != null) {
                    ((HomePaperActivity) getActivity()).RemovehasNew(
                            defaultPaperId, "", true);
                    if (((HomePaperActivity) activity).getRedDot()) {
                        hasMessage.setVisibility(View.VISIBLE);
                    } else {
                        hasMessage.setVisibility(View.INVISIBLE);
                    }
                }
            }

        }

        ;
    };

    /**
     * Always restarts the carousel timer.
     */
    private void startTimer() {
        resumeTimer();

    }

    protected void setFullScreen() {
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    protected void quitFullScreen() {

        // Clears the full-screen bit in the window attributes and the layout-no-limits flag, so
        // the status bar shows again.
        WindowManager.LayoutParams attrs = activity.getWindow().getAttributes();
        attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
        activity.getWindow().setAttributes(attrs);
        activity.getWindow().clearFlags(
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
    }

    /**
     * Called for a page that needs data: stops any running pull animations on it, hides its list
     * until doTaskSuccess shows it again, then starts the load. Any exception is only logged.
     */
    @Override
    public void loadPart(int position, View view) {
        try {
            PullToRefreshView refreshView = (PullToRefreshView) view
                    .findViewById(R.id.home_main_pull_refresh_view);
            if (refreshView != null) {
                refreshView.onFooterRefreshComplete();
                refreshView.onHeaderRefreshComplete();
            }
            ListView listView = (ListView) view
                    .findViewById(R.id.home_main_pager_newslistview);
            if (listView != null) {
                listView.setVisibility(View.INVISIBLE);
            }
            loadPartInfo(position, view);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadPartInfo(int position, View view) {

        // The page view carries currentIndex and, under the InLoading_ll key, the shared loading
        // view for the refresh task.
        view.setTag(currentIndex);
        view.setTag(R.id.InLoading_ll, loading);
        // Only the first load of section 0 shows the full loading view.
        if (position == 0 && firstIn) {
            loading_ing(loading);
            firstIn = false;
        }
        // Marks the part so the next insertAd passes true for it.
        isAuto.put(partListDTO.getPartList().get(position).getPartId(), true);
        RefreshPartTask task = new RefreshPartTask(activity, position,
                partListDTO.getPartList(), view, null, defaultPaperId) {
            @Override
            protected boolean getNetData() {
                // Decides whether the network is needed. When partHasNews rejects the in-memory
                // part but accepts the database copy, that copy replaces it at the same index in
                // the shared list and no request is made; when both are rejected the network is
                // used; a part that passes skips it.
                String partId = part.getPartId();
                boolean result = false;
                if (!LoadMoreNewsTask.partHasNews(part)) {

                    PartDTO tempPart = PartListDBHelper.getInstance()
                            .getPartDTO(partId);
                    if (!LoadMoreNewsTask.partHasNews(tempPart)) {
                        result = true;
                    } else {
                        int index = getPartIndex(partId, parts);
                        parts.remove(index);
                        parts.add(index, tempPart);
                        result = false;
                    }
                }
                return result;
            }

            @Override
            protected void showLoading() {
                super.showLoading();
            }

            @Override
            protected void hideLoading() {
                super.hideLoading();
            }

            @Override
            protected void doTaskSuccess(List<PartDTO> preParts,
                                         List<PartDTO> parts, int position, boolean flag,
                                         boolean hasChangePart) {
                // Delegates with the task's own position and a false message flag, so
                // doTaskSuccess may clear this part's new mark when it is the visible page.
                SlidiTemType_ListFragment.this.doTaskSuccess(preParts, parts,
                        this.position, false, hasChangePart);
                isAuto.put(parts.get(this.position).getPartId(), true);
                // Once the bound part passes partHasNews, getNetData returns false and the pending
                // refresh below can run.
                if (!getNetData()) {
                    if (turnViewPagerAdapter != null) {
                        // The page refreshed is the saved index when one was given, else 0.
                        // needRefresh makes this happen once: it is cleared right after the
                        // pull-down refresh starts on that page, whose listener is this fragment.
                        int restoredIndex = 0;
                        if (currentIndexDto != null) {
                            restoredIndex = currentIndexDto.getCurrenIndex();
                        }
                        View mView = turnViewPagerAdapter.getView(restoredIndex);
                        if (mView != null) {
                            if (needRefresh) {
                                isAuto.put(parts.get(restoredIndex).getPartId(), true);
                                PullToRefreshView refreshView = (PullToRefreshView) mView
                                        .findViewById(R.id.home_main_pull_refresh_view);
                                initPullToRefreshTask(refreshView);
                                refreshView.headerRefreshing();
                                needRefresh = false;
                            }

                        }
                    }
                }
            }
        };
        concurrenceExcutor.appendTask(task);
    }

    @Override
    public void doTaskOnPageSelected(int position) {
        // 相邻栏目切换时提交信息流广告浏览
        boolean adjacentColumn;
        // Example: moving from 2 to 3 or from 3 to 2 is adjacent; a jump from 4 to 0 is not.
        if (Math.abs(currentIndex - position) == 1) {
            adjacentColumn = true;
        } else {
            adjacentColumn = false;
        }
        // The strip and currentIndex are updated first, because every lookup below uses the new
        // index.
        mPluginScrollView.buttonSelected(position);
        currentIndex = position;
        turnViewPage.setCurrentItem(position);

        View view = ((ViewPagerAdapter) turnViewPage.getAdapter())
                .getView(currentIndex);

        // A section marked new on the strip, or a level-two section entered for the first time, is
        // refreshed automatically by starting its pull-down refresh, handled by onHeaderRefresh.
        if (mPluginScrollView.hasNew(currentIndex)
                || isTwoLevelFirstIn(partListDTO, currentIndex)) {
            isAuto.put(partListDTO.getPartList().get(currentIndex).getPartId(),
                    true);
            PullToRefreshView refreshView = (PullToRefreshView) view
                    .findViewById(R.id.home_main_pull_refresh_view);
            // 下拉刷新监听器
            initPullToRefreshTask(refreshView);
            // 刷新
            refreshView.headerRefreshing();
        }
        // Only an adjacent move reports list ads: the first five rows are scanned (the loop breaks
        // after index 4), and each row of type 22 whose key is not in browseList is recorded and
        // reported with product type 22. The page's list must already have a HomeDataAdapter.
        if (adjacentColumn) {
            newsListView = (ListView) view
                    .findViewById(R.id.home_main_pager_newslistview);
            List<ReturnNewsDTO> list = ((HomeDataAdapter) newsListView
                    .getAdapter()).getList();
            if (list != null && list.isEmpty() == false) {
                for (int i = 0; i < list.size(); i++) {
                    ReturnNewsDTO returnNewsDTO = list.get(i);
                    if (returnNewsDTO.getNewsAdType() == 22
                            && browseList.contains(partListDTO.getPartList()
                            .get(currentIndex).getPartId()
                            + "_"
                            + ContextDTO.getCurrentUserId()
                            + "_"
                            + returnNewsDTO.getNewsId()) == false) {
                        browseList.add(partListDTO.getPartList()
                                .get(currentIndex).getPartId()
                                + "_"
                                + ContextDTO.getCurrentUserId()
                                + "_"
                                + returnNewsDTO.getNewsId());
                        browseAd(22, returnNewsDTO.getNewsId());
                    }
                    if (i > 3) {
                        break;
                    }
                }

            }

        }
        // The host's full-screen touch mode is on only for section 0.
        if (getActivity() != null) {
            changeScrollStateChanged();
        }

        // The section now on screen is no longer new: its mark is dropped and the host clears its
        // red dot.
        if (partListDTO.getPartList() != null
                && currentIndex < partListDTO.getPartList().size()) {
            String prePartId = partListDTO.getPartList().get(currentIndex)
                    .getPartId();
            if (hasNewMessage.containsKey(prePartId)) {
                hasNewMessage.remove(prePartId);
                if (getActivity() != null) {
                    ((HomePaperActivity) getActivity()).RemovehasNew(
                            defaultPaperId, prePartId, false);
                }
            }

        }

    }

    @Override
    public void fragmentExit() {
        super.fragmentExit();
        // Dropping the saved position means a later rebuild no longer restores it.
        currentIndexDto = null;
        exit();
    }

    private void exit() {
        // Asks only when uploads are queued; confirming cancels all of them, declining closes the
        // dialog and clears isExit. With nothing queued the method does nothing.
        if (UpLoadService.getInstance().getTaskSize() > 0) {
            final NewsDialog uploadDialog = new NewsDialog(activity, getString(R.string.close_should_interupt_), true);
            uploadDialog.setLeftMsg(getString(R.string.sure));
            uploadDialog.setRightMsg(getString(R.string.cancel));
            uploadDialog.setLeftButtonOnClickListener(new android.view.View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            uploadDialog.dismiss();
                            UpLoadService.getInstance().cancelAll();

                        }
                    });
            uploadDialog
                    .setRightButtonOnClickListener(new android.view.View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            uploadDialog.dismiss();
                            isExit = false;
                        }
                    });
            uploadDialog.show();
        }
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // The current section's page view is captured now, before the task runs, and handed to
        // RefreshNewTask.
        View mView = turnViewPagerAdapter.getView(currentIndex);
        String partid = "";
        // Shows the previous refresh time as the label and stores now as the new one; a failure
        // here is only logged and the refresh still runs.
        try {
            partid = partListDTO.getPartList().get(currentIndex).getPartId();
            String refreshDate = DateUtils
                    .setCommentReplyTime(HomeSharedPrefreshUtil.getInstance()
                            .getColumnRefreshTime(partid));
            HomeSharedPrefreshUtil.getInstance().setColumnRefreshTime(
                    new Date(), partid);
            view.setLastUpdated(refreshDate);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // For the non-"0" layout the part's red-point state is cleared as soon as a refresh
        // starts.
        if (!"0".equals(uiStyle)) {
            RedPointManagement.getInstance().removeState(partid);
        }
        concurrenceExcutor.appendTask(new RefreshNewTask(activity, currentIndex,
                partListDTO.getPartList(), mView, view));
    }

    /**
     * 上拉刷新
     */
    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // Set before queuing, so the coming doTaskSuccess notifies the existing adapter instead of
        // setting it again; exceptions here are swallowed without logging.
        partUpRefresh = true;
        try {
            View mView = turnViewPagerAdapter.getView(currentIndex);
            isAuto.put(partListDTO.getPartList().get(currentIndex).getPartId(),
                    true);
            concurrenceExcutor.appendTask(new LoadMoreTask(activity,
                    currentIndex, partListDTO.getPartList(), mView, view));
        } catch (Exception e) {
        }
    }

    /**
     * Binds a finished load. position is the loaded part's index in preParts, and a false
     * hasMessage lets the visible page lose its new mark. When hasChangePart is true the section
     * list changed, so both indexes are remapped by part id.
     */
    private void doTaskSuccess(List<PartDTO> preParts, List<PartDTO> parts,
                               int position, boolean hasMessage, boolean hasChangePart) {

        int currentPosition;
        int prePosition = position;

        // Keeps the constant id when position is outside preParts, so the id lookup below never
        // matches a real part in that case.
        String prePartId = "00000000-0000-0000-0000-000000000000";
        if (preParts != null && position < preParts.size()) {
            prePartId = preParts.get(position).getPartId();
            if (hasNewMessage.containsKey(prePartId) && hasMessage == false
                    && prePosition == currentIndex) {
                hasNewMessage.remove(prePartId);
                if (getActivity() != null) {
                    ((HomePaperActivity) getActivity()).RemovehasNew(
                            defaultPaperId, prePartId, false);
                }
            }
        }
        checkPoint();
        // 判断是否会Change栏目
        if (hasChangePart == true && currentIndex < preParts.size()
                && turnViewPagerAdapter != null) {
            // preParts must be non-null here. Example: current B at index 1 of [A, B, C]; the
            // lookup in the new list [B, C] finds B at 0, so currentIndex becomes 0; a part
            // missing from the new list also gives 0.
            String currentPartId = preParts.get(currentIndex).getPartId();
            currentPosition = LoadMoreNewsTask.getPartIndex(currentPartId,
                    parts);
            if (currentPosition < 0) {
                currentPosition = 0;
            }
            turnViewPagerAdapter.setParts(parts);
            currentIndex = currentPosition;

            // The loaded part is found again by id; -1 becomes 0 when the new list has parts.
            prePosition = LoadMoreNewsTask.getPartIndex(prePartId, parts);
            if (prePosition == -1 && parts.size() > 0) {
                prePosition = 0;
            }
            turnViewPagerAdapter.resetData(turnViewPage, currentPosition);
            turnViewPagerAdapter.notifyDataSetChanged();
            turnViewPage.setCurrentItem(currentIndex);
        }
        // An empty result hides pager and strip and shows the failure view; no ad step or timer
        // restart follows.
        if (parts == null || parts.size() == 0) {
            ((HomePaperActivity) activity).initTouchModeFullscreen();
            turnViewPage.setVisibility(View.GONE);
            mPluginScrollView.setVisibility(View.GONE);
            linearLayout.setVisibility(View.GONE);

            showContentLoadFail();
            return;
        }

        turnViewPage.setVisibility(View.VISIBLE);
        // 如果栏目只有一个，并且名字为空。则隐藏栏目控件和分割线。否则，显示。
        if (parts.size() == 1 && parts.get(0).getPartName().equals("")) {
            linearLayout.setVisibility(View.GONE);
            mPluginScrollView.setVisibility(View.GONE);
        } else {
            linearLayout.setVisibility(View.VISIBLE);
            mPluginScrollView.setVisibility(View.VISIBLE);
        }

        // Strip entries come from the new list, and currentIndex is clamped into it.
        initMainAdapterOrListener(parts);

        final PartDTO part = parts.get(prePosition);
        // For a page not yet built this is null; then only the ad step and the timer restart below
        // run.
        View pageView = turnViewPagerAdapter.getView(prePosition);
        if (pageView != null) {
            newsListView = (ListView) pageView
                    .findViewById(R.id.home_main_pager_newslistview);

            PullToRefreshView mPullToRefreshView = (PullToRefreshView) pageView
                    .findViewById(R.id.home_main_pull_refresh_view);

            ImageView turnTop = (ImageView) pageView.findViewById(R.id.huitop);
            // The pull view's tag holds its list view.
            mPullToRefreshView.setTag(newsListView);
            initPullToRefreshTask(mPullToRefreshView);

            // An existing HomeDataAdapter on the list is reused; only a list without one gets a
            // new adapter, built with prePosition as its page index.
            homeDataAdapter = (HomeDataAdapter) newsListView.getAdapter();
            if (homeDataAdapter == null) {
                homeDataAdapter = new HomeDataAdapter(activity,
                        new BrowseIml() {

                            @Override
                            public void success(int productType,
                                                String adsId, int viewpagerIndex) {
                                // Reports an ad browse only when the reporting page is the visible
                                // one and the partId_userId_adId key is new, then records the key.
                                if (viewpagerIndex == currentIndex
                                        && browseList.contains(
                                        partListDTO.getPartList()
                                                .get(currentIndex)
                                                .getPartId()
                                                + "_"
                                                + ContextDTO
                                                .getCurrentUserId()
                                                + "_" + adsId) == false) {
                                    browseList.add(partListDTO.getPartList()
                                            .get(currentIndex).getPartId()
                                            + "_"
                                            + ContextDTO.getCurrentUserId()
                                            + "_" + adsId);
                                    browseAd(productType, adsId);
                                }
                            }
                        }, prePosition);
            }
            // Must run before setDataList: it removes rows of type 22 and 23 and lets the ad
            // manager place banner ads into the part's news.
            insertAd(part);
            homeDataAdapter.setDataList(part);
            // A load-more result keeps the adapter, and so the scroll position, and clears
            // partUpRefresh; any other result sets the adapter again.
            if (partUpRefresh) {
                homeDataAdapter.notifyDataSetChanged();
                partUpRefresh = !partUpRefresh;
            } else {
                newsListView.setAdapter(homeDataAdapter);
            }

            // Scrolls back to the saved row when the loaded part is the saved one and that row
            // exists.
            if (currentIndexDto != null && partListDTO != null
                    && partListDTO.getPartList() != null
                    && partListDTO.getPartList().isEmpty() == false
                    && partListDTO.getPartList().size() > currentIndexDto
                    .getCurrenIndex()) {
                PartDTO partDTO = partListDTO.getPartList().get(prePosition);
                if (currentIndexDto.getPartDTO() != null
                        && partDTO.getPartId().equals(
                        currentIndexDto.getPartDTO().getPartId())
                        && homeDataAdapter.getCount() > currentIndexDto
                        .getCurrenPostion()) {
                    newsListView.setSelection(currentIndexDto.getCurrenPostion());
                }
            }
            // Clears the home menu's refresh flag so a later home tap can refresh again.
            if (homeClick) {
                homeClick = false;
            }

            final RelativeLayout rl_partnodata = (RelativeLayout) pageView
                    .findViewById(R.id.rl_partnodata);
            LinearLayout ll_partnodata = (LinearLayout) pageView
                    .findViewById(R.id.ll_partnodata);
            // A part with neither default news nor hot spots shows the no-data panel, whose tap
            // retries this part; the early return skips the listeners, the ad step and the timer
            // restart.
            if (part == null
                    || (part.getDefaultNews() == null || part.getDefaultNews()
                    .size() == 0)
                    && (part.getHotSpot() == null || part.getHotSpot()
                    .size() == 0)) {
                loading_finish(loading);
                rl_partnodata.setVisibility(View.VISIBLE);
                newsListView.setVisibility(View.GONE);
                ll_partnodata
                        .setOnClickListener(new RefreshDataClickListener(
                                prePosition, pageView));
                mPullToRefreshView.setVisibility(View.GONE);
                return;
            } else {
                mPullToRefreshView.setVisibility(View.VISIBLE);
                rl_partnodata.setVisibility(View.GONE);
                newsListView.setVisibility(View.VISIBLE);
            }

            // 滚动到顶部事件
            newsListViewSetScrollListener(newsListView, turnTop);

            newsListView
                    .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view,
                                                int position, long id) {
                            // Clicks are ignored while the flag is false; it is cleared for the
                            // duration of handling and set again afterwards.
                            if (onItemClick) {
                                onItemClick = false;
                                if (part != null) {
                                    try {
                                        ReturnNewsDTO returnNewsDTO;
                                        {
                                            // With hot spots the first list row is not a default
                                            // news item, so row n maps to default news n-1 (row 3
                                            // gives index 2); without them row n is index n.
                                            if (part.getHotSpot() == null
                                                    || part.getHotSpot().size() == 0) {
                                                returnNewsDTO = part.getDefaultNews()
                                                        .get(position);
                                            } else {
                                                returnNewsDTO = part.getDefaultNews().get(
                                                        position - 1);
                                            }
                                        }
                                        // 获取权限，判断能否点击
                                        LimitReadManager manager = new LimitReadManager(
                                                activity);
                                        // The read-limit manager decides whether the news opens;
                                        // the list is redrawn afterwards.
                                        NewsLimitReadCallbackImpl callback = new NewsLimitReadCallbackImpl(
                                                SlidiTemType_ListFragment.this);
                                        manager.setNewsLimitReadCallback(callback);
                                        manager.clickToReadNews(returnNewsDTO, part);
                                        homeDataAdapter.notifyDataSetChanged();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                }
                                onItemClick = true;
                            }
                        }
                    });
        }

        // 首次加载时查询广告位信息
        if (firstLoadAD) {
            // The first completed bind queries ad slots for all parts and flips firstLoadAD; every
            // later bind only merges ads into the loaded part's carousel.
            queryADsTask(parts);
            firstLoadAD = !firstLoadAD;

        } else {
            notifyTurnNewsAdapter(part, prePosition); // 刷新轮播图数据
        }
        // Restarting here resets the carousel counter after every bind that reaches this point.
        startTimer();
    }

    /**
     * 获取新闻列表数据失败时显示错误提示界面，并将显示刷新按钮
     * <p/>
     * void
     */
    private void showContentLoadFail() {
        // Shows the failure on the current page when it is built, otherwise on the page-wide
        // netnotdate view.
        if (turnViewPagerAdapter != null) {
            View mView = turnViewPagerAdapter.getView(currentIndex);
            if (mView != null) {
                mView.findViewById(R.id.rl_partnodata).setVisibility(
                        View.VISIBLE);
            } else if (netnotdate != null) {
                netnotdate.setVisibility(View.VISIBLE);
            }
        } else if (netnotdate != null) {
            netnotdate.setVisibility(View.VISIBLE);

        }

        if (netnotdate != null) {

            // The retry tap hides the failure view and fetches the part list again through
            // GetFirstPage.
            netnotdate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showContentLoadSuccess();
                    getFirstPage();
                }
            });
        }
    }

    /**
     * 新闻列表获取数据成功时显示列表内容，并隐藏列表中刷新按钮
     * <p/>
     * void
     */
    private void showContentLoadSuccess() {
        // Mirror of showContentLoadFail: hides the failure view on the current page, or netnotdate
        // when no page is built.
        if (turnViewPagerAdapter != null) {
            View mView = turnViewPagerAdapter.getView(currentIndex);
            if (mView != null) {
                mView.findViewById(R.id.rl_partnodata).setVisibility(View.GONE);
            } else if (netnotdate != null) {
                netnotdate.setVisibility(View.GONE);
            }
        } else if (netnotdate != null) {
            netnotdate.setVisibility(View.GONE);
        }
    }

    /**
     * 查询广告位信息
     *
     * @param parts
     */
    protected void queryADsTask(List<PartDTO> parts) {
        // The first argument is twice the part count, e.g. 4 parts give 8. Both callbacks are
        // empty, so nothing here reacts to the outcome.
        LoadADsTask loadAdsTask = new LoadADsTask(parts.size() * 2, 1);
        loadAdsTask.setTurnADsLoad(new ITurnADsLoad() {

            @Override
            public void LoadADsSuccess() {

            }

            @Override
            public void LoadADsFailed() {
            }
        });
        concurrenceExcutor.appendTask(loadAdsTask);
    }

    /**
     * 销毁的处理
     */
    @Override
    public void onDestroy() {
        ((NewsApplication) activity.getApplication()).cancelHome();
        // A load that ended while paused may have started the carousel timer again.
        cancelTimer();

        // Resets the turn-ad flags and the ad order index held by the singletons, so the next
        // instance starts from order index 0.
        HomeSharedPrefreshUtil.getInstance().resetTurnAD();
        ADsArrangementManager.getInstance().setAdOrderIndex(0);
        super.onDestroy();
    }

    /**
     * 首页滚动广告数据补位：把旧轮播数据中第二条和最后一条的广告补到新数据中
     *
     * @param part
     * @param newHots
     */
    protected void rearrangeHotsInfo(PartDTO part,
                                     List<HotSpotNewsDTO> newHots) {
        // An empty or null new list marks the part as having no carousel ads and returns; an empty
        // old list leaves the new list unchanged.
        List<HotSpotNewsDTO> oldHots = part.getHotSpot();
        if (newHots == null || newHots.size() == 0) {
            HomeSharedPrefreshUtil.getInstance().setPartHasTurnADs(
                    part.getPartId(), false);
            // 返回轮播图新闻数据为空
            return;
        }

        int size = newHots.size();
        if (oldHots == null || oldHots.size() == 0) {
            // 返回轮播图数据为空
            return;
        }

        List<HotSpotNewsDTO> ads = new ArrayList<HotSpotNewsDTO>();
        HotSpotNewsDTO secondHot = null;
        HotSpotNewsDTO lastHot = null;
        // Candidates are the old second item and, when there are three or more, the old last item;
        // only candidates whose news id equals the constant are carried over.
        if (oldHots.size() == 2) {
            secondHot = oldHots.get(1);
        } else if (oldHots.size() > 2) {
            secondHot = oldHots.get(1);
            lastHot = oldHots.get(oldHots.size() - 1);
        }

        if (secondHot != null
                && "00000000-0000-0000-0000-000000000000"
                .equalsIgnoreCase(secondHot.getNewsId())) {
            ads.add(secondHot);
        }
        if (lastHot != null
                && "00000000-0000-0000-0000-000000000000"
                .equalsIgnoreCase(lastHot.getNewsId())) {
            ads.add(lastHot);
        }

        // 1 需要1个广告
        if (size == 1 && ads.size() > 0) {
            // Example: with a single new item [x] and carried A and B, the result is [x, A, B].
            newHots.addAll(ads);
        } else if (size > 1) {
            // With two or more new items the first carried ad goes to index 1 and the second to
            // the end. Example: old [n1, A, n2, B], new [x, y, z] gives [x, A, y, z, B].
            if (ads.size() == 1) {
                newHots.add(1, ads.get(0));
            } else if (ads.size() == 2) {
                newHots.add(1, ads.get(0));
                newHots.add(ads.get(1));
            }
        }
    }

    /**
     * Section 0 turns on the host's full-screen touch mode, drops the saved position and requests
     * garbage collection; any other section turns the touch mode off.
     */
    private void changeScrollStateChanged() {
        if (currentIndex == 0) {
            ((HomePaperActivity) getActivity()).setTouchModeFullscreen(true);
            currentIndexDto = null;
            System.gc();
        } else {
            ((HomePaperActivity) getActivity()).setTouchModeFullscreen(false);
        }

    }

    @Override
    public void doTaskonPageScrollStateChanged(int position) {
    }

    @Override
    public PartCurrentIndexDto getCurrentPart() {
        // Snapshot of index, part and first visible row, the three values the constructor's DTO is
        // read for. Returns null when there are no parts; with parts, turnViewPagerAdapter must
        // exist.
        PartCurrentIndexDto partCurrentIndexDto = null;
        if (currentIndex >= 0 && partListDTO != null
                && partListDTO.getPartList() != null
                && partListDTO.getPartList().isEmpty() == false) {
            partCurrentIndexDto = new PartCurrentIndexDto();
            partCurrentIndexDto.setCurrenIndex(currentIndex);
            partCurrentIndexDto.setPartDTO(partListDTO.getPartList().get(
                    currentIndex));
            View pageView = turnViewPagerAdapter.getView(currentIndex);
            if (pageView != null) {
                ListView listView = (ListView) pageView
                        .findViewById(R.id.home_main_pager_newslistview);
                partCurrentIndexDto.setCurrenPostion(listView
                        .getFirstVisiblePosition());

            }
        }
        return partCurrentIndexDto;
    }

    /**
     * 菜单键切换首页菜单的显示
     *
     * @param keyCode
     * @param event
     */
    @Override
    public void onKeyUp(int keyCode, KeyEvent event) {
        // Only the menu key, and only for the "0" layout, toggles the home menu.
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            if (menuView != null && "0".equals(uiStyle)) {
                if (menuView.getVisibility() == View.VISIBLE) {
                    menuView.setVisibility(View.GONE);
                } else {
                    menuView.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Carousel tick task run on the Timer thread; its counter belongs to one task, so each restart
     * begins again from 0.
     */
    private class ScrollTask extends TimerTask {
        int currentItem = 0;

        public int getCurrentItem() {
            return currentItem;
        }

        public void setCurrentItem(int currentItem) {
            this.currentItem = currentItem;
        }

        @Override
        public void run() {
            // Holds the fragment's monitor, so cancelTimer and resumeTimer cannot swap the timer
            // mid-tick.
            synchronized (SlidiTemType_ListFragment.this) {
                if (turnViewPage != null && turnViewPage.getAdapter() != null) {
                    View currentView = ((ViewPagerAdapter) turnViewPage
                            .getAdapter()).getView(currentIndex);
                    if (currentView != null) {
                        ListView listview = (ListView) currentView
                                .findViewById(R.id.home_main_pager_newslistview);
                        if (listview.getAdapter() != null
                                && listview.getAdapter().getCount() > 0) {
                            if (listview.getFirstVisiblePosition() == 0) {
                                if (listview.getAdapter() != null
                                        && ((HomeDataAdapter) listview.getAdapter()).getPager() != null) {
                                    HomeDataAdapter adapter = (HomeDataAdapter) listview
                                            .getAdapter();
                                    if (adapter != null) {
                                        // When the current list is at the top with a carousel,
                                        // registers a callback through which the adapter can set
                                        // the counter to a carousel position, so the next tick
                                        // continues from the page the adapter reported.
                                        adapter.setRefreshCurrent(new HomeDataAdapter.IRefreshCurrentIndex() {

                                            @Override
                                            public void refreshCurrent(
                                                    int position) {
                                                setCurrentItem(position);
                                            }
                                        });
                                    }
                                }
                            }
                        }
                    }
                }
                // The counter is advanced and posted on every tick, even when no carousel is
                // visible; the Handler decides whether to move. Example: counter 4 posts arg1 = 5.
                currentItem++;
                android.os.Message message = handler.obtainMessage();
                message.what = SWITCHIAMGE;
                message.arg1 = currentItem;
                handler.sendMessage(message);
            }// end synchronized
        }
    }

    /**
     * 点击数据无网或者加载失败
     */
    private class RefreshDataClickListener implements View.OnClickListener {
        /**
         * Part index captured when the listener was created; the reload and the bind use it rather
         * than the task's own position.
         */
        private int position;
        private View view;

        public RefreshDataClickListener(int position, View view) {
            this.position = position;
            this.view = view;
        }

        @Override
        public void onClick(View v) {
            // 记录当前开始加载的位置
            view.setTag(currentIndex);
            view.setTag(R.id.InLoading_ll, loading);
            // Tags the page as loadPartInfo does, hides the failure view and shows the full
            // loading view only for section 0 before queuing the reload.
            showContentLoadSuccess();
            if (position == 0) {
                loading_ing(loading);
            }
            concurrenceExcutor
                    .appendTask(new RefreshPartTask(activity, position,
                            partListDTO.getPartList(), view, null,
                            defaultPaperId) {
                        @Override
                        protected void doTaskSuccess(List<PartDTO> preParts,
                                                     List<PartDTO> parts, int taskPosition,
                                                     boolean flag, boolean hasChangePart) {
                            // The base handling runs first, then the part is marked for insertAd
                            // and the fragment binds the result at the captured position.
                            super.doTaskSuccess(preParts, parts, taskPosition, flag,
                                    hasChangePart);
                            isAuto.put(parts.get(position).getPartId(), true);
                            SlidiTemType_ListFragment.this.doTaskSuccess(
                                    preParts, parts, position, flag,
                                    hasChangePart);
                        }

                        // Carousel merging follows the same rules as the other tasks, through
                        // rearrangeHotsInfo.
                        @Override
                        protected void rearrangeHotsNews(PartDTO part,
                                                         List<HotSpotNewsDTO> newHots) {
                            rearrangeHotsInfo(part, newHots);
                        }
                    });
        }
    }

    /**
     * 加载更多
     */
    private class LoadMoreTask extends LoadMoreNewsTask {

        public LoadMoreTask(Context context, int position,
                            List<PartDTO> parts, View view, PullToRefreshView refreshView) {
            // Loads always target this fragment's paper id.
            super(context, position, parts, view, refreshView, SlidiTemType_ListFragment.this.defaultPaperId);
        }

        @Override
        protected void rearrangeHotsNews(PartDTO part,
                                         List<HotSpotNewsDTO> newHots) {
            rearrangeHotsInfo(part, newHots);
        }

        /**
         * Order matters: base handling, then isAuto, then the bind, which still sees partUpRefresh
         * as set by onFooterRefresh.
         */
        @Override
        protected void doTaskSuccess(List<PartDTO> preParts, List<PartDTO> parts,
                                     int position, boolean hasMessage, boolean hasChangePart) {
            super.doTaskSuccess(preParts, parts, position, hasMessage,
                    hasChangePart);
            isAuto.put(parts.get(position).getPartId(), true);
            SlidiTemType_ListFragment.this.doTaskSuccess(preParts, parts,
                    position, hasMessage, hasChangePart);
        }

        /**
         * Empty overrides: loading more shows no entry animation.
         */
        @Override
        protected void showLoading() {
            // 显示进入栏目动画
        }

        @Override
        protected void hideLoading() {
            // 隐藏进入栏目动画
        }

        @Override
        public void fail(String errorMessage) {
            super.fail(errorMessage);
            String failMsg;
            // "no_net" from the task gives the network message; any other error gives a generic
            // one.
            if ("no_net".equalsIgnoreCase(errorMessage)) {
                failMsg = "网络连接失败，请检查网络";
            } else {
                failMsg = "获取数据失败";
            }
            Toast.makeText(activity, failMsg, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 刷新数据信息
     */
    private class RefreshNewTask extends RefreshPartTask {

        public RefreshNewTask(Context context, int position,
                              List<PartDTO> parts, View view, PullToRefreshView refreshView) {
            super(context, position, parts, view, refreshView, SlidiTemType_ListFragment.this.defaultPaperId);
        }

        @Override
        protected void rearrangeHotsNews(PartDTO part,
                                         List<HotSpotNewsDTO> newHots) {
            rearrangeHotsInfo(part, newHots);
        }


        /**
         * This override does not call the base doTaskSuccess. It marks the level-two section as
         * entered, clears the home menu flag, binds the result, drops the saved position and sets
         * the top dot from the host's red-dot state.
         */
        @Override
        protected void doTaskSuccess(List<PartDTO> preParts, List<PartDTO> parts,
                                     int position, boolean hasMessage, boolean hasChangePart) {
            setTwoLevelNotFirstIn(parts, position);
            homeClick = false;
            SlidiTemType_ListFragment.this.doTaskSuccess(preParts, parts,
                    position, hasMessage, hasChangePart);
            currentIndexDto = null;
            if (((HomePaperActivity) activity).getRedDot()) {
                SlidiTemType_ListFragment.this.hasMessage.setVisibility(View.VISIBLE);
            } else {
                SlidiTemType_ListFragment.this.hasMessage.setVisibility(View.INVISIBLE);

            }

        }

        @Override
        public void fail(String errorMessage) {
            super.fail(errorMessage);
            String failMsg;
            if ("no_net".equalsIgnoreCase(errorMessage)) {
                failMsg = "网络连接失败，请检查网络";
            } else {
                failMsg = "获取数据失败";
            }
            Toast.makeText(activity, failMsg, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 首页菜单点击后正在刷新的标志
     */
    private boolean homeClick = false;

    /**
     * 查询在线人数
     */
    class QueryOnlineNumberTask extends BaseTask {
        /**
         * Raw response body; stays empty when the request throws, and success then does nothing.
         */
        String result = "";

        @Override
        public void doTask() throws JHException {
            try {
                JHHttpClient client = ContextDTO.getWebClient();
                // Timeouts of 30000 and 90000 are set on the shared web client before the request.
                client.setConnectTimeout(30000);
                client.setReadTimeout(90000);
                // Body is the JSON object with a single appId field, built by string
                // concatenation.
                result = client.request(HttpUtil.QUERY_ONLINE_NUMBER, "{"
                        + "\"appId\":\""
                        + AppSystem.getInstance().getAppId()
                        + "\"" + "}");

            } catch (ContextDTO.UnInitiateException e) {
                fail(e.toString());
                e.printStackTrace();
            }
        }

        @Override
        public void success() {
            if (!TextUtils.isEmpty(result)) {
                JSONObject obj;
                try {
                    obj = new JSONObject(result);
                    // Only Code 200 posts the count read from Data; other codes or a malformed
                    // body change nothing.
                    int statusCode = obj.getInt("Code");
                    if (statusCode == 200) {
                        int usersCount = obj.getInt("Data");
                        android.os.Message msg = handler.obtainMessage();
                        msg.what = USERS_COUNT;
                        Bundle data = new Bundle();
                        data.putInt("usercount", usersCount);
                        msg.setData(data);
                        handler.sendMessage(msg);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            super.success();
        }
    }

    /**
     * 获取栏目
     */
    private class GetFirstPage extends BaseTask {
        private PartListDTO mPartListDTO;

        /**
         * Shows the loading view before the fetch starts; finish hides it on both outcomes.
         */
        @Override
        public void prepareTask(Void... params) {
            super.prepareTask(params);
            loading_ing(loading);
        }

        @Override
        public void doTask() throws JHException {
            try {
                mPartListDTO = HttpRequestUtil
                        .getPartListDTO(defaultPaperId);
                if (mPartListDTO != null) {
                    // A missing, empty or constant paper id is replaced by this fragment's paper
                    // id, so the list carries that id before it is stored.
                    if (mPartListDTO.getPaperId() == null
                            || mPartListDTO.getPaperId().equalsIgnoreCase("")
                            || mPartListDTO
                            .getPaperId()
                            .equalsIgnoreCase(
                                    "00000000-0000-0000-0000-000000000000")) {
                        mPartListDTO.setPaperId(defaultPaperId);
                    }
                }
                if (mPartListDTO != null) {
                    PartListDBHelper.getInstance()
                            .insertPartList(mPartListDTO);
                    // Only the first part's news and hot spots are written to the database; hot
                    // spots that hasTurnNews rejects are replaced by an empty list, so hasHotsNews
                    // later reports none for that part.
                    if (mPartListDTO.getPartList() != null && mPartListDTO.getPartList().size() > 0) {
                        PartDTO part = mPartListDTO.getPartList().get(0);
                        boolean result = LoadMoreNewsTask
                                .hasTurnNews(part.getHotSpot());
                        if (result) {
                            PartListDBHelper.getInstance().insertHotNewsIntoPart(part.getHotSpot(), part.getPartId());
                        } else {
                            part.setHotSpot(new ArrayList<HotSpotNewsDTO>());
                        }
                        PartListDBHelper.getInstance().insertNewsIntoPart(part.getDefaultNews(), part.getPartId());
                    }
                    // The modify time is kept per paper in milliseconds.
                    if (mPartListDTO.getModifyTime() != null) {
                        HomeSharedPrefreshUtil.getInstance()
                                .setLastModifyTime(defaultPaperId,
                                        mPartListDTO.getModifyTime().getTime());
                    }
                }
            } catch (Exception e) {
                // Any failure is rethrown as JHException.
                throw new JHException();
            }
        }

        protected void finish() {
            loading_finish(loading);
        }

        /**
         * Hides the loading view first, then rebuilds from whatever partListDTO holds and shows
         * the failure view in every case.
         */
        @Override
        public void fail(String errorMessage) {
            finish();
            // With no cached list either, an empty one makes initMainAdapter show the failure view.
            if (partListDTO == null) {
                partListDTO = new PartListDTO();
            }
            initMainAdapter();
            showContentLoadFail();
            super.fail(errorMessage);
        }

        @Override
        public void success() {
            finish();
            if (mPartListDTO == null) {
                mPartListDTO = new PartListDTO();
            }
            // The fetched list replaces partListDTO even when it is empty.
            partListDTO = mPartListDTO;
            // For the non-"0" layout the first page load will be followed by one automatic
            // refresh.
            if (!"0".equals(uiStyle)) {
                needRefresh = true;
            }
            initMainAdapter();
            // Failure is also shown when the first part has no default news; getDefaultNews must
            // return a list there.
            if (mPartListDTO == null || mPartListDTO.getPartList() == null
                    || mPartListDTO.getPartList().isEmpty()) {

                showContentLoadFail();
            } else if (mPartListDTO.getPartList().get(0).getDefaultNews()
                    .isEmpty()) {
                showContentLoadFail();
            }

            super.success();
        }

    }

    /**
     * Red-dot check run in the background: when no section on the strip is marked new, CHECKPOINT
     * is posted 100 ms later so the Handler clears the paper's dot; when any is marked, nothing is
     * posted. With no parts it always posts.
     */
    private void checkPoint() {
        BaseTask task = new BaseTask() {

            @Override
            public void doTask() throws JHException {
                boolean anyHasNew = false;
                if (partListDTO != null && partListDTO.getPartList() != null
                        && partListDTO.getPartList().isEmpty() == false) {
                    for (int i = 0; i < partListDTO.getPartList().size(); i++) {
                        if (mPluginScrollView.hasNew(i)) {
                            anyHasNew = true;
                        }
                    }
                }

                // 所有栏目都没有新消息时更新小红点
                if (anyHasNew == false) {
                    handler.sendEmptyMessageDelayed(CHECKPOINT, 100);
                }
            }

        };
        concurrenceExcutor.addTask(task);
    }

    /**
     * 适合首页的菜单
     */
    private void initHomeClick() {
        // Installs the menu handler for the "0" layout; click returns true only for the ignored
        // home taps.
        MenuBinder.getInstance(getActivity()).setHandler(
                new DefaultMenuClickHandler() {
                    @Override
                    public boolean click(Context context, JHMenuItem item) {
                        ((NewsApplication) activity.getApplication())
                                .showHome();
                        // Item ids starting with custom open their URL in the inner web view.
                        if (item.getId().startsWith("custom")) {
                            gotoInnerWebview(item, context);
                        } else if (item.getId().equals("home")
                                && item.getMoreentry().equals("0")) {

                            ((HomePaperActivity) activity).toggle();
                            LogUtil.newInstance(context).info("TAG",
                                    "SlidiTemType_AtlasFragment");
                            // A home tap is ignored while a home refresh is pending or the loading
                            // view is visible.
                            if (homeClick) {
                                return true;
                            }
                            if (loading != null
                                    && loading.getVisibility() == View.VISIBLE) {
                                return true;
                            }
                            // With no parts, the part list is fetched again.
                            if (partListDTO == null
                                    || partListDTO.getPartList() == null
                                    || partListDTO.getPartList().size() <= 0) {
                                showContentLoadSuccess();
                                getFirstPage();
                                return false;
                            }
                            int viewPagerCount = turnViewPagerAdapter.getCount();
                            if (viewPagerCount > 0) {
                                boolean firstHasNew = mPluginScrollView
                                        .hasNew(0);
                                // Set here and cleared when RefreshNewTask or doTaskSuccess
                                // finishes, so taps during the refresh are ignored.
                                homeClick = true;
                                // On section 0 its page is refreshed by starting its pull-down
                                // refresh; when the page is not built, RefreshNewTask runs with a
                                // null view.
                                if (currentIndex == 0) {
                                    showContentLoadSuccess();
                                    View mView = turnViewPagerAdapter.getView(0);
                                    if (mView != null) {
                                        PullToRefreshView refreshView = (PullToRefreshView) mView
                                                .findViewById(R.id.home_main_pull_refresh_view);
                                        // 刷新
                                        refreshView.headerRefreshing();
                                    } else {
                                        concurrenceExcutor
                                                .appendTask(new RefreshNewTask(
                                                        activity, 0,
                                                        partListDTO
                                                                .getPartList(),
                                                        mView, null));
                                    }
                                } else {
                                    // 有效数据设置
                                    turnViewPage.setCurrentItem(0);
                                    mPluginScrollView.scrollToFirst();
                                    // Otherwise the pager moves to section 0; the refresh here is
                                    // skipped when section 0 is marked new, the case in which
                                    // doTaskOnPageSelected starts one.
                                    if (!firstHasNew) {
                                        View mView = turnViewPagerAdapter
                                                .getView(0);
                                        if (mView != null) {
                                            PullToRefreshView refreshView = (PullToRefreshView) mView
                                                    .findViewById(R.id.home_main_pull_refresh_view);
                                            // 刷新
                                            refreshView.headerRefreshing();
                                        } else {
                                            concurrenceExcutor
                                                    .appendTask(new RefreshNewTask(
                                                            activity, 0,
                                                            partListDTO
                                                                    .getPartList(),
                                                            mView, null));
                                        }
                                    }
                                }
                            }
                        } else if (item.getId().equals("contribute")
                                && item.getMoreentry().equals("0")) {

                            // Contributing needs a logged-in user; a guest is sent to the login
                            // screen.
                            if (ILoginService.getIntance().isUserLogin()) {
                                CusTomTable cusTomTable = new CusTomTable();
                                // orgId comes from the stored owner id, falling back to the
                                // constant id; the URL also carries the app, user and session ids.
                                String orgId = getActivity()
                                        .getSharedPreferences("publishcontent",
                                                Context.MODE_PRIVATE)
                                        .getString(
                                                "ownerid",
                                                "00000000-0000-0000-0000-000000000000");
                                String appId = AppSystem.getInstance()
                                        .getAppId();
                                cusTomTable.setHrefUrl(AddressConfig
                                        .getInstance().getAddress(
                                                "NewsAddress")
                                        + "MApp/"
                                        + "FromApp" + "?"
                                        + "orgId=" + orgId + "&paperId="
                                        + appId + "&userId="
                                        + ContextDTO.getCurrentUserId()
                                        + "&sessionId="
                                        + ContextDTO.getCurrentSessionId());

                                cusTomTable.setName("投稿");
                                UploadChromeClient.startHtmlActivity(
                                        getActivity(), cusTomTable);
                            } else {
                                startActivity(new Intent(getActivity(),
                                        LoginActivity.class));
                            }
                        } else if (item.getId().equals("free")
                                && item.getMoreentry().equals("0")) {
                            // The item URL opens in an external viewer through ACTION_VIEW.
                            String url = item.getURL();
                            Intent intent = new Intent(Intent.ACTION_VIEW,
                                    Uri.parse(url));
                            startActivity(intent);
                        } else if (item.getId().equals("quality")
                                && item.getMoreentry().equals("0")) {
                            // Opens the goods-wall URL built by getAdsWallUrl in the inner web
                            // view.
                            CusTomTable cusTomTable = new CusTomTable();
                            cusTomTable.setHrefUrl(getAdsWallUrl());
                            cusTomTable.setName("精品促销");
                            CustomHtmlUrlActivity.startHtmlActivity(
                                    getActivity(), cusTomTable);
                        } else if (item.getId().equals("luck")
                                && item.getMoreentry().equals("0")) {
                            // Needs login as well; a guest is sent to the login screen.
                            if (ILoginService.getIntance().isUserLogin()) {
                                String hrefUrl = AddressConfig.getInstance()
                                        .getAddress("GameAddress")
                                        + "lottInfo/list";
                                String webName = "好运来";
                                String code = "LotteryInfo";
                                Intent intent = new Intent(getActivity(),
                                        BaseWebContentActivity.class);
                                String url = hrefUrl + "?appId="
                                        + AppSystem.getInstance().getAppId();
                                // code is always LotteryInfo here, so the session and device ids
                                // are always appended and the from extra is set.
                                if (code != null
                                        && code.equalsIgnoreCase("LotteryInfo")) {
                                    url += ("&sessionId="
                                            + ContextDTO.getCurrentSessionId() + "&deviceId=" + ((TelephonyManager) getActivity()
                                            .getSystemService(Context.TELEPHONY_SERVICE))
                                            .getDeviceId());
                                    intent.putExtra("from", "fromLottery");
                                }

                                intent.putExtra("url", url);
                                intent.putExtra("name", webName);
                                intent.putExtra("code", code);
                                getActivity().startActivity(intent);
                            } else {
                                startActivity(new Intent(getActivity(),
                                        LoginActivity.class));
                            }
                        } else {
                            // Unknown ids fall back to the default menu handling.
                            super.click(context, item);
                        }
                        return false;
                    }

                    @Override
                    public void gotoBrowers(JHMenuItem item, Context context) {
                        // trade items open inside the app only with a non-empty relationId;
                        // without one nothing happens. Other items use the default handling.
                        if (item.getId().startsWith("trade")) {
                            String relationId = item.getCustomValues()
                                    .get("relationId");
                            if (relationId != null && relationId.length() > 0) {
                                gotoInnerWebview(item, context);
                            }
                        } else {
                            super.gotoBrowers(item, context);
                        }
                    }

                    // Opens the item's URL with its relation id and name in the inner web view.
                    private void gotoInnerWebview(JHMenuItem item, Context context) {
                        CusTomTable cusTomTable = new CusTomTable();
                        cusTomTable.setHrefUrl(item.getURL());
                        cusTomTable.setRelationId(item.getCustomValues()
                                .get("relationId"));
                        cusTomTable.setName(item.getName());
                        CustomHtmlUrlActivity.startHtmlActivity(context,
                                cusTomTable);
                    }
                });
    }

    /**
     * Pulls rows of type 22 and 23 out of the part's default news and hands the rest to
     * ADsArrangementManager with the part's isAuto flag, then resets that flag to false. Nothing
     * happens for an empty or null news list.
     */
    private void insertAd(PartDTO part) {
        List<ReturnNewsDTO> defaultNews = part.getDefaultNews();
        if (defaultNews != null && defaultNews.size() > 0) {
            List<ReturnNewsDTO> newsDTOs = new ArrayList<ReturnNewsDTO>();
            for (ReturnNewsDTO returnNewsDTO : defaultNews) {
                if (returnNewsDTO.getNewsAdType() == 22 || returnNewsDTO.getNewsAdType() == 23) {
                    newsDTOs.add(returnNewsDTO);
                }
            }
            // Rows are removed after the scan rather than inside the for-each over the same list,
            // which for standard list types would throw ConcurrentModificationException.
            for (int i = 0; i < newsDTOs.size(); i++) {
                defaultNews.remove(newsDTOs.get(i));
            }
            ADsArrangementManager.getInstance().setStreamBannerAd(defaultNews, part.getPartId(), isAuto.get(part.getPartId()));
            isAuto.put(part.getPartId(), false);
        }
    }

    private String getAdsWallUrl() {
        String baseUrl = "";
        boolean isAnon;
        String userId, appId, sessionId;
        baseUrl = AddressConfig.getInstance().getAddress("Advertisement");
        // isAnnon is true for a guest; the query also carries user, app and session ids and the
        // constant id as changeOrg.
        isAnon = !ILoginService.getIntance().isUserLogin();
        userId = ILoginService.getIntance().getLoginUserId();
        appId = AppSystem.getInstance().getAppId();
        sessionId = ContextDTO.getCurrentSessionId();
        return baseUrl + "GoodsWall/Index?userId=" + userId + "&appId=" + appId
                + "&sessionId=" + sessionId + "&isAnnon=" + isAnon
                + "&changeOrg=" + "00000000-0000-0000-0000-000000000000";
    }

    /**
     * Replaced by a one-element list on every browseAd call.
     */
    private List<AdsSubmitRequestDTO> adsSubmitInfos;

    /**
     * Submits one browse record with device id, ad id, app id, product type, user id and a guest
     * flag; needs the fragment attached, since getActivity is used.
     */
    private void browseAd(int productType, String adId) {
        AdsSubmitRequestDTO adsSubmitBean = new AdsSubmitRequestDTO(
                getAdDeviceId(getActivity().getApplicationContext()), adId,
                AppSystem.getInstance().getAppId(), productType,
                ContextDTO.getUserId(),
                !ILoginService.getIntance().isUserLogin(), null, 0);
        adsSubmitInfos = new ArrayList<AdsSubmitRequestDTO>();
        adsSubmitInfos.add(adsSubmitBean);
        AdvertiseLoadManager.sumbitAdvertise(getActivity()
                .getApplicationContext(), adsSubmitInfos);
    }

    /**
     * Device id and MAC address joined by an underscore.
     */
    private String getAdDeviceId(Context context) {
        HardwareInfo hardwareinfo = new HardwareInfo(context);
        return hardwareinfo.getDeviceId() + "_" + hardwareinfo.getMacAddress();
    }
}
