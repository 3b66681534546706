package com.talnetix.app.remoteui.common.dlg;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JDialog;
import javax.swing.JFrame;

/**
 * All talnetixDlg must subclass this class. It does the following:
 * center the dialog when it is displayed, call "onOpen" method whenever an open event occurs.
 *
 */
public abstract class TalnetixDlg extends JDialog
{
    public TalnetixDlg()
    {
	init();
    }

    private void init()
    {
	this.addWindowListener( new WindowAdapter()
	{
	    public void windowOpened(WindowEvent e) {
		// windowOpened fires only the first time the window becomes visible, so onOpen runs once
		// per dialog instance.
		onOpen();
	    }

	    public void windowClosing(WindowEvent e) {
	    }
	});
    }

    protected void onOpen() {}

    public TalnetixDlg( JFrame parent, boolean modal )
    {
	super( parent, modal );
	init();
    }

    public TalnetixDlg( TalnetixDlg dlg, boolean modal )
    {
	super( dlg, modal );
	init();
    }

    /**
     * Centers using the current size, so setSize must be called before showing. With a 0x0 size
     * the top-left corner lands at the screen center. Example: screen 1024x768, dialog 260x180
     * gives x=382, y=294.
     */
    public void show()
    {
	// Place the dialog in the center of the screen
	Toolkit toolkit = Toolkit.getDefaultToolkit();
	Dimension d = toolkit.getScreenSize();
	Dimension s = getSize();
	int x = d.width/2 - s.width/2;
	int y = d.height/2 - s.height/2;
	this.setLocation( x, y );

	super.show();
    }
}
