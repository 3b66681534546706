/*
 * Two callbacks a tree fires around a dialup disconnect: handlePreTRDisconnect first, then
 * handleTRDisconnect.
 */
package com.talnetix.app.remoteui.common;

/**
 * Told by a TalnetixTree when the user disconnects the dialup TR: once before the line is hung up
 * and once after.
 */
public interface TalnetixTreeListener {

	public void handlePreTRDisconnect();

	public void handleTRDisconnect();
}
