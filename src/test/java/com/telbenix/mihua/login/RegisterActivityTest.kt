/*
 * Tests the register screen against the account store. A valid registration first shows a notice
 * dialog. Once the notice is accepted, it creates one Login object, logs the new user into
 * PrefsStore, records a registration date, and finishes both itself and any open LoginActivity.
 * Input checks run before any dialog or request, and an email that already exists is refused after
 * the server lookup. A daily registration count kept in PrefsStore adds a confirm dialog at three
 * and a blocking dialog at five.
 */
package com.telbenix.mihua.login

import android.app.AlertDialog
import android.os.Looper
import android.widget.EditText
import com.telbenix.mihua.R
import com.telbenix.mihua.TestSupport
import com.telbenix.mihua.util.PrefsStore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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
class RegisterActivityTest {

    private val servers = TestSupport.servers()

    @Before
    fun setUp() {
        TestSupport.resetSingletons()
        ShadowAlertDialog.reset()
    }

    /**
     * Filters the store's Login objects by exact email, so tests can check that zero or one was
     * created.
     */
    private fun logins(email: String) = servers.leanCloud().objects("Login").filter { it.get("email").asString == email }

    /** Opens the register screen, types the fields and presses register. */
    private fun register(email: String, pwd: String, nick: String = ""): RegisterActivity {
        val activity = Robolectric.buildActivity(RegisterActivity::class.java).setup().get()
        activity.findViewById<EditText>(R.id.email_et).setText(email)
        activity.findViewById<EditText>(R.id.pwd_et).setText(pwd)
        activity.findViewById<EditText>(R.id.nick_et).setText(nick)
        activity.findViewById<android.view.View>(R.id.register_bt).performClick()
        return activity
    }

    /** The dialog's button handler runs its listener from the main looper. */
    private fun pressPositive() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun registeringCreatesTheLoginOnceAndRefusesTheSameEmailAgain() {
        // Opened first so the test can check that a registration also closes a login screen that
        // is already open.
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        val first = register("new.user@example.com", "secret123", "Newbie")
        pressPositive() // the "make sure the e-mail is real" notice
        TestSupport.waitUntil { first.isFinishing }

        val saved = logins("new.user@example.com").single()
        assertEquals("secret123", saved.get("pwd").asString)
        assertEquals("Newbie", saved.get("nick").asString)
        val prefs = PrefsStore.getInstance()
        assertEquals("new.user@example.com", prefs.getEmail())
        // The login id kept in prefs is the objectId the store assigned to the new object.
        assertEquals(saved.get("objectId").asString, prefs.getLoginId())
        // One registration is now recorded for today.
        assertEquals(1, prefs.getRegisterDateCount())
        assertTrue("an open login screen closes after a registration", login.isFinishing)

        val second = register("new.user@example.com", "other1234")
        pressPositive()
        // The duplicate check runs asynchronously, so the test waits for its toast.
        TestSupport.waitUntil { ShadowToast.getTextOfLatestToast() == "Email已经存在,请登录或者更换Email注册" }
        assertFalse(second.isFinishing)
        assertEquals(1, logins("new.user@example.com").size)
    }

    @Test
    fun invalidInputIsRefusedBeforeAnyRequest() {
        // Each row is email, password, nick and expected toast; one email domain is refused
        // outright, and a 26-character nick is one over the 25 limit.
        val cases = listOf(
            arrayOf("", "secret123", "", "Email或密码为空!"),
            arrayOf("short@example.com", "short", "", "Email或密码长度不合法!"),
            arrayOf("not-an-email", "secret123", "", "Email格式不正确!"),
            arrayOf("someone@qq.com", "secret123", "", "暂不支持QQ邮箱注册,请改用其他邮箱,并确保真实有效!"),
            arrayOf("nick@example.com", "secret123", "n".repeat(26), "您输入的昵称超过25个字符,请重新输入!"),
        )
        for ((email, pwd, nick, toast) in cases) {
            register(email, pwd, nick)
            assertEquals(toast, ShadowToast.getTextOfLatestToast())
            // No dialog appeared, so the refusal came before the notice and before any request.
            assertEquals(null, ShadowAlertDialog.getLatestAlertDialog())
            assertTrue(logins(email).isEmpty())
        }
    }

    @Test
    fun dailyLimitAsksFromThreeAndStopsAtFive() {
        val prefs = PrefsStore.getInstance()
        // Three registrations already recorded today trigger the extra confirm dialog.
        repeat(3) { prefs.recordRegisterDate() }
        val asked = register("third.user@example.com", "secret123")
        val confirm = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals("您已经注册过多个账号了,确定还要再注册吗?", shadowMessage(confirm))
        pressPositive()
        TestSupport.waitUntil { asked.isFinishing }
        assertEquals(1, logins("third.user@example.com").size)
        // Three seeded dates plus this registration give 4.
        assertEquals(4, prefs.getRegisterDateCount())

        // Brings the count to 5, so the next attempt is blocked.
        prefs.recordRegisterDate()
        register("fifth.user@example.com", "secret123")
        val limit = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals("您今天已经注册过多个账号,暂时不能注册,如有需要请明天再注册", shadowMessage(limit))
        pressPositive() // "contact support" opens WeChat
        val wechat = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        // The blocking dialog's positive button starts an activity in an outside package instead
        // of registering.
        assertEquals("com.tencent.mm", wechat.component?.packageName)
        assertTrue(logins("fifth.user@example.com").isEmpty())
    }

    private fun shadowMessage(dialog: AlertDialog) = shadowOf(dialog).message.toString()
}
