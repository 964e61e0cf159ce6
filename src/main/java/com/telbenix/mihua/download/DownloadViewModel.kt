package com.telbenix.mihua.download

import androidx.lifecycle.u

/**
 * Declares no members; all behaviour comes from u.
 */
class DownloadViewModel: u()
