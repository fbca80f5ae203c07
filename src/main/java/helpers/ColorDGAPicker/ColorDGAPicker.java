/*
 * Keeps four channel bars, a preview swatch and a hex field in step, and hands the chosen colour
 * to a callback. Every bar change repaints the swatch from all four bars. The hex field is
 * rewritten only by a drag or by setColor. Text typed into the field is parsed on each edit and
 * moves the bars, and that move repaints the swatch. setCallback must be called before OK is
 * pressed, because the click handler calls the callback directly.
 */
package helpers.ColorDGAPicker;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.SeekBar;

import com.galrilix.field.area.measure.calculator.R;

/**
 * Dialog for choosing a color with alpha, red, green and blue bars or a hex code written as
 * RRGGBBAA (RRGGBB is read as opaque). OK hands the color to the callback; the callback is
 * expected to dismiss the dialog.
 */
public class ColorDGAPicker extends Dialog implements SeekBar.OnSeekBarChangeListener {

    /**
     * Kept only to look up the error message that is shown for a bad hex code.
     */
    private final Activity activity;
    private ColorDGAPickerCallback callback;

    private View colorView;
    private MaterialColorDGAPickerTextSeekBar alphaSeekBar, redSeekBar, greenSeekBar, blueSeekBar;
    private EditText hexCode;

    public ColorDGAPicker(Activity activity) {
        super(activity);
        this.activity = activity;

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The layout has to be set before the findViewById calls below, which search it.
        setContentView(R.layout.materialcolorpicker_dg_layout_color_picker);

        colorView = findViewById(R.id.colorView);
        alphaSeekBar = findViewById(R.id.alphaSeekBar);
        redSeekBar = findViewById(R.id.redSeekBar);
        greenSeekBar = findViewById(R.id.greenSeekBar);
        blueSeekBar = findViewById(R.id.blueSeekBar);
        hexCode = findViewById(R.id.hexCode);
        Button okColorButton = findViewById(R.id.okColorButton);

        alphaSeekBar.setOnSeekBarChangeListener(this);
        redSeekBar.setOnSeekBarChangeListener(this);
        greenSeekBar.setOnSeekBarChangeListener(this);
        blueSeekBar.setOnSeekBarChangeListener(this);

        hexCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit, including the text that writeDGAHexCode puts in, so a
                // half-typed code shows the error until it reaches six or eight digits.
                readDGAHexCode(s.toString());
            }
        });

        // The colour is read from the bars, not from the field, so an invalid code left in the
        // field still returns the last valid colour.
        okColorButton.setOnClickListener(view -> callback.onColorChosen(getDGAColor()));
    }

    public void setCallback(ColorDGAPickerCallback callback) {
        this.callback = callback;
    }

    /**
     * Each setProgress repaints the swatch through onProgressChanged without touching the field,
     * so the code is written only once, at the end.
     */
    public void setColor(int color) {
        alphaSeekBar.setProgress(Color.alpha(color));
        redSeekBar.setProgress(Color.red(color));
        greenSeekBar.setProgress(Color.green(color));
        blueSeekBar.setProgress(Color.blue(color));
        colorView.setBackgroundColor(color);
        writeDGAHexCode();
    }

    private int getDGAColor() {
        return Color.argb(alphaSeekBar.getProgress(), redSeekBar.getProgress(),
                greenSeekBar.getProgress(), blueSeekBar.getProgress());
    }

    private void writeDGAHexCode() {
        hexCode.setText(ColorDGAFormatHelper.formatDGAColorValues(redSeekBar.getProgress(),
                greenSeekBar.getProgress(), blueSeekBar.getProgress(), alphaSeekBar.getProgress()));
    }

    /**
     * A valid code moves the bars; anything else marks the field with an error and keeps the color.
     */
    private void readDGAHexCode(String code) {
        // Length is checked first: "FF00" or a nine-digit code fails before the regex is tried,
        // while "GG0000" passes the length check and fails the regex.
        if ((code.length() != 6 && code.length() != 8) || !code.matches("[0-9a-fA-F]+")) {
            hexCode.setError(activity.getString(R.string.materialcolorpicker__errHex));
            return;
        }
        // Example: "FF000080" gives red 255, green 0, blue 0 and alpha 128; "00FF00" gives green
        // 255 and alpha 255, which is opaque green.
        redSeekBar.setProgress(Integer.parseInt(code.substring(0, 2), 16));
        greenSeekBar.setProgress(Integer.parseInt(code.substring(2, 4), 16));
        blueSeekBar.setProgress(Integer.parseInt(code.substring(4, 6), 16));
        alphaSeekBar.setProgress(code.length() == 8 ? Integer.parseInt(code.substring(6, 8), 16) : 255);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        colorView.setBackgroundColor(getDGAColor());
        // Only a drag rewrites the code; changes made from the code itself leave the typed text.
        if (fromUser) {
            writeDGAHexCode();
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
