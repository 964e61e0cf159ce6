package com.telbenix.mihua

internal class WatchHistoryRemover(private val activity: MainActivity) : Runnable {
    override fun run() {
        val fragmentTag = "fragment_watch_history"
        val existFragment = activity.supportFragmentManager.findFragmentByTag(fragmentTag)
        // Does nothing when the tag is absent. commit is deferred and throws once the activity
        // state is saved.
        if (existFragment != null) {
            val beginTransaction = activity.supportFragmentManager.beginTransaction()
            beginTransaction.remove(existFragment)
            beginTransaction.commit()
        }
    }
}
