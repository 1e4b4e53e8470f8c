package com.dorrino.na.core.data.repository

import com.dorrino.na.core.domain.entity.UseCaseException
import com.dorrino.na.core.networking.api.AccountApiService
import com.dorrino.na.core.networking.di.NetworkModule
import com.squareup.moshi.Types
import java.io.File
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * Uploads a user's photo or video ("image" / "video") with its metadata to the media service.
 * Emits progress in percent: 0 when the upload starts, 100 once the service has stored it.
 */
class CloudinaryUploadRepositoryImpl @Inject constructor(private val api: AccountApiService) {
    fun uploadFile(filePath: String, resourceType: String, uploadMetadata: Map<String, String?>): Flow<Int> = flow {
        val file = File(filePath)
        require(file.isFile) { "no file at $filePath" }
        emit(0)
        val mediaType = (if (resourceType == "video") "video/*" else "image/*").toMediaType()
        val part = MultipartBody.Part.createFormData("file", file.name, file.asRequestBody(mediaType))
        val metadataJson = NetworkModule.moshi
            .adapter<Map<String, String?>>(Types.newParameterizedType(Map::class.java, String::class.java, String::class.java))
            .toJson(uploadMetadata + ("resourceType" to resourceType))
        api.upload(part, metadataJson.toRequestBody("application/json".toMediaType()))
        emit(100)
    }.catch { throw UseCaseException.from(it) }
}
