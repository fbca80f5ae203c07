/*
 * Stand-in for the UnitOf conversion library (com.digidemic.unitof; not served): just the Area,
 * Length, Speed and Time conversions the app calls, same fluent use
 * (new UnitOf.Length().fromMeters(x).toFeet()). Each kind keeps its value in the SI unit and
 * converts with exact definitions (international yard and pound agreement: 1 ft = 0.3048 m;
 * 1 nautical mile = 1852 m; 1 acre = 4046.8564224 m^2); a year is the mean Gregorian year of
 * 365.2425 days and a month a twelfth of it.
 */
package com.digidemic.unitof;

/**
 * Each nested kind holds one mutable SI value. A from call stores the value times its unit's
 * factor, in metres, square metres, metres per second or seconds, overwriting any earlier value,
 * and returns the same instance. Each to call divides that stored value by its own unit's factor,
 * so a to call before any from call gives 0. For example, fromFeet(10) stores 3.048 m; toInches
 * then gives 3.048 / 0.0254 = 120 and toYards gives 3.048 / 0.9144 ≈ 3.333. A knot is 1852 / 3600
 * ≈ 0.5144 m/s.
 */
public class UnitOf {

    public static class Area {

        private static final double SQUARE_KILOMETER = 1e6;
        private static final double SQUARE_METER = 1;
        private static final double SQUARE_CENTIMETER = 1e-4;
        private static final double SQUARE_MILE = 1609.344 * 1609.344;
        private static final double SQUARE_YARD = 0.9144 * 0.9144;
        private static final double SQUARE_FOOT = 0.3048 * 0.3048;
        private static final double SQUARE_INCH = 0.0254 * 0.0254;
        private static final double HECTARE = 10000;
        private static final double ARE = 100;
        private static final double ACRE = 4046.8564224;

        private double squareMeters;

        private Area from(double value, double factor) {
            squareMeters = value * factor;
            return this;
        }

        public Area fromSquareKilometers(double value) { return from(value, SQUARE_KILOMETER); }
        public Area fromSquareMeters(double value) { return from(value, SQUARE_METER); }
        public Area fromSquareMiles(double value) { return from(value, SQUARE_MILE); }
        public Area fromSquareYards(double value) { return from(value, SQUARE_YARD); }
        public Area fromSquareFeet(double value) { return from(value, SQUARE_FOOT); }
        public Area fromSquareInches(double value) { return from(value, SQUARE_INCH); }
        public Area fromHectares(double value) { return from(value, HECTARE); }
        public Area fromAcres(double value) { return from(value, ACRE); }

        public double toSquareKilometers() { return squareMeters / SQUARE_KILOMETER; }
        public double toSquareMeters() { return squareMeters / SQUARE_METER; }
        public double toSquareCentimeters() { return squareMeters / SQUARE_CENTIMETER; }
        public double toSquareMiles() { return squareMeters / SQUARE_MILE; }
        public double toSquareYards() { return squareMeters / SQUARE_YARD; }
        public double toSquareFeet() { return squareMeters / SQUARE_FOOT; }
        public double toSquareInches() { return squareMeters / SQUARE_INCH; }
        public double toHectares() { return squareMeters / HECTARE; }
        public double toAres() { return squareMeters / ARE; }
        public double toAcres() { return squareMeters / ACRE; }
    }

    public static class Length {

        private static final double KILOMETER = 1000;
        private static final double METER = 1;
        private static final double CENTIMETER = 0.01;
        private static final double MILLIMETER = 0.001;
        private static final double MICROMETER = 1e-6;
        private static final double NANOMETER = 1e-9;
        private static final double MILE = 1609.344;
        private static final double YARD = 0.9144;
        private static final double FOOT = 0.3048;
        private static final double INCH = 0.0254;
        private static final double NAUTICAL_MILE_INTERNATIONAL = 1852;

        private double meters;

        private Length from(double value, double factor) {
            meters = value * factor;
            return this;
        }

        public Length fromKilometers(double value) { return from(value, KILOMETER); }
        public Length fromMeters(double value) { return from(value, METER); }
        public Length fromCentimeters(double value) { return from(value, CENTIMETER); }
        public Length fromMillimeters(double value) { return from(value, MILLIMETER); }
        public Length fromMicrometers(double value) { return from(value, MICROMETER); }
        public Length fromNanometers(double value) { return from(value, NANOMETER); }
        public Length fromMiles(double value) { return from(value, MILE); }
        public Length fromYards(double value) { return from(value, YARD); }
        public Length fromFeet(double value) { return from(value, FOOT); }
        public Length fromInches(double value) { return from(value, INCH); }
        public Length fromNauticalMilesInternational(double value) { return from(value, NAUTICAL_MILE_INTERNATIONAL); }

        public double toKilometers() { return meters / KILOMETER; }
        public double toMeters() { return meters / METER; }
        public double toCentimeters() { return meters / CENTIMETER; }
        public double toMillimeters() { return meters / MILLIMETER; }
        public double toMicrometers() { return meters / MICROMETER; }
        public double toNanometers() { return meters / NANOMETER; }
        public double toMiles() { return meters / MILE; }
        public double toYards() { return meters / YARD; }
        public double toFeet() { return meters / FOOT; }
        public double toInches() { return meters / INCH; }
        public double toNauticalMilesInternational() { return meters / NAUTICAL_MILE_INTERNATIONAL; }
    }

    public static class Speed {

        private static final double MILE_PER_HOUR = 1609.344 / 3600;
        private static final double FOOT_PER_SECOND = 0.3048;
        private static final double METER_PER_SECOND = 1;
        private static final double KILOMETER_PER_HOUR = 1000.0 / 3600;
        private static final double KNOT = 1852.0 / 3600;

        private double metersPerSecond;

        private Speed from(double value, double factor) {
            metersPerSecond = value * factor;
            return this;
        }

        public Speed fromMilesPerHour(double value) { return from(value, MILE_PER_HOUR); }
        public Speed fromFeetPerSecond(double value) { return from(value, FOOT_PER_SECOND); }
        public Speed fromMetersPerSecond(double value) { return from(value, METER_PER_SECOND); }
        public Speed fromKilometersPerHour(double value) { return from(value, KILOMETER_PER_HOUR); }
        public Speed fromKnots(double value) { return from(value, KNOT); }

        public double toMilesPerHour() { return metersPerSecond / MILE_PER_HOUR; }
        public double toFeetPerSecond() { return metersPerSecond / FOOT_PER_SECOND; }
        public double toMetersPerSecond() { return metersPerSecond / METER_PER_SECOND; }
        public double toKilometersPerHour() { return metersPerSecond / KILOMETER_PER_HOUR; }
        public double toKnots() { return metersPerSecond / KNOT; }
    }

    public static class Time {

        private static final double NANOSECOND = 1e-9;
        private static final double MICROSECOND = 1e-6;
        private static final double MILLISECOND = 1e-3;
        private static final double SECOND = 1;
        private static final double MINUTE = 60;
        private static final double HOUR = 3600;
        private static final double DAY = 86400;
        private static final double WEEK = 7 * DAY;
        private static final double YEAR = 365.2425 * DAY;
        private static final double MONTH = YEAR / 12;
        private static final double DECADE = 10 * YEAR;
        private static final double CENTURY = 100 * YEAR;

        private double seconds;

        private Time from(double value, double factor) {
            seconds = value * factor;
            return this;
        }

        public Time fromNanoseconds(double value) { return from(value, NANOSECOND); }
        public Time fromMicroseconds(double value) { return from(value, MICROSECOND); }
        public Time fromMilliseconds(double value) { return from(value, MILLISECOND); }
        public Time fromSeconds(double value) { return from(value, SECOND); }
        public Time fromMinutes(double value) { return from(value, MINUTE); }
        public Time fromHours(double value) { return from(value, HOUR); }
        public Time fromDays(double value) { return from(value, DAY); }
        public Time fromWeeks(double value) { return from(value, WEEK); }
        public Time fromMonths(double value) { return from(value, MONTH); }
        public Time fromYears(double value) { return from(value, YEAR); }
        public Time fromDecades(double value) { return from(value, DECADE); }
        public Time fromCenturies(double value) { return from(value, CENTURY); }

        public double toNanoseconds() { return seconds / NANOSECOND; }
        public double toMicroseconds() { return seconds / MICROSECOND; }
        public double toMilliseconds() { return seconds / MILLISECOND; }
        public double toSeconds() { return seconds / SECOND; }
        public double toMinutes() { return seconds / MINUTE; }
        public double toHours() { return seconds / HOUR; }
        public double toDays() { return seconds / DAY; }
        public double toWeeks() { return seconds / WEEK; }
        public double toMonths() { return seconds / MONTH; }
        public double toYears() { return seconds / YEAR; }
        public double toDecades() { return seconds / DECADE; }
        public double toCenturies() { return seconds / CENTURY; }
    }
}
