package com.telbenix.mihua.db

import androidx.room.Dao

/**
 * Declares no queries; KAppDBNew exposes it through loveDao().
 */
@Dao
interface LoveDao2
