package com.telbenix.mihua.db

import androidx.room.Dao

/**
 * Declares no queries; KAppDBNew exposes it through historyDao().
 */
@Dao
interface HistoryDao2
