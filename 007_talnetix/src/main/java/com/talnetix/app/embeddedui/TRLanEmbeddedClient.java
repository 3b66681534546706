/*
 * Builds the embedded recorder's main window. It is a frame whose content pane uses a CardLayout
 * holding a splash card, a system info card and the option, search and log views supplied by a
 * TRLanEmbeddedControl. That control receives navigation events and timer callbacks, and calls
 * back into the show and is methods here. currentView records the name of the card last shown, so
 * those checks and showNext know where the user is. A language change replaces the control and its
 * three views. main configures logging, flags startup as in progress, shows the frame and then
 * starts the command line.
 */
package com.talnetix.app.embeddedui;

import com.talnetix.app.common.property.Environment;
import com.talnetix.app.common.property.LanguageBundle;
import com.talnetix.app.common.property.LanguageChangeListener;
import com.talnetix.app.embeddedui.common.SessionState;
import com.talnetix.app.embeddedui.common.SwFrame;
import com.talnetix.app.embeddedui.common.SwSplash;
import com.talnetix.app.embeddedui.common.SwSystemInfo;
import com.talnetix.app.embeddedui.common.dlg.MessageOkDlg;
import com.talnetix.app.embeddedui.common.security.PasswordChecker;
import com.talnetix.app.embeddedui.log.LogView;
import com.talnetix.app.embeddedui.option.OptionView;
import com.talnetix.app.embeddedui.search.SearchView;
import com.talnetix.app.remote.RecorderApp;
import com.talnetix.dom.status.RecorderStatusMgr;
import com.talnetix.os.SystemInfo;
import com.talnetix.tech.util.FileMgr;
import com.talnetix.tech.util.Messages;

import java.awt.CardLayout;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.IOException;

import javax.swing.ImageIcon;

import org.apache.log4j.Logger;
import org.apache.log4j.PropertyConfigurator;

public class TRLanEmbeddedClient extends SwFrame implements LanguageChangeListener {

	private static Dimension lowResolution = new Dimension(256, 128);
	private static Dimension highResolution = new Dimension(320, 240);
	private SwSplash splash;
	private SwSystemInfo iView;
	private OptionView oView;
	private SearchView sView;
	private LogView lView;
	/**
	 * Static, so it is shared by every instance. It stays null until showView first runs.
	 * grabFocus, showNext, isSplash and isSystemInfoView call equals on it directly, so they must
	 * only run after a view has been shown.
	 */
	private static String currentView;
	private TRLanEmbeddedControl control;

	public TRLanEmbeddedClient() {
		super(Messages.getString("TRLanEmbeddedClient.Total_Recall_1"));  //$NON-NLS-1$

		PasswordChecker.setOwner(this);

		Dimension appSize = Environment.getEmbeddedScreenResolution();
		setSize(appSize);

		// The mouse pointer is replaced by a custom cursor built from images/nocursor.gif, with
		// its hotspot at the image's top-left corner.
		ImageIcon icon = new ImageIcon("images/nocursor.gif");
		Cursor cursor = Toolkit.getDefaultToolkit().createCustomCursor(
			icon.getImage(),
			new Point(0, 0),
			"null cursor");
		setCursor(cursor);

		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		// Centres the window. For example, a 1024x768 screen and a 320x240 app give a location of
		// (352, 264).
		setLocation((int) (screenSize.width / 2 - appSize.width / 2), (int) (screenSize.height / 2 - appSize.height / 2));

		logger.debug(new StringBuffer().append("Screen size ").append(appSize.width).append(" X ").append(appSize.height).toString());

		// lock the CD drawer...
		SystemInfo.getInstance().lockCDDraw();

		// Must come before the subview lookups below, because the control's constructor is what
		// creates the option, search and log controls whose views are read next.
		control = new TRLanEmbeddedControl(this);
		addNavigateListener(control);

		// initialise the screen replacement text with or without CD reference.
		Messages.setReplaceCD(RecorderStatusMgr.isDvdDriveInstalled());

		// subviews
		oView = control.getOptionControl().getView();
		sView = control.getSearchControl().getView();
		lView = control.getLogControl().getView();
		iView = new SwSystemInfo(true);
		iView.setStandalone();
		splash = new SwSplash();

		Container p = getContentPane();
		// Each card is registered under its component's getName(). showView and every is check
		// compare against those same names.
		p.setLayout(new CardLayout());
		p.add(splash, splash.getName());
		p.add(iView, iView.getName());
		p.add(oView, oView.getName());
		p.add(sView, sView.getName());
		p.add(lView, lView.getName());

		// Closing the window ends the whole JVM.
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				System.exit(0);
			}
		});

		// Only the log view starts locked here.
		lView.setLock(true);

		// Marker files left by an upgrade. The dialog is modal, so the constructor waits until it
		// is dismissed. The file is then deleted, so the message appears once. SUCCEEDED is
		// checked first, so if both files exist only it is reported and removed.
		if (FileMgr.tmpFileExists("UPGRADE_SUCCEEDED")) {
			MessageOkDlg dlg = new MessageOkDlg(this);
			dlg.setTitle(Messages.getTitleString("TRLanEmbeddedClient.Upgrading_Software_5")); //$NON-NLS-1$
			dlg.setHeading(Messages.getString("TRLanEmbeddedClient.Upgrade_Successful_!_6")); //$NON-NLS-1$

			dlg.setModal(true);
			dlg.setVisible(true);
			FileMgr.deleteTmpFile("UPGRADE_SUCCEEDED");
		} else if (FileMgr.tmpFileExists("UPGRADE_FAILED")) {
			MessageOkDlg dlg = new MessageOkDlg(this);
			dlg.setTitle(Messages.getTitleString("TRLanEmbeddedClient.Upgrading_Software_9")); //$NON-NLS-1$
			dlg.setHeading(Messages.getString("TRLanEmbeddedClient.Upgrade_Failed_!_10"));  //$NON-NLS-1$
			dlg.setModal(true);
			dlg.setVisible(true);
			FileMgr.deleteTmpFile("UPGRADE_FAILED");
		}

		// Start-up goes straight to the system info card and its timer. The splash card is dropped
		// from the layout here.
		showSystemInfoView();

		LanguageBundle.getInstance().addLanguageChangeListener(this);
	}

	/**
	 * Rebuilds the UI in the new language. The old control's navigate listener is removed first,
	 * so key events never reach both controls. Afterwards the content pane holds only the option,
	 * search and log cards, and the option card is shown.
	 */
	public void actionLanguageChanged() {
		Container p = getContentPane();

		p.removeAll();

		removeNavigateListener(control);
		control = null;

		control = new TRLanEmbeddedControl(this);
		addNavigateListener(control);

		// subviews
		oView = control.getOptionControl().getView();
		sView = control.getSearchControl().getView();
		lView = control.getLogControl().getView();

		p.setLayout(new CardLayout());
		p.add(oView, oView.getName());
		p.add(sView, sView.getName());
		p.add(lView, lView.getName());
		showView(oView.getName());
	}

	/**
	 * Moves focus to the default field of whichever of the three main views is current. The splash
	 * and info cards get nothing.
	 */
	public void grabFocus() {
		if (currentView.equals(oView.getName())) {
			oView.setDefaultFocus();
		} else if (currentView.equals(sView.getName())) {
			sView.setDefaultFocus();
		} else if (currentView.equals(lView.getName())) {
			lView.setDefaultFocus();
		}
	}

	/**
	 * CardLayout.show does nothing for an unknown name, but currentView is still updated to
	 * viewId.
	 */
	public void showView(String viewId) {
		CardLayout cl = (CardLayout) getContentPane().getLayout();
		cl.show(getContentPane(), viewId);
		currentView = viewId;
	}

	public void showSplashScreen() {
		showView(splash.getName());
		// The control's 3-second splash task later calls showSystemInfoView.
		control.startSplashScreenTimer();
	}

	public void showSystemInfoView() {
		CardLayout cl = (CardLayout) getContentPane().getLayout();
		// Removes the splash entry from the layout's card list, so later show calls by its name
		// find nothing. The component itself stays in the content pane.
		cl.removeLayoutComponent(splash);

		showView(iView.getName());
		control.startSystemInfoViewTimer();
	}

	/**
	 * Used after the info timer expires and after a password entry by a standard user.
	 */
	public void showLogView() {
		showView(lView.getName());
		lView.setDefaultFocus();
	}

	/**
	 * Menu-key order. Option goes to log, log goes to search, and search goes to option for an
	 * admin or to log otherwise. So a standard user cycles only between log and search.
	 */
	public void showNext() {
		if (currentView.equals(oView.getName())) {
			showView(lView.getName());
		} else if (currentView.equals(sView.getName())) {
			if (SessionState.getInstance().isAdminUser()) {
				showView(oView.getName());
			} else {
				showView(lView.getName());
			}
		} else if (currentView.equals(lView.getName())) {
			showView(sView.getName());
		}
	}

	public boolean isSplash() {
		return currentView.equals(splash.getName());
	}

	public boolean isSystemInfoView() {
		return currentView.equals(iView.getName());
	}

	/**
	 * Unlike isSplash and isSystemInfoView, these three checks return false rather than failing
	 * when nothing has been shown yet or the view is missing.
	 */
	public boolean isOptionView() {
		if (currentView == null || oView == null) {
			return false;
		}
		return currentView.equals(oView.getName());
	}

	public boolean isSearchView() {
		if (currentView == null || sView == null) {
			return false;
		}
		return currentView.equals(sView.getName());
	}

	public boolean isLogView() {
		if (currentView == null || lView == null) {
			return false;
		}
		return currentView.equals(lView.getName());
	}

	/**
	 * Polls once a second until all three views exist, ignoring interrupts, and can therefore
	 * block the caller indefinitely. Once they exist, each view is set to flag.
	 */
	public void lockViews(boolean flag) {
		while (oView == null || lView == null || sView == null) {
			try {
				java.lang.Thread.sleep(1000);
			} catch (InterruptedException e) {
			}
		}

		oView.setLock(flag);
		sView.setLock(flag);
		lView.setLock(flag);
	}

    /**
	 * Logger for this class
	 */
	private static Logger logger =
		Logger.getLogger("com.talnetix.app.embeddedui");

	public static void main(String[] args) throws IOException {
		try {
			// init log4j
			PropertyConfigurator.configure("log.properties");

            // Set status to true while initial startup is pending.
            RecorderStatusMgr.setStartupInProgress(true);
            
			TRLanEmbeddedClient appFrame = new TRLanEmbeddedClient();
			appFrame.setVisible(true);

            // start command line thread! The command line makes extensive use
            // of the GUI so it should be fully initialised before starting. 
            CmdLineThread cmdLine = appFrame.new CmdLineThread(appFrame);
            cmdLine.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Runs nothing on a thread of its own, because start is overridden to do nothing. The only
	 * work is startCommandLine in the constructor, and any exception it throws is printed rather
	 * than passed to the caller.
	 */
	class CmdLineThread extends Thread {
        private final TRLanEmbeddedClient client;
        
        CmdLineThread(TRLanEmbeddedClient client) {
            this.client = client;
            
            try {
                RecorderApp app = RecorderApp.getInstance();
                app.startCommandLine();
            }
            catch(Exception e) {
                e.printStackTrace();
            }
                
        }
        
        public void start() {
            // the command line is already started in the constructor
        }
    }
}
