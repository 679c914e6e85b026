/*
 * A horizontal bar of four sort buttons (date, price, rooms, surface) that holds one signed sort
 * code and shows an up or down arrow on the matching button. The code's size picks the field (1 to
 * 4) and its sign the direction. A click toggles the code, tells the OnSortOrderChanged listener,
 * then redraws the arrows. setSort sets the code from a server Sort without notifying anyone.
 */
package com.quabedor.android.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.quabedor.android.base.ExplorimmoApp;
import com.quabedor.android.base.R;
import com.quabedor.android.base.server.implementation.Sort;

public class ListSortComponent extends LinearLayout {
    /**
     * Classe Logger
     */
	@SuppressWarnings("unused")
    private final static String TAG = "ListSortComponent";
    
    private Context context;
    private LayoutInflater inflater;
    private Button sortDateButton, sortPriceButton, sortRoomButton, sortSurfaceButton;
    /**
     * Current signed sort code; it starts at -1 (SORT_DATE_DOWN), so the date button shows a down
     * arrow until another sort is chosen.
     */
    protected int sortOrder = -1;
    protected OnSortOrderChanged mOnSortOrderChanged;

    /**
     * Codes are multiples of the date pair: absolute value 1 to 4 picks date, price, rooms or
     * surface, and a positive sign means up, a negative one down.
     */
    public final static int SORT_DATE_UP = 1;                       // 1
    public final static int SORT_DATE_DOWN = -1;                    // -1
    public final static int SORT_PRICE_UP = SORT_DATE_UP * 2;       // 2
    public final static int SORT_PRICE_DOWN = SORT_DATE_DOWN * 2;   // -2
    public final static int SORT_ROOM_UP = SORT_DATE_UP * 3;       // 3
    public final static int SORT_ROOM_DOWN = SORT_DATE_DOWN * 3;   // -3
    public final static int SORT_SURFACE_UP = SORT_DATE_UP * 4;       // 4
    public final static int SORT_SURFACE_DOWN = SORT_DATE_DOWN * 4;   // -4

    /**
     * Called after a click has changed sortOrder, with the new code; setSort never calls it.
     */
    public interface OnSortOrderChanged {
         void onSortOrderChanged(int sortOrder);
    }

    public ListSortComponent(Context context) {
        this(context, null);
    }

    public ListSortComponent(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context);

    }

    private void initialize(Context context) {
        // Context
        this.context = context;

        // LayoutInflater
        this.inflater = LayoutInflater.from(context);

        // One listener serves all four buttons and tells them apart by view id.
        OnClickListener listener = new OnClickListener() {
            @Override
            public void onClick(View view) {
                int resId = view.getId();

                if (resId == R.id.sort_date) {
                    // The first click on a field, or a click while it is ascending, gives its down
                    // code; a click while it is descending gives its up code. From -1 a date click
                    // gives 1 and another gives -1; from 1 a price click gives -2.
                    if (sortOrder == SORT_DATE_DOWN) {
                        sortOrder = SORT_DATE_UP;
                    } else {
                        sortOrder = SORT_DATE_DOWN;
                    }
                } else if (resId == R.id.sort_price) {
                    if (sortOrder == SORT_PRICE_DOWN) {
                        sortOrder = SORT_PRICE_UP;
                    } else {
                        sortOrder = SORT_PRICE_DOWN;
                    }
                } else if (resId == R.id.sort_room) {
                    if (sortOrder == SORT_ROOM_DOWN) {
                        sortOrder = SORT_ROOM_UP;
                    } else {
                        sortOrder = SORT_ROOM_DOWN;
                    }
                } else if (resId == R.id.sort_surface) {
                    if (sortOrder == SORT_SURFACE_DOWN) {
                        sortOrder = SORT_SURFACE_UP;
                    } else {
                        sortOrder = SORT_SURFACE_DOWN;
                    }
                }

                // The listener gets the new code before the arrows are redrawn; with no listener
                // the change is only shown.
                if (mOnSortOrderChanged != null) {
                    mOnSortOrderChanged.onSortOrderChanged(sortOrder);
                }

                refreshUI();
            }
        };

        // Layout
        View view = inflater.inflate(R.layout.list_sort_component, this);
        ((LinearLayout)view).setOrientation(LinearLayout.HORIZONTAL);

        // Sort Date
        sortDateButton = (Button)view.findViewById(R.id.sort_date);
        sortDateButton.setOnClickListener(listener);

        // Sort Price
        sortPriceButton = (Button)view.findViewById(R.id.sort_price);
        sortPriceButton.setOnClickListener(listener);

        // Sort Room
        sortRoomButton = (Button)view.findViewById(R.id.sort_room);
        sortRoomButton.setOnClickListener(listener);

        // Sort Surface
        sortSurfaceButton = (Button)view.findViewById(R.id.sort_surface);
        sortSurfaceButton.setOnClickListener(listener);

        // The typeface depends on the running package name: light Lato for the package named here,
        // condensed light Open Sans otherwise.
        if (context.getPackageName().equalsIgnoreCase("com.quabedor.android.explorimmo")) {
            sortDateButton.setTypeface(ExplorimmoApp.FONT_LATO_LIGHT);
            sortPriceButton.setTypeface(ExplorimmoApp.FONT_LATO_LIGHT);
            sortRoomButton.setTypeface(ExplorimmoApp.FONT_LATO_LIGHT);
            sortSurfaceButton.setTypeface(ExplorimmoApp.FONT_LATO_LIGHT);
        } else {
            sortDateButton.setTypeface(ExplorimmoApp.FONT_OPENSANS_CONDLIGHT);
            sortPriceButton.setTypeface(ExplorimmoApp.FONT_OPENSANS_CONDLIGHT);
            sortRoomButton.setTypeface(ExplorimmoApp.FONT_OPENSANS_CONDLIGHT);
            sortSurfaceButton.setTypeface(ExplorimmoApp.FONT_OPENSANS_CONDLIGHT);
        }

        // Draws the arrow for the starting code -1 on the date button.
        refreshUI();
    }

    /**
     * Clears every arrow, then puts one up or down drawable on the right of the button for the
     * current code; a code outside the eight constants leaves no arrow.
     */
    private void refreshUI() {
        // Date
        sortDateButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

        // Price
        sortPriceButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        
        // Room
        sortRoomButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        
        // Surface
        sortSurfaceButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        
        switch (sortOrder) {
            // Date
            case SORT_DATE_UP:
                sortDateButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.up, 0);
                break;
            case SORT_DATE_DOWN:
                sortDateButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.down, 0);
                break;

            // Price
            case SORT_PRICE_UP:
                sortPriceButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.up, 0);
                break;
            case SORT_PRICE_DOWN:
                sortPriceButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.down, 0);
                break;
            
            // Room
            case SORT_ROOM_UP:
                sortRoomButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.up, 0);
                break;
            case SORT_ROOM_DOWN:
                sortRoomButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.down, 0);
                break;
            
            // Surface
             case SORT_SURFACE_UP:
                 sortSurfaceButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.up, 0);
                 break;
             case SORT_SURFACE_DOWN:
                 sortSurfaceButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.down, 0);
                 break;
        }
    }

    /**
     * The field's ordinal plus one gives the size of the code, so ordinal 1 gives 2, the
     * SORT_PRICE_UP code, and DESC turns it into -2. With a null field the old code is kept, and
     * DESC still flips its sign.
     */
    public void setSort (com.quabedor.android.base.server.implementation.Sort sort)
    {
        if (sort.field != null)
        {
            sortOrder = sort.field.ordinal() + 1;
        }

        if (sort.order != null && sort.order == Sort.SortOrder.DESC)
        {
            sortOrder *= -1;
        }

        refreshUI();
    }

    /**
     * Only one listener is held; a later call replaces it.
     */
    public void setOnSortOrderChanged(OnSortOrderChanged onSortOrderChanged) {
         this.mOnSortOrderChanged = onSortOrderChanged;
    }
}
