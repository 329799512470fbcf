/*
 * Describes a backend whose responses may carry their data under any of several keys; Cms3Holder
 * maps them all and picks one as the result. Code 0 means success, and an explicit success flag of
 * false is turned into an error code.
 */
package com.telnovel.game.api.server;

import com.google.gson.JsonElement;
import com.google.gson.annotations.SerializedName;

public class Cms3Server extends BaseServer {

    private static final String DOMAIN = "http://api.game-portal.example/cms/v4/";

    private static final String TEST_DOMAIN = "http://10.59.78.203:6073/cms/v3/";

    private static Cms3Server INSTANCE = new Cms3Server();

    public static BaseServer getInstance() {
        return INSTANCE;
    }

    @Override
    public int getOkCode() {
        return 0;
    }

    @Override
    public Class getHodlerClass() {
        return Cms3Holder.class;
    }

    @Override
    public String getDomain() {
        return DOMAIN;
    }


    public class Cms3Holder implements ResponseHolder {

        @SerializedName("code")
        public int Code;
        @SerializedName("success")
        public JsonElement Success;
        @SerializedName("message")
        public String Msg;
        @SerializedName("result")
        public JsonElement Result;
        @SerializedName("strategy")
        public JsonElement Strategy;
        @SerializedName("page")
        public JsonElement Page;
        @SerializedName("datas")
        public JsonElement Datas;
        @SerializedName("list")
        public JsonElement List;
        @SerializedName("ad")
        public JsonElement AD;

        /**
         * A nonzero code wins; with code 0, a success flag of false yields 1 and anything else 0,
         * e.g. {"code":0,"success":false} gives 1 and {"code":3} gives 3.
         */
        @Override
        public int getCode() {
            if (Code != 0) {
                return Code;
            } else if (Success != null && !Success.getAsBoolean()) {
                return 1;
            } else {
                return 0;
            }
        }

        @Override
        public String getMsg() {
            return Msg;
        }

        /**
         * The first present key wins, in the order result, strategy, page, datas, list, ad, so a
         * response holding both page and list returns the page data.
         */
        @Override
        public JsonElement getResult() {
            JsonElement result = null;
            if (Result != null) {
                result = Result;
            } else if (Strategy != null) {
                result = Strategy;
            } else if (Page != null) {
                // 优先取page里的content数据项
                if (result == null) {
                    // Page must be a JSON object here; e.g. {"page":{"content":[1,2],"total":2}}
                    // yields the [1,2] array, and a page without content is returned whole.
                    result = Page.getAsJsonObject().get("content");
                }
                // 没有content时直接返回page
                if (result == null) {
                    result = Page;
                }
            } else if (Datas != null) {
                result = Datas;
            } else if(List != null) {
               result = List;
            } else if(AD != null){
                result = AD;
            }
            return result;
        }
    }
}
