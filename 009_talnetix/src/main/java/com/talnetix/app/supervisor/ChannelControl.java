/*
 * Builds one row of a channel grid: an id label, record, monitor and note icon buttons, and a
 * read-only extension field, laid out left to right in a 330 by 30 panel. Button clicks go through
 * actionPerformed to the respondTo methods, which pass this control to static TRSupervisorFrame
 * methods. The recordOn and monitorOn flags and the button icons change only when
 * setBtnRecordOn/Off or setBtnMonitorOn/Off are called. Monitor and note stay disabled until
 * setBtnRecordOn enables them, and setBtnRecordOff disables them again.
 */
package com.talnetix.app.supervisor;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.apache.log4j.Logger;

public class ChannelControl extends JPanel implements ActionListener {

	private JLabel lblId = null;
	
	private JButton btnRecord = null;
	
	private JButton btnMonitor = null;
	
	private JButton btnNote = null;
	
	private JTextField txtExtension = null;

	private Icon imgicoRecordOn = null;
	
	private Icon imgicoRecordOff = null;
	
	private Icon imgicoMonitorOn = null;
	
	private Icon imgicoMonitorOff = null;
	
	private Icon imgicoNote = null;
	
	private static final String Res = "images/";
	
    static Logger logger = Logger.getLogger(TRSupervisorFrame.class);
	
	/**
	 * Read through isMonitrorOn and isRecordOn; clicks alone never change these flags.
	 */
	private boolean monitorOn = false;
	
	private boolean recordOn = false;
	
	/**
	 * Preferred width and height of the whole row in pixels, set at the end of initialize.
	 */
	private static final int Weight = 330;
	
	private static final int Hight = 30;
	
	private static final long serialVersionUID = 0L;
	
	/**
	 * Extra pixels added to both icon dimensions so the icon does not touch the button edge.
	 */
	private static final int BtnIconMargin = 6;
	
    public boolean isRecordOn(){ return recordOn; }
	
	public boolean isMonitrorOn(){ return monitorOn;};
	
	private int Id = 0;
	
	/**
	 * Stores the channel number used by setChannelExtension and shows it in the label.
	 */
	public void setId(int id){ 
		Id = id;
		
		String strId = Integer.toString(id);
		
		// Any id up to 9, including negative values, gets two leading spaces so single-digit ids
		// line up with two-digit ones: 7 shows as "  7", while 12 shows as "12".
		lblId.setText((id <=9)?"  "+strId:strId);
	}
	
	public int getId(){ return Id; }
	
	public ChannelControl(){
		super();
		initialize();
	}
	
	public void setIcoBtnRecordOff(){
		// The button's preferred size follows its icon: a 24 by 24 icon gives a 30 by 30 button.
		// The other setIco methods size their buttons the same way.
		Dimension dim = new Dimension(imgicoRecordOff.getIconWidth()+BtnIconMargin,imgicoRecordOff.getIconHeight()+BtnIconMargin);
		btnRecord.setIcon(imgicoRecordOff);
		btnRecord.setPreferredSize(dim);
	}
	
	public void setIcoBtnRecordOn(){
		Dimension dim = new Dimension(imgicoRecordOn.getIconWidth()+BtnIconMargin,imgicoRecordOn.getIconHeight()+BtnIconMargin);
		btnRecord.setIcon(imgicoRecordOn);
		btnRecord.setPreferredSize(dim);
	}
	
	public void setIcoBtnMonitorOff(){
		Dimension dim = new Dimension(imgicoMonitorOff.getIconWidth()+BtnIconMargin,imgicoMonitorOff.getIconHeight()+BtnIconMargin);
		btnMonitor.setIcon(imgicoMonitorOff);
		btnMonitor.setPreferredSize(dim);
	}
	
	public void setIcoBtnMonitorOn(){
		Dimension dim = new Dimension(imgicoMonitorOn.getIconWidth()+BtnIconMargin,imgicoMonitorOn.getIconHeight()+BtnIconMargin);
		btnMonitor.setIcon(imgicoMonitorOn);
		btnMonitor.setPreferredSize(dim);
	}
	
	public void setIcoBtnNote(){
		Dimension dim = new Dimension(imgicoNote.getIconWidth()+BtnIconMargin,imgicoNote.getIconHeight()+BtnIconMargin);
		btnNote.setIcon(imgicoNote);
		btnNote.setPreferredSize(dim);
	}
	
	public void actionPerformed(ActionEvent e) {
		// Dispatches by comparing object identity with each button, so only events from this
		// control's own buttons are handled.
		if(e.getSource() == this.btnRecord)
			respondToBTNRecord();
		else if (e.getSource() == this.btnMonitor)
			respondToBTNMonitor();
		else if (e.getSource() == this.btnNote)
			respondToBTNNotes();
	}
	
	// set channel extension
	public void setChannelExtension(){
		// Uses the current Id, so setId must run first; otherwise the settings for channel 0 are
		// shown.
		txtExtension.setText(TRSupervisorFrame.getAnalogChannelSettings(this.Id).getExtension());
	}
	
	private void initialize(){
		btnMonitor = new JButton();
		
		btnNote = new JButton();
		
		btnRecord = new JButton();
		
		// Shows "None" at 20 columns until setChannelExtension replaces the text. It is made
		// read-only below.
		txtExtension = new JTextField("None",20);
		
		lblId = new JLabel();
		
		imgicoRecordOn = new ImageIcon(Res+"RecordOn.jpg");
		
		imgicoRecordOff = new ImageIcon(Res+"RecordOff.jpg");
		
		imgicoMonitorOn = new ImageIcon(Res+"MonitorOn.jpg");
		
		imgicoMonitorOff = new ImageIcon(Res+"MonitorOff.jpg");
		
		imgicoNote = new ImageIcon(Res+"Note.jpg");
		
		btnRecord.addActionListener(this);
		
		btnMonitor.addActionListener(this);
		
		btnNote.addActionListener(this);
		
		
		// Monitor and note have no use until recording is on, so they start disabled.
		btnMonitor.setEnabled(false);
		
		btnNote.setEnabled(false);
		
		txtExtension.setEditable(false);
		
		//channel's setting
		add(lblId);
		
		add(btnRecord);
		
		add(btnMonitor);
		
		add(btnNote);
		
		add(txtExtension);

		// These calls need the icons and buttons created above, because each one reads the icon
		// size and sets it on a button.
		setIcoBtnMonitorOff();
		
		setIcoBtnRecordOff();
		
		setIcoBtnNote();
		
		setPreferredSize(new Dimension(Weight,Hight));
		
		FlowLayout f = new FlowLayout();
		
		f.setAlignment(FlowLayout.LEFT);
		
		setLayout(f);
		
	}
	
	//Set btnrecord to off, btn will become disable
	public void setBtnRecordOff(){
		
		// Turning recording off also resets the monitor icon and disables monitor and note,
		// returning the row to its initial look.
		setIcoBtnRecordOff();
		
		setIcoBtnMonitorOff();
		
		btnMonitor.setEnabled(false);
		
		btnNote.setEnabled(false);
		
		recordOn = false;
	}
	
	//Set btnrecord to on, btn will become able
	public void setBtnRecordOn(){
		setIcoBtnRecordOn();
		
		btnMonitor.setEnabled(true);
		
		btnNote.setEnabled(true);
	
		recordOn = true;
	}
	
	//change monitor button's icon to off
	public void setBtnMonitorOff(){
		
		setIcoBtnMonitorOff();
		
		monitorOn = false;
	}
	
	//change monitor button's icon to on
	public void setBtnMonitorOn(){
		
		setIcoBtnMonitorOn();
		
		monitorOn = true;
	}
	
	/**
	 * Only passes this control to the frame; any change in icon or state comes back through the
	 * setBtn methods.
	 */
	public void respondToBTNRecord(){
		// notify parent to invoke recording
		TRSupervisorFrame.invokeRecording(this);

	}
	
	public void respondToBTNMonitor(){
		// notify parent to invoke monitoring
		TRSupervisorFrame.invokeMonitoring(this);

	}
	
	public void respondToBTNNotes(){
		// notify parent to invoke adding notes
		TRSupervisorFrame.invokeAddNote(this);
		
	}
	
}
