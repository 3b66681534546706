/*
 * Holds whether the replicator service is enabled and which replica type it uses, stored as an int
 * index into ReplicaType.types. Every constructor goes through setReplicaType, so no instance can
 * hold an out-of-range type; the no-argument form gives a disabled service using LOCAL_DISK.
 */
package com.talnetix.base.settings;

import java.io.Serializable;

/**
 * Object to hold the settings for the Replicator service.
 */
public class ReplicatorSettings implements Serializable
{
	private static final long	serialVersionUID	= 3270382856929451992L;

	private boolean	enabled;
	private int	replicaType;

	public ReplicatorSettings(boolean enabled, ReplicaType replicaType)
	{
		setEnabled(enabled);
		setReplicaType(replicaType.getType());
	}

	public ReplicatorSettings()
	{
		setEnabled(false);
		setReplicaType(ReplicaType.LOCAL_DISK.getType());
	}

	public ReplicatorSettings(ReplicatorSettings other)
	{
		setEnabled(other.enabled);
		// Reading the other instance's fields directly, then passing them through the setter,
		// re-checks the copied type.
		setReplicaType(other.replicaType);
	}

	public boolean isEnabled()
	{
		return enabled;
	}

	public void setEnabled(boolean enabled)
	{
		this.enabled = enabled;
	}

	public int getReplicaType()
	{
		return replicaType;
	}

	/**
	 * The replica type has to be a valid type from the ReplicaType.types array.
	 * 
	 * @param replicaType
	 *            int replica type
	 */
	public void setReplicaType(int replicaType)
	{
		// Valid values run from zero to one less than the array length; with three entries, 3
		// would throw.
		if (replicaType < 0
				|| replicaType >= ReplicaType.types.length)
			throw new IllegalArgumentException("Invalid Replica type "
					+ replicaType);
		else
			this.replicaType = replicaType;
	}

	public String toString()
	{
		StringBuffer sb = new StringBuffer();
		sb.append("\nReplicatorSettings");
		sb.append("\nenabled=");
		sb.append(enabled);
		sb.append("\nreplicaType=");
		sb.append(replicaType);
		return sb.toString();
	}
}
