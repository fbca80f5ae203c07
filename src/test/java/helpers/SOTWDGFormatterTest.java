/*
 * Checks, under Robolectric so the app's string resources load, that formatDG prints a heading as
 * whole degrees, a degree sign and the localized name of its compass point; expected labels come
 * from resources, not literals.
 */
package helpers;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SOTWDGFormatterTest {

    @Test
    public void headingsNameTheNearestOfEightPoints() {
        SOTWDGFormatter formatter = new SOTWDGFormatter(RuntimeEnvironment.getApplication());
        String north = RuntimeEnvironment.getApplication().getString(com.galrilix.field.area.measure.calculator.R.string.sotw_north);
        assertEquals("0\u00b0 " + north, formatter.formatDG(0f));
        // 22.9 prints as 22 with the fraction dropped and stays north, while 23 below is already
        // northeast.
        assertEquals("22\u00b0 " + north, formatter.formatDG(22.9f));
        assertEquals("338\u00b0 " + north, formatter.formatDG(338f));
        String northEast = RuntimeEnvironment.getApplication().getString(com.galrilix.field.area.measure.calculator.R.string.sotw_northeast);
        assertEquals("23\u00b0 " + northEast, formatter.formatDG(23f));
        assertEquals("45\u00b0 " + northEast, formatter.formatDG(45f));
        String northWest = RuntimeEnvironment.getApplication().getString(com.galrilix.field.area.measure.calculator.R.string.sotw_northwest);
        // 337 is still northwest but 338 is north, so north spans 338 through 22 across 360.
        assertEquals("337\u00b0 " + northWest, formatter.formatDG(337f));
        String south = RuntimeEnvironment.getApplication().getString(com.galrilix.field.area.measure.calculator.R.string.sotw_south);
        assertEquals("180\u00b0 " + south, formatter.formatDG(180f));
    }
}
