/*
 * String keys for passing warn details (handset-game flag, game code and name, warn id, server
 * name) plus two broadcast action names for receivers.
 */
package com.telnovel.game.constants;

public class WarnConstant {

    public final static String IS_SHOUYOU = "is_shouyou";
    public final static String GAME_CODE = "game_code";
    public final static String GAME_NAME = "game_name";
    public final static String WARN_ID = "warn_id";
    public final static String SERVER_NAME = "server_name";
    
    public static final String ACTION_TEST_RECEIVER = "android.cyou.mobileme.game_test_awak";
    public static final String ACTION_SERVICE_RECEIVER = "android.cyou.mobileme.game_service_awak";

}
