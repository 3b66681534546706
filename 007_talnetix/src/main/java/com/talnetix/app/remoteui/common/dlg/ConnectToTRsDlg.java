package com.talnetix.app.remoteui.common.dlg;

import com.talnetix.app.embeddedui.common.util.SwingWorker;
import com.talnetix.app.remoteui.TRLanApplicationControl;
import com.talnetix.app.remoteui.common.CurrentUser;
import com.talnetix.app.remoteui.common.PanelFactory;
import com.talnetix.app.remoteui.common.connection.ConnectionManager;
import com.talnetix.base.settings.TRProfile;
import com.talnetix.base.settings.UserProfile;
import com.talnetix.tech.util.Messages;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellRenderer;

/**
 * Non-modal dialog that tries to connect to each of the current user's LAN TR profiles on a
 * background worker. It shows a status per profile and hides itself once every profile has been
 * tried.
 */
public class ConnectToTRsDlg extends TalnetixDlg {
	// the table showing the configured TRs and their connection status
	private TRConnectionsTableModel trModel; // table model
	private JTable trTable;

	/**
	 * The Constructor
	 * 
	 * @param appCtl
	 *            the TRLanApplicationControl this dialog belongs to
	 * @see com.talnetix.app.remoteui.TRLanApplicationControl
	 */
	public ConnectToTRsDlg(TRLanApplicationControl appCtl) {
		// Passing false makes the dialog non-modal, so this constructor returns while the worker
		// is still connecting.
		super(appCtl.getRootFrame(), false);

		// create TR table
		UserProfile user = CurrentUser.getCurrentUser();
		Vector trProfiles = user.getTRProfilesVector();
		// Rows come from the profile vector, while attemptConnections indexes getTRProfiles(). A
		// status lands on the right row only if both list the profiles in the same order.
		trModel = new TRConnectionsTableModel(this, trProfiles);
		trTable = new JTable(trModel);
		trTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

		// The renderer is bound to columns whose class is JLabel, which is the status column (see
		// getColumnClass). The JLabel class is loaded once and cached in jLabelClass.
		trTable.setDefaultRenderer(jLabelClass == null ? (jLabelClass = loadClass("javax.swing.JLabel")) : jLabelClass, new ColorRenderer(this, true));

		// create general dialog components
		JPanel pHeading = PanelFactory.getLabelPanel("recording.gif", Messages .getString("ConnectToTRsDlg.Connect_to_Total_Recalls_1"), Messages .getString("ConnectToTRsDlg.Attempting_to_connect_to_the_configured_Total_Recalls_2")); //$NON-NLS-1$ //$NON-NLS-2$

		// add general dialog components
		this.setTitle(Messages.getString("ConnectToTRsDlg.Connecting_to_TR__s_3")); //$NON-NLS-1$
		this.getContentPane().add(pHeading, BorderLayout.NORTH);
		this.getContentPane().add(new JScrollPane(trTable));
		this.setSize(400, 450);
		this.setResizable(false);

		// connect in the background, then hide the dialog
		SwingWorker sw = new SwingWorker(null) {
			public Object construct() {
				attemptConnections();
				return null;
			}

			// This runs only after attemptConnections has gone through every profile, so the
			// dialog stays up until the last one is resolved.
			public void finished() {
				close();
			}
		};
		sw.start();
	}

	/**
	 * Closes this dialog.
	 */
	final void close() {
		this.setVisible(false);
	}

	/**
	 * Make any required TR connections.
	 */
	final void attemptConnections() {
		// for each TR set to "local LAN" we attempt to establish connection
		UserProfile user = CurrentUser.getCurrentUser();
		TRProfile[] trProfiles = user.getTRProfiles();
		for (int i = 0; i < trProfiles.length; i++) {
			try {
				// Only LAN profiles are dialled. Every other profile is marked NOT_DIALED without
				// an attempt.
				if (trProfiles[i].isLan()) {
					// connect to TR
					trModel.setStatus(i, TRConnectionsTableModel.CONNECTING);
					ConnectionManager.getConnection(trProfiles[i]);
					trModel.setStatus(i, TRConnectionsTableModel.CONNECTION_SUCCEEDED);
				} else {
					trModel.setStatus(i, TRConnectionsTableModel.NOT_DIALED);
				}
			} catch (Exception ce) {
				System.out.println(ce.getMessage());
				String errorMsg = null;
				// A failure whose message contains "PIN" is shown as an invalid PIN. A null
				// message or any other text is shown as a plain connection failure.
				if (ce.getMessage() != null && ce.getMessage().indexOf("PIN") >= 0) { //$NON-NLS-1$
					trModel.setStatus(i, TRConnectionsTableModel.FAILED_INVALID_PIN);
				} else {
					trModel.setStatus(i, TRConnectionsTableModel.CONNECTION_FAILED);
				}
			}
			// Status is written on the worker thread, but the repaint request is posted to the
			// event dispatch thread. It is posted once per profile, after that profile's status is
			// final.
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					trModel.fireTableDataChanged();
				}
			});
		}
	}

	/**
	 * Table model showing the connection status of each TR profile.
	 */
	static class TRConnectionsTableModel extends AbstractTableModel {
		private Color DarkGreen; // colors used for status
		final String[] columnNames;
		/**
		 * Status codes held per row in status[]. NOT_ATTEMPTED shows as an empty label.
		 */
		public static final int NOT_ATTEMPTED = 0;
		public static final int CONNECTING = 1;
		public static final int CONNECTION_SUCCEEDED = 2;
		public static final int CONNECTION_FAILED = 3;
		public static final int FAILED_INVALID_PIN = 4;
		public static final int NOT_DIALED = 5;

		// vector containing the TR profiles
		private Vector trProfiles;

		// keeps track of the status of each TR connection
		private int[] status;

		private final ConnectToTRsDlg owner;

		/**
		 * The Constructor
		 * 
		 * @param trProfiles
		 *            Vector of TRProfile objects to build the model from.
		 * @see TRProfile
		 */
		public TRConnectionsTableModel(ConnectToTRsDlg owner, Vector trProfiles) {
			super();
			this.owner = owner;
			DarkGreen = new Color(0, 150, 0);
			columnNames = new String[] {
					Messages.getString("ConfigUserDlg.Address_21"), Messages.getString("ConfigUserDlg.Description_23"), Messages.getString("ConnectToTRsDlg.Status_5") }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			this.trProfiles = trProfiles;
			// initialise status array
			status = new int[trProfiles.size()];
			for (int i = 0; i < trProfiles.size(); i++) {
				status[i] = NOT_ATTEMPTED;
			}
		}

		/**
		 * Sets the status of a particular TR connection.
		 * 
		 * @param profileNumber
		 *            the profile number in question.
		 * @param status
		 *            the status of the connection attempt.
		 * @see TRProfile
		 */
		public void setStatus(int profileNumber, int status) {
			this.status[profileNumber] = status;
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see javax.swing.table.TableModel#getColumnCount()
		 */
		public int getColumnCount() {
			return columnNames.length;
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see javax.swing.table.TableModel#getRowCount()
		 */
		public int getRowCount() {
			return trProfiles.size();
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see javax.swing.table.TableModel#getColumnName(int)
		 */
		public String getColumnName(int col) {
			return columnNames[col];
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see javax.swing.table.TableModel#getValueAt(int, int)
		 */
		public Object getValueAt(int row, int col) {
			TRProfile profile = (TRProfile) trProfiles.get(row);

			// Column indexes other than 0 to 2 yield the empty string.
			Object obj = "";

			switch (col) {
			case 0:
				obj = profile.getAddress();
				break;
			case 1:
				obj = profile.getDescription();
				break;
			// The status column yields a JLabel that only carries text and colour. ColorRenderer
			// copies both, and the label itself is never placed on screen.
			case 2:
				JLabel label = null;
				switch (status[row]) {
				case NOT_ATTEMPTED:
					label = new JLabel("");
					break;
				case CONNECTING:
					label = new JLabel(Messages .getString("ConnectToTRsDlg.Connecting..._8")); //$NON-NLS-1$
					label.setForeground(DarkGreen);
					break;
				case CONNECTION_SUCCEEDED:
					label = new JLabel(Messages .getString("ConnectToTRsDlg.Connected_9")); //$NON-NLS-1$
					label.setForeground(DarkGreen);
					break;
				case CONNECTION_FAILED:
					label = new JLabel(Messages .getString("ConnectToTRsDlg.Failed__Cannot_Connect_10")); //$NON-NLS-1$
					label.setForeground(Color.RED);
					break;
				case FAILED_INVALID_PIN:
					label = new JLabel(Messages .getString("ConnectToTRsDlg.Failed__Invalid_Pin_11")); //$NON-NLS-1$
					label.setForeground(Color.RED);
					break;
				case NOT_DIALED:
					label = new JLabel(Messages .getString("ConnectToTRsDlg.Not_Dialled_12")); //$NON-NLS-1$
					break;
				}
				obj = label;
				break;
			}
			return (obj);
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see javax.swing.table.TableModel#getColumnClass(int)
		 */
		public Class getColumnClass(int c) {
			// The class is taken from row 0's value, so column 2 reports JLabel and picks up the
			// ColorRenderer registered by the dialog.
			return getValueAt(0, c).getClass();
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see javax.swing.table.TableModel#isCellEditable(int, int)
		 */
		public boolean isCellEditable(int row, int col) {
			return false;
		}

		/**
		 * Adds tr to the table model.
		 * 
		 * @param tr
		 *            TRProfile object to add.
		 * @see TRProfile
		 */
		public void addTR(TRProfile tr) {
			trProfiles.add(tr);
		}

		/**
		 * Removes the TR at position i.
		 * 
		 * @param i
		 *            index of TRProfile object to be removed.
		 */
		public void removeTR(int i) {
			trProfiles.remove(i);
		}

		/**
		 * Updates the TR at position i.
		 * 
		 * @param tr
		 *            TRProfile object to set.
		 * @param i
		 *            index to be updated.
		 * @see TRProfile
		 */
		public void setTR(TRProfile tr, int i) {
			trProfiles.setElementAt(tr, i);
		}

		/**
		 * Returns the TR at position i.
		 * 
		 * @param i
		 *            index to be fetched.
		 * @return TRProfile specified.
		 * @see TRProfile
		 */
		public TRProfile getTR(int i) {
			return (TRProfile) trProfiles.get(i);
		}

		/**
		 * Returns all TRProfile objects in an array.
		 * 
		 * @return TRProfile[] all.
		 * @see TRProfile
		 */
		public TRProfile[] getAllTRs() {
			TRProfile[] array = new TRProfile[trProfiles.size()];

			for (int i = 0; i < trProfiles.size(); i++)
				array[i] = (TRProfile) trProfiles.get(i);

			return array;
		}
	}

	/**
	 * A single label is reused for every cell it renders. Each call restyles it and returns it.
	 */
	public static class ColorRenderer extends JLabel implements TableCellRenderer {
		Border unselectedBorder;
		Border selectedBorder;
		boolean isBordered;

		private final ConnectToTRsDlg owner;

		public ColorRenderer(ConnectToTRsDlg owner, boolean isBordered) {
			this.owner = owner;
			this.unselectedBorder = null;
			this.selectedBorder = null;
			this.isBordered = true;

			this.isBordered = isBordered;
			setOpaque(true);
		}

		public Component getTableCellRendererComponent(JTable table, Object obj, boolean isSelected, boolean hasFocus, int row, int column) {
			if (obj instanceof String) {
				setText(obj.toString());
			} else if (obj instanceof JLabel) {
				JLabel lbl = (JLabel) obj;
				setText(lbl.getText());
				// A status cell gets a white background and takes its text colour from the model's
				// label.
				setBackground(Color.WHITE);
				setForeground(lbl.getForeground());
			}
			// Borders are 2 pixels at top and bottom and 5 at the sides, coloured with the table's
			// selection or normal background. Each is built on first use and reused afterwards, so
			// table colours read at that moment stay fixed.
			if (isBordered) {
				if (isSelected) {
					if (this.selectedBorder == null) {
						this.selectedBorder = BorderFactory .createMatteBorder(2, 5, 2, 5, table.getSelectionBackground());
					}
					setBorder(this.selectedBorder);
				} else {
					if (this.unselectedBorder == null) {
						this.unselectedBorder = BorderFactory .createMatteBorder(2, 5, 2, 5, table.getBackground());
					}
					setBorder(this.unselectedBorder);
				}
			}
			return (this);
		}
	}

	// *****************************************************************
	// helper methods
	// *****************************************************************

	static Class jLabelClass;

	/**
	 * Loads the named class, wrapping ClassNotFoundException in
	 * NoClassDefFoundError.
	 */
	static Class loadClass(String name) {
		try {
			return Class.forName(name);
		}
		catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

}
