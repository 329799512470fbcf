/*
 * Holds the data for a top-line home page: news blocks, apps, albums, videos, gifts, rankings and
 * ads. Ads arrive through setCmsAdList, setYeAdList or setYeAdParentList. Each setter sorts its
 * list by the number at the end of the position name, stores it, and calls handleAdData.
 * handleAdData rebuilds the carousel list, the scrolling ad list, the recommend list and the
 * news-block ad slots from both stored lists. Either setter therefore recombines with whatever the
 * other last stored. The daily news list is filtered by SystemProperty.SC_GUANGGAO and served
 * through paging helpers.
 */
package com.telnovel.game.topline;

import android.text.TextUtils;
import android.util.Log;

import com.telnovel.game.ad.bean.CmsAdPositionModel;
import com.telnovel.game.ad.bean.GoodYe;
import com.telnovel.game.ad.bean.GoodYeParent;
import com.telnovel.game.bean.Album;
import com.telnovel.game.bean.App;
import com.telnovel.game.bean.DayRecommend;
import com.telnovel.game.bean.DaysNews;
import com.telnovel.game.bean.GameLiveDetailInfo;
import com.telnovel.game.bean.GameTop10;
import com.telnovel.game.bean.HeaderImageInfo;
import com.telnovel.game.bean.NewsDetail;
import com.telnovel.game.bean.Video;
import com.telnovel.game.shouyounet.bean.GiftModel;
import com.telnovel.game.topline.adapt.TopLineEntry;
import com.telnovel.game.util.L;
import com.telnovel.game.util.SystemProperty;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TopLineData {
    public ArrayList<TopLineEntry> entryList;
    /**
     * Static, so it is shared by all instances and reflects the most recent handleAdData run.
     */
    public static boolean sTopThreeAdExist = false;

    /**
     * Replaced with a new list on each handleAdData run; null until an ad setter has been called.
     */
    public ArrayList<DayRecommend> dayRecommendList;
    /** 编辑推荐 */
    public ArrayList<DaysNews> daysNewsList = new ArrayList<DaysNews>();
    /** 新闻区块中的优益广告 */
    public ArrayList<GoodYe> goodYeAdInDaysNewsList = new ArrayList<GoodYe>();
    public ArrayList<NewsDetail> newsList;
    public ArrayList<App> appList;
    public int appRecRemind;
    public long appRecTs;
    public ArrayList<Album> albumList;
    public ArrayList<Video> videoList;
    public ArrayList<GiftModel> giftList;
    /** 排行榜 */
    public ArrayList<GameTop10> top10List;

    /** 新闻区块上第一条广告 */
    public GoodYe newsYeAd1 = null;
    /** 新闻区块上第二条广告 */
    public GoodYe newsYeAd2 = null;


    /**
     * Kept sorted by getPosByAdName; merged with yeAdList in handleAdData.
     */
    private List<CmsAdPositionModel> cmsAdList;
    private List<GoodYe> yeAdList;

    /**
     * Keys are "cms_" or "ye_" plus the position name, so the same position from both sources does
     * not collide.
     */
    private Map<String, AdWrapper> actAdMap;

    /** 首页轮播图广告 */
    public ArrayList<AdWrapper> bigAdList;
    /** 首页滚动广告 */
    public ArrayList<AdWrapper> actAdList;

    /**
     * Returns the live list, which is null until an ad setter has run.
     */
    public List<AdWrapper> getBigAdList() {
        return bigAdList;
    }

    public List<AdWrapper> getActAdList() {
        return actAdList;
    }

    /** 添加CMS广告模型 */
    public void setCmsAdList(List<CmsAdPositionModel> list) {
        // Orders by the trailing number of the key: "home_banner_AD_0006" (6) sorts before
        // "home_banner_AD_0007" (7). The caller's list is sorted in place and then kept by
        // reference.
        Comparator<CmsAdPositionModel> adComparator = new Comparator<CmsAdPositionModel>() {

            @Override
            public int compare(CmsAdPositionModel lhs, CmsAdPositionModel rhs) {
                int positionL = getPosByAdName(lhs.getKey());
                int positionR = getPosByAdName(rhs.getKey());
                return positionL - positionR;
            }
        };

        Collections.sort(list, adComparator);
        this.cmsAdList = list;
        handleAdData();
    }

    /** 添加优益广告模型 */
    public void setYeAdList(List<GoodYe> list) {
        Comparator<GoodYe> adComparator = new Comparator<GoodYe>() {

            @Override
            public int compare(GoodYe lhs, GoodYe rhs) {
                int positionL = getPosByAdName(lhs.getAdPositionName());
                int positionR = getPosByAdName(rhs.getAdPositionName());
                return positionL - positionR;
            }
        };

        // Sorts in place, so the list passed in must be mutable.
        Collections.sort(list, adComparator);
        this.yeAdList = list;
        handleAdData();
    }

    /** 从外层模型中取出优益广告模型后添加 */
    public void setYeAdParentList(List<GoodYeParent> list) {
        // A null list is ignored, leaving the previous ye ads. Otherwise each parent's GoodYe is
        // unwrapped into a new list.
        if (list != null) {
            List<GoodYe> yeList = new ArrayList<GoodYe>();
            for (GoodYeParent parent : list) {
                yeList.add(parent.getGoodYe());
            }

            setYeAdList(yeList);
        }
    }

    /**
     * Clears and refills the list. When SC_GUANGGAO is off, entries that carry any CMS ads are
     * dropped.
     */
    public void setDaysNewsList(ArrayList<DaysNews> daysNewsList) {
        this.daysNewsList.clear();

        if (SystemProperty.SC_GUANGGAO) {
            this.daysNewsList.addAll(daysNewsList);
        } else {
            for (DaysNews daysNews : daysNewsList) {
                if (daysNews.getCmsAdList().size() <= 0) {
                    this.daysNewsList.add(daysNews);
                }
            }
        }
    }

    /**
     * 得到一页数据
     * @param page 页面,1开始
     * @param pageCount 每页个数
     */
    public ArrayList<DaysNews> getDaysNewsByPage(int page, int pageCount){
        ArrayList<DaysNews> pageDaysNewsList = new ArrayList<DaysNews>();
        // Pages start at 1 and pageCount must be non-zero. With 23 items and 10 per page: page 2
        // gives items 10–19, page 3 fails the next test and gives 20–22, and page 4 exceeds the 3
        // pages and gives an empty list.
        if(page > (this.daysNewsList.size() + pageCount - 1) / pageCount){
            return pageDaysNewsList;
        }
        else if(page * pageCount < this.daysNewsList.size()){
            // Copies into a new list, so callers can change the page without touching
            // daysNewsList.
            pageDaysNewsList.addAll(this.daysNewsList.subList((page - 1) * pageCount, page * pageCount));
        }
        else {
            pageDaysNewsList.addAll(this.daysNewsList.subList((page - 1) * pageCount, this.daysNewsList.size()));
        }
        return pageDaysNewsList;
    }

    /**
     * 得到按每页个数分的总页数
     * @param everyPageCount 每页个数
     */
    public int getDaysNewsPageCount(int everyPageCount){
        // Ceiling division: 23 items at 10 per page gives (23+9)/10 = 3; an empty list gives 0.
        return (this.daysNewsList.size() + everyPageCount - 1) / everyPageCount;
    }

    /**
     * 获取指定个数的数据Bean
     * @param count 指定的个数
     */
    public ArrayList<DaysNews> getDaysNewsByCount(int count){
        // Returns the first count items, or the whole list when it holds fewer.
        ArrayList<DaysNews> daysNewsListByCount = new ArrayList<DaysNews>();
        if(count <= this.daysNewsList.size()){
            daysNewsListByCount.addAll(this.daysNewsList.subList(0, count));
        }
        else {
            daysNewsListByCount.addAll(this.daysNewsList);
        }
        return daysNewsListByCount;
    }

    /**
     * Resets every derived ad collection first, so a rerun never keeps entries from an earlier
     * call.
     */
    private void handleAdData() {
        actAdMap = new HashMap<String, TopLineData.AdWrapper>();
        bigAdList = new ArrayList<TopLineData.AdWrapper>();
        actAdList = new ArrayList<TopLineData.AdWrapper>();
        dayRecommendList = new ArrayList<DayRecommend>();

        newsYeAd1 = null;
        newsYeAd2 = null;

        goodYeAdInDaysNewsList.clear();

        String yePre = "ye_";
        String cmsPre = "cms_";

        if (cmsAdList != null) {
            int cmsAdSize = cmsAdList.size();
            for (int i = 0; i < cmsAdSize; i++) {
                CmsAdPositionModel cmsAd = cmsAdList.get(i);

                String nameKey = cmsAd.getKey();

                AdWrapper cmsAdWrapper = new AdWrapper();
                cmsAdWrapper.adType = AdWrapper.AD_TYPE_CMS;
                cmsAdWrapper.cmsAd = cmsAd;

                // CMS focus ads go to the carousel in sorted order. Banner ads are only keyed into
                // the map, and other names are ignored.
                if (nameKey.contains("home_focus_AD_")) {
                    bigAdList.add(cmsAdWrapper);
                } else if (nameKey.contains("home_banner_AD_")) {
                    actAdMap.put(cmsPre + nameKey, cmsAdWrapper);
                }
            }
        }


        if (yeAdList != null) {
            int yeAdSize = yeAdList.size();
            for (int i = 0; i < yeAdSize; i++) {
                GoodYe yeAd = yeAdList.get(i);

                // Used below as the 1-based carousel slot for a ye focus ad.
                int position = yeAd.getCustom().getPosition();

                String nameKey = yeAd.getAdPositionName();

                AdWrapper yeAdWrapper = new AdWrapper();
                yeAdWrapper.adType = AdWrapper.AD_TYPE_YE;
                yeAdWrapper.yeAd = yeAd;


                // Ye ads reach the map only for banner positions.
                if (!nameKey.contains("home_focus_AD_") && (nameKey.contains("home_banner_AD_"))) {
                    actAdMap.put(yePre + nameKey, yeAdWrapper);
                }

                if ("home_focus_AD_0001".equals(nameKey)) {
                    // Inserts at index position-1 when the carousel already has at least that many
                    // entries, otherwise appends. With 3 CMS focus ads, position 2 goes to index 1
                    // and position 5 is appended at index 3.
                    bigAdList.add(bigAdList.size() >= position ? position - 1 : bigAdList.size(), yeAdWrapper);
                } else if ("home_focus_AD_0002".equals(nameKey)) {
                    bigAdList.add(bigAdList.size() >= position ? position - 1 : bigAdList.size(), yeAdWrapper);
                }

                // 根据特殊广告位里的广告添加至另外集合
                if ("home_banner_AD_0005".equals(nameKey)) {
                    // Only ye ads fill these slots; a later ad with the same name overwrites an
                    // earlier one.
                    newsYeAd1 = yeAd;
                } else if ("home_banner_AD_0006".equals(nameKey)) {
                    newsYeAd2 = yeAd;
                }

                if ("home_banner_AD_0004".equals(nameKey)) {
                    DayRecommend dayRecommend = new DayRecommend();
                    dayRecommend.setAdWrapper(yeAdWrapper);
                    // Inserted at the front, so several such ads end up in reverse order, ahead of
                    // the CMS 0009 entry added later.
                    dayRecommendList.add(0, dayRecommend);
                }

                if ("home_banner_AD_0069".equals(nameKey)
                        || "home_banner_AD_0070".equals(nameKey)
                        || "home_banner_AD_0071".equals(nameKey)
                        || "home_banner_AD_0005".equals(nameKey)) {

                    // These four positions feed the news block; 0005 also became newsYeAd1 above.
                    Log.i("daysnews", yeAd.getCustom().toString());

                    goodYeAdInDaysNewsList.add(yeAd);
                }
            }
        }

        // One bit per top slot: bit 0 for the first, bit 1 for the second, bit 2 for the third. A
        // missing slot clears its bit, so with only the second filled, 0x07 & 0x06 & 0x03 = 0x02.
        int topThreeAdFlag = 0x07;

        // The first slot prefers the ye ad at 0003 over the CMS ad at 0005. A null placeholder
        // keeps the three slots at indexes 0–2.
        if (actAdMap.containsKey(yePre + "home_banner_AD_0003")) {
            actAdList.add(actAdMap.get(yePre + "home_banner_AD_0003"));
        } else if (actAdMap.containsKey(cmsPre + "home_banner_AD_0005")) {
            actAdList.add(actAdMap.get(cmsPre + "home_banner_AD_0005"));
        } else {
            actAdList.add(null);
            topThreeAdFlag &= 0x06;
        }

        if (actAdMap.containsKey(cmsPre + "home_banner_AD_0006")) {
            actAdList.add(actAdMap.get(cmsPre + "home_banner_AD_0006"));
        } else {
            actAdList.add(null);
            topThreeAdFlag &= 0x05;
        }

        if (actAdMap.containsKey(cmsPre + "home_banner_AD_0007")) {
            actAdList.add(actAdMap.get(cmsPre + "home_banner_AD_0007"));
        } else {
            actAdList.add(null);
            topThreeAdFlag &= 0x03;
        }


        sTopThreeAdExist = topThreeAdFlag != 0;

        // When all three slots are empty, the null placeholders are dropped so the list holds only
        // the ads below.
        if (!sTopThreeAdExist) {
            actAdList.clear();
        }


        // The fourth entry prefers ye 0004 over CMS 0008. Its index is 3, or 0 when the top three
        // were cleared.
        if (actAdMap.containsKey(yePre + "home_banner_AD_0004")) {
            actAdList.add(actAdMap.get(yePre + "home_banner_AD_0004"));
        } else if (actAdMap.containsKey(cmsPre + "home_banner_AD_0008")) {
            actAdList.add(actAdMap.get(cmsPre + "home_banner_AD_0008"));
        }

        if (actAdMap.containsKey(cmsPre + "home_banner_AD_0009")) {
            actAdList.add(actAdMap.get(cmsPre + "home_banner_AD_0009"));
        }

        // CMS 0009 is added to the scrolling list and also appended to the end of the recommend
        // list.
        if (actAdMap.containsKey(cmsPre + "home_banner_AD_0009")) {
            DayRecommend dayRecommend = new DayRecommend();
            dayRecommend.setAdWrapper(actAdMap.get(cmsPre + "home_banner_AD_0009"));
            dayRecommendList.add(dayRecommend);
        }
    }

    /**
     * Parses the text after the last underscore as an int: "home_banner_AD_0006" gives 6, and a
     * null or empty name gives 0. A non-numeric final piece makes Integer.valueOf throw
     * NumberFormatException.
     */
    public static int getPosByAdName(String adName) {
        L.d("Get the pos by ad name: " + adName);
        int rtn = 0;
        if (!TextUtils.isEmpty(adName)) {
            String[] adNameSplit = adName.split("_");
            String posStr = adNameSplit[adNameSplit.length - 1];
            if (!TextUtils.isEmpty(posStr)) {
                rtn = Integer.valueOf(posStr);
            }
        }

        return rtn;
    }

    /**
     * adType tells which of cmsAd or yeAd is set; handleAdData fills only the matching one.
     */
    public static class AdWrapper {
        public static final int AD_TYPE_CMS = 1;
        public static final int AD_TYPE_YE = 2;

        public int adType;
        public CmsAdPositionModel cmsAd;
        public GoodYe yeAd;
    }

    /**
     * A Video that also carries a live flag and its live detail info.
     */
    public static class VideoLiveWrapper extends Video {
        public boolean isLive;
        public GameLiveDetailInfo liveInfo;
    }

    /**
     * Header image info with an attached ad.
     */
    public static class TlHeaderInfo extends HeaderImageInfo {
        public AdWrapper ad;
    }
}
