/*
 * Shows a property-visit checklist: rows are parsed from an XML asset and listed as section
 * headers, text or number fields, pick lists and toggles, and each answer is copied by reflection
 * into a public field of a Visit record kept in the local database. createDetailView, run from
 * onViewCreated, gives the ad from the arguments a local database id, saving it if needed, and
 * then loads or creates its Visit. onStart fills each row's text from the matching Visit field, or
 * else from the ad's field. A row click opens a dialog or flips a toggle, writes the answer back
 * into the Visit and redraws the list, and onPause saves the Visit.
 */
package com.quabedor.android.base.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.quabedor.android.base.ExplorimmoApp;
import com.quabedor.android.base.R;
import com.quabedor.android.base.business.GenericParameterItem;
import com.quabedor.android.base.business.LocalAd;
import com.quabedor.android.base.business.Visit;
import com.quabedor.android.base.db.DBAdapterService;
import com.quabedor.android.base.db.ILocalAdProvider;
import com.quabedor.android.base.db.VisitDB;
import com.quabedor.android.base.inject.ListFragment;
import com.quabedor.android.base.xml.GenericParameterParser;
import com.quabedor.android.common.resource.ResourceUtil;
import com.google.inject.Inject;

import fr.solnera.android.core.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AdVisitWizardFragment extends ListFragment {

	private static final String TAG = "AdVisitWizardFragment";

	/**
	 * Checklist rows from the XML asset; the adapter holds this same list, so setting item.text
	 * here shows in the list once notifyDataSetChanged runs.
	 */
	private List<GenericParameterItem> mParameterItems = null;

	/**
	 * Used as open(), then getDB(), then close() around each database access in this class.
	 */
	@Inject DBAdapterService mDBAdapterService;
	@Inject ILocalAdProvider mLocalAdProvider;

	/**
	 * Written by every DialogWindow constructor that uses the custom title, so it holds the most
	 * recently built dialog's title view.
	 */
	private TextView dialogTitle;

	TextView titleTextView;

	/**
	 * Key under which newInstance stores the ad and createDetailView reads it back.
	 */
	public static final String ARG_LOCALAD_KEY = "LOCALAD";
	private LocalAd mLocalAd;
	/**
	 * The record the checklist edits; onStart and onPause read it without a null check, so the
	 * fragment needs an ad in its arguments.
	 */
	private Visit mVisit;
	private Callbacks mCallbacks;

	/**
	 * Contract for the host activity; onAttach refuses any activity that does not implement it.
	 */
	public interface Callbacks {
		public abstract void setActionBarTitle(int titleRessourceId);
		public abstract void setActionBarTitle(CharSequence title);
	}

	public static AdVisitWizardFragment newInstance(LocalAd ad) {
		AdVisitWizardFragment fragment = new AdVisitWizardFragment();

		Bundle args = new Bundle();

		args.putParcelable(ARG_LOCALAD_KEY, ad);

		fragment.setArguments(args);
		return fragment;
	}

	public AdVisitWizardFragment() {
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		// Checking before the cast makes a wrong host fail at attach time with a clear message
		// instead of a ClassCastException.
		if (!(activity instanceof Callbacks))
			throw new IllegalStateException("Activity must implement fragment's callbacks.");

		mCallbacks = (Callbacks) activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// onCreate runs after onAttach, so mCallbacks is already set here.
		mCallbacks.setActionBarTitle(R.string.title_checklist);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.search_parameter_item_selector ,container, false);

		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Run once the view exists, because it configures and fills the list view.
		createDetailView();
	}

	private void createDetailView() {

		// Each call parses a fresh list with no answers in it; onStart fills the answers in
		// afterwards.
		mParameterItems = new GenericParameterParser(getActivity(), "xml/EI_CheckList.XML").load(getActivity().getApplication());
		VisitDetailAdapter adapter = new VisitDetailAdapter(getActivity(), mParameterItems);

		getListView().setItemsCanFocus(true);
		getListView().setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);

		setListAdapter(adapter);

		if (getArguments() != null) {

			mLocalAd = getArguments().getParcelable(ARG_LOCALAD_KEY);

			if (mLocalAd != null) {

				mDBAdapterService.open();

				// make sure the ad is stored locally, then look up its visit

				LocalAd ad = mLocalAdProvider.fetchLocalAdByLocalAdID(mDBAdapterService.getDB(), mLocalAd.idstr());
				
				
				// An ad not yet stored is saved and takes the returned row id; otherwise the
				// stored id is reused, so visits are always looked up by the local database id.
				if (ad == null) {
					mLocalAd.setId(mLocalAdProvider.saveLocalAd(mDBAdapterService.getDB(), mLocalAd));
				}
				else {
					mLocalAd.setId(ad.id());
				}

				mVisit = VisitDB.fetchVisitByLocalAdID(mDBAdapterService.getDB(), mLocalAd.id());

				// No visit yet: a new one is linked to the ad, and it reaches the database only on
				// the next onPause.
				if (mVisit == null) {
					mVisit = new Visit();
					mVisit.localad = Integer.valueOf(mLocalAd.id());					
				}

				mDBAdapterService.close();
			}
		}
	}

	@Override
	public void onStart() {
		super.onStart();

		// Field names come from the "visitFieldName" attribute of each row, so they must match
		// public fields of Visit exactly.
		Class visitClass=mVisit.getClass();
		Class localAdClass=mLocalAd.getClass();

		// One try wraps the whole loop, so the first missing field or access failure is logged and
		// stops filling the rows that follow.
		try {

			for (GenericParameterItem item : mParameterItems) {

				if (item.name.equals("item")) {

					String visitFieldName = item.attributes.get("visitFieldName");
					// A null result means the ad has no matching field, and the fallback below is
					// skipped.
					String localAdFieldName=Visit.transposeVisitToLocalAd(visitFieldName);

					Object value;
					value = visitClass.getField(visitFieldName).get(mVisit);
					
					if (value!=null) {
						
						// A Float of 0 counts as unset and leaves text null so the ad's value can
						// be used; other values are truncated, e.g. 75.6f shows as "75".
						if (value instanceof Float) {
							if (0 != (float)value) {
								item.text = String.valueOf(((Float) value).intValue());
							}
						}
						else
							item.text = value.toString();
					}

					// Falls back to the ad only when the visit gave nothing, e.g. a visit field of
					// 0 shows the ad's non-zero value.
					if (item.text == null && localAdFieldName!=null) {
						value = localAdClass.getField(localAdFieldName).get(mLocalAd);
						if (value!=null) {

							if (value instanceof Float) {
								
								if (0 != (float)value) {
									item.text = String.valueOf(((Float) value).intValue());
								}
							}
							else
								item.text = value.toString();
						}
					}
				}
			}

		} catch (NumberFormatException e) {
			Log.e(TAG, "NumberFormatException", e);

		} catch (IllegalArgumentException e) {
			Log.e(TAG, "IllegalArgumentException", e);

		} catch (SecurityException e) {
			Log.e(TAG, "SecurityException", e);

		} catch (IllegalAccessException e) {
			Log.e(TAG, "IllegalAccessException", e);

		} catch (NoSuchFieldException e) {
			Log.e(TAG, "NoSuchFieldException", e);

		}
	}
	
	
	@Override
	public void onPause() {
			
		super.onPause();
		
		// save visit
		
		mDBAdapterService.open();

		// Saves on every pause, including a new visit nobody has edited yet.
		VisitDB.saveVisit(mDBAdapterService.getDB(), mVisit);
		
		mDBAdapterService.close();
	}
	
	
	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {

		final GenericParameterItem item = (GenericParameterItem) l.getAdapter().getItem(position);
		if (item.attributes != null) {

			String type = item.attributes.get("type");

			// Section rows are disabled by the adapter's isEnabled, so they do nothing here.
			if (type.startsWith("section")) {

				// nothing

			} else if (type.startsWith("item")) {

				if (type.equals("item_singleNumeric") || type.equals("item_singleText")) {

					// The dialog opens with the row's current text already filled in.
					EditTextDialogWindow dialog = new EditTextDialogWindow(
							getActivity(),
							ResourceUtil.getStringResourceByName(getActivity(), item.attributes.get("labelKey")),
							item.text);

					if (type.equals("item_singleNumeric")) {
						dialog.mEditTextInputType = InputType.TYPE_CLASS_NUMBER;
					} else {
						dialog.mEditTextInputType = InputType.TYPE_CLASS_TEXT;
					}

					// The result becomes the row text, is copied into the Visit and the list is
					// redrawn; the database write waits for onPause.
					dialog.setOnResultListener(new OnResultListener() {
						@Override
						public void onResult(String result) {
							item.text = result;
							saveVisit(item);
							updateList();
						}
					});

					dialog.display();

				} else if (type.equals("item_singlelist")) {

					// Options and result are localized labels, so the chosen label, not its
					// resource key, becomes item.text and the Visit value.
					ListDialogWindow dialog = new ListDialogWindow(
							getActivity(),
							ResourceUtil.getStringResourceByName(getActivity(), item.attributes.get("labelKey")),
							item.text,
							localize(item.data));

					dialog.setOnResultListener(new OnResultListener() {
						@Override
						public void onResult(String result) {
							item.text = result;
							saveVisit(item);
							updateList();
						}
					});

					dialog.display();

				} else if (type.equals("item_toggle")) {

					// Flips the state shown in the row: checked gives "0", unchecked gives "1",
					// which matches getView treating only "1" as checked.
					CheckedTextView checkedTextView = (CheckedTextView) v.findViewById(R.id.parameter_item_checked_text);

					if (checkedTextView != null) {
						item.text = checkedTextView.isChecked() ? "0" : "1";
						saveVisit(item);
						updateList();
					}
				}
			}
		}
	}

	 
	/**
	 * Converts item.text to the declared type of the Visit field: Integer and Float through
	 * valueOf, anything else stored as the raw string. Empty or non-numeric text for a number
	 * field, e.g. "12.5" for an Integer, throws NumberFormatException, which is logged and leaves
	 * the field unchanged.
	 */
	public void saveVisit(GenericParameterItem item) {
		
		Class visitClass=mVisit.getClass();
		
		try {
			String visitFieldName = item.attributes.get("visitFieldName");
			
			Class fieldType = visitClass.getField(visitFieldName).getType();
			
			if (fieldType==Integer.class) {
				visitClass.getField(visitFieldName).set(mVisit, Integer.valueOf(item.text));
			}
			else if (fieldType==Float.class) {
				visitClass.getField(visitFieldName).set(mVisit, Float.valueOf(item.text));
			}
			else
			    visitClass.getField(visitFieldName).set(mVisit, item.text);

		} catch (NumberFormatException e) {
			Log.e(TAG, "NumberFormatException", e);

		} catch (IllegalArgumentException e) {
			Log.e(TAG, "IllegalArgumentException", e);

		} catch (SecurityException e) {
			Log.e(TAG, "SecurityException", e);

		} catch (IllegalAccessException e) {
			Log.e(TAG, "IllegalAccessException", e);

		} catch (NoSuchFieldException e) {
			Log.e(TAG, "NoSuchFieldException", e);

		}
	}





	/**
	 * The adapter reads the shared item list, so a redraw is all it takes to show new text.
	 */
	private void updateList() {

		VisitDetailAdapter baseAdpater = (VisitDetailAdapter) getListAdapter();
		baseAdpater.notifyDataSetChanged();
	}

	/*
	 * Convert values to localized values
	 */

	private ArrayList<String> localize(ArrayList<String> data) {

		// Resolves each resource key to its string in the same order, so list positions match
		// those of data.
		ArrayList<String> localizedData = new ArrayList<String>();

		for (String item : data) {
			localizedData.add(ResourceUtil.getStringResourceByName(getActivity(), item));
		}

		return localizedData;
	}

	/**
	 * Builds one row per checklist entry, with a layout chosen by the entry's "type" attribute.
	 */
	class VisitDetailAdapter extends BaseAdapter {

		Context mContext;
		LayoutInflater mInflater;
		List<GenericParameterItem> mItems;

		public VisitDetailAdapter(Context c, List<GenericParameterItem> items) {
			mContext = c;
			// The inflater comes from the fragment's activity, not from c.
			mInflater = getActivity().getLayoutInflater();
			mItems = items;
		}

		/**
		 * Section rows are disabled so they cannot be clicked; rows without attributes stay
		 * enabled.
		 */
		@Override
		public boolean isEnabled(int position) {

			GenericParameterItem item = (GenericParameterItem) getItem(position);

			if (item.attributes != null) {

				String type = item.attributes.get("type");

				if (type.startsWith("section")) {
					return false;
				}
			}

			return true;
		}

		@Override
		public int getCount() {
			return mItems.size();
		}

		@Override
		public Object getItem(int position) {
			return mItems.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// The recycled view is dropped and a new row inflated on every call, so a row built
			// for one type is never reused for another.
			convertView = null;
			GenericParameterItem item = (GenericParameterItem) getItem(position);

			if (item.attributes != null) {

				String type = item.attributes.get("type");

				if (type.startsWith("section")) {

					convertView = mInflater.inflate(R.layout.visit_wizard_detail_section_row, null);

					TextView sectionHeader = (TextView) convertView.findViewById(R.id.section_header_title);
					sectionHeader.setText(ResourceUtil.getStringResourceByName(mContext, item.attributes.get("labelKey")));
					sectionHeader.setTypeface(ExplorimmoApp.FONT_LATO_REGULAR);

				} else if (type.startsWith("item")) {

					// These three types share a row that shows the label and the current text.
					if (type.equals("item_singleNumeric") || type.equals("item_singleText") || type.equals("item_singlelist")) {

						convertView = mInflater.inflate(R.layout.visit_wizard_navigation_row, null);

						TextView anItem = (TextView) convertView.findViewById(R.id.parameter_item_title);
						anItem.setText(ResourceUtil.getStringResourceByName(mContext, item.attributes.get("labelKey")));
						anItem.setTypeface(ExplorimmoApp.FONT_LATO_REGULAR);

						TextView itemValue = (TextView) convertView.findViewById(R.id.parameter_item_values);

						itemValue.setText(item.text);
						itemValue.setTypeface(ExplorimmoApp.FONT_LATO_REGULAR); 
						

					} else if (type.equals("item_toggle")) {

						convertView = mInflater.inflate(R.layout.visit_wizard_checkbox_final_row, null);

						TextView anItem = (TextView) convertView.findViewById(R.id.parameter_item_title);
						anItem.setText(ResourceUtil.getStringResourceByName(mContext, item.attributes.get("labelKey")));
						anItem.setTypeface(ExplorimmoApp.FONT_LATO_REGULAR);
						
						boolean checked = false;

						// Only the exact text "1" counts as checked; null, "0" or anything else
						// shows unchecked.
						if (item.text != null && item.text.equals("1")) {
							checked = true;
						}

						CheckedTextView checkedTextView =  (CheckedTextView) convertView.findViewById(R.id.parameter_item_checked_text);

						checkedTextView.setChecked(checked);
						// The check mark drawable is swapped as well, matching the checked state.
						checkedTextView.setCheckMarkDrawable(checked ? R.drawable.ic_list_checkbox_checked
								: R.drawable.ic_list_checkbox_unchecked);
						
					}
				}
			}

			return convertView;
		}

		@Override
		public boolean isEmpty() {
			return mItems.isEmpty();
		}

		@Override
		public boolean areAllItemsEnabled() {
			// Returning false makes the list ask isEnabled for each row.
			return false;
		}
	}



	/*
	 * Dialog box management
	 */



	public interface OnResultListener {

		/* Call back with localized result */

		void onResult(String result);
	}

	/**
	 * Builds the AlertDialog at construction, but its content is set by the subclass init() only
	 * inside display, so fields such as mEditTextInputType set after construction still apply.
	 */
	abstract class DialogWindow {

		protected AlertDialog mDialog;
		protected Context mContext;
		protected String mValue = null;
		protected OnResultListener mResultListener;

		public DialogWindow(Context context, String title, String value) {

			mContext = context;

			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mContext);

			// Only for this exact package name is an inflated custom title used; every other app
			// gets the plain title.
			if (mContext.getPackageName().equalsIgnoreCase("com.quabedor.android.explorimmo")) {
				dialogTitle = (TextView) LayoutInflater.from(mContext).inflate(R.layout.dialog_message_agency_title, null);
				dialogTitle.setText(title);
				alertDialogBuilder.setCustomTitle(dialogTitle);
			} else {
				alertDialogBuilder.setTitle(title);
			}

			mDialog = alertDialogBuilder.create();
			mValue = value;
		}

		/**
		 * init must come before show because it sets the dialog's content view.
		 */
		public void display() {
			init();
			mDialog.show();
		}

		protected abstract void init();

		public void setOnResultListener(OnResultListener listener) {
			mResultListener = listener;
		}

	}

	class ListDialogWindow extends DialogWindow {

		/**
		 * Localized option labels, in display order.
		 */
		private ArrayList<String> _data;

		public ListDialogWindow(Context context, String title, String value, ArrayList<String> data) {
			super(context, title, value);
			_data = data;
		}

		@Override
		protected void init() {

			LayoutInflater factory = LayoutInflater.from(mContext);
			View view = factory.inflate(R.layout.alert_dialog_list, null);

			ListView lv = (ListView) view.findViewById(android.R.id.list);
			lv.setAdapter(new ArrayAdapter<String>(getActivity(), R.layout.alert_dialog_list_row, _data));

			lv.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
			lv.setItemsCanFocus(false);

			// Pre-checks the first option equal to the current text; setting i to the size ends
			// the loop after that match.
			if (mValue != null && mValue.length()>0) {
				for (int i = 0; i < _data.size(); i++) {
					if (mValue.equals(_data.get(i))) { // compare localized values
						lv.setItemChecked(i, true);
						i = _data.size();
					}
				}
			}

			lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@SuppressWarnings("unchecked")
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

					// The tapped label goes to the listener before the dialog is dismissed;
					// mResultListener must be set before display.
					mValue = (String) parent.getAdapter().getItem(position);
					mResultListener.onResult(mValue); // call back	with localized value
					mDialog.dismiss();
				}
			});

			mDialog.setView(view);
		}

	}

	class EditTextDialogWindow extends DialogWindow {

		/**
		 * TYPE_NULL until the caller sets it; init applies it when the dialog is displayed.
		 */
		int mEditTextInputType = InputType.TYPE_NULL;

		public EditTextDialogWindow(Context context, String title, String value) {
			super(context, title, value);
		}

		@Override
		protected void init() {

			LayoutInflater factory = LayoutInflater.from(mContext);
			final View view = factory.inflate(R.layout.alert_dialog_text_entry, null);

			final EditText textEntry = (EditText) view.findViewById(R.id.text_entry);
			textEntry.setTypeface(ExplorimmoApp.FONT_LATO_LIGHT);
			textEntry.setInputType(mEditTextInputType);
			textEntry.setText(mValue);

			LinearLayout okButton = (LinearLayout) view.findViewById(R.id.ok_button);

			okButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Sends the text exactly as typed, including an empty string.
					mValue = textEntry.getText().toString();
					mResultListener.onResult(mValue);
					mDialog.dismiss();
				}
			});

			mDialog.setView(view);

		}
	}
}
