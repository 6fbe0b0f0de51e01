package com.belbedor.base;

/** Finds and sets up a screen's views once its content layout is in place. */
public interface ViewInitializer {
    void initViews();
}
