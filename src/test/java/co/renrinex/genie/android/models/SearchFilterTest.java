/*
 * Checks the search screens' FilterTags, built from tag JSON through Gson, and LocationFilter,
 * built directly. The tag test searches with mixed case and without diacritics and reads the
 * matches back by position. Matching cities come first, then types, then subtypes. The filter test
 * adds and removes ids and a name, compares the JSON arrays on the original and on a copy read
 * from a Parcel, then clears types and subtypes.
 */
package co.renrinex.genie.android.models;

import static org.junit.Assert.assertEquals;

import android.os.Parcel;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The search screens' filters: typed text narrowing the fetched tags, and the chosen tags sent as filter JSON. */
@RunWith(RobolectricTestRunner.class)
public class SearchFilterTest {

    @Test
    public void tagSearchIgnoresCaseAndDiacriticsAndMapsPositionsToCitiesTypesSubtypes() {
        // Gson's fromJson reads leniently by default, which is why unquoted keys and single-quoted
        // names parse.
        FilterTags tags = new Gson().fromJson("{cities:[{id:1,name:'Šipovo'},{id:2,name:'Kakanj'}],"
                + "types:[{id:1,name:'Kafane'},{id:2,name:'Smještaj'}],"
                + "subTypes:[{id:1,name:'Kafić'},{id:2,name:'Tvrđava'}]}", FilterTags.class);

        // "KA" matches Kakanj, Kafane and Kafić, but not Šipovo, Smještaj or Tvrđava. That gives 3
        // matches, one of each kind, at positions 0, 1 and 2 in city, type, subtype order.
        assertEquals(3, tags.search("KA"));
        assertEquals(3, tags.getSize());
        assertEquals(FilterTags.TYPE_CITY, tags.getItemViewType(0));
        assertEquals(FilterTags.TYPE_TYPE, tags.getItemViewType(1));
        assertEquals(FilterTags.TYPE_SUBTYPE, tags.getItemViewType(2));
        assertEquals("Kakanj", tags.getCity(0).getName());
        assertEquals("Kafane", tags.getType(1).getName());
        assertEquals("Kafić", tags.getSubType(2).getName());

        // each search starts again from all fetched tags, not from the previous result
        assertEquals(1, tags.search("tvrd"));
        // "tvrd" finding Tvrđava shows that đ is compared as d, not only that accents are dropped.
        assertEquals(FilterTags.TYPE_SUBTYPE, tags.getItemViewType(0));
        assertEquals("Tvrđava", tags.getSubType(0).getName());
        // "SMJEST" finding Smještaj shows that š is compared as s. The sole match is a type, so a
        // type now sits at position 0.
        assertEquals(1, tags.search("SMJEST"));
        assertEquals(FilterTags.TYPE_TYPE, tags.getItemViewType(0));
        assertEquals("Smještaj", tags.getType(0).getName());
    }

    @Test
    public void locationFilterSendsIdsAsNumbersAndSurvivesAParcel() {
        LocationFilter filter = new LocationFilter();
        // Ids are added as strings, yet the arrays below print them as numbers: [2], not ["2"].
        filter.addCity("2");
        filter.addType("1");
        filter.addType("3");
        // Removing "1" after adding "1" and "3" leaves only [3].
        filter.removeType("1");
        filter.addSubType("7");
        filter.addName("Čardak");

        // The parcel's read position must be rewound to 0 after writing, or createFromParcel would
        // start reading at the end.
        Parcel parcel = Parcel.obtain();
        filter.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        // Each check runs twice: once on the filter itself and once on its copy from the parcel.
        for (LocationFilter f : new LocationFilter[]{filter, LocationFilter.CREATOR.createFromParcel(parcel)}) {
            assertEquals("[2]", f.getFilterCities().toString());
            assertEquals("[3]", f.getFilterTypes().toString());
            assertEquals("[7]", f.getFilterSubTypes().toString());
            // Names stay strings, so they keep their JSON quotes and their diacritics.
            assertEquals("[\"Čardak\"]", f.getFilterNames().toString());
        }

        // Clearing types and subtypes must leave empty arrays, not remove the keys.
        filter.cleanTypes();
        filter.cleanSubTypes();
        assertEquals("[]", filter.getFilterTypes().toString());
        assertEquals("[]", filter.getFilterSubTypes().toString());
    }
}
