// Stand-in for the SYFramework of com.zenlanor (not served by any registry): the task mark of loading one picture.
package com.zenlanor.fz.syframework.task;

public class IconTaskMark extends ATaskMark {

    private final String picUrl;

    public IconTaskMark(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getPicUrl() {
        return picUrl;
    }
}
