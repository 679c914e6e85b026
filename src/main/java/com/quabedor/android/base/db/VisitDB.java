/*
 * Maps Visit objects to rows of the VISIT SQLite table and back. FIELD_NAMES and FIELD_TYPES are
 * parallel arrays whose positions double as cursor column indices: CREATE_TABLE builds columns
 * 0–46 from them, and the two ALTER strings append columns 47 and 48. getInstance and saveVisit
 * address columns by those same positions. Fetch methods query, turn a row into a Visit through
 * getInstance and close the cursor, while saveVisit picks update or insert from the visit's _id.
 */
package com.quabedor.android.base.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.quabedor.android.base.business.Visit;

public class VisitDB {

    private static final String TAG = "VisitDB";

    //Fields
    public static final String TABLE_NAME = "VISIT";
    /**
     * Primary key column; getInstance reads it by name, while every other column is read by
     * position.
     */
    public static final String PK = "_id";
    /**
     * Column names in table order; index i must stay aligned with FIELD_TYPES[i] and with the
     * positional reads in getInstance, so new columns go at the end, e.g. FLOOR at 48 is read as
     * cursor column 48.
     */
    public static final String[] FIELD_NAMES = new String[] {
        PK,    "BALCONYSURFACE", "BUDGETESTIMATED_ELECTRICITY", "BUDGETESTIMATED_GAZ", 
        "BUDGETESTIMATED_WATER", "BUDGETFEES_FONCIERE", "BUDGETFEES_HABITATION", 
        "BUDGET_CHARGES", "BUDGET_PRICE", "BUILDYEAR", "CARPARKTYPE", 
        "CAVE", "CHIMNEY", "COMMENTAIRE", "EXPOSITION", 
        "HEATINGTYPE", "JOINTAREASCONDITION", "JOINT_CARETAKER", "JOINT_DIGICODE", 
        "JOINT_LIFT", "JOINT_NBFLOORS", "KITCHENSURFACE", "LANDSURFACE",
        "LIVINGROOMSURFACE", "LOCALAD", "LOCALISATION", "NBBEDROOMS", 
        "NEEDWORKS", "NOISEISOLATION", "PROXIMITY_BUS", "PROXIMITY_METRO", 
        "PROXIMITY_RER", "PROXIMITY_SCHOOLS", "PROXIMITY_SHOPS", "RATING_ARRANGEMENT",  
        "RATING_ENVIRONMENT", "RATING_GENERALCONDITION", "RATING_LOCATION", "STATUS", 
        "SURFACE", "SWIMMINGPOOL", "THERMOISOLATION", "VISAVIS", 
        "WORKS_ELECTRICITY", "WORKS_EMBELLISHMENT", "WORKS_HEAVYWORKS", "WORKS_PLUMBING", 
        "NBROOMS", "FLOOR"
    };
    /**
     * SQL type for the FIELD_NAMES entry at the same index; both arrays hold 49 entries, and index
     * 25 is the only BLOB.
     */
    public static final String[] FIELD_TYPES = new String[] {
        "INTEGER",    "FLOAT", "FLOAT", "FLOAT", 
        "FLOAT", "FLOAT", "FLOAT", 
        "FLOAT", "FLOAT", "INTEGER", "VARCHAR", 
        "INTEGER", "INTEGER", "VARCHAR", "VARCHAR", 
        "VARCHAR", "VARCHAR", "INTEGER", "INTEGER", 
        "INTEGER", "INTEGER", "FLOAT", "FLOAT",
        "FLOAT", "INTEGER", "BLOB", "INTEGER", 
        "INTEGER", "VARCHAR", "INTEGER", "INTEGER", 
        "INTEGER", "INTEGER", "INTEGER", "INTEGER",  
        "INTEGER", "INTEGER", "INTEGER", "INTEGER", 
        "FLOAT", "INTEGER", "VARCHAR", "INTEGER", 
        "INTEGER", "INTEGER", "INTEGER", "INTEGER", 
        "INTEGER", "INTEGER"
    };

    // Drop table
    public static final String DROP_TABLE = "DROP TABLE IF EXISTS " + TABLE_NAME;
    
    // Create Query
    public static final String CREATE_TABLE = "CREATE TABLE " 
        + TABLE_NAME + "(" + PK + " " + FIELD_TYPES[0] + " PRIMARY KEY AUTOINCREMENT"
        + ", " + FIELD_NAMES[1] + " " + FIELD_TYPES[1]
        + " , " + FIELD_NAMES[2] + " " + FIELD_TYPES[2]
        + " , " + FIELD_NAMES[3] + " " + FIELD_TYPES[3]
        + " , " + FIELD_NAMES[4] + " " + FIELD_TYPES[4]
        + " , " + FIELD_NAMES[5] + " " + FIELD_TYPES[5]
        + " , " + FIELD_NAMES[6] + " " + FIELD_TYPES[6]
        + " , " + FIELD_NAMES[7] + " " + FIELD_TYPES[7]
        + " , " + FIELD_NAMES[8] + " " + FIELD_TYPES[8]
        + " , " + FIELD_NAMES[9] + " " + FIELD_TYPES[9]
        + " , " + FIELD_NAMES[10] + " " + FIELD_TYPES[10]
        + " , " + FIELD_NAMES[11] + " " + FIELD_TYPES[11]
        + " , " + FIELD_NAMES[12] + " " + FIELD_TYPES[12]
        + " , " + FIELD_NAMES[13] + " " + FIELD_TYPES[13]
        + " , " + FIELD_NAMES[14] + " " + FIELD_TYPES[14]
        + " , " + FIELD_NAMES[15] + " " + FIELD_TYPES[15]
        + " , " + FIELD_NAMES[16] + " " + FIELD_TYPES[16]
        + " , " + FIELD_NAMES[17] + " " + FIELD_TYPES[17]
        + " , " + FIELD_NAMES[18] + " " + FIELD_TYPES[18]
        + " , " + FIELD_NAMES[19] + " " + FIELD_TYPES[19]
        + " , " + FIELD_NAMES[20] + " " + FIELD_TYPES[20]
        + " , " + FIELD_NAMES[21] + " " + FIELD_TYPES[21]
        + " , " + FIELD_NAMES[22] + " " + FIELD_TYPES[22]
        + " , " + FIELD_NAMES[23] + " " + FIELD_TYPES[23]
        + " , " + FIELD_NAMES[24] + " " + FIELD_TYPES[24]
        + " , " + FIELD_NAMES[25] + " " + FIELD_TYPES[25]
        + " , " + FIELD_NAMES[26] + " " + FIELD_TYPES[26]
        + " , " + FIELD_NAMES[27] + " " + FIELD_TYPES[27]
        + " , " + FIELD_NAMES[28] + " " + FIELD_TYPES[28]
        + " , " + FIELD_NAMES[29] + " " + FIELD_TYPES[29]
        + " , " + FIELD_NAMES[30] + " " + FIELD_TYPES[30]
        + " , " + FIELD_NAMES[31] + " " + FIELD_TYPES[31]
        + " , " + FIELD_NAMES[32] + " " + FIELD_TYPES[32]
        + " , " + FIELD_NAMES[33] + " " + FIELD_TYPES[33]
        + " , " + FIELD_NAMES[34] + " " + FIELD_TYPES[34]
        + " , " + FIELD_NAMES[35] + " " + FIELD_TYPES[35]
        + " , " + FIELD_NAMES[36] + " " + FIELD_TYPES[36]
        + " , " + FIELD_NAMES[37] + " " + FIELD_TYPES[37]
        + " , " + FIELD_NAMES[38] + " " + FIELD_TYPES[38]
        + " , " + FIELD_NAMES[39] + " " + FIELD_TYPES[39]
        + " , " + FIELD_NAMES[40] + " " + FIELD_TYPES[40]
        + " , " + FIELD_NAMES[41] + " " + FIELD_TYPES[41]
        + " , " + FIELD_NAMES[42] + " " + FIELD_TYPES[42]
        + " , " + FIELD_NAMES[43] + " " + FIELD_TYPES[43]
        + " , " + FIELD_NAMES[44] + " " + FIELD_TYPES[44]
        + " , " + FIELD_NAMES[45] + " " + FIELD_TYPES[45]
        + " , " + FIELD_NAMES[46] + " " + FIELD_TYPES[46]
        + ")";
    
    // ALTERATIONS
    
    // VERSION 2.1
    public static final String ALTER_TABLE_V2_1 = "ALTER TABLE " 
        + TABLE_NAME + " ADD " + FIELD_NAMES[47] + " " + FIELD_TYPES[47];
    /**
     * Adds FLOOR at position 48 after the NBROOMS column from the previous ALTER; applied in the
     * other order, the two would swap positions and getInstance would misread them in queries with
     * a null projection.
     */
    public static final String ALTER_TABLE_V2_2 = "ALTER TABLE " 
        + TABLE_NAME + " ADD " + FIELD_NAMES[48] + " " + FIELD_TYPES[48];
    
    /**
     * Builds a Visit from the cursor's current row, or from the first row if the cursor has not
     * been moved yet. Returns null for a null or empty cursor. Apart from _id, columns are read by
     * fixed position, so the cursor must list its columns in FIELD_NAMES order.
     */
    public static Visit getInstance(Cursor cursor) {
        Visit instance = null;
        if ((cursor != null) && (cursor.getCount() > 0)) {
            // A fresh cursor sits at position -1, so an unmoved cursor is moved to its first row,
            // while a cursor already on a row is read where it is.
            if (cursor.getPosition() < 0) {
                cursor.moveToFirst();
            }
            instance = new Visit();
            instance._id = cursor.getInt(cursor.getColumnIndex(PK));
            instance.balconysurface = (cursor.getFloat(1));
            instance.budgetestimated_electricity = (cursor.getFloat(2));
            instance.budgetestimated_gaz = (cursor.getFloat(3));
            instance.budgetestimated_water = (cursor.getFloat(4));
            instance.budgetfees_fonciere = (cursor.getFloat(5));
            instance.budgetfees_habitation = (cursor.getFloat(6));
            instance.budget_charges = (cursor.getFloat(7));
            instance.budget_price = (cursor.getFloat(8));
            instance.buildyear = (cursor.getInt(9));
            instance.carparktype = (cursor.getString(10));
            instance.cave = (cursor.getInt(11));
            instance.chimney = (cursor.getInt(12));
            instance.commentaire = (cursor.getString(13));
            instance.exposition = (cursor.getString(14));
            instance.heatingtype = (cursor.getString(15));
            instance.jointareascondition = (cursor.getString(16));
            instance.joint_caretaker = (cursor.getInt(17));
            instance.joint_digicode = (cursor.getInt(18));
            instance.joint_lift = (cursor.getInt(19));
            instance.joint_nbfloors = (cursor.getInt(20));
            instance.kitchensurface = (cursor.getFloat(21));
            instance.landsurface = (cursor.getFloat(22));
            instance.livingroomsurface = (cursor.getFloat(23));
            instance.localad = (cursor.getInt(24));
            // Position 25 is not read, so the index jumps from 24 to 26.
            instance.nbbedrooms = (cursor.getInt(26));
            instance.needworks = (cursor.getInt(27));
            instance.noiseisolation = (cursor.getString(28));
            instance.proximity_bus = (cursor.getInt(29));
            instance.proximity_metro = (cursor.getInt(30));
            instance.proximity_rer = (cursor.getInt(31));
            instance.proximity_schools = (cursor.getInt(32));
            instance.proximity_shops = (cursor.getInt(33));
            // Positions 34–37 are not read here, and saveVisit does not write them either.
            instance.status = (cursor.getInt(38));
            instance.surface = (cursor.getFloat(39));
            instance.swimmingpool = (cursor.getInt(40));
            instance.thermoisolation = (cursor.getString(41));
            instance.visavis = (cursor.getInt(42));
            instance.works_electricity = (cursor.getInt(43));
            instance.works_embellishment = (cursor.getInt(44));
            instance.works_heavyworks = (cursor.getInt(45));
            instance.works_plumbing = (cursor.getInt(46));
            // Columns 47 and 48 exist only once the ALTER statements have run, because a table
            // built from CREATE_TABLE alone has columns 0–46.
            instance.nbrooms = cursor.getInt(47);
            instance.floor = cursor.getInt(48);
        }
        return instance;
    }

    @SuppressWarnings("unused")
    private void setDefaultValues() {
    }
    
    /*===============================================
     *              CRUD Operations
     *===============================================
     */


    public static Cursor fetchAllVisits(SQLiteDatabase db){
        // Every row, with no filter, grouping or ordering.
        return fetchAllVisits(db, null, null, null, null);
    }

    public static Cursor fetchAllVisits(SQLiteDatabase db, String selection,
        String[] selectionsArgs, String groupBy, String orderBy){
        // Names the FIELD_NAMES columns explicitly, so each row's column order matches the
        // positions getInstance reads whatever the physical table order; the caller owns the
        // returned cursor and must close it.
        return  db.query(TABLE_NAME, FIELD_NAMES, 
                selection, selectionsArgs, groupBy,
                /*having*/ null, orderBy);
    }
            
    /**
     * Fetches a Visit based on its ID.
     */
    public static Visit fetchVisit(SQLiteDatabase db, int id) {
        // A null projection returns columns in table order, which matches FIELD_NAMES only if the
        // table was created and then altered in sequence; with no matching row the cursor is empty
        // and null is returned.
        Cursor c = db.query(TABLE_NAME, null, PK + "=?", 
                            new String[] {String.valueOf(id)}, 
                            null, null, null);
        Visit v = VisitDB.getInstance(c);
        // getInstance has already copied every value it reads into the Visit, so closing here
        // leaves the result usable.
        c.close();
        return v;
    }
    
    public static Visit fetchVisitByLocalAdID(SQLiteDatabase db, String localAdId) {
        // Matches the LOCALAD column (index 24) against the id bound as a string; when several
        // visits share the ad, the first returned row wins, and no match gives null.
        Cursor c = db.query(TABLE_NAME, null, FIELD_NAMES[24] + "=?", 
                            new String[] {localAdId}, 
                            null, null, null);
        Visit v = VisitDB.getInstance(c);
        c.close();
        return v;
    }

    
    
    /**
     * Writes columns 1–33 and 38–48 from the visit, and _id chooses the statement. For example, a
     * visit with _id 0 is inserted and receives the new row id, say 7, so saving the same object
     * again updates row 7. The id is returned in both branches.
     */
    public static long saveVisit(SQLiteDatabase db, Visit v) {
        ContentValues values = new ContentValues();
        values.put(FIELD_NAMES[1] , v.balconysurface);
        values.put(FIELD_NAMES[2] , v.budgetestimated_electricity);
        values.put(FIELD_NAMES[3] , v.budgetestimated_gaz);
        values.put(FIELD_NAMES[4] , v.budgetestimated_water);
        values.put(FIELD_NAMES[5] , v.budgetfees_fonciere);
        values.put(FIELD_NAMES[6] , v.budgetfees_habitation);
        values.put(FIELD_NAMES[7] , v.budget_charges);
        values.put(FIELD_NAMES[8] , v.budget_price);
        values.put(FIELD_NAMES[9] , v.buildyear);
        values.put(FIELD_NAMES[10] , v.carparktype);
        values.put(FIELD_NAMES[11] , v.cave);
        values.put(FIELD_NAMES[12] , v.chimney);
        values.put(FIELD_NAMES[13] , v.commentaire);
        values.put(FIELD_NAMES[14] , v.exposition);
        values.put(FIELD_NAMES[15] , v.heatingtype);
        values.put(FIELD_NAMES[16] , v.jointareascondition);
        values.put(FIELD_NAMES[17] , v.joint_caretaker);
        values.put(FIELD_NAMES[18] , v.joint_digicode);
        values.put(FIELD_NAMES[19] , v.joint_lift);
        values.put(FIELD_NAMES[20] , v.joint_nbfloors);
        values.put(FIELD_NAMES[21] , v.kitchensurface);
        values.put(FIELD_NAMES[22] , v.landsurface);
        values.put(FIELD_NAMES[23] , v.livingroomsurface);
        values.put(FIELD_NAMES[24] , v.localad);
        values.put(FIELD_NAMES[25] , v.localisation);
        values.put(FIELD_NAMES[26] , v.nbbedrooms);
        values.put(FIELD_NAMES[27] , v.needworks);
        values.put(FIELD_NAMES[28] , v.noiseisolation);
        values.put(FIELD_NAMES[29] , v.proximity_bus);
        values.put(FIELD_NAMES[30] , v.proximity_metro);
        values.put(FIELD_NAMES[31] , v.proximity_rer);
        values.put(FIELD_NAMES[32] , v.proximity_schools);
        values.put(FIELD_NAMES[33] , v.proximity_shops);
        values.put(FIELD_NAMES[38] , v.status);
        values.put(FIELD_NAMES[39] , v.surface);
        values.put(FIELD_NAMES[40] , v.swimmingpool);
        values.put(FIELD_NAMES[41] , v.thermoisolation);
        values.put(FIELD_NAMES[42] , v.visavis);
        values.put(FIELD_NAMES[43] , v.works_electricity);
        values.put(FIELD_NAMES[44] , v.works_embellishment);
        values.put(FIELD_NAMES[45] , v.works_heavyworks);
        values.put(FIELD_NAMES[46] , v.works_plumbing);
        values.put(FIELD_NAMES[47] , v.nbrooms);
        values.put(FIELD_NAMES[48] , v.floor);
        if (v._id > 0) {
            // The updated-row count is ignored: if no row has this _id, nothing is written and the
            // same id is still returned.
            db.update(TABLE_NAME, values, "_id=?", new String[]{String.valueOf(v._id)});
        } 
        else {
            // SQLiteDatabase.insert returns -1 on failure, and since -1 is not above 0, saving
            // that visit again attempts another insert.
            v._id = db.insert(TABLE_NAME, null, values);
        }
        return v._id;
    }
    
    /**
     * Deletes a Visit based on its ID
     */
    public static boolean deleteVisit(SQLiteDatabase db, long id) {
        // True only when exactly one row was removed, so an id with no row gives false.
        int rows = db.delete(TABLE_NAME, PK + "=?", 
                        new String[] {String.valueOf(id)});
        return (rows == 1);
    }
    
}
