/*
 * Supplies the animators to run on a given item view.
 */
package com.melsavel.applib.view.recyclerview.animation;

import android.animation.Animator;
import android.view.View;

public interface BaseAnimation {
    Animator[] getAnimators(View view);
}
