package helpers.GPSDGAltitudeCorrection;

/**
 * A point, in degrees, at which GeoidDG looks up the geoid height.
 */
public class CorrectionDGLocation {

    /**
     * Latitude must lie in -90..90 for the row lookup in GeoidDG. Longitude may be any value,
     * because it wraps.
     */
    final double latitude;
    final double longitude;

    public CorrectionDGLocation(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
