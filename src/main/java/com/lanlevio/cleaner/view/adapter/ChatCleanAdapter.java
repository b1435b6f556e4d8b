/*
 * Drives the chat cleaner list: a summary row at the top shows junk and cache sizes with tick
 * boxes and a clean button, and each category row below shows one category's size. Both row kinds
 * read sizes from the shared view model through getSizeOf. They report taps back by posting to its
 * live data, positionsLiveData for a clean and countLiveData for a category. The adapter keeps the
 * expand and tick state itself, so a toggle flips a field and rebinds the whole list, letting
 * refreshState recompute the totals from scratch. Clean and category taps also send a stat event
 * chosen by the view model's clean type.
 */
package com.lanlevio.cleaner.view.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.function.chat.ChatCleanerViewModel;
import com.lanlevio.cleaner.function.stat.StatEventBuilder;
import com.lanlevio.cleaner.v.widget.WaveTextView;
import com.lib.common.base.adapter.BaseItemAdapter;
import com.lib.common.utils.ClickLimiter;
import com.lib.common.utils.FileUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;

/**
 * List adapter for the chat cleaner. Items come from the activity-scoped ChatCleanerViewModel, and
 * the constructor puts a one-key summary row at index 0 of an empty list before handing it over.
 */
public class ChatCleanAdapter extends BaseItemAdapter {

    private final static String tag = "ChatCleanerAdapter";
    private Activity activity;
    private ChatCleanerViewModel viewModel;
    /**
     * View type ids switched on in onCreateViewHolder. The constructor inserts only the summary
     * row, so title and category items reach the list through the view model.
     */
    public static final int viewTypeOneKey = 1;
    public static final int viewTypeTitle = 2;
    public static final int viewTypeNormal = 3;

    /**
     * These are held on the adapter rather than the holder, so they survive rebinds and recycled
     * summary holders. All start true, so both kinds start ticked and the rows start expanded. A
     * new adapter starts again from true even when the view model keeps its items.
     */
    private boolean expanded = true;
    private boolean junkSelected = true;
    private boolean cacheSelected = true;

    public ChatCleanAdapter(FragmentActivity activity) {
        super();
        this.activity = activity;
        viewModel = ViewModelProviders.of(activity).get(ChatCleanerViewModel.class);
        // Only the first adapter on the view model inserts the summary row; one built after a
        // recreation finds it in the kept list.
        if (viewModel.getItems().isEmpty()) {
            viewModel.insertItem(0, BaseItemAdapter.createItem(viewTypeOneKey));
        }
        setItems(viewModel.getItems());
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        // The summary row needs no item data, since it draws everything from the adapter fields
        // and the view model. Title rows match neither branch and bind nothing.
        if (viewHolder instanceof OneKeyCleanHolder) {
            ((OneKeyCleanHolder) viewHolder).refreshState();
        } else if (viewHolder instanceof NormalCleanHolder) {
            Item item = getItem(position);
            if (item != null) {
                // The item's value is the category key passed to getSizeOf. For example, a value
                // of 5 binds the video icon and texts with the size for key 5.
                int category = (int) item.getValue();
                ((NormalCleanHolder) viewHolder).bind(category);
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int type) {
        RecyclerView.ViewHolder holder = null;
        View itemView = null;
        switch (type) {
            case viewTypeOneKey:
                itemView = LayoutInflater.from(activity).inflate(R.layout.item_chat_one_key_clean, viewGroup, false);
                holder = new OneKeyCleanHolder(itemView);
                break;
            case viewTypeTitle:
                itemView = LayoutInflater.from(activity).inflate(R.layout.item_chat_normal_clean_title, viewGroup, false);
                // Title rows have no views to bind and no clicks to handle, so a bare anonymous
                // holder is enough.
                holder = new RecyclerView.ViewHolder(itemView) {};
                break;
            case viewTypeNormal:
                itemView = LayoutInflater.from(activity).inflate(R.layout.item_chat_normal_clean, viewGroup, false);
                holder = new NormalCleanHolder(itemView);
                break;
        }
        return holder;
    }

    class OneKeyCleanHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_total_size)
        TextView totalSizeTv;
        @BindView(R.id.tv_selected_size)
        TextView selectedSizeTv;
        @BindView(R.id.tv_one_key_clean)
        WaveTextView oneKeyCleanTv;
        @BindView(R.id.lay_head)
        ViewGroup headLay;
        @BindView(R.id.lay_junk)
        ViewGroup junkLay;
        @BindView(R.id.lay_cache)
        ViewGroup cacheLay;
        @BindView(R.id.tv_junk_size)
        TextView junkSizeTv;
        @BindView(R.id.tv_cache_size)
        TextView cacheSizeTv;
        @BindView(R.id.iv_junk_check)
        ImageView junkCheckIv;
        @BindView(R.id.iv_cache_check)
        ImageView cacheCheckIv;
        @BindView(R.id.iv_more)
        ImageView moreIv;

        /**
         * resetTotals runs right after binding, so the row shows a zero total and a disabled clean
         * button until the first refreshState.
         */
        public OneKeyCleanHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            resetTotals();
        }

        /**
         * Recomputes the row on each bind. Only kinds the view model flags (hasImageSelected for
         * key 1, hasVideoSelected for key 2) are shown and sized; an unflagged kind adds 0 to both
         * totals even if ticked. A size of 0 or less clears that kind's tick, and nothing here
         * sets it back. Example: junk at 3 MB ticked and cache at 0 ticked leave cacheSelected
         * false, with both totals at 3 MB.
         */
        public void refreshState() {
            long junkSize = 0;
            long cacheSize = 0;
            if (viewModel.hasImageSelected) {
                junkLay.setVisibility(View.VISIBLE);
                junkSize = viewModel.getSizeOf(1);
                junkSizeTv.setText(FileUtils.formatFileSize(junkSize));
                if (junkSize <= 0) {
                    junkSelected = false;
                }
            }
            if (viewModel.hasVideoSelected) {
                cacheLay.setVisibility(View.VISIBLE);
                cacheSize = viewModel.getSizeOf(2);
                cacheSizeTv.setText(FileUtils.formatFileSize(cacheSize));
                if (cacheSize <= 0) {
                    cacheSelected = false;
                }
            }

            setCheckState(junkCheckIv, junkSelected);
            setCheckState(cacheCheckIv, cacheSelected);

            // The selected total counts only ticked kinds, while the total counts every sized
            // kind. With junk at 2 MB unticked and cache at 1 MB ticked, the total is 3 MB and the
            // selected size is 1 MB.
            long selectedTotal = 0;
            if (junkSelected) {
                selectedTotal += junkSize;
            }
            if (cacheSelected) {
                selectedTotal += cacheSize;
            }
            long total = junkSize + cacheSize;
            totalSizeTv.setText(FileUtils.formatFileSize(total));
            updateSelectedSize(selectedTotal);
            // Called on every bind, including each full rebind that a tick toggle causes.
            oneKeyCleanTv.postStartAnimation();
        }

        /**
         * Both texts show the same formatted size. At zero the button is dimmed to 40% and
         * disabled, so a tap on it cannot reach clean while nothing is selected.
         */
        private void updateSelectedSize(long total) {
            String formatSize = FileUtils.formatFileSize(total);
            selectedSizeTv.setText(activity.getString(R.string.cleaner_selected_size, formatSize));
            oneKeyCleanTv.setText(activity.getString(R.string.cleaner_one_key_clean_btn, formatSize));
            if (total > 0) {
                oneKeyCleanTv.setAlpha(1f);
                oneKeyCleanTv.setEnabled(true);
            } else {
                oneKeyCleanTv.setAlpha(0.4f);
                oneKeyCleanTv.setEnabled(false);
            }
        }

        private void setCheckState(ImageView imageView, boolean selected) {
            int resId = selected ? R.drawable.ic_fast_items_select : R.drawable.ic_fast_items_unselect;
            imageView.setImageResource(resId);
        }

        private void resetTotals() {
            // A literal zero label, because no sizes have been read when the holder is built.
            totalSizeTv.setText("0B");
            updateSelectedSize(0);
        }

        @OnClick({R.id.lay_head, R.id.lay_cache, R.id.lay_junk, R.id.tv_one_key_clean})
        @SensorsDataInstrumented
        public void onClick(View v) {
            // The stat tracking call after the switch runs for every tap, whichever branch was
            // taken.
            switch (v.getId()) {
                case R.id.lay_head:
                    toggleExpanded();
                    break;
                case R.id.lay_cache:
                    toggleCache();
                    break;
                case R.id.lay_junk:
                    toggleJunk();
                    break;
                case R.id.tv_one_key_clean:
                    clean();
                    break;
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }

        private void clean() {
            // A tap is dropped before any state is read when the shared ClickLimiter reports it is
            // not ready.
            if (!ClickLimiter.getInstance().isReady()) return;

            // Uses the same keys passed to getSizeOf (1 and 2). Only a shown row counts, since a
            // hidden one keeps its tick. Nothing is posted or tracked when no shown row is ticked.
            ArrayList<Integer> positions = new ArrayList<>();
            if (junkSelected && viewModel.hasImageSelected) {
                positions.add(1);
            }
            if (cacheSelected && viewModel.hasVideoSelected) {
                positions.add(2);
            }
            if (positions.size() > 0) {
                viewModel.positionsLiveData.postValue(positions);
                trackCleanClick();
            }
        }

        /**
         * The flip is followed by a full rebind so refreshState recomputes both totals. A kind
         * with size 0 cannot stay ticked: toggling it to true is undone when refreshState sees the
         * zero size.
         */
        private void toggleJunk() {
            junkSelected = !junkSelected;
            notifyDataSetChanged();
        }

        private void toggleCache() {
            cacheSelected = !cacheSelected;
            notifyDataSetChanged();
        }

        /**
         * Only visibility and the arrow change here, with no rebind. Since expanded starts true,
         * the first tap on the header collapses the two rows.
         */
        private void toggleExpanded() {
            expanded = !expanded;
            if (expanded) {
                junkLay.setVisibility(View.VISIBLE);
                cacheLay.setVisibility(View.VISIBLE);
                expandArrow();
            } else {
                junkLay.setVisibility(View.GONE);
                cacheLay.setVisibility(View.GONE);
                collapseArrow();
            }
        }

        /**
         * Rotates the arrow about its centre from 180 to 360 degrees over 300 ms. fillAfter keeps
         * the end angle once the animation finishes.
         */
        private void expandArrow() {
            RotateAnimation rotateAnimation = new RotateAnimation(180, 360,
                    Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
            rotateAnimation.setDuration(300);
            rotateAnimation.setFillAfter(true);
            moreIv.startAnimation(rotateAnimation);
        }

        /**
         * This is the reverse turn, 360 back to 180. Expanding and collapsing therefore alternate
         * between the same two end angles.
         */
        private void collapseArrow() {
            RotateAnimation rotateAnimation = new RotateAnimation(360, 180,
                    Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
            rotateAnimation.setDuration(300);
            rotateAnimation.setFillAfter(true);
            moreIv.startAnimation(rotateAnimation);
        }
    }

    /**
     * Clean types 1 and 2 each map to their own event id. Any other type leaves the id null, and
     * no event is sent.
     */
    private void trackCleanClick() {
        String eventId = null;
        switch (viewModel.getCleanType()) {
            case 1:
                eventId = "click_wechat_clean_btn";
                break;
            case 2:
                eventId = "click_qq_clean_btn";
                break;
        }
        if (eventId != null) {
            StatEventBuilder.create(eventId).send();
        }
    }

    class NormalCleanHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_icon)
        ImageView iconIv;
        @BindView(R.id.tv_name)
        TextView nameTv;
        @BindView(R.id.tv_desc)
        TextView descTv;
        @BindView(R.id.tv_size)
        TextView sizeTv;
        /**
         * Kept from bind so a later tap posts the category the row currently shows, since holders
         * are reused across positions.
         */
        private int category;

        public NormalCleanHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Categories 3 to 7 each pick an icon, a name and a description. Any other value leaves
         * all three ids at 0, giving icon resource 0 and empty texts, while the size is still read
         * through getSizeOf.
         */
        public void bind(int category) {
            this.category = category;
            int iconRes = 0;
            int nameRes = 0;
            int descRes = 0;
            switch (category) {
                case 3:
                    iconRes = R.drawable.ic_wechatclean_list_file;
                    nameRes = R.string.cleaner_category_file_name;
                    descRes = R.string.cleaner_category_file_desc;
                    break;
                case 4:
                    iconRes = R.drawable.ic_wechatclean_list_img;
                    nameRes = R.string.cleaner_category_image_name;
                    descRes = R.string.cleaner_category_image_desc;
                    break;
                case 5:
                    iconRes = R.drawable.ic_wechatclean_list_video;
                    nameRes = R.string.cleaner_category_video_name;
                    descRes = R.string.cleaner_category_video_desc;
                    break;
                case 6:
                    iconRes = R.drawable.ic_wechatclean_list_yuyin;
                    nameRes = R.string.cleaner_category_voice_name;
                    descRes = R.string.cleaner_category_voice_desc;
                    break;
                case 7:
                    iconRes = R.drawable.ic_wechatclean_list_doge;
                    nameRes = R.string.cleaner_category_emoji_name;
                    descRes = R.string.cleaner_category_emoji_desc;
                    break;
            }

            iconIv.setImageResource(iconRes);
            nameTv.setText(nameRes > 0 ? activity.getText(nameRes) : "");
            descTv.setText(descRes > 0 ? activity.getText(descRes) : "");
            long size = viewModel.getSizeOf(category);
            sizeTv.setText(FileUtils.formatFileSize(size));
        }

        @OnClick(R.id.root)
        @SensorsDataInstrumented
        public void onClick(View v) {
            // Only the root view is wired to this method by the binding, so taps arriving through
            // it always pass this check.
            if (v.getId() == R.id.root) {
                selectCategory();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }

        /**
         * Posts the category to countLiveData for observers of the view model, then records the
         * tap. postValue delivers later on the main thread, not within this call.
         */
        private void selectCategory() {
            viewModel.countLiveData.postValue(category);
            trackCategoryClick(category);
        }
    }

    /**
     * Rebinds every row, which reruns refreshState and each category row's size lookup. It serves
     * callers that changed sizes in the view model.
     */
    public void refresh() {
        notifyDataSetChanged();
    }

    /**
     * Uses the same clean-type mapping as trackCleanClick, with the tapped category added as a
     * string property; for example, category 4 sends "4".
     */
    private void trackCategoryClick(int category) {
        String eventId = null;
        switch (viewModel.getCleanType()) {
            case 1:
                eventId = "click_wechat_category";
                break;
            case 2:
                eventId = "click_qq_category";
                break;
        }
        if (eventId != null) {
            StatEventBuilder.create(eventId)
                    .put("category", String.valueOf(category))
                    .send();
        }
    }
}
