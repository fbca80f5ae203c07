/*
 * A unit converter screen in which a category spinner (area, length, speed or time) loads one unit
 * list into both the from and to spinners. Each edit of the value field parses the text as a
 * double and wraps it in a UnitOf value for the chosen from unit. It then reads that value back in
 * the chosen to unit and shows it in the result view. Changing either unit spinner re-sets the
 * field to its own text, which runs the same text-watcher path, so the result always reflects the
 * current field and spinner state. Unit spinner positions are mapped to UnitOf methods purely by
 * index, so each switch must follow the order of entries in the matching string array.
 */
package fragments;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.galrilix.field.area.measure.calculator.ParentDGActivity;
import com.galrilix.field.area.measure.calculator.R;
import com.digidemic.unitof.UnitOf;

import java.text.DecimalFormat;
import java.text.NumberFormat;

/**
 * The fragment is itself the TextWatcher for the value field and the click listener for the three
 * row layouts that wrap the spinners.
 */
public class UnitsConverterDGFragment extends ParentDGFragment implements TextWatcher, View.OnClickListener {
    /**
     * Bundle keys under which newInstance stores its two strings and onCreate reads them back.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private String mParam1;
    private String mParam2;
    Spinner spConverterDGType,spFromDGType,spDGToType;
    EditText etDGValue;
    ArrayAdapter<String> converterDGTypeAA,fromDGTypeAA,toDGTypeAA;
    TextView tvDGResult;
    RelativeLayout rlConverterDGType,rlFromDGType,rlToDGType;
    /**
     * Resource id of the unit string array for the current category, set by the category listener;
     * a position outside 0 to 3 leaves the previous id in place.
     */
    int selectedConverterUnitsArrayDGID;

    /**
     * Only the field for the current category is rebuilt on each text change; the matching
     * getDG...To method reads that same field right afterwards.
     */
    UnitOf.Area areaFromDGUnitOf;
    UnitOf.Length lengthDGFromUnitOf;
    UnitOf.Speed speedDGFromUnitOf;
    UnitOf.Time timeDGFromUnitOf;
    /**
     * Configured in onCreateView to at most 8 fraction digits without grouping separators, so
     * 1234567.123456789 is shown as 1234567.12345679 under the default half-even rounding; symbols
     * follow the default locale, so the decimal separator may be a comma.
     */
    NumberFormat decimalDGFormat = new DecimalFormat();

    /**
     * Packs both strings into the argument bundle so they survive fragment re-creation through the
     * framework's no-argument constructor.
     */
    public static UnitsConverterDGFragment newInstance(String param1, String param2) {
        UnitsConverterDGFragment fragment = new UnitsConverterDGFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    public UnitsConverterDGFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are absent when the fragment is built with the plain constructor instead of
        // newInstance, so the fields stay null then.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        returnView=inflater.inflate(R.layout.fragment_units_dg_converter, container, false);
        // The views are looked up on the inflated returnView, which the fragment also returns, so
        // these ids must exist in that layout.
        spConverterDGType =(Spinner)returnView.findViewById(R.id.spConverterType);
        spFromDGType =(Spinner)returnView.findViewById(R.id.spFromType);
        spDGToType =(Spinner)returnView.findViewById(R.id.spToType);

        etDGValue =(EditText)returnView.findViewById(R.id.etValue);

        tvDGResult =(TextView)returnView.findViewById(R.id.tvResult);

        rlConverterDGType=(RelativeLayout)returnView.findViewById(R.id.rlConverterType);
        rlFromDGType=(RelativeLayout)returnView.findViewById(R.id.rlFromType);
        rlToDGType=(RelativeLayout)returnView.findViewById(R.id.rlToType);

        // Set before any listener can fire, so the first formatted result already uses these
        // rules.
        decimalDGFormat.setMaximumFractionDigits(8);
        decimalDGFormat.setGroupingUsed(false);

        // Positions 0 to 3 of this category list are the indexes switched on by the category
        // listener and by afterTextChanged, so the convertersTypes order must stay area, length,
        // speed, time.
        converterDGTypeAA=parentActivity.getMultiLineSpinnerArrayAdapter(getResources().getStringArray(R.array.convertersTypes));
        converterDGTypeAA.setDropDownViewResource(R.layout.lv_custom_spinner_drop_down);
        spConverterDGType.setAdapter(converterDGTypeAA);

        // Taps anywhere on a row are routed to onClick, which opens the matching spinner.
        rlConverterDGType.setOnClickListener(this);
        rlFromDGType.setOnClickListener(this);
        rlToDGType.setOnClickListener(this);

        // Rebuilds both unit spinners whenever the category changes; the new adapters replace the
        // old unit lists, so the earlier unit selections do not carry over.
        spConverterDGType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Maps the category position to the unit array used by both unit spinners; for
                // example, position 2 selects the speed array, whose five entries match cases 0 to
                // 4 in the speed switches.
                switch (position){
                    case 0:
                        selectedConverterUnitsArrayDGID=R.array.areaUnitConverterParams;
                        break;
                    case 1:
                        selectedConverterUnitsArrayDGID=R.array.lengthUnitConverterParams;
                        break;
                    case 2:
                        selectedConverterUnitsArrayDGID=R.array.speedUnitConverterParams;
                        break;
                    case 3:
                        selectedConverterUnitsArrayDGID=R.array.timeUnitConverterParams;
                        break;
                }
                // Two adapters are built over the same array, giving the from and to lists the
                // same entries and indexes, which the from factories and the to getters both rely
                // on.
                fromDGTypeAA=parentActivity.getMultiLineSpinnerArrayAdapter(getResources().getStringArray(selectedConverterUnitsArrayDGID));
                toDGTypeAA=parentActivity.getMultiLineSpinnerArrayAdapter(getResources().getStringArray(selectedConverterUnitsArrayDGID));

                fromDGTypeAA.setDropDownViewResource(R.layout.lv_custom_spinner_drop_down);
                toDGTypeAA.setDropDownViewResource(R.layout.lv_custom_spinner_drop_down);

                spFromDGType.setAdapter(fromDGTypeAA);
                spDGToType.setAdapter(toDGTypeAA);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        spFromDGType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Setting the field to its current text fires afterTextChanged, so picking a new
                // from unit recomputes the result without any edit by the user.
                etDGValue.setText(etDGValue.getText().toString());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        spDGToType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Same self-assignment as the from spinner, so a new target unit also triggers a
                // recomputation.
                etDGValue.setText(etDGValue.getText().toString());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // The fragment registers as watcher only after the spinners have adapters and listeners,
        // because afterTextChanged reads their selections.
        etDGValue.addTextChangedListener(this);
        etDGValue.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The Done key hides the keyboard and consumes the event; any other action returns
                // false so the default editor handling still runs.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    ParentDGActivity.hideDGKeyboard(parentActivity,false,null);
                    return true;
                }
                return false;
            }
        });

        return returnView;
    }

    /**
     * Left empty, since all recomputation happens in afterTextChanged once the text is final.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * Reads the whole field rather than the given Editable. It picks a UnitOf factory by category
     * and from position, then asks the matching getDG...To method for the target unit and formats
     * the result. As a worked case, category 1 (length), from 0 (kilometers), text "2", to 1
     * (meters) gives 2000.0, shown as "2000".
     */
    @Override
    public void afterTextChanged(Editable s) {
        // Empty text, a lone "-" or "." and other unparsable input make Double.parseDouble throw
        // NumberFormatException, which lands in the catch below.
        try{
            String etDGVal=etDGValue.getText().toString();
            // Stays 0.0, so "0" is shown, when the category position matches none of the four
            // cases.
            double resultDGValue=0.0d;
            switch (spConverterDGType.getSelectedItemPosition()){
                case 0:
                    // From-spinner index to area factory, in the order of the area unit array:
                    // km², m², mi², yd², ft², in², hectares, acres.
                    switch (spFromDGType.getSelectedItemPosition()){
                        case 0:
                            areaFromDGUnitOf=new UnitOf.Area().fromSquareKilometers(Double.parseDouble(etDGVal));
                            break;
                        case 1:
                            areaFromDGUnitOf=new UnitOf.Area().fromSquareMeters(Double.parseDouble(etDGVal));
                            break;
                        case 2:
                            areaFromDGUnitOf=new UnitOf.Area().fromSquareMiles(Double.parseDouble(etDGVal));
                            break;
                        case 3:
                            areaFromDGUnitOf=new UnitOf.Area().fromSquareYards(Double.parseDouble(etDGVal));
                            break;
                        case 4:
                            areaFromDGUnitOf=new UnitOf.Area().fromSquareFeet(Double.parseDouble(etDGVal));
                            break;
                        case 5:
                            areaFromDGUnitOf=new UnitOf.Area().fromSquareInches(Double.parseDouble(etDGVal));
                            break;
                        case 6:
                            areaFromDGUnitOf=new UnitOf.Area().fromHectares(Double.parseDouble(etDGVal));
                            break;
                        case 7:
                            areaFromDGUnitOf=new UnitOf.Area().fromAcres(Double.parseDouble(etDGVal));
                            break;
                    }
                    // Must run after the inner switch, because getDGAreaTo reads the
                    // areaFromDGUnitOf field that was just assigned. If no case matched, a
                    // previous value or null is read instead, and null ends in the catch.
                    resultDGValue=getDGAreaTo();
                    break;
                case 1:
                    // Length has eleven units, 0 to 10, from kilometers down to nanometers, then
                    // imperial units and international nautical miles.
                    switch (spFromDGType.getSelectedItemPosition()){
                        case 0:
                            lengthDGFromUnitOf=new UnitOf.Length().fromKilometers(Double.parseDouble(etDGVal));
                            break;
                        case 1:
                            lengthDGFromUnitOf=new UnitOf.Length().fromMeters(Double.parseDouble(etDGVal));
                            break;
                        case 2:
                            lengthDGFromUnitOf=new UnitOf.Length().fromCentimeters(Double.parseDouble(etDGVal));
                            break;
                        case 3:
                            lengthDGFromUnitOf=new UnitOf.Length().fromMillimeters(Double.parseDouble(etDGVal));
                            break;
                        case 4:
                            lengthDGFromUnitOf=new UnitOf.Length().fromMicrometers(Double.parseDouble(etDGVal));
                            break;
                        case 5:
                            lengthDGFromUnitOf=new UnitOf.Length().fromNanometers(Double.parseDouble(etDGVal));
                            break;
                        case 6:
                            lengthDGFromUnitOf=new UnitOf.Length().fromMiles(Double.parseDouble(etDGVal));
                            break;
                        case 7:
                            lengthDGFromUnitOf=new UnitOf.Length().fromYards(Double.parseDouble(etDGVal));
                            break;
                        case 8:
                            lengthDGFromUnitOf=new UnitOf.Length().fromFeet(Double.parseDouble(etDGVal));
                            break;
                        case 9:
                            lengthDGFromUnitOf=new UnitOf.Length().fromInches(Double.parseDouble(etDGVal));
                            break;
                        case 10:
                            lengthDGFromUnitOf=new UnitOf.Length().fromNauticalMilesInternational(Double.parseDouble(etDGVal));
                            break;
                    }
                    resultDGValue=getDGLengthTo();
                    break;
                case 2:
                    // Speed has five units, 0 to 4; the to getter uses the same order.
                    switch (spFromDGType.getSelectedItemPosition()) {
                        case 0:
                            speedDGFromUnitOf=new UnitOf.Speed().fromMilesPerHour(Double.parseDouble(etDGVal));
                            break;
                        case 1:
                            speedDGFromUnitOf=new UnitOf.Speed().fromFeetPerSecond(Double.parseDouble(etDGVal));
                            break;
                        case 2:
                            speedDGFromUnitOf=new UnitOf.Speed().fromMetersPerSecond(Double.parseDouble(etDGVal));
                            break;
                        case 3:
                            speedDGFromUnitOf = new UnitOf.Speed().fromKilometersPerHour(Double.parseDouble(etDGVal));
                            break;
                        case 4:
                            speedDGFromUnitOf=new UnitOf.Speed().fromKnots(Double.parseDouble(etDGVal));
                            break;
                    }
                    resultDGValue=getDGSpeedTo();
                    break;
                case 3:
                    // Time has twelve units, 0 to 11, from nanoseconds up to centuries.
                    switch (spFromDGType.getSelectedItemPosition()) {
                        case 0:
                            timeDGFromUnitOf=new UnitOf.Time().fromNanoseconds(Double.parseDouble(etDGVal));
                            break;
                        case 1:
                            timeDGFromUnitOf=new UnitOf.Time().fromMicroseconds(Double.parseDouble(etDGVal));
                            break;
                        case 2:
                            timeDGFromUnitOf=new UnitOf.Time().fromMilliseconds(Double.parseDouble(etDGVal));
                            break;
                        case 3:
                            timeDGFromUnitOf=new UnitOf.Time().fromSeconds(Double.parseDouble(etDGVal));
                            break;
                        case 4:
                            timeDGFromUnitOf=new UnitOf.Time().fromMinutes(Double.parseDouble(etDGVal));
                            break;
                        case 5:
                            timeDGFromUnitOf=new UnitOf.Time().fromHours(Double.parseDouble(etDGVal));
                            break;
                        case 6:
                            timeDGFromUnitOf=new UnitOf.Time().fromDays(Double.parseDouble(etDGVal));
                            break;
                        case 7:
                            timeDGFromUnitOf=new UnitOf.Time().fromWeeks(Double.parseDouble(etDGVal));
                            break;
                        case 8:
                            timeDGFromUnitOf=new UnitOf.Time().fromMonths(Double.parseDouble(etDGVal));
                            break;
                        case 9:
                            timeDGFromUnitOf=new UnitOf.Time().fromYears(Double.parseDouble(etDGVal));
                            break;
                        case 10:
                            timeDGFromUnitOf=new UnitOf.Time().fromDecades(Double.parseDouble(etDGVal));
                            break;
                        case 11:
                            timeDGFromUnitOf=new UnitOf.Time().fromCenturies(Double.parseDouble(etDGVal));
                            break;
                    }
                    resultDGValue=getDGTimeTo();
                    break;
            }
            // Formatting uses decimalDGFormat, so large or tiny values appear in plain digits,
            // never in exponent form, and are cut to 8 fraction digits.
            tvDGResult.setText(decimalDGFormat.format(resultDGValue));
        }catch(Exception e){
            e.printStackTrace();
            tvDGResult.setText("0.00");
        }
    }

    /**
     * Reads the to-spinner position and converts the stored area value. Any position without a
     * case, such as -1 when nothing is selected, returns 0.
     */
    private double getDGAreaTo(){
        switch (spDGToType.getSelectedItemPosition()) {
            case 0:
                return areaFromDGUnitOf.toSquareKilometers();
            case 1:
                return areaFromDGUnitOf.toSquareMeters();
            case 2:
                return areaFromDGUnitOf.toSquareMiles();
            case 3:
                return areaFromDGUnitOf.toSquareYards();
            case 4:
                return areaFromDGUnitOf.toSquareFeet();
            case 5:
                return areaFromDGUnitOf.toSquareInches();
            case 6:
                return areaFromDGUnitOf.toHectares();
            case 7:
                return areaFromDGUnitOf.toAcres();
            default:
                return 0;
        }
    }

    /**
     * Length counterpart of getDGAreaTo, with indexes 0 to 10 matching the from switch; unmatched
     * positions give 0.
     */
    private double getDGLengthTo(){
        switch (spDGToType.getSelectedItemPosition()){
            case 0:
                return lengthDGFromUnitOf.toKilometers();
            case 1:
                return lengthDGFromUnitOf.toMeters();
            case 2:
                return lengthDGFromUnitOf.toCentimeters();
            case 3:
                return lengthDGFromUnitOf.toMillimeters();
            case 4:
                return lengthDGFromUnitOf.toMicrometers();
            case 5:
                return lengthDGFromUnitOf.toNanometers();
            case 6:
                return lengthDGFromUnitOf.toMiles();
            case 7:
                return lengthDGFromUnitOf.toYards();
            case 8:
                return lengthDGFromUnitOf.toFeet();
            case 9:
                return lengthDGFromUnitOf.toInches();
            case 10:
                return lengthDGFromUnitOf.toNauticalMilesInternational();
            default:
                return 0;
        }
    }

    /**
     * Speed counterpart, with indexes 0 to 4 in the same order as the from switch; unmatched
     * positions give 0.
     */
    private double getDGSpeedTo(){
        switch (spDGToType.getSelectedItemPosition()){
            case 0:
                return speedDGFromUnitOf.toMilesPerHour();
            case 1:
                return speedDGFromUnitOf.toFeetPerSecond();
            case 2:
                return speedDGFromUnitOf.toMetersPerSecond();
            case 3:
                return speedDGFromUnitOf.toKilometersPerHour();
            case 4:
                return speedDGFromUnitOf.toKnots();
            default:
                return 0;
        }
    }

    /**
     * Time counterpart, with indexes 0 to 11 from nanoseconds to centuries; unmatched positions
     * give 0.
     */
    private double getDGTimeTo(){
        switch (spDGToType.getSelectedItemPosition()){
            case 0:
                return timeDGFromUnitOf.toNanoseconds();
            case 1:
                return timeDGFromUnitOf.toMicroseconds();
            case 2:
                return timeDGFromUnitOf.toMilliseconds();
            case 3:
                return timeDGFromUnitOf.toSeconds();
            case 4:
                return timeDGFromUnitOf.toMinutes();
            case 5:
                return timeDGFromUnitOf.toHours();
            case 6:
                return timeDGFromUnitOf.toDays();
            case 7:
                return timeDGFromUnitOf.toWeeks();
            case 8:
                return timeDGFromUnitOf.toMonths();
            case 9:
                return timeDGFromUnitOf.toYears();
            case 10:
                return timeDGFromUnitOf.toDecades();
            case 11:
                return timeDGFromUnitOf.toCenturies();
            default:
                return 0;
        }
    }

    @Override
    public void onClick(View v) {
        // Each row layout opens its own spinner's dropdown, so the whole row acts as the spinner's
        // touch target; clicks from any other view are ignored.
        switch (v.getId()){
            case R.id.rlConverterType:
                spConverterDGType.performClick();
                break;
            case R.id.rlFromType:
                spFromDGType.performClick();
                break;
            case R.id.rlToType:
                spDGToType.performClick();
                break;
        }
    }
}
