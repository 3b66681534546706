/*
 * Builds and runs the main window of the remote UI. The constructor creates the application
 * control, shows a splash window while that control initialises, then lays out a toolbar and the
 * control's application panel. Menu items and toolbar buttons route to the `*_actionPerformed`
 * handlers, most of which delegate to the application control. Save, print and print preview
 * instead read the search controller's result table. Which entries appear depends on whether the
 * environment is in remote replay mode and whether the current user is an admin. Closing the
 * window goes through the same logoff path as Exit.
 */
package com.talnetix.app.remoteui;

import com.talnetix.app.common.property.Environment;
import com.talnetix.app.common.property.LanguageBundle;
import com.talnetix.app.remoteui.common.TalnetixButton;
import com.talnetix.app.remoteui.common.ClockPane;
import com.talnetix.app.remoteui.common.dlg.AddTRDlg;
import com.talnetix.app.remoteui.common.dlg.ConfigureCDROMDlg;
import com.talnetix.app.remoteui.common.dlg.PickLanguageDlg;
import com.talnetix.app.remoteui.common.util.ImageLoader;
import com.talnetix.app.remoteui.playback.PlaybackControl;
import com.talnetix.app.remoteui.playback.PlaybackTreeController;
import com.talnetix.app.remoteui.print.PrintPreview;
import com.talnetix.app.remoteui.print.TablePrinter;
import com.talnetix.app.remoteui.search.SearchController;
import com.talnetix.base.settings.UserProfile;
import com.talnetix.tech.util.Messages;
import com.talnetix.tech.util.SaveAsFileChooserFilter;
import com.talnetix.tech.util.StringUtils;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.border.TitledBorder;

import org.apache.log4j.PropertyConfigurator;

/**
 * Top-level window of the remote UI; window events are enabled in the constructor so that
 * `processWindowEvent` can turn a close request into a logoff.
 */
public class TRLanFrame extends JFrame {

	/**
	 * Created first in the constructor with this frame as owner; the menu, the toolbar and most
	 * handlers read the current user and the application panel from its state.
	 */
	private TRLanApplicationControl	applicationControl;

	/**
	 * Rebuilt from the current search table on every print or print preview request, and read by
	 * the background thread that request starts.
	 */
	TablePrinter									tablePrinter;
	/**
	 * Alias of this frame, used as the dialog parent inside the anonymous listeners and threads,
	 * where `this` refers to the inner object.
	 */
	JFrame												frame;

	private ImageIcon							imgCD				= ImageLoader.getIcon("cd.gif");

	/**
	 * Stays null until `initialisePanels` fetches it from the control; the constructor's
	 * initial-file branch relies on it being set by then.
	 */
	private TRLanApplicationPanel	applicationView	= null;

	public TRLanFrame(String initialFile) {
		SplashWindow splashScreen;

		// Enabling window events lets `processWindowEvent` receive `WINDOW_CLOSING` even though no
		// window listener is registered.
		enableEvents(AWTEvent.WINDOW_EVENT_MASK);

		applicationControl = new TRLanApplicationControl(this);
		splashScreen = new SplashWindow(ImageLoader.getIcon("talnetix.jpg"), this);

		// Must run before `initialisePanels`, because building the menu and toolbar reads the
		// current user and the application panel from the control's state.
		applicationControl.initialiseControl();
		frame = this;

		initialisePanels();

		// The splash window is disposed only after the panels are built, so it stays up through
		// both control initialisation and layout.
		splashScreen.dispose();
		frame.validate();
		
		// When a file is passed (`main` forwards `args[0]`), the frame switches to tab index 1 and
		// hands the file to the search controller as its result.
		if (initialFile != null) {
			applicationView.getTabs().setSelectedIndex(1);
			SearchController.getInstance().setSearchResult(initialFile);
		}

	}

	/**
	 * Clears the content pane before adding the toolbar and application panel, and replaces the
	 * menu bar through `setJMenuBar`. Calling this again therefore rebuilds the window contents
	 * rather than stacking a second toolbar.
	 */
	public void initialisePanels() {
		applicationView = applicationControl.getApplicationPanel();

		JMenuBar m_mnuBar = createMenu();

		JToolBar m_toolBar = createToolbar();

		JLabel m_statusBar = createStatusBar();

		// Starts the window at 800 by 600 pixels; the `Dimension` only sets the size here, not a
		// minimum enforced by the frame.
		Dimension minimumSize = new Dimension(800, 600);
		setSize(minimumSize);

		// The window title depends on the mode: one message key for remote replay, another for the
		// full manager.
		if (Environment.isRemoteReplay()) {
			setTitle(Messages.getString("TRLanFrame.Total_Recall_Remote_Replay_1"));
		} else {
			setTitle(Messages.getString("TRLanFrame.Total_Recall_Remote_Manager_2"));
		}
		setJMenuBar(m_mnuBar);

		JPanel contentPane = (JPanel) this.getContentPane();
		contentPane.removeAll();
		TitledBorder titledBorder1 = new TitledBorder(BorderFactory.createEtchedBorder(Color.white, new Color(148, 145, 140)),
			"");
		BorderFactory.createCompoundBorder(titledBorder1, BorderFactory.createEmptyBorder(10, 10, 10, 10));

		// The toolbar is docked at the top and the application panel fills the remaining centre
		// area.
		contentPane.setLayout(new BorderLayout());
		contentPane.add(m_toolBar, BorderLayout.NORTH);
		contentPane.add(applicationView, BorderLayout.CENTER);
		contentPane.validate();
	}

	/**
	 * Builds the File and Help menus. Every language item shares one handler and carries its
	 * language code as the action command, so `mnuViewLanguage_actionPerformed` can tell the items
	 * apart.
	 */
	private JMenuBar createMenu() {
		JMenuBar mnuBar = new JMenuBar();
		JMenu grpFile = new JMenu();
		JMenu grpHelp = new JMenu();
		JMenu grpView = new JMenu();
		JMenuItem mnuUsers = new JMenuItem();
		JMenuItem mnuUserPreferences = new JMenuItem();
		JMenuItem mnuSaveAs = new JMenuItem();
		JMenuItem mnuPrintPreview = new JMenuItem();
		JMenuItem mnuPrint = new JMenuItem();
		JMenuItem mnuExit = new JMenuItem();

		JMenuItem mnuHelpAbout = new JMenuItem();

		grpFile.setText(Messages.getString("TRLanFrame.File_4"));
		mnuUsers.setText(Messages.getString("TRLanFrame.Users"));
		mnuUsers.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				mnuUsers_actionPerformed(e);
			}
		});
		mnuUserPreferences.setText(Messages.getString("TRLanFrame.User_Preferences..._5"));
		mnuUserPreferences.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				mnuUserPreferences_actionPerformed(e);
			}
		});
		mnuSaveAs.setText(Messages.getString("TRLanFrame.Save_Call_List_As..._6"));
		mnuSaveAs.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				mnuSaveAs_actionPerformed(e);
			}
		});
		mnuPrintPreview.setText(Messages.getString("TRLanFrame.Print_Priview..._7"));
		mnuPrintPreview.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				mnuPrintPreview_actionPerformed(e);
			}
		});
		mnuPrint.setText(Messages.getString("TRLanFrame.Print..._8"));
		mnuPrint.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				mnuPrint_actionPerformed(e);
			}
		});

		mnuExit.setText(Messages.getString("TRLanFrame.Exit_9"));
		mnuExit.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				mnuExit_actionPerformed(e);
			}
		});
		
		grpView.setText(Messages.getString("TRLanFrame.View_10"));
		String[] languages = LanguageBundle.getInstance().getSupportedLanguages();
		
		// One menu item is created per supported language code; the visible text is the language
		// name and the action command is the code itself.
		for (int i = 0; i < languages.length; i++) {
			JMenuItem mnuLanguageItem = new JMenuItem();
			mnuLanguageItem.setText(LanguageBundle.getInstance().getLanguageName(languages[i]));
			mnuLanguageItem.setActionCommand(languages[i]);
			
			mnuLanguageItem.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					mnuViewLanguage_actionPerformed(e);
				}
			});	
			grpView.add(mnuLanguageItem);
		}
		
		
		grpHelp.setText(Messages.getString("TRLanFrame.Help_11"));
		mnuHelpAbout.setText(Messages.getString("TRLanFrame.About_12"));
		mnuHelpAbout.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				mnuHelpAbout_actionPerformed(e);
			}
		});

		// In remote replay mode the File menu starts with a separator and neither Users nor User
		// Preferences appears. Otherwise User Preferences is listed, preceded by Users when the
		// current user is an admin.
		if (!Environment.isRemoteReplay()) {
			if (applicationControl.getState().getCurrentUser().isAdminUser()) {
				grpFile.add(mnuUsers);
			}
			grpFile.add(mnuUserPreferences);
		}
		grpFile.addSeparator();

		grpFile.add(mnuSaveAs);
		grpFile.addSeparator();
		grpFile.add(mnuPrintPreview);
		grpFile.add(mnuPrint);

		grpFile.addSeparator();
		grpFile.add(mnuExit);
		grpHelp.add(mnuHelpAbout);
		mnuBar.add(grpFile);
		mnuBar.add(grpHelp);
		return mnuBar;

	}

	/**
	 * Builds every button, but only adds some of them to the toolbar. Outside replay mode it adds
	 * preferences and add-TR, plus users for admins. Every mode then gets refresh, CD and
	 * language, followed by a right-aligned clock.
	 */
	private JToolBar createToolbar() {

		TalnetixButton btnLogoff = new TalnetixButton(ImageLoader.getIcon("door.gif"));
		btnLogoff.setToolTipText(StringUtils.printf(Messages.getString("TRLanFrame.Log_off_%s_14"), applicationControl.getState().getCurrentUser().getUserName()));
		btnLogoff.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				mnuExit_actionPerformed(e);
			}
		});

		TalnetixButton btnPreferences = new TalnetixButton(ImageLoader.getIcon("user.gif"));
		btnPreferences.setToolTipText(StringUtils.printf(Messages.getString("TRLanFrame.User_Preferences_for_%s_16"), applicationControl.getState().getCurrentUser().getUserName()));
		btnPreferences.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				mnuUserPreferences_actionPerformed(e);
			}
		});

		TalnetixButton btnUsers = new TalnetixButton(ImageLoader.getIcon("users.gif"));
		btnUsers.setToolTipText(StringUtils.printf(Messages.getString("TRLanFrame.User_Preferences_for_%s_16"), applicationControl.getState().getCurrentUser().getUserName()));
		btnUsers.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				mnuUsers_actionPerformed(e);
			}
		});

		TalnetixButton btnAddTR = new TalnetixButton(ImageLoader.getIcon("addtr.gif"));
		btnAddTR.setToolTipText(Messages.getString("TRLanFrame.Add_new_TR_18"));
		btnAddTR.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				mnuAddTR_actionPerformed(e);
			}
		});

		TalnetixButton btnRemoveTR = new TalnetixButton(ImageLoader.getIcon("removetr.gif"));
		btnRemoveTR.setToolTipText(Messages.getString("TRLanFrame.Remove_TR_20"));
		btnRemoveTR.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				mnuRemoveTR_actionPerformed(e);
			}
		});

		TalnetixButton btnRefreshViews = new TalnetixButton(ImageLoader.getIcon("refresh.gif"));
		btnRefreshViews.setToolTipText(Messages.getString("TRLanFrame.Refresh_Views_22"));
		btnRefreshViews.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				mnuRefreshViews_actionPerformed(e);
			}
		});

		TalnetixButton btnLanguage = new TalnetixButton(ImageLoader.getIcon("regional.gif"));
		btnLanguage.setToolTipText(Messages.getString("TRLanFrame.Set_Language"));
		// `okPressed` decides whether the chosen language is applied; applying it goes through
		// `updateLanguage`, the same route the View menu items use.
		btnLanguage.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				PickLanguageDlg dlg = new PickLanguageDlg(frame);
				dlg.setVisible(true);
				if (dlg.okPressed()) {
					applicationControl.updateLanguage(dlg.getSelectedLanguage());
				}
			}
		});
		
		TalnetixButton btnCD = new TalnetixButton(imgCD, Messages.getString("LocalResourceTreeView.Configure_CD_Drive_4"));
		btnCD.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				configureCD_actionPerformed(e);
			}
		});		

		JToolBar toolbar = new JToolBar();
		if (!Environment.isRemoteReplay()) {
			toolbar.add(btnPreferences);
			toolbar.add(btnAddTR);
			if (applicationControl.getState().getCurrentUser().isAdminUser()) {
				toolbar.add(btnUsers);
			}
		}
		toolbar.add(btnRefreshViews);
		toolbar.add(btnCD);
		toolbar.add(btnLanguage);

		// A right-aligned `FlowLayout` panel holds the clock, so the clock sits at the right-hand
		// side of the panel added after the buttons.
		JPanel p = new JPanel();
		p.setLayout(new FlowLayout(FlowLayout.RIGHT));

		p.add(new ClockPane());
		toolbar.add(p);

		return toolbar;

	}

	private JLabel createStatusBar() {
		JLabel status = new JLabel();
		status.setBorder(BorderFactory.createLoweredBevelBorder());
		status.setBackground(Color.lightGray);
		status.setText("");
		return status;
	}

	public void mnuMusic_actionPerformed(ActionEvent e) {
	}

	/**
	 * Offers the profile's detected CD drive as the starting value, and stores a new drive letter
	 * only when OK is pressed. Playback is stopped and local resources are refreshed whether the
	 * dialog was confirmed or cancelled.
	 */
	public void configureCD_actionPerformed(ActionEvent e) {
		String driveLetter;
		UserProfile up = applicationControl.getState().getCurrentUser();
		driveLetter = up.findCDDrive();
		ConfigureCDROMDlg dlg = new ConfigureCDROMDlg(this, driveLetter);

		dlg.show();
		if (dlg.okPressed()) {

			driveLetter = dlg.getDriveLetter();
			up.setResourceCD(driveLetter);
		}
		PlaybackControl.getInstance().doStop();

		PlaybackTreeController.getInstance().localResourcesUpdated();

	}
	/**
	 * Writes the search result table to a CSV or Unicode text file. The all-files filter is
	 * disabled, so the chosen filter is one of the two `SaveAsFileChooserFilter`s and the cast
	 * below holds.
	 */
	public void mnuSaveAs_actionPerformed(ActionEvent e) {

		JFileChooser fc = new JFileChooser();
		fc.addChoosableFileFilter(new SaveAsFileChooserFilter(".csv", Messages.getString("TRLanFrame..csv_(Comma_Separated_File)_2")));
		fc.addChoosableFileFilter(new SaveAsFileChooserFilter(".txt", Messages.getString("TRLanFrame.UnicodeText")));
		fc.setAcceptAllFileFilterUsed(false);

		int returnVal = fc.showSaveDialog(this);
		if (returnVal == JFileChooser.APPROVE_OPTION) {

			File file = fc.getSelectedFile();

			SaveAsFileChooserFilter filter = (SaveAsFileChooserFilter) fc.getFileFilter();
			// The filter returns the file with its extension applied, so a bare name typed by the
			// user still gets the extension of the filter chosen in the dialog.
			file = filter.getFileWithExtension(file);

			try {
				BufferedWriter writer;
				char delimiter;
				
				// The encoding is chosen by whether the name contains ".txt" anywhere. "calls.txt"
				// is written as UTF-16LE with tabs and a byte order mark; "calls.csv" is written
				// as US-ASCII with commas. "a.txt.csv" also contains ".txt", so it takes the tab
				// branch.
				if (file.getName().indexOf(".txt") >= 0) {
					Charset chrSet = Charset.forName("UTF-16LE");
					writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file), chrSet));
					delimiter = '\t';
					// byte order mark for the unicode text file
					writer.write('\uFEFF');					
				} else {
					Charset chrSet = Charset.forName("US-ASCII");
					writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file), chrSet));
					delimiter = ',';
				}
			
				JTable table = SearchController.getInstance().getTable();

				// The header row holds the column names, with the delimiter only between them.
				// Columns A, B, C give "A,B,C" with no trailing comma.
				for (int i = 0; i < table.getColumnCount(); i++) {
					writer.write(table.getColumnName(i));
					if (i != table.getColumnCount() - 1)
						writer.write(delimiter);
				}
				writer.newLine();

				for (int iRow = 0; iRow < table.getRowCount(); iRow++) {
					for (int iCol = 0; iCol < table.getColumnCount(); iCol++) {
						// Cells are cast to `String`. A null cell writes nothing, so a row (x,
						// null, z) becomes "x,,z" and keeps its column positions.
						String cellValue = (String) table.getValueAt(iRow, iCol);
						if (cellValue != null) {
							writer.write(cellValue);
						}
						if (iCol != table.getColumnCount() - 1)
							writer.write(delimiter);
					}
					writer.newLine();
				}
				// Closing flushes the buffered writer; until then the rows may not have reached
				// the file.
				writer.close();

			} catch (IOException excp) {
				// Any `IOException` while opening or writing is reported in an error dialog that
				// includes the exception message.
				JOptionPane.showMessageDialog(this, StringUtils.printf(Messages.getString("TRLanFrame.Cannot_save_to_this_file,_%s_23"), excp.getMessage()),
					Messages.getString("TRLanFrame.Save_Failed_!_24"),
					JOptionPane.ERROR_MESSAGE);
			}
		}

	}
	/**
	 * Creates the printer from the current search table, then builds the preview on a separate
	 * thread. The wait cursor is shown only while the `PrintPreview` constructor runs.
	 */
	protected void mnuPrintPreview_actionPerformed(ActionEvent e) {
		tablePrinter = new TablePrinter(SearchController.getInstance().getTable(), Messages.getString("TRLanFrame.Total_Recall_Call_Report_25"));
		Thread runner = new Thread() {
			public void run() {
				setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

				new PrintPreview(frame, tablePrinter, Messages.getString("TRLanFrame.Total_Recall_Call_Report_25"));
				setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));

			}
		};
		runner.start();
	}

	/**
	 * Printing runs on its own thread, so the menu handler returns at once while `printData`
	 * proceeds.
	 */
	public void mnuPrint_actionPerformed(ActionEvent e) {
		tablePrinter = new TablePrinter(SearchController.getInstance().getTable(), Messages.getString("TRLanFrame.Total_Recall_Call_Report_25"));
		Thread runner = new Thread() {
			public void run() {
				tablePrinter.printData();
			}
		};
		runner.start();
	}

	public void mnuUserPreferences_actionPerformed(ActionEvent e) {
		applicationControl.configUserPreferences();
	}

	public void mnuUsers_actionPerformed(ActionEvent e) {
		applicationControl.configUsers();
	}

	/**
	 * On OK, the new profile from the dialog is appended to the current user's profile, and the
	 * updated profile is pushed through `updateUserPreferences`.
	 */
	public void mnuAddTR_actionPerformed(ActionEvent e) {
		AddTRDlg dlg = new AddTRDlg(applicationControl, false);
		dlg.show();
		if (dlg.okPressed()) {

			UserProfile up = applicationControl.getState().getCurrentUser();

			up.addTRProfile(dlg.getTRProfile());

			applicationControl.updateUserPreferences(up);
		}
	}

	public void mnuRemoveTR_actionPerformed(ActionEvent e) {
	}

	/**
	 * Refresh re-submits the current user's unchanged profile through `updateUserPreferences`,
	 * reusing the same path that applies edited preferences.
	 */
	public void mnuRefreshViews_actionPerformed(ActionEvent e) {
		UserProfile up = applicationControl.getState().getCurrentUser();

		applicationControl.updateUserPreferences(up);
	}

	/**
	 * Shared by the Exit menu item, the log-off button's listener and the window close request;
	 * all of them end in the control's logoff.
	 */
	public void mnuExit_actionPerformed(ActionEvent e) {
		applicationControl.logoff();
	}
	
	/**
	 * The event source is one of the language items from `createMenu`, whose action command holds
	 * the language code.
	 */
	public void mnuViewLanguage_actionPerformed(ActionEvent e) {
		JMenuItem country = (JMenuItem) e.getSource();
		applicationControl.updateLanguage(country.getActionCommand());
	}	

	public void mnuHelpAbout_actionPerformed(ActionEvent e) {
		TRLanFrame_AboutBox dlg = new TRLanFrame_AboutBox(this);
		Dimension dlgSize = dlg.getPreferredSize();
		Dimension frmSize = getSize();
		Point loc = getLocation();
		// Centres the dialog over the frame as (frame size − dialog size) / 2 plus the frame
		// location. For example, an 800-wide frame at x = 100 with a 400-wide dialog gives 200 +
		// 100 = 300. The preferred size is read before `pack`.
		dlg.setLocation((frmSize.width - dlgSize.width) / 2 + loc.x, (frmSize.height - dlgSize.height) / 2 + loc.y);
		dlg.setModal(true);
		dlg.pack();
		dlg.show();
	}

	/**
	 * Starts the remote UI; the optional argument is a .TRC recording to show in playback.
	 */
	public static void main(String[] args) {
		// Log4j is configured from "log.properties", resolved against the working directory,
		// before the frame is built, so logging during initialisation uses that configuration.
		PropertyConfigurator.configure("log.properties");
		// With no argument, null is passed and the constructor skips selecting the tab and setting
		// a search result.
		TRLanFrame frame = new TRLanFrame(args.length > 0 ? args[0] : null);
		frame.setVisible(true);
	}

	protected void processWindowEvent(WindowEvent e) {
		// A close request runs the logoff handler instead of the default close handling, passing
		// null because the handler does not use the event. All other window events go to the
		// superclass.
		if (e.getID() == WindowEvent.WINDOW_CLOSING) {
			mnuExit_actionPerformed(null);
		} else {
			super.processWindowEvent(e);
		}
	}

}
