/*
 * Builds a titled "Notes" panel with a pale yellow, line-wrapping text area and a Clear button
 * placed below it. A key listener on the text area cuts its content to the first 256 characters,
 * and the Clear button empties the area and gives it focus again. Other code reads the text
 * through getAreaText or empties it through cleanTextArea. Blank labels placed at the north, west
 * and east edges and inside the south panel only add spacing around the text area and the button.
 */
package com.talnetix.app.supervisor;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.border.TitledBorder;

public class NoteAreaControl extends JPanel implements KeyListener,ActionListener {
	
	private static final long serialVersionUID = 6L;
	
	private JTextArea txtNotes = null;
  
	private JButton btnClear = null;
	
	private JPanel pnlClear = null;
	
	
	private static final String NoteGroup = "Notes";
	
	private static final String ClearButton = "Clear";
	
	
	public void cleanTextArea(){ txtNotes.setText(""); }
	
	public NoteAreaControl(){
		super();
		initialize();		
	}
	
	private void initialize(){
		pnlClear = new JPanel();
		
		txtNotes = new JTextArea();
		
		btnClear = new JButton(ClearButton);
		
		// Wrapping long lines keeps the text inside the panel width, so no horizontal scrolling is
		// needed.
		txtNotes.setLineWrap(true);
		
		txtNotes.addKeyListener(this);
		txtNotes.setBackground(new Color(255,255,180));
		
		txtNotes.setBorder(BorderFactory.createTitledBorder(
							BorderFactory.createEtchedBorder(),
							"",
							TitledBorder.LEFT,
							TitledBorder.TOP,
							Font.getFont("Aharoni"),
							Color.BLUE)); 
		
        //set layout manager and border for paenl containing JTextArea and JButton
		pnlClear.setLayout(new BorderLayout());
		
		this.setLayout(new BorderLayout());
		
		this.add(BorderLayout.CENTER,txtNotes);

		this.setBorder(BorderFactory.createTitledBorder(
						BorderFactory.createEtchedBorder(),
                        NoteGroup,
                        TitledBorder.LEFT,
                        TitledBorder.TOP,
                        Font.getFont("Aharoni"),
                        Color.BLUE));
		
        /////////////////////////////////////////
        //contruct Clear button and panel at tke south
		btnClear.addActionListener(this);
		
		
		// Holds a one-space label and the Clear button in a FlowLayout, which moves the button in
		// from the left edge of the south panel.
		JPanel tempPnl = new JPanel();
		
		JLabel templbl1 = new JLabel("    ");
		
		JLabel templbl2 = new JLabel("   ");
		
		JLabel templbl3 = new JLabel("   ");
		
		JLabel templbl4 = new JLabel("    ");
		
		JLabel templbl5 = new JLabel(" ");
		
		// Only the height matters here: 30 pixels of empty space above the text area. templbl4
		// below adds a 15 pixel gap above the button.
		templbl1.setPreferredSize(new Dimension(1,30));
		
		templbl4.setPreferredSize(new Dimension(1,15));
		
		tempPnl.setLayout(new FlowLayout());
		
		tempPnl.add(templbl5);
		
		tempPnl.add(btnClear);
		
		pnlClear.add(BorderLayout.WEST,tempPnl);
		
		this.add(BorderLayout.NORTH,templbl1);
		
		this.add(BorderLayout.WEST,templbl2);
		
		this.add(BorderLayout.EAST,templbl3);
	
		pnlClear.add(BorderLayout.NORTH,templbl4);
		
		this.add(BorderLayout.SOUTH,pnlClear);
		
	}

	/**
	 * On key press the new character is not yet in the document, so this check mainly works when
	 * called again from keyReleased.
	 */
	public void keyPressed(KeyEvent ke){
		
		//If the length of txtNotes text is more than 256,
		//keep only the first 256 charactors.
		if (txtNotes.getText().length() > 256){
			// Text of 257 characters or more is cut to characters 0 to 255, which drops whatever
			// was typed past the limit.
			txtNotes.setText(txtNotes.getText().substring(0,256));
		}
		
	}
	/**
	 * Running the length check after the key is released catches the character that the press just
	 * inserted.
	 */
	public void keyReleased(KeyEvent ke){ keyPressed(ke); }
	
	public void keyTyped(KeyEvent ke){}
	
	public void actionPerformed(ActionEvent e){
		if (e.getSource() == btnClear)
			respondToBTNClear();
	}
	
	public String getAreaText(){
		return txtNotes.getText();
	}
	
	private void respondToBTNClear(){
		txtNotes.setText("");
		 // Returning focus to the area lets the user start typing right after clearing.
		 txtNotes.requestFocus();
	}
}
