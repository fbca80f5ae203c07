/*
 * Formats integer color channels as uppercase hexadecimal with two digits per channel, in RGB or
 * RGBA order. Any channel outside 0–255 is replaced by 0 before formatting.
 */
package helpers.ColorDGAPicker;

public class ColorDGAFormatHelper {

    static String formatDGAColorValues(final int red, final int green, final int blue) {
        return String.format("%02X%02X%02X",
                assertColorDGAValueInRange(red),
                assertColorDGAValueInRange(green),
                assertColorDGAValueInRange(blue));
    }

    static String formatDGAColorValues(final int red, final int green, final int blue, final int alpha) {
        return String.format("%02X%02X%02X%02X",
                assertColorDGAValueInRange(red),
                assertColorDGAValueInRange(green),
                assertColorDGAValueInRange(blue),
                assertColorDGAValueInRange(alpha));
    }

    /**
     * Out-of-range input is not rejected but zeroed, so (300, 16, 255) formats as 0010FF.
     */
    static int assertColorDGAValueInRange(final int value) {
        if (value < 0 || value > 255) return 0;
        return value;
    }


}
