/*
 * Adds nothing to FileProvider; as a distinct class it can be declared as its own provider.
 */
package com.galdaro.sns.common.utils;

import androidx.core.content.FileProvider;

public class DownloadFileProvider extends FileProvider {
}
