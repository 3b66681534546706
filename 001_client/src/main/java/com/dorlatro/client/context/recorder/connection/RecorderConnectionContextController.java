/*
 * Drives the recorder connection screen: once the context has started it fills the view's
 * descriptions table and sets focus. Create, update and remove each run the same background
 * sequence: read the connection from the view, let an optional pre-step from the callable factory
 * veto or fail the operation, then have RecorderConnectionService perform the change. A failure is
 * published as one localized message and shown in an error dialog. A work-in-progress dialog
 * covers each run, and the table is reloaded only after the service call succeeds.
 */
package com.dorlatro.client.context.recorder.connection;

import com.dorlatro.client.app.framework.ContextController;
import com.dorlatro.client.exception.ServiceException;
import com.dorlatro.client.exception.ValidationException;
import com.dorlatro.client.gui.SwingWorkerCallable;
import com.dorlatro.client.gui.WorkInProgressDialog;
import com.dorlatro.client.recorder.RecorderConnection;
import com.dorlatro.client.recorder.RecorderConnectionService;
import com.dorlatro.i18n.I18NException;
import com.dorlatro.i18n.LanguageBundle;

import java.util.List;
import java.util.concurrent.ExecutionException;

import javax.swing.JOptionPane;
import javax.swing.SwingWorker;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RecorderConnectionContextController implements ContextController {

    private static Logger                        logger = LoggerFactory.getLogger(RecorderConnectionContextController.class);
    private RecorderConnectionContextView         view;
    /**
     * Consulted on every run without a null check, so a null factory makes each run end in done's
     * error branch.
     */
    private RecorderConnectionCallableFactory     callableFactory;

    public RecorderConnectionContextController(RecorderConnectionContextView view,
            RecorderConnectionCallableFactory callableFactory) {
        this.view = view;
        this.callableFactory = callableFactory;
    }

    @Override
    public boolean preInitContext() {
        return true;
    }

    @Override
    public boolean initContext() {
        return true;
    }

    /**
     * Fills the descriptions table and then places the initial focus; the command-line arguments
     * are not used.
     */
    @Override
    public void postInitContext(String[] cmdLineArgs) {
        this.view.refreshDescriptionsTable();
        this.view.setInitialFocus();
    }

    @Override
    public boolean aboutContext() {
        return false;
    }

    @Override
    public void finiContext() {
    }

    /**
     * Creates a recorder connection from the form in a background worker while a work-in-progress
     * dialog is shown. The worker is started before the dialog is made visible, and done disposes
     * the dialog whatever the outcome.
     */
    public void create() {
        WorkInProgressDialog wipDialog = new WorkInProgressDialog();
        wipDialog.setLocationRelativeTo(view);

        SwingWorker<Object, String> contextWorker = new SwingWorker<Object, String>() {

            // Set only when the service call returns normally. A validation failure, a vetoed
            // pre-step or an error therefore never triggers a table reload.
            private boolean refreshTable = false;

            @Override
            protected Object doInBackground() throws Exception {
                RecorderConnection rc = null;
                try {
                    rc = view.getRecorderConnection();
                }
                catch (ValidationException e) {
                    return null;
                }

                SwingWorkerCallable<Boolean, RecorderConnection> swc = callableFactory.getPreCreateCallable();
                // A null pre-step means no check. RecorderConnectionCallableFactory returns null
                // here, so with that factory this block is skipped.
                if (swc != null) {
                    try {
                        Boolean r = swc.call(rc);
                        // A false result vetoes the create without publishing any message.
                        if (!r) {
                            return null;
                        }
                    }
                    catch (Exception e) {
                        // An I18NException carries a message key and arguments, which are resolved
                        // through the language bundle; any other exception falls back to its own
                        // message.
                        String msg;
                        if (e instanceof I18NException) {
                            I18NException ie = (I18NException) e;
                            msg = LanguageBundle.getInstance().getText(ie.getMessageKey(),
                                    ie.getMessageArgs());
                        }
                        else {
                            msg = e.getMessage();
                        }
                        logger.error(msg, e);
                        // publish hands the text to process on the event dispatch thread; each run
                        // publishes at most once and then returns.
                        this.publish(msg);
                        return null;
                    }
                }

                try {
                    // Only ServiceException is caught here. Any other exception escapes
                    // doInBackground and is reported by done through get.
                    RecorderConnectionService.getInstance().createRecorderConnection(rc);
                }
                catch (ServiceException e) {
                    String msg = LanguageBundle.getInstance()
                            .getText(e.getMessageKey(), e.getMessageArgs());
                    logger.error(msg, e);
                    this.publish(msg);
                    return null;
                }

                this.refreshTable = true;
                return null;
            }

            // Shows only the first chunk; since each run publishes at most one message, that chunk
            // is the whole error.
            protected void process(List<String> chunks) {
                JOptionPane.showMessageDialog(view, chunks.get(0), LanguageBundle.getInstance()
                        .getText("dlg.error.title"), JOptionPane.ERROR_MESSAGE);
            }

            @Override
            protected void done() {
                // get rethrows, wrapped in an ExecutionException, anything that doInBackground let
                // escape. The cause's message is preferred over the wrapper's.
                try {
                    get();
                }
                catch (ExecutionException e) {
                    JOptionPane.showMessageDialog(view, e.getCause() == null ? e.getLocalizedMessage()
                            : e.getCause().getLocalizedMessage(), LanguageBundle.getInstance()
                            .getText("dlg.error.title"), JOptionPane.ERROR_MESSAGE);
                    e.printStackTrace();
                }
                catch (InterruptedException e) {
                }
                // Runs on the event dispatch thread after the work has finished, so the table is
                // reloaded only once the change has gone through.
                if (this.refreshTable) {
                    view.refreshDescriptionsTable();
                }
                // Disposed last, after any error dialog from this method and after the refresh, so
                // the progress dialog stays up until all follow-up work is done.
                wipDialog.dispose();
            }
        };
        // If the dialog is modal, setVisible blocks until the dialog is disposed. The worker must
        // therefore already be running, or done would never run to close it.
        contextWorker.execute();
        wipDialog.setVisible(true);
    }

    /**
     * Follows the same sequence as create, using the pre-update step and updateRecorderConnection.
     * The form is left unchanged after success.
     */
    public void update() {
        WorkInProgressDialog wipDialog = new WorkInProgressDialog();
        wipDialog.setLocationRelativeTo(view);

        SwingWorker<Object, String> contextWorker = new SwingWorker<Object, String>() {

            // As in create, this flag is true only after the service accepted the update.
            private boolean refreshTable = false;

            @Override
            protected Object doInBackground() throws Exception {
                RecorderConnection rc = null;
                try {
                    rc = view.getRecorderConnection();
                }
                catch (ValidationException e) {
                    return null;
                }

                SwingWorkerCallable<Boolean, RecorderConnection> swc = callableFactory.getPreUpdateCallable();
                if (swc != null) {
                    try {
                        Boolean r = swc.call(rc);
                        // A false result cancels the update without any message.
                        if (!r) {
                            return null;
                        }
                    }
                    catch (Exception e) {
                        String msg;
                        if (e instanceof I18NException) {
                            I18NException ie = (I18NException) e;
                            msg = LanguageBundle.getInstance().getText(ie.getMessageKey(),
                                    ie.getMessageArgs());
                        }
                        else {
                            msg = e.getMessage();
                        }
                        logger.error(msg, e);
                        // The message reaches the user through process; the run then stops before
                        // the service is called.
                        this.publish(msg);
                        return null;
                    }
                }

                try {
                    RecorderConnectionService.getInstance().updateRecorderConnection(rc);
                }
                catch (ServiceException e) {
                    String msg = LanguageBundle.getInstance()
                            .getText(e.getMessageKey(), e.getMessageArgs());
                    logger.error(msg, e);
                    // A service failure leaves refreshTable false, so the table keeps its current
                    // rows.
                    this.publish(msg);
                    return null;
                }

                this.refreshTable = true;

                return null;
            }

            protected void process(List<String> chunks) {
                JOptionPane.showMessageDialog(view, chunks.get(0), LanguageBundle.getInstance()
                        .getText("dlg.error.title"), JOptionPane.ERROR_MESSAGE);
            }

            @Override
            protected void done() {
                try {
                    get();
                }
                catch (ExecutionException e) {
                    JOptionPane.showMessageDialog(view, e.getCause() == null ? e.getLocalizedMessage()
                            : e.getCause().getLocalizedMessage(), LanguageBundle.getInstance()
                            .getText("dlg.error.title"), JOptionPane.ERROR_MESSAGE);
                    e.printStackTrace();
                }
                catch (InterruptedException e) {
                }
                // The table is reloaded only after a successful update.
                if (this.refreshTable) {
                    view.refreshDescriptionsTable();
                }
                wipDialog.dispose();
            }
        };
        contextWorker.execute();
        wipDialog.setVisible(true);

    }

    /**
     * Follows the same sequence as create, but the service removes the connection by its
     * description rather than by the whole object. On success the form is cleared as well.
     */
    public void remove() {
        WorkInProgressDialog wipDialog = new WorkInProgressDialog();
        wipDialog.setLocationRelativeTo(view);

        SwingWorker<Object, String> contextWorker = new SwingWorker<Object, String>() {

            private boolean refreshTable = false;

            @Override
            protected Object doInBackground() throws Exception {
                RecorderConnection rc = null;
                try {
                    // The full form must still pass validation, even though only the description
                    // is sent to the service.
                    rc = view.getRecorderConnection();
                }
                catch (ValidationException e) {
                    return null;
                }

                SwingWorkerCallable<Boolean, RecorderConnection> swc = callableFactory.getPreRemoveCallable();
                if (swc != null) {
                    try {
                        Boolean r = swc.call(rc);
                        // A false result keeps the connection and shows no message.
                        if (!r) {
                            return null;
                        }
                    }
                    catch (Exception e) {
                        String msg;
                        if (e instanceof I18NException) {
                            I18NException ie = (I18NException) e;
                            msg = LanguageBundle.getInstance().getText(ie.getMessageKey(),
                                    ie.getMessageArgs());
                        }
                        else {
                            msg = e.getMessage();
                        }
                        logger.error(msg, e);
                        this.publish(msg);
                        return null;
                    }
                }

                try {
                    // The description is the only value passed to the service to identify the
                    // connection to remove.
                    RecorderConnectionService.getInstance().removeRecorderConnection(rc.getDescription());
                }
                catch (ServiceException e) {
                    String msg = LanguageBundle.getInstance()
                            .getText(e.getMessageKey(), e.getMessageArgs());
                    logger.error(msg, e);
                    this.publish(msg);
                    return null;
                }

                this.refreshTable = true;
                return null;
            }

            // The same single-message error display as in create and update.
            protected void process(List<String> chunks) {
                JOptionPane.showMessageDialog(view, chunks.get(0), LanguageBundle.getInstance()
                        .getText("dlg.error.title"), JOptionPane.ERROR_MESSAGE);
            }

            @Override
            protected void done() {
                try {
                    get();
                }
                catch (ExecutionException e) {
                    JOptionPane.showMessageDialog(view, e.getCause() == null ? e.getLocalizedMessage()
                            : e.getCause().getLocalizedMessage(), LanguageBundle.getInstance()
                            .getText("dlg.error.title"), JOptionPane.ERROR_MESSAGE);
                    e.printStackTrace();
                }
                catch (InterruptedException e) {
                }
                if (this.refreshTable) {
                    // The form is cleared before the table is reloaded, so the removed entry's
                    // values do not stay in the fields.
                    view.clearForm();
                    view.refreshDescriptionsTable();
                }
                wipDialog.dispose();
            }
        };
        contextWorker.execute();
        // As in create, the worker is started first so that done can dispose the dialog shown
        // here.
        wipDialog.setVisible(true);
    }
}
