/*
 * Records one installed package's type code and its last check time. Records sort by check time
 * but are identified by package name alone. copy moves type and time from another record without
 * touching the name.
 */
package com.telnovel.game.mvp.model;

import java.io.Serializable;

/**
 * 本机一个包的类型(1 游戏, 2 非游戏)和上次检查时间
 */
public class PackageType implements Serializable, Comparable<PackageType> {

	private static final long serialVersionUID = 1L;

	private String packageName;
	private int packageType;
	private long checkTime;

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public int getPackageType() {
		return packageType;
	}

	public void setPackageType(int packageType) {
		this.packageType = packageType;
	}

	public long getCheckTime() {
		return checkTime;
	}

	public void setCheckTime(long checkTime) {
		this.checkTime = checkTime;
	}

	/** 把另一条的类型和检查时间抄过来 */
	public void copy(PackageType other) {
		// packageName is left as is, so equals and hashCode do not change, and the record stays
		// findable in a hash-based set.
		packageType = other.packageType;
		checkTime = other.checkTime;
	}

	/** 检查时间早的排在前面 */
	@Override
	public int compareTo(PackageType another) {
		// The oldest check time sorts first. Two records with equal times compare as 0 even when
		// their packages differ.
		return checkTime < another.checkTime ? -1 : (checkTime == another.checkTime ? 0 : 1);
	}

	@Override
	public boolean equals(Object o) {
		// Only the package name counts; type and check time are ignored.
		return o instanceof PackageType && packageName != null && packageName.equals(((PackageType) o).packageName);
	}

	@Override
	public int hashCode() {
		// Hashes the name alone, in step with equals; a null name hashes to 0.
		return packageName == null ? 0 : packageName.hashCode();
	}
}
