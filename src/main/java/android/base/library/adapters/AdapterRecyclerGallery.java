/*
 * Shows ItemImage entries as center-cropped thumbnails in a RecyclerView. A bound row gets a click
 * listener only when the full-screen gallery is enabled or a ListenerImage is set. The gallery
 * takes priority and launches ActivityPhotoView with the whole list and the tapped position.
 * Otherwise the listener receives the position and the item.
 */
package android.base.library.adapters;

import android.base.library.R;
import android.base.library.activities.ActivityPhotoView;
import android.base.library.interfaces.ListenerImage;
import android.base.library.models.ItemImage;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class AdapterRecyclerGallery extends RecyclerView.Adapter<AdapterRecyclerGallery.ViewHolderPhoto> {
    private ArrayList<ItemImage> list=new ArrayList<>();
    /**
     * Fixed at construction with no setter, so the choice between launching the gallery and
     * calling the listener is made when the adapter is created.
     */
    private boolean startPagerGallery = false;
    private ListenerImage listener;
    public AdapterRecyclerGallery(boolean isGalleryActivityEnabled){
        startPagerGallery = isGalleryActivityEnabled;
    }

    public AdapterRecyclerGallery(boolean isGalleryActivityEnabled, ArrayList<ItemImage> list){
        startPagerGallery = isGalleryActivityEnabled;
        this.list=list;
    }

    /**
     * onBindViewHolder checks the listener at bind time, so rows bound before it is set have no
     * click listener until they are bound again.
     */
    public void setListener(ListenerImage listener){
        this.listener=listener;
    }

    public void setList(ArrayList<ItemImage> list){
        this.list=list;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public ViewHolderPhoto onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolderPhoto(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_image,parent,false));
    }

    @Override
    public void onBindViewHolder(ViewHolderPhoto holder, final int position) {
        final ItemImage itemImage = list.get(position);
        holder.bindView(itemImage);
        // With neither option set, the row gets no click listener at all.
        if (startPagerGallery || listener!=null){
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When both options are set, the gallery wins and the listener is never
                    // called.
                    if (startPagerGallery){
                        Intent intent = new Intent(v.getContext(), ActivityPhotoView.class);
                        intent.putExtra(ActivityPhotoView.KEY_POSITION, position);
                        intent.putParcelableArrayListExtra(ActivityPhotoView.KEY_PHOTO_LIST, list);
                        v.getContext().startActivity(intent);
                    } else {
                        listener.onImageSelected(position, itemImage);
                    }
                }
            });
        }
    }

    class ViewHolderPhoto extends RecyclerView.ViewHolder {
        private ImageView imgPhoto;
        public ViewHolderPhoto(View itemView) {
            super(itemView);
            imgPhoto = (ImageView)itemView.findViewById(R.id.image);
        }

        public void bindView(ItemImage itemImage){
            // Glide loads straight into the ImageView, center-cropping to fill the cell and
            // cross-fading the image in once it has loaded.
            Glide.with(imgPhoto.getContext()).load(itemImage.getUrl()).centerCrop().crossFade().into(imgPhoto);
        }
    }
}
