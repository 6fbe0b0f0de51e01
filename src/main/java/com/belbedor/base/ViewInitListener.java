package com.belbedor.base;

/** The same as ViewInitializer. */
public interface ViewInitListener extends ViewInitializer {
}
