/*
 * Turns a JSON response into a list of Strategy objects, each carrying a flat list of Bubble
 * entries. Under "result", each element of "strategy" supplies its id, count and ts. Its "menu"
 * tree is walked two levels deep, and every entry is appended to a single list in visit order.
 * Parsing happens once in the constructor, and the result is read back through getStrategys.
 */
package com.telnovel.game.parse.api;

import com.telnovel.game.bean.Bubble;
import com.telnovel.game.bean.Strategy;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 气泡礼包-气泡解析类
 */
public class BubbleParse {
    /**
     * Null if the text is not valid JSON, because the list is created only after parsing succeeds.
     * Empty if "result" is absent, because reading "strategy" then fails after the list already
     * exists.
     */
    private List<Strategy> strategys;

    public BubbleParse(String jsonStr){
        try {
            JSONObject obj = new JSONObject(jsonStr);
            JSONObject result = obj.optJSONObject("result");
            strategys = new ArrayList<>();
            JSONArray strategyArray = result.optJSONArray("strategy");
            if (strategyArray!=null&&strategyArray.length()>0){
                for (int i=0;i<strategyArray.length();i++){
                    JSONObject jsonObj = strategyArray.optJSONObject(i);
                    Strategy strategy = new Strategy();
                    strategy.setSid(jsonObj.optString("id"));
                    strategy.setBubbleCount(jsonObj.optString("count"));
                    strategy.setBts(jsonObj.optString("ts"));
                    JSONArray menu1list =  jsonObj.optJSONArray("menu");
                    // A strategy whose "menu" array is missing or empty is never added, so the
                    // returned list can be shorter than the input array.
                    if (menu1list!=null&&menu1list.length()>0){
                        ArrayList<Bubble> bubbleall = new ArrayList<>();
                        for (int j=0;j<menu1list.length();j++){
                            JSONObject menu1Obj = menu1list.optJSONObject(j);
                            Bubble menu1Bubble = new Bubble();
                            menu1Bubble.setStrategyId(strategy.getSid());
                            menu1Bubble.setbCount(menu1Obj.optString("count"));
                            menu1Bubble.setMenuId(menu1Obj.optString("id"));
                            // "0" marks a top-level menu, and each parent is appended before its
                            // children. For example, menu "3" with children "12" and "13" gives
                            // the order 3, 12, 13, and the two children are stored with pMenuId
                            // "3".
                            menu1Bubble.setpMenuId("0");
                            bubbleall.add(menu1Bubble);
                            JSONArray menu2list = menu1Obj.optJSONArray("menu");
                            if (menu2list!=null&&menu2list.length()>0){
                                for (int k=0;k<menu2list.length();k++){
                                    JSONObject menu2Obj = menu2list.optJSONObject(k);
                                    Bubble menu2Bubble = new Bubble();
                                    menu2Bubble.setStrategyId(strategy.getSid());
                                    menu2Bubble.setbCount(menu2Obj.optString("count"));
                                    menu2Bubble.setMenuId(menu2Obj.optString("id"));
                                    menu2Bubble.setpMenuId(menu1Obj.optString("id"));
                                    bubbleall.add(menu2Bubble);
                                }
                            }
                        }
                        strategy.setBubbleList(bubbleall);
                        strategys.add(strategy);
                    }
                }
            }

        }catch (Exception e){
            // Any failure, such as an array element that is not an object, stops parsing at that
            // point and keeps the strategies already added.
            e.printStackTrace();
        }

    }

    public List<Strategy> getStrategys() {
        return strategys;
    }

    public void setStrategys(List<Strategy> strategys) {
        this.strategys = strategys;
    }
}
