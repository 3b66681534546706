/*
 * Tracks one PlaybackSession. startPlayback registers this driver as the session's time listener
 * and starts it. The mode methods change the symbol shown before the time and redraw at once. Each
 * time callback writes "mode current / length" to the label. Every label write goes through
 * invokeLater, so callbacks from any thread reach Swing on the event thread. Monitoring suppresses
 * the text, and both stopPlayback and the end of the file clear it and turn the table's arrow keys
 * back on.
 */
package com.talnetix.app.embeddedui.common.util;

import com.talnetix.app.embeddedui.common.table.SwTable;
import com.talnetix.dom.player.PlaybackSession;
import com.talnetix.dom.player.PlaybackTimeListener;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;

/**
 * Drives the local playback of a view's selected call and shows its progress on the view's status
 * label, e.g. "&gt; 00:12 / 01:30". When the call has played to its end the label is cleared and
 * the table's arrow keys work again.
 */
public class PlaybackDriver implements PlaybackTimeListener {

    /** Call audio is stored at 1000 bytes a second after the file header. */
    private static final int BYTES_PER_SECOND = 1000;

    private JLabel progressLabel;
    private SwTable table;
    private PlaybackSession session;
    /**
     * The symbol put before the time. It is empty after a stop or the end of the file.
     */
    private String mode = "";
    private boolean monitoring = false;

    public PlaybackDriver(JLabel progressLabel, SwTable table) {
        this.progressLabel = progressLabel;
        this.table = table;
    }

    /**
     * Plays the file the session has opened from its start.
     */
    public void startPlayback(PlaybackSession session) {
        this.session = session;
        // The driver is registered before play, so the first time callbacks already reach it.
        session.addListener(this);
        session.play();
        play();
    }

    public void play() {
        showMode(">");
    }

    public void pause() {
        showMode("||");
    }

    public void setRewind() {
        showMode("<<");
    }

    public void setFastForward() {
        showMode(">>");
    }

    public void setFastFastForward() {
        showMode(">>>");
    }

    public void stopPlayback() {
        if (session != null) {
            session.stop();
        }
        mode = "";
        setText("");
        table.enableArrowKeys(true);
    }

    /**
     * While a call is monitored the label is the view's; it is cleared when monitoring ends.
     */
    public void setMonitoring(boolean monitoring) {
        this.monitoring = monitoring;
        if (!monitoring) {
            setText("");
        }
    }

    public void currentPlaybackTime(long currentTime) {
        // Nothing is shown while monitoring, before any session exists, after the session has
        // stopped, or for a negative time.
        if (!monitoring && session != null && !session.isStop() && currentTime >= 0) {
            setText(mode + " " + time(currentTime) + " / " + time(session.getLength()));
        }
    }

    public void handleEndOfFile() {
        mode = "";
        setText("");
        SwingUtilities.invokeLater(new Runnable() {
            // The end-of-file callback is not assumed to run on the event thread, so the table is
            // changed later on that thread.
            public void run() {
                table.enableArrowKeys(true);
            }
        });
    }

    private void showMode(String newMode) {
        mode = newMode;
        if (session != null) {
            // Redraws at once with the session's current time, instead of waiting for the next
            // callback.
            currentPlaybackTime(session.getCurrentTime());
        }
    }

    /**
     * Treats the value as bytes: 90000 gives 90 seconds, shown as 01:30. Minutes are not capped,
     * so 6000000 gives 100:00.
     */
    private static String time(long bytes) {
        long seconds = bytes / BYTES_PER_SECOND;
        return pad(seconds / 60) + ":" + pad(seconds % 60);
    }

    /**
     * Pads only single digits: 5 gives "05", and 12 stays "12".
     */
    private static String pad(long value) {
        return (value < 10 ? "0" : "") + value;
    }

    private void setText(final String text) {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                progressLabel.setText(text);
            }
        });
    }
}
