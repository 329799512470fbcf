// Stand-in for the SYFramework of com.zenlanor (not served by any registry): a plain paged task mark.
package com.zenlanor.fz.syframework.task;

public class MPageTaskMark extends APageTaskMark {
}
