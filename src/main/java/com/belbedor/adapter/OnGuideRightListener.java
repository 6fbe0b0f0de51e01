package com.belbedor.adapter;

/**
 * Type held by GuideAdapter for the right-hand button. It declares no methods.
 */
public abstract interface OnGuideRightListener {
}
