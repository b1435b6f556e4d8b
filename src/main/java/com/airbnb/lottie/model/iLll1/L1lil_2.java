/*
 * Keeps a list of PointF keyframes and turns it into an animation object. The no-argument
 * constructor supplies one keyframe at the origin. Which of the two classes iLlllLll() builds
 * depends only on the first keyframe's LliLLL() result. il1ll1L() is true only when there is
 * exactly one keyframe and that keyframe's LliLLL() is true.
 */
package com.airbnb.lottie.model.iLll1;

import android.graphics.PointF;

import java.util.Collections;
import java.util.List;

public class L1lil_2 implements iiIiLl<PointF, PointF> {

    private final List<com.airbnb.lottie.ilL11LII.iLlllLll_2<PointF>> iLlllLll;

    /**
     * A single keyframe at (0, 0) means the get(0) calls below always find an element when this
     * constructor is used.
     */
    public L1lil_2() {
        this.iLlllLll = Collections
                .singletonList(new com.airbnb.lottie.ilL11LII.iLlllLll_2<>(new PointF(0, 0)));
    }

    public L1lil_2(List<com.airbnb.lottie.ilL11LII.iLlllLll_2<PointF>> keyframes) {
        // The list is stored as given. An empty list makes the later get(0) in iLlllLll() throw
        // IndexOutOfBoundsException.
        this.iLlllLll = keyframes;
    }

    @Override
    public List<com.airbnb.lottie.ilL11LII.iLlllLll_2<PointF>> iL11iiI1() {
        return iLlllLll;
    }

    @Override
    public com.airbnb.lottie.LlILi.il1ll1L.iLlllLll_2<PointF, PointF> iLlllLll() {
        // Only the first keyframe is checked, so the result of its LliLLL() picks the class for
        // the whole list.
        if (iLlllLll.get(0).LliLLL()) {
            return new com.airbnb.lottie.LlILi.il1ll1L.lLLi1(iLlllLll);
        } else {
            return new com.airbnb.lottie.LlILi.il1ll1L.iLll1(iLlllLll);
        }
    }

    @Override
    public boolean il1ll1L() {
        // The size check runs first, so get(0) is reached only when the list holds exactly one
        // element.
        return iLlllLll.size() == 1 && iLlllLll.get(0).LliLLL();
    }
}
