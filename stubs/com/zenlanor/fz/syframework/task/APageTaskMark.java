// Stand-in for the SYFramework of com.zenlanor (not served by any registry): a task mark of a
// paged list; PageInfo holds the last page loaded (0 = none) and the page size.
package com.zenlanor.fz.syframework.task;

public abstract class APageTaskMark extends ATaskMark {

    public static class PageInfo {
        private int pageNum = 0;
        private int pageSize = 20;

        public int getPageNum() {
            return pageNum;
        }

        /** The number of the last page loaded. */
        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }

        public int getNextPageNum() {
            return pageNum + 1;
        }

        public int getPageSize() {
            return pageSize;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }
    }

    private final PageInfo pageInfo = new PageInfo();

    public PageInfo getPageInfo() {
        return pageInfo;
    }

    /** Also starts paging again from the first page. */
    @Override
    public void reinitTaskMark() {
        super.reinitTaskMark();
        pageInfo.setPageNum(0);
    }
}
