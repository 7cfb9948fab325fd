/*
 * Read-only product summary; price and currency are kept as separate strings.
 */
package co.renrinex.genie.android.models;

public class ItemProduct {
    private long id;
    private String name;
    private String imgUrl;
    private String label;
    private String price;
    private String currency;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getLabel() {
        return label;
    }

    public String getPrice() {
        return price;
    }

    public String getCurrency() {
        return currency;
    }

    /**
     * A price of "12.50" and a currency of "USD" give "12.50 USD".
     */
    public String getPriceWithCurrency() {
        return price + " " + currency;
    }
}
