/*
 * Builds an AlertDialog-backed DialogFragment from subclass hooks: a themed builder gets an
 * optional title, an inflated custom layout and a positive button wired to this fragment's
 * onClick, then initView may adjust or replace the builder before the dialog is created.
 */
package android.base.library;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;

public abstract class DialogBase extends DialogFragment implements DialogInterface.OnClickListener {

    @Override
    public int getTheme() {
        return R.style.AppBaseThemeDialog;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The same theme drives both the fragment and the builder, so overriding getTheme restyles
        // the whole dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), getTheme());

        // TextUtils.isEmpty treats null and "" alike, so either omits the title.
        if (!TextUtils.isEmpty(getTitle()))
            builder.setTitle(getTitle());

        View rootView = getActivity().getLayoutInflater().inflate(getLayoutResId(), null);
        builder.setView(rootView);
        builder.setPositiveButton(getPositiveButtonString(), this);

        // The returned builder, not the original, creates the dialog, so initView must return a
        // non-null builder.
        builder = initView(rootView, builder);
        return builder.create();
    }

    protected abstract int getLayoutResId();
    protected abstract AlertDialog.Builder initView(View view, AlertDialog.Builder builder);
    protected abstract String getTitle();
    protected abstract int getPositiveButtonString();


}
