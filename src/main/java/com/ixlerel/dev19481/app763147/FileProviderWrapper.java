/*
 * Subclasses the support-library FileProvider without adding or changing any behavior.
 */
package com.ixlerel.dev19481.app763147;

import android.support.v4.content.FileProvider;

public class FileProviderWrapper extends FileProvider {

}
