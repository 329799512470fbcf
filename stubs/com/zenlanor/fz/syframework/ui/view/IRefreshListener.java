// Stand-in for the SYFramework of com.zenlanor (not served by any registry): pull-to-refresh and
// load-more callbacks of a list.
package com.zenlanor.fz.syframework.ui.view;

public interface IRefreshListener {

    interface OnHeaderRefreshListener {
        void onHeaderRefresh();
    }

    interface OnFooterRefreshListener {
        void onFooterRefresh();
    }
}
