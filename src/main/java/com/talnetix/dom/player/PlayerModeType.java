/*
 * Seven fixed modes, each one shared instance from the private constructor; two modes are told
 * apart by identity, since equals is not overridden.
 */
package com.talnetix.dom.player;

import java.io.Serializable;

/**
 * Typesafe enum of the modes of a playback session. The modes are compared with ==.
 */
public class PlayerModeType implements Serializable {
	public static final PlayerModeType STOPPED = new PlayerModeType("Stopped");
	public static final PlayerModeType PLAYING = new PlayerModeType("Playing");
	public static final PlayerModeType PAUSED = new PlayerModeType("Paused");
	public static final PlayerModeType REWINDING = new PlayerModeType("Rewinding");
	public static final PlayerModeType FASTFORWARDING = new PlayerModeType("FastForwarding");
	public static final PlayerModeType FAST_FASTFORWARDING = new PlayerModeType("FastFastForwarding");
	/** The file cannot be read or sent */
	public static final PlayerModeType CORRUPTED = new PlayerModeType("Corrupted");

	/**
	 * Used only by toString, as display text.
	 */
	private String name;

	/**
	 * Private, so no code outside the class can add a mode.
	 */
	private PlayerModeType(String name) {
		this.name = name;
	}

	public String toString() {
		return name;
	}
}
