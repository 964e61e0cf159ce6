package com.telbenix.mihua.db

import androidx.room.Dao

/**
 * Declares no queries; KAppDBNew exposes it through detailDao().
 */
@Dao
interface DetailDao2
