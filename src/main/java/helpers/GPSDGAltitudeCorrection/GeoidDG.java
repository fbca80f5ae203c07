package helpers.GPSDGAltitudeCorrection;

import android.content.Context;

import com.galrilix.field.area.measure.calculator.R;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.IOException;

/**
 * EGM96 geoid heights, the height of the geoid above the WGS84 ellipsoid. res/raw/egm96_delta
 * holds a 1 degree grid: 181 rows from 90 S to 90 N, each of 360 columns from 180 W eastward,
 * as big-endian 16-bit integers in centimetres.
 */
public class GeoidDG {

    private static final int ROWS_DG = 181;
    private static final int COLS_DG = 360;

    private static short[] heightsDG;

    /**
     * Reads the grid on the first call only; later calls return at once.
     */
    public static void init(Context context) {
        // The grid is kept for the life of the process. A failed read leaves it null, so the next
        // call tries again.
        if (heightsDG != null) return;
        short[] heights = new short[ROWS_DG * COLS_DG];
        try (DataInputStream in = new DataInputStream(new BufferedInputStream(
                context.getResources().openRawResource(R.raw.egm96_delta)))) {
            for (int i = 0; i < heights.length; i++) {
                heights[i] = in.readShort();
            }
        } catch (IOException e) {
            e.printStackTrace();
            // The partly filled array is dropped, so the stored grid is either complete or absent.
            return;
        }
        heightsDG = heights;
    }

    /**
     * Geoid height in metres at the location, bilinear between the four surrounding grid points.
     * Longitude wraps around, so 180 E and 180 W give the same height.
     */
    public static double getOffset(CorrectionDGLocation location) {
        double y = location.latitude + 90;
        // The double modulo keeps x in [0, 360) for negative input too. For example, longitude
        // -200 gives -20 % 360 = -20, then 340 (160 E). Longitude 190 gives 10.
        double x = ((location.longitude + 180) % 360 + 360) % 360;
        // The row is clamped so row + 1 stays at most 180. At latitude 90, y = 180, row = 179 and
        // fy = 1, so only the northernmost row counts.
        int row = Math.min((int) Math.floor(y), ROWS_DG - 2);
        int col = (int) Math.floor(x);
        double fy = y - row;
        double fx = x - col;
        // Column 359 pairs with column 0 across the 180 degree line.
        int nextCol = (col + 1) % COLS_DG;

        double south = heightAt(row, col) * (1 - fx) + heightAt(row, nextCol) * fx;
        double north = heightAt(row + 1, col) * (1 - fx) + heightAt(row + 1, nextCol) * fx;
        // Stored values are centimetres, so dividing by 100 gives metres. For example, 4550
        // becomes 45.5 m.
        return (south * (1 - fy) + north * fy) / 100.0;
    }

    private static int heightAt(int row, int col) {
        return heightsDG[row * COLS_DG + col];
    }
}
