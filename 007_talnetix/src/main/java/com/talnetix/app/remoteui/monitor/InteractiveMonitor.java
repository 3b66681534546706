/*
 * Draws a live grid of channel status icons for a set of TR profiles and lets the user pick a
 * channel to listen to. StatusChecker is built with this panel as its StatusCheckerListener and
 * supplies the per-profile channel statuses. Each statusUpdated call rebuilds the whole grid on
 * the event thread unless polling is paused. Clicking a channel label swaps its icon for the
 * speaker icon and passes the profile and channel to the single registered listener. The chosen
 * channel is kept as row and column indices, and setListening puts the speaker icon back after
 * every rebuild.
 */
package com.talnetix.app.remoteui.monitor;

import com.talnetix.app.remoteui.common.connection.ConnectionManager;
import com.talnetix.app.remoteui.common.util.ImageLoader;
import com.talnetix.base.settings.TRProfile;
import com.talnetix.dom.recorder.ChannelStatus;
import com.talnetix.tech.util.Messages;
import com.talnetix.tech.util.StringUtils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;

/**
 *         Graphic representation of the channels status of all monitored TR's. It
 *         refreshes itself automatically when the TR's status changes by means of
 *         StatusChecker.
 *  
 */
public class InteractiveMonitor extends JPanel implements MouseListener, StatusCheckerListener
{
    /**
     * Each row always has 32 channel columns, however many channels a profile reports; columns
     * past the reported count show the off icon.
     */
    private static final int MAX_TR_LINES = 32;
    /**
     * Only the first 10 profiles get a row, although the full array is still handed to
     * StatusChecker.
     */
    private static final int MAX_TRS_TO_SHOW = 10;
    /**
     * The label that currently shows the speaker icon, with the icon it had before, so the next
     * selection can put that icon back.
     */
    private JLabel previousLabel;
    private Icon previousIcon;
    private JPanel livePanel;
    /**
     * Indexed as [profile row][channel]; a fresh array replaces it on every rebuild.
     */
    private JLabel[][] statusLables;
    private boolean disabled = false;
    private InteractiveMonitorListener listener = null;
    private StatusChecker statusChecker;
    private ImageIcon imgNoMonitor = ImageLoader.getIcon("noMonitor.gif");
    private ImageIcon imgCurrentCall = ImageLoader.getIcon("freq.gif"); // There is a recording in progress (A call is happening).
    private ImageIcon imgOff = ImageLoader.getIcon("black.gif"); // The channel is turned off.
    private ImageIcon imgNoCurrentCall = ImageLoader.getIcon("wave.gif"); // There is no recording in progress. (Monitoring, but waiting for a call).
    private ImageIcon imgListen = ImageLoader.getIcon("listenSpeaker.gif"); // The channel is being listened

    private TRProfile[] trs;

    /**
     * Row and channel of the channel being listened to, -1 when none; they outlive rebuilds,
     * unlike the label references.
     */
    private int listeningTRnumber = -1;
    private int listeningChannel = -1;
    
    /**
     * Read on the event thread when a queued update runs, so it also suppresses updates already
     * scheduled.
     */
    private boolean pausePolling = false;
    
    public InteractiveMonitor(TRProfile[] trs) {
        setBackground(Color.black);
        setLayout(new BorderLayout());
        // -- Heading --
        JLabel heading = new JLabel();
        heading.setBackground(Color.black);
        heading.setForeground(Color.white);
        heading.setText(Messages.getString("InteractiveMonitor.Live_Monitor_4"));
        heading.setFont(new Font("Dialog", Font.BOLD, 11));
        heading.setAlignmentX(0.5f);

        if (!isDisabled()) {
        	add(heading, BorderLayout.NORTH);
        }
        this.trs = trs;
    	// Must exist before createLivePanel, which asks it for each row's channel statuses.
    	statusChecker = new StatusChecker(trs, this);
        livePanel = createLivePanel(trs);
        add(livePanel, BorderLayout.CENTER);

    }
    
    // Pause or resume redrawing the panel on status updates.
    public void setPausePolling(boolean pause) {
    	pausePolling = pause;
    }
    
    public boolean isDisabled() {
		return disabled;
	}

    /**
     * Only one listener is held, so a second call replaces the first; the same listener is also
     * registered with the status checker.
     */
    public void addListener(InteractiveMonitorListener listener) {
        this.listener = listener;
        statusChecker.addInteractiveMonitorListener(listener);
    }

    public void refreshLivePanel(final TRProfile[] trs) {
    	this.trs = trs;
    	statusChecker.setTRArray(trs);
    	updatePanelStatus();
    }

	/**
     * Rebuild the status check panel and redraw it.
     */
    public void updatePanelStatus() {
        livePanel = createLivePanel(trs);
        if (!disabled) {
        	// The heading sits at index 0 and the live panel at index 1, so this removes the old
        	// grid before the new one is added.
        	remove(1);
        	add(livePanel, BorderLayout.CENTER);
        	// The window may already show the panel, so it is laid out and drawn again.
        	revalidate();
        	repaint();
        }
        // Reinstate the 'listen' icon
        setListening(listeningTRnumber, listeningChannel);
    }

    private JPanel createLivePanel(TRProfile[] trs) {

        int numTRs = trs.length;
        if (numTRs > MAX_TRS_TO_SHOW) {
        	numTRs = MAX_TRS_TO_SHOW;
        }
        
        disabled = false;
        // The old labels are discarded, so there is nothing to restore; the stored listening
        // indices survive the rebuild.
        previousLabel = null;
        statusLables = new JLabel[numTRs][MAX_TR_LINES];
        // -- Status Panel --
        JPanel monitorPanel = new JPanel();
        monitorPanel.setBackground(Color.black);
        monitorPanel.setLayout(new BorderLayout());

        // -- TR names panel --
        JPanel namePanel = new JPanel();
        // One header row plus one row per shown profile; with 3 profiles that gives 4 rows.
        namePanel.setLayout(new GridLayout(numTRs + 1, 1));
        namePanel.setBackground(Color.black);
        Border empty1 = BorderFactory.createEmptyBorder(3, 20, 20, 5); // top left bottom right
        Border etched1 = BorderFactory.createEtchedBorder();
        namePanel.setBorder(BorderFactory.createCompoundBorder(empty1, etched1));

        // -- Status display panel --
        JPanel p = new JPanel();
        p.setBackground(Color.black);
        Border empty = BorderFactory.createEmptyBorder(3, 20, 20, 20);
        Border etched = BorderFactory.createEtchedBorder();
        p.setBorder(BorderFactory.createCompoundBorder(empty, etched));
        p.setLayout(new GridLayout(numTRs + 1, MAX_TR_LINES));
        JLabel hd;
        // header
        for (int i = 0; i < MAX_TR_LINES + 1; i++) {
            if (i == 0) {
                hd = new JLabel(Messages.getString("InteractiveMonitor.Ch_6")); //$NON-NLS-1$
                hd.setForeground(Color.ORANGE);
                namePanel.add(hd);
            } else {
                hd = new JLabel(String.valueOf(i)); //$NON-NLS-1$ 
                hd.setForeground(Color.ORANGE);
                p.add(hd);
            }
        }
        for (int i = 0; i < numTRs; i++) {
            JLabel lbl;
            StatusLabel l;

            TRProfile tr = trs[i];
            // A null result marks a profile that gave no status; its name turns red and all of its
            // channels show the off icon.
            ChannelStatus[] channelsStatus = statusChecker.getChannelsStatus(i);
            
            for (int j = 0; j < MAX_TR_LINES; j++) {
                // The profile name is added once per row, on the first channel pass, so the name
                // column lines up with the grid rows.
                if (j == 0) {
                    lbl = new JLabel(tr.getDescription());
                    if (channelsStatus != null)
                        lbl.setForeground(Color.ORANGE); //TRUE FOR ON LINE TR
                    else {
                    	lbl.setForeground(Color.RED); // time out
                    }
                    // A dial-up profile that is not the current dial-up connection turns light
                    // gray, overriding the orange or red already set.
                    if (tr.isDialup()) {

                    	if (!ConnectionManager.getInstance().isCurrentDialupProfile(tr)) {
	                    	lbl.setForeground(Color.LIGHT_GRAY);
	                    }                    	
                    }
                    
                    if (tr.isCascaded()) {
                    	
                    	if (!ConnectionManager.getInstance().isCascadeHostDialed(tr)) {
	                    	lbl.setForeground(Color.LIGHT_GRAY);
	                    }                    	
                    }
                    
                    namePanel.add(lbl);
                }

                l = makeLineLabel(tr, channelsStatus, j);
                l.addMouseListener(this);
                l.setToolTipText(StringUtils.printf(Messages.getString("InteractiveMonitor.%s_(line_%d)_8"), //$NON-NLS-1$
                		tr.getDescription(), j + 1));
                statusLables[i][j] = l;
                p.add(l); // add it on
            }
        }

        monitorPanel.add(namePanel, BorderLayout.WEST);
        monitorPanel.add(p, BorderLayout.CENTER);
        
        return monitorPanel;
    }

    private StatusLabel makeLineLabel(TRProfile profile, ChannelStatus[] channelsStatus, int j) {
        StatusLabel l = new StatusLabel(profile, j);
        // Status codes 0 to 3 select the off, not-monitored, waiting and in-call icons; any other
        // code sets no icon here.
        if (channelsStatus != null && j < channelsStatus.length) {
        	switch (channelsStatus[j].getStatus()) {
		        case 0 :
		        	l.setIcon(imgOff); 
		            break;
		        case 1 :
		        	l.setIcon(imgNoMonitor); 
		            break;
		        case 2 :
		        	l.setIcon(imgNoCurrentCall); 
		            break;
		        case 3 :		            
		        	l.setIcon(imgCurrentCall); 
		            break;
        	}
        }
        else {
        	// Status not available 
        	l.setIcon(imgOff);
        }
        return l;
    }

    /**
     * Restores the icon the speaker replaced and forgets the stored selection, so later rebuilds
     * show no speaker.
     */
    public void setNotListening() {
    	if (previousLabel != null) {
    		previousLabel.setIcon(previousIcon); // reinstate the old label
    	}
    	previousIcon = null;
    	previousLabel = null;
    	
    	listeningTRnumber = -1;
    	listeningChannel = -1;
    }

    public void setListening(int tr, int channel) {
    	listeningTRnumber = tr;
    	listeningChannel = channel;
    	
    	// Only the indices are stored here; the icon is applied when the panel is next drawn.
    	if (disabled) {
    		// will be set after the panel is redrawn
    		return;
    	}
    	
        if (previousLabel != null) {
            previousLabel.setIcon(previousIcon); // reinstate the old label
        }

        // Bounds check against the current grid: with 4 rows, tr = 4 or channel = 32 is rejected
        // and no speaker icon is shown.
        if (tr < 0 || channel < 0 || tr >= MAX_TRS_TO_SHOW
                || tr >= statusLables.length || channel >= statusLables[tr].length)
            return;

        JLabel current = statusLables[tr][channel];
        previousIcon = current.getIcon();
        previousLabel = current;
        current.setIcon(imgListen);
    }

    // EVENT HANDLERS

    public void mousePressed(MouseEvent e) {

    }

    /**
     * Restores the earlier speaker label first, so only one label at a time shows the speaker
     * icon.
     */
    public void mouseClicked(MouseEvent e) {
        System.out.println("MouseClicked");
        StatusLabel label;
        
        JLabel current = (JLabel) e.getSource();
        if (previousLabel != null) {
            previousLabel.setIcon(previousIcon); // reinstate the old label
        }

        previousIcon = current.getIcon();
        previousLabel = current;
        current.setIcon(imgListen);
        
        // Only StatusLabel sources carry a profile and channel, so header labels never notify the
        // listener.
        if (listener != null && current instanceof StatusLabel) {
        	label = (StatusLabel)current;
        	listener.handleInteractiveMonitorSelection(label.getProfile(), label.getChannel());            
        }
    }

    public void mouseReleased(MouseEvent e) {

    }

    public void mouseEntered(MouseEvent e) {

    }

    public void mouseExited(MouseEvent e) {

    }

	/**
	 * This callback may arrive off the event thread, so the rebuild is queued with invokeLater,
	 * and Swing components are changed only on the event thread.
	 */
	public void statusUpdated() {
        SwingUtilities.invokeLater(new Runnable(){
							    			public void run(){
							    				// Polling might be paused while we wait for an update to
							    				// occur on the EDT.
							    				if (!pausePolling) {
							    					updatePanelStatus();
							    				}
							    			}});
	}  
	

}
