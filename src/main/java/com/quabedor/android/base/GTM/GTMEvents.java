/*
 * Lists event name strings for the GTM package as constants, with no logic. These values start
 * with a capital letter, unlike most of the attribute keys, and the five numbered interaction
 * names differ only in their final digit.
 */
package com.quabedor.android.base.GTM;

public class GTMEvents
{
	public static final String SCREENVIEW = "Screenview";
	public static final String INTERACTION_1 = "Interaction1";
	public static final String INTERACTION_2 = "Interaction2";
	public static final String INTERACTION_3 = "Interaction3";
	public static final String INTERACTION_4 = "Interaction4";
	public static final String INTERACTION_5 = "Interaction5";
	public static final String INTERACTION_SORT = "InteractionTri";
	public static final String INTERACTION_NAVIGATION = "InteractionNavigation";
	public static final String INTERACTION_KPI = "InteractionKPI";
	public static final String INTERACTION_FAVORITE_AUTO = "InteractionFavAuto";
	public static final String DEVICE = "Device";
}
