/*
 * Renders news items (Actu) as rows with an image, title, publication line and description.
 * getView reuses a recycled row through its ViewHolder and picks the image placeholder by package
 * name. It shows either an Edito's own date-and-author text or the item's publication date in
 * French long form. The description goes through convertHexaUnicodeToString, which turns
 * hexadecimal character entities into characters.
 */
package com.quabedor.android.base.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.quabedor.android.base.ExplorimmoApp;
import com.quabedor.android.base.R;
import com.quabedor.android.base.business.Actu;
import com.quabedor.android.base.business.Edito;

import fr.solnera.android.core.view.RemoteImageView;

import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public class EditoListItemAdapter<Item extends Actu> extends ArrayAdapter<Item> {

    private static final Charset UTF_8 = Charset.forName("UTF-8");
    /**
     * French long date made of an abbreviated weekday, a two-digit day, the full month name and a
     * four-digit year; this one static instance is shared by every adapter.
     */
    private static SimpleDateFormat sLongDateFormat = new SimpleDateFormat("EE dd MMMM yyyy", Locale.FRANCE);

    private LayoutInflater _layoutInflater = null;

    private int _rowRessourceID;

    public EditoListItemAdapter(Context context, int textViewResourceId, List<Item> actuList) {
        super(context, textViewResourceId, actuList);
        _layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        _rowRessourceID = textViewResourceId;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {

        Item actu = getItem(position);
        if (actu != null) {
            ViewHolder holder;
            // Champs d'initialisation des pages
            if (convertView == null) {
                convertView = _layoutInflater.inflate(_rowRessourceID, null);
                holder = new ViewHolder();
                holder.thumbnail = (RemoteImageView) convertView.findViewById(R.id.list_row_image);
                holder.title = (TextView) convertView.findViewById(R.id.list_row_title);
                holder.pubDate = (TextView) convertView.findViewById(R.id.list_row_pubdate);
                holder.description = (TextView) convertView.findViewById(R.id.list_row_description);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            if (ExplorimmoApp.getApplication().getPackageName().equalsIgnoreCase("com.quabedor.android.explorimmo")) {
                holder.thumbnail.setImageURL(actu.image, R.drawable.ic_placeholder, R.drawable.ic_placeholder);
            } else {
                holder.thumbnail.setImageURL(actu.image, R.drawable.background_logo, R.drawable.background_logo);
            }
            holder.title.setText(actu.title);

            // Champs mis à jour des pages
            if (holder.pubDate != null) {
                // Edito items supply their own date-and-author text; the enclosing null check lets
                // row layouts without a date view skip this block.
                if (actu instanceof Edito) {
                    holder.pubDate.setText(((Edito) actu).getDateAndAuthorForDisplay());
                } else {
                    // A missing date sets empty text, so a recycled row does not keep the previous
                    // item's date.
                    if (actu.publicationdate == null) {
                        holder.pubDate.setText("");
                    } else {
                        holder.pubDate.setText(sLongDateFormat.format(actu.publicationdate));
                    }
                }
            }
            // A null description shows as empty text.
            holder.description.setText(convertHexaUnicodeToString(actu.desc));
        }
        return convertView;
    }

    /**
     * Replaces each "&#x…;" hex entity with its character. Example: "a&#x41;b" gives "aAb".
     * Decimal "&#…;" entities are left unchanged, and null gives "".
     */
    private static String convertHexaUnicodeToString(String desc) {
        if (desc == null) return "";
        boolean toContinue = true;
        int startTagIndex = 0;
        StringBuilder sb = new StringBuilder();
        // Each pass copies the text before the next "&#x" and then decodes everything up to the
        // following ';'.
        while (toContinue) {
            int endTagIndex;
            int i = desc.indexOf("&#x", startTagIndex);
            if (i > -1) {
                sb.append(desc.substring(startTagIndex, i));
                endTagIndex = desc.indexOf(";", i);
                // Without a closing ';' the loop stops, and the tail from the "&#x" onward is
                // appended unchanged. Example: "x&#x41" stays "x&#x41".
                if (endTagIndex < 0) {
                    startTagIndex = i;
                    break;
                }
                String tag = desc.substring(i, endTagIndex);
                try {
                    // The digits after "&#x" are read in base 16; a code point above U+FFFF
                    // becomes a surrogate pair, so "&#x1F600;" gives two chars.
                    String actual = new String(Character.toChars(Integer.parseInt(tag.substring(3),16)));
                    sb.append(actual);
                    // Example: i = 1 and tag "&#x41" (length 5) give 7, the index just after ';'.
                    startTagIndex = i + tag.length() + 1; //+1 pour le ';'
                } catch (NumberFormatException e) {
                    // code invalide : on garde le texte tel quel
                    sb.append(tag).append(';');
                    // Example: "&#x;" and "&#xZZ;" fail to parse and are copied back with their
                    // ';', and the scan continues after them.
                    startTagIndex = i + tag.length() + 1;
                }
            } else {
                toContinue = false;
            }
        }
        // Appends whatever follows the last decoded entity, or the whole string when no entity was
        // found.
        sb.append(desc.substring(startTagIndex));
        return sb.toString();
    }

    public static class ViewHolder {
        public RemoteImageView thumbnail;
        public TextView title,pubDate, description;
    }
}
