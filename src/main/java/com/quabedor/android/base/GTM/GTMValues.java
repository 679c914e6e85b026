/*
 * Gathers the attribute values for the GTM package as plain string constants, with no methods or
 * state. The values are mostly lowercase French words joined by underscores or slashes, and some
 * are capitalised. The comment lines in the class group the constants by the attribute they belong
 * with. Java string comparison is case-sensitive and exact, so a value must be reused through its
 * constant rather than retyped, and two constants with the same value cannot be told apart once
 * sent.
 */
package com.quabedor.android.base.GTM;

public class GTMValues
{
	/**
	 * These ad screen values, and the edito ones below them, are slash-separated paths. The later
	 * screen view constants express similar screens with underscores instead.
	 */
	public static final String ANNOUNCE_DETAIL = "annonce/detail";
	public static final String ANNOUNCE_LIST = "annonce/liste";
	public static final String ANNOUNCE_LIST_AGENCY = "annonce/liste_agence";

	/**
	 * The news detail value ends with a bare slash, while the list value after it continues the
	 * same path with liste. The detail form therefore reads as a prefix rather than a complete
	 * path. The video pair below follows the same shape.
	 */
	public static final String EI_NEWS_EDITO_DETAIL = "edito/actu/";
	public static final String EI_NEWS_EDITO_LIST = "edito/actu/liste";

	public static final String EI_VIDEO_EDITO_DETAIL = "edito/video/";
	public static final String EI_VIDEO_EDITO_LIST = "edito/video/liste";

	/**
	 * UNKNOWN and REGISTERED are the only two values in this block; their names do not say which
	 * attribute they belong with.
	 */
	public static final String UNKNOWN = "inconnu";
	public static final String REGISTERED = "inscrit";

	public static final String SEARCH_NAVIGATION = "navigation_recherche";
	public static final String ON_BOARDING = "onBoarding";
	public static final String AD_DETAIL = "offre_detail";
	public static final String LIST_NAVIGATION = "navigation_liste";
	public static final String LIST_RESULTS = "liste_resultats";
	public static final String LIST_FAVORITES = "liste_favoris";
	/**
	 * Location is capitalised, unlike the neighbouring navigation values, so it never equals a
	 * lowercase location string.
	 */
	public static final String LOCATION = "Location";
	public static final String SHARE = "partager";
	public static final String NAVIGATION_POPIN = "navigation_popin";
	public static final String NAVIGATION_DETAIL = "navigation_detail";
	public static final String NAVIGATION = "navigation";
	/**
	 * SHARING (Partages) and SHARE (partager) are different words in different case. Picking one
	 * for the other changes the value sent.
	 */
	public static final String SHARING = "Partages";
	public static final String INFORMATION_DEMAND = "demande_Info";
	public static final String FAVORITES = "favoris";
	/**
	 * Prix and Surface start with a capital letter, while DATE two lines down is lowercase. The
	 * three are not written in the same style.
	 */
	public static final String PRICE = "Prix";
	public static final String SURFACE = "Surface";
	public static final String DATE = "date";
	public static final String TABLET = "tablet";
	public static final String MOBILE = "mobile";

	// screen view
	public static final String EDITO_LIST = "edito_liste";
	public static final String VIDEO_EDITO_LIST = "edito_video_liste";
	public static final String NEWS_EDITO_LIST = "edito_actu_liste";

	/**
	 * The detail values mirror the list values above, with detail in place of liste.
	 */
	public static final String EDITO_DETAIL = "edito_detail";
	public static final String VIDEO_EDITO_DETAIL = "edito_video_detail";
	public static final String NEWS_EDITO_DETAIL = "edito_actu_detail";
	public static final String FORM = "formulaire";
	public static final String FORM_CV = "Formulaire_CV";
	public static final String FORM_CV_PERSONNAL_INFO = "Formulaire_CV_info_perso";
	public static final String FORM_CV_POSITION_QUERY = "Formulaire_CV_poste_recherche";
	public static final String FORM_CV_EXPERIENCES = "Formulaire_CV_experiences";
	public static final String FORM_CV_FORMATION_LANGUAGES = "Formulaire_CV_formation_langues";

	/**
	 * The sign-up pair swaps the conf prefix for erreur. The forgotten-password pair below does
	 * the same. ERROR_SIGN_UP has exactly the same value as ERROR_REGISTER further down.
	 */
	public static final String SIGN_UP_CONFIRMATION = "conf_inscription";
	public static final String ERROR_SIGN_UP = "erreur_inscription";
	public static final String FORGOTEN_PASSWORD_SEND_CONFIRMATION = "conf_envoi_mdp_oublie";
	public static final String ERROR_FORGOTEN_PASSWORD = "erreur_envoi_mdp_oublie";
	public static final String VALIDATION = "validation";
	public static final String ALERT_VALIDATION = "validation_alerte";
	public static final String IGNORE = "ignorer";
	public static final String DROPBOX_UPLOAD_CV_CONFIRMATION = "conf_upload_cv_depot_dropbox";
	public static final String DRIVE_UPLOAD_CV_CONFIRMATION = "conf_upload_cv_depot_drive";
	public static final String LOCAL_UPLOAD_CV_CONFIRMATION = "conf_upload_cv_depot_local";
	public static final String UPLOAD_CV_COMPLETE_CONFIRMATION = "conf_depot_cv";
	public static final String ERROR_UPLOAD_CV = "erreur_upload_cv";
	/**
	 * Each of the three CV error values is its confirmation value with erreur_ put in front. For
	 * example, CV_COMPLETE_CONFIRMATION is conf_depot_cv_complet and its error is
	 * erreur_conf_depot_cv_complet. Despite the names, the complet value belongs to
	 * CV_COMPLETE_CONFIRMATION, while UPLOAD_CV_COMPLETE_CONFIRMATION holds the shorter
	 * conf_depot_cv.
	 */
	public static final String CV_COMPLETE_CONFIRMATION = "conf_depot_cv_complet";
	public static final String ERROR_CV_COMPLETE_CONFIRMATION = "erreur_conf_depot_cv_complet";
	public static final String ERROR_UPLOAD_CV_COMPLETE_CONFIRMATION = "erreur_conf_depot_cv";
	public static final String UPLOAD_CV_MODIFICATION_CONFIRMATION = "conf_upload_cv_modif";
	public static final String CV_MODIFICATION_CONFIRMATION = "conf_modification_cv";
	public static final String ERROR_CV_MODIFICATION_CONFIRMATION = "erreur_conf_modification_cv";
	public static final String CV_APPLICATION = "cv_candidature";

	public static final String CONTRACT = "contrat";
	public static final String PURCHASE = "Achat";

	/**
	 * NONE is the uppercase NA, not the word none.
	 */
	public static final String NONE = "NA";

	public static final String ERROR_ACCOUNT_CONNECTION = "erreur_connexion_compte";
	public static final String CREATE_ACCOUNT = "creation_compte";
	public static final String ERROR_CREATE_ACCOUNT = "erreur_creation_compte";

	// user status
	public static final String LOGGED_IN = "loggué";
	/**
	 * These values and the two below contain an accented é. The source file must therefore be
	 * compiled with the encoding it is saved in; otherwise the string constants change.
	 */
	public static final String LOGGED_OUT = "non_loggué";

	// ce
	public static final String CE_LOGGED_IN = "connecté";
	/**
	 * Two separate logged-in value pairs exist. They use different French words, so comparing a
	 * value from one pair with a constant from the other never matches.
	 */
	public static final String CE_LOGGED_OUT = "non_connecté";

	// CV_STATUS
	public static final String WITH_CV = "avec_cv";
	/**
	 * WITH_CV and WITHOUT_CV share the cv suffix and differ only in their avec or sans prefix.
	 */
	public static final String WITHOUT_CV = "sans_cv";

	// sessionType
	public static final String REDIRECTION = "redirection";
	/**
	 * REDIRECTION and CONVERSION are the two values listed under the sessionType comment.
	 */
	public static final String CONVERSION = "conversion";

	// customs events
	public static final String DECREASING = "decroissant";
	/**
	 * The sort direction values are plain lowercase words, with no accent.
	 */
	public static final String INCREASING = "croissant";
	public static final String SALARY = "salaire";
	public static final String SECTOR = "secteur";
	public static final String LOCALIZATION = "localisation";
	public static final String CLICK_SIMILAR_AD = "clic_offre_similaire";
	public static final String PLAY_VIDEO = "lecture_video";
	public static final String CONTACT_US = "nous_contacter";
	/**
	 * SuppressionFavoris is camel case, unlike the underscored values around it.
	 */
	public static final String FAVORITE_DELETE = "SuppressionFavoris";
	public static final String CLICK_PHONE = "clickphone";
	/**
	 * Same value as ERROR_SIGN_UP, so the two constants are interchangeable once they are turned
	 * into strings.
	 */
	public static final String ERROR_REGISTER = "erreur_inscription";
	
	public static final String CLICK_VIADEO_REVIEWS = "clic_avis_vers_viadeo";
	public static final String CLICK_LINK_VIADEO_REVIEWS = "clic_lien_vers_avis_viadeo";
	public static final String CLICK_LINK_COMPANY_PAGE_VIADEO = "clic_lien_vers_pages_entreprises_viadeo";
	public static final String CLICK_LINK_COMPANY_PAGE = "clic_lien_vers_pages_entreprises";
	/**
	 * This value contains an accented é, so it depends on the source encoding in the same way as
	 * the logged-in values.
	 */
	public static final String CLICK_LINK_LEGAL_MENTIONS = "clic_lien_mentions_légales";
	
	public static final String KEYWORDS = "mots_cles";
	public static final String SAVED_SEARCH = "recherche_enregistree";
	public static final String SEARCH = "recherche";
	public static final String SEARCH_ENGINE = "moteur";
	/**
	 * This value joins the words of LIST_RESULTS and SAVED_SEARCH into a single underscored value.
	 */
	public static final String LIST_SAVED_RESULTS_SEARCHED = "liste_resultats_recherches_enregistrees";
	
	public static final String ACCOUNT = "compte";
	public static final String CONNECTION_ACCOUNT = "connexion_compte";
	
	// orientations
	public static final String ORIENTATION_LANDSCAPE = "paysage";
	public static final String ORIENTATION_PORTRAIT = "portrait";

	/**
	 * CV is lowercase cv, while the form values above write Formulaire_CV in uppercase.
	 */
	public static final String CV ="cv";
	
	// for nb DI connexes
	public static final String ROOM = "Chambres";
	/**
	 * ROOM, PIECE and OTHERS are capitalised and written without accents, matching the grouping
	 * comment above them.
	 */
	public static final String PIECE = "Pieces";
	public static final String OTHERS = "Autres";
	
	public static final String HOME = "accueil";
	public static final String SUPPORT = "support";
	public static final String INTENTION_FORM = "intention_form";
	
	/**
	 * Extends INFORMATION_DEMAND with the suffix _Connexes, keeping its capital I.
	 */
	public static final String RELATED_INFORMATION_DEMAND = "demande_Info_Connexes";
	
	public static final String COMPANY_PAGE_LIST = "liste_pages_entreprise";
	public static final String COMPANY_PAGE_DETAIL = "detail_page_entreprise";

}
