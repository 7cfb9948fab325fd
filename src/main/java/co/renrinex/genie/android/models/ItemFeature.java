/*
 * Read-only name and value pair, one row of a product's features.
 */
package co.renrinex.genie.android.models;

public class ItemFeature {
    private String name;
    private String value;

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
