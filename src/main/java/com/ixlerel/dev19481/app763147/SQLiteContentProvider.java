/*
 * Abstract ContentProvider base that gives each thread its own Boolean flag slot.
 */
package com.ixlerel.dev19481.app763147;

import android.content.ContentProvider;

public abstract class SQLiteContentProvider extends ContentProvider {
    private final ThreadLocal<Boolean> threadFlag = new ThreadLocal<>();
}
