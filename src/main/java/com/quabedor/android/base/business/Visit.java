/*
 * Stores the data recorded during the visit of a local ad as public fields. A static table pairs
 * each ad field name with the visit field that holds the same information. transposeVisitToLocalAd
 * uses the table in reverse, mapping a visit field name back to its ad field name. Several visit
 * fields, such as commentaire, carparktype or status, have no entry in the table and therefore
 * have no ad name.
 */
package com.quabedor.android.base.business;

/**
 * Data recorded for the visit of a local ad.
 * 
 */
public class Visit {

    private static final String TAG = "Visit";

    /**
     * Construct : name in ad, name in visit
     */
    // @formatter:off
    public static final String[][] TRANSPOSE_LOCALAD_TO_VISIT = new String[][] { 
        { "budget_charges", "budget_charges" },
        { "budget_fees", "budgetfees_fonciere" }, 
        { "budget_dwellingtax", "budgetfees_habitation" },
        { "budget_electricity", "budgetestimated_electricity" }, 
        { "budget_gaz", "budgetestimated_gaz" },
        { "budget_price", "budget_price" }, { "budget_water", "budgetestimated_water" },
        { "buildyear", "buildyear" },
        { "cellar", "cave" }, 
        { "chimney", "chimney" },
        { "exposition", "exposition" },
        { "floor", "floor" }, { "heating", "heatingtype" },
        { "joint_caretaker", "joint_caretaker" }, { "joint_digicode", "joint_digicode" },
        { "joint_lift", "joint_lift" },
        { "joint_nbfloors", "joint_nbfloors" }, 
        { "kitchensurface", "kitchensurface" },
        { "landsurface", "landsurface" }, 
        { "livingroomsurface", "livingroomsurface" },
        { "loc_citylabel", "localisation" },
        { "nbbedrooms", "nbbedrooms" },
        { "nbrooms", "nbrooms" }, 
        { "noiseisolation", "noiseisolation" }, 
        { "proximity_bus", "proximity_bus" },
        { "proximity_metro", "proximity_metro" }, { "proximity_rer", "proximity_rer" },
        { "proximity_schools", "proximity_schools" }, 
        { "proximity_shops", "proximity_shops" }, 
        { "surface", "surface" },
        { "swimmingpool", "swimmingpool" }, 
        { "thermoisolation", "thermoisolation" },
        { "works_electricity", "works_electricity" }, 
        { "works_embellishment", "works_embellishment" },
        { "works_heavyworks", "works_heavyworks" }, 
        { "works_plumbing", "works_plumbing" } };
    // @formatter:on

    public long _id;
    public Integer localad;
    /**
     * These names match the second column of the table, for example budgetfees_fonciere pairs with
     * the ad's budget_fees.
     */
    public Float budget_charges, budgetfees_fonciere, budgetfees_habitation;
    public Float budgetestimated_electricity, budgetestimated_gaz;
    public Float budget_price, budgetestimated_water;
    /**
     * cave is the visit name paired with the ad's "cellar" entry.
     */
    public Integer buildyear, cave, chimney;
    public String exposition;
    public Integer floor;
    /**
     * heatingtype is paired with the ad's "heating" entry.
     */
    public String heatingtype;
    public Integer joint_caretaker, joint_digicode, joint_lift;
    public Integer joint_nbfloors;
    public Float kitchensurface, landsurface, livingroomsurface, surface;
    /**
     * localisation is paired with the ad's loc_citylabel.
     */
    public String localisation;
    /**
     * jointareascondition and commentaire are not in the table, so transposeVisitToLocalAd returns
     * null for them.
     */
    public String jointareascondition, commentaire;
    public Integer nbbedrooms, nbrooms;
    public String noiseisolation;
    public Integer proximity_bus, proximity_metro, proximity_rer, proximity_schools, proximity_shops;
    public String carparktype;
    public Integer works_electricity, works_embellishment, works_heavyworks, works_plumbing;
    public Integer swimmingpool, visavis;
    public String thermoisolation;
    public Float balconysurface;
    public Integer status;
    public Integer needworks;

    /**
     * Convert visit name to ad name if possible, null otherwise.
     */
    public static String transposeVisitToLocalAd(String visitName) {
        // Scans the table linearly on its second column; for example, "budgetfees_habitation"
        // returns "budget_dwellingtax".
        for (int i = 0; i < TRANSPOSE_LOCALAD_TO_VISIT.length; i++) {
            // A null visitName matches no entry, because String.equals(null) is false, so it falls
            // through to null.
            if (TRANSPOSE_LOCALAD_TO_VISIT[i][1].equals(visitName)) {
                return TRANSPOSE_LOCALAD_TO_VISIT[i][0];
            }
        }
        // Reached for visit-only fields such as visavis, balconysurface or needworks.
        return null;
    }

}
