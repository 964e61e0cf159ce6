package com.vallelor.library.common.download

import com.vallelor.library.common.DownloadRegistry

/**
 * The name some callers use for DownloadRegistry, the process-wide download holder.
 */
typealias DownloadApp = DownloadRegistry
