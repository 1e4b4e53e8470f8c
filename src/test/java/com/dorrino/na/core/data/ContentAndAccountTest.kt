/*
 * Runs content, interaction, account and upload use cases and repositories against services from
 * StubApis. Each use case returns a flow, and its first emission is a Result. The tests rely on
 * server-side state changing between calls: interactions are stored and then cleared, a password
 * is changed, and a deleted account stays deleted.
 */
package com.dorrino.na.core.data

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.dorrino.na.core.StubApis
import com.dorrino.na.core.common.service.DeviceIdProvider
import com.dorrino.na.core.data.repository.AccountRepositoryImpl
import com.dorrino.na.core.data.repository.CloudinaryUploadRepositoryImpl
import com.dorrino.na.core.data.repository.ContentPageRepositoryImpl
import com.dorrino.na.core.domain.entity.Result
import com.dorrino.na.core.domain.entity.auth.ChangePasswordRequest
import com.dorrino.na.core.domain.entity.auth.DeleteAccountRequest
import com.dorrino.na.core.domain.entity.deviceRegistration.DeviceMetadata
import com.dorrino.na.core.domain.entity.deviceRegistration.GetDeviceRegistrationRequest
import com.dorrino.na.core.domain.entity.deviceRegistration.UpdateDeviceRegistrationRequest
import com.dorrino.na.core.domain.entity.content.pageget.ContentPageRequest
import com.dorrino.na.core.domain.logger.Logger
import com.dorrino.na.core.domain.logger.TimberLogger
import com.dorrino.na.core.domain.usecase.GetPreferencesUseCase
import com.dorrino.na.core.domain.usecase.UseCase
import com.dorrino.na.core.domain.usecase.account.ChangePasswordUseCase
import com.dorrino.na.core.domain.usecase.account.DeleteAccountUseCase
import com.dorrino.na.core.domain.usecase.content.GetContentUseCase
import com.dorrino.na.core.domain.usecase.content.GetUserInteractionsUseCase
import com.dorrino.na.core.domain.usecase.content.UpdateUserInteractionsUseCase
import com.dorrino.na.core.networking.api.AccountApiService
import com.dorrino.na.core.networking.api.EngineApiService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ContentAndAccountTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val apis = StubApis()
    private val configuration = UseCase.Configuration(Dispatchers.IO)
    private val content = ContentPageRepositoryImpl(apis.create(EngineApiService::class.java), DeviceIdProvider(app))
    private val account = AccountRepositoryImpl(apis.create(AccountApiService::class.java))

    /**
     * An Error result makes the cast throw ClassCastException, so a failed call surfaces as that
     * exception rather than an assertion message.
     */
    private fun <T : Any> Result<T>.data(): T = (this as Result.Success).data

    @Test
    fun homePagesAndSuggestions() = runBlocking {
        val getContent = GetContentUseCase(configuration, content, TimberLogger())
        // Both requests ask for /home; the first omits pageNumber and the second sets it to "2",
        // so the different module headers come from the page number alone.
        val first = getContent(GetContentUseCase.Request(ContentPageRequest(userId = "u", url = "/home", name = "home"))).first().data().page
        val second = getContent(GetContentUseCase.Request(ContentPageRequest(userId = "u", url = "/home", name = "home", pageNumber = "2"))).first().data().page
        assertEquals(listOf("Top Stories", "Latest Video", "Weather"), first.modules.map { it.header })
        assertEquals(listOf("Crime", "More Stories", "Elections"), second.modules.map { it.header })
        assertEquals(2, first.totalPages)
        assertEquals(listOf("art-101", "art-103"), first.modules.first().contentList.map { it.id })
        // An unknown url comes back as Result.Error rather than a thrown exception, so the flow's
        // first emission can be type-checked.
        assertTrue(getContent(GetContentUseCase.Request(ContentPageRequest(userId = "u", url = "/nowhere", name = "x"))).first() is Result.Error)

        val update = UpdateUserInteractionsUseCase(configuration, content, TimberLogger())
        val get = GetUserInteractionsUseCase(configuration, content, TimberLogger())
        // The same article is updated with 4 and then with 2: after 4 the interaction exists with
        // suggested false, and after 2 it reads as null.
        update(UpdateUserInteractionsUseCase.Request(4, "art-102", suggestMore = false)).first()
        assertEquals(false, get(GetUserInteractionsUseCase.Request("art-102")).first().data().interaction?.suggested)
        update(UpdateUserInteractionsUseCase.Request(2, "art-102", suggestMore = false)).first()
        assertNull(get(GetUserInteractionsUseCase.Request("art-102")).first().data().interaction)
    }

    @Test
    fun passwordChangeAndAccountDeletion() = runBlocking {
        val change = ChangePasswordUseCase(configuration, account, TimberLogger())
        // Only the current password varies between calls; every other field of the request stays
        // fixed.
        fun request(current: String) = ChangePasswordUseCase.Request(ChangePasswordRequest("user-1002", current, "New-Harbor-88", "523", "android"))
        // Order matters: the wrong password is tried while "River-Lights-42" is still current,
        // because after the successful change it no longer would be.
        assertTrue("a wrong current password fails", change(request("nope")).first() is Result.Error)
        assertEquals(true, change(request("River-Lights-42")).first().data().success)

        val registration = GetPreferencesUseCase(configuration, account, TimberLogger())(
            GetPreferencesUseCase.Request(GetDeviceRegistrationRequest("523", "device-9", null)),
        ).first().data().registration
        assertEquals("Active", registration.status)

        // The deletion request also carries a device registration update with status "Deleted",
        // which is what the registration read afterwards reports.
        val delete = DeleteAccountUseCase(account)
        val deletion = DeleteAccountUseCase.Request(
            "user-1002",
            DeleteAccountRequest("user-1002", "523"),
            UpdateDeviceRegistrationRequest(DeviceMetadata("device-9", "android", "native-app", "user-1002"), "523", "Deleted"),
        )
        assertTrue(delete(deletion).first().isSuccess)
        assertEquals("Deleted", account.getDeviceRegistration(GetDeviceRegistrationRequest("523", "device-9", null)).first().status)
        // Sending the identical request again fails, showing the first call changed server state
        // rather than only returning success.
        assertTrue("a deleted account is gone", delete(deletion).first().isFailure)
    }

    @Test
    fun uploadSendsTheFileAndReportsProgress() = runBlocking {
        val upload = CloudinaryUploadRepositoryImpl(apis.create(AccountApiService::class.java))
        val file = java.io.File.createTempFile("clip", ".jpg").apply { writeBytes(ByteArray(2048) { it.toByte() }) }
        // Progress comes as percentages, and for this 2048-byte file only 0 and 100 are emitted. A
        // null caption in the metadata map is accepted.
        assertEquals(listOf(0, 100), upload.uploadFile(file.path, "image", mapOf("siteId" to "523", "caption" to null)).toList())
        // requests holds method-and-path strings, so the upload must reach exactly POST
        // /ugc/upload.
        assertTrue(apis.server.requests.contains("POST /ugc/upload"))
        // A missing file fails while the flow is collected, caught by runCatching around toList,
        // rather than producing an error value.
        assertTrue(runCatching { upload.uploadFile("/no/such/file", "image", emptyMap()).toList() }.isFailure)
    }
}
