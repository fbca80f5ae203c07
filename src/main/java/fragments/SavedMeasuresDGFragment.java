/*
 * Lists the saved measures and narrows them by search text, measure type and group, with a
 * selection mode for deleting the selected measures or moving them into another group. Measures
 * are read from the database helper in the sort order stored in preferences and handed to a new
 * adapter. applyDGFilter then passes the current filters to that adapter whenever a spinner or the
 * search text changes. The groups spinner and groupDGModelArrayList must always be rebuilt
 * together, because applyDGFilter turns a spinner position into a list index. After a delete or a
 * group change, the selection mode ends, a shared reload flag is raised and the list is read
 * again.
 */
package fragments;

import adapters.SavedDGMeasuresAdapter;

import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ActionMode;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.AppDGConfig;

import com.galrilix.field.area.measure.calculator.MainDGActivity;
import com.galrilix.field.area.measure.calculator.R;

import java.util.ArrayList;

import model.GroupDGModel;
import model.MeasureDGModel;

/**
 * The host activity must implement OnFragmentInteractionListener as well as be a ParentDGActivity,
 * or attaching throws.
 */
public class SavedMeasuresDGFragment extends ParentDGFragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private String mParam1;
    private String mParam2;
    /**
     * Set in onAttach and cleared in onDetach, so it is null while the fragment is detached.
     */
    public OnFragmentInteractionListener mListener;
    /**
     * Null whenever no selection mode is active; toggleActionMode sets it and onDestroyActionMode
     * clears it.
     */
    public ActionMode mActionDGMode;

    RecyclerView rvDGMeasures;
    EditText etDGSearch;
    Spinner spDGMeasureTypes, spDGGroups, spDGMeasureGroups;
    ArrayList<MeasureDGModel> measureDGModelArrayList;
    ArrayList<GroupDGModel> groupDGModelArrayList;
    SavedDGMeasuresAdapter savedDGMeasuresAdapter;
    /**
     * Kept in a field so changeGroupDGOfSelectedSelections can dismiss it, including when it is
     * reached from the add-group flow rather than this dialog's Yes button.
     */
    Dialog dialogDGGroupSelection;
    /**
     * The group dialog's last real choice, reset to 0 ("No Group") each time the dialog opens and
     * restored by onAddEditDialogDGCancelled.
     */
    int lastSelectedPositionBeforeCancelAddEditDialog;

    public SavedMeasuresDGFragment() {
        // Required empty public constructor
    }

    /**
     * Both values travel in the arguments bundle, so they survive recreation and are read back in
     * onCreate.
     */
    public static SavedMeasuresDGFragment newInstance(String param1, String param2) {
        SavedMeasuresDGFragment fragment = new SavedMeasuresDGFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu and onOptionsItemSelected below are never called for
        // this fragment.
        setHasOptionsMenu(true);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        returnView = inflater.inflate(R.layout.fragment_saved_dg_measures, container, false);
        rvDGMeasures = returnView.findViewById(R.id.rvMeasures);
        etDGSearch = returnView.findViewById(R.id.etSearch);
        spDGMeasureTypes = returnView.findViewById(R.id.spMeasureTypes);
        spDGGroups = returnView.findViewById(R.id.spGroups);

        // A fresh manager for each created view, because a LayoutManager can be attached to only
        // one RecyclerView and a recreated view needs its own.
        linearLayoutManager = new LinearLayoutManager(context);
        rvDGMeasures.setLayoutManager(linearLayoutManager);

        // Position 0 is "All", the others follow the measure types 1 POI, 2 area, 3 distance.
        spDGMeasureTypes.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_spinner_dropdown_item,
                getResources().getStringArray(R.array.measuresTypes)));

        // A tap on a group opens this screen filtered on that group; the id is used once.
        prepareDGGroupsSpinner(AppDGConfig.CLICKED_GROUP_ID_TO_PERFORM_FILTER);
        AppDGConfig.CLICKED_GROUP_ID_TO_PERFORM_FILTER = 0L;

        // Must run after prepareDGGroupsSpinner, since its applyDGFilter call reads
        // groupDGModelArrayList and the groups spinner's selection.
        loadDGMeasures();

        // One listener serves both spinners, because either change simply reapplies all three
        // filters together.
        AdapterView.OnItemSelectedListener filterListener = new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                applyDGFilter();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        };
        spDGMeasureTypes.setOnItemSelectedListener(filterListener);
        spDGGroups.setOnItemSelectedListener(filterListener);

        // Every edit reapplies the filters, so the list narrows as the user types.
        etDGSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                applyDGFilter();
            }
        });

        return returnView;
    }

    /**
     * Reads every measure again in the saved sorting, then applies the current filters.
     */
    void loadDGMeasures() {
        // The context is cast to MainDGActivity, so this screen can only be hosted by that
        // activity.
        measureDGModelArrayList = sqLiteDGDatabaseHelper.getAllDGMeasures((MainDGActivity) context, true,
                dataDGSaving.getIntPrefValue(context, AppDGConfig.MEASURES_LISTING_SORTING_MODE));
        // A new adapter is built on each load rather than refreshing the old one; the callers that
        // change data end the selection mode before calling this.
        savedDGMeasuresAdapter = new SavedDGMeasuresAdapter(context, measureDGModelArrayList, sqLiteDGDatabaseHelper, this);
        rvDGMeasures.setAdapter(savedDGMeasuresAdapter);
        applyDGFilter();
    }

    /**
     * Maps the three controls to adapter filters, with -1 meaning no filter. Example: type
     * position 2 gives type 2 (area), and groups position 3 gives the ID at groupDGModelArrayList
     * index 2. The search text is trimmed first.
     */
    void applyDGFilter() {
        int filterMeasureType = spDGMeasureTypes.getSelectedItemPosition() > 0 ? spDGMeasureTypes.getSelectedItemPosition() : -1;
        long filterGroupID = -1;
        // The groups spinner is shifted by one against the group list because position 0 is "All".
        if (spDGGroups.getSelectedItemPosition() > 0)
            filterGroupID = groupDGModelArrayList.get(spDGGroups.getSelectedItemPosition() - 1).getGroupID();
        savedDGMeasuresAdapter.setFilterDGParams(etDGSearch.getText().toString().trim(), filterMeasureType, filterGroupID);
    }

    /**
     * Reads the groups again and selects the one whose ID equals selectedGroupID, or "All" when
     * none matches. Example: groups with IDs 5 and 9 and selectedGroupID 9 give the names "All",
     * group 5, group 9, and position 2 is selected.
     */
    void prepareDGGroupsSpinner(long selectedGroupID) {
        groupDGModelArrayList = sqLiteDGDatabaseHelper.getAllDGGroups();
        String[] groupNamesArray = new String[groupDGModelArrayList.size() + 1];
        groupNamesArray[0] = getString(R.string.all_groups);
        int selectedPosition = 0;
        for (int i = 0; i < groupDGModelArrayList.size(); i++) {
            groupNamesArray[i + 1] = groupDGModelArrayList.get(i).getGroupName();
            if (groupDGModelArrayList.get(i).getGroupID() == selectedGroupID)
                selectedPosition = i + 1;
        }
        spDGGroups.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_spinner_dropdown_item, groupNamesArray));
        spDGGroups.setSelection(selectedPosition);
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, MenuInflater inflater) {
        // Clears the items another screen left in the shared menu, so only this screen's sorting
        // items appear.
        menu.clear();
        inflater.inflate(R.menu.menu_search_dg_selection_sorting, menu);
        // 0 (never chosen) reads as the database's default order, newest first.
        switch (dataDGSaving.getIntPrefValue(context, AppDGConfig.MEASURES_LISTING_SORTING_MODE)) {
            case AppDGConfig.MEASURES_LISTING_SORTING_A_TO_Z:
                menu.findItem(R.id.actionAtoZ).setChecked(true);
                break;
            case AppDGConfig.MEASURES_LISTING_SORTING_Z_TO_A:
                menu.findItem(R.id.actionZtoA).setChecked(true);
                break;
            case AppDGConfig.MEASURES_LISTING_SORTING_OLDEST_FIRST:
                menu.findItem(R.id.actionOldestFirst).setChecked(true);
                break;
            default:
                menu.findItem(R.id.actionNewestFirst).setChecked(true);
                break;
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // -1 marks an item that is not a sort choice; it falls through to the default handling
        // below.
        int sortingMode = -1;
        if (item.getItemId() == R.id.actionAtoZ) {
            sortingMode = AppDGConfig.MEASURES_LISTING_SORTING_A_TO_Z;
        } else if (item.getItemId() == R.id.actionZtoA) {
            sortingMode = AppDGConfig.MEASURES_LISTING_SORTING_Z_TO_A;
        } else if (item.getItemId() == R.id.actionNewestFirst) {
            sortingMode = AppDGConfig.MEASURES_LISTING_SORTING_NEWEST_FIRST;
        } else if (item.getItemId() == R.id.actionOldestFirst) {
            sortingMode = AppDGConfig.MEASURES_LISTING_SORTING_OLDEST_FIRST;
        }
        if (sortingMode != -1) {
            dataDGSaving.setIntPrefValue(context, AppDGConfig.MEASURES_LISTING_SORTING_MODE, sortingMode);
            item.setChecked(true);
            // The selection mode ends first, because loadDGMeasures replaces the adapter that
            // holds the selection.
            toggleActionMode(false);
            loadDGMeasures();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Starts the selection mode on the host's action bar, or ends it.
     */
    public void toggleActionMode(boolean isActive) {
        if (isActive) {
            // The mode is started on the host's action bar, which is why the host must be an
            // AppCompatActivity.
            mActionDGMode = ((AppCompatActivity) context).startSupportActionMode(actionModeDGCallback);
        } else if (mActionDGMode != null) {
            mActionDGMode.finish();
        }
    }

    private final ActionMode.Callback actionModeDGCallback = new ActionMode.Callback() {
        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            mode.getMenuInflater().inflate(R.menu.menu_delete_dg_group_selection, menu);
            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            // False tells the framework the menu did not change, so the menu built in
            // onCreateActionMode stays as it is.
            return false;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            // Select All works with nothing selected; the other actions below need at least one
            // selected measure.
            if (item.getItemId() == R.id.actionSelectAll) {
                savedDGMeasuresAdapter.toggleAllDGSelection();
                return true;
            }
            // An empty ID string means nothing is selected, so neither delete nor a group change
            // is attempted.
            if (savedDGMeasuresAdapter.getCommaSeparatedSelectMeasuresIDs().isEmpty()) {
                showToast("Plz select measures", Toast.LENGTH_LONG, Gravity.CENTER);
                return true;
            }
            if (item.getItemId() == R.id.actionDelete) {
                showDeleteDGConfirmationDialog();
                return true;
            } else if (item.getItemId() == R.id.actionChangeGroup) {
                showGroupDGSelectionDialog();
                return true;
            }
            return false;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            // Runs however the mode ends, whether by toggleActionMode or by the user closing it.
            // Clearing the field stops a later toggleActionMode(false) from finishing a mode that
            // has already ended.
            mActionDGMode = null;
            savedDGMeasuresAdapter.updateAllDGMeasuresCheckStatus(false);
        }
    };

    void showDeleteDGConfirmationDialog() {
        // Not cancelable, so only Yes or No can close it.
        Dialog dialog = new Dialog(context, R.style.Theme_Dialog_FullScreen);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_dg_message);
        dialog.setCancelable(false);

        TextView tvTitle = dialog.findViewById(R.id.tvTitle);
        dialog.findViewById(R.id.tvMessage).setVisibility(View.GONE);
        dialog.findViewById(R.id.ivClose).setVisibility(View.GONE);
        Button btnYes = dialog.findViewById(R.id.btnYes);
        Button btnNo = dialog.findViewById(R.id.btnNo);
        tvTitle.setText(getString(R.string.delete_selected_measures_confirmation));
        btnYes.setText("Yes");
        btnNo.setText("No");

        btnYes.setOnClickListener(view -> {
            // The selected IDs go to the database as one comma-separated string, and the boolean
            // result chooses the toast.
            if (sqLiteDGDatabaseHelper.deleteSelectedDGMeasures(savedDGMeasuresAdapter.getCommaSeparatedSelectMeasuresIDs())) {
                // The map draws the measures again when it is shown next.
                AppDGConfig.SHOULD_MEASURES_RELOAD_DUE_TO_GROUPS_VISIBILITY_CHANGES = true;
                showToast("Measures deleted successfully", Toast.LENGTH_LONG, Gravity.CENTER);
            } else {
                showToast(getString(R.string.something_wrong), Toast.LENGTH_LONG, Gravity.CENTER);
            }
            // Whether or not the delete succeeded, the dialog closes, the selection mode ends and
            // the list is read again, in that order.
            dialog.dismiss();
            toggleActionMode(false);
            loadDGMeasures();
        });
        // No only closes the dialog, leaving the selection mode and its checked measures in place.
        btnNo.setOnClickListener(view -> dialog.dismiss());
        dialog.show();
    }

    void showGroupDGSelectionDialog() {
        dialogDGGroupSelection = new Dialog(context, R.style.Theme_Dialog);
        dialogDGGroupSelection.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogDGGroupSelection.setContentView(R.layout.dialog_group_dg_selection);
        dialogDGGroupSelection.setCancelable(false);

        spDGMeasureGroups = dialogDGGroupSelection.findViewById(R.id.spMeasureGroups);
        Button btnYes = dialogDGGroupSelection.findViewById(R.id.btnYes);
        Button btnNo = dialogDGGroupSelection.findViewById(R.id.btnNo);

        ArrayList<GroupDGModel> groupsArrayList = sqLiteDGDatabaseHelper.getAllDGGroups();
        // Two more entries than groups: "No Group" at 0, the groups at 1 to n, and "create new
        // group" at n+1. Example: with 2 groups there are 4 entries, and index 3 opens the
        // add-group dialog.
        String[] groupNamesArray = new String[groupsArrayList.size() + 2];
        groupNamesArray[0] = getString(R.string.no_group);
        for (int i = 0; i < groupsArrayList.size(); i++) {
            groupNamesArray[i + 1] = groupsArrayList.get(i).getGroupName();
        }
        groupNamesArray[groupsArrayList.size() + 1] = getString(R.string.sum_create_new_group);
        spDGMeasureGroups.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_spinner_dropdown_item, groupNamesArray));
        lastSelectedPositionBeforeCancelAddEditDialog = 0;
        // The last entry opens the add-group dialog, whose success moves the selection into the
        // new group and whose cancel puts the spinner back on the entry chosen before.
        spDGMeasureGroups.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position == groupNamesArray.length - 1) {
                    parentActivity.showAddGroupDialog(null, SavedMeasuresDGFragment.this);
                } else {
                    lastSelectedPositionBeforeCancelAddEditDialog = position;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        btnYes.setOnClickListener(view -> {
            // Position 0 is "No Group", stored as group ID 0.
            int position = spDGMeasureGroups.getSelectedItemPosition();
            // Example: position 2 maps to groupsArrayList index 1, the list read when the dialog
            // opened.
            changeGroupDGOfSelectedSelections(position > 0 ? groupsArrayList.get(position - 1).getGroupID() : 0);
        });
        btnNo.setOnClickListener(view -> dialogDGGroupSelection.dismiss());
        dialogDGGroupSelection.show();
    }

    /**
     * Moves the selected measures into the group, from the group dialog or right after a new group
     * was created for them.
     */
    public void changeGroupDGOfSelectedSelections(long groupID) {
        // Null when this is reached before the group dialog was ever opened, so dismiss is only
        // called on an existing dialog.
        if (dialogDGGroupSelection != null)
            dialogDGGroupSelection.dismiss();
        if (sqLiteDGDatabaseHelper.updateSelectedMeasuresGroup(savedDGMeasuresAdapter.getCommaSeparatedSelectMeasuresIDs(), groupID)) {
            AppDGConfig.SHOULD_MEASURES_RELOAD_DUE_TO_GROUPS_VISIBILITY_CHANGES = true;
            showToast("Group changed successfully", Toast.LENGTH_LONG, Gravity.CENTER);
        } else {
            showToast(getString(R.string.something_wrong), Toast.LENGTH_LONG, Gravity.CENTER);
        }
        toggleActionMode(false);
        // A new group joins the filter's list; the chosen filter group stays chosen.
        long filterGroupID = spDGGroups.getSelectedItemPosition() > 0
                ? groupDGModelArrayList.get(spDGGroups.getSelectedItemPosition() - 1).getGroupID() : -1;
        prepareDGGroupsSpinner(filterGroupID);
        // Reloaded after the spinner rebuild, so applyDGFilter maps positions against the new
        // group list.
        loadDGMeasures();
    }

    /**
     * Only valid after showGroupDGSelectionDialog has run, since it uses the dialog's spinner.
     */
    public void onAddEditDialogDGCancelled() {
        spDGMeasureGroups.setSelection(lastSelectedPositionBeforeCancelAddEditDialog);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The selection mode lives on the activity's action bar, so it ends with this screen.
        toggleActionMode(false);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropped on detach so the fragment keeps no reference to the activity it has left.
        mListener = null;
    }

    /**
     * Implemented by the host activity, which onAttach checks.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);

        void onMeasureClick(MeasureDGModel measureModel);
    }
}
