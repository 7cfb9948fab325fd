/*
 * Integer codes for the kinds of tag, from 1 to 4: city, category, subcategory and name.
 */
package co.renrinex.genie.android.helpers;

public class TagTypes {
    public static final int CITY = 1;
    public static final int CATEGORY = 2;
    public static final int SUB_CATEGORY = 3;
    public static final int NAME = 4;
}
