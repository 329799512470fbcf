// Stand-in for the SYFramework of com.zenlanor (not served by any registry): marks a method that
// ViewUtils.inject sets as the click handler of the views of these ids.
package com.zenlanor.fz.syframework.ui.view.utils.annotation.event;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface OnClick {
    int[] value();
}
