/*
 * Lets the user name, describe and group a measure, saves it to the local database, and hands it
 * back to the caller. onCreate reads an edit flag and a JSON-encoded measure from the launch
 * extras, pre-fills the fields when editing, and builds a group spinner. The spinner's first entry
 * means no group and its last entry opens a create-group dialog. The save menu action validates
 * the name, copies the form and chosen group into the shared measureModel, and then updates or
 * inserts it. Only after the interstitial ad is dismissed or fails to show does it return the
 * measure as JSON with RESULT_OK and finish.
 */
package com.galrilix.field.area.measure.calculator;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import app.AppDGController;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

import java.util.ArrayList;

import model.GroupDGModel;
import model.MeasureDGModel;

public class AddEditMeasureDGInformationActivity extends ParentDGActivity implements View.OnClickListener {
    EditText etName, etDGDescription;
    Spinner spDGGroups;
    TextView tvDGCamera, tvAlbum;
    ImageView ivCamera, ivAlbum;
    String[] groupNamesArray;
    ArrayAdapter<String> groupsArrayAdapter;
    /**
     * Position of the user's last real spinner choice, never the trailing create-group entry, so a
     * cancelled create-group dialog can put the selection back.
     */
    int lastSelectedPositionBeforeCancelAddEditDialog;
    /**
     * Groups in spinner order shifted by one: spinner position p from 1 to size maps to index p-1,
     * because position 0 is the "No Group" entry.
     */
    ArrayList<GroupDGModel> groupDGModelArrayList;
    boolean isEditMode;
    MeasureDGModel measureModel;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_dg_edit_measure_information);
        // load ad
        AppDGController.createAndGetAdaptiveAd(this, (FrameLayout) findViewById(R.id.adViewFrameLayout));
        if (dataDGSavingPrefs.getBooleanPrefValue(context, "shouldKeepScreenOn")) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        if(getSupportActionBar()!=null){
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        etName=(EditText)findViewById(R.id.etName);
        etDGDescription=(EditText)findViewById(R.id.etDescription);
        spDGGroups=(Spinner)findViewById(R.id.spGroups);
        tvDGCamera =(TextView)findViewById(R.id.tvCamera);
        tvAlbum =(TextView)findViewById(R.id.tvAlbum);
        ivCamera=(ImageView)findViewById(R.id.ivCamera);
        ivAlbum=(ImageView)findViewById(R.id.ivAlbum);
        // Both modes deserialize measureModel, and the save action writes into it even when
        // adding, so the caller must always pass a measure in the extras.
        isEditMode=extras.getBoolean("isEditMode");
        measureModel=gson.fromJson(extras.getString("measureModel"),MeasureDGModel.class);
        if(isEditMode) {
            etName.setText(measureModel.getMeasureName());
            etDGDescription.setText(measureModel.getMeasureDescription());
            // Preselects the measure's current group if that ID is still among the stored groups.
            prepareDGSpinner(measureModel.getGroupID());
            getSupportActionBar().setTitle("Edit Location Info");
        }else {
            // With -1 no group normally matches, so the fresh adapter leaves "No Group" selected.
            prepareDGSpinner(-1);
            getSupportActionBar().setTitle("Add Location Info");
        }
        tvDGCamera.setOnClickListener(this);
        ivCamera.setOnClickListener(this);
        tvAlbum.setOnClickListener(this);
        ivAlbum.setOnClickListener(this);
        spDGGroups.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // With 3 groups the adapter holds 5 entries, so position 4 opens the dialog. That
                // position is not stored, so the earlier choice can be restored on cancel.
                if (position == groupsArrayAdapter.getCount() - 1) { // if create new group selected
                    showAddGroupDialog(AddEditMeasureDGInformationActivity.this,null);
                }else{
                    // Every other position, including 0 ("No Group"), becomes the fallback
                    // selection.
                    lastSelectedPositionBeforeCancelAddEditDialog=position;
                }
            }
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_dg_save, menu);
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.actionSave){
            hideDGKeyboard(AddEditMeasureDGInformationActivity.this,false,null);
            String name=etName.getText().toString();
            // Only an empty string is rejected; a name of just spaces passes. Returning false
            // keeps the screen open with the form intact.
            if(name.isEmpty()){
                showDGToast("Plz enter name",Toast.LENGTH_LONG,Gravity.CENTER);
                return false;
            }
            else {
                String description=etDGDescription.getText().toString();
                measureModel.setMeasureName(name);
                measureModel.setMeasureDescription(description);
                // Every saved measure is marked visible, whether new or edited.
                measureModel.setVisible(true);
                // Position 0 stores group ID 0 with the name "N/A". Any later position maps back
                // through the one-slot offset; for example, position 2 reads list index 1.
                if(spDGGroups.getSelectedItemPosition()>0){
                    measureModel.setGroupID(groupDGModelArrayList.get(spDGGroups.getSelectedItemPosition()-1).getGroupID());
                    measureModel.setGroupName(groupDGModelArrayList.get(spDGGroups.getSelectedItemPosition()-1).getGroupName());
                }else{
                    measureModel.setGroupID(0);
                    measureModel.setGroupName("N/A");
                }
                if(isEditMode){
                    boolean result=sqLiteDGDatabaseHelper.updateDGMeasure(measureModel);
                    if(result){
                        showDGToast("Measure updated successfully",Toast.LENGTH_LONG,Gravity.CENTER);
                            // The result is set and the activity finished only inside the ad
                            // callbacks. Both callbacks clear the shared isInterstitialAdShowing
                            // flag and return the same JSON.
                            AppDGController.showInterstitialAdWithLoader(this, new FullScreenContentCallback() {
                                @Override
                                public void onAdDismissedFullScreenContent() {
                                    super.onAdDismissedFullScreenContent();
                                    AppDGController.isInterstitialAdShowing = false;
                                    Intent resultDGIntent = new Intent();
                                    resultDGIntent.putExtra("measureModel", gson.toJson(measureModel));
                                    setResult(Activity.RESULT_OK, resultDGIntent);
                                    finish();
                                }

                                @Override
                                public void onAdFailedToShowFullScreenContent(AdError adError) {
                                    super.onAdFailedToShowFullScreenContent(adError);
                                    AppDGController.isInterstitialAdShowing = false;
                                    Intent resultDGIntent = new Intent();
                                    resultDGIntent.putExtra("measureModel", gson.toJson(measureModel));
                                    setResult(Activity.RESULT_OK, resultDGIntent);
                                    finish();
                                }
                            });
                    }else{
                        // On a failed update the activity stays open, so the user can retry.
                        showDGToast(getStringWithId(R.string.something_wrong), Toast.LENGTH_LONG,Gravity.CENTER);
                    }
                }else {
                    // The insert returns the new row ID; only a positive value counts as success.
                    long newInsertedMeasureID = sqLiteDGDatabaseHelper.insertDGMeasure(measureModel);
                    if (newInsertedMeasureID > 0) {
                        // The ID is set before serialization, so the caller receives the measure
                        // with its database ID.
                        measureModel.setMeasureID(newInsertedMeasureID);
                        showDGToast("Measure created successfully",Toast.LENGTH_LONG,Gravity.CENTER);
                            AppDGController.showInterstitialAdWithLoader(this, new FullScreenContentCallback() {
                                @Override
                                public void onAdDismissedFullScreenContent() {
                                    super.onAdDismissedFullScreenContent();
                                    AppDGController.isInterstitialAdShowing = false;
                                    Intent resultDGIntent = new Intent();
                                    resultDGIntent.putExtra("measureModel", gson.toJson(measureModel));
                                    setResult(Activity.RESULT_OK, resultDGIntent);
                                    finish();
                                }

                                @Override
                                public void onAdFailedToShowFullScreenContent(AdError adError) {
                                    super.onAdFailedToShowFullScreenContent(adError);
                                    AppDGController.isInterstitialAdShowing = false;
                                    Intent resultDGIntent = new Intent();
                                    resultDGIntent.putExtra("measureModel", gson.toJson(measureModel));
                                    setResult(Activity.RESULT_OK, resultDGIntent);
                                    finish();
                                }
                            });
                    }else{
                        // No result is set on a failed insert, and the activity stays open.
                        showDGToast(getStringWithId(R.string.something_wrong), Toast.LENGTH_LONG,Gravity.CENTER);
                    }
                }
            }
        }
        // Every item, including save after its own work, falls through to the parent's handling.
        return super.onOptionsItemSelected(item);
    }
    // fills the spinner with "No Group", all groups and "create new group", selecting the given group if found
    public void prepareDGSpinner(long selectedGroupID) {
        // Stays -1 unless a group's ID equals selectedGroupID. With duplicate IDs, the last match
        // wins.
        int tempSelectedGroupIndex = -1;
        groupDGModelArrayList = sqLiteDGDatabaseHelper.getAllDGGroups();
        // Two extra slots hold "No Group" and "create new group". For example, 3 groups give 5
        // entries: index 0 is "No Group", indexes 1–3 are the groups, and index 4 is the create
        // entry.
        groupNamesArray = new String[groupDGModelArrayList.size() + 2];
        groupNamesArray[0] = getString(R.string.no_group);
        for (int i = 0; i < groupDGModelArrayList.size(); i++) {
            groupNamesArray[i + 1] = groupDGModelArrayList.get(i).getGroupName();
            if(groupDGModelArrayList.get(i).getGroupID()==(selectedGroupID)){
                tempSelectedGroupIndex=i;
            }
        }
        groupNamesArray[groupDGModelArrayList.size() + 1] = getString(R.string.sum_create_new_group);
        // The database is re-read and a new adapter replaces the old one on each call, which
        // resets the selection to position 0.
        groupsArrayAdapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_dropdown_item, groupNamesArray);
        spDGGroups.setAdapter(groupsArrayAdapter);
        if(tempSelectedGroupIndex!=-1) {
            spDGGroups.setSelection(tempSelectedGroupIndex+1); // +1 just for to shift for "No Group"
        }
    }
    @Override
    public void onClick(View v) {
        // All four camera and album views share this listener and only show the premium notice; no
        // image is picked.
        showDGToast("Only for premium users",Toast.LENGTH_LONG,Gravity.CENTER);
    }
    public void onAddEditDGDialogCancelled(){
        // Returns the spinner from the create-group entry to the last real choice. Before any
        // choice is recorded, the field's default is 0, which is "No Group".
        spDGGroups.setSelection(lastSelectedPositionBeforeCancelAddEditDialog);
    }
}
