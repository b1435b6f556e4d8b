/*
 * A layer that draws through one shape group named "__container", built from the layer model's
 * Lli11() value. Drawing, bounds and key-path resolution are all forwarded to a content object
 * made around that group and this layer. The content is set up once in the constructor, before any
 * drawing.
 */
package com.airbnb.lottie.model.layer;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;

import androidx.annotation.NonNull;

import com.airbnb.lottie.LottieDrawable;
import com.airbnb.lottie.model.content.lLLi1;

import java.util.Collections;
import java.util.List;

public class L1lil_2 extends iLlllLll_2 {

    private final com.airbnb.lottie.LlILi.iL11iiI1.il11Li1I_2 ll1Ilil;

    L1lil_2(LottieDrawable lottieDrawable, Layer layerModel) {
        super(lottieDrawable, layerModel);
        lLLi1 shapeGroup = new lLLi1("__container", layerModel
                .Lli11(), false);
        ll1Ilil = new com.airbnb.lottie.LlILi.iL11iiI1.il11Li1I_2(lottieDrawable, this, shapeGroup);

        // Called once with two empty lists, right after the content object is made and before any
        // draw, bounds or key-path call can reach it.
        ll1Ilil.iLlllLll(Collections.emptyList(), Collections.emptyList());
    }

    @Override
    void iL11iiI1(@NonNull Canvas canvas, Matrix parentMatrix, int parentAlpha) {
        // Drawing is handed straight to the content object, with the same matrix and alpha.
        ll1Ilil.iLlllLll(canvas, parentMatrix, parentAlpha);
    }

    @Override
    public void iLlllLll(RectF outBounds, Matrix parentMatrix, boolean applyParents) {
        // The superclass fills outBounds first. The content is then given the inherited iiIiLl
        // matrix rather than parentMatrix.
        super.iLlllLll(outBounds, parentMatrix, applyParents);
        ll1Ilil.iLlllLll(outBounds, iiIiLl, applyParents);
    }

    @Override protected void iL11iiI1(com.airbnb.lottie.model.il11Li1I_2 keyPath, int depth,
                                      List<com.airbnb.lottie.model.il11Li1I_2> accumulator,
                                      com.airbnb.lottie.model.il11Li1I_2 currentPartialKeyPath) {
        // Key-path matching is delegated entirely, so any match inside the shape group is added to
        // the accumulator by the content object.
        ll1Ilil.iLlllLll(keyPath, depth, accumulator, currentPartialKeyPath);
    }
}
