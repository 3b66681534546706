/*
 * Creates and caches the Service menu's actions for one DaemonContextController. The factory is a
 * single shared instance, created eagerly when the class loads. Each action runs its controller
 * operation when the menu item fires and logs any failure instead of passing it on.
 */
package com.dorlatro.client.context.daemon;

import com.dorlatro.i18n.LanguageBundle;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The Service menu's start, stop and restart actions, on the controller last set. Each getter
 * returns null until a controller is set, then the same action until the next setController.
 */
public class DaemonActionFactory {

	private static Logger logger = LoggerFactory.getLogger(DaemonActionFactory.class);

	private static DaemonActionFactory instance = new DaemonActionFactory();

	/**
	 * The actions read this field when they fire, not when they are built.
	 */
	private DaemonContextController controller;

	private Action serviceStartAction;
	private Action serviceStopAction;
	private Action serviceRestartAction;

	/**
	 * Inner, not static, so that actionPerformed can reach the factory's current controller; the
	 * runOperation parameter shadows that field.
	 */
	private abstract class ServiceAction extends AbstractAction {

		private static final long serialVersionUID = -2586386785359931541L;

		public ServiceAction(String key) {
			super(LanguageBundle.getInstance().getText(key));
		}

		protected abstract void runOperation(DaemonContextController controller);

		@Override
		public void actionPerformed(ActionEvent e) {
			try {
				runOperation(controller);
			}
			catch(Throwable t) {
				logger.error("Unexpected problem: ", t);
			}
		}
	}

	private DaemonActionFactory() {
	}

	public static DaemonActionFactory getInstance() {
		return instance;
	}

	public void setController(DaemonContextController controller) {
		this.controller = controller;
		// Dropping the cached actions makes the next getter build new ones, so menus must fetch
		// them again after the controller changes.
		serviceStartAction = null;
		serviceStopAction = null;
		serviceRestartAction = null;
	}

	public Action getServiceStartAction() {
		// Returns null before any controller is set; callers such as updateServiceActions must run
		// only after setController.
		if(controller == null) {
			return null;
		}
		if(serviceStartAction == null) {
			serviceStartAction = new ServiceAction("menu.service.start") {
				private static final long serialVersionUID = 4946460718457470409L;

				@Override
				protected void runOperation(DaemonContextController controller) {
					controller.startService();
				}
			};
		}
		return serviceStartAction;
	}

	public Action getServiceStopAction() {
		if(controller == null) {
			return null;
		}
		if(serviceStopAction == null) {
			serviceStopAction = new ServiceAction("menu.service.stop") {
				private static final long serialVersionUID = -1795939566434986961L;

				@Override
				protected void runOperation(DaemonContextController controller) {
					controller.stopService();
				}
			};
		}
		return serviceStopAction;
	}

	public Action getServiceRestartAction() {
		if(controller == null) {
			return null;
		}
		if(serviceRestartAction == null) {
			serviceRestartAction = new ServiceAction("menu.service.restart") {
				private static final long serialVersionUID = 8120232931155693017L;

				@Override
				protected void runOperation(DaemonContextController controller) {
					controller.restartService();
				}
			};
		}
		return serviceRestartAction;
	}
}
