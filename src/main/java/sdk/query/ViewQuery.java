/*
 * Thin AbstractAQuery subclass. find retargets the shared instance by passing the view to id, so
 * each row must call find before its chained calls.
 */
package sdk.query;

import android.content.Context;
import android.view.View;

import com.androidquery.AbstractAQuery;

/**
 * android-query bound to a context, whose chained calls (text, image) act on the view given to
 * find. One instance serves every row of a list.
 */
public class ViewQuery extends AbstractAQuery<ViewQuery> {

    public ViewQuery(Context context) {
        super(context);
    }

    /**
     * Makes view the target of the following calls.
     */
    public ViewQuery find(View view) {
        return id(view);
    }
}
