/*
 * One contact entry: an int type, which ActivityLocationContacts matches against ContactTypes, and
 * the value to dial, open or mail.
 */
package co.renrinex.genie.android.models;

public class ItemContact {
    private int type;
    private String value;

    public int getType() {
        return type;
    }

    public String getValue() {
        return value;
    }
}
