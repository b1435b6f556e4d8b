/*
 * Base for screens whose layout has a CommonHeaderView with id tool_bar. getStatusBarTarget hands
 * that header to BaseActivity for status-bar padding, and initData binds it to mHeaderView and
 * sends its left icon to onHeaderBack. Subclasses must call super.initData before they use
 * mHeaderView.
 */
package com.lanlevio.cleaner.v.a;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.v.widget.CommonHeaderView;
import com.lib.common.base.BaseActivity;

/**
 * A screen under the common header tool_bar: the header moves below the status bar, and its left
 * icon closes the screen.
 */
public abstract class ToolBarActivity extends BaseActivity {

    protected CommonHeaderView mHeaderView;

    @Override
    protected View getStatusBarTarget() {
        // Called from BaseActivity's setupStatusBar, after setContentView, so the view can be
        // found.
        return findViewById(R.id.tool_bar);
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        mHeaderView = findViewById(R.id.tool_bar);
        mHeaderView.setOnIconClickListener(new CommonHeaderView.OnIconClickListener() {
            @Override
            public void onLeftClick(View view) {
                onHeaderBack();
            }
        });
    }

    /**
     * The header's left icon.
     */
    protected void onHeaderBack() {
        // Subclasses override this to step in before closing. The default goes through finish, so
        // overrides of finish, such as ShortVideoCleanActivity's, still run.
        finish();
    }
}
