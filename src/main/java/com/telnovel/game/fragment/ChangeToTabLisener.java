package com.telnovel.game.fragment;

import java.io.Serializable;

/**
 * 切换到其他tab的接口
 **/
interface ChangeToTabLisener extends Serializable {
    /**
     * 控制主界面切换tab
     * @param curTab 主界面tab
     * @param preT 攻略tab
     */
    void onChangeToTab(int curTab, int preT);
}
