package com.galrilix.field.area.measure.calculator;
import android.view.View;
import com.digidemic.unitof.UnitOf;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import fragments.GroupsDGFragment;
import fragments.SavedMeasuresDGFragment;
import fragments.SettingsDGFragment;
import helpers.MapWrapperDGLayout;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Locale;

/**
 * This activity declares the map, fragment, navigation and drag callbacks listed here. The part
 * shown turns a measured area into display text, following the unit preferences.
 */
public class MainDGActivity extends ParentDGActivity implements OnMapReadyCallback, SettingsDGFragment.OnFragmentInteractionListener,
        GroupsDGFragment.OnFragmentInteractionListener, View.OnClickListener, GoogleMap.OnMarkerClickListener,
        SavedMeasuresDGFragment.OnFragmentInteractionListener, View.OnDragListener, View.OnTouchListener, GoogleMap.OnCameraMoveListener,
        MapWrapperDGLayout.OnDragListener, GoogleMap.OnPolygonClickListener, GoogleMap.OnPolylineClickListener,
        GoogleMap.OnMapClickListener, GoogleMap.OnMyLocationButtonClickListener, GoogleMap.OnCameraIdleListener, BottomNavigationView.OnNavigationItemSelectedListener {

/**
 * Locale.ENGLISH fixes the separators, so numbers always use "," for grouping and "." for decimals
 * whatever the device locale. The default instance keeps at most three fraction digits, so
 * 1234.56789 prints as "1,234.568". NumberFormat is not synchronized, so this shared instance is
 * meant to be used from one thread at a time.
 */
NumberFormat areaPerimeterDGDF = DecimalFormat.getInstance(Locale.ENGLISH);


//format an area given in square meters based on the user's selected area units
    public String getAreaValueDGAndUnit(double areaValue){
        // A value of 0 selects the metric units. Every other stored value takes the imperial
        // branch below, not just 1.
        int measurementUnitSystem = dataDGSavingPrefs.getIntPrefValue(context,"measurementUnitSystem");
        // This starts as square meters, so in the metric branch a state with no unit flag set
        // still shows the raw square-meter figure. The label then stays as initialized here.
        double areaValueForFinalCalculation = areaValue;
        String areaUnitStr = "";
        String finalAreaStr = "";

        // Both else-if chains test unit sets from the largest set to the smallest, so a set is
        // always checked before any of its subsets. Moving a three-unit test above a four-unit
        // test that contains it would make the four-unit case unreachable, because the smaller
        // test matches too.
        if(measurementUnitSystem == 0){
            if(dataDGSavingPrefs.getBooleanPrefValue(context,"measurementUnitCMSq") == true && dataDGSavingPrefs.getBooleanPrefValue(context,"measurementUnitMeterSq") == true && dataDGSavingPrefs.getBooleanPrefValue(context,"measurementUnitA") == true && dataDGSavingPrefs.getBooleanPrefValue(context,"measurementUnitHA") == true && dataDGSavingPrefs.getBooleanPrefValue(context,"measurementUnitKMSq") == true){

                // All five metric units are on here. Anything below 1 m² goes to cm², so 0.25 m²
                // gives 2,500 cm². Zero and negative areas also land here.
                if(areaValue < 1){
                    areaValueForFinalCalculation = new UnitOf.Area().fromSquareMeters(areaValue).toSquareCentimeters();
                    areaUnitStr = getStringWithId(R.string.cm_sq_data);
                }else{
                    // Under 1 are means under 100 m², so 1 to 99.99 m² stays in square meters
                    // unchanged.
                    if(new UnitOf.Area().fromSquareMeters(areaValue).toAres() < 1){
                        areaValueForFinalCalculation = areaValue;
                        areaUnitStr = getStringWithId(R.string.m_sq_data);
                    }else{
                        // Under 1 ha means under 10,000 m². For example, 2,500 m² gives 25 a.
                        if(new UnitOf.Area().fromSquareMeters(areaValue).toHectares() < 1){
                            areaValueForFinalCalculation = new UnitOf.Area().fromSquareMeters(areaValue).toAres();
                            areaUnitStr = getStringWithId(R.string.a);
                        }else{
                            // Under 1 km² means under 1,000,000 m². For example, 350,000 m² gives
                            // 35 ha, while 2,000,000 m² falls through to 2 km².
                            if(new UnitOf.Area().fromSquareMeters(areaValue).toSquareKilometers() < 1){
                                areaValueForFinalCalculation = new UnitOf.Area().fromSquareMeters(areaValue).toHectares();
                                areaUnitStr = getStringWithId(R.string.ha);
                            }else{
                                areaValueForFinalCalculation = new UnitOf.Area().fromSquareMeters(areaValue).toSquareKilometers();
                                areaUnitStr = getStringWithId(R.string.km_sq_data);
                            }
                        }
                    }
                }

            }else if(dataDGSavingPrefs.getBooleanPrefValue(context,"measurementUnitCMSq") == true && dataDGSavingPrefs.getBooleanPrefValue(context,"measurementUnitMeterSq") == true && dataDGSavingPrefs.getBooleanPrefValue(context,"measurementUnitA") == true && dataDGSavingPrefs.getBooleanPrefValue(context,"measurementUnitHA") == true){

                // km² is off in this set, so hectares have no upper bound: 2,000,000 m² gives 200
                // ha.
                if(areaValue < 1){
                    areaValueForFinalCalculation = new UnitOf.Area().fromSquareMeters(areaValue).toSquareCentimeters();
                    areaUnitStr = getStringWithId(R.string.cm_sq_data);
                }else{
                    if(new UnitOf.Area().fromSquareMeters(areaValue).toAres() < 1){
                        areaValueForFinalCalculation = areaValue;
                        areaUnitStr = getStringWithId(R.string.m_sq_data);
                    }else{
                        if(new UnitOf.Area().fromSquareMeters(areaValue).toHectares() < 1){
                            areaValueForFinalCalculation = new UnitOf.Area().fromSquareMeters(areaValue).toAres();
                            areaUnitStr = getStringWithId(R.string.a);
                        }else{
                                // This is the open-ended top unit for this set, reached from
                                // 10,000 m² up.
                                areaValueForFinalCalculation = new UnitOf.Area().fromSquareMeters(areaValue).toHectares();
                                areaUnitStr = getStringWithId(R.string.ha);
                            }
                        }

                }

            }else if(dataDGSavingPrefs.getBooleanPrefValue(context,"measurementUnitCMSq") == true && dataDGSavingPrefs.getBooleanPrefValue(context,"measurementUnitMeterSq") == true && dataDGSavingPrefs.getBooleanPrefValue(context,"measurementUnitA") == true && dataDGSavingPrefs.getBooleanPrefValue(context,"measurementUnitKMSq") == true){

                // Hectares are off in this set, so ares run on until the area reaches 1 km²:
                // 50,000 m² gives 500 a.
                if(areaValue < 1){
                    areaValueForFinalCalculation = new UnitOf.Area().fromSquareMeters(areaValue).toSquareCentimeters();
                    areaUnitStr = getStringWithId(R.string.cm_sq_data);
                }else{
                    if(new UnitOf.Area().fromSquareMeters(areaValue).toAres() < 1){
                        areaValueForFinalCalculation = areaValue;
                        areaUnitStr = getStringWithId(R.string.m_sq_data);
                    }else{
                        // The comparison is against km² rather than hectares because hectares are
                        // not in this set.
                        if(new UnitOf.Area().fromSquareMeters(areaValue).toSquareKilometers() < 1){
                                areaValueForFinalCalculation = new UnitOf.Area().fromSquareMeters(areaValue).toAres();
                                areaUnitStr = getStringWithId(R.string.a);
                            }else{
                                areaValueForFinalCalculation = new UnitOf.Area().fromSquareMeters(areaValue).toSquareKilometers();
                                areaUnitStr = getStringWithId(R.string.km_sq_data);
                            }

                        }

                }

            }else if(dataDGSavingPrefs.getBooleanPrefValue(context,"measurementUnitCMSq") == true && dataDGSavingPrefs.getBooleanPrefValue(context,"measurementUnitMeterSq") == true && dataDGSavingPrefs.getBooleanPrefValue(context,"measurementUnitHA") == true && dataDGSavingPrefs.getBooleanPrefValue(context,"measurementUnitKMSq") == true){

                // Ares are off in this set, so square meters cover 1 m² up to 10,000 m²: 5,000 m²
                // stays "5,000 m²".
                if(areaValue < 1){
                    areaValueForFinalCalculation = new UnitOf.Area().fromSquareMeters(areaValue).toSquareCentimeters();
                    areaUnitStr = getStringWithId(R.string.cm_sq_data);
                }else{
                    // Hectares are the next enabled unit, so the m² range ends only when the area
                    // reaches 1 ha.
                    if(new UnitOf.Area().fromSquareMeters(areaValue).toHectares() < 1){
                        areaValueForFinalCalculation = areaValue;
                        areaUnitStr = getStringWithId(R.string.m_sq_data);
                    }else{
                        if(new UnitOf.Area().fromSquareMeters(areaValue).toSquareKilometers() < 1){
                                areaValueForFinalCalculation = new UnitOf.Area().fromSquareMeters(areaValue).toHectares();
                                areaUnitStr = getStringWithId(R.string.ha);
                            }else{
                                areaValueForFinalCalculation = new UnitOf.Area().fromSquareMeters(areaValue).toSquareKilometers();
                                areaUnitStr = getStringWithId(R.string.km_sq_data);
                            }

                        }

                }

            }else if(dataDGSavingPrefs.getBooleanPrefValue(context,"measurementUnitCMSq") == true && dataDGSavingPrefs.getBooleanPrefValue(context,"measurementUnitA") == true && dataDGSavingPrefs.getBooleanPrefValue(context,"measurementUnitHA") == true && dataDGSavingPrefs.getBooleanPrefValue(context,"measurementUnitKMSq") == true){

                // Square meters are off in this set, so cm² is used for everything under 100 m²,
                // not just under 1 m². For example, 50 m² gives 500,000 cm².
                if(new UnitOf.Area().fromSquareMeters(areaValue).toAres() < 1){
                    areaValueForFinalCalculation = new UnitOf.Area().fromSquareMeters(areaValue).toSquareCentimeters();
                    areaUnitStr = getStringWithId(R.string.cm_sq_data);
                }else{
                    if(new UnitOf.Area().fromSquareMeters(areaValue).toHectares() < 1){
                        areaValueForFinalCalculation = new UnitOf.Area().fromSquareMeters(areaValue).toAres();
                        areaUnitStr = getStringWithId(R.string.a);
                    }else{
                        if(new UnitOf.Area().fromSquareMeters(areaValue).toSquareKilometers() < 1){
                                areaValueForFinalCalculation = new UnitOf.Area().fromSquareMeters(areaValue).toHectares();
                                areaUnitStr = getStringWithId(R.string.ha);
                            }else{
                                areaValueForFinalCalculation = new UnitOf.Area().fromSquareMeters(areaValue).toSquareKilometers();
                                areaUnitStr = getStringWithId(R.string.km_sq_data);
                            }

                        }

                }

            }else if(dataDGSavingPrefs.getBooleanPrefValue(context,"measurementUnitMeterSq") == true && dataDGSavingPrefs.getBooleanPrefValue(context,"measurementUnitA") == true && dataDGSavingPrefs.getBooleanPrefValue(context,"measurementUnitHA") == true && dataDGSavingPrefs.getBooleanPrefValue(context,"measurementUnitKMSq") == true){

                // cm² is off in this set, so square meters start at zero: 0.5 m² shows as "0.5 m²"
                // instead of switching to a smaller unit.
                if(new UnitOf.Area().fromSquareMeters(areaValue).toAres() < 1){
                    areaValueForFinalCalculation = areaValue;
                    areaUnitStr = getStringWithId(R.string.m_sq_data);
                }else{
                    if(new UnitOf.Area().fromSquareMeters(areaValue).toHectares() < 1){
                        areaValueForFinalCalculation = new UnitOf.Area().fromSquareMeters(areaValue).toAres();
                        areaUnitStr = getStringWithId(R.string.a);
                    }else{
                        if(new UnitOf.Area().fromSquareMeters(areaValue).toSquareKilometers() < 1){
                                areaValueForFinalCalculation = new UnitOf.Area().fromSquareMeters(areaValue).toHectares();
                                areaUnitStr = getStringWithId(R.string.ha);
                            }else{
                                areaValueForFinalCalculation = new UnitOf.Area().fromSquareMeters(areaValue).toSquareKilometers();
                                areaUnitStr = getStringWithId(R.string.km_sq_data);
                            }

                        }

                }

            }else if(dataDGSavingPrefs.getBooleanPrefValue(context,"measurementUnitCMSq") == true && dataDGSavingPrefs.getBooleanPrefValue(context,"measurementUnitMeterSq") == true && dataDGSavingPrefs.getBooleanPrefValue(context,"measurementUnitA") == true){

                // Only cm², m² and ares are on, so ares have no upper bound: 1,000,000 m² gives
                // 10,000 a.
                if(areaValue < 1){
                    areaValueForFinalCalculation = new UnitOf.Area().fromSquareMeters(areaValue).toSquareCentimeters();
                    areaUnitStr = getStringWithId(R.string.cm_sq_data);
                }else{
                    if(new UnitOf.Area().fromSquareMeters(areaValue).toAres() < 1){
                        areaValueForFinalCalculation = areaValue;
                        areaUnitStr = getStringWithId(R.string.m_sq_data);
                    }else{
                        areaValueForFinalCalculation = new UnitOf.Area().fromSquareMeters(areaValue).toAres();
                        areaUnitStr = getStringWithId(R.string.a);
                    }

                }

            }else if(dataDGSavingPrefs.getBooleanPrefValue(context,"measurementUnitCMSq") == true && dataDGSavingPrefs.getBooleanPrefValue(context,"measurementUnitMeterSq") == true && dataDGSavingPrefs.getBooleanPrefValue(context,"measurementUnitHA") == true){

                // Ares are skipped, so m² runs from 1 m² up to 10,000 m², and hectares take over
                // above that without limit.
                if(areaValue < 1){
                    areaValueForFinalCalculation = new UnitOf.Area().fromSquareMeters(areaValue).toSquareCentimeters();
                    areaUnitStr = getStringWithId(R.string.cm_sq_data);
                }else{
                    if(new UnitOf.Area().fromSquareMeters(areaValue).toHectares() < 1){
                        areaValueForFinalCalculation = areaValue;
                        areaUnitStr = getStringWithId(R.string.m_sq_data);
                    }else{
                        areaValueForFinalCalculation = new UnitOf.Area().fromSquareMeters(areaValue).toHectares();
                        areaUnitStr = getStringWithId(R.string.ha);
                    }

                }

            }else if(dataDGSavingPrefs.getBooleanPrefValue(context,"measurementUnitCMSq") == true && dataDGSavingPrefs.getBooleanPrefValue(context,"measurementUnitMeterSq") == true && dataDGSavingPrefs.getBooleanPrefValue(context,"measurementUnitKMSq") == true){

                // m² runs from 1 m² up to 1,000,000 m²; only from 1 km² on does km² take over.
                if(areaValue < 1){
                    areaValueForFinalCalculation = new UnitOf.Area().fromSquareMeters(areaValue).toSquareCentimeters();
                    areaUnitStr = getStringWithId(R.string.cm_sq_data);
                }else{
                    if(new UnitOf.Area().fromSquareMeters(areaValue).toSquareKilometers() < 1){
                        areaValueForFinalCalculation = areaValue;
                        areaUnitStr = getStringWithId(R.string.m_sq_data);
                    }else{
                        areaValueForFinalCalculation = new UnitOf.Area().fromSquareMeters(areaValue).toSquareKilometers();
                        areaUnitStr = getStringWithId(R.string.km_sq_data);
                    }

                }

            }else if(dataDGSavingPrefs.getBooleanPrefValue(context,"measurementUnitCMSq") == true && dataDGSavingPrefs.getBooleanPrefValue(context,"measurementUnitA") == true && dataDGSavingPrefs.getBooleanPrefValue(context,"measurementUnitHA") == true){

                // cm² covers everything under 100 m² because m² is off. Hectares are the
                // open-ended top unit.
                if(new UnitOf.Area().fromSquareMeters(areaValue).toAres() < 1){
                    areaValueForFinalCalculation = new UnitOf.Area().fromSquareMeters(areaValue).toSquareCentimeters();
                    areaUnitStr = getStringWithId(R.string.cm_sq_data);
                }else{
                    if(new UnitOf.Area().fromSquareMeters(areaValue).toHectares() < 1){
                        areaValueForFinalCalculation = new UnitOf.Area().fromSquareMeters(areaValue).toAres();
                        areaUnitStr = getStringWithId(R.string.a);
                    }else{
                        areaValueForFinalCalculation = new UnitOf.Area().fromSquareMeters(areaValue).toHectares();
                        areaUnitStr = getStringWithId(R.string.ha);
                    }

                }

            }else if(dataDGSavingPrefs.getBooleanPrefValue(context,"measurementUnitCMSq") == true && dataDGSavingPrefs.getBooleanPrefValue(context,"measurementUnitA") == true && dataDGSavingPrefs.getBooleanPrefValue(context,"measurementUnitKMSq") == true){

                // cm² is used under 100 m², ares up to 1 km², and km² above that.
                if(new UnitOf.Area().fromSquareMeters(areaValue).toAres() < 1){
                    areaValueForFinalCalculation = new UnitOf.Area().fromSquareMeters(areaValue).toSquareCentimeters();
                    areaUnitStr = getStringWithId(R.string.cm_sq_data);
                }else{
                    if(new UnitOf.Area().fromSquareMeters(areaValue).toSquareKilometers() < 1){
                        areaValueForFinalCalculation = new UnitOf.Area().fromSquareMeters(areaValue).toAres();
                        areaUnitStr = getStringWithId(R.string.a);
                    }else{
                        areaValueForFinalCalculation = new UnitOf.Area().fromSquareMeters(areaValue).toSquareKilometers();
                        areaUnitStr = getStringWithId(R.string.km_sq_data);
                    }

                }

            }else if(dataDGSavingPrefs.getBooleanPrefValue(context,"measurementUnitCMSq") == true && dataDGSavingPrefs.getBooleanPrefValue(context,"measurementUnitHA") == true && dataDGSavingPrefs.getBooleanPrefValue(context,"measurementUnitKMSq") == true){

                // cm² covers everything under 1 ha: 9,000 m² gives 90,000,000 cm².
                if(new UnitOf.Area().fromSquareMeters(areaValue).toHectares() < 1){
                    areaValueForFinalCalculation = new UnitOf.Area().fromSquareMeters(areaValue).toSquareCentimeters();
                    areaUnitStr = getStringWithId(R.string.cm_sq_data);
                }else{
                    if(new UnitOf.Area().fromSquareMeters(areaValue).toSquareKilometers() < 1){
                        areaValueForFinalCalculation = new UnitOf.Area().fromSquareMeters(areaValue).toHectares();
                        areaUnitStr = getStringWithId(R.string.ha);
                    }else{
                        areaValueForFinalCalculation = new UnitOf.Area().fromSquareMeters(areaValue).toSquareKilometers();
                        areaUnitStr = getStringWithId(R.string.km_sq_data);
                    }

                }

            }else if(dataDGSavingPrefs.getBooleanPrefValue(context,"measurementUnitMeterSq") == true && dataDGSavingPrefs.getBooleanPrefValue(context,"measurementUnitA") == true && dataDGSavingPrefs.getBooleanPrefValue(context,"measurementUnitHA") == true){

                // m² is used from zero up to 100 m², ares up to 10,000 m², and hectares above
                // that.
                if(new UnitOf.Area().fromSquareMeters(areaValue).toAres() < 1){
                    areaValueForFinalCalculation = areaValue;
                    areaUnitStr = getStringWithId(R.string.m_sq_data);
                }else{
                    if(new UnitOf.Area().fromSquareMeters(areaValue).toHectares() < 1){
                        areaValueForFinalCalculation = new UnitOf.Area().fromSquareMeters(areaValue).toAres();
                        areaUnitStr = getStringWithId(R.string.a);
                    }else{
                        areaValueForFinalCalculation = new UnitOf.Area().fromSquareMeters(areaValue).toHectares();
                        areaUnitStr = getStringWithId(R.string.ha);
                    }

                }

            }else if(dataDGSavingPrefs.getBooleanPrefValue(context,"measurementUnitMeterSq") == true && dataDGSavingPrefs.getBooleanPrefValue(context,"measurementUnitA") == true && dataDGSavingPrefs.getBooleanPrefValue(context,"measurementUnitKMSq") == true){

                // m² is used under 100 m² and ares up to 1 km², so 500,000 m² gives 5,000 a.
                if(new UnitOf.Area().fromSquareMeters(areaValue).toAres() < 1){
                    areaValueForFinalCalculation = areaValue;
                    areaUnitStr = getStringWithId(R.string.m_sq_data);
                }else{
                    if(new UnitOf.Area().fromSquareMeters(areaValue).toSquareKilometers() < 1){
                        areaValueForFinalCalculation = new UnitOf.Area().fromSquareMeters(areaValue).toAres();
                        areaUnitStr = getStringWithId(R.string.a);
                    }else{
                        areaValueForFinalCalculation = new UnitOf.Area().fromSquareMeters(areaValue).toSquareKilometers();
                        areaUnitStr = getStringWithId(R.string.km_sq_data);
                    }

                }

            }else if(dataDGSavingPrefs.getBooleanPrefValue(context,"measurementUnitMeterSq") == true && dataDGSavingPrefs.getBooleanPrefValue(context,"measurementUnitHA") == true && dataDGSavingPrefs.getBooleanPrefValue(context,"measurementUnitKMSq") == true){

                // m² is used under 10,000 m², hectares up to 1 km², and km² above that.
                if(new UnitOf.Area().fromSquareMeters(areaValue).toHectares() < 1){
                    areaValueForFinalCalculation = areaValue;
                    areaUnitStr = getStringWithId(R.string.m_sq_data);
                }else{
                    if(new UnitOf.Area().fromSquareMeters(areaValue).toSquareKilometers() < 1){
                        areaValueForFinalCalculation = new UnitOf.Area().fromSquareMeters(areaValue).toHectares();
                        areaUnitStr = getStringWithId(R.string.ha);
                    }else{
                        areaValueForFinalCalculation = new UnitOf.Area().fromSquareMeters(areaValue).toSquareKilometers();
                        areaUnitStr = getStringWithId(R.string.km_sq_data);
                    }

                }

            }else if(dataDGSavingPrefs.getBooleanPrefValue(context,"measurementUnitA") == true && dataDGSavingPrefs.getBooleanPrefValue(context,"measurementUnitHA") == true && dataDGSavingPrefs.getBooleanPrefValue(context,"measurementUnitKMSq") == true) {

                // Ares are the smallest enabled unit here, so small areas come out as fractions of
                // an are: 40 m² gives 0.4 a.
                if (new UnitOf.Area().fromSquareMeters(areaValue).toHectares() < 1) {
                    areaValueForFinalCalculation = new UnitOf.Area().fromSquareMeters(areaValue).toAres();
                    areaUnitStr = getStringWithId(R.string.a);
                } else {
                    if (new UnitOf.Area().fromSquareMeters(areaValue).toSquareKilometers() < 1) {
                        areaValueForFinalCalculation = new UnitOf.Area().fromSquareMeters(areaValue).toHectares();
                        areaUnitStr = getStringWithId(R.string.ha);
                    } else {
                        areaValueForFinalCalculation = new UnitOf.Area().fromSquareMeters(areaValue).toSquareKilometers();
                        areaUnitStr = getStringWithId(R.string.km_sq_data);
                    }

                }
            }else if(dataDGSavingPrefs.getBooleanPrefValue(context,"measurementUnitCMSq") == true && dataDGSavingPrefs.getBooleanPrefValue(context,"measurementUnitMeterSq") == true){

                // Two-unit sets follow the same rule: the smaller unit is used until the area
                // reaches 1 of the larger one.
                if(areaValue < 1){
                    areaValueForFinalCalculation = new UnitOf.Area().fromSquareMeters(areaValue).toSquareCentimeters();
                    areaUnitStr = getStringWithId(R.string.cm_sq_data);
                }else{
                    areaValueForFinalCalculation = areaValue;
                    areaUnitStr = getStringWithId(R.string.m_sq_data);
                }

            }else if(dataDGSavingPrefs.getBooleanPrefValue(context,"measurementUnitCMSq") == true && dataDGSavingPrefs.getBooleanPrefValue(context,"measurementUnitA") == true){

                // cm² is used for everything under 100 m², so 10 m² gives 100,000 cm².
                if(new UnitOf.Area().fromSquareMeters(areaValue).toAres() < 1){
                    areaValueForFinalCalculation = new UnitOf.Area().fromSquareMeters(areaValue).toSquareCentimeters();
                    areaUnitStr = getStringWithId(R.string.cm_sq_data);
                }else{
                    areaValueForFinalCalculation = new UnitOf.Area().fromSquareMeters(areaValue).toAres();
                    areaUnitStr = getStringWithId(R.string.a);
                }

            }else if(dataDGSavingPrefs.getBooleanPrefValue(context,"measurementUnitCMSq") == true && dataDGSavingPrefs.getBooleanPrefValue(context,"measurementUnitHA") == true){

                // cm² is used for everything under 10,000 m².
                if(new UnitOf.Area().fromSquareMeters(areaValue).toHectares() < 1){
                    areaValueForFinalCalculation = new UnitOf.Area().fromSquareMeters(areaValue).toSquareCentimeters();
                    areaUnitStr = getStringWithId(R.string.cm_sq_data);
                }else{
                    areaValueForFinalCalculation = new UnitOf.Area().fromSquareMeters(areaValue).toHectares();
                    areaUnitStr = getStringWithId(R.string.ha);
                }

            }else if(dataDGSavingPrefs.getBooleanPrefValue(context,"measurementUnitCMSq") == true && dataDGSavingPrefs.getBooleanPrefValue(context,"measurementUnitKMSq") == true){

                // cm² is used for everything under 1 km². For example, 500,000 m² gives
                // 5,000,000,000 cm².
                if(new UnitOf.Area().fromSquareMeters(areaValue).toSquareKilometers() < 1){
                    areaValueForFinalCalculation = new UnitOf.Area().fromSquareMeters(areaValue).toSquareCentimeters();
                    areaUnitStr = getStringWithId(R.string.cm_sq_data);
                }else{
                    areaValueForFinalCalculation = new UnitOf.Area().fromSquareMeters(areaValue).toSquareKilometers();
                    areaUnitStr = getStringWithId(R.string.km_sq_data);
                }

            }else if(dataDGSavingPrefs.getBooleanPrefValue(context,"measurementUnitMeterSq") == true && dataDGSavingPrefs.getBooleanPrefValue(context,"measurementUnitA") == true){

                // m² is used from zero up to 100 m².
                if(new UnitOf.Area().fromSquareMeters(areaValue).toAres() < 1){
                    areaValueForFinalCalculation = areaValue;
                    areaUnitStr = getStringWithId(R.string.m_sq_data);
                }else{
                    areaValueForFinalCalculation = new UnitOf.Area().fromSquareMeters(areaValue).toAres();
                    areaUnitStr = getStringWithId(R.string.a);
                }

            }else if(dataDGSavingPrefs.getBooleanPrefValue(context,"measurementUnitMeterSq") == true && dataDGSavingPrefs.getBooleanPrefValue(context,"measurementUnitHA") == true){

                // m² is used from zero up to 10,000 m².
                if(new UnitOf.Area().fromSquareMeters(areaValue).toHectares() < 1){
                    areaValueForFinalCalculation = areaValue;
                    areaUnitStr = getStringWithId(R.string.m_sq_data);
                }else{
                    areaValueForFinalCalculation = new UnitOf.Area().fromSquareMeters(areaValue).toHectares();
                    areaUnitStr = getStringWithId(R.string.ha);
                }

            }else if(dataDGSavingPrefs.getBooleanPrefValue(context,"measurementUnitMeterSq") == true && dataDGSavingPrefs.getBooleanPrefValue(context,"measurementUnitKMSq") == true){

                // m² is used from zero up to 1,000,000 m².
                if(new UnitOf.Area().fromSquareMeters(areaValue).toSquareKilometers() < 1){
                    areaValueForFinalCalculation = areaValue;
                    areaUnitStr = getStringWithId(R.string.m_sq_data);
                }else{
                    areaValueForFinalCalculation = new UnitOf.Area().fromSquareMeters(areaValue).toSquareKilometers();
                    areaUnitStr = getStringWithId(R.string.km_sq_data);
                }

            }else if(dataDGSavingPrefs.getBooleanPrefValue(context,"measurementUnitA") == true && dataDGSavingPrefs.getBooleanPrefValue(context,"measurementUnitHA") == true){

                // Ares are used from zero until the area reaches 1 ha.
                if(new UnitOf.Area().fromSquareMeters(areaValue).toHectares() < 1){
                    areaValueForFinalCalculation =  new UnitOf.Area().fromSquareMeters(areaValue).toAres();
                    areaUnitStr = getStringWithId(R.string.a);
                }else{
                    areaValueForFinalCalculation = new UnitOf.Area().fromSquareMeters(areaValue).toHectares();
                    areaUnitStr = getStringWithId(R.string.ha);
                }

            }else if(dataDGSavingPrefs.getBooleanPrefValue(context,"measurementUnitA") == true && dataDGSavingPrefs.getBooleanPrefValue(context,"measurementUnitKMSq") == true){

                // Ares are used from zero until the area reaches 1 km², so 200,000 m² gives 2,000
                // a.
                if(new UnitOf.Area().fromSquareMeters(areaValue).toSquareKilometers() < 1){
                    areaValueForFinalCalculation =  new UnitOf.Area().fromSquareMeters(areaValue).toAres();
                    areaUnitStr = getStringWithId(R.string.a);
                }else{
                    areaValueForFinalCalculation = new UnitOf.Area().fromSquareMeters(areaValue).toSquareKilometers();
                    areaUnitStr = getStringWithId(R.string.km_sq_data);
                }

            }else if(dataDGSavingPrefs.getBooleanPrefValue(context,"measurementUnitHA") == true && dataDGSavingPrefs.getBooleanPrefValue(context,"measurementUnitKMSq") == true){

                // Hectares are used from zero until the area reaches 1 km², so 5,000 m² gives 0.5
                // ha.
                if(new UnitOf.Area().fromSquareMeters(areaValue).toSquareKilometers() < 1){
                    areaValueForFinalCalculation =  new UnitOf.Area().fromSquareMeters(areaValue).toHectares();
                    areaUnitStr = getStringWithId(R.string.ha);
                }else{
                    areaValueForFinalCalculation = new UnitOf.Area().fromSquareMeters(areaValue).toSquareKilometers();
                    areaUnitStr = getStringWithId(R.string.km_sq_data);
                }

            }else if(dataDGSavingPrefs.getBooleanPrefValue(context,"measurementUnitCMSq") == true){
                // With a single unit enabled, every area is shown in that unit whatever its size:
                // 3 m² gives 30,000 cm².
                areaValueForFinalCalculation = new UnitOf.Area().fromSquareMeters(areaValue).toSquareCentimeters();
                areaUnitStr = getStringWithId(R.string.cm_sq_data);

            }else if(dataDGSavingPrefs.getBooleanPrefValue(context,"measurementUnitMeterSq") == true){
                // The input is already in square meters, so no conversion is needed.
                areaValueForFinalCalculation = areaValue;
                areaUnitStr = getStringWithId(R.string.m_sq_data);

            }else if(dataDGSavingPrefs.getBooleanPrefValue(context,"measurementUnitA") == true){
                // For example, 2,500 m² gives 25 a.
                areaValueForFinalCalculation = new UnitOf.Area().fromSquareMeters(areaValue).toAres();
                areaUnitStr = getStringWithId(R.string.a);

            }else if(dataDGSavingPrefs.getBooleanPrefValue(context,"measurementUnitHA") == true){
                // For example, 2,500 m² gives 0.25 ha.
                areaValueForFinalCalculation = new UnitOf.Area().fromSquareMeters(areaValue).toHectares();
                areaUnitStr = getStringWithId(R.string.ha);

            }else if(dataDGSavingPrefs.getBooleanPrefValue(context,"measurementUnitKMSq") == true){
                // Small areas can round to zero under the three-digit limit. For example, 400 m²
                // is 0.0004 km² and prints as "0 km²".
                areaValueForFinalCalculation = new UnitOf.Area().fromSquareMeters(areaValue).toSquareKilometers();
                areaUnitStr = getStringWithId(R.string.km_sq_data);
            }
        }else{
            // The imperial branch works in square feet. The area is converted here first, and
            // areaValueForFinalCalculation is then reused as the square-foot value that every test
            // below relies on; 1 m² is about 10.764 ft². When no imperial flag is set, the result
            // stays in square feet with the label left as initialized.
            areaValueForFinalCalculation = new UnitOf.Area().fromSquareMeters(areaValue).toSquareFeet();

            // All five imperial units are on here, and the thresholds follow the same rule as the
            // metric chain.
            if(dataDGSavingPrefs.getBooleanPrefValue(context,"measurementUnitINSq") == true && dataDGSavingPrefs.getBooleanPrefValue(context,"measurementUnitFTSq") == true && dataDGSavingPrefs.getBooleanPrefValue(context,"measurementUnitYDSq") == true && dataDGSavingPrefs.getBooleanPrefValue(context,"measurementUnitAC") == true && dataDGSavingPrefs.getBooleanPrefValue(context,"measurementUnitMISq") == true){

                // Anything under 1 ft² goes to in², so 0.5 ft² gives 72 in². Zero and negative
                // areas also land here.
                if(areaValueForFinalCalculation < 1){
                    areaValueForFinalCalculation = new UnitOf.Area().fromSquareFeet(areaValueForFinalCalculation).toSquareInches();
                    areaUnitStr = getStringWithId(R.string.in_sq_data);
                }else{
                    // Under 1 yd² means under 9 ft². The value is already in square feet, so only
                    // the label is set.
                    if(new UnitOf.Area().fromSquareFeet(areaValueForFinalCalculation).toSquareYards() < 1){
                        areaUnitStr = getStringWithId(R.string.ft_sq_data);
                    }else{
                        // Under 1 acre means under 43,560 ft². For example, 100 m² is about
                        // 1,076.4 ft², which gives about 119.599 yd².
                        if(new UnitOf.Area().fromSquareFeet(areaValueForFinalCalculation).toAcres() < 1){
                            areaValueForFinalCalculation = new UnitOf.Area().fromSquareFeet(areaValueForFinalCalculation).toSquareYards();
                            areaUnitStr = getStringWithId(R.string.yd_sq_data);
                        }else{
                            // Under 1 mi² means under 27,878,400 ft², which is 640 acres. For
                            // example, 100,000 ft² gives about 2.296 acres.
                            if(new UnitOf.Area().fromSquareFeet(areaValueForFinalCalculation).toSquareMiles() < 1){
                                areaValueForFinalCalculation = new UnitOf.Area().fromSquareFeet(areaValueForFinalCalculation).toAcres();
                                areaUnitStr = getStringWithId(R.string.ac);
                            }else{
                                areaValueForFinalCalculation = new UnitOf.Area().fromSquareFeet(areaValueForFinalCalculation).toSquareMiles();
                                areaUnitStr = getStringWithId(R.string.mi_sq_data);
                            }
                        }
                    }
                }
            }else if(dataDGSavingPrefs.getBooleanPrefValue(context,"measurementUnitINSq") == true && dataDGSavingPrefs.getBooleanPrefValue(context,"measurementUnitFTSq") == true && dataDGSavingPrefs.getBooleanPrefValue(context,"measurementUnitYDSq") == true && dataDGSavingPrefs.getBooleanPrefValue(context,"measurementUnitAC") == true){

                // mi² is off in this set, so acres have no upper bound.
                if(areaValueForFinalCalculation < 1){
                    areaValueForFinalCalculation = new UnitOf.Area().fromSquareFeet(areaValueForFinalCalculation).toSquareInches();
                    areaUnitStr = getStringWithId(R.string.in_sq_data);
                }else{
                    if(new UnitOf.Area().fromSquareFeet(areaValueForFinalCalculation).toSquareYards() < 1){
                        areaUnitStr = getStringWithId(R.string.ft_sq_data);
                    }else{
                        if(new UnitOf.Area().fromSquareFeet(areaValueForFinalCalculation).toAcres() < 1){
                            areaValueForFinalCalculation = new UnitOf.Area().fromSquareFeet(areaValueForFinalCalculation).toSquareYards();
                            areaUnitStr = getStringWithId(R.string.yd_sq_data);
                        }else{
                            areaValueForFinalCalculation = new UnitOf.Area().fromSquareFeet(areaValueForFinalCalculation).toAcres();
                            areaUnitStr = getStringWithId(R.string.ac);
                        }
                    }
                }
            }else if(dataDGSavingPrefs.getBooleanPrefValue(context,"measurementUnitINSq") == true && dataDGSavingPrefs.getBooleanPrefValue(context,"measurementUnitFTSq") == true && dataDGSavingPrefs.getBooleanPrefValue(context,"measurementUnitYDSq") == true && dataDGSavingPrefs.getBooleanPrefValue(context,"measurementUnitMISq") == true){

                // Acres are off in this set, so yd² runs from 9 ft² until the area reaches 1 mi².
                if(areaValueForFinalCalculation < 1){
                    areaValueForFinalCalculation = new UnitOf.Area().fromSquareFeet(areaValueForFinalCalculation).toSquareInches();
                    areaUnitStr = getStringWithId(R.string.in_sq_data);
                }else{
                    if(new UnitOf.Area().fromSquareFeet(areaValueForFinalCalculation).toSquareYards() < 1){
                        areaUnitStr = getStringWithId(R.string.ft_sq_data);
                    }else{
                        if(new UnitOf.Area().fromSquareFeet(areaValueForFinalCalculation).toSquareMiles() < 1){
                            areaValueForFinalCalculation = new UnitOf.Area().fromSquareFeet(areaValueForFinalCalculation).toSquareYards();
                            areaUnitStr = getStringWithId(R.string.yd_sq_data);
                        }else{
                            areaValueForFinalCalculation = new UnitOf.Area().fromSquareFeet(areaValueForFinalCalculation).toSquareMiles();
                            areaUnitStr = getStringWithId(R.string.mi_sq_data);
                        }
                    }
                }
            }else if(dataDGSavingPrefs.getBooleanPrefValue(context,"measurementUnitINSq") == true && dataDGSavingPrefs.getBooleanPrefValue(context,"measurementUnitFTSq") == true && dataDGSavingPrefs.getBooleanPrefValue(context,"measurementUnitAC") == true && dataDGSavingPrefs.getBooleanPrefValue(context,"measurementUnitMISq") == true){

                // yd² is off in this set, so ft² covers 1 ft² up to 43,560 ft².
                if(areaValueForFinalCalculation < 1){
                    areaValueForFinalCalculation = new UnitOf.Area().fromSquareFeet(areaValueForFinalCalculation).toSquareInches();
                    areaUnitStr = getStringWithId(R.string.in_sq_data);
                }else{
                    if(new UnitOf.Area().fromSquareFeet(areaValueForFinalCalculation).toAcres() < 1){
                        areaUnitStr = getStringWithId(R.string.ft_sq_data);
                    }else{
                        if(new UnitOf.Area().fromSquareFeet(areaValueForFinalCalculation).toSquareMiles() < 1){
                            areaValueForFinalCalculation = new UnitOf.Area().fromSquareFeet(areaValueForFinalCalculation).toAcres();
                            areaUnitStr = getStringWithId(R.string.ac);
                        }else{
                            areaValueForFinalCalculation = new UnitOf.Area().fromSquareFeet(areaValueForFinalCalculation).toSquareMiles();
                            areaUnitStr = getStringWithId(R.string.mi_sq_data);
                        }
                    }
                }
            }else if(dataDGSavingPrefs.getBooleanPrefValue(context,"measurementUnitINSq") == true && dataDGSavingPrefs.getBooleanPrefValue(context,"measurementUnitYDSq") == true && dataDGSavingPrefs.getBooleanPrefValue(context,"measurementUnitAC") == true && dataDGSavingPrefs.getBooleanPrefValue(context,"measurementUnitMISq") == true){

                // ft² is off in this set, so in² covers everything under 9 ft²: 5 ft² gives 720
                // in².
                if(new UnitOf.Area().fromSquareFeet(areaValueForFinalCalculation).toSquareYards() < 1){
                    areaValueForFinalCalculation = new UnitOf.Area().fromSquareFeet(areaValueForFinalCalculation).toSquareInches();
                    areaUnitStr = getStringWithId(R.string.in_sq_data);
                }else{
                    if(new UnitOf.Area().fromSquareFeet(areaValueForFinalCalculation).toAcres() < 1){
                        areaValueForFinalCalculation = new UnitOf.Area().fromSquareFeet(areaValueForFinalCalculation).toSquareYards();
                        areaUnitStr = getStringWithId(R.string.yd_sq_data);
                    }else{
                        if(new UnitOf.Area().fromSquareFeet(areaValueForFinalCalculation).toSquareMiles() < 1){
                            areaValueForFinalCalculation = new UnitOf.Area().fromSquareFeet(areaValueForFinalCalculation).toAcres();
                            areaUnitStr = getStringWithId(R.string.ac);
                        }else{
                            areaValueForFinalCalculation = new UnitOf.Area().fromSquareFeet(areaValueForFinalCalculation).toSquareMiles();
                            areaUnitStr = getStringWithId(R.string.mi_sq_data);
                        }
                    }
                }
            }else if(dataDGSavingPrefs.getBooleanPrefValue(context,"measurementUnitFTSq") == true && dataDGSavingPrefs.getBooleanPrefValue(context,"measurementUnitYDSq") == true && dataDGSavingPrefs.getBooleanPrefValue(context,"measurementUnitAC") == true && dataDGSavingPrefs.getBooleanPrefValue(context,"measurementUnitMISq") == true){

                // in² is off in this set, so square feet start at zero and 0.5 ft² is shown
                // unconverted.
                if(new UnitOf.Area().fromSquareFeet(areaValueForFinalCalculation).toSquareYards() < 1){
                    areaUnitStr = getStringWithId(R.string.ft_sq_data);
                }else{
                    if(new UnitOf.Area().fromSquareFeet(areaValueForFinalCalculation).toAcres() < 1){
                        areaValueForFinalCalculation = new UnitOf.Area().fromSquareFeet(areaValueForFinalCalculation).toSquareYards();
                        areaUnitStr = getStringWithId(R.string.yd_sq_data);
                    }else{
                        if(new UnitOf.Area().fromSquareFeet(areaValueForFinalCalculation).toSquareMiles() < 1){
                            areaValueForFinalCalculation = new UnitOf.Area().fromSquareFeet(areaValueForFinalCalculation).toAcres();
                            areaUnitStr = getStringWithId(R.string.ac);
                        }else{
                            areaValueForFinalCalculation = new UnitOf.Area().fromSquareFeet(areaValueForFinalCalculation).toSquareMiles();
                            areaUnitStr = getStringWithId(R.string.mi_sq_data);
                        }
                    }
                }
            }else if(dataDGSavingPrefs.getBooleanPrefValue(context,"measurementUnitINSq") == true && dataDGSavingPrefs.getBooleanPrefValue(context,"measurementUnitFTSq") == true && dataDGSavingPrefs.getBooleanPrefValue(context,"measurementUnitYDSq") == true){

                // Only in², ft² and yd² are on, so yd² has no upper bound.
                if(areaValueForFinalCalculation < 1){
                    areaValueForFinalCalculation = new UnitOf.Area().fromSquareFeet(areaValueForFinalCalculation).toSquareInches();
                    areaUnitStr = getStringWithId(R.string.in_sq_data);
                }else{
                    if(new UnitOf.Area().fromSquareFeet(areaValueForFinalCalculation).toSquareYards() < 1){
                        areaUnitStr = getStringWithId(R.string.ft_sq_data);
                    }else{
                        areaValueForFinalCalculation = new UnitOf.Area().fromSquareFeet(areaValueForFinalCalculation).toSquareYards();
                        areaUnitStr = getStringWithId(R.string.yd_sq_data);
                    }
                }
            }else if(dataDGSavingPrefs.getBooleanPrefValue(context,"measurementUnitINSq") == true && dataDGSavingPrefs.getBooleanPrefValue(context,"measurementUnitFTSq") == true && dataDGSavingPrefs.getBooleanPrefValue(context,"measurementUnitAC") == true){

                // ft² runs from 1 ft² up to 1 acre, and acres are the open-ended top unit.
                if(areaValueForFinalCalculation < 1){
                    areaValueForFinalCalculation = new UnitOf.Area().fromSquareFeet(areaValueForFinalCalculation).toSquareInches();
                    areaUnitStr = getStringWithId(R.string.in_sq_data);
                }else{
                    if(new UnitOf.Area().fromSquareFeet(areaValueForFinalCalculation).toAcres() < 1){
                        areaUnitStr = getStringWithId(R.string.ft_sq_data);
                    }else{
                        areaValueForFinalCalculation = new UnitOf.Area().fromSquareFeet(areaValueForFinalCalculation).toAcres();
                        areaUnitStr = getStringWithId(R.string.ac);
                    }
                }
            }else if(dataDGSavingPrefs.getBooleanPrefValue(context,"measurementUnitINSq") == true && dataDGSavingPrefs.getBooleanPrefValue(context,"measurementUnitFTSq") == true && dataDGSavingPrefs.getBooleanPrefValue(context,"measurementUnitMISq") == true){

                // ft² runs from 1 ft² up to 1 mi², and mi² takes over above that.
                if(areaValueForFinalCalculation < 1){
                    areaValueForFinalCalculation = new UnitOf.Area().fromSquareFeet(areaValueForFinalCalculation).toSquareInches();
                    areaUnitStr = getStringWithId(R.string.in_sq_data);
                }else{
                    if(new UnitOf.Area().fromSquareFeet(areaValueForFinalCalculation).toSquareMiles() < 1){
                        areaUnitStr = getStringWithId(R.string.ft_sq_data);
                    }else{
                        areaValueForFinalCalculation = new UnitOf.Area().fromSquareFeet(areaValueForFinalCalculation).toSquareMiles();
                        areaUnitStr = getStringWithId(R.string.mi_sq_data);
                    }
                }
            }else if(dataDGSavingPrefs.getBooleanPrefValue(context,"measurementUnitINSq") == true && dataDGSavingPrefs.getBooleanPrefValue(context,"measurementUnitYDSq") == true && dataDGSavingPrefs.getBooleanPrefValue(context,"measurementUnitAC") == true){

                // in² is used under 9 ft², yd² up to 1 acre, and acres above that.
                if(new UnitOf.Area().fromSquareFeet(areaValueForFinalCalculation).toSquareYards() < 1){
                    areaValueForFinalCalculation = new UnitOf.Area().fromSquareFeet(areaValueForFinalCalculation).toSquareInches();
                    areaUnitStr = getStringWithId(R.string.in_sq_data);
                }else{
                    if(new UnitOf.Area().fromSquareFeet(areaValueForFinalCalculation).toAcres() < 1){
                        areaValueForFinalCalculation = new UnitOf.Area().fromSquareFeet(areaValueForFinalCalculation).toSquareYards();
                        areaUnitStr = getStringWithId(R.string.yd_sq_data);
                    }else{
                        areaValueForFinalCalculation = new UnitOf.Area().fromSquareFeet(areaValueForFinalCalculation).toAcres();
                        areaUnitStr = getStringWithId(R.string.ac);
                    }
                }
            }else if(dataDGSavingPrefs.getBooleanPrefValue(context,"measurementUnitINSq") == true && dataDGSavingPrefs.getBooleanPrefValue(context,"measurementUnitYDSq") == true && dataDGSavingPrefs.getBooleanPrefValue(context,"measurementUnitMISq") == true){

                // in² is used under 9 ft², yd² up to 1 mi², and mi² above that.
                if(new UnitOf.Area().fromSquareFeet(areaValueForFinalCalculation).toSquareYards() < 1){
                    areaValueForFinalCalculation = new UnitOf.Area().fromSquareFeet(areaValueForFinalCalculation).toSquareInches();
                    areaUnitStr = getStringWithId(R.string.in_sq_data);
                }else{
                    if(new UnitOf.Area().fromSquareFeet(areaValueForFinalCalculation).toSquareMiles() < 1){
                        areaValueForFinalCalculation = new UnitOf.Area().fromSquareFeet(areaValueForFinalCalculation).toSquareYards();
                        areaUnitStr = getStringWithId(R.string.yd_sq_data);
                    }else{
                        areaValueForFinalCalculation = new UnitOf.Area().fromSquareFeet(areaValueForFinalCalculation).toSquareMiles();
                        areaUnitStr = getStringWithId(R.string.mi_sq_data);
                    }
                }
            }else if(dataDGSavingPrefs.getBooleanPrefValue(context,"measurementUnitINSq") == true && dataDGSavingPrefs.getBooleanPrefValue(context,"measurementUnitAC") == true && dataDGSavingPrefs.getBooleanPrefValue(context,"measurementUnitMISq") == true){

                // in² covers everything under 43,560 ft² because ft² and yd² are off.
                if(new UnitOf.Area().fromSquareFeet(areaValueForFinalCalculation).toAcres() < 1){
                    areaValueForFinalCalculation = new UnitOf.Area().fromSquareFeet(areaValueForFinalCalculation).toSquareInches();
                    areaUnitStr = getStringWithId(R.string.in_sq_data);
                }else{
                    if(new UnitOf.Area().fromSquareFeet(areaValueForFinalCalculation).toSquareMiles() < 1){
                        areaValueForFinalCalculation = new UnitOf.Area().fromSquareFeet(areaValueForFinalCalculation).toAcres();
                        areaUnitStr = getStringWithId(R.string.ac);
                    }else{
                        areaValueForFinalCalculation = new UnitOf.Area().fromSquareFeet(areaValueForFinalCalculation).toSquareMiles();
                        areaUnitStr = getStringWithId(R.string.mi_sq_data);
                    }
                }
            }else if(dataDGSavingPrefs.getBooleanPrefValue(context,"measurementUnitFTSq") == true && dataDGSavingPrefs.getBooleanPrefValue(context,"measurementUnitYDSq") == true && dataDGSavingPrefs.getBooleanPrefValue(context,"measurementUnitAC") == true){

                // ft² is used from zero up to 9 ft², yd² up to 1 acre, and acres above that.
                if(new UnitOf.Area().fromSquareFeet(areaValueForFinalCalculation).toSquareYards() < 1){
                    areaUnitStr = getStringWithId(R.string.ft_sq_data);
                }else{
                    if(new UnitOf.Area().fromSquareFeet(areaValueForFinalCalculation).toAcres() < 1){
                        areaValueForFinalCalculation = new UnitOf.Area().fromSquareFeet(areaValueForFinalCalculation).toSquareYards();
                        areaUnitStr = getStringWithId(R.string.yd_sq_data);
                    }else{
                        areaValueForFinalCalculation = new UnitOf.Area().fromSquareFeet(areaValueForFinalCalculation).toAcres();
                        areaUnitStr = getStringWithId(R.string.ac);
                    }
                }
            }else if(dataDGSavingPrefs.getBooleanPrefValue(context,"measurementUnitFTSq") == true && dataDGSavingPrefs.getBooleanPrefValue(context,"measurementUnitYDSq") == true && dataDGSavingPrefs.getBooleanPrefValue(context,"measurementUnitMISq") == true){

                // ft² is used from zero up to 9 ft², yd² up to 1 mi², and mi² above that.
                if(new UnitOf.Area().fromSquareFeet(areaValueForFinalCalculation).toSquareYards() < 1){
                    areaUnitStr = getStringWithId(R.string.ft_sq_data);
                }else{
                    if(new UnitOf.Area().fromSquareFeet(areaValueForFinalCalculation).toSquareMiles() < 1){
                        areaValueForFinalCalculation = new UnitOf.Area().fromSquareFeet(areaValueForFinalCalculation).toSquareYards();
                        areaUnitStr = getStringWithId(R.string.yd_sq_data);
                    }else{
                        areaValueForFinalCalculation = new UnitOf.Area().fromSquareFeet(areaValueForFinalCalculation).toSquareMiles();
                        areaUnitStr = getStringWithId(R.string.mi_sq_data);
                    }
                }
            }else if(dataDGSavingPrefs.getBooleanPrefValue(context,"measurementUnitFTSq") == true && dataDGSavingPrefs.getBooleanPrefValue(context,"measurementUnitAC") == true && dataDGSavingPrefs.getBooleanPrefValue(context,"measurementUnitMISq") == true){

                // ft² is used from zero up to 43,560 ft².
                if(new UnitOf.Area().fromSquareFeet(areaValueForFinalCalculation).toAcres() < 1){
                    areaUnitStr = getStringWithId(R.string.ft_sq_data);
                }else{
                    if(new UnitOf.Area().fromSquareFeet(areaValueForFinalCalculation).toSquareMiles() < 1){
                        areaValueForFinalCalculation = new UnitOf.Area().fromSquareFeet(areaValueForFinalCalculation).toAcres();
                        areaUnitStr = getStringWithId(R.string.ac);
                    }else{
                        areaValueForFinalCalculation = new UnitOf.Area().fromSquareFeet(areaValueForFinalCalculation).toSquareMiles();
                        areaUnitStr = getStringWithId(R.string.mi_sq_data);
                    }
                }
            }else if(dataDGSavingPrefs.getBooleanPrefValue(context,"measurementUnitYDSq") == true && dataDGSavingPrefs.getBooleanPrefValue(context,"measurementUnitAC") == true && dataDGSavingPrefs.getBooleanPrefValue(context,"measurementUnitMISq") == true){

                // yd² is used from zero until the area reaches 1 acre.
                if(new UnitOf.Area().fromSquareFeet(areaValueForFinalCalculation).toAcres() < 1){
                    areaValueForFinalCalculation = new UnitOf.Area().fromSquareFeet(areaValueForFinalCalculation).toSquareYards();
                    areaUnitStr = getStringWithId(R.string.yd_sq_data);
                }else{
                    if(new UnitOf.Area().fromSquareFeet(areaValueForFinalCalculation).toSquareMiles() < 1){
                        areaValueForFinalCalculation = new UnitOf.Area().fromSquareFeet(areaValueForFinalCalculation).toAcres();
                        areaUnitStr = getStringWithId(R.string.ac);
                    }else{
                        areaValueForFinalCalculation = new UnitOf.Area().fromSquareFeet(areaValueForFinalCalculation).toSquareMiles();
                        areaUnitStr = getStringWithId(R.string.mi_sq_data);
                    }
                }
            }else if(dataDGSavingPrefs.getBooleanPrefValue(context,"measurementUnitINSq") == true && dataDGSavingPrefs.getBooleanPrefValue(context,"measurementUnitFTSq") == true){

                // Values of 1 ft² and over keep the square-foot value as converted above.
                if(areaValueForFinalCalculation < 1){
                    areaValueForFinalCalculation = new UnitOf.Area().fromSquareFeet(areaValueForFinalCalculation).toSquareInches();
                    areaUnitStr = getStringWithId(R.string.in_sq_data);
                }else{
                    areaUnitStr = getStringWithId(R.string.ft_sq_data);
                }
            }else if(dataDGSavingPrefs.getBooleanPrefValue(context,"measurementUnitINSq") == true && dataDGSavingPrefs.getBooleanPrefValue(context,"measurementUnitYDSq") == true){

                // in² is used for everything under 9 ft².
                if(new UnitOf.Area().fromSquareFeet(areaValueForFinalCalculation).toSquareYards() < 1){
                    areaValueForFinalCalculation = new UnitOf.Area().fromSquareFeet(areaValueForFinalCalculation).toSquareInches();
                    areaUnitStr = getStringWithId(R.string.in_sq_data);
                }else{
                    areaValueForFinalCalculation = new UnitOf.Area().fromSquareFeet(areaValueForFinalCalculation).toSquareYards();
                    areaUnitStr = getStringWithId(R.string.yd_sq_data);
                }
            }else if(dataDGSavingPrefs.getBooleanPrefValue(context,"measurementUnitINSq") == true && dataDGSavingPrefs.getBooleanPrefValue(context,"measurementUnitAC") == true){

                // in² is used for everything under 1 acre.
                if(new UnitOf.Area().fromSquareFeet(areaValueForFinalCalculation).toAcres() < 1){
                    areaValueForFinalCalculation = new UnitOf.Area().fromSquareFeet(areaValueForFinalCalculation).toSquareInches();
                    areaUnitStr = getStringWithId(R.string.in_sq_data);
                }else{
                    areaValueForFinalCalculation = new UnitOf.Area().fromSquareFeet(areaValueForFinalCalculation).toAcres();
                    areaUnitStr = getStringWithId(R.string.ac);
                }
            }else if(dataDGSavingPrefs.getBooleanPrefValue(context,"measurementUnitINSq") == true && dataDGSavingPrefs.getBooleanPrefValue(context,"measurementUnitMISq") == true){

                // in² is used for everything under 1 mi².
                if(new UnitOf.Area().fromSquareFeet(areaValueForFinalCalculation).toSquareMiles() < 1){
                    areaValueForFinalCalculation = new UnitOf.Area().fromSquareFeet(areaValueForFinalCalculation).toSquareInches();
                    areaUnitStr = getStringWithId(R.string.in_sq_data);
                }else{
                    areaValueForFinalCalculation = new UnitOf.Area().fromSquareFeet(areaValueForFinalCalculation).toSquareMiles();
                    areaUnitStr = getStringWithId(R.string.mi_sq_data);
                }
            }else if(dataDGSavingPrefs.getBooleanPrefValue(context,"measurementUnitFTSq") == true && dataDGSavingPrefs.getBooleanPrefValue(context,"measurementUnitYDSq") == true){

                // ft² is used from zero up to 9 ft², and yd² above that without limit.
                if(new UnitOf.Area().fromSquareFeet(areaValueForFinalCalculation).toSquareYards() < 1){
                    areaUnitStr = getStringWithId(R.string.ft_sq_data);
                }else{
                    areaValueForFinalCalculation = new UnitOf.Area().fromSquareFeet(areaValueForFinalCalculation).toSquareYards();
                    areaUnitStr = getStringWithId(R.string.yd_sq_data);
                }
            }else if(dataDGSavingPrefs.getBooleanPrefValue(context,"measurementUnitFTSq") == true && dataDGSavingPrefs.getBooleanPrefValue(context,"measurementUnitAC") == true){

                // ft² is used from zero up to 43,560 ft².
                if(new UnitOf.Area().fromSquareFeet(areaValueForFinalCalculation).toAcres() < 1){
                    areaUnitStr = getStringWithId(R.string.ft_sq_data);
                }else{
                    areaValueForFinalCalculation = new UnitOf.Area().fromSquareFeet(areaValueForFinalCalculation).toAcres();
                    areaUnitStr = getStringWithId(R.string.ac);
                }
            }else if(dataDGSavingPrefs.getBooleanPrefValue(context,"measurementUnitFTSq") == true && dataDGSavingPrefs.getBooleanPrefValue(context,"measurementUnitMISq") == true){

                // ft² is used from zero up to 27,878,400 ft².
                if(new UnitOf.Area().fromSquareFeet(areaValueForFinalCalculation).toSquareMiles() < 1){
                    areaUnitStr = getStringWithId(R.string.ft_sq_data);
                }else{
                    areaValueForFinalCalculation = new UnitOf.Area().fromSquareFeet(areaValueForFinalCalculation).toSquareMiles();
                    areaUnitStr = getStringWithId(R.string.mi_sq_data);
                }
            }else if(dataDGSavingPrefs.getBooleanPrefValue(context,"measurementUnitYDSq") == true && dataDGSavingPrefs.getBooleanPrefValue(context,"measurementUnitAC") == true){

                // yd² is used from zero until the area reaches 1 acre.
                if(new UnitOf.Area().fromSquareFeet(areaValueForFinalCalculation).toAcres() < 1){
                    areaValueForFinalCalculation = new UnitOf.Area().fromSquareFeet(areaValueForFinalCalculation).toSquareYards();
                    areaUnitStr = getStringWithId(R.string.yd_sq_data);
                }else{
                    areaValueForFinalCalculation = new UnitOf.Area().fromSquareFeet(areaValueForFinalCalculation).toAcres();
                    areaUnitStr = getStringWithId(R.string.ac);
                }
            }else if(dataDGSavingPrefs.getBooleanPrefValue(context,"measurementUnitYDSq") == true && dataDGSavingPrefs.getBooleanPrefValue(context,"measurementUnitMISq") == true){

                // yd² is used from zero until the area reaches 1 mi².
                if(new UnitOf.Area().fromSquareFeet(areaValueForFinalCalculation).toSquareMiles() < 1){
                    areaValueForFinalCalculation = new UnitOf.Area().fromSquareFeet(areaValueForFinalCalculation).toSquareYards();
                    areaUnitStr = getStringWithId(R.string.yd_sq_data);
                }else{
                    areaValueForFinalCalculation = new UnitOf.Area().fromSquareFeet(areaValueForFinalCalculation).toSquareMiles();
                    areaUnitStr = getStringWithId(R.string.mi_sq_data);
                }
            }else if(dataDGSavingPrefs.getBooleanPrefValue(context,"measurementUnitAC") == true && dataDGSavingPrefs.getBooleanPrefValue(context,"measurementUnitMISq") == true){

                // Acres are used from zero until the area reaches 1 mi², so 1,000 ft² gives about
                // 0.023 acres.
                if(new UnitOf.Area().fromSquareFeet(areaValueForFinalCalculation).toSquareMiles() < 1){
                    areaValueForFinalCalculation = new UnitOf.Area().fromSquareFeet(areaValueForFinalCalculation).toAcres();
                    areaUnitStr = getStringWithId(R.string.ac);
                }else{
                    areaValueForFinalCalculation = new UnitOf.Area().fromSquareFeet(areaValueForFinalCalculation).toSquareMiles();
                    areaUnitStr = getStringWithId(R.string.mi_sq_data);
                }
            }else if(dataDGSavingPrefs.getBooleanPrefValue(context,"measurementUnitINSq") == true){
                // With a single unit enabled, every area is shown in that unit whatever its size.
                areaValueForFinalCalculation = new UnitOf.Area().fromSquareFeet(areaValueForFinalCalculation).toSquareInches();
                areaUnitStr = getStringWithId(R.string.in_sq_data);

            }else if(dataDGSavingPrefs.getBooleanPrefValue(context,"measurementUnitFTSq") == true){
                // The value is already in square feet from the conversion above, so only the label
                // is set.
                areaUnitStr = getStringWithId(R.string.ft_sq_data);

            }else if(dataDGSavingPrefs.getBooleanPrefValue(context,"measurementUnitYDSq") == true){
                areaValueForFinalCalculation = new UnitOf.Area().fromSquareFeet(areaValueForFinalCalculation).toSquareYards();
                areaUnitStr = getStringWithId(R.string.yd_sq_data);

            }else if(dataDGSavingPrefs.getBooleanPrefValue(context,"measurementUnitAC") == true){
                // For example, 100,000 ft² gives about 2.296 acres.
                areaValueForFinalCalculation = new UnitOf.Area().fromSquareFeet(areaValueForFinalCalculation).toAcres();
                areaUnitStr = getStringWithId(R.string.ac);

            }else if(dataDGSavingPrefs.getBooleanPrefValue(context,"measurementUnitMISq") == true){
                // Small areas can round to zero here. For example, 1,000 ft² is about 0.0000359
                // mi² and prints as "0 mi²".
                areaValueForFinalCalculation = new UnitOf.Area().fromSquareFeet(areaValueForFinalCalculation).toSquareMiles();
                areaUnitStr = getStringWithId(R.string.mi_sq_data);

            }
        }

        // The number is formatted by the shared English-locale formatter, so 2,500 m² with all
        // metric units on gives "25 a" and 1234.5678 ft² gives "1,234.568 ft²".
        finalAreaStr = areaPerimeterDGDF.format(areaValueForFinalCalculation)+" "+areaUnitStr;
        return finalAreaStr;
    }
}
