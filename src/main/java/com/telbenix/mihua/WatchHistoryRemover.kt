package com.telbenix.mihua

internal class WatchHistoryRemover(private val activity: MainActivity) : Runnable {
    override fun run() {
        val fragmentTag = "fragment_watch_history"
        val existFragment = activity.supportFragmentManager.findFragmentByTag(fragmentTag)
        // Does nothing when the tag is absent. The removal is allowed after the activity state is
        // saved, so leaving the app before the popup's time is up does not crash.
        if (existFragment != null) {
            val beginTransaction = activity.supportFragmentManager.beginTransaction()
            beginTransaction.remove(existFragment)
            beginTransaction.commitAllowingStateLoss()
        }
    }
}
