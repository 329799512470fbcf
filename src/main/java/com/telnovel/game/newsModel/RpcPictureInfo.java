/*
 * Serializable picture-group item pairing an image URL with an instruction marker string; both
 * fields start null and change only through the setters.
 */
package com.telnovel.game.newsModel;

/** 组图 */
public class RpcPictureInfo extends RpcModelBase {
    /**
     * <picUrl 组图图片地址/>;
     */
    private String picUrl;
    /**
     * <picTextUrl 组图图片指令标记/>;
     */
    private String picInstruction;

    public String getPicInstruction() {
        return picInstruction;
    }

    public void setPicInstruction(String picInstruction) {
        this.picInstruction = picInstruction;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }
}
