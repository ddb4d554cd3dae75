package com.zensarex.hkjb

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.common.util.ConfigUtils
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.stub.server.StubServer
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

/** Each test runs against its own stub server, started on the sample data. */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    lateinit var stub: StubServer

    @Before
    fun startStub() = restartStub {}

    @After
    fun stopStub() = stub.stop()

    /** Starts the stub server on the sample data as [edit] changes it, and points the app's settings at it. */
    fun restartStub(edit: (JsonObject) -> Unit) {
        if (::stub.isInitialized) stub.stop()
        val data = JsonParser.parseString(File("stubs/sample-data.json").readText()).asJsonObject.also(edit)
        stub = StubServer(File.createTempFile("stub", ".json").apply { deleteOnExit(); writeText(data.toString()) })
        ConfigUtils.set("gold_api_url", "http://127.0.0.1:${stub.port}/gold/")
        ConfigUtils.set("config_url", "http://127.0.0.1:${stub.port}/config/")
    }

    fun startMain(): MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
}

/** Runs the main looper until [done] holds, for up to 5 s. */
fun waitFor(done: () -> Boolean) {
    val end = System.currentTimeMillis() + 5000
    while (!done()) {
        check(System.currentTimeMillis() < end) { "timed out" }
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(10)
    }
}

/** The texts of the visible text views in [view], in layout order. */
fun visibleTexts(view: View): List<String> = when {
    view.visibility != View.VISIBLE -> emptyList()
    view is TextView -> listOf(view.text.toString())
    view is ViewGroup -> (0 until view.childCount).flatMap { visibleTexts(view.getChildAt(it)) }
    else -> emptyList()
}
