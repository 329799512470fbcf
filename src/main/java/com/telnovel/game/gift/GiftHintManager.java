package com.telnovel.game.gift;

import android.content.Context;
import android.text.TextUtils;

import com.telnovel.game.shouyounet.RequestTask;
import com.telnovel.game.shouyounet.Response;
import com.telnovel.game.shouyounet.ShouyouDataManager;
import com.telnovel.game.shouyounet.bean.GiftModel;
import com.telnovel.game.shouyounet.bean.UserGiftModel;
import com.telnovel.game.shouyounet.parser.ShouyouBaseParser;
import com.telnovel.game.util.L;
import com.telnovel.game.util.MyDBUtils;
import com.telnovel.game.util.SharedPreferenceManager;

import java.util.ArrayList;
import java.util.List;

public class GiftHintManager {

    public interface GiftHintListener {
        
        void onGetHintResult(ArrayList<UserGiftModel> hintGifts);
        
    }
    
    private static ArrayList<UserGiftModel> mUserGiftModels;
    
    
    
    /**
     * 
    * @Title: init
    * @Description: 
    * 初始化
    * 检查服务器更新礼包列表，与本地保存数据比较
    * 校验与列表中游戏有关的礼包是否有更新
    * @param context   设定文件
    * @return void    返回类型
    * @throws
     */
    public static void init(Context context) {
        init(context, null);
    }

    /**
     * 
    * @Title: init
    * @Description: 初始化 
    * 检查服务器更新礼包列表，与本地保存数据比较
    * 校验与列表中游戏有关的礼包是否有更新
    * @param context
    * @param listener   设定文件
    * @return void    返回类型
    * @throws
     */
    public static void init(final Context context, final GiftHintListener listener) {
        final String ids = getLocalGameCode(context);
        ShouyouDataManager dataManager = ShouyouDataManager.getInstance(context);
        dataManager.requestGiftlist(new ShouyouDataManager.DataLoadListener() {
            
            @Override
            public void onSuccess(Response response, ShouyouBaseParser<?> parser, Object data) {
                if (data != null && data instanceof ArrayList<?>) {
                    @SuppressWarnings("unchecked")
                    ArrayList<GiftModel> newGifts = (ArrayList<GiftModel>) data;
                    ArrayList<UserGiftModel> userGifts = new ArrayList<UserGiftModel>();
                    for(GiftModel giftModel : newGifts) {
                        if (("," + ids).contains("," + giftModel.getGameCode() + ",")) {
                            UserGiftModel userGift = new UserGiftModel();
                            userGift.setGameCode(giftModel.getGameCode());
                            userGift.setGiftId(giftModel.getGiftId());
                            userGift.setHasReaded(false);
                            userGifts.add(userGift);
                        }
                    }
                    addUserGiftList(context, userGifts, null);
                    if (listener != null) {
                        listener.onGetHintResult(userGifts);
                    }
                }
            }

            @Override
            public void onFailure(Throwable error, String content, RequestTask task) {
            }

            @Override
            public void onCacheLoaded(ShouyouBaseParser<?> parser, Object data, RequestTask task) {
            }
        }, ids, 1, 2, 1, 10, RequestTask.CACHE_TYPE_NOCACHE);
        
    }
    
    public static String getLocalGameCode(Context context) {
        StringBuilder strBuilder = new StringBuilder();
        List<String> subIds = MyDBUtils.getInstance(context).getDistinctSubAll();
        for(String string : subIds) {
            strBuilder.append(string);
            strBuilder.append(",");
        }
        return strBuilder.toString();
    }
    
    /**
     * 
    * @Title: getUserGiftList
    * @Description: 从SP中获取本地保存的用户礼包列表
    * @param context
    * @return   设定文件
    * @return ArrayList<UserGiftModel>    返回类型
    * @throws
     */
    public static ArrayList<UserGiftModel> getUserGiftList(Context context) {
        return getUserGiftList(context, null);
    }
    
    public static ArrayList<UserGiftModel> getUserGiftList(Context context, String key) {
        ArrayList<UserGiftModel> giftModels = null;
        
        if(mUserGiftModels == null || "pref_gift_hint_giftlist_topline".equals(key)) {
            if (TextUtils.isEmpty(key)) {
                key = "pref_gift_hint_giftlist";
            }

            String value = SharedPreferenceManager.read(context, "sp_name_gift_hint", key, null);
            L.d("Get the user gift list from sp, value: " + value);
            if(!TextUtils.isEmpty(value)) {
                String[] items = value.split(",");
                giftModels = new ArrayList<UserGiftModel>();
                for (int i=0; i<items.length; i++) {
                    UserGiftModel userGiftModel = new UserGiftModel();
                    userGiftModel.parseString(items[i]);
                    giftModels.add(userGiftModel);
                }
                
                if(!"pref_gift_hint_giftlist_topline".equals(key)) {
                    mUserGiftModels = giftModels;
                }
            }
        }else {
            giftModels = mUserGiftModels;
        }
        return giftModels;
    }
    
    /**
     * 
    * @Title: saveUserGiftList
    * @Description: 保存用户礼包到SP
    * @param context
    * @param giftModels   设定文件
    * @return void    返回类型
    * @throws
     */
    public static void saveUserGiftList(Context context, ArrayList<UserGiftModel> giftModels) {
        saveUserGiftList(context, giftModels, null);
    }
    
    public static void saveUserGiftList(Context context, ArrayList<UserGiftModel> giftModels, String key) {
        if (TextUtils.isEmpty(key)) {
            key = "pref_gift_hint_giftlist";
        }
        
        if(giftModels != null && giftModels.size() != 0) {
            if(!"pref_gift_hint_giftlist_topline".equals(key)) {
                mUserGiftModels = giftModels;
            }
            StringBuilder sBuilder = new StringBuilder();
            for (UserGiftModel userGiftModel : giftModels) {
                sBuilder.append(userGiftModel.toString());
                sBuilder.append(",");
            }
            L.d("Save user gift list: " + sBuilder.toString());
            SharedPreferenceManager.write(context, "sp_name_gift_hint", key, sBuilder.toString());
        } else {
            mUserGiftModels = null;
            L.d("Save user gift with an empty list");
            SharedPreferenceManager.write(context, "sp_name_gift_hint", key, "");
        }
    }
    
    /**
     * 
    * @Title: addUserGiftList
    * @Description: 向SP中的用户礼包列表中添加用户礼包
    * @param context
    * @param giftModels
    * @param key   设定文件
    * @return void    返回类型
    * @throws
     */
    public static void addUserGiftList(Context context, ArrayList<UserGiftModel> giftModels, String key) {
        if(giftModels != null && giftModels.size() != 0) {
            ArrayList<UserGiftModel> userGiftModels = getUserGiftList(context, key);
            if(userGiftModels != null && userGiftModels.size() != 0) {
                //比较列表，有新增礼包时标记变更
                ArrayList<UserGiftModel> addModels = new ArrayList<UserGiftModel>();
                
                for(UserGiftModel giftModel : giftModels) {
                    if (!userGiftModels.contains(giftModel)) {
                        addModels.add(giftModel);
                    }
                }
                if (addModels.size() > 0) {
                    saveChanged(context);
                }
                addModels.addAll(userGiftModels);
                
                saveUserGiftList(context, addModels, key);
            } else {
                saveUserGiftList(context, giftModels, key);
                saveChanged(context);
            }
        }
    }
    
    /**
     * 
    * @Title: clearUserGiftList
    * @Description: 清除SP中保存的用户礼包列表
    * @param context   设定文件
    * @return void    返回类型
    * @throws
     */
    public static void clearUserGiftList(Context context) {
        saveUserGiftList(context, null);
    }
    
    public static UserGiftModel getUserGift(Context context, int giftId) {
        if (giftId == 0) {
            return null;
        }
        ArrayList<UserGiftModel> giftModels = getUserGiftList(context);
        if (giftModels == null || giftModels.size() == 0) {
            return null;
        }
        for (UserGiftModel giftModel : giftModels) {
            if (giftModel.getGiftId() == giftId) {
                return giftModel;
            }
        }
        return null;
    }
    
    public static void readUserGift(Context context, int giftId) {
        if (giftId == 0) {
            return;
        }
        ArrayList<UserGiftModel> giftModels = getUserGiftList(context);
        if (giftModels == null || giftModels.size() == 0) {
            return;
        }
        for (int i=0; i<giftModels.size(); i++) {
            if (giftModels.get(i).getGiftId() == giftId) {
                giftModels.get(i).setHasReaded(true);
            }
        }
        saveUserGiftList(context, giftModels);
    }
    
    /**
     * 
    * @Title: saveChanged
    * @Description: 标记用户礼包列表更新
    * @param context   设定文件
    * @return void    返回类型
    * @throws
     */
    public static void saveChanged(Context context) {
        SharedPreferenceManager.write(context, "sp_name_gift_hint", "pref_gift_hint_changed", true);
    }
    
    public static void readChanged(Context context) {
        SharedPreferenceManager.write(context, "sp_name_gift_hint", "pref_gift_hint_changed", false);
    }
    
    /**
     * 
    * @Title: hasChanged
    * @Description: 礼包是否有更新
    * @param context
    * @return   设定文件
    * @return boolean    返回类型
    * @throws
     */
    public static boolean hasChanged(Context context) {
      return SharedPreferenceManager.read(context,"sp_name_gift_hint","pref_gift_hint_changed",false);
    }
}
