// Stands in for what Kotlin Android Extensions generated for layout activity_download_play (no plugin exists for Kotlin 2).
package kotlinx.android.synthetic.main.activity_download_play

import android.app.Activity
import com.net.jzplayer.PlayVideoView
import com.telbenix.mihua.R

// Like the plugin's, each property finds its view in the activity by id and has a platform
// type (null when the activity has no such view).
val Activity.videoPlayer_download get() = PlayVideoView::class.java.cast(findViewById(R.id.videoPlayer_download))
