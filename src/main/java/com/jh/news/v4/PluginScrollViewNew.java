/*
 * Builds a horizontally scrolling row of tabs from a list of parts. It inflates one item per part
 * with a non-blank name and tags each item with that part's index in the list, so looking a tag up
 * turns a list index into its view. Before inflating, it measures every name with the item's text
 * paint. When the total width reaches the screen width, tabs keep their natural width; otherwise
 * the spare screen width is split into equal side margins. Tapping a tab moves the ViewPager and
 * calls buttonSelected, which restyles the old and new tabs with the theme color and centers the
 * new one through selectTab. New-message dots come from the map given to setParts and can later be
 * changed by part id through hasNew and resetNew.
 */
package com.jh.news.v4;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jh.common.app.util.CommonUtils;
import com.jh.common.utils.CellphonePropertiesUtils;
import com.jh.news.R;
import com.jh.news.news.model.ReturnPartDTO;
import com.jh.news.news.playnews.TwoTypeData;
import com.jh.news.news.view.MyHorizontalScrollView;
import com.jh.news.news.view.ScrollIndicator;

import java.util.HashMap;
import java.util.List;

/**
 * Horizontal tab strip built from a list of parts; each visible child of tabLayout is one tab,
 * tagged with its index into parts.
 */
public class PluginScrollViewNew extends HorizontalScrollView {
	
	private List<ReturnPartDTO> parts;
	/**
	 * Starts at 114 px and is replaced in onLayout by the first tab's width; each arrow click
	 * scrolls the inner view by this amount.
	 */
	private int singleButtonWidth = 114;
	private LinearLayout tabLayout;
	private MyHorizontalScrollView scrollview;
	private ViewPager viewpager;
	/**
	 * A part index, or -1 while no tab is selected; initButtons resets it because it removes the
	 * old views.
	 */
	private int currentSelectedButton = -1;
	private int selectedWidth;
	private int selectedLeft;
	private final int fontsize = 16;
	private final int jiange = 10;
	
	private ScrollIndicator indicator;
	private Context context;
	/**
	 * Message code the handler reacts to; the message's obj carries the part index as an Integer.
	 */
	public static final int DISPLAY_HASNEWS_DOT = 0x111;
/**
 * Keyed by part id; initPoint only checks whether a key is present, so the Boolean values are
 * never read.
 */
private HashMap<String,Boolean> hasNewMessage = null;
	public PluginScrollViewNew(Context context) {
		super(context);
		this.context = context;
		init();
	}

	public PluginScrollViewNew(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}
	
	public PluginScrollViewNew(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		init();
	}
	
	/**
	 * Every constructor calls this, so scrollview and tabLayout exist before setParts or any
	 * click. Inflating with this as root attaches the layout to this view.
	 */
	private void init(){
		View view = View.inflate(context, R.layout.plugin_scrollview, this);
		scrollview = (MyHorizontalScrollView) view.findViewById(R.id.my_horizontal_scrollview);
		scrollview.setHorizontalScrollBarEnabled(false);
		
		scrollview.setOnComputeScrollListener(new MyHorizontalScrollView.OnComputeScrollListener() {
			
			@Override
			public void computeScroll(View view) {
			}
		});
		tabLayout = (LinearLayout) view.findViewById(R.id.layout);
		indicator = new ScrollIndicator(context);
		IndicatorArrowClickListener listener = new IndicatorArrowClickListener();
		indicator.setLeftArrowClickListener(listener);
		indicator.setRightArrowClickListener(listener);
	}
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// After each layout pass, the arrow scroll step follows the current width of the first
		// tab.
		super.onLayout(changed, l, t, r, b);
		if(tabLayout != null) {
			View button = tabLayout.getChildAt(0);
			if(button != null) {
				singleButtonWidth = button.getWidth();
			}
		}
	};
	
	public void setViewPager(ViewPager viewPager) {
		this.viewpager = viewPager;
	}
	
	/**
	 * Keeps any dot map set by an earlier call to the two-argument overload.
	 */
	public void setParts(List<ReturnPartDTO> parts){
		this.parts = parts;
		initButtons();
	}
	
	public void setParts(List<ReturnPartDTO> parts,HashMap<String,Boolean> hasNewMessage){
		this.parts = parts;
		this.hasNewMessage = hasNewMessage;
		initButtons();
	}
	
	/**
	 * Position is an index into parts; a part with a blank name has no tab, so it has no dot.
	 */
	public boolean hasNew(int position){
		if(getButtonInLayout(position) != null){
			
			// A visible has_message view counts as a dot; INVISIBLE, as set by resetNew, counts as
			// none.
			return getButtonInLayout(position).findViewById(R.id.has_message).getVisibility() == View.VISIBLE;
		}
		return false;
	}
	
	/**
	 * Matching is case-insensitive; only the first matching part counts, and nothing happens when
	 * the id is absent or no tab carries its index.
	 */
	public void hasNew(String partId){
		// index counts every part, including parts with blank names, so it matches the tags that
		// initButtons sets.
		boolean hasIndex = false;
		int index = 0;
		if(parts != null){
			for(ReturnPartDTO dto :parts){
				if(dto.getPartId().equalsIgnoreCase(partId)){
					hasIndex = true;
					break;
				}
				index ++;
			}
			if(hasIndex){
				if(getButtonInLayout(index) != null){
					// The dot is shown when the handler processes the message, on its looper's
					// thread, and not during this call.
					mHandler.sendMessage(mHandler.obtainMessage(DISPLAY_HASNEWS_DOT,index));
				}
			}
		}
	}
	/**
	 * The no-argument Handler constructor binds to the looper of the thread that builds this view.
	 */
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if(msg.what == DISPLAY_HASNEWS_DOT){
				// The tab is looked up again, as the layout may have been rebuilt since the post.
				View tab = getButtonInLayout((Integer)msg.obj);
				if (tab != null) {
					tab.findViewById(R.id.has_message).setVisibility(View.VISIBLE);
				}
			}
		};
	};
	
	/**
	 * Uses the same case-insensitive lookup as hasNew(String), but hides the dot at once on the
	 * calling thread. INVISIBLE keeps the dot's space in the item layout.
	 */
	public void resetNew(String partId){
		boolean hasIndex = false;
		int index = 0;
		if(parts != null){
			for(ReturnPartDTO dto :parts){
				if(dto.getPartId().equalsIgnoreCase(partId)){
					hasIndex = true;
					break;
				}
				index ++;
			}
			if(hasIndex){
				if(getButtonInLayout(index) != null){
					getButtonInLayout(index).findViewById(R.id.has_message).setVisibility(View.INVISIBLE);
				}
			}
		}
	}
	
	public List<ReturnPartDTO> getParts(){
		return parts;
	}
	
	/**
	 * Keyed by part id: a is the measured tab width with padding, b is the side margin. Parts that
	 * share an id share one entry, and the later part's values win.
	 */
	private HashMap<String ,TwoTypeData<Integer,Integer>> width_left_rights = new HashMap<String ,TwoTypeData<Integer,Integer>>();
	private boolean isMoreThanHalf = false;
	private boolean isMoreThanWhole = false;
	
	private int moreThanHalf_Index = -1;
	
	/**
	 * Works in two passes: it measures names to choose a layout mode and margins, then inflates
	 * and adds one item per part with a non-blank name.
	 */
	private void initButtons(){
		
		if(parts!=null){
			currentSelectedButton = -1;
			tabLayout.removeAllViews();
			LayoutInflater inflater = LayoutInflater.from(getContext());
			int size = parts.size();
			width_left_rights.clear();
			isMoreThanHalf = false;
			isMoreThanWhole = false;
			int widthHalf;
			int tempWidth = 0;
			Paint p = null;
			CellphonePropertiesUtils.Screen screen = CellphonePropertiesUtils.getScreenPix(context);
			widthHalf  = screen.widthPixels/2;
			//-----左右间距
			int defaultMarging = (int) context.getResources().getDimension(R.dimen.tab_divide)/2;
			for(int i = 0;i < size;i++){
				TwoTypeData<Integer, Integer> twoTypeData = new TwoTypeData<Integer, Integer>(0, 0);
				ReturnPartDTO partDTO = parts.get(i);
				// A blank-named part gets no view, but its index is still used, so tags can skip
				// numbers.
				if(partDTO.getPartName().trim().equals("")){
						continue;
				}
				// One item is inflated only to borrow its TextView paint, so names are measured
				// with the same text settings as the real tabs.
				if(p == null){
					View view = inflater.inflate(R.layout.part_item, null);
					p = ((TextView)view.findViewById(R.id.part_name)).getPaint();
				}
				// Example: a name measuring 60 px with tab_divide 20 gives margin 10 and width 60
				// + 20 = 80.
				twoTypeData.a = (int) p.measureText(partDTO.getPartName())+defaultMarging*2;
				
				// Records only the first part whose own width reaches half the screen.
				if(!isMoreThanHalf){
					if(twoTypeData.a >= widthHalf){
						isMoreThanHalf = true;
						moreThanHalf_Index = i;
					}
				}
				tempWidth+=twoTypeData.a;
				width_left_rights.put(partDTO.getPartId(), twoTypeData);
			}
			// With a 720 px screen, widthHalf is 360, so a total of 720 or more selects natural
			// widths. For a 721 px screen the threshold is still 720, because of integer halving.
			if(tempWidth >= widthHalf*2){
				isMoreThanWhole = true;
			}
			int tempPartSize = width_left_rights.size();
			// This branch also runs when every name is blank, so the margin branches below never
			// divide by an empty count.
			if(isMoreThanWhole||tempPartSize<=0){
				for(int i = 0;i < size;i++){
					ReturnPartDTO partDTO = parts.get(i);
					if(partDTO.getPartName().trim().equals("")){
						continue;
					}
					final View view = inflater.inflate(R.layout.part_item, null);
					view.setTag(i);
					view.setOnClickListener(clickListener);
					TextView text = (TextView)view.findViewById(R.id.part_name);
					text.setText(partDTO.getPartName());
					initPoint(partDTO.getPartId(),view.findViewById(R.id.has_message));
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, 
							LinearLayout.LayoutParams.MATCH_PARENT);
					// Only the last part in the list gets a trailing margin. If that part's name
					// is blank, no tab gets one.
					if(i == parts.size()-1){
						params.setMargins(0, 0, (int) context.getResources().getDimension(R.dimen.tab_divide), 0);
					}
					tabLayout.addView(view, params);
				}
				this.invalidate();
			}else{
				if(isMoreThanHalf){
					if(tempPartSize>1){
						// Example: screen 720, total 600, three tabs gives (120 / 2) / 2 = 30 px
						// on each side. The wide tab is then set to 0 below.
						int left_right_marging = ((screen.widthPixels - tempWidth)/(tempPartSize-1))/2;
						for(int i = 0;i < size;i++){
							if(width_left_rights.containsKey(parts.get(i).getPartId()))
								width_left_rights.get(parts.get(i).getPartId()).b = left_right_marging;
						}
						if(width_left_rights.containsKey(parts.get(moreThanHalf_Index).getPartId()))
							width_left_rights.get(parts.get(moreThanHalf_Index).getPartId()).b = 0;
					}else{
						// A single wide tab is centered. Example: screen 720, width 400 gives 160
						// px on each side.
						int left_right_marging = (screen.widthPixels - tempWidth)/2;
						if(width_left_rights.containsKey(parts.get(moreThanHalf_Index).getPartId()))
							width_left_rights.get(parts.get(moreThanHalf_Index).getPartId()).b = left_right_marging;
					}
				}else{
					// Example: screen 720, total 480, four tabs gives 240 / 4 / 2 = 30 px on each
					// side, so the row fills the screen. Integer division can leave a few pixels
					// spare.
					int left_right_marging = (screen.widthPixels - tempWidth)/tempPartSize/2;
					for(int i = 0;i < size;i++){
						if(width_left_rights.containsKey(parts.get(i).getPartId()))
							width_left_rights.get(parts.get(i).getPartId()).b = left_right_marging;
					}
				}
				for(int i = 0;i < size;i++){
					ReturnPartDTO partDTO = parts.get(i);
					if(partDTO.getPartName().trim().equals("")){
						continue;
					}
					final View view = inflater.inflate(R.layout.part_item, null);
					view.setTag(i);
					view.setOnClickListener(clickListener);
					TextView text = (TextView)view.findViewById(R.id.part_name);
					text.setText(partDTO.getPartName());
					initPoint(partDTO.getPartId(),view.findViewById(R.id.has_message));
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, 
							LinearLayout.LayoutParams.MATCH_PARENT);
					params.setMargins(width_left_rights.get(partDTO.getPartId()).b,0,width_left_rights.get(partDTO.getPartId()).b,0);
					tabLayout.addView(view, params);
				}
				this.invalidate();
			}
		}
	}


	/**
	 * This only turns a dot on; an id that is not in the map leaves the item layout's default
	 * visibility.
	 */
	private void initPoint(String id,View imgview) {
		if(null != hasNewMessage){
			if(hasNewMessage.containsKey(id)){
				imgview.setVisibility(View.VISIBLE);
			}
		}
	}
	public static int sp2px(Context context, float spValue) {
		 final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
		 // Adding 0.5 before truncating rounds to the nearest pixel. Example: 15 sp at
		 // scaledDensity 1.5 gives 22.5 + 0.5, which truncates to 23.
		 return (int) (spValue * fontScale + 0.5f);
	}
	
	public int size() {
		// Counts every part, including blank-named parts that have no tab, so it can be larger
		// than the number of tabs.
		return parts == null ? 0 : parts.size();
	}
	
	/**
	 * Position is an index into parts. A position without a tab, like a part with a blank name,
	 * changes nothing.
	 */
	public void buttonSelected(int position){
		// Any exception is caught and dropped. currentSelectedButton changes only after both tabs
		// have been restyled.
		try{
			if(position != currentSelectedButton && getButtonInLayout(position) != null){//选中的元素与当前元素不同时
				//-----1、取消前一个选中的按钮状态
				if(currentSelectedButton != -1){
					// The previous tab is looked up again by its part index, because views are not
					// kept.
					getButtonInLayout(currentSelectedButton).setSelected(false);
					getButtonInLayout(currentSelectedButton).findViewById(R.id.tab_line_iv).setVisibility(View.GONE);
					getButtonInLayoutTextView(currentSelectedButton).setTextColor(Color.BLACK);
				}
				//-----2、选中当前点击按钮
				getButtonInLayout(position).setSelected(true);
				ImageView tabLineIV = ((ImageView)getButtonInLayout(position).findViewById(R.id.tab_line_iv));
				tabLineIV.setVisibility(View.VISIBLE);
				tabLineIV.setBackgroundColor(getThemeColor());
				getButtonInLayoutTextView(position).setTextColor(getThemeColor().intValue());
				currentSelectedButton = position;
				
				//-----3、当前选中按钮变为可见
				selectTab(currentSelectedButton);
			}
		}catch(Exception e){
		}
	}

	/**
	 * Theme indexes 1 to 4 each pick a color; any other index keeps the same color as index 1.
	 */
	private Integer getThemeColor(){
		Integer color = Color.parseColor("#b10900");
		int index = CommonUtils.getThemeIndex(context);
		switch (index) {
		case 1:
			color = Color.parseColor("#b10900");
			break;
		case 2:
			color = Color.parseColor("#39b359");
			break;
		case 3:
			color = Color.parseColor("#3978b3");
			break;
		case 4:
			color = Color.parseColor("#3c3c3c");
			break;
		default:
			break;
		}
		return color;
	}
	
	/**
	 * setViewPager must be called before any tab is clicked, because viewpager is used without a
	 * null check.
	 */
	private OnClickListener clickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// The tag is the index into parts.
			Integer position = (Integer)v.getTag();
			viewpager.setCurrentItem(position, true);
			buttonSelected(position);
		}
	};
	
	/**
	 * Matching is case-insensitive on the part name. The method returns 0 both for the first part
	 * and when no name matches. parts must not be null.
	 */
	public int getCurrentPosition(String name){
		for(int i=0;i<parts.size();i++){
			ReturnPartDTO dto = parts.get(i);
			if(dto.getPartName().equalsIgnoreCase(name)){
				return i;
			}
		}
		return 0;
	}
	
	/**
	 * 自适应滚动方式 
	 * param location
	 */
	private void autoScrollViewOld(int location){
		// location is a child index of tabLayout, not a part index.
		int displayX = scrollview.getScrollX();//水平向左滚动的像素
		int displayMaxX = displayX + getWidth();//可视区域最右侧的像素
		//当前需要点击的button在布局里的左右像素
		int icoScrollX = 0;
		// The left edge is the sum of the earlier children's widths; margins are not included.
		for (int i = 0; i < location; i++) {
			icoScrollX += tabLayout.getChildAt(i).getWidth();
		}
		int icoScrollMaxX = icoScrollX + tabLayout.getChildAt(location).getWidth();
		if (icoScrollX < displayX) {//当前按钮的最左侧点，在滚动像素的最左侧点之前
			// tab_divide is also subtracted, so the tab stops short of the left edge.
			scrollview.smoothScrollBy(icoScrollX - displayX - (int) context.getResources().getDimension(R.dimen.tab_divide), 0);
		} else if (icoScrollMaxX > displayMaxX) {//当前按钮的最右侧点，在滚动像素的最右侧点之后
			//当前需要定位的button在整个LinearLayout中左上角的x坐标位置---当前按钮的最右侧x坐标位置 - 设备的最右侧x坐标位置
			scrollview.smoothScrollBy(icoScrollMaxX - displayMaxX, 0);
		}
	}
	
	/**
	 * Both positions are child indexes. Nothing happens while oldPosition is -1.
	 */
	private void autoScrollView(int curPosition,int oldPosition){
		if(oldPosition != -1){
			int totleCount = tabLayout.getChildCount();//总数量
			// The total length is the sum of all child widths.
			int totleLength = getCurrentButtonPositionX(totleCount);//总长度
			int displayX = scrollview.getScrollX();//水平向左滚动的像素
			int screenWidth = getWidth();//可视宽度
			
			if(curPosition > oldPosition){//从左向右滑动
				if(checkCurrentButtonInMid(curPosition, false)){//-左向右滑动且是在中间,需要向左移
					if(displayX + screenWidth < totleLength){//如果不在最右侧
					
						int scrollLength;//当前滚动长度
						scrollLength = tabLayout.getChildAt(curPosition).getWidth();
						// When two more children follow, the step is the average width of the
						// current and next child. It grows to bring the left edge of the child two
						// ahead into view if that edge lies beyond the view.
						if(curPosition<totleCount && curPosition+1 < totleCount && curPosition+2 < totleCount){
							scrollLength = (scrollLength + tabLayout.getChildAt(curPosition + 1).getWidth())/2;
							//需要显示 前第3个的最左侧距离 -- 需要显示前第3个的最左侧点距离可视界面的最左侧点距离===差值大于显示宽度
							int bLength = getCurrentButtonPositionX(curPosition+2) - scrollview.getScrollX();
							if(bLength>screenWidth){
								scrollLength = bLength - screenWidth;
							}
						}
						//隐藏的长度
						int hidenLength = totleLength - scrollview.getScrollX() - getWidth();
						// The step is clamped to the content hidden on the right, so the view
						// never scrolls past the end.
						if(hidenLength > scrollLength){
							scrollview.smoothScrollBy(scrollLength, 0);
						}else{
							scrollview.smoothScrollBy(hidenLength, 0);
						}
					}
				}else{//不在中间,需要向右移----三种情况,1、到了最左边,2、已经是在右边了,3、不是一前就是两后了
					if(curPosition == 0){//最左侧
						if(scrollview.getScrollX()>0){
							 scrollview.smoothScrollBy(-scrollview.getScrollX(), 0);
						}
					}else{
						int prButtonPX = getCurrentButtonPositionX(curPosition - 1);//向前一个的位置
						if(prButtonPX < scrollview.getScrollX()){
							scrollview.smoothScrollBy(prButtonPX - scrollview.getScrollX(), 0);
						}
					}
				}
			}else{//从右向左滑动
				if(checkCurrentButtonInMid(curPosition, true)){
					if(scrollview.getScrollX()>0){//不是最左
						int scrollLength;//当前移动的长度
						scrollLength = tabLayout.getChildAt(curPosition).getWidth();
						if(curPosition>0){//隐藏的长度最多为前一个宽的一半
							// The backward step is the average width of this child and the
							// previous one, or exactly enough to show the previous child's left
							// edge if it is off-screen.
							scrollLength = (scrollLength + tabLayout.getChildAt(curPosition-1).getWidth())/2;
							int preButtonPX = getCurrentButtonPositionX(curPosition-1) - scrollview.getScrollX();
							if(preButtonPX <= 0){
								scrollLength = -preButtonPX;
							}
						}
						int hidenLength = scrollview.getScrollX();
						if(hidenLength > scrollLength){
							scrollview.smoothScrollBy(-scrollLength, 0);
						}else{
							scrollview.smoothScrollBy(-hidenLength, 0);
						}
					}
				}else{
					if(curPosition==totleCount){
						if(totleLength - scrollview.getScrollX()>getWidth()){
							scrollview.smoothScrollBy(totleLength - scrollview.getScrollX() - getWidth(), 0);
						}
					}else{
						 // The left edge of child curPosition + 2 is the right edge of the next
						 // child; the view scrolls just far enough to show it.
						 int postButtonPX = getCurrentButtonPositionX(curPosition + 2) - scrollview.getScrollX()-getWidth();
						 if(postButtonPX>0){
							 scrollview.smoothScrollBy(postButtonPX, 0);
						 }
					}
				}
			}
		}
	}
	
	/**
	 * 滚动到最左边
	 */
	public void scrollToFirst() {
		// Scrolls this view, not the inner scrollview, and keeps the current vertical position.
		this.smoothScrollTo(0, getScrollY());
	}

	/**
	 * 将滚动条定位到相应于position的标签处，让该标签平滑的居于中间
	 * 
	 * @param position
	 */
	public void selectTab(int position) {
		for (int i = 0; i < tabLayout.getChildCount(); i++) {
			View tab = tabLayout.getChildAt(i);
			// Tags are Integers, so equals with the boxed position compares index values.
			final boolean isSelect = tab.getTag().equals(position);
			tab.setSelected(isSelect);
		}

		// Callers pass an index that has a tab; buttonSelected checks this before calling here.
		final View selectView = getButtonInLayout(position);
		if (selectView.getMeasuredWidth() > 0)//这个方法应该实时获取才是准确的，从第二个开始就不用修改了，用于滚动位置需要实时获取
			selectedWidth = selectView.getMeasuredWidth();
		else
			selectedWidth = 0;
		if (selectView.getLeft() > 0)
			selectedLeft = selectView.getLeft();
		else
			selectedLeft = 0;

		// Tabs with no width yet are skipped. A tab at left 0 scrolls the strip back to its start.
		if (selectedWidth > 0) {
			// Example: left 600, width 120, view 720 gives x = 600 - 360 + 60 = 300, which puts
			// the tab's center at the view's center.
			int x = selectedLeft - this.getWidth() / 2 + selectedWidth / 2;
			this.smoothScrollTo(x, getScrollY());
		}
	}
	
	/**
	 * distanceX * 2 + width compared with the view width is the tab's center compared with the
	 * view's middle. With moveBack it returns false when the center is right of the middle;
	 * otherwise it returns false when the center is left of the middle. Example: distanceX 300,
	 * width 100, view 720 gives 700, which is left of the middle.
	 */
	private boolean checkCurrentButtonInMid(int location,boolean moveBack){
		boolean result = true;
		int displayX = scrollview.getScrollX();//水平向左滚动的像素
		int curPosition = getCurrentButtonPositionX(location);
		int distanceX = curPosition -displayX;
		if(moveBack){
			if(distanceX*2+tabLayout.getChildAt(location).getWidth()>getWidth()){
				result = false;
			}
		}else{
			if(distanceX*2+tabLayout.getChildAt(location).getWidth()<getWidth()){
				result = false;
			}
		}
		return result;
	}
	
	/**
	 * Location 0 returns tab_divide instead of 0. Other locations sum the widths of the earlier
	 * children.
	 */
	private int getCurrentButtonPositionX(int location){
		int icoScrollX = 0;
		if(location==0){
			icoScrollX = (int) context.getResources().getDimension(R.dimen.tab_divide);
		}else{
			for (int i = 0; i < location; i++) {
				icoScrollX += tabLayout.getChildAt(i).getWidth();
			}
		}
		return icoScrollX;
	}
	
	private View getButtonInLayout(int i){
		// Looks up the item by its Integer tag, so the argument is a part index, not a child
		// index.
		return tabLayout.findViewWithTag(i);
	}
	
	private TextView getButtonInLayoutTextView(int i){
		// Returns null only when the item has no part_name view.
		View view = getButtonInLayout(i).findViewById(R.id.part_name);
		if(view!=null){
			return (TextView)view;
		}
		return null;
	}
	
	/**
	 * Each arrow moves the inner scroll view by one first-tab width; clicks on other ids are
	 * ignored.
	 */
	private class IndicatorArrowClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			if(v.getId() == R.id.imgview_arrow_left) {
				scrollview.smoothScrollBy(-singleButtonWidth, 0);
			} else if(v.getId() == R.id.imgview_arrow_right) {
				scrollview.smoothScrollBy(singleButtonWidth, 0);
			}
		}
	}
}
