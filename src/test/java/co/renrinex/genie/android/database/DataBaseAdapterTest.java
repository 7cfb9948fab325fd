/*
 * Stores a list twice through the app's database adapter and reads it back. The check is that the
 * second store replaced the first instead of adding to it, and that every field survives the round
 * trip in list order. Banners and locations are covered by one test each.
 */
package co.renrinex.genie.android.database;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import co.renrinex.genie.android.models.ItemBanner;
import co.renrinex.genie.android.models.ItemLocation;

/** The home details kept for the news feed's banners and the locations tab's mini map: each store replaces the last. */
@RunWith(RobolectricTestRunner.class)
public class DataBaseAdapterTest {

    /**
     * Each test writes before it reads, so neither depends on rows the other one left.
     */
    private final DataBaseAdapter db = new DataBaseAdapter(RuntimeEnvironment.getApplication());

    @Test
    public void bannersAreReplacedAndReadBackWithAllFields() {
        // This banner, id "1", must be gone after the next store. If it were kept, the read below
        // would return three banners, not two.
        db.insertBannersList(new ArrayList<>(Arrays.asList(new ItemBanner("1", "Old", "", "https://img/1.jpg", "http://a"))));
        db.insertBannersList(new ArrayList<>(Arrays.asList(new ItemBanner("2", "Ljeto", "Popusti", "https://img/2.jpg", "http://b"),
                new ItemBanner("3", "", "", "https://img/3.jpg", "http://c"))));

        ArrayList<ItemBanner> banners = db.getBannersList();
        assertEquals(2, banners.size());
        ItemBanner banner = banners.get(0);
        // Comparing all five getters as one list shows every field side by side when one differs.
        assertEquals(Arrays.asList("2", "Ljeto", "Popusti", "https://img/2.jpg", "http://b"),
                Arrays.asList(banner.getId(), banner.getTitle(), banner.getLid(), banner.getImgUrl(), banner.getLink()));
        // Order follows the inserted list: "3" was stored second, so it is read back second.
        assertEquals("3", banners.get(1).getId());
    }

    @Test
    public void locationsAreReplacedAndReadBackWithTheirPlace() {
        // This row, id 9, must be gone after the next store, which leaves exactly one location.
        db.insertLocations(new ArrayList<>(Arrays.asList(new ItemLocation(9, "Old", "u", "t", 1, 1))));
        db.insertLocations(new ArrayList<>(Arrays.asList(new ItemLocation(6, "Tvrđava Jajce", "https://img/6.jpg", "Kultura", 44.343, 17.27))));

        ArrayList<ItemLocation> locations = db.getLocations();
        assertEquals(1, locations.size());
        ItemLocation location = locations.get(0);
        assertEquals(Arrays.asList(6L, "Tvrđava Jajce", "https://img/6.jpg", "Kultura"),
                Arrays.<Object>asList(location.getId(), location.getName(), location.getImgUrl(), location.getTypeName()));
        // The position is checked both through the plain latitude getter and through the LatLng
        // from getLocation. Delta 0 demands that the stored doubles come back exactly.
        assertEquals(44.343, location.getLatitude(), 0);
        assertEquals(17.27, location.getLocation().longitude, 0);
    }
}
