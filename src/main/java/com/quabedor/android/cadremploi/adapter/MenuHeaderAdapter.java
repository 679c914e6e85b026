/*
 * Builds the account header of the app menu as a single view from the account_infos layout.
 * getCount returns 0 and getItem returns null; getView ignores the position and always builds this
 * same header. bindView fills the title and CV availability from AccountService, wires the expand
 * and disconnect buttons, and fills the nested cover-letter list, then sizes that list to fit all
 * its rows. Expand state lives in the holder's isDeployed flag, which updateMenuDeployed turns
 * into height, arrow icon and visibility before telling Callbacks. The last view built is kept so
 * update can rebind it.
 */
package com.quabedor.android.cadremploi.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.quabedor.android.cadremploi.AccountService;
import com.quabedor.android.cadremploi.R;
import com.quabedor.android.cadremploi.business.CoverLetter;

import java.lang.ref.WeakReference;

/**
 * Adapter du lien vers les informations de compte dans le menu de l'application.
 */
public class MenuHeaderAdapter extends BaseAdapter {

	/**
	 * Held weakly, so the adapter does not keep the activity alive. get() returns null once the
	 * activity has been collected.
	 */
	private WeakReference<Context> mContext;

	private AccountService mAccountService;

    private WeakReference<Callbacks> mCallbacks;

	/**
	 * Set by every getView call and read by update. It stays null until getView first runs, and
	 * until then update does nothing.
	 */
	private View mView;

	public static class ViewHolder {
		public TextView title;

        public TextView cvAvailability;

        public LinearLayout accountInfosView;

        public ImageView arrowImageView;

        public LinearLayout disconnectButton;

        public LinearLayout collapseButton;

        /**
         * False for a new holder, so a freshly inflated header starts collapsed. Only the collapse
         * button and deployMenu change it.
         */
        public boolean isDeployed;

        public ListView coverLettersListView;

        public View coverLetterListSeparatorView;

        public TextView noCoverLettersTextView;


	}

	LayoutInflater mInflater;

    /**
     * Constructeur
     * @param activity
     */
	public MenuHeaderAdapter(Activity activity, Callbacks callbacks, AccountService accountService) {
		super();

		mInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mContext = new WeakReference<>(activity);

        mAccountService = accountService;

        this.mCallbacks = new WeakReference<>(callbacks);
	}


    public View newView(LayoutInflater layoutInflater, int resource, View view) {

        ViewHolder viewHolder;
        // As in the other adapters, only a new inflation looks up child views and stores the
        // holder as the tag that bindView and updateMenuDeployed cast back.
        if (view == null) {
            view = layoutInflater.inflate(resource, null);
            viewHolder = new ViewHolder();

            viewHolder.accountInfosView = (LinearLayout) view.findViewById(R.id.account_infos);

            viewHolder.title = (TextView) view.findViewById(R.id.menu_item_label);
            viewHolder.cvAvailability = (TextView) view.findViewById(R.id.cv_availability);

            viewHolder.collapseButton = (LinearLayout) view.findViewById(R.id.deploy_account_infos);
            viewHolder.coverLettersListView = (ListView) view.findViewById(R.id.cover_letters_list);
            viewHolder.disconnectButton = (LinearLayout) view.findViewById(R.id.disconnect_button);

            viewHolder.arrowImageView = (ImageView) view.findViewById(R.id.menu_item_arrow);
            viewHolder.coverLetterListSeparatorView = view.findViewById(R.id.cover_letters_list_bottom_separator);

            viewHolder.noCoverLettersTextView = (TextView) view.findViewById(R.id.no_cover_letters);

            view.setTag(viewHolder);
        }
        return view;
    }


	@Override
	public int getCount() {
		return 0;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT);


        // The layout is always account_infos, whatever the position.
        convertView = this.newView(mInflater, R.layout.account_infos, convertView);
        bindView(convertView);

        mView = convertView;
        return convertView;
	}

    /**
     * When expanded, the container takes full height, account details and the collapse arrow are
     * shown, and AccountService.updateData(null) is requested. When collapsed, the height wraps
     * content and the details are hidden. The callback is told the new state in both cases.
     */
    private void updateMenuDeployed(View containerView) {
        ViewHolder viewHolder = (ViewHolder) containerView.getTag();
        if (viewHolder.isDeployed) {
            AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT);


            mAccountService.updateData(null);
            containerView.setLayoutParams(params);
            viewHolder.arrowImageView.setImageResource(R.drawable.account_collapse);
            viewHolder.accountInfosView.setVisibility(View.VISIBLE);
        } else {
            AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);

            containerView.setLayoutParams(params);
            viewHolder.arrowImageView.setImageResource(R.drawable.account_expand);
            viewHolder.accountInfosView.setVisibility(View.GONE);
        }

        // Both checks are needed: a null listener may have been passed in, and a collected one
        // makes get() return null.
        if (mCallbacks != null && mCallbacks.get() != null) {
            mCallbacks.get().setIsExtendedMenu(viewHolder.isDeployed);
        }
    }

    /**
     * Always sets the header to expanded, unlike the collapse button, which toggles. Calling it
     * twice leaves the header expanded.
     */
    public void deployMenu(View containerView) {
        ViewHolder viewHolder = (ViewHolder) containerView.getTag();
        viewHolder.isDeployed = true;

        updateMenuDeployed(containerView);
    }

    public void bindView (final View containerView) {

        final ViewHolder viewHolder = (ViewHolder) containerView.getTag();
        viewHolder.title.setText(R.string.account_row_connected_title);
        // isCvExists picks which of the two availability strings is shown.
        viewHolder.cvAvailability.setText(mAccountService.getAttachements().isCvExists() ? R.string.account_cv_available : R.string.account_cv_unavailable);

        viewHolder.collapseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the flag first, because updateMenuDeployed reads it to choose which layout
                // to apply.
                viewHolder.isDeployed = !viewHolder.isDeployed;
                updateMenuDeployed(containerView);
            }
        });

        viewHolder.disconnectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Both dialog buttons share this listener. Only the positive button
                        // disconnects and shows the toast, and the dialog is dismissed either way.
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            mAccountService.disconnect(mContext.get());
                            Toast.makeText(mContext.get(), R.string.auth_disconnexion_succeeded, Toast.LENGTH_SHORT).show();
                        }
                        dialog.dismiss();
                    }
                };

                AlertDialog alertDialog = new AlertDialog.Builder(mContext.get())
                        .setMessage(R.string.disconnect_warning_message)
                        .setPositiveButton(R.string.yes, onClickListener)
                        .setNegativeButton(R.string.no, onClickListener).create();

                alertDialog.show();
            }
        });

        // A new adapter is built on each bind, so calling update shows the current result of
        // getCoverLetters.
        viewHolder.coverLettersListView.setAdapter(new CoverLetterListAdapter(mContext.get(), R.layout.cover_letter_row, mAccountService.getCoverLetters()));

        //TODO quand on regénére la vue on perd le statut de la vue agrandie/réduite

        setListViewHeightBasedOnChildren(viewHolder.coverLettersListView);

        // With no cover letters, the list is empty and this message takes its place.
        if (mAccountService.getCoverLetters().size() == 0) {
            viewHolder.noCoverLettersTextView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.noCoverLettersTextView.setVisibility(View.GONE);
        }

        viewHolder.coverLettersListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ListView listView = (ListView) parent;
                // The clicked item is read from the clicked list's own adapter, which here is the
                // CoverLetterListAdapter set above.
                CoverLetter item = (CoverLetter) listView.getAdapter().getItem(position);
                if (mCallbacks != null && mCallbacks.get() != null) {
                    mCallbacks.get().onDisplayCoverLetter(item);
                }
            }
        });

    }

    /**
     * Rebinding keeps the same holder, and bindView never writes isDeployed, so the expanded or
     * collapsed state survives.
     */
    public void update() {
        if (mView != null) {
            bindView(mView);
        }
    }

    /**
     * Measures every row through the adapter and sets the list's height to their sum plus
     * dividers, so all rows fit without the list scrolling. It returns early with no adapter.
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }

        // With a known width, rows are measured AT_MOST that width. Before the first layout the
        // width is 0, so UNSPECIFIED is used instead.
        int desiredWidth = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), listView.getWidth() > 0 ? View.MeasureSpec.AT_MOST : View.MeasureSpec.UNSPECIFIED);
        int totalHeight = 0;
        View view = null;
        for (int i = 0; i < listAdapter.getCount(); i++) {
            // The previous view is passed back as convertView, so an adapter that reuses it
            // measures every row with one view.
            view = listAdapter.getView(i, view, listView);
            if (i == 0) {
                // Only the first view gets these params. A reused view keeps them, and a view
                // without params would be measured with none.
                view.setLayoutParams(new ViewGroup.LayoutParams(desiredWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            // Once the list has a width, rows wrap to it and measure their full height; before its
            // first layout they measure at their natural size.
            view.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);
            totalHeight += view.getMeasuredHeight();
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // For 3 rows of 48 px with a 1 px divider, the height is 144 + 1 × 2 = 146. For an empty
        // adapter, Math.max keeps the divider count at 0, so the height is 0.
        params.height = totalHeight + (listView.getDividerHeight() * Math.max(0, listAdapter.getCount() - 1));
        listView.setLayoutParams(params);
        // requestLayout makes the new height take effect on the next layout pass.
        listView.requestLayout();
    }

    /**
     * Implemented by the host. It is held weakly and checked for null before each call.
     */
    public interface Callbacks {
        public void onDisplayCoverLetter(CoverLetter coverLetter);

        public void setIsExtendedMenu(boolean isExtendedMenu);
    }


}
