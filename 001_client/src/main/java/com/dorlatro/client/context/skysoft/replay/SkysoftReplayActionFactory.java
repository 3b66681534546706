package com.dorlatro.client.context.skysoft.replay;

/**
 * A singleton instance to create different actions that may be reused on multiple components.
 */
public class SkysoftReplayActionFactory
{
	/**
	 * Created eagerly; getInstance always returns this same object.
	 */
	private static SkysoftReplayActionFactory instance = new SkysoftReplayActionFactory();
	
	private SkysoftReplayContextController controller = null;
	
	private CreateSkysoftReplayAction createAction = null;
	private UpdateSkysoftReplayAction updateAction = null;
	private RemoveSkysoftReplayAction removeAction = null;
	
	/**
	 * Retrieves instance of this class.
	 * @return instance of this class.
	 */
	public static SkysoftReplayActionFactory getInstance()
	{
		return instance;
	}
	
	/**
	 * Sets the controller that will receive actions calls from the actions.
	 * @param controller
	 */
	public void setController(SkysoftReplayContextController controller)
	{
		// Replacing the controller drops the cached actions so the next getters build actions
		// bound to the new one. Actions handed out earlier keep the old controller.
		this.controller = controller;
		createAction = null;
		updateAction = null;
		removeAction = null;
	}
	
	/**
	 * Retrieves an action that creates a new skysoft replay.
	 * @return an action to save the form fields as a new skysoft replay.
	 */
	public CreateSkysoftReplayAction getCreateAction()
	{
		// Returns null until a controller has been set, so callers must check before attaching the
		// action.
		if (controller == null)
		{
			return null;
		}
		// Built once per controller and then shared by every component that asks.
		if (createAction == null)
		{
			createAction = new CreateSkysoftReplayAction(controller);
		}
		return createAction;
	}
	
	/**
	 * Retrieves an action that updates a skysoft replay.
	 * @return an action to update the currently selected skysoft replay with the form fields.
	 */
	public UpdateSkysoftReplayAction getUpdateAction()
	{
		if (controller == null)
		{
			return null;
		}
		if (updateAction == null)
		{
			updateAction = new UpdateSkysoftReplayAction(controller);
		}
		return updateAction;
	}
	
	/**
	 * Retrieves an action that removes a skysoft replay.
	 * @return an action to remove the skysoft replay from the database based upon the form fields.
	 */
	public RemoveSkysoftReplayAction getRemoveAction()
	{
		if (controller == null)
		{
			return null;
		}
		if (removeAction == null)
		{
			removeAction = new RemoveSkysoftReplayAction(controller);
		}
		return removeAction;
	}
	
}
