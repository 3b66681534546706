/*
 * Lets a user view and edit one server's connection settings in Swing: an IP address split over
 * four octet fields, a port base, a PIN, and a read-only status line with a Test button.
 * setConfigBeanToUI copies a ConfigurationBean into the fields, and getConfigBeanFromUI builds a
 * new bean from them. keyPressed records flags about caret position and modifier keys, and
 * keyReleased reads them to renormalise the octets and move focus, so the two must see each key in
 * press-then-release order. The Test button passes this panel to TRSupervisorFrame.invokeConnected
 * and shows the outcome.
 */
package com.talnetix.app.supervisor;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

public class ServerConfControl extends JPanel implements ActionListener, KeyListener {
	private JLabel lblIP = null;

	private JLabel lblPB = null;

	private JLabel lblPIN = null;

	private JLabel lblStatus = null;

	private JButton btnTest = null;

	private JTextField[] txtIP = null;

	private JTextField txtStatus = null;

	private JTextField txtPB = null;

	private JPasswordField pwfPIN = null;

	private JPanel pnlIP = null;

	private JPanel pnlPB = null;

	private JPanel pnlPIN = null;

	private JPanel pnlStatus = null;

	/**
	 * Set on press when Backspace or Left is at position 0, or Right is at the end of the text,
	 * with nothing selected. The following release then moves focus to the neighbouring octet
	 * instead of reformatting, and clears the flag.
	 */
	private boolean isMove = false;

	/**
	 * True when the last pressed key was Ctrl+V; on release the selection is kept and the whole
	 * field is reselected after normalising.
	 */
	private boolean isPaste = false;

	/**
	 * True when any other modifier, Shift included, was held; the release handler then does
	 * nothing.
	 */
	private boolean isFunc = false;

	private boolean primary;

	private static final String strIPLabel = "IP Adress";

	private static final String strProtBaseLabel = "Port Base";

	private static final String strPINLabel = "PIN";

	private static final String strStatusLabel = "Status";

	private static final String strTestButton = "Test";

	/**
	 * Border title, read once by initialize; the named constructor sets it first, and later calls
	 * to setServerConfControlName do not retitle the border.
	 */
	private String strGroup = "";

	/**
	 * <code>serialVersionUID</code> - Constant
	 */
	private static final long serialVersionUID = 3l;

	public boolean isPrimary() {
		return this.primary;
	}

	public void setPrimary(boolean value) {
		this.primary = value;
	}

	public void setServerConfControlName(String name) {
		this.strGroup = name;
	}

	public ServerConfControl() {
		initialize();
		this.setVisible(true);
		pwfPIN.requestFocus();
		pwfPIN.selectAll();
	}

	public ServerConfControl(String name) {
		setServerConfControlName(name);
		initialize();

		this.setVisible(true);
		pwfPIN.requestFocus();
		pwfPIN.selectAll();
	}

	/**
	 * Splits the IP at dots, reduces each part to digits and dots, and writes it into its octet
	 * field only if it is all digits and at most 255; a rejected part leaves that field's old
	 * text. Once no dot remains, the last part is written into every remaining field, so "1.2"
	 * shows as 1.2.2.2. A non-numeric part such as "x" becomes "0." and is rejected.
	 */
	public void setConfigBeanToUI(ConfigurationBean sc) {
		String ip4 = "";
		String ip = "";
		// IP field
		ip4 = sc.getIP();
		for (int j = 0; j < 4; j++) {
			if (ip4.indexOf('.') > 0) {
				ip = ip4.substring(0, ip4.indexOf('.'));
				ip = keepDigitAndDot(ip);
				if (isValidIPNum(ip))
					txtIP[j].setText(ip);
				ip4 = ip4.substring(ip4.indexOf('.') + 1);
			} else {
				ip = ip4.substring(0, ip4.length());
				ip = keepDigitAndDot(ip);
				if (isValidIPNum(ip))
					txtIP[j].setText(ip);
			}
		}
		// Port Base Field
		txtPB.setText(Integer.toString(sc.getPortBase()));
		// PIN field
		pwfPIN.setText(sc.getPIN());
		txtStatus.setText(sc.getStatus());
	}

	/**
	 * Joins the octet texts with dots as they stand, so empty fields give forms like "10..0.1". A
	 * port base that is not an integer falls back to the value a fresh ConfigurationBean holds,
	 * read before setBean overwrites it.
	 */
	public ConfigurationBean getConfigBeanFromUI() {
		ConfigurationBean sc = new ConfigurationBean();
		String strIP = new StringBuffer().append(txtIP[0].getText()).append(".").append(txtIP[1].getText()).append(".")
				.append(txtIP[2].getText()).append(".").append(txtIP[3].getText()).toString().trim();
		String strPB = txtPB.getText();
		int portBase;
		try {
			portBase = Integer.parseInt(strPB);
		} catch (NumberFormatException e) {
			portBase = sc.getPortBase();
		}
		char[] charPIN = pwfPIN.getPassword();
		String strPIN = new String(charPIN);
		String strStatus = txtStatus.getText();
		sc.setBean(strIP, portBase, strPIN, strStatus);
		return sc;
	}

	private void initialize() {
		this.pnlIP = new JPanel();
		this.pnlPB = new JPanel();
		this.pnlPIN = new JPanel();
		this.pnlStatus = new JPanel();

		this.lblIP = new JLabel();
		this.lblPB = new JLabel();
		this.lblPIN = new JLabel();
		this.lblStatus = new JLabel();

		this.txtPB = new JTextField();
		this.pwfPIN = new JPasswordField();
		this.txtStatus = new JTextField();
		this.btnTest = new JButton();
		this.txtIP = new JTextField[4];

		FlowLayout flowLayout = new FlowLayout();
		flowLayout.setAlignment(FlowLayout.LEFT);

		txtPB.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), "",
				TitledBorder.LEFT, TitledBorder.TOP, Font.getFont("Aharoni"), Color.blue));

		for (int i = 0; i < 4; i++) {
			txtIP[i] = new JTextField();
		}
		// Replaces the PIN field created above; this 19-column instance is the one that gets
		// listeners and is added to the panel.
		pwfPIN = new JPasswordField(19);
		pwfPIN.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), "",
				TitledBorder.LEFT, TitledBorder.TOP, Font.getFont("Aharoni"), Color.blue));

		txtStatus = new JTextField(20);

		lblIP = new JLabel(strIPLabel + "  ");
		lblPB = new JLabel(strProtBaseLabel + "  ");
		lblPIN = new JLabel(strPINLabel + "            ");
		lblStatus = new JLabel(strStatusLabel + "       ");
		btnTest = new JButton(strTestButton);

		this.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), strGroup,
				TitledBorder.LEFT, TitledBorder.TOP, Font.getFont("Aharoni"), Color.BLUE));
		this.setLayout(new GridLayout(4, 1));
		this.pnlIP.setLayout(flowLayout);
		this.pnlPB.setLayout(flowLayout);
		this.pnlPIN.setLayout(flowLayout);
		this.pnlStatus.setLayout(flowLayout);

		Dimension d = new Dimension(50, 25);
		txtIP[0].setColumns(4);
		txtIP[0].addKeyListener(this);
		txtIP[0].setPreferredSize(d);
		txtIP[1].setColumns(4);
		txtIP[1].addKeyListener(this);
		txtIP[1].setPreferredSize(d);
		txtIP[2].setColumns(4);
		txtIP[2].addKeyListener(this);
		txtIP[2].setPreferredSize(d);
		txtIP[3].setColumns(4);
		txtIP[3].addKeyListener(this);
		txtIP[3].setPreferredSize(d);
		txtPB.setPreferredSize(d);
		txtPB.setColumns(6);
		txtPB.addKeyListener(this);
		pwfPIN.addKeyListener(this);
		pwfPIN.setPreferredSize(d);
		btnTest.addActionListener(this);
		txtStatus.setPreferredSize(d);
		txtStatus.setEditable(false);

		pnlIP.add(lblIP);
		pnlIP.add(txtIP[0]);
		pnlIP.add(txtIP[1]);
		pnlIP.add(txtIP[2]);
		pnlIP.add(txtIP[3]);

		pnlPB.add(lblPB);
		pnlPB.add(txtPB);
		pnlPIN.add(lblPIN);
		pnlPIN.add(pwfPIN);

		pnlStatus.add(lblStatus);
		pnlStatus.add(txtStatus);
		pnlStatus.add(btnTest);

		this.add(pnlIP);
		this.add(pnlPB);
		this.add(pnlPIN);
		this.add(pnlStatus);
	}

	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == btnTest) {
			respondToBTNTest();
		}
	}

	public void keyPressed(KeyEvent ke) {
		if (ke.getSource() == txtIP[0]) {
			respondToTXTIPPressed(ke, 0);
		} else if (ke.getSource() == txtIP[1]) {
			respondToTXTIPPressed(ke, 1);
		} else if (ke.getSource() == txtIP[2]) {
			respondToTXTIPPressed(ke, 2);
		} else if (ke.getSource() == txtIP[3]) {
			respondToTXTIPPressed(ke, 3);
		}
	}

	public void keyReleased(KeyEvent ke) {
		if (ke.getSource() == txtIP[0]) {
			respondToTXTIPReleased(ke, 0, 0);
		} else if (ke.getSource() == txtIP[1]) {
			respondToTXTIPReleased(ke, 1, 0);
		} else if (ke.getSource() == txtIP[2]) {
			respondToTXTIPReleased(ke, 2, 0);
		} else if (ke.getSource() == txtIP[3]) {
			respondToTXTIPReleased(ke, 3, 0);
		}
	}

	public void keyTyped(KeyEvent ke) {

	}

	/**
	 * The status text depends only on what TRSupervisorFrame.invokeConnected returns for this
	 * panel.
	 */
	public void respondToBTNTest() {
		if (TRSupervisorFrame.invokeConnected(this))
			txtStatus.setText("Connceted!");
		else
			txtStatus.setText("Disconnected!");

	}

	/**
	 * Runs before the key changes the text, so caret and selection are as they were. Backspace,
	 * Left and Right away from the edge leave isMove at its previous value; only other keys clear
	 * it.
	 */
	private void respondToTXTIPPressed(KeyEvent ke, int i) {
		if (ke.getKeyCode() == KeyEvent.VK_BACK_SPACE) {
			if (txtIP[i].getCaretPosition() == 0 && txtIP[i].getSelectedText() == null) {
				isMove = true;
			}
		} else if (ke.getKeyCode() == KeyEvent.VK_LEFT) {
			if (txtIP[i].getCaretPosition() == 0 && txtIP[i].getSelectedText() == null) {
				isMove = true;
			}
		} else if (ke.getKeyCode() == KeyEvent.VK_RIGHT && txtIP[i].getSelectedText() == null) {
			if (txtIP[i].getCaretPosition() == txtIP[i].getText().length()) {
				isMove = true;
			}
		} else {
			isMove = false;
		}
		if (ke.isControlDown() && ke.getKeyCode() == KeyEvent.VK_V) {
			isPaste = true;
		} else {
			isPaste = false;
		}

		if (!isPaste && (ke.isControlDown() || ke.isAltDown() || ke.isShiftDown() || ke.isAltGraphDown())) {
			isFunc = true;
		} else {
			isFunc = false;
		}
	}

	/**
	 * Normalises field i and every later field from their combined text, then places focus.
	 * Returns 0 when skipped for a modifier, Up or Down, or when an edge key only moved focus, and
	 * 1 otherwise.
	 */
	private int respondToTXTIPReleased(KeyEvent ke, int i, int j) {
		if (!isFunc && ke.getKeyCode() != KeyEvent.VK_UP && ke.getKeyCode() != KeyEvent.VK_DOWN) {
			String tmpStr = "";
			String fillStr = "";
			boolean isJump = true;
			int indexDot = 0;

			int caret = txtIP[i].getCaretPosition();
			if (txtIP[i].getSelectedText() != null && !isPaste) {
				txtIP[i].setText(txtIP[i].getText().replaceAll(txtIP[i].getSelectedText(), ""));
			}

			if (tmpStr.length() >= 15) {
				tmpStr = tmpStr.substring(0, 15);
			}

			// Each field from i on contributes its digits and dots plus a separator; with i = 1
			// and fields 1 to 3 holding "12", "3", "45" this gives "12.3.45.".
			for (int k = i; k < 4; k++) {
				tmpStr = new StringBuffer().append(tmpStr).append(keepDigitAndDot(txtIP[k].getText().trim())).append(
						".").toString();
			}

			if (ke.getKeyCode() == KeyEvent.VK_BACK_SPACE) {
				tmpStr = tmpStr.substring(0, (tmpStr.length() - 1) > 0 ? tmpStr.length() - 1 : 0);
				if (isMove) {
					int cursor = (i + 4 - 1) % 4;
					txtIP[cursor].requestFocus();
					txtIP[cursor].setCaretPosition(txtIP[cursor].getText().trim().length());
					isMove = false;
					return 0;
				}
			} else if (ke.getKeyCode() == KeyEvent.VK_DELETE) {

			} else if (ke.getKeyCode() == KeyEvent.VK_LEFT) {
				if (isMove) {
					int cursor = (i + 4 - 1) % 4;
					txtIP[cursor].requestFocus();
					txtIP[cursor].setCaretPosition(txtIP[cursor].getText().trim().length());
					isMove = false;
					return 0;
				}
			} else if (ke.getKeyCode() == KeyEvent.VK_RIGHT) {
				if (isMove) {
					int cursor = (i + 1) % 4;
					txtIP[cursor].requestFocus();
					txtIP[cursor].setCaretPosition(0);
					isMove = false;
					return 0;
				}
			}
			for (int k = i; k < 4; k++) {
				indexDot = tmpStr.indexOf(".");
				if (indexDot == 0) {
					tmpStr = new StringBuffer().append("0.").append(tmpStr.substring(1, tmpStr.length())).toString();
					indexDot++;
				}

				if (indexDot > 0) {
					fillStr = tmpStr.substring(0, indexDot < 3 ? indexDot : 3);
					// Decides isJump: values 100 to 255 keep focus only while the caret is before
					// position 3, and values 1 to 99 in the edited field always keep it. A zero,
					// or an over-255 value that was trimmed, lets focus advance.
					if (Integer.parseInt(fillStr) > 255) {
						fillStr = tmpStr.substring(0, fillStr.length() - 1);
					} else if (Integer.parseInt(fillStr) >= 100) {
						if (caret < 3) {
							isJump = false;
						}
					} else if (Integer.parseInt(fillStr) == 0) {
						fillStr = "0";
					} else if (k == i) {
						isJump = false;
					}

					// fillStr is a prefix of tmpStr, so this removes it from the front; dropping
					// the next dot lets any leftover digits join the following octet.
					tmpStr = tmpStr.replaceFirst(fillStr, "");

					int tmpindexDot = tmpStr.indexOf('.');
					if (tmpindexDot > 0) {
						tmpStr = new StringBuffer().append(tmpStr.substring(0, tmpindexDot)).append(
								tmpStr.substring(tmpindexDot + 1, tmpStr.length())).toString();
					} else if (tmpindexDot == 0) {
						tmpStr = tmpStr.substring(1, tmpStr.length());
					}
				} else { // Fill last segement
					fillStr = tmpStr.substring(0, (tmpStr.length()) < 3 ? tmpStr.length() : 3);
					if (fillStr.equals("") || Integer.parseInt(fillStr) == 0) {
						fillStr = "0";
					} else if (Integer.parseInt(fillStr) > 255) {
						fillStr = tmpStr.substring(0, (indexDot - 1) > 0 ? indexDot - 1 : 2);
					} else if (Integer.parseInt(fillStr) >= 100) {
						if (caret < 3) {
							isJump = false;
						}
					} else if (k == i) {
						isJump = false;
					}
					tmpStr = tmpStr.replaceFirst(fillStr, "");
				}

				// Arrows, other action keys, Backspace and Delete never rewrite fields; for other
				// keys the octet is reparsed, so "007" shows as 7.
				if (!(ke.isActionKey() || ke.getKeyCode() == KeyEvent.VK_BACK_SPACE || ke.getKeyCode() == KeyEvent.VK_DELETE)) {
					txtIP[k].setText(Integer.toString(Integer.parseInt(fillStr)));
				}
			}
			// Focus advances, wrapping from field 3 to field 0, after a completed octet or a typed
			// dot; otherwise the caret is restored, clamped to the possibly shorter text.
			if (isPaste) {
				txtIP[i].requestFocus();
				txtIP[i].selectAll();
			} else if ((isJump && !(ke.isActionKey() || ke.getKeyCode() == KeyEvent.VK_BACK_SPACE || ke.getKeyCode() == KeyEvent.VK_DELETE))
					|| (!isJump && ke.getKeyChar() == '.')) {
				txtIP[(i + 1) % 4].requestFocus();
				txtIP[(i + 1) % 4].setCaretPosition(0);
				txtIP[(i + 1) % 4].selectAll();
				isJump = false;
			} else {
				txtIP[i].setCaretPosition(caret <= txtIP[i].getText().length() ? caret : txtIP[i].getText().length());
			}
			return 1;
		}
		return 0;
	}

	/**
	 * Accepts only strings of digits whose value is at most 255; an empty or over-long digit
	 * string makes Integer.parseInt throw NumberFormatException.
	 */
	private boolean isValidIPNum(String ip) {
		for (int k = 0; k < ip.length(); k++) {
			if (!Character.isDigit(ip.charAt(k))) {
				return false;
			}
		}
		if (Integer.parseInt(ip) > 255) {
			return false;
		}
		return true;
	}

	/**
	 * Keeps digits and dots in order, so "a1.b2" gives "1.2"; when nothing is kept it returns
	 * "0.", which later parsing reads as a zero octet.
	 */
	private String keepDigitAndDot(String ip) {
		int length = ip.length();
		int i = 0;
		char tmpChar = ' ';
		String tmpStr = "";
		for (i = 0; i < length; i++) {
			tmpChar = ip.charAt(i);
			if (Character.isDigit(tmpChar) || tmpChar == '.') {
				tmpStr = new StringBuffer().append(tmpStr).append(Character.toString(tmpChar)).toString();
			}
		}
		if (tmpStr.equals("")) {
			tmpStr = "0.";
		}
		return tmpStr;
	}
}
