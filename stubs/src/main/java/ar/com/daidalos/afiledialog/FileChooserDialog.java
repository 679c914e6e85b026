// Stands in for aFileDialog's ar.com.daidalos.afiledialog.FileChooserDialog: a dialog that lists a folder's
// subfolders and the files whose names match the filter, opens the folders tapped, and reports the file chosen
// (or, when file creation is allowed, the name typed for a new file).
package ar.com.daidalos.afiledialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FileChooserDialog extends Dialog {

	public interface OnFileSelectedListener {
		void onFileSelected(Dialog source, File file);

		/** A new file named name is asked for in folder. */
		void onFileSelected(Dialog source, File folder, String name);
	}

	private final List<OnFileSelectedListener> mListeners = new ArrayList<>();
	private final List<File> mEntries = new ArrayList<>();
	private final ArrayAdapter<String> mAdapter;
	private final Button mCreateButton;
	private File mCurrentFolder;
	private String mFilter;

	public FileChooserDialog(Context context) {
		super(context);
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		ListView list = new ListView(context);
		mAdapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, new ArrayList<String>());
		list.setAdapter(mAdapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				File file = mEntries.get(position);
				if (file.isDirectory()) {
					loadFolder(file);
				} else {
					for (OnFileSelectedListener listener : new ArrayList<>(mListeners))
						listener.onFileSelected(FileChooserDialog.this, file);
				}
			}
		});
		root.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		mCreateButton = new Button(context);
		mCreateButton.setText("New file");
		mCreateButton.setVisibility(View.GONE);
		mCreateButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				askNewFileName();
			}
		});
		root.addView(mCreateButton, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		setContentView(root);
		// aFileDialog's FileChooserDialog also has a public loadFolder for opening a given folder.
		// This stub has none, so the list starts at external storage and moves only when folders
		// are tapped.
		loadFolder(Environment.getExternalStorageDirectory());
	}

	public void setCanCreateFiles(boolean canCreate) {
		mCreateButton.setVisibility(canCreate ? View.VISIBLE : View.GONE);
	}

	/** Only files whose whole name matches this regular expression are listed; null lists them all. */
	public void setFilter(String filter) {
		mFilter = filter;
		loadFolder(mCurrentFolder);
	}

	public void addListener(OnFileSelectedListener listener) {
		mListeners.add(listener);
	}

	/** Lists "..", then the subfolders, then the matching files, each group by name. */
	private void loadFolder(File folder) {
		mCurrentFolder = folder;
		setTitle(folder.getAbsolutePath());
		mEntries.clear();
		mAdapter.clear();
		if (folder.getParentFile() != null) {
			mEntries.add(folder.getParentFile());
			mAdapter.add("..");
		}
		File[] files = folder.listFiles();
		if (files != null) {
			Arrays.sort(files);
			for (File file : files) {
				if (file.isDirectory()) {
					mEntries.add(file);
					mAdapter.add(file.getName() + "/");
				}
			}
			for (File file : files) {
				if (file.isFile() && (mFilter == null || file.getName().matches(mFilter))) {
					mEntries.add(file);
					mAdapter.add(file.getName());
				}
			}
		}
	}

	private void askNewFileName() {
		final EditText input = new EditText(getContext());
		new AlertDialog.Builder(getContext()).setTitle("New file").setView(input)
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						String name = input.getText().toString().trim();
						if (name.length() > 0) {
							for (OnFileSelectedListener listener : new ArrayList<>(mListeners))
								listener.onFileSelected(FileChooserDialog.this, mCurrentFolder, name);
						}
					}
				}).setNegativeButton(android.R.string.cancel, null).show();
	}
}
