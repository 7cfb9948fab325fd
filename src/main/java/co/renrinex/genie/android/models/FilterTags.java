/*
 * Holds cities, types and subtypes as one flat list, in that order, for position-based display,
 * and filters them by text. The first search copies the full lists into backups. Each later search
 * rebuilds the visible lists from those backups, so results do not narrow one search after
 * another. The position getters turn a flat index into an index in the right list.
 */
package co.renrinex.genie.android.models;

import android.base.library.utils.AppUtils;

import java.util.ArrayList;

public class FilterTags {
    public static final int TYPE_CITY = 1;
    public static final int TYPE_TYPE = 2;
    public static final int TYPE_SUBTYPE = 3;

    private ArrayList<ItemCity> cities = new ArrayList<>();
    private ArrayList<ItemType> types = new ArrayList<>();
    private ArrayList<ItemSubtype> subTypes = new ArrayList<>();

    /**
     * These stay null until the first search and afterwards act as the full data set, so items
     * added to the visible lists after that are lost on the next search.
     */
    private ArrayList<ItemCity> backupCities;
    private ArrayList<ItemType> backupTypes;
    private ArrayList<ItemSubtype> backupSubTypes;

    public int search(String searchText) {
        int numOfResults = 0;
        if (backupCities == null) {
            backupCities = new ArrayList<>();
            backupTypes = new ArrayList<>();
            backupSubTypes = new ArrayList<>();
            backupCities.addAll(cities);
            backupTypes.addAll(types);
            backupSubTypes.addAll(subTypes);
        }

        // The query and each name go through the same cleanup before the substring test.
        String cleanEnglishText = AppUtils.getCleanEnglishText(searchText);
        cities.clear();
        types.clear();
        subTypes.clear();

        for (ItemCity city : backupCities) {
            if (AppUtils.getCleanEnglishText(city.getName()).contains(cleanEnglishText)) {
                numOfResults++;
                cities.add(city);
            }
        }
        for (ItemType type : backupTypes) {
            if (AppUtils.getCleanEnglishText(type.getName()).contains(cleanEnglishText)) {
                numOfResults++;
                types.add(type);
            }
        }
        for (ItemSubtype subtype : backupSubTypes) {
            if (AppUtils.getCleanEnglishText(subtype.getName()).contains(cleanEnglishText)) {
                numOfResults++;
                subTypes.add(subtype);
            }
        }

        // The count equals getSize() right after the search.
        return numOfResults;
    }

    public int getSize() {
        return cities.size() + types.size() + subTypes.size();
    }

    public int getItemViewType(int position) {
        // With 2 cities and 3 types, positions 0 to 1 are cities, 2 to 4 are types, and 5 onward
        // are subtypes.
        return position < cities.size() ? TYPE_CITY : position < (cities.size() + types.size()) ? TYPE_TYPE : TYPE_SUBTYPE;
    }

    public ItemCity getCity(int position) {
        return cities.get(position);
    }

    public ItemType getType(int position) {
        // With 2 cities, position 3 maps to types index 1.
        return types.get(position - cities.size());
    }

    public ItemSubtype getSubType(int position) {
        return subTypes.get(position - cities.size() - types.size());
    }

    public ArrayList<ItemCity> getCities() {
        return cities;
    }

    public ArrayList<ItemType> getTypes() {
        return types;
    }

    public ArrayList<ItemSubtype> getSubTypes() {
        return subTypes;
    }
}
