package com.talnetix.app.supervisor;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

/**
 * <p>
 * The Configuration dialog for <code>TRSupervisorFrame</code><br>
 * This class is a singleton. <code>getConfigDialog</code>/
 * <code>disposeConfigDialog</code> are used to obtain/destroy the dialog.<br>
 * Upon showing itself <code>TRSupervisorConfigurationDlg</code> looks for a
 * file named <code>strConfFileName</code>. If found the file is read, parsed
 * into Java objects and the configuration data passed onto the respective
 * controls for visual presentation. The two buttons in <code>TRSupervisorConfigurationDlg</code>
 * differ in the way they end the lifetime of the object. Pressing the OK button
 * invokes <code>respondToBTNOK()</code> which takes the configuration
 * parameters from the controls and stores them to the <code>strConfFileName</code>.
 * Cancel terminates the object without such action.
 * </p>
 */
public class TRSupervisorConfigurationDlg extends JDialog implements
		ActionListener {
	private static final long serialVersionUID = 5L;
	private static TRSupervisorConfigurationDlg myInstance = null;
	private JButton btnOk = null;
	private JButton btnCancel = null;
	private ServerConfControl primary = null;
	private ServerConfControl second = null;
	private ClientConfControl client = null;
	private JPanel pnlUM = null;
	private JPanel pnlDown = null;
	private JPanel pnlBtnOC = null;// for OK and CANCEL buttons
	private static final String strConfFileName = "src/com/talnetix/app/supervisor/Conf.xml";
	private static final String strConfTitle = "Configuration";
	private static final String strOKButton = "OK";
	private static final String strCancelButton = "Cancel";
	private static final String strPTRGroup = "Primary Total Recall";
	private static final String strSTRGroup = "Secondary Total Recall";

	/**
	 * @method private <code>TRSupervisorConfigurationDlg</code> constructor
	 */
	private TRSupervisorConfigurationDlg() throws Exception {
		// The dialog is made visible before LoadXml runs, so the controls appear with their
		// defaults first and are then filled from the file.
		initialize();
		setTitle(strConfTitle);
		setVisible(true);
		// If reading or parsing the file throws, the exception reaches getConfigDialog, which
		// leaves myInstance null and returns null.
		LoadXml();
	}

	/**
	 * @class uses the singleton pattern
	 * @return myInstance of <code>TRSupervisorConfigurationDlg</code>
	 */
	public static TRSupervisorConfigurationDlg getConfigDialog() {
		// Only the first call builds the dialog. Later calls return the same instance until
		// disposeConfigDialog clears it.
		if (myInstance == null) {
			try {
				myInstance = new TRSupervisorConfigurationDlg();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return myInstance;
	}

	/**
	 * 
	 * @method disposeConfigDialog
	 */
	public static void disposeConfigDialog() {
		if (myInstance != null)
			myInstance.dispose();
		// Clearing the reference makes the next getConfigDialog build a new dialog, which reads
		// the file again.
		myInstance = null;
	}

	/**
	 * @method processWindowEvent
	 * @param e
	 *            <code>WindowEvent</code>
	 */
	public void processWindowEvent(WindowEvent e) {
		int id = e.getID();
		switch (id) {
		case WindowEvent.WINDOW_CLOSING: {

			// Closing the window goes through disposeConfigDialog so the singleton reference is
			// cleared as well. Other window events are not handled here.
			disposeConfigDialog();
		}
			break;
		}
	}

	/**
	 * @method initialize
	 */
	private void initialize() {
		pnlUM = new JPanel();
		pnlDown = new JPanel();
		pnlBtnOC = new JPanel();

		btnOk = new JButton(strOKButton);
		btnCancel = new JButton(strCancelButton);
		primary = new ServerConfControl(strPTRGroup);
		primary.setPrimary(true);
		second = new ServerConfControl(strSTRGroup);
		second.setPrimary(false);
		client = new ClientConfControl();

		pnlUM.setLayout(new GridLayout(2, 1));
		pnlUM.add(primary);
		pnlUM.add(second);

		pnlBtnOC.setLayout(new FlowLayout());

		btnOk.addActionListener(this);
		btnCancel.addActionListener(this);
		pnlBtnOC.add(btnOk);
		pnlBtnOC.add(btnCancel);

		pnlDown.setLayout(new BorderLayout());
		pnlDown.add(BorderLayout.CENTER, client);
		pnlDown.add(BorderLayout.SOUTH, pnlBtnOC);

		setSize(350, 420);
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		Dimension frameSize = getSize();
		int screenWidth = screenSize.width;
		int screenHight = screenSize.height;
		// Centres the dialog on screen. For example, a 1280x1024 screen and a 350x420 dialog give
		// x = 465 and y = 302.
		int x = (int) (screenWidth - frameSize.getWidth()) / 2;
		int y = (int) (screenHight - frameSize.getHeight()) / 2;
		setLocation(x, y);
		setResizable(false);
		setLayout(new BorderLayout());
		add(BorderLayout.CENTER, pnlUM);
		add(BorderLayout.SOUTH, pnlDown);
	}

	/**
	 * @method actionPerformed
	 * @param ae
	 *            <code>ActionEvent</code>
	 */
	public void actionPerformed(ActionEvent ae) {
		if (ae.getSource() instanceof JButton) {
			// Clicked on one of the buttons
			if (ae.getSource() == btnOk) {
				respondToBTNOK();
			} else if (ae.getSource() == btnCancel) {
				respondToBTNCancel();
			}
		}
	}

	/**
	 * 
	 * @method respondToBTNOK
	 */
	private void respondToBTNOK() {
		// Index 0 holds the primary server and index 1 the secondary. LoadXml reads the same
		// indices back. The client control is not stored.
		ConfigurationBean[] sc = new ConfigurationBean[2];
		sc[0] = primary.getConfigBeanFromUI();
		sc[1] = second.getConfigBeanFromUI();
		try {
			XMLSwitch.object2XML(sc, strConfFileName);
			// Reached only if writing succeeded. On failure the dialog stays open with the user's
			// entries.
			disposeConfigDialog();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 
	 * @method respondToBTNCancel
	 */
	private void respondToBTNCancel() {
		disposeConfigDialog();
	}

	/**
	 * Reads the file named <code>strConfFileName</code>, if it exists, and
	 * passes its configuration data to the primary and secondary controls.
	 * 
	 * @method LoadXml
	 * @throws Exception
	 */
	private void LoadXml() throws Exception {
		// The path is relative to the process working directory.
		File file = new File(strConfFileName);
		if (file.exists()) {
			ConfigurationBean[] sc = (ConfigurationBean[]) XMLSwitch
					.xml2Object(strConfFileName);
			// Expects the file to hold at least two beans, primary first.
			primary.setConfigBeanToUI(sc[0]);
			second.setConfigBeanToUI(sc[1]);
		}
	}
}
