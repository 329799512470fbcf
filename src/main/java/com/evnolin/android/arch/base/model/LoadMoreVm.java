/*
 * Empty class with no fields or methods; carries no state.
 */
package com.evnolin.android.arch.base.model;

public class LoadMoreVm {
}
