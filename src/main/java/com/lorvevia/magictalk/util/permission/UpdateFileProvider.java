package com.lorvevia.magictalk.util.permission;

import androidx.core.content.FileProvider;

public class UpdateFileProvider extends FileProvider {
}
