// Stands in for what Kotlin Android Extensions generated for layout fragment_me (no plugin exists for Kotlin 2).
package kotlinx.android.synthetic.main.fragment_me

import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.telbenix.mihua.R

// Like the plugin's, each property finds its view in the fragment's view by id and has a
// platform type: it is null while the fragment has no view.
val Fragment.history_rl get() = RelativeLayout::class.java.cast(view?.findViewById(R.id.history_rl))
val Fragment.setting_iv get() = ImageView::class.java.cast(view?.findViewById(R.id.setting_iv))
val Fragment.download_rl get() = RelativeLayout::class.java.cast(view?.findViewById(R.id.download_rl))
val Fragment.feedback_rl get() = RelativeLayout::class.java.cast(view?.findViewById(R.id.feedback_rl))
val Fragment.update_app_rl get() = RelativeLayout::class.java.cast(view?.findViewById(R.id.update_app_rl))
val Fragment.search_iv get() = ImageView::class.java.cast(view?.findViewById(R.id.search_iv))
val Fragment.store_rl get() = RelativeLayout::class.java.cast(view?.findViewById(R.id.store_rl))
val Fragment.login_ll get() = LinearLayout::class.java.cast(view?.findViewById(R.id.login_ll))
val Fragment.pay_money_tv get() = TextView::class.java.cast(view?.findViewById(R.id.pay_money_tv))
val Fragment.account_iv get() = ImageView::class.java.cast(view?.findViewById(R.id.account_iv))
val Fragment.mm_rl get() = RelativeLayout::class.java.cast(view?.findViewById(R.id.mm_rl))
val Fragment.download_type_cb get() = CheckBox::class.java.cast(view?.findViewById(R.id.download_type_cb))
val Fragment.pp_cb get() = CheckBox::class.java.cast(view?.findViewById(R.id.pp_cb))
val Fragment.version_tv get() = TextView::class.java.cast(view?.findViewById(R.id.version_tv))
val Fragment.user_email_tv get() = TextView::class.java.cast(view?.findViewById(R.id.user_email_tv))
val Fragment.vip_iv get() = ImageView::class.java.cast(view?.findViewById(R.id.vip_iv))
val Fragment.free_time_tv get() = TextView::class.java.cast(view?.findViewById(R.id.free_time_tv))
