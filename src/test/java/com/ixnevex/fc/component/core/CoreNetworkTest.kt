/*
 * Checks the request signing and the answer handling shared by the app's APIs, through a small
 * Retrofit Service. The service uses OKWrapper's default client and SGsonConverterFactory.
 * backend() registers three routes on TestBackend once for the class: one echoes the request
 * headers, one answers with an error code, and one succeeds without data. Each test calls
 * LibServerConfig.initialize before its first request.
 */
package com.ixnevex.fc.component.core

import android.app.Application
import backend.Reply
import com.ixnevex.fc.component.core.app.BaseRepository
import com.ixnevex.fc.component.core.network.DataException
import com.ixnevex.fc.component.core.network.NetDataUtil
import com.ixnevex.fc.component.core.network.OKWrapper
import com.ixnevex.fc.component.core.network.SGsonConverterFactory
import com.ixnevex.fc.component.core.network.TResp
import com.ixnevex.fc.component.core.user.LibUser
import com.ixnevex.fc.component.core.user.LibUserManager
import com.ixnevex.fc.component.core.util.MD5Util
import kotlinx.coroutines.flow.first
import me.bravanex.android.devkit.utils.SPEditor
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import retrofit2.Retrofit
import retrofit2.http.GET
import testsupport.TestBackend
import java.io.IOException

/** The request signing and the answer rules every Api of the app rests on. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CoreNetworkTest {
    interface Service {
        @GET("core/test/headers")
        suspend fun headers(): TResp<Map<String, String>>

        @GET("core/test/denied")
        suspend fun denied(): TResp<Any>

        @GET("core/test/empty")
        suspend fun empty(): TResp<String>
    }

    /**
     * Being lazy means fc.base_url is read at the first call inside a test, after backend() has
     * already run.
     */
    private val service: Service by lazy {
        Retrofit.Builder().client(OKWrapper.defaultClient()).addConverterFactory(SGsonConverterFactory.create())
            .baseUrl(System.getProperty("fc.base_url")!!).build().create(Service::class.java)
    }

    companion object {
        @BeforeClass
        @JvmStatic
        fun backend() {
            val server = TestBackend.get()
            // This route sends back the five named request headers as its data, so the test can
            // inspect exactly what the client signed and sent.
            server.on("core/test/headers") { call ->
                Reply.ok(listOf("Authorization", "Time", "GUID", "token", "platform")
                    .associateWith { call.header(it) })
            }
            // This is a failure reply with code 204 and a message, which the client must turn into
            // a DataException.
            server.on("core/test/denied") { Reply.fail(204, "请绑定手机号") }
            // This is a success reply with null data, used for the flow test.
            server.on("core/test/empty") { Reply.ok(null) }
        }
    }

    @Test
    fun requestsAreSignedWithTheLoggedInUsersToken() = runBlocking {
        val app = RuntimeEnvironment.getApplication()
        LibServerConfig.initialize(app)
        LibUserManager.login(app, LibUser().apply { memberId = "7"; token = "tk-7" })
        val headers = service.headers().data!!
        val time = headers["Time"]!!
        val authorization = headers["Authorization"]!!
        // Authorization must be MD5(AUTHORIZATION_KEY + Time) followed by Time and then GUID. With
        // Time "T" and GUID "G", that is md5(key + "T") + "T" + "G".
        assertEquals(MD5Util.parseStrToMd5L32(LibServerConfig.AUTHORIZATION_KEY + time) + time + headers["GUID"], authorization)
        assertEquals(32, headers["GUID"]!!.length)
        assertEquals("tk-7", headers["token"])
        assertEquals("1", headers["platform"])
        // The test waits until the login is saved, then logs out and waits until the saved user is
        // cleared, so the next test starts logged out.
        TestBackend.idleUntil { SPEditor(app, "lib_user").getString("user").isNotEmpty() }
        LibUserManager.logout(app)
        TestBackend.idleUntil { SPEditor(app, "lib_user").getString("user").isEmpty() }
    }

    @Test
    fun aServerErrorCarriesItsCodeAndMessage() = runBlocking {
        LibServerConfig.initialize(RuntimeEnvironment.getApplication())
        try {
            service.denied()
            // This is reached only if denied() returns instead of throwing.
            fail()
        } catch (e: DataException) {
            // NetDataUtil reads the server's code and message back out of the exception.
            assertEquals(204, NetDataUtil.getErrorCode(e))
            assertEquals("请绑定手机号", NetDataUtil.getMessage(e))
        }
    }

    @Test
    fun aFlowFailsOnSuccessWithoutData() = runBlocking {
        LibServerConfig.initialize(RuntimeEnvironment.getApplication())
        val repository = object : BaseRepository() {}
        try {
            // toFlow treats a success with null data as a failure. It throws an IOException that
            // is not a DataException, which keeps it apart from a server error.
            repository.toFlow { service.empty() }.first()
            fail()
        } catch (e: IOException) {
            assertTrue(e !is DataException)
        }
        // toFlowNullable passes the same null through as a value instead of failing.
        assertEquals(null, repository.toFlowNullable { service.empty() }.first())
    }
}
