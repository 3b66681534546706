/*
 * Tabbed main view with two tabs, recorder connections and replay, each holding a sub-view. Each
 * sub-view's controller becomes a sub-controller of the connector controller that this view
 * creates. Tab headers are clickable labels that select their own tab, and selecting a tab
 * refreshes its description table and focuses it.
 */
package com.dorlatro.client.app.skysoft.connector;

import com.dorlatro.client.app.framework.ContextController;
import com.dorlatro.client.app.framework.ContextView;
import com.dorlatro.client.context.daemon.DaemonActionFactory;
import com.dorlatro.client.context.recorder.connection.RecorderConnectionContextView;
import com.dorlatro.client.context.skysoft.replay.SkysoftReplayContextView;
import com.dorlatro.client.gui.ButtonLabel;
import com.dorlatro.client.resources.ImageSize;
import com.dorlatro.client.resources.ResourcesUtility;
import com.dorlatro.i18n.LanguageBundle;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComponent;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class SkysoftConnectorContextView extends JTabbedPane 
		implements ContextView {
	
	private static final long serialVersionUID = -9145014858098657015L;

	private SkysoftConnectorContextController controller;
	/**
	 * Must match the order of the addTab calls below: recorder connections are added first and
	 * replay second.
	 */
	private final int rcTabIdx = 0;
	private final int srTabIdx = 1;

	private RecorderConnectionContextView rcView;
	private SkysoftReplayContextView srView;

	private void initComponents() {

		ButtonLabel lblRcTab = new ButtonLabel(
				LanguageBundle.getInstance().getText("btn.recorders"), 
				ResourcesUtility.getRecorderSystemIcon(ImageSize.X22));
		// Kept out of focus traversal so that keyboard focus stays on the tab contents.
		lblRcTab.setFocusable(false);
		lblRcTab.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				SkysoftConnectorContextView.this.setSelectedIndex(rcTabIdx);
			}			
		});
		// The title is null because the header is replaced by the ButtonLabel at the same index.
		addTab(null, rcView);
		setTabComponentAt(rcTabIdx, lblRcTab);

		ButtonLabel lblSrTab = new ButtonLabel(
				LanguageBundle.getInstance().getText("btn.skysoft.replay"), 
				ResourcesUtility.getSkysoftReplayIcon(ImageSize.X22));
		lblSrTab.setFocusable(false);
		lblSrTab.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				SkysoftConnectorContextView.this.setSelectedIndex(srTabIdx);
			}			
		});
		addTab(null, srView);
		setTabComponentAt(srTabIdx, lblSrTab);

		// Added after both tabs exist, so the automatic selection of the first tab during addTab
		// does not trigger a refresh.
		addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent event) {
				JTabbedPane sourceTabbedPane = (JTabbedPane) event.getSource();

				int tabIdx = sourceTabbedPane.getSelectedIndex();
				if(tabIdx == rcTabIdx) {
					rcView.refreshDescriptionsTable();
					rcView.setInitialFocus();
				}
				else if(tabIdx == srTabIdx) {
					srView.refreshDescriptionsTable();
					srView.setInitialFocus();
				}
			}
		});
	}
	
	public SkysoftConnectorContextView(SkysoftConnectorProperties appProperties) {
		// Sub-views are created first because their controllers are handed to the connector
		// controller.
		rcView = new RecorderConnectionContextView(
				new SkysoftConnectorRecorderConnectionCallableFactory());
		srView = new SkysoftReplayContextView(
				new SkysoftConnectorSkysoftReplayCallableFactory());
		ContextController[] subControllers = {
				rcView.getController(),
				srView.getController()
		};
		controller = new SkysoftConnectorContextController(
			this, appProperties, subControllers);
		// Both action factories get the controller before any menu is built; otherwise the
		// preferences action would be null.
		DaemonActionFactory.getInstance().setController(controller);
		SkysoftConnectorActionFactory.getInstance().setController(controller);
		initComponents();
	}
	
	@Override
	public ContextController getController() {
		return controller;
	}

	@Override
	public JComponent getView() {
		return this;
	}

	@Override
	public void setInitialFocus() {
		// Focus goes to the recorder connections tab, which is selected at start as the first tab
		// added.
		rcView.setInitialFocus();
	}
}
