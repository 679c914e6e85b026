package com.quabedor.android.base.business;

import java.util.ArrayList;
import java.util.Map;

/**
 * Object which represents an xml response item
 * 
 */
public class GenericParameterItem {
    // name
    public String name;
    // text
    public String text;
    // attributes
    public Map<String, String> attributes;
    // data
    public ArrayList<String> data;
    // children
    public ArrayList<GenericParameterItem> childs;
}
