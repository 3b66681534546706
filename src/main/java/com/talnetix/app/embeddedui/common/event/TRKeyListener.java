/*
 * Declares the one callback through which SwFrame and SwDlg pass front-panel keys to the screens.
 */
package com.talnetix.app.embeddedui.common.event;

/**
 * Receives the front-panel keys of a window (SwFrame or SwDlg).
 */
public interface TRKeyListener {
    public void trKeyPressed(TRKeyEvent e);
}
