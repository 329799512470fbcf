/*
 * Hosts a two-page video section: a ViewPager holding an on-demand page and a live page, driven by
 * a SlidingTabLayout, with search and user buttons above it. onCreate loads the tab titles and the
 * last selected tab index from shared preferences. initView, called from onCreateView, builds the
 * adapter, restores that index and installs a page listener. The listener saves each new
 * selection, resumes the selected child page and records statistics. onTabResume forwards the
 * resume to the current child page only while MainActivityNew.mCurrentTabIndex is 3.
 */
package com.telnovel.game.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telnovel.game.MainActivityNew;
import com.telnovel.game.MyActivity;
import com.telnovel.game.R;
import com.telnovel.game.SearchActivity;
import com.telnovel.game.fragment.headerpage.AbsHeaderPageFragment;
import com.telnovel.game.util.L;
import com.telnovel.game.util.SharedPreferenceManager;
import com.telnovel.game.util.StatisticalDataUtil;
import com.telnovel.game.view.SlidingTab.SlidingTabLayout;

/**
 * @ClassName: VideoNewsFragmentParent 
 * @Description: 视频新闻 父类
 */
public class VideoNewsFragmentParent extends TabContentFragment implements View.OnClickListener {
   private static String TAG = VideoNewsFragmentParent.class.getSimpleName();
   public static int PAGE_INDEX_VIDEO = 0;
   public static int  PAGE_INDEX_LIVE = 1;
   private SlidingTabLayout mSlidingTabLayout; 
   private ViewPager mViewPager;
   private String[] titles;
   /**
    * Static, so every instance shares the selected index; it is read from preferences in onCreate,
    * rewritten on each page change and used by onTabResume.
    */
   public static int  mCurrentTabIndex;
   /**
    * Kept equal to mCurrentTabIndex, both at setup and on each page change.
    */
   public static int currentTabIndex;
   public SectionsPagerAdapter mPagerAdapter;
   
   private View v_search;
   private View v_user;
   
   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // The order here fixes page order: index 0 is paired with VideoNewsFragment and index 1 with
      // VideoLiveFragment in getItem, and getCount returns this array's length.
      titles = new String[] {getString( R.string.video_news),getString( R.string.video_news_live)};
      // Read in onCreate so the value is ready before onCreateView calls initView; the default 0
      // opens the on-demand page when nothing was saved.
      mCurrentTabIndex = SharedPreferenceManager.read(mContext,  "sp_name_default", "pref_key_video_sectionid_click", 0);
   }
   
   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container,
         Bundle savedInstanceState) {
      final View view = inflater.inflate(R.layout.fragment_video_parent,
            container, false);
      initView(view);
      return view;
   }
   
   private void initView(View view){
      mPagerAdapter = new SectionsPagerAdapter(getChildFragmentManager());
      mViewPager = (ViewPager) view.findViewById(R.id.viewpager_video);
      // With only two pages, a limit of 2 keeps both pages alive once they are created.
      mViewPager.setOffscreenPageLimit(2);
      mViewPager.setAdapter(mPagerAdapter);
      mSlidingTabLayout = (SlidingTabLayout) view.findViewById(R.id.sliding_tabs_video);
      mSlidingTabLayout.setSelectBitmap(R.drawable.news_platform_selection);
      mSlidingTabLayout.setSelectedColor(mContext.getResources().getColor(R.color.text_title_color_press));
      mSlidingTabLayout.setUnSelectedColor(mContext.getResources().getColor(R.color.text_title_color_normal));
      mSlidingTabLayout.setViewPager(mViewPager);
      // The listener is installed only after this call, so restoring the saved page sends no
      // statistics and does not rewrite the preference.
      mViewPager.setCurrentItem(mCurrentTabIndex);
      currentTabIndex = mCurrentTabIndex;
      mSlidingTabLayout.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener(){
         @Override
         public void onPageSelected(int position) {
            currentTabIndex = position;
            L.d(TAG, "mSlidingTabLayout position = " + position);
            // remember the selected tab for the next start
            SharedPreferenceManager.write(mContext,  "sp_name_default", "pref_key_video_sectionid_click", position);
            mCurrentTabIndex = position;
            // instantiateItem returns the already added fragment for that position or creates it
            // through getItem; the cast holds because getItem only returns TabContentFragment
            // subclasses.
            TabContentFragment slidingcontentfragment = (TabContentFragment) mPagerAdapter
                  .instantiateItem(mViewPager, mViewPager.getCurrentItem());
            slidingcontentfragment.onTabResume();
            
            if (position == 0) {
               // Looked up by tag in this fragment's own FragmentManager, not the child manager,
               // and may be absent, hence the null check.
               AbsHeaderPageFragment ahpf = (AbsHeaderPageFragment) getFragmentManager().findFragmentByTag("VideoHeaderPageFragment");
               if (ahpf != null) {
                  ahpf.notifyHeaderSelected();
               }
               // Position 0 is the on-demand page and any other position is treated as live,
               // matching the titles order.
               StatisticalDataUtil.setV2Data("点播", "", StatisticalDataUtil.ItemType.VIDEO, StatisticalDataUtil.OperatorType.VIEW, "", "", "", "", "");
               StatisticalDataUtil.setTalkingData("视频首页导航点击数", "点击点播导航", "点击点播导航", "点击点播导航");
            } else {
               StatisticalDataUtil.setV2Data("直播", "", StatisticalDataUtil.ItemType.LIVE, StatisticalDataUtil.OperatorType.VIEW, "", "", "", "", "");
               StatisticalDataUtil.setTalkingData("视频首页导航点击数", "点击直播导航", "点击直播导航", "点击直播导航");
            }
         }
      }
      );
      
      v_search = view.findViewById(R.id.iv_search);
      v_user = view.findViewById(R.id.iv_user);
      
      v_search.setOnClickListener(this);
      v_user.setOnClickListener(this);
   }
   @Override
   public void onResume() {
      super.onResume();
   }
   
   @Override
   public void onPause() {
      super.onPause();
   }
   @Override
   public void onTabResume() {
      L.d(TAG, "onTabResume");
      // Both fields are null until onCreateView has run, so a tab resume that arrives earlier is
      // ignored.
      if (mPagerAdapter != null && mViewPager != null && MainActivityNew.mCurrentTabIndex==3) {
         // Uses the last selected or restored index, not mViewPager.getCurrentItem().
         TabContentFragment slidingcontentfragment = (TabContentFragment) mPagerAdapter.instantiateItem(mViewPager, mCurrentTabIndex);
         slidingcontentfragment.onTabResume();
      }
   }

   @Override
   public void onDestroyView() {
      super.onDestroyView();
   }
   @Override
   public void onClick(View v) {
      switch(v.getId()){

         case R.id.iv_user : startActivity(new Intent(getActivity(), MyActivity.class));
                             break;
         case R.id.iv_search :

            // The search screen receives the category "video" under the key "search_category".
            Intent searchIntent=new Intent(mContext, SearchActivity.class);
            Bundle bundle=new Bundle();
            bundle.putString("search_category", "video");
            searchIntent.putExtras(bundle);
            startActivity(searchIntent);
            try {
               // Any exception from the transition call is swallowed, so the click handler
               // completes after the search activity has been started.
               getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
            } catch(Exception e) {
               
            }
           break;
         default:
            break;
      }
   }

   /**
    * Inner, not static, class so getCount and getPageTitle can read the enclosing titles array.
    */
   public class SectionsPagerAdapter extends FragmentPagerAdapter {

      public SectionsPagerAdapter(FragmentManager fm) {
         super(fm);
      }
         
      @Override
      public int getCount() {
         return titles.length;
      }
      
      @Override
      public CharSequence getPageTitle(int position) {
         return titles[position];
      }

      @Override
      public Fragment getItem(int position) {
         L.i(TAG, "getItem:" + position);
         TabContentFragment fpage = null;
         switch (position) {
            case 0:
               fpage = new VideoNewsFragment();
               break;
            case 1:
               fpage = new VideoLiveFragment();
               break;
            // Unreachable while titles has two entries; any higher position would also get a live
            // page.
            default:
               fpage = new VideoLiveFragment();
         }
         return fpage;
      }
      
      @Override
      public int getItemPosition(Object object) {
         // Returning POSITION_NONE makes the ViewPager treat every page as removed whenever
         // notifyDataSetChanged is called, so it rebuilds them.
         return POSITION_NONE;
      }

   }

}
