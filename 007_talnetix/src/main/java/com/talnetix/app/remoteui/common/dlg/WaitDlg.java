package com.talnetix.app.remoteui.common.dlg;

import java.awt.BorderLayout;
import java.awt.Color;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

/**
 * Modal "Wait" dialog that covers the frame while the GUI is busy. It shows
 * a progress bar that advances on a timer and closes the dialog once it
 * reaches 100.
 */
public class WaitDlg extends TalnetixDlg {
    
    private Timer timer;
    private JProgressBar progress;
    /**
     * Static, so all WaitDlg instances share one counter, and startProgressBar resets it for all
     * of them.
     */
    private static int value = 0;
    
    public WaitDlg(int delay) {
        startProgressBar();
        timer = new Timer();
        // The first tick runs at once, then every delay ms on the Timer thread; a delay of zero or
        // less makes schedule throw IllegalArgumentException.
        timer.schedule( new RemindTask(this), 0, 1*delay);
    }
    
    /** Starts a progress bar. */
    private void startProgressBar () {
        value = 0;
        JPanel p = new JPanel();

        progress = new JProgressBar(0,100);

        p.setLayout(new BorderLayout());
        p.add( progress, java.awt.BorderLayout.NORTH );
        p.setBorder(BorderFactory.createEmptyBorder(10,10,10,10));
        progress.setForeground(new Color(255,128,0));
        progress.setStringPainted(true);

        this.setSize(280, 70);
        this.setResizable(true);
        this.setContentPane(p);
        this.setModal(true);
        
    }
    
    /** Ends the progress bar. */
    private void endProgressBar () {
       this.setVisible(false);
       this.dispose();
    }
    
    
    static class RemindTask extends TimerTask {
        
        private final WaitDlg waitDlg;
        
        RemindTask(WaitDlg waitDlg) {this.waitDlg = waitDlg;}
        
        public void run() {
            // A step of 2 happens on about 70% of ticks, so the 50 steps to 100 take about 71
            // ticks: roughly 7 s at a delay of 100.
            waitDlg.progress.setValue(value);
            // the compound assignment truncates, so a 0.5 step leaves the value unchanged
            value += Math.random()>.70?.5:2;
            // Steps of 2 from 0 land exactly on 100.
            if ( waitDlg.progress.getValue() == 100) {
                waitDlg.timer.cancel();
                waitDlg.endProgressBar();
            }
        }
    }

}
