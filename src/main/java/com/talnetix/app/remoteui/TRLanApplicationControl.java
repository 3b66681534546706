/*
 * Central controller of the remote UI. initialiseControl must run first: it loads the settings
 * from RemoteUIDB, creates the first administrator if needed, loops on login, builds the four tab
 * controls and opens the connect dialog. The panel getter and the preference methods rely on those
 * controls. The current user is kept in CurrentUser through State. Changes to it are written into
 * the shared settings and saved to RemoteUIDB before the tab trees are refreshed. A language
 * change drops the panel, so the next getApplicationPanel builds it again with new strings.
 */
package com.talnetix.app.remoteui;

import com.talnetix.app.common.property.LanguageBundle;
import com.talnetix.app.remoteui.common.CurrentUser;
import com.talnetix.app.remoteui.common.dlg.ConfigUserDlg;
import com.talnetix.app.remoteui.common.dlg.ConfigureUsersDlg;
import com.talnetix.app.remoteui.common.dlg.ConnectToTRsDlg;
import com.talnetix.app.remoteui.common.dlg.LoginDlg;
import com.talnetix.app.remoteui.common.util.BaseFrame;
import com.talnetix.app.remoteui.configure.ConfigureControl;
import com.talnetix.app.remoteui.log.LogControl;
import com.talnetix.app.remoteui.monitor.MonitorControl;
import com.talnetix.app.remoteui.playback.LocalFolderDatabase;
import com.talnetix.app.remoteui.playback.PlaybackControl;
import com.talnetix.app.remoteui.playback.PlaybackTreeController;
import com.talnetix.base.settings.RemoteUIDB;
import com.talnetix.base.settings.UIConfigurationSettings;
import com.talnetix.base.settings.UserProfile;
import com.talnetix.tech.util.Messages;

import java.util.Locale;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.apache.log4j.Logger;

/**
 * The application control of the remote UI: it logs the user in, connects to the user's TRs,
 * owns the controls of the four tabs and applies changes of the user's preferences, users and
 * language. The users and their TR profiles are the UI configuration settings of RemoteUIDB.
 */
public class TRLanApplicationControl {

	private static Logger logger = Logger.getLogger("com.talnetix.app.remoteui");

	/** Tab indexes of the application panel; the frame selects PLAYBACK_TAB for a file to play. */
	static final int MONITOR_TAB = 0;
	/**
	 * Must match the order of the addTab calls in getApplicationPanel: Monitor first, then
	 * Playback.
	 */
	static final int PLAYBACK_TAB = 1;

	private TRLanFrame frame;
	private State state = new State();
	private UIConfigurationSettings uiConfigurationSettings;

	private MonitorControl monitorControl;
	private PlaybackControl playbackControl;
	private ConfigureControl configureControl;
	private LogControl logControl;
	private TRLanApplicationPanel applicationPanel;
	/**
	 * Stays -1 until the panel exists. After that it holds the tab last selected, which tells
	 * handleTabChanged which tab is being left.
	 */
	private int currentTab = -1;

	public TRLanApplicationControl(TRLanFrame frame) {
		this.frame = frame;
		BaseFrame.setFrame(frame);
	}

	/**
	 * Logs a user in, then creates the tab controls and connects to the user's LAN TRs. The first
	 * start, with no user yet, creates the administrator first.
	 */
	public void initialiseControl() {
		uiConfigurationSettings = RemoteUIDB.getInstance().getUIConfigurationSettings();
		if (uiConfigurationSettings.isFirstTimeLoading()) {
			// Runs before login, so at least one user exists to log in.
			createFirstUser();
		}
		// login returns only once a user has been approved, so the controls below are created for
		// a known user.
		login();

		monitorControl = new MonitorControl(this);
		playbackControl = new PlaybackControl(this);
		configureControl = new ConfigureControl(this);
		logControl = new LogControl(this);

		new ConnectToTRsDlg(this).show();
	}

	/**
	 * The default settings hold no user; the first one is the administrator.
	 */
	private void createFirstUser() {
		UserProfile first = new UserProfile();
		first.setAdminUser(true);
		ConfigUserDlg dlg = new ConfigUserDlg(this, first, true, false);
		dlg.setTitle(Messages.getString("TRLanApplicationControl.Create_the_administrator"));
		dlg.show();
		// Cancelling ends the program, since no user would exist to log in.
		if (!dlg.okPressed()) {
			System.exit(0);
		}
		uiConfigurationSettings.addUserProfile(dlg.getUserProfile());
		// Saves the new administrator to RemoteUIDB before login checks users.
		RemoteUIDB.getInstance().setUIConfigurationSettings(uiConfigurationSettings);
	}

	/**
	 * Asks until a user and password are accepted; the login dialog's Exit ends the program.
	 */
	private void login() {
		LoginDlg dlg = new LoginDlg(this);
		// The same dialog is shown again each time, and only clearPassword is called, so the user
		// name typed stays.
		while (true) {
			dlg.show();
			if (uiConfigurationSettings.approveUser(dlg.getUserName(), dlg.getPassword())) {
				break;
			}
			logger.warn("Login refused for " + dlg.getUserName());
			dlg.clearPassword();
			dlg.setMessage(Messages.getString("TRLanApplicationControl.Login_refused"));
		}
		// Looked up by the approved name; this profile object becomes the current user.
		UserProfile user = uiConfigurationSettings.getUserProfile(dlg.getUserName());
		uiConfigurationSettings.setLastUser(user.getUserName());
		state.setCurrentUser(user);
		// Applied before initialiseControl creates the tab controls, so their panels are built in
		// the user's language.
		setLanguage(user.getLanguage());
		logger.info("User " + user.getUserName() + " logged in");
	}

	/**
	 * Builds the application panel on first use, and again after a language change.
	 */
	public TRLanApplicationPanel getApplicationPanel() {
		if (applicationPanel == null) {
			applicationPanel = new TRLanApplicationPanel();
			applicationPanel.addTab(Messages.getString("TRLanApplicationPanel.Monitor"), monitorControl.createMonitorPanel());
			applicationPanel.addTab(Messages.getString("TRLanApplicationPanel.Playback"), playbackControl.createPlaybackPanel());
			applicationPanel.addTab(Messages.getString("TRLanApplicationPanel.Configure"), configureControl.createConfigurePanel());
			applicationPanel.addTab(Messages.getString("TRLanApplicationPanel.Event_Log"), logControl.createLogPanel());
			// Records the starting tab, so the first change knows which tab it leaves.
			currentTab = applicationPanel.getTabs().getSelectedIndex();
			applicationPanel.getTabs().addChangeListener(new ChangeListener() {
				public void stateChanged(ChangeEvent e) {
					handleTabChanged(applicationPanel.getTabs().getSelectedIndex());
				}
			});
		}
		return applicationPanel;
	}

	/**
	 * Monitoring and playback stop when their tab is left.
	 */
	void handleTabChanged(int newTab) {
		// Example: going from Monitor (0) to Playback (1) calls the monitor's leaving method, then
		// the playback's entering method. Configure and Event Log get no calls.
		if (currentTab == MONITOR_TAB) {
			monitorControl.handleLeavingTab();
		} else if (currentTab == PLAYBACK_TAB) {
			playbackControl.handleLeavingTab();
		}
		// Updated between the two steps, so the next change knows which tab it is leaving.
		currentTab = newTab;
		if (newTab == MONITOR_TAB) {
			monitorControl.handleEnteringTab();
		} else if (newTab == PLAYBACK_TAB) {
			playbackControl.handleEnteringTab();
		}
	}

	public JFrame getRootFrame() {
		return frame;
	}

	public State getState() {
		return state;
	}

	public ConfigureControl getConfigureControl() {
		return configureControl;
	}

	public MonitorControl getMonitorControl() {
		return monitorControl;
	}

	public LogControl getLogControl() {
		return logControl;
	}

	public UIConfigurationSettings getUIConfigurationSettings() {
		return uiConfigurationSettings;
	}

	/**
	 * Takes the settings saved by the users dialog; the current user is the one of the same name
	 * in them.
	 */
	public void setUIConfigurationSettings(UIConfigurationSettings settings) {
		uiConfigurationSettings = settings;
		UserProfile current = settings.getUserProfile(state.getCurrentUser().getUserName());
		// Null when the current user's name is no longer in the new settings; then no preferences
		// are updated.
		if (current != null) {
			updateUserPreferences(current);
		}
	}

	/**
	 * Edits the current user's preferences: password and TRs.
	 */
	public void configUserPreferences() {
		UserProfile current = state.getCurrentUser();
		// The dialog edits a copy, so Cancel leaves the current user untouched.
		ConfigUserDlg dlg = new ConfigUserDlg(this, new UserProfile(current), false, false);
		dlg.show();
		if (dlg.okPressed()) {
			updateUserPreferences(dlg.getUserProfile());
		}
	}

	public void configUsers() {
		ConfigureUsersDlg dlg = new ConfigureUsersDlg(this);
		dlg.show();
	}

	/**
	 * Saves the profile as the current user's and rebuilds the trees of every tab from it.
	 */
	public void updateUserPreferences(UserProfile up) {
		uiConfigurationSettings.setUserProfile(up);
		// The settings are saved before the views change, so the refreshed trees come from stored
		// data.
		RemoteUIDB.getInstance().setUIConfigurationSettings(uiConfigurationSettings);
		// The old name is read before the user is replaced, to detect a switch to a different
		// user.
		String previousUser = state.getCurrentUser().getUserName();
		state.setCurrentUser(up);

		monitorControl.refreshTreeView();
		configureControl.refreshTreeView();
		logControl.refreshTreeView();
		PlaybackTreeController.getInstance().userPrefsChanged();
		// Only a change of user name resets the local folder database; an edit of the same user
		// keeps it.
		if (!previousUser.equals(up.getUserName())) {
			LocalFolderDatabase.getInstance().changeUser();
		}
	}

	/**
	 * Keeps the language in the current user's profile and rebuilds the frame's panels in it.
	 */
	public void updateLanguage(String language) {
		UserProfile up = state.getCurrentUser();
		up.setLanguage(language);
		uiConfigurationSettings.setUserProfile(up);
		RemoteUIDB.getInstance().setUIConfigurationSettings(uiConfigurationSettings);
		setLanguage(language);

		// Playback is stopped before the panels, the playback tab among them, are discarded.
		playbackControl.doStop();
		// Cleared so the next getApplicationPanel call builds a new panel with the new language's
		// strings.
		applicationPanel = null;
		frame.initialisePanels();
	}

	/**
	 * Sets the bundle's language and passes the bundle's resulting locale to Messages. The flag is
	 * true when the locale's language code is found in the string "ko ja zh ar"; for example "ja"
	 * is found at index 3.
	 */
	private void setLanguage(String language) {
		LanguageBundle.getInstance().setLanguage(language);
		Locale locale = LanguageBundle.getInstance().getCurrentLocale();
		// window titles of the multi-byte languages stay English
		Messages.setLocale(locale, "ko ja zh ar".indexOf(locale.getLanguage()) >= 0);
	}

	/**
	 * Closing the window asks before ending the program.
	 */
	public void logoff() {
		// Only Yes ends the program; No, or closing the box, leaves the application running.
		int answer = JOptionPane.showConfirmDialog(frame,
				Messages.getString("TRLanApplicationControl.Exit_the_application"),
				Messages.getString("TRLanApplicationControl.Log_off"), JOptionPane.YES_NO_OPTION);
		if (answer == JOptionPane.YES_OPTION) {
			// Playback and monitoring are stopped before the program exits.
			playbackControl.doStop();
			monitorControl.doStopMonitoring();
			logger.info("User " + state.getCurrentUser().getUserName() + " logged off");
			System.exit(0);
		}
	}

	/**
	 * The logged in user and the last user to log in. The current user is the same object as the
	 * UI configuration settings hold under its name.
	 */
	public class State {

		public UserProfile getCurrentUser() {
			// Delegates to CurrentUser, so this user is the same one that code reading CurrentUser
			// directly sees.
			return CurrentUser.getCurrentUser();
		}

		public void setCurrentUser(UserProfile user) {
			CurrentUser.setCurrentUser(user);
		}

		public String getLastUser() {
			// Read from the outer control's field, so it follows settings replaced through
			// setUIConfigurationSettings.
			return uiConfigurationSettings.getLastUser();
		}
	}
}
