/*
 * Defines the attribute key strings for the GTM package as public static final constants, with no
 * methods or state. Most keys are French camel-case words, and the English constant names do not
 * always match them word for word. When tracing a key through the code, search for the string
 * value rather than the constant name.
 */
package com.quabedor.android.base.GTM;

public class GTMAttributes
{
	public static final String LABEL = "libelle";
	public static final String CATEGORY = "categorie";
	public static final String ACTION = "action";
	public static final String TYPE_INTERACTION = "typeInteraction";
	public static final String USER_ID = "userId";
	/**
	 * The key spells the word as statut while the constant says status. It also differs from the
	 * key two lines down, which uses the reverse order statutCV.
	 */
	public static final String USER_STATUS = "userStatut";
	public static final String CV_STATUS = "statutCV";
	public static final String TYPE_DEVICE = "typeDevice";
	public static final String WEBSITE_VERSION = "websiteVersion";
	public static final String KRUX_ID = "kruxId";
	public static final String TYPE_EMPLACEMENT = "typeEmplacement";
	/**
	 * This is the only key here that mixes underscores with a capitalised abbreviation, so it
	 * cannot be written in the camel-case pattern the other keys follow.
	 */
	public static final String DI_RELATED_NUMBER = "nombre_DI_connexes";
	public static final String TYPE_SORT = "typeTri";
	public static final String TYPE_RANKING = "typeClassement";
	public static final String TYPE_CONVERSION = "typeConversion";
	public static final String LOGIN = "login";
	public static final String NAVIGATION_STEP = "etapeParcours";
	public static final String TYPE_TRANSACTION = "typeTransaction";
	public static final String SESSION_TYPE = "sessionType";
	public static final String ORIENTATION = "orientation";
	public static final String OPTIONS_USED = "optionsUtilisees";
}
