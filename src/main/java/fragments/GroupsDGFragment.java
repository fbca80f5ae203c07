/*
 * Lists the stored groups in a RecyclerView and lets the user add, rename, recolor and show or
 * hide them. Rows come from the database helper once, in onCreateView. Add and edit dialogs write
 * to the database first and then change the same in-memory list the adapter holds, so the screen
 * follows without a reload. The host activity must implement OnFragmentInteractionListener, or
 * attaching the fragment throws.
 */
package fragments;

import adapters.GroupsDGAdapter;

import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.AppDGConfig;
import app.AppDGController;

import com.galrilix.field.area.measure.calculator.ParentDGActivity;
import com.galrilix.field.area.measure.calculator.R;

import helpers.ColorDGAPicker.ColorDGAPicker;

import java.util.ArrayList;

import model.GroupDGModel;

public class GroupsDGFragment extends ParentDGFragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private String mParam1;
    private String mParam2;
    public OnFragmentInteractionListener mListener;

    RecyclerView rvDGGroups;
    ArrayList<GroupDGModel> groupDGModelArrayList;
    GroupsDGAdapter groupsDGAdapter;
    boolean allGroupsVisibility;


    int selectedGroupColor;

    public GroupsDGFragment() {
        // Required empty public constructor
    }

    /**
     * Packs both strings into the arguments Bundle so onCreate can read them back when the system
     * recreates the fragment.
     */
    public static GroupsDGFragment newInstance(String param1, String param2) {
        GroupsDGFragment fragment = new GroupsDGFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {


        returnView = inflater.inflate(R.layout.fragment_dg_groups, container, false);
        rvDGGroups = returnView.findViewById(R.id.rvGroups);

        // The adapter shares this list object, so later edits to it followed by a notify call
        // update the rows directly.
        groupDGModelArrayList = sqLiteDGDatabaseHelper.getAllDGGroups();

        linearLayoutManager = new LinearLayoutManager(context);
        rvDGGroups.setLayoutManager(linearLayoutManager);
        // The adapter also gets the database helper and this fragment, so rows can act on the data
        // and reach back to the fragment.
        groupsDGAdapter = new GroupsDGAdapter(context, groupDGModelArrayList, sqLiteDGDatabaseHelper, this);
        rvDGGroups.setAdapter(groupsDGAdapter);


        return returnView;
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, MenuInflater inflater) {
        // Clearing first drops items added by the host or other fragments, so only the add and
        // visibility actions show.
        menu.clear();
        inflater.inflate(R.menu.menu_add_dg_visibility, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == R.id.actionAdd) {
            showAddEditDGGroupDialog(true, null);
        } else if (item.getItemId() == R.id.actionVisibility) {

            // The flag starts false, so the first tap makes every group visible and later taps
            // alternate.
            allGroupsVisibility = !allGroupsVisibility;
            if(sqLiteDGDatabaseHelper.updateAllDGGroupVisibility(allGroupsVisibility)){
                // Sets a global flag so the measures screen reloads with the new visibility.
                AppDGConfig.SHOULD_MEASURES_RELOAD_DUE_TO_GROUPS_VISIBILITY_CHANGES = true;

                // Mirrors the database change into the in-memory models, since the list is not
                // re-read from the database.
                for (int i=0; i<groupDGModelArrayList.size(); i++){
                    groupDGModelArrayList.get(i).setVisible(allGroupsVisibility);
                }
                if(groupsDGAdapter!=null)
                    groupsDGAdapter.notifyDataSetChanged();

                if (allGroupsVisibility) {
                    item.setIcon(R.drawable.ic_action_eye_enabled);
                } else {
                    item.setIcon(R.drawable.ic_action_eye_disabled);
                }
            }
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * Shared by add and edit. When isAdd is false, groupDGModel must be non-null, because its name
     * and color prefill the dialog and it is changed in place on save.
     */
    public void showAddEditDGGroupDialog(boolean isAdd, GroupDGModel groupDGModel) {
        Dialog dialogDGAddGroup = new Dialog(context, R.style.Theme_Dialog);
        dialogDGAddGroup.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogDGAddGroup.setContentView(R.layout.dialog_add_dg_edit_group);
        dialogDGAddGroup.setCancelable(false);


        Button btnYes = dialogDGAddGroup.findViewById(R.id.btnYes);
        Button btnNo = dialogDGAddGroup.findViewById(R.id.btnNo);
        EditText etName = dialogDGAddGroup.findViewById(R.id.etName);
        View vColorPicker = dialogDGAddGroup.findViewById(R.id.vColorPicker);

        // New groups default to the primary theme color; editing starts from the group's own
        // color.
        selectedGroupColor = getResources().getColor(R.color.colorPrimary);
        if (!isAdd) {
            etName.setText(groupDGModel.getGroupName());
            TextView tvTitle = dialogDGAddGroup.findViewById(R.id.tvTitle);
            tvTitle.setText(getString(R.string.edit_group));
            selectedGroupColor = groupDGModel.getGroupColor();
        }
        vColorPicker.setBackgroundColor(selectedGroupColor);


        vColorPicker.setOnClickListener(view -> {

            // Choosing a color requires the in-app purchase; other users keep the default color.
            if (!AppDGController.isIsInAppPurchased()) {
                showToast("Only for premium users", Toast.LENGTH_LONG, Gravity.CENTER);

                return;
            }
            ColorDGAPicker picker = new ColorDGAPicker(getActivity());
            picker.setColor(selectedGroupColor);
            picker.show();
            // The callback writes into the field, so the Yes handler saves whatever color was
            // picked last.
            picker.setCallback(color -> {
                selectedGroupColor = color;
                vColorPicker.setBackgroundColor(selectedGroupColor);
                picker.dismiss();
            });
        });
        btnYes.setOnClickListener(view -> {
            ParentDGActivity.hideDGKeyboard(requireActivity(), true, dialogDGAddGroup);
            String name = etName.getText().toString().trim();
            if (name.isEmpty()) {
                showToast("Plz enter name", Toast.LENGTH_LONG, Gravity.CENTER);
                return;
            } else if ((isAdd && sqLiteDGDatabaseHelper.isGroupDGNameAlreadyExisted(name)) || (!isAdd && !name.equals(groupDGModel.getGroupName()) && sqLiteDGDatabaseHelper.isGroupDGNameAlreadyExisted(name))) {
                showToast("Name already exists", Toast.LENGTH_LONG, Gravity.CENTER);
                return;
            }
            if (isAdd) {
                GroupDGModel newGroupDGModel = new GroupDGModel();
                newGroupDGModel.setGroupName(name);
                newGroupDGModel.setGroupColor(selectedGroupColor);
                newGroupDGModel.setVisible(true);

                long id = sqLiteDGDatabaseHelper.insertDGGroup(newGroupDGModel);
                // A positive row id means the insert succeeded; the group is then put at the top
                // of the list. On failure nothing is added or shown, and the dialog still closes.
                if (id > 0) {
                    newGroupDGModel.setGroupID(id);
                    groupDGModelArrayList.add(0, newGroupDGModel);
                    if(groupsDGAdapter!=null)
                        groupsDGAdapter.notifyDataSetChanged();

                    showToast("Group created successfully", Toast.LENGTH_LONG, Gravity.CENTER);
                }
            } else {
                // The model is changed before the database write, so the row shows the new values
                // even if updateDGGroup returns false.
                groupDGModel.setGroupName(name);
                groupDGModel.setGroupColor(selectedGroupColor);
                if(sqLiteDGDatabaseHelper.updateDGGroup(groupDGModel)){
                    showToast("Group updated successfully", Toast.LENGTH_LONG, Gravity.CENTER);
                }
                // Relies on the adapter having set clickedPosition to the row that opened this
                // dialog.
                groupsDGAdapter.notifyItemChanged(groupsDGAdapter.clickedPosition);

            }

            dialogDGAddGroup.dismiss();

        });


        btnNo.setOnClickListener(view -> dialogDGAddGroup.dismiss());
        dialogDGAddGroup.show();
    }

    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails fast at attach time instead of when a callback is first used.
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
        // Dropping the reference keeps the fragment from holding the detached activity.
        mListener = null;
    }


    /**
     * Host callbacks: a generic interaction carrying a Uri, and a group chosen by its database id.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);

        void onGroupClick(long groupID);
    }


}
