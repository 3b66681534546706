package com.talnetix.app.supervisor;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * Menu bar with File and Help menus on the west and a page navigator (<, page label, >) on the
 * east. Pages are counted from 0 internally and shown from 1.
 */
public class MenuBarControl extends JMenuBar implements ActionListener {

	/**
	 * The menu at top which contains btns like exit and skip to different pages.
	 */
	// page label: 
	private JLabel lblPage = null;
	
	// previous button
	private JButton btnPrev = null;
	
	// next button
	private JButton btnNext = null;
	
	// 主菜单(有File， Help等等菜单)
	private JMenuBar jmbMenu = null;
	
	// Configuration menu item
	private JMenuItem jmiConf = null;
	
	// exit menu item
	private JMenuItem  jmiExit = null;
	
	// about menu item
	private JMenuItem jmiAbout = null;
	
	// help menu item
	private JMenuItem jmiHelp = null;
	
	// website menu item
	private JMenuItem jmiWebsite = null;
	
	//菜单名string
	
	// File menu
	private static final String FileMenu = "File";
	
	// Configuration menu item
	private static final String ConfMenuItem = "Configuration";
	
	private static final String ExitfMenuItem = "Exit";
	
	private static final String HelpMenu = "Help";
	
	private static final String AboutMenuItem = "About";
	
	private static final String HelpMenuItem = "Help";
	
	private static final String WebsiteMenuItem = "Website";
	
	private static final String browserCommand = "Explorer ";
	
	private static final String webSite = "http://www.vendor.example/";
	
	/**
	 * Static, so every instance shares one frame. It must be set before paging or Exit is used,
	 * since showPage and dispose are called on it.
	 */
	private static TRSupervisorFrame sfTR;
	
	private JPanel pnlMBBtn = null;
  
	private int intChannels = 0,maxPage = 0,curPage = 0,max_chnls_per_page = 0;
	
	private static final long serialVersionUID = 2L;
	
	public MenuBarControl(){
		super();
		initialize();
	}
	
	/**
	 * Counts are set before initialize because initialize uses them for the page count and the
	 * Next button state.
	 */
	public MenuBarControl(int channelNums, int maxChnlsPerPage){
		super();
		setChannelNums(channelNums);
		setMaxCHNLSPerPage(maxChnlsPerPage);
		initialize();
	}
	
	public MenuBarControl(int channelNums, int maxChnlsPerPage,TRSupervisorFrame f){
		super();
		setChannelNums(channelNums);
		setMaxCHNLSPerPage(maxChnlsPerPage);
		setTRSF(f);
		initialize();
	}
	
	public static void setTRSF(TRSupervisorFrame f){
		sfTR = f;
	}
	
	public void setMaxCHNLSPerPage(int n){ this.max_chnls_per_page = n; }
	
	public void setChannelNums(int n){ intChannels = n; }

	/**
	 * maxPage is the last zero-based page index. A max_chnls_per_page of zero leaves a single
	 * page. For example, 25 channels at 10 per page gives 2, 20
	 * channels gives 1, and 0 channels gives -1.
	 */
	public void setMaxPage(int totalchannels){ 
		if (max_chnls_per_page == 0) { maxPage = 0; return; }
		int page = (totalchannels/max_chnls_per_page);
		
		maxPage = ((totalchannels%max_chnls_per_page)==0)?page-1:page;
	}
	
	public int getMaxPage(){ return maxPage; }
	
	/**
	 * No bounds check here. The button handlers keep curPage between 0 and maxPage.
	 */
	public void incPage(){ curPage++; } 
	
	public void decPage(){ curPage--; }
	
	public int getPage(){ return curPage; }	
	
	private void initialize(){
		this.lblPage = new JLabel();
		
		this.btnPrev = new JButton("<");
		
		this.btnNext = new JButton(">");
		
		this.pnlMBBtn = new JPanel();
		
		// 主菜单(有File， Help等等菜单)
		this.jmbMenu = new JMenuBar();
		
		Dimension dim = new Dimension(40,20);
		
		// set previous button
		this.btnPrev.setEnabled(false);
		this.btnPrev.setSize(dim);
		this.btnPrev.setPreferredSize(dim);
		this.btnPrev.setMaximumSize(dim);
		this.btnPrev.addActionListener(this);
		
		// set next button
		this.btnNext.setSize(dim);
		this.btnNext.setPreferredSize(dim);
		this.btnNext.setMaximumSize(dim);
		this.btnNext.addActionListener(this);
		
		// create File menu, Help menu and their menu items.
		
		// File menu
		JMenu menuFile = new JMenu(FileMenu);
		
		// Configuration menu item
		jmiConf = new JMenuItem(ConfMenuItem);
		// Exit menu item
		jmiExit = new JMenuItem(ExitfMenuItem);
		
		// add action listener
		jmiConf.addActionListener(this);
		jmiExit.addActionListener(this);
		
		menuFile.add(jmiConf);
		menuFile.addSeparator();
		menuFile.add(jmiExit);
		
		// Help menu
		JMenu menuHelp = new JMenu(HelpMenu);
		
		// about 菜单项
		jmiAbout = new JMenuItem(AboutMenuItem);
		
		// help
		jmiHelp = new JMenuItem(HelpMenuItem);
		
		// website
		jmiWebsite = new JMenuItem(WebsiteMenuItem);
		
		// add action listener
		jmiAbout.addActionListener(this);
		jmiHelp.addActionListener(this);
		jmiWebsite.addActionListener(this);
		
		menuHelp.add(jmiAbout);
		menuHelp.addSeparator();
		menuHelp.add(jmiHelp);
		menuHelp.addSeparator();
		menuHelp.add(jmiWebsite);
		
		// add page buttons and label to panel
		pnlMBBtn.add(btnPrev);
		pnlMBBtn.add(lblPage);
		pnlMBBtn.add(btnNext);
		
		// add menu to menubar
		jmbMenu.add(menuFile);
		jmbMenu.add(menuHelp);
		
		
		// add elements to menu bar
		setLayout(new BorderLayout());
		
		dim = new Dimension(640,30);
		setSize(dim);
		setPreferredSize(dim);
		setMaximumSize(dim);
		
		add(BorderLayout.WEST,jmbMenu);
		
		add(BorderLayout.EAST,pnlMBBtn);
		
		btnPrev.setEnabled(false);
		
		// Next is enabled only when the channels do not fit on one page.
		if(intChannels <= max_chnls_per_page)
			btnNext.setEnabled(false);
		else
			btnNext.setEnabled(true);
			
		setMaxPage(intChannels);
	
		// For example, 25 channels at 10 per page shows "  1/3  ".
		lblPage.setText("  "+Integer.toString(getPage()+1)+"/"+Integer.toString(getMaxPage()+1)+"  ");
	}
	
	/**
	 * Menu items are recognised by type first. The page buttons are matched by reference after
	 * that.
	 */
	public void actionPerformed(ActionEvent e){
		if (e.getSource() instanceof JMenuItem){
			if(e.getSource() == jmiConf)
				respondToJMIConf();
			else if(e.getSource() == jmiExit)
				respondToJMIExit();
			else if(e.getSource() == jmiAbout)
				respondToJMIAbout();
			else if(e.getSource() == jmiHelp)
				respondToJMIHelp();
			else if(e.getSource() == jmiWebsite)
				respondToJMIWebsite();
		}else if (e.getSource() == btnPrev)
			respondToBTNPrev();
		else if(e.getSource() == btnNext)
			respondToBTNNext();
	}
	
	private void respondToBTNPrev(){
		
	    // Going back always leaves a later page, so Next is re-enabled. The frame is only asked to
	    // redraw when the page actually changes.
	    btnNext.setEnabled(true);
		
		if ( getPage() != 0 ){
			
			decPage();
			
			sfTR.showPage(getPage());
		}
		
		if( getPage() == 0 ){
		    btnPrev.setEnabled(false);
		    
		}
		lblPage.setText("  "+Integer.toString(getPage()+1)+"/"+Integer.toString(getMaxPage()+1)+"  ");
	}
	
	private void respondToBTNNext(){
		
		// Mirror of the Previous logic: Prev is re-enabled, and the page moves only while below
		// maxPage.
		btnPrev.setEnabled(true);
		
		if( getPage() != getMaxPage() ){
			incPage();
			
			sfTR.showPage(getPage());
		}
		
		if( getPage() == getMaxPage() ){
		    btnNext.setEnabled(false);
		   
		}
		lblPage.setText("  "+Integer.toString(getPage()+1)+"/"+Integer.toString(getMaxPage()+1)+"  ");
	}
	
	private void respondToJMIConf(){
		
		try{
			
            ///check whether config dialog has been opened
            ///Use focus to notify user that the config dialog has been
			///opened and focused
		    TRSupervisorConfigurationDlg.getConfigDialog().requestFocus();
		    
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	private void respondToJMIExit(){
		
		// The result 0 is JOptionPane.OK_OPTION. Cancel or closing the dialog leaves the frame
		// open.
		int ret = JOptionPane.showConfirmDialog(this,"Are your sure you want to exit?","Exit",JOptionPane.OK_CANCEL_OPTION);
		
		if(ret == 0){
			sfTR.dispose();
		}
	}
	
	private void respondToJMIAbout(){
		
		JOptionPane.showMessageDialog(this,"Copyright 2008, Vendor Co","About",JOptionPane.INFORMATION_MESSAGE);
	}
	
	private void respondToJMIHelp(){
	
		JOptionPane.showMessageDialog(this,"Help","To be added!",JOptionPane.INFORMATION_MESSAGE);
	}
	
	private void respondToJMIWebsite(){
		
		try{
			// Runtime.exec splits this string on whitespace, so the program name and address are
			// passed as separate tokens. Any failure is only printed.
			String command = browserCommand+webSite;
			
			Runtime.getRuntime().exec(command);
		}catch (Exception ex){
			ex.printStackTrace();
		}
	}
}
