/*
 * Carousel page source that turns each string in a list into its own inflated text view. It uses a
 * default layout unless a layout ID is given.
 */
package app.withdraw.carousel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.to.tosdk.R;

import java.util.List;

public class TextCarouselProvider implements CarouselAdapterSource {

    private List<String> items;
    private int layoutId;

    public TextCarouselProvider(List<String> items, int layoutId) {
        this.items = items;
        this.layoutId = layoutId;
    }

    public TextCarouselProvider(List<String> items) {
        this(items, R.layout.to_item_carousel_view);
    }

    @Override
    public View getView(int position, Context context, ViewGroup container) {
        // Builds a new view on every call with no parent, so views are never reused and container
        // is ignored. The layout must contain tv_content.
        View view = LayoutInflater.from(context).inflate(layoutId, null);
        TextHolder holder = new TextHolder(view);
        holder.textView.setText(items.get(position));
        return view;
    }

    @Override
    public int getCount() {
        // The list is held by reference, so this reports its current size.
        return items.size();
    }

    class TextHolder {
        TextView textView;

        TextHolder(View itemView) {
            textView = itemView.findViewById(R.id.tv_content);
        }
    }


}
