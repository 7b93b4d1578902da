/*
 * Registers a FileProvider subclass under its own class name.
 */
package com.galdero.k12assistant.utils

import androidx.core.content.FileProvider

class BuglyFileProvider : FileProvider()
