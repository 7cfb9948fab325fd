/*
 * Adds a request handler to the recycler fragment, obtained after the base views are built and
 * cancelled when the view is torn down.
 */
package android.base.library;

import android.base.library.rest.HandlerBase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

public abstract class FragmentRecyclerHandlerBase extends FragmentRecyclerViewBase {

    protected HandlerBase handlerBase;

    @Override
    protected void initView(LayoutInflater inflater, View view, Bundle savedInstanceState) {
        super.initView(inflater, view, savedInstanceState);
        // Taken after super so getHandler can rely on the recycler, panels and listener already
        // existing.
        handlerBase = getHandler();
    }

    @Override
    public void onDestroyView() {
        // Cancelled before super because onError touches views that disappear with the view
        // hierarchy.
        if(handlerBase != null)
            handlerBase.cancelRequest();
        super.onDestroyView();
    }

    protected abstract HandlerBase getHandler();
}
