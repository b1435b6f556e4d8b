package com.lib.common.anim;

import android.animation.AnimatorListenerAdapter;

/**
 * An Animator listener whose callbacks all default to doing nothing (from the framework's
 * AnimatorListenerAdapter), so a caller overrides only the ones it needs.
 */
public abstract class SimpleAnimatorListener extends AnimatorListenerAdapter {
}
