/*
 * Callback receiving a chosen image and its index; NO_POSITION holds -1.
 */
package android.base.library.interfaces;

import android.base.library.models.ItemImage;

public interface ListenerImage {

    int NO_POSITION = -1;

    void onImageSelected(int index, ItemImage itemImage);
}
