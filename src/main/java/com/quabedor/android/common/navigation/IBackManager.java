package com.quabedor.android.common.navigation;

/**
 * Lets a screen take over the back button; the caller acts on the returned state.
 */
public interface IBackManager {

    /**
     * Each value tells the caller two things: whether to run the default back behavior, and
     * whether to show the toast.
     */
    public enum IBackManagerState {
        /**
         * Should call the default behavior (back button).
         */
        IBackManagerStateCallSuper,

        /**
         * Should not do anything and not call the default behavior.
         */
        IBackManagerStateDontCallSuper,

        /**
         * Should display the toast and not call the default behavior.
         */
        IBackManagerStateDisplayToast,

        /**
         * Should call the default behavior, and display the toast if the default behavior does
         * not close the activity.
         */
        IBackManagerStateAutoDisplayToast,
    }

    /**
     * If the back button should be managed by the manager, gives an opportunity
     * to manage it differently than the default behavior
     *
     * i.e You have some sub-views to close, close them instead of closing
     * the Activity. If that's the case, return the flag IBackManagerStateDontCallSuper
     *
     * You may have a case where you want to display a Toast saying to the user
     * that he should press the back button once more to leave the application.
     * In such a case, return the flag IBackManagerStateDisplayToast
     *
     * @return a BackManagerState's flag
     */
    public IBackManagerState goBack();
}
