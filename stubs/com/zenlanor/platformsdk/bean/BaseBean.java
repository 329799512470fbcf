// Stand-in for the com.zenlanor.platformsdk sign-in SDK (not served by any registry): base of its beans.
package com.zenlanor.platformsdk.bean;

import java.io.Serializable;

public class BaseBean implements Serializable {
    private static final long serialVersionUID = 1L;

    /** "1" = good. */
    protected String status;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public boolean isValid() {
        return "1".equals(status);
    }
}
