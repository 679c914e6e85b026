// Stand-in for the Batch user data editor (com.batch.android.BatchUserDataEditor): changes are kept
// and applied to Batch.User's data on save().
package com.batch.android;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BatchUserDataEditor {

    private boolean mIdentifierChanged = false;
    private String mIdentifier;
    private final Map<String, Object> mAttributes = new HashMap<String, Object>();
    // Tag operations in call order: {"clear", collection}, {"add", collection, tag}, {"remove", collection, tag}.
    private final List<String[]> mTagOperations = new ArrayList<String[]>();

    BatchUserDataEditor() {
    }

    public BatchUserDataEditor setIdentifier(String identifier) {
        mIdentifierChanged = true;
        mIdentifier = identifier;
        return this;
    }

    public BatchUserDataEditor setAttribute(String key, boolean value) {
        mAttributes.put(key, value);
        return this;
    }

    public BatchUserDataEditor setAttribute(String key, Date value) {
        mAttributes.put(key, value);
        return this;
    }

    public BatchUserDataEditor setAttribute(String key, String value) {
        mAttributes.put(key, value);
        return this;
    }

    public BatchUserDataEditor addTag(String collection, String tag) {
        mTagOperations.add(new String[] { "add", collection, tag });
        return this;
    }

    public BatchUserDataEditor removeTag(String collection, String tag) {
        mTagOperations.add(new String[] { "remove", collection, tag });
        return this;
    }

    public BatchUserDataEditor clearTagCollection(String collection) {
        mTagOperations.add(new String[] { "clear", collection });
        return this;
    }

    /**
     * Applies the changes to in-memory data at once; the Batch SDK would also save them and send
     * them to Batch's servers.
     */
    public void save() {
        Batch.User.apply(mIdentifierChanged, mIdentifier, mAttributes, mTagOperations);
    }
}
