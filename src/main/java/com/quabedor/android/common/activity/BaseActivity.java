package com.quabedor.android.common.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.Menu;

import com.quabedor.android.common.BaseApp;
import com.quabedor.android.common.navigation.NavigationManager;
import com.quabedor.android.common.navigation.NavigationMenu;
import com.quabedor.android.common.navigation.TitleManager;

import roboguice.activity.RoboActivity;

/**
 * Base activity that delegates its navigation to a shared {@link NavigationManager}.
 * Subclasses must provide the menus via the {@link #createMenus()} method.
 */
public abstract class BaseActivity extends RoboActivity implements NavigationManager.NavigationManagerCallBacks {
   /**
    * Navigation manager shared by all activities.
    */
   public static NavigationManager mNavigationManager;
   private TitleManager mTitleManager;

   /**
    * The manager is static and shared, so this replaces it for every activity. Lifecycle callbacks
    * here use it without a null check, so it must be set before onPostCreate and onStart.
    */
   protected void setNavigationManager(Bundle savedInstanceState, NavigationManager navigationManager){
      BaseActivity.mNavigationManager = navigationManager;
      BaseActivity.mNavigationManager.onCreate(savedInstanceState);
   }

   private boolean isApplicationStarting() {
      return BaseApp.getApplication().isLaunching;
   }

   public void setIsApplicationStarting(boolean isStarting) {
      BaseApp.getApplication().isLaunching = isStarting;
   }

   @Override
   protected void onSaveInstanceState(Bundle outState) {
      // Save instance state for sub manager like NavigationManager
      super.onSaveInstanceState(outState);
      // The activity's own state is saved first, then the manager's.
      mNavigationManager.onSaveInstanceState(outState);
   }

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);

      // Needs a theme with an action bar, because getActionBar() returns null otherwise.
      getActionBar().setDisplayHomeAsUpEnabled(true);
      getActionBar().setHomeButtonEnabled(true);
   }


   @Override
   protected void onStart() {
      super.onStart();

      // The manager receives the launch flag before it is cleared, so only the first activity
      // started after launch sees true.
      mNavigationManager.onStart(isApplicationStarting());

      if (isApplicationStarting()) {
         setIsApplicationStarting(false);
      }
   }


   @Override
   protected void onPostCreate(Bundle savedInstanceState) {
      super.onPostCreate(savedInstanceState);
      mNavigationManager.onPostCreate(savedInstanceState);
   }


   @Override
   public void onConfigurationChanged(Configuration newConfig) {
      super.onConfigurationChanged(newConfig);
      mNavigationManager.onConfigurationChanged(newConfig);
   }

   @Override
   public boolean onCreateOptionsMenu(Menu menu) {
      mNavigationManager.onCreateOptionsMenu(menu);
      // Always shows the menu; the manager fills it in.
      return true;
   }

   @Override
   public boolean onPrepareOptionsMenu(Menu menu) {
      mNavigationManager.onPrepareOptionsMenu(menu);
      return super.onPrepareOptionsMenu(menu);
   }

   @Override
   public void onBackPressed() {
      // The manager decides first; the default back behaviour runs only when it returns true.
      if (mNavigationManager.backPressed(this)) {
         // base back pressed
         super.onBackPressed();
      }
   }

   @Override
   public void onNavigationLevelChanged(int navigationLevel) {
      mNavigationManager.onNavigationLevelChanged(navigationLevel);
   }

   @Override
   public void onNoDetailAvailable() {
      mNavigationManager.onNoDetailAvailable();
   }

   /**
    * Selects the default menu.
    */
   public void displayHome() {
      mNavigationManager.selectDefaultMenu();
   }

   public boolean onShouldShowDetailIndicator() {
      return mNavigationManager.isTwoPanesEnabled();
   }

   public boolean onShouldShowViewPagerIndicator() {
      /* Only when two panes are not available */
      return !mNavigationManager.isTwoPanesAvailabled();
   }

   public boolean onShouldShowDetailTuto() {
      /* Only when two panes are not available */
      return !mNavigationManager.isTwoPanesAvailabled();
   }

   public TitleManager getTitleManager() {
      // Created on first use, one per activity.
      if (mTitleManager == null){
         mTitleManager = new TitleManager(this);
      }
      return mTitleManager;
   }

   /**
    * Allow any ActionBar Related component to give a new Title
    * @param title new title of ActionBar
    */
   public void setActionBarTitle(CharSequence title) {
      getTitleManager().setTitle(title);
   }

   /**
    * Allow any ActionBar Related component to give a new Title
    * @param resourceId resourceId of the new title
    */
   public void setActionBarTitle(int resourceId) {
      getTitleManager().setTitle(resourceId);
   }

   public boolean onCanDial() {
      TelephonyManager telephonyManager = ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE));
      // No telephony service, or a phone type of NONE, means the device cannot dial.
      if(telephonyManager==null){
         return false;
      }
      return telephonyManager.getPhoneType() != TelephonyManager.PHONE_TYPE_NONE;
   }

   @Override
   protected void onNewIntent(Intent intent) {
      // Later getIntent() calls return this newest intent instead of the one that created the
      // activity.
      this.setIntent(intent);
   }

   /**
    * Create Menu of this activity.
    * This is a abstract method, so a Listing Activity could declare its own {@link NavigationMenu.NavigationMenuContainer}
    *
    * @return NavigationMenuContainer of this activity.
    */
   protected abstract NavigationMenu.NavigationMenuContainer createMenus();
}
