/*
 * Inflates the subclass layout in onCreateView and passes it to initView before returning it, so
 * subclasses set up views there. The bar accessors cast the host activity and throw
 * ClassCastException if it is not the expected type.
 */
package android.base.library;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class FragmentBase extends Fragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View rootView = inflater.inflate(getLayoutResId(), container, false);
        initView(inflater, rootView, savedInstanceState);
        return rootView;
    }

    protected ActionBar getActionBar() {
        return ((AppCompatActivity) getActivity()).getSupportActionBar();
    }

    protected Toolbar getToolbar() {
        // Requires the host to be an ActivityBase; reads its toolbar field directly.
        return ((ActivityBase) getActivity()).toolbar;
    }

    protected abstract int getLayoutResId();

    protected abstract void initView(LayoutInflater inflater, View view, Bundle savedInstanceState);

}
