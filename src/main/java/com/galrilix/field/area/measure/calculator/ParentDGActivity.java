/*
 * Shared base activity that sets up a database helper, resources, preferences, a Gson instance and
 * the fragment manager in onCreate for every subclass. Subclasses must call super.onCreate before
 * using any of these fields. It also gathers helpers the screens use: runtime permission requests,
 * coordinate formatting, dialogs for adding a group and for generic messages, a toast that
 * replaces any earlier one, a network check, keyboard hiding and a multi-line spinner adapter. The
 * group dialog and the message dialog call back into specific subclasses, so the caller's type
 * decides which callbacks are legal.
 */
package com.galrilix.field.area.measure.calculator;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.AppDGConfig;
import app.AppDGController;
import app.DataDGSavingPrefs;

import com.google.gson.Gson;

import db.SQLiteDGDatabaseHelper;

import fragments.SavedMeasuresDGFragment;

import helpers.ColorDGAPicker.ColorDGAPicker;
import helpers.ColorDGAPicker.ColorDGAPickerCallback;
import helpers.GPSDGAltitudeCorrection.GeoidDG;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;

import model.GroupDGModel;

import org.json.JSONArray;
import org.json.JSONObject;

public class ParentDGActivity extends AppCompatActivity {
    /**
     * Shared formatter that pads to at least two digits, so 7 becomes "07" and 123 stays "123".
     */
    public static NumberFormat twoDigitDGNF = new DecimalFormat("00");
    public SQLiteDGDatabaseHelper sqLiteDGDatabaseHelper;
    public Resources resourcesDG;
    public boolean IS_REQUEST_IN_PROCESS = false;

    Toast toast;
    Context context;
    Gson gson;
    public Bundle extras;
    public DataDGSavingPrefs dataDGSavingPrefs;
    LinearLayoutManager linearDGLayoutManager;
    /**
     * Asks for coarse and fine location together; the result comes back in
     * onRequestPermissionsResult with the same requestCode, so callers pick a code they can tell
     * apart there.
     */
    public void requestLocationDGPermission( int requestCode ){
        // Request permissions
        ActivityCompat.requestPermissions( this, new String[]{
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION
        }, requestCode );
    }

    public void requestMemoryDGPermission( int requestCode ){
        // Request permissions
        ActivityCompat.requestPermissions( this, new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        }, requestCode );
    }

    /**
     * Camera and storage are requested in one system prompt under a single requestCode; the later
     * variant adds the microphone to the same prompt.
     */
    public void requestMemoryDGAndCameraPermission( int requestCode ){
        // Request permissions
        ActivityCompat.requestPermissions( this, new String[]{
                Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
        }, requestCode );
    }

    public void requestMemoryAndMicAndCameraPermission( int requestCode ){
        // Request permissions
        ActivityCompat.requestPermissions( this, new String[]{
                Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.RECORD_AUDIO
        }, requestCode );
    }

    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        // context is set first because the database helper, the toast and both dialogs all go
        // through it.
        context = this;
        gson = new Gson();
        GeoidDG.init(this);
        // extras is null when the launching intent carried no extras, so subclasses must
        // null-check before reading from it.
        extras = this.getIntent().getExtras();
        sqLiteDGDatabaseHelper = new SQLiteDGDatabaseHelper( context );
        resourcesDG = getResources();
        dataDGSavingPrefs = new DataDGSavingPrefs();
        fragmentDGManager = getSupportFragmentManager();

    }

    /**
     * The three overloads are empty hooks; a subclass overrides the one matching its response
     * type, and an overload left alone ignores the response.
     */
    public void handleServerResponse( int transactionId, JSONObject response ) {}

    public void handleServerResponse( int transactionId, JSONArray response ) {}

    public void handleServerResponse( int transactionId, String response ) {}

    /**
     * Returns {latitude, longitude} as degrees, minutes and whole seconds plus a hemisphere
     * letter. The sign is stripped with Math.abs and moved into the letter; exactly 0 counts as N
     * or E.
     */
    public static String[] getLatDGLngSexagesimal(Location location){
        String latSexagesimal    = Location.convert( Math.abs( location.getLatitude() ), Location.FORMAT_SECONDS );
        String lngSexagesimal    = Location.convert( Math.abs( location.getLongitude() ), Location.FORMAT_SECONDS );
        // Location.convert with FORMAT_SECONDS yields "degrees:minutes:seconds", so index 0, 1 and
        // 2 are those three fields.
        String[] latDGParts  = latSexagesimal.split( ":" );
        String[] lngDGParts  = lngSexagesimal.split( ":" );
        // The locale's decimal separator is looked up so the fractional seconds can be cut off
        // whichever symbol, '.' or ',', the convert output uses.
        DecimalFormatSymbols symbols = ((DecimalFormat) DecimalFormat.getInstance()).getDecimalFormatSymbols();
        char decimalSeparator = symbols.getDecimalSeparator();
        String cardinalNS = ( location.getLatitude() < 0 )?"S":"N";
        String cardinalWE = ( location.getLongitude() < 0 )?"W":"E";

        // Seconds are truncated, not rounded, at the separator; when there is none, the whole
        // field is kept. For example, latitude -33.8688 converts to "33:52:7.68" and becomes "33°
        // 52' 7'' S".
        return new String[] { latDGParts[0] + "\u00B0 " + latDGParts[1] + "' " + latDGParts[2].substring( 0,
                latDGParts[2].indexOf( decimalSeparator ) == -1 ? latDGParts[2].length() : latDGParts[2].indexOf( decimalSeparator ) ) + "'' " + cardinalNS,
                lngDGParts[0] + "\u00B0 " + lngDGParts[1] + "' " + lngDGParts[2].substring( 0,
                        lngDGParts[2].indexOf( decimalSeparator ) == -1 ? lngDGParts[2].length() : lngDGParts[2].indexOf( decimalSeparator ) ) + "'' " + cardinalWE };
    }

    FragmentManager fragmentDGManager;

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the static device width and height in AppDGConfig are refreshed
        // after rotation or after returning to any screen built on this class.
        Display display = ( ( WindowManager ) getSystemService( Context.WINDOW_SERVICE ) ).getDefaultDisplay();
        Point size = new Point();
        display.getSize( size );
        AppDGConfig.DEVICE_HEIGHT = size.y;
        AppDGConfig.DEVICE_WIDTH = size.x;
    }


    /**
     * Field rather than local so the color-picker callback can overwrite it and the Yes handler
     * reads the final choice; each new dialog resets it to colorPrimary.
     */
    int selectedGroupColor;
    /**
     * The caller passes exactly one non-null target. A non-null activity argument means context
     * itself must be an AddEditMeasureDGInformationActivity, because the callbacks cast context,
     * not the argument; otherwise the fragment receives the callbacks and must not be null.
     */
    public void showAddGroupDialog(AddEditMeasureDGInformationActivity addEditMeasureDGInformationActivity, SavedMeasuresDGFragment savedMeasuresDGFragment ){
        Dialog dialogDGAddGroup = new Dialog( context, R.style.Theme_Dialog );
        dialogDGAddGroup.requestWindowFeature( Window.FEATURE_NO_TITLE );
        dialogDGAddGroup.setContentView( R.layout.dialog_add_dg_edit_group );
        dialogDGAddGroup.setCancelable( false );
        Button btnYes   = dialogDGAddGroup.findViewById( R.id.btnYes );
        Button btnNo    = dialogDGAddGroup.findViewById( R.id.btnNo );
        EditText etName = dialogDGAddGroup.findViewById( R.id.etName );
        View vColorPicker = dialogDGAddGroup.findViewById(R.id.vColorPicker);

        // set color of group
        selectedGroupColor = getResources().getColor(R.color.colorPrimary);
        vColorPicker.setBackgroundColor(selectedGroupColor);
        vColorPicker.setOnClickListener(view -> {
            // Choosing a color is gated on the in-app purchase flag; without it the swatch keeps
            // colorPrimary and only a toast is shown.
            if( AppDGController.isIsInAppPurchased()){
                ColorDGAPicker cp = new ColorDGAPicker( this );
                cp.setColor( selectedGroupColor );
                cp.show();
                cp.setCallback(new ColorDGAPickerCallback() {
                    @Override
                    public void onColorChosen( int selectedAdditionColor ) {
                        selectedGroupColor = selectedAdditionColor;
                        vColorPicker.setBackgroundColor(selectedGroupColor);
                        cp.dismiss();
                    }
                });
            }else{
                showDGToast("Only for premium users",Toast.LENGTH_LONG,Gravity.CENTER);
            }

        });

        // Closes the keyboard first so the validation toasts are not covered by it.
        btnYes.setOnClickListener( view -> {
            hideDGKeyboard( (Activity) context, true, dialogDGAddGroup );
            // Names are trimmed before the empty and duplicate checks, so "  Farm " is stored as
            // "Farm" and a whitespace-only name counts as empty.
            String groupName = etName.getText().toString().trim();
            if( groupName.isEmpty() )
                showDGToast( "Plz enter name", Toast.LENGTH_LONG, Gravity.CENTER );
            else {
                // The duplicate check queries the database before inserting, so an existing name
                // leaves the dialog open for another try.
                if ( sqLiteDGDatabaseHelper.isGroupDGNameAlreadyExisted( groupName ) )
                    showDGToast( "Name already exists", Toast.LENGTH_LONG, Gravity.CENTER );
                else {
                    GroupDGModel groupDGModel = new GroupDGModel();
                    groupDGModel.setGroupName( groupName );
                    groupDGModel.setGroupColor(selectedGroupColor);
                    groupDGModel.setVisible(true);

                    // The returned row id doubles as the success test. When it is not positive,
                    // the dialog stays open and no message appears.
                    long returned = sqLiteDGDatabaseHelper.insertDGGroup( groupDGModel );
                    if( returned > 0 ) {
                        dialogDGAddGroup.dismiss();
                        // The new group's id goes back to whichever caller opened the dialog, so
                        // its spinner or its selected measures can refer to the group just
                        // created.
                        if ( addEditMeasureDGInformationActivity != null ){
                            ( (AddEditMeasureDGInformationActivity) context ).prepareDGSpinner( returned );
                        }else{
                            savedMeasuresDGFragment.changeGroupDGOfSelectedSelections( returned );
                        }
                        showDGToast( "Group created successfully", Toast.LENGTH_LONG, Gravity.CENTER );
                    }
                }
            }
        } );

        // Cancel notifies the same caller chosen by the non-null argument, then closes the dialog;
        // since the dialog is not cancelable, this button is the only way out.
        btnNo.setOnClickListener( view -> {
            if ( addEditMeasureDGInformationActivity != null )
                ( (AddEditMeasureDGInformationActivity) context ).onAddEditDGDialogCancelled();
            else
                savedMeasuresDGFragment.onAddEditDialogDGCancelled();

            dialogDGAddGroup.dismiss();
        } );

        dialogDGAddGroup.show();
    }

    /**
     * Both lookups use resourcesDG, which is only set in onCreate, so they must not be called
     * earlier.
     */
    public int getColorWithId( int id ){
        return resourcesDG.getColor( id );
    }

    public String getStringWithId( int id ){
        return resourcesDG.getString( id );
    }

    @Override
    public boolean onOptionsItemSelected( @NonNull MenuItem item ) {
        // The action-bar home/up button closes this screen; every other item falls through to the
        // framework's default handling.
        switch ( item.getItemId() ) {
            case android.R.id.home:
                finish();
                return true;
            default:{
                return super.onOptionsItemSelected( item );
            }
        }

    }


    @Override
    protected void onPause() {
        super.onPause();
    }




    /**
     * Reports only whether the active network is connected right now, not whether the internet is
     * actually reachable; with no active network the info is null and the result is false.
     */
    public boolean isDGNetworkAvailable(){
        ConnectivityManager cm = ( ConnectivityManager ) context.getSystemService( Context.CONNECTIVITY_SERVICE );
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        // if no network is available networkInfo will be null otherwise check if we are connected
        return networkInfo != null && networkInfo.isConnected();
    }

    public void showNoDGInternetToast(){
        showDGToast( "No Internet Available!", Toast.LENGTH_LONG, Gravity.CENTER );
    }

    public void showSomeDGThingWrongToast(){
        showDGToast( getStringWithId( R.string.something_wrong ), Toast.LENGTH_LONG, Gravity.CENTER );
    }

    public void showDGToast( String message, int toastLength, int gravity ){
        // Cancelling the previous toast means rapid calls replace each other on screen instead of
        // queueing one after another.
        if( toast != null ) toast.cancel();
        toast = Toast.makeText( context, message, toastLength );
        toast.setGravity( gravity, 0, 0 );
        toast.show();
    }

    /**
     * All seven arguments must be non-null, since each is compared with equalsIgnoreCase; an empty
     * string hides the matching title, message or button. The action strings pick what each button
     * does in the switches below, and an unknown action leaves the dialog open.
     */
    public void showMessageDialog( final String title, final String message, final String positiveBtnText, final String negativeBtnText, final String positiveBtnAction, final String negativeBtnAction, final String closeBtnAction  ) {

        Dialog dialog = new Dialog( context, R.style.Theme_Dialog_FullScreen );
        dialog.requestWindowFeature( Window.FEATURE_NO_TITLE );
        dialog.setContentView( R.layout.dialog_dg_message );
        // Only the "applyCancelEffects" variant can be dismissed with Back or an outside tap;
        // every other variant must be closed through its buttons.
        if(!positiveBtnAction.equalsIgnoreCase("applyCancelEffects")){
            dialog.setCancelable( false );
        }

        TextView tvTitle = dialog.findViewById( R.id.tvTitle );
        TextView tvMessage = dialog.findViewById( R.id.tvMessage );
        Button btnYes = dialog.findViewById( R.id.btnYes );
        ImageView ivClose = dialog.findViewById( R.id.ivClose );
        ivClose.setVisibility(View.GONE);
        Button btnNo = dialog.findViewById( R.id.btnNo );
        if( title.equalsIgnoreCase( "" ) )
            tvTitle.setVisibility( View.GONE );
        else
            tvTitle.setText( title );

        if( message.equalsIgnoreCase( "" ) )
            tvMessage.setVisibility( View.GONE );
        else
            tvMessage.setText( message );


        if( positiveBtnText.equalsIgnoreCase( "" ) )
            btnYes.setVisibility( View.GONE );
        else
            btnYes.setText( positiveBtnText );

        if( negativeBtnText.equalsIgnoreCase( "" ) )
            btnNo.setVisibility( View.GONE );
        else
            btnNo.setText( negativeBtnText );

        // "applyCancelEffects" and "deleteMeasureConfirmed" cast context to MainDGActivity, so
        // those actions are only valid when that activity shows the dialog.
        btnYes.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View view ) {
                switch ( positiveBtnAction ) {
                    case "dismiss":
                        dialog.dismiss();
                        break;
                    case "applyCancelEffects":
                        ((MainDGActivity) context).onCancelDGAddEditMeasureConfirmed();
                        dialog.dismiss();
                        break;
                    // Finishes the owning activity rather than just closing the dialog.
                    case "finish":
                        finish();
                        break;
                    case "deleteMeasureConfirmed":
                        ((MainDGActivity) context).onDeleteMeasureDGConfirmed();
                        dialog.dismiss();
                        break;
                    default:
                        break;
                }
            }
        } );

        ivClose.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View view ) {
                // "logout" and "dismiss" only close the dialog; the three move actions reuse the
                // positive button's action through performClick instead of repeating it.
                switch ( closeBtnAction ) {
                    case "logout":
                    case "dismiss":
                        dialog.dismiss();
                        break;
                    case "moveToLogin":
                    case "moveToPlayStore":
                    case "moveToPlayStoreAndMoveToLogin":
                        btnYes.performClick();
                        break;
                    default:
                        break;
                }
            }
        } );

        btnNo.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View view ) {

                // Only "dismiss" is handled; any other negative action leaves the dialog open
                // after the tap.
                switch ( negativeBtnAction ) {
                    case "dismiss":
                        dialog.dismiss();
                        break;
                    default:
                        break;
                }
            }
        } );

        dialog.show();
    }

    /**
     * With fromDialog true, the dialog must be non-null, because its focus and window are read
     * instead of the activity's. The keyboard is hidden directly only when the focused view is an
     * EditText or a subclass with a window token. Otherwise the window's soft-input mode is set to
     * always hidden.
     */
    public static void hideDGKeyboard(Activity activity, boolean fromDialog, Dialog dialog) {
        InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        View currentFocusedView;
        if( fromDialog ) {
            currentFocusedView = dialog.getCurrentFocus();
            // isAssignableFrom also accepts subclasses of EditText, so custom input fields count
            // too.
            if( currentFocusedView != null && currentFocusedView.getWindowToken() != null && EditText.class.isAssignableFrom( currentFocusedView.getClass() ) )
                inputManager.hideSoftInputFromWindow(currentFocusedView.getWindowToken(), 0);
            else
                dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        }else{
            currentFocusedView = activity.getCurrentFocus();
            if (currentFocusedView != null && currentFocusedView.getWindowToken() != null && EditText.class.isAssignableFrom( currentFocusedView.getClass() ) )
                inputManager.hideSoftInputFromWindow(currentFocusedView.getWindowToken(), 0);
            else
                activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        }
    }

    /**
     * The same layout serves both the closed spinner and its drop-down rows, since no separate
     * drop-down resource is set; only the drop-down rows are switched to multi-line below.
     */
    public ArrayAdapter<String> getMultiLineSpinnerArrayAdapter( String[] categories ) {
        return new ArrayAdapter<String>( context, R.layout.lv_custom_spinner_selected, categories ) {
            @Override
            public View getDropDownView( int position, View convertView, ViewGroup parent ) {
                View view = super.getDropDownView( position, convertView, parent );
                // The single-line change is posted to the row's queue, so it runs after
                // getDropDownView returns the bound row and lets long items wrap in the open list.
                view.post( new Runnable() {
                    @Override
                    public void run() {
                        ( (TextView) view.findViewById( R.id.tvTitle ) ).setSingleLine( false );
                    }
                } );
                return view;
            }
        };
    }

}
