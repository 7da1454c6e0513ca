/*
 * Empty FileProvider subclass; all file-sharing behaviour comes from the androidx base class.
 */
package com.lorvevia.magictalk.ai.util;

import androidx.core.content.FileProvider;

public class UpdateFileProvider extends FileProvider {
}
