package com.belbedor.base;

/** The same as ViewInitializer. */
public interface PhotoPathListener extends ViewInitializer {
}
