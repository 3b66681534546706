/*
 * A single shared holder that lazily builds one create, one update and one remove action for the
 * current controller. setController must be called first: until then each getter returns null.
 * Each later call to setController drops the cached actions, so the next getter call builds fresh
 * ones bound to the new controller.
 */
package com.dorlatro.client.context.recorder.connection;

public class RecorderConnectionActionFactory {

    private static RecorderConnectionActionFactory instance = new RecorderConnectionActionFactory();
    private RecorderConnectionContextController controller = null;

    public static RecorderConnectionActionFactory getInstance() {
        return instance;
    }

    private CreateRecorderConnectionAction createAction = null;
    private UpdateRecorderConnectionAction updateAction = null;
    private RemoveRecorderConnectionAction removeAction = null;

    private RecorderConnectionActionFactory() {
        this.controller = null;
        this.createAction = null;
        this.updateAction = null;
        this.removeAction = null;
    }

    /**
     * Clearing the cached actions matters: without it, the getters would keep handing out actions
     * still bound to the previous controller.
     */
    public void setController(RecorderConnectionContextController controller) {
        this.controller = controller;
        this.createAction = null;
        this.updateAction = null;
        this.removeAction = null;
    }

    public CreateRecorderConnectionAction getCreateAction() {
        if (controller == null) {
            return null;
        }

        // Built on the first request and reused after that, so every caller shares the same action
        // instance until setController is called again.
        if (createAction == null) {
            createAction = new CreateRecorderConnectionAction(this.controller);
        }

        return createAction;
    }

    public UpdateRecorderConnectionAction getUpdateAction() {
        if (controller == null) {
            return null;
        }

        if (updateAction == null) {
            updateAction = new UpdateRecorderConnectionAction(this.controller);
        }

        return updateAction;
    }

    public RemoveRecorderConnectionAction getRemoveAction() {
        if (controller == null) {
            return null;
        }

        if (removeAction == null) {
            removeAction = new RemoveRecorderConnectionAction(this.controller);
        }

        return removeAction;
    }
}
