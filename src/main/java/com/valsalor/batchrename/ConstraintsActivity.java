/*
 * Collects rename settings for a batch of files whose paths were stored earlier in the "data"
 * preferences, then copies every file into a new folder under Downloads/Batch Rename with a name
 * built from those settings. onCreate binds the views, and once storage permission is present or a
 * request for it returns, initializeLogic loads the paths into list and sets the starting switch
 * states. The floating button runs one of four copy loops, chosen by old-name or new-name mode and
 * by whether a custom extension is set. Each loop then calls _del to optionally delete the sources
 * and closes the screen. On newer Android versions, onStart and onStop together handle the
 * all-files access screen.
 */
package com.valsalor.batchrename;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Random;

public class ConstraintsActivity extends AppCompatActivity {
	
	private Toolbar _toolbar;
	private AppBarLayout _app_bar;
	private CoordinatorLayout _coordinator;
	private FloatingActionButton _fab;
	
	/**
	 * Cursor into list for the copy loops; it is kept as a double and cast to int on each access,
	 * so it must be reset to 0 before every pass, as initializeLogic and the button handler do.
	 */
	private double index = 0;
	private String extension = "";
	/**
	 * Number printed into each new name; it is parsed from the starting index field and raised by
	 * one per file.
	 */
	private double startingindex = 0;
	private String message = "";
	/**
	 * Target folder path ending in a slash, so file names can be appended to it directly.
	 */
	private String savinglocation = "";
	private String name = "";
	/**
	 * Set true when a copy pass starts and false when a custom extension is rejected.
	 */
	private boolean okay = false;
	private boolean copy = false;
	private String em = "";
	
	/**
	 * Flags for the all-files access flow: permission holds the latest check, permissionreq marks
	 * that the Settings page was opened, returnedFromSettings is set by onStop so the next onStart
	 * knows the user came back, and startedBefore limits the request to the first start.
	 */
	private boolean permission = false;
	private boolean permissionreq = false;
	private boolean returnedFromSettings = false;
	private boolean startedBefore = false;
	private double deleteIndex = 0;
	/**
	 * Corner radius and elevation values passed to _RoundandShadow; the 1 pair is for the main
	 * switches and the 2 pair for the nested fields.
	 */
	private double shadow1 = 0;
	private double shadow2 = 0;
	private double round1 = 0;
	private double round2 = 0;
	
	/**
	 * Source file paths, in the order they were stored under the keys 0, 1, 2 and so on in the
	 * data preferences.
	 */
	private ArrayList<String> list = new ArrayList<>();
	
	private ScrollView vscroll1;
	private LinearLayout linear_main;
	private LinearLayout linear_filecount;
	private Switch switch_newname;
	private EditText edittext_newstartingindex;
	private EditText edittext_newname;
	private EditText edittext_newseparator;
	private Switch switch_newindexbeforename;
	private Switch switch_oldnames;
	private LinearLayout linear_replace;
	private Switch switch_oldup;
	private Switch switch_oldlow;
	private Switch switch_extension;
	private EditText edittext_extension;
	private Switch switch_foldername;
	private EditText edittext_customfolder;
	private Switch switch_delete;
	private TextView textview3;
	private TextView textview_filecount;
	private TextView textview1;
	private EditText edittext1;
	private TextView textview2;
	private EditText edittext2;
	
	private Intent intent = new Intent();
	private Calendar calendar = Calendar.getInstance();
	/**
	 * data supplies the paths and their count; delete receives a marker when the sources are
	 * removed.
	 */
	private SharedPreferences data;
	private SharedPreferences delete;
	
	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.constraints);
		initialize(_savedInstanceState);
		// Both storage permissions must be anything other than denied before the list is loaded;
		// otherwise they are requested, and loading waits for the result callback.
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_DENIED
		&& ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_DENIED) {
			initializeLogic();
		}
		else {
			ActivityCompat.requestPermissions(this, new String[]{
				Manifest.permission.READ_EXTERNAL_STORAGE,
				Manifest.permission.WRITE_EXTERNAL_STORAGE,
			}, 1000);
		}
	}
	
	@Override
	public void onRequestPermissionsResult(int _requestCode, String[] _permissions, int[] _grantResults) {
		super.onRequestPermissionsResult(_requestCode, _permissions, _grantResults);
		// Loading runs on any answer to request 1000, whether it was granted or not.
		if (_requestCode == 1000) {
			initializeLogic();
		}
	}
	
	private void initialize(Bundle _savedInstanceState) {
		_app_bar = findViewById(R.id._app_bar);
		_coordinator = findViewById(R.id._coordinator);
		_toolbar = findViewById(R.id._toolbar);
		setSupportActionBar(_toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		// The toolbar's up arrow behaves like the back button.
		_toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				onBackPressed();
			}
		});
		
		_fab = findViewById(R.id._fab);
		
		vscroll1 = findViewById(R.id.vscroll1);
		linear_main = findViewById(R.id.linear_main);
		linear_filecount = findViewById(R.id.linear_filecount);
		switch_newname = findViewById(R.id.switch_newname);
		edittext_newstartingindex = findViewById(R.id.edittext_newstartingindex);
		edittext_newname = findViewById(R.id.edittext_newname);
		edittext_newseparator = findViewById(R.id.edittext_newseparator);
		switch_newindexbeforename = findViewById(R.id.switch_newindexbeforename);
		switch_oldnames = findViewById(R.id.switch_oldnames);
		linear_replace = findViewById(R.id.linear_replace);
		switch_oldup = findViewById(R.id.switch_oldup);
		switch_oldlow = findViewById(R.id.switch_oldlow);
		switch_extension = findViewById(R.id.switch_extension);
		edittext_extension = findViewById(R.id.edittext_extension);
		switch_foldername = findViewById(R.id.switch_foldername);
		edittext_customfolder = findViewById(R.id.edittext_customfolder);
		switch_delete = findViewById(R.id.switch_delete);
		textview3 = findViewById(R.id.textview3);
		textview_filecount = findViewById(R.id.textview_filecount);
		textview1 = findViewById(R.id.textview1);
		edittext1 = findViewById(R.id.edittext1);
		textview2 = findViewById(R.id.textview2);
		edittext2 = findViewById(R.id.edittext2);
		data = getSharedPreferences("data", Activity.MODE_PRIVATE);
		delete = getSharedPreferences("delete", Activity.MODE_PRIVATE);
		
		// The two mode switches keep each other opposite: turning one on or off sets the other to
		// the reverse. setChecked only notifies listeners when the state really changes, so the
		// pair settles after one round instead of looping.
		switch_newname.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton _button, boolean _isChecked) {
				if (_isChecked) {
					edittext_newname.setVisibility(View.VISIBLE);
					switch_newindexbeforename.setVisibility(View.VISIBLE);
					edittext_newseparator.setVisibility(View.VISIBLE);
					edittext_newstartingindex.setVisibility(View.VISIBLE);
					switch_oldnames.setChecked(false);
				}
				else {
					edittext_newname.setVisibility(View.GONE);
					switch_newindexbeforename.setVisibility(View.GONE);
					edittext_newseparator.setVisibility(View.GONE);
					edittext_newstartingindex.setVisibility(View.GONE);
					switch_oldnames.setChecked(true);
				}
			}
		});
		
		switch_oldnames.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton _button, boolean _isChecked) {
				if (_isChecked) {
					switch_newname.setChecked(false);
					switch_oldup.setVisibility(View.VISIBLE);
					switch_oldlow.setVisibility(View.VISIBLE);
					linear_replace.setVisibility(View.VISIBLE);
				}
				else {
					switch_newname.setChecked(true);
					switch_oldup.setVisibility(View.GONE);
					switch_oldlow.setVisibility(View.GONE);
					linear_replace.setVisibility(View.GONE);
				}
			}
		});
		
		// Upper and lower case exclude each other, but both may be off, which keeps the original
		// case.
		switch_oldup.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton _button, boolean _isChecked) {
				if (_isChecked) {
					switch_oldlow.setChecked(false);
				}
			}
		});
		
		switch_oldlow.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton _button, boolean _isChecked) {
				if (_isChecked) {
					switch_oldup.setChecked(false);
				}
			}
		});
		
		// Each optional text field is visible only while its switch is on.
		switch_extension.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton _button, boolean _isChecked) {
				if (_isChecked) {
					edittext_extension.setVisibility(View.VISIBLE);
				}
				else {
					edittext_extension.setVisibility(View.GONE);
				}
			}
		});
		
		switch_foldername.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton _button, boolean _isChecked) {
				if (_isChecked) {
					edittext_customfolder.setVisibility(View.VISIBLE);
				}
				else {
					edittext_customfolder.setVisibility(View.GONE);
				}
			}
		});
		
		_fab.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				okay = false;
				// A fresh Calendar gives the time used for the folder name when no custom folder
				// is chosen.
				calendar = Calendar.getInstance();
				if (switch_foldername.isChecked()) {
					// Custom folder: Downloads/Batch Rename/ followed by the typed name and a
					// slash.
					savinglocation = FileUtil.getPublicDir(Environment.DIRECTORY_DOWNLOADS).concat("/Batch Rename/").concat(edittext_customfolder.getText().toString().concat("/"));
				}
				else {
					// The default folder is named by the current time and date as 14 digits
					// (hours, minutes, seconds, day, month, year), so runs in different seconds
					// get different folders.
					savinglocation = FileUtil.getPublicDir(Environment.DIRECTORY_DOWNLOADS).concat("/Batch Rename/").concat(new SimpleDateFormat("HHmmssddMMyyyy").format(calendar.getTime()).concat("/"));
				}
				// The cursor restarts at the first path for whichever loop runs below.
				index = 0;
				// Old-name mode keeps each file's base name, optionally with text replaced and its
				// case changed; new-name mode builds names from a counter.
				if (switch_oldnames.isChecked()) {
					if (!switch_extension.isChecked()) {
						okay = true;
						for(int _repeat = 0; _repeat < list.size(); _repeat++) {
							// Extension includes the dot and is taken from the full path once the file
							// name has a dot; a name without one has no extension and is kept whole.
							if (new File(list.get((int)(index))).getName().contains(".")) {
								extension = list.get((int)(index)).substring(list.get((int)(index)).lastIndexOf("."), list.get((int)(index)).length());
								// Base name is the file name up to its last dot, keeping any
								// earlier dots.
								name = new File(list.get((int)(index))).getName().substring(0, new File(list.get((int)(index))).getName().lastIndexOf("."));
							}
							else {
								extension = "";
								name = new File(list.get((int)(index))).getName();
							}
							// Replacement applies only when both search and replacement text are
							// filled in; otherwise the base name is used as it is.
							if (edittext1.getText().toString().equals("") || edittext2.getText().toString().equals("")) {
								// The case change touches only the base name and never the
								// extension.
								if (switch_oldup.isChecked()) {
									FileUtil.copyFile(list.get((int)(index)), savinglocation.concat(name.toUpperCase().concat(extension)));
								}
								else {
									if (switch_oldlow.isChecked()) {
										FileUtil.copyFile(list.get((int)(index)), savinglocation.concat(name.toLowerCase().concat(extension)));
									}
									else {
										FileUtil.copyFile(list.get((int)(index)), savinglocation.concat(name.concat(extension)));
									}
								}
							}
							else {
								// Example: the file a.b.jpg, with search a, replacement x and
								// upper case on, gives base a.b, then x.b, then X.B, and the saved
								// name is X.B.jpg.
								if (switch_oldup.isChecked()) {
									FileUtil.copyFile(list.get((int)(index)), savinglocation.concat(name.replace(edittext1.getText().toString(), edittext2.getText().toString()).toUpperCase().concat(extension)));
								}
								else {
									if (switch_oldlow.isChecked()) {
										FileUtil.copyFile(list.get((int)(index)), savinglocation.concat(name.replace(edittext1.getText().toString(), edittext2.getText().toString()).toLowerCase().concat(extension)));
									}
									else {
										FileUtil.copyFile(list.get((int)(index)), savinglocation.concat(name.replace(edittext1.getText().toString(), edittext2.getText().toString()).concat(extension)));
									}
								}
							}
							// index moves in step with the loop, so each path is read exactly
							// once.
							index++;
						}
						// Sources are deleted only after every copy in the pass has been made;
						// then the folder path is shown and the screen closes.
						_del();
						SketchwareUtil.showMessage(getApplicationContext(), "Saved- ".concat(savinglocation));
						finish();
					}
					else {
						// A custom extension must contain a dot somewhere and replaces each file's
						// own extension exactly as typed, so .txt turns report.pdf into
						// report.txt.
						if (edittext_extension.getText().toString().contains(".")) {
							// A replacement text without a search text is rejected
							if (!edittext1.getText().toString().equals("") || edittext2.getText().toString().equals("")) {
								okay = true;
								for(int _repeat = 0; _repeat < list.size(); _repeat++) {
									extension = edittext_extension.getText().toString();
									// The original extension is cut from the base name and not
									// reused.
									if (new File(list.get((int)(index))).getName().contains(".")) {
										name = new File(list.get((int)(index))).getName().substring(0, new File(list.get((int)(index))).getName().lastIndexOf("."));
									}
									else {
										name = new File(list.get((int)(index))).getName();
									}
									if (edittext1.getText().toString().equals("") || edittext2.getText().toString().equals("")) {
										if (switch_oldup.isChecked()) {
											FileUtil.copyFile(list.get((int)(index)), savinglocation.concat(name.toUpperCase().concat(extension)));
										}
										else {
											if (switch_oldlow.isChecked()) {
												FileUtil.copyFile(list.get((int)(index)), savinglocation.concat(name.toLowerCase().concat(extension)));
											}
											else {
												FileUtil.copyFile(list.get((int)(index)), savinglocation.concat(name.concat(extension)));
											}
										}
									}
									else {
										if (switch_oldup.isChecked()) {
											FileUtil.copyFile(list.get((int)(index)), savinglocation.concat(name.replace(edittext1.getText().toString(), edittext2.getText().toString()).toUpperCase().concat(extension)));
										}
										else {
											if (switch_oldlow.isChecked()) {
												FileUtil.copyFile(list.get((int)(index)), savinglocation.concat(name.replace(edittext1.getText().toString(), edittext2.getText().toString()).toLowerCase().concat(extension)));
											}
											else {
												FileUtil.copyFile(list.get((int)(index)), savinglocation.concat(name.replace(edittext1.getText().toString(), edittext2.getText().toString()).concat(extension)));
											}
										}
									}
									index++;
								}
								_del();
								SketchwareUtil.showMessage(getApplicationContext(), "Saved- ".concat(savinglocation));
								finish();
							}
							else {
								// Reached when a replacement is typed with no search text; nothing
								// is copied.
								edittext1.setError("Empty!");
							}
						}
						else {
							okay = false;
							// Shown when the custom extension has no dot; no file is copied and
							// the screen stays open.
							SketchwareUtil.showMessage(getApplicationContext(), "Enter a Valid Extension!");
						}
					}
				}
				else {
					// New-name mode needs a starting index before anything is copied.
					if (edittext_newstartingindex.getText().toString().equals("")) {
						edittext_newstartingindex.setError("Empty!");
					}
					else {
						// The index is parsed as a double and printed through a long cast, so a
						// typed 2.7 gives names numbered 2, 3, 4 and so on as it grows by one per
						// file.
						startingindex = Double.parseDouble(edittext_newstartingindex.getText().toString());
						if (!switch_extension.isChecked()) {
							okay = true;
							for(int _repeat = 0; _repeat < list.size(); _repeat++) {
								if (new File(list.get((int)(index))).getName().contains(".")) {
									// Only the original extension is kept; the old base name is
									// discarded.
									extension = list.get((int)(index)).substring(list.get((int)(index)).lastIndexOf("."), list.get((int)(index)).length());
								}
								else {
									extension = "";
								}
								// With no new name, only the counter is used, as in 5.png, and the
								// separator is ignored.
								if (edittext_newname.getText().toString().equals("")) {
									FileUtil.copyFile(list.get((int)(index)), savinglocation.concat(String.valueOf((long)(startingindex)).concat(extension)));
								}
								else {
									// Index first gives counter, separator, name: start 5,
									// separator _ and name img make 5_img.png; the other order
									// makes img_5.png.
									if (switch_newindexbeforename.isChecked()) {
										FileUtil.copyFile(list.get((int)(index)), savinglocation.concat(String.valueOf((long)(startingindex)).concat(edittext_newseparator.getText().toString().concat(edittext_newname.getText().toString())).concat(extension)));
									}
									else {
										FileUtil.copyFile(list.get((int)(index)), savinglocation.concat(edittext_newname.getText().toString().concat(edittext_newseparator.getText().toString().concat(String.valueOf((long)(startingindex)))).concat(extension)));
									}
								}
								startingindex++;
								index++;
							}
							_del();
							SketchwareUtil.showMessage(getApplicationContext(), "Saved- ".concat(savinglocation));
							finish();
						}
						else {
							if (edittext_extension.getText().toString().contains(".")) {
								okay = true;
								for(int _repeat = 0; _repeat < list.size(); _repeat++) {
									// Every file gets the typed extension whatever it had before,
									// and the name follows the same counter rules as the loop
									// above.
									extension = edittext_extension.getText().toString();
									if (edittext_newname.getText().toString().equals("")) {
										FileUtil.copyFile(list.get((int)(index)), savinglocation.concat(String.valueOf((long)(startingindex)).concat(extension)));
									}
									else {
										if (switch_newindexbeforename.isChecked()) {
											FileUtil.copyFile(list.get((int)(index)), savinglocation.concat(String.valueOf((long)(startingindex)).concat(edittext_newseparator.getText().toString().concat(edittext_newname.getText().toString())).concat(extension)));
										}
										else {
											FileUtil.copyFile(list.get((int)(index)), savinglocation.concat(edittext_newname.getText().toString().concat(edittext_newseparator.getText().toString().concat(String.valueOf((long)(startingindex)))).concat(extension)));
										}
									}
									startingindex++;
									index++;
								}
								_del();
								SketchwareUtil.showMessage(getApplicationContext(), "Saved- ".concat(savinglocation));
								finish();
							}
							else {
								okay = false;
								SketchwareUtil.showMessage(getApplicationContext(), "Enter a Valid Extension!");
							}
						}
					}
				}
			}
		});
	}
	
	private void initializeLogic() {
		setTitle("Select Action ");
		_fab.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#009688")));
		index = 0;
		// The count is shown as stored text and also drives the load loop; paths are read from the
		// keys 0 to total minus one, and a missing key gives an empty path.
		textview_filecount.setText(data.getString("total", ""));
		// total is parsed as a double and truncated, so a stored 3 or 3.0 loads three paths.
		for(int _repeat = 0; _repeat < (int)(Double.parseDouble(data.getString("total", ""))); _repeat++) {
			list.add(data.getString(String.valueOf((long)(index)), ""));
			index++;
		}
		// The screen opens in new-name mode with the index before the name, and with the old-name,
		// extension and folder options hidden.
		switch_oldnames.setChecked(false);
		switch_oldup.setVisibility(View.GONE);
		switch_oldlow.setVisibility(View.GONE);
		linear_replace.setVisibility(View.GONE);
		switch_newname.setChecked(true);
		switch_newindexbeforename.setChecked(true);
		switch_extension.setChecked(false);
		edittext_extension.setVisibility(View.GONE);
		switch_foldername.setChecked(false);
		edittext_customfolder.setVisibility(View.GONE);
		// Main switches get a radius and elevation of 10 and nested fields get 2; the file count
		// box uses 5 and a teal fill that matches the button.
		round1 = 10;
		round2 = 2;
		shadow1 = 10;
		shadow2 = 2;
		_RoundandShadow(round1, shadow1, "#FFFFFF", switch_oldnames);
		_RoundandShadow(round1, shadow1, "#FFFFFF", switch_newname);
		_RoundandShadow(round1, shadow1, "#FFFFFF", switch_extension);
		_RoundandShadow(round1, shadow1, "#FFFFFF", switch_delete);
		_RoundandShadow(round1, shadow1, "#FFFFFF", switch_foldername);
		_RoundandShadow(5, 5, "#009688", linear_filecount);
		_RoundandShadow(round2, shadow2, "#FFFFFF", edittext_customfolder);
		_RoundandShadow(round2, shadow2, "#FFFFFF", edittext_newstartingindex);
		_RoundandShadow(round2, shadow2, "#FFFFFF", edittext_newname);
		_RoundandShadow(round2, shadow2, "#FFFFFF", switch_newindexbeforename);
		_RoundandShadow(round2, shadow2, "#FFFFFF", edittext_extension);
		_RoundandShadow(round2, shadow2, "#FFFFFF", edittext_newseparator);
		_RoundandShadow(round2, shadow2, "#FFFFFF", switch_oldup);
		_RoundandShadow(round2, shadow2, "#FFFFFF", switch_oldlow);
		_RoundandShadow(round2, shadow2, "#FFFFFF", linear_replace);
	}
	
	// On Android 11 and later, asks once for all-files access and closes the screen if it was refused
	@Override
	public void onStart() {
		super.onStart();
		// Below API level 30 this check is skipped, leaving only the runtime permissions requested
		// in onCreate.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
			if (Environment.isExternalStorageManager()) {
				permission = true;
			}
			else {
				permission = false;
			}
			// startedBefore makes the Settings screen open only on the first start of this activity.
			if (!startedBefore) {
				if (permission) {
					returnedFromSettings = false;
					permissionreq = false;
				}
				else {
					returnedFromSettings = false;
					permissionreq = true;
					// Opens the system page for this package's all-files access setting; this
					// local intent hides the field of the same name.
					Intent intent = new Intent();
					intent.setAction(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
					intent.setData(Uri.fromParts("package", getPackageName(), null));
					startActivity(intent);
				}
			}
			// Set after the first check, so returning from Settings does not open the page again.
			startedBefore = true;
			// Acts only after a request was made and the user came back: a grant shows a message
			// and a refusal closes the screen.
			if (permissionreq && returnedFromSettings) {
				if (permission) {
					SketchwareUtil.showMessage(getApplicationContext(), "Permission Granted");
				}
				else {
					finish();
				}
			}
		}
	}
	
	@Override
	public void onStop() {
		super.onStop();
		// Leaving for the Settings page triggers onStop, so this marks the next onStart as a
		// return from there.
		if (permissionreq) {
			returnedFromSettings = true;
		}
	}
	
	/**
	 * Gives the view a solid rounded background of the given color, plus an elevation; both
	 * numbers are in pixels and any earlier background is replaced. The color must be a string
	 * Color.parseColor accepts, such as #FFFFFF.
	 */
	public void _RoundandShadow(final double _round, final double _shadow, final String _color, final View _view) {
		_view.setElevation((float)_shadow);
		GradientDrawable gd = new GradientDrawable();
		gd.setColor(Color.parseColor(_color));
		gd.setCornerRadius((float)_round);
		_view.setBackground(gd);
	}
	
	
	/**
	 * Runs only when the delete switch is on. It first writes a delete marker to the delete
	 * preferences with commit, which saves it at once, then deletes every source path in list
	 * using its own counter.
	 */
	public void _del() {
		if (switch_delete.isChecked()) {
			delete.edit().putString("delete", "delete").commit();
			deleteIndex = 0;
			for(int _repeat = 0; _repeat < list.size(); _repeat++) {
				FileUtil.deleteFile(list.get((int)(deleteIndex)));
				deleteIndex++;
			}
		}
	}
	
	@Deprecated
	public void showMessage(String _s) {
		Toast.makeText(getApplicationContext(), _s, Toast.LENGTH_SHORT).show();
	}
	
	@Deprecated
	public int getLocationX(View _v) {
		int _location[] = new int[2];
		_v.getLocationInWindow(_location);
		return _location[0];
	}
	
	@Deprecated
	public int getLocationY(View _v) {
		int _location[] = new int[2];
		_v.getLocationInWindow(_location);
		return _location[1];
	}
	
	@Deprecated
	public int getRandom(int _min, int _max) {
		Random random = new Random();
		return random.nextInt(_max - _min + 1) + _min;
	}
	
	@Deprecated
	public ArrayList<Double> getCheckedItemPositionsToArray(ListView _list) {
		ArrayList<Double> _result = new ArrayList<Double>();
		SparseBooleanArray _arr = _list.getCheckedItemPositions();
		for (int _iIdx = 0; _iIdx < _arr.size(); _iIdx++) {
			if (_arr.valueAt(_iIdx))
			_result.add((double)_arr.keyAt(_iIdx));
		}
		return _result;
	}
	
	@Deprecated
	public float getDip(int _input) {
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, _input, getResources().getDisplayMetrics());
	}
	
	@Deprecated
	public int getDisplayWidthPixels() {
		return getResources().getDisplayMetrics().widthPixels;
	}
	
	@Deprecated
	public int getDisplayHeightPixels() {
		return getResources().getDisplayMetrics().heightPixels;
	}
}
