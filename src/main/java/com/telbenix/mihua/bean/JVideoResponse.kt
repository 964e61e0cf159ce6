package com.telbenix.mihua.bean

import com.telbenix.mihua.net.repository.BaseModel

/**
 * Answer of the video list endpoints (search3, fetchDataList3, fetchData3, fetchDetailById3, recommend3): data
 * holds the videos.
 */
class JVideoResponse : BaseModel<List<VideoEntity>>()
