/*
 * Hands out one shared instance per action type, each built lazily around the controller given to
 * setController and reused on later calls. Until a controller is set, or after reset, every getter
 * returns null, so setController must come first. reset drops the controller and all cached
 * actions, so the next getters after a new setController build fresh actions bound to the new
 * controller.
 */
package com.dorlatro.client.app.archiver;

class ArchiverActionFactory {

    /**
     * Created eagerly when the class loads; the private constructor keeps this the only instance.
     */
    private static ArchiverActionFactory instance = new ArchiverActionFactory();
    private ArchiverActionFactory() {}

    public static ArchiverActionFactory getInstance() {
        return instance;
    }

    /**
     * Passed to the constructor of every action this factory builds; null means no action can be
     * produced.
     */
    private ArchiverContextController controller;

    private FilePreferencesAction filePreferencesAction;
    private CreateRecorderConnectionAction createRecorderConnectionAction;
    private UpdateRecorderConnectionAction updateRecorderConnectionAction;
    private RemoveRecorderConnectionAction removeRecorderConnectionAction;

    public void setController(ArchiverContextController controller) {
        this.controller = controller;
    }

    /**
     * Clearing the cached actions matters: without it, getters would keep returning actions built
     * around the old controller.
     */
    public void reset() {
        controller = null;

        filePreferencesAction = null;
        createRecorderConnectionAction = null;
        updateRecorderConnectionAction = null;
        removeRecorderConnectionAction = null;
    }

    public FilePreferencesAction getFilePreferencesAction() {
        // Guard first, so no action is ever built with a null controller.
        if (controller == null) {
            return null;
        }
        // Built on first request only; later calls return the same object.
        if (filePreferencesAction == null) {
            filePreferencesAction = new FilePreferencesAction(controller);
        }
        return filePreferencesAction;
    }

    public CreateRecorderConnectionAction getCreateRecorderConnectionAction() {
        if (controller == null) {
            return null;
        }
        if (createRecorderConnectionAction == null) {
            createRecorderConnectionAction = new CreateRecorderConnectionAction(controller);
        }
        return createRecorderConnectionAction;
    }

    public UpdateRecorderConnectionAction getUpdateRecorderConnectionAction() {
        if (controller == null) {
            return null;
        }
        if (updateRecorderConnectionAction == null) {
            updateRecorderConnectionAction = new UpdateRecorderConnectionAction(controller);
        }
        return updateRecorderConnectionAction;
    }

    public RemoveRecorderConnectionAction getRemoveRecorderConnectionAction() {
        if (controller == null) {
            return null;
        }
        if (removeRecorderConnectionAction == null) {
            removeRecorderConnectionAction = new RemoveRecorderConnectionAction(controller);
        }
        return removeRecorderConnectionAction;
    }

}
