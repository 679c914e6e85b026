/*
 * Groups eight boolean queries, none taking arguments, that report whether configurable features
 * such as sorting or tagging are enabled.
 */
package com.quabedor.android.common.navigation;

public interface IConfigManagerService {

    public boolean hasLoaderCustom();
    public boolean shouldTag();
    public boolean isAdNoteEnabled();
    public boolean isTagEnabled();
    public boolean isSortEnabled();
    public boolean isPubEnabled();
    public boolean isTrackerFcEnabled();
    public boolean isAppsFlyerEnabled();

}
