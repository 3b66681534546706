/*
 * Serializable holder for the disk-full reminder and automatic archive options, with the network
 * share details used when the device is a network share. There are three constructors: one taking
 * every value, a copy constructor, and defaults. The enum-like fields are expected to hold the
 * shared constants of ArchivePeriodType and ArchiveDeviceType, which the copy constructor enforces
 * through lookup. The fields are package-private, so code in the same package can bypass the
 * setters.
 */
package com.talnetix.base.settings;

import java.io.Serializable;
import java.util.Date;

public class AutoArchiveSettings implements Serializable {

	boolean enableDiskFullReminder;

	int diskFullReminderPercentage;

	int autoArchivePeriod;

	boolean enableAutoArchive;

	ArchivePeriodType archivePeriodType;

	ArchiveDeviceType archiveDeviceType;

	String networkShare;

	String networkShareUserName;

	String networkSharePassword;

	String networkShareOptions;

	Date nextAutoArchive;

	/**
	 * The argument order puts enableAutoArchive before autoArchivePeriod, unlike the field
	 * declaration order, so callers must follow this signature. Values are stored as given,
	 * without checks.
	 */
	public AutoArchiveSettings(boolean enableDiskFullReminder,
			int diskFullReminderPercentage, boolean enableAutoArchive,
			int autoArchivePeriod, ArchivePeriodType archivePeriodType,
			ArchiveDeviceType archiveDeviceType, String networkShare,
			String networkShareUserName, String networkSharePassword,
			String networkShareOptions, Date nextAutoArchive) {
		this.enableDiskFullReminder = enableDiskFullReminder;
		this.diskFullReminderPercentage = diskFullReminderPercentage;
		this.enableAutoArchive = enableAutoArchive;
		this.autoArchivePeriod = autoArchivePeriod;
		this.archivePeriodType = archivePeriodType;
		this.archiveDeviceType = archiveDeviceType;
		this.networkShare = networkShare;
		this.networkShareUserName = networkShareUserName;
		this.networkSharePassword = networkSharePassword;
		this.networkShareOptions = networkShareOptions;
		this.nextAutoArchive = nextAutoArchive;
	}

	/**
	 * Builds an independent copy: strings and the Date are copied when not null, and a null source
	 * field stays null in the copy.
	 */
	public AutoArchiveSettings(AutoArchiveSettings s) {
		this.enableDiskFullReminder = s.enableDiskFullReminder;
		this.diskFullReminderPercentage = s.diskFullReminderPercentage;
		this.enableAutoArchive = s.enableAutoArchive;
		this.autoArchivePeriod = s.autoArchivePeriod;
		// lookup swaps the source's type objects for the shared constants, so == comparisons work
		// on the copy. A null or unknown type becomes null here.
		this.archivePeriodType = ArchivePeriodType
				.lookup(s.archivePeriodType);
		this.archiveDeviceType = ArchiveDeviceType
				.lookup(s.archiveDeviceType);

		if (s.networkShare != null) {
			this.networkShare = new String(s.networkShare);
		}

		if (s.networkShareUserName != null) {
			this.networkShareUserName = new String(s.networkShareUserName);
		}

		if (s.networkSharePassword != null) {
			this.networkSharePassword = new String(s.networkSharePassword);
		}

		if (s.networkShareOptions != null) {
			this.networkShareOptions = new String(s.networkShareOptions);
		}

		// A new Date with the same milliseconds, so changing either object's date leaves the other
		// untouched.
		if (s.nextAutoArchive != null) {
			this.nextAutoArchive = new Date(s.nextAutoArchive.getTime());
		}
	}

	/**
	 * Defaults are: both features off, a 75 percent reminder threshold, an archive every 1 day to
	 * CD, empty share strings, and no next archive date.
	 */
	public AutoArchiveSettings() {

		this.enableDiskFullReminder = false;
		this.diskFullReminderPercentage = 75;
		this.enableAutoArchive = false;
		this.autoArchivePeriod = 1;
		this.archivePeriodType = ArchivePeriodType.DAYS;
		this.archiveDeviceType = ArchiveDeviceType.CD;
		this.networkShare = "";
		this.networkShareUserName = "";
		this.networkSharePassword = "";
		this.networkShareOptions = "";
		this.nextAutoArchive = null;
	}

	public int getDiskFullReminderPercentage() {
		return diskFullReminderPercentage;
	}

	public boolean isEnableDiskFullReminder() {
		return enableDiskFullReminder;
	}

	public ArchiveDeviceType getArchiveDeviceType() {
		return archiveDeviceType;
	}

	public ArchivePeriodType getArchivePeriodType() {
		return archivePeriodType;
	}

	public int getAutoArchivePeriod() {
		return autoArchivePeriod;
	}

	public boolean isEnableAutoArchive() {
		return enableAutoArchive;
	}

	public String getNetworkShare() {
		return networkShare;
	}

	public String getNetworkShareOptions() {
		return networkShareOptions;
	}

	public String getNetworkSharePassword() {
		return networkSharePassword;
	}

	public String getNetworkShareUserName() {
		return networkShareUserName;
	}

	/**
	 * Returns the stored Date object itself, so a caller that mutates it changes these settings.
	 */
	public Date getNextAutoArchive() {
		return nextAutoArchive;
	}

	public void setNextAutoArchive(Date date) {
		nextAutoArchive = date;
	}

	/**
	 * Any int is stored; no range check is done here.
	 */
	public void setDiskFullReminderPercentage(int diskFullReminderPercentage) {
		this.diskFullReminderPercentage = diskFullReminderPercentage;
	}

	public void setEnableDiskFullReminder(boolean enableDiskFullReminder) {
		this.enableDiskFullReminder = enableDiskFullReminder;
	}

	public void setArchiveDeviceType(ArchiveDeviceType archiveDeviceType) {
		this.archiveDeviceType = archiveDeviceType;
	}

	public void setArchivePeriodType(ArchivePeriodType archivePeriodType) {
		this.archivePeriodType = archivePeriodType;
	}

	public void setAutoArchivePeriod(int autoArchivePeriod) {
		this.autoArchivePeriod = autoArchivePeriod;
	}

	public void setEnableAutoArchive(boolean enableAutoArchive) {
		this.enableAutoArchive = enableAutoArchive;
	}

	public void setNetworkShare(String networkShare) {
		this.networkShare = networkShare;
	}

	public void setNetworkShareOptions(String networkShareOptions) {
		this.networkShareOptions = networkShareOptions;
	}

	public void setNetworkSharePassword(String networkSharePassword) {
		this.networkSharePassword = networkSharePassword;
	}

	public void setNetworkShareUserName(String networkShareUserName) {
		this.networkShareUserName = networkShareUserName;
	}

	public String toString() {
		StringBuffer str = new StringBuffer();
		str.append("\nenableDiskFullReminder=");
		str.append(this.enableDiskFullReminder);
		str.append("\ndiskFullReminderPercentage=");
		str.append(this.diskFullReminderPercentage);
		str.append("AutoArchiveNetworkSettings");
		str.append("\nenableAutoArchive=");
		str.append(this.enableAutoArchive);
		str.append("\nautoArchivePeriod=");
		str.append(this.autoArchivePeriod);
		str.append("\narchivePeriodType=");
		str.append(this.archivePeriodType);
		str.append("\narchiveDeviceType=");
		str.append(this.archiveDeviceType);
		str.append("\nnetworkShare=");
		str.append(this.networkShare);
		str.append("\nnetworkShareUserName=");
		str.append(this.networkShareUserName);
		str.append("\nnetworkSharePassword=");
		str.append(this.networkSharePassword);
		str.append("\nnetworkShareOptions=");
		str.append(this.networkShareOptions);
		str.append("\nnextAutoArchive=");
		str.append(this.nextAutoArchive);
		return str.toString();
	}
}
