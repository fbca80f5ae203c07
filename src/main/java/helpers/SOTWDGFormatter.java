/*
 * Turns a heading in degrees into text made of the whole degrees, a degree sign and the nearest of
 * eight compass-point names. The localized names are loaded once into a static array on first
 * construction and shared by all later instances. sidesDG holds the matching angles, with 360
 * mapped to north again so headings near 360 wrap to north.
 */
package helpers;

import android.content.Context;

import com.galrilix.field.area.measure.calculator.R;

public class SOTWDGFormatter {
    /**
     * Must stay sorted and aligned index by index with namesDG.
     */
    private static final int[] sidesDG = new int[]{0, 45, 90, 135, 180, 225, 270, 315, 360};
    private static String[] namesDG = null;

    public SOTWDGFormatter(Context context) {
        initLocalizedNames(context);
    }

    public String formatDG(float valueDG) {
        // Fractions are cut off before lookup and display, so 22.9 is treated and shown as 22.
        int valueIndex = findClosestDGIndex((int) valueDG);
        return ((int) valueDG) + "\u00b0 " + namesDG[valueIndex];
    }

    private void initLocalizedNames(Context context) {

        if (namesDG == null) {
            namesDG = new String[]{
                    context.getString(R.string.sotw_north),
                    context.getString(R.string.sotw_northeast),
                    context.getString(R.string.sotw_east),
                    context.getString(R.string.sotw_southeast),
                    context.getString(R.string.sotw_south),
                    context.getString(R.string.sotw_southwest),
                    context.getString(R.string.sotw_west),
                    context.getString(R.string.sotw_northwest),
                    context.getString(R.string.sotw_north)
            };
        }
    }

    /**
     * Binary search that stops as soon as the value lies between two neighbouring angles and
     * returns the nearer one. For 100, the middle value 180 is above it, then 90 ≤ 100 < 135, so
     * getDGClosest picks index 2, east. Values past either end fall through to the last
     * middleIndex: -10 gives 0, and 360 or 400 give 8, north.
     */
    private static int findClosestDGIndex(int value) {
        int size = sidesDG.length;
        int middleIndex = 0;
        int startIndex = 0;
        int endIndex = size;

        while (startIndex < endIndex) {
            middleIndex = (startIndex + endIndex) / 2;
            if (value < sidesDG[middleIndex]) {
                if ((middleIndex > 0) && (value > sidesDG[middleIndex - 1])) {
                    return getDGClosest(middleIndex - 1, middleIndex, value);
                }
                endIndex = middleIndex;
            } else {
                if ((middleIndex < sidesDG.length - 1) && (value < sidesDG[middleIndex + 1])) {
                    return getDGClosest(middleIndex, middleIndex + 1, value);
                }
                startIndex = middleIndex + 1;
            }
        }

        return middleIndex;
    }

    /**
     * Picks index2 when the value is at least as close to it. For 23: 23 − 0 = 23 ≥ 45 − 23 = 22,
     * giving northeast. For 22, the result is north.
     */
    private static int getDGClosest(int index1, int index2, int currentValue) {
        return (currentValue - sidesDG[index1] >= sidesDG[index2] - currentValue) ?
                index2 : index1;
    }


}
