package com.talnetix.app.supervisor;

import com.talnetix.base.settings.AnalogChannelSettings;
import com.talnetix.tech.util.FileMgr;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.io.IOException;

import javax.swing.JFrame;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.UIManager;

import org.apache.log4j.BasicConfigurator;
import org.apache.log4j.Logger;

/**
 * <p>
 * TRSupervisorFrame uses critical components from
 * <ul>
 * <li><code>MenuBarControl</code>symbolized by menubar
 * <li><code>StatusBarControl</code>symbolized by sbc
 * <li><code>NoteAreaControl</code>symbolizes ctrlNoteArea
 * <li> The three <code>JPanels</code>:pnlInUse, pnlUp, pnlDown.
 * <li><code>ChannelControl</code> objects (up to 72)
 * </ul>
 * </p>
 */
public class TRSupervisorFrame extends JFrame {
	private static final long serialVersionUID = 7L;
	private static final int MAX_CHANNELS = 72;
	private static final int MAX_CHNLS_PER_PAGE = 12;
	private static final int MAX_PAGES = 6;

	/**
	 * One shared interface instance serves every static invoke method and the constructor.
	 */
	private static TRInterfaceTestImpl tr = new TRInterfaceTestImpl();
	private static Logger logger = Logger.getLogger(TRSupervisorFrame.class);
	private static NoteAreaControl ctrlNoteArea = null;

	// * Indicating that currently the user is monitoring for some channel.
	private static boolean isMonitoring = false;

	// * private cell only used when isMonitoring is true. ensures the
	// * button is set off if the user pressed ON in another channel
	private static ChannelControl monitoredChannel = null;
	/**
	 * Shared by all frames, since invokeConnected is static and updates it.
	 */
	private static StatusBarControl sbc = new StatusBarControl();

	private JPanel[] pnlUp = null;
	private JPanel pnlInUse = null;
	private JPanel pnlDown = null;

	// * The number of available channels
	private int totalChannels = 0;
	private ChannelControl[] channelControlArray = null;

	private void initialize() {
		Container container = getContentPane();
		GridLayout gridLayout = new GridLayout(2, 1);
		FlowLayout flowLayout = new FlowLayout();

		pnlDown = new JPanel();
		pnlUp = new JPanel[MAX_PAGES];
		ctrlNoteArea = new NoteAreaControl();
		pnlInUse = new JPanel();
		/* register a menubar */
		JMenuBar menubar = new MenuBarControl(getTotalChannels(),
				MAX_CHNLS_PER_PAGE, this);
		setJMenuBar(menubar);
		flowLayout.setAlignment(FlowLayout.LEFT);
		container.setLayout(gridLayout);

		/* Create pages and set their layouts */
		for (int i = 0; i < pnlUp.length; i++) {
			pnlUp[i] = new JPanel();
			// One FlowLayout instance is shared by all pages.
			pnlUp[i].setLayout(flowLayout);
		}
		// The first page is the one shown at start-up.
		pnlInUse = pnlUp[0];

		pnlDown.setLayout(new BorderLayout());
		pnlDown.add(BorderLayout.CENTER, ctrlNoteArea);
		pnlDown.add(BorderLayout.SOUTH, sbc);

		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		setSize(710, 500);
		int screenWidth = screenSize.width;
		int screenHight = screenSize.height;
		Dimension frameSize = getSize();
		int x = (int) (screenWidth - frameSize.getWidth()) / 2;
		int y = (int) (screenHight - frameSize.getHeight()) / 2;
		setLocation(x, y);
		setResizable(false);
		// Closing the frame ends the whole process.
		setDefaultCloseOperation(EXIT_ON_CLOSE);
		// GridLayout(2, 1) fills cells in the order components are added, so the page must be
		// added before pnlDown.
		container.add(pnlInUse);
		container.add(pnlDown);

	}

	/**
	 * <code>TRSupervisorFrame</code> constructor; loads channels according to
	 * <code>totalChannels</code>.
	 */
	public TRSupervisorFrame() {
		setTitle("Total Recall Max Supervisor Client");
		/* initialize() uses totalChannels so it should be called 
		 * after totalChannels is set
		 */
		try {
			// If this throws, totalChannels stays 0 and loadChannels creates no channel controls.
			setTotalChannels(tr.getAnalogChannelConfiguration()
					.getAnalogChannelCount());
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The menu bar built in initialize needs the channel count, so the count must be set
		// first.
		initialize();

		loadChannels(getTotalChannels());

		try {
			// Creates the file remove.spl in the temp directory each time the frame is built.
			FileMgr.initTemporaryPath();
			FileMgr.createFile(FileMgr.getFullTempPath("remove.spl"));
		} catch (IOException e) {
			e.printStackTrace();
		}
		setVisible(true);
	}
	
	/**
	 * @method getAnalogChannelSettings
	 * @param channelId
	 * @return chnl <code>AnalogChannelSettings</code>
	 */
	public static AnalogChannelSettings getAnalogChannelSettings(int channelId) {
		AnalogChannelSettings chnl = null;
		try {
			chnl = tr
					.getAnalogChannelConfiguration()
					.getChannelSettings(channelId);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return chnl;
	}

	/**
	 * @method invokeAddNote
	 * @param cc
	 *            calling <code>ChannelControl</code> object
	 */
	public static void invokeAddNote(ChannelControl cc) {

		try {
			tr.addNote(cc.getId(), ctrlNoteArea.getAreaText());
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 
	 * @param page
	 *            to show
	 */
	public void showPage(int page) {
		// Both panels are removed and re-added in the same order so the page stays in the upper
		// grid cell. page must be between 0 and MAX_PAGES - 1.
		remove(pnlInUse);
		remove(pnlDown);
		pnlInUse = pnlUp[page];
		add(pnlInUse);
		add(pnlDown);
		// Refreshes the newly inserted page so its contents repaint.
		pnlInUse.updateUI();
	}
	
	/**
	 * @method setTotalChannels 
	 * @param n 
	 */
	public void setTotalChannels(int n){
		this.totalChannels = n;
	}

	/**
	 * @method invokeRecording is the action taken when a user presses one of the record
	 *         buttons in the application
	 * @param cc
	 *            instance of <code>ChannelControl</code>
	 */
	public static void invokeRecording(ChannelControl cc) {
		// The button is toggled before the call. If the call throws, the button is set back to
		// its previous state.
		if (cc.isRecordOn()) {
			/* The button was pressed on indicating that the user wants it off now */
			cc.setBtnRecordOff();
			/* now invoke their interface */
			try {
				tr.stopRecording(cc.getId());
			} catch (Exception e) {
				e.printStackTrace();
				cc.setBtnRecordOn();
			}// catch
		} /* onRec */
		else {
			/* The button was off and now it is pressed on */
			cc.setBtnRecordOn();
			try {
				tr.startRecording(cc.getId());
			} catch (Exception e) {
				e.printStackTrace();
				cc.setBtnRecordOff();
			}// catch
		} /* not Recording method */
	}

	/**
	 * Takes the configuration data from the given <code>ServerConfControl</code>,
	 * connects if the server is reachable and updates the status bar.
	 * 
	 * @method returns true if invokeConnected is successful 
	 */
	public static boolean invokeConnected(ServerConfControl scc) {
		ConfigurationBean cb = scc.getConfigBeanFromUI();
		// The reachability check decides the status bar. A later connect failure marks the server
		// disconnected and returns false.
		if (tr.isConnected(cb.getIP(), cb.getPortBase())) {
			if (scc.isPrimary())
				sbc.setPrimaryConncected();
			else
				sbc.setSecondaryConnected();
			try {
				tr.connect(cb.getIP(), cb.getPortBase(), cb.getPIN());
				sbc.updateStatus();
				return true;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		/* not connected, or the connect failed */
		if (scc.isPrimary())
			sbc.setPrimaryDisconncected();
		else
			sbc.setSecondaryDisconnected();
		sbc.updateStatus();
		return false;
	}

	/**
	 * @method invokeMonitoring
	 * @param cc
	 *            instance of <code>ChannelControl</code> calling
	 *            <code>invokeMonitoring</code>
	 * @uses The variable boolean <code>isMonitoring</code> is
	 *       assigned true or false here. The variable reference
	 *       <code>monitoredChannel</code> is used to switch off the
	 *       previously monitored channel.
	 */
	public static void invokeMonitoring(ChannelControl cc) {
		// At most one channel is monitored at a time. monitoredChannel points to it while
		// isMonitoring is true.
		if (cc.isMonitrorOn()) {// The MONitor button is ON and is now OFF
			cc.setBtnMonitorOff();
			isMonitoring = false;
			try {
				tr.stopMonitoring(cc.getId());
			} catch (Exception e) {
				e.printStackTrace();
				cc.setBtnMonitorOn();
				isMonitoring = true;
			}
		} else {// The MONitor button is OFF and now it is ON
			// Switches off the previously monitored channel before this one starts, so two
			// channels never monitor at once.
			if (isMonitoring) {// some other channel is being monitored,
				// switch it off first
				monitoredChannel.setBtnMonitorOff();
				try {
					tr.stopMonitoring(monitoredChannel.getId());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			cc.setBtnMonitorOn();
			isMonitoring = true;
			monitoredChannel = cc;
			try {
				tr.startMonitoring(cc.getId());
			} catch (Exception e) {
				e.printStackTrace();
				cc.setBtnMonitorOff();
				isMonitoring = false;
			}
		}
	}

	/**
	 * 
	 * @method getTotalChannels
	 * @return totalChannels
	 */
	public int getTotalChannels() {
			return totalChannels;
	}

	/**
	 * Creates the channel controls and distributes them over the pages,
	 * <code>MAX_CHNLS_PER_PAGE</code> per page.
	 * 
	 * @method loadChannels
	 * @param totalChannels
	 */
	public void loadChannels(int totalChannels) {
		// totalChannels must not exceed MAX_CHANNELS (72), since only MAX_PAGES page panels exist.
		channelControlArray = new ChannelControl[totalChannels];

		// Pages run from 0 to totalPages inclusive to catch a partial last page. For example, 30
		// channels give totalPages = 2 and pages of 12, 12 and 6. 24 channels give an empty page 2
		// whose inner loop never runs.
		int totalPages = totalChannels / MAX_CHNLS_PER_PAGE;

		int curPageMaxChannelId = 0, curPageStartId = 0, curPageEndId = 0;

		for (int curPageNum = 0; curPageNum <= totalPages; curPageNum++) {

			curPageStartId = curPageNum * MAX_CHNLS_PER_PAGE;

			curPageMaxChannelId = totalChannels - (MAX_CHNLS_PER_PAGE
					* curPageNum);

			// Caps the page at 12. For the last page it is the remainder, which can be 0.
			curPageEndId = curPageMaxChannelId < MAX_CHNLS_PER_PAGE ? curPageMaxChannelId
					: MAX_CHNLS_PER_PAGE;

			for (int curChannelId = curPageStartId; curChannelId < (curPageStartId + curPageEndId); curChannelId++) {
				channelControlArray[curChannelId] = new ChannelControl();
				// Channel ids are 1-based while array indices are 0-based.
				channelControlArray[curChannelId].setId(curChannelId + 1);
				try {
					channelControlArray[curChannelId]
							.setChannelExtension();
				} catch (Exception e) {
					e.printStackTrace();
				}
				pnlUp[curPageNum].add(channelControlArray[curChannelId]);
			}
		}
	}

	public static void main(String args[]) throws Exception {
		// Sets up log4j with a default console appender.
		BasicConfigurator.configure();
		UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
		new TRSupervisorFrame();
	}
}
