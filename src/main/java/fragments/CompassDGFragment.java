/*
 * Shows a compass dial that eases toward the device heading, along with the current coordinates
 * and address taken from the hosting activity. The orientation sensor listener only stores a
 * target angle; a Handler loop every 20 ms moves the drawn angle a fraction of the way toward it
 * and updates the dial and the direction label. onResume starts the sensor and the loop and
 * onPause stops both, so they must stay paired. The lock button sets mStopDrawing, which freezes
 * drawing while the loop keeps running.
 */
package fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.AppDGController;

import com.galrilix.field.area.measure.calculator.MainDGActivity;
import com.galrilix.field.area.measure.calculator.R;

import helpers.CompassDGView;
import helpers.SOTWDGFormatter;

public class CompassDGFragment extends ParentDGFragment implements View.OnClickListener {
    boolean hasShownNoSensorAlert = false;
    private TextView sotwDGLabel; // SOTW is for "side of the world"
    private TextView longitudeTextView;


    private TextView DGlatLngTextView;
    private TextView txt_addressDG;
    private ImageView facesImageView;
    private ImageView calibrateDGImageView;
    private ImageView lockDGImageView;
    private ImageView shareImageView,ivInfo;


    private SOTWDGFormatter sotwDGFormatter;
    private SensorManager mSensorDGManager;
    private Sensor mOrientationDGSensor;
    private LocationManager locationDGManager;

    boolean isPaused = false;
    public Location location = null;
    public String currentAddress = null;
    public View view;
    /**
     * Angle currently drawn on the dial, in degrees in [0, 360); it is the negated heading, not
     * the heading itself.
     */
    private float mDirectionDG;
    /**
     * Latest sensor angle in the same negated, normalized form; only the sensor listener writes
     * it.
     */
    private float mTargetDirectionDG;

    private AccelerateInterpolator mInterpolatorDG;

    /**
     * Largest step, in degrees, that a single frame's clamp allows before easing.
     */
    private final float MAX_ROATE_DEGREE = 1.0f;
    private boolean mStopDrawing;

    CompassDGView mDGPointer;
    ConstraintLayout compassConstraintLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflaterDG, ViewGroup containerDG, Bundle savedInstanceStateDG) {
        view = inflaterDG.inflate(R.layout.fragment_dg_compass, containerDG, false);
        locationDGManager = (LocationManager) requireActivity().getSystemService(Context.LOCATION_SERVICE);

        // Seeds location and address from the activity's cached values so the labels fill in
        // immediately; later changes arrive through the update methods below.
        location = ((MainDGActivity)context).location;
        currentAddress = ((MainDGActivity)context).currentAddress;

        sotwDGLabel = (TextView) view.findViewById(R.id.txt_north);
        DGlatLngTextView = (TextView) view.findViewById(R.id.latitudeTextView);
        lockDGImageView = (ImageView) view.findViewById(R.id.lockImageView);
        txt_addressDG = (TextView) view.findViewById(R.id.txt_address);
        calibrateDGImageView = view.findViewById(R.id.calibrateImageView);
        ivInfo = view.findViewById(R.id.ivInfo);

        compassConstraintLayout = (ConstraintLayout) view.findViewById(R.id.compassConstraintLayout);
        txt_addressDG.setSelected(true);
        sotwDGFormatter = new SOTWDGFormatter(getContext());
        DisplayMetrics displayMetrics = new DisplayMetrics();
        requireActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int width = displayMetrics.widthPixels;
        // Padding is 5% of screen width on every side, e.g. 1080 px wide gives 54 px.
        int padding = width / 20;
        compassConstraintLayout.setPadding(padding, padding, padding, padding);


        // isPaused tracks the icon state and mStopDrawing is what the updater reads; both flip
        // together so they stay in sync.
        lockDGImageView.setOnClickListener(view -> {
            isPaused = !isPaused;
            if (isPaused) {
                mStopDrawing = true;
                ((ImageView) view).setImageResource(R.drawable.lock);
            }

            else {
                mStopDrawing = false;
                ((ImageView) view).setImageResource(R.drawable.unlock);
            }
        });
        calibrateDGImageView.setOnClickListener(view -> {
          showCalibrationDGDialog();
        });

        mDirectionDG = 0f;
        mTargetDirectionDG = 0f;
        mInterpolatorDG = new AccelerateInterpolator();
        mStopDrawing = false;

        mDGPointer = (CompassDGView) view.findViewById(R.id.img_compass);

        return view;
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == R.id.actionRefresh) {
            // With GPS off, the toast is shown and the item is consumed without asking the
            // activity for a location.
            if (!locationDGManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                showToast("Plz enable GPS in settings.", Toast.LENGTH_LONG, Gravity.CENTER);
                return true;
            }
            ((MainDGActivity) context).requestLocationPermission(MainDGActivity.LOCATION_PERMISSION_TO_START_FLPC_REQUEST_CODE);

        }
        return super.onOptionsItemSelected(item);
    }

    void showCalibrationDGDialog(){
        AlertDialog.Builder calibrationDGBuilder = new AlertDialog.Builder(getActivity());
        View calibrationDGView = LayoutInflater.from(getActivity()).inflate(R.layout.callibration_dg_layout, null);
        calibrationDGBuilder.setView(calibrationDGView);
        calibrationDGBuilder.setPositiveButton("OK", (dialogInterface, i) -> {
            dialogInterface.dismiss();
        });
        calibrationDGBuilder.show();
    }

    /**
     * Called by the activity when a new fix arrives; the setter checks for a null view, so it can
     * run before or after onCreateView.
     */
    public void updateCurrentDGLocationParam(Location location) {
        this.location = location;
        setLocationDGInfo();
    }

    public void updateCurrentDGAddressParam(String currentAddress) {
        this.currentAddress = currentAddress;
        setAddressDGText();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceStateDG) {
        super.onActivityCreated(savedInstanceStateDG);

        setCompassFace();

        mSensorDGManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        // TYPE_ORIENTATION gives azimuth in values[0] in degrees; without it the dial never
        // receives a target and stays at 0.
        mOrientationDGSensor = mSensorDGManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);

        //missing orientation sensor
        if (mOrientationDGSensor == null) {
            // The flag is static on AppDGController, so the warning appears once per process
            // rather than once per fragment.
            if (!AppDGController.isNoCompassDialogShown) {
                new AlertDialog.Builder(getActivity()).setMessage("Your Device Dosen't Support the compass")
                        .setCancelable(false).setNegativeButton("Close", (dialog, id) -> {

                        }).show();

                AppDGController.isNoCompassDialogShown = true;
            }
        }
    }

    void setCompassFace(){
        SharedPreferences prefs = requireActivity().getSharedPreferences("main", Context.MODE_PRIVATE);
        // The face image is only replaced when the stored value is 1, which is also the default;
        // any other value keeps the layout's image.
        int value = prefs.getInt("compass_face",1);

        if(value==1){
            mDGPointer.setImageResource(R.drawable.compass_7);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 re-reads the stored face so a choice made in another screen is applied on
        // return.
        if(requestCode==1){
            setCompassFace();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mOrientationDGSensor != null) {
            mSensorDGManager.unregisterListener(mOrientationDGSensorEventListener);
        }
        // Removing the callbacks stops the self-rescheduling loop; without it a second chain would
        // start on the next onResume and the dial would update twice per frame.
        mHandler.removeCallbacks(mCompassViewDGUpdater);
    }

    @Override
    public void onResume() {
        super.onResume();

        if (mOrientationDGSensor != null) {
            mSensorDGManager.registerListener(mOrientationDGSensorEventListener, mOrientationDGSensor,
                    SensorManager.SENSOR_DELAY_GAME);
        }

        // Starts the redraw loop; run() reposts itself, so this single post keeps it alive until
        // onPause.
        mHandler.postDelayed(mCompassViewDGUpdater, 20);
        setLocationDGInfo();
        setAddressDGText();
    }

    void setLocationDGInfo() {
        if ((location !=null) && DGlatLngTextView !=null) {
            DGlatLngTextView.setText(location.getLatitude() + " , " + location.getLongitude());
        }
    }

    void setAddressDGText() {
        try{
            if ((txt_addressDG !=null) && currentAddress!=null && !currentAddress.isEmpty()){
                // Text is only replaced when it differs ignoring case and surrounding spaces, so
                // repeated identical addresses do not reset the label.
                if(!(txt_addressDG.getText().toString().trim().equalsIgnoreCase(currentAddress))){
                    txt_addressDG.setText(currentAddress);
                }
            }
            else {
                if(txt_addressDG !=null)
                    txt_addressDG.setText("Searching for address...");
            }
        }catch (Exception e){
            txt_addressDG.setText("Searching for address...");
        }
        // Reselecting keeps the label selected after every text change; a marquee-ellipsized
        // TextView only scrolls while selected.
        if(txt_addressDG !=null)
            txt_addressDG.setSelected(true);

    }

    /**
     * Created with the looper of the thread constructing the fragment, so the updater runs there
     * and can touch views.
     */
    protected final Handler mHandler = new Handler();

    protected Runnable mCompassViewDGUpdater = new Runnable() {
        @Override
        public void run() {

            if (mDGPointer != null && !mStopDrawing) {
                if (mDirectionDG != mTargetDirectionDG) {
                    // calculate the short routine
                    float to = mTargetDirectionDG;
                    // Picks the shorter way around the circle. Example: current 10, target 350:
                    // 350 - 10 = 340 > 180, so to becomes -10 and the dial turns 20 degrees
                    // backwards instead of 340 forwards.
                    if (to - mDirectionDG > 180) {
                        to -= 360;
                    } else if (to - mDirectionDG < -180) {
                        to += 360;
                    }

                    // limit the max speed to MAX_ROTATE_DEGREE
                    float distance = to - mDirectionDG;
                    if (Math.abs(distance) > MAX_ROATE_DEGREE) {
                        distance = distance > 0 ? MAX_ROATE_DEGREE : (-1.0f * MAX_ROATE_DEGREE);
                    }

                    // need to slow down if the distance is short
                    mDirectionDG = normalizeDGDegree(mDirectionDG
                            + ((to - mDirectionDG) * mInterpolatorDG.getInterpolation(Math.abs(distance) > MAX_ROATE_DEGREE ? 0.4f : 0.3f)));
                    // The dial angle is the negated heading, so 360 minus it recovers the heading.
                    // A heading of 90 gives -90, stored as 270, and 360 - 270 = 90.
                    sotwDGLabel.setText(sotwDGFormatter.formatDG(Math.abs(360 - mDirectionDG)));

                    mDGPointer.updateDirection(mDirectionDG);
                }
            }

            // Reposts even while locked or idle, so drawing resumes as soon as the lock is
            // released or a new target arrives.
            mHandler.postDelayed(mCompassViewDGUpdater, 20);
        }
    };


    private final SensorEventListener mOrientationDGSensorEventListener = new SensorEventListener() {

        @Override
        public void onSensorChanged(SensorEvent event) {
            // The azimuth is negated so the dial turns opposite to the device and its north mark
            // keeps pointing north.
            float direction = event.values[0] * -1.0f;
            mTargetDirectionDG = normalizeDGDegree(direction);
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
            // Not used
        }
    };

    private float normalizeDGDegree(float degree) {
        // Adding 720 before the remainder keeps Java's sign-preserving % non-negative for any
        // input down to -720. For example, -90 becomes 630 % 360 = 270. All inputs here lie well
        // within that range.
        return (degree + 720) % 360;
    }

    @Override
    public void onClick(View view) {

    }
}
