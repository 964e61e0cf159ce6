/*
 * Checks that a fresh SplashActivity stores the Gson JSON of CategoryCatalog.getCategories() as
 * PrefsStore's videoTitleNew, starts MainActivity and finishes itself.
 */
package com.telbenix.mihua

import com.google.gson.Gson
import com.telbenix.mihua.util.CategoryCatalog
import com.telbenix.mihua.util.PrefsStore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SplashActivityTest {

    @Test
    fun freshInstallStoresTheCatalogueAndOpensMain() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()

        // Compared as JSON text, so field names and category order must match exactly.
        assertEquals(Gson().toJson(CategoryCatalog.getCategories()), PrefsStore.get().videoTitleNew)
        val next = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(MainActivity::class.java.name, next.component?.className)
        assertTrue(splash.isFinishing)
    }
}
