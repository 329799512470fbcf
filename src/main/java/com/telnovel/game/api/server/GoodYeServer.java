/*
 * Describes a partner ad service by its base URL and success code 0, with no holder class. It also
 * exposes the production application identifier through getGoodyeParam.
 */
package com.telnovel.game.api.server;

/**
 * 合作广告服务
 */
public class GoodYeServer extends BaseServer {

    private static final String DOMAIN = "http://ad.mobile-games.example/main/s";

    /**
     * 正式环境的应用标识
     */
    private static final String GOODYE_PARAM = "YOUR_GOODYE_APP_ID";

    private static final String TEST_DOMAIN = "http://test.ad-partner.example/main/s";

    /**
     * 测试环境的应用标识
     */
    private static final String TEST_GOODYE_PARAM = "YOUR_GOODYE_TEST_APP_ID";

    private static GoodYeServer INSTANCE = new GoodYeServer();

    public static BaseServer getInstance() {
        return INSTANCE;
    }

    @Override
    public int getOkCode() {
        return 0;
    }

    @Override
    public Class getHodlerClass() {
        return null;
    }

    @Override
    public String getDomain() {
        return DOMAIN;
    }

    /**
     * Returns the production identifier, not the test one.
     */
    public static String getGoodyeParam() {
        return GOODYE_PARAM;
    }
}
