/*
 * Base activity that fixes the creation order: preCreate must set a layout holding a Toolbar with
 * id toolbar, which is then installed as the support action bar and cached in mActionBar before
 * postCreate runs. On Lollipop and later the content is laid out under the system bars.
 */
package com.cynebex.utils.activities;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;

import com.cynebex.utils.R;
import com.cynebex.utils.interfaces.DebugInterface;

public abstract class AwesomeActivity extends AppCompatActivity implements DebugInterface {

    /**
     * When a subclass sets this, every touch is reported as handled and never reaches the views.
     */
    protected boolean mIgnoreTouch;
    protected ActionBar mActionBar;

    protected abstract void preCreate(Bundle icicle);
    protected abstract void postCreate(Bundle icicle);

    @Override
    protected final void onCreate(Bundle icicle) {
        super.onCreate(icicle);

        preCreate(icicle);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().getDecorView().getRootView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            );
        }

        // preCreate has already run, so this looks in the layout it set; a layout without this id
        // makes onCreate throw.
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar == null) {
            throw new RuntimeException("Your content must have a Toolbar whose id attribute is 'R.id.toolbar'");
        }
        setSupportActionBar(toolbar);
        //noinspection ConstantConditions
        mActionBar = getSupportActionBar();

        postCreate(icicle);
    }

    @Override
    public boolean dispatchTouchEvent(@NonNull MotionEvent ev) {
        return mIgnoreTouch || super.dispatchTouchEvent(ev);
    }
}
