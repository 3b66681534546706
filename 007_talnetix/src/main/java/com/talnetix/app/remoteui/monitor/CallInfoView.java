package com.talnetix.app.remoteui.monitor;

import com.talnetix.app.remoteui.common.LimitedTextArea;
import com.talnetix.tech.util.Messages;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Call Info panel.
 * It shows meta-data about the call (number, time, duration) and allows the user to add a 
 * note about the call.
 * 
 */
public class CallInfoView extends JPanel
{
    /**
     * Placeholder shown in every property label until a model is set, and again after clear().
     */
    private static final String BLANK = "-";

    private LimitedTextArea txtNotes;
    private JButton btnNotes;

    /* The label objects. */
    private JLabel lblNumber = new JLabel(BLANK);

    private JLabel lblCallDirection = new JLabel(BLANK);

    private JLabel lblStartTime = new JLabel(BLANK);

    private JLabel lblDuration = new JLabel(BLANK);

    private JLabel lblLineID = new JLabel(BLANK);

    private JLabel lblLineName = new JLabel(BLANK);

    public CallInfoView() {
        JPanel p = new JPanel();
        // Seven rows of label/value pairs: the heading row plus six properties. Adding a property
        // needs another row here.
        p.setLayout(new GridLayout(7, 2));
        p.setBorder(BorderFactory.createEmptyBorder(10, 20, 10, 10));

        // -- Heading --
        JLabel heading = new JLabel(Messages.getString("CallInfoView.Call_Properties_2"));
        heading.setFont(new Font("Dialog", Font.BOLD, 11));
        p.add(heading);
        // An empty cell keeps the heading alone in its row, so each property label lines up with
        // its value.
        p.add(new JLabel()); 

        // -- Properties --
        p.add(new JLabel(Messages.getString("CallInfoView.Number___4")));
        p.add(lblNumber);

        p.add(new JLabel(Messages.getString("CallInfoView.Call_Direction___5")));
        p.add(lblCallDirection);

        p.add(new JLabel(Messages.getString("CallInfoView.Start_Time___6")));
        p.add(lblStartTime);

        p.add(new JLabel(Messages.getString("CallInfoView.Duration___7")));
        p.add(lblDuration);

        p.add(new JLabel(Messages.getString("CallInfoView.Line_ID___8")));
        p.add(lblLineID);

        p.add(new JLabel(Messages.getString("CallInfoView.Line_Name___9")));
        p.add(lblLineName);

        JPanel notesPanel = createNotesPanel();
        
        // -- final arrangement --
        setLayout(new GridLayout(1, 2));
        // The property grid takes the left half and the notes panel the right, in the order they
        // are added.
        add(p);
        add(notesPanel);

    }

    private JPanel createNotesPanel() {
        JPanel notesPanel;
        btnNotes = new JButton(Messages.getString("CallInfoView.Add_Note_10"));
        btnNotes.setEnabled(false); // button only enabled when model set via setModel
        
        txtNotes = new LimitedTextArea(80, '\'');
        // The note area stays read-only until enableNotes(true) is called. setModel enables it but
        // does not make it editable.
        txtNotes.setEditable(false);
        txtNotes.setMaximumSize(new Dimension(280, 160));
        txtNotes.setBackground(new Color(255, 255, 188));
        txtNotes.setWrapStyleWord(true);
        txtNotes.setLineWrap(true); // new line wrap
        // -- Notes Panel --
        notesPanel = new JPanel();
        notesPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        notesPanel.setLayout(new BorderLayout());
        
        JPanel p = new JPanel();
        p.setLayout(new FlowLayout(FlowLayout.LEFT));
        p.add(btnNotes);        
        
        notesPanel.add(p, BorderLayout.NORTH);
        notesPanel.add(txtNotes, BorderLayout.CENTER);
        return notesPanel;
    }

    /** Method to set the call direction */
    public void setCallDirection(String direction) {
        lblCallDirection.setText(direction);
    }
    
    /** Method to add a duration value */
    public void setDuration(final String duration) {
        lblDuration.setText(duration);
    }
    
    /** Method to set the line number */
    public void setLineID(final String lineID) {
        lblLineID.setText(lineID);
    }
    
    /** Method to set the line description */
    public void setLineName(final String description) {
        lblLineName.setText(description);
    }
    
    /** Method to set the phone number of the call */
    public void setNumber(final String number) {
        lblNumber.setText(number);
    }
    
    /** Method to add the start time of the call */
    public void setStartTime(final String startTime) {
        lblStartTime.setText(startTime);
    }
    
    /** Clear the display and disable the notes button. */
    public void clear() {
        // -- Disable controls --
        btnNotes.setEnabled(false);
        
        // -- Clear number data --
        lblNumber.setText(BLANK);
        lblCallDirection.setText(BLANK);
        lblStartTime.setText(BLANK);
        lblDuration.setText(BLANK);
        lblLineID.setText(BLANK);
        lblLineName.setText(BLANK);
        
        // -- Clear notes data --
        txtNotes.setText("");  //$NON-NLS-1$
    }
    
    /**
     * cim must not be null, though its recording may be. With a null recording the button is still
     * enabled and every field shows an empty string rather than BLANK.
     */
    public void setModel(CallInfoModel cim) {
        // -- Enable controls --
        btnNotes.setEnabled(true);
        txtNotes.setEnabled(true);
        
        // -- Populate number data --
        setLineID(cim.getLineID());
        setLineName(cim.getDescription());
        setCallDirection(cim.getCallDirection());
        setStartTime(cim.getStartTime());
        setDuration(cim.getDuration());
        setNumber(cim.getNumber());
        
        // -- Populate notes data --
        setNotes(cim.getNote());
    }

    /** 
     * Enable or disable the note panel.
     */
    public void enableNotes(final boolean enable) {
        // Editable and enabled are set together, so a disabled note area cannot take input.
        txtNotes.setEditable(enable);
        txtNotes.setEnabled(enable);
        btnNotes.setEnabled(enable);
    }

    public String getNotes() {
        return txtNotes.getText();
    }

    public void setNotes(String notes) {
        txtNotes.setText(notes);
    }

    /** 
     * @return the "add note" button.
     */
    public JButton getBtnAddNotes() {
        // Callers attach their own action to this button; this view adds none.
        return btnNotes;
    }
}
