/*
 * Collects the chosen city, type and subtype IDs and free-text names as strings. It turns them
 * into JSON arrays for requests and travels between components as a Parcelable. The parcel
 * constructor reads the four lists in the same order that writeToParcel writes them, so changing
 * either order means changing the other.
 */
package co.renrinex.genie.android.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONArray;

public class LocationFilter implements Parcelable {
    public static final String FILTER_CITIES = "cities";
    public static final String FILTER_TYPE = "types";
    public static final String FILTER_SUB_TYPE = "subTypes";
    public static final String FILTER_NAME = "names";

    /**
     * Duplicates are allowed: add does not check for them, and remove drops only the first equal
     * entry.
     */
    private ArrayList<String> filterCities = new ArrayList<>();
    private ArrayList<String> filterTypes = new ArrayList<>();
    private ArrayList<String> filterSubTypes = new ArrayList<>();
    private ArrayList<String> filterNames = new ArrayList<>();

    public LocationFilter() {
    }

    protected LocationFilter(Parcel in) {
        // Same order as writeToParcel: cities, types, subtypes, names.
        filterCities = in.createStringArrayList();
        filterTypes = in.createStringArrayList();
        filterSubTypes = in.createStringArrayList();
        filterNames = in.createStringArrayList();
    }

    public static final Creator<LocationFilter> CREATOR = new Creator<LocationFilter>() {
        @Override
        public LocationFilter createFromParcel(Parcel in) {
            return new LocationFilter(in);
        }

        @Override
        public LocationFilter[] newArray(int size) {
            return new LocationFilter[size];
        }
    };

    public void addCity(String cityId) {
        filterCities.add(cityId);
    }

    public void removeCity(String cityId) {
        // A String argument selects remove(Object), which removes by value, not by index; an
        // absent ID changes nothing.
        filterCities.remove(cityId);
    }

    public void addType(String typeId) {
        filterTypes.add(typeId);
    }

    public void removeType(String typeId) {
        filterTypes.remove(typeId);
    }

    public void addSubType(String subTypeId) {
        filterSubTypes.add(subTypeId);
    }

    public void removeSubType(String subTypeId) {
        filterSubTypes.remove(subTypeId);
    }

    public void addName(String name) {
        filterNames.add(name);
    }

    public void removeName(String name) {
        filterNames.remove(name);
    }

    /**
     * Only types and subtypes can be cleared in one call; cities and names are removed one at a
     * time.
     */
    public void cleanTypes() {
        filterTypes.clear();
    }

    public void cleanSubTypes() {
        filterSubTypes.clear();
    }

    public JSONArray getFilterCities() {
        JSONArray jsonCities = new JSONArray();
        for (String cityID : filterCities)
            jsonCities.put(Integer.valueOf(cityID));
        return jsonCities;
    }

    public JSONArray getFilterTypes() {
        JSONArray jsonTypes = new JSONArray();
        for (String typeID : filterTypes)
            jsonTypes.put(Integer.valueOf(typeID));
        return jsonTypes;
    }

    public JSONArray getFilterSubTypes() {
        JSONArray jsonSubTypes = new JSONArray();
        for (String subTypeID : filterSubTypes)
            jsonSubTypes.put(Integer.valueOf(subTypeID));
        return jsonSubTypes;
    }

    public JSONArray getFilterNames() {
        JSONArray jsonNames = new JSONArray();
        // Names are written as strings, without conversion.
        for (String name : filterNames)
            jsonNames.put(name);
        return jsonNames;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStringList(filterCities);
        dest.writeStringList(filterTypes);
        dest.writeStringList(filterSubTypes);
        dest.writeStringList(filterNames);
    }
}
