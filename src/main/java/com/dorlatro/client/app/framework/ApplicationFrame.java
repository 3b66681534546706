/*
 * Every step of starting a program happens in this constructor: the licence check, the menu bar,
 * the view, the close handling and the controller's start. Creating the frame therefore yields a
 * packed window whose context is already running, and the caller only has to show it. The static
 * instance gives the contexts' dialogs this frame as their owner.
 */
package com.dorlatro.client.app.framework;

import com.dorlatro.config.ApplicationProperties;
import com.dorlatro.i18n.LanguageBundle;
import com.dorlatro.license.l4j.ProductLicense;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.AbstractAction;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.WindowConstants;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The main window of a program. It checks the product licence, builds the menu bar from the
 * ContextMenu (File, the context menus, Help with About), shows the ContextView and runs its
 * controller: preInitContext, initContext and postInitContext here, aboutContext from Help ->
 * About, finiContext when the window closes. A refused licence or a failed start ends the program.
 */
public class ApplicationFrame extends JFrame {

	private static final long serialVersionUID = -3712470693330633380L;

	private static Logger logger = LoggerFactory.getLogger(ApplicationFrame.class);

	/**
	 * Set as the constructor's first step, before the licence check, so code running during
	 * construction can already find the frame.
	 */
	private static ApplicationFrame instance = null;

	/**
	 * The view's controller. It is read once and used for the whole lifecycle, including About and
	 * closing.
	 */
	private ContextController controller;

	/**
	 * The frame being built or shown; dialogs of the contexts take it as their owner.
	 */
	public static ApplicationFrame getInstance() {
		return instance;
	}

	private class AboutAction extends AbstractAction {

		private static final long serialVersionUID = 6393963425713315425L;

		public AboutAction() {
			super(LanguageBundle.getInstance().getText("menu.help.about"));
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			try {
				controller.aboutContext();
			}
			catch(Throwable t) {
				logger.error("Unexpected problem: ", t);
			}
		}
	}

	private JMenuBar getApplicationMenuBar(ContextMenu contextMenu) {
		JMenuBar menuBar = new JMenuBar();
		menuBar.add(contextMenu.getFileMenu());
		// Context menus appear in array order, between File and Help.
		for(JMenu menu : contextMenu.getContextMenus()) {
			menuBar.add(menu);
		}
		JMenu mHelp = contextMenu.getHelpMenu();
		// When the context returns no Help menu, a default one is built that holds only About.
		if(mHelp == null) {
			mHelp = new JMenu(LanguageBundle.getInstance().getText("menu.help"));
			mHelp.add(new AboutAction());
		}
		menuBar.add(mHelp);
		return menuBar;
	}

	/**
	 * Shows the error and ends the program.
	 */
	private void stop(String msg) {
		logger.error(msg);
		JOptionPane.showMessageDialog(this, msg,
				LanguageBundle.getInstance().getText("dlg.error.title"), JOptionPane.ERROR_MESSAGE);
		dispose();
		// Exit code -1 marks a failed start, so the constructor never continues past a stop.
		System.exit(-1);
	}

	public ApplicationFrame(ApplicationProperties appProperties, ContextView contextView,
			ContextMenu contextMenu) {
		instance = this;
		controller = contextView.getController();

		// The licence of the product the program names in product.license.class comes first:
		// without it no context runs.
		if(!ProductLicense.checkLicense()) {
			stop(LanguageBundle.getInstance().getText("error.license.invalid"));
		}

		setJMenuBar(getApplicationMenuBar(contextMenu));
		getContentPane().add(contextView.getView(), BorderLayout.CENTER);

		// DO_NOTHING_ON_CLOSE hands closing to the listener below, so finiContext runs before the
		// program exits.
		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				logger.info("Application closing");
				controller.finiContext();
				dispose();
				System.exit(0);
			}
		});
		pack();

		// The || short-circuits: initContext runs only when preInitContext returned true.
		if(!controller.preInitContext() || !controller.initContext()) {
			stop(LanguageBundle.getInstance().getText("error.context.init"));
		}
		// Always passed an empty array, so no command-line arguments reach the context from here.
		controller.postInitContext(new String[0]);
	}
}
