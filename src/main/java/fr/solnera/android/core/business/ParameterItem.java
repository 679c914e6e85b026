/*
 * Loads trees of labelled, selectable items from XML assets, caches them per asset key in static
 * maps, and turns a list of selected values into comma-separated labels. parameterItemsForKey is
 * the entry point: it defers to the static builder when one is set, and otherwise parses the asset
 * once and reuses the list. parameterItemIndexForKey builds a value-to-item map on top of that
 * list and caches it under the same key. The decode methods walk a tree depth-first and pass a
 * flag down and back that records whether anything has been written yet, so separators fall
 * between labels at any depth. Items, with their children, can also travel in Parcels.
 */
package fr.solnera.android.core.business;

import android.app.Application;
import android.os.Parcel;
import android.os.Parcelable;

import fr.solnera.android.core.xml.ItemParametersParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.nio.charset.IllegalCharsetNameException;
import java.nio.charset.UnsupportedCharsetException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import org.xmlpull.v1.XmlPullParserException;

public class ParameterItem implements Parcelable{
    
    /**
     * Hook for supplying item lists another way. When it is set, asset parsing and the list cache
     * are bypassed, but the index cache still stores whatever it returns.
     */
    public static interface ParameterItemsForKeyBuilder{
        public List<ParameterItem> parameterItemsForKey(Application application, String key, boolean sortItems);
    }
	
	public String title ;
	public String value ;
	public String textValue ;
	/**
	 * In decodeSelectedParamBeginningByParent, a section is skipped together with all of its
	 * children.
	 */
	public boolean isSection = false ;
	public List<ParameterItem> subItems ;
	public static ParameterItemsForKeyBuilder parameterItemsForKeyBuilder = null;
	
	/**
	 * String.compareTo is case-sensitive, so titles starting with an uppercase letter sort before
	 * lowercase ones.
	 */
	private static final Comparator<ParameterItem> PARAMETER_TITLE_ORDER = new Comparator<ParameterItem>(){

        @Override
        public int compare(ParameterItem lhs, ParameterItem rhs) {
            return lhs.title
                    .compareTo(rhs.title) ;
        }
    };
    /**
     * Both caches are keyed by asset path and entries are never removed. Whichever sort choice the
     * first lookup of a key made is kept for every later call with that key.
     */
    private static HashMap<String, List<ParameterItem>> parameterItemTrees = new HashMap<String, List<ParameterItem>>(5);
    private static HashMap<String, HashMap<String, ParameterItem>> parameterItemTreesIndex = new HashMap<String, HashMap<String, ParameterItem>>(5);




    public ParameterItem() {} ;

	private ParameterItem(Parcel in) {
		readFromParcel(in);
	}
	
	public boolean hasSubItems(){
		return (subItems != null) && (!subItems.isEmpty());
	}
	
	@Override
	public String toString(){
		return this.title ;
	}

    /**
     * When a default text is given and the leaf count equals the number of selected ids, that text
     * stands for the whole selection. Only the counts are compared, not the ids. For example, 3
     * leaves and 3 selected ids append the default text. Otherwise only the selected leaves are
     * written.
     */
    public static void decodeSelectedParameters(List<ParameterItem> items, ArrayList<String> selectedIds, StringBuilder sb, String prefixDefaut){
        if(prefixDefaut != null){
            if(ParameterItem.totalNumberOfItems(items, selectedIds) == selectedIds.size()){
                sb.append(prefixDefaut) ;
            }
            else{
                ParameterItem.decodeSelectedParam(items, selectedIds, sb, false) ;
            }
        }
        else{
            ParameterItem.decodeSelectedParam(items, selectedIds, sb, false) ;
        }

    }

    /**
     * Uses the same full-selection test as decodeSelectedParameters. The fallback writes a
     * selected top-level item without visiting its children.
     */
    public static void decodeSelectedParametersBeginningByParent(List<ParameterItem> items, ArrayList<String> selectedIds, StringBuilder sb, String prefixDefaut){
        if(prefixDefaut != null){
            if(ParameterItem.totalNumberOfItems(items, selectedIds) == selectedIds.size()){
                sb.append(prefixDefaut) ;
            }
            else{
                ParameterItem.decodeSelectedParamBeginningByParent(items, selectedIds, sb, false) ;
            }
        }
        else{
            ParameterItem.decodeSelectedParamBeginningByParent(items, selectedIds, sb, false) ;
        }

    }


    /**
     * An item with children adds the leaf count of its subtree instead of counting itself. For
     * example, parents holding 2 and 3 leaves plus one plain item give 6.
     */
    public static int totalNumberOfItems(List<ParameterItem> subItems, ArrayList<String> selectedIds){
        if(subItems == null) return 0 ;

        int res = 0 ;
        for(ParameterItem item : subItems){
            if(item.hasSubItems()){
                res += totalNumberOfItems(item.subItems, selectedIds) ;
            }
            else{
                res ++ ;
            }
        }
        return res  ;
    }

    /**
     * Writes only the leaves whose value is selected, in tree order, using textValue when set and
     * title otherwise; a parent is never written even if selected. For example, leaves "1"→"Red"
     * and "2"→"Blue" with selected ["2","1"] give "Red, Blue". The returned flag becomes true once
     * anything is written, so a caller passing it on gets ", " before the next label.
     */
    private static boolean decodeSelectedParam(List<ParameterItem> items, ArrayList<String> selectedIds, StringBuilder sb, boolean first){

        boolean res = first ;
        if(items != null){
            for(ParameterItem item : items){
                if(item.hasSubItems()){
                    res = decodeSelectedParam(item.subItems, selectedIds, sb, res) ;
                }
                else if(selectedIds.contains(item.value)){
                    if(!res){
                        res = true ;
                    }
                    else{
                        sb.append(", ") ;
                    }

                    if(item.textValue != null){
                        sb.append(item.textValue) ;
                    }
                    else{
                        sb.append(item.title) ;
                    }
                }
            }
        }
        return res ;
    }
    
    /**
     * At this level, a selected item is written and its children are not visited. An unselected
     * item with children falls back to decodeSelectedParam, so below this level only leaves are
     * written and the section flag is not checked.
     */
    private static boolean decodeSelectedParamBeginningByParent(List<ParameterItem> items, ArrayList<String> selectedIds, StringBuilder sb, boolean first){
        boolean res = first ;
        if(items != null){
            for(ParameterItem item : items){
                if(!item.isSection){
                    if(selectedIds.contains(item.value)){
                        if(!res){
                            res = true ;
                        }
                        else{
                            sb.append(", ") ;
                        }
    
                        if(item.textValue != null){
                            sb.append(item.textValue) ;
                        }
                        else{
                            sb.append(item.title) ;
                        }
                    }
                    else if(item.hasSubItems()){
                        res = decodeSelectedParam(item.subItems, selectedIds, sb, res) ;
                    }     
                }
            }
        }
        return res ;
    }


    
    /**
     * Writes every selected item at any depth, a parent before its children, so a selected parent
     * and a selected child both appear.
     */
    public static boolean decodeSelectedParamForItemsAndSubItems(List<ParameterItem> items, ArrayList<String> selectedIds, StringBuilder sb, boolean first){

    	boolean res = first ;
        if(items != null){
            for(ParameterItem item : items){
                if(selectedIds.contains(item.value)){
                	if(!res){
                        res = true ;
                    }
                    else{
                        sb.append(", ") ;
                    }

                    if(item.textValue != null){
                        sb.append(item.textValue) ;
                    }
                    else{
                        sb.append(item.title) ;
                    }


                }
                if(item.hasSubItems()){
                	res = decodeSelectedParamForItemsAndSubItems(item.subItems, selectedIds, sb, res) ;
                }              
            }
        }
        return res ;
    }


    public static List<ParameterItem> parameterItemsForKey(Application app, String paramKey){
        return parameterItemsForKey(app, paramKey, true) ;
    }
    
    /**
     * A null parse result is stored, but get then returns null again, so a failed load is retried
     * on the next call.
     */
    public static List<ParameterItem> defaultParameterItemsForKey(Application app, String paramKey, boolean sortItems){        
    	List<ParameterItem> res = parameterItemTrees.get(paramKey) ;

        if(res == null){
            res = ParameterItem.parametersList(app, paramKey, sortItems) ;
            parameterItemTrees.put(paramKey, res) ;
        }
        return res ;
    }    

    public static List<ParameterItem> parameterItemsForKey(Application app, String paramKey, boolean sortItems) {
    	if(parameterItemsForKeyBuilder != null){
            return parameterItemsForKeyBuilder.parameterItemsForKey(app, paramKey, sortItems) ;
        }
    	return defaultParameterItemsForKey(app, paramKey, sortItems) ;        
    }
    
    public static HashMap<String, ParameterItem> parameterItemIndexForKey(Application app, String key){
        return parameterItemIndexForKey(app, key, true) ;
    }

    /**
     * The index is cached even when the builder produced the list. A null list gives a null index,
     * which is looked up again on the next call.
     */
    public static HashMap<String, ParameterItem> parameterItemIndexForKey(Application app, String key, boolean sortItems){
        HashMap<String, ParameterItem> res = parameterItemTreesIndex.get(key) ;

        if(res == null){
            res = parametersIndex(parameterItemsForKey(app, key, sortItems)) ;
            parameterItemTreesIndex.put(key, res) ;
        }
        return res ;
    }

    /**
     * Any charset, I/O or parse failure is printed and yields null, and the stream is closed in
     * every case. Sorting reorders only the top-level list, not the subItems.
     */
    private static List<ParameterItem> parametersList(Application app, String key, boolean sortItems) {

        ItemParametersParser parser = new ItemParametersParser();
        List<ParameterItem> results = null;
        InputStream is = null;
        try {
            is = app.getAssets().open(key) ;
            Charset charset = Charset.forName("UTF-8");
            InputStreamReader isr = new InputStreamReader(is, charset);
            results = (List<ParameterItem>) parser.parseXml(isr);
        } catch (IllegalCharsetNameException e) {
            e.printStackTrace();
        } catch (UnsupportedCharsetException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (ParseException e) {
			e.printStackTrace();
		} finally {
            if(is != null){
                try {
                    is.close() ;
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        if(sortItems && results != null){
            Collections.sort(results, PARAMETER_TITLE_ORDER);
        }
        return results;
    }

    /**
     * Covers top-level items and their direct children only, so deeper items are not indexed. If
     * two items share a value, the last one put wins.
     */
    private static HashMap<String, ParameterItem> parametersIndex(List<ParameterItem> listParameters) {
        HashMap<String, ParameterItem> res = null ;
        if(listParameters != null){
            res = new HashMap<String, ParameterItem>() ;
            for(ParameterItem item : listParameters){
                res.put(item.value, item) ;
                if(item.subItems != null){
                    for(ParameterItem subItem : item.subItems){
                        res.put(subItem.value, subItem) ;
                    }
                }
            }
        }
        return res ;
    }

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The flag is written as a one-element array, which readFromParcel reads back first. The
		// fields that follow must keep this same order on both sides.
		dest.writeBooleanArray(new boolean[] {isSection});
		dest.writeString(title);
		dest.writeString(value);
		dest.writeString(textValue);
		// Each child is written through its own writeToParcel, so the whole subtree is carried.
		dest.writeList(subItems);
		
	}

	public static final Parcelable.Creator<ParameterItem> CREATOR = new Parcelable.Creator<ParameterItem>() {
		@Override
		public ParameterItem createFromParcel(Parcel in) {
			return new ParameterItem(in);
		}
		
		@Override
		public ParameterItem[] newArray(int size){
			return new ParameterItem[size];
		}
	} ;

	public void readFromParcel(Parcel in) {
		boolean[] res = new boolean[1];
		in.readBooleanArray(res);
		this.isSection = res[0];
		title = in.readString();
		value = in.readString();
		textValue = in.readString();
		// subItems is always a new list after reading, even if null was written, so it comes back
		// empty rather than null. hasSubItems treats both cases the same.
		subItems = new ArrayList<ParameterItem>();
		// This class loader lets readList rebuild the nested ParameterItems through CREATOR.
		in.readList(subItems, this.getClass().getClassLoader());
	}

}
