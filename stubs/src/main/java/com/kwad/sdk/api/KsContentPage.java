/*
 * Stand-in for the Kuaishou ad SDK's com.kwad.sdk.api.KsContentPage: the short-video content page.
 * Its fragment is a plain page naming the content position, with a "+关注" (follow) toggle when
 * following is enabled; no videos are fetched.
 */
package com.kwad.sdk.api;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

public class KsContentPage {

    private static final String ARG_POS_ID = "ks_content_pos_id";
    private static final String ARG_ADD_SUB_ENABLE = "ks_content_add_sub_enable";

    private final long posId;
    private boolean addSubEnable;

    KsContentPage(long posId) {
        this.posId = posId;
    }

    /**
     * Whether the page offers following ("add subscription"); read when getFragment is called.
     */
    public void setAddSubEnable(boolean addSubEnable) {
        this.addSubEnable = addSubEnable;
    }

    public Fragment getFragment() {
        Bundle args = new Bundle();
        args.putLong(ARG_POS_ID, posId);
        args.putBoolean(ARG_ADD_SUB_ENABLE, addSubEnable);
        ContentFragment fragment = new ContentFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Public with a no-argument constructor, as fragments must be; its state is in the arguments.
     */
    public static class ContentFragment extends Fragment {

        private boolean followed;

        public ContentFragment() {
        }

        @Nullable
        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                                 @Nullable Bundle savedInstanceState) {
            Context context = inflater.getContext();
            Bundle args = getArguments() != null ? getArguments() : new Bundle();
            LinearLayout root = new LinearLayout(context);
            root.setOrientation(LinearLayout.VERTICAL);
            root.setGravity(Gravity.CENTER);
            root.setBackgroundColor(StandInUi.AD_BACKGROUND);

            TextView label = new TextView(context);
            label.setText("快手短视频\n" + args.getLong(ARG_POS_ID));
            label.setTextColor(Color.WHITE);
            label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            label.setGravity(Gravity.CENTER);
            root.addView(label);

            if (args.getBoolean(ARG_ADD_SUB_ENABLE)) {
                final Button follow = new Button(context);
                follow.setText(followText());
                follow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        followed = !followed;
                        follow.setText(followText());
                    }
                });
                root.addView(follow);
            }
            return root;
        }

        private String followText() {
            return followed ? "已关注" : "+关注";
        }
    }
}
