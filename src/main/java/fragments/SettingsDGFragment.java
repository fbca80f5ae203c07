/*
 * Shows the app's settings and writes each change to preferences as soon as it is made: keep
 * screen on, which distance and area units are shown, the measurement system and the coordinate
 * format. Each unit check box is paired with its preference key by position in parallel arrays,
 * and only the chosen system's boxes are visible. The two choice rows open single-choice dialogs.
 * Each dialog's chosen index is stored and also used to index the matching string array for the
 * row's label.
 */
package fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.AppDGConfig;

import com.galrilix.field.area.measure.calculator.R;

/**
 * The host activity must implement this class's own OnFragmentInteractionListener as well as be a
 * ParentDGActivity.
 */
public class SettingsDGFragment extends ParentDGFragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private String mParam1;
    private String mParam2;
    public OnFragmentInteractionListener mListener;

    CheckBox cbDGKeepScreenOn;
    TextView tvDGMeasurementSystemType;
    String[] measurementDGSystems;
    TextView tvDGCoordFormatType;
    String[] coordDGFormats;

    // Each unit's check box and the flag it writes, distance units first, then area units.
    final int[] metricUnitDGCheckBoxIDs = {R.id.cbCM, R.id.cbM, R.id.cbKM,
            R.id.cbCMSq, R.id.cbMSq, R.id.cbA, R.id.cbHA, R.id.cbKMSq};
    /**
     * bindUnitDGCheckBoxes loops over the ID array's length and takes key i for box i, so this
     * array must be at least as long and in the same order. Example: index 3 pairs cbCMSq with
     * MEASUREMENT_UNIT_CM_SQ.
     */
    final String[] metricUnitDGPrefKeys = {AppDGConfig.MEASUREMENT_UNIT_CM, AppDGConfig.MEASUREMENT_UNIT_METER, AppDGConfig.MEASUREMENT_UNIT_KM,
            AppDGConfig.MEASUREMENT_UNIT_CM_SQ, AppDGConfig.MEASUREMENT_UNIT_METER_SQ, AppDGConfig.MEASUREMENT_UNIT_A,
            AppDGConfig.MEASUREMENT_UNIT_HA, AppDGConfig.MEASUREMENT_UNIT_KM_SQ};
    /**
     * Nine imperial boxes, distance first, then area; the key array below must match them index by
     * index.
     */
    final int[] imperialUnitDGCheckBoxIDs = {R.id.cbIN, R.id.cbFT, R.id.cbYD, R.id.cbMI,
            R.id.cbINSq, R.id.cbFTSq, R.id.cbYDSq, R.id.cbMISq, R.id.cbAC};
    final String[] imperialUnitDGPrefKeys = {AppDGConfig.MEASUREMENT_UNIT_IN, AppDGConfig.MEASUREMENT_UNIT_FT, AppDGConfig.MEASUREMENT_UNIT_YD,
            AppDGConfig.MEASUREMENT_UNIT_MI, AppDGConfig.MEASUREMENT_UNIT_IN_SQ, AppDGConfig.MEASUREMENT_UNIT_FT_SQ,
            AppDGConfig.MEASUREMENT_UNIT_YD_SQ, AppDGConfig.MEASUREMENT_UNIT_MI_SQ, AppDGConfig.MEASUREMENT_UNIT_AC};

    public SettingsDGFragment() {
        // Required empty public constructor
    }

    public static SettingsDGFragment newInstance(String param1, String param2) {
        SettingsDGFragment fragment = new SettingsDGFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed so onCreateOptionsMenu runs and clears the menu left by the previous screen.
        setHasOptionsMenu(true);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        returnView = inflater.inflate(R.layout.fragment_dg_settings, container, false);
        cbDGKeepScreenOn = returnView.findViewById(R.id.cbKeepScreenOn);
        tvDGMeasurementSystemType = returnView.findViewById(R.id.tvMeasurementSystemType);
        measurementDGSystems = getResources().getStringArray(R.array.measurementSystems);
        tvDGCoordFormatType = returnView.findViewById(R.id.tvCoordFormatType);
        coordDGFormats = getResources().getStringArray(R.array.coordFormats);

        cbDGKeepScreenOn.setChecked(dataDGSaving.getBooleanPrefValue(context, AppDGConfig.PREF_SHOULD_KEEP_SCREEN_ON));
        cbDGKeepScreenOn.setOnCheckedChangeListener((buttonView, isChecked) -> {
            dataDGSaving.setBooleanPrefValue(context, AppDGConfig.PREF_SHOULD_KEEP_SCREEN_ON, isChecked);
            // The main screen reads the flag only when it is created, so its window follows here.
            if (isChecked)
                requireActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            else
                requireActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        });

        // Each box is checked from its stored flag before the system's visibility is applied, so
        // hidden boxes keep their stored state too.
        bindUnitDGCheckBoxes(metricUnitDGCheckBoxIDs, metricUnitDGPrefKeys);
        bindUnitDGCheckBoxes(imperialUnitDGCheckBoxIDs, imperialUnitDGPrefKeys);
        // Runs after returnView and measurementDGSystems are set, because it reads both.
        showMeasurementDGSystem(dataDGSaving.getIntPrefValue(context, AppDGConfig.MEASUREMENT_UNIT_SYSTEM));

        bindChoiceDGRow(tvDGMeasurementSystemType, R.string.choose_measurement_system, measurementDGSystems,
                AppDGConfig.MEASUREMENT_UNIT_SYSTEM, (dialog, which) -> showMeasurementDGSystem(which));
        // The stored index picks the label directly, so it must lie within coordDGFormats.
        tvDGCoordFormatType.setText(coordDGFormats[dataDGSaving.getIntPrefValue(context, AppDGConfig.GPS_COORD_FORMAT)]);
        bindChoiceDGRow(tvDGCoordFormatType, R.string.choose_coordinates_format, coordDGFormats,
                AppDGConfig.GPS_COORD_FORMAT, (dialog, which) -> tvDGCoordFormatType.setText(coordDGFormats[which]));

        return returnView;
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, MenuInflater inflater) {
        // The map's actions do not apply here.
        menu.clear();
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Sets each box's checked state before adding its listener, so loading the saved value does
     * not write it back. Each lambda captures its own prefKey, so every box writes only its own
     * flag.
     */
    void bindUnitDGCheckBoxes(int[] checkBoxIDs, String[] prefKeys) {
        for (int i = 0; i < checkBoxIDs.length; i++) {
            String prefKey = prefKeys[i];
            CheckBox cbUnit = returnView.findViewById(checkBoxIDs[i]);
            cbUnit.setChecked(dataDGSaving.getBooleanPrefValue(context, prefKey));
            cbUnit.setOnCheckedChangeListener((buttonView, isChecked) ->
                    dataDGSaving.setBooleanPrefValue(context, prefKey, isChecked));
        }
    }

    /**
     * A row that opens a single-choice dialog of its choices; the chosen index is stored under
     * prefKey and handed to onChosen.
     */
    void bindChoiceDGRow(TextView tvRow, int titleID, String[] choices, String prefKey, DialogInterface.OnClickListener onChosen) {
        // The dialog is built on each tap and checks the currently stored index, so it always
        // opens on the latest choice. The choice is stored before onChosen runs, so onChosen can
        // rely on the new value.
        tvRow.setOnClickListener(view -> new AlertDialog.Builder(context)
                .setTitle(titleID)
                .setSingleChoiceItems(choices, dataDGSaving.getIntPrefValue(context, prefKey),
                        (dialog, which) -> {
                            dataDGSaving.setIntPrefValue(context, prefKey, which);
                            onChosen.onClick(dialog, which);
                            dialog.dismiss();
                        })
                .show());
    }

    /**
     * Shows the units of one system only. As in the unit formatters, every value other than 0 is
     * imperial.
     */
    void showMeasurementDGSystem(int measurementUnitSystem) {
        // Example: system 1 shows label 1, hides the eight metric boxes and shows the nine
        // imperial ones. Stored unit flags are left unchanged.
        boolean isMetric = measurementUnitSystem == AppDGConfig.MEASUREMENT_UNIT_SYSTEM_METRIC;
        tvDGMeasurementSystemType.setText(measurementDGSystems[isMetric ? 0 : 1]);
        for (int checkBoxID : metricUnitDGCheckBoxIDs)
            returnView.findViewById(checkBoxID).setVisibility(isMetric ? View.VISIBLE : View.GONE);
        for (int checkBoxID : imperialUnitDGCheckBoxIDs)
            returnView.findViewById(checkBoxID).setVisibility(isMetric ? View.GONE : View.VISIBLE);
    }

    public void setDGAdsVisibility() {
        // Nothing on this screen depends on the purchase.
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
        // Dropped on detach so no reference to the departed activity is kept.
        mListener = null;
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
