/*
 * Supplies carousel pages: a page count, and a view built for a given position inside a container.
 */
package app.withdraw.carousel;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public interface CarouselAdapterSource {

    View getView(int position, Context context, ViewGroup container);

    int getCount();

}
