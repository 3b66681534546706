package com.talnetix.app.remoteui.playback;

import com.talnetix.app.common.property.Environment;
import com.talnetix.app.remoteui.TRLanApplicationControl;
import com.talnetix.app.remoteui.common.TalnetixSplitPane;
import com.talnetix.tech.util.Messages;

/**
 * Split pane that shows the playback tree view next to the call list.
 */
public class PlaybackPanel extends TalnetixSplitPane {

	private static final String DESCRIPTION_REPLAY = Messages.getString("PlaybackPanel.Playback_calls_from_CD_1"); //$NON-NLS-1$
	private static final String HEADING = Messages.getString("PlaybackPanel.playback_heading_2"); //$NON-NLS-1$
	private static final String HEADING_ICON = "search.gif";    //$NON-NLS-1$

	private PlaybackTreeView treeView;
	private CallListView callListView;

	/**
	 * Reference to the Application Control object
	 */
	private TRLanApplicationControl control;

	/**
	 * Constructor to set up the Panel for the user interface.
	 * The description differs when running as remote replay.
	 *
	 * @param control the application control
	 * @param treeView the tree view added to the panel
	 * @param callListView the call list view added to the panel
	 */
	public PlaybackPanel(TRLanApplicationControl control, PlaybackTreeView treeView, CallListView callListView) {
		super(Messages.getString("PlaybackPanel.playback_description_1")); //$NON-NLS-1$
		// In remote replay the default description is replaced by the CD playback text.
		if (Environment.isRemoteReplay()) {
			super.setDescription(DESCRIPTION_REPLAY);
		}

		this.control = control;
		// The tree view is added before the call list.
		add(treeView);
		add(callListView);
	}
}
