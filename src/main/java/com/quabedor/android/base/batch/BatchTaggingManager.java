/*
 * Static helpers that write a user's tag collections through the Batch user editor, each call
 * saving its own edit. addListToCollection replaces a whole collection: it clears it and saves
 * first, then adds each item in its own saved edit. addTag, removeTag and removeTagCollction each
 * make a single edit.
 */
package com.quabedor.android.base.batch;

import com.batch.android.Batch;

import java.util.ArrayList;

public class BatchTaggingManager {

    public static void addListToCollection(String collection, ArrayList<String> items) {
        // Clear these values so that we remove existing saved items
        Batch.User.editor()
                .clearTagCollection(collection)
                .save();

        if(items != null && items.size() > 0) {
            for (String item : items) {
                // Only list items are lower-cased as well as trimmed; addTag and removeTag trim
                // but keep the case.
                String itemTrimmed = item.trim().toLowerCase();
                Batch.User.editor()
                        .addTag(collection, itemTrimmed)
                        .save();
            }
        }
    }

    public static void addTag(String collection, String item) {
        // A null item is ignored rather than sent as a tag.
        if(item != null) {
            String itemTrimmed = item.trim();
            Batch.User.editor()
                    .addTag(collection, itemTrimmed)
                    .save();
        }
    }

    public static void removeTag(String collection, String item) {
        if(item != null) {
            String itemTrimmed = item.trim();
            Batch.User.editor()
                    .removeTag(collection, itemTrimmed)
                    .save();
        }
    }

    public static void removeTagCollction(String collection) {
        // Clear these values so that we remove existing saved items
        Batch.User.editor()
                .clearTagCollection(collection)
                .save();
    }

}
