package com.telbenix.mihua.download

import androidx.lifecycle.ViewModel

/**
 * Declares no members; all behaviour comes from ViewModel.
 */
class DownloadViewModel: ViewModel()
