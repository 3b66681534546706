/*
 * Drives the skysoft replay editing panel: after initialization it only reloads the descriptions
 * table and sets focus, while create, update and remove each run the same background pipeline.
 * That pipeline reads a replay from the view, asks the factory's matching pre-callable whether to
 * go on, and calls the matching SkysoftReplayService operation. Error text is published so it is
 * shown on the event thread. In done the table is reloaded only after a successful service call,
 * and the work-in-progress dialog that the caller shows after starting the worker is then
 * disposed.
 */
package com.dorlatro.client.context.skysoft.replay;

import com.dorlatro.client.app.framework.ContextController;
import com.dorlatro.client.exception.ServiceException;
import com.dorlatro.client.exception.ValidationException;
import com.dorlatro.client.gui.SwingWorkerCallable;
import com.dorlatro.client.gui.WorkInProgressDialog;
import com.dorlatro.client.skysoft.SkysoftReplay;
import com.dorlatro.client.skysoft.SkysoftReplayService;
import com.dorlatro.i18n.I18NException;
import com.dorlatro.i18n.LanguageBundle;

import java.util.List;
import java.util.concurrent.ExecutionException;

import javax.swing.JOptionPane;
import javax.swing.SwingWorker;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A controller that manages data and user interaction on a panel to configure skysoft replay items.
 *  
 */
public class SkysoftReplayContextController
	implements ContextController
{
	private static Logger logger = LoggerFactory.getLogger(SkysoftReplayContextController.class);
	
	// Instance fields
	
	/** The view the controller interacts with. */
	private SkysoftReplayContextView view;
	
	/** A callable factory to generate various callable based on different triggers. */
	private SkysoftReplayCallableFactory callableFactory;
	
	/**
	 * Constructs the controller with an associated view.
	 * @param view a view panel to manipulate and record user input in.
	 * @param callableFactory a factory for creating various callables to be utilized at different stages of processing.
	 */
	public SkysoftReplayContextController(SkysoftReplayContextView view, SkysoftReplayCallableFactory callableFactory)
	{
		this.view = view;
		this.callableFactory = callableFactory;
	}
	
	/* (non-Javadoc)
	 * @see com.dorlatro.client.app.framework.ContextController#preInitContext()
	 */
	@Override
	public boolean preInitContext()
	{
		// Returns true without doing any setup; all view preparation happens in postInitContext.
		return true;
	}
	
	/* (non-Javadoc)
	 * @see com.dorlatro.client.app.framework.ContextController#initContext()
	 */
	@Override
	public boolean initContext()
	{
		return true;
	}
	
	/* (non-Javadoc)
	 * @see com.dorlatro.client.app.framework.ContextController#postInitContext(java.lang.String[])
	 */
	@Override
	public void postInitContext(String[] cmdLineArgs)
	{
		// Fills the table once the context is up and then places keyboard focus; the command-line
		// arguments are not read.
		view.refreshDescriptionsTable();
		view.setInitialFocus();
	}
	
	/* (non-Javadoc)
	 * @see com.dorlatro.client.app.framework.ContextController#aboutContext()
	 */
	@Override
	public boolean aboutContext()
	{
		return false;
	}

	/* (non-Javadoc)
	 * @see com.dorlatro.client.app.framework.ContextController#finiContext()
	 */
	@Override
	public void finiContext()
	{
		// NO OP
	}
	
	/**
	 * Creates a new replay item with values specified in the view.
	 */
	public void create()
	{
		// The dialog is built here but shown only after execute, so the worker is already running
		// when setVisible is reached; done disposes it whether the work succeeded or failed.
		WorkInProgressDialog wipDialog = new WorkInProgressDialog();
		wipDialog.setLocationRelativeTo(view);
		
		SwingWorker<Object, String> contextWorker = new SwingWorker<Object, String>()
		{
			// Set only after the service call returns normally, so a validation failure, a veto or
			// a service error all leave the table unrefreshed.
			private boolean refreshTable = false;
			@Override
			protected Object doInBackground() throws Exception
			{
				SkysoftReplay sr = null;
				try
				{
					// A ValidationException ends the run without publishing anything, so this
					// worker shows no error dialog for it and the table is not reloaded.
					sr = view.getSkysoftReplay();
				}
				catch (ValidationException e)
				{
					return null;
				}
				
				// The factory may return null, which means there is no pre-step; a callable that
				// returns false stops the create silently, with the worker returning null and
				// refreshTable still false.
				SwingWorkerCallable<Boolean, SkysoftReplay> swc = callableFactory.getPreCreateCallable();
				if (swc != null)
				{
					try
					{
						Boolean r = swc.call(sr);
						if (!r)
						{
							return null;
						}
					}
					catch (Exception e)
					{
						// For an I18NException the message is built from its key and arguments
						// through the language bundle; any other exception falls back to its raw
						// message.
						String msg = null;
						if (e instanceof I18NException)
						{
							I18NException ie = (I18NException)e;
							msg = LanguageBundle.getInstance().getText(ie.getMessageKey(), ie.getMessageArgs());
						}
						else
						{
							msg = e.getMessage();
						}
						
						logger.error(msg, e);
						// publish hands the text to process, which runs on the event thread, so
						// the dialog is never opened from the background thread.
						publish(msg);
						return null;
					}
				}
				
				try
				{
					SkysoftReplayService.getInstance().createReplay(sr);
				}
				catch (ServiceException e)
				{
					// ServiceException carries a message key rather than display text, so the text
					// is looked up before it is logged and published.
					String msg = LanguageBundle.getInstance().getText(e.getMessageKey(), e.getMessageArgs());
					logger.error(msg, e);
					publish(msg);
					return null;
				}
				refreshTable = true;
				return null;
			}
			
			@Override
			protected void process(List<String> chunks)
			{
				// Only the first chunk is displayed; this is enough because each path in
				// doInBackground publishes at most once and then returns.
				JOptionPane.showMessageDialog(view,
					chunks.get(0),
					LanguageBundle.getInstance().getText("dlg.error.title"),
					JOptionPane.ERROR_MESSAGE);
			}
			
			@Override
			protected void done()
			{
				// get rethrows, wrapped in an ExecutionException, anything doInBackground let
				// escape, such as an unchecked exception from the view or the service; the cause's
				// message is shown, or the wrapper's own if there is no cause.
				try
				{
					get();
				}
				catch (ExecutionException e)
				{
					JOptionPane.showMessageDialog(view,
						(e.getCause() == null) ? e.getLocalizedMessage() : e.getCause().getLocalizedMessage(),
						LanguageBundle.getInstance().getText("dlg.error.title"),
						JOptionPane.ERROR_MESSAGE);
					e.printStackTrace();
				}
				catch (InterruptedException e)
				{
					// NO OP
				}
				if (refreshTable)
				{
					view.refreshDescriptionsTable();
				}
				wipDialog.dispose();
			}
		};
		// execute runs doInBackground on a worker thread; process and done later run on the event
		// thread.
		contextWorker.execute();
		
		wipDialog.setVisible(true);
	}
	
	/**
	 * Updates the replay item with values specified in the view.
	 */
	public void update()
	{
		// Follows create step for step, differing only in the pre-update callable and the
		// updateReplay call.
		WorkInProgressDialog wipDialog = new WorkInProgressDialog();
		wipDialog.setLocationRelativeTo(view);
		
		SwingWorker<Object, String> contextWorker = new SwingWorker<Object, String>()
		{
			private boolean refreshTable = false;
			@Override
			protected Object doInBackground() throws Exception
			{
				SkysoftReplay sr = null;
				try
				{
					sr = view.getSkysoftReplay();
				}
				catch (ValidationException e)
				{
					return null;
				}
				
				SwingWorkerCallable<Boolean, SkysoftReplay> swc = callableFactory.getPreUpdateCallable();
				if (swc != null)
				{
					try
					{
						Boolean r = swc.call(sr);
						if (!r)
						{
							return null;
						}
					}
					catch (Exception e)
					{
						String msg = null;
						if (e instanceof I18NException)
						{
							I18NException ie = (I18NException)e;
							msg = LanguageBundle.getInstance().getText(ie.getMessageKey(), ie.getMessageArgs());
						}
						else
						{
							msg = e.getMessage();
						}
						
						logger.error(msg, e);
						publish(msg);
						return null;
					}
				}
				
				try
				{
					SkysoftReplayService.getInstance().updateReplay(sr);
				}
				catch (ServiceException e)
				{
					String msg = LanguageBundle.getInstance().getText(e.getMessageKey(), e.getMessageArgs());
					logger.error(msg, e);
					publish(msg);
					return null;
				}
				refreshTable = true;
				return null;
			}
			
			@Override
			protected void process(List<String> chunks)
			{
				JOptionPane.showMessageDialog(view,
					chunks.get(0),
					LanguageBundle.getInstance().getText("dlg.error.title"),
					JOptionPane.ERROR_MESSAGE);
			}
			
			@Override
			protected void done()
			{
				try
				{
					get();
				}
				catch (ExecutionException e)
				{
					JOptionPane.showMessageDialog(view,
						(e.getCause() == null) ? e.getLocalizedMessage() : e.getCause().getLocalizedMessage(),
						LanguageBundle.getInstance().getText("dlg.error.title"),
						JOptionPane.ERROR_MESSAGE);
					e.printStackTrace();
				}
				catch (InterruptedException e)
				{
					// NO OP
				}
				if (refreshTable)
				{
					view.refreshDescriptionsTable();
				}
				wipDialog.dispose();
			}
		};
		contextWorker.execute();
		
		wipDialog.setVisible(true);
	}
	
	/**
	 * Removes the replay item entry from the datastore.
	 */
	public void remove()
	{
		// Follows create except for the pre-remove callable, the removeReplay call and the form
		// clearing done after a successful run.
		WorkInProgressDialog wipDialog = new WorkInProgressDialog();
		wipDialog.setLocationRelativeTo(view);
		
		SwingWorker<Object, String> contextWorker = new SwingWorker<Object, String>()
		{
			private boolean refreshTable = false;
			@Override
			protected Object doInBackground() throws Exception
			{
				SkysoftReplay sr = null;
				try
				{
					sr = view.getSkysoftReplay();
				}
				catch (ValidationException e)
				{
					return null;
				}
				
				SwingWorkerCallable<Boolean, SkysoftReplay> swc = callableFactory.getPreRemoveCallable();
				if (swc != null)
				{
					try
					{
						Boolean r = swc.call(sr);
						if (!r)
						{
							return null;
						}
					}
					catch (Exception e)
					{
						String msg = null;
						if (e instanceof I18NException)
						{
							I18NException ie = (I18NException)e;
							msg = LanguageBundle.getInstance().getText(ie.getMessageKey(), ie.getMessageArgs());
						}
						else
						{
							msg = e.getMessage();
						}
						
						logger.error(msg, e);
						publish(msg);
						return null;
					}
				}
				
				try
				{
					SkysoftReplayService.getInstance().removeReplay(sr);
				}
				catch (ServiceException e)
				{
					String msg = LanguageBundle.getInstance().getText(e.getMessageKey(), e.getMessageArgs());
					logger.error(msg, e);
					publish(msg);
					return null;
				}
				refreshTable = true;
				return null;
			}
			
			@Override
			protected void process(List<String> chunks)
			{
				JOptionPane.showMessageDialog(view,
					chunks.get(0),
					LanguageBundle.getInstance().getText("dlg.error.title"),
					JOptionPane.ERROR_MESSAGE);
			}
			
			@Override
			protected void done()
			{
				try
				{
					get();
				}
				catch (ExecutionException e)
				{
					JOptionPane.showMessageDialog(view,
						(e.getCause() == null) ? e.getLocalizedMessage() : e.getCause().getLocalizedMessage(),
						LanguageBundle.getInstance().getText("dlg.error.title"),
						JOptionPane.ERROR_MESSAGE);
					e.printStackTrace();
				}
				catch (InterruptedException e)
				{
					// NO OP
				}
				if (refreshTable)
				{
					// The form is cleared before the reload so that its fields no longer show the
					// replay that was just removed.
					view.clearForm();
					view.refreshDescriptionsTable();
				}
				wipDialog.dispose();
			}
		};
		contextWorker.execute();
		
		// Shown last, after execute; done disposes it when the worker finishes.
		wipDialog.setVisible(true);
	}
	
}
