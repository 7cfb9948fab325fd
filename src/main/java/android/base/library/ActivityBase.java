/*
 * Subclasses supply only the layout id; onCreate inflates it before it looks up the optional
 * toolbar, and sets up the fragment manager that subclasses use after calling super. A subclass
 * can turn off toolbar elevation by overriding enableToolbarElevation. It can tint the status bar,
 * which does nothing below Lollipop.
 */
package android.base.library;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

// Base of every activity: content from getLayoutResId(), the layout's toolbar as action bar with up navigation.
public abstract class ActivityBase extends AppCompatActivity {

    /**
     * Given in dp and multiplied by the screen density: at density 2.0 the toolbar gets 8 px of
     * elevation.
     */
    private static final int TOOLBAR_ELEVATION_DP = 4;

    protected Toolbar toolbar;
    protected FragmentManager fragmentManager;

    protected abstract int getLayoutResId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before any findViewById, here and in subclasses, or the lookups return null.
        setContentView(getLayoutResId());
        fragmentManager = getSupportFragmentManager();

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // Layouts without a toolbar are allowed; the action bar is then left as the theme provides
        // it.
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            ViewCompat.setElevation(toolbar, enableToolbarElevation()
                    ? TOOLBAR_ELEVATION_DP * getResources().getDisplayMetrics().density : 0);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow acts exactly like the back key.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    protected boolean enableToolbarElevation() {
        return true;
    }

    protected void setStatusBarColor(int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            getWindow().setStatusBarColor(color);
    }
}
