/*
 * Extends the product summary with a description, photos and a feature list, and says how many
 * list rows the features and description take.
 */
package co.renrinex.genie.android.models;

import android.base.library.models.ItemImage;
import android.text.TextUtils;

import java.util.ArrayList;

public class ProductDetails extends ItemProduct {
    private String description;
    private ArrayList<ItemImage> photos;
    private ArrayList<ItemFeature> features;

    public String getDescription() {
        return description;
    }

    public ArrayList<ItemImage> getPhotos() {
        return photos;
    }

    public ArrayList<ItemFeature> getFeatures() {
        return features;
    }

    public int getFeaturesListSize() {
        // features must not be null; 3 features give 4 rows and none give 0.
        return features.size() > 0 ? features.size() + 1 : 0;
    }

    public int getDescriptionListSize() {
        // A non-empty description takes 2 rows; null or empty takes none.
        return TextUtils.isEmpty(description) ? 0 : 2;
    }
}
