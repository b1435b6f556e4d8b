/*
 * Shows a two-column grid of feature entries and turns a tap, an event-bus message or a call from
 * MainFragment into the launch of a tool screen. lazyLoad builds the grid. If storage access is
 * already granted, lazyLoad also starts scans through WeChatEntry, QqCleanModel and
 * JunkCleanViewModel. handleEntryClick maps entry keys to a stat event plus a screen, and
 * handleAction maps numeric actions to screens. Screens that read storage first request
 * WRITE_EXTERNAL_STORAGE and open only when it is granted. The tag flag switches each launch to
 * its source variant, which is passed 15.
 */
package com.lanlevio.cleaner.v.fragment.main;

import android.Manifest;
import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.function.chat.JunkCleanViewModel;
import com.lanlevio.cleaner.function.model.NamedTimedFlag;
import com.lanlevio.cleaner.function.stat.StatEventBuilder;
import com.lanlevio.cleaner.model.chat.QqCleanModel;
import com.lanlevio.cleaner.model.chat.WeChatEntry;
import com.lanlevio.cleaner.v.a.ChatCleanActivity;
import com.lanlevio.cleaner.v.a.ShortVideoCleanActivity;
import com.lanlevio.cleaner.v.widget.GridDividerDecoration;
import com.lanlevio.cleaner.view.adapter.MainEntryAdapter;
import com.lanlevio.cleaner.volatile_.bean.EntryBean;
import com.lib.common.base.BaseBitmapFragment;
import com.to.base.ui.widget.adapter.OnItemClickListener;
import com.lib.common.finally_.EventMessage;
import com.tbruyelle.rxpermissions2.RxPermissions;

import app.telvilor.AccelerateActivity;
import app.telvilor.CoolingScanActivity;
import app.telvilor.TelviLorActivity;

import io.reactivex.functions.Consumer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 主页入口子fragment
 */
public class MainEntryFragment extends BaseBitmapFragment {

    /**
     * Filled in by MainEntryFragment_ViewBinding and cleared by its unbind.
     */
    @BindView(R.id.rcv)
    RecyclerView mRecyclerView;
    @BindView(R.id.card_view)
    FrameLayout mCardView;

    /**
     * Null until lazyLoad runs initRecycler, which is why onMainEntryChanged checks it first.
     */
    MainEntryAdapter adapter;

    private void initRecycler() {
        // Overriding canScrollVertically to false means that drags on the grid never scroll it.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };

        adapter = new MainEntryAdapter(getContext(), R.layout.item_main_entry);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.addItemDecoration(new GridDividerDecoration(getResources().getDimensionPixelSize(R.dimen.main_item_margin)));
        mRecyclerView.setAdapter(adapter);
        // With no item animator, markCleaned updates change items in place without change
        // animations.
        mRecyclerView.setItemAnimator(null);

        adapter.setOnItemClickListener(new OnItemClickListener<EntryBean>() {
            @Override
            public void onItemClick(int position, EntryBean data) {
                // User taps always pass false, so the plain start methods are used rather than the
                // source variants.
                handleEntryClick(data.entryType, false);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_main_entry;
    }

    /**
     * Checks the permission without asking for it, so on a first run without access no scan
     * starts. The ViewModel is scoped to the activity, so other fragments in the same activity get
     * the same JunkCleanViewModel instance.
     */
    public void loadData() {
        RxPermissions permissions = new RxPermissions(this);
        if (permissions.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            new WeChatEntry().scan(null);
            new QqCleanModel().scan(null);
            ViewModelProvider viewModelProvider = new ViewModelProvider(requireActivity());
            JunkCleanViewModel viewModel = viewModelProvider.get(JunkCleanViewModel.class);
            viewModel.loadJunkGroups();
        }
    }

    public void openTelviLor() {
        TelviLorActivity.start(getActivity());
    }

    /**
     * Because the subscription is sticky, a message posted before this fragment registers in
     * onCreate is still delivered at registration. Only code 271 is handled, and its data must be
     * an int.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onAction(EventMessage message) {
        if (message.getCode() == 271) {
            handleAction(((int) message.getData()));
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering in onCreate, not when the view is created, lets sticky actions be handled
        // before lazyLoad. onDestroy undoes this.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFunctionGuide(EventMessage message) {
        // Code 269 carries an entry key string. It reuses the tap path with tag true, so the
        // screen opens through its source variant.
        if (message.getCode() == 269) {
            handleEntryClick((String) message.getData(), true);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainEntryChanged(NamedTimedFlag timedFlag) {
        // Events that arrive before lazyLoad has built the adapter are dropped.
        if (adapter != null) {
            adapter.markCleaned(timedFlag);
        }
    }

    /**
     * Used by the deep-clean entry. The request is handed to addDisposable, like the other
     * permission requests.
     */
    public void requestStoragePermission() {
        RxPermissions permissions = new RxPermissions(this);
        addDisposable(permissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) throws Exception {
                if (aBoolean) {
                }
            }
        }));
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
    }

    /**
     * Builds the grid before starting the scans. Both run on lazy load rather than in onCreate.
     */
    @Override
    public void lazyLoad() {
        super.lazyLoad();
        initRecycler();
        loadData();
    }

    /**
     * Each known key sends its stat event and then opens its screen; an unknown key does nothing.
     * For example, "key_main_entry_qq" sends "click_main_qq_clean" and then calls openChatClean(2,
     * tag).
     */
    private void handleEntryClick(String type, boolean tag) {
        switch (type) {
            case "key_main_entry_speedup":
                StatEventBuilder.create("click_main_phone_speed").send();
                openAccelerate(false, tag);
                break;
            case "key_main_entry_cooling":
                StatEventBuilder.create("click_main_phone_cool").send();
                openCoolingScan(false, tag);
                break;
            case "key_main_entry_we_chat":
                StatEventBuilder.create("click_main_wechat_clean").send();
                openChatClean(1, tag);
                break;
            case "key_main_entry_qq":
                StatEventBuilder.create("click_main_qq_clean").send();
                openChatClean(2, tag);
                break;
            case "key_main_entry_short_video":
                StatEventBuilder.create("click_main_video_clean").send();
                openShortVideoClean(tag);
                break;
            case "key_main_entry_deep_clean":
                StatEventBuilder.create("click_main_deep_clean").send();
                requestStoragePermission();
                break;
            default:
                break;
        }
    }
    /**
     * 2 opens acceleration with previousCleaned true, 5 opens the cooling scan with
     * scanImmediately true, 3 opens chat cleaning with type 1 (as the we_chat entry does), and 4
     * opens TelviLorActivity. Any other value is ignored. None of these use the tag variants.
     */
    public void handleAction(int action) {
        switch (action) {
            case 2:
                openAccelerate(true, false);
                break;
            case 5:
                openCoolingScan(true, false);
                break;
            case 3:
                openChatClean(1, false);
                break;
            case 4:
                openTelviLor();
                break;
            default:
                break;
        }
    }

    /**
     * A true tag starts the screen through startWithSource with 15. Otherwise the plain start is
     * used.
     */
    private void openCoolingScan(boolean scanImmediately, boolean tag) {
        if (tag) {
            CoolingScanActivity.startWithSource(getActivity(), scanImmediately, 15);
        } else {
            CoolingScanActivity.start(getActivity(), scanImmediately);
        }
    }
    private void openAccelerate(boolean previousCleaned, boolean tag) {
        if (tag) {
            AccelerateActivity.startWithSource(getActivity(), previousCleaned, 15);
        } else {
            AccelerateActivity.start(getActivity(), previousCleaned);
        }
    }
    /**
     * Asks for storage access on every call. RxPermissions emits true at once if access is already
     * granted, and if it is denied no screen opens. type is passed through unchanged, so 1 and 2
     * match the two chat entry keys.
     */
    private void openChatClean(final int type, final boolean tag) {
        RxPermissions permissions = new RxPermissions(this);
        addDisposable(permissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) throws Exception {
                if (aBoolean) {
                    if (tag) {
                        ChatCleanActivity.startWithSource(getActivity(), type, 15);
                    } else {
                        ChatCleanActivity.start(getActivity(), type);
                    }
                }
            }
        }));
    }

    /**
     * The source value passed is 15 when tagged and 0 otherwise, instead of choosing between two
     * start methods.
     */
    private void openShortVideoClean(final boolean tag) {
        RxPermissions permissions = new RxPermissions(this);
        addDisposable(permissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) throws Exception {
                if (aBoolean) {
                    ShortVideoCleanActivity.start(getActivity(), tag ? 15 : 0);
                }
            }
        }));
    }


}
