/*
 * Covers the forgot-password screen. A known email gets its password mailed by the movie API,
 * followed by a success dialog. An unknown email gets a dialog whose positive button leads to
 * registration. Empty or malformed input is refused with a toast before any dialog appears. The
 * contact button copies the support address and opens a mail chooser. reset types an email and
 * presses the reset button. Dialogs are read through ShadowAlertDialog, which setUp clears so a
 * dialog left from an earlier test cannot satisfy a wait.
 */
package com.telbenix.mihua.login

import android.app.AlertDialog
import android.content.ClipboardManager
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import com.telbenix.mihua.R
import com.telbenix.mihua.TestSupport
import com.telbenix.mihua.widget.LoadingProgress
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ForgetPwdActivityTest {

    /**
     * Property initializers run before setUp, so the servers exist before the singletons are
     * reset.
     */
    private val servers = TestSupport.servers()

    @Before
    fun setUp() {
        TestSupport.resetSingletons()
        ShadowAlertDialog.reset()
    }

    private fun reset(email: String): ForgetPwdActivity {
        val activity = Robolectric.buildActivity(ForgetPwdActivity::class.java).setup().get()
        activity.findViewById<EditText>(R.id.email_et).setText(email)
        activity.findViewById<View>(R.id.resetTv).performClick()
        return activity
    }

    /** The dialog's button handler runs its listener from the main looper. */
    private fun pressPositive() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // Idling the main looper runs the posted listener before the test checks its effects.
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun loading(activity: ForgetPwdActivity) = activity.findViewById<LoadingProgress>(R.id.loadingView)

    @Test
    fun registeredEmailGetsThePasswordMailed() {
        val activity = reset("demo@example.com")
        // The dialog appears only after the lookup returns, so its presence signals that the
        // request finished.
        TestSupport.waitUntil { ShadowAlertDialog.getLatestAlertDialog() != null }

        // The fake API records each mail as one string that joins the email with the password the
        // test servers hold for that account.
        assertEquals(listOf("fei_demo@example.com_demo1234"), servers.movieApi().sentEmails())
        assertEquals("密码已经通过后台系统发送到您demo@example.com的邮箱了,请查看邮箱!",
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message.toString())
        // The loading view is hidden again once the result dialog is shown.
        assertFalse(loading(activity).isShowing)
    }

    @Test
    fun unregisteredEmailOffersRegistration() {
        val activity = reset("stranger@example.com")
        TestSupport.waitUntil { ShadowAlertDialog.getLatestAlertDialog() != null }
        pressPositive()

        val next = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(RegisterActivity::class.java.name, next.component?.className)
        // Accepting the offer starts RegisterActivity and finishes this screen.
        assertTrue(activity.isFinishing)
        // No mail was recorded for the unknown address.
        assertTrue(servers.movieApi().sentEmails().none { it.contains("stranger@example.com") })
    }

    @Test
    fun contactSupportCopiesTheAddressAndOpensMail() {
        val activity = Robolectric.buildActivity(ForgetPwdActivity::class.java).setup().get()
        activity.findViewById<View>(R.id.contact_user).performClick()
        pressPositive()

        val clipboard = activity.getSystemService(ClipboardManager::class.java)
        // The copied text must equal the R.string.email resource.
        assertEquals(activity.getString(R.string.email), clipboard.primaryClip?.getItemAt(0)?.text.toString())
        val chooser = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        // The started activity is a chooser, and the actual mail intent is carried in its
        // EXTRA_INTENT.
        val mail = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        assertTrue(mail.data.toString().endsWith(activity.getString(R.string.email)))
        // Advancing the main looper by 1.5 s lets the delayed toast appear.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500))
        assertEquals(activity.getString(R.string.email_already_ok), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun emptyOrMalformedEmailIsRefused() {
        // An empty email and an email without "@" each get their own toast text.
        for ((email, toast) in listOf("" to "Email为空!", "demo.example.com" to "Email格式不正确!")) {
            val activity = reset(email)
            assertEquals(toast, ShadowToast.getTextOfLatestToast())
            assertFalse(loading(activity).isShowing)
            // Neither case shows the loading view or a dialog, so no request was started.
            assertNull(ShadowAlertDialog.getLatestAlertDialog())
        }
    }
}
