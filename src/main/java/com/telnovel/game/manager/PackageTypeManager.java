/*
 * Classifies installed apps as games or not, keeping one PackageType record per package name as a
 * JSON array in shared preferences under "key_package_type". refreshPackageType writes records
 * with type 1 for packages that match an online game list and type 2 otherwise, each stamped with
 * a check time moved back a random 0-2 days. init calls expire, which drops records older than
 * five days so those packages get classified afresh. getGamePackages and getOptimizeGamePackages
 * read the records to filter installed packages, treating a package with no record as a game, and
 * every read or write goes through the whole stored list.
 */
package com.telnovel.game.manager;

import android.content.pm.PackageInfo;
import android.text.TextUtils;

import com.telnovel.game.mvp.model.MobileGameBean;
import com.telnovel.game.mvp.model.PackageType;
import com.telnovel.game.util.CollectionUtil;
import com.telnovel.game.util.Json;
import com.telnovel.game.util.LogUtil;
import com.telnovel.game.util.SharePreferenceUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * 记录手机安装应用类型
 */
public class PackageTypeManager {

    /**
     * Five days is 5*24*3600*1000 = 432,000,000 ms, which still fits in the int arithmetic used by
     * expire.
     */
    private static final int EXPIRE_DAY = 5;  //过期天数
    /**
     * Math.random()*3 truncates to 0, 1 or 2, so check times move back by at most two days and
     * records written together expire on different days.
     */
    private static final int RANDOM_ADD_DAY = 3;  //回退的时间在0-2天之间
    /**
     * Upper bound on the size of the map returned by getOptimizeGamePackages.
     */
    private static final int OPTIMIZE_PKG_SIZE = 30;  //checkList的长度

    private static final String STRATEGY_PKG_PRENAME = "com.zenlanor.strategy";//攻略包前缀
    //黑名单
    private static final String[] BLACK_LIST = { "com.genokolar.Novotools", "com.Android.mms",
            "com.android.settings", "com.android.browser", "com.android.calculator2", "com.android.deskclock",
            "com.android.gallery3d", "com.android.hwcamera", "com.android.mediacenter", "com.tencent.qqgame",
            "com.baidu.input", "com.anddoes.launcher", "com.tencent.mqq", "com.android.spare_parts",
            "com.tencent.qqphonebook", "com.hiapk.marketpho", "com.android.quicksearchbox", "com.noshufou.android.su",
            "com.huawei.android.FMRadio", "com.android.soundrecorder", "com.example.android.notepad",
            "com.fantasmosoft.free_memory_recover","com.qzone", "com.tencent.mobileqq", "com.google.android.voicesearch",
            "com.kascend.video", "com.tim.apps.mockgps", "com.alensw.PicFolder", "com.UCMobile", "com.sina.weibo",
            "cn.mc.sq", "com.tencent.mm", "com.adobe.flashplayer", "com.sds.android.ttpod",
            "com.chartcross.gpstestplus", "com.mt.mtxx.mtxx", "com.tencent.token", "com.duowan.mobile",
            "cn.etouch.ecalendar", "com.baidu.BaiduMap", "com.speedsoftware.rootexplorer", "com.baidu.tiebacls3",
            "com.imangi.templerun", "jb.activity.mbook", "com.mifeng.iphoneqq", "com.pplive.androidphone",
            "com.kingreader.framework", "com.shuqi.controller", "com.lbe.security", "cn.luomao.apkeditor",
            "App.AndroidWindows7", "com.tencent.mm", "com.tencent.android.qqdownloader", "com.qihoo.appstore",
            "com.baidu.appsearch", "com.xiaomi.market", "com.huawei.appmarket", "com.wandoujia.phoenix2",
            "com.wandoujia.phoenix2.usbproxy", "com.dragon.android.pandaspace", "com.hiapk.marketpho",
            "com.yingyonghui.market", "com.tencent.qqpimsecure", "com.mappn.gfan", "com.pp.assistant",
            "com.oppo.market", "cn.goapk.market", "zte.com.market", "com.yulong.android.coolmart",
            "com.lenovo.leos.appstore", "com.coolapk.market","com.blizzard.bma", "com.eg.android.AlipayGphone",
            "com.google.android.youtube", "com.xiaomi.smarthome", "com.autonavi.minimap", "com.jingdong.app.mall",
            "com.toxicthunder.bella", "com.smzdm.client.android", "com.scee.psxandroid", "com.mygolbs.mybus",
            "com.duokan.phone.remotecontroller", "com.motorola.targetnotif", "com.github.shadowsocks",
            "tv.danmaku.bili", "com.taobao.idlefish", "com.netease.newsreader.activity", "com.taobao.taobao",
            "com.android.chrome", "com.sohu.inputmethod.sogou", "com.cmcm.weather", "com.cmbchina.ccd.pluto.cmbActivity",
            "com.youku.phone", "com.sankuai.meituan", "com.zhihu.android", "com.douban.radio",
            "com.google.android.wearable.app", "com.wakdev.wdnfc", "com.dianping.v1"};

    /**
     * Builds a comma-separated string of the names stored with type 2 only to log it, leaving a
     * trailing comma, then purges expired records.
     */
    public static void init(){
        String packageTypes = "";

        for(PackageType type:readAllTypes()){
            if(type.getPackageType() == 2){
                packageTypes += type.getPackageName() + ",";
            }
        }

        LogUtil.test("packageTypes:" + packageTypes);
        expire();
    }

    /**
     * Returns installed packages that are not blacklisted and not stored as type 2; packages
     * without any record are included as games.
     */
    public static HashMap<String,PackageInfo> getGamePackages(){

        HashMap<String,PackageInfo> maps = PackageManager.getInstance().getAllPackageInfo(false);
        HashMap<String,PackageInfo> newMaps = new HashMap<String, PackageInfo>();

        for (PackageInfo info : maps.values()) {
            if(!checkBlackList(info.packageName)){
                // checkIsGame re-reads and parses the whole stored list once for each installed
                // package.
                boolean isGame = checkIsGame(info.packageName);
                if(isGame){
                    newMaps.put(info.packageName,info);
                }
            }
        }

        return newMaps;
    }

    /**
     * 获取用于检测和上报的包
     * 上报包的个数不超过OPTIMIZE_PKG_SIZE
     */
    public static HashMap<String,PackageInfo> getOptimizeGamePackages(){

        HashMap<String,PackageInfo> maps = getGamePackages();

        // The set is trimmed only when more than 30 games are found; otherwise the full map is
        // returned unchanged.
        if(maps.size() > OPTIMIZE_PKG_SIZE){

            HashMap<String,PackageInfo> newMaps = new HashMap<String, PackageInfo>();

            // First pass: take packages that have no stored record yet, up to 30, in the map's
            // iteration order.
            int count = 0;
            for (PackageInfo info : maps.values()) {
                PackageType type = readType(info.packageName);
                if(type == null){
                   newMaps.put(info.packageName,info);
                    count++;
                }

                if(count == OPTIMIZE_PKG_SIZE){
                    break;
                }
            }

            // Second pass, run only when the first did not reach 30: add installed packages that
            // do have a record, walking the records in PackageType's natural ordering. For
            // example, with 40 games of which 25 are unrecorded, the first pass yields 25 and this
            // pass adds recorded ones until the count reaches 30.
            List<PackageType> checkedList = readAllTypes();
            Collections.sort(checkedList);
            if(newMaps.size() != OPTIMIZE_PKG_SIZE){
                count = newMaps.size();

                for(PackageType type:checkedList){

                    for (PackageInfo info : maps.values()) {
                        if (type.getPackageName().equals(info.packageName)) {
                            newMaps.put(info.packageName, info);
                            count++;
                        }
                    }

                    if(count == OPTIMIZE_PKG_SIZE){
                        break;
                    }
                }
            }
            return newMaps;
        }

        return maps;
    }

    public static HashMap<String,PackageInfo> getStrategyPackages(){

        HashMap<String,PackageInfo> maps = PackageManager.getInstance().getAllPackageInfo(false);
        HashMap<String,PackageInfo> newMaps = new HashMap<String, PackageInfo>();

        for (PackageInfo info : maps.values()) {

            // contains matches the prefix anywhere in the package name, not only at its start.
            if(info.packageName.contains(STRATEGY_PKG_PRENAME)){
                newMaps.put(info.packageName,info);
            }

        }

        return newMaps;
    }

    /**
     * 刷新包的类型,如果有该包信息，就更新，否则新增
     */
    public static void  refreshPackageType(List<PackageInfo> localList, List<MobileGameBean> onlineList){
        // Empty local list: nothing is written. Null or empty online list: every local package is
        // stored as type 2. Otherwise a package whose name equals an online game's package name
        // becomes type 1 and the rest type 2. Each record gets a fresh randomAddTime, so
        // refreshing also restarts its expiry.
        if(localList == null || localList.size() == 0){
            //本地没有包时不处理
        }else if(onlineList == null || onlineList.size() == 0){
            for (PackageInfo item : localList) {
                PackageType type = createType(item.packageName,2,randomAddTime());
                // Each addOrReplaceType call reads, edits and rewrites the whole stored list, so n
                // local packages mean n commits.
                addOrReplaceType(type);
            }
        }else{
            for (PackageInfo item : localList) {
                boolean find = false;
                for (MobileGameBean game : onlineList) {
                    if(item.packageName.equals(game.getPackageName())){
                        PackageType type = createType(item.packageName,1,randomAddTime());
                        addOrReplaceType(type);
                        find = true;
                        break;
                    }
                }

                if(!find){
                    PackageType type = createType(item.packageName,2,randomAddTime());
                    addOrReplaceType(type);
                }

            }
            readAllTypes();
        }
    }


    /**
     * 当前时间随机回退0-2天，作为该包的检测时间
     */
    public static long randomAddTime(){
            long currentTime = System.currentTimeMillis();

            // Example: Math.random() = 0.7 gives 2.1, cast to 2, so the result is 2*86,400,000 =
            // 172,800,000 ms before now; the largest shift, two days, stays inside int range.
            int random = (int)(Math.random()*RANDOM_ADD_DAY);

            long randomTime = currentTime - random*24*3600*1000;

            return randomTime;

    }

    /**
     * type is 1 for a package found in the online game list and 2 for one that was not, as set by
     * refreshPackageType.
     */
    private static PackageType createType(String pkgName,int type,long time){
        PackageType bean = new PackageType();
        bean.setPackageName(pkgName);
        bean.setCheckTime(time);
        bean.setPackageType(type);
        return bean;
    }
    /**
     * 判断app是否在黑名单，包名为空时视为在黑名单
     */
    private static boolean checkBlackList(String pkgName){

        // A null or empty name counts as blacklisted, so getGamePackages leaves it out; otherwise
        // the check is a linear, case-sensitive equals scan.
        if(!TextUtils.isEmpty(pkgName)){
            for(String black:BLACK_LIST){
                if(black.equals(pkgName)){
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    /**
     * 判断app是否是游戏
     */
    private static boolean checkIsGame(String pkgName){

        // When a record exists, only type 1 counts as a game, and the first record with a matching
        // name decides.
        if(!TextUtils.isEmpty(pkgName)){
            List<PackageType> list = readAllTypes();

            for(PackageType type:list){

                if(type.getPackageName().equals(pkgName)){
                   return type.getPackageType() == 1 ;
                }
            }

            //在本地没找到记录，认为是游戏
            return true;
        }
        // Null or empty names are never treated as games.
        return false;
    }

    /**
     * Returns the first stored record with this name, or null if none exists or the name is empty;
     * getOptimizeGamePackages takes null to mean not yet classified.
     */
    private static PackageType readType(String pkgName){
        if(!TextUtils.isEmpty(pkgName)){
            List<PackageType> list = readAllTypes();

            for(PackageType type:list){

                if(type.getPackageName().equals(pkgName)){
                    return type;
                }
            }

            return null;
        }
        return null;
    }

    /**
     * Parses the stored JSON on every call; a missing or empty value yields a new empty ArrayList,
     * so callers never get null.
     */
    private static List<PackageType> readAllTypes(){
        List<PackageType> list = new ArrayList<PackageType>();
        final String json =  SharePreferenceUtil.read().getString("key_package_type",null);

        if(!TextUtils.isEmpty(json)){
            list = CollectionUtil.asList(Json.fromJson(json, PackageType[].class));
        }
        return list;
    }

    /**
     * An empty or null list stores null under the key instead of a JSON array, which readAllTypes
     * reads back as an empty list; commit writes synchronously before returning.
     */
    private static void writeAllTypes(List<PackageType> list){
        if(list == null || list.size() == 0){
            SharePreferenceUtil.write().putString("key_package_type",null).commit();
        }else {
            String json = Json.toJson(list);
            SharePreferenceUtil.write().putString("key_package_type", json).commit();
        }
    }

    /**
     * Read-modify-write of the whole list, synchronized on the class so two calls of this method
     * cannot interleave and lose an update. Matching uses PackageType.equals, and a match has its
     * fields replaced through copy instead of being added a second time.
     */
    private synchronized static void addOrReplaceType(PackageType type){
        List<PackageType> list = readAllTypes();
        boolean find = false;
        for(PackageType item:list){
            if(item.equals(type)){
                item.copy(type);
                find = true;
                break;
            }
        }

        if(!find){
            list.add(type);
        }

        writeAllTypes(list);
    }

    /**
     * Removes records whose check time is more than five days before now; since check times can be
     * backdated by up to two days, a record can expire as soon as three days after it was written.
     */
    private static void expire(){
        List<PackageType> list = readAllTypes();
        List<PackageType> expirelist = new ArrayList<>();
        for(PackageType item : list){
            if(System.currentTimeMillis() - item.getCheckTime() > EXPIRE_DAY*24*3600*1000){
                expirelist.add(item);
            }
        }
        // removeAll matches by PackageType.equals, and the list is written back even when nothing
        // expired.
        list.removeAll(expirelist);
        writeAllTypes(list);
    }

}
