/*
 * Runs the copy on the IO dispatcher: a new, uniquely named file in the app cache directory
 * receives the content resolver's stream, and its absolute path is returned; deleting the file is
 * left to the caller.
 */
package com.dorrino.na.core.data.util

import android.content.Context
import android.net.Uri
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.File
import java.io.IOException
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Copies picked media (a content URI) to a temporary file that an upload can read. */
class ContentUriFileProvider @Inject constructor(@ApplicationContext private val context: Context) {
    suspend fun toTempFilePath(uri: Uri, extension: String): String = withContext(Dispatchers.IO) {
        // Accepts the extension with or without a dot: "jpg" and ".jpg" both give a name ending in
        // ".jpg".
        val suffix = if (extension.startsWith(".")) extension else ".$extension"
        val file = File.createTempFile("ugc_", suffix, context.cacheDir)
        // openInputStream can return null, and that case becomes an IOException so callers handle
        // a single failure type.
        val input = context.contentResolver.openInputStream(uri) ?: throw IOException("cannot open $uri")
        input.use { source -> file.outputStream().use { source.copyTo(it) } }
        file.absolutePath
    }
}
