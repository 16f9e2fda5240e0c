/*
 * Subclasses the AndroidX FileProvider unchanged, giving the update module its own provider class.
 */
package com.ixnevex.fc.component.core.update.config;

import androidx.core.content.FileProvider;

public class AppUpdateFileProvider extends FileProvider {

}
