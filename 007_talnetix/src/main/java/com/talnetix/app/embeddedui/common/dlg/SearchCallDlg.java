/*
 * Shows a dialog for choosing which calls to add to a list. Check boxes turn date, time and number
 * filters on or off, and three selectors pick tag, direction and channel. The constructor builds a
 * grid-bag form, fills it from the criteria it is given (or a new one), and sets up a TabSequence
 * so the up and down keys move focus. trKeyPressed handles the select key on the three buttons,
 * checks times and dates, and hides the dialog with one outcome flag set. The caller then reads
 * isSearchPressed or isSearchCDPressed and calls getSearchCriteria, which copies the form back
 * into the criteria object held since construction.
 */
package com.talnetix.app.embeddedui.common.dlg;

import com.talnetix.app.embeddedui.common.EmbedConstants;
import com.talnetix.app.embeddedui.common.SwAnyNumberField;
import com.talnetix.app.embeddedui.common.SwButton;
import com.talnetix.app.embeddedui.common.SwCheckbox;
import com.talnetix.app.embeddedui.common.SwDateField;
import com.talnetix.app.embeddedui.common.SwDlg;
import com.talnetix.app.embeddedui.common.SwTextField;
import com.talnetix.app.embeddedui.common.SwTimeField;
import com.talnetix.app.embeddedui.common.event.TRKeyEvent;
import com.talnetix.app.embeddedui.common.event.TRKeyListener;
import com.talnetix.app.embeddedui.common.util.LabelGenerator;
import com.talnetix.app.embeddedui.common.util.TabSequence;
import com.talnetix.base.pmodel.SearchCriteria;
import com.talnetix.tech.util.Messages;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Receives its own navigation keys through TRKeyListener and item events from its three check
 * boxes through ItemListener.
 */
public class SearchCallDlg extends SwDlg implements TRKeyListener, ItemListener {
	
	private SwButton btnSearchCD;
	private SwButton btnSearch;
	private SwButton btnCancel;
	
	private SwCheckbox chkDate;
	private SwCheckbox chkTime;
	private SwCheckbox chkNumber;
	
	private SwDateField txtFromDate;
	private SwDateField txtToDate;
	private SwTimeField txtFromTime;
	private SwTimeField txtToTime;
	private SwAnyNumberField txtNumber; 
	private SwTextField txtTag;
	private SwTextField txtDirection;
	private SwTextField txtChannel;
	
	private TabSequence tabSequence;
	
	/**
	 * Outcome flags. Every select key clears all three, then sets at most one of them before the
	 * dialog hides, so a later Cancel reports no search.
	 */
	private boolean boolSearch = false;
	private boolean boolSearchCD = false;
	private boolean boolCancel = false;
	/**
	 * The criteria object is edited in place: it is read into the fields at construction and
	 * written back by getSearchCriteria.
	 */
	private SearchCriteria searchCriteria;

	public SearchCallDlg(Frame owner, SearchCriteria criteria) {
		super(owner, Messages.getTitleString("SearchCallDlg.Add_calls_to_list_1"));
		setSize(520, 220);
		
		searchCriteria = criteria;
		if(searchCriteria==null)
			searchCriteria = new SearchCriteria(1000);
		// The row cap is set to 1000 even when the criteria passed in carried a different limit.
		searchCriteria.setMaxRows(1000);
		

	    GridBagLayout gridbag = new GridBagLayout();
	    // One constraints object is reused for every component. GridBagLayout.setConstraints
	    // stores a copy, so later changes to c don't alter components already registered.
	    GridBagConstraints c = new GridBagConstraints();
	    c.fill = GridBagConstraints.BOTH;
	    c.weightx = 1.0;
	
	    // Each form row is a 17-wide first cell, then 10-wide cells, ending in a REMAINDER cell
	    // that closes the row. Placement follows the order in which components are added to
	    // topPanel, not the order in which constraints are set here.
	    c.gridwidth = 17;
	    c.insets = new Insets(8, 10, 2, 2); 
		chkDate = new SwCheckbox(
				Messages.getString("SearchCallDlg.Date_2"));
		chkDate.addItemListener(this);
		gridbag.setConstraints(chkDate, c);
		
		c.gridwidth = 10;
	    c.insets = new Insets(8, 2, 2, 2);
		txtFromDate = new SwDateField();
		gridbag.setConstraints(txtFromDate, c);
		
	    txtFromTime =  new SwTimeField();
	    gridbag.setConstraints(txtFromTime, c);
		
		c.gridwidth = GridBagConstraints.REMAINDER;
	    c.insets = new Insets(8, 2, 2, 10);
		
		txtToDate =  new SwDateField();
		gridbag.setConstraints(txtToDate, c);
		
		txtToTime =  new SwTimeField();
	    gridbag.setConstraints(txtToTime, c);

	    c.gridwidth = 17;
	    c.insets = new Insets(2, 10, 2, 2);    

	    chkTime= new SwCheckbox(
	    Messages.getString("SearchCallDlg.Time_3"));	    
	    chkNumber= new SwCheckbox(
	    Messages.getString("SearchCallDlg.Number_4"));
	    chkTime.addItemListener(this);
	    chkNumber.addItemListener(this);
	    gridbag.setConstraints(chkTime, c);
	    gridbag.setConstraints(chkNumber, c);	    
	    
	
		c.gridwidth = 10;
	    c.insets = new Insets(2, 2, 2, 2);
		
		c.gridwidth = GridBagConstraints.REMAINDER;
	    c.insets = new Insets(2, 2, 2, 10);

	    
	    txtNumber = new SwAnyNumberField(16);
	    txtNumber.setClearOnFirstkeyStroke(true);
	    gridbag.setConstraints(txtNumber, c);
	    
	    // The three selectors take their choices from EmbedConstants lists. Their constraints are
	    // set below, interleaved with the buttons.
	    txtDirection = new SwTextField(EmbedConstants.getCALL_DIRECTION(),.5F);
	    txtTag = new SwTextField(EmbedConstants.getTAG_UNTAG(),.5F);
	    txtChannel = new SwTextField(EmbedConstants.getCHANNELS(),.5F);
	    
		c.gridwidth = 17;
	    c.insets = new Insets(5, 10, 0, 2);   
	    gridbag.setConstraints(txtTag, c);
	    
	    // makeButton registers the current constraints for each button. The buttons are later put
	    // in buttonPanel, whose default FlowLayout ignores them, so only the 130x27 preferred size
	    // takes effect.
	    btnSearchCD = makeButton(Messages.getString("SearchCallDlg.Search_CD_5"), gridbag, c);
	    
	    c.insets = new Insets(5, 10, 0, 2);   
	    c.gridwidth = 10;
	    gridbag.setConstraints(txtDirection, c);
	    
	    btnSearch = makeButton(Messages.getString("SearchCallDlg.Search_6"), gridbag, c);

	    c.insets = new Insets(5, 10, 0, 10);	    
	    c.gridwidth = GridBagConstraints.REMAINDER;
	    gridbag.setConstraints(txtChannel, c);  
	    
	    btnCancel = makeButton(Messages.getString("SearchCallDlg.Cancel_7"), gridbag, c);
	    btnCancel.setCancelButton(true);		
	    
	    c.insets = new Insets(10,0, 2, 0);
	    c.gridwidth = 10;
		// The two dash labels sit between the from and to fields of the date row and of the time
		// row.
		JLabel lblSeparator = new JLabel("-");
	    gridbag.setConstraints(lblSeparator, c);
	    
	    c.insets = new Insets(2,0, 2, 0);
	    c.gridwidth = 17;
		JLabel lblSeparator2 = new JLabel("-");
	    gridbag.setConstraints(lblSeparator2, c);	    
	    
	    
	    if(searchCriteria==null) {
	    	// Set Default values
	    	txtFromTime.setEnabled(true);
	    	chkDate.setSelected(false);
	    	chkTime.setSelected(false);
	    	chkNumber.setSelected(false);
	    	txtFromDate.setEnabled(false);
	    	txtToDate.setEnabled(false);
	    	txtFromTime.setEnabled(false);
	    	txtToTime.setEnabled(false);
	    	txtNumber.setEnabled(false);
	    	
	    } else {
	    	// If search criteria existed, then reload the fields
	    	loadFromCriteria();
	    }

		/*
		 * Reset the font so that the date is large so that you can read it
		 */ 
		txtToDate.resetFont(LabelGenerator.LARGE_VALUE);
		txtFromDate.resetFont(LabelGenerator.LARGE_VALUE);
		
	    Container contentPane = getContentPane();

		// The add order defines the grid. Row one holds the date check box, from date, dash and to
		// date; row two holds the same for time; row three holds the number check box and field;
		// row four holds tag, direction and channel.
		JPanel topPanel = new JPanel();
		topPanel.setLayout(gridbag);
		topPanel.add(chkDate);
	    topPanel.add(txtFromDate);
	    topPanel.add(lblSeparator);
	    topPanel.add(txtToDate);
	    topPanel.add(chkTime);
	    topPanel.add(txtFromTime);
	    topPanel.add(lblSeparator2);
	    topPanel.add(txtToTime);
	    topPanel.add(chkNumber);
	    topPanel.add(txtNumber);	    
	    topPanel.add(txtTag);
	    topPanel.add(txtDirection);
	    topPanel.add(txtChannel);
		contentPane.add(topPanel,BorderLayout.CENTER);

		
		JPanel buttonPanel = new JPanel();
		buttonPanel.add(btnSearchCD);
		buttonPanel.add(btnSearch);
		buttonPanel.add(btnCancel);
		getContentPane().add(buttonPanel,BorderLayout.SOUTH);

		
		// Routes this dialog's navigation keys to trKeyPressed.
		addNavigateListener(this);

		// Up and down step through this list in order: the date check box, the day, month and year
		// parts of both dates, the time check box, the hour and minute parts, number, the three
		// selectors, then the three buttons.
		tabSequence = new TabSequence();
		tabSequence.add(chkDate);
		tabSequence.add(txtFromDate.getDayField());
		tabSequence.add(txtFromDate.getMonthField());
		tabSequence.add(txtFromDate.getYearField());
		tabSequence.add(txtToDate.getDayField());
		tabSequence.add(txtToDate.getMonthField());
		tabSequence.add(txtToDate.getYearField());
		tabSequence.add(chkTime);
		tabSequence.add(txtFromTime.getHourField());
		tabSequence.add(txtFromTime.getMinuteField());
		tabSequence.add(txtToTime.getHourField());
		tabSequence.add(txtToTime.getMinuteField());
		tabSequence.add(chkNumber);
		tabSequence.add(txtNumber);
		tabSequence.add(txtTag);		
		tabSequence.add(txtDirection);		
		tabSequence.add(txtChannel);		
		tabSequence.add(btnSearchCD);
		tabSequence.add(btnSearch);
		tabSequence.add(btnCancel);
	}

	protected void setDefaultFocus() {
		// Focus starts on the date check box.
		chkDate.grabFocus();
	}

	/**
	 * Sets each check box, and whether its fields are enabled, to match the criteria. It then
	 * copies every value into its field whether or not that filter is on, so a value stays visible
	 * when its box is ticked again.
	 */
	private void loadFromCriteria() {
		if(searchCriteria.isSearchByDates()) {
			chkDate.setSelected(true);
	    	txtFromDate.setEnabled(true);
	    	txtToDate.setEnabled(true);
		} else {
			chkDate.setSelected(false);
	    	txtFromDate.setEnabled(false);
	    	txtToDate.setEnabled(false);
		}
		
		if(searchCriteria.isSearchByTimes()) {
			chkTime.setSelected(true);
	    	txtFromTime.setEnabled(true);
	    	txtToTime.setEnabled(true);			
		} else {
			chkTime.setSelected(false);
	    	txtFromTime.setEnabled(false);
	    	txtToTime.setEnabled(false);
		}

		if(searchCriteria.isNumberSearch()) {
			chkNumber.setSelected(true);
	    	txtNumber.setEnabled(true);
		} else {
			chkNumber.setSelected(false);
	    	txtNumber.setEnabled(false);
		}
		
		txtNumber.setText(searchCriteria.getPhoneNumber());
    	txtChannel.setTextByValue(searchCriteria.getChannel());
    	txtDirection.setTextByValue(searchCriteria.getCallDirection());
    	txtTag.setTextByValue(searchCriteria.getTagged());

    	// The criteria holds dates with hyphens while the date fields take dots. The escaped
    	// replacement makes replaceAll insert a literal dot.
    	txtFromDate.setDate(searchCriteria.getDateFrom().replaceAll("-", "\\."));
    	txtToDate.setDate(searchCriteria.getDateTo().replaceAll("-", "\\."));
    	
    	txtFromTime.setTime(searchCriteria.getStartTime());
    	txtToTime.setTime(searchCriteria.getEndTime());
    	
	}

	/**
	 * With the date box unticked any range passes. Otherwise the two date strings are compared as
	 * text, so the check relies on getDateStr giving a form whose text order matches date order.
	 * Equal dates pass.
	 */
	private boolean isValidDateCriteria() {
		if(!chkDate.isSelected())
			return true;
		
		if(txtFromDate.getDateStr().compareTo(txtToDate.getDateStr())>0) {
			return false;
		}
		
		return true;
	}

	/**
	 * With the time box unticked this always passes. Otherwise only equal from and to times are
	 * rejected; a start later than the end is accepted.
	 */
	private boolean isValidTimeCriteria() {
		if(!chkTime.isSelected())
			return true;
		
		if(txtFromTime.getTime().equals(txtToTime.getTime())) {
			return false;
		}
		
		return true;
	}

	/**
	 * Select acts on whichever button has focus; with focus anywhere else, all flags stay false
	 * and the dialog stays open. Both search buttons check time before date, so when both are
	 * invalid only the time message shows. After the message the method returns and the dialog
	 * stays visible.
	 */
	public void trKeyPressed(TRKeyEvent ne) {
		if(ne.isSelectKey()) {
			boolSearch = false;
			boolSearchCD = false;
			boolCancel = false;
			if(btnCancel.hasFocus()) {
				boolCancel = true;
				setVisible(false);
			} else if(btnSearch.hasFocus()) {
				if(!isValidTimeCriteria()) {
					MessageOkDlg dlg = new MessageOkDlg(this);
					dlg.setHeading(Messages.getString("SearchCallDlg.Invalid_Time_Critera_1"));
					dlg.setMessage(Messages.getString("SearchCallDlg.Times_must_be_different_!_2"));
					dlg.setVisible(true);
					return;
					
				}
				if(!isValidDateCriteria()) {
					MessageOkDlg dlg = new MessageOkDlg(this);
					dlg.setHeading(Messages.getString("SearchCallDlg.Invalid_Date_Critera_5"));
					dlg.setMessage(Messages.getString("SearchCallDlg.Start_Date_must_be_before_End_Date_6"));
					dlg.setVisible(true);
					return;
					
				}
				
				boolSearch = true;
				setVisible(false);
			} else if(btnSearchCD.hasFocus()) {
				if(!isValidTimeCriteria()) {
					MessageOkDlg dlg = new MessageOkDlg(this);
					dlg.setHeading(Messages.getString("SearchCallDlg.Invalid_Time_Critera_1"));
					dlg.setMessage(Messages.getString("SearchCallDlg.Times_must_be_different_!_2"));
					dlg.setVisible(true);
					return;
					
				}
				if(!isValidDateCriteria()) {
					MessageOkDlg dlg = new MessageOkDlg(this);
					dlg.setHeading(Messages.getString("SearchCallDlg.Invalid_Date_Critera_7"));
					dlg.setMessage(Messages.getString("SearchCallDlg.Start_Date_must_be_before_End_Date_8"));
					dlg.setVisible(true);
					return;
				}
				boolSearchCD = true;
				setVisible(false);
			}
		} else if(ne.isUpKey()) {
			// Up and down move along the tab sequence built in the constructor.
			tabSequence.tabUp();
		} else if(ne.isDownKey()) {
			tabSequence.tabDown();
		} else if(ne.isMenuKey()) {
			// The menu key moves focus to the button area rather than closing the dialog.
			tabSequence.tabToOkCancel();
		}
	}

	/**
	 * If the from date sorts after the to date, the two are passed in swapped order, so the stored
	 * range runs from the lower string to the higher. Every field is written even when its check
	 * box is off; the boolean passed with each value tells SearchCriteria whether to use it.
	 */
	public SearchCriteria getSearchCriteria(boolean useGMT) {
		if(txtFromDate.getDateStr().compareTo(txtToDate.getDateStr())>0)
			searchCriteria.setDateTimeRange(useGMT, chkDate.isSelected(), txtToDate.getDateStr(), txtFromDate.getDateStr(), chkTime.isSelected(), txtFromTime.getTime(), txtToTime.getTime());
		else
			searchCriteria.setDateTimeRange(useGMT, chkDate.isSelected(), txtFromDate.getDateStr(), txtToDate.getDateStr(), chkTime.isSelected(), txtFromTime.getTime(), txtToTime.getTime());
		
		searchCriteria.setPhoneNumber(chkNumber.isSelected(), txtNumber.getText());
		searchCriteria.setCallDirection(txtDirection.isSpecific(), txtDirection.getActualValue());
		searchCriteria.setChannel(txtChannel.isSpecific(), txtChannel.getActualValue());
		// Tag counts as a filter unless its selected value equals the ANY constant, whereas
		// direction and channel ask their own field through isSpecific.
		boolean useTag = !txtTag.getActualValue().equals(EmbedConstants.getANY());
		searchCriteria.setTagged(useTag, txtTag.getActualValue());
		
		return searchCriteria;
	}


	
	public boolean isSearchPressed() {
		return boolSearch;
	}

	public boolean isSearchCDPressed() {
		return boolSearchCD;
	}

	/**
	 * Keeps each field enabled only while its check box is ticked. Unticking Number also empties
	 * the number field, so getSearchCriteria later passes an empty string for it.
	 */
	public void itemStateChanged(ItemEvent ie) {
		if(ie.getSource()==chkDate) {
			txtFromDate.setEnabled(chkDate.isSelected());
			txtToDate.setEnabled(chkDate.isSelected());
		}
		if(ie.getSource()==chkTime) {
			txtFromTime.setEnabled(chkTime.isSelected());
			txtToTime.setEnabled(chkTime.isSelected());
		}
		if(ie.getSource()==chkNumber) {
			txtNumber.setEnabled(chkNumber.isSelected());
			if(!chkNumber.isSelected())
				txtNumber.setText("");
		}
	}
	
	/**
	 * Builds a button with a fixed 130x27 preferred size and registers a copy of the current
	 * constraints for it.
	 */
	protected SwButton makeButton(String name,
		    GridBagLayout gridbag,
		    GridBagConstraints c) {
		    SwButton button = new SwButton(name);
		button.setPreferredSize(new Dimension(130, 27));
		    gridbag.setConstraints(button, c);
		    return button;
		}	    
}
