package com.talnetix.app.embeddedui.common.dlg;

import com.talnetix.app.embeddedui.common.SwDlg;
import com.talnetix.tech.util.AlarmList;

import java.awt.Frame;

import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

/*
 * This class manages an information dialog, it runs on a gui thread
 */
public class InfoDlgUser implements Runnable {
	private static Logger logger = Logger.getLogger("com.talnetix.app.embeddedui.common.SwDlg");

	/**
	 * status is a single field that run() reads when it executes. Two requests queued before the
	 * first one runs will both perform the later request.
	 */
	public final int  SHOW_DLG = 1;
	public final int  UPDATE_STATUS = 2;
	public final int  COMPLETE_DLG = 3;
	public final int  CLOSE_DLG = 4;
	/**
	 * A new String object is not shared with the interned "LOCK" literal, so only this instance's
	 * waiters and notifiers use this monitor.
	 */
	private String lock = new String("LOCK");
	private boolean cancelled;
	private boolean ok = false;
	/**
	 * Static, so the Frame constructor and setFrame change the owner for every instance that has
	 * no SwDlg parent.
	 */
	private static Frame frame;
	private SwDlg parent = null;
	private LongMessageOKCancelDlg infoDlg;
	private String title;
	private String heading;
	private String message;
	private String message2;
	private boolean showOKButton = false;
	private boolean showCancelButton = false;
	private int status;
	private boolean boxInProgress = false;
	private boolean cancelAlarmOnComplete = false;
	private String alarmToCancel;

	public InfoDlgUser(Frame frame) {
		InfoDlgUser.frame = frame;
	}
	/*
	 * Constructor, pass the SwDlg owner
	 */
	public InfoDlgUser(SwDlg dlg) {
		parent = dlg;
	}
	/*
	 * Constructor, no owner
	 */
	public InfoDlgUser() {
	}
	/*
	 * When showing the completed status cancel the passed in alarm
	 * @param cancelAlarmOnComplete boolean 
	 * @param alarmToCancel String name of alarm in the alarm list
	 */
	public void cancelAlarmOnComplete(boolean cancelAlarmOnComplete, String alarmToCancel) {
		this.cancelAlarmOnComplete = cancelAlarmOnComplete;
		this.alarmToCancel = alarmToCancel;
	}
	/*
	 * Show the dialog immediately, wrapper.
	 * @param title String
	 * @param heading String
	 */
	public void guiShowDlg(String title, String heading) {
		// Runs doShowDlg on the calling thread. It must therefore be called on the GUI thread, and
		// it blocks until the modal dialog closes.
		this.title = title;
		this.heading = heading;
		message = "";

		// The title and text fields are assigned even when a dialog is already showing and this
		// request is refused.
		if (boxInProgress) {
			System.out.println("Already Box in progress so cannot show this one");
			return;
		}
		boxInProgress = true;
		doShowDlg();
	}
	/*
	 * Show the dialog immediately, wrapper.
	 * @param title String
	 * @param heading String
	 */
	public void guiShowDlg(String title, String heading, String message) {
		this.title = title;
		this.heading = heading;
		this.message = message;

		if (boxInProgress) {
			System.out.println("Already Box in progress so cannot show this one");
			return;
		}
		boxInProgress = true;
		doShowDlg();
	}
	/*
	 * Display the dlg, this is the main user interface way of doing it.
	 * Modal Dlg so needs to be run on main Gui Thread
	 * @param title String
	 * @param heading String
	 */
	public void showDlg(String title, String heading) {
		this.title = title;
		this.heading = heading;
		this.message = "";

		if (boxInProgress) {
			System.out.println("Already Box in progress so cannot show this one");
			return;
		}
		status = SHOW_DLG;
		boxInProgress = true;
		// Returns at once; the dialog appears later on the event thread. Use waitForDlgResult to
		// block until it closes.
		SwingUtilities.invokeLater(this);
	}
	/*
	 * Display the dlg, this is the main user interface way of doing it.
	 * Modal Dlg so needs to be run on main Gui Thread
	 * @param title String
	 * @param heading String
	 */
	public void showDlg(String title, String heading, String message) {
		this.title = title;
		this.heading = heading;
		this.message = message;

		if (boxInProgress) {
			System.out.println("Already Box in progress so cannot show this one");
			return;
		}
		status = SHOW_DLG;
		boxInProgress = true;
		SwingUtilities.invokeLater(this);
	}
	/*
	 * Is the dlg showing yet
	 */
	public boolean isInProgress() {
		return boxInProgress;
	}
	/*
	 * Update the dlg, Modal
	 * @param String
	 */
	public void updateStatus(String message) {
		this.message = message;
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				doUpdateStatus();
			}
		});
	}
	/*
	 * Close the dlg, Modal
	 */
	public void closeDlg() {
		status = CLOSE_DLG;
		SwingUtilities.invokeLater(this);
	}
	/*
	 * Display complete set OK button on dialog, called from non Gui thread
	 * @param String
	 */
	public void completeDlg(String heading, String message) {

		// Is the dialog initialized
		for (int i = 0; i < 10; i++) {
			if (infoDlg != null && infoDlg.isVisible())  {
				break;
			}
			try {
				Thread.sleep(100);
			} catch (InterruptedException ex) {
			}
		}

		this.heading = heading;
		this.message = message;
		status = COMPLETE_DLG;
		SwingUtilities.invokeLater(this);
	}
	/*
	 * Set OK, Enabled, Called before dialog is displayed.
	 */
	public void setShowOKButton(boolean show) {
		showOKButton = show;

		// Only turns the hourglass on. Enabling a button here does not turn it off.
		if (infoDlg != null && !showOKButton && !showCancelButton) {
			infoDlg.showHourGlass(true);
		}
	}
	/*
	 * Set Cancel Enabled, Called before dialog is displayed.
	 */
	public void setShowCancelButton(boolean show) {
		showCancelButton = show;

		if (infoDlg != null && !showOKButton && !showCancelButton) {
			infoDlg.showHourGlass(true);
		}
	}
	/**
	 * Main class method
	 */
	public void run() {
		try {
			switch (status) {
				case SHOW_DLG:
					doShowDlg();
					break;
				case UPDATE_STATUS:
					doUpdateStatus();
					break;
				case COMPLETE_DLG:
					doCompleteDlg();
					break;
				case CLOSE_DLG:
					doCloseDlg();
					break;
			}
		} catch (Exception ex) {
			logger.error("Unexpected Exception", ex);
		}
	}
	/*
	 * This method allows the calling non gui thread to wait(), until the Gui Dlg has finished display.
	 */
	public void waitForDlgResult() {
		try {
			synchronized (lock) {
				// Must be entered before the dialog closes. A notifyAll that happens earlier is
				// not remembered, and the wait lasts until the next one. An interrupt returns
				// without a result.
				lock.wait();
			}	
		} catch (InterruptedException ex) {
			// blocked call cancelled
		}
	}	//
	// Private methods, all Gui Methods
	//
	/**
	 * Actually show the dialog, we are running on the gui thread
	 */
	private void doShowDlg() {
		System.out.println("doShowDlg");

		if (parent != null) {
			infoDlg = new LongMessageOKCancelDlg(parent);
		} else {
			infoDlg = new LongMessageOKCancelDlg(frame);
		}
		// Modal, so setVisible below blocks until the dialog is dismissed, and the results are
		// read after that.
		infoDlg.setModal(true);
		infoDlg.showButton(showOKButton);
		infoDlg.showCancelButton(showCancelButton);

		if (!showOKButton && !showCancelButton) {
			infoDlg.showHourGlass(true);
		}
		infoDlg.setTitle(title);
		infoDlg.setHeading(heading);
		if (message != null)
			infoDlg.setMessage(message);
		infoDlg.setSize(480, 145);
		infoDlg.setVisible(true);
		cancelled = infoDlg.isCancel();
		ok = infoDlg.isOK();
		boxInProgress = false;
		doCloseDlg();
		// Notify anyone waiting that we are done
		synchronized (lock) {
			lock.notifyAll();
		}
	}
	/**
	 * Show new text
	 */
	private void doUpdateStatus() {
		// If it has disappeared
		if (infoDlg != null) {
			infoDlg.setHeading(heading);
			infoDlg.setMessage(message);
		}
	}
	/**
	 * Show new text
	 */
	private void doCompleteDlg() {
		// Assumes the dialog has already been created by a show call.
		infoDlg.setHeading(heading);
		infoDlg.setMessage(message);
		//Show the OK button now, set Hourglass to false
		infoDlg.showButton(true);
		infoDlg.showCancelButton(showCancelButton);
		infoDlg.showHourGlass(false);
		// Hiding and showing the dialog again makes this call block until the user closes it with
		// the now visible OK button.
		infoDlg.setVisible(false);
		infoDlg.setModal(true);
		infoDlg.setVisible(true);
		System.out.println("doCompleteDlg");

		// The alarm is cancelled after the user closes the dialog, and the flag is cleared so the
		// cancel happens only once.
		if (cancelAlarmOnComplete) {
			System.out.println("Cancelling "+alarmToCancel);
			AlarmList.getInstance().cancelAlarm(alarmToCancel);
			cancelAlarmOnComplete = false;
		}
		cancelled = infoDlg.isCancel();
		boxInProgress = false;
	}
	/**
	 * Close the dialog
	 */
	private void doCloseDlg() {
		infoDlg.dispose();
		boxInProgress = false;
	}
	/*
	 * Set static frame, used whenever we don't use a dialog from menus etc.
	 */
	public static void setFrame(Frame aFrame) {frame = aFrame;}

	public boolean isCancelled() {
		return cancelled;
	}
	public boolean isOK() {
		return ok;
	}
}
