/*
 * Receives a chosen color as a single int value.
 */
package helpers.ColorDGAPicker;

public interface ColorDGAPickerCallback {
    void onColorChosen(final int color);
}
