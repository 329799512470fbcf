/*
 * Builds a reusable title bar by inflating the global_title layout into this RelativeLayout and
 * keeping references to its title text, back button, two custom buttons, search button, search
 * bar, more button, radio group and secondary text. The public setters let a host screen show,
 * hide, label and style each part. onClick routes the back, search and more buttons: back goes to
 * a registered TitleViewListener or to the Activity's back handling, search logs an event and
 * opens the search page for the current category, and more opens a drop-down popup. The popup is
 * built lazily by setMoreBtnVisible(true), which has to run before the more button is clicked or
 * addMoreWindowItem can add rows. Radio buttons come from RadioPreferences settings or are added
 * directly, and the first one in the group is checked.
 */
package com.telnovel.game.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenlanor.fz.syframework.utils.DimensionUtil;
import com.zenlanor.fz.syframework.utils.ToolUtil;
import com.telnovel.game.MainActivityNew;
import com.telnovel.game.R;
import com.telnovel.game.logic.PageCtrl;
import com.telnovel.game.util.BIStatistics;

import java.util.ArrayList;

/**
 * 通用title控件
 */
public class GlobalTitleView extends RelativeLayout implements View.OnClickListener {
    /**
     * Context given to the constructor; onClick casts it to Activity for back handling, and it is
     * used to resolve strings and start the search and main pages.
     */
    private Context mContext;
    private LinearLayout mTitleLayout;
    private TextView mTitle;
    private Button mLeftCustomBtn;
    private Button mRightCustomBtn;
    private ImageButton mBackBtn;
    private ImageView mLeftTipView;
    private ImageButton mSearchBtn;
    private ImageButton mMoreBtn;
    private RadioGroup mRadioGroup;          //单选按钮组
    private LinearLayout mSearchBar;
    private TextView mSearchBarText;
    /**
     * Sent to the search page when search is clicked; init sets it to "game" and setCategory
     * replaces it.
     */
    private String category;

    private LinearLayout mRightBtnLayout;

    /**
     * When set, takes over a back button click instead of the Activity's onBackPressed.
     */
    private TitleViewListener titleViewListener = null;

    /**
     * Stays null until setMoreBtnVisible(true) runs initMorePopupWindow; onClick and
     * OnMoreItemClickListener both read it.
     */
    private PopupWindow moreWindow;
    /**
     * Container inside the popup that addMoreWindowItem appends rows to; null until the popup is
     * built.
     */
    private LinearLayout windowLayout;
    private TextView mDependenceText;
    /**
     * Event id sent to BIStatistics on each search click; empty unless setSearchEventId is called.
     */
    private String searchEventId = "";

    public GlobalTitleView(Context context) {
        super(context);
        mContext = context;
        init();
    }

    /**
     * Used when the view is inflated from XML; both constructors run the same init.
     */
    public GlobalTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    /**
     * Inflates global_title with this view as parent, so its views become children of the title
     * bar, then caches them and makes this view the click listener for the title, back, both
     * custom buttons, search, more and search bar. onClick only acts on back, search, search bar
     * and more, so clicks on the title and custom buttons reach it and fall through.
     */
    private void init() {
        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.global_title, this);
        category = "game";

        mTitleLayout = (LinearLayout) findViewById(R.id.global_title_layout);
        mTitle = (TextView) findViewById(R.id.global_title_textview_title);
        mLeftCustomBtn = (Button) findViewById(R.id.global_title_left_custom_btn);
        mRightCustomBtn = (Button) findViewById(R.id.global_title_right_custom_btn);
        mBackBtn = (ImageButton) findViewById(R.id.global_title_back_btn);
        mLeftTipView = (ImageView) findViewById(R.id.global_title_left_tip_view);
        mSearchBtn = (ImageButton) findViewById(R.id.global_title_search_btn);
        mMoreBtn = (ImageButton) findViewById(R.id.global_title_more_btn);
        mRadioGroup = (RadioGroup) findViewById(R.id.global_title_radiogroup);
        mSearchBar = (LinearLayout) findViewById(R.id.global_title_search_bar);
        mRightBtnLayout = (LinearLayout) findViewById(R.id.global_title_right_buttons_linear);
        mSearchBarText = (TextView) findViewById(R.id.global_title_search_text);
        mDependenceText = (TextView) findViewById(R.id.global_title_dependence_text);
        mTitle.setOnClickListener(this);
        mBackBtn.setOnClickListener(this);
        mLeftCustomBtn.setOnClickListener(this);
        mRightCustomBtn.setOnClickListener(this);
        mSearchBtn.setOnClickListener(this);
        mMoreBtn.setOnClickListener(this);
        mSearchBar.setOnClickListener(this);
    }

    /**
     * 设置标题栏文字，资源ID
     */
    public void setTitle(int resId) {
        // Resolves the string resource through the context and delegates to the String overload.
        setTitle(this.mContext.getString(resId));
    }

    /**
     * 设置标题栏文字，String
     */
    public void setTitle(String title) {
        this.mTitle.setText(title);
    }

    /**
     * 设置标题栏文字，指定长度超过长度时变更位置，String
     */
    public void setTitle(String title, int maxCentreLength) {
        this.mTitle.setText(title);
        // Only a title longer than maxCentreLength characters is moved between the button groups;
        // with a limit of 8, a 10-character title calls setLongerTitleEffect and an 8-character
        // one keeps its layout. A shorter title does not undo params set by an earlier long one.
        if(title.length() > maxCentreLength){
            setLongerTitleEffect();
        }
    }

    /**
     * 标题居中并限制在左右按钮之间
     */
    public void setLongerTitleEffect(){
        RelativeLayout.LayoutParams params;
        // These params replace the ones from the layout XML, so any margins set there are lost.
        params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The title centres but stays between the two button groups instead of overlapping them.
        params.addRule(RelativeLayout.LEFT_OF, R.id.global_title_right_buttons_linear);
        params.addRule(RelativeLayout.RIGHT_OF, R.id.global_title_left_buttons_linear);
        params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        this.mTitleLayout.setLayoutParams(params);
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category){
        this.category = category;
    }

    /**
     * 设置标题栏文字颜色
     */
    public void setTitleColor(int color) {
        this.mTitle.setTextColor(color);
    }

    /**
     * 设置标题栏文字现实或隐藏
     */
    public void setTitleShow(boolean isVisible) {
        // Hidden uses GONE, so the title gives up its space in the layout rather than leaving a
        // gap.
        int visibility;
        if (isVisible) {
            visibility = View.VISIBLE;
        } else {
            visibility = View.GONE;
        }
        this.mTitle.setVisibility(visibility);
    }

    /**
     * 设置基因提示文字
     */
    public void setDependenceViewText(String title) {
        this.mDependenceText.setText(title);
    }

    /**
     * 设置基因文字颜色
     */
    public void setDependenceViewTextColor(int color) {
        this.mDependenceText.setTextColor(color);
    }

    /**
     * 设置基因文字大小
     */
    public void setDependenceViewTextSize(int size) {
        // The int widens to float for TextView.setTextSize(float), which reads it as scaled pixels
        // (sp).
        this.mDependenceText.setTextSize(size);
    }

    /**
     * 设置基因文字背景
     */
    public void setDependenceViewBgRes(int resId) {
        this.mDependenceText.setBackgroundResource(resId);
    }

    /**
     * 设置基因文字现实或隐藏
     */
    public void setDependenceViewShow(boolean isVisible) {
        int visibility;
        if (isVisible) {
            visibility = View.VISIBLE;
        } else {
            visibility = View.GONE;
        }
        this.mDependenceText.setVisibility(visibility);
    }

    /**
     * 设置返回按钮现实或隐藏
     */
    public void setBackVisible(boolean isVisible) {
        this.mBackBtn.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    /**
     * 设置返回按钮图片
     */
    public void setBackImage(int resId){
        mBackBtn.setBackgroundResource(resId);
    }

    /**
     * 设置左侧按钮布局的现实或隐藏
     */
    public void setLeftDiyBtnVisible(boolean isVisible) {
        int visibility;
        if (isVisible) {
            visibility = View.VISIBLE;
        } else {
            visibility = View.GONE;
        }
        this.mLeftCustomBtn.setVisibility(visibility);
    }

    /**
     * 设置左侧按钮背景
     */
    public void setLeftDiyBtnIcon(int resId) {
        this.mLeftCustomBtn.setBackgroundResource(resId);
    }

    /**
     * 设置左侧按钮字体颜色
     */
    public void setLeftDiyBtnTextColor(int color) {
        this.mLeftCustomBtn.setTextColor(color);
    }

    /**
	 * 设置左侧按钮显示的文字
	 */
	public void setLeftDiyBtnText(int resId) {
		this.mLeftCustomBtn.setText(resId);
	}

    public void setLeftDiyBtnText(String text) {
        this.mLeftCustomBtn.setText(text);
    }
    /**
     * 设置左侧按钮显示的字体大小
     */
    public void setLeftDiyBtnTextSize(float size) {
        this.mLeftCustomBtn.setTextSize(size);
    }

    /**
     * 设置左侧按钮的OnClickListener
     */
    public void setLeftDiyBtnOnClickListener(View.OnClickListener onClickListener) {
        // Replaces the listener set in init, so this view's onClick no longer sees left button
        // clicks.
        this.mLeftCustomBtn.setOnClickListener(onClickListener);
    }

    public void setLeftDiyBtnCompoundDrawables(int left, int top,
                                               int right, int bottom) {
        // The four arguments are drawable resource ids for left, top, right and bottom; 0 leaves
        // that side without a drawable.
        mLeftCustomBtn.setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom);
    }

    public void setSearchVisible(boolean isVisible) {
        this.mSearchBtn.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    /**
     * Showing the button also builds the popup once; hiding it leaves any popup already built in
     * place.
     */
    public void setMoreBtnVisible(boolean isVisible) {
        this.mMoreBtn.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        if(isVisible)
            initMorePopupWindow();
    }

    public void setRadioGroupVisible(boolean isVisible){
        this.mRadioGroup.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    /**
     * Builds one RadioButton per entry, in list order: width, height and margins become RadioGroup
     * layout params, the radio circle is replaced by a transparent drawable so only text and
     * compound drawables show, and a background is set only when bgResid differs from its -1
     * default.
     */
    public void addRadioBtns(ArrayList<RadioPreferences> radioPreList){
        for(int i=0;i<radioPreList.size();i++){
            RadioPreferences radioPre = radioPreList.get(i);
            RadioButton radioBtn = new RadioButton(mContext);
            RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(radioPre.getWidth(), radioPre.getHeight());
            // The margin array is ordered left, top, right, bottom, the same order setMargins
            // takes.
            params.setMargins(radioPre.getMargin()[0], radioPre.getMargin()[1], radioPre.getMargin()[2], radioPre.getMargin()[3]);
            radioBtn.setLayoutParams(params);
            radioBtn.setButtonDrawable(R.color.transparent);
            radioBtn.setText(radioPre.getTextResId());
            radioBtn.setCompoundDrawablesWithIntrinsicBounds(radioPre.getDrawableLeftRedId(), radioPre.getDrawableTopRedId(), radioPre.getDrawableRightRedId(), radioPre.getDrawableBottomRedId());
            radioBtn.setGravity(radioPre.getGravity());
            if(radioPre.getBgResid() != -1){
                radioBtn.setBackgroundResource(radioPre.getBgResid());
            }
            // Padding is applied after the background, which may otherwise replace it. The
            // padding array is ordered left, top, right, bottom.
            radioBtn.setPadding(radioPre.getPadding()[0], radioPre.getPadding()[1], radioPre.getPadding()[2], radioPre.getPadding()[3]);
            radioBtn.setCompoundDrawablePadding(radioPre.getDrawablePadding());
            mRadioGroup.addView(radioBtn);
            // A button is checked only when it is the group's first child, so buttons appended to
            // a group that already has children stay unchecked.
            if(mRadioGroup.getChildCount() == 1)
                mRadioGroup.check(radioBtn.getId());
        }
    }

    /**
     * Follows the same first-child rule as addRadioBtns: the button is checked only if the group
     * was empty before.
     */
    public void addRadioBtn(RadioButton radioBtn){
        mRadioGroup.addView(radioBtn);
        if(mRadioGroup.getChildCount() == 1)
            mRadioGroup.check(radioBtn.getId());
    }

    public void setOnRadioChangeListener(RadioGroup.OnCheckedChangeListener checkedChangeListener){
        mRadioGroup.setOnCheckedChangeListener(checkedChangeListener);
    }

    /**
     * The argument goes to RadioGroup.check, which takes the id of a child button; -1 clears the
     * selection.
     */
    public void radioCheck(int resId){
        mRadioGroup.check(resId);
    }

    public Button getRightDiyBtn(){
        return mRightCustomBtn;
    }
    /**
     * 设置右侧自定义View显示或隐藏
     */
    public void setRightDiyBtnVisible(boolean isVisible) {
        int visibility;
        if (isVisible) {
            visibility = View.VISIBLE;
        } else {
            visibility = View.GONE;
        }
        this.mRightCustomBtn.setVisibility(visibility);
    }

    /**
     * 设置右侧自定义View的背景图
     *
     * @param resId 资源ID
     */
    public void setRightDiyBtnIcon(int resId) {
        this.mRightCustomBtn.setBackgroundResource(resId);
    }

    /**
     * 设置右侧自定义的字体颜色
     */
    public void setRightDiyBtnTextColor(int color) {
        this.mRightCustomBtn.setTextColor(color);
    }

    /**
     * 设置右侧自定义的文字
     *
     * @param resId 资源ID
     */
    public void setRightDiyBtnText(int resId) {
        this.mRightCustomBtn.setText(resId);
    }

    /**
     * 设置右侧自定义的文字
     */
    public void setRightDiyBtnText(String text) {
        this.mRightCustomBtn.setText(text);
    }

    public void setRightDiyBtnTextSize(float size) {
        this.mRightCustomBtn.setTextSize(size);
    }


    /**
     * unit is a TypedValue complex unit constant such as COMPLEX_UNIT_DIP, while the one-argument
     * overload always uses sp.
     */
    public void setRightDiyBtnTextSize(int unit,float size) {
        this.mRightCustomBtn.setTextSize(unit, size);
    }

    /**
     * 设置右侧按钮的OnClickListener
     */
    public void setRightDiyBtnOnClickListener(View.OnClickListener onClickListener) {
        // Replaces the listener set in init, so clicks on the right button go only to the given
        // listener.
        this.mRightCustomBtn.setOnClickListener(onClickListener);
    }

    public void setRightDiyBtnCompoundDrawables(int left, int top,
                                                int right, int bottom) {
        mRightCustomBtn.setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom);
    }

    /**
     * 设置搜索栏显示，带搜索框的模式
     */
    public void setSearchBarVisible(boolean isVisible) {
        // The search bar and the back and search buttons are shown alternately: showing the bar
        // hides both buttons and hiding it shows both again, overriding earlier setBackVisible or
        // setSearchVisible calls.
        this.mSearchBar.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        this.setSearchVisible(!isVisible);
        this.setBackVisible(!isVisible);
    }

    /**
     * 设置搜索框文字
     */
    public void setSearchBarText(String text) {
        this.mSearchBarText.setText(text);
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.global_title_back_btn:
                // The click is ignored unless the back button is visible, and nothing happens when
                // the context is not an Activity; a registered listener replaces the default
                // onBackPressed.
                if(mBackBtn.getVisibility() == View.VISIBLE){
                    if(mContext instanceof Activity){
                        if(titleViewListener != null){
                            titleViewListener.setOnBackBtn();
                        }else{
                            ((Activity) mContext).onBackPressed();
                        }
                    }
                }
                break;
            case R.id.global_title_search_btn:
            case R.id.global_title_search_bar:
                // Both the search button and the search bar log searchEventId with no extra data,
                // then open the search page for the current category.
                BIStatistics.setEvent(getSearchEventId(), null);
                PageCtrl.start2SearchPage(mContext, getCategory());
                break;
            case R.id.global_title_more_btn:
                // moreWindow is read without a null check, so setMoreBtnVisible(true) must have
                // run before this click; an already showing popup is left alone.
                if(!moreWindow.isShowing()){
                    // The x offset is ToolUtil's app width minus 128.6dp in pixels, a margin a
                    // little wider than the popup's 118dp width, so the popup lands toward the
                    // right edge; y puts it 1px below the bar.
                    moreWindow.showAsDropDown(this, ToolUtil.getAppWidth(mContext) - DimensionUtil.dipToPx(mContext, 128.6f), 1);
                }
                break;
        }
    }

    /**
     * The body runs only while moreWindow is null, so repeated setMoreBtnVisible(true) calls keep
     * one popup and do not add a second main-page item.
     */
    private void initMorePopupWindow(){
        if(moreWindow == null){
            View view = LayoutInflater.from(mContext).inflate(R.layout.popupwindow_title_more, null);
            // Alpha 245 of 255 makes the popup background nearly opaque; the inflated layout needs
            // a background, since getBackground() is used without a check.
            view.getBackground().setAlpha(245);
            moreWindow = new PopupWindow(view, DimensionUtil.dipToPx(mContext, 118.0f), ViewGroup.LayoutParams.WRAP_CONTENT);
            // An empty BitmapDrawable background together with outside-touchable and focusable
            // lets a touch outside the popup dismiss it.
            moreWindow.setBackgroundDrawable(new BitmapDrawable());
            moreWindow.setOutsideTouchable(true);
            moreWindow.setAnimationStyle(android.R.style.Animation_Dialog);
            moreWindow.update();
            moreWindow.setTouchable(true);
            moreWindow.setFocusable(true);
            windowLayout = (LinearLayout) view.findViewById(R.id.global_title_popwindow_layout);

            // Every popup starts with one item that returns to MainActivityNew;
            // FLAG_ACTIVITY_CLEAR_TOP brings an existing instance in the task to the top with the
            // activities above it finished, then the popup closes.
            addMoreWindowItem(mContext.getString(R.string.title_main), new OnMoreItemClickListener() {
                @Override
                public void onMoreItemClick(PopupWindow popupWindow, View view) {
                    Intent intent = new Intent(mContext, MainActivityNew.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    mContext.startActivity(intent);
                    moreWindow.dismiss();
                }
            });
        }
    }

    /**
     * Appends a full-width, centred white row with 10dp top and bottom padding and 16.7sp text;
     * rows appear in call order after the main-page item, and a row made before the popup exists
     * is built but never added.
     */
    public void addMoreWindowItem(String name, OnMoreItemClickListener clickListener){
        TextView textview = new TextView(mContext);
        textview.setLayoutParams(new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        textview.setPadding(0, DimensionUtil.dipToPx(mContext, 10f), 0, DimensionUtil.dipToPx(mContext, 10.0f));
        textview.setText(name);
        textview.setTextSize(16.7f);
        textview.setTextColor(mContext.getResources().getColor(R.color.white));
        textview.setGravity(Gravity.CENTER_HORIZONTAL);
        textview.setOnClickListener(clickListener);
        if(windowLayout != null){
            windowLayout.addView(textview);
        }
    }

    /**
     * An inner class so it can read this title view's moreWindow at click time; onClick passes the
     * popup and the clicked row to onMoreItemClick, which has to dismiss the popup itself if
     * needed.
     */
    public abstract class OnMoreItemClickListener implements OnClickListener{

        @Override
        public void onClick(View v) {
            onMoreItemClick(moreWindow, v);
        }

        public abstract void onMoreItemClick(PopupWindow popupWindow, View view);
    }

    /**
     * Settings holder read by addRadioBtns; as a non-static inner class it is created from a
     * GlobalTitleView instance. Width, height and textResId start at 0, so callers need to set
     * them before the list is passed in.
     */
    public class RadioPreferences{
        private int height;          //按钮高
        private int width;           //按钮宽
        private int gravity = Gravity.CENTER;       //按钮对于内容的位置
        private int textResId;      //按钮上文字资源ID
        private int bgResid = -1;         //按钮背景图片资源ID，默认为无
        private int drawableLeftRedId = 0;        //按钮图片为左侧
        private int drawableRightRedId = 0;       //按钮图片为右侧
        private int drawableTopRedId = 0;         //按钮图片为上侧
        private int drawableBottomRedId = 0;      //按钮图片为下侧
        private int[] padding = new int[4]; //内边距[left,top,right,bottom]
        private int[] margin = new int[4];  //外边距[left,top,right,bottom]
        private int drawablePadding = 0;  //图片与文字的边距


        public int getWidth() {
            return width;
        }
        public void setWidth(int width) {
            this.width = width;
        }
        public int getHeight() {
            return height;
        }
        public void setHeight(int height) {
            this.height = height;
        }
        public int getGravity() {
            return gravity;
        }
        public void setGravity(int gravity) {
            this.gravity = gravity;
        }
        public int getTextResId() {
            return textResId;
        }
        public void setTextResId(int stringResId) {
            this.textResId = stringResId;
        }
        public int getBgResid() {
            return bgResid;
        }
        public void setBgResid(int bgResid) {
            this.bgResid = bgResid;
        }
        public int getDrawableLeftRedId() {
            return drawableLeftRedId;
        }
        public void setDrawableLeftRedId(int drawableLeftRedId) {
            this.drawableLeftRedId = drawableLeftRedId;
        }
        public int getDrawableRightRedId() {
            return drawableRightRedId;
        }
        public void setDrawableRightRedId(int drawableRightRedId) {
            this.drawableRightRedId = drawableRightRedId;
        }
        public int getDrawableTopRedId() {
            return drawableTopRedId;
        }
        public void setDrawableTopRedId(int drawableTopRedId) {
            this.drawableTopRedId = drawableTopRedId;
        }
        public int getDrawableBottomRedId() {
            return drawableBottomRedId;
        }
        public void setDrawableBottomRedId(int drawableBottomRedId) {
            this.drawableBottomRedId = drawableBottomRedId;
        }
        public int[] getPadding() {
            return padding;
        }
        /**
         * Puts the same value on all four sides.
         */
        public void setPadding(int padding) {
            this.padding[0] = padding;
            this.padding[1] = padding;
            this.padding[2] = padding;
            this.padding[3] = padding;
        }
        public void setPadding(int left,int top, int right,int bottom) {

            this.padding[0] = left;
            this.padding[1] = top;
            this.padding[2] = right;
            this.padding[3] = bottom;
        }
        public int getDrawablePadding() {
            return drawablePadding;
        }
        public void setDrawablePadding(int drawablePadding) {
            this.drawablePadding = drawablePadding;
        }
        public int[] getMargin() {
            return margin;
        }
        /**
         * Puts the same margin on all four sides.
         */
        public void setMargin(int margin) {
            this.margin[0] = margin;
            this.margin[1] = margin;
            this.margin[2] = margin;
            this.margin[3] = margin;
        }
        public void setMargin(int left,int top, int right,int bottom) {
            this.margin[0] = left;
            this.margin[1] = top;
            this.margin[2] = right;
            this.margin[3] = bottom;
        }
    }

    /**
     * Registered through setTitleViewListener; setOnBackBtn runs on a visible back button click in
     * place of onBackPressed, and still only when the context is an Activity.
     */
    public interface TitleViewListener {
        void setOnBackBtn();
    }

    public View getBackView(){
        return mBackBtn;
    }

    public void setTitleViewListener(TitleViewListener titleViewListener) {
        this.titleViewListener = titleViewListener;
    }

    public String getSearchEventId() {
        return searchEventId;
    }

    public void setSearchEventId(String searchEventId) {
        this.searchEventId = searchEventId;
    }

    /**
     * Takes a View visibility constant directly (VISIBLE, INVISIBLE or GONE) rather than a boolean
     * like the other visibility setters.
     */
    public void setLeftTipViewVisible(int visibility) {
        this.mLeftTipView.setVisibility(visibility);
    }
}
